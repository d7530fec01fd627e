/*
 * Settings screen for the app drawer, loaded from float_drawer_display_preference. onCreate fills
 * the pickers, checkbox and seek bars from App.getSettings(). Two routes lead back to this
 * fragment: the colour pickers, checkbox, spacing and width bars register it as change listener,
 * and the size and column bars take it as callback. onPreferenceChange and restartService both
 * call startService on DrawerLayoutService.
 */
package com.sylalor.floattoucher.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.preference.MySeekBarPreference;
import com.sylalor.floattoucher.service.DrawerLayoutService;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

import unnamed.AppRepository;

public class FloatDrawerPreferenceFragment extends BasePreferenceFragment {

	@Override
	public final void restartService() {
		getActivity().startService(new Intent(getActivity(), DrawerLayoutService.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because it triggers onCreatePreferences and only then can findPreference
		// locate the keys below.
		super.onCreate(savedInstanceState);

		backgroundColorPreference = (ColorPickerPreference) findPreference(getString(R.string.float_drawer_key_background_color));
		backgroundColorPreference.setAlphaSliderEnabled(false);
		// The stored drawer colour serves as the default, so the picker shows the live colour even
		// before the key has been saved.
		backgroundColorPreference.setDefaultValue(App.getSettings().getDrawerBackgroundColor());
		backgroundColorPreference.setOnPreferenceChangeListener(this);
		backgroundColorPreference.setAlphaSliderEnabled(false);

		ColorPickerPreference iconColorPreference = (ColorPickerPreference) findPreference(getString(R.string.float_drawer_key_icon_color));
		iconColorPreference.setDefaultValue(App.getSettings().getDrawerIconColor());
		iconColorPreference.setOnPreferenceChangeListener(this);
		iconColorPreference.setAlphaSliderEnabled(false);

		drawerSizePreference = (MySeekBarPreference) findPreference(getString(R.string.float_drawer_key_drawer_size));
		drawerSizePreference.setMaxValue(72);
		// Drawer size is stored in pixels and shown in dp, limited to 72.
		drawerSizePreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getDrawerSize()));
		drawerSizePreference.callback = this;

		columnNumsPreference = (MySeekBarPreference) findPreference(getString(R.string.float_drawer_key_column_nums));
		// Column count is used as a raw number, from 0 up to 8.
		columnNumsPreference.setMaxValue(8);
		columnNumsPreference.setCurrentValue(App.getSettings().getDrawerColumnCount());
		columnNumsPreference.callback = this;

		hideLabelPreference = (CheckBoxPreference) findPreference(getString(R.string.float_drawer_key_hide_label));
		// Only the default is set from settings, so a value already saved under this key still
		// takes precedence.
		hideLabelPreference.setDefaultValue(App.getSettings().isDrawerHideLabel());
		hideLabelPreference.setOnPreferenceChangeListener(this);

		verticalSpacingPreference = (MySeekBarPreference) findPreference(getString(R.string.float_drawer_key_grid_vertical_spacing));
		// Vertical spacing is converted from pixels to dp before its maximum of 48 is applied.
		verticalSpacingPreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getDrawerVerticalSpacing()));
		verticalSpacingPreference.setMaxValue(48);
		// Unlike the size and column bars, the spacing bars report through onPreferenceChange
		// rather than through callback.
		verticalSpacingPreference.setOnPreferenceChangeListener(this);

		horizontalSpacingPreference = (MySeekBarPreference) findPreference(getString(R.string.float_drawer_key_grid_horizontal_spacing));
		horizontalSpacingPreference.setCurrentValue(AppRepository.pxToDp(getActivity(), App.getSettings().getDrawerHorizontalSpacing()));
		horizontalSpacingPreference.setMaxValue(48);
		horizontalSpacingPreference.setOnPreferenceChangeListener(this);

		drawerWidthPreference = (MySeekBarPreference) findPreference(getString(R.string.float_drawer_key_width));
		drawerWidthPreference.setMaxValue(100);
		// Drawer width is used without dp conversion, up to 100.
		drawerWidthPreference.setCurrentValue(App.getSettings().getDrawerKeyWidth());
		drawerWidthPreference.setOnPreferenceChangeListener(this);
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// rootKey is ignored and the whole XML is added.
		addPreferencesFromResource(R.xml.float_drawer_display_preference);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Any accepted change starts DrawerLayoutService again and returns true so that the new
		// value is persisted.
		Intent service = new Intent(getActivity(), DrawerLayoutService.class);
		getActivity().startService(service);
		return true;
	}

	/**
	 * Only backgroundColorPreference among these fields is a picker; the rest are seek bars and a
	 * checkbox, all set once in onCreate.
	 */
	private MySeekBarPreference verticalSpacingPreference;
	private MySeekBarPreference horizontalSpacingPreference;
	private CheckBoxPreference hideLabelPreference;
	private MySeekBarPreference columnNumsPreference;
	private MySeekBarPreference drawerSizePreference;
	private ColorPickerPreference backgroundColorPreference;
	private MySeekBarPreference drawerWidthPreference;
}
