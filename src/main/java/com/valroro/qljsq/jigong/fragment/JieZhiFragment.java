/*
 * A fragment with empty view and data hooks; its one behavior is returning a fixed numeric id from
 * getLayoutId.
 */
package com.valroro.qljsq.jigong.fragment;

import android.view.View;

import com.valroro.qljsq.base.BaseFragment;

public class JieZhiFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 2131427498;
    }

    @Override
    public void initViewDatas() {
    }

    @Override
    public void initViews(View view) {

    }
}
