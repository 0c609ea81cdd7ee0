/*
 * Shows one weapon's name, description and image. It shares the Constant.weapon_json cache with
 * the weapon list. When the cache is empty, getData reads the asset in the background, stores it,
 * and then displays the weapon; otherwise the weapon is displayed at once.
 */
package deploy.com.sv_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one weapon, selected by the "name" extra, from Constant.weapon_json. The asset is read
 * here when the cache is still empty.
 */
public class WeaponDetailActivity extends AppCompatActivity {
    ImageView image;
    TextView name, desc;
    String names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon_detail);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.description);

        names = getIntent().getStringExtra("name");

        if (Constant.weapon_json.equals("")) {
            new getData().execute();
        } else {
            displayData(Constant.weapon_json);
        }
    }

    private void displayData(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            // A name that is not a top-level key leaves the views exactly as the layout drew them.
            if (obj.has(names)) {
                JSONObject details = obj.getJSONObject(names);
                name.setText(names);
                desc.setText(details.getString("Description"));
                // Builds the drawable name from the weapon name, for example "Rusty Sword" becomes
                // "rusty_sword". replaceAll takes a regex, but these three patterns match only
                // their literal characters.
                String replacedname = names.toLowerCase().replaceAll(" ", "_").replaceAll("-", "_").replaceAll("'", "_");
                // getIdentifier returns 0 when no drawable named "item_" plus that name exists.
                int id = getResources().getIdentifier("item_" + replacedname, "drawable", getPackageName());
                image.setImageResource(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("APIURL", e.toString());
        }
    }

    class getData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // Filling the cache here lets later visits to either weapon screen skip the asset
            // read.
            Constant.weapon_json = json;
            displayData(json);
        }

        @Override
        protected String doInBackground(String... strings) {
            return tools.loadAssetTextAsString(WeaponDetailActivity.this, "weapon.json");
        }
    }
}
