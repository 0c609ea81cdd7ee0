/*
 * Robolectric tests of the artifact and mineral lists, their detail screens, name search, the
 * museum reward list and ticks that persist. Before each test reset clears the JSON strings held
 * in Constant and makes AsyncTask work run in place, so each screen loads its data inside the
 * test. start builds an activity and drains the main looper so posted results arrive before views
 * are read. rows lays a RecyclerView out at a fixed size and returns the row views it attached,
 * which the tests then read by index.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static deploy.com.sv_guide.Views.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import deploy.com.sv_guide.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class MuseumTest {

    @Before
    public void reset() {
        // These Constant fields are static and outlive a single test; emptying them keeps data
        // loaded by an earlier test from deciding what the next one shows.
        Constant.artifacts_json = "";
        Constant.minerals_json = "";
        // The list screens read their asset in an AsyncTask: run it in place, post back to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Sets the activity up with the given Intent, which may be null, then drains the main looper
     * so results posted back by the background load are already shown.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Measures the list at exactly 1000 by 4000 and lays it out so its rows are attached. Only
     * attached children are returned, so a list taller than 4000 px would come back cut short.
     */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Looks up a RecyclerView on a whole screen; the overload taking a View looks inside one row
     * instead.
     */
    private static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Job 1: artifact list from artifact.json, tap a row, the detail shows all its fields. */
    @Test
    public void artifactListOpensDetail() {
        ArtifactsListActivity list = start(ArtifactsListActivity.class, null);
        List<View> r = rows(rv(list, R.id.recycleview));
        assertEquals(3, r.size());
        assertEquals("Old Token", text(r.get(0), R.id.text));
        assertEquals("Worn.", text(r.get(0), R.id.detail2));
        assertNotNull(((ImageView) r.get(0).findViewById(R.id.image)).getDrawable());

        // The shared counter is read before the tap so the test can check that opening a detail
        // adds exactly one to it.
        int ads = Constant.popup_ads;
        r.get(0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtifactDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is told which artifact to show by the "name" extra alone.
        assertEquals("Old Token", next.getStringExtra("name"));
        assertEquals(ads + 1, Constant.popup_ads);

        ArtifactDetailActivity d = start(ArtifactDetailActivity.class, next);
        assertEquals("Old Token", ((TextView) d.findViewById(R.id.name)).getText().toString());
        assertEquals("Worn.", ((TextView) d.findViewById(R.id.description)).getText().toString());
        // Empty tailoring and quest fields appear as "-".
        assertEquals("-", ((TextView) d.findViewById(R.id.tailoring)).getText().toString());
        assertEquals("60g", ((TextView) d.findViewById(R.id.price)).getText().toString());
        assertEquals("-", ((TextView) d.findViewById(R.id.quest)).getText().toString());
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());
        ListView loc = d.findViewById(R.id.list_location);
        // The location list holds two places, with "Field B" second.
        assertEquals(2, loc.getAdapter().getCount());
        assertEquals("Field B", loc.getAdapter().getItem(1));

        List<View> drops = rows(rv(d, R.id.recycleview));
        assertEquals(2, drops.size());
        assertEquals("Spot A", text(drops.get(0), R.id.text));
        assertEquals("1.5%", text(drops.get(0), R.id.percent));
        assertEquals("Chest B", text(drops.get(1), R.id.text));
        // A drop entry without a rate shows "?" in place of a percent.
        assertEquals("?", text(drops.get(1), R.id.percent));
        assertEquals(View.VISIBLE, d.findViewById(R.id.drop_title).getVisibility());

        assertEquals(View.VISIBLE, d.findViewById(R.id.reward_title).getVisibility());
        List<View> rewards = rows(rv(d, R.id.recycleview_reward));
        assertEquals(1, rewards.size());
        assertEquals("Reward X", text(rewards.get(0), R.id.text));
        // Reward rows reuse the drop row layout but hide its percent.
        assertEquals(View.GONE, rewards.get(0).findViewById(R.id.percent).getVisibility());
    }

    /** "#" drop entries hide the drop list, no "reward" hides the rewards; "Name-Pct" splits on "-". */
    @Test
    public void artifactDetailBranches() {
        // The list screen runs once first; the details below are then opened with an Intent that
        // carries only a name.
        start(ArtifactsListActivity.class, null);

        ArtifactDetailActivity shard = start(ArtifactDetailActivity.class,
                new Intent().putExtra("name", "Clay Shard"));
        // Clay Shard has neither drops nor rewards, so both titles and both lists are GONE.
        assertEquals(View.GONE, shard.findViewById(R.id.drop_title).getVisibility());
        assertEquals(View.GONE, rv(shard, R.id.recycleview).getVisibility());
        assertEquals(View.GONE, shard.findViewById(R.id.reward_title).getVisibility());
        assertEquals(View.GONE, rv(shard, R.id.recycleview_reward).getVisibility());

        ArtifactDetailActivity cup = start(ArtifactDetailActivity.class,
                new Intent().putExtra("name", "Stone Cup"));
        List<View> drops = rows(rv(cup, R.id.recycleview));
        assertEquals("Rock B", text(drops.get(1), R.id.text));
        assertEquals("2%", text(drops.get(1), R.id.percent));
        // A filled tailoring field is shown as is, not replaced by "-".
        assertEquals("Test Shirt", ((TextView) cup.findViewById(R.id.tailoring)).getText().toString());
    }

    /** Job 2: mineral list with description and tick, tap a row, the detail shows price and places with rates. */
    @Test
    public void mineralListOpensDetail() {
        MineralListActivity list = start(MineralListActivity.class, null);
        List<View> r = rows(rv(list, R.id.recycleview));
        assertEquals(2, r.size());
        assertEquals("Blue Stone", text(r.get(0), R.id.text));
        assertEquals("Clear.", text(r.get(0), R.id.detail2));
        // A mineral starts unticked.
        assertFalse(((CheckBox) r.get(0).findViewById(R.id.checkbox)).isChecked());
        assertNotNull(((ImageView) r.get(0).findViewById(R.id.image)).getDrawable());

        r.get(0).findViewById(R.id.rootLayout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MineralDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Blue Stone", next.getStringExtra("name"));

        MineralDetailActivity d = start(MineralDetailActivity.class, next);
        assertEquals("Blue Stone", ((TextView) d.findViewById(R.id.name)).getText().toString());
        assertEquals("Clear.", ((TextView) d.findViewById(R.id.description)).getText().toString());
        assertEquals("25g", ((TextView) d.findViewById(R.id.price)).getText().toString());
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());
        List<View> places = rows(rv(d, R.id.recycleview));
        assertEquals(2, places.size());
        assertEquals("Cave A", text(places.get(0), R.id.text));
        assertEquals("2%", text(places.get(0), R.id.percent));
        assertEquals("Rock B", text(places.get(1), R.id.text));
        // A mineral place without a rate shows a single space, unlike the "?" used for artifact
        // drops.
        assertEquals(" ", text(places.get(1), R.id.percent));
    }

    /** Search: case-insensitive substring on the name; the mineral search also trims the query. */
    @Test
    public void searchFiltersByName() {
        ArtifactsListActivity artifacts = start(ArtifactsListActivity.class, null);
        ((EditText) artifacts.findViewById(R.id.search)).setText("CLAY");
        List<View> r = rows(rv(artifacts, R.id.recycleview));
        assertEquals(1, r.size());
        assertEquals("Clay Shard", text(r.get(0), R.id.text));
        ((EditText) artifacts.findViewById(R.id.search)).setText("zzz");
        // A query that matches no name leaves no rows at all.
        assertEquals(0, rows(rv(artifacts, R.id.recycleview)).size());

        MineralListActivity minerals = start(MineralListActivity.class, null);
        ((EditText) minerals.findViewById(R.id.search)).setText(" gem ");
        r = rows(rv(minerals, R.id.recycleview));
        assertEquals(1, r.size());
        assertEquals("Gem A", text(r.get(0), R.id.text));
    }

    /** Job 3: the museum's intro and its rewards in the order general, mineral, artifact. */
    @Test
    public void museumShowsIntroAndRewards() {
        MuseumActivity m = start(MuseumActivity.class, null);
        assertEquals("Donate finds to unlock rewards.",
                ((TextView) m.findViewById(R.id.text)).getText().toString());
        List<View> r = rows(rv(m, R.id.recycleview));
        // The expected titles in display order; each row must also carry an image.
        String[] names = {"Reward X", "Reward Z", "Reward Y", "Reward W", "Reward V"};
        assertEquals(names.length, r.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(r.get(i), R.id.text));
            assertNotNull(((ImageView) r.get(i).findViewById(R.id.image)).getDrawable());
        }
    }

    /** The three kinds of museum rows: counts "(any)", "(Mineral)", artifact title or default with its items. */
    @Test
    public void museumRowKinds() {
        MuseumActivity m = start(MuseumActivity.class, null);
        List<View> r = rows(rv(m, R.id.recycleview));
        // Rows 0 and 2 show counts, "10 (any)" and "5 (Mineral)", and have no item list.
        assertEquals("10 (any)", text(r.get(0), R.id.detail2));
        assertEquals("5 (Mineral)", text(r.get(2), R.id.detail2));
        // A reward without items never gets an adapter on its inner list.
        assertNull(rv(r.get(0)).getAdapter());

        // Row 3 is an artifact reward with its own title and an inner list of two items whose
        // percent is empty.
        assertEquals("Donate:", text(r.get(3), R.id.detail2));
        List<View> items = rows(rv(r.get(3)));
        assertEquals(2, items.size());
        assertEquals("Old Token", text(items.get(0), R.id.text));
        assertEquals("", text(items.get(0), R.id.percent));
        assertNotNull(((ImageView) items.get(1).findViewById(R.id.image)).getDrawable());

        // Row 4 has no title of its own and shows the below_is_list_artifact_donated string
        // instead.
        assertEquals(m.getString(R.string.below_is_list_artifact_donated), text(r.get(4), R.id.detail2));
        assertNull(rv(r.get(4)).getAdapter());

        // a row recycled from a reward with items to one without hides the old items
        RecyclerView list = rv(m, R.id.recycleview);
        // The holder of row 3, which has items, is bound to position 4, which has none, and its
        // inner list must turn GONE.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(r.get(3)), 4);
        assertEquals(View.GONE, rv(r.get(3)).getVisibility());
    }

    /**
     * Finds the inner item list inside one museum row, unlike the rv that searches a whole screen.
     */
    private static RecyclerView rv(View row) {
        return (RecyclerView) row.findViewById(R.id.recycleview);
    }

    /** Ticks on minerals and museum rewards are stored and shown again after a restart. */
    @Test
    public void ticksKeptAcrossRestarts() {
        MineralListActivity list = start(MineralListActivity.class, null);
        // Ticks row 1, "Gem A", on the mineral list.
        rows(rv(list, R.id.recycleview)).get(1).findViewById(R.id.checkbox).performClick();
        MuseumActivity m = start(MuseumActivity.class, null);
        rows(rv(m, R.id.recycleview)).get(2).findViewById(R.id.checkbox).performClick();
        // Runs anything posted after the clicks before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        Context ctx = list.getApplicationContext();
        // Ticks go to the preference file "Mineral" under "mineral_" plus the name, and to
        // "Donation" under "donation_" plus the reward title; for example the museum's row 2
        // becomes "donation_Reward Y".
        assertTrue(ctx.getSharedPreferences("Mineral", 0).getBoolean("mineral_Gem A", false));
        assertTrue(ctx.getSharedPreferences("Donation", 0).getBoolean("donation_Reward Y", false));

        // A new activity reads the ticks back: only the ticked rows come back checked.
        List<View> again = rows(rv(start(MineralListActivity.class, null), R.id.recycleview));
        assertFalse(((CheckBox) again.get(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) again.get(1).findViewById(R.id.checkbox)).isChecked());
        List<View> museum = rows(rv(start(MuseumActivity.class, null), R.id.recycleview));
        assertTrue(((CheckBox) museum.get(2).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) museum.get(0).findViewById(R.id.checkbox)).isChecked());

        // unticking is kept too
        again.get(1).findViewById(R.id.checkbox).performClick();
        List<View> third = rows(rv(start(MineralListActivity.class, null), R.id.recycleview));
        // Clicking a ticked box again stores it as unticked, not only ticks.
        assertFalse(((CheckBox) third.get(1).findViewById(R.id.checkbox)).isChecked());
    }
}
