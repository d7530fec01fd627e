package com.sylalor.floattoucher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Preferences;

// Receiver for shutdown event.
public class MainReceiver$ShutdownReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Flags the next service start as a restart; FloatService.onStartCommand clears the flag.
        Preferences.setRestartService(true);
    }
}
