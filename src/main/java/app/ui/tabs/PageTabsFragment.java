/*
 * Fills a ViewPager with nine pages, each a two-column vertical staggered grid backed by the same
 * twenty-entry placeholder list, and ties a TabLayout to it so each tab selects a page. bindViews
 * looks up the two views that initLogic later uses, so it has to be called first. The only
 * difference from PageTabsAltFragment is the 0 handed to CourseAdapter.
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

public class PageTabsFragment extends BaseDialogFragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_page_tabs;
    }

    @Override
    public void initLogic() {
        // 创建列表数据
        List<String> liveList = new ArrayList<String>();
        // Twenty identical "1" strings stand in as items, and the one list is shared by every
        // page's adapter.
        for (int j=0;j<20;j++){
            liveList.add("1");
        }

        // Nine pages are added here and nine titles below; the adapter pairs them by index, so
        // both lists must stay the same length.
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
        //给viewPager装载数据
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(viewList,titles);
        // The adapter receives the views and titles together, and the tabs take their labels from
        // it once linked.
        viewPager.setAdapter(viewListPagerAdapter);
        // viewList.size()-1 is 8, so no page is destroyed while swiping between any two tabs.
        viewPager.setOffscreenPageLimit(viewList.size()-1);
        //给tabLayout设置关联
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
        // A fresh RecyclerView per call; it needs getContext(), so the fragment must be attached.
        RecyclerView recyclerView = new RecyclerView(getContext());

        // 2 is the number of columns and VERTICAL the scroll direction.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Passes 0 as the third adapter argument unchanged.
        CourseAdapter adapter = new CourseAdapter(getContext(),liveList,0);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }
}
