/*
 * Shows the lock screen theme picker: a switch bound to the "isHomeScreenLock" preference and a
 * two-column grid of themes. The themes come first from a local cache file and then from a request
 * to AppConfig.themeListUrl. A non-empty result from that request rewrites the cache file and
 * replaces the grid. onCreate binds views and sets up the toolbar, event log and banner. onResume
 * runs setupSwitch, which reads the preference, shows the cache, starts the request and wires
 * swipe-to-refresh, so this happens every time the screen comes back.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdsHelper;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.taltezo.applock.antivirus.booster.cleaner.booster.AppConfig;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.adapter.RvLockAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.ScreenThemeEntity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.theme.ThemeCacheUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ActionBarStyler;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ToastUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ToolbarHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class LockScreenSkinActvitiy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are filled by ButterKnife.bind(this) in onCreate, through the generated binder, and
     * are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sw_enable_lockscreen)
    SwitchCompat swEnableLockscreen;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.rv_lock)
    RecyclerView rvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_actvitiy);
        // Must come after setContentView, because the binder finds each view in the inflated
        // layout and fails if one is missing.
        ButterKnife.bind(this);
        setupToolbar();
        EventTracker.getInstance(this).logEvent("锁屏设置界面", "页面开启");
        AdsHelper.getInstance(AntiVirusApplication.context).loadAd(0);
        AdDisplayHelper.showBannerAdWithTag(flGoogleMar10, "非充电锁屏主题选择页面", 0);
    }


    private void setupToolbar() {
        ToolbarHelper.setupToolbar(getString(R.string.lock_screen), toolbar, this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
    }

    private void setupSwitch() {
        // Defaults to false when the key was never written, so on first run the switch starts off.
        final boolean isLockscreenEnable = ConfigPrefs.getBoolean("isHomeScreenLock", false);
        swEnableLockscreen.setChecked(isLockscreenEnable);
        tvSwitch.setText(isLockscreenEnable ? R.string.on : R.string.off);
        swEnableLockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored value rather than reading the switch, so the label always
                // follows the preference.
                boolean isEnable = ConfigPrefs.getBoolean("isHomeScreenLock", false);
                if (!isEnable) {//打开Lockscreen
                    EventTracker.getInstance(AntiVirusApplication.context).logEvent("主页锁屏被打开", "点击");
                    ConfigPrefs.putBoolean("isHomeScreenLock", true);
                    tvSwitch.setText(R.string.on);
                } else {
                    ConfigPrefs.putBoolean("isHomeScreenLock", false);
                    EventTracker.getInstance(AntiVirusApplication.context).logEvent("主页锁屏被关闭", "点击");
                    tvSwitch.setText(R.string.off);

                }
            }
        });

        // These run on every resume. Cached themes appear at once, and the network result may
        // replace them later.
        loadCachedThemes();
        fetchThemeList();
        setupRefresh();

    }

    private void loadCachedThemes() {
        File cacheFile = ThemeCacheUtils.getLocalThemeFile();
        // With no cache file, a toast shows the no-network text and the grid stays empty until a
        // fetch succeeds.
        if (cacheFile.exists()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(cacheFile));
                // Reads the file as the same JSON array type that parseThemeList uses, so text
                // saved by fetchThemeList reads back here. An IOException skips showThemes.
                ArrayList<ScreenThemeEntity> themeList = gson.fromJson(reader, type);
                reader.close();
                showThemes(themeList);
            } catch (IOException e) {
            }

        } else {

            ToastUtil.showToast(getString(R.string.network_noavailable));
        }

    }

    private void showThemes(ArrayList<ScreenThemeEntity> themeList) {
        // Builds a new two-column layout manager and adapter on each call, which replaces whatever
        // grid was shown before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AntiVirusApplication.context, 2);
        rvLock.setLayoutManager(gridLayoutManager);
        RvLockAdapter rvLockAdapter = new RvLockAdapter(this, themeList);
        rvLock.setAdapter(rvLockAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupSwitch();
    }


    private void setupRefresh() {
        srl.setOnRefreshListener(this);
        srl.setColorSchemeColors(getResources().getColor(android.R.color.holo_green_dark),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    public void fetchThemeList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(AppConfig.themeListUrl).build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks off the main thread, which is why every view change goes
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                //网络没有可用
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the refresh spinner stops on failure; the themes already shown
                        // stay.
                        srl.setRefreshing(false);
                    }

                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads and consumes the whole body, so the same text is used both for
                // parsing and for the cache.
                String json = response.body().string();
                if (json != null) {
                    final ArrayList<ScreenThemeEntity> themes = parseThemeList(json);
                    // only overwrite the cached list with a non-empty one
                    if (themes != null && themes.size() > 0) {
                        File cacheFile = ThemeCacheUtils.getLocalThemeFile();
                        // Opening the stream truncates the old cache. The raw server text is
                        // written unchanged, and the finally block closes the stream even if the
                        // write throws.
                        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                        try {
                            fileOutputStream.write(json.getBytes());
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                    // Like the cache, the list on screen is replaced only by a non-empty one, so an
                    // error page or malformed JSON keeps the shown themes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            srl.setRefreshing(false);
                            if (themes != null && themes.size() > 0) {
                                showThemes(themes);
                            }
                        }
                    });
                }

            }
        });


    }

    /**
     * Starts with an empty list, and Gson's result replaces it. If Gson throws on malformed JSON,
     * the trace is printed and the empty list is returned. Gson can also return null, for example
     * for empty input, which is why callers check for null. For example, "[]" gives size 0, so
     * neither the cache nor the grid changes.
     */
    public ArrayList<ScreenThemeEntity> parseThemeList(String json) {
        ArrayList<ScreenThemeEntity> themeList = new ArrayList<ScreenThemeEntity>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
            }.getType();
            themeList = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeList;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request. Both callbacks clear the spinner.
        fetchThemeList();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and does not call super.onBackPressed.
        MainActivity.start(this);
    }
}
