// Stand-in for okhttputils' OkHttpUtils (com.zhy:okhttputils is not served); hands on to the real OkHttp 2.7.5.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

/**
 * One shared real OkHttp 2.7.5 client, 10 s timeouts unless changed, and POST builders whose calls run on it.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final Client client = new Client();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public Client getOkHttpClient() {
        return client;
    }

    /**
     * The shared client's timeouts: a connect, b read, c write.
     */
    public static class Client {
        private final OkHttpClient okHttpClient = new OkHttpClient();

        Client() {
            a(10, TimeUnit.SECONDS);
            b(10, TimeUnit.SECONDS);
            c(10, TimeUnit.SECONDS);
        }

        public void a(long timeout, TimeUnit unit) {
            okHttpClient.setConnectTimeout(timeout, unit);
        }

        public void b(long timeout, TimeUnit unit) {
            okHttpClient.setReadTimeout(timeout, unit);
        }

        public void c(long timeout, TimeUnit unit) {
            okHttpClient.setWriteTimeout(timeout, unit);
        }

        public OkHttpClient okHttpClient() {
            return okHttpClient;
        }
    }
}
