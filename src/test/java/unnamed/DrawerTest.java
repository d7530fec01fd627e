/*
 * Drives DrawerLayoutService and its DrawerAdapter under Robolectric: tests install fake packages,
 * save drawer rows straight into the app table, open the service, then bind rows through row,
 * which gives each check a fresh binding. Rows follow a fixed order: the titles of
 * R.array.drawer_tittle, the app's own row at 7, one row per saved app and Add last, so two saved
 * apps give 7 + 1 + 2 + 1 = 11 rows. Clicks, broadcasts and idling of the main looper then show,
 * through shadows of the application, the service and the system managers, what each row starts,
 * toasts, changes or stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.TestSupport;
import com.sylalor.floattoucher.activities.DrawerLayoutAddAppsActivity;
import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The drawer, adding apps to it, and the drawer's rules. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * One drawable shared by every package install sets up, so the add-apps list can be checked by
     * identity with assertSame.
     */
    private static final Drawable ICON = new ColorDrawable(Color.GREEN);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // AsyncTasks run their background part at once; onPostExecute still waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Undoes the executor override so AsyncTasks in later tests go back to the shadow's normal
        // scheduling.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void drawerOpensWithRowsLaunchesSavedAppAndHomeKeyStopsIt() throws Exception {
        install("com.example.notes", "Notes", true);
        save("com.example.notes", "Notes");
        save("com.example.gone", "Gone");
        // Marks FloatService as enabled in the secure settings before it is created.
        TestSupport.accessibility(true);
        FloatService floatService = Robolectric.buildService(FloatService.class).create().get();
        TestSupport.idle();
        // Drops activities started while FloatService was created, so getNextStartedActivity later
        // returns only the app launch from the drawer.
        shadowOf(app).clearNextStartedActivities();
        // The drawer trigger must start DrawerLayoutService; that very Intent then builds the
        // service, so the test follows the start the trigger causes.
        floatService.handleTrigger(floatService.getString(R.string.open_float_drawer));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DrawerLayoutService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1; idling afterwards lets the work the
        // service posted, such as opening the drawer, run.
        DrawerLayoutService service = Robolectric.buildService(DrawerLayoutService.class, start)
                .create().startCommand(0, 1).get();
        TestSupport.idle();

        // With the float button at the left edge (flag 3, the default) the drawer opens from the left.
        assertTrue(service.drawer.isDrawerOpen(Gravity.LEFT));
        DrawerAdapter adapter = service.adapter;
        // Two saved apps: 7 titles, the app row, 2 saved-app rows and Add make 11.
        assertEquals(11, adapter.getCount());
        String[] titles = app.getResources().getStringArray(R.array.drawer_tittle);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title(row(adapter, i)));
        }
        assertEquals("Float Toucher", title(row(adapter, 7)));
        assertEquals("Notes", title(row(adapter, 8)));
        assertEquals("Add", title(row(adapter, 10)));

        // A saved app that no longer launches shows the error and leaves the other saved apps working.
        row(adapter, 9).performClick();
        assertEquals(app.getString(R.string.launch_drawer_app_error), ShadowToast.getTextOfLatestToast());
        row(adapter, 8).performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.notes.Main", launched.getComponent().getClassName());
        // A successful launch makes the drawer service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The close-dialogs broadcast with reason homekey must make the service be stopped from
        // outside, seen as a stopped-service Intent rather than stopSelf.
        app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        TestSupport.idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(DrawerLayoutService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void addAppsListsLaunchableAppsAndATapSavesOneToTheDrawer() throws Exception {
        install("com.example.notes", "Notes", true);
        DrawerAdapter adapter = openDrawer().adapter;
        shadowOf(app).clearNextStartedActivities();
        // The last row is Add; its click starts DrawerLayoutAddAppsActivity, and that Intent
        // builds the activity.
        row(adapter, adapter.getCount() - 1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        DrawerLayoutAddAppsActivity activity =
                Robolectric.buildActivity(DrawerLayoutAddAppsActivity.class, intent).setup().get();
        TestSupport.idle();

        ListView list = activity.findViewById(R.id.listv);
        int notes = -1;
        // Searches every row for Notes, since its position in the list of launchable apps is not
        // fixed, and checks that it shows the drawable set at install.
        for (int i = 0; i < activity.appAdapter.getCount(); i++) {
            View item = activity.appAdapter.getView(i, null, list);
            if ("Notes".equals(((TextView) item.findViewById(R.id.txt_title)).getText().toString())) {
                notes = i;
                assertSame(ICON, ((ImageView) item.findViewById(R.id.img_icon)).getDrawable());
            }
        }
        assertTrue(notes >= 0);
        // A recycled row bound to an app whose icon is gone shows that app, not the previous one.
        AppInfo gone = new AppInfo();
        gone.label = "Gone";
        gone.packageName = "com.example.gone";
        // Appends an app that was never installed, so no icon can be found for it.
        activity.appAdapter.apps.add(gone);
        // The Notes row view is handed back as convertView for the new last item; a binding that
        // left fields from the old app would still show Notes and ICON.
        View recycled = activity.appAdapter.getView(notes, null, list);
        activity.appAdapter.getView(activity.appAdapter.getCount() - 1, recycled, list);
        assertEquals("Gone", ((TextView) recycled.findViewById(R.id.txt_title)).getText().toString());
        assertNotSame(ICON, ((ImageView) recycled.findViewById(R.id.img_icon)).getDrawable());
        // Tapping Notes saves it to the drawer and finishes the activity.
        list.performItemClick(null, notes, 0);
        assertTrue(activity.isFinishing());

        DrawerAdapter next = openDrawer().adapter;
        // One saved app now: 7 + 1 + 1 + 1 = 10 rows, with Notes at the first saved-app position,
        // 8.
        assertEquals(10, next.getCount());
        assertEquals("Notes", title(row(next, 8)));
    }

    @Test
    public void rowMapping_iconsByStateAppRowAddRowAndSavedApps() throws Exception {
        // With the global mobile_data setting at 1 and wifi on, rows 1 and 2 must take their "on"
        // icons.
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        install("com.example.notes", "Notes", true);
        save("com.example.notes", "Notes");
        save("com.example.gone", "Gone");
        DrawerAdapter adapter = openDrawer().adapter;

        assertEquals(R.drawable.ic_signal_cellular_4_bar_white_48dp, icon(row(adapter, 1)));
        assertEquals(R.drawable.ic_network_wifi_white_48dp, icon(row(adapter, 2)));
        // The adapter reads mobileEnabled and wifiEnabled at each binding, so flipping the fields
        // changes the next row's icons without any broadcast.
        adapter.mobileEnabled = false;
        adapter.wifiEnabled = false;
        assertEquals(R.drawable.ic_signal_cellular_off_white_48dp, icon(row(adapter, 1)));
        assertEquals(R.drawable.ic_signal_wifi_off_white_48dp, icon(row(adapter, 2)));

        assertEquals(R.drawable.ic_launcher, icon(row(adapter, 7)));
        assertEquals("Float Toucher", title(row(adapter, 7)));
        assertEquals("Notes", title(row(adapter, 8)));
        // A saved app that is not installed shows ? and the generic android icon.
        assertEquals("?", title(row(adapter, 9)));
        assertEquals(R.drawable.ic_android, icon(row(adapter, 9)));
        assertEquals(R.drawable.ic_add_circle_outline_white_48dp, icon(row(adapter, 10)));
        assertEquals("Add", title(row(adapter, 10)));
    }

    @Test
    public void editMode_longPressTogglesTapsRemoveAppsAndEmptyListDropsIt() throws Exception {
        save("com.example.notes", "Notes");
        DrawerLayoutService service = openDrawer();
        DrawerAdapter adapter = service.adapter;
        shadowOf(app).clearNextStartedActivities();

        // A long press on a settings row enters edit mode and reports the long click as handled; a
        // long press on a saved-app row toggles the mode off and then on again.
        assertTrue(row(adapter, 3).performLongClick());
        assertTrue(adapter.editMode);
        row(adapter, 8).performLongClick();
        assertFalse(adapter.editMode);
        row(adapter, 8).performLongClick();
        // In edit mode a saved-app row shows its remove image.
        assertEquals(View.VISIBLE, row(adapter, 8).findViewById(R.id.img_remove).getVisibility());
        // In edit mode taps on a settings row, the app row and Add (row 9 with one saved app)
        // start nothing and keep the service running.
        row(adapter, 3).performClick();
        row(adapter, 7).performClick();
        row(adapter, 9).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Tapping the saved app deletes it from the table and from the adapter; both then read
        // null and the count falls to 9, with no saved-app rows.
        row(adapter, 8).performClick();
        assertNull(AppDatabaseHelper.getInstance(app).getApps());
        assertNull(adapter.apps);
        assertEquals(9, adapter.getCount());
        assertTrue(adapter.editMode);
        // Edit mode stays on until the next binding, which ends it once no saved app is left.
        row(adapter, 0);
        assertFalse(adapter.editMode);
    }

    @Test
    public void clearRam_toastsFreedAndFreeMemoryAndStops() throws Exception {
        DrawerLayoutService service = openDrawer();
        // Available memory is 100 MiB when the clear row is tapped and 300 MiB when the posted
        // work runs, so the toast reports 300 - 100 = 200 freed, 300 free and the total in MiB,
        // getTotalMemory divided by 1048576.
        memory(100L << 20);
        row(service.adapter, 0).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        memory(300L << 20);
        TestSupport.idle();
        String total = (AppRepository.getTotalMemory() / 1048576) + "Mb";
        assertEquals("Freed: 200 Mb | Free: 300Mb/" + total, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleAndSettingsRows_switchWifiOrOpenTheirScreens() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        DrawerLayoutService service = openDrawer();
        row(service.adapter, 2).performClick();
        assertTrue(wifi.isWifiEnabled());
        // Right after the tap the adapter still holds the old wifi state; it picks up the new one
        // only after a delay, which 7000 ms of idling passes.
        assertFalse(service.adapter.wifiEnabled);
        TestSupport.idleFor(7000);
        assertTrue(service.adapter.wifiEnabled);

        // No route to switch mobile data here: the wireless settings screen opens instead.
        shadowOf(app).clearNextStartedActivities();
        row(service.adapter, 1).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Rows 3 to 6 open these screens in this order; each tap stops the drawer, so a fresh one
        // is opened for every row.
        String[] actions = {Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
                Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_APPLICATION_SETTINGS};
        for (int i = 0; i < actions.length; i++) {
            DrawerLayoutService drawer = openDrawer();
            row(drawer.adapter, 3 + i).performClick();
            assertEquals(actions[i], shadowOf(app).getNextStartedActivity().getAction());
            assertTrue(shadowOf(drawer).isStoppedBySelf());
        }
        DrawerLayoutService drawer = openDrawer();
        // Row 7, the app's own row, opens MainActivity and stops the drawer.
        row(drawer.adapter, 7).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(drawer).isStoppedBySelf());
    }

    @Test
    public void networkChange_refreshesTheStateOfTheActiveNetworkType() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        DrawerAdapter adapter = openDrawer().adapter;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi.setWifiEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);

        // With no active network both flags go false, even though wifi is on and mobile_data is 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        connectivityChanged();
        assertFalse(adapter.wifiEnabled);
        assertFalse(adapter.mobileEnabled);

        // A wifi network sets only the wifi flag; after it, a mobile network sets mobileEnabled.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        connectivityChanged();
        assertTrue(adapter.wifiEnabled);
        assertFalse(adapter.mobileEnabled);

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        connectivityChanged();
        assertTrue(adapter.mobileEnabled);
    }

    @Test
    public void closingTheDrawerStopsItAndOtherDialogReasonsDoNot() throws Exception {
        DrawerLayoutService service = openDrawer();
        // Only the homekey reason stops the service; recentapps leaves it running.
        app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "recentapps"));
        TestSupport.idle();
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.drawer.closeDrawers();
        // The host draws no frames, so the drawer's slide is stepped as drawing would step it.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms give the slide one second to finish, after which the closed
            // drawer stops the service itself.
            TestSupport.idleFor(50);
            service.drawer.computeScroll();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private DrawerLayoutService openDrawer() {
        DrawerLayoutService service = Robolectric.buildService(DrawerLayoutService.class,
                new Intent(app, DrawerLayoutService.class)).create().startCommand(0, 1).get();
        TestSupport.idle();
        return service;
    }

    /**
     * Binds a new view on each call, with no convertView and no parent, so the adapter's current
     * state is read afresh.
     */
    private static View row(DrawerAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    private static int icon(View row) {
        // Gives the resource id the row's icon was loaded from, so icons compare by R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    private void save(String packageName, String label) {
        // Inserts straight into the drawer table, the table that AppRepository.getDrawerApps reads
        // back.
        AppDatabaseHelper.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO app (app_name, package_name) VALUES (?, ?)", new Object[]{label, packageName});
    }

    private void memory(long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = available;
        // Sets what ActivityManager reports as available memory in bytes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the registered receiver handle the broadcast before the asserts run.
        TestSupport.idle();
    }

    private static NetworkInfo network(int type) {
        // A connected, available network of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /** Installs a package; with launcher, it gets an activity .Main for MAIN + LAUNCHER. */
    static void install(String packageName, String label, boolean launcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The host knows no icon of an installed package until one is set.
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, ICON);
        // Every installed package gets a .Main activity; only the category of its filter decides
        // whether it is launchable.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // DEFAULT instead of LAUNCHER keeps the package out of the launchable apps.
        filter.addCategory(launcher ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
