package com.sylalor.floattoucher.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.ui.FloatNavigation;
import com.sylalor.floattoucher.ui.KeyItem;

import unnamed.AppRepository;
import unnamed.AppUtils;
import unnamed.KeyActionListener;
import unnamed.NavConfigReceiver;
import unnamed.Preferences;
import unnamed.LongPressRunnable;

/**
 * Service used for displaying the navkeys
 */
public class NavService extends Service implements KeyActionListener {
    // Handler used for delayed long press actions.
    private Handler handler;
    // Floatnav view used for displaying navkeys.
    public FloatNavigation navigation;

    private BroadcastReceiver configReceiver = null;
    // Runnable run after a long press on a key.
    private LongPressRunnable longPressRunnable = new LongPressRunnable(this);
    // When true, the next key release does not run its action.
    private boolean suppressKeys = false;

    public void onCreate() {
        super.onCreate();

        // Created in onCreate on the main thread, so the delayed long-press runnables also run on
        // the main thread.
        handler = new Handler();

        // Created in onCreate, which always runs before onStartCommand uses it.
        navigation = new FloatNavigation(this);
        navigation.setOnKeyItemClickListener(this);
        // Register receiver for reshowing float nav.
        configReceiver = new NavConfigReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(configReceiver, filter);
    }

    public void onDestroy() {
        if (navigation != null) {
            try {
                navigation.windowManager.removeView(navigation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Resume floatbar if the accessibility service is active.
        if (AppRepository.isAccessibilityEnabled(getApplicationContext())) {
            startService(new Intent(getApplicationContext(), FloatService.class));
            sendFloatDrawerState(true);
        }

        // Disable receiver for reshowing float nav key.
        if (configReceiver != null)
            unregisterReceiver(configReceiver);
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Disable floatbar while the nav key service starts.
        sendFloatDrawerState(false);
        // Refresh the navkeys on service start.
        navigation.rebuild();
        // Every start command rebuilds the keys and reposts the notification under the same id, so
        // only one notification exists.
        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setNumber(94);
        Notification notification = builder.build();
        startForeground(1001, notification);
        return START_STICKY;
    }

    /**
     * Creates the operation intent handled by FloatService.
     */

    private static Intent createOperationIntent() {
        return new Intent("com.sylalor.floattoucher.floatservice.action_operation");
    }

    /**
     * Sends an operation intent to enable or disable the float drawer.
     *
     * @param show true to enable else disable.
     */

    private void sendFloatDrawerState(boolean show) {
        Intent intent = createOperationIntent();
        // ACTION_TYPE 1 carries the ENABLE_FLOAT_DRAWER flag; type 2 in keyReleased carries a
        // keycode instead.
        intent.putExtra("com.sylalor.floattoucher.floatservice.ACTION_TYPE", 1);
        intent.putExtra("com.sylalor.floattoucher.floatservice.ENABLE_FLOAT_DRAWER", show);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Key press listener for nav keys.
     *
     * @param keyItem The navkey being pressed.
     */
    @Override
    public final void keyPressed(KeyItem keyItem) {
        // Pressing -1996 or -1997 schedules longPressRunnable 600 ms later; a release before then
        // normally removes it in keyReleased, so it runs only on holds of at least 600 ms.
        int keyCode = keyItem.keyCode;
        if (keyCode == -1996) {
            longPressRunnable.mode = -1996;
            handler.postDelayed(longPressRunnable, 600);
        } else if (keyCode == -1997) {
            longPressRunnable.mode = -1997;
            handler.postDelayed(longPressRunnable, 600);
        }
    }

    @Override
    public final void keyReleased(KeyItem keyItem, boolean isLongPress) {
        // No feedback for long presses or while keys are suppressed.
        if (!suppressKeys && !isLongPress)
            AppUtils.performKeyFeedback(getApplicationContext());
        if (keyItem.keyCode == -1995) {
            // -1995 closes the nav keys on a tap; a long press closes them only when the float
            // button position is fixed.
            if (!isLongPress || App.getSettings().getFloatButtonPosition().equals(getString(R.string.fixed)))
                stopSelf();
        } else if (keyItem.keyCode == -1997) {
            // A suppressed release leaves the pending runnable in place and does not open the
            // drawer.
            if (!suppressKeys) {
                handler.removeCallbacks(longPressRunnable);
                startService(new Intent(getApplicationContext(), DrawerLayoutService.class));
            }
        } else if (keyItem.keyCode == -1996) {
            // The pending long-press runnable is always cancelled; the page then flips unless
            // suppressed, and any stored page other than 1 goes to page 1.
            handler.removeCallbacks(longPressRunnable);
            if (!suppressKeys) {
                if (Preferences.getNavPage() == 1) {
                    navigation.setUpNavPage2();
                    Preferences.setNavPage(2);
                } else {
                    navigation.setUpNavPage1();
                    Preferences.setNavPage(1);
                }
            }
        } else {
            // All other keys go to FloatService as ACTION_TYPE 2 with the keycode, and are sent
            // even while keys are suppressed.
            Intent intent = createOperationIntent();
            intent.putExtra("com.sylalor.floattoucher.floatservice.ACTION_TYPE", 2);
            intent.putExtra("com.sylalor.floattoucher.floatservice.EXTRA_KEYCODE_ACTION", keyItem.keyCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Suppression lasts for a single release only.
        suppressKeys = false;
    }

    /**
     * Suppresses the action of the next key release and returns true.
     */
    public static boolean suppressNavKeys(NavService service, boolean flag) {
        service.suppressKeys = true;
        return true;
    }

}
