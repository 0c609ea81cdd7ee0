/*
 * Lists cooking recipes as name and description rows and filters them by the search box. The
 * recipe JSON is read from the cooking.json asset on a background task and cached in
 * Constant.food_json, so later visits skip the read. displayData rebuilds the list from that cache
 * each time the search text changes, keeping keys that contain the typed text, ignoring case.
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

import deploy.com.sv_guide.adaptor.FoodAdaptor;
import deploy.com.sv_guide.entity.food;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public static EditText search;
    FoodAdaptor foodAdaptor;
    ProgressBar progressBar;


    ArrayList<food> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);

        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleview);
        getResources().getInteger(R.integer.number_of_column);
        search = findViewById(R.id.search);

        recyclerView.setHasFixedSize(true);
        // One column, so rows stack as a single list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        progressBar = findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke by parsing the cached JSON again.
                displayData(search.getText().toString());

            }
        });

        // An empty cache means the asset has not been read yet; otherwise the cached text is shown
        // unfiltered at once.
        if (Constant.food_json.equals("")) {
            new getData().execute();
        } else {
            displayData("");
        }
    }

    /**
     * Clears mList and refills it in the parsed object's key order; an empty keyword keeps every
     * key, since every string contains the empty string. A new adapter replaces the old one on
     * each successful call, while a JSONException is only logged.
     */
    private void displayData(String keyword) {
        try {
            JSONObject obj = new JSONObject(Constant.food_json);
            mList.clear();
            for (String key : iterate(obj.keys())) {
                if (key.toLowerCase().contains(keyword.toLowerCase())) {
                    JSONObject details = obj.getJSONObject(key);
                    food recipe = new food();
                    recipe.setName(key);
                    recipe.setDescription(details.getString("Description"));
                    mList.add(recipe);

                }
            }
            foodAdaptor = new FoodAdaptor(this, mList);
            recyclerView.setAdapter(foodAdaptor);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }


    }

    /**
     * Wraps an iterator for a for-each loop; the same iterator is returned each time, so it can be
     * walked only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    /**
     * Reads the asset off the main thread, while onPreExecute and onPostExecute run on the main
     * thread and show and hide the progress bar around the read.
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
            Constant.food_json = json;
            // Uses the current search text, so anything typed while loading is applied.
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(FoodActivity.this, "cooking.json");

        }
    }
}
