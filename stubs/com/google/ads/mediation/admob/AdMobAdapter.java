package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad mediation adapter (the ad service is not rebuilt): only its class is named,
 * as the key of the network extras.
 */
public class AdMobAdapter {
}
