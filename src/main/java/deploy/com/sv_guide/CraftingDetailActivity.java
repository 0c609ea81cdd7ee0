/*
 * Shows one crafting recipe, found by the "name" extra and drawn using the "image" extra, from the
 * shared crafting JSON. The matching entry fills the header, a set of optional stat rows, an
 * optional list of required items, and an ingredient list parsed from a comma-separated string.
 * Each stat row is shown or hidden together with its title. Both lists get fresh adapters, and the
 * ingredient list reuses the drop adapter, putting each amount in its percent field. A banner
 * appears when ads are enabled, and back may first show an interstitial.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.CraftingAdaptor;
import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.entity.crafting;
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

public class CraftingDetailActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * A second list for the required items, shown only inside linear_requirement.
     */
    public RecyclerView recyclerViewRequirement;
    ArrayList<item_drop> mList;
    DropAdaptor dropAdaptor;
    ImageView image;
    TextView name, desc, recipe, last_for, energy, health, radius, sell;
    /**
     * names is matched against each entry's Name. images is used only to build the drawable name.
     */
    String names, images;
    LinearLayout mAdViewLayout;
    LinearLayout last_for_title, energy_title, health_title, linear_requirement, radius_title, sell_title;
    CraftingAdaptor Adaptor;
    ArrayList<crafting> mListCraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafting_detail);
        mList = new ArrayList<>();
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.description);
        recipe = findViewById(R.id.recipe);
        radius = findViewById(R.id.radius);
        radius_title = findViewById(R.id.radius_title);
        sell = findViewById(R.id.sell);
        sell_title = findViewById(R.id.sell_title);
        last_for = findViewById(R.id.last_for);
        energy = findViewById(R.id.energy);
        health = findViewById(R.id.health);
        last_for_title = findViewById(R.id.last_for_title);
        energy_title = findViewById(R.id.energy_title);
        health_title = findViewById(R.id.health_title);
        linear_requirement = findViewById(R.id.linear_requirement);
        recyclerView = findViewById(R.id.recycleview);
        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(CraftingDetailActivity.this, 1));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerViewRequirement = findViewById(R.id.recycleviewRequest);
        recyclerViewRequirement.setHasFixedSize(true);
        recyclerViewRequirement.setLayoutManager(new GridLayoutManager(CraftingDetailActivity.this, 1));
        // The one decoration instance is shared with the ingredient list.
        recyclerViewRequirement.addItemDecoration(itemDecoration);

        mAdViewLayout = findViewById(R.id.adView);
        Intent intent = getIntent();
        names = intent.getStringExtra("name");
        images = intent.getStringExtra("image");

        // The asset is read synchronously on the main thread when the cache is empty, because
        // displayData needs the text straight away.
        if(Constant.crafting_json.equals(""))
            Constant.crafting_json=tools.loadAssetTextAsString(this, "crafting.json");
        // Reads Constant.crafting_json, loaded above when the list screen has not filled it.
        displayData();
        show_banner_ads();
    }


    private void displayData() {

        try {
            JSONArray aJsonArray = new JSONArray(Constant.crafting_json);

            mList.clear();
            for (int i=0; i < aJsonArray.length(); i++) {
                JSONObject object = aJsonArray.getJSONObject(i);


                // Compares with the name extra, ignoring case. Every matching entry fills the
                // views again, so the last match wins. No match leaves both lists without
                // adapters. A null name extra is not guarded here.
                if (object.getString("Name").toLowerCase().equals(names.toLowerCase())) {

                    name.setText(object.getString("Name"));
                    desc.setText(object.getString("Description"));

                    // The drawable uses the image extra, not the matched name, with the same
                    // mapping: lowercase, and spaces, hyphens and apostrophes become underscores.
                    // For example "Wood Fence" becomes "item_wood_fence". getIdentifier returns 0
                    // when no such drawable exists.
                    int image_id = getResources().getIdentifier("item_" + images.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_"), "drawable", getPackageName());
                    image.setImageResource(image_id);

                    // Recipe Source is required. Without it the call throws, the catch logs the
                    // error, and the stat rows and lists below are not filled.
                    recipe.setText(object.getString("Recipe Source"));

                    // Each optional field toggles its value and its title together, so a stat
                    // missing from the JSON leaves no empty labelled row.
                    if(object.has("Radius")) {
                        radius.setText(object.getString("Radius"));
                        radius.setVisibility(View.VISIBLE);
                        radius_title.setVisibility(View.VISIBLE);
                    } else {
                        radius.setVisibility(View.GONE);
                        radius_title.setVisibility(View.GONE);
                    }

                    if(object.has("Sell Price")) {
                        sell.setText(object.getString("Sell Price"));
                        sell.setVisibility(View.VISIBLE);
                        sell_title.setVisibility(View.VISIBLE);
                    } else {
                        sell.setVisibility(View.GONE);
                        sell_title.setVisibility(View.GONE);
                    }


                    if(object.has("Lasts for")) {
                        last_for.setText(object.getString("Lasts for"));
                        last_for.setVisibility(View.VISIBLE);
                        last_for_title.setVisibility(View.VISIBLE);
                    } else {
                        last_for.setVisibility(View.GONE);
                        last_for_title.setVisibility(View.GONE);
                    }
                    if(object.has("Energy")) {
                        energy.setText(object.getString("Energy"));
                        energy.setVisibility(View.VISIBLE);
                        energy_title.setVisibility(View.VISIBLE);
                    } else {
                        energy.setVisibility(View.GONE);
                        energy_title.setVisibility(View.GONE);
                    }
                    if(object.has("Health")) {
                        health.setText(object.getString("Health"));
                        health.setVisibility(View.VISIBLE);
                        health_title.setVisibility(View.VISIBLE);
                    } else {
                        health.setVisibility(View.GONE);
                        health_title.setVisibility(View.GONE);
                    }

                    // Item Request is an array of objects with Number and How to Obtain. Each one
                    // becomes a row whose name and image are "Rarecrow " plus the Number, for
                    // example "3" gives "Rarecrow 3". Its How to Obtain text becomes the
                    // description.
                    if(object.has("Item Request")) {
                        linear_requirement.setVisibility(View.VISIBLE);
                        JSONArray requirement = object.getJSONArray("Item Request");
                        mListCraft = new ArrayList<>();
                        for (int j=0; j < requirement.length(); j++) {

                            crafting requirementItem = new crafting();
                            JSONObject requirementJson = requirement.getJSONObject(j);

                            requirementItem.setName("Rarecrow " + requirementJson.getString("Number"));
                            requirementItem.setImage("Rarecrow " + requirementJson.getString("Number"));
                            requirementItem.setDescription(requirementJson.getString("How to Obtain"));

                            mListCraft.add(requirementItem);
                        }
                        Adaptor = new CraftingAdaptor(this, mListCraft );
                        recyclerViewRequirement.setAdapter(Adaptor);
                    } else {
                        linear_requirement.setVisibility(View.GONE);
                    }
                    // The list is replaced rather than cleared, so a list built for an earlier
                    // match stays with that match's adapter.
                    mList = new ArrayList<>();
                    // entries look like "Name (amount)"
                    String[] ingredient = object.getString("Ingredients").split(",");
                    for(int j=0; j < ingredient.length; j++) {
                        // Each entry is split at "(". For example "Wood (50), Stone" first splits
                        // on commas into "Wood (50)" and " Stone". "Wood (50)" then gives ["Wood
                        // ", "50)"], so the name is "Wood" and the amount is "50" once ")" is
                        // removed. " Stone" has no "(" and gives the name "Stone".
                        String[] parts = ingredient[j].split("\\(");

                        item_drop ingredientItem = new item_drop();
                        ingredientItem.setName(parts[0].trim());

                        if(parts.length > 1) {
                            ingredientItem.setPercent(parts[1].replaceAll("\\)", ""));
                        } else {
                            // An ingredient with no parenthesised amount gets an empty percent
                            // instead of null.
                            ingredientItem.setPercent("");
                        }

                        mList.add(ingredientItem);
                    }
                    // The adapter is set only after every ingredient parses. A missing Ingredients
                    // key throws before this line and leaves the list without a new adapter.
                    dropAdaptor = new DropAdaptor(this, mList );
                    recyclerView.setAdapter(dropAdaptor);

                }
            }

        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
            Log.d("APIURL", jsonExp.toString());
        }
    }

    /**
     * When Constant.showAds is true, runs the GDPR checker for this context, then places a banner
     * in the adView layout. Both steps are skipped otherwise.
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
     * shown. At a Constant.popup_ads value of 5 or more, a loaded interstitial is shown first and
     * the counter is reset to 0. If the ad is not loaded, the counter is left for a later press.
     * Any exception is logged and back still proceeds.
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
