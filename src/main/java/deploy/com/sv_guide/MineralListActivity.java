/*
 * Lists minerals and filters them live from a search box. On the first open, an AsyncTask reads
 * the minerals.json asset off the main thread into the shared Constant.minerals_json cache; later
 * opens use the cache directly. Each text change calls displayData, which rebuilds mList from the
 * matching keys and gives a fresh MineralAdaptor to a one-column grid.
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

import deploy.com.sv_guide.adaptor.MineralAdaptor;
import deploy.com.sv_guide.entity.mineral;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MineralListActivity extends AppCompatActivity {


    public RecyclerView recyclerView;

    ArrayList<mineral> mList;
    MineralAdaptor mineralAdaptor;
    ProgressBar progressBar;

    /**
     * Static, so it holds the view of the most recently created instance. getData reads it once
     * loading ends.
     */
    public static EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mineral_list);

        //init list
        mList = new ArrayList<>();
        this.recyclerView=findViewById(R.id.recycleview);
        int gridColumnCount = getResources().getInteger(R.integer.number_of_column);

        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        this.recyclerView.addItemDecoration(itemDecoration);

        search = findViewById(R.id.search);
        progressBar =findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke, reparsing the whole cached JSON each time.
                displayData(search.getText().toString());
            }
        });


        // An empty cache means the asset has not been read yet by this screen or by
        // MineralDetailActivity.
        if(Constant.minerals_json.equals("")) {

            new getData().execute();

        }else{

            displayData("");
        }


    }


    /**
     * Case-insensitive substring match on the trimmed keyword, so "quartz" matches "Fire Quartz".
     * An empty keyword matches every mineral. While the cache is still empty, parsing throws before
     * the clear, and the list stays as it was.
     */
    private void displayData(String keyword){
        try {
            
            JSONObject jsonObject = new JSONObject(Constant.minerals_json);
            mList.clear();

            for (String key : iterate(jsonObject.keys())) {

                    if (key.toLowerCase().contains(keyword.toLowerCase().trim())) {
                        JSONObject object = jsonObject.getJSONObject(key);


                        mineral item = new mineral();

                        item.setName(key);
                        item.setDescription(object.getString("Description"));

                        mList.add(item);

                    }
                }
            // A new adapter is set on each call rather than notifying the old one.
            mineralAdaptor = new MineralAdaptor(MineralListActivity.this,mList);
            recyclerView.setAdapter(mineralAdaptor);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }

    }


    private static <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }


    /**
     * Runs in this order: onPreExecute shows the spinner on the UI thread, doInBackground reads
     * the asset off it, and onPostExecute stores the text and refreshes the list on the UI thread.
     */
    class getData extends AsyncTask<String,Void,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            Constant.minerals_json=json;
            // Uses the current search text, so a query typed while the file was loading is applied
            // to the first results.
            displayData(search.getText().toString());

            progressBar.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            return tools.loadAssetTextAsString(MineralListActivity.this,"minerals.json");

        }
    }
}
