/*
 * Drives the float bar's press, drag and release. It tells single taps from double taps by time,
 * moves the window while the finger moves, and on release saves the position or snaps to an edge
 * according to the position setting. The tap time, touch offsets and raw pointer coordinates are
 * kept on FloatBar and written on press, so every move and release depends on the press before it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.ui.FloatBar;

public final class FloatBarTouchListener implements View.OnTouchListener {
    private FloatBar bar;

    public FloatBarTouchListener(FloatBar bar) {
        this.bar = bar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        switch (motionEvent.getAction()) {
            // On press, each byte of the background colour is ANDed with 0x88, so 0xFF becomes
            // 0x88 and the pressed colour differs from the normal one.
            case MotionEvent.ACTION_DOWN:
            // touch down code
                view.setBackgroundColor(App.getSettings().getFloatButtonBackgroundColor()
                        & 0x88888888);
                long currentTimeMillis = System.currentTimeMillis();
                // A press counts as single when double clicks are off or more than getClickDelay
                // ms have passed since the last stored press. For example, with 180 ms, presses at
                // 1000 and 1150 make a double tap, while presses at 1000 and 1200 make two single
                // taps.
                if (((App.getSettings().getDoubleClickFunction().equals(
                        FloatBar.getService(this.bar).getString(R.string.none)))
                        || currentTimeMillis - FloatBar.getDownTime(this.bar) > App
                        .getSettings().getClickDelay())) {
                    // single tap
                    FloatBar.setDragging(this.bar, false);
                    // The press time is stored only for single taps, so a third press within the
                    // delay of the first one also counts as a double tap.
                    FloatBar.setDownTime(this.bar, currentTimeMillis);
                    FloatBar.setTouchOffsetX(this.bar, this.bar.layoutParams.x);
                    FloatBar.setTouchOffsetY(this.bar, this.bar.layoutParams.y);
                    FloatBar.setRawX(this.bar, motionEvent.getRawX());
                    FloatBar.setRawY(this.bar, motionEvent.getRawY());
                    // Returning false lets the view handle the press itself, so its click listener
                    // can still fire.
                    break;
                }
                // Setting dragging cancels the pending delayed single click, and returning true
                // keeps this press from producing a click.
                FloatBar.fireDoubleClick(this.bar);
                FloatBar.setDragging(this.bar, true);
                return true;
            case MotionEvent.ACTION_UP:
            // touch up code
                view.setBackgroundColor(App.getSettings().getFloatButtonBackgroundColor());
                 // Fixed mode saves nothing, and normal mode saves the current window position.
                 // Any other value, keep_edge included, snaps the bar to an edge.
                 if (App.getSettings().getFloatButtonPosition().equals(
                        this.bar.getContext().getString(R.string.fixed))) {
                    // fixed position
                    EventLogger.logFloatBarEvent("FloatBar POS", "FIXED");
                    handled = false;
                } else if (App.getSettings().getFloatButtonPosition().equals(
                        this.bar.getContext().getString(R.string.normal))) {
                    Preferences.setFloatButtonX(this.bar.layoutParams.x);
                    Preferences.setFloatButtonY(this.bar.layoutParams.y);
                    this.bar.refreshAppearance();
                    handled = false;
                } else  {
                    // keep edge
                    FloatBar.snapBar(this.bar);
                    FloatBar.refreshLayout(this.bar);
                    // When the snapped edge differs from the stored flag, the flag is updated, and
                    // returning true keeps this release from reaching the view's own handling.
                    if (FloatBar.getEdge(this.bar) != Preferences.getPositionFlag()) {
                        // match the current position flag with the device side
                        Preferences.setPositionFlag(FloatBar.getEdge(this.bar));
                        this.bar.refreshAppearance();
                        handled = true;
                    } else {
                        handled = false;
                    }
                }
            break;
            // While moving, the new position is the position at press plus the pointer's travel
            // since press, truncated to int. For example, x 100 at press with raw 500, and raw
            // 530.7 now, gives 130.
            case MotionEvent.ACTION_MOVE:
            // fixed position, don't move code
                if (App.getSettings().getFloatButtonPosition().equals(
                        this.bar.getContext().getString(R.string.fixed))) {
                    handled = false; 
                } else {
                    // move code
                    this.bar.layoutParams.x = FloatBar.getTouchOffsetX(this.bar) + ((int)
                            (motionEvent.getRawX() - FloatBar.getRawX(this.bar)));
                    this.bar.layoutParams.y = FloatBar.getTouchOffsetY(this.bar) + ((int)
                            (motionEvent.getRawY() - FloatBar.getRawY(this.bar)));
                    FloatBar.refreshLayout(this.bar);
                    handled = false;
                }
                break;
            default:
            // untracked gestures
                handled = false;
        }
        return handled;
    }
}
