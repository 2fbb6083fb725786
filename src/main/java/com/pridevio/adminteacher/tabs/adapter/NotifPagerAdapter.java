/*
 * Supplies the notifications pager's three fragments by position: 0 inbox, 1 sent, 2 compose. Each
 * getItem call builds a new instance. getCount and the switch must change together when a page is
 * added or moved.
 */
package com.pridevio.adminteacher.tabs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pridevio.adminteacher.ComposeFragment;
import com.pridevio.adminteacher.InboxFragment;
import com.pridevio.adminteacher.SentFragment;

/**
 * The pages of Notifications' three action-bar tabs, in their order: inbox, sent, compose.
 */
public class NotifPagerAdapter extends FragmentPagerAdapter {

    public NotifPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem; a larger count would reach the null default.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InboxFragment();
            case 1:
                return new SentFragment();
            case 2:
                return new ComposeFragment();
            default:
                return null;
        }
    }
}
