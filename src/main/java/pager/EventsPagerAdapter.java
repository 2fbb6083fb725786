package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import util.EventsFragment;
import util.HolidaysFragment;

/**
 * The pages of EventsHolidays' tabs: events, then holidays.
 */
public class EventsPagerAdapter extends s_2
{
    public EventsPagerAdapter(final n_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int d() {
        return 2;
    }

    @Override
    public Fragment s(final int position) {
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
