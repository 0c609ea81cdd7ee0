/*
 * Shows per-floor mine information for floors 1 to 120, read from JSON assets: theme, treasure,
 * notes, enemies or remixed rewards, loot rates and special items. The floor and two flags, bottom
 * and challenge, live in static fields and are persisted in the sv_mine preferences. Back, next,
 * the floor spinner and both checkboxes all update a field, call saveData, then loadData, which
 * re-reads all three values and calls loadContent, loadLoot and loadSpecialItem. Views and the
 * activity are static fields set in onCreateView, so the static methods work only after it has
 * run.
 */
package deploy.com.sv_guide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.DropAdaptor;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuarryMineFragment extends Fragment {

    ImageView back, next;
    static Spinner floorSpinner;

    /**
     * Used by every static method for preferences, resources and assets, so those methods need
     * onCreateView to have set it first.
     */
    static Activity activity;

    /**
     * Current floor, from 1 to 120, equal to the spinner position plus one.
     */
    static int floor;
    /**
     * Chooses the second value of an 'a/b' loot rate in loadLoot.
     */
    static boolean bottom;
    /**
     * When true, loadSpecialItem appends the extra drops from special_item_any.json.
     */
    static boolean challenge;

    static TextView theme, treasury, note;
    static TextView title_enemy;
    static ImageView treasury_image;
    static LinearLayout linear_treasury, linear_enemy, linear_loot, linear_special_item;
    static CardView noteRemixCard;
    static CheckBox checkbottom, checkchallenge;

    static RecyclerView recyclerView, recyclerViewloot, recyclerViewSpecialItem;
    /**
     * mList holds the enemy or remix reward rows and is cleared and refilled in place; the loot
     * and special item lists are replaced with new lists on each load.
     */
    static ArrayList<item_drop> mList, mListloot, mListspecialitem;
    static DropAdaptor Adaptor, AdaptorLoot, AdaptorSpecialItem;

    /**
     * Preference file and keys shared by saveData and loadData; changing them loses previously
     * saved selections.
     */
    private static final String SHARED_PREFS = "sv_mine";
    private static final String FLOOR = "sv_mine_floor";
    private static final String BOTTOMS = "sv_mine_floor_bottom";
    private static final String CHALLENGES = "sv_mine_challenge";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quarry_mine, container, false);
        // Created before loadFloor runs, because loadContent clears and fills mList.
        mList = new ArrayList<>();

        activity = getActivity();

        back = rootView.findViewById(R.id.back);
        next = rootView.findViewById(R.id.next);
        floorSpinner = rootView.findViewById(R.id.text_floor);
        theme = rootView.findViewById(R.id.theme);
        treasury = rootView.findViewById(R.id.treasury);
        note = rootView.findViewById(R.id.note);
        title_enemy = rootView.findViewById(R.id.title_enemy);
        treasury_image = rootView.findViewById(R.id.image_treasury);
        linear_treasury = rootView.findViewById(R.id.linear_treasury);
        linear_enemy = rootView.findViewById(R.id.linear_enemy);
        linear_loot = rootView.findViewById(R.id.linear_loot);
        linear_special_item = rootView.findViewById(R.id.linear_special_item);
        noteRemixCard = rootView.findViewById(R.id.note_remix_card);
        checkbottom = rootView.findViewById(R.id.checkbottom);
        checkchallenge = rootView.findViewById(R.id.checkchallenge);

        recyclerView = rootView.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        // This single decoration instance is added to all three lists.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerViewloot = rootView.findViewById(R.id.recycleviewloot);
        recyclerViewloot.setHasFixedSize(true);
        // All three lists use a one-column grid, so their rows stack vertically.
        recyclerViewloot.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewloot.addItemDecoration(itemDecoration);

        recyclerViewSpecialItem = rootView.findViewById(R.id.recycleviewspecialitem);
        recyclerViewSpecialItem.setHasFixedSize(true);
        recyclerViewSpecialItem.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewSpecialItem.addItemDecoration(itemDecoration);

        // Runs before any listener is attached, so its own loadData and setSelection calls do not
        // pass through the handlers below.
        loadFloor();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floor != 1) {
                    floor--;
                    // Spinner positions are zero-based while floors start at 1, so floor 5 selects
                    // position 4.
                    floorSpinner.setSelection(floor - 1);
                    saveData(floor,bottom ,challenge);
                    loadData();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound matches the 120 entries built in loadFloor.
                if (floor != 120) {
                    floor++;
                    floorSpinner.setSelection(floor - 1);
                    // The save must come first: loadData reads floor, bottom and challenge back
                    // from preferences, so without it the old floor would be reloaded.
                    saveData(floor,bottom ,challenge);
                    loadData();
                }
            }
        });

        checkbottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkbottom.setChecked(isChecked);
                // bottom only affects loot rates, but loadData reloads all three sections.
                bottom = isChecked;
                saveData(floor,bottom ,challenge);
                loadData();
            }
        });

        checkchallenge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkchallenge.setChecked(isChecked);
                challenge = isChecked;
                saveData(floor,bottom ,challenge);
                loadData();
            }
        });

        floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is floor 1, so position 39 is floor 40, which moves loadLoot into the
                // 40-79 column.
                floor = position + 1;
                Log.d(Constant.TAG, position + "");
                saveData(floor, bottom,challenge);
                loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }

    /**
     * Fills the spinner with the strings 1 through 120, then loads saved state; loadData runs
     * before setSelection so that floor holds the saved value, or the default 1, when the spinner
     * is positioned.
     */
    private void loadFloor() {
        List data = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            data.add(String.valueOf(i + 1));
        }

        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, data);

        //set the layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //apply the adapters to the spinner
        floorSpinner.setAdapter(dataAdapter);

        loadData();
        floorSpinner.setSelection(floor - 1);

    }

    /**
     * apply updates the in-memory preferences before returning and writes to disk in the
     * background, so the loadData call that follows each save already reads the new values.
     */
    public static void saveData(int floor,boolean bottom, boolean challenge) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FLOOR, floor);
        editor.putBoolean(BOTTOMS, bottom);
        editor.putBoolean(CHALLENGES, challenge);
        editor.apply();
    }

    /**
     * Reads state back from preferences instead of relying on the static fields, so the fields and
     * checkboxes match what was saved; the defaults are floor 1 with both flags off. Any exception
     * is printed and not rethrown.
     */
    public static void loadData() {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            floor = sharedPreferences.getInt(FLOOR, 1);
            bottom = sharedPreferences.getBoolean(BOTTOMS, false);
            challenge = sharedPreferences.getBoolean(CHALLENGES, false);

            checkbottom.setChecked(bottom);
            checkchallenge.setChecked(challenge);

            Log.d(Constant.TAG, challenge + "");

            loadContent(floor);
            loadLoot(floor, bottom);
            loadSpecialItem(floor, challenge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the floor in content.json under its number as a string key; when there is no key,
     * the floor is incremented until one is found, so a missing floor 7 shows floor 8's entry.
     * Only the parameter changes, not the static floor.
     */
    public static void loadContent(int floor) {
        String json = tools.loadAssetTextAsString(activity, "mining/content.json");
        try {
            JSONObject obj = new JSONObject(json);

            boolean find = false;
            do {
                if (obj.has(String.valueOf(floor))) {
                    JSONObject objFloor = obj.getJSONObject(String.valueOf(floor));

                    theme.setText(objFloor.getString("Theme"));
                    if (objFloor.has("Treasures")) {
                        linear_treasury.setVisibility(View.VISIBLE);
                        treasury.setText(objFloor.getString("Treasures"));
                        // find the image
                        String id = "item_" + objFloor.getString("Treasures").toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
                        // The derived name is looked up at run time among this package's drawable
                        // resources.
                        int imageResource = activity.getResources().getIdentifier(id, "drawable", activity.getPackageName());
                        treasury_image.setImageResource(imageResource);
                    } else {
                        linear_treasury.setVisibility(View.GONE);
                    }
                    if (objFloor.has("Notes")) {
                        note.setText(activity.getResources().getString(R.string.note) + ":\n" + objFloor.getString("Notes"));
                        note.setVisibility(View.VISIBLE);
                    } else {
                        note.setVisibility(View.GONE);
                    }

                    if (objFloor.has("Enemies")) {
                        // The literal value None marks a floor without enemies and hides the
                        // section.
                        if (!objFloor.getString("Enemies").equals("None")) {
                            title_enemy.setText(activity.getResources().getString(R.string.enemy));
                            // Enemies come as one comma-separated string; each name is trimmed and
                            // given a single-space percent, so its row shows no rate.
                            String[] enemies = objFloor.getString("Enemies").split(",");
                            mList.clear();
                            for (int i = 0; i < enemies.length; i++) {
                                item_drop Item = new item_drop();
                                Item.setName(enemies[i].trim());
                                Item.setPercent(" ");
                                mList.add(Item);
                            }
                            Adaptor = new DropAdaptor(activity, mList);
                            recyclerView.setAdapter(Adaptor);
                            linear_enemy.setVisibility(View.VISIBLE);
                        } else {
                            linear_enemy.setVisibility(View.GONE);
                        }
                    } else {
                        mList.clear();
                        linear_enemy.setVisibility(View.GONE);
                    }

                    // A remix reward array takes over the enemy section: it retitles the section
                    // and replaces the enemy rows in the same list and RecyclerView, so a floor
                    // with both shows only the rewards.
                    if (objFloor.has("Remix Reward")){
                        title_enemy.setText(activity.getResources().getString(R.string.remixed_rewards));
                        noteRemixCard.setVisibility(View.VISIBLE);
                        mList.clear();
                        JSONArray objRemixReward = objFloor.getJSONArray("Remix Reward");
                        for (int i = 0; i < objRemixReward.length(); i++) {
                            item_drop Item = new item_drop();
                            Item.setName(objRemixReward.getString(i).trim());
                            Item.setPercent(" ");
                            mList.add(Item);
                        }
                        Adaptor = new DropAdaptor(activity, mList);
                        recyclerView.setAdapter(Adaptor);
                        linear_enemy.setVisibility(View.VISIBLE);
                    }else {
                        // Without remix rewards, visibility is set from Enemies in the same way as
                        // the branch above, and the remix card is hidden.
                        if (objFloor.has("Enemies") && !objFloor.getString("Enemies").equals("None")) {
                            linear_enemy.setVisibility(View.VISIBLE);
                        } else {
                            linear_enemy.setVisibility(View.GONE);
                        }
                        noteRemixCard.setVisibility(View.GONE);
                    }

                    find = true;
                } else {
                    floor++;
                }
            } while (!find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row of rate.json has an Item name and one rate column per floor band: floors up to 39
     * use 0-39, floors 40 to 79 use 40-79, and floors 80 and above use 80, so floor 55 reads the
     * 40-79 column.
     */
    private static void loadLoot(int floor, boolean bottom) {
        String column = "0-39";
        if (floor <= 39) {
            column = "0-39";
        } else if (floor < 80) {
            column = "40-79";
        } else {
            column = "80";
        }

        try {
            String json = tools.loadAssetTextAsString(activity, "mining/rate.json");
            JSONArray rateRows = new JSONArray(json);
            mListloot = new ArrayList<>();
            for (int i = 0; i < rateRows.length(); i++) {
                JSONObject obj = rateRows.getJSONObject(i);
                item_drop Item = new item_drop();
                // Only the text before the first '|' is shown as the name.
                Item.setName(obj.getString("Item").split("\\|")[0].trim());

                String percent = obj.getString(column);
                // A rate may hold two values separated by '/'; the first is used normally and the
                // second when bottom is set, so '5%/10%' shows 10% with bottom checked.
                String[] list = percent.split("/");
                if (list.length == 1) {
                    Item.setPercent(list[0]);
                } else {
                    if (bottom) {
                        Item.setPercent(list[1]);
                    } else {
                        Item.setPercent(list[0]);
                    }
                }

                // Rows whose chosen rate is exactly 0% are dropped, so toggling bottom can add or
                // remove items.
                if (!Item.getPercent().equals("0%"))
                    mListloot.add(Item);
            }

            // An empty result hides the loot section instead of showing an empty list.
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

    /**
     * special_item.json maps floor numbers to an Items string; like loadContent, the lookup steps
     * up to the next listed floor, but it stops at 120 and leaves the list empty when no floor
     * from here to 120 has an entry.
     */
    private static void loadSpecialItem(int floor, boolean challenge) {
        try {
            String json = tools.loadAssetTextAsString(activity, "mining/special_item.json");
            JSONObject objfloor = new JSONObject(json);
            mListspecialitem = new ArrayList<>();

            boolean find = false;
            do {
                if (objfloor.has("" + floor)) {
                    JSONObject jobject = objfloor.getJSONObject(floor + "");
                    // Items are comma-separated, each written as name or name|rate; 'Diamond|2%'
                    // gives the name Diamond and the rate 2%, while a bare name gets a blank rate.
                    String[] items = jobject.getString("Items").split(",");
                    mListspecialitem = new ArrayList<>();
                    for (int j = 0; j < items.length; j++) {
                        item_drop Item = new item_drop();
                        String[] arraydata = items[j].split("\\|");
                        if (arraydata.length == 1) {
                            Item.setName(arraydata[0]);
                            Item.setPercent(" ");
                        } else {
                            Item.setName(arraydata[0]);
                            Item.setPercent(arraydata[1]);
                        }
                        mListspecialitem.add(Item);
                    }
                    find = true;
                } else if (floor == 120) {
                    find = true;
                } else {
                    floor++;
                }
            } while (!find);

            // Challenge mode appends the items of the second element, index 1, of the
            // special_item_any.json array after the floor's own items.
            if (challenge) {
                // This inner try keeps a failure in the challenge file from discarding the floor
                // items already collected.
                try {
                    // add any special drop
                    json = tools.loadAssetTextAsString(activity, "mining/special_item_any.json");
                    JSONArray arrayfloor = new JSONArray(json);
                    JSONObject objfloor1 = arrayfloor.getJSONObject(1);
                    String[] items = objfloor1.getString("Items").split(",");
                    for (int j = 0; j < items.length; j++) {
                        item_drop Item = new item_drop();
                        String[] arraydata = items[j].split("\\|");
                        if (arraydata.length == 1) {
                            Item.setName(arraydata[0]);
                            Item.setPercent(" ");
                        } else {
                            Item.setName(arraydata[0]);
                            Item.setPercent(arraydata[1]);
                        }
                        mListspecialitem.add(Item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The section is shown only when at least one item was collected, from the floor or
            // from the challenge file.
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
}
