// Stand-in for the Audience Network SDK (com.facebook.ads): ads cannot be served here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * This does nothing in this stub, while the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
