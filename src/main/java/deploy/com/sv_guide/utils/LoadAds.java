/*
 * The background step returns at once, so all work runs on the main thread in onPostExecute: it
 * replaces the shared PopUpAds.mInterstitial with a new ad for Constant.INTERSTITIAL, starts its
 * load, and shows it only when show was passed and the ad reports loaded.
 */
package deploy.com.sv_guide.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the full-screen ad into PopUpAds.mInterstitial, and shows it once loaded when asked to.
 */
public class LoadAds extends AsyncTask<Void, Void, Void> {

    private final Context ctx;
    private final boolean show;

    public LoadAds(Context ctx, boolean show) {
        this.ctx = ctx;
        this.show = show;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Each run drops the previous ad object, so holders of the old reference no longer see the
        // shared one.
        PopUpAds.mInterstitial = new InterstitialAd(ctx);
        PopUpAds.mInterstitial.setAdUnitId(Constant.INTERSTITIAL);
        PopUpAds.mInterstitial.loadAd(new AdRequest.Builder().build());
        if (show && PopUpAds.mInterstitial.isLoaded()) {
            PopUpAds.mInterstitial.show();
        }
    }
}
