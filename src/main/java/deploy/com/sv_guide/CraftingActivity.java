/*
 * Shows a searchable list of crafting recipes from the crafting.json asset, an array of objects
 * each with Name, Image and Description. The text is cached in Constant.crafting_json. While that
 * cache is empty it is read by a background task; otherwise the list renders straight from the
 * cache. Each change in the search box parses the cache again, keeps entries whose Name contains
 * the query, and installs a new adapter.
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

import deploy.com.sv_guide.adaptor.CraftingAdaptor;
import deploy.com.sv_guide.entity.crafting;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CraftingActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    CraftingAdaptor craftingAdaptor;
    ArrayList<crafting> mList;
    ProgressBar progressBar;
    /**
     * Static, so the loader's completion handler can read the text typed during the load.
     */
    public static EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafting);
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleview);
        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(CraftingActivity.this, 1));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        search = findViewById(R.id.search);
        progressBar = findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the load is still running the cache is empty, so the parse fails and is
                // only logged. Typing then has no effect until the load finishes and applies the
                // current text.
                displayData(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loading happens only in onCreate. Constant.crafting_json is shared with
        // CraftingDetailActivity, which also loads it when empty.
        if(Constant.crafting_json.equals("")) {
            new getData().execute();
        } else {
            displayData("");
        }
    }


    /**
     * Reads the asset off the main thread and shows the progress bar only while the read is
     * pending.
     */
    class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The cache is filled before rendering, because displayData parses only
            // Constant.crafting_json.
            Constant.crafting_json = result;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(CraftingActivity.this, "crafting.json");
        }

    }


    private void displayData(String query) {

        try {
            // The whole array is parsed again on every render, so the cache stays plain text.
            JSONArray aJsonArray = new JSONArray(Constant.crafting_json);

            mList.clear();
            for (int i=0; i < aJsonArray.length(); i++) {
                crafting recipe = new crafting();
                JSONObject object = aJsonArray.getJSONObject(i);


                // Case-insensitive substring match on Name. An empty query matches every entry.
                if (object.getString("Name").toLowerCase().contains(query.toLowerCase())) {

                    // Image and Description are required. If one is missing the loop stops with
                    // only the matches so far in mList, and no new adapter is set.
                    recipe.setName(object.getString("Name"));
                    recipe.setImage(object.getString("Image"));
                    recipe.setDescription(object.getString("Description"));
                    // Logs each kept name under the APIURL tag.
                    Log.d("APIURL", object.getString("Name"));

                    mList.add(recipe);
                }
            }
            craftingAdaptor = new CraftingAdaptor(this, mList );
            recyclerView.setAdapter(craftingAdaptor);

        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
            Log.d("APIURL", jsonExp.toString());
        }
    }

    /**
     * Wraps a one-shot iterator for for-each. The Iterable returns that same iterator every time.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }
}
