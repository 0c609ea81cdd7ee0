/*
 * Lists every building by name and description and filters them through a search box. The building
 * JSON text is cached in the shared Constant.building_json; if it is empty, onCreate starts
 * getData to read "building.json" in the background, otherwise the unfiltered list is drawn
 * immediately. Every change to the search text calls displayData, which parses the cached JSON
 * again and keeps keys containing the query without regard to case. getData's completion stores
 * the text and redraws using the current search text.
 */
package deploy.com.sv_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.BuildingAdaptor;
import deploy.com.sv_guide.entity.building;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingActivity extends AppCompatActivity
{
    public RecyclerView recyclerView;
    ArrayList<building> mList;
    BuildingAdaptor buildingAdaptor;
    /**
     * Static, so getData reads the box's current text when loading finishes, not the text from
     * when it started.
     */
    public static EditText search;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_building);
        mList=new ArrayList<>();
         recyclerView=findViewById(R.id.recycleview);

        // The grid below uses a single column, so each building fills one row.
        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(BuildingActivity.this,R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        search=findViewById(R.id.search);
        progressBar=findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs per keystroke over the whole JSON string; before the asset has
                // loaded, parsing "" throws JSONException, which is logged and leaves the list
                // empty.
                displayData(search.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // BuildingDetailActivity fills the same cache, so after either screen loads it, this
        // screen draws without the background task.
        if(Constant.building_json.equals(""))
        {
            new getData().execute();

        } else {
            displayData("");
        }

    }
    /**
     * Keeps each key whose lowercase form contains the lowercase query; "" keeps all keys, and
     * "MILL" keeps a key like "Windmill".
     */
    private void displayData(String query)
    {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Constant.building_json);
            // The list is emptied first, so each query shows only its own matches.
            mList.clear();
            for(String key : iterate(obj.keys())) {
                if(key.toLowerCase().contains(query.toLowerCase())){
                    JSONObject objkey=obj.getJSONObject(key);
                    building buildingItem=new building();
                    buildingItem.setName(key);
                    // A key without "Description" throws and stops the loop, leaving the adapter
                    // from the previous query in place.
                    buildingItem.setDescription(objkey.getString("Description"));
                    mList.add(buildingItem);
                }

            }
            buildingAdaptor=new BuildingAdaptor(this,mList);
            recyclerView.setAdapter(buildingAdaptor);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i)
    {
        // The same iterator is returned on every call, so this Iterable can be looped over only
        // once.
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };

    }
    /**
     * The asset is read in doInBackground on a worker thread, while onPreExecute and onPostExecute
     * run on the main thread and show, then hide, the progress bar around the redraw.
     */
    class getData extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Constant.building_json=s;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings)
        {

           return tools.loadAssetTextAsString(BuildingActivity.this,"building.json");
        }
    }

}
