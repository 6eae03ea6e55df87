/*
 * Product detail screen for the shop id passed in the "id" extra. initViewDatas posts that id to
 * the backend. The callback fills the cover, the detail image list, the title, price and
 * description, and wires the contact button. The contact button opens a dialog where a WeChat id
 * can be copied and a phone number handed to the dialer.
 */
package com.valroro.qljsq.shopping;

import com.blankj.utilcode.util.BarUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.ImageBean;
import com.valroro.qljsq.bean.Shopping;

import com.bumptech.glide.Glide;
import app.util.ViewUtil;
import app.util.ToastUtil;
import app.util.HttpHelper;
import app.ui.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商品详情
public class ShoppingItemActivity extends BaseActivity {
    public ImageView backButton;

    public TextView titleBarText;

    public TextView rightText;
    //封面图
    public ImageView coverImage;
    //标题
    public TextView titleText;

    public TextView sellerText;

    public TextView priceText;

    public TextView stockText;

    public TextView introduceText;

    public Button contactButton;

    public RecyclerView detailRecycler;

    /**
     * Callers pass the shop id as a string, which initViewDatas reads back by the same "id" key.
     */
    public static void startWithId(Context context, String id) {
        context.startActivity(new Intent(context, ShoppingItemActivity.class).putExtra("id", id));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shopping_item);

        backButton = findViewById(R.id.iv_back);
        titleBarText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        coverImage = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_1);
        sellerText = findViewById(R.id.tv_2);
        priceText = findViewById(R.id.tv_3);
        stockText = findViewById(R.id.tv_4);
        introduceText = findViewById(R.id.tv_5);
        detailRecycler = findViewById(R.id.recycler);
        contactButton = findViewById(R.id.btn_contact);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initViewDatas() {
        ViewUtil.fitStatusBar(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());
        titleBarText.setText("商品详情");
        rightText.setVisibility(View.GONE);

        // The detail images are stacked in a vertical list.
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        String shopId = getIntent().getStringExtra("id");
        loadShopInfo(shopId);
    }

    public final void loadShopInfo(String shopId) {
        // With a null shopId, JSONObject.put removes the key, so the request goes out with no
        // "shopId" at all.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postJson(this, "http://www.backend.example:8210/backend/app/shop/info", jsonObject, response -> {
            // Info that arrives after the page was closed is dropped, as Glide refuses to load for
            // a destroyed page.
            if (isDestroyed()) {
                return;
            }
            Shopping shopping = JSON.parseObject(response, Shopping.class);
            // The cover is loaded only when the response has a path. That path is appended as-is
            // to the fixed files base URL.
            if (shopping.getCoverFilePath() != null) {
                Glide.with(this).load("https://www.backend.example/files/backend" + shopping.getCoverFilePath()).into(coverImage);
            }

            // This is called even without a detail path, so the list always gets an adapter,
            // possibly an empty one.
            showDetailImages(shopping.getDetailImageFilePath());

            titleText.setText(shopping.getTitle());
            priceText.setText(shopping.getPrice());
            introduceText.setText(shopping.getIntroduce());
            // The contact button has no listener from this class until the info has arrived. The
            // lambda captures this shopping object, so it shows the contact and phone from the
            // latest response.
            contactButton.setOnClickListener(v -> showContactDialog(shopping.getContact(),
                    shopping.getPhone()));
        });
    }

    /**
     * Builds a list of zero or one image, prefixing the path with the same files base URL that the
     * cover uses.
     */
    public final void showDetailImages(String imagePath) {
        List<ImageBean> imageBeans = new ArrayList<>();
        if (imagePath != null) {
            ImageBean bean = new ImageBean();
            bean.setPath("https://www.backend.example/files/backend" + imagePath);
            imageBeans.add(bean);
        }
        detailRecycler.setAdapter(new PhotoAdapter(this, imageBeans));
    }

    public final void showContactDialog(String wechat, String phone) {
        // show() comes before findViewById because the dialog builds its content view only when it
        // is first shown. Looking views up before that would return null.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_contact).show();
        // Clearing the window background leaves only the dialog layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(null);

        TextView wechatText = dialog.findViewById(R.id.tv_1);
        TextView phoneText = dialog.findViewById(R.id.tv_2);
        Button wechatCopy = dialog.findViewById(R.id.btn_copy_wechat);
        Button phoneCopy = dialog.findViewById(R.id.btn_copy_phone);

        // Each button is made visible and wired only when its value is non-empty. For a null or
        // empty value, this code leaves that row as the layout defines it.
        if (!TextUtils.isEmpty(wechat)) {
            wechatCopy.setVisibility(View.VISIBLE);
            wechatText.setText("微信:" + wechat);

            wechatCopy.setOnClickListener(v -> {
                copyWechat(wechat);
                dialog.dismiss();
            });
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneCopy.setVisibility(View.VISIBLE);
            phoneText.setText("手机号:" + phone);

            phoneCopy.setOnClickListener(v -> {
                // The phone button does not copy anything. It opens the dialer with a tel: URI,
                // and ACTION_DIAL fills in the number without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            });
        }

        // 设置宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Puts the WeChat id on the system clipboard as plain text with a label, then confirms with a
     * toast.
     */
    public final void copyWechat(String wechat) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("微信号", wechat);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showToast("复制成功");
    }
}
