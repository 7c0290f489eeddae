/*
 * Lists the device's launcher activities with their lock state and lets the user filter them by
 * label. onResume starts LoadAppInfoTask on the thread pool only when app lock is enabled, a
 * refresh is pending and no load is running. The task builds AppInfo entries off the main thread,
 * and showResult stores them in appInfos, hands them to the adapter and closes the progress
 * dialog. needsRefresh is the shared trigger: setUpViews and a local "need_refresh" broadcast set
 * it, and onResume clears it when it starts a load. The search listener filters appInfos into the
 * adapter.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.adapter.AppListAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.AppListActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.activity.UserPreferenceActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view.DividerItemDecoration;
import com.taltezo.applock.antivirus.booster.cleaner.booster.bean.AppInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView through the generated ViewBinder, so it is ready
     * by onViewCreated.
     */
    @Bind(R.id.app_list)
    RecyclerView rvAppList;

    private ProgressDialog progressDialog;
    private BroadcastReceiver refreshReceiver;
    /**
     * Stays true while app lock is disabled, so enabling the lock later and resuming loads the
     * list.
     */
    private boolean needsRefresh;
    /**
     * The full loaded list, locked apps first, and null until the first load finishes. Search only
     * reads it; only showResult assigns it.
     */
    private List<AppInfo> appInfos;
    /**
     * Set on the main thread in onPreExecute and cleared in showResult. onResume starts no new
     * load while it is true.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_lock, null);
        // Binding must happen before onViewCreated calls setUpViews, which uses rvAppList right
        // away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called and no search field appears.
        setHasOptionsMenu(true);
    }

    private void setUpViews() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // A newly created view always needs data, so the next onResume loads the list if the lock
        // is enabled.
        needsRefresh = true;

        rvAppList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvAppList.setLayoutManager(manager);
        // set up the recyclerview with the adapter

        RecyclerView.Adapter adapter = new AppListAdapter(getActivity());

        rvAppList.setAdapter(adapter);

        rvAppList.addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.dividerline));

        // The receiver listens for the simple class name plus ".need_refresh", i.e.
        // "AppListActivity.need_refresh", and senders must use exactly that string.
        final String action = AppListActivity.class.getSimpleName();
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(action + ".need_refresh")) {
                    // Only marks the flag; the reload happens at the next onResume, not while the
                    // broadcast is handled.
                    needsRefresh = true;
                }
            }
        };
        final IntentFilter filter = new IntentFilter();
        filter.addAction(action + ".need_refresh");
        // LocalBroadcastManager keeps one instance per process, so unregistering through the
        // application context in onDestroyView reaches this registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(AntiVirusApplication.appContext).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Nulling the dialog here makes showResult skip its own dismissal; loading stays true
        // until the task finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLockSettings settings = AppLockSettings.getInstance(getActivity());
        // Example: with the lock enabled, needsRefresh true and loading false, a load starts. If
        // loading is still true, nothing starts and needsRefresh keeps its value, so a pending
        // refresh waits for a later resume.
        if (settings.isLockEnabled() && needsRefresh && !loading) {
            progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.applock_progress_dlg_title), getResources().getString(R.string.applock_progress_dlg_content));
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
            // queuing it behind them on the default serial executor.
            new LoadAppInfoTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Cleared right after starting, so later resumes do not reload unless a refresh
            // broadcast arrives or the view is recreated.
            needsRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(AntiVirusApplication.appContext).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.app_lock_activtiy_main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu
                .findItem(R.id.search));
        SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first load finishes, appInfos is null, so typing changes nothing, yet
                // the event is still reported as handled.
                if (appInfos != null) {
                    // Matching ignores case and surrounding spaces: " Calc " becomes "calc" and
                    // matches a label "Calculator".
                    String queryLowCase = newText.trim().toLowerCase();
                    AppListAdapter adapter = (AppListAdapter) rvAppList.getAdapter();
                    if (queryLowCase.isEmpty()) {
                        adapter.setData(appInfos);
                    } else {
                        ArrayList<AppInfo> filterList = new ArrayList<AppInfo>();
                        // Filtering keeps the order of appInfos, so locked apps still come first.
                        for (AppInfo app : appInfos) {
                            if (app.label.toLowerCase().contains(queryLowCase))
                                filterList.add(app);
                        }
                        adapter.setData(filterList);
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        };
        searchView.setOnQueryTextListener(textListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = true;
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();

        if (id == R.id.action_setting) {
            startActivity(new Intent(getActivity(), UserPreferenceActivity.class));
        } else if (id == android.R.id.home) {
            getActivity().finish();
        } else {
            isSelected = false;
        }

        return isSelected;
    }

    /**
     * Static, so it reaches the fragment only through its field; through that field it writes
     * loading, appInfos and progressDialog.
     */
    public static class LoadAppInfoTask extends AsyncTask<Void, Object, List<AppInfo>> {

        private AppLockFragment fragment;

        public LoadAppInfoTask(AppLockFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragment.loading = true;
        }

        @Override
        protected List<AppInfo> doInBackground(Void... params) {
            System.out.println("LoadAppInfoTask.doInBackground");
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Returns one entry per launcher activity, so a package with two launcher activities
            // yields two entries.
            List<ResolveInfo> list = AntiVirusApplication.appContext
                    .getPackageManager().queryIntentActivities(mainIntent, 0);
            String[] pkg = AppLockSettings.getInstance(AntiVirusApplication.appContext).getLockedPackages();
            // A set gives constant-time lookups in the loop below, and repeated package names in
            // the stored array collapse to one.
            Set<String> selectedApps = new HashSet<String>(pkg.length);
            Collections.addAll(selectedApps, pkg);

            String currentApp = AntiVirusApplication.appContext.getPackageName();

            List<AppInfo> selectedAppInfos = new ArrayList<AppInfo>(
                    selectedApps.size());
            List<AppInfo> unselectedAppInfos;
            // ArrayList rejects a negative capacity, so when there are more locked packages than
            // launcher entries a default-sized list is used; e.g. 3 entries and 5 locked packages
            // give -2.
            if (list.size() - selectedApps.size() < 0) {
                unselectedAppInfos = new ArrayList<AppInfo>();
            } else {
                unselectedAppInfos = new ArrayList<AppInfo>(
                        list.size() - selectedApps.size());
            }
            for (ResolveInfo resolveInfo : list) {
                if (!currentApp.equals(resolveInfo.activityInfo.packageName)) {
                    AppInfo info = new AppInfo();
                    info.packageName = resolveInfo.activityInfo.packageName;
                    info.activityName = resolveInfo.activityInfo.name;
                    info.label = resolveInfo.activityInfo.loadLabel(AntiVirusApplication.appContext.getPackageManager())
                            .toString();
                    // Lock state is decided per package, so every launcher activity of a locked
                    // package shows as locked.
                    info.selected = selectedApps.contains(info.packageName);
                    if (info.selected) {
                        selectedAppInfos.add(info);
                    } else {
                        unselectedAppInfos.add(info);
                    }
                }
            }
            Collections.sort(selectedAppInfos);
            Collections.sort(unselectedAppInfos);
            List<AppInfo> result = new ArrayList<AppInfo>(list.size());
            // Locked apps come first, each group in AppInfo's own compareTo order: locked [B] and
            // unlocked [A, C] give [B, A, C].
            result.addAll(selectedAppInfos);
            result.addAll(unselectedAppInfos);

            return result;
        }

        protected void showResult(List<AppInfo> result) {
            System.out.println("LoadAppInfoTask.onPostExecute");
            fragment.loading = false;
            super.onPostExecute(result);
            fragment.appInfos = result;
            AppListAdapter adapter = (AppListAdapter) fragment.rvAppList.getAdapter();
            adapter.setData(result);
            adapter.notifyDataSetChanged();
            // The dialog is already gone if onStop closed it while the task ran.
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                try {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                    System.out.println("is End.....");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(List<AppInfo> result) {
            showResult(result);
        }
    }
}
