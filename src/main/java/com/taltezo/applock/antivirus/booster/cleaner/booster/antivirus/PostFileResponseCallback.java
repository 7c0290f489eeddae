/*
 * Turns the upload endpoint's HTTP reply into a PostFileResponse by reading the whole body as text
 * and handing it to ResponseParser. The library's Callback then passes that object to the
 * subclass's onResponse, which uploadFileForScan implements.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import com.squareup.okhttp.Response;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.PostFileResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.ResponseParser;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class PostFileResponseCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parsePostFileResponse(response);
    }

    public PostFileResponse parsePostFileResponse(Response response) throws IOException {

        // string() reads and consumes the body, so it can be read only once per response.
        String json = response.body().string();

        return ResponseParser.parsePostFileResponse(json);

    }
}
