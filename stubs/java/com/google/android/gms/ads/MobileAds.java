package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK, which no registry serves: initializing it does nothing, and no ad is
 * ever served.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
