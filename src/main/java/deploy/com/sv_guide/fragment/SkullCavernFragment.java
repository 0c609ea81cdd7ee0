/*
 * Shows a Skull Cavern floor counter together with loot rates, special items and a monster list,
 * each read from bundled JSON assets into RecyclerViews. onCreateView stores the activity and
 * views in static fields, then loadData reads the saved floor from SharedPreferences and rebuilds
 * the loot and special-item lists, while loadMonster fills the monster list once. The back and
 * next buttons change the floor, store it through saveData and call loadData again, so the stored
 * preference, not the field, drives each refresh. The static loaders depend on those static
 * fields, so onCreateView must run before any of them.
 */
package deploy.com.sv_guide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.adaptor.MonsterAdaptor;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.entity.monster;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkullCavernFragment extends Fragment {

    /**
     * Static, so the static loaders can reach them; they are assigned in onCreateView and are
     * shared across fragment instances.
     */
    static LinearLayout linear_special_item, linear_loot;
    static RecyclerView recyclerViewloot, recyclerViewSpecialItem, recyclerViewMonster;
    ImageView back, next;
    static TextView textFloor;
    static Activity activity;
    static ArrayList<item_drop> mListloot, mListspecialitem;
    static ArrayList<monster> mListMonster;
    static DropAdaptor AdaptorLoot, AdaptorSpecialItem;
    static MonsterAdaptor AdaptorMonster;
    /**
     * Current floor, mirrored in preferences; the back button keeps it at 1 or above.
     */
    static int floor;

    /**
     * Preference file name and key that hold the last viewed floor.
     */
    private static final String SHARED_PREFS = "sv_skull_cavern";
    private static final String FLOOR = "sv_skull_cavern_floor";

    public SkullCavernFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_skull_cavern, container, false);
        // Stored before any loader runs, because every loader uses it to open assets and
        // preferences.
        activity = getActivity();
        textFloor = view.findViewById(R.id.text_floor);
        back = view.findViewById(R.id.back);
        next = view.findViewById(R.id.next);
        linear_loot = view.findViewById(R.id.linear_loot);
        linear_special_item = view.findViewById(R.id.linear_special_item);
        // One decoration object is shared by all three lists.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerViewloot = view.findViewById(R.id.recycleviewloot);
        recyclerViewloot.setHasFixedSize(true);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerViewloot.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewloot.addItemDecoration(itemDecoration);
        recyclerViewSpecialItem = view.findViewById(R.id.recycleviewspecialitem);
        recyclerViewSpecialItem.setHasFixedSize(true);
        recyclerViewSpecialItem.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewSpecialItem.addItemDecoration(itemDecoration);
        recyclerViewMonster = view.findViewById(R.id.recycleviewMonster);
        recyclerViewMonster.setHasFixedSize(true);
        recyclerViewMonster.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewMonster.addItemDecoration(itemDecoration);
        // Sets floor from preferences (1 on first run) before the listeners can change it.
        loadData();
        loadMonster();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing back on floor 1 does nothing, so the floor never drops below 1.
                if (floor != 1) {
                    floor--;
                    textFloor.setText(String.valueOf(floor));
                    // Must come before loadData, which reads the floor back from preferences;
                    // skipping it would make loadData restore the old value.
                    saveData(floor);
                    loadData();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound; any floor from 80 upward switches the loot rates to the "80"
                // column.
                floor++;
                textFloor.setText(String.valueOf(floor));
                saveData(floor);
                loadData();
            }
        });
        return view;
    }

    public static void saveData(int floor) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the loadData call that follows already sees the new floor.
        SharedPreferences preferences = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FLOOR, floor);
        editor.apply();
    }

    public static void loadData() {
        try {
            SharedPreferences preferences = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            floor = preferences.getInt(FLOOR, 1);
            textFloor.setText(String.valueOf(floor));
            loadLoot(floor);
            loadSpecialItem(floor, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadLoot(int floor) {
        String column;
        // Floor 79 reads the "Skull Cavern" column; floor 80 reads the "80" column.
        if (floor >= 80) {
            column = "80";
        } else {
            column = "Skull Cavern";
        }
        try {
            String json = tools.loadAssetTextAsString(activity, "mining/rate.json");
            JSONArray jarray = new JSONArray(json);
            mListloot = new ArrayList<>();

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobject = jarray.getJSONObject(i);
                item_drop loot = new item_drop();
                // Keeps only the trimmed text before the first "|", so "A | B" becomes "A".
                loot.setName(jobject.getString("Item").split("\\|")[0].trim());
                String percent = jobject.getString(column);
                // A slash turns the value into a range, so "1%/2%" becomes "1%-2%"; anything after
                // a second slash is dropped.
                String[] p = percent.split("/");
                if (p.length == 1) {
                    loot.setPercent(p[0]);
                } else {
                    loot.setPercent(p[0] + "-" + p[1]);
                }
                // Only rows whose text is exactly "0%" are left out; a range such as "0%-1%" is
                // kept.
                if (!loot.getPercent().equals("0%")) {
                    mListloot.add(loot);
                }
            }
            // The loot section is hidden when every row was filtered out.
            if (mListloot.size() != 0) {
                AdaptorLoot = new DropAdaptor(activity, mListloot);
                recyclerViewloot.setAdapter(AdaptorLoot);
                linear_loot.setVisibility(View.VISIBLE);
            } else {
                linear_loot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadSpecialItem(int floor, boolean any) {
        try {
            String json = tools.loadAssetTextAsString(activity, "mining/special_item.json");
            JSONObject jobject = new JSONObject(json);
            mListspecialitem = new ArrayList<>();
            String jsonany = tools.loadAssetTextAsString(activity, "mining/special_item_any.json");
            JSONArray anyItems = new JSONArray(jsonany);
            // Floor 39 reads element 3 of the array and floor 40 reads element 2, so the array
            // needs at least four elements.
            if (floor < 40) {
                jobject = anyItems.getJSONObject(3);
            } else {
                jobject = anyItems.getJSONObject(2);
            }
            String items = jobject.getString("Items");
            // Items is a comma-separated list of "name|percent" entries; an entry with no "|" gets
            // a single-space percent, and names are not trimmed, so a space after a comma stays in
            // the name.
            String[] entries = items.split(",");
            for (int i = 0; i < entries.length; i++) {
                item_drop loot = new item_drop();
                String[] n = entries[i].split("\\|");
                if (n.length == 1) {
                    loot.setName(n[0]);
                    loot.setPercent(" ");
                } else {
                    loot.setName(n[0]);
                    loot.setPercent(n[1]);
                }
                mListspecialitem.add(loot);
            }
            if (mListspecialitem.size() != 0) {
                AdaptorSpecialItem = new DropAdaptor(activity, mListspecialitem);
                recyclerViewSpecialItem.setAdapter(AdaptorSpecialItem);
                linear_special_item.setVisibility(View.VISIBLE);
            } else {
                linear_special_item.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only from onCreateView, so the monster list does not change with the floor.
     */
    private static void loadMonster() {
        try {
            String json = tools.loadAssetTextAsString(activity, "mining/sc_monster.json");
            JSONArray jarray = new JSONArray(json);
            mListMonster = new ArrayList<>();
            for (int i = 0; i < jarray.length(); i++) {
                monster m = new monster();
                JSONObject jobject = jarray.getJSONObject(i);
                m.setAttack(jobject.getString("Damage"));
                m.setHealth(jobject.getString("HP"));
                m.setName(jobject.getString("Monster"));
                // When there is no Image key, the monster name is used as the image value.
                if (jobject.has("Image")) {
                    m.setImage(jobject.getString("Image"));
                } else {
                    m.setImage(jobject.getString("Monster"));
                }
                m.setNote(jobject.getString("Notes"));
                m.setDrop(jobject.getJSONArray("Drop"));
                // Every monster starts collapsed.
                m.setCollapse(true);
                mListMonster.add(m);
            }
            AdaptorMonster = new MonsterAdaptor(activity, mListMonster);
            recyclerViewMonster.setAdapter(AdaptorMonster);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
