package com.bravano.vvportal.display;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * The lyrics WebView: its setup, its release, and the page built around HTML lyrics.
 */
public class WebUtils {

    /**
     * A transparent page in UTF-8 without JavaScript; the window is hardware accelerated so the
     * page draws smoothly.
     */
    public static void setupWebView(WebView webView, Window window) {
        // The flag applies to the whole window, so every view in it is hardware accelerated, not
        // only the WebView.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // With JavaScript off, the lyrics HTML is only rendered as markup.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    public static void destroyWebView(WebView webView) {
        // The view is taken off its parent before it is destroyed, since a WebView should not be
        // destroyed while still attached.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }

    /**
     * Wraps the lyrics' HTML into a page that fits the screen width. Empty lyrics give "".
     */
    public static String buildHtml(String lyrics) {
        if (TextUtils.isEmpty(lyrics)) {
            return "";
        }
        // The lyrics are inserted as they are, without escaping, so they must already be HTML.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body>" + lyrics + "</body></html>";
    }
}
