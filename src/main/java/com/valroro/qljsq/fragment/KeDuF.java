/*
 * Displays Kedu rows in a vertical RecyclerView: initViews binds the list view, and initViewDatas
 * then wraps the kedus list in a KeDuAdapter and attaches it with a vertical, non-reversed
 * LinearLayoutManager.
 */
package com.valroro.qljsq.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.KeDuAdapter;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Kedu;

import java.util.ArrayList;
import java.util.List;

public class KeDuF extends BaseFragment {

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public KeDuAdapter         adapter;

    public List<Kedu>         kedus                = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.view_pager_kedu_f;
    }

    @Override
    public void initViewDatas() {
        // Needs recyclerView from initViews; if it ran first, setLayoutManager would hit a null
        // reference.
        adapter = new KeDuAdapter(getContext(), kedus);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_kedu);
    }
}
