/*
 * Tests the manual file scan. pick sends a file URI back as the GET_CONTENT answer to a screen,
 * then skips started activities until the MnualActivity one. verdict opens MnualActivity on a path
 * and polls its result text until it changes from the file_scanning string. The stub server's
 * entries decide the text: two engines for INFECTED, safe for CLEAN, no report for content it does
 * not list, and not found when the file is absent.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.activity.ScanResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MnualActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The manual file scan: a picked file is uploaded and its report shown (MnualActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ManualScanTest extends ScanTestSupport {

    private String verdict(String path) throws Exception {
        final Activity manual = Robolectric.buildActivity(MnualActivity.class,
                new Intent(context, MnualActivity.class).putExtra("path", path)).setup().get();
        final TextView result = (TextView) manual.findViewById(R.id.tv_result);
        final String scanning = context.getString(R.string.file_scanning);
        // await treats null as not ready, so the lambda returns null while the scanning text is
        // still shown and returns the final text once it changes. After 10 s await throws.
        return await(() -> scanning.equals(result.getText().toString()) ? null : result.getText().toString());
    }

    /**
     * The picker's answer to request code reaches MnualActivity with the file's path.
     */
    private Intent pick(Activity activity, int requestCode, File file) {
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, ask.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        // The answer carries a file: URI, which the screen turns into a path before starting
        // MnualActivity.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next;
        // Other activities may be started first, so they are drained until MnualActivity. If none
        // comes, getNextStartedActivity returns null and the loop throws a NullPointerException.
        while (!(next = shadowOf(activity).getNextStartedActivity()).getComponent().getClassName()
                .equals(MnualActivity.class.getName())) {
        }
        return next;
    }

    @Test
    public void pickedFileIsUploadedAndItsVerdictShown() throws Exception {
        File infected = file("infected.bin", INFECTED);
        Activity result = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        result.onOptionsItemSelected(new RoboMenuItem(R.id.manual_scan));
        // ScanResultActivity's menu asks with request code 1000 and MD5Activity's button with 333,
        // and both must deliver the same path.
        Intent manual = pick(result, 1000, infected);
        assertEquals(infected.getPath(), manual.getStringExtra("path"));
        assertEquals("Flagged by 2 engines", verdict(manual.getStringExtra("path")));

        Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        scan.findViewById(R.id.bt_manual_scan).performClick();
        assertEquals(infected.getPath(), pick(scan, 333, infected).getStringExtra("path"));
    }

    @Test
    public void cleanUnknownAndMissingFilesGetTheirOwnAnswers() throws Exception {
        assertEquals(context.getString(R.string.file_scan_safe), verdict(file("clean.bin", CLEAN).getPath()));
        assertEquals(context.getString(R.string.file_scan_no_report), verdict(file("new.bin", "never seen").getPath()));
        // The path names a file that was never created in the temporary folder.
        assertEquals(context.getString(R.string.file_not_found), verdict(new File(folder.getRoot(), "none").getPath()));
    }
}
