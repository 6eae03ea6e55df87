/*
 * Dialog fragment offering either an upgrade at 100 or a full opening at 300, depending on
 * membership state. It binds its views, registers on the EventBus, and asks the host
 * PayNewActivity to post the current state. onPayEvent then sets the price, the button text and
 * the status layout on the main thread. Clicking the button pays through the host, choosing the
 * amount from the displayed price text, or shows a login prompt when no user is stored.
 */
package app.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.html.XieyiA;
import com.valroro.qljsq.pay.PayNewActivity;

import app.base.BaseDialogFragment;
import app.user.UserStore;
import app.util.AppLogger;
import app.util.ToastUtils;
import d.m.a.s0.pay.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeFragment extends BaseDialogFragment {
    public TextView priceText;
    public LinearLayout statusLayout;
    public TextView actionButton;
    public TextView agreementText;
    public PayNewActivity payActivity;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void bindViews(View root) {
        initViews(root);
    }

    @Override
    public void initLogic() {
        // Registering first lets this fragment receive the state event that postMembershipEvent
        // posts.
        EventBus.getDefault().register(this);
        // 检查 Activity 类型是否匹配
        if (getActivity() instanceof PayNewActivity) {
            PayNewActivity  payActivityNew = (PayNewActivity) getActivity();
            payActivity = payActivityNew;
        }
        if (payActivity != null) {
            payActivity.postMembershipEvent();
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        actionButton.setOnClickListener(v -> pay());
        agreementText.setOnClickListener(v -> {
            XieyiA.start(requireActivity(), "会员购买协议", 2);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消事件注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(ValueHolder event) {
        AppLogger.logDebug("==>onPayEvent","Pay02");
        // 4353 shows the 100 upgrade and 4355 the 300 opening, and both of these rewrite the
        // button text; 4354 hides the layout and shows the bought label.
        switch (event.getValue()) {
            // 可升级，显示升级价格100
            case 4353:
                statusLayout.setVisibility(View.VISIBLE);
                priceText.setText("￥100");
                actionButton.setText("立即升级");
                break;
            // 已购买
            case 4354:
                statusLayout.setVisibility(View.GONE);
                priceText.setText("已购买");
                break;
            // 显示开通价格300
            case 4355:
                statusLayout.setVisibility(View.VISIBLE);
                priceText.setText("￥300");
                actionButton.setText("立即开通");
                break;
            default:
                break;
        }
    }

    public final void pay() {
        // Without a PayNewActivity host there is nothing to pay through, so only an error toast is
        // shown.
        if (payActivity == null) {
            ToastUtils.showToastOnMainThread(requireActivity(), "系统错误，请稍后重试...");
            return;
        }
        Person user = UserStore.getPerson();
        if(user == null){// 没登录
            showLoginPrompt(requireActivity(), "请先登录", true);
        }else {// 已登录
            // The amount is read back from the label written by onPayEvent or setPrice: "￥300"
            // pays 300, and any other text, including "￥100", pays 100.
            if(priceText.getText().toString().contains("300")){
                payActivity.showPayDialog(3, 300);
            }else {
                payActivity.showPayDialog(3, 100);
            }
        }
    }

    public final void initViews(View root) {
        priceText = root.findViewById(R.id.tv_price_upgrade);
        statusLayout = root.findViewById(R.id.layout_status);
        actionButton = root.findViewById(R.id.tv_action);
        agreementText = root.findViewById(R.id.tv_agreement);
    }

    public void setPrice(String price) {
        // A price of "300" becomes ￥300, which later makes pay charge 300.
        priceText.setText("已购买".equals(price) ? price : "￥" + price);
    }
}
