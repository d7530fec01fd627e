/*
 * Preference screen host that adds an optional banner ad and a fragment slot on top of
 * BaseActivity. setContentView finds R.id.adView, hides it, requests an ad and attaches an
 * AdLoadListener; the lifecycle methods then pause, resume and destroy that ad. Helper classes
 * reach the private ad view, receiver and pause flag through the static accessors, and a receiver
 * stored there is unregistered on destroy.
 */
package com.sylalor.floattoucher.activities;

import android.content.BroadcastReceiver;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.fragments.BasePreferenceFragment;

import unnamed.AdLoadListener;

public class BasePreferenceAdActivity extends BaseActivity {

    private AdView adView;
    private BroadcastReceiver receiver;

    private boolean adPaused = false;

    // Accessors for the helper classes that work on this activity.
    public static BroadcastReceiver setReceiver(BasePreferenceAdActivity activity, BroadcastReceiver receiver) {
        activity.receiver = receiver;
        return receiver;
    }

    public static AdView getAdView(BasePreferenceAdActivity activity) {
        return activity.adView;
    }

    /**
     * While the flag is true, loadAd does nothing, so requestAd sends no request.
     */
    public static boolean setAdPaused(BasePreferenceAdActivity activity, boolean adPaused) {
        activity.adPaused = adPaused;
        return adPaused;
    }

    public static BroadcastReceiver getReceiver(BasePreferenceAdActivity activity) {
        return activity.receiver;
    }

    public static void requestAd(BasePreferenceAdActivity activity) {
        activity.loadAd();
    }

    private final void loadAd() {
        if (adView != null && !adPaused) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Replaces whatever is in R.id.pref_fragment, so a content view holding that container must be
     * set first, as each subclass does with activity_prefs.
     */
    protected final void showFragment(BasePreferenceFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.pref_fragment, fragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // logged so the ad teardown and super.onDestroy still run.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        adView = (AdView) findViewById(R.id.adView);
        if (adView != null) {
            // The view starts hidden, and the first request goes out before the AdLoadListener is
            // attached.
            adView.setVisibility(View.GONE);
            loadAd();

            adView.setAdListener(new AdLoadListener(this));
        }
    }
}
