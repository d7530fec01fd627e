/*
 * Callbacks for a KeyItem press and release. dragged is set by the caller;
 * FloatNavigationTouchListener sets it when the window moved past a threshold.
 */
package unnamed;

import com.sylalor.floattoucher.ui.KeyItem;

public interface KeyActionListener {
    void keyReleased(KeyItem keyItem, boolean dragged);

    void keyPressed(KeyItem keyItem);
}
