/*
 * Drives each settings screen as a user would and checks what it stores and which services it
 * starts or stops. Tests open MainActivity with a launcher intent and reach the sub-screens by
 * clicking their entries and building the activity from the intent that click started. Shared
 * helpers find preferences and dialogs, press dialog buttons, pick list values, move sliders and
 * drain Robolectric's queues of started and stopped services. Robolectric's recorded queues and
 * the app's Preferences are the state the tests read back, and SettingsRulesTest reuses several of
 * the helpers.
 */
package com.sylalor.floattoucher;

import static com.sylalor.floattoucher.TestSupport.accessibility;
import static com.sylalor.floattoucher.TestSupport.app;
import static com.sylalor.floattoucher.TestSupport.idle;
import static com.sylalor.floattoucher.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.TwoStatePreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylalor.floattoucher.activities.FloatButtonDisplaySettingActivity;
import com.sylalor.floattoucher.activities.FloatDrawerDisplaySettingActivity;
import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.activities.NavigatorDisplaySettingActivity;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.dialogs.MessageFmDialog;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;
import com.sylalor.floattoucher.receiver.MainReceiver;
import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.service.NavService;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Preferences;

/** The settings screens, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Resets shared state only; each test then sets accessibility itself, since that decides
        // whether the main screen asks to enable the service.
        TestSupport.reset();
    }

    @Test
    public void openApp_showsSettingsUnderToolbarAndRunsAdBanner() {
        accessibility(true);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Float Toucher", toolbar.getTitle().toString());
        // The main screen shows no back arrow in its toolbar.
        assertNull(toolbar.getNavigationIcon());
        MainPreferenceFragment fragment = fragment(activity);
        // The main fragment's list shows 9 items.
        assertEquals(9, fragment.getListView().getAdapter().getItemCount());
        // The fragment sits in the R.id.pref_fragment container, which fragment() looks up.
        assertEquals(R.id.pref_fragment, ((View) fragment.getView().getParent()).getId());
        // No ad comes: the banner stays hidden and waits for the network to come back.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The connectivity receiver lives only as long as the activity: it is registered while it
        // runs and gone after destroy.
        assertTrue(hasConnectivityReceiver());
        controller.pause().stop().destroy();
        assertFalse(hasConnectivityReceiver());
    }

    @Test
    public void serviceSwitch_opensAccessibilitySettingsAndStartsFloatService() {
        accessibility(false);
        ActivityController<MainActivity> controller = launch();
        MainPreferenceFragment fragment = fragment(controller.get());
        // With accessibility off, the switch starts unchecked and a dialog shows at launch.
        assertFalse(fragment.serviceEnabledPreference.isChecked());
        MessageFmDialog dialog = dialog(controller.get());
        assertTrue(text(dialog, R.id.txt_message).startsWith(app().getString(R.string.msg_enable_service_dialog_pre)));
        press(dialog, R.id.bt_positive);
        // Its positive button opens the system accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());

        // Clicking the switch sets the service-enabled flag, stops FloatService and opens
        // accessibility settings again.
        fragment.serviceEnabledPreference.performClick();
        assertTrue(Preferences.isServiceEnabled());
        assertTrue(stopped().contains(FloatService.class.getName()));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());

        accessibility(true);
        // Clears the started services so that only those started by the resume below are counted.
        shadowOf(app()).clearStartedServices();
        controller.pause().resume();
        idle();
        assertTrue(fragment.serviceEnabledPreference.isChecked());
        // Returning with accessibility on checks the switch and starts FloatService exactly once.
        assertEquals(Arrays.asList(FloatService.class.getName()), started());
    }

    @Test
    public void restartOption_dialogThenRestartOnLeaving() {
        accessibility(true);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        TwoStatePreference restart = (TwoStatePreference) find(fragment(activity), R.string.key_restart_service);
        restart.performClick();
        // Negative and cancel both leave the option unchecked; only positive checks it.
        press(dialog(activity), R.id.bt_negative);
        assertFalse(restart.isChecked());
        restart.performClick();
        dialog(activity).getDialog().cancel();
        idle();
        assertFalse(restart.isChecked());
        restart.performClick();
        press(dialog(activity), R.id.bt_positive);
        assertTrue(restart.isChecked());

        // Pretends that NavService and DrawerLayoutService are running when the app is left.
        ActivityManager.RunningServiceInfo nav = new ActivityManager.RunningServiceInfo();
        nav.service = new ComponentName(app(), NavService.class);
        ActivityManager.RunningServiceInfo drawer = new ActivityManager.RunningServiceInfo();
        drawer.service = new ComponentName(app(), DrawerLayoutService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(nav, drawer));
        activity.finish();
        controller.pause().stop().destroy();
        // Leaving with the option set stops FloatService, schedules an alarm for
        // RestartServiceReceiver and, 100 ms later, kills the process.
        assertTrue(stopped().contains(FloatService.class.getName()));
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(MainReceiver.RestartServiceReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        idleFor(100);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(app()).clearStartedServices();
        // When the alarm fires, FloatService is started first and then the two services that were
        // running, in this order, within 300 ms.
        alarms.fireAlarm(alarm);
        idleFor(300);
        assertEquals(Arrays.asList(FloatService.class.getName(), DrawerLayoutService.class.getName(),
                NavService.class.getName()), started());
    }

    @Test
    public void resetToDefaults_clearsSettingsAndReopensMainScreen() {
        accessibility(true);
        MainActivity activity = launch().get();
        // Stores 99 so the reset visibly restores the default.
        Preferences.prefs.edit().putInt(app().getString(R.string.float_button_key_transparency), 99).commit();
        find(fragment(activity), "returnDefaultSetting").performClick();
        press(dialog(activity), R.id.bt_positive);
        // After the reset, transparency reads as its default of 160.
        assertEquals(160, App.getSettings().getFloatButtonTransparency());
        assertTrue(activity.isFinishing());
        // The main screen finishes and starts itself again.
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void language_appliedAndMainScreenReopensInIt() {
        accessibility(true);
        MainActivity activity = launch().get();
        choose(fragment(activity), R.string.language_key, "vi");
        // The activity finishes on a delay, so 250 ms are allowed for it.
        idleFor(250);
        assertTrue(activity.isFinishing());
        // The main screen is rebuilt from the intent the old one started, and its titles are now
        // in Vietnamese.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, nextActivity()).setup().get();
        assertEquals("Bật dịch vụ", find(fragment(reopened), R.string.key_enable_service).getTitle().toString());
    }

    @Test
    public void developerPageAndRateApp_openStorePages() {
        accessibility(true);
        MainActivity activity = launch().get();
        MainPreferenceFragment fragment = fragment(activity);
        find(fragment, "developerHome").performClick();
        // With unchecked activity starts, the developer entry opens the store search page.
        assertEquals(Uri.parse("market://search?q=pub:Sylalor"), nextActivity().getData());

        // No store app: the developer link falls back to the web page.
        shadowOf(app()).checkActivities(true);
        // Only the web developer page and the app's store page get a resolver, so the store search
        // no longer resolves and the link falls back to the web.
        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sylalor")));
        answer(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sylalor.floattoucher")));
        find(fragment, "developerHome").performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sylalor"), nextActivity().getData());

        find(fragment, "encourage_me_rating").performClick();
        MessageFmDialog dialog = dialog(activity);
        // The rating dialog's positive button carries the yes_enjoy text and opens the app's store
        // page.
        assertEquals(app().getString(R.string.yes_enjoy), text(dialog, R.id.bt_positive));
        press(dialog, R.id.bt_positive);
        assertEquals(Uri.parse("market://details?id=com.sylalor.floattoucher"), nextActivity().getData());
    }

    @Test
    public void floatButtonScreen_storesChangesAndRestartsFloatService() {
        PreferenceFragmentCompat fragment = fragment(open("float_pref_go_to_FloatButtonDisplaySettingActivity",
                FloatButtonDisplaySettingActivity.class));
        // Clears the services started while opening the screen, so only starts caused by the
        // changes are counted.
        shadowOf(app()).clearStartedServices();
        // pick returns true when the colour is accepted.
        assertTrue(((ColorPickerPreference) find(fragment, R.string.float_button_key_background_color)).pick("#FF0000"));
        slide(fragment, R.string.float_button_key_width, 40);
        choose(fragment, R.string.float_button_position_key, app().getString(R.string.fixed));
        choose(fragment, R.string.float_button_key_double_click_float_bt_function, app().getString(R.string.none));
        Preferences settings = App.getSettings();
        assertEquals(0xFFFF0000, settings.getFloatButtonBackgroundColor());
        // The slider's 40 is stored as dp and read back in pixels: 40 times the display density.
        assertEquals((int) (40 * app().getResources().getDisplayMetrics().density), settings.getFloatButtonWidth());
        assertEquals(app().getString(R.string.fixed), settings.getFloatButtonPosition());
        assertEquals(app().getString(R.string.none), settings.getDoubleClickFunction());
        // FloatService is started again three times after the changes.
        assertEquals(Arrays.asList(FloatService.class.getName(), FloatService.class.getName(), FloatService.class.getName()), started());
    }

    @Test
    public void drawerScreen_storesChangesAndRestartsDrawerService() {
        PreferenceFragmentCompat fragment = fragment(open("float_pref_go_to_FloatDrawerDisplaySettingActivity",
                FloatDrawerDisplaySettingActivity.class));
        shadowOf(app()).clearStartedServices();
        find(fragment, R.string.float_drawer_key_hide_label).performClick();
        slide(fragment, R.string.float_drawer_key_grid_vertical_spacing, 24);
        slide(fragment, R.string.float_drawer_key_column_nums, 5);
        Preferences settings = App.getSettings();
        assertTrue(settings.isDrawerHideLabel());
        // Vertical spacing is also returned in pixels, while the column count is returned as
        // stored.
        assertEquals((int) (24 * app().getResources().getDisplayMetrics().density), settings.getDrawerVerticalSpacing());
        assertEquals(5, settings.getDrawerColumnCount());
        // DrawerLayoutService is started again three times after the changes.
        assertEquals(Arrays.asList(DrawerLayoutService.class.getName(), DrawerLayoutService.class.getName(),
                DrawerLayoutService.class.getName()), started());
    }

    @Test
    public void navigatorScreen_storesChangesAndRestartsNavService() {
        PreferenceFragmentCompat fragment = fragment(open("float_pref_go_to_NavigatorDisplaySettingActivity",
                NavigatorDisplaySettingActivity.class));
        shadowOf(app()).clearStartedServices();
        // The app turns the alpha part off, so the colour is stored opaque.
        assertTrue(((ColorPickerPreference) find(fragment, R.string.nav_key_background_color)).pick("#80FF0000"));
        slide(fragment, R.string.nav_key_bt_size, 40);
        find(fragment, R.string.nav_key_press_vibrate).performClick();
        Preferences settings = App.getSettings();
        // An input of #80FF0000 is stored as 0xFFFF0000.
        assertEquals(0xFFFF0000, settings.getNavKeyBackgroundColor());
        assertEquals((int) (40 * app().getResources().getDisplayMetrics().density), settings.getNavKeySize());
        assertTrue(settings.isNavKeyVibrate());
        // NavService is started twice after the changes.
        assertEquals(Arrays.asList(NavService.class.getName(), NavService.class.getName()), started());
    }

    @Test
    public void toolbarBackArrow_leavesTheSettingsScreens() {
        String[] keys = {"float_pref_go_to_FloatButtonDisplaySettingActivity",
                "float_pref_go_to_FloatDrawerDisplaySettingActivity", "float_pref_go_to_NavigatorDisplaySettingActivity"};
        List<Class<? extends Activity>> screens = Arrays.asList(FloatButtonDisplaySettingActivity.class,
                FloatDrawerDisplaySettingActivity.class, NavigatorDisplaySettingActivity.class);
        for (int i = 0; i < keys.length; i++) {
            Activity screen = open(keys[i], screens.get(i));
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            // The toolbar's back arrow is an ImageButton child, so clicking every ImageButton
            // presses it.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                if (toolbar.getChildAt(c) instanceof ImageButton) toolbar.getChildAt(c).performClick();
            }
            // Each sub-screen finishes on the back arrow.
            assertTrue(screen.isFinishing());
        }
    }

    // Helpers

    static ActivityController<MainActivity> launch() {
        // Starts MainActivity with the same action and category a launcher tap uses.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), MainActivity.class);
        // setup() runs create, start and resume; the following idle lets posted work, such as a
        // dialog shown at launch, take place.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    /** Opens a settings screen from the main screen as a tap on its entry does. */
    private static <T extends Activity> T open(String key, Class<T> screen) {
        // Turns accessibility on before launching, so the enable-service dialog from the
        // accessibility-off test does not show.
        accessibility(true);
        MainActivity main = launch().get();
        find(fragment(main), key).performClick();
        Intent intent = nextActivity();
        // Fails at once if the entry leads to a screen other than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent the click started, so its extras are those the
        // app sent.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity activity) {
        // The cast is unchecked: a caller that asks for the wrong fragment type fails where the
        // result is used.
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.pref_fragment);
    }

    static Preference find(PreferenceFragmentCompat fragment, int keyRes) {
        // Resolves a string resource to the preference key, so keys defined as resources need no
        // literal here.
        return fragment.findPreference(app().getString(keyRes));
    }

    static Preference find(PreferenceFragmentCompat fragment, String key) {
        return fragment.findPreference(key);
    }

    static MessageFmDialog dialog(FragmentActivity activity) {
        // Idles first so that a dialog shown in a pending transaction is already added.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first added MessageFmDialog; a removed one still held by the manager is
            // skipped.
            if (f instanceof MessageFmDialog && f.isAdded()) return (MessageFmDialog) f;
        }
        // Fails the test when no dialog is showing instead of returning null.
        throw new AssertionError("no dialog shown");
    }

    static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    static void press(DialogFragment dialog, int id) {
        // Idles after the click so that the button's dismissal and callbacks run before the caller
        // asserts.
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    /** Picks a value in a list setting's own dialog. */
    static void choose(PreferenceFragmentCompat fragment, int keyRes, String value) {
        ListPreference list = (ListPreference) find(fragment, keyRes);
        list.performClick();
        idle();
        // The list preference's dialog is found under the support library's fixed dialog tag.
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, list.findIndexOfValue(value), 0);
        idle();
    }

    /** Moves a slider's bar and lets go of it. */
    static SeekBar slide(PreferenceFragmentCompat fragment, int keyRes, int value) {
        RecyclerView list = fragment.getListView();
        // The adapter maps the preference to its row, which is scrolled into view so that the
        // row's views exist.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(find(fragment, keyRes));
        list.scrollToPosition(position);
        idle();
        // Finds the slider inside that row, which only exists once the row is bound.
        SeekBar bar = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.seekbar);
        bar.setProgress(value);
        // Calls the release callback by hand, because the stored value changes only when the
        // slider is let go.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return bar;
    }

    static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the queue, so a later call returns only services started after this one.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    private static List<String> stopped() {
        List<String> names = new ArrayList<>();
        // Drains the stopped-service queue in the same way.
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    private static boolean hasConnectivityReceiver() {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // Any registered receiver whose filter has the connectivity action counts.
            if (w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) return true;
        }
        return false;
    }

    /** Lets an installed app answer the intent. */
    private static void answer(Intent intent) {
        // A ResolveInfo with a made-up package and class is enough for the package manager to
        // resolve the exact intent given.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
