/*
 * Shows a four-season calendar of 28 day cards, each with an icon and a night-market marker, plus
 * detail cards and a plant list for one chosen day. On each resume an AsyncTask reads the
 * calendar.json asset off the main thread into a static field, and loadData then restores the
 * saved season and day from SharedPreferences. The grid and day-detail methods each parse that
 * text, and plant icons come from plant.json read through WriteObjectFile. Views, the activity and
 * the season are static fields, so the static methods work only after onCreateView has bound the
 * views and the text has loaded.
 */
package deploy.com.sv_guide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.R;
import deploy.com.sv_guide.adaptor.PlantAdaptor;
import deploy.com.sv_guide.entity.plant;
import deploy.com.sv_guide.modal.plant_modal;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.WriteObjectFile;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view reference sits in a static field so the static helpers can reach it without an
 * instance. Each onCreateView overwrites these fields with the newly inflated views, so the
 * helpers draw into the most recently created view tree, and a helper run before the first
 * onCreateView has no views to draw into.
 */
public class CalendarFragment extends Fragment {
    public static plant_modal plantModal;
    static PlantAdaptor Adaptor;
    static RecyclerView recyclerView;
    /**
     * Backing list for the plant rows of the selected day. plant_icon_click clears and refills it,
     * then hands it to a new PlantAdaptor, so its contents always belong to the last day whose
     * plant data was read without error.
     */
    static ArrayList<plant> mList;
    static Activity activity;
    /**
     * Text of the calendar.json asset, set in getData.onPostExecute before loadData runs.
     * json_data and json_data_click each build a new JSONObject from it on every call, so the
     * methods that parse it must run after getData has finished.
     */
    private static String json = "";
    static TextView season;
    ImageView back;
    ImageView next;
    LinearLayout content;
    ProgressBar progressBar;
    /**
     * Season shown in the grid, held between 1 and 4 by the back and next buttons, which
     * change_season maps to spring, summer, fall and winter. Being static, it outlives a single
     * view; loadData sets it from SharedPreferences after each load.
     */
    static int season_code = 1;
    static TextView today;
    static TextView title;

    //plant_crop
    static CardView plantCrop;

    //VILLAGER
    static ImageView icon;
    /**
     * Detail card for a villager birthday on the selected day. json_data_click shows it in its
     * birthday branch and hides it in every other branch.
     */
    static CardView cardBirthday;

    //plant_seed
    CardView cardPlantseed;

    /**
     * Birthday name text, written by json_data_click with its first letter upper-cased and the
     * rest lower-cased.
     */
    static TextView name;
    static ImageView icon_fest;
    /**
     * One card shared by three kinds of detail: festival, night market and event. json_data_click
     * fills it in that order, so when a day has more than one, the last kind checked decides what
     * the card shows.
     */
    static CardView cardFest;
    static TextView name_fest;
    static TextView place_fest;

    //MARKET

    static ImageView market_1;
    /**
     * Together with market_1 above, these markers run from market_1 to market_28, each belonging
     * to the day with the same number. json_data makes a marker visible only when that day's
     * calendar entry has a night_market key and sets it INVISIBLE otherwise, so the marker keeps
     * its space in the card.
     */
    static ImageView market_2;
    static ImageView market_3;
    static ImageView market_4;
    static ImageView market_5;
    static ImageView market_6;
    static ImageView market_7;
    static ImageView market_8;
    static ImageView market_9;
    static ImageView market_10;
    static ImageView market_11;
    static ImageView market_12;
    static ImageView market_13;
    static ImageView market_14;
    static ImageView market_15;
    static ImageView market_16;
    static ImageView market_17;
    static ImageView market_18;
    static ImageView market_19;
    static ImageView market_20;
    static ImageView market_21;
    static ImageView market_22;
    static ImageView market_23;
    static ImageView market_24;
    static ImageView market_25;
    static ImageView market_26;
    static ImageView market_27;
    static ImageView market_28;

    //CARD 28 card.
    static CardView card_1;
    /**
     * Together with card_1 above, these are the 28 tappable day cells. A tap on card_N calls
     * change_season_click with N as a string, which is both the key used in calendar.json and the
     * value compared with the day field of plant.json.
     */
    static CardView card_2;
    static CardView card_3;
    static CardView card_4;
    static CardView card_5;
    static CardView card_6;
    static CardView card_7;
    static CardView card_8;
    static CardView card_9;
    static CardView card_10;
    static CardView card_11;
    static CardView card_12;
    static CardView card_13;
    static CardView card_14;
    static CardView card_15;
    static CardView card_16;
    static CardView card_17;
    static CardView card_18;
    static CardView card_19;
    static CardView card_20;
    static CardView card_21;
    static CardView card_22;
    static CardView card_23;
    static CardView card_24;
    static CardView card_25;
    static CardView card_26;
    static CardView card_27;
    static CardView card_28;

    //CARD 28 ICON.
    static ImageView icon_1;
    /**
     * Together with icon_1 above, these show one picture per day: a villager, the festival flag or
     * a plant stage, in that order of priority, as json_data chooses it.
     */
    static ImageView icon_2;
    static ImageView icon_3;
    static ImageView icon_4;
    static ImageView icon_5;
    static ImageView icon_6;
    static ImageView icon_7;
    static ImageView icon_8;
    static ImageView icon_9;
    static ImageView icon_10;
    static ImageView icon_11;
    static ImageView icon_12;
    static ImageView icon_13;
    static ImageView icon_14;
    static ImageView icon_15;
    static ImageView icon_16;
    static ImageView icon_17;
    static ImageView icon_18;
    static ImageView icon_19;
    static ImageView icon_20;
    static ImageView icon_21;
    static ImageView icon_22;
    static ImageView icon_23;
    static ImageView icon_24;
    static ImageView icon_25;
    static ImageView icon_26;
    static ImageView icon_27;
    static ImageView icon_28;

    /**
     * SharedPreferences file name and keys shared by saveData and loadData. The season is stored
     * as an int and the day as a string, and loadData reads them back with those same types.
     */
    private static final String SHARED_PREFS = "sv_cal";
    private static final String SEASON = "season";
    private static final String DATE = "date";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        // The host activity is stored statically; every static helper uses it for resources,
        // drawable lookups, preferences and file reads, so this assignment must happen before any
        // of them runs.
        activity = getActivity();

        // A fresh list for each created view; plant_icon_click later clears and refills it for the
        // chosen day.
        mList = new ArrayList<>();

        back = view.findViewById(R.id.back);
        next = view.findViewById(R.id.next);
        season = view.findViewById(R.id.text_season);

        // The 28 cells are bound one by one. Each field must match its numbered id, because the
        // click listeners and json_data both rely on card_N, icon_N and market_N all belonging to
        // day N.
        card_1 = view.findViewById(R.id.card_1);
        card_2 = view.findViewById(R.id.card_2);
        card_3 = view.findViewById(R.id.card_3);
        card_4 = view.findViewById(R.id.card_4);
        card_5 = view.findViewById(R.id.card_5);
        card_6 = view.findViewById(R.id.card_6);
        card_7 = view.findViewById(R.id.card_7);
        card_8 = view.findViewById(R.id.card_8);
        card_9 = view.findViewById(R.id.card_9);
        card_10 = view.findViewById(R.id.card_10);
        card_11 = view.findViewById(R.id.card_11);
        card_12 = view.findViewById(R.id.card_12);
        card_13 = view.findViewById(R.id.card_13);
        card_14 = view.findViewById(R.id.card_14);
        card_15 = view.findViewById(R.id.card_15);
        card_16 = view.findViewById(R.id.card_16);
        card_17 = view.findViewById(R.id.card_17);
        card_18 = view.findViewById(R.id.card_18);
        card_19 = view.findViewById(R.id.card_19);
        card_20 = view.findViewById(R.id.card_20);
        card_21 = view.findViewById(R.id.card_21);
        card_22 = view.findViewById(R.id.card_22);
        card_23 = view.findViewById(R.id.card_23);
        card_24 = view.findViewById(R.id.card_24);
        card_25 = view.findViewById(R.id.card_25);
        card_26 = view.findViewById(R.id.card_26);
        card_27 = view.findViewById(R.id.card_27);
        card_28 = view.findViewById(R.id.card_28);

        // The marker ids carry the night_market_ prefix while the fields are named market_N; the
        // number in both must agree, or json_data would mark the wrong day.
        market_1  = view.findViewById(R.id.night_market_1);
        market_2 = view.findViewById(R.id.night_market_2);
        market_3 = view.findViewById(R.id.night_market_3);
        market_4  = view.findViewById(R.id.night_market_4);
        market_5 = view.findViewById(R.id.night_market_5);
        market_6 = view.findViewById(R.id.night_market_6);
        market_7 = view.findViewById(R.id.night_market_7);
        market_8 = view.findViewById(R.id.night_market_8);
        market_9 = view.findViewById(R.id.night_market_9);
        market_10 = view.findViewById(R.id.night_market_10);
        market_11 = view.findViewById(R.id.night_market_11);
        market_12 = view.findViewById(R.id.night_market_12);
        market_13 = view.findViewById(R.id.night_market_13);
        market_14 = view.findViewById(R.id.night_market_14);
        market_15 = view.findViewById(R.id.night_market_15);
        market_16 = view.findViewById(R.id.night_market_16);
        market_17 = view.findViewById(R.id.night_market_17);
        market_18 = view.findViewById(R.id.night_market_18);
        market_19 = view.findViewById(R.id.night_market_19);
        market_20 = view.findViewById(R.id.night_market_20);
        market_21 = view.findViewById(R.id.night_market_21);
        market_22 = view.findViewById(R.id.night_market_22);
        market_23 = view.findViewById(R.id.night_market_23);
        market_24 = view.findViewById(R.id.night_market_24);
        market_25 = view.findViewById(R.id.night_market_25);
        market_26 = view.findViewById(R.id.night_market_26);
        market_27 = view.findViewById(R.id.night_market_27);
        market_28 = view.findViewById(R.id.night_market_28);

        icon_1 = view.findViewById(R.id.icon_1);
        icon_2 = view.findViewById(R.id.icon_2);
        icon_3 = view.findViewById(R.id.icon_3);
        icon_4 = view.findViewById(R.id.icon_4);
        icon_5 = view.findViewById(R.id.icon_5);
        icon_6 = view.findViewById(R.id.icon_6);
        icon_7 = view.findViewById(R.id.icon_7);
        icon_8 = view.findViewById(R.id.icon_8);
        icon_9 = view.findViewById(R.id.icon_9);
        icon_10 = view.findViewById(R.id.icon_10);
        icon_11 = view.findViewById(R.id.icon_11);
        icon_12 = view.findViewById(R.id.icon_12);
        icon_13 = view.findViewById(R.id.icon_13);
        icon_14 = view.findViewById(R.id.icon_14);
        icon_15 = view.findViewById(R.id.icon_15);
        icon_16 = view.findViewById(R.id.icon_16);
        icon_17 = view.findViewById(R.id.icon_17);
        icon_18 = view.findViewById(R.id.icon_18);
        icon_19 = view.findViewById(R.id.icon_19);
        icon_20 = view.findViewById(R.id.icon_20);
        icon_21 = view.findViewById(R.id.icon_21);
        icon_22 = view.findViewById(R.id.icon_22);
        icon_23 = view.findViewById(R.id.icon_23);
        icon_24 = view.findViewById(R.id.icon_24);
        icon_25 = view.findViewById(R.id.icon_25);
        icon_26 = view.findViewById(R.id.icon_26);
        icon_27 = view.findViewById(R.id.icon_27);
        icon_28 = view.findViewById(R.id.icon_28);

        cardBirthday = view.findViewById(R.id.card_birthday);
        // cardPlantseed is an instance field, unlike the static cards around it, because only its
        // own click listener below uses it.
        cardPlantseed = view.findViewById(R.id.card_planseed);

        icon = view.findViewById(R.id.icon);
        name = view.findViewById(R.id.name);

        cardFest = view.findViewById(R.id.card_festival);
        icon_fest = view.findViewById(R.id.icon_fest);
        name_fest = view.findViewById(R.id.name_fest);
        place_fest = view.findViewById(R.id.place_fest);

        today = view.findViewById(R.id.today);
        title = view.findViewById(R.id.title);

        progressBar = view.findViewById(R.id.progress);
        content = view.findViewById(R.id.content);

        //plant
        plantCrop = view.findViewById(R.id.plant_crop);

        // Holds the plant rows for a selected day. setHasFixedSize tells RecyclerView that changes
        // to its items do not change the size of the RecyclerView itself.
        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The decoration is added to the RecyclerView just inflated in this call, so creating the
        // view again does not stack offsets on one RecyclerView.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        //change season
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (season_code != 1){
                    season_code -= 1;
                    change_season(season_code);
                }
            }
        });

        // Next stops at 4 instead of wrapping: from winter (4) a tap does nothing, while from fall
        // (3) it moves to 4 and redraws the grid.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (season_code != 4){
                    season_code += 1;
                    change_season(season_code);
                }
            }
        });

        //detail day
        card_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"1");
            }
        });

        card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"2");
            }
        });

        card_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"3");
            }
        });

        card_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"4");
            }
        });

        card_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"5");
            }
        });

        card_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"6");
            }
        });

        card_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"7");
            }
        });

        card_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"8");
            }
        });

        card_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"9");
            }
        });

        card_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"10");
            }
        });

        card_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"11");
            }
        });

        card_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"12");
            }
        });

        card_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"13");
            }
        });

        card_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"14");
            }
        });

        card_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"15");
            }
        });

        card_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"16");
            }
        });

        card_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"17");
            }
        });

        card_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"18");
            }
        });

        card_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"19");
            }
        });

        card_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"20");
            }
        });

        card_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"21");
            }
        });

        card_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"22");
            }
        });

        card_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"23");
            }
        });

        card_24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"24");
            }
        });

        card_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"25");
            }
        });

        card_26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"26");
            }
        });

        card_27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"27");
            }
        });

        // The last cell; no listener exists past day 28, matching the 28 days that json_data
        // draws.
        card_28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change_season_click(season_code,"28");
            }
        });

        // Opens the plant_modal dialog; unlike the day cards, this listener changes none of the
        // calendar's season, day or saved state.
        cardPlantseed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in the static plantModal field and shown under the tag "fcmModel".
                plantModal = new plant_modal();
                plantModal.show(getFragmentManager(), "fcmModel");
            }
        });

        // The returned view has its views bound and listeners set but shows no calendar data yet;
        // onResume starts getData, which fills the grid and the detail once the asset has loaded.
        return view;
    }

    /**
     * Redraws the season label and the grid for seasonCode. Values outside 1 to 4 match no
     * case and leave the screen unchanged. The selected day's detail cards are not updated, and
     * nothing is saved, so paging seasons without tapping a day is not restored later.
     */
    private static void change_season(int seasonCode){
        switch (seasonCode){
            case 1:
                season.setText(activity.getResources().getString(R.string.spring));
                json_data("spring");
                break;
            case 2:
                season.setText(activity.getResources().getString(R.string.summer));
                json_data("summer");
                break;
            case 3:
                season.setText(activity.getResources().getString(R.string.fall));
                json_data("fall");
                break;
            case 4:
                season.setText(activity.getResources().getString(R.string.winter));
                json_data("winter");
                break;

        }
    }

    /**
     * Shows the detail for one day of a season: it sets the season label, fills the birthday and
     * festival cards, rebuilds the plant list, writes the date label and then saves the choice. It
     * leaves the 28-cell grid to change_season and does not change season_code, so the caller
     * keeps the grid and season_code in step.
     */
    private static void change_season_click(int seasonCode, String day){
        switch (seasonCode){
            case 1:
                season.setText(activity.getResources().getString(R.string.spring));
                json_data_click("spring",day);
                plant_icon_click("spring",day);
                // The day number is joined to an ordinal suffix and the season name. For example,
                // "1" in spring gives "1st " followed by the spring string, "22" gives "22nd " and
                // "4" gives "4th ".
                if (day.equals("1") || day.equals("21")){
                    today.setText(day + "st " + activity.getResources().getString(R.string.spring));
                }else if (day.equals("2") || day.equals("22")){
                    today.setText(day + "nd " + activity.getResources().getString(R.string.spring));
                }else if (day.equals("3") || day.equals("23")){
                    today.setText(day + "rd " + activity.getResources().getString(R.string.spring));
                }else {
                    today.setText(day + "th " + activity.getResources().getString(R.string.spring));
                }

                break;
            case 2:
                season.setText(activity.getResources().getString(R.string.summer));
                json_data_click("summer",day);
                plant_icon_click("summer",day);
                // Same label rule as for spring. Only the exact strings 1, 2, 3, 21, 22 and 23 get
                // st, nd or rd, so 11, 12 and 13 end in th, for example "12th " followed by the
                // summer string.
                if (day.equals("1") || day.equals("21")){
                    today.setText(day + "st " + activity.getResources().getString(R.string.summer));
                }else if (day.equals("2") || day.equals("22")){
                    today.setText(day + "nd " + activity.getResources().getString(R.string.summer));
                }else if (day.equals("3") || day.equals("23")){
                    today.setText(day + "rd " + activity.getResources().getString(R.string.summer));
                }else {
                    today.setText(day + "th " + activity.getResources().getString(R.string.summer));
                }                break;
            case 3:
                season.setText(activity.getResources().getString(R.string.fall));
                json_data_click("fall",day);
                plant_icon_click("fall",day);
                if (day.equals("1") || day.equals("21")){
                    today.setText(day + "st " + activity.getResources().getString(R.string.fall));
                }else if (day.equals("2") || day.equals("22")){
                    today.setText(day + "nd " + activity.getResources().getString(R.string.fall));
                }else if (day.equals("3") || day.equals("23")){
                    today.setText(day + "rd " + activity.getResources().getString(R.string.fall));
                }else {
                    today.setText(day + "th " + activity.getResources().getString(R.string.fall));
                }                break;
            case 4:
                season.setText(activity.getResources().getString(R.string.winter));
                json_data_click("winter",day);
                plant_icon_click("winter",day);
                if (day.equals("1") || day.equals("21")){
                    today.setText(day + "st " + activity.getResources().getString(R.string.winter));
                }else if (day.equals("2") || day.equals("22")){
                    today.setText(day + "nd " + activity.getResources().getString(R.string.winter));
                }else if (day.equals("3") || day.equals("23")){
                    today.setText(day + "rd " + activity.getResources().getString(R.string.winter));
                }else {
                    today.setText(day + "th " + activity.getResources().getString(R.string.winter));
                }                break;

        }
        // Runs after the switch for any seasonCode, including one that matched no case, so
        // whatever values were passed are what loadData restores on the next resume.
        saveData(seasonCode,day);
    }

    /**
     * Redraws all 28 cells for one season key such as spring. Inside this method the name season
     * means the String parameter, which hides the static TextView of the same name. Each cell
     * follows one rule: with an entry for the day, a birthday beats a festival, which beats the
     * plant stage icon, and the market marker follows the night_market key; without an entry, the
     * marker is hidden and only the plant icon is tried.
     */
    private static void json_data(String season){
        try {
            // The season object is fetched with getJSONObject, so a season key absent from
            // calendar.json throws here, before any cell has changed.
            JSONObject seasonDays = new JSONObject(json).getJSONObject(season);

            // Day keys are strings, so the lookup is for "1", not the number 1.
            if (seasonDays.has("1")){

                JSONObject object_day = seasonDays.getJSONObject("1");
                //Villager
                if (object_day.has("birthday")) {
                    // The drawable name is built from the lower-cased birthday value; for a value
                    // xYz the lookup is for villager_xyz. getDrawable gives 0 when no drawable has
                    // that name.
                    icon_1.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_1.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    // A festival day shows the fixed flag picture, whatever the festival's name
                    // is.
                    icon_1.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_1.setVisibility(View.VISIBLE);
                }else {

                    // With neither birthday nor festival, the cell falls back to the plant stage
                    // icon. season.toLowerCase() leaves the lower-case keys passed by
                    // change_season as they are, and plant_icon compares them with the lower-cased
                    // season field of plant.json.
                    String url = plant_icon(season.toLowerCase(),"1");
                    Log.d("API_URL",url);
                    // An empty result means no plant.json entry has this day and season, so the
                    // icon is hidden while keeping its space.
                    if (url.isEmpty()){
                        icon_1.setVisibility(View.INVISIBLE);
                    }else {
                        icon_1.setVisibility(View.VISIBLE);
                        // replaceAll takes a regular expression, in which the dot matches any
                        // character; for a stage value stage_1.png the drawable name looked up is
                        // stage_1.
                        icon_1.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    // The marker depends only on whether the night_market key is present; its
                    // value is read only in json_data_click.
                    market_1.setVisibility(View.VISIBLE);
                }else {
                    market_1.setVisibility(View.INVISIBLE);
                }
            }else {
                // No entry for day 1 at all: the marker is hidden and the icon comes only from
                // plant.json, the same fallback as inside a day entry without birthday or
                // festival.
                String url = plant_icon(season.toLowerCase(),"1");
                Log.d("API_URL",url);
                market_1.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_1.setVisibility(View.INVISIBLE);
                }else {
                    icon_1.setVisibility(View.VISIBLE);
                    icon_1.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }


            }

            // Day 2 repeats day 1's steps on icon_2 and market_2; each following block does the
            // same for its own number, up to 28.
            if (seasonDays.has("2")){

                JSONObject object_day = seasonDays.getJSONObject("2");

                //Villager
                if (object_day.has("birthday")) {

                    icon_2.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_2.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_2.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_2.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"2");
                    Log.d("API_URL",url);
                    if (url.isEmpty()){
                        icon_2.setVisibility(View.INVISIBLE);
                    }else {
                        icon_2.setVisibility(View.VISIBLE);
                        icon_2.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_2.setVisibility(View.VISIBLE);
                }else {
                    market_2.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"2");
                Log.d("API_URL",url);
                market_2.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_2.setVisibility(View.INVISIBLE);
                }else {
                    icon_2.setVisibility(View.VISIBLE);
                    icon_2.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            // An exception inside any block, such as a day value that is not a JSON object making
            // getJSONObject throw, jumps to the catch at the end and leaves this cell and every
            // later one showing what they showed before.
            if (seasonDays.has("3")){

                JSONObject object_day = seasonDays.getJSONObject("3");
                //Villager
                if (object_day.has("birthday")) {

                    icon_3.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_3.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_3.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_3.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"3");
                    if (url.isEmpty()){
                        icon_3.setVisibility(View.INVISIBLE);
                    }else {
                        icon_3.setVisibility(View.VISIBLE);
                        icon_3.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_3.setVisibility(View.VISIBLE);
                }else {
                    market_3.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"3");
                Log.d("API_URL",url);
                market_3.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_3.setVisibility(View.INVISIBLE);
                }else {
                    icon_3.setVisibility(View.VISIBLE);
                    icon_3.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("4")){

                JSONObject object_day = seasonDays.getJSONObject("4");
                //Villager
                if (object_day.has("birthday")) {

                    icon_4.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_4.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_4.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_4.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"4");
                    if (url.isEmpty()){
                        icon_4.setVisibility(View.INVISIBLE);
                    }else {
                        icon_4.setVisibility(View.VISIBLE);
                        icon_4.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_4.setVisibility(View.VISIBLE);
                }else {
                    market_4.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"4");
                Log.d("API_URL",url);
                market_4.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_4.setVisibility(View.INVISIBLE);
                }else {
                    icon_4.setVisibility(View.VISIBLE);
                    icon_4.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("5")){

                JSONObject object_day = seasonDays.getJSONObject("5");
                //Villager
                if (object_day.has("birthday")) {

                    icon_5.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_5.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_5.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_5.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"5");
                    if (url.isEmpty()){
                        icon_5.setVisibility(View.INVISIBLE);
                    }else {
                        icon_5.setVisibility(View.VISIBLE);
                        icon_5.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_5.setVisibility(View.VISIBLE);
                }else {
                    market_5.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"5");
                Log.d("API_URL",url);
                market_5.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_5.setVisibility(View.INVISIBLE);
                }else {
                    icon_5.setVisibility(View.VISIBLE);
                    icon_5.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("6")){

                JSONObject object_day = seasonDays.getJSONObject("6");
                //Villager
                if (object_day.has("birthday")) {

                    icon_6.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_6.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_6.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_6.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"6");
                    if (url.isEmpty()){
                        icon_6.setVisibility(View.INVISIBLE);
                    }else {
                        icon_6.setVisibility(View.VISIBLE);
                        icon_6.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    // The marker is set separately from the icon, so a day with both a birthday
                    // and a night market shows the villager picture and the marker together.
                    market_6.setVisibility(View.VISIBLE);
                }else {
                    market_6.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"6");
                Log.d("API_URL",url);
                market_6.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_6.setVisibility(View.INVISIBLE);
                }else {
                    icon_6.setVisibility(View.VISIBLE);
                    icon_6.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("7")){

                JSONObject object_day = seasonDays.getJSONObject("7");
                //Villager
                if (object_day.has("birthday")) {

                    icon_7.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_7.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_7.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_7.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"7");
                    if (url.isEmpty()){
                        icon_7.setVisibility(View.INVISIBLE);
                    }else {
                        icon_7.setVisibility(View.VISIBLE);
                        icon_7.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_7.setVisibility(View.VISIBLE);
                }else {
                    market_7.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"7");
                Log.d("API_URL",url);
                market_7.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_7.setVisibility(View.INVISIBLE);
                }else {
                    icon_7.setVisibility(View.VISIBLE);
                    icon_7.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("8")){

                JSONObject object_day = seasonDays.getJSONObject("8");
                //Villager
                if (object_day.has("birthday")) {

                    icon_8.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_8.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_8.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_8.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"8");
                    if (url.isEmpty()){
                        icon_8.setVisibility(View.INVISIBLE);
                    }else {
                        icon_8.setVisibility(View.VISIBLE);
                        icon_8.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_8.setVisibility(View.VISIBLE);
                }else {
                    market_8.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"8");
                Log.d("API_URL",url);
                market_8.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_8.setVisibility(View.INVISIBLE);
                }else {
                    icon_8.setVisibility(View.VISIBLE);
                    icon_8.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("9")){

                JSONObject object_day = seasonDays.getJSONObject("9");
                //Villager
                if (object_day.has("birthday")) {

                    icon_9.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_9.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_9.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_9.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"9");
                    if (url.isEmpty()){
                        icon_9.setVisibility(View.INVISIBLE);
                    }else {
                        icon_9.setVisibility(View.VISIBLE);
                        icon_9.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_9.setVisibility(View.VISIBLE);
                }else {
                    market_9.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"9");
                Log.d("API_URL",url);
                market_9.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_9.setVisibility(View.INVISIBLE);
                }else {
                    icon_9.setVisibility(View.VISIBLE);
                    icon_9.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("10")){

                JSONObject object_day = seasonDays.getJSONObject("10");
                //Villager
                if (object_day.has("birthday")) {

                    icon_10.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_10.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_10.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_10.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"10");
                    if (url.isEmpty()){
                        icon_10.setVisibility(View.INVISIBLE);
                    }else {
                        icon_10.setVisibility(View.VISIBLE);
                        icon_10.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_10.setVisibility(View.VISIBLE);
                }else {
                    market_10.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"10");
                Log.d("API_URL",url);
                market_10.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_10.setVisibility(View.INVISIBLE);
                }else {
                    icon_10.setVisibility(View.VISIBLE);
                    icon_10.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("11")){

                JSONObject object_day = seasonDays.getJSONObject("11");
                //Villager
                if (object_day.has("birthday")) {

                    icon_11.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_11.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    // The festival flag is found by name through getDrawable here, while
                    // json_data_click names the same resource through R.drawable.festival_flag.
                    icon_11.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_11.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"11");
                    if (url.isEmpty()){
                        icon_11.setVisibility(View.INVISIBLE);
                    }else {
                        icon_11.setVisibility(View.VISIBLE);
                        icon_11.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_11.setVisibility(View.VISIBLE);
                }else {
                    market_11.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"11");
                Log.d("API_URL",url);
                market_11.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_11.setVisibility(View.INVISIBLE);
                }else {
                    icon_11.setVisibility(View.VISIBLE);
                    icon_11.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("12")){

                JSONObject object_day = seasonDays.getJSONObject("12");
                //Villager
                if (object_day.has("birthday")) {

                    icon_12.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_12.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_12.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_12.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"12");
                    if (url.isEmpty()){
                        icon_12.setVisibility(View.INVISIBLE);
                    }else {
                        icon_12.setVisibility(View.VISIBLE);
                        icon_12.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_12.setVisibility(View.VISIBLE);
                }else {
                    market_12.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"12");
                Log.d("API_URL",url);
                market_12.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_12.setVisibility(View.INVISIBLE);
                }else {
                    icon_12.setVisibility(View.VISIBLE);
                    icon_12.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("13")){

                JSONObject object_day = seasonDays.getJSONObject("13");
                //Villager
                if (object_day.has("birthday")) {

                    icon_13.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_13.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_13.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_13.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"13");
                    if (url.isEmpty()){
                        icon_13.setVisibility(View.INVISIBLE);
                    }else {
                        icon_13.setVisibility(View.VISIBLE);
                        icon_13.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_13.setVisibility(View.VISIBLE);
                }else {
                    market_13.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"13");
                Log.d("API_URL",url);
                market_13.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_13.setVisibility(View.INVISIBLE);
                }else {
                    icon_13.setVisibility(View.VISIBLE);
                    icon_13.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("14")){

                JSONObject object_day = seasonDays.getJSONObject("14");
                //Villager
                if (object_day.has("birthday")) {

                    icon_14.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_14.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_14.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_14.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"14");
                    if (url.isEmpty()){
                        icon_14.setVisibility(View.INVISIBLE);
                    }else {
                        icon_14.setVisibility(View.VISIBLE);
                        icon_14.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_14.setVisibility(View.VISIBLE);
                }else {
                    market_14.setVisibility(View.INVISIBLE);
                }
            }else {
                // The same fallback as for the other days without an entry; this branch writes no
                // log line.
                String url = plant_icon(season.toLowerCase(),"14");
                market_14.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_14.setVisibility(View.INVISIBLE);
                }else {
                    icon_14.setVisibility(View.VISIBLE);
                    icon_14.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("15")){

                JSONObject object_day = seasonDays.getJSONObject("15");
                //Villager
                if (object_day.has("birthday")) {

                    icon_15.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_15.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_15.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_15.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"15");
                    if (url.isEmpty()){
                        icon_15.setVisibility(View.INVISIBLE);
                    }else {
                        icon_15.setVisibility(View.VISIBLE);
                        icon_15.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_15.setVisibility(View.VISIBLE);
                }else {
                    market_15.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"15");
                Log.d("API_URL",url);
                market_15.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_15.setVisibility(View.INVISIBLE);
                }else {
                    icon_15.setVisibility(View.VISIBLE);
                    icon_15.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("16")){

                JSONObject object_day = seasonDays.getJSONObject("16");
                //Villager
                if (object_day.has("birthday")) {

                    icon_16.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_16.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_16.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_16.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"16");
                    if (url.isEmpty()){
                        icon_16.setVisibility(View.INVISIBLE);
                    }else {
                        icon_16.setVisibility(View.VISIBLE);
                        icon_16.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_16.setVisibility(View.VISIBLE);
                }else {
                    market_16.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"16");
                Log.d("API_URL",url);
                market_16.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_16.setVisibility(View.INVISIBLE);
                }else {
                    icon_16.setVisibility(View.VISIBLE);
                    icon_16.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("17")){

                JSONObject object_day = seasonDays.getJSONObject("17");
                //Villager
                if (object_day.has("birthday")) {

                    icon_17.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_17.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_17.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_17.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"17");
                    if (url.isEmpty()){
                        icon_17.setVisibility(View.INVISIBLE);
                    }else {
                        icon_17.setVisibility(View.VISIBLE);
                        icon_17.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_17.setVisibility(View.VISIBLE);
                }else {
                    market_17.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"17");
                Log.d("API_URL",url);
                market_17.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    // INVISIBLE rather than GONE keeps the icon's space inside its card, so a day
                    // with no picture takes up the same room as one with a picture.
                    icon_17.setVisibility(View.INVISIBLE);
                }else {
                    icon_17.setVisibility(View.VISIBLE);
                    icon_17.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("18")){

                JSONObject object_day = seasonDays.getJSONObject("18");
                //Villager
                if (object_day.has("birthday")) {

                    icon_18.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_18.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_18.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_18.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"18");
                    if (url.isEmpty()){
                        icon_18.setVisibility(View.INVISIBLE);
                    }else {
                        icon_18.setVisibility(View.VISIBLE);
                        icon_18.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_18.setVisibility(View.VISIBLE);
                }else {
                    market_18.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"18");
                Log.d("API_URL",url);
                market_18.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_18.setVisibility(View.INVISIBLE);
                }else {
                    icon_18.setVisibility(View.VISIBLE);
                    icon_18.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("19")){

                JSONObject object_day = seasonDays.getJSONObject("19");
                //Villager
                if (object_day.has("birthday")) {

                    icon_19.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_19.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_19.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_19.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"19");
                    if (url.isEmpty()){
                        icon_19.setVisibility(View.INVISIBLE);
                    }else {
                        icon_19.setVisibility(View.VISIBLE);
                        icon_19.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_19.setVisibility(View.VISIBLE);
                }else {
                    market_19.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"19");
                Log.d("API_URL",url);
                market_19.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_19.setVisibility(View.INVISIBLE);
                }else {
                    icon_19.setVisibility(View.VISIBLE);
                    icon_19.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            // A day entry whose only key is event, or any other key the grid does not check, still
            // takes the plant fallback below; the grid never reads event, which appears only in
            // the detail card from json_data_click.
            if (seasonDays.has("20")){

                JSONObject object_day = seasonDays.getJSONObject("20");
                //Villager
                if (object_day.has("birthday")) {

                    icon_20.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_20.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_20.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_20.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"20");
                    if (url.isEmpty()){
                        icon_20.setVisibility(View.INVISIBLE);
                    }else {
                        icon_20.setVisibility(View.VISIBLE);
                        icon_20.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_20.setVisibility(View.VISIBLE);
                }else {
                    market_20.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"20");
                Log.d("API_URL",url);
                market_20.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_20.setVisibility(View.INVISIBLE);
                }else {
                    icon_20.setVisibility(View.VISIBLE);
                    icon_20.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            // Days 21 to 28 follow the same pattern; only the grid is drawn here, and the ordinal
            // label of a selected day such as 21st comes from change_season_click.
            if (seasonDays.has("21")){

                JSONObject object_day = seasonDays.getJSONObject("21");
                //Villager
                if (object_day.has("birthday")) {

                    icon_21.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_21.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_21.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_21.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"21");
                    if (url.isEmpty()){
                        icon_21.setVisibility(View.INVISIBLE);
                    }else {
                        icon_21.setVisibility(View.VISIBLE);
                        icon_21.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_21.setVisibility(View.VISIBLE);
                }else {
                    market_21.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"21");
                Log.d("API_URL",url);
                market_21.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_21.setVisibility(View.INVISIBLE);
                }else {
                    icon_21.setVisibility(View.VISIBLE);
                    icon_21.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("22")){

                JSONObject object_day = seasonDays.getJSONObject("22");
                //Villager
                if (object_day.has("birthday")) {

                    icon_22.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_22.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_22.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_22.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"22");
                    if (url.isEmpty()){
                        icon_22.setVisibility(View.INVISIBLE);
                    }else {
                        icon_22.setVisibility(View.VISIBLE);
                        icon_22.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_22.setVisibility(View.VISIBLE);
                }else {
                    market_22.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"22");
                Log.d("API_URL",url);
                market_22.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_22.setVisibility(View.INVISIBLE);
                }else {
                    icon_22.setVisibility(View.VISIBLE);
                    icon_22.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("23")){

                JSONObject object_day = seasonDays.getJSONObject("23");
                //Villager
                if (object_day.has("birthday")) {

                    icon_23.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_23.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_23.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_23.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"23");
                    if (url.isEmpty()){
                        icon_23.setVisibility(View.INVISIBLE);
                    }else {
                        icon_23.setVisibility(View.VISIBLE);
                        icon_23.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_23.setVisibility(View.VISIBLE);
                }else {
                    market_23.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"23");
                Log.d("API_URL",url);
                market_23.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_23.setVisibility(View.INVISIBLE);
                }else {
                    icon_23.setVisibility(View.VISIBLE);
                    icon_23.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("24")){

                JSONObject object_day = seasonDays.getJSONObject("24");
                //Villager
                if (object_day.has("birthday")) {

                    icon_24.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_24.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_24.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_24.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"24");
                    if (url.isEmpty()){
                        icon_24.setVisibility(View.INVISIBLE);
                    }else {
                        icon_24.setVisibility(View.VISIBLE);
                        icon_24.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_24.setVisibility(View.VISIBLE);
                }else {
                    market_24.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"24");
                Log.d("API_URL",url);
                market_24.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_24.setVisibility(View.INVISIBLE);
                }else {
                    icon_24.setVisibility(View.VISIBLE);
                    icon_24.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("25")){

                JSONObject object_day = seasonDays.getJSONObject("25");
                //Villager
                if (object_day.has("birthday")) {

                    icon_25.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_25.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_25.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_25.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"25");
                    if (url.isEmpty()){
                        icon_25.setVisibility(View.INVISIBLE);
                    }else {
                        icon_25.setVisibility(View.VISIBLE);
                        icon_25.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_25.setVisibility(View.VISIBLE);
                }else {
                    market_25.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"25");
                Log.d("API_URL",url);
                market_25.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_25.setVisibility(View.INVISIBLE);
                }else {
                    icon_25.setVisibility(View.VISIBLE);
                    icon_25.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("26")){

                JSONObject object_day = seasonDays.getJSONObject("26");
                //Villager
                if (object_day.has("birthday")) {

                    icon_26.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_26.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_26.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_26.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"26");
                    if (url.isEmpty()){
                        icon_26.setVisibility(View.INVISIBLE);
                    }else {
                        icon_26.setVisibility(View.VISIBLE);
                        icon_26.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_26.setVisibility(View.VISIBLE);
                }else {
                    market_26.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"26");
                Log.d("API_URL",url);
                market_26.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_26.setVisibility(View.INVISIBLE);
                }else {
                    icon_26.setVisibility(View.VISIBLE);
                    icon_26.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            if (seasonDays.has("27")){

                JSONObject object_day = seasonDays.getJSONObject("27");
                //Villager
                if (object_day.has("birthday")) {

                    icon_27.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_27.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_27.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_27.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"27");
                    if (url.isEmpty()){
                        icon_27.setVisibility(View.INVISIBLE);
                    }else {
                        icon_27.setVisibility(View.VISIBLE);
                        icon_27.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_27.setVisibility(View.VISIBLE);
                }else {
                    market_27.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"27");
                Log.d("API_URL",url);
                market_27.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_27.setVisibility(View.INVISIBLE);
                }else {
                    icon_27.setVisibility(View.VISIBLE);
                    icon_27.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

            // Day 28 is the last cell drawn; this method reads no day key above 28.
            if (seasonDays.has("28")){

                JSONObject object_day = seasonDays.getJSONObject("28");
                //Villager
                if (object_day.has("birthday")) {

                    icon_28.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    icon_28.setVisibility(View.VISIBLE);
                }else if (object_day.has("festival")){
                    icon_28.setImageResource(getDrawable(activity,"festival_flag"));
                    icon_28.setVisibility(View.VISIBLE);
                }else {

                    String url = plant_icon(season.toLowerCase(),"28");
                    if (url.isEmpty()){
                        icon_28.setVisibility(View.INVISIBLE);
                    }else {
                        icon_28.setVisibility(View.VISIBLE);
                        icon_28.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                    }
                }

                //night_market
                if (object_day.has("night_market")) {
                    market_28.setVisibility(View.VISIBLE);
                }else {
                    market_28.setVisibility(View.INVISIBLE);
                }
            }else {
                String url = plant_icon(season.toLowerCase(),"28");
                Log.d("API_URL",url);
                market_28.setVisibility(View.INVISIBLE);
                if (url.isEmpty()){
                    icon_28.setVisibility(View.INVISIBLE);
                }else {
                    icon_28.setVisibility(View.VISIBLE);
                    icon_28.setImageResource(getDrawable(activity,url.replaceAll(".png","")));
                }
            }

        } catch (JSONException e) {
            // Parse errors are only printed, so a failed draw leaves the cells before the failure
            // updated and the later ones as they were.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stage icon name that plant.json gives for seasonKey and day. seasonKey must be
     * lower case, and day must be the day as a string. It returns "" when nothing matches. The
     * file is read again on every call, so one grid draw reads it 28 times.
     */
    private static String plant_icon(String seasonKey, String day){

        // Stays empty until a match is found. The loops overwrite it on each match, so when two
        // plants list the same day and season, the one later in plant.json wins.
        String stageIcon="";

        //read data.
        try {
            WriteObjectFile writeObjectFile = new WriteObjectFile(activity);
            // The whole plant.json array is parsed on each call. Each element needs a calendar
            // array, or getJSONArray throws and the search ends with whatever was matched before
            // that element.
            JSONArray jsonData = new JSONArray(String.valueOf(writeObjectFile.readObject("plant.json")));
            for (int i = 0; i < jsonData.length(); i++) {
                JSONArray array = jsonData.getJSONObject(i).getJSONArray("calendar");

                for (int j = 0; j < array.length(); j++){
                    JSONObject jsonObject = array.getJSONObject(j);

                    // The day is compared as a string, so "5" matches only a day field that reads
                    // exactly 5, not 05. The season is lower-cased before the comparison, so
                    // Spring and spring both match the key spring.
                    if (jsonObject.getString("day").equals(day)){
                        if (jsonObject.getString("season").toLowerCase().equals(seasonKey)){

                            stageIcon = jsonObject.getString("stage");

                        }
                    }
                }


            }
        }catch (Exception e){
            // Any failure in reading or parsing is printed and swallowed; the caller gets the last
            // match found or the empty string and hides the icon in the latter case.
            e.printStackTrace();
        }

        return stageIcon;
    }

    /**
     * Fills the plant list for one clicked day with every plant.json entry matching seasonKey and
     * day. Each matching entry adds one row, with a plant's name and id taken from its parent
     * object. The section is hidden when no row is found.
     */
    private static void plant_icon_click(String seasonKey, String day){

        //read data.
        try {
            WriteObjectFile writeObjectFile = new WriteObjectFile(activity);
            JSONArray jsonData = new JSONArray(String.valueOf(writeObjectFile.readObject("plant.json")));
            // The list is cleared only after plant.json has been read and parsed, so a failure at
            // that stage leaves the previous day's rows in mList and the old adapter on screen.
            mList.clear();
            for (int i = 0; i < jsonData.length(); i++) {

                JSONArray array = jsonData.getJSONObject(i).getJSONArray("calendar");

                for (int j = 0; j < array.length(); j++){
                    JSONObject jsonObject = array.getJSONObject(j);

                    if (jsonObject.getString("day").equals(day)){
                        if (jsonObject.getString("season").toLowerCase().equals(seasonKey)){
                            plant model = new plant();
                            // The stage value is stored as it appears in the file; unlike the
                            // grid, no .png is stripped here before the row gets it.
                            model.setImage(jsonObject.getString("stage"));

                            model.setName(jsonData.getJSONObject(i).getString("name"));
                            // A harvest_time of 0 shows the fixed time_to_harvest text. Any other
                            // value shows the count followed by the day (1) or days string and
                            // to_harvest. For example, 4 gives "4 " + days + to_harvest. A missing harvest_time
                            // throws, and the catch below skips the rest of the list update.
                            if (jsonObject.getInt("harvest_time") != 0){
                                if (jsonObject.getInt("harvest_time") == 1){
                                    model.setDescription(jsonObject.getInt("harvest_time")
                                            + " " + activity.getResources().getString(R.string.day)
                                            + activity.getResources().getString(R.string.to_harvest));
                                }else {
                                    model.setDescription(jsonObject.getInt("harvest_time")
                                            + " " + activity.getResources().getString(R.string.days)
                                            + activity.getResources().getString(R.string.to_harvest));
                                }
                            } else {
                                model.setDescription(activity.getResources().getString(R.string.time_to_harvest));
                            }

                            // Name and id come from the plant object that owns this calendar
                            // array, so two matching days of the same plant give two rows with the
                            // same name and id.
                            model.setId(jsonData.getJSONObject(i).getString("id"));
                            mList.add(model);

                        }
                    }
                }


            }
            // A new adapter is built on every call instead of notifying the old one, and it is set
            // on the RecyclerView bound by the most recent onCreateView.
            Adaptor= new PlantAdaptor(activity,mList);
            recyclerView.setAdapter(Adaptor);
            // GONE removes the whole plant section from the layout, so a day with no matching
            // plant takes no space for it.
            if (Adaptor.getItemCount() == 0){
                plantCrop.setVisibility(View.GONE);
            }else {
                plantCrop.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fills the detail cards for one day; season and day are calendar.json keys such as spring and
     * 7. A birthday shows the birthday card and hides the festival card, a festival shows the
     * festival card and hides the birthday card, and with neither only the birthday card is
     * hidden, so the festival card keeps its earlier state until the market or event checks below
     * set it.
     */
    private static void json_data_click(String season, String day){
        try {
            JSONObject seasonDays = new JSONObject(json).getJSONObject(season);

            if (seasonDays.has(day)){

                JSONObject object_day = seasonDays.getJSONObject(day);
                //Villager
                if (object_day.has("birthday")) {
                    icon.setImageResource(getDrawable(activity,"villager_" + object_day.getString("birthday").toLowerCase()));
                    cardBirthday.setVisibility(View.VISIBLE);
                    // The first character is upper-cased and the rest lower-cased, so a value xYZ
                    // is shown as Xyz.
                    name.setText(object_day.getString("birthday").substring(0,1).toUpperCase()
                            + object_day.getString("birthday").substring(1).toLowerCase());
                    cardFest.setVisibility(View.GONE);
                }else if (object_day.has("festival")){
                    // The festival branch sets the picture but not the scale type, so after a
                    // market or event day it keeps CENTER_INSIDE from that earlier click.
                    icon_fest.setImageResource(R.drawable.festival_flag);
                    cardFest.setVisibility(View.VISIBLE);
                    name_fest.setText(object_day.getString("festival"));
                    // The place is read with getString, so a festival entry without it throws
                    // here, and the catch then skips hiding the birthday card and setting the
                    // title.
                    place_fest.setText(object_day.getString("place"));
                    cardBirthday.setVisibility(View.GONE);
                    // The title is fixed text rather than a string resource, unlike the season and
                    // date labels.
                    title.setText("Festival");
                }else {
                    cardBirthday.setVisibility(View.GONE);
                }

                //night_market
                if (object_day.has("night_market")) {
                    // Checked after birthday and festival, so on a day with both a festival and a
                    // night market the shared card ends up showing the market; the event check
                    // that follows overrides both when the day also has an event.
                    icon_fest.setImageResource(R.drawable.night_market);
                    icon_fest.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    cardFest.setVisibility(View.VISIBLE);
                    name_fest.setText("Night Market");
                    place_fest.setText(object_day.getString("night_market"));
                    title.setText("Night Market");
                }

                //event
                if (object_day.has("event")) {
                    icon_fest.setImageResource(R.drawable.item_calendar);
                    icon_fest.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    cardFest.setVisibility(View.VISIBLE);
                    name_fest.setText("Event");
                    place_fest.setText(object_day.getString("event"));
                    title.setText("Other");
                }
            }else {
                // A day with no calendar entry hides both detail cards; the title text stays as an
                // earlier click left it.
                cardBirthday.setVisibility(View.GONE);
                cardFest.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Like json_data, errors are only printed, so the cards keep whatever the steps before
            // the failure set.
            e.printStackTrace();
        }
    }

    /**
     * Turns a drawable name into its resource id through a lookup at run time. getIdentifier
     * returns 0 when no drawable of that name exists in the app's package, so a missing name gives
     * 0 rather than an exception.
     */
    public static int getDrawable(Context context, String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Runs on every resume, so the asset is read again and the last saved day is redrawn each time
     * the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        new getData().execute();
    }

    /**
     * Loads calendar.json off the main thread. As an inner class it holds a reference to its
     * fragment; onPreExecute and onPostExecute run on the main thread, where changing views is
     * allowed.
     */
    class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The content stays hidden behind the progress bar until the grid and detail have been
            // filled in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // json has to be stored before loadData, because every method that loadData reaches
            // parses this text.
            json = result;

            loadData();
            progressBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread and touches no views; the asset is read through the
            // static activity.
            return tools.loadAssetTextAsString(activity, "calendar.json");
        }
    }

    /**
     * Stores the season number and the day string in the sv_cal file. It is public and static, and
     * change_season_click calls it after every day it shows.
     */
    public static void saveData(int seasonCode, String day){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putInt(SEASON, seasonCode);
        myEdit.putString(DATE, day);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadData in the same process sees the new values.
        myEdit.apply();
    }

    /**
     * Restores the last shown day, defaulting to season 1 and day "1" when nothing has been saved.
     */
    public static void loadData() {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFS,
                    Context.MODE_PRIVATE);
            // The detail is drawn first and writes the same values back through saveData; the grid
            // is drawn next. Any exception, such as getInt throwing ClassCastException for a
            // stored value of another type, is caught and printed.
            change_season_click(sharedPreferences.getInt(SEASON, 1),
                    sharedPreferences.getString(DATE, "1"));
            change_season(sharedPreferences.getInt(SEASON, 1));
            // season_code is set last, so the back and next buttons move from the restored season
            // rather than from the value left by an earlier view.
            season_code = sharedPreferences.getInt(SEASON, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
