/*
 * Supplies a two-page fragment pager: position 0 builds a CircularUploadFragment and position 1 an
 * UploadPdfFragment, and a fresh instance is made each time the state adapter asks for that page.
 */
package com.pridevio.adminteacher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import util.CircularUploadFragment;
import util.UploadPdfFragment;

class TabPagerAdapter extends FragmentStatePagerAdapter
{
    public TabPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            // Positions other than 0 and 1 return null; getCount reports 2 so the pager only asks
            // for those two positions.
            default: {
                return null;
            }
            case 0: {
                return new CircularUploadFragment();
            }
            case 1: {
                return new UploadPdfFragment();
            }
        }
    }
}
