package unnamed;

import android.view.View;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.FloatService;

/**
 * Runs the double-click preference action, which defaults to hide_float_button, after applying the
 * screen timeout.
 */
public final class FloatFunctionClickListener implements View.OnClickListener {
    private FloatService service;

    public FloatFunctionClickListener(FloatService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        FloatService floatService = this.service;
        floatService.applyScreenTimeout();
        String function = App.getSettings().getDoubleClickFunction();
        floatService.handleTrigger(function);
    }
}
