/*
 * Answers true to every drag event without acting on it; the FloatBar constructor argument is not
 * kept.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.sylalor.floattoucher.ui.FloatBar;

public final class DragIgnoreListener implements View.OnDragListener {

    public DragIgnoreListener(FloatBar floatBar) {
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        return true;
    }
}
