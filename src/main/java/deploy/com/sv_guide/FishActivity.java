/*
 * Shows a searchable, sortable list of fish parsed from a JSON document keyed by fish name. The
 * text is read once from the asset fishs.json by a background task, cached in Constant.fish_json,
 * and kept in the static field json. Each read_json variant reparses that text, refills the shared
 * vList and hands off to display_data, which attaches a new adapter and sorts by the choice held
 * in Constant. Typing in the search box picks a variant from Constant.fish_season and
 * Constant.enable_fish_time_filter, and the two cards open modal sheets. onCreate must run before
 * any parse method, because it sets vList, recyclerView and context.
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

import deploy.com.sv_guide.adaptor.FishsAdaptor;
import deploy.com.sv_guide.entity.fish;
import deploy.com.sv_guide.modal.filter_fish_modal;
import deploy.com.sv_guide.modal.season_modal_fish;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FishActivity extends AppCompatActivity {


    /**
     * Shared result list: every parse method clears and refills it, and display_data sorts it in
     * place after giving it to the adapter.
     */
    static ArrayList<fish> vList;
    ProgressBar progressBar;
    /**
     * Static so the static display_data can attach adapters to it.
     */
    static RecyclerView recyclerView;

    static FishsAdaptor fishAdaptor;

    CardView season,sort;
    public static TextView text_season,text_sort;
    /**
     * Raw JSON text that every parse method reparses from scratch; it is set either from the cache
     * in onCreate or by getData when loading finishes.
     */
    public static String json="";
    public static EditText search;

    /**
     * Set in onCreate and used only by display_data to build the adapter.
     */
    static Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish);

        // A new list is made on each onCreate, replacing any list a previous instance left in the
        // static field.
        vList=new ArrayList<>();


        season=findViewById(R.id.card_season);
        sort=findViewById(R.id.card_sort);
        text_season=findViewById(R.id.text_season);
        text_sort=findViewById(R.id.text_sort);
        recyclerView=findViewById(R.id.list);

        search=findViewById(R.id.search);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        progressBar=findViewById(R.id.progress);

        // Must be assigned before the first parse, since display_data passes it to the adapter.
        context=this;
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void	beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Every keystroke reparses the whole JSON and rebuilds the adapter, keeping the season
            // and hour filter that the sheets stored in Constant.
            public void	onTextChanged(CharSequence s, int start, int before, int count) {
                String word = search.getText().toString().toLowerCase();
                // The index is fish_season minus 2. For example, fish_season 4 gives index 2, the
                // fall string, while values outside 2..5 mean no season filter.
                String[] seasons = {getString(R.string.spring), getString(R.string.summer), getString(R.string.fall), getString(R.string.winter)};
                // This range check keeps the array index within 0..3.
                if (Constant.fish_season >= 2 && Constant.fish_season <= 5) {
                    if (Constant.enable_fish_time_filter) read_json_season_filter(seasons[Constant.fish_season - 2], word, Constant.time_start, Constant.time_end);
                    else read_json_season(seasons[Constant.fish_season - 2], word);
                } else if (Constant.enable_fish_time_filter) read_json_filter(word, Constant.time_start, Constant.time_end);
                else read_json(word);
            }
        });

        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh sheet is created on each tap and shown under the tag seasonModal.
                season_modal_fish sm=new season_modal_fish();
                sm.show(getSupportFragmentManager(),"seasonModal");
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sort choices come from this sheet, and display_data reads them from
                // Constant.filter_fish and filter_fish_type.
                filter_fish_modal filterModal=new filter_fish_modal();
                filterModal.show(getSupportFragmentManager(),"fcmModel");
            }
        });

        // An empty cache means the asset has not been loaded yet, so it is read off the main
        // thread. Otherwise the cached text is parsed right away with an empty keyword, which
        // matches every name because contains("") is true. This path uses plain read_json, so only
        // the sort applies.
        if(Constant.fish_json.equals("")){
            new getData().execute();
        }
        else{
            json=Constant.fish_json;
            read_json("");
        }

    }



    /**
     * Keeps fish whose name contains keyword, ignoring case. Each kept fish is filled from
     * Stats.Common.Price, Fishing Level, Availability.Weather, Availability.Time.Start and End,
     * and the four Availability.Seasons flags.
     */
    public static void read_json(String keyword){
        try {
            JSONObject reader = new JSONObject(json);
            // Clearing first stops results from piling up across keystrokes.
            vList.clear();

            // Each top-level key is one fish name. iterate wraps the key iterator so that it can
            // be used in a for-each loop.
            for (String fish_name:iterate(reader.keys())) {
                // A fish object is built for every key, but it is only added when the name
                // matches.
                fish f=new fish();
                f.setName(fish_name);
                Log.d("FISHNAME",fish_name);
                if(fish_name.toLowerCase().contains(keyword.toLowerCase())){


                    // Any missing key or wrong value type below this point throws a JSONException
                    // and ends the whole loop.
                    JSONObject fish_data=reader.getJSONObject(fish_name);

                    JSONObject fish_stat=fish_data.getJSONObject("Stats").getJSONObject("Common");
                    JSONObject fish_available=fish_data.getJSONObject("Availability");
                    JSONObject fish_hours=fish_available.getJSONObject("Time");
                    JSONObject fish_season=fish_available.getJSONObject("Seasons");


                    f.setPrice(fish_stat.getString("Price"));
                    f.setLevel(fish_data.getString("Fishing Level"));
                    f.setWeather(fish_available.getString("Weather"));
                    f.setFrom(fish_hours.getInt("Start"));
                    f.setTo(fish_hours.getInt("End"));

                    f.setSpring(fish_season.getBoolean("Spring"));
                    f.setSummer(fish_season.getBoolean("Summer"));
                    f.setFall(fish_season.getBoolean("Fall"));
                    f.setWinter(fish_season.getBoolean("Winter"));
                    vList.add(f);

                }

            }
        } catch (JSONException e) {
            // On a parse failure, the fish added before it stay in vList and the error is only
            // logged.
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

        // This runs even after an exception, so the list shows whatever was collected up to the
        // failure.
        display_data();
    }

    /**
     * Same as read_json, but also keeps only fish whose Seasons entry for seasonName is true.
     */
    public static void read_json_season(String seasonName,String keyword) {
        try {
            JSONObject reader = new JSONObject(json);
            vList.clear();

            for (String fish_name : iterate(reader.keys())) {
                fish f = new fish();
                f.setName(fish_name);
                Log.d("FISHNAME", fish_name);
                if (fish_name.toLowerCase().contains(keyword.toLowerCase())) {

                    JSONObject fish_data = reader.getJSONObject(fish_name);

                    JSONObject fish_stat = fish_data.getJSONObject("Stats").getJSONObject("Common");
                    JSONObject fish_available = fish_data.getJSONObject("Availability");
                    JSONObject fish_hours = fish_available.getJSONObject("Time");
                    JSONObject fish_season = fish_available.getJSONObject("Seasons");


                    f.setPrice(fish_stat.getString("Price"));
                    f.setLevel(fish_data.getString("Fishing Level"));
                    f.setWeather(fish_available.getString("Weather"));
                    f.setFrom(fish_hours.getInt("Start"));
                    f.setTo(fish_hours.getInt("End"));

                    f.setSpring(fish_season.getBoolean("Spring"));
                    f.setSummer(fish_season.getBoolean("Summer"));
                    f.setFall(fish_season.getBoolean("Fall"));
                    f.setWinter(fish_season.getBoolean("Winter"));

                    // seasonName must be one of the keys under Seasons. Any other value throws,
                    // ending the loop for every remaining fish.
                    if(fish_season.getBoolean(seasonName)) {
                        vList.add(f);
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }

        display_data();
    }


    /**
     * from and to are compared directly with the raw Start and End integers, with both ends
     * inclusive. For example, with from 20 and to 22, a fish with Start 6 and End 19 is dropped,
     * because 19 is less than 20.
     */
    public static void read_json_filter(String keyword,int from,int to){
        try {
            JSONObject reader = new JSONObject(json);
            vList.clear();

            for (String fish_name:iterate(reader.keys())) {
                fish f=new fish();
                f.setName(fish_name);
                Log.d("FISHNAME",fish_name);
                if(fish_name.toLowerCase().contains(keyword.toLowerCase())){

                    JSONObject fish_data=reader.getJSONObject(fish_name);

                    JSONObject fish_stat=fish_data.getJSONObject("Stats").getJSONObject("Common");
                    JSONObject fish_available=fish_data.getJSONObject("Availability");
                    JSONObject fish_hours=fish_available.getJSONObject("Time");
                    JSONObject fish_season=fish_available.getJSONObject("Seasons");


                    f.setPrice(fish_stat.getString("Price"));
                    f.setLevel(fish_data.getString("Fishing Level"));
                    f.setWeather(fish_available.getString("Weather"));
                    f.setFrom(fish_hours.getInt("Start"));
                    f.setTo(fish_hours.getInt("End"));

                    f.setSpring(fish_season.getBoolean("Spring"));
                    f.setSummer(fish_season.getBoolean("Summer"));
                    f.setFall(fish_season.getBoolean("Fall"));
                    f.setWinter(fish_season.getBoolean("Winter"));


                    // A fish is kept when its hours overlap from..to inclusive. For example, Start
                    // 6 and End 19 cover from 10 to 12, so the fish is kept.
                    if(fish_hours.getInt("Start")<=to && fish_hours.getInt("End")>=from){
                            vList.add(f);
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

        display_data();
    }

    /**
     * Applies the search, season and hour checks together. A fish must match the name, have its
     * seasonName flag true, and have hours that overlap from..to.
     */
    public static void read_json_season_filter(String seasonName,String keyword,int from,int to){
        try {
            JSONObject reader = new JSONObject(json);
            vList.clear();

            for (String fish_name:iterate(reader.keys())) {
                fish f=new fish();
                f.setName(fish_name);
                Log.d("FISHNAME",fish_name);
                if(fish_name.toLowerCase().contains(keyword.toLowerCase())){

                    JSONObject fish_data=reader.getJSONObject(fish_name);

                    JSONObject fish_stat=fish_data.getJSONObject("Stats").getJSONObject("Common");
                    JSONObject fish_available=fish_data.getJSONObject("Availability");
                    JSONObject fish_hours=fish_available.getJSONObject("Time");
                    JSONObject fish_season=fish_available.getJSONObject("Seasons");


                    f.setPrice(fish_stat.getString("Price"));
                    f.setLevel(fish_data.getString("Fishing Level"));
                    f.setWeather(fish_available.getString("Weather"));
                    f.setFrom(fish_hours.getInt("Start"));
                    f.setTo(fish_hours.getInt("End"));

                    f.setSpring(fish_season.getBoolean("Spring"));
                    f.setSummer(fish_season.getBoolean("Summer"));
                    f.setFall(fish_season.getBoolean("Fall"));
                    f.setWinter(fish_season.getBoolean("Winter"));


                    // A false season flag skips the hour check entirely.
                    if(fish_season.getBoolean(seasonName)) {

                        if(fish_hours.getInt("Start")<=to && fish_hours.getInt("End")>=from){
                            vList.add(f);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

        display_data();
    }

    /**
     * Builds a new adapter on every call and then sorts vList. Because sorting happens after the
     * adapter is attached, each branch calls notifyDataSetChanged so the list is redrawn in the
     * new order.
     */
    private static void display_data(){
        fishAdaptor = new FishsAdaptor(context, vList);
        recyclerView.setAdapter(fishAdaptor);

        // filter_fish selects the key: 1 is name, 2 price, 3 level and 4 weather. filter_fish_type
        // 1 means ascending and any other value descending. Any other filter_fish leaves vList in
        // the JSON key order.
        switch (Constant.filter_fish){
            case 1:
                if(Constant.filter_fish_type==1){
                    Collections.sort(vList, fish.ByNameAsc);
                    fishAdaptor.notifyDataSetChanged();
                }
                else{
                    Collections.sort(vList, fish.ByNameDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;

            case 2:
                if(Constant.filter_fish_type==1){
                    Collections.sort(vList, fish.ByPriceAsc);
                    fishAdaptor.notifyDataSetChanged();
                }
                else{
                    Collections.sort(vList, fish.ByPriceDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;

            case 3:
                if(Constant.filter_fish_type==1){
                    Collections.sort(vList, fish.ByLevelAsc);
                    fishAdaptor.notifyDataSetChanged();
                }
                else{
                    Collections.sort(vList, fish.ByLevelDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
            case 4:
                if(Constant.filter_fish_type==1){
                    Collections.sort(vList, fish.ByWeatherAsc);
                    fishAdaptor.notifyDataSetChanged();
                }
                else{
                    Collections.sort(vList, fish.ByWeatherDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
        }
    }



    /**
     * An inner class, so it can reach progressBar and FishActivity.this. doInBackground reads the
     * asset on a worker thread, while onPreExecute and onPostExecute run on the main thread and
     * show and hide the progress bar around it.
     */
    class getData extends AsyncTask<String,Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Caching the text lets later onCreate calls skip the asset load.
            Constant.fish_json=s;
            json=s;
            // Parses with whatever the user has typed so far, but through plain read_json, so no
            // season or hour filter is applied on this first display.
            read_json(search.getText().toString().toLowerCase());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(FishActivity.this,"fishs.json");
        }
    }

    /**
     * Returns the same iterator every time, so the resulting Iterable can be traversed only once.
     * A second for-each over it would see no elements.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i){
        return new Iterable<T>(){
            public Iterator<T> iterator(){
                return i;
            }
        };
    }

}
