/*
 * On every broadcast it receives, moves FloatService's float bar back to the screen edge and
 * redraws it, but only when the position setting is keep edge; otherwise the bar stays where it
 * is.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.ui.FloatBar;

public final class ConfigChangeReceiver extends BroadcastReceiver {
    private FloatService service;

    public ConfigChangeReceiver(FloatService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            FloatBar floatBar = this.service.floatBar;
            if (App.getSettings().getFloatButtonPosition().equals(
                        floatBar.getContext().getString(R.string.keep_edge))) {
                floatBar.snapToEdge();
                floatBar.refreshAppearance();
            }
            // Reached only if the edge steps did not throw. Any exception, such as a missing float
            // bar, is printed and swallowed.
            EventLogger.logConfigEvent(context, "ONCONF_CHANGE", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
