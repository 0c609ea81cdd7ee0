/*
 * Lists fish from the fishs.json asset in a RecyclerView, filtered by name and optionally by
 * season and by an hour window, then sorted by a choice held in Constant. onCreateView binds the
 * views into static fields and shows every fish. Each change in the search box reads
 * Constant.fish_season and Constant.enable_fish_time_filter to pick one of four loaders. Each
 * loader clears and refills the shared static vList with the same field parsing, then calls
 * display_data, which builds a new adapter and sorts by Constant.filter_fish and
 * Constant.filter_fish_type. context, vList and recyclerView are only assigned in onCreateView, so
 * the static loaders depend on it having run.
 */
package deploy.com.sv_guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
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

public class FishFragment extends Fragment {

    /**
     * Assigned in onCreateView and used by the static loaders to open the asset and build
     * adapters.
     */
    static Context context;
    CardView season, sort;
    public static TextView text_season, text_sort;
    public static EditText search;
    static RecyclerView recyclerView;
    static FishsAdaptor fishAdaptor;
    /**
     * The one list filled by every loader and handed to each new adapter; a reload clears and
     * refills this same object.
     */
    static ArrayList<fish> vList;

    public FishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fish, container, false);

        // Created before read_json at the end of this method, because every loader calls clear on
        // it.
        vList = new ArrayList<>();

        context = getActivity();
        season = view.findViewById(R.id.card_season);
        sort = view.findViewById(R.id.card_sort);
        text_season = view.findViewById(R.id.text_season);
        text_sort = view.findViewById(R.id.text_sort);
        recyclerView = view.findViewById(R.id.list);
        search = view.findViewById(R.id.search);


        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing reloads by name and keeps the season and time window stored in Constant.
                // The loaders lower-case the name again, so lower-casing here changes nothing.
                String word = search.getText().toString().toLowerCase();
                // Indexed by fish_season minus 2, so a value of 3 selects index 1, the summer
                // string, which then serves as the JSON key for the Seasons lookup.
                String[] seasons = {getString(R.string.spring), getString(R.string.summer), getString(R.string.fall), getString(R.string.winter)};
                // Any fish_season outside 2 to 5, such as 1, is treated as all seasons; time_start
                // and time_end are only used when the time filter flag is set.
                if (Constant.fish_season >= 2 && Constant.fish_season <= 5) {
                    if (Constant.enable_fish_time_filter) read_json_season_filter(seasons[Constant.fish_season - 2], word, Constant.time_start, Constant.time_end);
                    else read_json_season(seasons[Constant.fish_season - 2], word);
                } else if (Constant.enable_fish_time_filter) read_json_filter(word, Constant.time_start, Constant.time_end);
                else read_json(word);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The season card opens a season_modal_fish bottom sheet.
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                season_modal_fish bottomSheet = new season_modal_fish();
                bottomSheet.show(getFragmentManager(), "seasonModal");
            }
        });

        // The sort card opens a filter_fish_modal bottom sheet.
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_fish_modal bottomSheet = new filter_fish_modal();
                bottomSheet.show(getFragmentManager(), "fcmModel");
            }
        });

        // The first load uses an empty name, which String.contains accepts for every key, so all
        // fish are listed with no season or hour filter.
        read_json("");
        return view;
    }

    /**
     * Keeps each fish whose key contains name, ignoring case. Price comes from Stats then Common,
     * the level from "Fishing Level", the weather and the Start and End hours from Availability,
     * and the four season flags from Availability then Seasons.
     */
    public static void read_json(String name) {

        String response = tools.loadAssetTextAsString(context,"fishs.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            // Cleared only after the text parses, so a parse failure leaves the previous list on
            // screen.
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());
            for (String key : keys) {
                fish item = new fish();
                item.setName(key);

                // Logs every key, including those the name test rejects.
                Log.d("FISHNAME",key);

                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject mainObject = obj.getJSONObject(key);


                    // Each lookup along this path throws JSONException if a level is missing; the
                    // loop then stops, and fish added before it stay listed.
                    JSONObject statObject = mainObject.getJSONObject("Stats");
                    JSONObject commonObject = statObject.getJSONObject("Common");

                    JSONObject availObject = mainObject.getJSONObject("Availability");
                    JSONObject timeObject = availObject.getJSONObject("Time");
                    JSONObject seasonObject = availObject.getJSONObject("Seasons");

                    item.setPrice(commonObject.getString("Price"));
                    item.setLevel(mainObject.getString("Fishing Level"));
                    item.setWeather(availObject.getString("Weather"));


                    // Start and End are read as ints here and stored as the fish's From and To
                    // hours.
                    item.setFrom(timeObject.getInt("Start"));
                    item.setTo(timeObject.getInt("End"));

                    item.setSpring(seasonObject.getBoolean("Spring"));
                    item.setSummer(seasonObject.getBoolean("Summer"));
                    item.setFall(seasonObject.getBoolean("Fall"));
                    item.setWinter(seasonObject.getBoolean("Winter"));

                    vList.add(item);
                }
            }

        } catch (JSONException e) {
            // After the error is logged, display_data below still runs with the fish added before
            // the failure.
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }

        display_data();

    }

    /**
     * Same parsing as read_json, but a fish is listed only if its Seasons flag named by season is
     * true. The season text must equal a JSON key, such as "Spring"; otherwise getBoolean throws
     * and the loop stops there.
     */
    public static void read_json_season(String season, String name) {

        String response = tools.loadAssetTextAsString(context,"fishs.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());
            for (String key : keys) {
                fish item = new fish();
                item.setName(key);

                Log.d("FISHNAME",key);

                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject mainObject = obj.getJSONObject(key);


                    JSONObject statObject = mainObject.getJSONObject("Stats");
                    JSONObject commonObject = statObject.getJSONObject("Common");

                    JSONObject availObject = mainObject.getJSONObject("Availability");
                    JSONObject timeObject = availObject.getJSONObject("Time");
                    JSONObject seasonObject = availObject.getJSONObject("Seasons");

                    item.setPrice(commonObject.getString("Price"));
                    item.setLevel(mainObject.getString("Fishing Level"));
                    item.setWeather(availObject.getString("Weather"));


                    item.setFrom(timeObject.getInt("Start"));
                    item.setTo(timeObject.getInt("End"));

                    item.setSpring(seasonObject.getBoolean("Spring"));
                    item.setSummer(seasonObject.getBoolean("Summer"));
                    item.setFall(seasonObject.getBoolean("Fall"));
                    item.setWinter(seasonObject.getBoolean("Winter"));

                    // The four flags are stored on every matching fish, but only this one decides
                    // whether it is listed.
                    if (seasonObject.getBoolean(season)) {
                        vList.add(item);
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
     * Keeps a fish when its hours overlap start..end, with both bounds inclusive. With start 6 and
     * end 12, hours 10 to 20, 2 to 8 and 2 to 20 all pass.
     */
    public static void read_json_filter(String name,int start,int end) {

        // Parsing matches read_json; only the hour test at the end of the loop differs.
        String response = tools.loadAssetTextAsString(context,"fishs.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());
            for (String key : keys) {
                fish item = new fish();
                item.setName(key);

                Log.d("FISHNAME",key);

                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject mainObject = obj.getJSONObject(key);


                    JSONObject statObject = mainObject.getJSONObject("Stats");
                    JSONObject commonObject = statObject.getJSONObject("Common");

                    JSONObject availObject = mainObject.getJSONObject("Availability");
                    JSONObject timeObject = availObject.getJSONObject("Time");
                    JSONObject seasonObject = availObject.getJSONObject("Seasons");

                    item.setPrice(commonObject.getString("Price"));
                    item.setLevel(mainObject.getString("Fishing Level"));
                    item.setWeather(availObject.getString("Weather"));


                    item.setFrom(timeObject.getInt("Start"));
                    item.setTo(timeObject.getInt("End"));

                    item.setSpring(seasonObject.getBoolean("Spring"));
                    item.setSummer(seasonObject.getBoolean("Summer"));
                    item.setFall(seasonObject.getBoolean("Fall"));
                    item.setWinter(seasonObject.getBoolean("Winter"));

                    // The hours are read again from timeObject rather than taken from the item.
                    // With start 6 and end 12, a fish from 13 to 20 fails because 13 is above 12,
                    // and one from 1 to 5 fails because 5 is below 6.
                    if (timeObject.getInt("Start")<= end && timeObject.getInt("End")>= start) {
                        vList.add(item);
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
     * Checks the season first, then the same overlap test as read_json_filter. A fish is listed
     * only if both pass.
     */
    public static void read_json_season_filter(String season, String name,int start,int end) {

        // Parsing matches read_json; only the two nested tests at the end of the loop differ.
        String response = tools.loadAssetTextAsString(context,"fishs.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());
            for (String key : keys) {
                fish item = new fish();
                item.setName(key);

                Log.d("FISHNAME",key);

                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject mainObject = obj.getJSONObject(key);


                    JSONObject statObject = mainObject.getJSONObject("Stats");
                    JSONObject commonObject = statObject.getJSONObject("Common");

                    JSONObject availObject = mainObject.getJSONObject("Availability");
                    JSONObject timeObject = availObject.getJSONObject("Time");
                    JSONObject seasonObject = availObject.getJSONObject("Seasons");

                    item.setPrice(commonObject.getString("Price"));
                    item.setLevel(mainObject.getString("Fishing Level"));
                    item.setWeather(availObject.getString("Weather"));


                    item.setFrom(timeObject.getInt("Start"));
                    item.setTo(timeObject.getInt("End"));

                    item.setSpring(seasonObject.getBoolean("Spring"));
                    item.setSummer(seasonObject.getBoolean("Summer"));
                    item.setFall(seasonObject.getBoolean("Fall"));
                    item.setWinter(seasonObject.getBoolean("Winter"));

                    if (seasonObject.getBoolean(season)) {
                        // With season "Fall", start 6 and end 12, a fish with hours 10 to 20 is
                        // listed only if its Fall flag is true.
                        if (timeObject.getInt("Start")<= end && timeObject.getInt("End")>= start) {
                            vList.add(item);
                        }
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
     * Gives the adapter the same vList object and sorts that list in place afterwards, so
     * notifyDataSetChanged is what shows the new order. filter_fish 1 to 4 sorts by name, price,
     * level or weather; filter_fish_type 1 gives ascending order and any other value gives
     * descending. Any other filter_fish skips sorting, and the asset order stays.
     */
    private static void display_data() {

        fishAdaptor = new FishsAdaptor(context, vList);
        recyclerView.setAdapter(fishAdaptor);

        switch (Constant.filter_fish) {
            case 1:
                if (Constant.filter_fish_type == 1) {
                    Collections.sort(vList, fish.ByNameAsc);
                    fishAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, fish.ByNameDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
            case 2:
                if (Constant.filter_fish_type == 1) {
                    Collections.sort(vList, fish.ByPriceAsc);
                    fishAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, fish.ByPriceDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
            case 3:
                if (Constant.filter_fish_type == 1) {
                    Collections.sort(vList, fish.ByLevelAsc);
                    fishAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, fish.ByLevelDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
            case 4:
                if (Constant.filter_fish_type == 1) {
                    Collections.sort(vList, fish.ByWeatherAsc);
                    fishAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, fish.ByWeatherDesc);
                    fishAdaptor.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Lets for-each loop over JSONObject.keys(). Every call to iterator() returns the same
     * iterator, so the result can be walked only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }
}
