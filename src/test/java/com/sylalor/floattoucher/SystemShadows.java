package com.sylalor.floattoucher;

import android.app.StatusBarManager;
import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowStatusBarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Record calls that Robolectric's own shadows let pass without a trace: the notification panel
 * and the volume key, which go to system services the host does not run. Tests clear them in
 * their @Before with clear().
 */
public final class SystemShadows {

    @Implements(value = StatusBarManager.class, isInAndroidSdk = false)
    public static class StatusBar extends ShadowStatusBarManager {
        public static int expands;

        @Implementation
        protected void expandNotificationsPanel() {
            expands++;
        }
    }

    @Implements(AudioManager.class)
    public static class Audio extends ShadowAudioManager {
        public static final List<Integer> adjustments = new ArrayList<>();

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            adjustments.add(direction);
        }
    }

    public static void clear() {
        StatusBar.expands = 0;
        Audio.adjustments.clear();
    }
}
