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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.count;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.dateAdded;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.putPhoto;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.tapTile;
import static com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.TestMediaStore.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    private static final long HOUR = 3600 * 1000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMediaStore.install();
    }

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

    @Test
    public void lockingHidesAPhotoAndUnlockingRestoresItWithItsDate() throws Exception {
        final String photo = putPhoto(app, "a.jpg", HOUR);
        PhotoVaultActivity vault = Robolectric.buildActivity(PhotoVaultActivity.class).setup().get();
        final View home = page(vault, HomeFragment.class).getView();
        final View recent = page(vault, RecentFragment.class).getView();
        waitFor(() -> count(recent) == 1);

        recent.findViewById(R.id.select_all).performClick();
        recent.findViewById(R.id.lock).performClick();
        waitFor(() -> count(home) == 1 && count(recent) == 0);
        assertFalse(new File(photo).exists());
        assertEquals(-1, dateAdded(app, photo));

        home.findViewById(R.id.select_all).performClick();
        home.findViewById(R.id.unlock).performClick();
        confirm();
        waitFor(() -> count(home) == 0 && count(recent) == 1);
        assertTrue(new File(photo).exists());
        assertEquals(System.currentTimeMillis() / 1000, dateAdded(app, photo), 5);
    }

    @Test
    public void recentPhotosAreThoseOfTheLastWeekOnly() throws Exception {
        String fresh = putPhoto(app, "fresh.jpg", HOUR);
        putPhoto(app, "old.jpg", 30 * 24 * HOUR);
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
        MediaFileUtils.hideFiles(app, Collections.singletonList(photo));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Field cache = FragmentFactory.class.getDeclaredField("fragments");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Fragment tab = FragmentFactory.getFragment(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final View grid = tab.getView();
        waitFor(() -> count(grid) == 1);

        tapTile(grid, 0);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, request.intent).setup().get();
        viewer.findViewById(R.id.unlock).performClick();
        Intent answer = shadowOf(viewer).getResultIntent();
        assertEquals("unlock", answer.getStringExtra("action"));

        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, answer);
        waitFor(() -> new File(photo).exists() && count(grid) == 0);
        assertEquals(System.currentTimeMillis() / 1000, dateAdded(app, photo), 5);
    }

    @Test
    public void deletingRemovesALockedPhotoForGood() throws Exception {
        String photo = putPhoto(app, "d.jpg", HOUR);
        List<String> hidden = MediaFileUtils.hideFiles(app, Collections.singletonList(photo));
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
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
