/*
 * Stand-in for the ads SDK's request and its builder, which are not served here. It carries
 * nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** The load worked but no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Builds a request. */
    public static final class Builder {

        public final AdRequest build() {
            return new AdRequest();
        }
    }
}
