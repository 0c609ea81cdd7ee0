/*
 * Robolectric tests for the food, building and weapon lists and their detail screens, checking
 * rows, detail fields, search and saved ticks. Each test starts an activity, runs the main looper
 * so the asset load's result reaches the views, then lays out a RecyclerView and reads each row's
 * text and optional second text. A row tap records the next intent, which is checked for its
 * target class and name extra and then used to start the detail screen. The Constant JSON caches
 * are emptied before each test, and the AsyncTask executor override is undone after it.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static deploy.com.sv_guide.Views.search;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import deploy.com.sv_guide.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class FoodBuildingWeaponTest {

    @Before
    public void setUp() {
        // The JSON caches are static, so they are emptied here to keep data loaded by one test
        // from serving the next.
        Constant.food_json = "";
        Constant.building_json = "";
        Constant.weapon_json = "";
        // Run the asset loads at once; onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Undoes the executor override so later tests run AsyncTasks in the usual way.
        ShadowPausedAsyncTask.reset();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent starts the activity with its default intent, as a list screen opened
        // directly would be.
        T a = intent == null ? Robolectric.buildActivity(cls).setup().get()
                : Robolectric.buildActivity(cls, intent).setup().get();
        // Without this idle the load's result is still queued on the main looper and the lists
        // would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Lays the list out and returns its rows as "text|second text" (second: detail2 or percent, if shown). */
    private static List<String> rows(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String s = ((TextView) row.findViewById(R.id.text)).getText().toString();
            TextView second = row.findViewById(R.id.detail2);
            // Rows without a detail2 view fall back to a percent view; a row with neither would
            // throw here.
            if (second == null) second = row.findViewById(R.id.percent);
            // Only a visible second text is added, so "Buff B|" is a visible but empty value, and
            // a row with no "|" has its second text hidden.
            if (second.getVisibility() == View.VISIBLE) s += "|" + second.getText();
            out.add(s);
        }
        return out;
    }

    /**
     * Lays the list out first so that child i exists.
     */
    private static View row(Activity a, int i) {
        rows(a, R.id.recycleview);
        return ((RecyclerView) a.findViewById(R.id.recycleview)).getChildAt(i);
    }

    private static Intent tapRow(Activity a, int i, Class<?> expected) {
        row(a, i).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean hasImage(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable() != null;
    }

    @Test
    public void foodListOpensDetailWithAllFields() {
        FoodActivity list = start(FoodActivity.class, null);
        // Each food row shows its name and description.
        assertEquals(List.of("Example Stew|Warm.", "Test Pie|Sweet."), rows(list, R.id.recycleview));
        assertNotNull(((ImageView) row(list, 1).findViewById(R.id.image)).getDrawable());

        Intent next = tapRow(list, 1, FoodDetailActivity.class);
        assertEquals("Test Pie", next.getStringExtra("name"));
        FoodDetailActivity d = start(FoodDetailActivity.class, next);
        assertEquals("Test Pie", text(d, R.id.name));
        assertEquals("Sweet.", text(d, R.id.description));
        // The price is shown with a "g" suffix and the buff duration with an "m" suffix.
        assertEquals("80g", text(d, R.id.price));
        assertEquals("5m", text(d, R.id.buff_duration));
        assertTrue(hasImage(d, R.id.image));
        assertEquals(List.of("Grain A|1", "Example Root|2"), rows(d, R.id.recycleviewIngredients));
        // "Buff B" has a visible but empty value.
        assertEquals(List.of("Buff A|+1", "Buff B|"), rows(d, R.id.recycleview));
    }

    @Test
    public void foodDetailShowsEnergyAndHealthInTheirOwnViews() {
        // Starts the detail with a hand-built intent whose only extra is the name.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FoodDetailActivity.class)
                .putExtra("name", "Example Stew");
        FoodDetailActivity d = start(FoodDetailActivity.class, i);
        assertEquals("50", text(d, R.id.energy));
        assertEquals("22", text(d, R.id.health));
        assertEquals(List.of("Test Bean|1"), rows(d, R.id.recycleviewIngredients));
        // A food with no buffs yields an empty buff list.
        assertEquals(List.of(), rows(d, R.id.recycleview));
    }

    @Test
    public void buildingListOpensDetailWithSizeCostAndHouses() {
        BuildingActivity list = start(BuildingActivity.class, null);
        assertEquals(List.of("Test Hut|Houses beasts.", "Sample Shed|Stores things."),
                rows(list, R.id.recycleview));

        Intent next = tapRow(list, 0, BuildingDetailActivity.class);
        assertEquals("Test Hut", next.getStringExtra("name"));
        BuildingDetailActivity d = start(BuildingDetailActivity.class, next);
        assertEquals("Test Hut", text(d, R.id.name));
        assertEquals("Houses beasts.", text(d, R.id.description));
        assertTrue(hasImage(d, R.id.image));
        // A building that has a size shows it as width x height in its size card.
        assertEquals("6x3", text(d, R.id.size));
        assertEquals(View.VISIBLE, d.findViewById(R.id.card_size).getVisibility());
        assertEquals(List.of("Gold|400g", "Wood A|30"), rows(d, R.id.recycleview_reward));
        assertEquals(View.VISIBLE, d.findViewById(R.id.houses_title).getVisibility());
        // House rows show names only: their second text is hidden.
        assertEquals(List.of("Test Beast", "Sample Beast"), rows(d, R.id.recycleview));
    }

    @Test
    public void buildingWithoutSizeOrHousesHidesThem() {
        BuildingActivity list = start(BuildingActivity.class, null);
        BuildingDetailActivity d = start(BuildingDetailActivity.class,
                tapRow(list, 1, BuildingDetailActivity.class));
        assertEquals("Sample Shed", text(d, R.id.name));
        // Without a size, both the size card and its title are hidden; without houses, the houses
        // title and list are hidden.
        assertEquals(View.GONE, d.findViewById(R.id.card_size).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.title_size).getVisibility());
        assertEquals(List.of("Gold|100g"), rows(d, R.id.recycleview_reward));
        assertEquals(View.GONE, d.findViewById(R.id.houses_title).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.recycleview).getVisibility());
    }

    @Test
    public void weaponListFromTileOpensDetail() {
        WeaponActivity list = start(WeaponActivity.class, null);
        assertEquals(List.of("Test Weapon A|Plain.", "Sample Blade|Sharp and light."),
                rows(list, R.id.recycleview));

        Intent next = tapRow(list, 1, WeaponDetailActivity.class);
        assertEquals("Sample Blade", next.getStringExtra("name"));
        WeaponDetailActivity d = start(WeaponDetailActivity.class, next);
        assertEquals("Sample Blade", text(d, R.id.name));
        assertEquals("Sharp and light.", text(d, R.id.description));
        assertTrue(hasImage(d, R.id.image));

        // With the cache empty the detail screen loads weapon.json itself.
        Constant.weapon_json = "";
        d = start(WeaponDetailActivity.class, next);
        assertEquals("Sharp and light.", text(d, R.id.description));
    }

    @Test
    public void searchKeepsNamesContainingTheTextIgnoringCase() {
        FoodActivity food = start(FoodActivity.class, null);
        // The search helper is shared by the three screens: matching is by substring of the name,
        // ignoring case.
        search(food, "PIE");
        assertEquals(List.of("Test Pie|Sweet."), rows(food, R.id.recycleview));
        search(food, "e");
        assertEquals(2, rows(food, R.id.recycleview).size());

        BuildingActivity building = start(BuildingActivity.class, null);
        search(building, "shed");
        assertEquals(List.of("Sample Shed|Stores things."), rows(building, R.id.recycleview));
        search(building, "nothing");
        // A search with no match leaves an empty list.
        assertEquals(List.of(), rows(building, R.id.recycleview));

        WeaponActivity weapon = start(WeaponActivity.class, null);
        search(weapon, "blade");
        assertEquals(List.of("Sample Blade|Sharp and light."), rows(weapon, R.id.recycleview));
        // An empty search brings back every row.
        search(weapon, "");
        assertEquals(2, rows(weapon, R.id.recycleview).size());
    }

    @Test
    public void ticksAreKeptAcrossRestarts() {
        // Building is not in this loop; only food and weapon ticks are checked.
        Class<?>[] screens = {FoodActivity.class, WeaponActivity.class};
        for (Class<?> cls : screens) {
            // The cast is unchecked because the array holds Class<?>, but each entry is an
            // Activity class.
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) cls, null);
            ((CheckBox) row(a, 1).findViewById(R.id.checkbox)).performClick();
            // A new instance of the same screen has to read the tick back from storage, since it
            // shares no views with the first.
            Activity again = start((Class<Activity>) cls, null);
            assertTrue(cls.getSimpleName(), ((CheckBox) row(again, 1).findViewById(R.id.checkbox)).isChecked());
            assertFalse(cls.getSimpleName(), ((CheckBox) row(again, 0).findViewById(R.id.checkbox)).isChecked());
        }
        Context c = RuntimeEnvironment.getApplication();
        // Each screen saves to its own preferences file, with its own key prefix: "food_" plus the
        // name for food, "Weapon" plus the name for weapons. The mode 0 is MODE_PRIVATE.
        assertTrue(c.getSharedPreferences("Food", 0).getBoolean("food_Test Pie", false));
        assertTrue(c.getSharedPreferences("Weapon", 0).getBoolean("WeaponSample Blade", false));
    }
}
