/*
 * Lists trees from the trees.json asset in a one-column RecyclerView and filters them as the user
 * types. The asset text is cached in Constant.tree_json. While that cache is empty, it is read on
 * a background AsyncTask behind a progress bar, and the list is built when the task finishes. Each
 * change of the search text calls displayData, which reparses the cached JSON and replaces the
 * list and adapter.
 */
package deploy.com.sv_guide;

import android.app.Activity;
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

import deploy.com.sv_guide.adaptor.TreeAdaptor;
import deploy.com.sv_guide.entity.tree;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TreeActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    Activity activity;
    TreeAdaptor treeAdaptor;
    ProgressBar progressBar;
    ArrayList<tree> mList;
    /**
     * Held in a static field; getData reads it when loading ends.
     */
    public static EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree);
        activity = this;
        mList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycleview);
        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

        ItemOffsetDecoration itemOffsetDecoration1 = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration1);

        search = findViewById(R.id.search);
        progressBar = findViewById(R.id.progress);

        // Fires on every edit, so each keystroke reparses the whole JSON and sets a new adapter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                displayData(search.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An empty cache means the asset has not been read yet. Otherwise the full list shows at
        // once, since every key contains the empty keyword.
        if (Constant.tree_json.equals("")){
            new getData().execute();
        }else{
            displayData("");
        }

    }


    /**
     * doInBackground reads the asset off the main thread, while onPreExecute and onPostExecute run
     * on the main thread and toggle the progress bar.
     */
    class getData extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Caches the text for later openings, then filters by the current search text so
            // anything typed during loading is applied.
            Constant.tree_json = s;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(TreeActivity.this,"trees.json");
        }
    }

    /**
     * Keeps top-level keys that contain the keyword, ignoring case, so "oak" keeps "Oak Tree".
     * Each kept entry needs "seed" and "Note" strings. While the asset is still loading, the cache
     * is empty and parsing throws before the list is cleared. That error is only logged, so the
     * shown list stays as it was.
     */
    private void displayData(String keyword) {
        try {
            JSONObject obj = new JSONObject(Constant.tree_json);

            mList.clear();
            for (String key : iterate(obj.keys())) {

                if (key.toLowerCase().contains(keyword.toLowerCase())) {
                    JSONObject c = obj.getJSONObject(key);

                    tree rt = new tree();
                    rt.setName(key);
                    rt.setSeed(c.getString("seed"));
                    rt.setDescription(c.getString("Note"));

                    mList.add(rt);
                }

            }


            treeAdaptor = new TreeAdaptor(activity, mList);
            recyclerView.setAdapter(treeAdaptor);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }

    /**
     * Wraps an iterator for a for-each loop; the same iterator is returned each time, so the
     * result can be looped over only once.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

}
