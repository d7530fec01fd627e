/*
 * Drives the on-screen navigator end to end under Robolectric, with shadows that record status bar
 * expands and audio adjustments. openNavigator creates FloatService, taps its float bar and then
 * builds NavService from the intent that tap started, so every test begins with the key row
 * attached. Taps are a down and an up at one point, and the row is read back through the KeyItem
 * children of NavService's navigation view. The tests assert what each key does: global actions,
 * the home intent, volume changes, vibration, screen lock, the drawer and closing, plus the
 * long-press and drag rules.
 */
package com.sylalor.floattoucher;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static android.view.KeyEvent.KEYCODE_APP_SWITCH;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_HOME;
import static android.view.KeyEvent.KEYCODE_POWER;
import static android.view.KeyEvent.KEYCODE_VOLUME_DOWN;
import static android.view.KeyEvent.KEYCODE_VOLUME_UP;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.sylalor.floattoucher.FloatButtonTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.receiver.ScreenOffAdminReceiver;
import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.service.NavService;
import com.sylalor.floattoucher.ui.KeyItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The navigator keys shown by NavService and carried out by FloatService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemShadows.StatusBar.class, SystemShadows.Audio.class})
public class NavigatorTest {
    // Robolectric's application, which every shadowOf query and settings edit here goes through.
    private final Application app = RuntimeEnvironment.getApplication();
    // Set only by openNavigator; tearDown destroys it, so tests that never open the navigator
    // leave it null.
    private ServiceController<FloatService> floatController;
    // Built from the intent FloatService started, so NavService sees the extras that a real start
    // would carry.
    private ServiceController<NavService> navController;
    private FloatService floatService;
    private NavService nav;

    @Before
    public void setUp() throws Exception {
        // Resets the shared test state first, then turns accessibility on, because FloatService
        // carries out keys as an accessibility service.
        TestSupport.reset();
        TestSupport.accessibility(true);
        // Clears the expand counter and the recorded volume adjustments, so assertions such as
        // expands == 1 count only this test's presses.
        SystemShadows.clear();
    }

    @After
    public void tearDown() {
        // Null when a test failed before openNavigator ran.
        if (floatController != null)
            floatController.destroy();
    }

    // Returns a fresh editor on the default preferences; each caller must commit it for
    // FloatService or NavService to see the change.
    private SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private void position(int value) {
        // Stores the text of a string resource, for example R.string.fixed, under the position key
        // that the float bar reads.
        settings().putString(app.getString(R.string.float_button_position_key), app.getString(value)).commit();
    }

    /** The float button's tap runs its default action, the navigator, which the system then starts. */
    private void openNavigator() {
        // create() alone is enough here: the float bar exists once the service is created.
        floatController = Robolectric.buildService(FloatService.class).create();
        floatService = floatController.get();
        View arrow = floatService.floatBar.getChildAt(0);
        // Child 0 of the float bar is the view that takes the tap; down and up at the same point
        // (5, 5) make a tap, not a drag.
        touch(arrow, ACTION_DOWN, 5, 5);
        touch(arrow, ACTION_UP, 5, 5);
        // The tap's action runs only after the configured click delay, so the clock is advanced by
        // exactly that amount before the started service is read.
        TestSupport.idleFor(App.getSettings().getClickDelay());
        // Drops any activity the tap started, so a later getNextStartedActivity returns only what
        // a navigator key launched.
        shadowOf(app).clearNextStartedActivities();
        Intent intent = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1 stand in for the system's first start of NavService.
        navController = Robolectric.buildService(NavService.class, intent).create().startCommand(0, 1);
        nav = navController.get();
        // Lets the posted work that attaches the key row to the window run before any test looks
        // at it.
        TestSupport.idle();
    }

    private KeyItem key(int slot) {
        // A slot is the child index in the navigation row; the cast assumes every child is a
        // KeyItem.
        return (KeyItem) nav.navigation.getChildAt(slot);
    }

    private void tap(int slot) {
        touch(key(slot), ACTION_DOWN, 5, 5);
        touch(key(slot), ACTION_UP, 5, 5);
        // Idles so that the key's posted action and any feedback have run before the caller
        // asserts.
        TestSupport.idle();
    }

    private int[] keyCodes() {
        // Sized from the current child count, so after a row swap the array holds the new set.
        int[] codes = new int[nav.navigation.getChildCount()];
        for (int i = 0; i < codes.length; i++)
            codes[i] = key(i).keyCode;
        return codes;
    }

    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Null once the started-service queue is empty, which lets callers assert that a press
        // started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theKeysShowInsteadOfTheFloatButtonUntilClosed() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        openNavigator();
        assertEquals(View.GONE, floatService.floatBar.getVisibility());
        assertTrue(nav.navigation.isAttachedToWindow());
        // The navigator's notification is looked up under id 1001 and must carry the app name as
        // its title.
        Notification shown = shadowOf(notifications).getNotification(1001);
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The first row, left to right; slot 0 is the close key and slot 4 swaps the row.
        assertArrayEquals(new int[]{-1995, KEYCODE_HOME, -1994, KEYCODE_APP_SWITCH, -1996, KEYCODE_BACK}, keyCodes());

        // Slot 5 holds KEYCODE_BACK, which FloatService carries out as a global back action.
        tap(5);
        assertEquals(List.of(GLOBAL_ACTION_BACK), shadowOf(floatService).getGlobalActionsPerformed());
        tap(4);
        // After slot 4 is tapped, the row holds the volume keys at slots 1 and 2 and power at slot
        // 5.
        assertArrayEquals(new int[]{-1995, KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN, -1997, -1996, KEYCODE_POWER}, keyCodes());

        tap(0);
        // Tapping slot 0 only asks the service to stop itself; the test destroys it by hand so the
        // teardown effects can be checked.
        assertTrue(shadowOf(nav).isStoppedBySelf());
        navController.destroy();
        TestSupport.idle();
        // Destroying NavService detaches the row, cancels notification 1001 and shows the float
        // bar again.
        assertFalse(nav.navigation.isAttachedToWindow());
        assertNull(shadowOf(notifications).getNotification(1001));
        assertEquals(View.VISIBLE, floatService.floatBar.getVisibility());
    }

    @Test
    public void eachKeyIsCarriedOutByFloatServiceWithFeedbackWhenSet() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        openNavigator();
        // Slot 1, KEYCODE_HOME, launches an ACTION_MAIN intent with CATEGORY_HOME.
        tap(1);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Slot 2 makes the status bar shadow count exactly one expand.
        tap(2);
        assertEquals(1, SystemShadows.StatusBar.expands);
        // Slot 3, KEYCODE_APP_SWITCH, becomes a global recents action.
        tap(3);
        assertEquals(List.of(GLOBAL_ACTION_RECENTS), shadowOf(floatService).getGlobalActionsPerformed());
        // No vibration while the vibrate setting is off.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // These settings are committed with NavService already running, so the next press must
        // read them without a restart.
        settings().putBoolean(app.getString(R.string.nav_key_press_vibrate), true)
                .putInt(app.getString(R.string.nav_key_vibrate_duration), 77).commit();
        // The swap key now vibrates for the stored 77 ms.
        tap(4);
        assertEquals(77, shadowOf(vibrator).getMilliseconds());
        // In the swapped row slot 1 raises the volume and slot 2 lowers it, in that order.
        tap(1);
        tap(2);
        assertEquals(List.of(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER), SystemShadows.Audio.adjustments);
    }

    @Test
    public void powerLocksTheScreenOnlyForAnActiveDeviceAdmin() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        openNavigator();
        // Swaps the row so that slot 5 is the power key.
        tap(4);
        tap(5);
        // With no active device admin, power only shows a toast: the screen stays unlocked and
        // NavService keeps running.
        assertEquals(app.getString(R.string.device_admin_not_enabled), ShadowToast.getTextOfLatestToast());
        assertFalse(keyguard.isKeyguardLocked());
        assertNull(shadowOf(app).getNextStoppedService());

        // Makes ScreenOffAdminReceiver the active admin, which is what power needs to lock the
        // screen.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        tap(5);
        // Locking the screen also stops NavService through stopService.
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(NavService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aHeldKeyActsAfter600msAndItsReleaseIsSuppressedOnce() throws Exception {
        openNavigator();
        // A held key is a down with no up; its action fires on a timer and not on release.
        touch(key(4), ACTION_DOWN, 5, 5);
        TestSupport.idleFor(599);
        // At 599 ms nothing has happened yet; one more millisecond makes it exactly 600 and fires
        // the hold action.
        assertEquals(0, SystemShadows.StatusBar.expands);
        TestSupport.idleFor(1);
        assertEquals(1, SystemShadows.StatusBar.expands);
        touch(key(4), ACTION_UP, 5, 5);
        // The release that ends a hold is swallowed, so the row does not swap and slot 1 still
        // holds HOME.
        assertEquals(KEYCODE_HOME, key(1).keyCode);
        tap(4);
        TestSupport.idleFor(600);
        // Only that one release is swallowed: the next tap swaps the row, and the expand count
        // stays at 1.
        assertEquals(KEYCODE_VOLUME_UP, key(1).keyCode);
        assertEquals(1, SystemShadows.StatusBar.expands);

        // Held drawer key: the cache is cleared and the drawer stays shut; a tap opens it.
        File cached = new File(app.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        // In the swapped row slot 3 is the drawer key; holding it for 600 ms deletes the cache
        // file.
        touch(key(3), ACTION_DOWN, 5, 5);
        TestSupport.idleFor(600);
        assertFalse(cached.exists());
        touch(key(3), ACTION_UP, 5, 5);
        // Its release starts no service, so the drawer stays shut.
        assertNull(nextStartedService());
        assertTrue(cached.createNewFile());
        tap(3);
        TestSupport.idleFor(600);
        assertTrue(cached.exists());
        // A plain tap opens DrawerLayoutService and leaves the cache alone.
        assertEquals(DrawerLayoutService.class.getName(), nextStartedService());
    }

    @Test
    public void aDraggedReleaseOfCloseClosesOnlyInFixedMode() {
        // In normal mode a 40 px move between down and up makes the release a drag, and a dragged
        // release of the close key does not stop the service.
        position(R.string.normal);
        openNavigator();
        touch(key(0), ACTION_DOWN, 0, 0);
        touch(key(0), ACTION_MOVE, 40, 0);
        touch(key(0), ACTION_UP, 40, 0);
        assertFalse(shadowOf(nav).isStoppedBySelf());

        // A fixed bar keeps its last drag anchor, so this release still counts as dragged.
        position(R.string.fixed);
        tap(0);
        assertTrue(shadowOf(nav).isStoppedBySelf());
    }
}
