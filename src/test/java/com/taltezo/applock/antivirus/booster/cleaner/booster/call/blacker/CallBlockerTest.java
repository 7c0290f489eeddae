/*
 * Robolectric tests that drive the call blocker. They open it from the home screen, add and delete
 * blocked numbers through its dialogs, and ring the shadow telephony to check that listed numbers
 * are ended and logged while others go through. They also check how differently spelled numbers
 * match, and that late photo tasks in the log adapters leave a reused row with the right photo.
 * EndCallRecorder counts ended calls, and Phones stands in as the contacts provider. Both keep
 * static state that survives between tests, so setUp and each test reset what they read. ring()
 * must drain the main looper before any assertion sees the service's reaction.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.activity.CallBlockerActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter.CallLogArrayAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.adapter.CallLogListAdapter;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.CallLogStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.helper.ContactStore;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.service.CallDetectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.ArrayList;
import java.util.Arrays;

import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockerTest.EndCallRecorder.class)
public class CallBlockerTest {

    /** Robolectric's endCall does nothing; this one counts the calls ended. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static, so the count survives across tests and instances; setUp zeroes it before each
         * test.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Each blocked call ends here once, so the tests can assert the exact number of ended
            // calls.
            ended++;
            return true;
        }
    }

    private Context context;
    private CallBlockerActivity activity;

    @Before
    public void setUp() {
        // Without this reset, calls ended in one test would count in the next.
        EndCallRecorder.ended = 0;
        context = RuntimeEnvironment.getApplication();
    }

    /** Opens the call blocker through its entry on the home screen. */
    private void openBlocker() {
        // setup() runs the whole create/start/resume chain, so the views exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_call_blocker).performClick();
        // The click only records the intent; the test then builds the blocker from that same
        // intent, so any extras the home screen adds reach it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CallBlockerActivity.class.getName(), started.getComponent().getClassName());
        activity = (CallBlockerActivity) Robolectric.buildActivity(CallBlockerActivity.class, started).setup().get();
        // Runs work the activity posted on create, such as filling its lists, before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the latest dialog to be a support AlertDialog, otherwise the cast fails. Idling
     * afterwards lets the button's handler refresh the lists before the next assertion.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that returns the first EditText met, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row with a null convertView, so the text comes from the adapter's data
        // rather than from a view already on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void addedNumberShowsAndIsDeletedOnlyAfterConfirm() {
        openBlocker();
        ListView list = (ListView) activity.findViewById(R.id.contactListView);

        activity.findViewById(R.id.addNumberButton).performClick();
        // The dialog's input field is found by walking its decor view rather than by an id.
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("0123 456");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0123 456", text(list, 0, R.id.txtNumber));

        shadowOf(list).performItemClick(0);
        // The negative button must cancel, so the row count stays at 1.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        // Checks the store as well as the adapter, so the delete must reach storage.
        assertEquals(0, new ContactStore(context).getContacts().getCount());
    }

    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing state followed by idle mimics a call that is rejected and ends; the looper is
        // then drained so the service's listener has run.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockedCallsAreEndedAndLoggedNewestFirstWithTheirAttempt() {
        new ContactStore(context).addContact("Bob", "01234");
        openBlocker();
        ListView log = (ListView) activity.findViewById(R.id.callloglistView);
        // The service is only created, never sent a start command; creating it is enough for it to
        // watch incoming calls.
        ServiceController<CallDetectService> service = Robolectric.buildService(CallDetectService.class).create();

        // Stored in the national form, the number matches its international and spaced spellings.
        ring("+44 12-34");
        ring("012 34");

        assertEquals(2, EndCallRecorder.ended);
        assertEquals(2, log.getAdapter().getCount());
        // The log row shows the stored spelling "01234", not either spelling the caller used.
        assertEquals("01234", text(log, 0, R.id.txtNumber));
        // The image text is the name's first letter: "Bob" gives "B".
        assertEquals("B", text(log, 0, R.id.txtImage));
        assertEquals("Bob", text(log, 1, R.id.txtName));

        // The newest record, the second attempt, is the first row; deleting it leaves the first.
        shadowOf(log).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, log.getAdapter().getCount());
        Cursor records = new CallLogStore(context).getRecords();
        records.moveToFirst();
        // The record left is the first attempt, so its attempt column reads 1 after the second
        // attempt's row is deleted.
        assertEquals(1, records.getInt(records.getColumnIndex("attempt")));
        service.destroy();
    }

    @Test
    public void callFromAnUnlistedNumberGoesThrough() {
        new ContactStore(context).addContact("Bob", "01234");
        ServiceController<CallDetectService> service = Robolectric.buildService(CallDetectService.class).create();

        // "012345" has one digit more than "01234", so a prefix alone must not count as a match.
        ring("012345");

        assertEquals(0, EndCallRecorder.ended);
        assertEquals(0, new CallLogStore(context).getRecords().getCount());
        service.destroy();
    }

    /** The device's contacts: one phone row for each number in numbers. */
    public static class Phones extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; a test must set numbers before
         * any query, or the loop below throws, and reads cursor afterwards.
         */
        static String[] numbers;
        static MatrixCursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // "data1" is the column name the contacts phone table uses for the number.
            cursor = new MatrixCursor(new String[]{"data1"});
            for (String number : numbers) cursor.addRow(new Object[]{number});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing; only query is used.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void internationalDoubleZeroNumbersMatchAndTheContactsCursorIsClosed() throws Exception {
        Phones.numbers = new String[]{"0044 1234"};
        // Cleared so that waitFor below only passes once a new query has run.
        Phones.cursor = null;
        // Registered under the contacts authority, so contacts queries through the resolver reach
        // Phones.
        Robolectric.buildContentProvider(Phones.class).create("com.android.contacts");
        // Runs AsyncTasks inline on the calling thread, so the service's contact load finishes
        // without a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ContactStore(context).addContact("Bob", "0044 1234");
        new ContactStore(context).addContact("Ann", "+44 5678");
        ServiceController<CallDetectService> service = Robolectric.buildService(CallDetectService.class).create();
        // waitFor polls until the service has queried the contacts, and then the cursor it was
        // handed must already be closed.
        waitFor(() -> Phones.cursor != null);
        assertTrue(Phones.cursor.isClosed());

        // A device contact's "00" form, and a caller's, drop the whole 2-digit country code.
        ring("+44 1234");
        ring("0044 5678");
        assertEquals(2, EndCallRecorder.ended);
        service.destroy();
    }

    @Test
    public void recycledRowShowsTheNewNumbersPhotoWhenTheOldTaskEndsLast() {
        ArrayList<Runnable> tasks = new ArrayList<Runnable>();
        // Tasks are only queued, never run on their own, so the test decides which one finishes
        // first.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        // The same name and number lists are passed for several constructor parameters; only rows
        // 0 (Ann, "0111") and 1 (Bob, "0222") are used.
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("Ann", "Bob"));
        ArrayList<String> numbers = new ArrayList<String>(Arrays.asList("0111", "0222"));
        ArrayList<Integer> colors = new ArrayList<Integer>(Arrays.asList(R.drawable.firstcolor, R.drawable.secondcolor));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        // The same recycling scenario runs against both log adapters.
        for (BaseAdapter adapter : new BaseAdapter[]{
                new CallLogListAdapter(host, names, numbers, names, names, colors, numbers),
                new CallLogArrayAdapter(host, names, numbers, names, colors, numbers)}) {
            tasks.clear();
            // Drawing Ann's row queues task 0.
            ImageView photo = (ImageView) adapter.getView(0, null, list).findViewById(R.id.head_img);
            // The parent of Ann's photo is her row, so reusing it for Bob queues task 1 on the
            // same ImageView.
            adapter.getView(1, (View) photo.getParent(), list);
            // Bob's task ends first, Ann's last.
            tasks.get(1).run();
            tasks.get(0).run();
            // Idling delivers both results to the main thread; the row must end with Bob's photo
            // even though Ann's task finished last.
            shadowOf(Looper.getMainLooper()).idle();
            ImageView bob = (ImageView) adapter.getView(1, null, list).findViewById(R.id.head_img);
            // assertSame compares the bitmaps by identity, not by content, against a freshly drawn
            // row for Bob.
            assertSame(((BitmapDrawable) bob.getDrawable()).getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
        }
    }
}
