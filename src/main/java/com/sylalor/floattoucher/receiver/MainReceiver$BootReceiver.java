package com.sylalor.floattoucher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylalor.floattoucher.service.FloatService;

import unnamed.Preferences;

// Receiver for boot completed event.
public class MainReceiver$BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The float service is started after boot only if the user left it enabled; otherwise the
        // broadcast is ignored.
        if (Preferences.isServiceEnabled())
            context.startService(new Intent(context, FloatService.class));
    }
}
