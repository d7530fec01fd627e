/*
 * Clicking the restart-service preference shows a confirmation dialog with request code 1001, but
 * only while that preference is checked.
 */
package unnamed;

import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class RestartServiceClickListener implements OnPreferenceClickListener {
	private MainPreferenceFragment fragment;
	
	public RestartServiceClickListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {

			// When the preference is unchecked nothing is shown, and the click is still reported
			// as unhandled by returning false.
			if (MainPreferenceFragment.getRestartServicePreference(fragment).isChecked()) {
				this.fragment.showMessageDialog(fragment.getString(R.string.restart_service),
						fragment.getString(R.string.restart_enable_service_dialog_msg),
						true, 1001, null, null);
		}
		return false;
	}
}
