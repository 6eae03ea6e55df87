/*
 * Pages a list of ready-made views in a ViewPager, attaching a view to the container when its page
 * is created and detaching it when the page is destroyed. Taps are forwarded to an optional
 * OnPageClickListener with the page index.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public List<View> views;
    public OnPageClickListener listener;

    public ImagePagerAdapter(List<View> items){
        this.views=items;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // key to view.
        return view==o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on each tap, so a listener set after pages exist still
                // applies; with none set, taps are ignored.
                if(listener!=null){
                    listener.onPageClick(position);
                }
            }
        });
        return views.get(position);
    }

    public interface OnPageClickListener{
        void onPageClick(int position);
    }

    public void setViewPagerOnClickListener(OnPageClickListener listener){
        this.listener=listener;
    }
}
