/*
 * Robolectric tests of the main screen. They check its two tabs, a 19-tile grid whose first 18
 * tiles each start their own screen, and a last tile that asks first and then opens a store or web
 * page. The helper tile rebuilds the whole activity on every call, stores it in main, and binds a
 * fresh holder at one position. Each test then reads the started Intent or dialog from that newest
 * activity, so every check must follow the tile call that produced it.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static deploy.com.sv_guide.Views.answer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import deploy.com.sv_guide.adaptor.GridAdaptor;
import deploy.com.sv_guide.utils.ForagingActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i is the screen tile i must start, so the order here must match the grid order. It
     * holds 18 classes for positions 0 to 17; position 18 is the store tile, which the second test
     * covers.
     */
    private static final Class<?>[] SCREENS = {FishActivity.class, CropActivity.class, VillagerActivity.class,
            ToolsActivity.class, AnimalsActivity.class, ArtifactsListActivity.class, MineralListActivity.class,
            FoodActivity.class, BuildingActivity.class, WeaponActivity.class, ForagingActivity.class,
            BundleActivity.class, CraftingActivity.class, QuestActivity.class, MineActivity.class,
            MuseumActivity.class, GuildActivity.class, TreeActivity.class};

    /**
     * Replaced by every call to tile, so shadowOf(main) always refers to the activity built most
     * recently.
     */
    private MainActivity main;

    /**
     * Builds and sets up a new MainActivity, checks the grid adaptor reports 19 items, then
     * creates a holder and binds it to position. The holder is made against a detached FrameLayout
     * rather than laid out by the RecyclerView, so any position can be bound without measuring the
     * grid.
     */
    private GridAdaptor.ItemRowHolder tile(int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper during setup before the grid and its adaptor are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycleview);
        GridAdaptor adaptor = (GridAdaptor) grid.getAdapter();
        // A change in the tile count fails here first, before any position is bound.
        assertEquals(19, adaptor.getItemCount());
        GridAdaptor.ItemRowHolder holder = adaptor.onCreateViewHolder(new FrameLayout(main), 0);
        adaptor.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void startShowsTwoTabsAndNineteenTilesEachOpeningItsScreen() throws Exception {
        // Called only to build main for the tab checks; the returned holder is not needed.
        tile(0);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_text_1), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_text_2), tabs.getTabAt(1).getText().toString());

        for (int i = 0; i < SCREENS.length; i++) {
            GridAdaptor.ItemRowHolder holder = tile(i);
            // The tile's image must come from a drawable resource, so its recorded resource id
            // must not be 0.
            assertNotEquals("tile " + i + " image", 0, shadowOf(holder.image.getDrawable()).getCreatedFromResId());
            holder.cardView.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals("tile " + i, SCREENS[i].getName(), started.getComponent().getClassName());
            // The screen is built with the started Intent so it receives whatever extras the tile
            // sent; isFinishing being false means setup did not close it.
            Activity screen = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.isFinishing());
        }
        // A fresh activity is bound at position 18, the one tile past SCREENS, and its label must
        // be the pro_version string.
        assertEquals(main.getString(R.string.pro_version), tile(18).text.getText().toString());
    }

    @Test
    public void storeTileAsksFirstThenOpensTheStorePageOrItsWebPage() {
        // A tap on the store tile shows a dialog instead of starting an activity straight away.
        tile(18).cardView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Answering with the negative button closes the dialog and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // tile rebuilds main here, so the started-activity queue read below only holds what this
        // tap causes.
        tile(18).cardView.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive answer first targets the market: scheme with the pro package id.
        assertEquals("market://details?id=deploy.com.sv_guidepro", store.getDataString());

        // without a store app the web page opens instead
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=deploy.com.sv_guidepro"));
        // Registers a browser as the handler for the web Intent only; no handler exists for the
        // market: Intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, Robolectric throws when an Intent resolves to no activity, so
        // starting the market Intent fails and the web address is started in its place.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tile(18).cardView.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only the data string is compared, so the fallback must carry the same web address.
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
