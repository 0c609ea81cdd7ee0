/*
 * Builds a two-page tabbed screen from the activity_main layout with an inline
 * FragmentPagerAdapter. Position 0 gives QuarryMineFragment and any other position gives
 * SkullCavernFragment. The page count and the tab labels both come from TAB_TITLES, so its order
 * must match getItem.
 */
package deploy.com.sv_guide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import deploy.com.sv_guide.fragment.QuarryMineFragment;
import deploy.com.sv_guide.fragment.SkullCavernFragment;

/**
 * The mine floors and the cavern floors, one tab each.
 */
public class MineActivity extends AppCompatActivity {

    /**
     * Index 0 labels the page that getItem builds for position 0, and index 1 labels the other
     * page.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.tab_mine, R.string.tab_cavern};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the main layout, so it must hold the view_pager and tabs views looked up below.
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only positions 0 and 1 reach here, because getCount is the length of TAB_TITLES.
                return position == 0 ? new QuarryMineFragment() : new SkullCavernFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position indexes TAB_TITLES directly, so it stays in the range 0 to getCount() -
                // 1.
                return getString(TAB_TITLES[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
