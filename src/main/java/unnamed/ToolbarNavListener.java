package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's navigation icon leaves the screen as the back key does.
 */
public final class ToolbarNavListener implements View.OnClickListener {

    private Activity activity;

    public ToolbarNavListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
