package com.sylalor.floattoucher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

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

    /** Call from @Before: a fresh drawer database and view animations that run on window roots. */
    public static void reset() throws Exception {
        // Robolectric's own view animations can't run on a window's root view.
        ShadowView.setUseRealViewAnimations(true);
        Field instance = AppDatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Context app() {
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
