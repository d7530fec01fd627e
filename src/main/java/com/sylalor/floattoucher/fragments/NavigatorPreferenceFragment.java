/*
 * Settings screen for the navigation keys, loaded from navigator_display_preference. onCreate
 * seeds the pickers, seek bars and vibrate checkbox from App.getSettings(). The colour pickers
 * send changes to onPreferenceChange. The transparency, size and margin bars get this fragment as
 * callback, whose restartService starts NavService. Both routes end in startService on NavService.
 */
package com.sylalor.floattoucher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.preference.MySeekBarPreference;
import com.sylalor.floattoucher.service.NavService;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import unnamed.AppRepository;

public class NavigatorPreferenceFragment extends BasePreferenceFragment {


	@Override
	public final void restartService() {
		getActivity().startService(new Intent(getActivity(), NavService.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede the lookups, because it runs onCreatePreferences, which adds the XML.
		super.onCreate(savedInstanceState);

		backgroundColorPreference = (ColorPickerPreference) findPreference(getString(R.string.nav_key_background_color));
		// This picker gets no default from settings, unlike the icon colour picker below.
		backgroundColorPreference.setOnPreferenceChangeListener(this);
		backgroundColorPreference.setAlphaSliderEnabled(false);

		iconColorPreference = (ColorPickerPreference) findPreference(getString(R.string.nav_key_icon_color));
		iconColorPreference.setDefaultValue(App.getSettings().getNavKeyIconColor());
		iconColorPreference.setOnPreferenceChangeListener(this);
		iconColorPreference.setAlphaSliderEnabled(false);

		transparencyPreference = (MySeekBarPreference) findPreference(getString(R.string.nav_key_transparency));
		// Transparency is taken as stored, with a maximum of 255.
		transparencyPreference.setCurrentValue(App.getSettings().getNavKeyTransparency());
		transparencyPreference.setMaxValue(255);
		transparencyPreference.callback = this;

		buttonSizePreference = (MySeekBarPreference) findPreference(getString(R.string.nav_key_bt_size));
		buttonSizePreference.setMaxValue(96);
		// Key size is stored in pixels and edited in dp, up to 96.
		buttonSizePreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getNavKeySize()));
		buttonSizePreference.callback = this;

		marginPreference = (MySeekBarPreference) findPreference(getString(R.string.nav_key_margin));
		marginPreference.setMaxValue(48);
		// Margin gets the same pixel-to-dp conversion, capped at 48.
		marginPreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getNavKeyMargin()));
		marginPreference.callback = this;

		((CheckBoxPreference) findPreference(getString(R.string.nav_key_press_vibrate))).setChecked(App.getSettings().isNavKeyVibrate());

		vibrateDurationPreference = (MySeekBarPreference) findPreference(getString(R.string.nav_key_vibrate_duration));
		vibrateDurationPreference.setMaxValue(100);
		// This bar is filled through setInitialValue instead of setCurrentValue, and it gets no
		// callback or change listener.
		vibrateDurationPreference.setInitialValue(App.getSettings().getNavKeyVibrateDuration());
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// rootKey is ignored and the whole XML is added.
		addPreferencesFromResource(R.xml.navigator_display_preference);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any accepted colour change starts NavService again and returns true so the value is
		// persisted.
		getActivity().startService(new Intent(getActivity(), NavService.class));
		return true;
	}

	private ColorPickerPreference backgroundColorPreference;
	private ColorPickerPreference iconColorPreference;
	private MySeekBarPreference transparencyPreference, buttonSizePreference, marginPreference, vibrateDurationPreference;
}
