/*
 * Creates a smart-sized AdMob banner for the configured unit ID and appends it to a
 * caller-supplied layout, but only while Constant.showAds is true. The request respects the
 * consent state reported by GDPRChecker.
 */
package deploy.com.sv_guide.utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixidev.gdpr.GDPRChecker;

public class BannerAds {




    //SHOW BANNER ADS
    public static void ShowBannerAds(final Context ctx, final LinearLayout layout)
    {
        // When ads are switched off, the layout is left untouched and no AdView is created.
        if (Constant.showAds){

            AdView adView = new AdView(ctx);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.BANNER);
            AdRequest.Builder builder = new AdRequest.Builder();
            // With non-personalized consent, the AdMob "npa" extra set to "1" asks for
            // non-personalized ads; otherwise the request is built without extras.
            if (GDPRChecker.getRequest() == GDPRChecker.Request.NON_PERSONALIZED) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            AdRequest adRequest = builder.build();

            // Load the banner and add it to the layout.
            adView.loadAd(adRequest);
            // Each call appends a new banner, so calling twice on one layout shows two.
            layout.addView(adView);
        }
    }



}
