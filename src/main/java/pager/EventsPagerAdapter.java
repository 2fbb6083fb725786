/*
 * Serves the two tab pages to a ViewPager: getCount fixes the number at two, and getItem builds a
 * fresh fragment for position 0 or 1.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import util.EventsFragment;
import util.HolidaysFragment;

/**
 * The pages of EventsHolidays' tabs: events, then holidays.
 */
public class EventsPagerAdapter extends FragmentStatePagerAdapter
{
    public EventsPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(final int position) {
        // Any other position gets null; the pager asks only for positions below getCount, so
        // adding a tab means changing both methods.
        switch (position) {
            default: {
                return null;
            }
            case 0: {
                return new EventsFragment();
            }
            case 1: {
                return new HolidaysFragment();
            }
        }
    }
}
