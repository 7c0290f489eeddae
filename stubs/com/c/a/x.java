// Stand-in for OkHttp 2's Request under the obfuscated name com.c.a.x that the okhttputils callbacks were built against (not served).
package com.c.a;

import com.squareup.okhttp.Request;

/**
 * Wraps the real com.squareup.okhttp.Request of a call.
 */
public class x {
    private final Request request;

    public x(Request request) {
        this.request = request;
    }

    public Request request() {
        return request;
    }
}
