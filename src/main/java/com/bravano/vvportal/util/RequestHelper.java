package com.bravano.vvportal.util;

import com.bravano.vvportal.VVPApplication;

/**
 * Request bookkeeping shared by pages.
 */
public class RequestHelper {
    /**
     * A pull to refresh renews the app clock that prices and sale times are checked against
     * (VVPApplication.currentTime, seconds). The tags name the refreshing request and page.
     */
    public static void refresh(String requestTag, String pageTag) {
        // Milliseconds divided by 1000 in integer arithmetic, e.g. 12,345 ms becomes 12 s.
        VVPApplication.instance.currentTime = System.currentTimeMillis() / 1000;
    }
}
