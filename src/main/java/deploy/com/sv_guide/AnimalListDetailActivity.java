/*
 * Lists the entries of one animal category from the shared animal JSON, filtered by a search box,
 * and offers two dialogs for season and sort choices. onCreate binds views into static fields,
 * reads the category from the "name" extra, loads the JSON into Constant.animals_json if it is
 * still empty, then calls read_json with an empty filter. Each keystroke in the search box calls
 * read_json again, which rebuilds vList from the category object and hands it to a fresh
 * AnimalsAdaptor. Because read_json and its data are static, it only works after onCreate has
 * filled these fields, and it uses whatever the most recently created screen stored.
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

import deploy.com.sv_guide.adaptor.AnimalsAdaptor;
import deploy.com.sv_guide.entity.animals;
import deploy.com.sv_guide.modal.filter_crop_modal;
import deploy.com.sv_guide.modal.season_modal;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimalListDetailActivity extends AppCompatActivity {
    CardView season,sort;
    /**
     * Static so that read_json can reach the views, list and category without an activity
     * reference; each onCreate overwrites them.
     */
    public static TextView text_season,text_sort;
    static AnimalsAdaptor adaptor;
    static ArrayList<animals> vList;
    static RecyclerView recyclerView;
    static Context context;
    public static EditText search;
    public static String names;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_list_detail);
        vList=new ArrayList<>();
        context= AnimalListDetailActivity.this;
        //get item
        season=findViewById(R.id.card_season);
        sort=findViewById(R.id.card_sort);
        text_season=findViewById(R.id.text_season);
        text_sort=findViewById(R.id.text_sort);
        recyclerView = findViewById(R.id.list);
        search=findViewById(R.id.search);


        //settings recycleview
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AnimalListDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(AnimalListDetailActivity.this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        //get intent data
        names=getIntent().getStringExtra("name").trim();


        //event
        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                season_modal season = new season_modal();
                season.show(getSupportFragmentManager(),"seasonModal");
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_crop_modal sortModal = new filter_crop_modal();
                sortModal.show(getSupportFragmentManager(),"fcmModel");
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the whole current text rather than the changed span, so every edit
                // reruns the full match against the category.
                read_json(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty cache string means the asset has not been read yet; here it is read on the
        // calling thread rather than in the background.
        if(Constant.animals_json.equals(""))
            Constant.animals_json=tools.loadAssetTextAsString(this, "animal.json");
        read_json("");
    }
    public static void read_json(String match_text){
        try {
            JSONObject obj = new JSONObject(Constant.animals_json);
            // Clearing happens only after the parse succeeds, so unparsable JSON leaves the
            // previous rows in place, while a missing category key leaves the list empty.
            vList.clear();
            JSONObject categoryJson=obj.getJSONObject(names);
            for (String key : iterate(categoryJson.keys()))
            {
                // Case-insensitive substring match on the entry key; an empty filter matches every
                // key, and "OA" would match "Goat".
                if(key.toLowerCase().contains(match_text.toLowerCase())){
                    JSONObject keyvalue = categoryJson.getJSONObject(key);
                    animals vc = new animals();
                    vc.setName(key);
                    vc.setCost(keyvalue.getString("cost"));
                    vc.setFiveheart(keyvalue.getString("5th_sell"));
                    // Keeps the category with each entry so a tapped row can be looked up again
                    // under the same category key.
                    vc.setHeader(names);
                    vList.add(vc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
        // Runs even after a JSONException, so the screen always shows whatever vList holds at that
        // point.
        display_data();
    }
    private static void display_data() {
        // A new adapter is built on every call instead of notifying the existing one of changes.
        adaptor = new AnimalsAdaptor(context,vList);
        recyclerView.setAdapter(adaptor);
    }
    /**
     * Adapts an Iterator for a for-each loop; the same iterator is returned each time, so the
     * Iterable supports only one pass.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return i;
            }
        };
    }
}
