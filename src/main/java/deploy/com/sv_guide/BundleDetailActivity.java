/*
 * Shows one bundle, chosen by the "name" extra, from the shared bundles JSON: its title,
 * description, a drawable looked up from the name, and a list of its items. The bundle's object
 * holds its own fields first (Description and, optionally, Sequence), followed by one object per
 * item. The item list is built by skipping those leading fields by position, so it depends on
 * keys() yielding keys in file order. When ads are enabled a banner is shown, and the back button
 * may show an interstitial first.
 */
package deploy.com.sv_guide;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.BundleDetailAdaptor;
import deploy.com.sv_guide.entity.bundle_detail;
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

public class BundleDetailActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public static BundleDetailAdaptor adaptor;
    ArrayList<bundle_detail> mList;
    TextView id;
    ImageView image;
    TextView name, desc;
    String names;
    LinearLayout mAdViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_detail);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.description);
        names = getIntent().getStringExtra("name");
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleview);
        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(BundleDetailActivity.this, 1));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        mAdViewLayout = findViewById(R.id.adView);

        if(Constant.bundle_json.equals(""))
            Constant.bundle_json=tools.loadAssetTextAsString(this, "bundles.json");
        // The asset is read here only when no list screen has cached it, e.g. after a restart.
        displayData();
        show_banner_ads();
    }


    private void displayData() {

        try {
            JSONObject bundlesJson = new JSONObject(Constant.bundle_json);
            for (String key : iterate(bundlesJson.keys())) {


                // This is an exact, case-sensitive match on the key passed in. A null or unknown
                // name leaves the views untouched and sets no adapter.
                if (key.equals(names)) {
                    // Counts items for their ids. It advances only when an item key is added, not
                    // for the bundle's own fields.
                    int number = 1;
                    JSONObject object = bundlesJson.getJSONObject(key);


                    bundle_detail detailItem;

                    name.setText(key);
                    // Description is required. Without it getString throws, the outer catch logs
                    // the error, and nothing after this line is filled.
                    desc.setText(object.getString("Description"));

                    // The drawable name comes from the bundle name: lowercase it and turn spaces,
                    // hyphens and apostrophes into underscores. For example "Chef's Bundle"
                    // becomes "item_chef_s_bundle". getIdentifier returns 0 when no drawable has
                    // that name.
                    int image_id = getResources().getIdentifier("item_" + names.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_"), "drawable", getPackageName());
                    image.setImageResource(image_id);

                    // number of leading keys that are the bundle's own fields, not its items
                    int sequence = 1;

                    // Only whether Sequence is present changes the skip count. getInt still throws
                    // if its value is not a number.
                    if(object.has("Sequence")) {
                        object.getInt("Sequence");
                        sequence = 2;
                    }

                    int keyPosition = 0;

                    for (String itemKey : iterate(object.keys())) {



                        keyPosition = keyPosition + 1;

                        // Skips the leading own fields. With Sequence, keys Description, Sequence,
                        // A, B give keyPosition = 1, 2 (skipped), 3 → A with id "<name>_1", 4 → B
                        // with id "<name>_2".
                        if(keyPosition > sequence) {
                            // Each item object needs Reward, an integer Reward_total and Array. If
                            // one is missing the call throws, the loop stops, and no adapter is
                            // set.
                            JSONObject itemJson = object.getJSONObject(itemKey);
                            detailItem = new bundle_detail();
                            detailItem.setName(itemKey);
                            detailItem.setReward(itemJson.getString("Reward"));
                            detailItem.setReward_count(itemJson.getInt("Reward_total"));
                            detailItem.setId(names + "_" + number);

                            ArrayList<String> arrayItems = new ArrayList<>();
                            // The elements of Array are copied into the item's list as strings, in
                            // order.
                            JSONArray array = itemJson.getJSONArray("Array");
                            for(int i=0; i < array.length(); i++)
                            {
                                arrayItems.add(array.getString(i));
                            }
                            detailItem.setArray(arrayItems);

                            mList.add(detailItem);
                            number = number + 1;
                        }

                    }
                    // This is set inside the key match, once for the matching bundle, after all of
                    // its items are collected.
                    adaptor = new BundleDetailAdaptor(this, mList);
                    recyclerView.setAdapter(adaptor);
                }
            }

        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
            Log.d("APIURL", jsonExp.toString());
        }
    }

    /**
     * When Constant.showAds is true, runs the GDPR checker for this context and then places a
     * banner in the adView layout. Both steps are skipped when it is false.
     */
    private void show_banner_ads() {

        if(Constant.showAds) {
            GDPRChecker checker = new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds("ca-app-pub-0000000000000000/0000000000");
            checker.check();
            BannerAds.ShowBannerAds(this, mAdViewLayout);
        }
    }

    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }

    /**
     * Every branch ends in super.onBackPressed, so back navigation happens whether or not an ad is
     * shown. Once Constant.popup_ads reaches 5 and the shared interstitial is loaded, the ad is
     * shown first and the counter is reset to 0. If the ad is not loaded, the counter is kept for
     * the next press. Any exception, for example from an unset PopUpAds.mInterstitial, is logged
     * and back still proceeds.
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
