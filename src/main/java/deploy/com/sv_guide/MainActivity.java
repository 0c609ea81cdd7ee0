/*
 * Builds the launch screen by setting a SectionsPagerAdapter on the ViewPager and mirroring its
 * pages as tabs. It then starts the LoadAds task, but only while the static Constant.showAds flag
 * is true.
 */
package deploy.com.sv_guide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import deploy.com.sv_guide.ui.main.SectionsPagerAdapter;
import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.LoadAds;

/**
 * The start: the home grid and the calendar in two tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // Runs after setAdapter, so the tabs are built from the adapter's page titles.
        tabs.setupWithViewPager(viewPager);
        if (Constant.showAds) {
            new LoadAds(this, false).execute();
        }
    }
}
