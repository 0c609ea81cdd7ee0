/*
 * Shows one recipe chosen by the "name" intent extra: image, description, price, health, energy
 * and buff duration, plus lists of ingredients and buffs. onCreate sets up both lists and starts a
 * background read of the cooking.json asset. When the read finishes, the text is cached in
 * Constant.food_json and displayData fills the views from the entry whose key equals the name.
 * Banner and interstitial ads follow Constant.showAds.
 */
package deploy.com.sv_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetailActivity extends AppCompatActivity {
    ImageView image;
    TextView name, desc, price, health, energy, duration;
    DropAdaptor dropAdaptor, ingredientAdaptor;
    String names;

    public RecyclerView recyclerView, recyclerViewIng;
    ArrayList<item_drop> mList;
    ArrayList<item_drop> mIngredients;
    LinearLayout mAdViewLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.description);
        price = findViewById(R.id.price);
        health = findViewById(R.id.health);
        energy = findViewById(R.id.energy);
        duration = findViewById(R.id.buff_duration);
        mList = new ArrayList<>();
        mIngredients = new ArrayList<>();


        recyclerView = findViewById(R.id.recycleview);
        recyclerViewIng = findViewById(R.id.recycleviewIngredients);
        getResources().getInteger(R.integer.number_of_column);


        recyclerView.setHasFixedSize(true);
        recyclerViewIng.setHasFixedSize(true);
        // Single-column grids; both lists share one offset decoration instance.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewIng.setLayoutManager(new GridLayoutManager(this, 1));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerViewIng.addItemDecoration(itemDecoration);
        mAdViewLayout = findViewById(R.id.adView);

        // names is assigned after execute, yet it is set before displayData reads it, because
        // onPostExecute is posted to the main thread, which finishes onCreate first.
        new getData().execute();
        names = getIntent().getStringExtra("name");

        show_banner_ads();

    }

    /**
     * Only an exact key match fills the views; with no match nothing changes. Only JSONException
     * is caught here, so errors such as those from the splits below propagate.
     */
    private void displayData(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            for (String key : iterate(obj.keys())) {
                // The match is exact and case-sensitive.
                if (key.equals(names)) {
                    JSONObject details = obj.getJSONObject(key);
                    name.setText(key);
                    desc.setText(details.getString("Description"));

                    // Same naming rule as the fish header: "Fried Egg" looks up drawable
                    // "item_fried_egg".
                    String replacedname = names.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
                    String url = "item_" + replacedname;
                    String packnames = this.getPackageName();
                    int id = getResources().getIdentifier(url, "drawable", packnames);

                    image.setImageResource(id);
                    // getString also accepts numbers and returns them as text, so numeric fields
                    // display as written.
                    health.setText(details.getString("Health"));
                    price.setText(details.getString("Price"));
                    energy.setText(details.getString("Energy"));
                    duration.setText(details.getString("Buff Duration"));


                    mIngredients = new ArrayList<>();
                    JSONArray ingredients = details.getJSONArray("Ingredients");
                    for (int j = 0; j < ingredients.length(); j++) {

                        String ing = ingredients.getString(j);
                        // The pipe is escaped because split takes a regular expression. Each
                        // ingredient must hold name|amount, e.g. "Egg|1"; without a second part,
                        // split[1] throws ArrayIndexOutOfBoundsException.
                        String[] split = ing.split("\\|");
                        item_drop ingredient = new item_drop();
                            ingredient.setName(split[0]);
                            ingredient.setPercent(split[1]);
                            mIngredients.add(ingredient);
                    
                        ingredientAdaptor = new DropAdaptor(this, mIngredients);
                        recyclerViewIng.setAdapter(ingredientAdaptor);
                    }


                    // Buff entries have an optional second part: "Speed|+1" gives a name and a
                    // value, while a bare "Speed" gets an empty value.
                    JSONArray buff = details.getJSONArray("Buff");

                    mList = new ArrayList<>();
                    for (int j = 0; j < buff.length(); j++) {

                        String entry = buff.getString(j);
                        String[] split = entry.split("\\|");
                        item_drop buffItem = new item_drop();
                        buffItem.setName(split[0]);

                            if (split.length > 1) {
                                buffItem.setPercent(split[1]);
                            } else {
                                buffItem.setPercent("");
                            }
                            mList.add(buffItem);
                    }
                    dropAdaptor = new DropAdaptor(this, mList);
                    recyclerView.setAdapter(dropAdaptor);




                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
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
     * Reads the asset off the main thread. Unlike FoodActivity, it always reads the asset again
     * even when Constant.food_json is already set, and then overwrites that cache.
     */
    class getData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            Constant.food_json = json;
            displayData(json);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(FoodDetailActivity.this, "cooking.json");
        }
    }

    private void show_banner_ads() {

        if (Constant.showAds) {
            GDPRChecker gdpr = new GDPRChecker();
            gdpr.withContext(this).withPublisherIds("ca-app-pub-0000000000000000/0000000000").check();
            BannerAds.ShowBannerAds(this, mAdViewLayout);

        }
    }


    /**
     * The interstitial is shown only when the counter is at least 5 and an ad has loaded, and back
     * navigation always happens.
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
