/*
 * Hashes the APK of each installed non-system app one at a time, has each hash checked, shows
 * progress in a list, and finally hands the apps flagged as infected to a result screen. onCreate
 * loads the apps on a background task, whose result builds the ScanAdapter and calls
 * startScanAt(0). Each step hashes on a worker thread and posts to scanHandler on the main thread.
 * The handler requests the check, records the reply in the entity and in virusEntities, then calls
 * startScanAt for the next index. currentIndex, cancelled and virusEntities are shared by the
 * handler, the click handlers and the lifecycle methods. The chain ends through openScanResult
 * when the last index is passed or cancelled is set.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.Main_Scan_Result;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.NewFullScanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.util.SharedPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.service.DisplayNoticeService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.AntiVirusManager;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.FileMd5Utils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.ScanState;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.UriPathHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.base.UnLockActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.view.ProgressBarCircularIndeterminate;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ActionBarStyler;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.CleanTimePrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DateFormatUtil;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.KnownAppChecker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MD5Activity extends UnLockActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.iv_logo)
    ImageView mIvLogo;
    @Bind(R.id.lv)
    public ListView mLv;
    @Bind(R.id.bt_cancel)
    Button mBtCancel;
    /**
     * Row last opened in the detail screen. onActivityResult removes it from the list when that
     * screen returns OK for request 222.
     */
    private MD5Entity selectedEntity;
    private ScanAdapter scanAdapter;
    private AppLoadTask loadTask;
    @Bind(R.id.iv_scan_line)
    ImageView mIvScanLine;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.bt_out)
    Button mBtOut;
    @Bind(R.id.bt_full_scan)
    Button mBtFullScan;
    @Bind(R.id.ll_scan_result)
    LinearLayout mLlScanResult;
    @Bind(R.id.fl_bottom)
    FrameLayout mFlBottom;
    private ObjectAnimator scanAnimator;
    /**
     * Index of the entity whose reply is awaited. It is set from arg1 of message 111 and advanced
     * by one after each 100 or 200 reply, so it equals the index passed to the next startScanAt.
     */
    private int currentIndex = 0;
    /**
     * Becomes true on the first reply with positives above zero, known packages included, and is
     * never reset.
     */
    private boolean malwareFound;
    /**
     * Set by the cancel button and by onDestroy. The handler checks it after each step and ends
     * the scan instead of starting the next app.
     */
    private boolean cancelled = false;
    /**
     * Written to preferences under JUDGESANRESULT on every successful reply. It becomes 112 once a
     * clean reply has response code 0 or 1, and stays so.
     */
    private int judgeResult = 0;
    private int pendingCode = 122;
    /**
     * Stored under ONKEYDOWN in onStart; the back key stores 110 in its place.
     */
    private int keyDownState = 0;
    /**
     * Apps whose reply showed positives, skipping packages KnownAppChecker recognises.
     * openScanResult passes this list on.
     */
    private List<MD5Entity> virusEntities = new ArrayList<>();
    /**
     * Created on the main thread, so every message is handled there. Message 111 means a hash is
     * ready, 100 and 200 are the failed and successful outcomes for currentIndex, and 300 ends the
     * scan early.
     */
    private Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                // Adopts the index the worker thread hashed. A count match or a cancel only stops
                // the animation here; it does not open the result.
                currentIndex = msg.arg1;
                if ((null != scanAdapter && currentIndex == scanAdapter.getCount()) || cancelled) {
                    stopScanAnimation();
                } else {
                    if (null != scanAdapter) {
                        scanAdapter.notifyDataSetChanged();
                        // Hands the entity and this handler to the checker, so its outcome can
                        // come back here as a later message.
                        AntiVirusManager.checkMd5Virus(MD5Activity.this, scanHandler, scanAdapter.getEntity(currentIndex));
                        EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "请求扫描");
                            /*只是开始请求*/
                    }
                }
            } else if ((msg.what == 100) || (msg.what == 200)) {
                // Ignores a reply when there is no list, when currentIndex is past the end
                // (getEntity returns null), or when a success arrives without a response stored on
                // the entity.
                if ((null == scanAdapter) || (scanAdapter.getEntity(currentIndex) == null) || (scanAdapter.getEntity(currentIndex).getResponse() == null && msg.what == 200)) {
                    return;
                }
                // A failure marks the row failed and still falls through to the advancing step
                // below, so one bad app does not stop the scan.
                if (null != scanAdapter && (msg.what == 100)) {
                    EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "扫描失败---网络问题");
                    /*网络问题*/
                    scanAdapter.getEntity(currentIndex).setScanState(ScanState.SCAN_FAIL);
                } else {
                    /*请求成功*/
                    SharedPrefs.putInt("JUDGESANRESULT", MD5Activity.this, judgeResult);
                    if (null != scanAdapter) {
                        String logTag = "扫描成功";
                        // Any positive count means infected. For example, a response with 2
                        // positives adds the app to virusEntities unless its package is known.
                        if (scanAdapter.getEntity(currentIndex).getResponse().getPositives() > 0) {
                            malwareFound = true;
                            logTag = "扫描成功--有毒";
                            MD5Entity entity = scanAdapter.getEntity(currentIndex);
                            if(!KnownAppChecker.isKnownPackage(entity.getApplicationInfo().packageName)) {
                                virusEntities.add(entity);
                            }
                        } else {
                            // With no positives, the response code only picks the logged label.
                            // Codes 0 and 1 also set judgeResult to 112 and store it.
                            switch (scanAdapter.getEntity(currentIndex).getResponse().getResponse_code()) {
                                case -1://没有结果  提交的资源无效
                                    logTag = "扫描成功--无毒-出错";
                                    break;
                                case 0://请求的资源不在队列中，该报告不存在
                                    logTag = "扫描成功--无毒-没有结果";
                                    judgeResult = 112;
                                    SharedPrefs.putInt("JUDGESANRESULT", MD5Activity.this, judgeResult);
                                    break;
                                case 1://Finished 完成，该资源的分析查询已完成
                                    logTag = "扫描成功--无毒-已完成";
                                    judgeResult = 112;
                                    SharedPrefs.putInt("JUDGESANRESULT", MD5Activity.this, judgeResult);
                                    break;
                                case 3://请求的资源在队列中，等待被分析
                                    logTag = "扫描成功--无毒-部分扫描";
                                    break;
                            }
                        }
                        EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", logTag);
                        // The row is marked successful whatever the code; bindView then chooses
                        // the icon from the response.
                        scanAdapter.getEntity(currentIndex).setScanState(ScanState.SCAN_SUCCESS);
                    }
                }
                if (null != scanAdapter) {
                    scanAdapter.notifyDataSetChanged();
                    // Scrolls three rows ahead so upcoming apps stay visible, or to the current
                    // row near the end. With 10 rows and currentIndex 8, 11 is out of range, so 8
                    // is used.
                    int moveIndex = currentIndex + 3;
                    if (moveIndex >= scanAdapter.getCount()) {
                        moveIndex = currentIndex;
                    }
                    mLv.smoothScrollToPosition(moveIndex);
                    currentIndex += 1;
                    // Incrementing first makes currentIndex the next app to hash. Reaching the
                    // count or a cancel ends the chain and opens the result.
                    if ((currentIndex == scanAdapter.getCount()) || cancelled) {
                        /*最后一个*/
                        stopScanAnimation();
                        openScanResult();
                    } else {
                        startScanAt(currentIndex);
                    }
                }
            } else if (msg.what == 300) {
                // Ends early with the same stop and result screen as after the last app, passing
                // whatever virusEntities holds so far.
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "扫描取消");
                stopScanAnimation();
                openScanResult();
            }
        }
    };
    private String logTag = MD5Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md5);
        ButterKnife.bind(this);
        // Shortens the shared HTTP client's connect, read and write timeouts to 3 seconds for the
        // checks; onDestroy sets them to 10 seconds.
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(3, TimeUnit.SECONDS);
        OkHttpUtils.getInstance().getOkHttpClient().setReadTimeout(3, TimeUnit.SECONDS);
        OkHttpUtils.getInstance().getOkHttpClient().setWriteTimeout(3, TimeUnit.SECONDS);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        // Preloads native ad slot 0 only when it is not already ready.
        if (!AdController.getInstance(AntiVirusApplication.instance).isNativeAdReady(0)) {
            AdController.getInstance(AntiVirusApplication.instance).loadNativeAd(0);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Intent noticeIntent = new Intent(MD5Activity.this, DisplayNoticeService.class);
        startService(noticeIntent);
        // Resets the Move_One_Open preference to 0 each time this screen is created.
        SharedPrefs.putInt("Move_One_Open", AntiVirusApplication.appContext, 0);
        // The result area starts hidden and the list starts disabled.
        mLlScanResult.setVisibility(View.GONE);
        mLv.setEnabled(false);
        if (null != loadTask) {
            loadTask.cancel(true);
        }
        loadTask = new AppLoadTask(MD5Activity.this);
        // Runs on the thread pool, falling back to the default execute if that call throws.
        try {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception exception) {
            loadTask.execute();
            exception.printStackTrace();
        }
        CleanTimePrefs.setLastCleanTime(this, DateFormatUtil.formatDateTime(System.currentTimeMillis()));
        mBtCancel.setOnClickListener(this);
        mBtOut.setOnClickListener(this);
        mBtFullScan.setOnClickListener(this);
        findViewById(R.id.bt_manual_scan).setOnClickListener(this);
        mLv.setOnItemClickListener(this);
        //记录清理时间
        CleanTimePrefs.setLastCleanTime(this, DateFormatUtil.formatDateTime(System.currentTimeMillis()));
        // The scan time is stored both as formatted text and in milliseconds.
        CleanTimePrefs.setLastCleanTimeMillis(this, System.currentTimeMillis());
        AdController.getInstance(getApplicationContext()).u();
        EventTracker.getInstance(getApplicationContext()).logNotice("屏幕浏览", "扫描APK界面");
    }

    /**
     * Logs a notification click only when the launching intent carries dispaly_notication equal to
     * 11. Without the extra, the default 1 logs nothing.
     */
    public void reportNotificationClick() {
        if (getIntent().getIntExtra("dispaly_notication", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logNotice("两天没有杀毒的通知", "点击");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up opens MainActivity and closes this screen instead of returning through the back
        // stack.
        if (android.R.id.home == item.getItemId()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 222 comes from onItemClick. On OK the viewed app is dropped from the adapter's
        // list and ScanResultActivity opens.
        if ((requestCode == 222) && (resultCode == RESULT_OK) && selectedEntity != null) {
            if (null != scanAdapter) {
                scanAdapter.entities.remove(selectedEntity);
                scanAdapter.notifyDataSetChanged();
                startActivity(new Intent(this, ScanResultActivity.class));
            }
        } else if ((requestCode == 333) && (resultCode == RESULT_OK) && null != data) {
            Uri uri = data.getData();
            String filePath;
            // From KitKat on, UriPathHelper resolves the path; older versions use the URI's own
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                filePath = UriPathHelper.getPath(this, uri);
            } else {
                filePath = uri.getPath();
            }
            if (null == filePath) {
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "获取文件失败");
            } else {
                File file = new File(filePath);
                // Only an existing file is opened for scanning. A null or missing path just logs a
                // failure event.
                if (null != file && file.exists()) {
                    openFileForScan(filePath);
                    EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "获取文件正确");
                } else {
                    EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "获取文件失败");
                }
            }
        }
    }

    /**
     * Opens MnualActivity with the file path under the extra named path; scanning that file
     * happens there.
     */
    public void openFileForScan(String filePath) {
        Intent detailIntent = new Intent(this, MnualActivity.class);
        detailIntent.putExtra("path", filePath);
        startActivity(detailIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                // Sets the flag first so the handler ends the chain at its next message, then asks
                // AntiVirusManager to cancel the report for this handler.
                cancelled = true;
                AntiVirusManager.cancelMd5Report(scanHandler);
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "取消");
                break;
            case R.id.bt_out:
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "退出");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_full_scan:
                startActivity(new Intent(this, NewFullScanActivity.class));
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "全盘扫描");
                break;
            case R.id.bt_manual_scan:
                // Any file type may be picked, and the choice returns to onActivityResult as
                // request 333.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 333);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getEntity returns null for a position past the list, and then nothing opens.
        if (null != scanAdapter && scanAdapter.getCount() > 0) {
            selectedEntity = scanAdapter.getEntity(position);
            if (null != selectedEntity) {
                EventTracker.getInstance(getApplicationContext()).logEventWithLabel("APK扫描界面", "点击", "查看结果");
                Intent intent = new Intent(this, MD5ResultActivity.class);
                // The entity travels as an extra. Request 222 lets onActivityResult remove it on
                // OK.
                intent.putExtra("entity", selectedEntity);
                startActivityForResult(intent, 222);
            }
        }
    }

    /**
     * Shows one row per MD5Entity with the app's icon, label and scan state. The handler changes
     * entity states and calls notifyDataSetChanged to redraw.
     */
    class ScanAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The same list object AppLoadTask built; onActivityResult removes entries from it
         * directly.
         */
        private List<MD5Entity> entities;
        /**
         * Icons keyed by package name. LruCache counts one unit per entry unless sizeOf is
         * overridden, so maxMemory/4 in kilobytes acts as an entry count. A 256 MB heap gives
         * 65536 entries.
         */
        private LruCache<String, Drawable> iconCache;

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        public ScanAdapter(Context context, List<MD5Entity> entities) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.entities = entities;
            final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int memoryCacheSize = maxMemoryKb / 4;
            this.iconCache = new LruCache<String, Drawable>(memoryCacheSize);
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        public MD5Entity getEntity(int position) {
            // Returns null for a missing list, an empty list, or any position at or past the end,
            // such as currentIndex after the last app.
            if (null == entities || entities.size() == 0 || entities.size() <= position) {
                return null;
            }
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Recycled rows keep their ViewHolder in the tag, so the child views are looked up
            // only once per row.
            if (null == convertView) {
                view = inflater.inflate(R.layout.item_md5, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            bindView(getEntity(position), viewHolder);
            return view;
        }

        /**
         * Holds the four child views of item_md5, looked up once per inflated row.
         */
        protected class ViewHolder {
            private ImageView icon;
            private TextView appName;
            private ImageView scanStateIcon;
            private ProgressBarCircularIndeterminate progressBar;

            public ViewHolder(View view) {
                this.icon = (ImageView) view.findViewById(R.id.iv_icon);
                this.appName = (TextView) view.findViewById(R.id.tv_app_name);
                this.scanStateIcon = (ImageView) view.findViewById(R.id.iv_scan_state);
                this.progressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pb);
            }
        }

        private void bindView(final MD5Entity entity, final ViewHolder viewHolder) {
            if (null != entity) {
                final ApplicationInfo applicationInfo = entity.getApplicationInfo();
                /*加载一个图标*/
                final Drawable appIcon = iconCache.get(applicationInfo.packageName);
                final Resources resources = viewHolder.icon.getResources();
                if (applicationInfo != null && appIcon != null) {
                    viewHolder.icon.setImageDrawable(appIcon);
                } else {
                    try {
                        viewHolder.icon.setImageResource(R.mipmap.ic_launcher);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    /*取消以前的加载*/
                    AsyncTask appIconLoader = (AsyncTask) viewHolder.icon.getTag();
                    if (appIconLoader != null) {
                        appIconLoader.cancel(true);
                    }
                    appIconLoader = new AsyncTask<String, Void, Drawable>() {
                        @Override
                        protected Drawable doInBackground(String... params) {
                            return loadIcon(params);
                        }

                        @Override
                        protected void onPostExecute(Drawable drawable) {
                            applyIcon(drawable);
                        }

                        // Runs on a background thread. Bitmap icons wider or taller than 168
                        // pixels are scaled to exactly 168 by 168, so 192x192 and 100x200 both
                        // become 168x168, while 144x144 is returned unchanged. Other drawables
                        // pass through unscaled.
                        protected Drawable loadIcon(String... params) {
                            if (params.length > 0) {
                                final String packageName = params[0];
                                final PackageManager pm = context.getPackageManager();
                                try {
                                    /*调整图片大小*/
                                    Drawable appIcon = pm.getApplicationIcon(packageName);
                                    if(appIcon instanceof  BitmapDrawable) {
                                        Bitmap iconBmp = ((BitmapDrawable) appIcon).getBitmap();
                                        if(iconBmp.getWidth() <= 168 && iconBmp.getHeight() <= 168) {
                                            return appIcon;
                                        } else {
                                            Bitmap b = Bitmap.createScaledBitmap(iconBmp, 168, 168, true);
                                            return new BitmapDrawable(resources, b);
                                        }
                                    } else {
                                        return appIcon;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                /*异常的返回*/
                            }
                            return null;
                        }

                        // Runs on the main thread. Only a loaded icon is shown and cached, so the
                        // next bind for that package is a cache hit.
                        protected void applyIcon(Drawable drawable) {
                            if (null != drawable) {
                                /*加载完成*/
                                viewHolder.icon.setImageDrawable(drawable);
                                /*保存图标*/
                                iconCache.put(applicationInfo.packageName, drawable);
                            }
                        }
                    };
                    // Stored so the next bind of this view can cancel it.
                    viewHolder.icon.setTag(appIconLoader);
                    // Thread pool first, falling back to the default execute if that call throws.
                    try {
                        appIconLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{applicationInfo.packageName});
                    } catch (Exception exception) {
                        appIconLoader.execute(new String[]{applicationInfo.packageName});
                        exception.printStackTrace();
                    }
                }
                if (applicationInfo != null) {
                    PackageManager pm = context.getPackageManager();
                    ScanState state = entity.getScanState();
                    // Each state sets both the progress bar and the state icon, because a recycled
                    // row may still show the previous app's state.
                    switch (state) {
                        case SCAN_READY:
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.progressBar.setRun(false);
                            viewHolder.scanStateIcon.setVisibility(View.VISIBLE);
                            viewHolder.scanStateIcon.setImageResource(R.drawable.ic_scan_ready);
                            break;
                        case SCAN_ING:
                            viewHolder.scanStateIcon.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.progressBar.setRun(true);
                            break;
                        case SCAN_FAIL:
                            viewHolder.scanStateIcon.setImageResource(R.drawable.ic_scan_fail);
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.progressBar.setRun(false);
                            viewHolder.scanStateIcon.setVisibility(View.VISIBLE);
                            break;
                        case SCAN_SUCCESS:
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.progressBar.setRun(false);
                            viewHolder.scanStateIcon.setVisibility(View.VISIBLE);
                            // A success without a response shows the fail icon. A known package
                            // shows the clean mark even with positives above zero.
                            if(entity.getResponse()==null) {
                                viewHolder.scanStateIcon.setImageResource(R.drawable.ic_scan_fail);
                            } else {
                                if (KnownAppChecker.isKnownPackage(entity.getApplicationInfo().packageName)) {
                                    viewHolder.scanStateIcon.setImageResource(R.drawable.cb_process_select);
                                } else if (entity.getResponse().getPositives() > 0) {
                                    viewHolder.scanStateIcon.setImageResource(R.drawable.ic_antivirus);
                                } else {
                                    viewHolder.scanStateIcon.setImageResource(R.drawable.cb_process_select);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    viewHolder.appName.setText(pm.getApplicationLabel(applicationInfo));
                }
            }
        }
    }

    /**
     * Builds the entity list off the main thread and hands it to the activity it was given.
     */
    public class AppLoadTask extends AsyncTask<Void, Void, List<MD5Entity>> {
        private MD5Activity activity;

        public AppLoadTask(MD5Activity md5Activity) {
            this.activity = md5Activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Makes one entity per app from getUserApps, setting only its ApplicationInfo. An entity
         * that throws while being built is skipped and the rest are kept.
         */
        protected List<MD5Entity> loadInstalledApps(Void... params) {
            List<ApplicationInfo> installedApps = activity.getUserApps(activity);
            List<MD5Entity> entities = new ArrayList<MD5Entity>();
            for (ApplicationInfo app : installedApps) {
                try {
                    MD5Entity entity = new MD5Entity();
                    entity.setApplicationInfo(app);
                    entities.add(entity);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return entities;
        }

        @Override
        protected List<MD5Entity> doInBackground(Void... params) {
            return loadInstalledApps(params);
        }

        @Override
        protected void onPostExecute(List<MD5Entity> entities) {
            onAppsLoaded(entities);
        }

        /**
         * Runs on the main thread. With an empty list, startScanAt(0) takes its else branch, stops
         * the animation and opens the (empty) result screen.
         */
        protected void onAppsLoaded(List<MD5Entity> entities) {
            activity.scanAdapter = new ScanAdapter(activity, entities);
            activity.mLv.setAdapter(activity.scanAdapter);
            startScanAt(0);
        }
    }

    /**
     * Hashing a whole APK runs on its own thread per app. The 111 message carries the index in
     * arg1 back to the main-thread handler; an app that cannot be hashed gets 100, which marks it
     * failed and moves on.
     */
    public void startScanAt(final int index) {
        // An index at or past the end of the list takes the else branch, which ends the scan.
        if ((null != scanAdapter && scanAdapter.getCount() > index) || cancelled) {
            final MD5Entity entity = scanAdapter.getEntity(index);
            if (null != entity) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Hashes the installed APK at sourceDir. SCAN_ING is set before the
                            // message is posted, so the refresh in the handler shows the spinner.
                            String md5 = FileMd5Utils.fileMd5Large(new File(entity.getApplicationInfo().sourceDir));
                            entity.setMD5(md5);
                            entity.setScanState(ScanState.SCAN_ING);
                            Message message = scanHandler.obtainMessage();
                            message.what = 111;
                            message.arg1 = index;
                            System.out.println("setMd5  packagename---------->" + entity.getApplicationInfo().packageName);
                            System.out.println("setMd5  md5---------->" + entity.getMD5());
                            scanHandler.sendMessage(message);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // No index travels with 100; the handler uses currentIndex, which
                            // already equals this index.
                            scanHandler.sendEmptyMessage(100);
                        }
                    }
                }.start();
            }
        } else {
            /*关闭最后一个*/
            stopScanAnimation();
            openScanResult();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, ONKEYDOWN is reset to keyDownState, notification
        // clicks are logged and the sweep animation restarts; onStop stops it again.
        SharedPrefs.putInt("ONKEYDOWN",this, keyDownState);
        reportNotificationClick();
        reportLongNotice();
        startScanAnimation();
    }

    private void reportLongNotice() {
        // Logs a click on the persistent notification only when long_dispaly_notication_md is 11.
        if (getIntent().getIntExtra("long_dispaly_notication_md", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logNotice("常驻通知栏", "点击掃描");
        }
    }

    /**
     * Any running animator is cancelled before being replaced, so only one rotation runs. It turns
     * a full 360 degrees every 3000 ms, restarting without end.
     */
    public void startScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.VISIBLE);
        // The line rotates about the point given by the two dimension resources instead of the
        // view centre.
        mIvScanLine.setPivotX(getResources().getDimension(R.dimen.md5_line_width));
        mIvScanLine.setPivotY(getResources().getDimension(R.dimen.md5_line_height));
        scanAnimator = ObjectAnimator.ofFloat(mIvScanLine, "rotation", 0, 360);
        scanAnimator.setDuration(3000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.start();
    }

    /**
     * From Jelly Bean on, the keyguard reports whether a secure lock is set; earlier versions use
     * the reflective check below.
     */
    public static boolean isDeviceSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return km.isKeyguardSecure();
        } else {
            return isLockPatternSecure(context);
        }
    }

    /**
     * Calls isSecure on the platform's internal LockPatternUtils through reflection. Any failure,
     * such as the class or method being absent, returns false.
     */
    public static boolean isLockPatternSecure(Context context) {
        boolean result = false;
        try {
            Class<?> lockPatternClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternObject = lockPatternClass.getConstructor(Context.class).newInstance(context);
            Method method = lockPatternClass.getMethod("isSecure");
            result = (Boolean) method.invoke(lockPatternObject);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Passed as a Parcelable list extra, as MD5Entity is Parcelable. This finishes the
     * activity, so a second call (a reply and the cancel both ending the scan) opens nothing; nor
     * does a reply that arrives after the screen is destroyed.
     */
    public void openScanResult() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, Main_Scan_Result.class);
        // virusEntities is created as an ArrayList, so this cast succeeds.
        intent.putParcelableArrayListExtra("MD5Entities", (ArrayList<MD5Entity>) virusEntities);
        startActivity(intent);
        finish();
    }

    /**
     * Cancelling an animator that is null or already stopped does nothing, and the sweep line is
     * hidden on every call.
     */
    public void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        mIvScanLine.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means the endlessly repeating animator does not run while the screen is
        // hidden; onStart starts it again.
        stopScanAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdController.getInstance(getApplicationContext()).onResume();
    }

    @Override
    protected void onPause() {
        // The ad controller is paused before super.onPause and resumed after super.onResume.
        AdController.getInstance(getApplicationContext()).onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared client's timeouts to 10 seconds after the 3-second values from onCreate.
        // Setting cancelled stops the handler chain at its next message, and the loader is
        // cancelled if it is still running.
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(10, TimeUnit.SECONDS);
        OkHttpUtils.getInstance().getOkHttpClient().setReadTimeout(10, TimeUnit.SECONDS);
        OkHttpUtils.getInstance().getOkHttpClient().setWriteTimeout(10, TimeUnit.SECONDS);
        cancelled = true;
        if (null != loadTask) {
            loadTask.cancel(true);
        }
    }

    /**
     * Returns installed apps without FLAG_SYSTEM, so updated system apps, which keep that flag,
     * are left out. If the package manager throws, the apps gathered so far are returned, possibly
     * none.
     */
    public List<ApplicationInfo> getUserApps(Context context) {
        List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
        try {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                for (ApplicationInfo app : apps) {
              /* Only allows non-system apps */
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        appInfos.add(app);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return appInfos;
    }

    /**
     * Back stores 110, opens MainActivity and finishes. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        SharedPrefs.putInt("ONKEYDOWN",this, 110);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

}
