/*
 * Dialog fragment offering a membership purchase at 200. It looks up its views when bound,
 * registers on the EventBus, and asks its host PayNewActivity to post the membership state. As
 * ValueHolder events arrive on the main thread, it shows either the price with the status layout
 * or the bought label. Its button starts payment through the host activity, or shows a login
 * prompt when no user is stored; it unregisters in onDestroy.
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

public class PurchaseFragment extends BaseDialogFragment {
    public TextView priceText;
    public LinearLayout statusLayout;
    public TextView actionButton;
    public TextView agreementText;
    public PayNewActivity payActivity;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_purchase; // 布局文件名：dialog_purchase.xml
    }

    @Override
    public void bindViews(View root) {
        initViews(root);
    }

    @Override
    public void initLogic() {
        // Registering before postMembershipEvent is called lets the event that call posts reach
        // onPayEvent.
        EventBus.getDefault().register(this);
        // 检查 Activity 类型是否匹配
        if (getActivity() instanceof PayNewActivity) {
            PayNewActivity  payActivityNew = (PayNewActivity) getActivity();
            payActivity = payActivityNew;
        }
        // payActivity stays null when the host is another activity; pay then shows an error toast
        // instead of opening payment.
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(ValueHolder event) {
        AppLogger.logDebug("==>onPayEvent","Pay01");
        // Codes 4353 and 4354 both hide the status layout and show the bought label, 4355 shows
        // the layout with the 200 price, and any other code leaves the views unchanged.
        switch (event.getValue()) {
            // 已购买
            case 4353:
                statusLayout.setVisibility(View.GONE);
                priceText.setText("已购买");
                break;
            // 已购买
            case 4354:
                statusLayout.setVisibility(View.GONE);
                priceText.setText("已购买");
                break;
            // 未购买
            case 4355:
                statusLayout.setVisibility(View.VISIBLE);
                priceText.setText("￥200");
                break;
            default:
                break;
        }
    }

    public final void pay() {
        if (payActivity == null) {
            ToastUtils.showToastOnMainThread(requireActivity(), "系统错误，请稍后重试...");
            return;
        }
        Person user = UserStore.getPerson();
        if(user == null){
            showLoginPrompt(requireActivity(), "请先登录", true);
        }else {
            // The 200 amount matches the price this fragment displays for a user who has not
            // bought.
            payActivity.showPayDialog(4, 200);
        }
    }

    public final void initViews(View root) {
        priceText = root.findViewById(R.id.tv_price);
        statusLayout = root.findViewById(R.id.layout_status);
        actionButton = root.findViewById(R.id.tv_action);
        agreementText = root.findViewById(R.id.tv_agreement);
    }

    public void setPrice(String price) {
        // Prefixes the currency sign unless the text is the bought label; for example, "200"
        // becomes ￥200.
        priceText.setText("已购买".equals(price) ? price : "￥" + price);
    }
}
