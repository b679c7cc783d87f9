package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad size, in dp.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
