/*
 * Fires the postponed single click for FloatBarClickListener, unless the bar's dragging flag was
 * set while it waited, as a double tap does.
 */
package unnamed;

import com.sylalor.floattoucher.ui.FloatBar;

final class FloatBarDelayedRunnable implements Runnable {
    private FloatBarClickListener owner;

    FloatBarDelayedRunnable(FloatBarClickListener floatBarClickListener) {
        this.owner = floatBarClickListener;
    }

    @Override
    public final void run() {
        if (!FloatBar.isDragging(this.owner.bar)) {
            FloatBar.fireClick(this.owner.bar);
        }
    }
}
