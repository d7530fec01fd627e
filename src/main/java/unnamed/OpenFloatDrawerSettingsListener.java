/*
 * Clicking the preference opens the float drawer display settings screen by storing it as the
 * fragment's target activity and then starting it.
 */
package unnamed;

import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.activities.FloatDrawerDisplaySettingActivity;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class OpenFloatDrawerSettingsListener implements OnPreferenceClickListener {

	private MainPreferenceFragment fragment;
	
	public OpenFloatDrawerSettingsListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		MainPreferenceFragment.setTargetActivity(this.fragment,
				FloatDrawerDisplaySettingActivity.class);
		MainPreferenceFragment.startTargetActivity(this.fragment);
		// Returning false reports the click as unhandled, so the preference's default handling
		// still runs.
		return false;
	}
}
