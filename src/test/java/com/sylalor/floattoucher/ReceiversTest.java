/*
 * Sends boot, shutdown and device-admin broadcasts to the app and checks what each receiver does.
 * A boot starts FloatService only when the stored service-enabled flag is set. A shutdown marks
 * the next FloatService start as a restart, and that start clears the mark. The admin receiver
 * reports enabling and disabling with a toast.
 */
package com.sylalor.floattoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.receiver.ScreenOffAdminReceiver;
import com.sylalor.floattoucher.service.FloatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import unnamed.Preferences;

/** Boot, shutdown and device admin broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Robolectric's application; broadcasts are sent on it and started services and activities are
     * read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds whichever FloatService a test ran, so tearDown can destroy it.
     */
    private ServiceController<FloatService> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Accessibility is on in every test here, so the broadcasts alone decide what starts.
        TestSupport.accessibility(true);
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.destroy();
    }

    private void broadcast(Intent intent) {
        // Receivers run on the main looper, so the send is followed by an idle before anything is
        // asserted.
        app.sendBroadcast(intent);
        TestSupport.idle();
    }

    @Test
    public void bootStartsTheFloatServiceOnlyWhenItWasLeftOn() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the service-enabled flag at its reset value, a boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // Sets the flag that records that the service was left on.
        Preferences.setServiceEnabled(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatService.class.getName(), start.getComponent().getClassName());
        // Runs the very intent the boot receiver started, as the system would.
        controller = Robolectric.buildService(FloatService.class, start).create().startCommand(0, 1);
        TestSupport.idle();
        // Once started this way, the float bar is visible.
        assertEquals(View.VISIBLE, controller.get().floatBar.getVisibility());
    }

    @Test
    public void shutdownMarksOnlyTheNextStartAsARestart() {
        // The shutdown broadcast leaves a mark that the next FloatService start reads.
        broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // A restart does not open the main screen, and its start command clears the mark.
        controller = Robolectric.buildService(FloatService.class).create().startCommand(0, 1);
        TestSupport.idle();
        // No activity was started, so MainActivity stayed closed for this start.
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();

        // Only created, with no start command: because the first start cleared the mark, this
        // creation opens MainActivity as a normal start does.
        controller = Robolectric.buildService(FloatService.class).create();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceAdminToastsWhenEnabledOrDisabled() {
        ComponentName admin = new ComponentName(app, ScreenOffAdminReceiver.class);
        // The explicit component sends the action to ScreenOffAdminReceiver alone.
        broadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        // Enabling and disabling each show their own status string as the latest toast.
        assertEquals(app.getString(R.string.admin_receiver_status_enabled), ShadowToast.getTextOfLatestToast());
        broadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        assertEquals(app.getString(R.string.admin_receiver_status_disabled), ShadowToast.getTextOfLatestToast());
    }
}
