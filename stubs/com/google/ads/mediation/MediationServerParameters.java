/*
 * Stand-in for the class of the ads SDK, which is not served here, that the drawer asks whether
 * mobile data is on: it reads the state the system keeps in Settings.Global "mobile_data".
 */
package com.google.ads.mediation;

import android.content.Context;
import android.provider.Settings;

public final class MediationServerParameters {

    /** Whether mobile data is on. */
    public static boolean a(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
