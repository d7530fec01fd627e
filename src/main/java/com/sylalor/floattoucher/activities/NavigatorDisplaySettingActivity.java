/*
 * Loads the shared activity_prefs layout with toolbar and ad from the superclasses and shows a
 * NavigatorPreferenceFragment, also kept in a field.
 */
package com.sylalor.floattoucher.activities;

import android.os.Bundle;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.NavigatorPreferenceFragment;

public class NavigatorDisplaySettingActivity extends BasePreferenceAdActivity {
    private NavigatorPreferenceFragment navigatorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);

        navigatorFragment = new NavigatorPreferenceFragment();
        showFragment(navigatorFragment);
    }
}
