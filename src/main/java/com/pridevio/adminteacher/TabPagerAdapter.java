package com.pridevio.adminteacher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import util.CircularUploadFragment;
import util.UploadPdfFragment;

class TabPagerAdapter extends s_2
{
    public TabPagerAdapter(final n_2 fragmentManager) {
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
                return new CircularUploadFragment();
            }
            case 1: {
                return new UploadPdfFragment();
            }
        }
    }
}
