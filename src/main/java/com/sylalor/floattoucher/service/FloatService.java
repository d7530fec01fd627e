package com.sylalor.floattoucher.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.receiver.ScreenOffAdminReceiver;
import com.sylalor.floattoucher.ui.FloatBar;

import unnamed.AppRepository;
import unnamed.ConfigChangeReceiver;
import unnamed.EventLogger;
import unnamed.FloatActionReceiver;
import unnamed.FloatButtonClickListener;
import unnamed.FloatButtonDoubleClickListener;
import unnamed.Preferences;

/**
 * Accessibility service that displays the floatbar via window manager
 * and performs key actions.
 */
public class FloatService extends AccessibilityService {
    // Floatbar.
    public FloatBar floatBar;
    // Receiver for reenabling floatbar.
    private BroadcastReceiver configReceiver = null;
    // User action receiver for navkeys.
    private FloatActionReceiver operationReceiver;
    // true if the service is just been connected.
    private boolean connected = false;
    // Audio manager used for volume control.
    private AudioManager audioManager;

    /**
     * Only notification state events are requested in onServiceConnected, and nothing is done with
     * them.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter;

        // The float bar is created before the receivers, so any later call to setFloatBarVisible
        // finds floatBar set.
        floatBar = new FloatBar(this);
        floatBar.setOnClickListener(new FloatButtonClickListener(this));
        floatBar.setOnDoubleClick(new FloatButtonDoubleClickListener(this));

        // Initialize user action receiver for navkeys.
        operationReceiver = new FloatActionReceiver(this);
        // Local broadcast: only senders in this process, such as NavService, reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(operationReceiver,
                new IntentFilter("com.sylalor.floattoucher.floatservice.action_operation"));

        // Register receiver for reshowing floatbar.
        configReceiver = new ConfigChangeReceiver(this);
        filter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(configReceiver, filter);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        EventLogger.logFloatBarEvent("FloatService:onCreate():MainActivity->Activate", Boolean.toString(Preferences.isMainActivityActive()));
        // The main activity is opened only when it is not already active and this start is not
        // flagged as a restart.
        if (!Preferences.isMainActivityActive() && !Preferences.prefs.getBoolean("isRestartService", false))
            AppRepository.startMainActivity(getApplicationContext());
        setFloatBarVisible(true);
    }

    @Override
    public void onDestroy() {
        // configReceiver is null only if onCreate did not reach its registration, so it is only
        // unregistered once registered.
        if (configReceiver != null)
            unregisterReceiver(configReceiver);
        // Nav and drawer services are stopped together with this one, so neither overlay outlives
        // the float bar.
        stopNavService();
        stopService(new Intent(getApplicationContext(), DrawerLayoutService.class));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.operationReceiver);
        // removeView errors are printed so that super.onDestroy is still reached.
        try {
            floatBar.windowManager.removeView(floatBar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Service disconnect event.
     */
    @Override
    public void onInterrupt() {
        stopSelf();
    }

    /**
     * Service connected event.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Records that the system has connected this accessibility service; onStartCommand only
        // disables the service after this is true.
        connected = true;

        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
        // Only notification state changes are delivered, at most one per 100 ms for that event
        // type.
        serviceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        serviceInfo.notificationTimeout = 100;
        setServiceInfo(serviceInfo);

        setFloatBarVisible(true);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stop service if service is not enabled.
        if (connected) {
            // Accessibility was switched off after connecting: store the service as disabled and
            // stop.
            if (!AppRepository.isAccessibilityEnabled(this)) {
                Preferences.setServiceEnabled(false);
                stopSelf();
            }
        }

        // Stop nav service if accessibility is previously disabled.
        if (!AppRepository.isAccessibilityEnabled(this)) {
            stopNavService();
        }

        //Check whether nav service is already running
        if (AppRepository.isServiceRunning(this, NavService.class.getPackage().getName() + "." + NavService.class.getSimpleName())) {
            stopService(new Intent(getApplicationContext(), NavService.class));
        }

        //Stop nav service and show float bar
        stopNavService();
        setFloatBarVisible(true);

        // Clears the restart flag set by the boot, shutdown and restart receivers once the start
        // has been handled.
        Preferences.setRestartService(false);
        return START_STICKY;
    }

    /**
     * Perform key action.
     *
     * @param keyCode Keycode action for key.
     */
    private void performKeyAction(int keyCode) {
        // Negative codes are app-defined: -1997 opens the drawer, -1995 returns from nav keys to
        // the float bar, -1994 expands the notification panel. Codes without a case are ignored.
        switch (keyCode) {
            case -1997:
                // Show drawer.
                Intent drawerIntent = new Intent(getApplicationContext(), DrawerLayoutService.class);
                startService(drawerIntent);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Increase media volume by one step and show volume panel.
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Perform back key action.
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case KeyEvent.KEYCODE_APP_SWITCH:
                // Show recent apps.
                performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case KeyEvent.KEYCODE_HOME:
                // Perform home key action.
                getApplicationContext().startActivity(new Intent("android.intent.action.MAIN").setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(
                        "android.intent.category.HOME"));
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Decrease media volume by one step and show volume panel.
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case -1995:
                stopNavService();
                setFloatBarVisible(true);
                break;
            case -1994:
                // Expand notification drawer; older api versions use a different method name.
                String methodName = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN
                        ? "expand" : "expandNotificationsPanel";
                try {
                    Object service = getApplicationContext().getSystemService("statusbar");
                    Class.forName("android.app.StatusBarManager")
                            .getMethod(methodName)
                            .invoke(service);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_POWER:
                // Vibration happens here, before locking, whether or not the lock succeeds.
                if (App.getSettings().isNavKeyVibrate()) {
                    AppRepository.vibrate(this, App.getSettings().getNavKeyVibrateDuration());
                }

                // Turn off screen.
                boolean isLocked = false;
                DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                ComponentName adminReceiver = new ComponentName(this, ScreenOffAdminReceiver.class);

                // lockNow requires ScreenOffAdminReceiver to be an active device admin; otherwise
                // the user gets a toast and nothing is locked.
                if (policyManager.isAdminActive(adminReceiver)) {
                    Log.i("turnScreenOff", "Going to sleep now.");
                    policyManager.lockNow();
                    isLocked = true;
                } else {
                    Log.i("turnScreenOff", "Not an admin");
                    Toast.makeText(this, R.string.device_admin_not_enabled, Toast.LENGTH_LONG).show();
                }
                // Nav keys are stopped only after the screen was actually locked.
                if (isLocked)
                    stopNavService();
                break;
        }
    }

    /**
     * Performs a key action on the given service.
     *
     * @param service The floatservice context.
     * @param action  Action to be performed.
     */

    public static void dispatchKeyAction(FloatService service, int action) {
        // Static entry point so callers outside the class can reach the private key action.
        service.performKeyAction(action);
    }

    /**
     * Shows or hides the floatbar of the given service.
     *
     * @param service The floatservice context.
     * @param visible true to show floatbar else hide.
     */
    public static void dispatchVisibility(FloatService service, boolean visible) {
        service.setFloatBarVisible(visible);
    }

    private void stopNavService() {
        stopService(new Intent(getApplicationContext(), NavService.class));
    }

    /**
     * Sets the float bar visibility.
     *
     * @param visible Floatbar visiblity to be set.
     */
    private void setFloatBarVisible(boolean visible) {
        // refreshAppearance runs before the visibility change, so the bar's layout follows the
        // current settings even when it is being hidden.
        floatBar.refreshAppearance();
        floatBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Vibrate on key press based on user preferences.
     */
    public void performKeyFeedback() {
        // Vibrates only when nav key vibration is on, for the duration stored in settings.
        if (App.getSettings().isNavKeyVibrate()) {
            AppRepository.vibrate(getApplicationContext(), App.getSettings().getNavKeyVibrateDuration());
        }
    }

    public void handleTrigger(String s) {
        // Triggers are compared with localized strings; home matches by contains, the others need
        // an exact match. Any unmatched trigger starts the nav service.
        if (s.equals(getString(R.string.open_float_drawer)))
            performKeyAction(-1997);
        else if (s.equals(getString(R.string.back_trigger)))
            performKeyAction(KeyEvent.KEYCODE_BACK);
        else if (s.contains(getString(R.string.home_trigger)))
            performKeyAction(KeyEvent.KEYCODE_HOME);
        else if (s.equals(getString(R.string.open_notif_bar)))
            performKeyAction(-1994);
        else if (s.equals(getString(R.string.show_recent_apps)))
            performKeyAction(KeyEvent.KEYCODE_APP_SWITCH);
        else
            startService(new Intent(getApplicationContext(), NavService.class));
    }
}
