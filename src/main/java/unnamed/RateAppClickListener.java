/*
 * Clicking the preference shows a message dialog that encourages a rating, with a custom positive
 * button label and request code 1003.
 */
package unnamed;

import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class RateAppClickListener implements OnPreferenceClickListener {

	private MainPreferenceFragment fragment;
	
	public RateAppClickListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Request code 1003 tells this dialog apart from the restart (1001) and reset (1002)
		// dialogs.
		this.fragment.showMessageDialog(
				this.fragment.getString(R.string.encourage_me),
				this.fragment.getString(R.string.pref_rate_5s_des), false,
				1003,
				this.fragment.getString(R.string.yes_enjoy), null);
		return false;
	}

}
