/*
 * Shows the full details of one quest that arrives as a JSON string in the "object" intent extra.
 * onCreate binds every view, sets up two one-column lists and shows a banner when ads are on. It
 * then calls data, which fills the text fields and uses the keys that are present to decide which
 * sections are visible. reward and request turn the "Rewards" and "Requirements Array" arrays into
 * item_drop lists for their RecyclerViews. Pressing back may show an interstitial ad once a shared
 * counter reaches 5.
 */
package deploy.com.sv_guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixidev.gdpr.GDPRChecker;

import deploy.com.sv_guide.adaptor.RewardSecondAdaptor;
import deploy.com.sv_guide.entity.item_drop;
import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestSubDetailActivity extends AppCompatActivity {
    TextView name;
    TextView description,info1,info2,info3,info4,reqHeader,reqFooter,requirement,rewardTitle,reqTitle;
    Intent in;
    ArrayList<item_drop> mList;
    ArrayList<item_drop> requestList;
    RewardSecondAdaptor Adaptor;
    RewardSecondAdaptor RequestAdaptor;
    RecyclerView reward;
    RecyclerView reqArray;
    JSONObject obj;
    CardView cardReq,cardReqArray;
    LinearLayout linearRepeat;

    LinearLayout mAdViewLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_sub_detail);
        name = findViewById(R.id.name);
        description = findViewById(R.id.description);
        info1 = findViewById(R.id.info1);
        info2 = findViewById(R.id.info2);
        info3 = findViewById(R.id.info3);
        info4 = findViewById(R.id.info4);
        reqHeader = findViewById(R.id.req_header);
        reqFooter = findViewById(R.id.req_footer);
        requirement = findViewById(R.id.requirement);
        reqTitle = findViewById(R.id.title_req);
        linearRepeat = findViewById(R.id.linear_repeat);
        cardReq = findViewById(R.id.card_req);
        cardReqArray = findViewById(R.id.card_req_array);
        rewardTitle = findViewById(R.id.reward_title);
        reward = findViewById(R.id.recycleview);
        reward.setHasFixedSize(true);
        reward.setLayoutManager(new GridLayoutManager(this,1));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        reward.addItemDecoration(itemDecoration);
        reqArray = findViewById(R.id.req_array);
        reqArray.setHasFixedSize(true);
        reqArray.setLayoutManager(new GridLayoutManager(this,1));
        ItemOffsetDecoration itemDecoration1 = new ItemOffsetDecoration(this, R.dimen.item_offset);
        reqArray.addItemDecoration(itemDecoration1);

        // The ad container must be found before show_banner_ads, which passes it to BannerAds.
        mAdViewLayout = findViewById(R.id.adView);
        show_banner_ads();

        in = getIntent();
        // Runs last because data writes into the views bound above.
        data();
    }
    private void data(){
        try {
            // All fields come from this one object. A JSONException at any step, such as a missing
            // "Quest Name" or a "Rewards" value that is not an array, skips the rest of the method
            // and leaves later views as the layout defined them.
            obj = new JSONObject(in.getStringExtra("object"));
            name.setText(obj.getString("Quest Name"));
            description.setText(obj.getString("Quest Text"));
            // Optional keys fall back to fixed text: no "Provided By" shows "Mr. Qi", and no
            // "Timeframe" shows "n/a".
            if (obj.has("Provided By")){
                info1.setText(obj.getString("Provided By"));
            }else {
                info1.setText("Mr. Qi");
            }
            if (obj.has("Timeframe")){
                info2.setText(obj.getString("Timeframe"));
            }else{
                info2.setText("n/a");
            }
            // The title and the list are hidden together, so a quest without rewards leaves no
            // empty heading.
            if (obj.has("Rewards")){
                rewardTitle.setVisibility(View.VISIBLE);
                reward.setVisibility(View.VISIBLE);
                reward(obj.getJSONArray("Rewards"));
            }else{
                rewardTitle.setVisibility(View.GONE);
                reward.setVisibility(View.GONE);
            }
            // The whole repeat row is hidden when the key is absent, not just info4.
            if (obj.has("Repeatable")){
                linearRepeat.setVisibility(View.VISIBLE);
                info4.setText(obj.getString("Repeatable"));
            }else {
                linearRepeat.setVisibility(View.GONE);
            }
            if (obj.has("Requirements")){
                reqTitle.setVisibility(View.VISIBLE);
                cardReq.setVisibility(View.VISIBLE);
                requirement.setText(obj.getString("Requirements"));
            }else{
                reqTitle.setVisibility(View.GONE);
                cardReq.setVisibility(View.GONE);
            }
            // This block runs after the "Requirements" block and shares reqTitle with it. A header
            // makes the title visible even without "Requirements". A missing array leaves the title
            // as the "Requirements" block set it.
            if (obj.has("Requirements Array")){
                cardReqArray.setVisibility(View.VISIBLE);
                request(obj.getJSONArray("Requirements Array"));
                if (obj.has("Requirements Header")){
                    reqTitle.setVisibility(View.VISIBLE);
                    reqHeader.setVisibility(View.VISIBLE);
                    reqHeader.setText(obj.getString("Requirements Header"));
                }else {
                    reqHeader.setVisibility(View.GONE);
                }
                if (obj.has("Requirements Footer")){
                    reqFooter.setVisibility(View.VISIBLE);
                    reqFooter.setText(obj.getString("Requirements Footer"));
                }else{
                    reqFooter.setVisibility(View.GONE);
                }
            }else{
                reqTitle.setVisibility(cardReq.getVisibility());
                cardReqArray.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Each entry needs "image" and "title". Any failure is caught here, so one bad entry leaves
     * the reward list without an adapter while data carries on with the following sections.
     */
    private void reward(JSONArray drops){
        try {
            mList = new ArrayList<>();
            for (int i = 0; i<drops.length(); i++){
                item_drop p = new item_drop();
                JSONObject obj = drops.getJSONObject(i);
                p.setImage(obj.getString("image"));
                p.setName(obj.getString("title"));
                mList.add(p);
            }
            Adaptor = new RewardSecondAdaptor(this,mList);
            reward.setAdapter(Adaptor);
            
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Works like reward but also reads an integer "qty" and stores it as text through setPercent,
     * so qty 3 becomes "3" for the adapter. A failure on any entry leaves reqArray without an
     * adapter.
     */
    private void request(JSONArray drops){
        try {
            requestList = new ArrayList<>();
            for (int i = 0; i<drops.length(); i++){
                item_drop p = new item_drop();
                JSONObject obj = drops.getJSONObject(i);
                p.setImage(obj.getString("image"));
                p.setName(obj.getString("title"));
                p.setPercent(String.valueOf(obj.getInt("qty")));
                requestList.add(p);
            }
            RequestAdaptor = new RewardSecondAdaptor(this,requestList);
            reqArray.setAdapter(RequestAdaptor);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs the consent check before requesting the banner; neither runs when Constant.showAds is
     * false.
     */
    private void show_banner_ads(){
        if (Constant.showAds){
            GDPR_Checker();
            BannerAds.ShowBannerAds(this,mAdViewLayout);
        }
    }
    private void GDPR_Checker(){
        if (Constant.showAds){
            // Builds a GDPRChecker for this activity with the publisher id and starts its consent
            // check.
            new GDPRChecker()
                    .withContext(this)
                    .withPublisherIds("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                    .check();
        }
    }
    @Override
    public void onBackPressed() {
        if (Constant.showAds){
            try {
                // Constant.popup_ads is a counter shared through Constant. At 5 or more, and only
                // if the interstitial has loaded, the ad is shown and the counter reset to 0. If
                // the ad has not loaded, the count is kept for the next back press.
                if (Constant.popup_ads >= 5){
                    if(PopUpAds.mInterstitial.isLoaded()){
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads = 0;
                        super.onBackPressed();
                    }else{
                        super.onBackPressed();
                    }
                }else{
                    super.onBackPressed();
                }
            }catch (Exception e){
                // Any exception from the ad code is printed and back navigation still goes ahead.
                e.printStackTrace();
                super.onBackPressed();
            }

        }else{
            super.onBackPressed();
        }
    }
}
