/*
 * Clicking the service switch saves its checked state through Preferences and stops FloatService,
 * whatever the new state.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.fragments.MainPreferenceFragment;
import com.sylalor.floattoucher.service.FloatService;

public final class ServiceToggleClickListener implements OnPreferenceClickListener {

	private MainPreferenceFragment fragment;
	
	public ServiceToggleClickListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		boolean enabled = this.fragment.serviceEnabledPreference.isChecked();
		Preferences.setServiceEnabled(enabled);
				// FloatService is stopped whether the switch is on or off; returning true marks
				// the click as handled.
				this.fragment.getActivity().stopService(
						new Intent(this.fragment.getActivity(), FloatService.class));		
		return true;
	}
}
