/*
 * Shows the full record for one artifact, picked by the "name" string the intent carries. onCreate
 * wires up the views and makes sure the shared artifact JSON text in Constant.artifacts_json is
 * present, loading the asset on the main thread if it is still empty. It then calls displayData,
 * which finds the top-level key equal to that name and fills the text fields, image, reward grid,
 * drop grid and location list. setListViewHeightBasedOnItems then gives the location ListView a
 * fixed height equal to its rows. Banner ads load after the data, and a back press may first show
 * an interstitial once Constant.popup_ads has reached 5.
 */
package deploy.com.sv_guide;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtifactDetailActivity extends AppCompatActivity
{
    ImageView image;
    TextView name;
    TextView desc;
    TextView droptitle;
    TextView rewardtitle;
    TextView tailoring;
    TextView price;
    TextView quest;
    ListView locationlist;
    LinearLayout mAdViewLayout;


    /**
     * Name from the "name" intent extra; displayData fills views only for a JSON key that equals
     * it exactly, so an unknown or case-mismatched name leaves the layout's defaults in place.
     */
    String names;
    public RecyclerView recyclerView;
    public RecyclerView recyclerViewReward;
    /**
     * Rows for the drop grid; displayData replaces this list with a fresh one on each run rather
     * than clearing it.
     */
    ArrayList<item_drop> mList;
    ArrayList<item_drop> mReward;
    DropAdaptor dropAdaptor;
    RewardAdaptor rewardAdaptor;

    /**
     * Views, grids and names must all be set before displayData runs, since it writes into them;
     * ads are requested only after the data is on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artifact_detail);
        image=findViewById(R.id.image);
        name=findViewById(R.id.name);
        desc=findViewById(R.id.description);
        tailoring=findViewById(R.id.tailoring);
        price=findViewById(R.id.price);
        quest=findViewById(R.id.quest);
        locationlist=findViewById(R.id.list_location);
        droptitle=findViewById(R.id.drop_title);
        rewardtitle=findViewById(R.id.reward_title);





        mList=new ArrayList<>();
        mReward=new ArrayList<>();
        recyclerView=findViewById(R.id.recycleview);
        recyclerViewReward=findViewById(R.id.recycleview_reward);
        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerViewReward.setHasFixedSize(true);
        // Both grids use one column, so each drop or reward takes a full row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        recyclerViewReward.setLayoutManager(new GridLayoutManager(this,1));
        // One decoration instance is shared by both grids and applies the R.dimen.item_offset
        // spacing to each.
        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(ArtifactDetailActivity.this,R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        recyclerViewReward.addItemDecoration(itemOffsetDecoration);

        mAdViewLayout =  findViewById(R.id.adView);

        names=getIntent().getStringExtra("name");

        // The JSON text is cached in a static field shared with the list screen, so a second visit
        // skips the asset read; here the read is synchronous, unlike the list screen's background
        // load.
        if(Constant.artifacts_json.equals(""))
            Constant.artifacts_json=tools.loadAssetTextAsString(this, "artifact.json");
        displayData();
        show_banner_ads();
    }
    private void displayData()
    {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Constant.artifacts_json);
            // Walks every top-level key and stops nowhere, so with duplicate matches the views
            // would simply be overwritten by the later pass.
            for(String key : iterate(obj.keys())) {
                if(key.equals(names)){
                                JSONObject objkey=obj.getJSONObject(key);
                                name.setText(key);
                                desc.setText(objkey.getString("Description"));
                                // Builds a drawable name from the artifact name by lowercasing and
                                // turning spaces, hyphens and apostrophes into underscores, e.g.
                                // "Rusty Spur" becomes "item_rusty_spur"; getIdentifier returns 0
                                // when no drawable has that name.
                                int resourceId = getResources().getIdentifier("item_" + names.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_"), "drawable", getPackageName());
                                image.setImageResource(resourceId);
                                // getString throws JSONException if "Tailoring", "Price" or
                                // "Quests" is missing, which jumps to the catch and leaves every
                                // later view unfilled.
                                tailoring.setText(objkey.getString("Tailoring"));
                                price.setText(objkey.getString("Price"));
                                quest.setText(objkey.getString("Quests"));

                                mReward=new ArrayList<item_drop>();

                                // "reward" is optional: when present, each string becomes a row
                                // whose percent is always "?", and when absent both the title and
                                // grid are hidden.
                                if(objkey.has("reward"))
                                {
                                    rewardtitle.setVisibility(View.VISIBLE);
                                    recyclerViewReward.setVisibility(View.VISIBLE);
                                    JSONArray arrayreward=objkey.getJSONArray("reward");
                                    for(int j=0;j<arrayreward.length();j++) {
                                        item_drop drop=new item_drop();
                                        drop.setName(arrayreward.getString(j));
                                        drop.setPercent("?");
                                        mReward.add(drop);
                                        // The adapter is rebuilt on every pass over the same
                                        // growing mReward list, so after the loop it shows every
                                        // reward; an empty array leaves the grid visible with no
                                        // adapter set.
                                        rewardAdaptor=new RewardAdaptor(this,mReward);
                                        recyclerViewReward.setAdapter(rewardAdaptor);
                                    }
                                }
                                else
                                {
                                    rewardtitle.setVisibility(View.GONE);
                                    recyclerViewReward.setVisibility(View.GONE);
                                }
                                // Unlike "reward", both "Location" and "Drop" are required here; a
                                // missing one throws and skips the rest of the method.
                                JSONArray locationArray=objkey.getJSONArray("Location");
                                List<String> listlocation=new ArrayList<String>();
                                for(int i=0;i<locationArray.length();i++) {
                                    listlocation.add(locationArray.getString(i));
                                }
                                JSONArray arraydrop=objkey.getJSONArray("Drop");
                                mList=new ArrayList<item_drop>();
                                for(int j=0;j<arraydrop.length();j++)
                                {
                                    String dropEntry=arraydrop.getString(j);
                                    // An empty drop string would make substring(0,1) throw
                                    // StringIndexOutOfBoundsException, which the JSONException
                                    // handler does not catch.
                                    String firstChar=dropEntry.substring(0,1);
                                    // An entry starting with "#" hides the drop list
                                    if(firstChar.equals("#"))
                                    {
                                        // Visibility is set per entry, so the last entry decides
                                        // it: for ["Bat-5%", "#none"] the grid ends hidden even
                                        // though mList holds the Bat row.
                                        recyclerView.setVisibility(View.GONE);
                                        droptitle.setVisibility(View.GONE);
                                    } else
                                    {
                                        recyclerView.setVisibility(View.VISIBLE);
                                        droptitle.setVisibility(View.VISIBLE);
                                        // Splits on every hyphen: "Slime-2%" gives name "Slime"
                                        // and percent "2%", "Slime" alone gives percent "?", and
                                        // "Dust-Sprite-5%" gives name "Dust" and percent "Sprite".
                                        String[] arrayinfo=dropEntry.split("-");
                                        item_drop drop=new item_drop();
                                        drop.setName(arrayinfo[0]);
                                        if(arrayinfo.length>1){
                                            drop.setPercent(arrayinfo[1]);
                                        } else {
                                            drop.setPercent("?");
                                        }
                                        mList.add(drop);
                                    }
                                }
                                // Set once after the loop, so the grid gets an adapter even when
                                // every entry was a "#" marker or the array was empty.
                                dropAdaptor=new DropAdaptor(this,mList);
                                recyclerView.setAdapter(dropAdaptor);

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.activity_listview,R.id.textView, listlocation);
                                locationlist.setAdapter(arrayAdapter);
                                // Must follow setAdapter, because the height is computed from the
                                // adapter's rows.
                                setListViewHeightBasedOnItems(locationlist);
                            }
            }
        } catch (JSONException e) {
            // Any JSON error ends the fill at the point it occurred and is logged under the
            // "APIURL" tag; nothing is shown to the user.
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i)
    {
        // The returned Iterable hands back the same iterator each time, so it can drive only one
        // loop.
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };

    }
    /**
     * Sets the ListView's height to the sum of its measured rows plus dividers and returns true,
     * or returns false and changes nothing when no adapter is set. For 3 rows of 48px with a 2px
     * divider the height is 144 + 2×2 = 148. With zero rows the divider term is negative, since it
     * multiplies by (0 - 1).
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();


            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as convertView makes the adapter build a fresh row for each
                // position just for measuring.
                View item = listAdapter.getView(itemPos, null, listView);
                // UNSPECIFIED in both directions, so each row reports its natural height.
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }


            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);


            // Writing the height into the existing layout params and calling requestLayout makes
            // the new size take effect on the next layout pass.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }
    /**
     * Runs the GDPR consent check with the banner ad id before placing the banner in
     * mAdViewLayout; nothing happens when Constant.showAds is false.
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
    /**
     * Each branch, including the catch, ends in super.onBackPressed, so an interstitial is shown
     * on top of the closing screen rather than in place of closing it. The counter is reset to 0
     * only when an ad was actually shown.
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
                // Any exception in the ad path, such as PopUpAds.mInterstitial being null, falls
                // back to a plain back press.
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
