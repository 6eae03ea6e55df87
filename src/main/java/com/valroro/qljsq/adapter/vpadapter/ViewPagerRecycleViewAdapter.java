/*
 * Pages a fixed list of ViewGroups with matching titles. instantiateItem attaches the ViewGroup
 * for a position and returns it as the page key, isViewFromObject compares by identity, and
 * destroyItem detaches the ViewGroup at that position. views and titles must be index-aligned,
 * with a title for every page.
 */
package com.valroro.qljsq.adapter.vpadapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerRecycleViewAdapter extends PagerAdapter {

    public List<ViewGroup> views;
    public List<String> titles;

    public ViewPagerRecycleViewAdapter(List<ViewGroup> views,List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because the key returned by instantiateItem is the view itself.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching rather than discarding keeps the ViewGroup in the list, so the same instance
        // is re-added when the page comes back.
        container.removeView(views.get(position));
    }
}
