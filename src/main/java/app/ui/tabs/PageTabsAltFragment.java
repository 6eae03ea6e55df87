/*
 * Builds a tabbed pager of nine two-column staggered lists, all fed from one shared list of twenty
 * placeholder strings, and links a TabLayout to it. bindViews stores the pager and tab views that
 * initLogic then fills, so bindViews has to run first. It matches PageTabsFragment except that its
 * CourseAdapter gets 1 as the third argument instead of 0.
 */
package app.ui.tabs;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.R;

import app.base.BaseDialogFragment;
import app.pager.ViewListPagerAdapter;
import app.ui.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageTabsAltFragment extends BaseDialogFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_tabs;
    }

    @Override
    public void initLogic() {
        // All nine adapters receive this same list instance, so every page shows the same twenty
        // items.
        List<String> liveList = new ArrayList<String>();
        for (int j=0;j<20;j++){
            liveList.add("1");
        }
        List<ViewGroup> viewList = new ArrayList<ViewGroup>();
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        viewList.add(createLiveRecycleView(liveList));
        // Titles pair with pages by index, nine each; the names repeat, so tabs differ only by
        // position.
        List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("给排水");
        titles.add("消防");
        titles.add("给排水");
        titles.add("消防");
        titles.add("给排水");
        titles.add("消防");
        titles.add("给排水");
        titles.add("消防");
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(viewList,titles);
        viewPager.setAdapter(viewListPagerAdapter);
        // With nine pages the limit is 8, which keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(viewList.size()-1);
        // Tab labels come from the page titles the adapter was given.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void bindViews(View inflate) {
        tabLayout = (TabLayout) inflate.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
    }

    /**
     * 创建一页两列瀑布流数据列表
     * @param liveList 列表数据
     * @return 列表视图
     */
    public final RecyclerView createLiveRecycleView(List<String> liveList){
        // getContext() requires the fragment to be attached; the 2 passed to the layout manager is
        // the column count.
        RecyclerView recyclerView = new RecyclerView(getContext());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The third argument 1 is passed unchanged to CourseAdapter.
        CourseAdapter adapter = new CourseAdapter(getContext(),liveList,1);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }



}
