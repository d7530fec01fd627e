/*
 * Root preference screen: same layout and ad handling as the other settings screens, but with
 * up/home display turned off and MainPreferenceFragment shown. It marks itself active in
 * Preferences on each resume and inactive on destroy.
 */
package com.sylalor.floattoucher.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

import unnamed.EventLogger;
import unnamed.Preferences;

public class MainActivity extends BasePreferenceAdActivity {
    private MainPreferenceFragment preferenceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prefs);

        final ActionBar actionBar = getSupportActionBar();
        // BaseActivity.setContentView has just turned both up/home flags on; this turns them back
        // off.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        preferenceFragment = new MainPreferenceFragment();
        showFragment(preferenceFragment);
    }

    @Override
    protected void onDestroy() {
        Preferences.setMainActivityActive(false);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Set before logging, so the logged value reads the flag just written.
        Preferences.setMainActivityActive(true);

        EventLogger.logFloatBarEvent("MainActivity->Activate", Preferences.isMainActivityActive() + "");

        super.onResume();
    }

}
