/*
 * Lists tools from a JSON object whose keys are tool names, filtered by a search box. The raw text
 * is cached in Constant.tools_json. While that is empty, getData loads tools.json from assets off
 * the main thread and stores it; once it is filled, a new screen shows the full list at once.
 * read_json rebuilds vList from the cache for the current filter, and display_data hands it to a
 * new adapter. The two cards open season and sort dialogs.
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

import deploy.com.sv_guide.adaptor.toolsAdaptor;
import deploy.com.sv_guide.entity.tools_item;
import deploy.com.sv_guide.modal.filter_crop_modal;
import deploy.com.sv_guide.modal.season_modal;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsActivity extends AppCompatActivity {
    CardView season,sort;
    /**
     * These are static so the static read_json and display_data can reach them; they refer to the
     * views of the most recently created ToolsActivity.
     */
    public static TextView text_season,text_sort;
    static ArrayList<tools_item> vList;
    static toolsAdaptor toolsAdaptor;
    static RecyclerView recyclerView;
    static Context context;
    public static EditText search;


    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);

        // Each onCreate makes a new list, so read_json, which clears vList, fills the list of the
        // current instance.
        vList = new ArrayList<>();

        context = this;
        season = findViewById(R.id.card_season);
        sort = findViewById(R.id.card_sort);
        text_season = findViewById(R.id.text_season);
        text_sort = findViewById(R.id.text_sort);
        recyclerView = findViewById(R.id.list);
        search = findViewById(R.id.search);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        progressBar = findViewById(R.id.progress);
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new season_modal().show(getSupportFragmentManager(),"seasonModal");
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new filter_crop_modal().show(getSupportFragmentManager(),"fcmModel");
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                read_json(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty cache means the asset text has not been stored yet; otherwise the stored text
        // is filtered with an empty name, which keeps every tool.
        if (Constant.tools_json.equals("")){
            new getData().execute();
        }else{
            read_json("");
        }
    }


    class getData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... voids) {
            return tools.loadAssetTextAsString(ToolsActivity.this,"tools.json");
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Caches the text before filtering because read_json reads only Constant.tools_json;
            // the filter uses any text already typed in the search box.
            Constant.tools_json = s;
            read_json(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each key is kept when it contains name, ignoring case, so "pick" keeps "Pickaxe". Title and
     * name are both the key, and the description is the entry's "Description" string. On a
     * JSONException the list keeps the entries added before the failure, and display_data still
     * runs, so those are shown.
     */
    public static void read_json(String name){
        try {
            JSONObject tools_json = new JSONObject(Constant.tools_json);
            vList.clear();
            for (String toolName : iterate(tools_json.keys())) {
                Log.d("APIURL",toolName);
                if(toolName.toLowerCase().contains(name.toLowerCase())){
                    JSONObject tObj = tools_json.getJSONObject(toolName);
                    tools_item p = new tools_item();
                    p.setTitle(toolName);
                    p.setName(toolName);
                    p.setDescription(tObj.getString("Description"));
                    vList.add(p);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
        display_data();
    }
    private static void display_data(){
        // Replaces the adapter on every filter change with one over the shared vList, using the
        // stored context.
        toolsAdaptor = new toolsAdaptor(context,vList);
        recyclerView.setAdapter(toolsAdaptor);
    }
    // Wraps an iterator so it can be used in a for-each loop (single pass only)
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {

            public Iterator<T> iterator() {
                return i;
            }
        };
    }
}
