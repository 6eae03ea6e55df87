/*
 * Fragment base that either shares or owns a CancelManager. When the hosting activity is a
 * BaseRequestA it reuses that activity's manager; otherwise it keeps its own, and only a manager
 * it owns gets cancelAll in onDestroy.
 */
package com.valroro.qljsq.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.cancel.CancelManager;

public abstract class BaseRequestF extends Fragment {

    public boolean usesActivityRequestManager;
    public CancelManager requestManager;

    /**
     * A fragment under construction is not attached, so getActivity() is normally null here and
     * the else branch creates a private manager; onAttach then checks the choice again.
     */
    public BaseRequestF() {
        if (getActivity() instanceof BaseRequestA) {
            usesActivityRequestManager = true;
            BaseRequestA baseRequestA = (BaseRequestA) getActivity();
            requestManager = baseRequestA.getRequestManager();
        } else {
            usesActivityRequestManager = false;
            initRequestManager();
        }
    }

    public final void initRequestManager() {
        requestManager = new CancelManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Switching to the activity's manager here replaces the one created in the constructor.
        if (getActivity() instanceof BaseRequestA) {
            usesActivityRequestManager = true;
            requestManager = ((BaseRequestA) getActivity()).getRequestManager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A shared manager is left alone because the activity holds it.
        if (!usesActivityRequestManager) {
            requestManager.cancelAll();
        }
    }
}
