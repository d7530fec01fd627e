/*
 * Stand-in for the ads SDK's banner view, which is not served here. There is no ad server, so
 * every load tells the listener, on the main thread, that no ad came.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Resumes the banner. */
    public void resume() {
    }

    /** Pauses the banner. */
    public void pause() {
    }

    /** Destroys the banner. */
    public void destroy() {
    }
}
