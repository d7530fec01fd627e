package com.sylalor.floattoucher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylalor.floattoucher.service.DrawerLayoutService;

/**
 * Closes the drawer when the system dialogs close for the home key.
 */
public class HomeKeyReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("homekey".equals(intent.getStringExtra("reason")))
            context.stopService(new Intent(context, DrawerLayoutService.class));
    }
}
