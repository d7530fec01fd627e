/*
 * Decides whether a click on the float bar fires at once or waits to see if a double click
 * follows.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.ui.FloatBar;

public final class FloatBarClickListener implements View.OnClickListener {
    final FloatBar bar;

    public FloatBarClickListener(FloatBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        if (App.getSettings().getDoubleClickFunction().equals(
                FloatBar.getService(this.bar).getString(R.string.none))) {
            FloatBar.fireClick(this.bar);
        } else {
            // The delayed click runs after getClickDelay milliseconds. A second tap within that
            // time makes FloatBarTouchListener mark the bar as dragging, and the runnable then
            // skips the click.
            new Handler().postDelayed(new FloatBarDelayedRunnable(this),
                    App.getSettings().getClickDelay());
        }
    }
}
