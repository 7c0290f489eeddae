/*
 * Robolectric tests of the memory booster on four fake processes. A shadow ActivityManager reports
 * each process's private dirty memory by pid and records every package stopped through
 * killBackgroundProcesses. setUp fills the process list and memory totals. startAndScan waits for
 * the activity's background scan to hide its loading view. The tests check the list order and
 * filter, the size on the release button, which packages are stopped, the result screen's extra
 * and how a recent clean skips the scan. They also check the usage prompt.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.activity.CleanMemoryDialogActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.model.MemoryAppInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The memory booster on running processes the test sets up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanMemoryActivityTest.ShadowProcessManager.class)
public class CleanMemoryActivityTest {

    /** Adds the per-process memory and records every stopped package. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessManager extends ShadowActivityManager {
        /**
         * Values are KB keyed by pid; a pid missing from the map would return null and fail when
         * unboxed into the int field below.
         */
        static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only pids[0] is read, so each call must ask about one process.
            info.dalvikPrivateDirty = privateDirtyKb.get(pids[0]);
            return new Debug.MemoryInfo[]{info};
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Kept in call order, so a test can check both which packages were stopped and in what
            // order.
            killed.add(packageName);
        }
    }

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowProcessManager.privateDirtyKb.clear();
        ShadowProcessManager.killed.clear();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB available are the device totals the activity reads.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memoryInfo);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        String[] names = {"com.small.app", "com.big.app", "com.mid.app:remote", "com.tiny.app"};
        // In MiB, these are 2, 8, 4 and 0.5, for pids 100 to 103 in order.
        int[] kb = {2048, 8192, 4096, 512};
        for (int i = 0; i < names.length; i++) {
            processes.add(new ActivityManager.RunningAppProcessInfo(names[i], 100 + i, null));
            ShadowProcessManager.privateDirtyKb.put(100 + i, kb[i]);
        }
        shadowOf(am).setProcesses(processes);
        // the list of the test's processes comes from ActivityManager, not from /proc
        ReflectionHelpers.setStaticField(CleanMemoryActivity.class, "useNewScanner", false);
    }

    private CleanMemoryActivity startAndScan(Intent intent) throws Exception {
        CleanMemoryActivity activity = Robolectric.buildActivity(CleanMemoryActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.rl_process_loading);
        // Polls for up to about 5 s (500 × 10 ms): the sleep lets the scan thread work and the
        // idle delivers its posts. It returns even if loading never hides.
        for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void boostListsLargestFirstAndStopsTheChecked() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_boost).performClick();
        assertEquals(CleanMemoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The extra key is spelled exactly as the activity reads it.
        CleanMemoryActivity activity = startAndScan(new Intent(app, CleanMemoryActivity.class).putExtra("long_dispaly_notication_cl", 11));
        ListView list = (ListView) activity.findViewById(R.id.lv_process);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MemoryAppInfo info = (MemoryAppInfo) list.getAdapter().getItem(i);
            assertTrue(info.isChecked());
            order.add(info.getPackName());
        }
        // under 1 MiB is left out; the ":remote" suffix is dropped
        assertEquals(Arrays.asList("com.big.app", "com.mid.app", "com.small.app"), order);
        // 8 + 4 + 2 = 14 MiB appears as "14M".
        assertEquals(activity.getString(R.string.clean_memory_release_button) + " (14M)",
                ((TextView) activity.findViewById(R.id.tv_clean_up)).getText().toString());

        // Lays out the list's rows so that getChildAt returns real views.
        shadowOf(list).populateItems();
        // Row 1 is com.mid.app, so unchecking it removes 4 MiB: 14 − 4 gives "10M".
        list.getChildAt(1).findViewById(R.id.cb_process).performClick();
        assertEquals(activity.getString(R.string.clean_memory_release_button) + " (10M)",
                ((TextView) activity.findViewById(R.id.tv_clean_up)).getText().toString());

        activity.findViewById(R.id.tv_clean_up).performClick();
        // Only the checked packages are stopped, in list order.
        assertEquals(Arrays.asList("com.big.app", "com.small.app"), ShadowProcessManager.killed);

        // Advancing the clock 3 s lets the delayed move to the result screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = shadowOf(activity).getNextStartedActivity();
        // Skips any other started activities until the result screen; the loop ends on null if
        // none is found, and the assertion below then fails.
        while (result != null && !result.getComponent().getClassName().equals(ScanResultActivity.class.getName())) {
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(21, result.getIntExtra("clean_scan", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withinTheLifetimeTheResultShowsWithoutAScan() throws Exception {
        CleanMemoryActivity first = startAndScan(new Intent(app, CleanMemoryActivity.class));
        first.findViewById(R.id.tv_clean_up).performClick();

        // No intent and no scan wait: within the lifetime the screen forwards straight to the
        // result and finishes.
        CleanMemoryActivity again = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        assertEquals(21, shadowOf(again).getNextStartedActivity().getIntExtra("clean_scan", 0));
        assertTrue(again.isFinishing());

        // once the lifetime is over the screen scans again
        PrefsManager.getInstance(app).putBoolean("clean_memory_finish", true, 0);
        CleanMemoryActivity later = startAndScan(new Intent(app, CleanMemoryActivity.class));
        assertFalse(later.isFinishing());
        // The three processes over the limit are listed again.
        assertEquals(3, ((ListView) later.findViewById(R.id.lv_process)).getAdapter().getCount());
        // a volume key leaves the screen open
        later.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(later.isFinishing());
    }

    @Test
    public void promptShowsTheUsageAndLeadsToTheBoostScreen() {
        // The usage value 73 must appear in the message as "73%".
        Intent intent = new Intent(app, CleanMemoryDialogActivity.class).putExtra("memory_value", 73);
        CleanMemoryDialogActivity dialog = Robolectric.buildActivity(CleanMemoryDialogActivity.class, intent).setup().get();
        assertEquals(dialog.getString(R.string.clean_memory_message, "73%"),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        Set<String> started = new HashSet<>();
        // Drains every started intent; a set is used because only which screens start is checked,
        // not their order.
        for (Intent next; (next = shadowOf(dialog).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), CleanMemoryActivity.class.getName())), started);
        assertTrue(dialog.isFinishing());
    }
}
