package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import util.UploadPhotosFragment;
import util.UploadVideosFragment;

/**
 * The pages of MyTabActivity's tabs: photos, then videos.
 */
public class TabsPagerAdapter extends s_2
{
    public TabsPagerAdapter(final n_2 fragmentManager) {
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
                return new UploadPhotosFragment();
            }
            case 1: {
                return new UploadVideosFragment();
            }
        }
    }
}
