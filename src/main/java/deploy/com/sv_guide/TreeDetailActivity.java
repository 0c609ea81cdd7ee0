/*
 * Shows one tree's details. The entry is found by an exact match of the intent's "name" extra
 * against the top-level keys of the cached trees.json text, which is read from the asset on the
 * main thread if Constant.tree_json is still empty. displayData fills the name, note and icon. It
 * then shows or hides each section depending on whether the entry has that section's key: products
 * with an optional production time, harvest seasons, Ginger Island harvest seasons, sources, and
 * shops with prices. Sources go into a ListView that setListViewHeightBasedOnItems sizes to fit
 * all its rows. Back presses may first show an interstitial ad.
 */
package deploy.com.sv_guide;

import android.app.Activity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeDetailActivity extends AppCompatActivity {

    ImageView icon;
    TextView name, desc,title_production,production_time,
            title_harvest_season,title_harvest_season_ginger,title_source,title_buy_at;
    public RecyclerView recyclerView,recyclerView_buy_at;
    Activity activity;
    DropAdaptor dropAdaptor, buyAdaptor;
    LinearLayout mAdViewLayout;
    ArrayList<item_drop> mList,mListBuy;
    LinearLayout harvest_spring,harvest_summer,harvest_fall,harvest_winter;
    LinearLayout harvest_spring_ginger,harvest_summer_ginger,harvest_fall_ginger,harvest_winter_ginger;
    CardView card_harvest_season,card_harvest_season_ginger,card_source,cardProduction;

    ListView list_source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_detail);

        activity = this;
        icon = findViewById(R.id.image);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.description);

        title_production = findViewById(R.id.title_production);
        recyclerView = findViewById(R.id.recycleview);
        production_time = findViewById(R.id.production_time);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

        ItemOffsetDecoration itemOffsetDecoration1 = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration1);

        title_harvest_season = findViewById(R.id.title_harvest_time);
        card_harvest_season = findViewById(R.id.card_harvest_time);
        harvest_spring = findViewById(R.id.linear_spring);
        harvest_summer = findViewById(R.id.linear_summer);
        harvest_fall = findViewById(R.id.linear_fall);
        harvest_winter = findViewById(R.id.linear_winter);

        title_harvest_season_ginger = findViewById(R.id.title_harvest_time_ginger_island);
        card_harvest_season_ginger = findViewById(R.id.card_harvest_time_ginger_island);
        harvest_spring_ginger = findViewById(R.id.linear_spring_ginger_island);
        harvest_summer_ginger = findViewById(R.id.linear_summer_ginger_island);
        harvest_fall_ginger = findViewById(R.id.linear_fall_ginger_island);
        harvest_winter_ginger = findViewById(R.id.linear_winter_ginger_island);

        title_source = findViewById(R.id.title_source);
        card_source = findViewById(R.id.card_source);
        list_source = findViewById(R.id.list_source);
        title_buy_at = findViewById(R.id.buy_at_title);

        recyclerView_buy_at = findViewById(R.id.buy_at_recycleview);

        recyclerView_buy_at.setHasFixedSize(true);
        recyclerView_buy_at.setLayoutManager(new GridLayoutManager(activity, 1));

        ItemOffsetDecoration itemOffsetDecoration2 = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerView_buy_at.addItemDecoration(itemOffsetDecoration2);

        mAdViewLayout = findViewById(R.id.adView);
        cardProduction = findViewById(R.id.card_production);

        Intent i = getIntent();
        if(Constant.tree_json.equals(""))
            Constant.tree_json=tools.loadAssetTextAsString(this, "trees.json");
        // Constant.tree_json is loaded above if still empty. If no key matches, every view keeps its
        // layout defaults.
        displayData(i.getStringExtra("name"));

        show_banner_ads();
    }

    /**
     * Every key is scanned, but only an exact, case-sensitive match is used, so at most one entry
     * is shown. Each present section must hold values of the expected type, or a JSONException is
     * thrown and logged. Views set before the throw keep their new values, and later sections stay
     * as the layout left them.
     */
    private void displayData(String keyword) {
        try {
            JSONObject obj = new JSONObject(Constant.tree_json);

            for (String key : iterate(obj.keys())) {

                if (key.equals(keyword)) {
                    JSONObject treeObject = obj.getJSONObject(key);

                    name.setText(key);
                    desc.setText(treeObject.getString("Note"));

                    // Icon name follows the same rule as the tool screens: lowercased, with
                    // spaces, hyphens and apostrophes replaced by underscores, e.g. "Cherry Tree"
                    // gives "item_cherry_tree".
                    int image_icon = activity.getResources().getIdentifier("item_"+ keyword.toLowerCase().replaceAll(" ","_")
                                    .replaceAll("-","_").replaceAll("'","_"),
                            "drawable", activity.getPackageName());
                    icon.setImageResource(image_icon);

                    if (treeObject.has("product")){

                        // Products are one comma-separated string, not an array. "Apple,Sap" gives
                        // two rows, "Apple" and "Sap", each with an empty percent. Parts are not
                        // trimmed, so "Apple, Sap" gives " Sap".
                        String[] products = treeObject.getString("product").split(",");
                        mList = new ArrayList<>();

                        for (int i = 0;i<products.length ; i++){
                            item_drop drops = new item_drop();
                            drops.setName(products[i]);
                            drops.setPercent("");
                            mList.add(drops);
                        }

                        dropAdaptor = new DropAdaptor(activity, mList);
                        recyclerView.setAdapter(dropAdaptor);

                        // Production time is only checked when products exist; without products
                        // the whole production block is hidden.
                        if (treeObject.has("production_time")){
                            production_time.setVisibility(View.VISIBLE);
                            production_time.setText(getResources().getString(R.string.production_time) + " : " + treeObject.getString("production_time"));
                        }else{
                            production_time.setVisibility(View.GONE);
                        }

                        title_production.setVisibility(View.VISIBLE);
                        cardProduction.setVisibility(View.VISIBLE);
                    }else{
                        title_production.setVisibility(View.GONE);
                        production_time.setVisibility(View.GONE);
                        cardProduction.setVisibility(View.GONE);
                    }

                    if (treeObject.has("Harvest season")){
                        title_harvest_season.setVisibility(View.VISIBLE);
                        card_harvest_season.setVisibility(View.VISIBLE);
                        // Hides every season first so that only those listed in the array end up
                        // visible, whatever the layout default is.
                        hide_all_harvest_season();
                        JSONArray arraysHarvest = treeObject.getJSONArray("Harvest season");
                        for (int i = 0; i<arraysHarvest.length(); i++){
                            show_harvest_season(arraysHarvest.getString(i));
                        }
                    }else{
                        title_harvest_season.setVisibility(View.GONE);
                        card_harvest_season.setVisibility(View.GONE);
                    }

                    if (treeObject.has("Harvest season ginger island")){
                        title_harvest_season_ginger.setVisibility(View.VISIBLE);
                        card_harvest_season_ginger.setVisibility(View.VISIBLE);
                        // Checks the array's JSON text for each quoted season name, e.g.
                        // ["Summer","Fall"] shows only summer and fall. The quotes make each check
                        // match a whole, case-sensitive element.
                        String seasonsGinger = treeObject.getJSONArray("Harvest season ginger island").toString();
                        harvest_spring_ginger.setVisibility(seasonsGinger.contains("\"Spring\"") ? View.VISIBLE : View.GONE);
                        harvest_summer_ginger.setVisibility(seasonsGinger.contains("\"Summer\"") ? View.VISIBLE : View.GONE);
                        harvest_fall_ginger.setVisibility(seasonsGinger.contains("\"Fall\"") ? View.VISIBLE : View.GONE);
                        harvest_winter_ginger.setVisibility(seasonsGinger.contains("\"Winter\"") ? View.VISIBLE : View.GONE);
                    }else{
                        title_harvest_season_ginger.setVisibility(View.GONE);
                        card_harvest_season_ginger.setVisibility(View.GONE);
                    }

                    if (treeObject.has("source")){
                        title_source.setVisibility(View.VISIBLE);
                        card_source.setVisibility(View.VISIBLE);
                        JSONArray arraySource = treeObject.getJSONArray("source");
                        List<String> Sources = new ArrayList<String>();
                        for (int i = 0; i<arraySource.length(); i++){
                            Sources.add(arraySource.getString(i));
                        }

                        // Each source string becomes one row of the activity_listview layout,
                        // shown in its textView.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.activity_listview, R.id.textView, Sources);

                        list_source.setAdapter(arrayAdapter);
                        // Must follow setAdapter, since the height is measured through the
                        // adapter's rows.
                        setListViewHeightBasedOnItems(list_source);

                    }else{
                        title_source.setVisibility(View.GONE);
                        card_source.setVisibility(View.GONE);
                    }

                    if (treeObject.has("buy_at")){
                        title_buy_at.setVisibility(View.VISIBLE);
                        recyclerView_buy_at.setVisibility(View.VISIBLE);

                        // mList now points to a new list, so the product rows built above are left
                        // as they were.
                        mList = new ArrayList<>();

                        JSONArray buyArray = treeObject.getJSONArray("buy_at");
                        for (int i = 0;i<buyArray.length(); i++){
                            // Each element must be an object with "store" and "price", and the
                            // price fills the row's percent slot. An adapter over the list so far
                            // is set on each pass, so after the loop it covers every shop. An
                            // empty array leaves the recycler visible with no adapter set here.
                            JSONObject data = buyArray.getJSONObject(i);
                            item_drop drops = new item_drop();
                            drops.setName(data.getString("store"));
                            drops.setPercent(data.getString("price"));
                            mList.add(drops);
                            dropAdaptor = new DropAdaptor(activity, mList);
                            recyclerView_buy_at.setAdapter(dropAdaptor);
                        }

                    }else{
                        title_buy_at.setVisibility(View.GONE);
                        recyclerView_buy_at.setVisibility(View.GONE);
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }

    private void show_banner_ads() {
        if (Constant.showAds){
            GDPRChecker
                    .Request request = new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds("YOUR_PUBLISHER_ID");
            request.check();
            BannerAds.ShowBannerAds(this,mAdViewLayout);
        }

    }

    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    /**
     * Resets the four regular season rows to hidden before show_harvest_season reveals the listed
     * ones.
     */
    private void hide_all_harvest_season(){
        harvest_spring.setVisibility(View.GONE);
        harvest_summer.setVisibility(View.GONE);
        harvest_fall.setVisibility(View.GONE);
        harvest_winter.setVisibility(View.GONE);
    }

    private void show_harvest_season(String season){

        // Matching is case-sensitive, and any other string, such as "spring", changes nothing.
        switch(season){
            case "Spring":
                harvest_spring.setVisibility(View.VISIBLE);
                break;
            case "Summer":
                harvest_summer.setVisibility(View.VISIBLE);
                break;
            case "Fall":
                harvest_fall.setVisibility(View.VISIBLE);
                break;
            case "Winter":
                harvest_winter.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Sets a ListView's height to the measured heights of all its rows plus the dividers between
     * them. For example, three 48px rows with a 2px divider give 144 + 2*2 = 148px. Returns false
     * and leaves the view unchanged when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView myListView) {

        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter != null) {
            int numberOfItems = myListAdapter.getCount();
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // A null convertView makes the adapter inflate a fresh row for each position.
                // It is measured with unspecified width and height.
                View item = myListAdapter.getView(itemPos, null, myListView);
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }
            // Get total height of all item dividers.
            int totalDividersHeight = myListView.getDividerHeight() * (numberOfItems - 1);
            // Set list height.
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            myListView.setLayoutParams(params);
            myListView.requestLayout();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Every path ends in super.onBackPressed. When ads are on and Constant.popup_ads has reached
     * 5, a loaded interstitial is shown first and the counter is reset to 0; this method never
     * increases it. Any exception in the ad path is printed and the activity still goes back.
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
