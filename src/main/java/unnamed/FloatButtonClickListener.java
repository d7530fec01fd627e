/*
 * Connects a click on the float button to FloatService, which receives the stored single-click
 * action as a string.
 */
package unnamed;

import android.view.View;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.FloatService;

public final class FloatButtonClickListener implements View.OnClickListener {
    private FloatService service;

    public FloatButtonClickListener(FloatService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        this.service.performKeyFeedback();
        // The key and default strings are resolved through the Context held by App.getSettings.
        // The value itself is read from the static Preferences.prefs, which the latest Preferences
        // constructor set.
        Preferences settings = App.getSettings();
        // The action comes from the single-click preference and defaults to open_navigator. The
        // key feedback comes before dispatching.
        String function = Preferences.prefs.getString(
                settings.context.getString(R.string.float_button_key_click_float_bt_function),
                settings.context.getString(R.string.open_navigator));
        this.service.handleTrigger(function);
    }
}
