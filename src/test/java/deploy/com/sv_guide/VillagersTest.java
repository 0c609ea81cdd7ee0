/*
 * Screen tests for the villager list and the villager detail. Each test starts the list activity,
 * lets its AsyncTask load data and deliver it through the main looper, and then reads rows after a
 * fixed-size layout. detailOf taps a named row and builds the detail from the captured intent. tab
 * switches the detail's ViewPager and reads that gift page's list as name-plus-reaction strings.
 * Constant.villager_json is cleared before each test unless a test puts its own JSON there first.
 */
package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static deploy.com.sv_guide.Views.idle;
import static deploy.com.sv_guide.Views.drawableRes;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import deploy.com.sv_guide.utils.Constant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VillagersTest {

    @Before
    public void reset() {
        // Cleared so a JSON string set by an earlier test does not carry over.
        Constant.villager_json = "";
        // runs the list's AsyncTask in place; its onPostExecute still goes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Idles first so the loaded list is bound, then lays out at exactly 1000x2000 px so the
     * RecyclerView creates its row views. Only laid-out rows are returned.
     */
    private static List<View> rows(RecyclerView rv) {
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Returns one text per row, taken from the view with the given id, in screen order. Because it
     * goes through rows, it shows the latest filter or sort.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Looks up a drawable by name in the app package. getIdentifier returns 0 for an unknown name,
     * so a missing drawable makes a comparison fail rather than throw.
     */
    private static int res(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "deploy.com.sv_guide");
    }

    /**
     * The extra idle lets the posted load result reach the list before callers read it.
     */
    private VillagerActivity list() {
        VillagerActivity a = Robolectric.buildActivity(VillagerActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Clicks every row whose name equals the given one. If none match, no intent is started, next
     * is null and the assertion line throws.
     */
    private VillagerDetailActivity detailOf(VillagerActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.list);
        for (View row : rows(rv)) {
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(name)) {
                row.findViewById(R.id.rootLayout).performClick();
            }
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VillagerDetailActivity.class.getName(), next.getComponent().getClassName());
        VillagerDetailActivity d = Robolectric.buildActivity(VillagerDetailActivity.class, next).setup().get();
        idle();
        return d;
    }

    /**
     * FragmentPagerAdapter tags page fragments android:switcher:<pager id>:<position>, so the
     * page's fragment is found after setCurrentItem and an idle; its root view is the
     * RecyclerView. Names and love texts are paired by index into strings such as Example Fish +80
     * Love.
     */
    private static List<String> tab(VillagerDetailActivity d, int position) {
        ViewPager pager = d.findViewById(R.id.container);
        pager.setCurrentItem(position);
        idle();
        RecyclerView rv = (RecyclerView) d.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position).getView();
        List<String> out = new ArrayList<>();
        List<String> love = texts(rv, R.id.love);
        List<String> names = texts(rv, R.id.text);
        for (int i = 0; i < names.size(); i++) out.add(names.get(i) + " " + love.get(i));
        return out;
    }

    @Test
    public void listShowsEveryVillagerWithPortraitBirthdayAndHeart() {
        VillagerActivity a = list();
        RecyclerView rv = a.findViewById(R.id.list);
        // Villagers appear A to Z, with birthdays written as day and season.
        assertEquals(Arrays.asList("Ardo", "Belin", "Dorel"), texts(rv, R.id.text));
        assertEquals(Arrays.asList("4 Spring", "20 Summer", "9 Fall"), texts(rv, R.id.birthday));
        List<View> rows = rows(rv);
        // Portrait and season icon are matched by resource name, here villager_ardo and
        // season_summer.
        assertEquals(res("villager_ardo"), drawableRes(rows.get(0), R.id.image));
        assertEquals(res("season_summer"), drawableRes(rows.get(1), R.id.image2));
        // The heart shows only for villagers who can marry: Ardo and Dorel, not Belin.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.love).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.love).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.love).getVisibility());
    }

    @Test
    public void winterBirthdayShowsTheWinterIconInRowAndDetail() {
        // A non-empty cache replaces the usual data, so this list holds only Belin, born in
        // Winter.
        Constant.villager_json = "[{\"name\":\"Belin\",\"canMarry\":false,\"canGift\":true,"
                + "\"birthday\":{\"day\":4,\"season\":\"Winter\"}}]";
        VillagerActivity a = list();
        assertEquals(res("season_winter"), drawableRes(rows(a.findViewById(R.id.list)).get(0), R.id.image2));
        // The detail header reuses the row's ids under rootLayout.
        View header = detailOf(a, "Belin").findViewById(R.id.rootLayout);
        assertEquals(res("season_winter"), drawableRes(header, R.id.image2));
    }

    @Test
    public void searchKeepsMatchingNamesAndHeartCardFiltersThoseWhoCanMarry() {
        VillagerActivity a = list();
        RecyclerView rv = a.findViewById(R.id.list);
        TextView search = a.findViewById(R.id.search);
        // Case is ignored: EL keeps Belin and Dorel, which both contain el.
        search.setText("EL");
        assertEquals(Arrays.asList("Belin", "Dorel"), texts(rv, R.id.text));

        // The heart tap then lists every villager who can marry, Ardo and Dorel, without applying
        // the EL still in the box, and turns the heart icon red.
        a.findViewById(R.id.card_love).performClick();
        assertEquals(Arrays.asList("Ardo", "Dorel"), texts(rv, R.id.text));
        assertEquals(R.drawable.ic_heart_red_24dp,
                shadowOf(((ImageView) a.findViewById(R.id.love)).getDrawable()).getCreatedFromResId());
        // with the heart on, a search keeps only matches who can marry
        search.setText("e");
        // With the heart on, e matches only Dorel: Ardo has no e, and Belin cannot marry.
        assertEquals(Arrays.asList("Dorel"), texts(rv, R.id.text));

        // Clearing the text and tapping the heart again turns the filter off and restores all
        // three villagers.
        search.setText("");
        a.findViewById(R.id.card_love).performClick();
        assertEquals(Arrays.asList("Ardo", "Belin", "Dorel"), texts(rv, R.id.text));
    }

    @Test
    public void sortCardTogglesZToAAndBackToAToZ() {
        VillagerActivity a = list();
        RecyclerView rv = a.findViewById(R.id.list);
        ImageView sort = a.findViewById(R.id.sort);
        // A fresh list is A to Z, so the first tap sorts Z to A and shows sort_desc.
        a.findViewById(R.id.card_sort).performClick();
        assertEquals(Arrays.asList("Dorel", "Belin", "Ardo"), texts(rv, R.id.text));
        assertEquals(R.drawable.sort_desc, shadowOf(sort.getDrawable()).getCreatedFromResId());
        // a later filter keeps the chosen order
        a.findViewById(R.id.card_love).performClick();
        assertEquals(Arrays.asList("Dorel", "Ardo"), texts(rv, R.id.text));
        // A second tap returns to A to Z with sort_asc, still inside the heart filter.
        a.findViewById(R.id.card_sort).performClick();
        assertEquals(Arrays.asList("Ardo", "Dorel"), texts(rv, R.id.text));
        assertEquals(R.drawable.sort_asc, shadowOf(sort.getDrawable()).getCreatedFromResId());

        // tapped while the data still loads: the order applies once it has loaded
        Constant.villager_json = "";
        // Queuing the AsyncTask work instead of running it keeps the new list empty while
        // card_sort is tapped. Running it afterwards, with texts idling, delivers the data, and
        // the data comes out Z to A.
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        a = Robolectric.buildActivity(VillagerActivity.class).setup().get();
        a.findViewById(R.id.card_sort).performClick();
        loading.get(0).run();
        assertEquals(Arrays.asList("Dorel", "Belin", "Ardo"), texts(a.findViewById(R.id.list), R.id.text));
    }

    @Test
    public void tappingAVillagerOpensDetailWithHeaderScheduleSheetAndGiftTabs() {
        // Ardo's header shows name, birthday, portrait, the spring icon and a visible heart, since
        // Ardo can marry.
        VillagerDetailActivity d = detailOf(list(), "Ardo");
        assertEquals("Ardo", ((TextView) d.findViewById(R.id.text)).getText().toString());
        assertEquals("4 Spring", ((TextView) d.findViewById(R.id.birthday)).getText().toString());
        View header = d.findViewById(R.id.rootLayout);
        assertEquals(res("villager_ardo"), drawableRes(header, R.id.image));
        assertEquals(res("season_spring"), drawableRes(header, R.id.image2));
        assertEquals(View.VISIBLE, d.findViewById(R.id.love).getVisibility());

        // The schedule sheet starts collapsed and each tap on its title toggles it. Two seconds of
        // looper time let the sheet settle before its state is read.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        d.findViewById(R.id.schedule_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        d.findViewById(R.id.schedule_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        ExpandableListView exp = d.findViewById(R.id.idListView);
        // Ardo has two schedule sections. Page 0 lists two gifts with the same reaction, sorted by
        // name.
        assertEquals(2, exp.getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("Example Fish +80 Love", "Example Stew +80 Love"), tab(d, 0));
    }

    @Test
    public void giftTabsListEachReactionSortedByName() {
        VillagerDetailActivity d = detailOf(list(), "Ardo");
        // There are five tabs, one per reaction level, and for Ardo each of tabs 1 to 4 holds one
        // gift.
        assertEquals(5, ((TabLayout) d.findViewById(R.id.tabs)).getTabCount());
        assertEquals(Arrays.asList("Sample Jam +45 Love"), tab(d, 1));
        assertEquals(Arrays.asList("Test Gem +20 Love"), tab(d, 2));
        assertEquals(Arrays.asList("Broken Cup -20 Love"), tab(d, 3));
        assertEquals(Arrays.asList("Grey Rock -40 Love"), tab(d, 4));
        // another villager gets their own reactions
        VillagerDetailActivity b = detailOf(list(), "Belin");
        // Reactions are per villager: Sample Jam is on page 0 for Belin but on page 1 for Ardo.
        assertEquals(Arrays.asList("Sample Jam +80 Love"), tab(b, 0));
        // Two gifts on one page sort by name, so Example Fish comes before Test Gem.
        assertEquals(Arrays.asList("Example Fish +45 Love", "Test Gem +45 Love"), tab(b, 1));
    }

    @Test
    public void scheduleListsSectionsInFileOrderWithTimesAndSubLines() {
        VillagerDetailActivity d = detailOf(list(), "Belin");
        // Belin cannot marry, so the detail hides the heart.
        assertEquals(View.GONE, d.findViewById(R.id.love).getVisibility());
        ExpandableListView exp = d.findViewById(R.id.idListView);
        ExpandableListAdapter ad = exp.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // Each group view is inflated fresh with a null convertView; the titles are numbered
            // in file order.
            groups.add(((TextView) ad.getGroupView(g, false, null, exp).findViewById(R.id.idTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("1. REGULAR", "2. RAIN", "3. FESTIVAL"), groups);
        // The REGULAR section has five lines. A time line has no sub line, and an entry may add a
        // place beneath it.
        assertEquals(5, ad.getChildrenCount(0));
        // Child 0 is a time, shown on its own.
        View time = ad.getChildView(0, 0, false, null, exp);
        assertEquals("8:00 AM", ((TextView) time.findViewById(R.id.idChild)).getText().toString());
        assertEquals(View.GONE, time.findViewById(R.id.idSubChild).getVisibility());
        // Child 1 is an entry with a place, which makes the sub line visible.
        View entry = ad.getChildView(0, 1, false, null, exp);
        assertEquals("Opens the shop", ((TextView) entry.findViewById(R.id.idChild)).getText().toString());
        assertEquals("Place A", ((TextView) entry.findViewById(R.id.idSubChild)).getText().toString());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.idSubChild).getVisibility());
        // Child 3 is an entry without a place, so its sub line stays gone.
        View plain = ad.getChildView(0, 3, false, null, exp);
        assertEquals("Closes the shop", ((TextView) plain.findViewById(R.id.idChild)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.idSubChild).getVisibility());
    }

    @Test
    public void tappingACookedDishGiftOpensItsFoodDetail() {
        VillagerDetailActivity d = detailOf(list(), "Ardo");
        ViewPager pager = d.findViewById(R.id.container);
        // Page 0 is already current after creation, so its fragment exists before any idle; rows
        // idles before laying out its list.
        pager.setCurrentItem(0);
        RecyclerView rv = (RecyclerView) d.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":0").getView();
        for (View row : rows(rv)) {
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals("Example Stew")) {
                // Tapping a gift that is a cooked dish starts FoodDetailActivity with the dish
                // name.
                row.findViewById(R.id.rootLayout).performClick();
            }
        }
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(FoodDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Example Stew", next.getStringExtra("name"));
        // the dish is a key of cooking.json, so its food detail fills in
        FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, next).setup().get();
        // Idles so anything the food screen posts runs before its name and description are read.
        idle();
        assertEquals("Example Stew", ((TextView) food.findViewById(R.id.name)).getText().toString());
        assertEquals("Warm.", ((TextView) food.findViewById(R.id.description)).getText().toString());
    }
}
