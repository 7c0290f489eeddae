/*
 * Checks the scan that runs when an app is installed. check builds the ACTION_PACKAGE_ADDED intent
 * with a package: URI, finds the single receiver the manifest registers for it and calls its
 * onReceive directly. It then expects InstallAppScanActivity to be started with the same URI. The
 * tests build that activity and wait for the infected or clean outcome from the loopback server,
 * or check that an unknown package closes it during setup.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.InstallAppScanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The check of a newly installed app, started by the package-added broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallAppScanTest extends ScanTestSupport {

    /**
     * Delivers the system's broadcast to the receiver the manifest declares for it (Robolectric's
     * sendBroadcast drops the filter's data scheme).
     */
    private Activity check(String packageName) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // The query goes through the manifest's intent filters, so a missing action or scheme
        // there leaves no receiver and the size check fails.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, added);
        // The receiver starts the activity from the application context, so the start is recorded
        // on the application's shadow and not on an activity.
        Intent start = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(InstallAppScanActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("package:" + packageName, start.getDataString());
        return Robolectric.buildActivity(InstallAppScanActivity.class, start).setup().get();
    }

    @Test
    public void infectedNewAppOffersUninstall() throws Exception {
        install("com.test.infected", INFECTED, false);
        final Activity activity = check("com.test.infected");
        // The verdict comes back from a worker, so the screen is polled until its buttons show:
        // btn_layout for an infected app, ok_btn for a clean one.
        await(() -> activity.findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.app_scan_safe_security),
                ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        activity.findViewById(R.id.uninstall_btn).performClick();
        // Uninstall starts ACTION_DELETE for the same package and closes the check screen at once,
        // without waiting for the uninstaller.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.test.infected", delete.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanNewAppShowsSafeAndOkOpensTheResult() throws Exception {
        install("com.test.clean", CLEAN, false);
        final Activity activity = check("com.test.clean");
        await(() -> activity.findViewById(R.id.ok_btn).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.app_scan_safe_message),
                ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        activity.findViewById(R.id.ok_btn).performClick();
        // Latest start first: MD5ResultActivity opens over MainActivity.
        assertEquals(MD5ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownPackageClosesAtOnce() {
        // com.test.gone is never installed, so the package cannot be found and the screen must
        // finish during setup.
        Intent start = new Intent(context, InstallAppScanActivity.class).setData(Uri.parse("package:com.test.gone"));
        assertTrue(Robolectric.buildActivity(InstallAppScanActivity.class, start).setup().get().isFinishing());
    }
}
