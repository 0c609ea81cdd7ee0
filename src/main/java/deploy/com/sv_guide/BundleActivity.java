/*
 * Shows a searchable single-column list of bundles read from the bundles.json asset. The raw text
 * is cached in the shared Constant.bundle_json. onResume starts a background load only while that
 * cache is empty, and otherwise renders at once from it. Each render parses the cached object
 * again, keeps the keys that contain the query, and installs a new adapter over the rebuilt list.
 * Every change in the search box triggers a new render.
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

import deploy.com.sv_guide.adaptor.BundleAdaptor;
import deploy.com.sv_guide.entity.bundle;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    BundleAdaptor bundleAdaptor;
    ArrayList<bundle> mList;
    ProgressBar progressBar;
    /**
     * Static, so the loader's completion handler can read whatever was typed while the asset was
     * still loading.
     */
    public static EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle);
        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleview);
        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(BundleActivity.this, 1));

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
                // Each keystroke parses the whole cached JSON again. While the cache is still
                // empty the parse throws, the exception is only logged, and the list stays as it
                // was.
                displayData(search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. Returning to this screen with a filled cache renders with an
        // empty query, whatever the search box still holds.
        if(Constant.bundle_json.equals("")) {
            new getData().execute();
        } else {
            displayData("");
        }
    }


    /**
     * The asset is read in doInBackground, off the main thread. onPreExecute and onPostExecute run
     * on the main thread, so the progress bar, the shared cache and the list are only touched
     * there.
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
            // The cache must be stored before rendering, because displayData parses only
            // Constant.bundle_json. It then applies the text typed during the load.
            Constant.bundle_json = result;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(BundleActivity.this, "bundles.json");
        }

    }


    private void displayData(String query) {

        try {
            JSONObject bundlesJson = new JSONObject(Constant.bundle_json);

            mList.clear();
            // keys() gives a one-shot Iterator, and iterate() adapts it so for-each can use it.
            for (String key : iterate(bundlesJson.keys())) {

                // Case-insensitive substring match. An empty query matches every key.
                if (key.toLowerCase().contains(query.toLowerCase())) {
                    JSONObject object = bundlesJson.getJSONObject(key);

                    bundle bundleItem = new bundle();
                    bundleItem.setName(key);

                    // The description holds the bundle's Sequence value as text, for example
                    // {"Sequence": 2} gives "2". When the key is absent it holds "4".
                    if(object.has("Sequence")) {
                        bundleItem.setDescription(String.valueOf(object.getInt("Sequence")));
                    } else {
                        bundleItem.setDescription(String.valueOf(4));
                    }
                    mList.add(bundleItem);
                }
            }
            // A fresh adapter is built on each render instead of notifying the old one.
            bundleAdaptor = new BundleAdaptor(this, mList );
            recyclerView.setAdapter(bundleAdaptor);

        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
            Log.d("APIURL", jsonExp.toString());
        }
    }

    /**
     * iterator() hands back the same instance each time, so the returned Iterable can be walked
     * only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }
}
