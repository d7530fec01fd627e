/*
 * Checks AppRepository's static helpers under Robolectric at xhdpi density: unit conversion,
 * bitmap rotation, the accessibility check, the query for launchable apps, the memory figures and
 * reading the drawer table. Each test first sets the host state (secure settings, installed
 * packages, memory info, or rows inserted with SQL), then calls a helper with the test's
 * application and asserts on its result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.sylalor.floattoucher.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** AppRepository's rules and the drawer's table (AppDatabaseHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AppRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears the static AppDatabaseHelper and LocalBroadcastManager instances; otherwise an
        // instance from an earlier test, bound to that test's application, would be reused here.
        TestSupport.reset();
    }

    @Test
    public void pxAndDpConvertByDensity() {
        // The xhdpi qualifier gives density 2, so 101 px is 50.5 dp and the expected 51 shows the
        // half is not cut off; 10 dp times 2 is 20 px.
        assertEquals(51, AppRepository.pxToDp(app, 101));
        assertEquals(20f, AppRepository.dpToPx(app, 10f), 0f);
    }

    @Test
    public void rotateBitmapSwapsWidthAndHeightAt90() {
        Bitmap source = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        // A 10 by 20 bitmap turned 90 degrees must come back 20 wide and 10 high.
        Bitmap turned = AppRepository.rotateBitmap(source, 90);
        assertEquals(20, turned.getWidth());
        assertEquals(10, turned.getHeight());
    }

    @Test
    public void accessibilityServiceEnabledOnlyWhenOursIsListed() {
        enabled("com.other/.Reader");
        assertFalse(AppRepository.isAccessibilityServiceEnabled(app));
        // The setting holds component names joined by colons, so ours must be found when it is not
        // first; the empty value that follows must read as disabled.
        enabled("com.other/.Reader:com.sylalor.floattoucher/.service.FloatService");
        assertTrue(AppRepository.isAccessibilityServiceEnabled(app));
        enabled("");
        assertFalse(AppRepository.isAccessibilityServiceEnabled(app));
    }

    @Test
    public void launchableAppsOnePerPackageAndOnlyWithLauncherActivity() throws Exception {
        DrawerTest.install("com.example.notes", "Notes", true);
        ComponentName second = new ComponentName("com.example.notes", "com.example.notes.Second");
        // A second MAIN/LAUNCHER activity in the same package; the result must still hold one
        // entry for the package, labelled with the package's label.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(second);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(second, filter);
        // Installed with only the DEFAULT category, so it has no launcher activity and must be
        // left out.
        DrawerTest.install("com.example.service", "Service", false);

        List<String> packages = new ArrayList<>();
        for (Object o : AppRepository.getLaunchableApps(app)) {
            AppInfo info = (AppInfo) o;
            packages.add(info.packageName);
            if (info.packageName.equals("com.example.notes")) {
                assertEquals("Notes", info.label);
            }
        }
        assertEquals(1, packages.stream().filter("com.example.notes"::equals).count());
        assertFalse(packages.contains("com.example.service"));
    }

    @Test
    public void memoryTotalFromProcAndAvailableFromMemoryInfo() {
        // The total is read from the host machine, so only a positive value can be asserted.
        assertTrue(AppRepository.getTotalMemory() > 0);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 123 << 20 bytes is 123 MiB; the available figure must be exactly what the shadow
        // ActivityManager reports.
        info.availMem = 123L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(123L << 20, AppRepository.getAvailableMemory(app));
    }

    @Test
    public void drawerTableEmptyGivesNullAndRowsReadBackInOrder() {
        // An empty table yields null, not an empty list, so callers have to check for null.
        assertNull(AppRepository.getDrawerApps(app));
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(app);
        // Rows go in through plain SQL, not through the repository, and must read back in
        // insertion order with app_name as label and package_name as package name.
        String insert = "INSERT INTO app (app_name, package_name) VALUES (?, ?)";
        helper.getWritableDatabase().execSQL(insert, new Object[]{"Notes", "com.example.notes"});
        helper.getWritableDatabase().execSQL(insert, new Object[]{"Maps", "com.example.maps"});
        List apps = AppRepository.getDrawerApps(app);
        assertEquals(2, apps.size());
        assertEquals("Notes", ((AppInfo) apps.get(0)).label);
        assertEquals("com.example.notes", ((AppInfo) apps.get(0)).packageName);
        assertEquals("Maps", ((AppInfo) apps.get(1)).label);
        assertEquals("com.example.maps", ((AppInfo) apps.get(1)).packageName);
    }

    /**
     * Writes the raw secure setting that the accessibility check parses.
     */
    private void enabled(String services) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }
}
