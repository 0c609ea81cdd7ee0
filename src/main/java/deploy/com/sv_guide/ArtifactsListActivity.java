/*
 * Lists every artifact as a name and description and filters the list by a search box. The
 * artifact JSON text lives in the shared Constant.artifacts_json; when it is empty, onCreate
 * starts getData to read the asset on a background thread, otherwise it shows the full list at
 * once. Each text change in the search box calls displayData, which re-parses the whole JSON
 * string and keeps keys that contain the query, ignoring case. When getData finishes, it stores
 * the text and applies whatever query is in the box by then.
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

import deploy.com.sv_guide.adaptor.ArtifactAdaptor;
import deploy.com.sv_guide.entity.artifact;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtifactsListActivity extends AppCompatActivity
{
    public RecyclerView recyclerView;
    ArrayList<artifact> mList;
    ArtifactAdaptor artifactAdaptor;
    /**
     * Static, and read again by getData.onPostExecute so a query typed during loading is applied
     * once the data arrives.
     */
    public static EditText search;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artifacts_list);
        mList=new ArrayList<>();
         recyclerView=findViewById(R.id.recycleview);

        // The grid below is fixed at one column, so each artifact takes a full row.
        getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(ArtifactsListActivity.this,R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        search=findViewById(R.id.search);
        progressBar=findViewById(R.id.progress);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke and rebuilds the adapter each time; if the JSON is not
                // loaded yet, parsing "" throws and the error is only logged.
                displayData(search.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The cache is shared with the artifact detail screen, so whichever screen loads it first
        // spares the other the asset read.
        if(Constant.artifacts_json.equals(""))
        {
            new getData().execute();

        } else {
            displayData("");
        }

    }
    /**
     * An empty query keeps every key, since any string contains ""; a query of "RUST" keeps a key
     * such as "Rusty Spur" because both sides are lowercased.
     */
    private void displayData(String query)
    {
        JSONObject obj = null;
        try {
            obj = new JSONObject(Constant.artifacts_json);
            // Cleared before refilling so results from the previous query do not pile up.
            mList.clear();
            for(String key : iterate(obj.keys())) {
                if(key.toLowerCase().contains(query.toLowerCase())){
                    JSONObject objkey=obj.getJSONObject(key);
                    artifact artifact=new artifact();
                    artifact.setName(key);
                    // A key without "Description" throws and stops the loop, leaving the adapter
                    // from the previous query in place.
                    artifact.setDescription(objkey.getString("Description"));
                    mList.add(artifact);
                }

            }
            artifactAdaptor=new ArtifactAdaptor(this,mList);
            recyclerView.setAdapter(artifactAdaptor);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL",e.toString());
        }
    }
    // Wraps an iterator so it can be used in a for-each loop
    private static <T> Iterable<T> iterate(final Iterator<T> i)
    {
        // The returned Iterable hands back the same iterator each time, so it supports a single
        // loop only.
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };

    }
    /**
     * Reads the asset off the main thread in doInBackground; onPostExecute runs on the main
     * thread, stores the text in the shared cache and hides the progress bar after the list is
     * drawn.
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
            Constant.artifacts_json=s;
            displayData(search.getText().toString());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings)
        {

           return tools.loadAssetTextAsString(ArtifactsListActivity.this,"artifact.json");
        }
    }

}
