/*
 * Keeps the Wi-Fi and mobile data flags on DrawerLayoutService's adapter current when a broadcast
 * arrives, using the type of the active network.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylalor.floattoucher.service.DrawerLayoutService;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    private DrawerLayoutService service;

    public NetworkChangeReceiver(DrawerLayoutService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when no network is active, and then nothing is updated
        // or redrawn.
        NetworkInfo activeNet = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the flag for the active type is refreshed, and the other keeps its last value. For
        // example, switching from Wi-Fi to mobile leaves wifiEnabled as it was.
        if (activeNet != null) {
            // Wi-Fi refreshes the Wi-Fi state; on failure the exception is logged and the previous
            // state stays.
            if (activeNet.getType() == ConnectivityManager.TYPE_WIFI
                    && this.service.adapter != null) {
                try {
                    this.service.adapter.wifiEnabled = AppRepository.isWifiEnabled(this.service
                            .getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Mobile data refreshes the mobile-data state; on failure the previous state stays.
            if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE
                    && this.service.adapter != null) {
                try {
                    this.service.adapter.mobileEnabled = AppRepository.isMobileDataEnabled(this.service
                            .getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The redraw happens for any active network type, so an active Ethernet connection,
            // for example, still refreshes the adapter with unchanged flags.
            if (this.service.adapter != null) {
                this.service.adapter.notifyDataSetChanged();
            }
        }
    }
}
