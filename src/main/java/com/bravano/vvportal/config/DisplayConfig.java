package com.bravano.vvportal.config;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bravano.vvportal.VVPApplication;

/**
 * Screen and device facts, answered from the app's resources at each call.
 * A pad has a smallest width of 600dp or more; dialog mode is a pad.
 */
public class DisplayConfig {

    /**
     * Read afresh on each call, so a rotation or resize shows up at once.
     */
    private static Resources resources() {
        return VVPApplication.instance.getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return resources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    // The screen height less the status bar.
    public static int getContentHeight() {
        // Without a status_bar_height resource, nothing is subtracted and the full height is
        // returned.
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return getScreenHeight() - (id > 0 ? resources().getDimensionPixelSize(id) : 0);
    }

    public static boolean isPad() {
        // For example, a 600dp-wide tablet counts as a pad, while a 411dp-wide phone does not.
        return resources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPadLandscape() {
        return isPad() && isLandscape();
    }

    public static boolean isPadPortrait() {
        return isPad() && !isLandscape();
    }

    public static boolean isDialogMode() {
        return isPad();
    }
}
