/*
 * Collects stateless helpers for unit conversion and for checks on accessibility, running
 * services, Wi-Fi and mobile data. It also builds overlay window params and reads the drawer apps
 * from AppDatabaseHelper and the launcher apps from PackageManager. Memory figures come from
 * ActivityManager and /proc/meminfo, and the cache folder can be emptied. Every method is static
 * and keeps no state, so callers pass a Context to each call that needs one.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.service.FloatService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that the settings screens, services, views, tasks and receivers share.
 */
public final class AppRepository {

    public static int pxToDp(Context context, int px) {
        // Divides by the display density and rounds, e.g. 75 px at density 2.0 gives 37.5, which
        // rounds to 38 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static float dpToPx(Context context, float dp) {
        // Not rounded, e.g. 10 dp at density 2.75 gives 27.5 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether FloatService is among the accessibility services switched on in the system settings.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // The setting is a colon-separated list of flattened component names, and null or empty
        // when none are on.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName floatService = new ComponentName(context, FloatService.class);
        for (String service : enabled.split(":")) {
            // unflattenFromString gives null for an entry without "/", and equals(null) is false,
            // so such entries never match.
            if (floatService.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // Gives the same result as isAccessibilityServiceEnabled.
        return isAccessibilityServiceEnabled(context);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // Only the class name is compared, so a service from another package with the same
            // class name also counts as running.
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Overlay window params: not focusable, wrap content, translucent. Callers set gravity,
     * position and size.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        // From Android O, apps can no longer add TYPE_PHONE windows, so the overlay type is chosen
        // by API level.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static void vibrate(Context context, int millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The apps saved in the drawer's table, or null when there are none.
     */
    public static List getDrawerApps(Context context) {
        // Fetches the helper's shared instance on every call.
        return AppDatabaseHelper.getInstance(context).getApps();
    }

    /**
     * One AppInfo for each installed app that has a launcher activity.
     */
    public static List getLaunchableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List apps = new ArrayList();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // add returns false for a package already seen, so a package with several launcher
            // activities yields one entry, labeled by its first match.
            if (seen.add(info.activityInfo.packageName)) {
                AppInfo appInfo = new AppInfo();
                // The concatenation turns the CharSequence label into a String.
                appInfo.label = "" + info.loadLabel(packageManager);
                appInfo.packageName = info.activityInfo.packageName;
                apps.add(appInfo);
            }
        }
        return apps;
    }

    /**
     * The apps a new drawer table starts with: none.
     */
    public static List getAppInfos(Context context) {
        return new ArrayList();
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Whether mobile data is on, as the system keeps it in Settings.Global "mobile_data".
     */
    public static boolean isMobileDataEnabled(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * The device's total memory in bytes, from the MemTotal line of /proc/meminfo; 0 when it
     * cannot be read.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // For example, "MemTotal:  3862704 kB" keeps the digits 3862704, and
                    // multiplying by 1024 turns kilobytes into bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            // A read or parse failure is printed and falls through to the 0 below.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Empties the app's cache folder.
     */
    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a directory is only removed once it is empty; a
        // failed delete is ignored.
        file.delete();
    }
}
