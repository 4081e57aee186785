/*
 * Answers whether the device is online and whether page_data holds matching rows, counting rows
 * through DatabaseUtils with bound arguments. It also builds the page address and sends a tagged
 * GET through the application's Volley queue. The caller supplies the open Database for the
 * checks.
 */
package com.bravano.vvportal.api;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.ServerConfig;
import com.bravano.vvportal.database.core.manager.Database;

import java.util.Map;

/**
 * Requests to the content server (ServerConfig.baseUrl) and checks on the pages stored from it
 * (table page_data, see PageDataParser).
 */
public class DataApi {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) VVPApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when at least one row matches all three columns.
     */
    public static boolean isPageDataCached(Database db, int pageType, int pageDataId, int requestType) {
        return DatabaseUtils.queryNumEntries(db.getDb(), "page_data", "page_type = ? AND page_id = ? AND request_type = ?",
                new String[]{String.valueOf(pageType), String.valueOf(pageDataId), String.valueOf(requestType)}) > 0;
    }

    /**
     * Any row with this page type counts, whatever its page id.
     */
    public static boolean isChannelDataCached(Database db, int pageType) {
        return DatabaseUtils.queryNumEntries(db.getDb(), "page_data", "page_type = ?", new String[]{String.valueOf(pageType)}) > 0;
    }

    /**
     * The scope is URL-encoded: scope "a b" with type 2 gives baseUrl + "page?scope=a%20b&type=2".
     * baseUrl must end with a slash.
     */
    public static String getPageUrl(String scope, int requestType) {
        return ServerConfig.baseUrl + "page?scope=" + Uri.encode(scope) + "&type=" + requestType;
    }

    /**
     * GET baseUrl/page?scope=..&type=.., tagged volleyTag so VVPApplication.cancelRequests can
     * drop it. The body and headers go to onSuccess, any failure to onError.
     */
    public static void requestPageData(String volleyTag, String scope, int requestType, final ApiCallback callback) {
        // The success listener is null because deliverResponse is overridden to pass the headers
        // along as well.
        StringRequest request = new StringRequest(getPageUrl(scope, requestType), null, callback::onError) {
            private Map<String, String> headers;

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a network thread before deliverResponse, so the headers are already
                // stored when onSuccess gets them.
                headers = response.headers;
                return super.parseNetworkResponse(response);
            }

            @Override
            protected void deliverResponse(String response) {
                callback.onSuccess(response, headers);
            }
        };
        request.setTag(volleyTag);
        VVPApplication.instance.requestQueue.add(request);
    }
}
