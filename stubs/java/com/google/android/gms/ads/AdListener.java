package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener. The stand-in ads never load, so none of these is called.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
