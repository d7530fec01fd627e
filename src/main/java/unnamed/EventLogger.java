/*
 * Logging hooks with empty bodies, so both calls do nothing; enabled is only ever set to false.
 */
package unnamed;

import android.content.Context;

public final class EventLogger {
    private static boolean enabled;

    static {
        enabled = false;
    }

    public static void logConfigEvent(Context context, String event, int mode) {
    }

    public static void logFloatBarEvent(String key, String value) {
    }
}
