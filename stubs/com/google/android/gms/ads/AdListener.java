/*
 * Stand-in for the ads SDK's listener, which is not served here: the callbacks of a banner load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
