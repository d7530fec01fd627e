/*
 * Turns broadcast intents into FloatService calls, chosen by the integer ACTION_TYPE extra.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sylalor.floattoucher.service.FloatService;

public final class FloatActionReceiver extends BroadcastReceiver {
    private FloatService service;

    public FloatActionReceiver(FloatService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is ignored when the extra is absent or holds a value other than 1 or 2; the
        // -1 default matches neither.
        if (intent.hasExtra("com.sylalor.floattoucher.floatservice.ACTION_TYPE")) {
            if (intent.getIntExtra("com.sylalor.floattoucher.floatservice.ACTION_TYPE", -1)
                    == 1) {
                // Type 1 sets visibility from ENABLE_FLOAT_DRAWER, which defaults to true when
                // absent.
                FloatService.dispatchVisibility(this.service, intent.getBooleanExtra(
                        "com.sylalor.floattoucher.floatservice.ENABLE_FLOAT_DRAWER", true));
            } else if (intent.getIntExtra(
                    "com.sylalor.floattoucher.floatservice.ACTION_TYPE", -1) == 2) {
                // Type 2 sends the key code in EXTRA_KEYCODE_ACTION, or KEYCODE_BACK when that
                // extra is absent.
                FloatService.dispatchKeyAction(this.service, intent.getIntExtra(
                        "com.sylalor.floattoucher.floatservice.EXTRA_KEYCODE_ACTION",
                        KeyEvent.KEYCODE_BACK));
            }
        }
    }
}
