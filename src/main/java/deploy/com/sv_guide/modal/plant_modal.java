/*
 * Bottom sheet that lists the crops to plant for the saved calendar day and season. onCreateView
 * sets up the RecyclerView and starts getData, which reads the crops.json asset off the main
 * thread and caches the text in Constant.crops_json. It then gets the saved season and day through
 * loadData and passes the matching season pair to read_json_season. That method filters the cached
 * JSON into vList, and display_data attaches a fresh PlantCropsAdaptor. The view, list, context
 * and day are static, so read_json_season works only after onCreateView has run, and it fills the
 * view of the most recently created sheet.
 */
package deploy.com.sv_guide.modal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.PlantCropsAdaptor;
import deploy.com.sv_guide.entity.crops;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class plant_modal extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView and read by doInBackground and display_data. It is static so that the
     * static methods can reach it.
     */
    static Context context;
    static RecyclerView recyclerView;
    static ArrayList<crops> vList;
    static PlantCropsAdaptor cropAdaptor;
    /**
     * Calendar day that loadData stores as a string. read_json_season parses it with
     * Integer.valueOf, so it must hold a decimal integer such as "20".
     */
    private static String savedDay = "";
    private static final String DATE = "date";
    private static final String SEASON = "season";
    /**
     * SharedPreferences file that holds the saved day under DATE and the season code under SEASON.
     */
    private static final String SHARED_PREFS = "sv_cal";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plant_modal,container,false);

        // A new list for each sheet created. The static field now points to it and replaces any
        // earlier sheet's list.
        vList = new ArrayList<crops>();
        context = getActivity();
        recyclerView = view.findViewById(R.id.recycle_seed);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        // Adds spacing between rows, sized from the item_offset dimension.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity() , R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // The asset is read in doInBackground on a worker thread. Filtering and display then run
        // in onPostExecute on the main thread.
        new getData().execute();

        return view;
    }
    /**
     * An inner class rather than a static one, so that onPostExecute can call getActivity and
     * loadData on the enclosing sheet.
     */
    class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The JSON is cached before the activity check, so it is stored even if the sheet is
            // already gone, and read_json_season always parses it from this field.
            Constant.crops_json = json;
            // A sheet dismissed or recreated while loading has no activity left to show in.
            if (getActivity() == null) return;

            // loadData must run before read_json_season because it also sets savedDay, which the
            // harvest check reads. Codes 1 to 4 map to spring, summer, fall and winter, each
            // paired with the season that follows. 0 or any other value falls back to spring with
            // summer.
            switch (loadData()){
                case 1:
                    read_json_season(getActivity().getResources().getString(R.string.spring),"",getActivity().getResources().getString(R.string.summer));
                    break;
                case 2:
                    read_json_season(getActivity().getResources().getString(R.string.summer),"",getActivity().getResources().getString(R.string.fall));
                    break;
                case 3:
                    read_json_season(getActivity().getResources().getString(R.string.fall),"",getActivity().getResources().getString(R.string.winter));
                    break;
                case 4:
                    read_json_season(getActivity().getResources().getString(R.string.winter),"",getActivity().getResources().getString(R.string.spring));
                    break;
                default:
                    read_json_season(getActivity().getResources().getString(R.string.spring),"",getActivity().getResources().getString(R.string.summer));
                    break;
            }


        }

        @Override
        protected String doInBackground(String... strings) {
            // Uses the static context set in onCreateView. The returned text becomes the json
            // argument of onPostExecute.
            return tools.loadAssetTextAsString(context, "crops.json");
        }
    }

    /**
     * Returns the saved season code, or 1 when none is saved, and stores the saved day in savedDay,
     * or "1" when none is saved. Any exception yields 0, which the caller treats as spring.
     */
    public int loadData() {
        int season = 0;
        try {
            // On a detached sheet getActivity returns null. The resulting exception is caught
            // below and turned into season code 0.
            SharedPreferences sh = getActivity().getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
            savedDay = sh.getString(DATE, "1");
            season = sh.getInt(SEASON, 1);
        }catch (Exception e){
            e.printStackTrace();
            season = 0;
        }
        return season;
    }
    /**
     * Rebuilds vList from the cached JSON. currentSeason and nextSeason are used as keys in each crop's
     * "Seasons" object, so they must match those keys exactly, or getBoolean throws JSONException.
     */
    public static void read_json_season(String currentSeason,String search, String nextSeason){
        try{
            // The whole cached text is parsed again on every call, once for each season pair or
            // search.
            JSONObject obj = new JSONObject(Constant.crops_json);
            // vList is cleared first, so a JSONException part way through leaves only the crops
            // added before it, and display_data still shows that partial list.
            vList.clear();
            for (String key : iterate(obj.keys())) {
                crops model = new crops();
                model.setName(key);

                // Case-insensitive substring match on the crop key. An empty search, as
                // onPostExecute sends, matches every crop.
                if(key.toLowerCase().contains(search.toLowerCase())){
                    JSONObject jsonObject = obj.getJSONObject(key);

                    // Without a Seeds field the seed name is built from the key, so a key "Corn"
                    // gives "corn_seeds".
                    if(jsonObject.has("Seeds")) model.setSeed(jsonObject.getString("Seeds"));
                    else model.setSeed(key.toLowerCase() + "_seeds");
                    // These fields are read with getString, so a crop missing any one of them
                    // throws JSONException, and the loop ends there.
                    model.setGold_per_day(jsonObject.getString("Gold Per Day"));
                    model.setHarvest_time(jsonObject.getString("Harvest Time"));
                    model.setSeed_price(jsonObject.getString("Seed Price"));
                    model.setRegrowth_day(jsonObject.getString("Regrowth Days"));

                    JSONObject seasons = jsonObject.getJSONObject("Seasons");
                    model.setSpring(seasons.getBoolean("Spring"));
                    model.setSummer(seasons.getBoolean("Summer"));
                    model.setFall(seasons.getBoolean("Fall"));
                    model.setWinter(seasons.getBoolean("Winter"));
                    model.setStage(jsonObject.getJSONArray("Stages"));
                    if (seasons.getBoolean(currentSeason)) {
                        // a crop not ready before day 28 must also grow in the next season
                        if(Integer.valueOf(savedDay) + Integer.valueOf(jsonObject.getString("Harvest Time")) > 28){
                            if(seasons.getBoolean(nextSeason)) vList.add(model);
                        }
                        else vList.add(model);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        // Runs whether or not parsing failed, so the adapter always shows the current contents of
        // vList.
        display_data();
    }

    /**
     * Builds a new adapter on each call instead of updating the existing one, using the static
     * context and view from the latest onCreateView.
     */
    private static void display_data() {
        cropAdaptor = new PlantCropsAdaptor(context,vList);
        recyclerView.setAdapter(cropAdaptor);
    }

    /**
     * Lets a for-each loop walk an Iterator. The same iterator is returned on each call, so the
     * Iterable can be walked only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }
}
