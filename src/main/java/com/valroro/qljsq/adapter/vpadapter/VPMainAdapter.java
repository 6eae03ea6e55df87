/*
 * Backs a ViewPager with a fixed list of BaseFragment pages and optional tab titles;
 * FragmentStatePagerAdapter handles adding, removing and saving the fragments that getItem
 * returns.
 */
package com.valroro.qljsq.adapter.vpadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valroro.qljsq.base.BaseFragment;

import java.util.List;

public class VPMainAdapter extends FragmentStatePagerAdapter {

    public List<BaseFragment> fragments;
    /**
     * Defaults to an empty array, so with the two-argument constructor getPageTitle throws for any
     * position; titles needs at least as many entries as fragments whenever titles are read.
     */
    public String[] titles = new String[]{};

    public VPMainAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public VPMainAdapter(FragmentManager fm,String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance for a position each time instead of creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
