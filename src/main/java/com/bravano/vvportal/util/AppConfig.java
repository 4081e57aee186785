package com.bravano.vvportal.util;

import android.view.View;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.DisplayConfig;
import com.bravano.vvportal.display.UserRoleChecker;

/**
 * Device flags and the request scope rule, answered from config.DisplayConfig and the app's
 * resources.
 */
public class AppConfig {
    public static boolean isTablet() {
        return DisplayConfig.isPad();
    }

    public static boolean isPhone() {
        // Always the opposite of isTablet.
        return !DisplayConfig.isPad();
    }

    public static boolean isRtl() {
        // The configuration is read on each call, so a change of layout direction is seen without
        // a restart.
        return VVPApplication.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * True for this app's own id: its pages are asked for by page id alone.
     */
    public static boolean isSingleScope(int requestType) {
        return UserRoleChecker.isAppId(requestType);
    }
}
