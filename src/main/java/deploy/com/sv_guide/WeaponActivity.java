/*
 * Shows a one-column list of weapons that can be searched. The weapon JSON text is cached in the
 * static Constant.weapon_json. On the first visit the getData task reads the asset off the main
 * thread, stores it there and then filters; otherwise the list is shown at once. Each text change
 * in the search field re-parses the cached JSON, rebuilds mList from the matching keys and
 * installs a new WeaponAdaptor.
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

import deploy.com.sv_guide.adaptor.WeaponAdaptor;
import deploy.com.sv_guide.entity.weapon;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists weapons from weapon.json, filtered by the search text.
 */
public class WeaponActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public static EditText search;
    WeaponAdaptor weaponAdaptor;
    ProgressBar progressBar;

    /**
     * Reused by every search: displayData clears it and refills it.
     */
    ArrayList<weapon> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon);

        mList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycleview);
        search = findViewById(R.id.search);

        recyclerView.setHasFixedSize(true);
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
                // Runs on every character change. It reads the field, which holds the same text as
                // s at this point.
                displayData(search.getText().toString());

            }
        });

        // The asset is read once and kept in Constant.weapon_json.
        if (Constant.weapon_json.equals("")) {
            new getData().execute();
        } else {
            // The cache is already filled, so an empty keyword lists every weapon without reading
            // the asset.
            displayData("");
        }
    }

    /**
     * Keeps keys that contain keyword, ignoring case. An empty keyword keeps every weapon.
     */
    private void displayData(String keyword) {
        try {
            // Parsed again on each call. An empty or malformed cache throws JSONException here,
            // before mList is cleared, so the current list stays as it was.
            JSONObject obj = new JSONObject(Constant.weapon_json);
            mList.clear();
            // Each top-level key is a weapon name. If its object has no Description string,
            // getString throws, and the pass ends before the new adapter is set.
            for (String key : iterate(obj.keys())) {
                // Both sides are lowercased, so the keyword "Sw" matches a key such as "Rusty
                // Sword".
                if (key.toLowerCase().contains(keyword.toLowerCase())) {
                    JSONObject details = obj.getJSONObject(key);
                    weapon weaponItem = new weapon();
                    weaponItem.setName(key);
                    weaponItem.setDescription(details.getString("Description"));
                    mList.add(weaponItem);
                }
            }
            // Each search sets a new adapter instead of notifying the old one.
            weaponAdaptor = new WeaponAdaptor(this, mList);
            recyclerView.setAdapter(weaponAdaptor);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }

    /**
     * Lets a keys iterator drive a for-each loop. Every call to iterator() hands back the same
     * iterator, so the Iterable is good for one pass only.
     */
    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    /**
     * Reads weapon.json on a worker thread. onPreExecute and onPostExecute run on the UI thread,
     * so the views are only touched there.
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
            // The cache is filled before displayData runs, because displayData parses only the
            // cache.
            Constant.weapon_json = json;
            // Filters with whatever was typed while the asset loaded, not with an empty keyword.
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(WeaponActivity.this, "weapon.json");
        }
    }
}
