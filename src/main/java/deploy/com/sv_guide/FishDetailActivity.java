/*
 * Shows one fish's details from a JSON string passed in the launching intent, along with the
 * fish's name and catch time. onCreate binds the views, builds the header drawable name from the
 * fish name and stores the name and JSON in static fields. It then calls data for Common quality
 * and season once, and tapping one of the four quality cards calls data again for that quality.
 * data finds the fish's entry by a case-insensitive key match, copies six stats and their
 * percentages of Constant maxima into static fields, and display_data draws them as bars. season
 * fills seasons, weather, description, locations and difficulty from the same entry, and ads
 * appear only when Constant.showAds is set.
 */
package deploy.com.sv_guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.PopUpAds;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FishDetailActivity extends AppCompatActivity {
    ImageView imageHeader;
    TextView fishname, information, fish_time, difficulty, behavior, fishing_level;
    /**
     * Static, so these belong to the class rather than to one screen instance; each onCreate
     * reassigns them to the current layout's views.
     */
    public static TextView tHealth, tEnergy, tPrice, tFisher, tAngler, tType, tXP;

    public static ProgressBar pHealth, pEnergy, pPrice, pFisher, pAngler, pXP;
    CardView cCommon, cSilver, cGold, cIridium;
    LinearLayout lFall, lWinter, lSpring, lSummer;
    ImageView rainy, sunny;

    /**
     * Raw stat and its share of the matching Constant maximum in percent; data writes each pair
     * and display_data reads it. Being static, a pair keeps its previous value when no key
     * matches.
     */
    public static double health, healthPercent;

    public static double energy, energyPercent;

    public static double price, pricePercent;

    public static double fisher, fisherPercent;

    public static double angler, anglerPercent;

    public static double xp, xpPercent;

    public static String name, time;

    /**
     * Whole JSON document from the intent; data and season parse it again on every call.
     */
    private static String json = "";

    TextView legendary ;
    ImageView maps,location ;

    ListView locationlist;
    LinearLayout mAdViewLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish_detail);
        Intent intent = getIntent();


        imageHeader = findViewById(R.id.image);
        fishname = findViewById(R.id.crop_name);
        information = findViewById(R.id.information);
        cCommon = findViewById(R.id.card_common);
        cSilver = findViewById(R.id.card_silver);
        cGold = findViewById(R.id.card_gold);
        cIridium = findViewById(R.id.card_iridium);

        pHealth = findViewById(R.id.progress_health);
        pEnergy = findViewById(R.id.progress_energy);
        pPrice = findViewById(R.id.progress_price);
        pFisher = findViewById(R.id.progress_price_fisher);
        pAngler = findViewById(R.id.progress_price_angler);
        pXP = findViewById(R.id.progress_xp);

        tHealth = findViewById(R.id.progress_text_health);
        tEnergy = findViewById(R.id.progress_text_energy);
        tPrice = findViewById(R.id.progress_text_price);
        tFisher = findViewById(R.id.progress_text_price_fisher);
        tAngler = findViewById(R.id.progress_text_price_angler);
        tXP = findViewById(R.id.progress_text_xp);

        tType = findViewById(R.id.text_type);

        lFall = findViewById(R.id.linear_fall);
        lWinter = findViewById(R.id.linear_winter);
        lSpring = findViewById(R.id.linear_spring);
        lSummer = findViewById(R.id.linear_summer);

        rainy = findViewById(R.id.weather_rain);
        sunny = findViewById(R.id.weather_sunny);
        legendary=findViewById(R.id.legendary_text);
        maps=findViewById(R.id.maps);
        location=findViewById(R.id.location);

        locationlist=findViewById(R.id.list_location);
        fish_time = findViewById(R.id.fish_time);

        behavior = findViewById(R.id.fish_behavior);
        difficulty = findViewById(R.id.fish_difficulty);
        fishing_level = findViewById(R.id.fishing_level);

        mAdViewLayout = findViewById(R.id.adView);
        // The intent must carry a "name" extra, or toLowerCase throws. Spaces, hyphens and
        // apostrophes become underscores, so "Tiger-Trout" resolves to drawable
        // "item_tiger_trout".
        String replacedname = intent.getStringExtra("name").toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        String url = "item_" + replacedname;
        String packnames = this.getPackageName();
        // getIdentifier returns 0 when no drawable has that name.
        int id = getResources().getIdentifier(url, "drawable", packnames);

        imageHeader.setImageResource(id);
        fishname.setText(intent.getStringExtra("name"));
        // name and json must be set before data and season run below, since both look up the fish
        // by name in json.
        name = intent.getStringExtra("name");

        time = intent.getStringExtra("time");
        json = intent.getStringExtra("json");
        fish_time.setText(time);

        cCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string selects the sub-object inside Stats; the number only chooses the
                // label shown by display_data.
                data("Common", 1);
            }
        });
        cSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data("Silver", 2);
            }
        });
        cGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data("Gold", 3);
            }
        });
        cIridium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data("Iridium", 4);
            }
        });

        // Starts on Common quality before any card is tapped.
        data("Common", 1);
        season();

        show_banner_ads();
    }

    /**
     * display_data runs even when parsing fails or no key matches, and then draws whatever the
     * static fields last held.
     */
    private void data(String condition, int fish_json_condition) {

        try {
            JSONObject obj = new JSONObject(json);
            for (String key : iterate(obj.keys())) {
                // Both sides are lowercased and also compared ignoring case, so "Carp" matches key
                // "carp". The loop keeps going after a match, so a later matching key would
                // overwrite these values.
                if (key.toLowerCase().equalsIgnoreCase(name.toLowerCase())) {
                    JSONObject details = obj.getJSONObject(key);
                    JSONObject statsJsonobjData = details.getJSONObject("Stats");
                    // getJSONObject throws if Stats or the chosen quality key is missing, which
                    // jumps to the catch and skips the assignments below.
                    JSONObject data_detail = statsJsonobjData.getJSONObject(condition);

                    health = data_detail.getDouble("Health");
                    energy = data_detail.getDouble("Energy");
                    price = data_detail.getDouble("Price");
                    fisher = data_detail.getDouble("Fisher");
                    angler = data_detail.getDouble("Angler");
                    xp = data_detail.getDouble("XP");

                    // Example: a stat of 25 against a maximum of 200 gives 12.5, which
                    // display_data truncates to a bar at 12.
                    healthPercent = (health / Constant.fish_health) * 100;
                    energyPercent = (energy / Constant.fish_energy) * 100;
                    pricePercent = (price / Constant.fish_price) * 100;
                    fisherPercent = (fisher / Constant.fish_fisher) * 100;
                    anglerPercent = (angler / Constant.fish_angler) * 100;
                    xpPercent = (xp / Constant.fish_xp) * 100;

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data(fish_json_condition);
    }

    /**
     * A missing key or wrong type throws JSONException, which stops the remaining assignments for
     * that entry; views already changed before the throw keep their new state.
     */
    private void season() {

        try {
            JSONObject obj = new JSONObject(json);
            for (String key : iterate(obj.keys())) {
                if (key.toLowerCase().equalsIgnoreCase(name.toLowerCase())) {
                    JSONObject details = obj.getJSONObject(key);
                    JSONObject objAvailability = details.getJSONObject("Availability");

                    JSONObject objSeason = objAvailability.getJSONObject("Seasons");

                    if (objSeason.getBoolean("Fall")) {
                        lFall.setVisibility(View.VISIBLE);
                    } else {
                        lFall.setVisibility(View.GONE);
                    }

                    if (objSeason.getBoolean("Winter")) {
                        lWinter.setVisibility(View.VISIBLE);
                    } else {
                        lWinter.setVisibility(View.GONE);
                    }

                    if (objSeason.getBoolean("Spring")) {
                        lSpring.setVisibility(View.VISIBLE);
                    } else {
                        lSpring.setVisibility(View.GONE);
                    }

                    if (objSeason.getBoolean("Summer")) {
                        lSummer.setVisibility(View.VISIBLE);
                    } else {
                        lSummer.setVisibility(View.GONE);
                    }

                    information.setText(details.getString("Description"));


                    // Only "Any" and "Rainy" are told apart; every other value shows the sunny
                    // icon alone.
                    if (objAvailability.getString("Weather").equals("Any")) {
                        rainy.setVisibility(View.VISIBLE);
                        sunny.setVisibility(View.VISIBLE);

                    } else {
                        if (objAvailability.getString("Weather").equals("Rainy")) {
                            rainy.setVisibility(View.VISIBLE);
                            sunny.setVisibility(View.GONE);
                        } else {
                            rainy.setVisibility(View.GONE);
                            sunny.setVisibility(View.VISIBLE);
                        }
                    }


                    // Legendary fish get map and location images and hide the list; others hide
                    // those and list the Locations array instead.
                    if (details.getBoolean("Legendary")){
                        legendary.setVisibility(View.VISIBLE);
                        maps.setVisibility(View.VISIBLE);
                        location.setVisibility(View.VISIBLE);
                        // image_code applies the same lowercase and underscore rules as the
                        // header, so name needs no conversion here.
                        int mapResId = image_code("misc_map_" + name);
                        int locationResId = image_code("misc_location_" + name);
                        maps.setImageResource(mapResId);
                        location.setImageResource(locationResId);
                        locationlist.setVisibility(View.GONE);

                    } else {
                        legendary.setVisibility(View.GONE);
                        maps.setVisibility(View.GONE);
                        location.setVisibility(View.GONE);
                        locationlist.setVisibility(View.VISIBLE);
                        JSONArray locationarray = objAvailability.getJSONArray("Locations");
                        ArrayList ar = new ArrayList();
                        // Each location string becomes one row, rendered through the textView of
                        // the activity_listview layout.
                        for (int j =0 ; j<locationarray.length(); j++) {
                            ar.add(locationarray.getString(j));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(this,R.layout.activity_listview,R.id.textView,ar);

                        locationlist.setAdapter(arrayAdapter);
                        // The adapter must be set first, because the height helper measures rows
                        // through it.
                        setListViewHeightBasedOnItems(locationlist);



                    }

                    behavior.setText(details.getString("Behavior"));
                    difficulty.setText(details.getString("Difficulty"));
                    // Shown with a " LVL" suffix, e.g. "5 LVL".
                    fishing_level.setText(details.getString("Fishing Level") + " LVL");


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }


    /**
     * Wraps an iterator so it can drive a for-each loop; the Iterable returns the same iterator
     * every time, so it can be walked only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    /**
     * Each bar ends at its percent truncated to an int, capped by the loop at 100. A negative
     * percent never passes the test, which leaves that bar and its text unchanged. The text shows
     * the raw stat truncated, so 12.9 becomes 12, and any condition other than 1 to 3 is labelled
     * iridium.
     */
    private void display_data(int condition) {

        for (int i = 0; i <= 100; i++) {
            if (i <= (int) healthPercent) {
                pHealth.setProgress(i);
                tHealth.setText(String.valueOf((int) health));
            }
            if (i <= (int) energyPercent) {
                pEnergy.setProgress(i);
                tEnergy.setText(String.valueOf((int) energy));
            }
            if (i <= (int) pricePercent) {
                pPrice.setProgress(i);
                tPrice.setText(String.valueOf((int) price));
            }
            if (i <= (int) fisherPercent) {
                pFisher.setProgress(i);
                tFisher.setText(String.valueOf((int) fisher));

            }
            if (i <= (int) anglerPercent) {
                pAngler.setProgress(i);
                tAngler.setText(String.valueOf((int) angler));
            }
            if (i <= (int) xpPercent) {
                pXP.setProgress(i);
                tXP.setText(String.valueOf((int) xp));

            }

            if (condition == 1) {
                tType.setText(getResources().getString(R.string.common));

            } else if (condition == 2) {
                tType.setText(getResources().getString(R.string.silver));
            } else if (condition == 3) {
                tType.setText(getResources().getString(R.string.gold));
            } else {
                tType.setText(getResources().getString(R.string.iridium));
            }
        }

    }


    /**
     * Turns a name into a drawable id with the header's rules: lowercase, with spaces, hyphens and
     * apostrophes turned into underscores.
     */
    private int image_code(String drawableName) {
        String url_replaced = drawableName.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
        return getResources().getIdentifier(url_replaced, "drawable", getPackageName());
    }


    private void show_banner_ads() {

        // The GDPR consent check is started before the banner is requested.
        if (Constant.showAds) {
            GDPRChecker gdpr = new GDPRChecker();
            gdpr.withContext(this).withPublisherIds("ca-app-pub-0000000000000000/0000000000").check();
            BannerAds.ShowBannerAds(this, mAdViewLayout);

        }
    }




    /**
     * Sets the list height to the sum of its rows and dividers so every row shows without
     * scrolling inside the list. Returns false and changes nothing when no adapter is set.
     * Example: three rows of 40 px with a 2 px divider give 120 + 4 = 124 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null makes the adapter build a fresh row view rather than reuse one, and
                // that view is only measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // UNSPECIFIED, so each row reports its natural height.
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers fall only between rows, so one row adds no divider height.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }


    /**
     * Every branch ends in super.onBackPressed, so back navigation always happens. The
     * interstitial shows only when Constant.popup_ads is at least 5 and an ad has loaded, and the
     * counter then resets to 0. An exception from the ad code is printed and navigation still
     * proceeds.
     */
    @Override
    public void onBackPressed() {

        if (Constant.showAds) {
            try {
                if (Constant.popup_ads >= 5) {
                    if (PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads = 0;
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }

                } else {
                    super.onBackPressed();
                }

            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
