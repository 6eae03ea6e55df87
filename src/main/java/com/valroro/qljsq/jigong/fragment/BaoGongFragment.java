/*
 * An empty fragment: its view and data hooks do nothing, and getLayoutId only returns a fixed
 * numeric id.
 */
package com.valroro.qljsq.jigong.fragment;

import android.view.View;

import com.valroro.qljsq.base.BaseFragment;

public class BaoGongFragment extends BaseFragment {

    @Override
    public void initViewDatas() {
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public int getLayoutId() {
        return 2131427493;
    }
}
