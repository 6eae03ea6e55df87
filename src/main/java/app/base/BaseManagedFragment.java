/*
 * Gives each fragment a CancelManager in requestManager: either the one from a BaseRequestA host
 * activity, or one it creates itself and cancels in onDestroy.
 */
package app.base;

import androidx.fragment.app.Fragment;

import com.valroro.qljsq.base.BaseRequestA;

import app.cancel.CancelManager;

public abstract class BaseManagedFragment extends Fragment {

    public CancelManager requestManager;
    public boolean hasRequestManager=false;

    public BaseManagedFragment() {
        if (getActivity() instanceof BaseRequestA) {
            hasRequestManager = true;
            requestManager = ((BaseRequestA) getActivity()).getRequestManager();
        }else {
            hasRequestManager = false;
            createRequestManager();
        }
    }

    public final void createRequestManager() {
        requestManager = new CancelManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 非托管模式 = 页面销毁时自行取消所有请求
        if (!hasRequestManager) {
            requestManager.cancelAll();
        }
    }
}
