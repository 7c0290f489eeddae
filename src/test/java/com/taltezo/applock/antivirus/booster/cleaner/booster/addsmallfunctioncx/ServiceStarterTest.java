/*
 * Checks which background services start, in the asserted order, when the home screen is set up
 * and when ServiceStarter.startAll runs directly. Setting a number password makes the lock set up
 * and on, which adds DetectorService. Turning the service setting off removes it again.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.taltezo.applock.antivirus.booster.cleaner.booster.MainActivity;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.helper.AppLockSettings;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.service.DetectorService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.batterysaver.service.BatteryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.call.blacker.service.CallDetectService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.GalleryService;
import com.taltezo.applock.antivirus.booster.cleaner.booster.stats.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background services start with the home screen; the lock detector only once the lock is set up and on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartStartsTheServicesAndTheDetectorWhenTheLockIsOn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the home screen alone starts these three services, because the lock is not
        // yet set up.
        assertStarted(GalleryService.class, CallDetectService.class, BatteryService.class);

        AppLockSettings settings = AppLockSettings.getInstance(app);
        settings.setNumberPassword("1234");
        ServiceStarter.startAll(app);
        assertStarted(DetectorService.class, GalleryService.class, CallDetectService.class, BatteryService.class);

        settings.setServiceEnabled(false);
        ServiceStarter.startAll(app);
        assertStarted(GalleryService.class, CallDetectService.class, BatteryService.class);
    }

    /**
     * Takes the starts in the order given and then requires none to be left, so an extra or
     * repeated start fails the check.
     */
    private void assertStarted(Class<?>... services) {
        for (Class<?> service : services) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        assertNull(shadowOf(app).getNextStartedService());
    }
}
