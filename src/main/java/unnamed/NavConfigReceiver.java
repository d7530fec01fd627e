/*
 * On every broadcast it receives, and only when the position setting is keep edge, snaps
 * NavService's navigation to an edge again, rebuilds it and pushes the new layout params to the
 * window manager.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.NavService;
import com.sylalor.floattoucher.ui.FloatNavigation;

public final class NavConfigReceiver extends BroadcastReceiver {
    private NavService service;

    public NavConfigReceiver(NavService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            FloatNavigation floatNavigation = this.service.navigation;
            // The inner catch lets the log call run even when snapping, rebuilding or the layout
            // update throws.
            try {
                if (App.getSettings().getFloatButtonPosition().equals(
                            floatNavigation.service.getString(R.string.keep_edge))) {
                    floatNavigation.snapToEdge();
                    floatNavigation.rebuild();
                    // The layout update comes after snapping and rebuilding, so the window takes
                    // the snapped position.
                    floatNavigation.windowManager.updateViewLayout(floatNavigation,
                            floatNavigation.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.logConfigEvent(context, "CONF_CHANGED", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
