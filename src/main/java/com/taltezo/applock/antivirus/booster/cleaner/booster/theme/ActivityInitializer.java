package com.taltezo.applock.antivirus.booster.cleaner.booster.theme;

import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActivityInitializer {
    /**
     * Downloads the theme list only while "json_down_ok" is false. The flag is set only after the
     * file is written, so a failed request or an error status leaves it false and the next call
     * tries again.
     */
    public static void downloadThemeList() {
        if (!ConfigPrefs.getBoolean("json_down_ok", false)) {
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(AppConfig.themeListCdnUrl)
                    .build();
            // new call
            Call call = okHttpClient.newCall(request);
            // 请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                FileOutputStream out;

                @Override
                public void onResponse(Response response) throws IOException {
                    // Runs on an OkHttp worker thread. The whole body is read into memory and, on a
                    // success status, overwrites the local theme file.
                    String jsonData = response.body().string();
                    Log.e("OkHttpUtils1", "json:" + jsonData);
                    if (!response.isSuccessful()) {
                        return;
                    }
                    File localThemeFile = ThemeCacheUtils.getLocalThemeFile();
                    out = new FileOutputStream(localThemeFile);
                    try {
                        if (!localThemeFile.exists()) {
                            localThemeFile.createNewFile();
                        }
                        out.write(jsonData.getBytes());
                        out.flush();
                    } finally {
                        out.close();
                    }
                    ConfigPrefs.putBoolean("json_down_ok", true);
                }
            });
        }
    }
}
