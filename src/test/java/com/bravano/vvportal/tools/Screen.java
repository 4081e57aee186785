package com.bravano.vvportal.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.contentserver.ContentServer;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.ServerConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a person does and sees: pulls a view down, waits for the app, reads the screen. */
public class Screen {
    /** Starts the stand-in content server with one page, as the launcher's page 1, and points the app at it. */
    public static ContentServer serve(String pageJson) throws IOException {
        ContentServer server = new ContentServer(Files.createTempDirectory("pages").toFile());
        // The app gets this page only by asking for scope "1" with type APP_ID. Anything else
        // gives a 404.
        server.putPage("1", VVPApplication.APP_ID, pageJson);
        // The app's requests go to this server only if it is started before the activity, as
        // StartScreen does.
        ServerConfig.baseUrl = server.getBaseUrl();
        return server;
    }

    /**
     * Runs the main looper and draws frames (so view animations, like the refresh spinner's, run
     * and end) until done, for at most ms.
     */
    public static void settle(Activity activity, BooleanSupplier done, long ms) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the root's current size, so the activity must already be set up and
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The deadline is wall time. The body always runs once, even when done is already true or
        // ms is 0.
        long deadline = System.currentTimeMillis() + ms;
        do {
            // Robolectric has no display that draws; a frame's drawing time is what animations read.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
            // This advances the looper's clock, and with it uptimeMillis, by 50 ms per pass. A 500
            // ms wall-clock wait of about 50 passes therefore gives the app up to about 2500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real sleep gives real threads, like the content server's, time to answer.
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    /** A finger drag from the top of the view 300 px down, then let go. */
    public static void pull(View v) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Every event shares downTime t, and event time grows with y, about 1 px per ms. The drag
        // runs from y 10 to 310.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 310; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, 310, 0));
    }

    /** The texts shown, one line each. */
    public static String texts(View v) {
        // isShown also checks ancestors, so hidden subtrees add nothing.
        if (!v.isShown()) {
            return "";
        }
        // Any TextView, including subclasses, gives one line. Empty ones give none.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t == null || t.length() == 0 ? "" : t + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
