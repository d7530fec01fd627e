/*
 * Clicking the preference asks for confirmation before resetting to defaults, in a message dialog
 * with request code 1002 and custom button backgrounds.
 */
package unnamed;

import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class ResetDefaultsClickListener implements OnPreferenceClickListener {

	private MainPreferenceFragment fragment;
	
	public ResetDefaultsClickListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Both button labels are null while two background drawables are passed, the warning one
		// first.
		this.fragment.showMessageDialog(this.fragment.getString(R.string.alert_reset_to_default_title),
				this.fragment.getString(R.string.alert_reset_to_default_msg), true,
				1002, null, null,
				R.drawable.bg_btn_popup_warning, R.drawable.bg_btn_popup_1);
		return false;
	}
}
