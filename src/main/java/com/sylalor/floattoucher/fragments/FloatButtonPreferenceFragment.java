/*
 * Settings screen for the floating button, loaded from float_button_display_preference. onCreate
 * seeds the colour pickers and seek bars from App.getSettings() and hooks most of them back to
 * this fragment. Colour, orientation and position changes arrive through onPreferenceChange. The
 * seek bars instead get this fragment as their callback, whose restartService starts FloatService.
 * Both paths call startService on FloatService.
 */
package com.sylalor.floattoucher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.preference.MySeekBarPreference;
import com.sylalor.floattoucher.service.FloatService;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import unnamed.AppRepository;

public class FloatButtonPreferenceFragment extends BasePreferenceFragment {

	@Override
	public final void restartService() {
		getActivity().startService(new Intent(getActivity(), FloatService.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// PreferenceFragmentCompat.onCreate calls onCreatePreferences, so this call must come
		// before any findPreference below or they would find nothing.
		super.onCreate(savedInstanceState);

		// The key must exist in the XML; findPreference returns null otherwise and the calls on
		// the cast result throw.
		ColorPickerPreference backgroundColorPreference = (ColorPickerPreference) findPreference(getString(R.string.float_button_key_background_color));
		backgroundColorPreference.setAlphaSliderEnabled(false);
		// The stored colour becomes the picker's default, so a key with no saved value still shows
		// the current button colour.
		backgroundColorPreference.setDefaultValue(App.getSettings().getFloatButtonBackgroundColor());
		backgroundColorPreference.setOnPreferenceChangeListener(this);

		ColorPickerPreference iconColorPreference = (ColorPickerPreference) findPreference(getString(R.string.float_button_key_icon_color));
		iconColorPreference.setDefaultValue(App.getSettings().getFloatButtonIconColor());
		iconColorPreference.setOnPreferenceChangeListener(this);
		iconColorPreference.setAlphaSliderEnabled(false);

		transparencyPreference = (MySeekBarPreference) findPreference(getString(R.string.float_button_key_transparency));
		// Transparency is shown as the stored value with no unit conversion, unlike width and
		// height.
		transparencyPreference.setCurrentValue(App.getSettings().getFloatButtonTransparency());
		transparencyPreference.setMaxValue(255);
		transparencyPreference.callback = this;

		widthPreference = (MySeekBarPreference) findPreference(getString(R.string.float_button_key_width));
		widthPreference.setMaxValue(128);
		// Width is stored in pixels but edited in dp through pxToDp, with the bar topping out at
		// 128.
		widthPreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getFloatButtonWidth()));
		widthPreference.callback = this;

		heightPreference = (MySeekBarPreference) findPreference(getString(R.string.float_button_key_height));
		// Height uses the same pixel-to-dp conversion, with a larger maximum of 320.
		heightPreference.setMaxValue(320);
		heightPreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getFloatButtonHeight()));
		heightPreference.callback = this;

		// The delay bar is given neither callback nor change listener here, and its stored value
		// is used as is.
		delayPreference = (MySeekBarPreference) findPreference(getString(R.string.click_time_delay_key));
		delayPreference.setMaxValue(420);
		delayPreference.setCurrentValue(App.getSettings().getClickDelay());

		// Orientation and position go through the same onPreferenceChange as the colour pickers.
		findPreference(getString(R.string.float_button_orientation_key)).setOnPreferenceChangeListener(this);
		findPreference(getString(R.string.float_button_position_key)).setOnPreferenceChangeListener(this);
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.float_button_display_preference, rootKey);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Every accepted change starts FloatService again. On a service that is already running,
		// startService delivers another start command rather than creating a second instance.
		Intent service = new Intent(getActivity(), FloatService.class);
		getActivity().startService(service);
		// Returning true lets the framework persist newValue.
		return true;
	}

	/**
	 * These four bars are kept as fields, though after onCreate nothing in this class reads them
	 * again.
	 */
	private MySeekBarPreference transparencyPreference;
	private MySeekBarPreference widthPreference;
	private MySeekBarPreference heightPreference;
	private MySeekBarPreference delayPreference;
}
