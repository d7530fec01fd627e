/*
 * Shows a short toast when the user grants or revokes device admin rights for this receiver.
 * FloatService's power key action calls lockNow only while this component is an active admin.
 */
package com.sylalor.floattoucher.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sylalor.floattoucher.R;

/**
 * Receiver used for turning off the screen
 */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver
{
    private static void showToast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent)
    {
        // From here on, the power key action shows a not-enabled toast instead of locking the
        // screen.
        showToast(context, context.getString(R.string.admin_receiver_status_disabled));
    }

    @Override
    public void onEnabled(Context context, Intent intent)
    {
        showToast(context, context.getString(R.string.admin_receiver_status_enabled));
    }
}
