/*
 * Pager adapter over a fixed list of fragments that never tears down a page's fragment when it
 * scrolls away. Once created, each page's fragment stays attached to the FragmentManager.
 */
package com.sc.scpet.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NoDestroyItemFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public NoDestroyItemFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The superclass may hand back a fragment the FragmentManager already holds, such as one
        // restored after recreation, instead of the list entry. Writing it back keeps the list
        // pointing at the live instance.
        fragments.set(position, fragment);
        return fragment;
    }

    /**
     * Leaving out the super call means the fragment is never detached, so its view and state
     * survive paging.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
