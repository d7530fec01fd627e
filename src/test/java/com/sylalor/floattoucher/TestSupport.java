package com.sylalor.floattoucher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.sylalor.floattoucher.service.FloatService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.AppDatabaseHelper;

/**
 * What the tests share: the host's part of switching the accessibility service, and the static
 * state that outlives one test's application.
 */
public final class TestSupport {

    /**
     * Call from @Before: view animations that run on window roots, and a fresh drawer database and
     * LocalBroadcastManager (singletons that outlive a test's application: a FloatService left
     * alive by an earlier test would get this test's key codes too).
     */
    public static void reset() throws Exception {
        // Robolectric's own view animations can't run on a window's root view.
        ShadowView.setUseRealViewAnimations(true);
        clear(AppDatabaseHelper.class, "sInstance");
        clear(LocalBroadcastManager.class, "mInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field instance = type.getDeclaredField(name);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Switches the app's accessibility service on or off in the system settings. */
    public static void accessibility(boolean on) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? app().getPackageName() + "/" + FloatService.class.getName() : "");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
