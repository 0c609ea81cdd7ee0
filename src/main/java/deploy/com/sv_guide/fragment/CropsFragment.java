/*
 * Lists crops from the crops.json asset in a RecyclerView, filtered by a name substring and
 * optionally by one season, then sorted by a choice held in Constant. onCreateView binds the views
 * into static fields and shows the full list. Each change in the search box goes through
 * selected_card, which uses Constant.crop_season to pick read_json or read_json_season. Both
 * loaders clear and refill the shared static vList, then call display_data, which builds a new
 * adapter and sorts by Constant.filter_crop and Constant.filter_crop_type. The static loaders
 * depend on onCreateView having run first, because context, vList and recyclerView are only
 * assigned there.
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

public class CropsFragment extends Fragment implements season_modal.seasonModalListener {

    /**
     * Assigned in onCreateView and used by the static loaders to open the asset and build
     * adapters; it stays null until a view has been created.
     */
    static Context context;
    CardView season, sort;
    public static TextView text_season, text_sort;
    static RecyclerView recyclerView;
    public static EditText search;
    static CropsAdaptor cropAdaptor;
    /**
     * The one list shared by both loaders and display_data; each load clears and refills this same
     * object, and every new adapter is handed this same object.
     */
    static ArrayList<crops> vList;
    public CropsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_crops, container, false);

        // Must exist before read_json below runs, because both loaders call clear on it.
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




        // The season card opens a season_modal bottom sheet; this fragment implements its listener
        // through onButtonClicked.
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                season_modal bottomSheet = new season_modal();
                bottomSheet.show(getFragmentManager(), "seasonModal");
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_crop_modal bottomSheet = new filter_crop_modal();
                bottomSheet.show(getFragmentManager(), "fcmModel");
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field text rather than the changed slice, so every keystroke
                // reloads the asset and re-sorts the list for the current season choice.
                selected_card(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The first load uses an empty name, which String.contains accepts for every key, so all
        // crops are listed with no season filter.
        read_json("");
        return view;
    }

    /**
     * Rebuilds vList from the whole asset, keeping each crop whose key contains name, ignoring
     * case; with name "pot", the key "Potato" passes because "potato" contains "pot".
     */
    public static void read_json(String name) {
        String response = tools.loadAssetTextAsString(context,"crops.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            // Cleared only after the text parses; if parsing throws, the previous list stays and
            // display_data still shows it.
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());

            for (String key : keys) {
                crops item = new crops();
                item.setName(key);

                // Both sides are lower-cased, so a search for "POT" matches the same keys as
                // "pot".
                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject cropObject = obj.getJSONObject(key);


                    // A crop without a "Seeds" entry gets its lower-cased key plus "_seeds"; for
                    // the key "Potato" that is "potato_seeds".
                    if (cropObject.has("Seeds")) {
                        item.setSeed(cropObject.getString("Seeds"));
                    }else {
                        item.setSeed(key.toLowerCase()+"_seeds");
                    }
                    // getString and getJSONObject throw JSONException when a key is absent; the
                    // loop then stops, and the crops added before it stay in vList.
                    item.setGold_per_day(cropObject.getString("Gold Per Day"));
                    item.setHarvest_time(cropObject.getString("Harvest Time"));
                    item.setSeed_price(cropObject.getString("Seed Price"));
                    item.setRegrowth_day(cropObject.getString("Regrowth Days"));
                    JSONObject season_object = cropObject.getJSONObject("Seasons");

                    item.setSpring(season_object.getBoolean("Spring"));
                    item.setSummer(season_object.getBoolean("Summer"));
                    item.setFall(season_object.getBoolean("Fall"));
                    item.setWinter(season_object.getBoolean("Winter"));


                    vList.add(item);
                }
            }


        } catch (JSONException e) {
            // After the error is logged, display_data below still runs with whatever was added
            // before the failure.
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }

        display_data();

    }

    /**
     * Works like read_json but also keeps a crop only if its Seasons flag named by season is true.
     * The season text must match a JSON key exactly, such as "Spring"; otherwise getBoolean throws
     * and the list ends at that crop.
     */
    public static void read_json_season(String season, String name) {
        String response = tools.loadAssetTextAsString(context,"crops.json");

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            vList.clear();
            Iterable<String> keys = iterate(obj.keys());

            for (String key : keys) {
                crops item = new crops();
                item.setName(key);

                if (key.toLowerCase().contains(name.toLowerCase())) {
                    JSONObject cropObject = obj.getJSONObject(key);


                    if (cropObject.has("Seeds")) {
                        item.setSeed(cropObject.getString("Seeds"));
                    }else {
                        item.setSeed(key.toLowerCase()+"_seeds");
                    }
                    item.setGold_per_day(cropObject.getString("Gold Per Day"));
                    item.setHarvest_time(cropObject.getString("Harvest Time"));
                    item.setSeed_price(cropObject.getString("Seed Price"));
                    item.setRegrowth_day(cropObject.getString("Regrowth Days"));
                    JSONObject season_object = cropObject.getJSONObject("Seasons");

                    item.setSpring(season_object.getBoolean("Spring"));
                    item.setSummer(season_object.getBoolean("Summer"));
                    item.setFall(season_object.getBoolean("Fall"));
                    item.setWinter(season_object.getBoolean("Winter"));

                    // The four flags are stored on every matching crop, but only this flag decides
                    // whether the crop is listed.
                    if (season_object.getBoolean(season)) {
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
     * Gives the adapter the same vList object and sorts that list in place afterwards, so
     * notifyDataSetChanged is what makes the new order show. filter_crop_type 1 gives ascending
     * order and any other value gives descending. A filter_crop outside 1 to 5 skips sorting, and
     * the list keeps its asset order.
     */
    private static void display_data() {
        cropAdaptor = new CropsAdaptor(context, vList);
        recyclerView.setAdapter(cropAdaptor);

        switch (Constant.filter_crop) {
            case 1:
                if (Constant.filter_crop_type == 1) {
                    Collections.sort(vList, crops.ByNameAsc);
                    cropAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, crops.ByNameDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 2:
                if (Constant.filter_crop_type == 1) {
                    Collections.sort(vList, crops.ByPriceAsc);
                    cropAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, crops.ByPriceDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 3:
                if (Constant.filter_crop_type == 1) {
                    Collections.sort(vList, crops.ByEarningAsc);
                    cropAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, crops.ByEarningDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 4:
                if (Constant.filter_crop_type == 1) {
                    Collections.sort(vList, crops.ByHarvestAsc);
                    cropAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, crops.ByHarvestDesc);
                    cropAdaptor.notifyDataSetChanged();
                }
                break;
            case 5:
                if (Constant.filter_crop_type == 1) {
                    Collections.sort(vList, crops.ByRegrowAsc);
                    cropAdaptor.notifyDataSetChanged();
                } else {
                    Collections.sort(vList, crops.ByRegrowDesc);
                    cropAdaptor.notifyDataSetChanged();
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


    /**
     * Only updates the season label; nothing here reloads the list.
     */
    @Override
    public void onButtonClicked(String text) {
        text_season.setText(text);
    }

    /**
     * A crop_season of 1 means all seasons, and 2 to 5 map to the spring, summer, fall and winter
     * resource strings, which read_json_season uses as JSON keys. Any other value leaves the list
     * unchanged.
     */
    private void selected_card(String name) {
        switch (Constant.crop_season) {
            case 1:
                read_json(name);
                break;
            case 2:
                read_json_season(getActivity().getResources().getString(R.string.spring),name);
                break;
            case 3:
                read_json_season(getActivity().getResources().getString(R.string.summer),name);
                break;
            case 4:
                read_json_season(getActivity().getResources().getString(R.string.fall),name);
                break;
            case 5:
                read_json_season(getActivity().getResources().getString(R.string.winter),name);
                break;
        }
    }
}
