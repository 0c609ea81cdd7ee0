/*
 * Shows one villager's details: a header built from intent extras (name, season, day and love
 * flag), a five-tab pager of gift lists, and a bottom sheet holding an expandable schedule list.
 * onCreate first stores the villager name and that villager's schedule JSON in static fields. The
 * static PlaceholderFragment and DataProvider read those fields when pages are created and when
 * the schedule list is built. Each pager page parses gift_reactions.json on its own and keeps the
 * gifts whose reaction for this villager matches that page's level. Schedule sections are put into
 * a TreeMap, whose sorted keys give the group order. On back press, an interstitial ad may be
 * shown once a shared counter has reached five.
 */
package deploy.com.sv_guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import deploy.com.sv_guide.adaptor.GiftAdaptor;
import deploy.com.sv_guide.entity.gift;
import deploy.com.sv_guide.utils.BannerAds;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.PopUpAds;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillagerDetailActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    public Button schedule_title;
    /**
     * Static so that code outside this instance can reach the view. It holds the view of the most
     * recently created detail screen.
     */
    public static TextView content;
    public static Activity activity;
    public static String villager_name;
    public ImageView image,seasonImage,love;
    public TextView text,birthday,text1;
    MyAdapter adapter;
    ExpandableListView expList;
    HashMap<String, List<String>> scheduleSections;
    List<String> headerTitles;
    /**
     * Raw text of the villager's schedule asset. DataProvider.getInfo parses it, so it must be
     * assigned before getInfo runs.
     */
    static String scheduleJson;
    public LinearLayout lyt_parent;
    LinearLayout mAdViewLayout;

    public CardView cardView;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villager_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent=getIntent();
        // villager_name and scheduleJson are static because PlaceholderFragment and DataProvider
        // are static and read them. Both must be set before the pager and the schedule list are
        // built below.
        villager_name = intent.getStringExtra("name");
        // The asset path uses the lowercased, trimmed name, so a name such as " Alex " loads
        // villager/alex.json.
        scheduleJson = tools.loadAssetTextAsString(this, "villager/"+villager_name.toLowerCase().trim()+".json");

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        schedule_title = findViewById(R.id.schedule_title);
        content = findViewById(R.id.content);
        activity = this;
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {}

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {}
        });
        schedule_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than collapsed, such as expanded or still settling, is sent to
                // collapsed, so repeated taps alternate between the two states.
                if(behavior.getState()==BottomSheetBehavior.STATE_COLLAPSED){
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });


        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        // The two listeners keep tabs and pages in step in both directions: swiping selects the
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        text = findViewById(R.id.text);
        image = findViewById(R.id.image);
        seasonImage = findViewById(R.id.image2);
        love = findViewById(R.id.love);
        text1 = findViewById(R.id.text1);
        birthday = findViewById(R.id.birthday);
        text.setSelected(true);
        lyt_parent = findViewById(R.id.rootLayout);
        cardView = findViewById(R.id.card_view_category);
        // getIdentifier looks up a drawable named "villager_" plus the lowercased name, for
        // example villager_alex. It returns 0 when no drawable has that name. Unlike the schedule
        // path, this name is not trimmed.
        int imageResId = getResources().getIdentifier("villager_"+intent.getStringExtra("name").toLowerCase(), "drawable", getPackageName());
        int seasonImageResId = getResources().getIdentifier("season_"+intent.getStringExtra("season").toLowerCase(), "drawable", getPackageName());
        text.setText(intent.getStringExtra("name"));
        image.setImageResource(imageResId);

        // The day and season are joined as received, giving text such as "5 Spring". The season
        // drawable uses the lowercased season, for example season_spring.
        birthday.setText(intent.getStringExtra("day") + " "+intent.getStringExtra("season"));
        seasonImage.setImageResource(seasonImageResId);

        // The love extra is a string, not a boolean. Only the exact text "true" shows the heart,
        // and any other value hides it.
        if(intent.getStringExtra("love").equals("true")){
            love.setVisibility(View.VISIBLE);
        }else{
            love.setVisibility(View.GONE);
        }

        expList = findViewById(R.id.idListView);
        scheduleSections = MyAdapter.DataProvider.getInfo();
        // The TreeMap orders section titles by string order. headerTitles is copied from the same
        // sorted keys, so each group position maps to the matching key when the adapter looks up
        // children.
        Map<String, List<String>> sortedMap = new TreeMap<>(scheduleSections);
        headerTitles = new ArrayList<String>(sortedMap.keySet());
        adapter = new MyAdapter(activity, sortedMap, headerTitles);
        expList.setAdapter(adapter);

        mAdViewLayout = findViewById(R.id.adView);
        BannerAds.ShowBannerAds(this,mAdViewLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // When ads are on and the shared counter is at least 5, a loaded interstitial is shown and
        // the counter is reset to 0. In every path, including an exception, the default back
        // handling still runs, so the screen always closes.
        if(Constant.showAds){
            try {
                if (Constant.popup_ads >= 5) {
                    if (PopUpAds.mInterstitial.isLoaded()) {
                        PopUpAds.mInterstitial.show();
                        Constant.popup_ads = 0;
                        VillagerDetailActivity.super.onBackPressed();
                    } else {
                        VillagerDetailActivity.super.onBackPressed();
                    }
                } else {
                    VillagerDetailActivity.super.onBackPressed();
                }
            }catch(Exception e){
                e.printStackTrace();
                VillagerDetailActivity.super.onBackPressed();
            }
        }else{
            VillagerDetailActivity.super.onBackPressed();
        }
    }

    /**
     * Groups are the entries of HeaderTitles, and children are fetched from the map by that title.
     * Every header must therefore be a key in ChildTitles, or the lookups return null and the
     * count and child calls fail.
     */
    static class MyAdapter extends BaseExpandableListAdapter {

        private Context ctx;
        private Map<String, List<String>> ChildTitles;
        private List<String> HeaderTitles;

        public MyAdapter(Context ctx, Map<String, List<String>> ChildTitles,
                         List<String> HeaderTitles) {
            this.ctx = ctx;
            this.ChildTitles = ChildTitles;
            this.HeaderTitles = HeaderTitles;
        }

        @Override
        public int getGroupCount() {
            return HeaderTitles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ChildTitles.get(HeaderTitles.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return HeaderTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ChildTitles.get(HeaderTitles.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0 and hasStableIds is false, so the list view cannot rely on ids to
            // track rows across changes.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // convertView is reused when given, so the same inflated header is relabelled for each
            // group. Titles are shown in upper case and bold.
            String headerTitle = (String) getGroup(groupPosition);
            if(convertView==null){
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_header,null);
            }
            TextView tv = convertView.findViewById(R.id.idTitle);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setText(headerTitle.toUpperCase());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String childtitle = (String) getChild(groupPosition,childPosition);
            if(convertView==null){
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_childitems,null);
            }

            TextView tv = convertView.findViewById(R.id.idChild);
            TextView tv1 = convertView.findViewById(R.id.idSubChild);

            //Entries may carry extra info after a '|'; it is shown in the sub line
            String[] splittedArray = childtitle.split("\\|");
            if(splittedArray.length > 1) {
                tv1.setVisibility(View.VISIBLE);
                tv1.setText(splittedArray[1]);
            } else {
                tv1.setVisibility(View.GONE);
            }

            // Rows starting with '#' are the time headings that DataProvider adds. The '#' is
            // stripped, so "#9:00" shows as "9:00" in bold black, with an italic 12sp sub line.
            if(childtitle.substring(0,1).equals("#")){
                tv.setText(removeFirstChar(splittedArray[0]));
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(ctx.getResources().getColor(R.color.colorBlack));

                tv1.setTypeface(null, Typeface.ITALIC);
                tv1.setTextSize(12);
                tv1.setTextColor(ctx.getResources().getColor(R.color.colorBlack));
            }else{
                // Each branch sets the typeface, color and size again because rows are recycled. A
                // reused heading view would otherwise keep its bold black style on an ordinary
                // entry.
                tv.setText(splittedArray[0]);
                tv.setTypeface(null, Typeface.NORMAL);
                tv.setTextColor(ctx.getResources().getColor(R.color.colorDefault));

                tv1.setTypeface(null, Typeface.NORMAL);
                tv1.setTextSize(14);
                tv1.setTextColor(ctx.getResources().getColor(R.color.colorDefault));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public static class DataProvider {
            /**
             * Expects scheduleJson to be an object of sections, each mapping a time key to an
             * array of entries. Each time becomes a "#time" row followed by its entries. On a JSON
             * error, the sections read so far are returned.
             */
            public static HashMap<String,List<String>> getInfo(){
                HashMap<String,List<String>> MainData = new HashMap<String, List<String>>();
                try {
                    JSONObject scheduleObject = new JSONObject(scheduleJson);
                    // The counter starts at 1, so the first section key "spring" would be stored
                    // as "1. spring" and the second as "2. ..." in iteration order.
                    int index = 1;
                    for (String key : PlaceholderFragment.iterate(scheduleObject.keys())) {
                        List<String> parentList = new ArrayList<String>();
                        JSONObject timeObject = scheduleObject.getJSONObject(key);
                        for (String timeKey : PlaceholderFragment.iterate(timeObject.keys())) {
                            // Each time key becomes a "#time" heading row, followed directly by
                            // that time's entries in array order. All times of one section end up
                            // in a single flat child list.
                            parentList.add("#" + timeKey);
                            JSONArray talkArray = timeObject.getJSONArray(timeKey);
                            for (int talkIndex=0;talkIndex<talkArray.length();talkIndex++) {
                                // toString turns each array element into text, so a non-string
                                // entry is shown as its JSON form.
                                parentList.add(talkArray.get(talkIndex).toString());
                            }
                        }
                        Log.d("SCHEDULE", "key " + key);
                        //prefix the index and a period so the sorted map keeps the file's key order
                        MainData.put(index + ". " + key, parentList);
                        index++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return MainData;
            }
        }
    }

    /**
     * StringBuilder.deleteCharAt(0) throws StringIndexOutOfBoundsException on an empty string, so
     * callers must pass at least one character.
     */
    public static String removeFirstChar(String str) {

        StringBuilder sb = new StringBuilder(str);

        // Deletes first character
        sb.deleteCharAt(0);

        return sb.toString();
    }



    /**
     * Page positions 0 to 4 are passed to the fragments as section numbers 1 to 5. These numbers
     * select the reaction level in PlaceholderFragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Must match the five cases in PlaceholderFragment.onCreateView. A section number
            // outside 1 to 5 would leave the page without an adapter.
            return 5;
        }
    }

    /**
     * One gift list per reaction level. The villager name is read from the activity's static
     * villager_name, so that field must already be set when the pager asks for pages.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        RecyclerView recyclerView;
        GiftAdaptor giftAdaptor;
        ArrayList<gift> vList;


        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_villager_detail, container, false);
            // The arguments exist only when the fragment is created through newInstance, so it
            // must be built that way.
            int index = getArguments().getInt(ARG_SECTION_NUMBER);

            vList = new ArrayList<>();
            recyclerView = rootView.findViewById(R.id.list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
            recyclerView.addItemDecoration(itemDecoration);

            // Maps the page number to the reaction text matched in the JSON and to the label shown
            // on each gift, for example page 2 gives "LIKE" and "+45 Love".
            switch (index) {
                case 1:
                    read_json(villager_name,"LOVE","+80 Love");
                    break;
                case 2:
                    read_json(villager_name,"LIKE","+45 Love");
                    break;
                case 3:
                    read_json(villager_name,"NEUTRAL","+20 Love");
                    break;
                case 4:
                    read_json(villager_name,"DISLIKE","-20 Love");
                    break;
                case 5:
                    read_json(villager_name,"HATE","-40 Love");
                    break;
            }
            return rootView;
        }

        /**
         * Lists the gifts whose reaction for this villager equals reaction, tagging each with
         * reactionLabel and its category. The file nests category, then gift name, then villager
         * name mapped to a reaction. A gift without an entry for this villager is skipped.
         */
        private void read_json(String villagerName,String reaction,String reactionLabel){
            // The asset is read and parsed again each time a page creates its view. Nothing is
            // cached between pages.
            String json = tools.loadAssetTextAsString(getActivity(),"gift_reactions.json");
            vList.clear();
            try {
                JSONObject jsonObject = new JSONObject(json);
                for (String category : iterate(jsonObject.keys())) {
                    JSONObject parentObject = jsonObject.getJSONObject(category);
                    for (String giftName : iterate(parentObject.keys())) {
                        JSONObject childObject = parentObject.getJSONObject(giftName);
                        // optString returns an empty string when the villager has no key for this
                        // gift, so the gift never matches a reaction. The key comparison uses the
                        // name exactly as passed in the intent, with case kept and no trimming.
                        if (childObject.optString(villagerName).equals(reaction)) {
                            gift nl = new gift();
                            nl.setName(giftName);
                            nl.setLove(reactionLabel);
                            nl.setCategory(category);
                            vList.add(nl);
                        }
                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
            display_data();
        }

        private void display_data(){
            giftAdaptor = new GiftAdaptor(getActivity(), vList);
            recyclerView.setAdapter(giftAdaptor);
            sort_by_asc();
        }

        /**
         * Wraps a one-shot Iterator so it can be used in a for-each loop. Every call to iterator()
         * returns the same instance, so the Iterable can be walked only once.
         */
        public static <T> Iterable<T> iterate(final Iterator<T> i){
            return new Iterable<T>() {
                public Iterator<T> iterator() { return i; }
            };
        }

        private void sort_by_asc() {
            // Sorts vList in place with the gift.ByName comparator. giftAdaptor must already
            // exist, which display_data ensures by creating it first.
            Collections.sort(vList, gift.ByName);
            giftAdaptor.notifyDataSetChanged();
        }
    }
}
