/*
 * Ties the lifetime of a DrawerLayoutService to its drawer: the listener holds the service and
 * ends it when the drawer closes.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sylalor.floattoucher.service.DrawerLayoutService;

/**
 * Stops the owning service once the drawer finishes closing; the other drawer callbacks do
 * nothing.
 */
public final class DrawerCloseListener implements DrawerLayout.DrawerListener {
    private DrawerLayoutService service;

    public DrawerCloseListener(DrawerLayoutService service) {
        this.service = service;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // onDrawerClosed fires once the drawer has settled fully closed, so a partial slide does
        // not stop the service.
        this.service.stopSelf();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
