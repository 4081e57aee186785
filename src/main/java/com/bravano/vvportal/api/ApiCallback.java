package com.bravano.vvportal.api;

import java.util.Map;

/**
 * Result of a DataApi request, delivered on the main thread.
 */
public interface ApiCallback {
    /**
     * resultStr is the body as text. responseHeaders belong to the same response.
     */
    void onSuccess(String resultStr, Map<String, String> responseHeaders);

    void onError(Throwable e);
}
