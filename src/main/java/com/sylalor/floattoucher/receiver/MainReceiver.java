/*
 * Three broadcast receivers start the app's services again. Boot starts the floating service when
 * the saved enabled flag is on. Shutdown only sets the saved restart flag. The restart receiver
 * sets that flag, starts the floating service, and then restarts the drawer and navigator services
 * that the intent's extras name.
 */
package com.sylalor.floattoucher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;

import unnamed.Preferences;
import unnamed.StartNavServiceTask;

/**
 * Holds the app's boot, shutdown and restart receivers.
 */
public class MainReceiver
{
    // Receiver for boot completed event.
    public static class BootReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Preferences.isServiceEnabled())
                context.startService(new Intent(context, FloatService.class));
        }
    }

    // Receiver for shutdown event.
    public static class ShutdownReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Preferences.setRestartService(true);
        }
    }

    // Receiver for restarting the service.
    public static class RestartServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String EXTRA_IS_DRAWER_SERVICE_RUNNING = "com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_DRAWER_SERVICE_RUNNING";
            final String EXTRA_IS_NAV_SERVICE_RUNNING = "com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_NAV_SERVICE_RUNNING";
            // When the service is off, nothing happens, and the restart flag is not set either.
            if (Preferences.isServiceEnabled())
            {
                Preferences.setRestartService(true);
                context.startService(new Intent(context, FloatService.class));
                // Both extras default to false, so an intent without them restarts only the
                // floating service.
                if (intent.getBooleanExtra(EXTRA_IS_DRAWER_SERVICE_RUNNING, false))
                {
                    context.startService(new Intent(context, DrawerLayoutService.class));
                }
                if (intent.getBooleanExtra(EXTRA_IS_NAV_SERVICE_RUNNING, false))
                {
                    // The navigator start runs 300 ms later, on a handler bound to the looper of
                    // the thread that runs onReceive.
                    new Handler().postDelayed(new StartNavServiceTask(this, context), 300);
                }
            }
        }
    }
}
