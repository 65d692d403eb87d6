/*
 * Serves a fixed, caller-supplied list of fragments to a view pager, one page per list entry, with
 * the page count taken from the list size.
 */
package com.valvinex.wasai.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SuperRebateFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so the caller's list decides the pages.
     */
    private List<Fragment> fragments;

    public SuperRebateFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
