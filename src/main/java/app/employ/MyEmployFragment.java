/*
 * Shows the signed-in user's avatar and name above two swipe-refreshable tabs that list the user's
 * own posts. initLogic builds both pages in code, each a SwipeRefreshLayout wrapping a
 * RecyclerView with its own FJAdapter, and binds them to the tabs through a ViewListPagerAdapter.
 * requestMyList(type) posts the type and, on response, replaces the matching list and hands it to
 * that list's adapter; type 0 fills the first tab and any other value fills the second.
 * checkGuideAndLoad loads the first tab and may show a one-time guide, while the second tab loads
 * when it is first selected.
 */
package app.employ;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Employ;
import com.valroro.qljsq.bean.Person;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pager.ViewListPagerAdapter;
import com.valroro.qljsq.adapter.FJAdapter;
import app.base.BaseDialogFragment;
import app.user.UserStore;
import app.util.HttpHelper;
import app.image.ImageLoader;
import app.prefs.SpHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEmployFragment extends BaseDialogFragment {

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public CircleImageView avatarImage;

    public TextView nameText;

    /**
     * Both lists start empty so that the size checks read as "not loaded yet". Each response
     * replaces the whole list object.
     */
    public List<Employ> findPersonList = new ArrayList<>();
    public List<Employ> findJobList = new ArrayList<>();

    public FJAdapter findPersonAdapter;
    public FJAdapter findJobAdapter;
    /**
     * Created in initLogic; requestMyList and its callback rely on them, so they must exist before
     * any load.
     */
    public SwipeRefreshLayout findPersonRefresh;
    public SwipeRefreshLayout findJobRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.my_job_layout;
    }

    @Override
    public void bindViews(View view) {
        tabLayout = view.findViewById(R.id.my_job_tabs);
        viewPager = view.findViewById(R.id.my_job_pager);
        avatarImage = view.findViewById(R.id.civ_avatar);
        nameText = view.findViewById(R.id.tv_name);
    }

    @Override
    public void initLogic() {
        Person person = UserStore.getPerson();
        // With no person or token the method returns before the adapters, pages and listeners are
        // built, so those fields stay null.
        if (person == null || person.getToken() == null) {
            return;
        }
        ImageLoader.load(avatarImage, person.getPhoto());
        nameText.setText(person.getName());

        List<ViewGroup> viewList = new ArrayList<>();
        findPersonRefresh = new SwipeRefreshLayout(getContext());
        findJobRefresh = new SwipeRefreshLayout(getContext());

        // The adapters start with the empty lists; requestMyList later passes them new lists
        // through setEmploys.
        findPersonAdapter = new FJAdapter(getContext(), findPersonList, 0, true);
        findJobAdapter = new FJAdapter(getContext(), findJobList, 1, true);

        RecyclerView findPersonRecycler = new RecyclerView(getContext());
        RecyclerView findJobRecycler = new RecyclerView(getContext());
        findPersonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        findJobRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        findPersonRecycler.setAdapter(findPersonAdapter);
        findJobRecycler.setAdapter(findJobAdapter);

        // Each page is a refresh layout holding its recycler, so a pull on the list starts that
        // page's refresh.
        findPersonRefresh.addView(findPersonRecycler);
        findJobRefresh.addView(findJobRecycler);

        viewList.add(findPersonRefresh);
        viewList.add(findJobRefresh);

        // Titles are in the same order as viewList, so index 0 is the find-person page and index 1
        // the find-job page.
        List<String> titleList = new ArrayList<>();
        titleList.add("我的找人");
        titleList.add("我的找活");

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList, titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the second tab is loaded on first selection
                if (tab.getPosition() == 1 && findJobList.size() == 0) {
                    // The check is for an empty list, so if a load returned no posts, every later
                    // selection of that tab requests again.
                    requestMyList(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Each page's pull reloads only its own type.
        findPersonRefresh.setOnRefreshListener(() -> requestMyList(0));
        findJobRefresh.setOnRefreshListener(() -> requestMyList(1));
    }

    public void checkGuideAndLoad() {
        // Does nothing once the first list has rows, so the guide and the load happen only while
        // it is empty.
        if (findPersonList.size() == 0) {
            // The flag defaults to true, so the guide shows on first use. It is set to false right
            // after the guide is shown, so later calls skip it.
            boolean showGuide = SpHelper.getBoolean("jg", "guide",true);
            if (showGuide) {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setView(R.layout.job_guide_layout).show();
                // Clears the window background so only the guide layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(null);
                View close = dialog.findViewById(R.id.iv_colse);
                close.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                SpHelper.putBoolean("jg", "guide", false);
            }
            // The first tab loads whether or not the guide was shown.
            requestMyList(0);
        }
    }

    public final void requestMyList(int type) {
        // Type 0 drives the first page's indicator; any other value drives the second page's.
        if (type == 0) {
            findPersonRefresh.setRefreshing(true);
        }
        else {
            findJobRefresh.setRefreshing(true);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://www.server.example:8210/api/app/employ/mylist";
        HttpHelper.postJson(getActivity(), url, json, response -> {
            if (type == 0) {
                // The new list replaces the field, so the empty check in the tab listener and in
                // checkGuideAndLoad sees the latest result.
                findPersonList = JSON.parseArray(response, Employ.class);
                findPersonAdapter.setEmploys(findPersonList);
                // The indicator stops only after the adapter has the new rows.
                findPersonRefresh.setRefreshing(false);
            }
            else {
                findJobList = JSON.parseArray(response, Employ.class);
                findJobAdapter.setEmploys(findJobList);
                findJobRefresh.setRefreshing(false);
            }
        });
    }
}
