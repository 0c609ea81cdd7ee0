/*
 * Robolectric tests of MineActivity's two pages: a regular mine with a spinner of floors and check
 * boxes, and a cavern with a floor counter and back and next buttons. page builds a new activity,
 * keeps its controller so a test can tear it down, and returns the view of the fragment of the
 * requested type. texts flattens the visible text under a view into one comma-joined string, which
 * the tests compare against expected content. Each test ends by destroying the activity and
 * building a new one to show the chosen floor, and for the mine the boxes, are restored.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import deploy.com.sv_guide.fragment.QuarryMineFragment;
import deploy.com.sv_guide.fragment.SkullCavernFragment;

import static deploy.com.sv_guide.Views.idle;
import static deploy.com.sv_guide.Views.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinesTest {

    /**
     * Set by page and used at the end of each test to pause, stop and destroy the activity before
     * a fresh one is built.
     */
    private ActivityController<MineActivity> controller;

    /**
     * Returns the view of the first fragment in the support fragment manager that is an instance
     * of type, and fails the test when none is present.
     */
    private View page(Class<? extends Fragment> type) {
        controller = Robolectric.buildActivity(MineActivity.class).setup();
        idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Measures the view at 1000 px wide with unbounded height and lays it out at 1000 by 3000, so
     * RecyclerViews inside it create their rows, then collects their text. For example, a loot
     * list with one row of "Test Ore" and "5%" yields "Test Ore,5%".
     */
    private static String texts(View root, int id) {
        View v = root.findViewById(id);
        // Without a measure and layout pass a RecyclerView has no child rows and collect would
        // return nothing for it.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 1000, 3000);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(",", out);
    }

    /**
     * Walks the tree depth first, a parent's text before its children's. Any view that is not
     * VISIBLE is skipped together with its whole subtree, and text that is empty after trimming is
     * dropped.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (!t.isEmpty()) out.add(t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Checks only the view's own visibility, not that of its parents.
     */
    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mineFloorShowsContentLootAndSpecialItemsAndKeepsChoices() {
        View v = page(QuarryMineFragment.class);
        // The floor spinner offers 120 entries, one per floor.
        assertEquals(120, ((Spinner) v.findViewById(R.id.text_floor)).getCount());
        assertEquals("Stone", text(v, R.id.theme));
        assertEquals("Test Ore", text(v, R.id.treasury));
        assertEquals("Foe A,Foe B", texts(v, R.id.recycleview));
        assertEquals("Test Ore,5%", texts(v, R.id.recycleviewloot));
        assertEquals("Old Gem,1%,Gear A", texts(v, R.id.recycleviewspecialitem));

        // floor 2 has no entry: floor 5's "None" hides the enemies of floor 1
        v.findViewById(R.id.next).performClick();
        // next moves the spinner from position 0 to 1, which is floor 2.
        idle();
        assertEquals(1, ((Spinner) v.findViewById(R.id.text_floor)).getSelectedItemPosition());
        // Only the note's second line is compared, so its first line is free to change.
        assertEquals("A quiet floor.", text(v, R.id.note).split("\n")[1]);
        assertFalse(shown(v, R.id.linear_enemy));

        ((CheckBox) v.findViewById(R.id.checkbottom)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.checkchallenge)).setChecked(true);
        // Both boxes change the numbers: the loot rate goes from 5% to 10%, and an extra special
        // item, Prize Gem at 0.1%, is added.
        idle();
        assertEquals("Test Ore,10%", texts(v, R.id.recycleviewloot));
        assertEquals("Old Gem,1%,Gear A,Prize Gem,0.1%", texts(v, R.id.recycleviewspecialitem));

        // After the destroy, page builds a new activity, so the floor and both ticks below must
        // come back from stored state, not from the old views.
        controller.pause().stop().destroy();
        v = page(QuarryMineFragment.class);
        assertEquals(1, ((Spinner) v.findViewById(R.id.text_floor)).getSelectedItemPosition());
        assertTrue(((CheckBox) v.findViewById(R.id.checkbottom)).isChecked());
        assertTrue(((CheckBox) v.findViewById(R.id.checkchallenge)).isChecked());
    }

    @Test
    public void floorsTakeTheNextKeyAndTheirLootBand() {
        View v = page(QuarryMineFragment.class);
        Spinner floor = v.findViewById(R.id.text_floor);

        floor.setSelection(39); // floor 40: band 40-79
        idle();
        assertEquals("Ice", text(v, R.id.theme));
        // Floor 40 takes its enemies from its own entry, and loot rows come in pairs of name and
        // rate.
        assertEquals("Foe C", texts(v, R.id.recycleview));
        assertEquals("Test Ore,1%,Blue Stone,2%", texts(v, R.id.recycleviewloot));
        assertFalse(shown(v, R.id.note_remix_card));

        floor.setSelection(80); // floor 81: key 120 and band 80
        idle();
        assertEquals("Deep", text(v, R.id.theme));
        assertTrue(shown(v, R.id.linear_enemy));
        // The remix card stays hidden at floor 40 but shows at floor 81.
        assertTrue(shown(v, R.id.note_remix_card));
        // At this floor the enemy section is retitled with remixed_rewards, and its list shows
        // gear names instead of foes.
        assertEquals(v.getResources().getString(R.string.remixed_rewards), text(v, R.id.title_enemy));
        assertEquals("Gear A,Gear B", texts(v, R.id.recycleview));
        assertEquals("Blue Stone,0.5%", texts(v, R.id.recycleviewloot));
        assertEquals("Gear B", texts(v, R.id.recycleviewspecialitem));
    }

    @Test
    public void cavernFloorShowsLootSpecialItemsAndMonstersAndKeepsTheFloor() {
        View v = page(SkullCavernFragment.class);
        // The cavern page starts at floor 1, shown as plain text rather than a spinner.
        assertEquals("1", text(v, R.id.text_floor));
        assertEquals("Blue Stone,1%-2%", texts(v, R.id.recycleviewloot));
        assertEquals("Blue Stone,3%,Rock B", texts(v, R.id.recycleviewspecialitem));
        // Each monster row flattens to its name followed by two numbers.
        assertEquals("Foe C,150,23,Foe D,260,30", texts(v, R.id.recycleviewMonster));

        RecyclerView monsters = v.findViewById(R.id.recycleviewMonster);
        View row = monsters.getChildAt(0);
        assertFalse(shown(row, R.id.note));
        // A click on the row's rootLayout opens it, showing the note and the row's own drop list.
        row.findViewById(R.id.rootLayout).performClick();
        assertTrue(shown(row, R.id.note));
        assertTrue(shown(row, R.id.recycleview));
        assertEquals("Part A,10%,Part B,50%", texts(row, R.id.recycleview));
        // the open holder, reused for the closed second monster, shows it closed
        RecyclerView.Adapter foes = monsters.getAdapter();
        // Binds the open holder directly to position 1, a monster that was never opened.
        foes.bindViewHolder(monsters.getChildViewHolder(row), 1);
        assertFalse(shown(row, R.id.note));
        assertFalse(shown(row, R.id.recycleview));
        // After the holder is bound back to position 0, a single click closes it, so the open
        // state stayed with the first monster and not with the holder.
        foes.bindViewHolder(monsters.getChildViewHolder(row), 0);
        row.findViewById(R.id.rootLayout).performClick();
        assertFalse(shown(row, R.id.note));

        // back at floor 1 leaves the counter at 1.
        v.findViewById(R.id.back).performClick();
        assertEquals("1", text(v, R.id.text_floor));
        // Forty clicks on next, one floor each, take the counter from 1 to 41.
        for (int i = 0; i < 40; i++) v.findViewById(R.id.next).performClick();
        assertEquals("41", text(v, R.id.text_floor));
        // At floor 41 the special items are a different set from floor 1.
        assertEquals("Test Ore,5%", texts(v, R.id.recycleviewspecialitem));

        // The cavern floor, like the mine's choices, is restored in the new activity.
        controller.pause().stop().destroy();
        v = page(SkullCavernFragment.class);
        assertEquals("41", text(v, R.id.text_floor));
    }
}
