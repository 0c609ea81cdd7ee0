package deploy.com.sv_guide.utils;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the full-screen ad that LoadAds loads and the detail screens show on back.
 */
public class PopUpAds {

    public static InterstitialAd mInterstitial;
}
