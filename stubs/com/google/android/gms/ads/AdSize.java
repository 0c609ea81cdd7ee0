package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size (the ad service is not rebuilt).
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
