/*
 * Shows the "Other Tool" upgrade levels from tools.json, filtered by a search box. The season and
 * sort cards open dialog fragments. The list, the RecyclerView, the adapter, the context and the
 * text views are static fields set by onCreate, and read_json and display_data work only through
 * them. So read_json is public but needs an onCreate to have run first, or vList is still null.
 */
package deploy.com.sv_guide;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.otherToolsAdaptor;
import deploy.com.sv_guide.entity.tools_item;
import deploy.com.sv_guide.modal.filter_crop_modal;
import deploy.com.sv_guide.modal.season_modal;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherToolActivity extends AppCompatActivity {


    CardView season,sort;
    /**
     * Static and public, so they point at the views of the latest created instance.
     */
    public static TextView text_season,text_sort;
    static RecyclerView recyclerView;
    static otherToolsAdaptor toolsAdaptor;
    static ArrayList<tools_item> vList;
    static Context context;

    public static EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_tool);
        vList = new ArrayList<>();
        context = this;

        season= findViewById(R.id.card_season);
        sort = findViewById(R.id.card_sort);
        text_season = findViewById(R.id.text_season);
        text_sort = findViewById(R.id.text_sort);
        recyclerView = findViewById(R.id.list);
        search = findViewById(R.id.search);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                season_modal seasonModal= new season_modal();
                seasonModal.show(getSupportFragmentManager(),"seasonModal");
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_crop_modal fcm = new filter_crop_modal();
                fcm.show(getSupportFragmentManager(),"fcmModel");
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke reparses the cached JSON and replaces the adapter.
                read_json(search.getText().toString());
            }
        });

        // Unlike the mineral list, the asset is read synchronously on the UI thread when the cache
        // is empty.
        if(Constant.tools_json.equals(""))
            Constant.tools_json=tools.loadAssetTextAsString(this, "tools.json");
        read_json("");
    }

    /**
     * Keeps each level whose key contains the search text, compared in lower case and not trimmed,
     * so "ir" matches a level named "Iridium". Every kept row has the title "Other Tool" and the
     * parent's shared Description, plus its own cost, improvement, ingredients, location and
     * requirement.
     */
    public static void read_json(String key){

        try {
            // onCreate loads tools_json first when the cache is still empty.
            JSONObject obj = new JSONObject(Constant.tools_json);

            // Clearing comes after parsing, so unparsable JSON leaves the previous rows in place.
            vList.clear();

                JSONObject mainLevel = obj.getJSONObject("Other Tool");
                JSONObject level = mainLevel.getJSONObject("level");

                for (String levelKey : iterate(level.keys())) {

                    if (levelKey.toLowerCase().contains(key.toLowerCase())) {


                        tools_item item = new tools_item();
                        item.setTitle("Other Tool");
                        item.setDescription(mainLevel.getString("Description"));

                        JSONObject itemsObject = level.getJSONObject(levelKey);
                        Log.d("APIURL", levelKey);
                        item.setName(levelKey);
                        item.setCost(itemsObject.getString("Cost"));
                        item.setImprovement(itemsObject.getString("improvement"));
                        item.setIngredient(itemsObject.getString("Ingredients"));
                        item.setLocation(itemsObject.getString("Location"));
                        item.setRequirement(itemsObject.getString("Requirement"));

                        vList.add(item);
                    }
                } // level for


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
        // Runs even after a JSON error. The adapter then shows whatever vList holds: the old rows,
        // or the rows added before the failing key.
        display_data();
    }

    /**
     * Builds a new adapter from the static context and list on every refresh.
     */
    private static void display_data(){
        toolsAdaptor = new otherToolsAdaptor(context,vList);
        recyclerView.setAdapter(toolsAdaptor);
    }

    /**
     * Wraps the key iterator for for-each; the result can be iterated only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

}
