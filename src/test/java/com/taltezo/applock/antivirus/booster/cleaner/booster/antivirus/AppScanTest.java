/*
 * Drives the app-scan flow end to end under Robolectric, against the loopback lookup server that
 * ScanTestSupport starts. Each test installs fake packages whose APK files hold the INFECTED or
 * CLEAN text. It then starts MD5Activity, either directly or from another screen, and waits with
 * await for the activity that screen starts next. runScan passes that result intent through a
 * Parcel, so later steps read the list as a receiving process would. The tests then build
 * Main_Scan_Result, MD5ResultActivity or NewFullScanActivity from the captured intents and feed
 * results back by hand. Some tests repoint AntiVirusManager.baseUrl at a closed or silent port to
 * reach the failure and cancel paths, and the base class resets it before every test.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.Main_Scan_Result;
import com.taltezo.applock.antivirus.booster.cleaner.booster.activity.NewFullScanActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5Activity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.activity.MD5ResultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.MD5Entity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity.ScanState;
import com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.parse.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The app scan (MD5Activity), the full scan and the result list (Main_Scan_Result).
 */
@RunWith(RobolectricTestRunner.class)
public class AppScanTest extends ScanTestSupport {

    /**
     * Runs a scan and returns its result intent after a parcel round trip. The scan works
     * asynchronously, so the started activity is polled with await instead of being read once. A
     * null from getNextStartedActivity only keeps it waiting, for at most 10 s.
     */
    private Intent runScan(Intent start) throws Exception {
        final Activity scan = Robolectric.buildActivity(MD5Activity.class, start).setup().get();
        Intent result = await(() -> shadowOf(scan).getNextStartedActivity());
        assertEquals(Main_Scan_Result.class.getName(), result.getComponent().getClassName());
        // The scan screen must finish itself as it hands over to the result list.
        assertTrue(scan.isFinishing());
        // Sent across processes on a device: the list must survive parcelling.
        Parcel parcel = Parcel.obtain();
        // The data is written and then rewound to position 0 before reading; without
        // setDataPosition the CREATOR would start reading at the end of the data.
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent parcelled = Intent.CREATOR.createFromParcel(parcel);
        // The extras are read back with this loader so that getParcelableArrayListExtra can
        // rebuild the MD5Entity objects.
        parcelled.setExtrasClassLoader(MD5Entity.class.getClassLoader());
        return parcelled;
    }

    /**
     * Returns the package names of the MD5Entities extra in list order. The extra must be present,
     * because a missing list would throw in the loop.
     */
    private static List<String> packages(Intent result) {
        List<String> names = new ArrayList<>();
        for (MD5Entity entity : result.<MD5Entity>getParcelableArrayListExtra("MD5Entities")) {
            names.add(entity.getApplicationInfo().packageName);
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsInfectedAppsAndRemovingTheLastOneLeavesAllSafe() throws Exception {
        install("com.test.infected", INFECTED, false);
        install("com.test.clean", CLEAN, false);
        install("com.tools.dclean", INFECTED, false);
        // Marks the app under test as a system app, so the scan of user apps sees only the three
        // installs.
        hideOwnApp();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only queues the MD5Activity intent; runScan then builds the scan from that
        // intent.
        main.findViewById(R.id.main_scan).performClick();
        Intent result = runScan(shadowOf(main).getNextStartedActivity());
        // The known app is flagged too but is left out.
        assertEquals(java.util.Arrays.asList("com.test.infected"), packages(result));

        Main_Scan_Result screen = Robolectric.buildActivity(Main_Scan_Result.class, result).setup().get();
        assertEquals(context.getString(R.string.at_risk), text(screen, R.id.tv_flag));
        // The RecyclerView gets no layout pass from a parent here, so it is measured and laid out
        // by hand at 480x800. Without that, findViewHolderForAdapterPosition(0) finds no holder.
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        // 222 is the request code a row uses to open its details, and the result later sent back
        // with it updates the list.
        assertEquals(222, open.requestCode);

        Activity detail = Robolectric.buildActivity(MD5ResultActivity.class, open.intent).setup().get();
        assertEquals("Flagged by 2 engines", text(detail, R.id.tv_result));
        assertTrue(text(detail, R.id.tv_detail).contains("Avast: Android:Agent-TX"));
        detail.findViewById(R.id.bt_uninstall).performClick();
        ShadowActivity.IntentForResult delete = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, delete.intent.getAction());
        // The package is removed before the uninstaller answers. The detail screen is expected to
        // check the package itself: even a RESULT_CANCELED answer makes it report RESULT_OK once
        // the app is gone.
        shadowOf(context.getPackageManager()).removePackage("com.test.infected");
        shadowOf(detail).receiveResult(delete.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Sending RESULT_OK back under request 222 drops the removed app. It was the only row, so
        // the flag reads All Safe and the virus card is hidden.
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("All Safe", text(screen, R.id.tv_flag));
        assertEquals(View.GONE, screen.findViewById(R.id.cd_viruslist).getVisibility());
    }

    @Test
    public void removeAllAsksTheUninstallerForEachApp() throws Exception {
        install("com.test.a", INFECTED, false);
        install("com.test.b", INFECTED, false);
        hideOwnApp();
        final Main_Scan_Result screen = Robolectric.buildActivity(Main_Scan_Result.class, runScan(new Intent(context, MD5Activity.class))).setup().get();
        screen.findViewById(R.id.bt_removeall).performClick();
        List<ShadowActivity.IntentForResult> asks = new ArrayList<>();
        // Remove all may start its uninstall requests over several looper turns, so requests are
        // collected until two ACTION_DELETE ones have come, and any other started activity is
        // skipped.
        while (asks.size() < 2) {
            ShadowActivity.IntentForResult ask = await(() -> shadowOf(screen).getNextStartedActivityForResult());
            if (Intent.ACTION_DELETE.equals(ask.intent.getAction())) {
                asks.add(ask);
            }
        }
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        for (ShadowActivity.IntentForResult ask : asks) {
            // Each uninstall request uses code 9001 and names the package in its package: URI. The
            // shadow removal comes first, so the screen finds the app gone when the result
            // arrives.
            assertEquals(9001, ask.requestCode);
            shadowOf(context.getPackageManager()).removePackage(ask.intent.getData().getSchemeSpecificPart());
            shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        }
        // Two apps in and two removals leave zero rows.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("All Safe", text(screen, R.id.tv_flag));
    }

    @Test
    public void fullScanTakesSystemAppsToo() throws Exception {
        // Installed with FLAG_SYSTEM; the full scan is expected to check it anyway and list it
        // first.
        install("com.test.system", INFECTED, true);
        hideOwnApp();
        Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        scan.findViewById(R.id.bt_full_scan).performClick();
        // The full scan button opens NewFullScanActivity instead of scanning in place, and that
        // intent is then built by hand.
        Intent full = shadowOf(scan).getNextStartedActivity();
        assertEquals(NewFullScanActivity.class.getName(), full.getComponent().getClassName());
        final Activity fullScan = Robolectric.buildActivity(NewFullScanActivity.class, full).setup().get();
        Intent result = await(() -> shadowOf(fullScan).getNextStartedActivity());
        assertTrue(result.<MD5Entity>getParcelableArrayListExtra("MD5Entities").get(0)
                .getApplicationInfo().packageName.equals("com.test.system"));
    }

    @Test
    public void serverErrorMarksTheRowFailed() throws Exception {
        install("com.test.infected", INFECTED, false);
        hideOwnApp();
        // Binding to port 0 takes a free port, and closing it at once leaves that port with no
        // listener, so every lookup fails to connect.
        ServerSocket socket = new ServerSocket(0);
        AntiVirusManager.baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        MD5Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        Intent result = await(() -> shadowOf(scan).getNextStartedActivity());
        // A failed lookup does not count as infected: the result list stays empty, while the row
        // in mLv is marked SCAN_FAIL.
        assertTrue(packages(result).isEmpty());
        assertEquals(ScanState.SCAN_FAIL, ((MD5Entity) scan.mLv.getAdapter().getItem(0)).getScanState());
    }

    @Test
    public void cancelEndsInTheResultOnce() throws Exception {
        install("com.test.infected", INFECTED, false);
        install("com.test.clean", CLEAN, false);
        hideOwnApp();
        final Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // Cancel is pressed right after setup, while lookups may still be in flight.
        scan.findViewById(R.id.bt_cancel).performClick();
        Intent result = await(() -> shadowOf(scan).getNextStartedActivity());
        assertEquals(Main_Scan_Result.class.getName(), result.getComponent().getClassName());
        // settle gives late replies about a second to arrive. If any of them started the result
        // again, a second intent would be queued and the assertNull would fail.
        settle();
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aReplyAfterTheScreenIsDestroyedOpensNothing() throws Exception {
        install("com.test.infected", INFECTED, false);
        hideOwnApp();
        // A real socket that accepts the request but answers only when the test writes to it, so
        // the reply can be timed to come after the screen is gone.
        final ServerSocket server = new ServerSocket(0);
        AntiVirusManager.baseUrl = "http://127.0.0.1:" + server.getLocalPort();
        // A one-element array lets the accept thread hand the socket back to the test thread.
        final java.net.Socket[] request = new java.net.Socket[1];
        new Thread(() -> {
            try {
                request[0] = server.accept();
            } catch (java.io.IOException ignored) {
            }
        }).start();
        ActivityController<MD5Activity> controller = Robolectric.buildActivity(MD5Activity.class).setup();
        // Waits until the scan has connected before tearing the screen down.
        await(() -> request[0]);
        controller.pause().stop().destroy();
        // A 500 reply with an empty body arrives after destroy. settle then runs the main looper
        // so the reply is handled, and no activity may be started from it.
        request[0].getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
        settle();
        request[0].close();
        server.close();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aReportWithoutScansOrAnEmptyBodyIsNoCrash() {
        // A report without a scans member still parses and keeps response_code 0, and an empty
        // body yields null instead of throwing.
        assertEquals(0, ResponseParser.parseVirusResponse("{\"response_code\":0,\"resource\":\"ab\"}").getResponse_code());
        assertNull(ResponseParser.parseVirusResponse(""));
    }

    @Test
    public void aVolumeKeyLeavesTheScanRunning() throws Exception {
        install("com.test.infected", INFECTED, false);
        hideOwnApp();
        // The socket is bound but never accepted, so lookups get no reply and the scan is still
        // running when the key arrives. The socket is closed only after the check.
        ServerSocket silent = new ServerSocket(0);
        AntiVirusManager.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
        Activity scan = Robolectric.buildActivity(MD5Activity.class).setup().get();
        // Only volume down is sent, and the scan must not finish on it.
        scan.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(scan.isFinishing());
        silent.close();
    }

    @Test
    public void noAppsEndsInAnEmptyResult() throws Exception {
        // With the app under test hidden and nothing installed, the scan has no apps, and runScan
        // still expects a hand-over to Main_Scan_Result.
        hideOwnApp();
        Activity screen = Robolectric.buildActivity(Main_Scan_Result.class, runScan(new Intent(context, MD5Activity.class))).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.cd_viruslist).getVisibility());
        assertEquals("All Safe", text(screen, R.id.tv_flag));
    }

    @Test
    public void aRepeatedHashIsAnsweredFromTheCache() throws Exception {
        final MD5Entity entity = new MD5Entity();
        // The hash is taken from a file with the INFECTED content, which the stub lists as flagged
        // by two engines.
        entity.setMD5(FileMd5Utils.fileMd5Large(file("a.apk", INFECTED)));
        final List<Message> replies = new ArrayList<>();
        // Each reply is copied with Message.obtain, because the looper recycles the original once
        // handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        };
        AntiVirusManager.checkMd5Virus(context, handler, entity);
        await(() -> replies.size() == 1);
        // Port 1 on loopback is expected to have no listener, and the entity's response is
        // cleared. A second reply of 200 with two positives can therefore only come from a cache
        // keyed by the hash.
        AntiVirusManager.baseUrl = "http://127.0.0.1:1";
        entity.setResponse(null);
        AntiVirusManager.checkMd5Virus(context, handler, entity);
        await(() -> replies.size() == 2);
        assertEquals(200, replies.get(1).what);
        assertEquals(2, entity.getResponse().getPositives());
    }
}
