/*
 * Robolectric tests of the photo vault. They cover locking photos from RecentFragment, unlocking
 * and deleting them in HomeFragment, adding through ImageGalleryActivity, and FragmentFactory's
 * private-images tab. TestMediaStore supplies photos aged by a given offset, grid tile counts and
 * the media store's date_added, which the tests expect to be -1 once a photo is hidden. Several
 * tests pin down that background tasks change a grid's list only when the main thread runs their
 * end, and that a task outliving its screen does not crash. A tab's thread pool must also end with
 * its screen.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.factory.FragmentFactory;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.ImageGalleryActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.c.MediaFileUtils;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment.HomeFragment;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.fragment.RecentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.count;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.dateAdded;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.images;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.putPhoto;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.tapTile;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    /**
     * 3,600,000 ms. Photos aged one HOUR count as recent, while those aged 30 × 24 hours do not.
     */
    private static final long HOUR = 3600 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.install();
    }

    /**
     * Returns the first fragment of the given type. If there is none, it throws an AssertionError
     * naming the type, so a missing tab fails the test at once.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits until the progress dialog of the task last started is gone. */
    private static void taskDone() throws Exception {
        // This assumes the latest dialog is the task's progress dialog; with no dialog at all, the
        // lambda throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits out a task that finishes while its screen is gone, then lets its end run. */
    private static void taskEnded(Callable<Boolean> workDone) throws Exception {
        waitFor(workDone);
        // The file can be gone before the task posts its end. The pause gives it time to post, and
        // the wait after it runs what was posted.
        Thread.sleep(200);
        waitFor(() -> true);
    }

    private static Intent picked(String action, String path) {
        // Builds the same shape of result that the viewer returns: an "action" extra and the path
        // in "data".
        return new Intent().putExtra("action", action).putExtra("data", path);
    }

    /** Shows FragmentFactory's private-images tab in host, a new one when fresh. */
    private static Fragment privateTab(FragmentActivity host, boolean fresh) throws Exception {
        // Clearing FragmentFactory's static cache makes getFragment(1) build a new tab. When fresh
        // is false, the cached tab is reused, which lets a test show the same instance in a second
        // host.
        if (fresh) {
            Field cache = FragmentFactory.class.getDeclaredField("fragments");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
        Fragment tab = FragmentFactory.getFragment(1);
        // commitNow adds the tab synchronously, so its view exists when the caller reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Live threads of fixed pools such as the vault screens' own. */
    private static int poolThreads() {
        // The "pool-" prefix is how Executors' default thread factory names its threads. Every
        // such thread in the JVM is counted, so callers compare against a count taken earlier.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("pool-")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void lockingHidesAPhotoAndUnlockingRestoresItWithItsDate() throws Exception {
        final String photo = putPhoto(app, "a.jpg", HOUR);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        final View home = page(vault, HomeFragment.class).getView();
        final View recent = page(vault, RecentFragment.class).getView();
        // The one-hour-old photo must appear in the recent grid before it is selected and locked.
        waitFor(() -> count(recent) == 1);

        recent.findViewById(R.id.select_all).performClick();
        recent.findViewById(R.id.lock).performClick();
        waitFor(() -> count(home) == 1 && count(recent) == 0);
        // Locking moves the photo out of its file and out of the media store, and it then shows in
        // the home grid.
        assertFalse(new File(photo).exists());
        assertEquals(-1, dateAdded(app, photo));

        home.findViewById(R.id.select_all).performClick();
        home.findViewById(R.id.unlock).performClick();
        confirm();
        waitFor(() -> count(home) == 0 && count(recent) == 1);
        assertTrue(new File(photo).exists());
        // Unlocking restores the file and sets its date added to the current time, allowing 5
        // seconds of slack.
        assertEquals(System.currentTimeMillis() / 1000, dateAdded(app, photo), 5);
    }

    @Test
    public void recentPhotosAreThoseOfTheLastWeekOnly() throws Exception {
        String fresh = putPhoto(app, "fresh.jpg", HOUR);
        putPhoto(app, "old.jpg", 30 * 24 * HOUR);
        // Only the one-hour-old photo is returned; the 30-day-old one lies outside the recent
        // window.
        assertEquals(Collections.singletonList(fresh), MediaFileUtils.findRecentImagePaths(app));
    }

    @Test
    public void pickingFromTheGalleryAddsToTheVault() throws Exception {
        String photo = putPhoto(app, "b.jpg", 30 * 24 * HOUR);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        final View home = page(vault, HomeFragment.class).getView();
        home.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(vault).getNextStartedActivityForResult();
        assertEquals(ImageGalleryActivity.class.getName(), request.intent.getComponent().getClassName());

        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, request.intent).setup().get();
        View page = gallery.getSupportFragmentManager().getFragments().get(0).getView();
        tapTile(page, 0);
        page.findViewById(R.id.lock).performClick();
        // Locking the first tile from the gallery must finish it with RESULT_OK. Its result intent
        // is then handed to the vault as if it had come back.
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        shadowOf(vault).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor(() -> count(home) == 1);
        assertFalse(new File(photo).exists());
        assertEquals(-1, dateAdded(app, photo));
    }

    @Test
    public void privateImagesTabUnlocksAPhotoOpenedFromItsGrid() throws Exception {
        String photo = putPhoto(app, "c.jpg", HOUR);
        // The photo is hidden before the tab exists, so the tab's first load must find it.
        MediaFileUtils.hideFiles(app, Collections.singletonList(photo));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = privateTab(host, true);
        final View grid = tab.getView();
        waitFor(() -> count(grid) == 1);

        tapTile(grid, 0);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, request.intent).setup().get();
        viewer.findViewById(R.id.unlock).performClick();
        Intent answer = shadowOf(viewer).getResultIntent();
        // The viewer opened from the grid answers with action "unlock". Passed back to the host,
        // that answer restores the file and empties the grid.
        assertEquals("unlock", answer.getStringExtra("action"));

        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, answer);
        waitFor(() -> new File(photo).exists() && count(grid) == 0);
        assertEquals(System.currentTimeMillis() / 1000, dateAdded(app, photo), 5);
    }

    @Test
    public void thePrivateImagesTabKeepsItsGridOnTheMainThreadAndItsThreadsWithItsScreen() throws Exception {
        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "c.jpg", HOUR)));
        // The baseline is taken before the tab starts its pool, so the later wait can tell when
        // that pool has ended.
        final int before = poolThreads();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment tab = privateTab(host.get(), true);
        final View grid = tab.getView();
        waitFor(() -> count(grid) == 1);
        // A returned path that is no longer in the grid deletes nothing and leaves the grid.
        tab.onActivityResult(111, Activity.RESULT_OK, picked("delete", "gone.jpg"));
        taskDone();
        assertEquals(1, count(grid));

        // A reload's list reaches the adapter only once the main thread runs its end.
        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "c2.jpg", HOUR)));
        tab.onActivityResult(111, Activity.RESULT_OK, null);
        Thread.sleep(300);
        assertEquals(1, images(grid).size());
        waitFor(() -> count(grid) == 2);
        // Closing the screen ends the tab's pool; shown again, the same tab works with a new one.
        host.pause().stop().destroy();
        waitFor(() -> poolThreads() <= before);
        // fresh is false here, so the destroyed screen's tab instance is shown in a new host and
        // must load both hidden photos again.
        final View again = privateTab(Robolectric.buildActivity(FragmentActivity.class).setup().get(), false).getView();
        waitFor(() -> count(again) == 2);
    }

    @Test
    public void theVaultGridsChangeOnlyOnTheMainThread() throws Exception {
        putPhoto(app, "e.jpg", HOUR);
        // e.jpg stays visible and recent, while f.jpg is old and hidden, so each grid starts with
        // one tile.
        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "f.jpg", 30 * 24 * HOUR)));
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        HomeFragment homeFragment = page(vault, HomeFragment.class);
        final View home = homeFragment.getView();
        final View recent = page(vault, RecentFragment.class).getView();
        waitFor(() -> count(home) == 1 && count(recent) == 1);
        // Each task's list reaches the adapter only once the main thread runs its end.
        recent.findViewById(R.id.select_all).performClick();
        recent.findViewById(R.id.lock).performClick();
        Thread.sleep(300);
        assertEquals(1, images(recent).size());
        waitFor(() -> count(home) == 2 && count(recent) == 0);

        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "g.jpg", 30 * 24 * HOUR)));
        // g.jpg is hidden after the first load. The reload must keep two images until the main
        // thread applies the new list of three.
        homeFragment.reloadImages();
        Thread.sleep(300);
        assertEquals(2, images(home).size());
        waitFor(() -> count(home) == 3);

        // Deleting the first locked path must leave the list at three until the main thread
        // applies the result, and then drop it to two.
        homeFragment.onActivityResult(111, Activity.RESULT_OK, picked("delete", images(home).get(0)));
        Thread.sleep(300);
        assertEquals(3, images(home).size());
        waitFor(() -> count(home) == 2);
    }

    @Test
    public void aDeleteThatEndsAfterItsScreenIsGoneDoesNotCrash() throws Exception {
        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "h.jpg", HOUR)));
        ActivityController<PhotoVaultActivity> vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup();
        HomeFragment home = page(vault.get(), HomeFragment.class);
        waitFor(() -> count(home.getView()) == 1);
        final String locked = images(home.getView()).get(0);
        // The screen is destroyed right after the delete starts. The test passes if the task
        // removes the file and its end runs without throwing.
        home.onActivityResult(111, Activity.RESULT_OK, picked("delete", locked));
        vault.destroy();
        taskEnded(() -> !new File(locked).exists());

        MediaFileUtils.hideFiles(app, Collections.singletonList(putPhoto(app, "i.jpg", HOUR)));
        // The path is taken from the hidden list so that the private tab deletes a file it
        // actually shows.
        final String hidden = MediaFileUtils.listHiddenFiles(app).get(0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment tab = privateTab(host.get(), true);
        waitFor(() -> count(tab.getView()) == 1);
        tab.onActivityResult(111, Activity.RESULT_OK, picked("delete", hidden));
        host.destroy();
        taskEnded(() -> !new File(hidden).exists());
    }

    @Test
    public void unlockingAPhotoWhoseFolderIsGoneKeepsItLocked() throws Exception {
        String photo = putPhoto(app, "trip/j.jpg", HOUR);
        MediaFileUtils.hideFiles(app, Collections.singletonList(photo));
        // Deleting the folder succeeds only if it is empty, which shows that hiding moved j.jpg
        // out of it.
        assertTrue(new File(photo).getParentFile().delete());
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        final View home = page(vault, HomeFragment.class).getView();
        waitFor(() -> count(home) == 1);

        home.findViewById(R.id.select_all).performClick();
        home.findViewById(R.id.unlock).performClick();
        confirm();
        taskDone();
        // The unlock must fail with no folder to return to. The photo keeps its tile and hidden
        // file, and gets no media entry.
        assertEquals(1, count(home));
        assertEquals(1, MediaFileUtils.listHiddenFiles(app).size());
        assertEquals(-1, dateAdded(app, photo));
    }

    @Test
    public void deletingRemovesALockedPhotoForGood() throws Exception {
        String photo = putPhoto(app, "d.jpg", HOUR);
        List<String> hidden = MediaFileUtils.hideFiles(app, Collections.singletonList(photo));
        // hideFiles returns the hidden paths, here exactly one. Deleting from the vault must then
        // remove both the hidden copy and the original path.
        assertEquals(1, hidden.size());
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        final View home = page(vault, HomeFragment.class).getView();
        waitFor(() -> count(home) == 1);

        home.findViewById(R.id.select_all).performClick();
        home.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> count(home) == 0);
        assertTrue(MediaFileUtils.listHiddenFiles(app).isEmpty());
        assertFalse(new File(photo).exists());
    }

    @Test
    public void anEmptyVaultShowsNothingAndAsksNothing() throws Exception {
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        View home = page(vault, HomeFragment.class).getView();
        TestMediaStore.waitFor(() -> true);
        assertEquals(0, count(home));
        home.findViewById(R.id.select_all).performClick();
        home.findViewById(R.id.delete).performClick();
        home.findViewById(R.id.unlock).performClick();
        // With nothing in the grid, select all, delete and unlock must not raise a confirmation,
        // so the latest dialog, if any, is not an AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
