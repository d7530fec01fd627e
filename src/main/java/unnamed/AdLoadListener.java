package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.sylalor.floattoucher.activities.BasePreferenceAdActivity;

/**
 * Shows the banner once an ad loads. After a failed load the banner stays hidden, requests pause,
 * and a connectivity receiver asks again when the network comes back.
 */
public final class AdLoadListener extends AdListener {

    private BasePreferenceAdActivity activity;

    public AdLoadListener(BasePreferenceAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        BasePreferenceAdActivity.getAdView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        BasePreferenceAdActivity.setAdPaused(activity, true);
        if (BasePreferenceAdActivity.getReceiver(activity) == null) {
            // Kept on the activity, which unregisters it in onDestroy.
            activity.registerReceiver(BasePreferenceAdActivity.setReceiver(activity, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo network = ((ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (network != null && network.isConnected()) {
                        BasePreferenceAdActivity.setAdPaused(activity, false);
                        BasePreferenceAdActivity.requestAd(activity);
                    }
                }
            }), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
