/*
 * Shows the full record for one building named by the intent's "name" string. onCreate sets up the
 * views and two one-column grids, loads "building.json" into the shared Constant.building_json on
 * the main thread if it is still empty, then calls displayData. displayData finds the exact key
 * and fills the name, description and image, an optional size card, a required cost grid and an
 * optional houses grid. Banner ads and the back-press interstitial follow the same rules as the
 * artifact detail screen.
 */
package deploy.com.sv_guide;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.adaptor.RewardAdaptor;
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

public class BuildingDetailActivity extends AppCompatActivity
{
    ImageView image;
    TextView name;
    TextView desc;
    TextView housestitle;
    TextView size;
    /**
     * Shown or hidden together with titlesize, depending on whether the record has a "Size" field.
     */
    CardView cardsize;
    TextView titlesize;
    LinearLayout mAdViewLayout;
    ImageView image_size;
    String names;


    public RecyclerView recyclerView;
    /**
     * Bound to R.id.recycleview_reward and holds the cost rows, while recyclerView holds the
     * houses rows.
     */
    public RecyclerView recyclerViewCost;
    ArrayList<item_drop> mList;
    ArrayList<item_drop> mCost;
    DropAdaptor dropAdaptor;
    RewardAdaptor rewardAdaptor;

    /**
     * displayData writes into every view found here and reads names, so both must be set before it
     * runs; ads are requested afterward.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_building_detail);
        image=findViewById(R.id.image);
        name=findViewById(R.id.name);
        desc=findViewById(R.id.description);
        size=findViewById(R.id.size);
        housestitle=findViewById(R.id.houses_title);
        image_size=findViewById(R.id.image_size);
        titlesize=findViewById(R.id.title_size);
        cardsize=findViewById(R.id.card_size);

        mList=new ArrayList<>();
        mCost=new ArrayList<>();

        recyclerView=findViewById(R.id.recycleview);
        recyclerViewCost=findViewById(R.id.recycleview_reward);

        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerViewCost.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        recyclerViewCost.setLayoutManager(new GridLayoutManager(this,1));
        // One decoration instance adds the R.dimen.item_offset spacing to both grids.
        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(BuildingDetailActivity.this,R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerViewCost.addItemDecoration(itemOffsetDecoration);

        mAdViewLayout =  findViewById(R.id.adView);
        names=getIntent().getStringExtra("name");
        // Read synchronously on first use and cached in a static field that the building list
        // screen also fills.
        if(Constant.building_json.equals(""))
            Constant.building_json=tools.loadAssetTextAsString(this, "building.json");
        displayData();
        show_banner_ads();
    }
    private void displayData()
    {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Constant.building_json);
            for(String key : iterate(obj.keys())) {
                // Only an exact, case-sensitive key match fills the screen; any other name leaves
                // the layout as inflated.
                if(key.equals(names)){
                                JSONObject objkey=obj.getJSONObject(key);
                                name.setText(key);
                                desc.setText(objkey.getString("Description"));
                                // The drawable name lowercases the building name and turns spaces,
                                // hyphens and apostrophes into underscores, e.g. "Big Coop"
                                // becomes "item_big_coop"; getIdentifier returns 0 if no such
                                // drawable exists.
                                int resourceId = getResources().getIdentifier("item_" + names.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", getPackageName());
                                image.setImageResource(resourceId);
                                // "Size" is optional; when absent, the title and card are hidden
                                // instead of showing empty text.
                                if(objkey.has("Size")) {
                                    size.setText(objkey.getString("Size"));
                                    titlesize.setVisibility(View.VISIBLE);
                                    cardsize.setVisibility(View.VISIBLE);
                                } else {
                                    titlesize.setVisibility(View.GONE);
                                    cardsize.setVisibility(View.GONE);

                                }


                                mCost=new ArrayList<item_drop>();
                                    // "Cost" is required: a missing array throws JSONException and
                                    // skips the houses section entirely, leaving those views as
                                    // the layout defines them.
                                    JSONArray arrayCost=objkey.getJSONArray("Cost");
                                    for(int j=0;j<arrayCost.length();j++) {
                                        // The pipe is escaped because split takes a regex, where a
                                        // bare "|" would match the empty string and split between
                                        // every character. "Wood|100" gives name "Wood" and amount
                                        // "100". Only the name is trimmed, so "Wood | 100" keeps "
                                        // 100".
                                        String[] costParts=arrayCost.getString(j).split("\\|");
                                        item_drop costItem=new item_drop();
                                        costItem.setName(costParts[0].trim());
                                        // An entry without "|" has no second part, so this index
                                        // throws ArrayIndexOutOfBoundsException, which the
                                        // JSONException handler does not catch.
                                        costItem.setPercent((costParts[1]));
                                        mCost.add(costItem);
                                        // Rebuilt on each pass over the same mCost list, so the
                                        // last adapter shows every cost; an empty array leaves the
                                        // grid with no adapter.
                                        dropAdaptor=new DropAdaptor(this,mCost);
                                        // Costs go into recyclerViewCost through DropAdaptor,
                                        // while Houses below go into recyclerView through
                                        // RewardAdaptor.
                                        recyclerViewCost.setAdapter(dropAdaptor);
                                    }


                                // The houses grid is shown first and then adjusted per entry, so
                                // the last entry decides: for ["Hen|1", "#none"] the grid ends
                                // hidden.
                                if(objkey.has("Houses")) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    housestitle.setVisibility(View.VISIBLE);
                                    JSONArray housesArray = objkey.getJSONArray("Houses");
                                    mList = new ArrayList<item_drop>();
                                    for (int j = 0; j < housesArray.length(); j++) {
                                        String houseEntry = housesArray.getString(j);
                                        // An empty string entry would make substring(0, 1) throw
                                        // StringIndexOutOfBoundsException, which is not caught
                                        // here.
                                        String firstChar = houseEntry.substring(0, 1);
                                        // An entry starting with "#" hides the houses list
                                        if (firstChar.equals("#")) {
                                            recyclerView.setVisibility(View.GONE);
                                            housestitle.setVisibility(View.GONE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            housestitle.setVisibility(View.VISIBLE);
                                            // Unlike the cost rows, a missing second part is
                                            // allowed and gives an empty percent, not "?" as in
                                            // artifact drops: "Hen" gives name "Hen" and percent
                                            // "".
                                            String[] arrayinfo = houseEntry.split("\\|");
                                            item_drop houseItem = new item_drop();
                                            houseItem.setName(arrayinfo[0]);
                                            if (arrayinfo.length > 1) {
                                                houseItem.setPercent(arrayinfo[1]);
                                            } else {
                                                houseItem.setPercent("");
                                            }
                                            mList.add(houseItem);
                                            // Set only for non-"#" entries, so if every entry is a
                                            // "#" marker this call attaches no houses adapter.
                                            rewardAdaptor = new RewardAdaptor(this, mList);
                                            recyclerView.setAdapter(rewardAdaptor);
                                        }
                                    }
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    housestitle.setVisibility(View.GONE);
                                }




                            }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error stops filling at that point and is logged under the "APIURL" tag only.
            Log.d("APIURL",e.toString());
        }
    }

    /**
     * Performs the GDPR consent check with the banner ad id before placing the banner into
     * mAdViewLayout, and only when Constant.showAds is true.
     */
    private void show_banner_ads() {
        if (Constant.showAds) {
            new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds(BuildConfig.BANNER_ADS)
                    .check();

            BannerAds.ShowBannerAds(this,mAdViewLayout);
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i)
    {
        // Because the same iterator is returned each time, the Iterable is good for one loop.
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };

    }
    /**
     * Once Constant.popup_ads is at least 5 and an interstitial is loaded, it is shown and the
     * counter reset to 0; every branch, the catch included, ends in super.onBackPressed so the
     * screen still closes.
     */
    @Override
    public void onBackPressed()
    {
        if(Constant.showAds)
        {
            try {
                if(Constant.popup_ads>=5)
                {
                    if(PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads=0;
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                }
                else
                {
                    super.onBackPressed();
                }

            }catch (Exception e)
            {
                // Any failure in the ad path, such as a null PopUpAds.mInterstitial, lands here
                // and still performs the normal back press.
                e.printStackTrace();
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }

    }
}
