/*
 * Shows the top-level keys of the animal JSON as a three-column grid, each paired with a drawable
 * name derived from the key. If Constant.animals_json is still empty, onCreate starts getData,
 * which reads the asset off the main thread, stores it in that shared cache and then calls
 * displayData; otherwise displayData runs at once. The cache is the same one the list and detail
 * screens read, so whichever screen fills it first spares the others the asset read.
 */
package deploy.com.sv_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.AnimalGridAdaptor;
import deploy.com.sv_guide.entity.grid_item;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimalsActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    AnimalGridAdaptor gridAdaptor;
    ArrayList<grid_item> mList;
    View rootView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animals);
        mList=new ArrayList<>();
        recyclerView=   findViewById(R.id.recycleview);

        int mNoOfColumns = getResources().getInteger(R.integer.number_of_column);
        recyclerView.setHasFixedSize(true);
        // The column count is fixed at three here.
        recyclerView.setLayoutManager(new GridLayoutManager(AnimalsActivity.this,3));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(AnimalsActivity.this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        progressBar=findViewById(R.id.progress);
        if((Constant.animals_json).equals("")){
            new getData().execute();
        }
        else{
            displayData();
        }
    }


    private void displayData() {
        try {
            JSONObject obj = new JSONObject(Constant.animals_json);
            mList.clear();
            for (String key : iterate(obj.keys()))
            {
                grid_item gi = new grid_item();
                gi.setName(key);
                // The drawable name is the key lowercased with an "item_" prefix, so "Barn"
                // becomes "item_barn"; spaces and other characters are kept as they are.
                gi.setImage("item_"+(key.toLowerCase()));
                mList.add(gi);
            }
            gridAdaptor = new AnimalGridAdaptor(this, mList);
            recyclerView.setAdapter(gridAdaptor);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }

    }





    /**
     * Reads the asset in the background; the progress bar stays visible from onPreExecute until
     * onPostExecute has filled the grid.
     */
    class getData extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The cache must be set before displayData, because displayData parses only
            // Constant.animals_json, not the string passed in.
            Constant.animals_json=s;
            displayData();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(AnimalsActivity.this,"animal.json");
        }
    }
    /**
     * Adapts an Iterator for a for-each loop; because the same iterator is returned each time, the
     * Iterable supports a single pass only.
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
