/*
 * Displays foraging entries from a JSON object in a one-column grid, filtered by search text and
 * by the season held in Constant.foraging_season. The JSON text is loaded once in the background
 * and cached in Constant.foraging_json, so a later launch skips the load. Both displayData and
 * read_json_season clear and refill the shared static mList, then display() binds a fresh adapter
 * to the static recyclerView. Because of this, onCreate must assign these static views before
 * either method runs.
 */
package deploy.com.sv_guide.utils;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.ForagingAdaptor;
import deploy.com.sv_guide.entity.foraging;
import deploy.com.sv_guide.modal.season_modal_foraging;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForagingActivity extends AppCompatActivity {
    /**
     * These static fields let the static filtering methods reach the list, adapter and views
     * without an activity instance; they point at whichever instance last ran onCreate.
     */
    public static RecyclerView recyclerView;
    static ArrayList<foraging> mList;
    static ForagingAdaptor foragingAdaptor;
    public static EditText search;
    static Context context;

    CardView season, sort;
    public static TextView text_season, text_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foraging);

        mList = new ArrayList<>();
        context = ForagingActivity.this;

        recyclerView = findViewById(R.id.recycleview);
        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        // The grid is fixed at one column whatever the resource value, so it behaves as a vertical
        // list.
        recyclerView.setLayoutManager(new GridLayoutManager(ForagingActivity.this, 1));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(ForagingActivity.this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        text_season = findViewById(R.id.text_season);
        text_sort = findViewById(R.id.text_sort);

        search = findViewById(R.id.search);

        season = findViewById(R.id.card_season);
        sort = findViewById(R.id.card_sort);

        progressBar = findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds the whole list from the cached JSON, using the full
                // current text and the selected season.
                selected_card(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                season_modal_foraging seasonmodal = new season_modal_foraging();
                seasonmodal.show(getSupportFragmentManager(), "seasonModal");
            }
        });


        // An empty cache means nothing has been loaded in this process yet, so the asset is read
        // off the main thread; otherwise the cached text is shown unfiltered straight away.
        if(Constant.foraging_json.equals("")){
            new getData().execute();
        }else{
            displayData("");
        }




    }

    /**
     * Keeps the entries whose key contains the filter, ignoring case, and whose object has a true
     * boolean under the given season key. For example, filter "LE" keeps key "Leek" because "le"
     * is in "leek". If an entry lacks "Description" or the season field, getBoolean or getString
     * throws, and the exception is logged. display() is then skipped, so the visible list is not
     * rebound.
     */
    public static void read_json_season(String season, String filter) {
        try {
            JSONObject jsonObj = new JSONObject(Constant.foraging_json);
            mList.clear();
            for (String key : iterate(jsonObj.keys())) {
                if(key.toLowerCase().contains(filter.toLowerCase())){
                    JSONObject c = jsonObj.getJSONObject(key);
                    foraging fg = new foraging();
                    fg.setName(key);
                    fg.setDescription(c.getString("Description"));
                    // The season name comes from string resources, so it must match the JSON field
                    // names exactly.
                    if(c.getBoolean(season)){
                        mList.add(fg);
                    }
                }
            }
            display();

        } catch (final JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }

    }

    /**
     * Does the same as read_json_season but without the season test. An empty filter therefore
     * matches every key and shows all entries.
     */
    public static void displayData(String filter){

        try {
            // If the cached text is not a valid JSON object, this throws and the list stays as it
            // was.
            JSONObject jsonObj = new JSONObject(Constant.foraging_json);
            mList.clear();
            for (String key : iterate(jsonObj.keys())) {
                if(key.toLowerCase().contains(filter.toLowerCase())){
                    JSONObject c = jsonObj.getJSONObject(key);
                    foraging fg = new foraging();
                    fg.setName(key);
                    fg.setDescription(c.getString("Description"));
                    mList.add(fg);
                }
            }
            display();

        } catch (final JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }



    }

    /**
     * A new adapter is built on each refresh instead of notifying the existing one.
     */
    private static void display(){
        foragingAdaptor = new ForagingAdaptor(context, mList);
        recyclerView.setAdapter(foragingAdaptor);

    }

    private void selected_card(String filter){

        // Values 1 to 5 map to all seasons, spring, summer, fall and winter; any other value
        // leaves the list unchanged.
        switch (Constant.foraging_season){
            case 1:
                displayData(filter);
                break;
            case 2:
                read_json_season(getResources().getString(R.string.spring),filter);
                break;
            case 3:
                read_json_season(getResources().getString(R.string.summer),filter);
                break;
            case 4:
                read_json_season(getResources().getString(R.string.fall),filter);
                break;
            case 5:
                read_json_season(getResources().getString(R.string.winter),filter);
                break;
        }
    }

    /**
     * Wraps the iterator so that JSONObject.keys() can be used in a for-each loop. The Iterable
     * hands back the same iterator each time, so it can only be walked once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterator;
            }
        };
    }

    ProgressBar progressBar;
    class getData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the UI thread, so they may touch views;
            // doInBackground must not.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The result is cached before display, because displayData reads
            // Constant.foraging_json rather than the parameter. The list is then filtered by
            // whatever text the search box holds at that moment.
            Constant.foraging_json = s;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(ForagingActivity.this, "foraging.json");
        }
    }

}
