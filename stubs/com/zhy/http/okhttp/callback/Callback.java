// Stand-in for okhttputils' callback.Callback (com.zhy:okhttputils is not served).
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * parseNetworkResponse
 * runs on OkHttp's worker thread; onResponse, onError and inProgress run on the main thread.
 */
public abstract class Callback {

    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(Object response);

    /**
     * Share of the request body sent so far, 0 to 1.
     */
    public void inProgress(float progress) {
    }
}
