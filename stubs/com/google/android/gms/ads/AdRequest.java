/*
 * Stand-in for the ads SDK's request, which is not served here. It carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The load worked but no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;
}
