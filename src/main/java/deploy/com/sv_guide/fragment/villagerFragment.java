/*
 * Lists villagers from villagers.json with a name search, a marriage-candidate toggle and an
 * ascending or descending sort. Each of the three readers parses the asset again, clears and
 * refills the shared vList, then installs a fresh adapter and sorts by the current sortOrder.
 * loveFilter and sortOrder are 1/0 flags: 1 means all villagers and ascending order, and 0 means
 * marriage candidates only and descending order. The search reader applies loveFilter, but the
 * heart toggle reloads without reading the search box.
 */
package deploy.com.sv_guide.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.VillagerAdaptor;
import deploy.com.sv_guide.entity.villagers;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.WriteObjectFile;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class villagerFragment extends Fragment {

    EditText search;
    RecyclerView recyclerView;
    /**
     * Backs the adapter; the readers clear and refill this one list in place, and the sorters
     * reorder it.
     */
    ArrayList<villagers> vList;
    VillagerAdaptor villagerAdaptor;
    CardView card_love, card_sort;
    ImageView love, sort;
    /**
     * loveFilter 1 shows everyone and 0 only canMarry entries; sortOrder 1 is ascending and 0
     * descending.
     */
    int loveFilter, sortOrder;
    WriteObjectFile writeFile;

    public villagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_villager, container, false);
        vList = new ArrayList<villagers>();
        recyclerView = view.findViewById(R.id.list);
        card_love = view.findViewById(R.id.card_love);
        card_sort = view.findViewById(R.id.card_sort);
        love = view.findViewById(R.id.love);
        loveFilter = 1;
        sort = view.findViewById(R.id.sort);
        sortOrder = 1;
        search = view.findViewById(R.id.search);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        writeFile = new WriteObjectFile(getActivity());
        card_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, and the icon then shows the order just applied.
                if (sortOrder == 1) {
                    sortOrder = 0;
                    sort_by_desc();
                    sort.setImageResource(R.drawable.sort_desc);
                } else {
                    sortOrder = 1;
                    sort_by_asc();
                    sort.setImageResource(R.drawable.sort_asc);
                }
            }
        });
        card_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from 1 to 0 reloads only canMarry villagers; the other branch reloads the
                // full list.
                if (loveFilter == 1) {
                    loveFilter = 0;
                    read_json_love();
                    love.setImageResource(R.drawable.ic_heart_red_24dp);
                } else {
                    loveFilter = 1;
                    read_json();
                    love.setImageResource(R.drawable.ic_heart_white);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercases the query and matches it as a substring of lowercased names, so an
                // empty query matches every name.
                read_json_search(search.getText().toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // First load shows all villagers in ascending order, matching the initial flags.
        read_json();
        return view;
    }


    private void read_json() {
        String json = tools.loadAssetTextAsString(getActivity(), "villagers.json");
        try {
            JSONArray villagerArray = new JSONArray(json);
            // Cleared before refilling, so repeated loads do not pile up duplicates.
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers v = new villagers();
                JSONObject object = villagerArray.getJSONObject(i);
                v.setName(object.getString("name"));
                v.setCanMarried(object.getBoolean("canMarry"));
                v.setCanGift(object.getBoolean("canGift"));
                // A missing or malformed birthday is only printed; the villager is still added
                // with no day or season set.
                try {
                    JSONObject birth = object.getJSONObject("birthday");
                    v.setBirth_day(birth.getInt("day"));
                    v.setBirth_season(birth.getString("season"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                vList.add(v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        display_data(sortOrder);
    }

    private void read_json_love() {
        String json = tools.loadAssetTextAsString(getActivity(), "villagers.json");
        try {
            JSONArray villagerArray = new JSONArray(json);
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers v = new villagers();
                JSONObject object = villagerArray.getJSONObject(i);
                // Only entries with canMarry true are added.
                if (object.getBoolean("canMarry")) {
                    v.setName(object.getString("name"));
                    v.setCanMarried(object.getBoolean("canMarry"));
                    v.setCanGift(object.getBoolean("canGift"));
                    try {
                        JSONObject birth = object.getJSONObject("birthday");
                        v.setBirth_day(birth.getInt("day"));
                        v.setBirth_season(birth.getString("season"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vList.add(v);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        display_data_search(sortOrder);
    }

    private void read_json_search(String query) {
        String json = tools.loadAssetTextAsString(getActivity(), "villagers.json");
        try {
            JSONArray villagerArray = new JSONArray(json);
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers v = new villagers();
                JSONObject object = villagerArray.getJSONObject(i);
                String name = object.getString("name");
                if (name.toLowerCase().contains(query)) {
                    // With the heart filter on, a name match must also have canMarry true.
                    if (loveFilter == 0) {
                        if (object.getBoolean("canMarry")) {
                            v.setName(name);
                            v.setCanMarried(object.getBoolean("canMarry"));
                            v.setCanGift(object.getBoolean("canGift"));
                            try {
                                JSONObject birth = object.getJSONObject("birthday");
                                v.setBirth_day(birth.getInt("day"));
                                v.setBirth_season(birth.getString("season"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            vList.add(v);
                        }
                    } else {
                        v.setName(name);
                        v.setCanMarried(object.getBoolean("canMarry"));
                        v.setCanGift(object.getBoolean("canGift"));
                        try {
                            JSONObject birth = object.getJSONObject("birthday");
                            v.setBirth_day(birth.getInt("day"));
                            v.setBirth_season(birth.getString("season"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        vList.add(v);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        display_data_search(sortOrder);
    }

    /**
     * Builds a new adapter over the same list each time and sorts after attaching it; the sort's
     * notifyDataSetChanged then redraws the reordered rows.
     */
    private void display_data(int sort) {
        villagerAdaptor = new VillagerAdaptor(getActivity(), vList);
        recyclerView.setAdapter(villagerAdaptor);
        if (sort == 0) {
            sort_by_desc();
        } else {
            sort_by_asc();
        }
    }

    /**
     * Same steps as display_data, used by the filtered and search reloads.
     */
    private void display_data_search(int sort) {
        villagerAdaptor = new VillagerAdaptor(getActivity(), vList);
        recyclerView.setAdapter(villagerAdaptor);
        if (sort == 0) {
            sort_by_desc();
        } else {
            sort_by_asc();
        }
    }

    private void sort_by_asc() {
        // Sorts vList in place with villagers.ByNameAsc, then tells the current adapter to redraw
        // every row.
        Collections.sort(vList, villagers.ByNameAsc);
        villagerAdaptor.notifyDataSetChanged();
    }

    private void sort_by_desc() {
        // Same as sort_by_asc but with villagers.ByNameDesc.
        Collections.sort(vList, villagers.ByNameDesc);
        villagerAdaptor.notifyDataSetChanged();
    }
}
