/*
 * Shows the detail page for one foraged item, named by the "name" intent extra. onCreate binds the
 * views, sets a header image from a drawable name built from the item name, and wires the four
 * tier cards to displayData. It loads the foraging JSON into Constant.foraging_json once and then
 * fills the page with season() and displayData(1). Both lookups parse the whole shared JSON string
 * on every call and match the item key to the static name ignoring case, so name and the JSON must
 * be set first. Pressing back may show an interstitial ad before the activity closes.
 */
package deploy.com.sv_guide;

import android.content.Context;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForagingDetailActivity extends AppCompatActivity {

    ImageView imageHeader;
    TextView itemName, usedtitle,desc,textcommon,textsilver,textgold,textiridium;
    LinearLayout lFall,lWinter,lSpring,lSummer;

    /**
     * Static, so it holds whichever instance of this activity ran onCreate last.
     */
    static Context context;
    LinearLayout mAdViewLayout;

    /**
     * Static lookup key read by season() and displayData(); a later instance of this activity
     * overwrites it for every instance.
     */
    public static String name;

    public RecyclerView recyclerView;
    /**
     * Replaced with a new list each time displayData finds a "Used" array, then handed to a new
     * DropAdaptor.
     */
    ArrayList<item_drop> mList;
    DropAdaptor dropAdaptor;

    LinearLayout linearPrice,linearHealth,linearEnergy,linearPoison;
    TextView price,health,energy,poison;

    CardView cCommon,cSilver,cGold,cIridium,card_location;

    ListView locationlist;
    TextView titlelocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foraging_detail );
        Intent i = getIntent();
        context = this;

        imageHeader = findViewById(R.id.image);
        itemName = findViewById(R.id.crop_name);
        usedtitle = findViewById(R.id.used_title);
        desc = findViewById(R.id.text_description);
        lFall = findViewById(R.id.linear_fall);
        lWinter = findViewById(R.id.linear_winter);
        lSpring = findViewById(R.id.linear_spring);
        lSummer = findViewById(R.id.linear_summer);
        mAdViewLayout = findViewById(R.id.adView);
        recyclerView= findViewById(R.id.recycleview);

        linearPrice = findViewById(R.id.linear_price);
        linearHealth = findViewById(R.id.linear_health);
        linearEnergy = findViewById(R.id.linear_energy);
        linearPoison = findViewById(R.id.linear_poison);

        price = findViewById(R.id.price);
        health = findViewById(R.id.health);
        energy = findViewById(R.id.energy);
        poison = findViewById(R.id.poison);

        textcommon = findViewById(R.id.textcommon);
        textsilver = findViewById(R.id.textsilver);
        textgold = findViewById(R.id.textgold);
        textiridium = findViewById(R.id.textiridium);

        cCommon = findViewById(R.id.card_common);
        cSilver = findViewById(R.id.card_silver);
        cGold = findViewById(R.id.card_gold);
        cIridium = findViewById(R.id.card_iridium);

        locationlist = findViewById(R.id.list_location);
        titlelocation = findViewById(R.id.title_location);

        card_location = findViewById(R.id.card_location);

        int numberOfColumns = getResources().getInteger(R.integer.number_of_column);
        // Lets the RecyclerView skip full relayout when its adapter contents change.
        recyclerView.setHasFixedSize(true);

        // A one-column grid, so used-in entries stack as a single vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);

        // Spacing recycle view item
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);

        // Builds "item_" plus the name lowercased with spaces, hyphens and apostrophes turned into
        // underscores; "Wild Plum" gives item_wild_plum. The "name" extra is required, because a
        // null extra throws here on toLowerCase.
        int id = getResources().getIdentifier("item_"+i.getStringExtra("name").toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"),"drawable", getPackageName());
        imageHeader.setImageResource(id);

        itemName.setText(i.getStringExtra("name"));

        // Must be set before season() and displayData(), which compare JSON keys against it.
        name = i.getStringExtra("name");


        // Each tier card reruns the full displayData with its tier index: 1 for common, 2 silver,
        // 3 gold, 4 iridium.
        cCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayData(1);
            }
        });

        cSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayData(2);
            }
        });

        cGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayData(3);
            }
        });

        cIridium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayData(4);

            }
        });


        // The JSON is kept in a shared static, so the asset is read only while that cache is still
        // empty and later opens reuse it.
        if(Constant.foraging_json.equals(""))
            Constant.foraging_json=tools.loadAssetTextAsString(this, "foraging.json");
        // Season badges depend only on the item and are set once; displayData(1) starts the stats
        // on the common tier.
        season();
        displayData(1);

        show_banner_ads();

    }

    private void show_banner_ads() {
        if (Constant.showAds) {
            // The consent check runs before the banner is requested, and both happen only when ads
            // are enabled.
            new GDPRChecker().withContext(this).withPublisherIds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").check();
            BannerAds.ShowBannerAds(this, mAdViewLayout);
        }

    }

    /**
     * Wraps an Iterator so the for-each loop can walk json.keys(). The Iterable returns the same
     * iterator each time, so it can be traversed only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i){
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }

    /**
     * Fills the description, locations, tier cards, used-in list and the stats for tier `type` (1
     * to 4). Only the key equal to `name`, ignoring case, is applied. A JSONException stops all
     * remaining updates, and views already set keep their values.
     */
    public void displayData(int type){

        try{
            // The whole JSON string is parsed again on every tier click.
            JSONObject json=new JSONObject(Constant.foraging_json);
            for (String key: iterate(json.keys())) {
                // Keys are compared in lower case, so a key "Salmonberry" matches the name
                // "salmonberry".
                if(key.toLowerCase().equals(name.toLowerCase())){
                    JSONObject item = json.getJSONObject(key);

                    // "Description" is required; if it is missing, getString throws before any
                    // other section is updated.
                    desc.setText(item.getString("Description"));

                    if(item.has("Found")) {
                        titlelocation.setVisibility(View.VISIBLE);
                        card_location.setVisibility(View.VISIBLE);

                        JSONArray array = item.getJSONArray("Found");
                        ArrayList<String> dataModels = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            // split takes a regex, so the pipe is escaped to match a literal "|".
                            // An entry "A|B" is shown as "A (B)", and any parts after the second
                            // are dropped.
                            String[] parts = array.getString(j).split("\\|");
                            String data = parts[0];
                            if(parts.length > 1){
                                data=  data+" ("+parts[1]+")";
                            }

                            dataModels.add(data);
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_listview, R.id.textView, dataModels);

                        locationlist.setAdapter(arrayAdapter);

                        // Sets the list height to the sum of its rows and dividers, computed after
                        // the adapter is attached.
                        setListViewHeightBasedOnItems(locationlist);
                    }else{
                        titlelocation.setVisibility(View.GONE);
                        card_location.setVisibility(View.GONE);
                    }

                    // Each tier card is shown only if the item has that tier's key, whatever tier
                    // is selected.
                    if(item.has("Common")){
                        cCommon.setVisibility(View.VISIBLE);
                    }else{
                        cCommon.setVisibility(View.GONE);
                    }
                    if(item.has("Silver")){
                        cSilver.setVisibility(View.VISIBLE);
                    }else{
                        cSilver.setVisibility(View.GONE);
                    }
                    if(item.has("Gold")){
                        cGold.setVisibility(View.VISIBLE);
                    }else{
                        cGold.setVisibility(View.GONE);
                    }
                    if(item.has("Iridium")){
                        cIridium.setVisibility(View.VISIBLE);
                    }else{
                        cIridium.setVisibility(View.GONE);
                    }

                    if(item.has("Used")){
                        usedtitle.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONArray array = item.getJSONArray("Used");


                        mList = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            item_drop usedItem= new item_drop();
                            usedItem.setName(array.getString(j));
                            // Only the name comes from the "Used" array; the percent field is set
                            // to an empty string.
                            usedItem.setPercent("");
                            mList.add(usedItem);
                        }

                        dropAdaptor = new DropAdaptor(this,mList);
                        recyclerView.setAdapter(dropAdaptor);

                    }else{
                        usedtitle.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    // A missing tier falls through to the next one
                    switch (type){
                        case 1:{
                            // Unlike the other tiers, there is no has() check here: an item
                            // without "Common" throws, so the price and restore rows keep whatever
                            // they showed before.
                            JSONObject common = item.getJSONObject("Common");

                            if(common.has("Sell")){
                                linearPrice.setVisibility(View.VISIBLE);
                                price.setText(common.getString("Sell"));
                            }else{
                                linearPrice.setVisibility(View.GONE);
                            }

                            if(common.has("Restore")){
                                JSONArray restore  = common.getJSONArray("Restore");
                                // A one-element restore array is read as a single "Skull" entry.
                                // Any other length is read as index 0 holding "Energy" and index 1
                                // holding "Health", so an empty or one-sided array throws and is
                                // caught below.
                                if(restore.length() == 1){
                                    linearHealth.setVisibility(View.GONE);
                                    linearEnergy.setVisibility(View.GONE);
                                    linearPoison.setVisibility(View.VISIBLE);

                                    JSONObject skullEntry = restore.getJSONObject(0);
                                    poison.setText(skullEntry.getString("Skull"));

                                }else{
                                    linearHealth.setVisibility(View.VISIBLE);
                                    linearEnergy.setVisibility(View.VISIBLE);
                                    linearPoison.setVisibility(View.GONE);

                                    JSONObject energyEntry = restore.getJSONObject(0);
                                    energy.setText(energyEntry.getString("Energy"));

                                    JSONObject healthEntry = restore.getJSONObject(1);
                                    health.setText(healthEntry.getString("Health"));
                                }

                            }else{
                                linearPoison.setVisibility(View.GONE);
                                linearEnergy.setVisibility(View.GONE);
                                linearHealth.setVisibility(View.GONE);
                            }

                            // The selected tier's label takes its tier color and the other three
                            // are set to white.
                            textcommon.setTextColor(getResources().getColor(R.color.colorBrown));
                            textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
                            textgold.setTextColor(getResources().getColor(R.color.colorWhite));
                            textiridium.setTextColor(getResources().getColor(R.color.colorWhite));
                            break;}

                        case 2:{
                            // With no "Silver" key, control falls into case 3. Type 2 on an item
                            // with only Gold shows the Gold stats; with none of Silver, Gold or
                            // Iridium, case 4 breaks without changing the stats.
                            if(item.has("Silver")){
                                JSONObject silver = item.getJSONObject("Silver");

                                if(silver.has("Sell")){
                                    linearPrice.setVisibility(View.VISIBLE);
                                    price.setText(silver.getString("Sell"));
                                }else{
                                    linearPrice.setVisibility(View.GONE);
                                }

                                if(silver.has("Restore")) {
                                    JSONArray restore = silver.getJSONArray("Restore");

                                    if(restore.length() == 1){
                                        linearHealth.setVisibility(View.GONE);
                                        linearEnergy.setVisibility(View.GONE);
                                        linearPoison.setVisibility(View.VISIBLE);

                                        JSONObject skullEntry = restore.getJSONObject(0);
                                        poison.setText(skullEntry.getString("Skull"));

                                    }else {

                                        linearHealth.setVisibility(View.VISIBLE);
                                        linearEnergy.setVisibility(View.VISIBLE);
                                        linearPoison.setVisibility(View.GONE);

                                        JSONObject energyEntry = restore.getJSONObject(0);
                                        energy.setText(energyEntry.getString("Energy"));

                                        JSONObject healthEntry = restore.getJSONObject(1);
                                        health.setText(healthEntry.getString("Health"));
                                    }

                                }else{
                                    linearPoison.setVisibility(View.GONE);
                                    linearEnergy.setVisibility(View.GONE);
                                    linearHealth.setVisibility(View.GONE);
                                }

                                textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
                                textsilver.setTextColor(getResources().getColor(R.color.colorSilver));
                                textgold.setTextColor(getResources().getColor(R.color.colorWhite));
                                textiridium.setTextColor(getResources().getColor(R.color.colorWhite));
                                break;
                            }
                        }

                        case 3:{
                            if(item.has("Gold")){
                                JSONObject gold = item.getJSONObject("Gold");

                                if(gold.has("Sell")){
                                    linearPrice.setVisibility(View.VISIBLE);
                                    price.setText(gold.getString("Sell"));
                                }else{
                                    linearPrice.setVisibility(View.GONE);
                                }

                                if(gold.has("Restore")) {
                                    JSONArray restore = gold.getJSONArray("Restore");

                                    if(restore.length() == 1){
                                        linearHealth.setVisibility(View.GONE);
                                        linearEnergy.setVisibility(View.GONE);
                                        linearPoison.setVisibility(View.VISIBLE);

                                        JSONObject skullEntry = restore.getJSONObject(0);
                                        poison.setText(skullEntry.getString("Skull"));

                                    }else {

                                        linearHealth.setVisibility(View.VISIBLE);
                                        linearEnergy.setVisibility(View.VISIBLE);
                                        linearPoison.setVisibility(View.GONE);

                                        JSONObject energyEntry = restore.getJSONObject(0);
                                        energy.setText(energyEntry.getString("Energy"));

                                        JSONObject healthEntry = restore.getJSONObject(1);
                                        health.setText(healthEntry.getString("Health"));
                                    }

                                }else{
                                    linearPoison.setVisibility(View.GONE);
                                    linearEnergy.setVisibility(View.GONE);
                                    linearHealth.setVisibility(View.GONE);
                                }

                                textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
                                textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
                                textgold.setTextColor(getResources().getColor(R.color.coloGold));
                                textiridium.setTextColor(getResources().getColor(R.color.colorWhite));
                                break;
                            }
                        }

                        case 4:{
                            if(item.has("Iridium")){
                                JSONObject iridium = item.getJSONObject("Iridium");

                                if(iridium.has("Sell")){
                                    linearPrice.setVisibility(View.VISIBLE);
                                    price.setText(iridium.getString("Sell"));
                                }else{
                                    linearPrice.setVisibility(View.GONE);
                                }

                                if(iridium.has("Restore")) {
                                    JSONArray restore = iridium.getJSONArray("Restore");

                                    if(restore.length() == 1){
                                        linearHealth.setVisibility(View.GONE);
                                        linearEnergy.setVisibility(View.GONE);
                                        linearPoison.setVisibility(View.VISIBLE);

                                        JSONObject skullEntry = restore.getJSONObject(0);
                                        poison.setText(skullEntry.getString("Skull"));

                                    }else {

                                        linearHealth.setVisibility(View.VISIBLE);
                                        linearEnergy.setVisibility(View.VISIBLE);
                                        linearPoison.setVisibility(View.GONE);

                                        JSONObject energyEntry = restore.getJSONObject(0);
                                        energy.setText(energyEntry.getString("Energy"));

                                        JSONObject healthEntry = restore.getJSONObject(1);
                                        health.setText(healthEntry.getString("Health"));
                                    }

                                }else{
                                    linearPoison.setVisibility(View.GONE);
                                    linearEnergy.setVisibility(View.GONE);
                                    linearHealth.setVisibility(View.GONE);
                                }

                                textcommon.setTextColor(getResources().getColor(R.color.colorWhite));
                                textsilver.setTextColor(getResources().getColor(R.color.colorWhite));
                                textgold.setTextColor(getResources().getColor(R.color.colorWhite));
                                textiridium.setTextColor(getResources().getColor(R.color.colorPurple));
                            }
                            // This break sits outside the Iridium check, so case 4 ends the switch
                            // whether or not that tier exists.
                            break;}
                    }

                }
            }
        }
        catch (JSONException e) {
            // Catches only JSONException from parsing or lookups; views already updated keep their
            // new values.
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

    }

    /**
     * Returns false and changes nothing when the list has no adapter. Example: three rows
     * measuring 48 px each with a 1 px divider give 144 + 2 = 146 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter(); //get listView's adapter
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount(); //get number of items

            int totalItemsHeight = 0; //get total height of items
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as convertView makes the adapter inflate a fresh row for each
                // measurement.
                View item = listAdapter.getView(itemPos, null, listView);
                // UNSPECIFIED in both directions, so each row reports its natural height.
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }

            //get a total height of all dividers
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            //set listView height
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            // Writes the computed height back into the layout params, then requests a layout pass
            // so the new size takes effect.
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Sets the four season badges from the item's boolean flags. Every one of "Fall", "Winter",
     * "Spring" and "Summer" must be present as a boolean, because getBoolean throws otherwise and
     * the later badges keep their layout state.
     */
    private void season() {
        try{
            JSONObject json=new JSONObject(Constant.foraging_json);
            for (String key: iterate(json.keys())) {
                if(key.toLowerCase().equals(name.toLowerCase())){
                    JSONObject item = json.getJSONObject(key);

                    if(item.getBoolean("Fall")){
                        lFall.setVisibility(View.VISIBLE);
                    }else{
                        lFall.setVisibility(View.GONE);
                    }

                    if(item.getBoolean("Winter")){
                        lWinter.setVisibility(View.VISIBLE);
                    }else{
                        lWinter.setVisibility(View.GONE);
                    }

                    if(item.getBoolean("Spring")){
                        lSpring.setVisibility(View.VISIBLE);
                    }else{
                        lSpring.setVisibility(View.GONE);
                    }

                    if(item.getBoolean("Summer")){
                        lSummer.setVisibility(View.VISIBLE);
                    }else{
                        lSummer.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }

    /**
     * The shared popup_ads counter decides the ad. At 5 or more, a loaded interstitial is shown
     * and the counter is reset to 0; otherwise the counter is left unchanged.
     */
    @Override
    public void onBackPressed() {

        if(Constant.showAds) {
            try {
                if(Constant.popup_ads >= 5) {
                    if (PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads = 0;
                        super.onBackPressed();
                    }else{
                        super.onBackPressed();
                    }
                }else{
                    super.onBackPressed();
                }
            }catch (Exception e){
                e.printStackTrace();
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }

    }

}
