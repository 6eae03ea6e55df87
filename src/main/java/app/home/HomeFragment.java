/*
 * Builds the home screen: a vertical category list beside a two-column tool grid, where picking a
 * category fills the grid with that category's tools. Categories come from the calculatelist.json
 * asset, with the user's saved 常用 collection put first when it is not empty. Each ItemHolder marks
 * the selected category with summary "1" and every other with "0"; loading, the click listener and
 * the resume refresh all read and rewrite that marker. The sidebar's open state is saved in
 * SpHelper and restored in initLogic, which needs the views found in bindViews. The more button
 * opens a dialog of contact, update and customer-service actions.
 */
package app.home;

import com.blankj.utilcode.util.BarUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.contact.ContactCustomerServiceActivity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;

import app.base.BaseDialogFragment;
import app.model.db.ItemHolder;
import app.calc.util.CollectionStore;
import app.ui.adapter.LoadMoreAdapter;
import app.ui.adapter.MainMenuAdapter;
import app.ui.adapter.TextListAdapter;
import app.user.UserStore;
import app.calc.util.DownLoadUtil;
import app.util.AssetJsonUtils;
import app.util.CommonUtils;
import app.util.QqChatHelper;
import app.util.ToastUtil;
import app.util.ViewUtil;
import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseDialogFragment {

    // Views
    private View rootView2;
    /**
     * Tapping this card toggles the sidebar; arrowIcon inside it swaps between the close and menu
     * images to match.
     */
    private CardView menuCard;
    private ImageView arrowIcon;
    private LinearLayout sideBar;
    private LinearLayout infoLayout;
    private RecyclerView categoryList;
    private TextView moreButton;
    private LinearLayout vipLayout;
    private RecyclerView toolList;

    // Logic
    private boolean sideOpen = true;
    /**
     * Selection order as shown in categoryList. Index 0 holds the 常用 group whenever the saved
     * collection is non-empty, and refreshCategories relies on checking only that slot. Null when
     * the asset failed to load or was empty.
     */
    private List<ItemHolder> categories;
    /**
     * Items of the currently selected category, handed to toolAdapter when the selection changes.
     */
    private List<MainBean> tools;
    private TextListAdapter categoryAdapter;
    /**
     * Created only once categories has at least one entry, so every use is guarded by a null
     * check.
     */
    private MainMenuAdapter toolAdapter;

    // ========================================================================
    // Lifecycle
    // ========================================================================

    @Override
    public int getLayoutId() {
        // layout/menu.xml
        return R.layout.menu;
    }

    @Override
    public void bindViews(View rootView) {
        rootView2 = rootView.findViewById(R.id.root_view2);
        ViewUtil.applyTheme(rootView2, BarUtils.getStatusBarHeight());

        menuCard = rootView.findViewById(R.id.menu);
        arrowIcon = rootView.findViewById(R.id.arrow_icon);
        sideBar = rootView.findViewById(R.id.sideBar);

        infoLayout = rootView.findViewById(R.id.info_layout);
        categoryList = rootView.findViewById(R.id.category_list);
        moreButton = rootView.findViewById(R.id.moreButton);
        vipLayout = rootView.findViewById(R.id.vip_layout);
        toolList = rootView.findViewById(R.id.tool_list);
    }

    @Override
    public void bindListeners() {
        // The base class's listeners are kept; these are added after them.
        super.bindListeners();

        menuCard.setOnClickListener(v -> toggleSidebar());

        moreButton.setOnClickListener(v -> showMoreDialog());

        infoLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InfoA.class);
            // Same extra as the update entry of the more dialog, so both open InfoA the same way.
            intent.putExtra("type", 2);
            startActivity(intent);
        });
    }

    @Override
    public void initLogic() {
        // Reloaded on every call; existing adapters are only notified, not rebuilt.
        categories = loadCategories();

        if (categoryAdapter == null) {
            categoryAdapter = new TextListAdapter(getContext(), categories);
            categoryAdapter.setOnItemClickListener(new CategoryClickListener());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            categoryList.setLayoutManager(linearLayoutManager);
            categoryList.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }

        // The grid starts with the first category's tools, which is the 常用 group when one exists,
        // matching the summary "1" set in loadCategories.
        if (toolAdapter == null && !CommonUtils.isListEmpty(categories)) {
            tools = categories.get(0).getItems();
            toolAdapter = new MainMenuAdapter(getContext(), tools);
            toolAdapter.setItemClickListener(new ToolClickListener());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
            toolList.setLayoutManager(gridLayoutManager);
            toolList.setAdapter(toolAdapter);
        } else if (toolAdapter != null) {
            toolAdapter.notifyDataSetChanged();
        }

        // The stored flag is the state before the last toggle, so toggling it once reproduces the
        // last visible state. Example: the user closed the sidebar, so true was saved. On the next
        // start sideOpen becomes true, toggleSidebar closes it, saves true again and leaves
        // sideOpen false. The default false therefore opens the sidebar on first launch.
        sideOpen = SpHelper.getBoolean("SideBar", "isSideOpen", false);
        toggleSidebar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes to the saved 常用 collection made while another screen was in front.
        refreshCategories();
    }

    // ========================================================================
    // Logic Methods
    // ========================================================================

    /**
     * 从 calculatelist.json 加载分类列表，有“常用”时放在首位
     */
    private List<ItemHolder> loadCategories() {
        try {
            // Any JSON error, such as a missing title, list or pic key, falls through to the catch
            // and makes the whole load return null rather than a partial list.
            JSONArray items = AssetJsonUtils.loadJsonArrayFromAssets(requireActivity(), "calculatelist.json");
            if (CommonUtils.isJsonArrayEmpty(items)) {
                return null;
            }
            List<ItemHolder> dataList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject obj = items.getJSONObject(i);
                ItemHolder holder = new ItemHolder();
                holder.setTitle(obj.getString("title"));
                holder.setSummary("0");

                List<MainBean> itemList = new ArrayList<>();
                JSONArray thirdLevel = obj.getJSONArray("list");
                if (!CommonUtils.isJsonArrayEmpty(thirdLevel)) {
                    for (int j = 0; j < thirdLevel.length(); j++) {
                        JSONObject mainObj = thirdLevel.getJSONObject(j);
                        MainBean main = new MainBean();
                        main.setTitle(mainObj.optString("name"));
                        String picName = mainObj.getString("pic");
                        // getIdentifier gives 0 when no mipmap of that name exists in the app
                        // package, so such a tool gets resource id 0.
                        main.setSrc(requireActivity().getResources().getIdentifier(picName, "mipmap", requireActivity().getPackageName()));
                        main.setSubTitle(mainObj.optString("subName"));
                        main.setDesc(mainObj.optString("describe"));
                        // Concatenates the three optString values, each "" when its key is
                        // missing. Example: name "A", no subName, describe "B" gives "AB".
                        main.setMainTitle(main.getTitle() + main.getSubTitle() + main.getDesc());
                        main.setIsVIP(mainObj.optString("isVIP", ""));
                        main.setD_3d(mainObj.optString("d_3d", ""));
                        main.setS_3d(mainObj.optString("s_3d", ""));
                        main.setType(mainObj.optString("type", ""));
                        itemList.add(main);
                    }
                }
                holder.setItems(itemList);
                dataList.add(holder);
            }

            // Added after the asset categories are parsed, so 常用 ends up at index 0 ahead of them.
            ItemHolder commonlyUsed = loadCommonCategory();
            if (commonlyUsed != null) {
                dataList.add(0, commonlyUsed);
            }
            // Marks whichever category is first as selected; dataList is non-empty here because
            // the asset array was checked for emptiness above.
            dataList.get(0).setSummary("1");
            return dataList;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    /**
     * Returns a group titled 常用 holding the saved collection, or null when the collection is empty
     * or loading it throws. Its summary is left unset; callers set it.
     */
    private ItemHolder loadCommonCategory() {
        try {
            List<MainBean> commonlyUsedList = CollectionStore.load();
            if (!CommonUtils.isListEmpty(commonlyUsedList)) {
                ItemHolder userHolder = new ItemHolder();
                userHolder.setTitle("常用");
                userHolder.setItems(commonlyUsedList);
                return userHolder;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    private void openSidebar() {
        sideBar.setVisibility(View.VISIBLE);
        // Slides from one full width to the left back to its own place. The view is made visible
        // first so the slide can be seen.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
        );
        slideIn.setDuration(300);
        // Keeps the final position after the animation instead of snapping back.
        slideIn.setFillAfter(true);
        sideBar.startAnimation(slideIn);
        arrowIcon.setImageResource(R.mipmap.home_close);
    }

    private void closeSidebar() {
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0
        );
        slideOut.setDuration(300);
        slideOut.setFillAfter(true);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // sideOpen has already been flipped by toggleSidebar when this runs. If the
                // sidebar was reopened during the 300 ms slide, sideOpen is true again and the
                // view stays visible.
                if (!sideOpen) {
                    sideBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sideBar.startAnimation(slideOut);
        arrowIcon.setImageResource(R.mipmap.menu_gone);
    }

    /**
     * Acts on sideOpen as it is before the toggle, then saves that old value and flips it, so
     * afterwards sideOpen means the sidebar is open. The grid is set compact while the sidebar is
     * closed and full while it is open.
     */
    private void toggleSidebar() {
        if (sideOpen) {
            closeSidebar();
            if (toolAdapter != null) {
                toolAdapter.setCompact(true);
            }
        } else {
            openSidebar();
            if (toolAdapter != null) {
                toolAdapter.setCompact(false);
            }
        }
        SpHelper.putBoolean("SideBar", "isSideOpen", sideOpen);
        sideOpen = !sideOpen;
    }

    /**
     * Brings slot 0 in line with the saved collection. There are three cases: replace an existing
     * 常用 group, insert a new one, or remove one that is now empty. The grid is only repointed when
     * the 常用 group was the selected category.
     */
    private void refreshCategories() {
        if (categories == null || categories.isEmpty()) {
            return;
        }
        ItemHolder commonlyUsed = loadCommonCategory();
        if (commonlyUsed != null) {
            ItemHolder commonlyItem = categories.get(0);
            if (commonlyItem.getTitle().equals("常用")) {
                // Carries the selection over to the fresh group, and shows its new items in the
                // grid only if it was selected.
                boolean isChange = commonlyItem.getSummary().equals("1");
                categories.set(0, commonlyUsed);
                if (isChange) {
                    commonlyUsed.setSummary("1");
                    if (toolAdapter != null) {
                        toolAdapter.setBeans(commonlyUsed.getItems());
                        toolList.scrollToPosition(0);
                    }
                } else {
                    commonlyUsed.setSummary("0");
                }
                if (categoryAdapter != null) {
                    categoryAdapter.setItems(categories);
                }
            } else {
                // A newly inserted group is never selected. The category that was selected keeps
                // its "1" but moves down one index.
                commonlyUsed.setSummary("0");
                categories.add(0, commonlyUsed);
                if (categoryAdapter != null) {
                    categoryAdapter.setItems(categories);
                }
            }
        } else {
            ItemHolder commonlyItem = categories.get(0);
            if (commonlyItem.getTitle().equals("常用")) {
                // When the removed group was selected, the next first category takes over the
                // selection and its tools fill the grid. If nothing is left, the list simply ends
                // up empty.
                boolean isChange = commonlyItem.getSummary().equals("1");
                categories.remove(0);
                if (isChange && !categories.isEmpty()) {
                    ItemHolder newItemHolder = categories.get(0);
                    newItemHolder.setSummary("1");
                    if (toolAdapter != null) {
                        toolAdapter.setBeans(newItemHolder.getItems());
                        toolList.scrollToPosition(0);
                    }
                }
                if (categoryAdapter != null) {
                    categoryAdapter.setItems(categories);
                }
            }
        }
    }

    private void showMoreDialog() {
        // The layout's views exist only after show(), so the findViewById calls below must come
        // after it.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(R.layout.item_up_notice)
                .show();
        // Drops the dialog window's own background so only the inflated layout's background shows.
        dialog.getWindow().setBackgroundDrawable(null);

        dialog.findViewById(R.id.lv_qq_group).setOnClickListener(v -> {
            QqChatHelper.openQqChat(getContext());
            dialog.dismiss();
        });

        dialog.findViewById(R.id.lv_update).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), InfoA.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.lv_call_group).setOnClickListener(v -> {
            QqChatHelper.showGroupDialog(getContext());
            dialog.dismiss();
        });

        dialog.findViewById(R.id.lv_server).setOnClickListener(v -> {
            if (checkLogin()) {
                Person person = UserStore.getPerson();
                // Only reached when checkLogin found a stored person with a token, so person is
                // non-null here.
                ContactCustomerServiceActivity.start(getActivity(), person.getPhone(), person.getName(), person.getPhoto(), person.getState());
            }
            // The dialog closes whether or not the user was logged in, so the login screen opened
            // by checkLogin is not covered.
            dialog.dismiss();
        });
    }

    /**
     * Returns true only for a stored person with a non-null token. Otherwise it shows a toast
     * asking the user to log in first, opens the login screen and returns false.
     */
    private boolean checkLogin() {
        Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            ToastUtil.showToast("请先登录");
            LoginA.start(getContext());
            return false;
        }
        return true;
    }

    // ========================================================================
    // Click Listeners
    // ========================================================================

    private class CategoryClickListener implements LoadMoreAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Clears every marker before setting the clicked one, so exactly one category carries
            // "1". A bad position or a null categories list is caught and logged.
            try {
                for (ItemHolder item : categories) {
                    item.setSummary("0");
                }
                ItemHolder itemHolder = categories.get(position);
                itemHolder.setSummary("1");
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
                tools = itemHolder.getItems();
                if (toolAdapter != null && tools != null) {
                    toolAdapter.setBeans(tools);
                    toolList.scrollToPosition(0);
                }
                scrollForPosition(position);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }

        /**
         * Splits the list into thirds by integer division. Example: with 9 categories, positions
         * 0–2 scroll to the top, 6–8 scroll to index 8, and 3–5 do not scroll. With 4 categories
         * the cut points are 1 and 2, so position 0 goes to the top, positions 2 and 3 go to the
         * end, and position 1 stays put.
         */
        private void scrollForPosition(int position) {
            int categoryCount = categories.size();
            if (categoryCount <= 1) {
                return;
            }
            if (position < (categoryCount / 3)) {
                categoryList.smoothScrollToPosition(0);
            } else if (position >= (categoryCount * 2 / 3)) {
                categoryList.smoothScrollToPosition(categoryCount - 1);
            }
        }
    }

    private class ToolClickListener implements MainMenuAdapter.OnMainItemClickListener {
        @Override
        public void onItemClick(MainBean bean, int position) {
            // Every tool except 爬坡 requires the result pictures on disk when hosted by MainA. A
            // false result stops the tool from opening.
            if (getActivity() instanceof MainA && !bean.getTitle().equals("爬坡")) {
                // Hosts other than MainA skip this check entirely.
                if (!DownLoadUtil.getInstance(getContext()).isCalculateResultPresent()) {
                    return;
                }
            }
            if (toolAdapter != null) {
                // Opening the tool's screen is left to the adapter, which receives the clicked
                // bean.
                toolAdapter.openActivityFor(bean);
            }
        }
    }
}
