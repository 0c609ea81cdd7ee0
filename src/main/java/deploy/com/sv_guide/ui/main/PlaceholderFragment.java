package deploy.com.sv_guide.ui.main;

import androidx.fragment.app.Fragment;

import deploy.com.sv_guide.fragment.CalendarFragment;
import deploy.com.sv_guide.fragment.GridFragment;

/**
 * Gives the page of a section: 1 is the home grid, 2 the season calendar.
 */
public class PlaceholderFragment {

    public static Fragment newInstance(int sectionNumber) {
        if (sectionNumber == 1) {
            return new GridFragment();
        }
        return new CalendarFragment();
    }
}
