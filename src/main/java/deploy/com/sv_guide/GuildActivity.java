/*
 * Lists adventurer guild entries from the bundled adventurer_guild.json and filters them live as
 * the user types in the search field. Each text change reloads and reparses the asset, keeps the
 * entries whose name contains the query ignoring case, and swaps in a new adapter.
 */
package deploy.com.sv_guide;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.GuildAdaptor;
import deploy.com.sv_guide.entity.guild;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<guild> mList;
    GuildAdaptor Adaptor;
    public EditText search;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);

        activity = this;

        search = findViewById(R.id.search);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(itemOffsetDecoration);

        // An empty query matches every name, so the first load lists all entries.
        loadData("");

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every change; it reads the field directly rather than using the
                // CharSequence passed in.
                loadData(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the asset again on every call, with no caching between keystrokes.
     */
    private void loadData(String text) {
        try {
            String jsonarray = tools.loadAssetTextAsString(activity, "adventurer_guild.json");
            JSONArray json = new JSONArray(jsonarray);

            mList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {

                guild entry = new guild();
                JSONObject entryJson = json.getJSONObject(i);

                // Case-insensitive substring match, so the query "sw" keeps an entry named
                // "Sword".
                if (entryJson.getString("Name").toLowerCase().contains(text.toLowerCase())) {
                    entry.setName(entryJson.getString("Name"));
                    entry.setBuy(entryJson.getString("Buy Price"));
                    entry.setSell(entryJson.getString("Sell Price"));
                    entry.setUnlock(entryJson.getString("Unlocked"));
                    entry.setDescription(entryJson.getString("Description"));
                    // Every entry added by this method has its collapse flag set to true.
                    entry.setCollapse(true);
                    mList.add(entry);

                }
            }
            // A new adapter is attached on each call rather than updating the old one.
            Adaptor = new GuildAdaptor(activity, mList);
            recyclerView.setAdapter(Adaptor);
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The interstitial shows at a counter of 5 or more when it has loaded, and back navigation
     * always proceeds.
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
