/*
 * Shows one animal entry in full: image, description, requirement with its image, cost,
 * fifth-heart sell value and up to two production rows with per-quality quantities. The "header"
 * extra picks the category object and the "name" extra the entry inside it, both read from the
 * shared Constant.animals_json, which is loaded from the asset here if still empty. Drawable names
 * are built from text by lowercasing and turning spaces, hyphens and apostrophes into underscores,
 * then adding "item_". When ads are enabled, a banner is loaded after the data, and pressing back
 * may first show an interstitial.
 */
package deploy.com.sv_guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;
import deploy.com.sv_guide.utils.PopUpAds;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimalsDetailActivity extends AppCompatActivity {
    ImageView image,image_reg,product_image1,product_image2;
    TextView name,desc,reg,cost,fivesell,common_1,silver_1,gold_1,iridium_1,
            common_2,silver_2,gold_2,iridium_2,product_1,product_2;
    String names,header;
    LinearLayout view,layout_two;
    LinearLayout mAdViewLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animals_detail);
        //get item
        image=findViewById(R.id.image);
        image_reg=findViewById(R.id.image_reg);
        product_image1=findViewById(R.id.product_image1);
        product_image2=findViewById(R.id.product_image2);
        name=findViewById(R.id.name);
        desc=findViewById(R.id.description);
        reg=findViewById(R.id.req);
        cost=findViewById(R.id.cost);
        fivesell=findViewById(R.id.fivesell);
        product_1=findViewById(R.id.product_1);
        common_1=findViewById(R.id.common_1);
        silver_1=findViewById(R.id.silver_1);
        gold_1=findViewById(R.id.gold_1);
        iridium_1=findViewById(R.id.iridium_1);
        product_2=findViewById(R.id.product_2);
        common_2=findViewById(R.id.common_2);
        silver_2=findViewById(R.id.silver_2);
        gold_2=findViewById(R.id.gold_2);
        iridium_2=findViewById(R.id.iridium_2);
        view=findViewById(R.id.view);
        layout_two=findViewById(R.id.layout_two);
        mAdViewLayout=findViewById(R.id.adView);

        //get intent data
        Intent intent = getIntent();
        names=intent.getStringExtra("name");
        header=intent.getStringExtra("header");

        //set_image
        int id = getResources().getIdentifier(
                "item_"+(names.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("\'","_")), "drawable", getPackageName());
        image.setImageResource(id);
        name.setText(names);

        if(Constant.animals_json.equals(""))
            Constant.animals_json=tools.loadAssetTextAsString(this, "animal.json");
        display_data();
        show_banner_ads();
    }
    private void display_data() {
        try {
            JSONObject obj = new JSONObject(Constant.animals_json);
            JSONObject categoryJson=obj.getJSONObject(header);
            JSONObject keyvalue = categoryJson.getJSONObject(names);
            desc.setText(keyvalue.getString("description"));
            reg.setText(keyvalue.getString("Requirements"));
            // The requirement text serves both as the shown label and, normalised the same way as
            // the name, as the drawable name for its image.
            int requirementImageId = getResources().getIdentifier(
                    "item_"+(keyvalue.getString("Requirements").toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("\'","_")), "drawable", getPackageName());
            image_reg.setImageResource(requirementImageId);
            cost.setText(keyvalue.getString("cost"));
            fivesell.setText(keyvalue.getString("5th_sell"));
            JSONObject production=keyvalue.getJSONObject("production");
            // k numbers production keys from 1: the first key fills row one, and every later key
            // fills row two and makes it and the separator visible, so with more than two keys row
            // two shows the last one.
            int k=1;
            for (String key : iterate(production.keys()))
            {
                JSONObject qty = production.getJSONObject(key);
                int productImageId = getResources().getIdentifier(
                        "item_"+(key.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("\'","_")), "drawable", getPackageName());
                if(k==1){
                    product_1.setText(key);
                    product_image1.setImageResource(productImageId);
                    common_1.setText(qty.getString("common"));
                    silver_1.setText(qty.getString("silver"));
                    gold_1.setText(qty.getString("gold"));
                    iridium_1.setText(qty.getString("iridium"));
                }else{
                    view.setVisibility(View.VISIBLE);
                    layout_two.setVisibility(View.VISIBLE);
                    product_2.setText(key);
                    product_image2.setImageResource(productImageId);
                    common_2.setText(qty.getString("common"));
                    silver_2.setText(qty.getString("silver"));
                    gold_2.setText(qty.getString("gold"));
                    iridium_2.setText(qty.getString("iridium"));
                }
                k++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return i;
            }
        };
    }
    private void show_banner_ads(){
        // Ads appear only when Constant.showAds is set, and the GDPR consent check runs before the
        // banner is requested.
        if(Constant.showAds) {
            new GDPRChecker().withContext(this)
                    .withPublisherIds("ca-app-pub-0000000000000000/0000000000")
                    .check();
            BannerAds.ShowBannerAds(this, mAdViewLayout);
            Log.d(Constant.TAG,"Ads show");
        }
    }
    @Override
    public void onBackPressed() {
        if(Constant.showAds) {
            try {
                // An interstitial is shown only once popup_ads has reached 5 and an ad is loaded,
                // and showing it resets the counter to 0; in every branch, including an exception
                // from the ad objects, back navigation still happens.
                if (Constant.popup_ads >= 5) {
                    if (PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads=0;
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                super.onBackPressed();
            }
            Log.d(Constant.TAG,"Ads Loaded");
        }else{
            super.onBackPressed();
        }
    }

}
