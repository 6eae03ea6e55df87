/*
 * Pages a caller-supplied list of ready-made Views. instantiateItem adds the view at a position to
 * the container and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem removes it again. currentView tracks the page reported as primary. views has no
 * constructor and must be assigned before the pager asks for its count.
 */
package com.valroro.qljsq.adapter.vpadapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class InvitVpAdapter extends PagerAdapter {

    public List<View> views;
    public View currentView;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, which matches the object handed out by instantiateItem as long as
        // the list is unchanged.
        container.removeView(views.get(position));
    }

}
