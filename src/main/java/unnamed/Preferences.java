/*
 * Wraps one SharedPreferences file that holds the app's settings. The static accessors use the
 * static prefs field, so a Preferences must be constructed before any of them runs. The instance
 * accessors also need the stored Context to turn string resources into keys and defaults. Setters
 * write with commit, and sizes stored in dp are converted through AppRepository.dpToPx and
 * truncated to int.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylalor.floattoucher.R;

public final class Preferences {
    /**
     * Shared by every instance and replaced by each constructor call. Before the first call it is
     * null, and static accessors throw NullPointerException.
     */
    public static SharedPreferences prefs;
    private String prefsName;
    public Context context;

    public Preferences(Context context) {
        this.prefsName = "com.sylalor.floattoucher_preferences";
        this.context = context;
        // MODE_PRIVATE keeps the file accessible only to this app.
        prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public static boolean isMainActivityActive() {
        return prefs.getBoolean("main_ac_actvte", false);
    }

    public static void setNavPage(int navPage) {
        // commit writes synchronously on the calling thread, and the success flag it returns is
        // ignored.
        prefs.edit().putInt("NavPage", navPage).commit();
    }

    public static int getNavPage() {
        // With nothing stored, the page is 1.
        return prefs.getInt("NavPage", 1);
    }

    public static int getFloatButtonX() {
        return prefs.getInt("FloatDrawerAsixX", 0);
    }

    public static void setFloatButtonX(int x) {
        prefs.edit().putInt("FloatDrawerAsixX", x).commit();
    }

    public final int getFloatButtonY() {
        // The default is 150 less than the screen height from AppRepository.getScreenSize, so a
        // height of 1920 gives 1770; this is why the getter needs an instance.
        return prefs.getInt("FloatDrawerAsixY", AppRepository.getScreenSize(this.context).y - 150);
    }

    public static void setFloatButtonY(int y) {
        prefs.edit().putInt("FloatDrawerAsixY", y).commit();
    }

    public static void setMainActivityActive(boolean active) {
        prefs.edit().putBoolean("main_ac_actvte", active).commit();
    }

    public static void setServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean("isEnableService", enabled).commit(); 
    }

    public final int getDrawerBackgroundColor() {
        return prefs.getInt(this.context.getString(R.string.float_drawer_key_background_color), -771123305);
    }

    public final boolean isDrawerHideLabel() {
        return prefs.getBoolean(this.context.getString(R.string.float_drawer_key_hide_label), false);
    }

    public final int getDrawerIconColor() {
        return prefs.getInt(this.context.getString(R.string.float_drawer_key_icon_color), -1);
    }

    public final int getDrawerColumnCount() {
        int n = prefs.getInt(this.context.getString(R.string.float_drawer_key_column_nums), 3);
        // A stored 0 is returned as -1, and other values pass through unchanged; for example, 4
        // stays 4.
        return n == 0 ? -1 : n;
    }

    public final int getDrawerHorizontalSpacing() {
        // The stored spacing, 16 by default, goes through dpToPx, and the cast drops any fraction,
        // so 42.75 becomes 42.
        return (int) AppRepository.dpToPx(this.context, prefs.getInt(this.context.getString(R.string.float_drawer_key_grid_horizontal_spacing), 16));
    }

    public final int getDrawerKeyWidth() {
        // Unlike the spacings and the drawer size, the key width is returned as stored, with no
        // conversion.
        return prefs.getInt(this.context.getString(R.string.float_drawer_key_width), 64);
    }

    public final int getDrawerVerticalSpacing() {
        return (int) AppRepository.dpToPx(this.context, prefs.getInt(this.context.getString(R.string.float_drawer_key_grid_vertical_spacing), 16));
    }

    public final int getDrawerSize() {
        return (int) AppRepository.dpToPx(this.context, prefs.getInt(this.context.getString(R.string.float_drawer_key_drawer_size), 32));
    }

    public static void setPositionFlag(int flag) {
        prefs.edit().putInt("PositionFlag", flag).commit(); 
    }

    public static int getPositionFlag() {
        // The default 3 is the flag FloatNavigationTouchListener stores for the left half of the
        // screen.
        return prefs.getInt("PositionFlag", 3);
    }

    public static boolean isServiceEnabled() {
        return prefs.getBoolean("isEnableService", false);
    }

    public static void setRestartService(boolean rest) {
        prefs.edit().putBoolean("isRestartService", rest).commit(); 
    }

    public final int getFloatButtonTransparency() {
        return prefs.getInt(this.context.getString(
                R.string.float_button_key_transparency), 160);
    }

    public final int getFloatButtonBackgroundColor() {
        return prefs.getInt(this.context.getString(
                R.string.float_button_key_background_color), -771123305);
    }

    public final int getFloatButtonWidth() {
        return (int) AppRepository.dpToPx(this.context,
                prefs.getInt(this.context.getString(
                R.string.float_button_key_width), 16));
    }

    public final int getFloatButtonHeight() {
        return (int) AppRepository.dpToPx(this.context,
                prefs.getInt(this.context.getString(
                R.string.float_button_key_height), 42));
    }

    public final String getDoubleClickFunction() {
        return prefs.getString(this.context.getString(
                R.string.float_button_key_double_click_float_bt_function),
                this.context.getString(R.string.hide_float_button));
    }

    public final int getClickDelay() {
        // A value in milliseconds, 180 by default. FloatBarClickListener waits this long, and
        // FloatBarTouchListener uses it as the double-tap window.
        return prefs.getInt(this.context.getString(
                R.string.click_time_delay_key), 180);
    }

    public final String getFloatButtonPosition() {
        // Defaults to the keep_edge string. The touch listeners treat any value other than fixed
        // and normal as keep edge.
        return prefs.getString(this.context.getString(
                R.string.float_button_position_key),
                this.context.getString(R.string.keep_edge));
    }

    public final boolean isFloatButtonVertical() {
        // When true, FloatNavigationTouchListener picks the side flag from the vertical screen
        // position; the default false makes it use the horizontal position.
        return prefs.getBoolean(this.context.getString(
                R.string.float_button_orientation_key), false);
    }

    public final int getFloatButtonIconColor() {
        return prefs.getInt(this.context.getString(
                R.string.float_button_key_icon_color), -1);
    }

    public final int getNavKeyBackgroundColor() {
        return prefs.getInt(this.context.getString(
                R.string.nav_key_background_color), -771123305);
    }

    public final int getNavKeyIconColor() {
        return prefs.getInt(this.context.getString(
                R.string.nav_key_icon_color), -1);
    }

    public final int getNavKeyTransparency() {
        return prefs.getInt(this.context.getString(
                R.string.nav_key_transparency), 220);
    }

    public final int getNavKeySize() {
        return (int) AppRepository.dpToPx(this.context,
                prefs.getInt(this.context.getString(
                        R.string.nav_key_bt_size), 33));
    }

    public final int getNavKeyMargin() {
        return (int) AppRepository.dpToPx(this.context,
                prefs.getInt(this.context.getString(
                        R.string.nav_key_margin), 2));
    }

    public final boolean isNavKeyVibrate() {
        return prefs.getBoolean(this.context.getString(
                R.string.nav_key_press_vibrate), false);
    }

    public final int getNavKeyVibrateDuration() {
        return prefs.getInt(this.context.getString(
                R.string.nav_key_vibrate_duration), 50);
    }
}
