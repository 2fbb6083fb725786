/*
 * Supplies a pager with two pages, building a new photo-upload fragment for page 0 and a
 * video-upload fragment for page 1. The state-saving base class can destroy these fragments when
 * they scroll away and ask for them again later.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import util.UploadPhotosFragment;
import util.UploadVideosFragment;

/**
 * The pages of MyTabActivity's tabs: photos, then videos.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter
{
    public TabsPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // This count must match the cases in getItem, because any position past 1 falls to the
        // default branch and yields null.
        return 2;
    }

    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            default: {
                return null;
            }
            case 0: {
                return new UploadPhotosFragment();
            }
            case 1: {
                return new UploadVideosFragment();
            }
        }
    }
}
