/*
 * Robolectric tests that drive the bundle room list, room detail, crafting list and recipe detail
 * screens from test assets, with AsyncTasks run in place. Each test builds an activity, lays out
 * its window so RecyclerView rows exist, taps rows, title bars or checkboxes, and checks texts,
 * images, visibility, counts and stored ticks. The helpers chain: list lays out then fetches a
 * RecyclerView, and open taps a view, takes the Intent the tap started and builds that activity
 * from it. reset empties the static JSON caches and the detail adaptor before each test so data
 * one test loaded does not leak into the next.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static deploy.com.sv_guide.Views.text;
import static deploy.com.sv_guide.Views.row;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import deploy.com.sv_guide.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class BundlesTest {

    /**
     * Runs before each test; the Constant caches are static and outlive a single test in the same
     * JVM, so they are emptied to start each test as a fresh run.
     */
    @Before
    public void reset() {
        Constant.bundle_json = "";
        Constant.crafting_json = "";
        // The detail screen's adaptor is a static field too, so it is cleared with the caches.
        BundleDetailActivity.adaptor = null;
        // The list screens read their asset in an AsyncTask: run it in place, post back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Idles the main looper and lays the whole window out, nested lists included. */
    private static void layout(Activity a) {
        // Idling first runs posted work such as each AsyncTask's onPostExecute, so the adapters
        // are filled before the measure pass.
        shadowOf(Looper.getMainLooper()).idle();
        View d = a.getWindow().getDecorView();
        // An exact 1000 by 3000 size gives the RecyclerViews room to bind the rows of these small
        // lists; without measure and layout a RecyclerView has no child views for row() to return.
        d.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1000, 3000);
    }

    /**
     * Lays out before the lookup so the returned list already has its rows bound.
     */
    private static RecyclerView list(Activity a, int id) {
        layout(a);
        return a.findViewById(id);
    }

    /**
     * The generic return lets a caller assign the result to the activity class it expects; a
     * different class fails at that assignment with a ClassCastException.
     */
    private static <T extends Activity> T open(Activity from, View tap) {
        tap.performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so each tap is read
        // once; a tap that started nothing fails on the null check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        @SuppressWarnings("unchecked")
        T a = (T) Robolectric.buildActivity(classOf(next), next).setup().get();
        layout(a);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // The Intent names its target only by class name, so the class is loaded by
            // reflection; an unknown name turns into a test failure.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static BundleDetailActivity openRoom(Activity rooms, int position) {
        // Taps the rootLayout of the room row at position, which is the view that starts
        // BundleDetailActivity.
        return open(rooms, row(list(rooms, R.id.recycleview), position).findViewById(R.id.rootLayout));
    }

    private static boolean hasImage(View v, int id) {
        // Counts an image as shown only when the ImageView holds a drawable.
        return ((ImageView) v.findViewById(id)).getDrawable() != null;
    }

    // Job 1: the room list, counts, tap to open a room.
    @Test
    public void roomListShowsRoomsWithCountsAndOpensRoom() {
        BundleActivity rooms = Robolectric.buildActivity(BundleActivity.class).setup().get();
        RecyclerView rv = list(rooms, R.id.recycleview);
        // The test asset holds two rooms, Room A and Room B.
        assertEquals(2, rv.getAdapter().getItemCount());
        View a = row(rv, 0);
        assertEquals("Room A", text(a, R.id.text));
        // Room A has two bundles and none done, so its count reads 0 of 2.
        assertEquals("Task complete : (0/2)", text(a, R.id.detail2));
        assertTrue(hasImage(a, R.id.image));
        // Room rows hide the checkbox; ticking happens inside a room.
        assertEquals(View.GONE, a.findViewById(R.id.checkbox).getVisibility());

        a.findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(BundleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The room is handed to the detail screen by its name in the "name" extra.
        assertEquals("Room A", next.getStringExtra("name"));
    }

    // Job 2: room detail, bundle rows, opening/closing items, ticks kept across restarts.
    @Test
    public void roomDetailShowsBundlesAndKeepsTicks() {
        BundleActivity rooms = Robolectric.buildActivity(BundleActivity.class).setup().get();
        BundleDetailActivity d = openRoom(rooms, 0);
        assertEquals("Room A", ((TextView) d.findViewById(R.id.name)).getText().toString());
        assertEquals("First room.", ((TextView) d.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());

        RecyclerView rv = list(d, R.id.recycleview);
        // Room A holds two bundles; Bundle A1 has two items, so its header reads (0/2) and its
        // item list starts folded.
        assertEquals(2, rv.getAdapter().getItemCount());
        View b1 = row(rv, 0);
        assertEquals("Bundle A1", text(b1, R.id.title));
        assertEquals("Reward X (3)", text(b1, R.id.reward));
        assertEquals("(0/2)", text(b1, R.id.done_detail));
        assertTrue(hasImage(b1, R.id.image) && hasImage(b1, R.id.subimage));
        assertEquals(View.GONE, b1.findViewById(R.id.child).getVisibility());

        // Tapping the title bar unfolds the bundle; layout runs again so the change is bound
        // before the row is read.
        b1.findViewById(R.id.lineartitile).performClick();
        layout(d);
        // The row is fetched again after layout because the RecyclerView may have rebound or
        // replaced the earlier view.
        b1 = row(rv, 0);
        assertEquals(View.VISIBLE, b1.findViewById(R.id.child).getVisibility());
        RecyclerView items = b1.findViewById(R.id.recycleviewdetail);
        assertEquals(2, items.getAdapter().getItemCount());
        View bean = row(items, 0);
        assertEquals("Test Bean", text(bean, R.id.text));
        assertEquals("Spring crop", text(bean, R.id.detail2));
        assertTrue(hasImage(bean, R.id.image));
        ((CheckBox) bean.findViewById(R.id.checkbox)).performClick();
        layout(d);
        b1 = row(rv, 0);
        // One of two items ticked raises the header count to (1/2).
        assertEquals("(1/2)", text(b1, R.id.done_detail));

        // A second tap on the same title bar folds the bundle again.
        b1.findViewById(R.id.lineartitile).performClick();
        layout(d);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.child).getVisibility());

        // A restart of the room shows the tick again.
        BundleDetailActivity again = openRoom(rooms, 0);
        // A new detail activity reads the tick back, so the tick outlives the screen that set it.
        RecyclerView rv2 = list(again, R.id.recycleview);
        assertEquals("(1/2)", text(row(rv2, 0), R.id.done_detail));
        row(rv2, 0).findViewById(R.id.lineartitile).performClick();
        layout(again);
        RecyclerView items2 = row(rv2, 0).findViewById(R.id.recycleviewdetail);
        assertTrue(((CheckBox) row(items2, 0).findViewById(R.id.checkbox)).isChecked());
        // Only the first item was ticked, so the second stays clear.
        assertFalse(((CheckBox) row(items2, 1).findViewById(R.id.checkbox)).isChecked());
    }

    // Job 3: crafting list, ticks kept, tap opens the recipe detail.
    @Test
    public void craftingListKeepsTicksAndOpensRecipe() {
        CraftingActivity c = Robolectric.buildActivity(CraftingActivity.class).setup().get();
        RecyclerView rv = list(c, R.id.recycleview);
        // The crafting asset holds three recipes.
        assertEquals(3, rv.getAdapter().getItemCount());
        View box = row(rv, 0);
        assertEquals("Test Box", text(box, R.id.text));
        assertEquals("Stores items.", text(box, R.id.detail2));
        assertTrue(hasImage(box, R.id.image));
        ((CheckBox) box.findViewById(R.id.checkbox)).performClick();

        // A second, separate CraftingActivity shows the tick was stored rather than held in the
        // first screen's views.
        CraftingActivity again = Robolectric.buildActivity(CraftingActivity.class).setup().get();
        RecyclerView rv2 = list(again, R.id.recycleview);
        assertTrue(((CheckBox) row(rv2, 0).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) row(rv2, 1).findViewById(R.id.checkbox)).isChecked());

        CraftingDetailActivity d = open(again, row(rv2, 0).findViewById(R.id.rootLayout));
        assertEquals("Test Box", ((TextView) d.findViewById(R.id.name)).getText().toString());
        assertEquals("Stores items.", ((TextView) d.findViewById(R.id.description)).getText().toString());
        // Recipe source and sell price are Test Box's asset texts, shown as they are.
        assertEquals("Start", ((TextView) d.findViewById(R.id.recipe)).getText().toString());
        assertEquals("n/a", ((TextView) d.findViewById(R.id.sell)).getText().toString());
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());
        // Test Box lists two ingredients.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    // Counts: a bundle with every item ticked counts as done on the room list (on return).
    @Test
    public void roomCountFollowsTicks() {
        // The controller is kept so the rooms screen can be paused and resumed by hand, as when
        // the detail screen covers it and is then left.
        ActivityController<BundleActivity> ctl = Robolectric.buildActivity(BundleActivity.class).setup();
        BundleActivity rooms = ctl.get();
        BundleDetailActivity d = openRoom(rooms, 0);
        // Pausing mirrors the rooms screen going to the background while the detail is open; the
        // later resume is the return the count follows.
        ctl.pause();
        RecyclerView rv = list(d, R.id.recycleview);
        row(rv, 0).findViewById(R.id.lineartitile).performClick();
        layout(d);
        // Ticks both items of Bundle A1; the inner list is fetched fresh each turn because layout
        // can rebind it.
        for (int i = 0; i < 2; i++) {
            RecyclerView items = row(rv, 0).findViewById(R.id.recycleviewdetail);
            ((CheckBox) row(items, i).findViewById(R.id.checkbox)).performClick();
            layout(d);
        }
        assertEquals("(2/2)", text(row(rv, 0), R.id.done_detail));
        // The second bundle has one item and is untouched.
        assertEquals("(0/1)", text(row(rv, 1), R.id.done_detail));
        // A full bundle is stored in the shared preferences file "bundle" under the key "Room
        // A_1".
        assertTrue(d.getSharedPreferences("bundle", Context.MODE_PRIVATE).getBoolean("Room A_1", false));

        ctl.resume();
        // One of Room A's two bundles is done, so after the resume the room reads (1/2).
        assertEquals("Task complete : (1/2)", text(row(list(rooms, R.id.recycleview), 0), R.id.detail2));

        // Unticking takes the count back down.
        RecyclerView items = row(rv, 0).findViewById(R.id.recycleviewdetail);
        ((CheckBox) row(items, 1).findViewById(R.id.checkbox)).performClick();
        // Unticking the second item leaves Bundle A1 one short of full.
        layout(d);
        assertEquals("(1/2)", text(row(rv, 0), R.id.done_detail));
        // Pausing and resuming again lets the rooms list pick up the change, so the count falls
        // back to 0 of 2.
        ctl.pause().resume();
        assertEquals("Task complete : (0/2)", text(row(list(rooms, R.id.recycleview), 0), R.id.detail2));
    }

    // A room without "Sequence": counted out of 4, and only "Description" is skipped before its bundles.
    @Test
    public void roomWithoutSequence() {
        BundleActivity rooms = Robolectric.buildActivity(BundleActivity.class).setup().get();
        // Room B has no "Sequence" entry, so its total is taken as 4, matching its four bundles.
        assertEquals("Task complete : (0/4)", text(row(list(rooms, R.id.recycleview), 1), R.id.detail2));
        BundleDetailActivity d = openRoom(rooms, 1);
        assertEquals("No Sequence: counted as 4.", ((TextView) d.findViewById(R.id.description)).getText().toString());
        RecyclerView rv = list(d, R.id.recycleview);
        // Only the "Description" key is skipped, so each remaining key becomes a bundle row, B1
        // first and B4 last.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Bundle B1", text(row(rv, 0), R.id.title));
        assertEquals("Bundle B4", text(row(rv, 3), R.id.title));

        // An item named "Name (n)" takes its image from the part before "(".
        row(rv, 1).findViewById(R.id.lineartitile).performClick();
        layout(d);
        View item = row((RecyclerView) row(rv, 1).findViewById(R.id.recycleviewdetail), 0);
        // The item row keeps its full name with the count, while its image comes from the name
        // part alone.
        assertEquals("Test Bean (5)", text(item, R.id.text));
        assertTrue(hasImage(item, R.id.image));
    }

    // Optional recipe rows, item requests, and ingredient parsing.
    @Test
    public void recipeOptionalRowsAndIngredients() {
        CraftingActivity c = Robolectric.buildActivity(CraftingActivity.class).setup().get();
        RecyclerView rv = list(c, R.id.recycleview);
        CraftingDetailActivity box = open(c, row(rv, 0).findViewById(R.id.rootLayout));
        // Test Box has none of the optional values, so each value with its title, and the whole
        // requirement block, is hidden.
        for (int id : new int[]{R.id.radius, R.id.radius_title, R.id.last_for, R.id.last_for_title,
                R.id.energy, R.id.energy_title, R.id.health, R.id.health_title, R.id.linear_requirement}) {
            assertEquals(View.GONE, box.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, box.findViewById(R.id.sell_title).getVisibility());
        RecyclerView ing = box.findViewById(R.id.recycleview);
        // Ingredients are parsed into a name and an amount: Wood A with 50, Blue Stone with 1,
        // each amount in the row's percent view.
        assertEquals("Wood A", text(row(ing, 0), R.id.text));
        assertEquals("50", text(row(ing, 0), R.id.percent));
        assertEquals("Blue Stone", text(row(ing, 1), R.id.text));
        assertEquals("1", text(row(ing, 1), R.id.percent));
        assertTrue(hasImage(row(ing, 1), R.id.image));

        // Test Lamp has no sell value but sets radius, duration, energy, health and one item
        // request.
        CraftingDetailActivity lamp = open(c, row(rv, 1).findViewById(R.id.rootLayout));
        assertEquals(View.GONE, lamp.findViewById(R.id.sell_title).getVisibility());
        assertEquals(View.GONE, lamp.findViewById(R.id.sell).getVisibility());
        assertEquals("8", ((TextView) lamp.findViewById(R.id.radius)).getText().toString());
        assertEquals("1 day", ((TextView) lamp.findViewById(R.id.last_for)).getText().toString());
        assertEquals("5", ((TextView) lamp.findViewById(R.id.energy)).getText().toString());
        assertEquals("2", ((TextView) lamp.findViewById(R.id.health)).getText().toString());
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.health_title).getVisibility());
        assertEquals(View.VISIBLE, lamp.findViewById(R.id.linear_requirement).getVisibility());
        // The request row shows the requested item in text and where it is wanted in detail2.
        View req = row((RecyclerView) lamp.findViewById(R.id.recycleviewRequest), 0);
        assertEquals("Rarecrow 1", text(req, R.id.text));
        assertEquals("Spring Fair", text(req, R.id.detail2));
        // Test Lamp has one ingredient.
        assertEquals(1, ((RecyclerView) lamp.findViewById(R.id.recycleview)).getAdapter().getItemCount());

        // restored on its own after the app was killed, before any list screen filled the cache
        Constant.crafting_json = "";
        // Rebuilds the detail from its own Intent with the cache empty; the radius still shows, so
        // the screen loads its recipe without a list screen first.
        lamp = Robolectric.buildActivity(CraftingDetailActivity.class, lamp.getIntent()).setup().get();
        assertEquals("8", ((TextView) lamp.findViewById(R.id.radius)).getText().toString());
    }

    // Search: case-insensitive part of the room key / recipe name; emptied, all come back.
    @Test
    public void searchFiltersRoomsAndRecipes() {
        BundleActivity rooms = Robolectric.buildActivity(BundleActivity.class).setup().get();
        // search is a static field, so text is set straight on it; "m b" matches "Room B" but not
        // "Room A".
        BundleActivity.search.setText("m b");
        RecyclerView rv = list(rooms, R.id.recycleview);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Room B", text(row(rv, 0), R.id.text));
        // An empty query brings both rooms back.
        BundleActivity.search.setText("");
        assertEquals(2, list(rooms, R.id.recycleview).getAdapter().getItemCount());

        CraftingActivity c = Robolectric.buildActivity(CraftingActivity.class).setup().get();
        // Upper case "LAMP" still matches Test Lamp.
        CraftingActivity.search.setText("LAMP");
        rv = list(c, R.id.recycleview);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Test Lamp", text(row(rv, 0), R.id.text));
        // A query matching nothing leaves the list empty rather than showing all.
        CraftingActivity.search.setText("zzz");
        assertEquals(0, list(c, R.id.recycleview).getAdapter().getItemCount());
    }
}
