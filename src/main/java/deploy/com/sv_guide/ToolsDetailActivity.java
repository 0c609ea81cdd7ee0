/*
 * Shows one tool's detail page from the "name" and "desc" extras of the launching intent, with
 * four cards that switch between upgrade tiers. Each card click, and the first display in
 * onCreate, calls read_json with a level key. read_json looks the tool up in the shared
 * Constant.tools_json text and fills the tier images and the cost, ingredient, location,
 * requirement and improvement fields. The tools.json asset is read only while that cached text is
 * empty, and this has to happen before the first read_json call. Fishing Pole uses named rods as
 * level keys; every other tool uses a metal prefix plus its own name.
 */
package deploy.com.sv_guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;
import deploy.com.sv_guide.utils.PopUpAds;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsDetailActivity extends AppCompatActivity {

    LinearLayout mAdViewLayout;
    TextView toolname,information,textType,ingredient,cost,location,req,improve;
    ImageView imageHeader,imageType,imageReg;

    CardView cCommon,cSilver,cGold,cIridium;

    /**
     * Launching intent, kept in a field so the card listeners can read the "name" extra when they
     * are clicked.
     */
    Intent in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_detail);

        cCommon = findViewById(R.id.card_common);
        cSilver = findViewById(R.id.card_silver);
        cGold = findViewById(R.id.card_gold);
        cIridium = findViewById(R.id.card_iridium);

        imageHeader = findViewById(R.id.image);
        imageType = findViewById(R.id.image_type);
        imageReg = findViewById(R.id.img_reg);

        information = findViewById(R.id.information);
        toolname = findViewById(R.id.tool_name);
        textType = findViewById(R.id.text_type);
        location = findViewById(R.id.location);
        cost = findViewById(R.id.cost);
        ingredient = findViewById(R.id.ingredient);
        req = findViewById(R.id.req);
        improve = findViewById(R.id.improve);
        mAdViewLayout = findViewById(R.id.adView);

        in = getIntent();
        toolname.setText(in.getStringExtra("name"));
        information.setText(in.getStringExtra("desc"));
        // Header drawable name comes from the tool name: lowercased, with spaces, hyphens and
        // apostrophes turned into underscores, so "Watering Can" looks up "item_watering_can". The
        // "name" extra must be present, or toLowerCase throws. getIdentifier returns 0 when no
        // drawable has that name.
        int image = getResources().getIdentifier("item_"+ in.getStringExtra("name").toLowerCase().replaceAll(" ","_")
                .replaceAll("-","_").replaceAll("'","_"),
                "drawable", getPackageName());
        imageHeader.setImageResource(image);

        // Fishing Pole has no metal tiers, so its cards pass rod names as level keys; in that
        // branch the second argument is not used by read_json.
        cCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (in.getStringExtra("name").equals("Fishing Pole")){
                    read_json("Training Rod",in.getStringExtra("name"));
                    textType.setText("Training Rod");
                }else {
                    // For "Axe" this reads level "Copper Axe" and passes "Copper " to build the
                    // item_copper_axe and item_copper_bar image names.
                    read_json("Copper " +in.getStringExtra("name"),"Copper ");
                    textType.setText(getResources().getString(R.string.copper));
                }
            }
        });

        // The silver card selects the Steel tier, or Bamboo Pole for Fishing Pole.
        cSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (in.getStringExtra("name").equals("Fishing Pole")){
                    read_json("Bamboo Pole",in.getStringExtra("name"));
                    textType.setText("Bamboo Pole");
                }else{
                    read_json("Steel " +in.getStringExtra("name"),"Steel ");
                    textType.setText(getResources().getString(R.string.steel));
                }
            }
        });
        // The gold card selects the Gold tier, or Fiberglass Rod for Fishing Pole.
        cGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (in.getStringExtra("name").equals("Fishing Pole")){
                    read_json("Fiberglass Rod",in.getStringExtra("name"));
                    textType.setText("Fiberglass Rod");
                }else{
                    read_json("Gold " +in.getStringExtra("name"),"Gold ");
                    textType.setText(getResources().getString(R.string.gold));
                }
            }
        });
        // The iridium card selects the Iridium tier, or Iridium Rod for Fishing Pole.
        cIridium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (in.getStringExtra("name").equals("Fishing Pole")){
                    read_json("Iridium Rod",in.getStringExtra("name"));
                    textType.setText("Iridium Rod");
                }else{
                    read_json("Iridium " +in.getStringExtra("name"),"Iridium ");
                    textType.setText(getResources().getString(R.string.iridium));
                }

            }
        });

        // The click listeners only run after onCreate returns, but the first read_json below runs
        // now, so the shared text must be loaded here first. Later openings of this screen skip
        // the asset read while the text stays non-empty.
        if(Constant.tools_json.equals(""))
            Constant.tools_json=tools.loadAssetTextAsString(this, "tools.json");
        // Starts on the lowest tier, the same state a click on the common card produces.
        if (in.getStringExtra("name").equals("Fishing Pole")){
            read_json("Training Rod",in.getStringExtra("name"));
            textType.setText("Training Rod");
        }else {
            read_json("Copper " +in.getStringExtra("name"),"Copper ");
            textType.setText(getResources().getString(R.string.copper));
        }

        show_banner_ads();
    }

    private void show_banner_ads() {
        // Does nothing unless Constant.showAds is set; otherwise it starts a GDPR consent check
        // and then places a banner in the adView layout.
        if (Constant.showAds){
            GDPRChecker
                    .Request request = new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds("YOUR_PUBLISHER_ID");
            request.check();
            BannerAds.ShowBannerAds(this,mAdViewLayout);
        }

    }


    /**
     * Reads tools_json[name extra].level[levelKey] into the images and five text fields. A
     * missing tool or tier throws before any view changes. A missing text key leaves the fields
     * set before it updated and the later ones unchanged.
     */
    public void read_json(String levelKey,String tierPrefix){
        try {
            JSONObject obj = new JSONObject(Constant.tools_json);
            JSONObject jsonObject = obj.getJSONObject(in.getStringExtra("name")).getJSONObject("level").getJSONObject(levelKey);
            // Rod images come from the level key, e.g. "Fiberglass Rod" gives
            // "item_fiberglass_rod", and the bar image is the copper bar for every rod.
            if (in.getStringExtra("name").equals("Fishing Pole")){
                imageType.setImageResource(getDrawable(this,"item_"+ levelKey.toLowerCase().replaceAll(" ","_")));
                imageReg.setImageResource(R.drawable.item_copper_bar);
            }else{
                // For example tierPrefix "Gold " and tool "Axe" give "item_gold_axe", and the bar
                // image is "item_gold_bar". Only spaces are replaced in the tool name here, unlike
                // the header image.
                imageType.setImageResource(getDrawable(this,"item_"+ tierPrefix.toLowerCase().trim() +"_"+ in.getStringExtra("name").toLowerCase().replaceAll(" ","_")));
                imageReg.setImageResource(getDrawable(this,"item_" + tierPrefix.toLowerCase().trim()+ "_bar"));
            }


            cost.setText(jsonObject.getString("Cost"));
            ingredient.setText(jsonObject.getString("Ingredients"));
            location.setText(jsonObject.getString("Location"));
            req.setText(jsonObject.getString("Requirement"));
            improve.setText(jsonObject.getString("improvement"));



        } catch (JSONException e) {
            // The exception is only printed, so a bad lookup shows no error to the user.
            e.printStackTrace();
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

    /**
     * Resolves a drawable id by name in this app's package, returning 0 when no drawable matches.
     */
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Every path ends in super.onBackPressed. When ads are on and Constant.popup_ads has reached
     * 5, a loaded interstitial is shown first and the counter is reset to 0; this method never
     * increases it. Any exception in the ad path is printed and the activity still goes back.
     */
    @Override
    public void onBackPressed() {
        if (Constant.showAds) {
            try {
                if (Constant.popup_ads >= 5) {
                    if (PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads = 0;
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
