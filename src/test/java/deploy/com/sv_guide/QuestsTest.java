/*
 * Robolectric tests of the quest screens (three kinds, each with a list, ticks, search and a
 * detail), the guild list whose rows open and close, and the tree list and detail. Each helper
 * builds on the one before: list drains the main looper and lays a RecyclerView out at 1000 by
 * 2000, names reads the text of every row, and follow taps a view, checks which screen was started
 * and builds it from the same Intent. questKind opens the quest home and taps one kind's tile;
 * quest and treeDetail go one step further by row name. Ticks and searches are checked across
 * rebuilt activities, so state survives a restart.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static deploy.com.sv_guide.Views.text;
import static deploy.com.sv_guide.Views.row;
import static deploy.com.sv_guide.Views.search;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class QuestsTest {

    @Before
    public void setUp() {
        // The tree JSON is static in Constant; emptying it keeps data from an earlier test out of
        // this one.
        Constant.tree_json = "";
        // AsyncTask background work runs at once; onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Drains the main looper first so results posted by the background load are shown, then
     * measures and lays out the list so its rows exist.
     */
    private static RecyclerView list(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Collects one name for each adapter position, up to getItemCount, using row for each position
     * rather than reading only attached children.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.text));
        return out;
    }

    /** Taps view and opens the activity it starts, with the Intent it sent. */
    private static <T extends Activity> T follow(Activity from, View tap, Class<T> to) {
        tap.performClick();
        // If the tap started nothing, next is null and the test fails on the following line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // The target is built with the very Intent that was sent, so it gets the same extras the
        // app passed.
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /**
     * Tile 0 opens "Special Order", 1 "Mr Qi Order" and 2 "Story Order", in the order the home
     * grid lists them.
     */
    private static QuestDetailActivity questKind(int tile) {
        QuestActivity home = Robolectric.buildActivity(QuestActivity.class).setup().get();
        View cell = row(list(home, R.id.recycleview), tile);
        return follow(home, cell.findViewById(R.id.card_view), QuestDetailActivity.class);
    }

    /**
     * Finds a quest of the first kind by its displayed name and opens its detail.
     */
    private static QuestSubDetailActivity quest(String name) {
        QuestDetailActivity kinds = questKind(0);
        RecyclerView rv = list(kinds, R.id.recycleview);
        View r = row(rv, names(rv).indexOf(name));
        return follow(kinds, r.findViewById(R.id.rootLayout), QuestSubDetailActivity.class);
    }

    private static TreeDetailActivity treeDetail(String name) {
        TreeActivity trees = Robolectric.buildActivity(TreeActivity.class).setup().get();
        RecyclerView rv = list(trees, R.id.recycleview);
        View r = row(rv, names(rv).indexOf(name));
        return follow(trees, r.findViewById(R.id.rootLayout), TreeDetailActivity.class);
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void questKindsListTickSearchAndDetail() {
        QuestActivity home = Robolectric.buildActivity(QuestActivity.class).setup().get();
        RecyclerView grid = list(home, R.id.recycleview);
        assertEquals(Arrays.asList("Special Order", "Mr Qi Order", "Story Order"), names(grid));
        for (int i = 0; i < 3; i++) assertNotNull(((ImageView) row(grid, i).findViewById(R.id.image)).getDrawable());

        QuestDetailActivity kinds = questKind(0);
        RecyclerView rv = list(kinds, R.id.recycleview);
        assertEquals(Arrays.asList("Example Order", "Second Task", "Example Delivery"), names(rv));
        // A quest row's second line shows the quest text.
        assertEquals("Bring 5 Test Beans.", text(row(rv, 0), R.id.detail2));
        // Row 1 is ticked before a tap on row 0.
        row(rv, 1).findViewById(R.id.checkbox).performClick();
        row(rv, 0).findViewById(R.id.rootLayout).performClick();
        // The detail is told which kind it came from through the "type" extra, "0" for tile 0.
        assertEquals("0", shadowOf(kinds).getNextStartedActivity().getStringExtra("type"));

        // kept across a restart (search is a static field: use the newest screen from here on)
        kinds = questKind(0);
        rv = list(kinds, R.id.recycleview);
        assertEquals(false, ((CheckBox) row(rv, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals(true, ((CheckBox) row(rv, 1).findViewById(R.id.checkbox)).isChecked());

        // the tick stays with its quest when a search moves it up
        search(kinds, "second");
        rv = list(kinds, R.id.recycleview);
        // After the search "Second Task" is row 0 and is still ticked.
        assertEquals(true, ((CheckBox) row(rv, 0).findViewById(R.id.checkbox)).isChecked());

        search(kinds, "ORDER");
        rv = list(kinds, R.id.recycleview);
        // "ORDER" matches regardless of case and only in "Example Order".
        assertEquals(Arrays.asList("Example Order"), names(rv));

        // The detail is opened from a row of the filtered list and must show that row's quest.
        QuestSubDetailActivity d = follow(kinds, row(rv, 0).findViewById(R.id.rootLayout), QuestSubDetailActivity.class);
        assertEquals("Example Order", text(d.getWindow().getDecorView(), R.id.name));
        assertEquals("Bring 5 Test Beans.", text(d.getWindow().getDecorView(), R.id.description));
        assertEquals("Ardo", text(d.getWindow().getDecorView(), R.id.info1));
        assertEquals("7 days", text(d.getWindow().getDecorView(), R.id.info2));
        assertEquals("Yes", text(d.getWindow().getDecorView(), R.id.info4));
        assertEquals("Ship 5 beans", text(d.getWindow().getDecorView(), R.id.requirement));
        // The reward list shows the money and item rewards, and the requirement list shows the
        // item to bring.
        assertEquals(Arrays.asList("100g", "Test Bean x3"), names(list(d, R.id.recycleview)));
        assertEquals(Arrays.asList("Test Bean"), names(list(d, R.id.req_array)));
    }

    @Test
    public void eachQuestKindReadsItsOwnFile() {
        assertEquals(Arrays.asList("Hard Sample Challenge", "Night Sample Task"),
                names(list(questKind(1), R.id.recycleview)));
        assertEquals(Arrays.asList("Story Example Letter", "Story Second Step"),
                names(list(questKind(2), R.id.recycleview)));
    }

    @Test
    public void optionalQuestParts() {
        // "Second Task" has no rewards, no repeat and no requirement, so all six sections are
        // GONE.
        QuestSubDetailActivity bare = quest("Second Task");
        View v = bare.getWindow().getDecorView();
        assertEquals("Talk to Belin.", text(v, R.id.description));
        assertEquals("Mr. Qi", text(v, R.id.info1));
        // A missing value in the second info field is shown as "n/a".
        assertEquals("n/a", text(v, R.id.info2));
        for (int id : new int[]{R.id.reward_title, R.id.recycleview, R.id.linear_repeat,
                R.id.title_req, R.id.card_req, R.id.card_req_array}) {
            assertEquals(View.GONE, vis(bare, id));
        }

        // "Example Order" has every part, including the header and footer of its requirement list.
        QuestSubDetailActivity full = quest("Example Order");
        for (int id : new int[]{R.id.reward_title, R.id.recycleview, R.id.linear_repeat,
                R.id.title_req, R.id.card_req, R.id.card_req_array, R.id.req_header, R.id.req_footer}) {
            assertEquals(View.VISIBLE, vis(full, id));
        }
        v = full.getWindow().getDecorView();
        assertEquals("Bring:", text(v, R.id.req_header));
        assertEquals("Any quality", text(v, R.id.req_footer));
        // rewards carry no quantity (percent hidden); requirement rows show their qty
        View reward = row(list(full, R.id.recycleview), 0);
        assertEquals(View.GONE, reward.findViewById(R.id.percent).getVisibility());
        assertNotNull(((ImageView) reward.findViewById(R.id.image)).getDrawable());
        // A requirement row shows its quantity, here 5, in the percent field.
        assertEquals("5", text(row(list(full, R.id.req_array), 0), R.id.percent));
    }

    /** On a phone, a list that starts low in a scrolling screen still lays out every row. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void everyRewardRowIsDrawnOnAPhone() throws Exception {
        JSONArray rewards = new JSONArray();
        // Twelve rewards titled i + "00g", from "100g" for i = 1 to "1200g" for i = 12.
        for (int i = 1; i <= 12; i++) rewards.put(new JSONObject().put("image", "Gold").put("title", i + "00g"));
        String quest = new JSONObject().put("Quest Name", "Long Order").put("Quest Text", "Many rewards.")
                .put("Requirements", "Ship 1 bean").put("Rewards", rewards).toString();
        // The detail reads the whole quest as a JSON string from the "object" extra, so no quest
        // file is involved.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), QuestSubDetailActivity.class).putExtra("object", quest);
        QuestSubDetailActivity d = Robolectric.buildActivity(QuestSubDetailActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve attached children means every reward row was laid out, not only those in the
        // first screen height.
        assertEquals(12, ((RecyclerView) d.findViewById(R.id.recycleview)).getChildCount());
    }

    @Test
    public void guildListSearch() {
        GuildActivity g = Robolectric.buildActivity(GuildActivity.class).setup().get();
        RecyclerView rv = list(g, R.id.recycleview);
        assertEquals(Arrays.asList("Test Weapon A", "Sample Weapon B", "Test Ring C"), names(rv));
        View r = row(rv, 2);
        // Row 2 shows two prices, 1000g and 100g, in its two detail fields.
        assertEquals("1000g", text(r, R.id.detail2));
        assertEquals("100g", text(r, R.id.detail3));
        assertNotNull(((ImageView) r.findViewById(R.id.image)).getDrawable());

        // The guild search, like the others, ignores case.
        search(g, "sample");
        assertEquals(Arrays.asList("Sample Weapon B"), names(list(g, R.id.recycleview)));
    }

    @Test
    public void guildRowsOpenAndClose() {
        GuildActivity g = Robolectric.buildActivity(GuildActivity.class).setup().get();
        RecyclerView rv = list(g, R.id.recycleview);
        View plain = row(rv, 0);
        // A guild row starts closed, with its note hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.linear_note).getVisibility());
        plain.findViewById(R.id.rootLayout).performClick();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.linear_note).getVisibility());
        assertEquals("Plain.", text(plain, R.id.note));
        // the open holder, reused for a closed entry, shows it closed, and open again for its own
        RecyclerView.Adapter guilds = rv.getAdapter();
        // The open holder bound to position 2, a closed entry, must hide the note.
        guilds.bindViewHolder(rv.getChildViewHolder(plain), 2);
        assertEquals(View.GONE, plain.findViewById(R.id.linear_note).getVisibility());
        // Bound back to position 0, the row is still open for that entry, as the down arrow shows;
        // the unlock part stays hidden because this entry has no unlock.
        guilds.bindViewHolder(rv.getChildViewHolder(plain), 0);
        assertEquals(View.GONE, plain.findViewById(R.id.linear_unlock).getVisibility());
        assertEquals(R.drawable.ic_baseline_keyboard_arrow_down,
                shadowOf(((ImageView) plain.findViewById(R.id.imageArrow)).getDrawable()).getCreatedFromResId());
        // The next click closes the entry and the arrow turns to forward.
        plain.findViewById(R.id.rootLayout).performClick();
        assertEquals(View.GONE, plain.findViewById(R.id.linear_note).getVisibility());
        assertEquals(R.drawable.ic_baseline_arrow_forward,
                shadowOf(((ImageView) plain.findViewById(R.id.imageArrow)).getDrawable()).getCreatedFromResId());

        View locked = row(rv, 1);
        // The second entry has an unlock condition, shown only while the row is open.
        locked.findViewById(R.id.rootLayout).performClick();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.linear_unlock).getVisibility());
        assertEquals("Floor 60", text(locked, R.id.unlock));
        locked.findViewById(R.id.rootLayout).performClick();
        assertEquals(View.GONE, locked.findViewById(R.id.linear_unlock).getVisibility());
    }

    @Test
    public void treeListTickSearchAndDetail() {
        TreeActivity t = Robolectric.buildActivity(TreeActivity.class).setup().get();
        RecyclerView rv = list(t, R.id.recycleview);
        assertEquals(Arrays.asList("Test Tree", "Sample Fruit Tree", "Plain Test Tree"), names(rv));
        assertEquals("Grows anywhere.", text(row(rv, 0), R.id.detail2));
        assertNotNull(((ImageView) row(rv, 0).findViewById(R.id.image)).getDrawable());
        // Ticks row 1, "Sample Fruit Tree", before the screen is rebuilt.
        row(rv, 1).findViewById(R.id.checkbox).performClick();

        // The rebuilt tree list must show the tick from stored state.
        t = Robolectric.buildActivity(TreeActivity.class).setup().get();
        rv = list(t, R.id.recycleview);
        assertEquals(false, ((CheckBox) row(rv, 0).findViewById(R.id.checkbox)).isChecked());
        assertEquals(true, ((CheckBox) row(rv, 1).findViewById(R.id.checkbox)).isChecked());

        search(t, "fruit");
        assertEquals(Arrays.asList("Sample Fruit Tree"), names(list(t, R.id.recycleview)));
        // An empty query brings back the full list, so row 0 is "Test Tree" again.
        search(t, "");
        rv = list(t, R.id.recycleview);
        TreeDetailActivity d = follow(t, row(rv, 0).findViewById(R.id.rootLayout), TreeDetailActivity.class);
        View v = d.getWindow().getDecorView();
        assertEquals("Test Tree", text(v, R.id.name));
        assertEquals("Grows anywhere.", text(v, R.id.description));
        assertNotNull(((ImageView) d.findViewById(R.id.image)).getDrawable());
        assertEquals(Arrays.asList("Test Syrup", "Test Gum"), names(list(d, R.id.recycleview)));
        // The production time label is prefixed with "Production time : ".
        assertEquals("Production time : 7 days", text(v, R.id.production_time));
        assertEquals(2, ((ListView) d.findViewById(R.id.list_source)).getAdapter().getCount());
        // The buy-at list shows the shop in the text field and its price in the percent field.
        View shop = row(list(d, R.id.buy_at_recycleview), 0);
        assertEquals("Shop A", text(shop, R.id.text));
        assertEquals("100g", text(shop, R.id.percent));
        // "Test Tree" has no harvest seasons, so both season cards are GONE.
        assertEquals(View.GONE, vis(d, R.id.card_harvest_time));
        assertEquals(View.GONE, vis(d, R.id.card_harvest_time_ginger_island));
    }

    @Test
    public void treeSeasonsInBothRegions() {
        TreeDetailActivity d = treeDetail("Sample Fruit Tree");
        assertEquals(View.VISIBLE, vis(d, R.id.card_harvest_time));
        assertEquals(View.VISIBLE, vis(d, R.id.card_harvest_time_ginger_island));
        int[] first = {R.id.linear_spring, R.id.linear_summer, R.id.linear_fall, R.id.linear_winter};
        int[] island = {R.id.linear_spring_ginger_island, R.id.linear_summer_ginger_island,
                R.id.linear_fall_ginger_island, R.id.linear_winter_ginger_island};
        // The first region bears fruit only in summer; the island region in spring, summer and
        // fall.
        int[] firstWant = {View.GONE, View.VISIBLE, View.GONE, View.GONE};
        int[] islandWant = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals("season " + i, firstWant[i], vis(d, first[i]));
            assertEquals("island season " + i, islandWant[i], vis(d, island[i]));
        }
        // a product without production time
        assertEquals(View.VISIBLE, vis(d, R.id.card_production));
        assertEquals(View.GONE, vis(d, R.id.production_time));

        // a tree with only its note hides every optional card
        TreeDetailActivity plain = treeDetail("Plain Test Tree");
        // Every optional card and list on "Plain Test Tree" must be GONE.
        for (int id : new int[]{R.id.title_production, R.id.card_production, R.id.card_harvest_time,
                R.id.card_harvest_time_ginger_island, R.id.card_source, R.id.buy_at_recycleview}) {
            assertEquals(View.GONE, vis(plain, id));
        }
    }
}
