/*
 * Loads the shared activity_prefs layout, with toolbar and ad set up by the superclasses, then
 * shows a FloatDrawerPreferenceFragment in the fragment slot.
 */
package com.sylalor.floattoucher.activities;

import android.os.Bundle;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.FloatDrawerPreferenceFragment;

public class FloatDrawerDisplaySettingActivity extends BasePreferenceAdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);

        FloatDrawerPreferenceFragment fragment = new FloatDrawerPreferenceFragment();
        showFragment(fragment);
    }
}
