/*
 * Shows a searchable list of crops that can be filtered by season and sorted, built from a JSON
 * asset. On the first visit, onCreate starts getData, which reads the asset text off the main
 * thread and caches it in Constant.crops_json. On later visits the cached string is parsed
 * directly. Each keystroke in the search box goes through selected_card to read_json or
 * read_json_season. Both of those rebuild the shared static vList and end in display_data, which
 * attaches a new adapter and sorts the list according to Constant.filter_crop and
 * Constant.filter_crop_type.
 */
package deploy.com.sv_guide;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.CropsAdaptor;
import deploy.com.sv_guide.entity.crops;
import deploy.com.sv_guide.modal.filter_crop_modal;
import deploy.com.sv_guide.modal.season_modal;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CropActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and used by display_data to build the adapter, so the static parse
     * methods must not run before onCreate has set it and recyclerView.
     */
    static Context context;
    CardView season, sort;
    static RecyclerView recyclerView;
    /**
     * Shared by both parse methods: each call clears it and refills it, and the adapter is handed
     * this same list, which display_data then sorts in place.
     */
    static ArrayList<crops> vList;
    static CropsAdaptor cropAdaptor;
    ProgressBar progressBar;
    public static TextView text_season, text_sort;
    public static EditText search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        vList = new ArrayList<>();
        context = this;
        season = findViewById(R.id.card_season);
        sort = findViewById(R.id.card_sort);
        text_season = findViewById(R.id.text_season);
        text_sort = findViewById(R.id.text_sort);
        recyclerView = findViewById(R.id.list);
        search =findViewById(R.id.search);
        // Item changes never resize the RecyclerView itself, so layout can skip re-measuring it
        // when the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        progressBar = findViewById(R.id.progress);
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                season_modal modalBottomSheet = new season_modal();
                modalBottomSheet.show(getSupportFragmentManager(),"seasonModal");
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_crop_modal modalBottomSheet = new filter_crop_modal();
                modalBottomSheet.show(getSupportFragmentManager(),"fcmModel");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. Every keystroke re-parses the entire cached
                // JSON and rebuilds the adapter.
                selected_card(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty cache means the asset has not been read yet. The cached branch passes an empty
        // filter to read_json, which lists every crop whatever Constant.crop_season holds.
        if(Constant.crops_json.equals(""))
            new getData().execute();
        else
            read_json("");
    }
    /**
     * Loads the crops asset in the background and then fills the list on the main thread.
     */
    class getData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Caches the text so that later visits and every filter call parse it without reading
            // the asset again.
            Constant.crops_json=s;
            // Uses the current search text, so anything typed while loading is applied once the
            // data arrives.
            read_json(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(CropActivity.this, "crops.json");
        }
    }
    /**
     * Keeps each crop whose key contains filter_name, ignoring case. An empty filter matches every
     * key, and "pot" matches "Potato". A missing field throws JSONException and ends the loop,
     * leaving only the crops added before the failure, but display_data still runs.
     */
    public static void read_json(String filter_name){
        try {
            JSONObject reader = new JSONObject(Constant.crops_json);
            vList.clear();
            for (String key : iterate(reader.keys())) {
                crops crps = new crops();
                // The object is created and named for every key, but it is only added when the
                // name matches the filter.
                crps.setName(key);
                if(key.toLowerCase().contains(filter_name.toLowerCase())) {
                    JSONObject crop_data = reader.getJSONObject(key);
                    if (crop_data.has("Seeds")){
                        crps.setSeed(crop_data.getString("Seeds"));
                    }else{
                        // Without a "Seeds" entry the seed name is derived from the key: "Corn"
                        // becomes "corn_seeds".
                        crps.setSeed(key.toLowerCase()+"_seeds");
                    }
                    // Numeric fields are stored as strings exactly as they appear in the JSON, and
                    // getString fails if a key is absent.
                    crps.setGold_per_day(crop_data.getString("Gold Per Day"));
                    crps.setHarvest_time(crop_data.getString("Harvest Time"));
                    crps.setSeed_price(crop_data.getString("Seed Price"));
                    crps.setRegrowth_day(crop_data.getString("Regrowth Days"));
                    JSONObject season = crop_data.getJSONObject("Seasons");
                    crps.setSpring(season.getBoolean("Spring"));
                    crps.setSummer(season.getBoolean("Summer"));
                    crps.setFall(season.getBoolean("Fall"));
                    crps.setWinter(season.getBoolean("Winter"));
                    vList.add(crps);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data();
    }
    /**
     * Same parsing and name filter as read_json, but a crop is kept only if its Seasons object
     * marks the given season true. The season text from string resources is used directly as the
     * JSON key. If that key is absent, getBoolean throws and the list stops at the crops already
     * added.
     */
    public static void read_json_season(String season,String filter_name){
        try {
            JSONObject reader = new JSONObject(Constant.crops_json);
            vList.clear();
            for (String key : iterate(reader.keys())) {
                crops crps = new crops();
                crps.setName(key);
                if(key.toLowerCase().contains(filter_name.toLowerCase())) {
                    JSONObject crop_data = reader.getJSONObject(key);
                    if (crop_data.has("Seeds")){
                        crps.setSeed(crop_data.getString("Seeds"));
                    }else{
                        crps.setSeed(key.toLowerCase()+"_seeds");
                    }
                    crps.setGold_per_day(crop_data.getString("Gold Per Day"));
                    crps.setHarvest_time(crop_data.getString("Harvest Time"));
                    crps.setSeed_price(crop_data.getString("Seed Price"));
                    crps.setRegrowth_day(crop_data.getString("Regrowth Days"));
                    JSONObject seasons = crop_data.getJSONObject("Seasons");
                    crps.setSpring(seasons.getBoolean("Spring"));
                    crps.setSummer(seasons.getBoolean("Summer"));
                    crps.setFall(seasons.getBoolean("Fall"));
                    crps.setWinter(seasons.getBoolean("Winter"));
                    // All four season flags are stored before this check, so kept crops carry
                    // their full season data.
                    if(seasons.getBoolean(season))
                        vList.add(crps);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        display_data();
    }
    /**
     * Builds a fresh adapter on each call, then sorts vList in place and notifies the adapter.
     * Constant.filter_crop selects the field: 1 name, 2 price, 3 earning, 4 harvest, 5 regrowth.
     * Constant.filter_crop_type 1 gives ascending order and any other value descending. A
     * filter_crop outside 1 to 5 leaves the JSON key order.
     */
    private static void display_data(){
        cropAdaptor = new CropsAdaptor(context, vList);
        recyclerView.setAdapter(cropAdaptor);
        switch(Constant.filter_crop){
            case 1:
                if(Constant.filter_crop_type==1){
                    Collections.sort(vList, crops.ByNameAsc);
                    // The adapter already holds vList, so a notify after the in-place sort is
                    // enough to redraw it in the new order.
                    cropAdaptor.notifyDataSetChanged();
                }else{
                    Collections.sort(vList, crops.ByNameDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 2:
                if(Constant.filter_crop_type==1){
                    Collections.sort(vList, crops.ByPriceAsc);
                    cropAdaptor.notifyDataSetChanged();
                }else{
                    Collections.sort(vList, crops.ByPriceDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 3:
                if(Constant.filter_crop_type==1){
                    Collections.sort(vList, crops.ByEarningAsc);
                    cropAdaptor.notifyDataSetChanged();
                }else{
                    Collections.sort(vList, crops.ByEarningDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 4:
                if(Constant.filter_crop_type==1){
                    Collections.sort(vList, crops.ByHarvestAsc);
                    cropAdaptor.notifyDataSetChanged();
                }else{
                    Collections.sort(vList, crops.ByHarvestDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 5:
                if(Constant.filter_crop_type==1){
                    Collections.sort(vList, crops.ByRegrowAsc);
                    cropAdaptor.notifyDataSetChanged();
                }else{
                    Collections.sort(vList, crops.ByRegrowDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i){
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }

    /**
     * Constant.crop_season chooses the source: 1 lists all seasons, and 2 to 5 restrict to spring,
     * summer, fall and winter. Any other value does nothing, so the list keeps its previous
     * contents.
     */
    private void selected_card(String filter_name) {
        switch (Constant.crop_season) {
            case 1:
                read_json(filter_name);
                break;
            case 2:
                // The season name comes from string resources and must match a key in each crop's
                // Seasons object exactly, including case.
                read_json_season(getResources().getString(R.string.spring),filter_name);
                break;
            case 3:
                read_json_season(getResources().getString(R.string.summer),filter_name);
                break;
            case 4:
                read_json_season(getResources().getString(R.string.fall),filter_name);
                break;
            case 5:
                read_json_season(getResources().getString(R.string.winter),filter_name);
                break;
            default:
                break;
        }
    }

}
