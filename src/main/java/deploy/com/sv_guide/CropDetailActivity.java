/*
 * Shows the details of one crop, looked up by name in the JSON text held in Constant.crops_json: a
 * header image, the seasons it grows in, its growth stages with running day totals, and its
 * health, energy and price for four quality tiers. onCreate binds the views, reads the "name"
 * extra and makes sure the JSON is loaded, then calls season, common and stages in that order.
 * Each tier method writes the chosen tier's numbers into static fields and then calls
 * display_data, which reads those fields to fill the bars and labels, so the fields must be set
 * before display_data runs. Tapping a tier card repeats that tier step. Pressing back may first
 * show an interstitial ad once Constant.popup_ads reaches 5.
 */
package deploy.com.sv_guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.PopUpAds;
import deploy.com.sv_guide.utils.tools;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropDetailActivity extends AppCompatActivity {

    TextView cropname,textcommon,textsilver,textgold,textIridium;
    /**
     * These views are static, so every onCreate reassigns them to the views of the newest
     * instance, and any other instance sees those same views.
     */
    public static TextView tHealth,tEnergy,tPrice,tType;
    TextView tStage1,tStage2,tStage3,tStage4,tStage5,tStage6,tStage7;
    ImageView imageHeader,ivStage1,ivStage2,ivStage3,ivStage4,ivStage5,ivStage6,ivStage7;
    LinearLayout lFall,lWinter,lSpring,lSummer;
    LinearLayout lStage1,lStage2,lStage3,lStage4,lStage5,lStage6,lStage7;
    public static ProgressBar pHealth,pEnergy,pPrice;
    CardView cCommon,cSilver,cGold,cIridium;
    /**
     * The crop name from the intent. Every JSON lookup compares keys with it, ignoring case, so it
     * must be set before season, common and stages run.
     */
    public static String name;
    /**
     * Holds the tier currently shown. max is the largest of health, energy and price. Each Percent
     * field is that stat as a percentage of the same stat in the Iridium tier; for example, a
     * price of 50 against an Iridium price of 100 gives pricePercent 50.
     */
    public static double health=0,energy=0,price=0,max=0,healthPercent,energyPercent,pricePercent;
    /**
     * The container that show_banner_ads places the banner into.
     */
    LinearLayout mAdViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_detail);
        Intent intent=getIntent();

        imageHeader=findViewById(R.id.image);
        cropname=findViewById(R.id.crop_name);
        cCommon=findViewById(R.id.card_common);
        cSilver=findViewById(R.id.card_silver);
        cGold=findViewById(R.id.card_gold);
        cIridium=findViewById(R.id.card_iridium);
        pHealth=findViewById(R.id.progress_health);
        pEnergy=findViewById(R.id.progress_energy);
        pPrice=findViewById(R.id.progress_price);
        tHealth=findViewById(R.id.progress_text_health);
        tEnergy=findViewById(R.id.progress_text_energy);
        tPrice=findViewById(R.id.progress_text_price);
        tType=findViewById(R.id.text_type);
        lFall=findViewById(R.id.linear_fall);
        lWinter=findViewById(R.id.linear_winter);
        lSpring=findViewById(R.id.linear_spring);
        lSummer=findViewById(R.id.linear_summer);
        tStage1=findViewById(R.id.stage_1_text);
        tStage2=findViewById(R.id.stage_2_text);
        tStage3=findViewById(R.id.stage_3_text);
        tStage4=findViewById(R.id.stage_4_text);
        tStage5=findViewById(R.id.stage_5_text);
        tStage6=findViewById(R.id.stage_6_text);
        tStage7=findViewById(R.id.stage_7_text);
        lStage1=findViewById(R.id.linear_stage_1);
        lStage2=findViewById(R.id.linear_stage_2);
        lStage3=findViewById(R.id.linear_stage_3);
        lStage4=findViewById(R.id.linear_stage_4);
        lStage5=findViewById(R.id.linear_stage_5);
        lStage6=findViewById(R.id.linear_stage_6);
        lStage7=findViewById(R.id.linear_stage_7);
        ivStage1=findViewById(R.id.stage_1);
        ivStage2=findViewById(R.id.stage_2);
        ivStage3=findViewById(R.id.stage_3);
        ivStage4=findViewById(R.id.stage_4);
        ivStage5=findViewById(R.id.stage_5);
        ivStage6=findViewById(R.id.stage_6);
        ivStage7=findViewById(R.id.stage_7);
        textcommon=findViewById(R.id.textcommon);
        textsilver=findViewById(R.id.textsilver);
        textgold=findViewById(R.id.textgold);
        textIridium=findViewById(R.id.textiridium);

        mAdViewLayout =findViewById(R.id.adView);

        // Builds a drawable name by lowering the case, turning spaces, hyphens and apostrophes
        // into underscores and adding the prefix "item_"; for example "Blue Jazz" becomes
        // "item_blue_jazz". The intent must carry a "name" extra, or the call to toLowerCase on
        // null throws.
        String replaceString=intent.getStringExtra("name").toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_");
        // getIdentifier returns 0 when no drawable has that name.
        int id = getResources().getIdentifier("item_"+replaceString, "drawable", getPackageName());
        imageHeader.setImageResource(id);

        cropname.setText(intent.getStringExtra("name"));
        // Must be set before the calls below, which all match JSON keys against it.
        name=intent.getStringExtra("name");
        // Each card reparses the JSON, sets the statics for its tier, marks its own label with the
        // tier colour and redraws the bars.
        cCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                common();
            }
        });
        cSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                silver();
            }
        });
        cGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gold();
            }
        });
        cIridium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iridium();
            }
        });
        // Seasons, common stats and stages come from the same JSON. A JSONException in one method
        // only cuts short that method's own work. Reached from the calendar the cache may still be
        // empty, so the asset is loaded first.
        if(Constant.crops_json.equals(""))
            Constant.crops_json=tools.loadAssetTextAsString(this, "crops.json");
        // season and stages do not depend on the tier. common runs here so that the Common tier is
        // what shows first.
        season();
        common();
        stages();
        show_banner_ads();
    }
    /**
     * Parses the whole JSON string on each call, then fills the statics from the Common tier of
     * the matching crop.
     */
    private void common(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                // Only the key equal to the name, ignoring case, fills the statics. With no match,
                // the values from the previously shown crop stay in place.
                if(key.toLowerCase().equals(name.toLowerCase())){
                    health=0;
                    energy=0;
                    price=0;
                    max=0;
                    // Requires a "Stats" object with "Common" and "Iridium" entries, each holding
                    // Health, Energy and Price. If one is missing, a JSONException skips the rest,
                    // including the label colours, and the stats read so far stay set; for
                    // example, a missing "Energy" leaves health read and energy and price at 0.
                    JSONObject statsObject=jsonObject.getJSONObject(key).getJSONObject("Stats");
                    JSONObject commonObject=statsObject.getJSONObject("Common");
                    health=commonObject.getDouble("Health");
                    energy=commonObject.getDouble("Energy");
                    price=commonObject.getDouble("Price");
                    // Picks the largest of the three values. With health 10, energy 25 and price
                    // 20, max goes 10 → 25, and 25 < 20 fails, so it stays 25. With health 30,
                    // energy 5 and price 40, energy is skipped and the else branch raises max to
                    // 40.
                    max=health;
                    if(max<energy){
                        max=energy;
                        if(max<price){
                            max=price;
                        }
                    }else if (max<price){
                        max=price;
                    }
                        // If an Iridium value is 0, the double division gives Infinity (or NaN
                        // when the stat is also 0). The int cast in display_data turns Infinity
                        // into Integer.MAX_VALUE, which fills the bar, and NaN into 0.
                        healthPercent=health/statsObject.getJSONObject("Iridium").getDouble("Health")*100;
                        energyPercent=energy/statsObject.getJSONObject("Iridium").getDouble("Energy")*100;
                        pricePercent=price/statsObject.getJSONObject("Iridium").getDouble("Price")*100;

                }
            }
            // Marks Common as the selected tier in brown and resets the other three labels to
            // white.
            textcommon.setTextColor(getResources().getColor(R.color.colorBrown));
            textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
            textgold.setTextColor(getResources().getColor(R.color.colorWhite));
            textIridium.setTextColor(getResources().getColor(R.color.colorWhite));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        // Runs even after a JSONException, so the bars then show whatever the statics hold.
        display_data(1);
    }
    /**
     * Same steps as common, but reads the "Silver" tier. The percentages are still measured
     * against Iridium, so Silver bars normally fall short of 100.
     */
    private void silver(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                if(key.toLowerCase().equals(name.toLowerCase())){
                    health=0;
                    energy=0;
                    price=0;
                    max=0;
                    JSONObject statsObject=jsonObject.getJSONObject(key).getJSONObject("Stats");
                    JSONObject tierObject=statsObject.getJSONObject("Silver");
                    health=tierObject.getDouble("Health");
                    energy=tierObject.getDouble("Energy");
                    price=tierObject.getDouble("Price");

                    max=health;
                    if(max<energy){
                        max=energy;
                        if(max<price){
                            max=price;
                        }
                    }else if (max<price){
                        max=price;
                    }
                    healthPercent=health/statsObject.getJSONObject("Iridium").getDouble("Health")*100;
                    energyPercent=energy/statsObject.getJSONObject("Iridium").getDouble("Energy")*100;
                    pricePercent=price/statsObject.getJSONObject("Iridium").getDouble("Price")*100;
                }
            }
            textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
            textsilver.setTextColor(getResources().getColor(R.color.colorSilver));
            textgold.setTextColor(getResources().getColor(R.color.colorWhite));
            textIridium.setTextColor(getResources().getColor(R.color.colorWhite));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data(2);
    }
    /**
     * Same steps for the "Gold" tier. Passing 3 reaches the default branch of display_data, which
     * shows the gold label.
     */
    private void gold(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                if(key.toLowerCase().equals(name.toLowerCase())){
                    health=0;
                    energy=0;
                    price=0;
                    max=0;
                    JSONObject statsObject=jsonObject.getJSONObject(key).getJSONObject("Stats");
                    JSONObject tierObject=statsObject.getJSONObject("Gold");
                    health=tierObject.getDouble("Health");
                    energy=tierObject.getDouble("Energy");
                    price=tierObject.getDouble("Price");

                    max=health;
                    if(max<energy){
                        max=energy;
                        if(max<price){
                            max=price;
                        }
                    }else if (max<price){
                        max=price;
                    }
                    healthPercent=health/statsObject.getJSONObject("Iridium").getDouble("Health")*100;
                    energyPercent=energy/statsObject.getJSONObject("Iridium").getDouble("Energy")*100;
                    pricePercent=price/statsObject.getJSONObject("Iridium").getDouble("Price")*100;
                }
            }
            textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
            textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
            textgold.setTextColor(getResources().getColor(R.color.coloGold));
            textIridium.setTextColor(getResources().getColor(R.color.colorWhite));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data(3);
    }
    /**
     * Same steps for the "Iridium" tier. Each stat is divided by itself here, so positive values
     * give 100 percent.
     */
    private void iridium(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                if(key.toLowerCase().equals(name.toLowerCase())){
                    health=0;
                    energy=0;
                    price=0;
                    max=0;
                    JSONObject statsObject=jsonObject.getJSONObject(key).getJSONObject("Stats");
                    JSONObject tierObject=statsObject.getJSONObject("Iridium");
                    health=tierObject.getDouble("Health");
                    energy=tierObject.getDouble("Energy");
                    price=tierObject.getDouble("Price");

                    max=health;
                    if(max<energy){
                        max=energy;
                        if(max<price){
                            max=price;
                        }
                    }else if (max<price){
                        max=price;
                    }
                    healthPercent=health/statsObject.getJSONObject("Iridium").getDouble("Health")*100;
                    energyPercent=energy/statsObject.getJSONObject("Iridium").getDouble("Energy")*100;
                    pricePercent=price/statsObject.getJSONObject("Iridium").getDouble("Price")*100;
                }
            }
            textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
            textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
            textgold.setTextColor(getResources().getColor(R.color.colorWhite));
            textIridium.setTextColor(getResources().getColor(R.color.colorPurple));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data(4);
    }
    /**
     * Shows or hides each season row from the crop's "Seasons" booleans, in the order Fall,
     * Winter, Spring, Summer. If a key is missing, getBoolean throws; the rows before it are
     * already set, and the rest keep their layout visibility.
     */
    private void season(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                if(key.toLowerCase().equals(name.toLowerCase())){
                    JSONObject seasonobject=jsonObject.getJSONObject(key).getJSONObject("Seasons");
                    if(seasonobject.getBoolean("Fall")==true){
                        lFall.setVisibility(View.VISIBLE);
                    }else {
                        lFall.setVisibility(View.GONE);
                    }
                    if(seasonobject.getBoolean("Winter")==true){
                        lWinter.setVisibility(View.VISIBLE);
                    }else {
                        lWinter.setVisibility(View.GONE);
                    }
                    if(seasonobject.getBoolean("Spring")==true){
                        lSpring.setVisibility(View.VISIBLE);
                    }else {
                        lSpring.setVisibility(View.GONE);
                    }
                    if(seasonobject.getBoolean("Summer")==true){
                        lSummer.setVisibility(View.VISIBLE);
                    }else {
                        lSummer.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }

    /**
     * Stage 1 is always shown as planting. Entries 0 to 4 of "Stages" feed rows 2 to 6: a 0 entry
     * hides its row and adds nothing, and any other entry adds to a running total, so each row
     * shows the day the stage is reached. For example, [1,2,0,3] gives row 2 day 1, row 3 day 3,
     * row 4 hidden and row 5 day 6. Row 6 is not touched because the array has only four entries.
     */
    private void stages(){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(Constant.crops_json);
            for(String key: iterate(jsonObject.keys())){
                if(key.toLowerCase().equals(name.toLowerCase())){
                    JSONObject stageObject=jsonObject.getJSONObject(key);
                    JSONArray arrayStage=stageObject.getJSONArray("Stages");
                    // A missing "Harvest Time" or "Regrowth Days" throws here, before any stage
                    // view is changed.
                    stageObject.getInt("Harvest Time");
                    int regrowthDays=stageObject.getInt("Regrowth Days");

                    int total=0;
                    // Stage images are found through image_code as the crop name plus "_phase_n",
                    // or plus "_regrowth" for row 7.
                    ivStage1.setImageResource(image_code(name+"_phase_1"));
                    tStage1.setText(getResources().getString(R.string.planting));


                        // Entries beyond index 4 match no branch and are ignored. Rows with no
                        // entry keep their current visibility.
                        for (int i=0;i<arrayStage.length();i++){
                            if (i==0){
                                if (arrayStage.getInt(i)==0){
                                    lStage2.setVisibility(View.GONE);
                                }else {
                                    total+=arrayStage.getInt(i);
                                    lStage2.setVisibility(View.VISIBLE);
                                    tStage2.setText(getResources().getString(R.string.day)+" : "+total);
                                    ivStage2.setImageResource(image_code(name+"_phase_2"));
                                }
                            }
                            if (i==1){
                                if (arrayStage.getInt(i)==0){
                                    lStage3.setVisibility(View.GONE);
                                }else {
                                    total+=arrayStage.getInt(i);
                                    lStage3.setVisibility(View.VISIBLE);
                                    tStage3.setText(getResources().getString(R.string.day)+" : "+total);
                                    ivStage3.setImageResource(image_code(name+"_phase_3"));
                                }
                            }
                            if (i==2){
                                if (arrayStage.getInt(i)==0){
                                    lStage4.setVisibility(View.GONE);
                                }else {
                                    total+=arrayStage.getInt(i);
                                    lStage4.setVisibility(View.VISIBLE);
                                    tStage4.setText(getResources().getString(R.string.day)+" : "+total);
                                    ivStage4.setImageResource(image_code(name+"_phase_4"));
                                }
                            }
                            if (i==3){
                                if (arrayStage.getInt(i)==0){
                                    lStage5.setVisibility(View.GONE);
                                }else {
                                    total+=arrayStage.getInt(i);
                                    lStage5.setVisibility(View.VISIBLE);
                                    tStage5.setText(getResources().getString(R.string.day)+" : "+total);
                                    ivStage5.setImageResource(image_code(name+"_phase_5"));
                                }
                            }
                            if (i==4){
                                if (arrayStage.getInt(i)==0){
                                    lStage6.setVisibility(View.GONE);
                                }else {
                                    total+=arrayStage.getInt(i);
                                    lStage6.setVisibility(View.VISIBLE);
                                    tStage6.setText(getResources().getString(R.string.day)+" : "+total);
                                    ivStage6.setImageResource(image_code(name+"_phase_6"));
                                }
                            }
                        }
                    // A regrowth value of 0 hides the last row. Any other value shows it as a
                    // number of days on its own, not added to the stage total.
                    if (regrowthDays==0){
                        lStage7.setVisibility(View.GONE);
                    }else {
                        lStage7.setVisibility(View.VISIBLE);
                        tStage7.setText(getResources().getString(R.string.regrowth)+" : "+regrowthDays+" "+getResources().getString(R.string.days));
                        ivStage7.setImageResource(image_code(name+"_regrowth"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }
    /**
     * i selects the type label: 1 is common, 2 is silver, 4 is iridium, and any other value shows
     * the gold label.
     */
    private void display_data(final int i){
        for (int k=0;k<=100;k++){
            if(k<=(int)healthPercent){
                pHealth.setProgress(k);
                tHealth.setText(String.valueOf((int)(health)));
            }
            if(k<=(int)energyPercent){
                pEnergy.setProgress(k);
                tEnergy.setText(String.valueOf((int)(energy)));
            }
            if(k<=(int)pricePercent){
                pPrice.setProgress(k);
                tPrice.setText(String.valueOf((int)(price)));
            }
            // The label gives the same result on every pass; only the value of i decides which one
            // it is.
            if (i==1){
                tType.setText(getResources().getString(R.string.common));
            }else if (i==2){
                tType.setText(getResources().getString(R.string.silver));
            }else if (i==4){
                tType.setText(getResources().getString(R.string.iridium));
            }else {
                tType.setText(getResources().getString(R.string.gold));
            }
        }
    }
    /**
     * Applies the same name rules as the header image in onCreate, returning 0 when no drawable
     * matches.
     */
    private int image_code(String stage){
        String replaceString=stage.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_");
        return getResources().getIdentifier("item_"+replaceString, "drawable", getPackageName());
    }
    /**
     * Does nothing unless Constant.showAds is set. Otherwise it runs the GDPR consent check with
     * the given publisher id, then loads the banner into mAdViewLayout.
     */
    private void show_banner_ads() {
        if(Constant.showAds) {
            GDPRChecker fcmActivity = new GDPRChecker().withContext(this).withPublisherIds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            fcmActivity.check();
            BannerAds.ShowBannerAds(CropDetailActivity.this, mAdViewLayout);
        }
    }
    @Override
    public void onBackPressed() {
        try {
            if (Constant.popup_ads>=5){
                if(PopUpAds.mInterstitial.isLoaded()){
                    PopUpAds.mInterstitial.show();
                    Constant.popup_ads=0;
                    super.onBackPressed();
                }else {
                    super.onBackPressed();
                }
            }else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }
}
