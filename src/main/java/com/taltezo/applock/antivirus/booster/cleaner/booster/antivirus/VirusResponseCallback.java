/*
 * Parses lookup replies into VirusResponse objects and caches them. The constructor captures the
 * context used to reach VirusCacheManager and the resource string, a hash or text, used as the
 * cache key. parseVirusResponse strips the body's outer characters, parses the rest and stores the
 * stripped text only when parsing succeeds.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.cache.VirusCacheManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.ResponseParser;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class VirusResponseCallback extends Callback {

    private Context context;
    private String resource;

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseVirusResponse(response);
    }

    /**
     * context and resource are kept only for the cache write after parsing.
     */
    public VirusResponseCallback(Context context, String resource) {
        this.context = context;
        this.resource = resource;
    }

    public VirusResponse parseVirusResponse(Response response) throws IOException {
        VirusResponse virusResponse = null;

        CharSequence json = response.body().string();

        System.out.println("解析------->" + json);

        // 去掉首尾各一个字符
        json = json.length() < 2 ? "" : json.subSequence(1, json.length() - 1);

        // A body shorter than two chars counts as empty.
        if (!TextUtils.isEmpty(json)) {
            // Parses the stripped text: a body of five characters keeps its middle three.
            virusResponse  = ResponseParser.parseVirusResponse("" + json);
            if(virusResponse!=null){
                // The cache receives the stripped JSON under the original resource key, not the
                // parsed object. A failed parse returns null and caches nothing.
                VirusCacheManager.getInstance(context).getVirusDao().saveResponse(resource, "" + json);
            }
        }

        // Null is returned for a body of fewer than three characters or for one that does not
        // parse.
        return virusResponse;
    }
}
