/*
 * Loads the shared activity_prefs layout, with the toolbar and ad set up by the superclasses, and
 * places a FloatButtonPreferenceFragment in its fragment slot.
 */
package com.sylalor.floattoucher.activities;

import android.os.Bundle;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.FloatButtonPreferenceFragment;

public class FloatButtonDisplaySettingActivity extends BasePreferenceAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);

        FloatButtonPreferenceFragment floatButtonPreferenceFragment = new FloatButtonPreferenceFragment();
        showFragment(floatButtonPreferenceFragment);
    }
}
