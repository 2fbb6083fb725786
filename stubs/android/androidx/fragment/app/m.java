// Stand-in for AndroidX FragmentPagerAdapter under its shrunk name (androidx.fragment.app.m): a PagerAdapter whose pages are fragments from s(int), kept in the FragmentManager and detached when off screen.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class m extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public m(FragmentManager fm) {
        fragmentManager = fm;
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

    /** Shrunk name of getPageTitle(int). */
    public CharSequence f(int position) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return f(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = s(position);
            transaction.add(container.getId(), fragment, name);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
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
