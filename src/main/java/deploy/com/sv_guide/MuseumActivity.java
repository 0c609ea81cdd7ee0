/*
 * Builds the museum screen from the museum.json asset, read fresh on each create. loadData sets
 * the intro text from "museum", then flattens three sections, "donation", "mineral" and
 * "artifact", in that order into one donation list. DonationAdaptor shows that list in a
 * one-column grid. The back button uses the same counter-driven interstitial rule as the mineral
 * detail screen.
 */
package deploy.com.sv_guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.DonationAdaptor;
import deploy.com.sv_guide.entity.donation;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class MuseumActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    DonationAdaptor Adaptor;
    ArrayList<donation> mList;
    Activity activity;
    TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_museum);
        activity = this;
        text = findViewById(R.id.text);
        
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        this.recyclerView=findViewById(R.id.recycleview);


        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        this.recyclerView.addItemDecoration(itemDecoration);

        
        loadData();
    }

    private void loadData() {
        try {
            // Unlike the mineral and tool screens, no shared cache is used here.
            String json = tools.loadAssetTextAsString(activity,"museum.json");
            JSONObject object = new JSONObject(json);
            text.setText(object.getString("museum"));
            
            JSONObject objectDonation = object.getJSONObject("donation");
            
            mList = new ArrayList<>();
            
            for(int i=0; i<objectDonation.getJSONArray("items").length(); i++){
                
                JSONObject itemObject = objectDonation.getJSONArray("items").getJSONObject(i);

                donation donation = new donation();
                donation.setName(itemObject.getString("item"));
                // The suffix tags general donations, for example a total of "10" is shown as "10
                // (any)". Mineral rows get " (Mineral)" instead.
                donation.setTotal_donation(itemObject.getString("total_donation")+" (any)");

                mList.add(donation);
            }

            //mineral donation

            JSONObject objectMineralDonation = object.getJSONObject("mineral");

            for(int i=0; i<objectMineralDonation.getJSONArray("items").length(); i++){

                JSONObject itemObject = objectMineralDonation.getJSONArray("items").getJSONObject(i);

                donation donation = new donation();
                donation.setName(itemObject.getString("item"));
                donation.setTotal_donation(itemObject.getString("total_donation")+" (Mineral)");

                mList.add(donation);
            }

            //artifact

            JSONObject objectArtifact = object.getJSONObject("artifact");

            for(int i=0; i<objectArtifact.getJSONArray("items").length(); i++){

                JSONObject itemObject = objectArtifact.getJSONArray("items").getJSONObject(i);

                donation donation = new donation();
                // Artifact rows are named by "reward", not "item". "title" is optional and falls
                // back to a string resource.
                donation.setName(itemObject.getString("reward"));

                if(itemObject.has("title")){
                    donation.setTotal_donation(itemObject.getString("title"));
                }else {
                    donation.setTotal_donation(getResources().getString(R.string.below_is_list_artifact_donated));
                }

                // When "item" is absent, the row's item list is left unset.
                if(itemObject.has("item")){
                    donation.setItem(itemObject.getJSONArray("item"));
                }
                
                mList.add(donation);
            }

                
            // The adapter is attached only after all three sections parse. An exception in any
            // section skips this line, so no list is shown at all.
            Adaptor = new DonationAdaptor(activity,mList);
            recyclerView.setAdapter(Adaptor);

        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Shows the interstitial only at 5 or more with a loaded ad, and every path goes back.
     */
    @Override
    public void onBackPressed() {
        if(Constant.showAds) {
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
