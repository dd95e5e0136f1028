// Stand-in for the Audience Network SDK (com.facebook.ads): ads cannot be served here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * This stub never requests an ad or calls the listener, unlike the real SDK, which reports a
     * load or an error to it.
     */
    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void show() {
    }
}
