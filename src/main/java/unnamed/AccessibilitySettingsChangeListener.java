/*
 * When the watched preference changes, stops NavService and FloatService, then opens the system
 * accessibility settings screen.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceChangeListener;

import com.sylalor.floattoucher.fragments.MainPreferenceFragment;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.service.NavService;

public final class AccessibilitySettingsChangeListener implements
		OnPreferenceChangeListener {

	private MainPreferenceFragment fragment;
	
	public AccessibilitySettingsChangeListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// Both services are stopped before the settings screen opens, whatever new value was
		// chosen.
		this.fragment.getActivity().stopService(
				new Intent(this.fragment.getActivity(), NavService.class));
		this.fragment.getActivity().stopService(
				new Intent(this.fragment.getActivity(), FloatService.class));
		// If no activity can handle the accessibility settings action, the error is only printed
		// and the change is still accepted.
		try {
			this.fragment.startActivity(new Intent(
					"android.settings.ACCESSIBILITY_SETTINGS"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
