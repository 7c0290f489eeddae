// Stand-in for OkHttp 2's Response under the obfuscated name com.c.a.z that the okhttputils callbacks were built against (not served).
package com.c.a;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * f() is the body, whose f() reads the body as text, both from the real OkHttp 2.7.5
 * Response.
 */
public class z {
    private final Response response;

    public z(Response response) {
        this.response = response;
    }

    public Body f() {
        return new Body();
    }

    public class Body {
        public String f() throws IOException {
            return response.body().string();
        }
    }
}
