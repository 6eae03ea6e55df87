/*
 * Activity base that switches fragments in the R.id.main_content container. Each fragment is added
 * once and later only hidden or shown. fragmentManager is set in init(), which
 * BaseActivity.onCreate calls, so showFragment works only after onCreate.
 */
package com.valroro.qljsq.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valroro.qljsq.R;

import app.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityForFragmentSwitch extends BaseActivity {
    public List<BaseDialogFragment> fragments = new ArrayList<>();

    //fragment=================================================
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    public BaseActivityForFragmentSwitch() {
    }

    /**
     * Hides every registered fragment and then shows the target, adding it first if no registered
     * fragment has the same simple class name. For example, with [A, B] registered and a new A
     * instance passed, both are hidden and the new instance is shown but not added.
     */
    public void showFragment(BaseDialogFragment target) {
        fragmentTransaction = fragmentManager.beginTransaction();
        boolean isNeedRegister = true;
        for (int i = 0; i < fragments.size(); i++) {

            fragmentTransaction.hide(fragments.get(i));
            if (fragments.get(i).getClass().getSimpleName().equals(target.getClass().getSimpleName())) {
                isNeedRegister = false;
            }
        }

        if (isNeedRegister) {
            fragmentTransaction.add(R.id.main_content, target);
            fragments.add(target);
        } else
            fragmentTransaction.show(target);
        fragmentTransaction.commit();
    }

    /**
     * 初始化操作
     */
    @Override
    public void init() {
        super.init();
        fragmentManager = getSupportFragmentManager();
    }


}
