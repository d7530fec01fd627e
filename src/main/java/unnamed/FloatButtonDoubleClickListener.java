package unnamed;

import android.view.View;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.FloatService;

/**
 * Runs the double-click preference action, which defaults to hide_float_button, after the key
 * feedback.
 */
public final class FloatButtonDoubleClickListener implements View.OnClickListener {
    private FloatService service;

    public FloatButtonDoubleClickListener(FloatService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        this.service.performKeyFeedback();
        String function = App.getSettings().getDoubleClickFunction();
        this.service.handleTrigger(function);
    }
}
