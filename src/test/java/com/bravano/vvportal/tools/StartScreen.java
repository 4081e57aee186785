/*
 * Serves the page file named by the vvportal.pageFile property as page 1, launches the book store
 * screen under Robolectric and prints its visible texts. It then pulls the list down to refresh,
 * waits for the refresh to end, prints the texts again and stops the server.
 */
package com.bravano.vvportal.tools;

import android.app.Activity;

import cn.touchv.aJdjv62.R;

import com.bravano.contentserver.ContentServer;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.customview.pullrefreshlayout.PullRefreshLayout;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (run by LaunchApp): serves the page file named by -Dvvportal.pageFile, starts the
 * launcher, prints the screen, pulls to refresh and prints it again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // Serving comes before the activity is built, so ServerConfig.baseUrl already points at
        // the local server when the launcher starts.
        ContentServer server = Screen.serve(new String(Files.readAllBytes(Paths.get(System.getProperty("vvportal.pageFile"))), "UTF-8"));
        Activity activity = Robolectric.buildActivity(BookStoreActivity.class).setup().get();
        // The condition is never true, so this always runs the full 500 ms.
        Screen.settle(activity, () -> false, 500);
        System.out.println("=== launched ===\n" + Screen.texts(activity.getWindow().getDecorView()));
        PullRefreshLayout list = activity.findViewById(R.id.book_store_list);
        Screen.pull(list);
        // This waits until the refresh ends, for at most 10 seconds. If the refresh is still
        // running then, the second print shows whatever is on screen at that moment.
        Screen.settle(activity, () -> !list.isRefreshing(), 10000);
        System.out.println("=== after pull to refresh ===\n" + Screen.texts(activity.getWindow().getDecorView()));
        server.stop();
    }
}
