/*
 * Shows the detail screen for one mineral, chosen by the "name" intent extra. onCreate fills the
 * shared Constant.minerals_json cache from the minerals.json asset when it is still empty, then
 * displayData looks up that name among the top-level JSON keys. A match fills the name,
 * description, price and image views, and turns each "Location" entry into an item_drop row that
 * DropAdaptor shows in a one-column grid. When Constant.showAds is set, a GDPR check and a banner
 * follow the data, and the back button may show a pop-up ad.
 */
package deploy.com.sv_guide;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class MineralDetailActivity extends AppCompatActivity {

    ImageView image;
    TextView name,desc,price;
    String names;
    DropAdaptor dropAdaptor;
    public RecyclerView recyclerView;
    ArrayList<item_drop> mList;
    LinearLayout mAdViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_mineral_detail);

         image = findViewById(R.id.image);
         name = findViewById(R.id.name);
         desc = findViewById(R.id.description);
         price = findViewById(R.id.price);
        mList = new ArrayList<>();
        this.recyclerView=findViewById(R.id.recycleview);
        // The grid below is built with a fixed span of 1, not with this value.
        int gridColumnCount = getResources().getInteger(R.integer.number_of_column);


        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        this.recyclerView.addItemDecoration(itemDecoration);

        mAdViewLayout = findViewById(R.id.adView);

        // If the extra is absent, names is null, key.equals(null) is false for every key, and the
        // views keep their layout defaults.
        names = getIntent().getStringExtra("name");

        // MineralListActivity reads and writes the same cache, so whichever screen opens first
        // loads the asset. If the cache stays empty, new JSONObject("") throws and displayData
        // logs the failure.
        if(Constant.minerals_json.equals(""))
            Constant.minerals_json=tools.loadAssetTextAsString(this, "minerals.json");
        displayData();

        show_banner_ads();
    }

    private void displayData(){
        try {
            JSONObject jsonObject = new JSONObject(Constant.minerals_json);

            // The match is exact and case-sensitive, and the loop goes on after a hit. Since JSON
            // keys are unique, at most one entry fills the views.
            for (String key : iterate(jsonObject.keys())) {

                if(key.equals(names)){
                    JSONObject object = jsonObject.getJSONObject(key);
                    name.setText(key);
                    desc.setText(object.getString("Description"));

                    // Builds the drawable name from the mineral name, for example "Fire Quartz"
                    // becomes "item_fire_quartz". Spaces, hyphens and apostrophes all become
                    // underscores.
                    String imageStr =  "item_"+names.toLowerCase().replaceAll(" ","_").replaceAll("-","_").replaceAll("'","_");

                    // getIdentifier returns 0 when no drawable has that name.
                    int resId = getResources().getIdentifier(imageStr, "drawable", getPackageName());

                    image.setImageResource(resId);
                    price.setText(object.getString("Price"));

                    JSONArray jsonArray = object.getJSONArray("Location");

                    mList = new ArrayList<>();

                    for (int i=0; i< jsonArray.length();i++){

                        String item = jsonArray.getString(i);
                        // split takes a regex, so the pipe is escaped to split on a literal "|".
                        // For example "Mines|25%" gives the name "Mines" and the percent "25%".
                        // Only the name part is trimmed.
                        String[] str = item.split("\\|");

                        item_drop drop = new item_drop();
                        drop.setName(str[0].trim());
                        if(str.length > 1){
                            drop.setPercent(str[1]);
                        }else {
                            // An entry with no pipe gets a single space as its percent.
                            drop.setPercent(" ");
                        }

                        mList.add(drop);

                    }

                    dropAdaptor = new DropAdaptor(MineralDetailActivity.this,mList);
                    recyclerView.setAdapter(dropAdaptor);



                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

    }

    /**
     * Adapts a JSONObject key iterator for the for-each loop. The same iterator comes back on
     * every call, so the result can be walked only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    /**
     * Sizes a ListView to the full height of its content. It measures each row unconstrained, adds
     * the divider height once between each pair of rows, and writes the sum into the layout
     * params. For example, 3 rows of 40px with 2px dividers give 120 + 4 = 124. Returns false,
     * leaving the view alone, when there is no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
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
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    private void show_banner_ads(){
        if(Constant.showAds ) {
            // The GDPR consent check runs before the banner is requested.
            GDPRChecker gdprChecker = new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            gdprChecker.check();
            BannerAds.ShowBannerAds(this,mAdViewLayout);
        }
    }

    @Override
    public void onBackPressed() {
        if(Constant.showAds) {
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
