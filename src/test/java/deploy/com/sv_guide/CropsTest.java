/*
 * Robolectric tests for the crop list, crop detail and season calendar screens, driven from test
 * assets with AsyncTasks run in place. Helpers lay out a RecyclerView and read each row's
 * R.id.text, find a row by that text, join several TextViews with "|", and look up view ids by
 * resource name. The calendar path goes through MainActivity's second tab: a day card is tapped,
 * then the plant card opens CalendarFragment.plantModal, whose seed list is tapped to plant a
 * crop. stored and schedule read the planted crops back from the "plant.json" object file, and
 * reset puts the static crop cache, season and sort filters back to their starting values before
 * each test.
 */
package deploy.com.sv_guide;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static deploy.com.sv_guide.Views.idle;
import static deploy.com.sv_guide.Views.drawableRes;
import static deploy.com.sv_guide.Views.answer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import deploy.com.sv_guide.fragment.CalendarFragment;
import deploy.com.sv_guide.modal.plant_modal;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.WriteObjectFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CropsTest {

    /**
     * crop_season, filter_crop and filter_crop_type are static and tests change them, so each is
     * put back to 1 along with an empty crop cache.
     */
    @Before
    public void reset() {
        // Runs each AsyncTask on the calling thread so loads finish before assertions; one test
        // swaps in an executor that holds loads back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Constant.crops_json = "";
        Constant.crop_season = 1;
        Constant.filter_crop = 1;
        Constant.filter_crop_type = 1;
    }

    /**
     * Measures and lays out first so the child views exist, then reads the bound children in
     * on-screen order.
     */
    private static List<String> names(View rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) rv).getChildCount(); i++)
            out.add(text(((ViewGroup) rv).getChildAt(i), R.id.text));
        return out;
    }

    private static View row(View rv, String name) {
        // Takes the first row whose text equals name; a missing name gives index -1, and
        // getChildAt returns null for it.
        return ((ViewGroup) rv).getChildAt(names(rv).indexOf(name));
    }

    /** The texts of the given views, joined with "|". */
    private static String text(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // The separator goes in only after the first text, so ids showing "60" and "2.5" give
        // "60|2.5".
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        return b.toString();
    }

    private static int id(String name) {
        // Finds an id from its resource name at run time, so tests can build names such as "card_"
        // plus a day or tier; an unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "deploy.com.sv_guide");
    }

    private static int vis(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static void click(View root, int id) {
        // Calls idle after each tap so the next check sees what the tap changed.
        root.findViewById(id).performClick();
        idle();
    }

    private static View root(Activity a) {
        // On MainActivity the calendar lives in a fragment, so that fragment's view is the root;
        // any other activity, or a MainActivity without a CalendarFragment, uses its content view.
        if (a instanceof MainActivity) {
            for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof CalendarFragment) return f.requireView();
            }
        }
        return a.findViewById(android.R.id.content);
    }

    private static View sheet(AppCompatActivity a, String tag) {
        // Sheets are DialogFragments found by tag, such as "seasonModal" and "fcmModel"; a wrong
        // tag finds null and the call then throws.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The start's Calendar tab. */
    private static AppCompatActivity calendar() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return a;
    }

    /** Taps the day and opens the plant sheet: its crop list. */
    private static View sheet(AppCompatActivity a, int dayCard) {
        // The day card is tapped before the plant card so the sheet opens for that day.
        click(root(a), dayCard);
        click(root(a), R.id.card_planseed);
        // plantModal is a static field on CalendarFragment, read once the sheet has opened.
        return CalendarFragment.plantModal.requireView().findViewById(R.id.recycle_seed);
    }

    private static List<String> plantable(AppCompatActivity a, int dayCard) {
        List<String> out = names(sheet(a, dayCard));
        // Dismissing leaves the calendar ready for the next day's sheet.
        CalendarFragment.plantModal.dismiss();
        idle();
        return out;
    }

    private static void plant(AppCompatActivity a, int dayCard, String crop) {
        // Tapping a crop's row in the sheet plants it on that day and adds an entry to plant.json.
        click(row(sheet(a, dayCard), crop), R.id.rootLayout);
    }

    /** Starts CropDetailActivity with the Intent that a tap in a started. */
    private static View detail(Activity a) {
        // Reads the Intent the last tap started; it must target CropDetailActivity.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CropDetailActivity.class.getName(), intent.getComponent().getClassName());
        return root(Robolectric.buildActivity(CropDetailActivity.class, intent).setup().get());
    }

    private static JSONArray stored(Activity a) throws Exception {
        // The file holds the planted list as an object whose string form is JSON array text; a
        // missing file reads as null, whose text "null" fails to parse.
        return new JSONArray(String.valueOf(new WriteObjectFile(a).readObject("plant.json")));
    }

    /** A stored plant's calendar as "Season day:phase ..." ("r" for regrowth). */
    private static String schedule(Activity a, int plant) throws Exception {
        JSONArray c = stored(a).getJSONObject(plant).getJSONArray("calendar");
        String out = "", season = "";
        // Example: stages phase_1, phase_2 and regrowth on Spring 1, 2 and 14 give "Spring 1:1 2:2
        // 14:r"; the season is written only when it changes.
        for (int i = 0; i < c.length(); i++) {
            String s = c.getJSONObject(i).getString("stage");
            if (!c.getJSONObject(i).getString("season").equals(season))
                out += (season = c.getJSONObject(i).getString("season")) + " ";
            // The phase is the part after the last "_" with ".png" dropped, and "regrowth"
            // shortens to "r".
            out += c.getJSONObject(i).getString("day") + ":"
                    + s.substring(s.lastIndexOf('_') + 1).replace(".png", "").replace("regrowth", "r") + " ";
        }
        return out.trim();
    }

    @Test
    public void cropListRowsSearchSeasonAndSortSheets() {
        CropActivity a = Robolectric.buildActivity(CropActivity.class).setup().get();
        idle();
        View list = a.findViewById(R.id.list);
        // filter_crop 1 with type 1 from reset gives name order, ascending.
        assertEquals(asList("Example Root", "Sample Melon", "Test Bean"), names(list));
        View bean = row(list, "Test Bean");
        // For Test Bean these are seed price 60, gold per day 2.5, harvest 10 days and regrowth 3.
        assertEquals("60|2.5|10|Regrowth : 3", text(bean, R.id.detail1, R.id.detail2, R.id.detail3, R.id.text_regrow));
        assertEquals(R.drawable.item_test_bean, drawableRes(bean, R.id.image));
        // The first detail image is the seed item: item_bean_pod for Test Bean,
        // item_example_root_seeds for Example Root.
        assertEquals(R.drawable.item_bean_pod, drawableRes(bean, R.id.image_detail1));
        assertEquals(R.drawable.item_example_root_seeds, drawableRes(row(list, "Example Root"), R.id.image_detail1));

        ((TextView) a.findViewById(R.id.search)).setText("ro");
        // "ro" keeps only Example Root; clearing the search restores the list.
        assertEquals(asList("Example Root"), names(list));
        ((TextView) a.findViewById(R.id.search)).setText("");

        // Opening the season sheet and picking Summer leaves Sample Melon and Test Bean, the two
        // Summer crops.
        click(root(a), R.id.card_season);
        click(sheet(a, "seasonModal"), R.id.card_summer);
        assertEquals("Summer", text(root(a), R.id.text_season));
        assertEquals(asList("Sample Melon", "Test Bean"), names(list));

        click(root(a), R.id.card_sort);
        View sort = sheet(a, "fcmModel");
        // The direction toggle turns to High to Low before a sort field is chosen.
        click(sort, R.id.sort);
        assertEquals("High to Low", text(sort, R.id.sort));
        // Earning per day, descending, puts Test Bean at 2.5 above Sample Melon at 1.25.
        click(sort, R.id.card_earning);
        assertEquals("Earning per Day", text(root(a), R.id.text_sort));
        assertEquals(asList("Test Bean", "Sample Melon"), names(list));
    }

    @Test
    public void seasonFilterAndSortOrders() {
        View list = Robolectric.buildActivity(CropActivity.class).setup().get().findViewById(R.id.list);
        idle();
        // read_json_season and read_json are static, so they are called directly with an empty
        // second argument; Spring keeps Test Bean, Fall Example Root, Winter none.
        CropActivity.read_json_season("Spring", "");
        assertEquals(asList("Test Bean"), names(list));
        CropActivity.read_json_season("Fall", "");
        assertEquals(asList("Example Root"), names(list));
        CropActivity.read_json_season("Winter", "");
        assertEquals(0, names(list).size());

        String[][] asc = {
                {"Example Root", "Sample Melon", "Test Bean"},   // name
                {"Example Root", "Test Bean", "Sample Melon"},   // seed price 20, 60, 100
                {"Sample Melon", "Test Bean", "Example Root"},   // gold per day 1.25, 2.5, 3.5
                {"Example Root", "Test Bean", "Sample Melon"},   // harvest 4, 10, 12
                {"Example Root", "Sample Melon", "Test Bean"}};  // regrowth 0, 0, 3
        // filter_crop 1 to 5 picks name, seed price, gold per day, harvest time and regrowth; type
        // 1 sorts ascending and 0 descending.
        for (int f = 1; f <= 5; f++) {
            Constant.filter_crop = f;
            Constant.filter_crop_type = 1;
            CropActivity.read_json("");
            assertEquals("asc " + f, asList(asc[f - 1]), names(list));
            Constant.filter_crop_type = 0;
            CropActivity.read_json("");
            // For f 1 to 4 descending is the ascending order reversed; for regrowth Example Root
            // and Sample Melon tie at 0, giving Test Bean, Example Root, Sample Melon.
            int t = f == 5 ? 1 : 0;   // the regrowth tie keeps its file order
            assertEquals("desc " + f, asList(asc[f - 1][2], asc[f - 1][1 - t], asc[f - 1][t]), names(list));
        }
    }

    @Test
    public void cropDetailFromListShowsTiersSeasonsAndStages() throws Exception {
        CropActivity list = Robolectric.buildActivity(CropActivity.class).setup().get();
        idle();
        click(row(list.findViewById(R.id.list), "Test Bean"), R.id.rootLayout);
        View v = detail(list);
        assertEquals("Test Bean", text(v, R.id.crop_name));
        assertEquals(R.drawable.item_test_bean, drawableRes(v, R.id.image));

        // Each tier sets the type label, health, energy and price texts and the health bar; for
        // Test Bean health runs 20, 30, 40, 50 and the bar 40, 60, 80, 100.
        String[][] tiers = {{"common", "Common|20|10|40", "40"}, {"silver", "Silver|30|15|50", "60"},
                {"gold", "Gold|40|20|60", "80"}, {"iridium", "Iridium|50|25|80", "100"}};
        for (String[] t : tiers) {
            // Tier cards are found by name, for example card_gold.
            click(v, id("card_" + t[0]));
            assertEquals(t[1], text(v, R.id.text_type, R.id.progress_text_health,
                    R.id.progress_text_energy, R.id.progress_text_price));
            assertEquals(Integer.parseInt(t[2]), ((ProgressBar) v.findViewById(R.id.progress_health)).getProgress());
        }

        // Test Bean grows in Spring and Summer only, so the Fall and Winter rows are hidden.
        assertEquals(asList(VISIBLE, VISIBLE, GONE, GONE), asList(vis(v, R.id.linear_spring),
                vis(v, R.id.linear_summer), vis(v, R.id.linear_fall), vis(v, R.id.linear_winter)));
        // Stage days are running totals of stage lengths 1, 2, 3 and 4, giving Day 1, 3, 6 and 10;
        // there is no sixth stage, so its row is hidden.
        assertEquals("Planting|Day : 1|Day : 3|Day : 6|Day : 10|Regrowth : 3 Days", text(v, R.id.stage_1_text,
                R.id.stage_2_text, R.id.stage_3_text, R.id.stage_4_text, R.id.stage_5_text, R.id.stage_7_text));
        assertEquals(GONE, vis(v, R.id.linear_stage_6));
        assertEquals(R.drawable.item_test_bean_phase_5, drawableRes(v, R.id.stage_5));
        assertEquals(R.drawable.item_test_bean_regrowth, drawableRes(v, R.id.stage_7));

        // a longer name that holds this one does not overwrite its stats and seasons
        JSONObject crops = new JSONObject(Constant.crops_json);
        // The added entry carries Sample Melon's data, yet Test Bean still shows its own Common
        // stats and Spring, so the lookup matches the whole name.
        Constant.crops_json = crops.put("Test Bean Sprout", crops.getJSONObject("Sample Melon")).toString();
        click(row(list.findViewById(R.id.list), "Test Bean"), R.id.rootLayout);
        v = detail(list);
        assertEquals("Common|20|10|40", text(v, R.id.text_type, R.id.progress_text_health,
                R.id.progress_text_energy, R.id.progress_text_price));
        assertEquals(VISIBLE, vis(v, R.id.linear_spring));
    }

    @Test
    public void calendarShowsDaysChangesSeasonAndRestoresLastDay() {
        View c = root(calendar());
        // A fresh calendar starts on Spring with day 1 selected.
        assertEquals("Spring|1st Spring", text(c, R.id.text_season, R.id.today));
        // Day 4 shows a villager birthday icon and day 24 a festival flag; day 5 has neither, so
        // its icon is invisible.
        assertEquals(R.drawable.villager_ardo, drawableRes(c, R.id.icon_4));
        assertEquals(R.drawable.festival_flag, drawableRes(c, R.id.icon_24));
        assertEquals(INVISIBLE, vis(c, R.id.icon_5));

        for (String w : new String[]{"2nd", "3rd", "4th", "11th", "21st", "22nd", "23rd", "28th"}) {
            // Card ids carry only the day number, so the suffix letters are stripped ("21st" gives
            // card_21); the today text checks suffixes including 11th and 21st to 23rd.
            click(c, id("card_" + w.replaceAll("[a-z]", "")));
            assertEquals(w + " Spring", text(c, R.id.today));
        }
        click(c, R.id.card_4);
        // The birthday card shows only on a birthday and hides again on the festival day.
        assertEquals(VISIBLE, vis(c, R.id.card_birthday));
        assertEquals("4th Spring|Ardo", text(c, R.id.today, R.id.name));
        click(c, R.id.card_24);
        assertEquals(GONE, vis(c, R.id.card_birthday));
        assertEquals("Festival|Spring Fair|Place A, 9am-2pm", text(c, R.id.title, R.id.name_fest, R.id.place_fest));

        // next moves one season forward; Summer 11 holds an event listed as Other.
        click(c, R.id.next);
        click(c, R.id.card_11);
        assertEquals("Summer|Other|Example event", text(c, R.id.text_season, R.id.title, R.id.place_fest));
        // Two more steps reach Winter, where the market marker shows on 15 but not on 14.
        click(c, R.id.next);
        click(c, R.id.next);
        assertEquals(asList(VISIBLE, INVISIBLE), asList(vis(c, R.id.night_market_15), vis(c, R.id.night_market_14)));
        click(c, R.id.card_15);
        assertEquals("Night Market|Place B, 5pm-2am", text(c, R.id.title, R.id.place_fest));

        // A second calendar() builds a new MainActivity that opens on Winter 15, the last day
        // chosen, so the choice is kept beyond the activity.
        View back = root(calendar());
        assertEquals("Winter|15th Winter", text(back, R.id.text_season, R.id.today));
        assertEquals(VISIBLE, vis(back, R.id.night_market_15));
        // back steps one season earlier.
        click(back, R.id.back);
        assertEquals("Fall", text(back, R.id.text_season));
    }

    @Test
    public void plantingStoresScheduleAndShowsStageIcons() throws Exception {
        AppCompatActivity a = calendar();
        plant(a, R.id.card_1, "Test Bean");
        assertEquals(1, stored(a).length());
        // Planted on Spring 1 with stage lengths 1, 2, 3, 4, stages begin on 2, 4, 7 and 11, then
        // regrowth every 3 days to 26; 26 plus 3 is 29, which wraps to Summer 1 of a 28 day season
        // and runs on to Summer 28.
        assertEquals("Spring 1:1 2:2 4:3 7:4 11:5 14:r 17:r 20:r 23:r 26:r "
                + "Summer 1:r 4:r 7:r 10:r 13:r 16:r 19:r 22:r 25:r 28:r", schedule(a, 0));

        View c = root(a);
        assertEquals(R.drawable.item_test_bean_phase_1, drawableRes(c, R.id.icon_1));
        assertEquals(R.drawable.item_test_bean_phase_2, drawableRes(c, R.id.icon_2));
        assertEquals(R.drawable.item_test_bean_regrowth, drawableRes(c, R.id.icon_14));
        // The planted block shows once a crop is planted.
        assertEquals(VISIBLE, vis(c, R.id.plant_crop));
        View planted = c.findViewById(R.id.recycleview);
        // On day 1 the harvest is 10 days off; on day 11 it is harvest day.
        assertEquals("10 Days to harvest", text(row(planted, "Test Bean"), R.id.detail2));
        click(c, R.id.card_11);
        assertEquals("Time to harvest", text(row(planted, "Test Bean"), R.id.detail2));

        // across a season end: Spring 25 + 1 + 2 + 3 runs into Summer
        plant(a, R.id.card_25, "Test Bean");
        // After Summer 3 the last stage adds 4 to reach Summer 7, then regrowth every 3 days runs
        // to Summer 28.
        assertEquals("Spring 25:1 26:2 28:3 Summer 3:4 7:5 10:r 13:r 16:r 19:r 22:r 25:r 28:r", schedule(a, 1));
    }

    @Test
    public void plantingLateInWinterRunsOnIntoSpring() throws Exception {
        AppCompatActivity a = calendar();
        View c = root(a);
        // Three steps forward from Spring reach Winter.
        for (int i = 0; i < 3; i++) click(c, R.id.next);
        // Opens the Winter 25 sheet first so plantModal exists before its list is refilled.
        sheet(a, R.id.card_25);
        // a crop of Winter and Spring, as the Winter sheet offers them
        Constant.crops_json = "{\"Frost Leek\": {\"Gold Per Day\": 1, \"Harvest Time\": 6, \"Seed Price\": 10,"
                + " \"Regrowth Days\": 0, \"Stages\": [1, 2, 3],"
                + " \"Seasons\": {\"Spring\": true, \"Summer\": false, \"Fall\": false, \"Winter\": true}}}";
        // Refills the open sheet from the new cache with the arguments a Winter sheet uses, so
        // Frost Leek is offered.
        plant_modal.read_json_season("Winter", "", "Spring");
        click(row(CalendarFragment.plantModal.requireView().findViewById(R.id.recycle_seed), "Frost Leek"), R.id.rootLayout);
        // 25 plus 1 is 26, plus 2 is 28, plus 3 is 31, which wraps to Spring 3 for the last stage.
        assertEquals("Winter 25:1 26:2 28:3 Spring 3:4", schedule(a, 0));
        // Three steps back from Winter land on Spring, where day 3 shows the stage icon.
        for (int i = 0; i < 3; i++) click(c, R.id.back);
        assertEquals("Spring|" + VISIBLE, text(c, R.id.text_season) + "|" + vis(c, R.id.icon_3));
    }

    @Test
    public void marketMarkerOnlyOnMarketDaysBesideAPlantedCrop() {
        AppCompatActivity a = calendar();
        View c = root(a);
        click(c, R.id.next);
        click(c, R.id.next);
        plant(a, R.id.card_14, "Example Root");   // a stage on Fall 15
        click(c, R.id.next);                      // Winter has a market on 15
        // Winter's market on 15 shows its marker.
        assertEquals(VISIBLE, vis(c, R.id.night_market_15));
        click(c, R.id.back);
        // Back in Fall, day 15 shows the crop icon but no market marker, because Fall has no
        // market that day.
        assertEquals(asList(VISIBLE, INVISIBLE), asList(vis(c, R.id.icon_15), vis(c, R.id.night_market_15)));
    }

    @Test
    public void whatCanBePlantedOnADay() throws Exception {
        AppCompatActivity a = calendar();
        assertEquals(asList("Test Bean"), plantable(a, R.id.card_20));   // 20 + 10 ends in Summer
        click(root(a), R.id.next);
        // On Summer 10 both Summer crops finish in time: Test Bean on 20, Sample Melon on 22.
        assertEquals(asList("Test Bean", "Sample Melon"), plantable(a, R.id.card_10));
        assertEquals(0, plantable(a, R.id.card_20).size());   // neither grows on in Fall
        click(root(a), R.id.next);
        // On Fall 25 no crop fits: Example Root takes 4 days and 25 plus 4 is 29.
        assertEquals(0, plantable(a, R.id.card_25).size());
        plant(a, R.id.card_1, "Example Root");
        View planted = root(a).findViewById(R.id.recycleview);
        click(root(a), R.id.card_2);
        // Planted on Fall 1 with a 4 day harvest, Example Root is due on day 5: 3 days off from
        // day 2, and 1 day, singular, from day 4.
        assertEquals("3 Days to harvest", text(row(planted, "Example Root"), R.id.detail2));
        click(root(a), R.id.card_4);
        assertEquals("1 Day to harvest", text(row(planted, "Example Root"), R.id.detail2));

        // a sheet closed before its crops have loaded drops the late load
        List<Runnable> loading = new ArrayList<>();
        // Holds the sheet's load task instead of running it, so the sheet can be dismissed before
        // the load runs.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        click(root(a), R.id.card_planseed);
        CalendarFragment.plantModal.dismiss();
        idle();
        loading.forEach(Runnable::run);
        idle();
        // The late load leaves the dismissed sheet detached from any activity.
        assertEquals(null, CalendarFragment.plantModal.getActivity());
    }

    @Test
    public void plantedCropDeleteAndDetail() throws Exception {
        AppCompatActivity a = calendar();
        plant(a, R.id.card_1, "Test Bean");
        plant(a, R.id.card_2, "Test Bean");
        View c = root(a);
        click(c, R.id.card_2);
        View planted = c.findViewById(R.id.recycleview);
        // Day 2 shows both beans: one planted on day 1 and one on day 2.
        assertEquals(asList("Test Bean", "Test Bean"), names(planted));

        View first = ((ViewGroup) planted).getChildAt(0);
        click(first, R.id.rootLayout);
        Constant.crops_json = "";   // as in a fresh run that starts on the calendar
        View d = detail(a);
        // The detail still finds Test Bean's data with the cache emptied; stage 3 starts on day 3.
        assertEquals("Test Bean|20|Day : 3", text(d, R.id.crop_name, R.id.progress_text_health, R.id.stage_3_text));

        // The row's checkbox asks before deleting.
        click(first, R.id.checkbox);
        assertEquals("Do you want to delete this crop?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative answer leaves both entries stored.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, stored(a).length());

        // The second entry's id is kept to check that the right plant remains.
        String second = stored(a).getJSONObject(1).getString("id");
        click(first, R.id.checkbox);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, stored(a).length());
        assertEquals(second, stored(a).getJSONObject(0).getString("id"));
        // With the day 1 plant gone, day 2 shows the remaining bean's first phase and day 1's icon
        // hides.
        assertEquals(R.drawable.item_test_bean_phase_1, drawableRes(c, R.id.icon_2));
        assertEquals(INVISIBLE, vis(c, R.id.icon_1));

        click(((ViewGroup) planted).getChildAt(0), R.id.checkbox);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Deleting the last plant empties the stored array and hides the planted block.
        assertEquals(0, stored(a).length());
        assertEquals(GONE, vis(c, R.id.plant_crop));
    }
}
