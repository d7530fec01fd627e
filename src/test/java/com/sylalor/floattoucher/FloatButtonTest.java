/*
 * Drives FloatService under Robolectric with status bar and audio shadows. Each test stores
 * settings, creates the service, then feeds touch events to the bar's first child. It checks
 * window params, stored preferences, started services and activities, and the global actions the
 * service performed. start must come after the settings are written, because setUp resets the
 * stores first; tearDown destroys the service so the next test builds a new one.
 */
package com.sylalor.floattoucher;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.service.NavService;
import com.sylalor.floattoucher.ui.FloatBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AppRepository;
import unnamed.Preferences;

/** The float button, its drag and release modes, its taps and FloatService's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemShadows.StatusBar.class, SystemShadows.Audio.class})
public class FloatButtonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<FloatService> controller;
    private FloatService service;
    private FloatBar bar;
    private View arrow;

    @Before
    public void setUp() throws Exception {
        // The stores are reset before accessibility is reported as on and the system shadows are
        // cleared.
        TestSupport.reset();
        TestSupport.accessibility(true);
        SystemShadows.clear();
    }

    @After
    public void tearDown() {
        // A test that fails before start leaves controller null.
        if (controller != null)
            controller.destroy();
    }

    /** The system creates the accessibility service once it is switched on. */
    private void start() {
        controller = Robolectric.buildService(FloatService.class).create();
        service = controller.get();
        bar = service.floatBar;
        // The first child is the arrow view, which takes the touches and carries the size and
        // colours.
        arrow = bar.getChildAt(0);
        TestSupport.idle();
        // Drops the activities started while the service came up, so getNextStartedActivity later
        // sees only those a test caused.
        shadowOf(app).clearNextStartedActivities();
    }

    private SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private String text(int id) {
        return app.getString(id);
    }

    static void touch(View view, int action, float rawX, float rawY) {
        // obtain uses the given x and y both as the event's coordinates and as its raw ones, so
        // the service sees the same values whichever it reads.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap() {
        touch(arrow, ACTION_DOWN, 5, 5);
        touch(arrow, ACTION_UP, 5, 5);
        TestSupport.idle();
    }

    /** Drags the button from where it is by the finger's travel to (x, y) and lets go there. */
    private void dragTo(int x, int y) {
        // The finger goes down at 0,0 and moves by the offset from the current place; e.g. going
        // from 100,200 to 150,250 moves it by 50,50.
        int dx = x - bar.layoutParams.x, dy = y - bar.layoutParams.y;
        touch(arrow, ACTION_DOWN, 0, 0);
        touch(arrow, ACTION_MOVE, dx, dy);
        touch(arrow, ACTION_UP, dx, dy);
    }

    private String nextStartedService() {
        // Each call removes one entry from Robolectric's queue, so calls check the started
        // services in order.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private List<Integer> globalActions() {
        // Robolectric's record of the service's performGlobalAction calls, oldest first.
        return shadowOf(service).getGlobalActionsPerformed();
    }

    @Test
    public void showsWithItsStoredPlaceAndLookAndFollowsTheFinger() {
        Preferences.setFloatButtonX(100);
        Preferences.setFloatButtonY(200);
        Preferences.setPositionFlag(0);
        // Using width 20 and height 50 makes the swap to 50 x 20 visible once the bar moves to a
        // side.
        settings().putInt(text(R.string.float_button_key_background_color), 0xFF336699)
                .putInt(text(R.string.float_button_key_transparency), 100)
                .putInt(text(R.string.float_button_key_icon_color), 0xFF00FF00)
                .putInt(text(R.string.float_button_key_width), 20)
                .putInt(text(R.string.float_button_key_height), 50).commit();
        start();

        assertTrue(bar.isAttachedToWindow());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.layoutParams.x);
        assertEquals(200, bar.layoutParams.y);
        // Flag 0 (top edge): the arrow is width x height; the sides turn it to height x width.
        assertEquals(20, arrow.getLayoutParams().width);
        assertEquals(50, arrow.getLayoutParams().height);
        ColorDrawable background = (ColorDrawable) arrow.getBackground();
        assertEquals(0x63336699, background.getColor()); // transparency 100 of 255 scales 0xFF to 0x63
        assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY),
                ((ImageView) arrow).getColorFilter());

        // Keep edge (the default): the bar follows the finger and on release goes to the nearest side.
        touch(arrow, ACTION_DOWN, 10, 10);
        touch(arrow, ACTION_MOVE, 110, 60);
        // The finger moved by 100,50 from 10,10, so the bar went from 100,200 to 200,250.
        assertEquals(200, bar.layoutParams.x);
        assertEquals(250, bar.layoutParams.y);
        touch(arrow, ACTION_UP, 110, 60);
        // Release moved the bar to the right side: x becomes the screen width, y stays 250, and
        // the arrow becomes 50 wide.
        assertEquals(AppRepository.getScreenSize(app).x, bar.layoutParams.x);
        assertEquals(250, bar.layoutParams.y);
        assertEquals(50, arrow.getLayoutParams().width);

        // The screen turns wider: the button goes to the new right side.
        RuntimeEnvironment.setQualifiers("+land");
        // The test sends the configuration broadcast itself, then checks that x matches the
        // landscape width.
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        TestSupport.idle();
        assertEquals(AppRepository.getScreenSize(app).x, bar.layoutParams.x);
    }

    @Test
    public void aTapRunsTheClickActionAndADoubleTapTheDoubleClickAction() throws Exception {
        settings().putString(text(R.string.float_button_key_click_float_bt_function), text(R.string.back_trigger))
                .putString(text(R.string.float_button_key_double_click_float_bt_function), text(R.string.show_recent_apps))
                .putInt(text(R.string.click_time_delay_key), 400).commit();
        start();

        tap();
        // With a 400 ms delay, a single tap waits in case a second one follows: nothing has run at
        // 399 ms, and back runs at 400 ms.
        TestSupport.idleFor(399);
        assertTrue(globalActions().isEmpty());
        TestSupport.idleFor(1);
        assertEquals(List.of(GLOBAL_ACTION_BACK), globalActions());

        // The tap's time is the wall clock's: the next tap comes after the delay.
        Thread.sleep(450);
        // Idling the looper does not move the wall clock, so only the real sleep above puts this
        // tap outside the first tap's 400 ms window.
        tap();
        tap();
        TestSupport.idleFor(400);
        // Two taps within the delay give one recents action and no extra back.
        assertEquals(List.of(GLOBAL_ACTION_BACK, GLOBAL_ACTION_RECENTS), globalActions());
    }

    @Test
    public void releaseLeavesAFixedButtonKeepsTheDropOrSnapsToTheNearestEdge() {
        settings().putString(text(R.string.float_button_key_double_click_float_bt_function), text(R.string.none))
                .putString(text(R.string.float_button_position_key), text(R.string.fixed)).commit();
        Preferences.setFloatButtonX(100);
        Preferences.setFloatButtonY(200);
        start();
        dragTo(150, 250);
        // Fixed mode ignores the drag, so the bar stays at its stored place.
        assertEquals(100, bar.layoutParams.x);
        assertEquals(200, bar.layoutParams.y);

        settings().putString(text(R.string.float_button_position_key), text(R.string.normal)).commit();
        dragTo(150, 250);
        assertEquals(150, bar.layoutParams.x);
        assertEquals(250, bar.layoutParams.y);
        // Normal mode keeps the drop point and stores it in the preferences.
        assertEquals(150, Preferences.getFloatButtonX());

        settings().putString(text(R.string.float_button_position_key), text(R.string.keep_edge)).commit();
        Point size = AppRepository.getScreenSize(app);
        // These checks show the edge numbers: 0 top, 1 right, 2 bottom, 3 left. The snapped
        // coordinate goes to 0 or to the screen size, and the other one stays.
        assertSnap(size.x / 2, size.y - 10, size.x / 2, size.y, 2);
        assertSnap(size.x / 2, 10, size.x / 2, 0, 0);
        assertSnap(100, 200, 0, 200, 3);
        assertSnap(size.x - 100, 200, size.x, 200, 1);
        // Corners, within 50 px of a side, go to that side.
        assertSnap(20, size.y - 10, 0, size.y - 10, 3);
        // Both corner drops are nearer the top or bottom than the side, yet they go to the side
        // and keep their y: 10 px from the top and 20 from the right gives edge 1.
        assertSnap(size.x - 20, 10, size.x, 10, 1);
    }

    private void assertSnap(int x, int y, int snappedX, int snappedY, int edge) {
        dragTo(x, y);
        assertEquals(snappedX, bar.layoutParams.x);
        assertEquals(snappedY, bar.layoutParams.y);
        assertEquals(edge, Preferences.getPositionFlag());
        // Even edges (top and bottom) lay the bar out horizontally, and odd edges (the sides) lay
        // it out vertically.
        assertEquals(edge % 2 == 0 ? HORIZONTAL : VERTICAL, bar.getOrientation());
    }

    @Test
    public void triggersMatchTheirActionsAndUnknownOnesOpenTheNavigator() {
        settings().putString(text(R.string.float_button_key_double_click_float_bt_function), text(R.string.none)).commit();
        start();
        // Without a double-click action the tap acts at once; open_navigator is no other trigger.
        tap();
        // Starting NavService is also what an unmatched trigger does, as the last check shows.
        assertEquals(NavService.class.getName(), nextStartedService());

        service.handleTrigger(text(R.string.open_float_drawer));
        assertEquals(DrawerLayoutService.class.getName(), nextStartedService());
        // The home trigger is found inside a longer string, so words around it still lead home.
        service.handleTrigger("go " + text(R.string.home_trigger) + " now");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        service.handleTrigger(text(R.string.open_notif_bar));
        // The status bar shadow counts its expand calls.
        assertEquals(1, SystemShadows.StatusBar.expands);
        // A trailing space stops the back trigger from matching, so no global action runs and the
        // trigger falls to the navigator like any unknown one.
        service.handleTrigger(text(R.string.back_trigger) + " ");
        assertTrue(globalActions().isEmpty());
        assertEquals(NavService.class.getName(), nextStartedService());
    }

    private void sendOperation(Intent intent) {
        // Operations arrive through the local broadcast manager with this action, not as a system
        // broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                intent.setAction("com.sylalor.floattoucher.floatservice.action_operation"));
        TestSupport.idle();
    }

    @Test
    public void operationsShowOrHideTheButtonAndRunKeyCodes() {
        String type = "com.sylalor.floattoucher.floatservice.ACTION_TYPE";
        String enable = "com.sylalor.floattoucher.floatservice.ENABLE_FLOAT_DRAWER";
        String keyCode = "com.sylalor.floattoucher.floatservice.EXTRA_KEYCODE_ACTION";
        start();
        // Type 1 with enable set to false hides the bar.
        sendOperation(new Intent().putExtra(type, 1).putExtra(enable, false));
        assertEquals(View.GONE, bar.getVisibility());
        // Without the enable extra the button shows again, so a missing flag is read as true.
        sendOperation(new Intent().putExtra(type, 1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Type 2 performs back.
        sendOperation(new Intent().putExtra(type, 2));
        assertEquals(List.of(GLOBAL_ACTION_BACK), globalActions());

        // Other types and a missing type are ignored.
        sendOperation(new Intent().putExtra(type, 3).putExtra(keyCode, 4).putExtra(enable, false));
        sendOperation(new Intent().putExtra(keyCode, 4).putExtra(enable, false));
        // Still only the one back, and the bar stays visible although both ignored intents set
        // enable to false.
        assertEquals(List.of(GLOBAL_ACTION_BACK), globalActions());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
