/*
 * Shows a searchable, sortable list of villagers parsed from a JSON array cached in the static
 * Constant.villager_json. onCreate wires up a sort toggle, a marriage-candidate ("love") toggle
 * and a search field. If the cache is empty, an AsyncTask reads villagers.json from assets, fills
 * the cache and then applies whatever search text is present. Each of the three read_json variants
 * clears and refills the shared vList from the cache, builds a new adapter and sorts the list by
 * sortMode. For both modes, 1 is the starting state (all villagers, ascending) and 0 is the
 * toggled state.
 */
package deploy.com.sv_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.VillagerAdaptor;
import deploy.com.sv_guide.entity.villagers;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.WriteObjectFile;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillagerActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    CardView card_love,card_sort;
    ImageView love,sort;
    /**
     * One list object is shared by every read method and every adapter, and it is cleared,
     * refilled and sorted in place. An adapter built earlier therefore sees the same data until a
     * new one replaces it.
     */
    ArrayList<villagers> vList;
    VillagerAdaptor villagerAdaptor;
    EditText search;
    ProgressBar progressBar;
    /**
     * loveMode 1 lists all villagers and 0 lists only those with canMarry true. sortMode 1 sorts
     * by the ByNameAsc comparator and 0 by ByNameDesc.
     */
    int loveMode,sortMode;
    WriteObjectFile writeObjectFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villager);
        vList = new ArrayList<>();
        recyclerView = findViewById(R.id.list);
        card_love = findViewById(R.id.card_love);
        card_sort = findViewById(R.id.card_sort);
        // loveMode starts at 1, so the first tap on the heart switches to the marriage-candidate
        // view.
        love = findViewById(R.id.love);loveMode=1;
        sort = findViewById(R.id.sort);sortMode=1;
        search = findViewById(R.id.search);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        progressBar = findViewById(R.id.progress);
        writeObjectFile = new WriteObjectFile(this);

        card_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting only reorders the current vList and does not reread the JSON, so the
                // active heart filter and search results stay as they are.
                if(sortMode==1){
                    sortMode=0;
                    sort_by_desc();
                    sort.setImageResource(R.drawable.sort_desc);
                }else{
                    sortMode=1;
                    sort_by_asc();
                    sort.setImageResource(R.drawable.sort_asc);
                }
            }
        });

        card_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches rebuild the list from the full cache without looking at the search
                // field. Any typed query takes effect again only on the next text change.
                if(loveMode==1){
                    loveMode = 0;
                    read_json_love();
                    love.setImageResource(R.drawable.ic_heart_red_24dp);
                }else{
                    loveMode = 1;
                    read_json();
                    love.setImageResource(R.drawable.ic_heart_white);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-parses the whole cached JSON and rebuilds the adapter. An
                // empty query matches every name, because contains("") is always true.
                read_json_search(search.getText().toString().toLowerCase());
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        // An empty cache means the asset has not been loaded yet. Because the cache is static,
        // later visits to this screen skip the asset read and parse straight away.
        if(Constant.villager_json.equals("")) {
            new getData().execute();
        }else{
            read_json();
        }
    }

    /**
     * doInBackground reads the asset off the main thread. onPreExecute and onPostExecute run on
     * the UI thread, so they can show and hide progressBar and touch the list.
     */
    class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The cache must be filled before read_json_search, which reads only from
            // Constant.villager_json. Text typed while loading is applied here.
            Constant.villager_json = json;
            read_json_search(search.getText().toString().toLowerCase());
            progressBar.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            // Returns the whole asset file as one string, which onPostExecute stores unparsed.
            return tools.loadAssetTextAsString(VillagerActivity.this, "villagers.json");
        }
    }

    /**
     * Maps every array element to a villager with its name, marriage flag, gift flag and birthday.
     * An error in one of the first three fields ends the loop, and the villagers parsed so far are
     * still shown.
     */
    private void read_json(){
        try {
            JSONArray villagerArray = new JSONArray(Constant.villager_json);
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers villager = new villagers();
                JSONObject villagerObject = villagerArray.getJSONObject(i);
                villager.setName(villagerObject.getString("name"));
                villager.setCanMarried(villagerObject.getBoolean("canMarry"));
                villager.setCanGift(villagerObject.getBoolean("canGift"));
                // The birthday has its own try, so a villager with a missing or malformed birthday
                // is still added, just without a day or season.
                try{
                    JSONObject birthday = villagerObject.getJSONObject("birthday");
                    int day = birthday.getInt("day");
                    String season = birthday.getString("season");

                    villager.setBirth_day(day);
                    villager.setBirth_season(season);
                }catch(JSONException e){
                    e.printStackTrace();
                }

                vList.add(villager);
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        display_data(sortMode);
    }

    /**
     * Builds the same entries as read_json, but only for elements whose canMarry is true.
     * display_data_search behaves the same as display_data.
     */
    private void read_json_love(){
        try {
            JSONArray villagerArray = new JSONArray(Constant.villager_json);
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers villager = new villagers();
                JSONObject villagerObject = villagerArray.getJSONObject(i);
                if(villagerObject.getBoolean("canMarry")) {
                    villager.setName(villagerObject.getString("name"));
                    villager.setCanMarried(villagerObject.getBoolean("canMarry"));
                    villager.setCanGift(villagerObject.getBoolean("canGift"));
                    try{
                        JSONObject birthday = villagerObject.getJSONObject("birthday");
                        int day = birthday.getInt("day");
                        String season = birthday.getString("season");

                        villager.setBirth_day(day);
                        villager.setBirth_season(season);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    vList.add(villager);
                }
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        display_data_search(sortMode);
    }

    /**
     * Keeps villagers whose lowercased name contains the query. When loveMode is 0 it also
     * requires canMarry. The result is then sorted by the current sortMode.
     */
    private void read_json_search(String query){
        try {
            JSONArray villagerArray = new JSONArray(Constant.villager_json);
            vList.clear();
            for (int i = 0; i < villagerArray.length(); i++) {
                villagers villager = new villagers();
                JSONObject villagerObject = villagerArray.getJSONObject(i);
                // The name is lowercased to match the query, which the text watcher and
                // onPostExecute also lowercase, so "AB" and "ab" select the same villagers.
                if(villagerObject.getString("name").toLowerCase().contains(query)) {

                    if(loveMode==0){
                        if(villagerObject.getBoolean("canMarry")) {
                            villager.setName(villagerObject.getString("name"));
                            villager.setCanMarried(villagerObject.getBoolean("canMarry"));
                            villager.setCanGift(villagerObject.getBoolean("canGift"));
                            try{
                                JSONObject birthday = villagerObject.getJSONObject("birthday");
                                int day = birthday.getInt("day");
                                String season = birthday.getString("season");

                                villager.setBirth_day(day);
                                villager.setBirth_season(season);
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                            vList.add(villager);
                        }
                    }else{
                        villager.setName(villagerObject.getString("name"));
                        villager.setCanMarried(villagerObject.getBoolean("canMarry"));
                        villager.setCanGift(villagerObject.getBoolean("canGift"));
                        try{
                            JSONObject birthday = villagerObject.getJSONObject("birthday");
                            int day = birthday.getInt("day");
                            String season = birthday.getString("season");

                            villager.setBirth_day(day);
                            villager.setBirth_season(season);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        vList.add(villager);
                    }
                }
            }
        }catch(JSONException e) {
            e.printStackTrace();
        }
        display_data_search(sortMode);
    }

    /**
     * Creates a fresh adapter over vList on every call and then sorts in place. Any mode other
     * than 0 sorts ascending.
     */
    private void display_data(int mode){
        villagerAdaptor = new VillagerAdaptor(this, vList);
        recyclerView.setAdapter(villagerAdaptor);
        if(mode==0){
            sort_by_desc();
        }else{
            sort_by_asc();
        }
    }

    private void display_data_search(int mode){
        villagerAdaptor = new VillagerAdaptor(this, vList);
        recyclerView.setAdapter(villagerAdaptor);
        if(mode==0){
            sort_by_desc();
        }else{
            sort_by_asc();
        }
    }



    /**
     * Before the data has loaded there is no adapter yet; the loaded list is then sorted by
     * sortMode when it is shown.
     */
    private void sort_by_asc() {
        // Collections.sort reorders vList in place, so the adapter only needs a change
        // notification and no new list.
        Collections.sort(vList, villagers.ByNameAsc);
        if (villagerAdaptor != null) villagerAdaptor.notifyDataSetChanged();
    }

    private void sort_by_desc() {
        Collections.sort(vList, villagers.ByNameDesc);
        if (villagerAdaptor != null) villagerAdaptor.notifyDataSetChanged();
    }
}
