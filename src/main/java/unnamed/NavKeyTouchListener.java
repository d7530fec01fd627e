/*
 * Simpler touch handler for navigation keys that never moves the window: it recolours the key and
 * reports press and release to keyItemListener.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.ui.FloatNavigation;
import com.sylalor.floattoucher.ui.KeyItem;

public final class NavKeyTouchListener implements View.OnTouchListener {
    private FloatNavigation navigation;

    public NavKeyTouchListener(FloatNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // The pressed colour is the nav key colour ANDed with 0x88888888. keyItemListener may
            // be null, in which case only the colour changes.
            case MotionEvent.ACTION_DOWN:
            // touch down code
                view.setBackgroundColor(App.getSettings().getNavKeyBackgroundColor()
                        & 0x88888888);
                if (this.navigation.keyItemListener != null) {
                    this.navigation.keyItemListener.keyPressed((KeyItem) view);
                }
                break;
            case MotionEvent.ACTION_UP:
            // touch up code
                // Release clears the background to transparent instead of restoring a colour, and
                // always reports dragged as false.
                view.setBackgroundColor(Color.TRANSPARENT);
                if (this.navigation.keyItemListener != null) {
                    this.navigation.keyItemListener.keyReleased((KeyItem) view, false);
                }
                break;
        }
        // Returns true for every action, including moves and cancels that change nothing, so the
        // touch does not reach the view's own touch or click handling.
        return true;
    }
}
