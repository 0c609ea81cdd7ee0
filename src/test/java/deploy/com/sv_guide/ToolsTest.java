/*
 * Screen tests for the tools and animals sections. Each test builds an activity with Robolectric,
 * lets its asset-backed list arrive, lays out the RecyclerView at a fixed size, and checks the
 * texts and drawables in its rows. A tap is followed by reading the intent the activity tried to
 * start and building the next screen from it, so list, detail and other-tools screens are checked
 * in the order a user reaches them. The static caches in Constant are cleared before each test;
 * the detail-only tests fill them by hand.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static deploy.com.sv_guide.Views.text;
import static deploy.com.sv_guide.Views.drawableRes;
import static deploy.com.sv_guide.Views.search;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Constant fields are static and outlive an activity, so they are reset for each test.
     * popup_ads starts at 4 because the animal test expects one row tap to raise it to 5.
     */
    @Before
    public void resetCaches() {
        Constant.tools_json = "";
        Constant.animals_json = "";
        Constant.popup_ads = 4;
        // The lists read their asset in an AsyncTask: run it in place, its result posts to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the tools detail as the list would open it. tools.json is put into
     * Constant.tools_json first because no list screen runs before it. The location extra is
     * deliberately null.
     */
    private static Activity toolDetail(String name) {
        Constant.tools_json = tools.loadAssetTextAsString(RuntimeEnvironment.getApplication(), "tools.json");
        // The extras toolsAdaptor sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsDetailActivity.class)
                .putExtra("name", name).putExtra("desc", "About " + name).putExtra("location", (String) null);
        return Robolectric.buildActivity(ToolsDetailActivity.class, intent).setup().get();
    }

    /**
     * Idles first so the loaded list posted from the AsyncTask reaches the adapter. Measuring and
     * laying out at exactly 1000x2000 px makes the RecyclerView create its row views. Only
     * laid-out children are returned, so a list taller than 2000 px would yield only its first
     * rows.
     */
    private static View[] rows(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        View[] rows = new View[rv.getChildCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = rv.getChildAt(i);
        return rows;
    }

    @Test
    public void toolListShowsToolsSearchesAndOpensDetailOrOtherTools() {
        Activity a = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        View[] r = rows(a, R.id.list);
        // Three tools; row 2 is the one that leads to the other-tools list.
        assertEquals(3, r.length);
        assertEquals("Test Hoe", text(r[0], R.id.text));
        assertEquals("Digs soil for planting.", text(r[0], R.id.detail2));
        assertEquals(R.drawable.item_test_hoe, drawableRes(r[0], R.id.image));
        // On the tools list the season and sort cards stay hidden, and progress is gone once the
        // load has been delivered.
        assertEquals(View.GONE, a.findViewById(R.id.card_season).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card_sort).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());

        // The click goes to rootLayout inside the row; the tool's name and description travel as
        // extras.
        r[0].findViewById(R.id.rootLayout).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ToolsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Test Hoe", detail.getStringExtra("name"));
        assertEquals("Digs soil for planting.", detail.getStringExtra("desc"));

        // Search ignores case: POLE keeps only Fishing Pole. Rows are read again because filtering
        // rebinds the adapter.
        search(a, "POLE");
        r = rows(a, R.id.list);
        assertEquals(1, r.length);
        assertEquals("Fishing Pole", text(r[0], R.id.text));
        // An empty query brings all three rows back.
        search(a, "");
        assertEquals(3, rows(a, R.id.list).length);
    }

    @Test
    public void otherToolRowOpensTheOtherToolsListWithSearch() {
        Activity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Row 2 opens the other-tools list instead of a detail screen.
        rows(tools, R.id.list)[2].findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(OtherToolActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is reused, so the new screen gets whatever extras the tools list
        // sent.
        Activity a = Robolectric.buildActivity(OtherToolActivity.class, next).setup().get();
        View[] r = rows(a, R.id.list);
        assertEquals(2, r.length);
        assertEquals("Test Pan", text(r[0], R.id.name));
        // A tool without a price shows a dash; improvement and location carry their labels.
        assertEquals("-", text(r[0], R.id.cost));
        assertEquals("Improvement : Sifts sand for bits", text(r[0], R.id.improve));
        assertEquals("Location : Example Shed", text(r[0], R.id.location));
        assertEquals(R.drawable.item_test_pan, drawableRes(r[0], R.id.image));
        assertEquals(View.GONE, a.findViewById(R.id.card_season).getVisibility());

        // Lower-case net still finds Example Net, whose price shows with a g.
        search(a, "net");
        r = rows(a, R.id.list);
        assertEquals(1, r.length);
        assertEquals("Example Net", text(r[0], R.id.name));
        assertEquals("300g", text(r[0], R.id.cost));
    }

    @Test
    public void animalCategoryOpensItsListAndAnAnimalItsDetail() {
        Activity grid = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
        View[] cells = rows(grid, R.id.recycleview);
        // The category grid uses three columns and holds two categories, Pen and Hutch.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) grid.findViewById(R.id.recycleview)).getLayoutManager()).getSpanCount());
        assertEquals(2, cells.length);
        assertEquals("Pen", text(cells[0], R.id.text));
        assertEquals(R.drawable.item_pen, drawableRes(cells[0], R.id.image));
        assertEquals("Hutch", text(cells[1], R.id.text));
        // Category cells are clicked on card_view, not rootLayout; the category name goes out as
        // the name extra.
        cells[0].findViewById(R.id.card_view).performClick();
        Intent listIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals("Pen", listIntent.getStringExtra("name"));

        Activity list = Robolectric.buildActivity(AnimalListDetailActivity.class, listIntent).setup().get();
        View[] r = rows(list, R.id.list);
        assertEquals(2, r.length);
        assertEquals("Test Beast", text(r[0], R.id.text));
        assertEquals("300g", text(r[0], R.id.detail2));
        assertEquals(R.drawable.item_test_beast, drawableRes(r[0], R.id.image));
        assertEquals(View.GONE, list.findViewById(R.id.card_sort).getVisibility());
        // The animal list filters the same way: grazer leaves only Example Grazer.
        search(list, "grazer");
        r = rows(list, R.id.list);
        assertEquals(1, r.length);
        assertEquals("Example Grazer", text(r[0], R.id.text));
        // Searching beast puts Test Beast at row 0, so the tap below opens it.
        search(list, "beast");
        rows(list, R.id.list)[0].findViewById(R.id.rootLayout).performClick();
        // Opening an animal from the list raises the shared popup_ads counter by one, from 4 to 5.
        assertEquals(5, Constant.popup_ads);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AnimalsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        View v = Robolectric.buildActivity(AnimalsDetailActivity.class, detailIntent).setup().get().getWindow().getDecorView();
        assertEquals("Test Beast", text(v, R.id.name));
        assertEquals(R.drawable.item_test_beast, drawableRes(v, R.id.image));
        assertEquals("A calm beast that gives fibre every day.", text(v, R.id.description));
        // The required building shows the category name and its drawable.
        assertEquals("Pen", text(v, R.id.req));
        assertEquals(R.drawable.item_pen, drawableRes(v, R.id.image_reg));
        assertEquals("300g", text(v, R.id.cost));
        assertEquals("390g", text(v, R.id.fivesell));
        assertEquals("Test Fibre", text(v, R.id.product_1));
        assertEquals(R.drawable.item_test_fibre, drawableRes(v, R.id.product_image1));
        assertEquals("10g", text(v, R.id.common_1));
        assertEquals("12g", text(v, R.id.silver_1));
        assertEquals("15g", text(v, R.id.gold_1));
        assertEquals("20g", text(v, R.id.iridium_1));
        // Test Beast has a second product, so the second product row and the view tied to it are
        // visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_two).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.view).getVisibility());
        assertEquals("Fine Test Fibre", text(v, R.id.product_2));
        assertEquals(R.drawable.item_fine_test_fibre, drawableRes(v, R.id.product_image2));
        assertEquals("60g", text(v, R.id.iridium_2));
    }

    @Test
    public void toolDetailOpensOnCopperAndCardsSwitchTheTier() {
        // The detail opens on the lowest tier, Copper at 100g, with the copper bar as its material
        // image.
        Activity a = toolDetail("Test Hoe");
        View v = a.getWindow().getDecorView();
        assertEquals("Test Hoe", text(v, R.id.tool_name));
        assertEquals("About Test Hoe", text(v, R.id.information));
        assertEquals(R.drawable.item_test_hoe, drawableRes(v, R.id.image));
        assertEquals("Copper", text(v, R.id.text_type));
        assertEquals("100g", text(v, R.id.cost));
        assertEquals(R.drawable.item_copper_test_hoe, drawableRes(v, R.id.image_type));
        assertEquals(R.drawable.item_copper_bar, drawableRes(v, R.id.img_reg));

        // Each tier card replaces the type, cost, ingredient, location, required tool, improvement
        // and both images together.
        v.findViewById(R.id.card_gold).performClick();
        assertEquals("Gold", text(v, R.id.text_type));
        assertEquals("500g", text(v, R.id.cost));
        assertEquals("Test Bar C (5)", text(v, R.id.ingredient));
        assertEquals("Test Smithy", text(v, R.id.location));
        assertEquals("Steel Test Hoe", text(v, R.id.req));
        assertEquals("Digs 9 tiles", text(v, R.id.improve));
        assertEquals(R.drawable.item_gold_test_hoe, drawableRes(v, R.id.image_type));
        assertEquals(R.drawable.item_gold_bar, drawableRes(v, R.id.img_reg));

        // Card ids do not match labels: card_silver shows Steel, and card_common below goes back
        // to Copper.
        v.findViewById(R.id.card_silver).performClick();
        assertEquals("Steel", text(v, R.id.text_type));
        assertEquals(R.drawable.item_steel_test_hoe, drawableRes(v, R.id.image_type));
        v.findViewById(R.id.card_iridium).performClick();
        assertEquals("Iridium", text(v, R.id.text_type));
        assertEquals("1000g", text(v, R.id.cost));
        assertEquals(R.drawable.item_iridium_bar, drawableRes(v, R.id.img_reg));
        v.findViewById(R.id.card_common).performClick();
        assertEquals("Copper", text(v, R.id.text_type));
        assertEquals("100g", text(v, R.id.cost));
    }

    @Test
    public void fishingPoleOpensLabelledOnTheTrainingRodAndCardsPickRods() {
        // Fishing Pole uses rod names for its tiers: Training Rod on open, Bamboo Pole on silver,
        // Fiberglass Rod on gold and Iridium Rod on iridium.
        View v = toolDetail("Fishing Pole").getWindow().getDecorView();
        assertEquals("Training Rod", text(v, R.id.text_type));
        assertEquals("25g", text(v, R.id.cost));
        assertEquals(R.drawable.item_training_rod, drawableRes(v, R.id.image_type));
        // The material image is still the copper bar for the first rod.
        assertEquals(R.drawable.item_copper_bar, drawableRes(v, R.id.img_reg));

        v.findViewById(R.id.card_iridium).performClick();
        assertEquals("Iridium Rod", text(v, R.id.text_type));
        assertEquals("7500g", text(v, R.id.cost));
        // A rod's requirement is a fishing level, not an earlier tool.
        assertEquals("Fishing level 6", text(v, R.id.req));
        assertEquals(R.drawable.item_iridium_rod, drawableRes(v, R.id.image_type));
        v.findViewById(R.id.card_silver).performClick();
        assertEquals("Bamboo Pole", text(v, R.id.text_type));
        assertEquals(R.drawable.item_bamboo_pole, drawableRes(v, R.id.image_type));
        v.findViewById(R.id.card_gold).performClick();
        assertEquals("Fiberglass Rod", text(v, R.id.text_type));
        assertEquals("1500g", text(v, R.id.cost));
    }

    @Test
    public void animalWithOneProductKeepsTheSecondRowHidden() {
        // No list screen runs here, so animal.json is loaded into the cache by hand before the
        // detail starts.
        Constant.animals_json = tools.loadAssetTextAsString(RuntimeEnvironment.getApplication(), "animal.json");
        // The extras AnimalsAdaptor sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimalsDetailActivity.class)
                .putExtra("name", "Example Hopper").putExtra("header", "Hutch");
        View v = Robolectric.buildActivity(AnimalsDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Hops about and sheds fluff.", text(v, R.id.description));
        // The header extra picks the building image, here the hutch.
        assertEquals(R.drawable.item_hutch, drawableRes(v, R.id.image_reg));
        assertEquals("Test Fluff", text(v, R.id.product_1));
        assertEquals("80g", text(v, R.id.iridium_1));
        // There is only one product, so the second row and its companion view stay gone.
        assertEquals(View.GONE, v.findViewById(R.id.layout_two).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.view).getVisibility());
    }
}
