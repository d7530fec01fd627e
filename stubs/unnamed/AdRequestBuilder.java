/*
 * Stand-in for the ads SDK's request builder, which is not served here.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

public final class AdRequestBuilder {

    public final AdRequest build() {
        return new AdRequest();
    }
}
