// Stand-in for AndroidX FragmentStatePagerAdapter under its shrunk name (androidx.fragment.app.s): a PagerAdapter whose pages are fragments from s(int), removed from the FragmentManager when off screen.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class s_2 extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /** The live fragment of each page, null where none is. */
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentTransaction transaction;

    public s_2(n_2 fm) {
        fragmentManager = (FragmentManager) fm;
    }

    /** Shrunk name of getItem(int): the fragment for a page. */
    public abstract Fragment s(int position);

    /** Shrunk name of getCount(). */
    @Override
    public abstract int d();

    @Override
    public int getCount() {
        return d();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = s(position);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        fragments.set(position, null);
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            FragmentTransaction t = transaction;
            transaction = null;
            t.commitNow();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
