package com.sylalor.floattoucher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;

import unnamed.Preferences;
import unnamed.StartNavServiceTask;

// Receiver for restarting the service.
public class MainReceiver$RestartServiceReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String EXTRA_IS_DRAWER_SERVICE_RUNNING = "com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_DRAWER_SERVICE_RUNNING";
        final String EXTRA_IS_NAV_SERVICE_RUNNING = "com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_NAV_SERVICE_RUNNING";
        if (Preferences.isServiceEnabled())
        {
            // Marks this start as a restart before the service is started;
            // FloatService.onStartCommand sets it back to false.
            Preferences.setRestartService(true);
            context.startService(new Intent(context, FloatService.class));
            // Both extras default to false, so a broadcast without them restarts only the float
            // service.
            if (intent.getBooleanExtra(EXTRA_IS_DRAWER_SERVICE_RUNNING, false))
            {
                context.startService(new Intent(context, DrawerLayoutService.class));
            }
            if (intent.getBooleanExtra(EXTRA_IS_NAV_SERVICE_RUNNING, false))
            {
                // The nav service is started 300 ms later than the float service started above.
                new Handler().postDelayed(new StartNavServiceTask(this, context), 300);
            }
        }
    }
}
