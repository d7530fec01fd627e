package unnamed;

import android.content.Context;

import com.sylalor.floattoucher.app.App;

/**
 * Key feedback of the navigator keys, as the navigator settings ask for it.
 */
public final class AppUtils {

    /**
     * Vibrates for the set duration when key vibration is on.
     */
    public static void performKeyFeedback(Context context) {
        Preferences settings = App.getSettings();
        if (settings.isNavKeyVibrate()) {
            AppRepository.vibrate(context, settings.getNavKeyVibrateDuration());
        }
    }
}
