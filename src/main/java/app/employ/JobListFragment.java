/*
 * Lists employ posts of type 1, filtered by a kind spinner and a region spinner, with
 * swipe-to-refresh. The host calls setupFilters once the views are bound: it takes the kind from
 * the kind spinner and the location as the province, installs both spinner listeners, and selects
 * the first region entry that matches. Any spinner change or swipe calls requestEmployList with
 * the shared kind and province fields. That call posts the filter and installs a new FJAdapter
 * with the result. An empty result opens a centered filter dialog whose reset button moves the
 * region spinner back to its first entry.
 */
package app.employ;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Employ;

import com.valroro.qljsq.adapter.FJAdapter;
import app.base.BaseDialogFragment;
import app.util.HttpHelper;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobListFragment extends BaseDialogFragment {

    public ImageView backImage;

    public Spinner kindSpinner;

    public Spinner regionSpinner;

    public TextView kindText;

    public TextView regionText;

    public RecyclerView employRecycler;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Current filter, shared by the spinner listeners and the refresh listener; kind and province
     * stay unset until setupFilters runs.
     */
    public String kind;
    public String province;
    /**
     * Stays 0 until setupFilters first runs and is then 1, so later calls to setupFilters return
     * at once.
     */
    public int initialized = 0;

    @Override
    public int getLayoutId() {
        return R.layout.job_list_layout;
    }

    @Override
    public void bindViews(View view) {
        backImage = view.findViewById(R.id.iv_back);
        kindSpinner = view.findViewById(R.id.sp_user_role);
        regionSpinner = view.findViewById(R.id.sp_region);
        kindText = view.findViewById(R.id.tv_user_role);
        regionText = view.findViewById(R.id.tv_region);
        employRecycler = view.findViewById(R.id.rv_job_list);
        refreshLayout = view.findViewById(R.id.srf_job_list);
    }

    @Override
    public void initLogic() {
        // Tapping a label opens its spinner's dropdown through performClick, so the labels act as
        // the visible face of the spinners.
        kindText.setOnClickListener(v -> kindSpinner.performClick());
        regionText.setOnClickListener(v -> regionSpinner.performClick());
        employRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void bindListeners() {
        // A swipe reloads with the current kind and province fields, so it relies on setupFilters
        // having set them.
        refreshLayout.setOnRefreshListener(() -> requestEmployList(kind, province));
    }

    public void setupFilters(String location) {
        // the filters are only set up once
        if (initialized > 0) {
            return;
        }
        // A null location is treated as empty, which means no region filter.
        if (location == null) {
            location = "";
        }
        initialized = 1;
        // The starting kind is whatever item the kind spinner shows at this moment.
        kind = kindSpinner.getSelectedItem().toString();
        kindText.setText(kind);
        province = location;
        // An empty province shows the "全部" label in place of a region name.
        if (province.equals("")) {
            regionText.setText("全部");
        }
        else {
            regionText.setText(province);
        }
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kind = parent.getSelectedItem().toString();
                // The list is reloaded with the current province before the label is updated.
                requestEmployList(kind, province);
                kindText.setText(kind);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                province = parent.getSelectedItem().toString();
                // The "全部" entry maps to an empty province, so the next request leaves out the
                // province key. For example, choosing "全部" sends only kind and type 1.
                if (province.equals("全部")) {
                    province = "";
                    regionText.setText("全部");
                }
                else {
                    regionText.setText(province);
                }
                requestEmployList(kind, province);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selects the first entry whose text contains province. An empty province matches index 0
        // at once, because every string contains "". If no entry matches, the selection is left as
        // it was while province keeps the location value.
        for ( int i = 0; i < regionSpinner.getAdapter().getCount(); i++) {
            if (regionSpinner.getAdapter().getItem(i).toString().contains(province)) {
                regionSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Opened when a query returns no posts. It cannot be closed by an outside touch or the back
     * key, only by its two buttons.
     */
    public void showFilterDialog() {
        AnyLayer filterDialog = AnyLayer.with(getActivity());
        filterDialog.gravity(Gravity.CENTER);
        filterDialog.contentView(R.layout.job_filter_layout);
        filterDialog.cancelableOnTouchOutside(false);
        filterDialog.cancelableOnClickKeyBack(false);
        filterDialog.contentAnim(new AnyLayer.IAnim() {
            @Override
            public Animator inAnim(View view) {
                return AnimHelper.createZoomAlphaInAnim(view);
            }

            @Override
            public Animator outAnim(View view) {
                return AnimHelper.createZoomAlphaOutAnim(view);
            }
        });
        filterDialog.onClick(R.id.tv_reset, new AnyLayer.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View view) {
                // Moves the region spinner to its first entry. If that changes the selection, the
                // region listener runs and reloads with that entry's province.
                regionSpinner.setSelection(0);
                dialog.dismiss();
            }
        });
        filterDialog.onClick(R.id.tv_confirm, new AnyLayer.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View view) {
                dialog.dismiss();
            }
        });
        filterDialog.show();
    }

    public final void requestEmployList(String kind, String province) {
        // The spinner indicator is switched off in the response callback.
        refreshLayout.setRefreshing(true);
        JSONObject json = new JSONObject();
        try {
            // An empty province sends no province key, so the server gets no region filter.
            if (!province.equals("")) {
                json.put("province", province);
            }
            json.put("kind", kind);
            // This list sends type 1; PersonListFragment sends type 0 to the same URL.
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://www.server.example:8210/api/app/employ/list";
        HttpHelper.postJson(getActivity(), url, json, response -> {
            refreshLayout.setRefreshing(false);
            // The response body is parsed as a JSON array of Employ objects.
            List<Employ> list = JSON.parseArray(response, Employ.class);
            // On an empty result the filter dialog opens, and the empty adapter below still
            // replaces the previous rows.
            if (list.size() == 0) {
                showFilterDialog();
            }
            else {
                employRecycler.setVisibility(View.VISIBLE);
            }
            // A new adapter replaces the old one on every response instead of updating it in
            // place.
            FJAdapter adapter = new FJAdapter(getContext(), list, 1, false);
            employRecycler.setAdapter(adapter);
        });
    }
}
