/*
 * Runs virus lookups and file uploads against a remote scan service, and reports each outcome to
 * the caller's Handler as a Message whose what code names the result. The hash and string lookups
 * check the local VirusCacheManager store first and go to the network only on a miss.
 * VirusResponseCallback parses each reply and writes it back into that store. Upload progress goes
 * straight into an optional NumberProgressBar. The three in-flight requests sit in static fields,
 * so the cancel methods can abort them from a background thread and then post their own cancel
 * code.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.cache.VirusCacheManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.PostFileResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.VirusResponse;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.NetworkTypeHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.NumberProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class AntiVirusManager {
    /**
     * Each static holds only the most recently started request of its kind. Starting a second
     * check before the first finishes replaces the reference, and a later cancel then reaches only
     * the newer request.
     */
    private static RequestCall md5ReportCall;
    private static RequestCall fileScanCall;
    private static RequestCall stringReportCall;
    /** The lookup server's address; tests and local runs point it at the loopback server. */
    public static String baseUrl = "https://x.threatbook.cn";

    public static void checkMd5Virus(final Context context, final Handler handler, final MD5Entity md5Entity) {

        // One Message is obtained per call and carries the MD5Entity in obj. Whichever path
        // finishes sends it once, with what 200 for a result (cached or fetched) or 100 for a
        // network error.
        final Message message = handler.obtainMessage();
        message.obj = md5Entity;

        String md5 = md5Entity.getMD5();

        VirusResponse virusResponseFromCache = VirusCacheManager.getInstance(context).getVirusDao().findResponse(md5);

        // Any cached entry counts as a hit here, whatever its response code, unlike
        // checkStringVirus, which accepts only code 1.
        if (virusResponseFromCache != null) {//缓存中找到
            message.what = 200;
            md5Entity.setResponse(virusResponseFromCache);
            handler.sendMessage(message);
            return;
        }


        EventTracker.getInstance(context).trackEvent("threatbook", "扫描APK");
        // The network type is appended as the nt query parameter, and the same URL doubles as the
        // request tag.
        md5ReportCall = OkHttpUtils
                .post()
                .tag(baseUrl + "/api/v1/file/report?nt=" + NetworkTypeHelper.getNetworkType(context))
                .url(baseUrl + "/api/v1/file/report?nt=" + NetworkTypeHelper.getNetworkType(context))
                .addParams("apikey", "YOUR_THREATBOOK_API_KEY")
                .addParams("resource", md5)
                .build();
        // The hash is passed to the callback as the resource, and it becomes the cache key when
        // the reply parses.
        md5ReportCall.execute(new VirusResponseCallback(context, md5) {
            @Override
            public void onResponse(Object response) {
                handleVirusResponse((VirusResponse) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                message.what = 100;
                handler.sendMessage(message);
                e.printStackTrace();
            }

            public void handleVirusResponse(VirusResponse response) {
                message.what = 200;
                md5Entity.setResponse(response);
                handler.sendMessage(message);
            }
        });
    }

    public static void uploadFileForScan(final Handler handler, File file, final NumberProgressBar progressBar) {

        // A single-element array lets the anonymous callback update the last reported percent. It
        // starts at 0, so a 0% report is skipped.
        final int[] lastProgress = {0};

        final Message message = handler.obtainMessage();

        // A null or missing file is reported at once with code 410, and no request is made.
        if (!(file != null && file.exists())) {
            System.out.println("AntiVirusManager.requestPostFileAntivirus------文件不存在");
            message.what = 410;
            handler.sendMessage(message);
            return;
        }

        String fileName = file.getName();

        fileScanCall = OkHttpUtils
                .post()
                .url(baseUrl + "/api/v1/file/scan")
                .addParams("apikey", "YOUR_THREATBOOK_API_KEY")
                .addFile("file", fileName, file)
                .build();

        EventTracker.getInstance(AntiVirusApplication.appContext).trackEvent("threatbook", "上传文件");
        fileScanCall.execute(new PostFileResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handlePostFileResponse((PostFileResponse) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                System.out.println("AntiVirusManager.requestPostFileAntivirus------错误");
                message.what = 400;
                handler.sendMessage(message);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
                int percent = (int) (progress * 100);
                // Only a change in whole percent reaches the bar, so tiny progress steps do not
                // trigger repeated updates.
                if (lastProgress[0] != percent) {
                    lastProgress[0] = percent;

                    // The stored value stays 100, but the bar gets at most 99: progress 1.0 gives
                    // 100, which is shown as 99. Completion is signalled only by the 600 message.
                    if (percent == 100) {
                        percent = percent - 1;
                    }

                    System.out.println("AntiVirusManager.requestPostFileAntivirus------" + percent);
                    if (progressBar != null) {
                        progressBar.setProgress(percent);
                    }
                }
            }

            // On success the parsed PostFileResponse replaces obj and code 600 is sent; the
            // message's obj was never set before this.
            public void handlePostFileResponse(PostFileResponse response) {
                System.out.println("AntiVirusManager.requestPostFileAntivirus------上传成功");
                message.what = 600;
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }


    public static void cancelMd5Report(final Handler handler) {
        // Cancelling runs on a new thread, and the Handler receives 300 afterwards even if no
        // lookup was ever started.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (md5ReportCall != null) {
                    md5ReportCall.cancel();
                }
                handler.sendEmptyMessage(300);
            }
        }.start();


    }


    /**
     * Uses the same pattern for uploads and posts 500 when done. cancelFileScanAndNotify differs
     * only in putting the given id into obj, so the receiver gets that id back with the 500 code.
     */
    public static void cancelFileScan(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (fileScanCall != null) {
                    fileScanCall.cancel();
                }
                handler.sendEmptyMessage(500);
            }
        }.start();

    }

    public static void cancelFileScanAndNotify(final Handler handler, final String id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (fileScanCall != null) {
                    fileScanCall.cancel();
                }
                Message msg = handler.obtainMessage();
                msg.obj = id;
                msg.what = 500;
                handler.sendMessage(msg);
            }
        }.start();

    }


    /**
     * 该方法本质同checkMd5Virus一致
     */
    public static void checkStringVirus(final Context context, final Handler handler, final String content, final NumberProgressBar progressBar) {


        final Message message = handler.obtainMessage();


        int[] lastProgress = {0};
        message.obj = content;

        // An empty or null string is rejected with 710 before the cache or network is touched.
        if (TextUtils.isEmpty(content)) {
            message.what = 710;
            handler.sendMessage(message);
            return;
        }

        VirusResponse response = VirusCacheManager.getInstance(context).getVirusDao().findResponse(content);

        // A cached entry is used here only when its response code is 1. Any other cached code
        // falls through to a fresh lookup, and the parsed reply is written back under the same
        // key.
        if (response != null) {
            if (response.getResponse_code() == 1) {
                message.obj = response;
                message.what = 900;
                handler.sendMessage(message);
                return;
            }
        }

        EventTracker.getInstance(context).trackEvent("threatbook", "扫描APK");

        stringReportCall = OkHttpUtils
                .post()
                .url(baseUrl + "/api/v1/file/report?nt=" + NetworkTypeHelper.getNetworkType(context))
                .addParams("apikey", "YOUR_THREATBOOK_API_KEY")
                .addParams("resource", content)
                .build();
        // Replies arrive with code 900 and the VirusResponse in obj, replacing the query string
        // that obj held until now. Network failures send 700 with the string still in obj.
        stringReportCall.execute(new VirusResponseCallback(context, content) {
            public void handleVirusResponse(VirusResponse response) {
                System.out.println("response------>" + response);
                message.obj = response;
                message.what = 900;
                handler.sendMessage(message);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            @Override
            public void onResponse(Object response) {
                handleVirusResponse((VirusResponse) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                message.what = 700;
                handler.sendMessage(message);
            }
        });

    }
}
