/*
 * Shows the outcome of a scan: the flagged apps arrive as a parcelable MD5Entity list in the
 * launching Intent, and a non-empty list appears in a RecyclerView inside cdViruslist with the
 * header set to the at-risk state. Tapping a row opens MD5ResultActivity with request code 222.
 * The remove-all button sends one package delete request per entry with request code 9001.
 * onActivityResult and the handler then drop entries by checking whether each package is
 * installed, and switch the header to the safe state once the adapter is empty. md5Entities,
 * currentEntity and adapter are shared by all of these paths, and adapter exists only when the
 * incoming list was non-empty.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdController;
import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AdDisplayHelper;
import com.taltezo.applock.antivirus.booster.cleaner.booster.util.AppLauncher;
import com.taltezo.applock.antivirus.booster.cleaner.booster.adapter.MainScanResultAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5ResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ActionBarStyler;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.AppUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ConfigPrefs;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.DimensionUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.EventTracker;
import com.taltezo.applock.antivirus.booster.cleaner.booster.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Main_Scan_Result extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_titile_main)
    TextView tvTitileMain;
    @Bind(R.id.iv_fullscan)
    ImageView ivFullscan;
    @Bind(R.id.rl_tool)
    RelativeLayout rlTool;
    @Bind(R.id.iv_flag)
    ImageView ivFlag;
    @Bind(R.id.tv_flag)
    TextView tvFlag;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.bt_removeall)
    Button btRemoveall;
    @Bind(R.id.cd_viruslist)
    CardView cdViruslist;
    @Bind(R.id.ad_daily_view)
    FrameLayout adDailyView;
    @Bind(R.id.cd_daily_showadv)
    CardView cdDailyShowadv;
    @Bind(R.id.cv_recomment_superclean)
    CardView cvRecommentSuperclean;
    @Bind(R.id.ll_sr_bottom)
    LinearLayout llSrBottom;
    @Bind(R.id.view_sr_bottom)
    View viewSrBottom;

    private MainScanResultAdapter adapter;
    /**
     * After collectEntities this is the same list object as collectedEntities; the adapter is
     * built from it and refreshed after each removal.
     */
    private List<MD5Entity> md5Entities;
    /**
     * Filled from the virusInfos serializable extra when the Intent carries it; otherwise it stays
     * null.
     */
    private List<com.trustlook.sdk.b.b_2> virusInfos;
    /**
     * Entity of the last tapped row, or of the last entry handed to a delete request; the
     * request-222 branch of onActivityResult checks its package.
     */
    private MD5Entity currentEntity;
    /**
     * Created at field initialisation so collectEntities always has a non-null list to return,
     * even when the Intent extra is null or empty.
     */
    private List<MD5Entity> collectedEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        // Binding must happen after setContentView and before loadAdView, initClickListeners,
        // initRecommendCard and adjustBottomHeight, since each of them reads a bound field.
        ButterKnife.bind(this);
        ActionBarStyler.applyBackground(this, getResources().getDrawable(R.drawable.actionbar_background));
        AdController.getInstance(AntiVirusApplication.appContext).loadNativeAd(0);
        loadAdView();
        initClickListeners();
        initRecommendCard();
        adjustBottomHeight();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("MD5Entities")) {
            md5Entities = intent.getParcelableArrayListExtra("MD5Entities");
            // collectEntities returns collectedEntities, so md5Entities is never null after this
            // line; a null or empty extra leaves it an empty list, and the else branch hides the
            // card.
            md5Entities = collectEntities(md5Entities);
            if (md5Entities != null && md5Entities.size() > 0) {
                ivFlag.setImageResource(R.drawable.ic_antivirus);
                tvFlag.setText(R.string.at_risk);
                cdViruslist.setVisibility(View.VISIBLE);
                adapter = new MainScanResultAdapter(md5Entities, this);
                rv.setLayoutManager(new FullyLinearLayoutManager(this));
                rv.setAdapter(adapter);
                adapter.setOnItemClickListener(new MainScanResultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (adapter != null && adapter.getItemCount() > 0) {
                            currentEntity = md5Entities.get(position);
                            if (currentEntity != null) {
                                EventTracker.getInstance(Main_Scan_Result.this.getApplicationContext()).logClickEvent("首页扫描", "点击", "查看结果");
                                Intent intent = new Intent(Main_Scan_Result.this, MD5ResultActivity.class);
                                intent.putExtra("entity", currentEntity);
                                // Request code 222 routes the return to the first branch of
                                // onActivityResult, which uses the currentEntity set just above.
                                startActivityForResult(intent, 222);
                            }
                        }
                    }
                });
            } else {
                cdViruslist.setVisibility(View.GONE);
            }
        }
        if (intent != null && intent.hasExtra("virusInfos")) {
            virusInfos = (List<com.trustlook.sdk.b.b_2>) intent.getSerializableExtra("virusInfos");
        }
    }

    private void adjustBottomHeight() {
        // Sets the spacer under the content to 320dp whenever llSrBottom reports a height below
        // 500dp; a taller llSrBottom keeps the spacer's layout height.
        if (llSrBottom.getHeight() < DimensionUtils.dpToPx(500.0F)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewSrBottom.getLayoutParams();
            layoutParams.height = DimensionUtils.dpToPx(320.0F);
            viewSrBottom.setLayoutParams(layoutParams);
        }
    }

    /**
     * Appends every entry of the given list to collectedEntities, keeping order and duplicates,
     * and returns collectedEntities itself rather than a new list; a second call would append the
     * entries again.
     */
    private List<MD5Entity> collectEntities(List<MD5Entity> md5Entities) {
        if (md5Entities != null && md5Entities.size() > 0) {
            for (MD5Entity entity : md5Entities) {
                if (collectedEntities != null) {
                    collectedEntities.add(entity);
                }
            }
        }
        return collectedEntities;
    }

    private void initRecommendCard() {
        // Passes the preference key that onViewClicked sets to false when the card is tapped.
        AppLauncher.updateVisibility(cvRecommentSuperclean, "isRecommend_superclean");
    }

    private void initClickListeners() {
        btRemoveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallAll();
            }
        });
        ivFullscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Scan_Result.this,
                        NewFullScanActivity.class));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; Back and the toolbar back
        // icon both open MainActivity on top instead.
        startActivity(new Intent(this, MainActivity.class));
    }

    private void loadAdView() {
        AdDisplayHelper.showBannerAdWithTag(adDailyView, "扫描界面native", 0);
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu The options menu in which you place your items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scan_result_menu, menu);
        return true;
    }

    /**
     * Called when an options menu item has been selected by the user.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.full_scan:
                startActivity(new Intent(this,
                        NewFullScanActivity.class));
                break;
        }
        // Returns true for every item, including ids this switch does not handle.
        return true;
    }

    public void uninstallAll() {
        EventTracker.getInstance(getApplication()).trackEvent("MainScan", "清理开始");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread and starts one delete request per entry, each with
                // EXTRA_RETURN_RESULT so the outcome comes back to onActivityResult under request
                // code 9001. An empty list starts none, and the loop leaves currentEntity pointing
                // at the last entry.
                for (int i = 0; i < md5Entities.size(); i++) {
                    currentEntity = md5Entities.get(i);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    // The package: URI names the app to remove, taken from the entry's
                    // ApplicationInfo.
                    intent.setData(Uri.parse("package:" + md5Entities.get(i).getApplicationInfo().packageName));
                    startActivityForResult(intent, 9001);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from MD5ResultActivity, if currentEntity's package is still installed, this
        // activity's own result becomes RESULT_CANCELED. Otherwise the entry is removed, the list
        // refreshed and RESULT_OK set for the caller.
        if (requestCode == 222) {
            if (AppLauncher.isPackageInstalled(this, currentEntity.getApplicationInfo().packageName)) {
                System.out.println("删除失败------>");
                setResult(RESULT_CANCELED);
            } else {
                System.out.println("删除成功------>");
                md5Entities.remove(currentEntity);
                adapter.notifyDataSetChanged();
                // Once the last entry is gone, the header switches to the safe icon and text and
                // the list card is hidden.
                if (adapter.getItemCount() == 0) {
                    tvFlag.setText("All Safe");
                    ivFlag.setImageResource(R.mipmap.safe);
                    cdViruslist.setVisibility(View.GONE);
                }
                setResult(RESULT_OK);
            }
        }

        if (requestCode == 9001) {// 成功是-1
            if (RESULT_OK == resultCode) {
                synchronized (String.class) {
                    System.out.println("删除成功------>");
                    // Removes only the first entry whose package is no longer installed, then
                    // stops, so each successful delete result removes at most one row. With
                    // entries A, B, C and only B uninstalled, A is kept, B is removed and C is
                    // never checked.
                    Iterator<MD5Entity> iterator = md5Entities.iterator();
                    while (iterator.hasNext()) {
                        if (!AppLauncher.isPackageInstalled(this, iterator.next().getApplicationInfo()
                                .packageName)) {
                            iterator.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        tvFlag.setText("All Safe");
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);
                    }
                }
            } else {
                System.out.println("删除失败------>");
            }
        }
    }


    /**
     * Created on the thread that constructs the activity, so its messages run on the main thread,
     * where the views can be updated.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Message 1101 drops entries whose package is still installed, refreshes the list
                // and switches to the safe state when the list is empty.
                case 1101:
                    for (int i = 0; i < md5Entities.size(); i++) {
                        currentEntity = md5Entities.get(i);
                        if (AppLauncher.isPackageInstalled(Main_Scan_Result.this, currentEntity
                                .getApplicationInfo().packageName)) {
                            md5Entities.remove(currentEntity);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        tvFlag.setText(R.string.all_safe);
                        ivFlag.setImageResource(R.mipmap.safe);
                        cdViruslist.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.cv_recomment_superclean)
    public void onViewClicked() {
        // Opens the app that getPackageNameById(1) returns, then stores false under the key
        // initRecommendCard passes to updateVisibility.
        AppLauncher.openApp(AppLauncher.getPackageNameById(1));
        ConfigPrefs.putBoolean("isRecommend_superclean", false);
    }
}
