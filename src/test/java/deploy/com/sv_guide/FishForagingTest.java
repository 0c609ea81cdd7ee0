/*
 * Robolectric tests that start the fish and foraging list screens and their detail screens, then
 * check the rows, texts, images and visibilities they show. The static filter and cache fields in
 * Constant are shared by the screens, their bottom sheets and these tests. Each test resets those
 * fields first, then changes them through sheet clicks, search text or direct writes. Most tests
 * follow the same path: build the list activity, lay the RecyclerView out so rows exist, act on
 * it, and read the rows back. Detail tests tap a row and rebuild the activity it asked to start
 * from that same intent.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static deploy.com.sv_guide.Views.idle;
import static deploy.com.sv_guide.Views.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.fragment.FishFragment;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.ForagingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FishForagingTest {

    @Before
    public void reset() {
        // The asset loads run in AsyncTasks: run them in place, onPostExecute on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Constant fields are static, so they outlive a test; resetting the caches, seasons, sort
        // choices and hour window here keeps one test's sheet clicks from changing what the next
        // test sees.
        Constant.fish_json = "";
        Constant.foraging_json = "";
        Constant.filter_fish = 1;
        Constant.filter_fish_type = 1;
        Constant.fish_season = 1;
        Constant.foraging_season = 1;
        // The hour window runs 6 to 26, where 26 is shown as 2 AM the next day (26 - 24), so the
        // sheet starts at "6 AM - 2 AM".
        Constant.time_start = 6;
        Constant.time_end = 26;
        // The hour filter starts off, so a fresh list is filtered by season only.
        Constant.enable_fish_time_filter = false;
    }

    /**
     * A RecyclerView creates no row views until it is measured and laid out, so every read of rows
     * goes through this fixed 1000 by 2000 layout first.
     */
    private static RecyclerView list(View root, int id) {
        idle();
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(root(a), id);
    }

    /**
     * Reads the name text of each adapter position in order, so the returned list shows both which
     * rows the filters kept and how they are sorted.
     */
    private static List<String> names(View root, int id) {
        RecyclerView rv = list(root, id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.text));
        return out;
    }

    /**
     * Finds a row by a linear scan of its name text and fails the test with the missing name
     * rather than returning null.
     */
    private static View rowNamed(View root, int id, String name) {
        RecyclerView rv = list(root, id);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (text(row(rv, i), R.id.text).equals(name)) return row(rv, i);
        throw new AssertionError("no row " + name);
    }

    /** The content view of the open bottom sheet with the given tag. */
    private static View sheet(AppCompatActivity a, String tag) {
        // Runs first so the sheet opened by the previous click is in place; findFragmentByTag
        // gives null for a tag not yet added, and the call would then fail.
        idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Tapping the row only records the intent it would start; the next started activity is checked
     * for the expected class, then built from that same intent so its extras reach the detail
     * screen.
     */
    private static <T extends Activity> T openDetail(Activity from, View row, Class<T> cls) {
        row.findViewById(R.id.rootLayout).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T detail = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return detail;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void fishListShowsRowsAndSearchKeepsMatchingNames() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        View r = root(a);
        // All four fish show with no filter, in ascending name order.
        assertEquals(Arrays.asList("Example Fish", "Night Test Eel", "Sample Carp", "Test Legend"), names(r, R.id.list));

        View eel = rowNamed(r, R.id.list, "Night Test Eel");
        assertEquals("3", text(eel, R.id.detail1));
        assertEquals("75", text(eel, R.id.detail2));
        assertEquals("Rainy", text(eel, R.id.detail3));
        assertEquals("6 PM - 2 AM", text(eel, R.id.text_regrow));
        assertNotNull(((ImageView) eel.findViewById(R.id.image)).getDrawable());
        assertEquals(View.VISIBLE, eel.findViewById(R.id.image_detail3).getVisibility());
        // The third detail icon is INVISIBLE rather than GONE for the carp, so the row keeps its
        // layout width.
        assertEquals(View.INVISIBLE, rowNamed(r, R.id.list, "Sample Carp").findViewById(R.id.image_detail3).getVisibility());

        ((TextView) a.findViewById(R.id.search)).setText("CARP");
        // Upper-case "CARP" still matches "Sample Carp", so the search ignores case.
        assertEquals(Arrays.asList("Sample Carp"), names(r, R.id.list));
    }

    @Test
    public void fishDetailTierCardsSwitchStatsAndLabel() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        FishDetailActivity d = openDetail(a, rowNamed(root(a), R.id.list, "Example Fish"), FishDetailActivity.class);

        assertEquals("Example Fish", text(d, R.id.crop_name));
        assertEquals("6 AM - 7 PM", text(d, R.id.fish_time));
        assertEquals("Common", text(d, R.id.text_type));
        // The common tier shows 130 energy; choosing gold doubles it to 260, while the bar's
        // progress value is 20.
        assertEquals("130", text(d, R.id.progress_text_energy));
        d.findViewById(R.id.card_gold).performClick();
        assertEquals("Gold", text(d, R.id.text_type));
        assertEquals("260", text(d, R.id.progress_text_energy));
        assertEquals(20, ((ProgressBar) d.findViewById(R.id.progress_energy)).getProgress());
        d.findViewById(R.id.card_iridium).performClick();
        assertEquals("Iridium", text(d, R.id.text_type));
        assertEquals("175", text(d, R.id.progress_text_health));

        assertEquals(View.VISIBLE, visibility(d, R.id.linear_spring));
        assertEquals(View.GONE, visibility(d, R.id.linear_summer));
        assertEquals(View.VISIBLE, visibility(d, R.id.weather_sunny));
        assertEquals(View.GONE, visibility(d, R.id.weather_rain));
        assertEquals(View.GONE, visibility(d, R.id.maps));
        // A fish that is not legendary lists its places, two here, and hides the map image.
        assertEquals(2, ((ListView) d.findViewById(R.id.list_location)).getAdapter().getCount());
        assertEquals("40", text(d, R.id.fish_difficulty));
        assertEquals("2 LVL", text(d, R.id.fishing_level));
    }

    @Test
    public void legendaryFishShowsMapAndLocationInsteadOfList() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        FishDetailActivity d = openDetail(a, rowNamed(root(a), R.id.list, "Test Legend"), FishDetailActivity.class);
        // For the legendary fish the map and location images take the place of the places list.
        assertEquals(View.VISIBLE, visibility(d, R.id.legendary_text));
        assertNotNull(((ImageView) d.findViewById(R.id.maps)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.location)).getDrawable());
        assertEquals(View.GONE, visibility(d, R.id.list_location));
        assertEquals(View.VISIBLE, visibility(d, R.id.weather_rain));
        assertEquals(View.GONE, visibility(d, R.id.weather_sunny));
    }

    @Test
    public void fishSortSheetOrdersNumericallyAndBothWays() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        View r = root(a);
        // Each sort choice takes two clicks: one opens the "fcmModel" sheet and one picks a field,
        // after which the list is sorted again.
        click(r, R.id.card_sort);
        click(sheet(a, "fcmModel"), R.id.card_fish_price);
        assertEquals("Price", text(r, R.id.text_sort));
        // Sorting by price leaves this order unchanged.
        assertEquals(Arrays.asList("Example Fish", "Night Test Eel", "Sample Carp", "Test Legend"), names(r, R.id.list));

        click(r, R.id.card_sort);
        View s = sheet(a, "fcmModel");
        // Clicking the direction toggle in the open sheet flips it to "High to Low" before a field
        // is chosen.
        click(s, R.id.sort);
        assertEquals("High to Low", text(s, R.id.sort));
        click(s, R.id.card_level);
        assertEquals(Arrays.asList("Sample Carp", "Test Legend", "Night Test Eel", "Example Fish"), names(r, R.id.list));

        click(r, R.id.card_sort);
        // The direction picked earlier persists across sheet openings, so sorting by name here
        // gives reverse name order.
        click(sheet(a, "fcmModel"), R.id.card_name);
        assertEquals(Arrays.asList("Test Legend", "Sample Carp", "Night Test Eel", "Example Fish"), names(r, R.id.list));

        click(r, R.id.card_sort);
        s = sheet(a, "fcmModel");
        // The direction is toggled once more before sorting by weather.
        click(s, R.id.sort);
        click(s, R.id.card_weather);
        assertEquals("Weather", text(r, R.id.text_sort));
        assertEquals(Arrays.asList("Sample Carp", "Night Test Eel", "Test Legend", "Example Fish"), names(r, R.id.list));
    }

    @Test
    public void fishSeasonSheetAndHourWindowFilterTheList() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        View r = root(a);
        click(r, R.id.card_season);
        // The season sheet works like the sort sheet but under the "seasonModal" tag; Summer keeps
        // only the eel and the carp.
        click(sheet(a, "seasonModal"), R.id.card_summer);
        assertEquals("Summer", text(r, R.id.text_season));
        assertEquals(Arrays.asList("Night Test Eel", "Sample Carp"), names(r, R.id.list));

        // Drag the start thumb of the hour bar (6..26) to 18, as a finger would.
        click(r, R.id.card_sort);
        View s = sheet(a, "fcmModel");
        RangeSeekBar bar = s.findViewById(R.id.time_range);
        assertEquals("6 AM - 2 AM", text(s, R.id.time));
        // The seek bar needs a real width before its thumbs can be hit by touch coordinates.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        // The bar keeps its side inset in a private field; the usable track runs from pad to 1000
        // - pad. Going 0.6 of the way gives 6 + 0.6 * (26 - 6) = 18.
        float pad = ReflectionHelpers.getField(bar, "padding");
        float to = pad + 0.6f * (1000 - 2 * pad);
        long t = SystemClock.uptimeMillis();
        // The touch starts at x = pad, where the start thumb sits for the value 6, so the drag
        // moves that thumb.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
        assertEquals("6 PM - 2 AM", text(s, R.id.time));
        // The drag writes the new start hour straight into Constant, not only into the label.
        assertEquals(18, Constant.time_start);
        // Ticking the box turns the hour filter on; picking a sort field then rebuilds the list
        // with the new window.
        click(s, R.id.checkbox_filter);
        click(s, R.id.card_name);
        // Summer and caught between 6 PM and 2 AM.
        assertEquals(Arrays.asList("Night Test Eel"), names(r, R.id.list));
        // typing keeps both filters
        ((TextView) a.findViewById(R.id.search)).setText("e");
        assertEquals(Arrays.asList("Night Test Eel"), names(r, R.id.list));
        ((TextView) a.findViewById(R.id.search)).setText("");

        // Changing the season afterwards must not drop the hour filter set in the sort sheet.
        click(r, R.id.card_season);
        click(sheet(a, "seasonModal"), R.id.card_all);
        assertEquals("All", text(r, R.id.text_season));
        click(r, R.id.card_sort);
        s = sheet(a, "fcmModel");
        // The box is still ticked when the sheet opens again.
        assertTrue(((CheckBox) s.findViewById(R.id.checkbox_filter)).isChecked());
        click(s, R.id.card_name);
        assertEquals("All", text(r, R.id.text_season));
        // All seasons with the 6 PM to 2 AM window drops only Sample Carp.
        assertEquals(Arrays.asList("Example Fish", "Night Test Eel", "Test Legend"), names(r, R.id.list));

        // a window inside a fish's hours keeps the fish: 10 AM to 12 PM
        Constant.time_start = 10;
        Constant.time_end = 12;
        click(r, R.id.card_sort);
        click(sheet(a, "fcmModel"), R.id.card_name);
        assertEquals(Arrays.asList("Example Fish", "Sample Carp", "Test Legend"), names(r, R.id.list));
    }

    @Test
    public void fishFragmentSearchKeepsSeasonAndOverlappingHours() {
        FishActivity a = Robolectric.buildActivity(FishActivity.class).setup().get();
        // The fragment is added with no container, so commitNow still creates its view and the
        // test reads rows from requireView.
        FishFragment f = new FishFragment();
        a.getSupportFragmentManager().beginTransaction().add(f, "fish").commitNow();
        // The fields are set directly, with no sheet; typing into the fragment's static search
        // field then filters by season 3, the hour window and the text at once.
        Constant.fish_season = 3;
        Constant.enable_fish_time_filter = true;
        Constant.time_start = 19;
        Constant.time_end = 20;
        FishFragment.search.setText("e");
        // Summer, and out from 6 PM to 2 AM, which covers 7 PM to 8 PM
        assertEquals(Arrays.asList("Night Test Eel"), names(f.requireView(), R.id.list));
    }

    @Test
    public void foragingListSearchAndTickKeptAcrossRestart() {
        ForagingActivity a = Robolectric.buildActivity(ForagingActivity.class).setup().get();
        View r = root(a);
        // The foraging screen hides the sort card, so only season and search filter it.
        assertEquals(View.GONE, visibility(a, R.id.card_sort));
        // These rows are not sorted by name.
        assertEquals(Arrays.asList("Wild Test Root", "Sample Berry", "Odd Cap", "Winter Test Moss"), names(r, R.id.recycleview));
        assertEquals("Toxic.", text(rowNamed(r, R.id.recycleview, "Odd Cap"), R.id.detail2));

        ((TextView) a.findViewById(R.id.search)).setText("cap");
        assertEquals(Arrays.asList("Odd Cap"), names(r, R.id.recycleview));
        // Ticking a row saves it at once in the "Foraging" preferences, under "Foraging" followed
        // by the item name.
        rowNamed(r, R.id.recycleview, "Odd Cap").findViewById(R.id.checkbox).performClick();
        assertTrue(a.getSharedPreferences("Foraging", Context.MODE_PRIVATE).getBoolean("ForagingOdd Cap", false));

        // A second, fresh activity reads the saved tick back, while an item never ticked stays
        // unchecked.
        ForagingActivity b = Robolectric.buildActivity(ForagingActivity.class).setup().get();
        View rb = root(b);
        assertTrue(((CheckBox) rowNamed(rb, R.id.recycleview, "Odd Cap").findViewById(R.id.checkbox)).isChecked());
        assertEquals(false, ((CheckBox) rowNamed(rb, R.id.recycleview, "Sample Berry").findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void foragingSeasonSheetKeepsSeasonWhileSearching() {
        ForagingActivity a = Robolectric.buildActivity(ForagingActivity.class).setup().get();
        View r = root(a);
        click(r, R.id.card_season);
        click(sheet(a, "seasonModal"), R.id.card_fall);
        assertEquals("Fall", text(r, R.id.text_season));
        // Fall keeps two of the four items, and the search then narrows within them only.
        assertEquals(Arrays.asList("Sample Berry", "Odd Cap"), names(r, R.id.recycleview));
        ((TextView) a.findViewById(R.id.search)).setText("Berry");
        assertEquals(Arrays.asList("Sample Berry"), names(r, R.id.recycleview));
        ((TextView) a.findViewById(R.id.search)).setText("");
        click(r, R.id.card_season);
        click(sheet(a, "seasonModal"), R.id.card_winter);
        assertEquals(Arrays.asList("Winter Test Moss"), names(r, R.id.recycleview));
        click(r, R.id.card_season);
        click(sheet(a, "seasonModal"), R.id.card_all);
        // All seasons restores every item.
        assertEquals(4, names(r, R.id.recycleview).size());
    }

    @Test
    public void foragingDetailShowsTiersPlacesUsesAndSwitchesTier() {
        ForagingActivity a = Robolectric.buildActivity(ForagingActivity.class).setup().get();
        ForagingDetailActivity d = openDetail(a, rowNamed(root(a), R.id.recycleview, "Wild Test Root"), ForagingDetailActivity.class);
        View r = root(d);
        // Wild Test Root has a silver tier but no gold or iridium, so only the silver card is
        // shown.
        assertEquals(View.VISIBLE, visibility(d, R.id.card_silver));
        assertEquals(View.GONE, visibility(d, R.id.card_gold));
        assertEquals(View.GONE, visibility(d, R.id.card_iridium));
        assertEquals("40", text(r, R.id.price));
        assertEquals("20", text(r, R.id.energy));
        assertEquals("9", text(r, R.id.health));
        assertEquals(View.GONE, visibility(d, R.id.linear_poison));
        assertEquals(View.VISIBLE, visibility(d, R.id.linear_spring));
        ListView places = d.findViewById(R.id.list_location);
        // The places list keeps the note after a place name as part of the same entry.
        assertEquals("Field A (after rain)", places.getAdapter().getItem(0));
        assertEquals("Field B", places.getAdapter().getItem(1));
        // The uses list mixes section titles with item names in one RecyclerView: "Bundles" and
        // "Cooking" are read back as rows too.
        assertEquals(Arrays.asList("Bundles", "Bundle A1", "Cooking", "Example Stew"), names(r, R.id.recycleview));

        // Choosing silver raises the price from 40 to 50 and the energy from 20 to 28, and
        // recolours the tier labels so only the chosen one stands out.
        d.findViewById(R.id.card_silver).performClick();
        assertEquals("50", text(r, R.id.price));
        assertEquals("28", text(r, R.id.energy));
        assertEquals(d.getResources().getColor(R.color.colorSilver), ((TextView) d.findViewById(R.id.textsilver)).getCurrentTextColor());
        assertEquals(d.getResources().getColor(R.color.colorWhite), ((TextView) d.findViewById(R.id.textcommon)).getCurrentTextColor());
    }

    @Test
    public void poisonousForagingItemShowsPoisonRowOnly() throws Exception {
        ForagingActivity a = Robolectric.buildActivity(ForagingActivity.class).setup().get();
        ForagingDetailActivity d = openDetail(a, rowNamed(root(a), R.id.recycleview, "Odd Cap"), ForagingDetailActivity.class);
        assertEquals(View.VISIBLE, visibility(d, R.id.linear_poison));
        // A poisonous item shows its energy loss in the poison row and hides the energy row.
        assertEquals("-20", text(d, R.id.poison));
        assertEquals(View.GONE, visibility(d, R.id.linear_energy));
        // With no silver tier, places or uses for this item, those cards and the uses title are
        // hidden.
        assertEquals(View.GONE, visibility(d, R.id.card_silver));
        assertEquals(View.GONE, visibility(d, R.id.card_location));
        assertEquals(View.GONE, visibility(d, R.id.used_title));
        assertEquals(View.VISIBLE, visibility(d, R.id.linear_fall));

        // a longer name that holds this one does not overwrite its texts and seasons
        Constant.foraging_json = new JSONObject(Constant.foraging_json).put("Odd Cap Ring", new JSONObject(
                "{\"Description\":\"Other.\",\"Spring\":true,\"Summer\":false,\"Fall\":false,\"Winter\":false,\"Common\":{\"Sell\":\"1\"}}")).toString();
        // Reuses the detail intent, so the same item name is looked up again against the changed
        // data.
        d = Robolectric.buildActivity(ForagingDetailActivity.class, d.getIntent()).setup().get();
        assertEquals("Toxic.", text(d, R.id.text_description));
        assertEquals(View.GONE, visibility(d, R.id.linear_spring));
    }
}
