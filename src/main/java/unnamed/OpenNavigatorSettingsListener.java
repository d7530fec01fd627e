/*
 * Clicking the preference opens the navigator display settings screen by storing it as the
 * fragment's target activity and then starting it.
 */
package unnamed;

import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.activities.NavigatorDisplaySettingActivity;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class OpenNavigatorSettingsListener implements OnPreferenceClickListener{

	private MainPreferenceFragment fragment;
	
	public OpenNavigatorSettingsListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		MainPreferenceFragment.setTargetActivity(this.fragment,
				NavigatorDisplaySettingActivity.class);
		MainPreferenceFragment.startTargetActivity(this.fragment);
		// Returning false reports the click as unhandled, so default preference handling
		// continues.
		return false;
	}
}
