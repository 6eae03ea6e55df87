/*
 * Shows the images of one illustrated entry passed in through the intent, fetching their paths
 * from the server when online and falling back to a locally cached copy when offline. initViews
 * must run before initListeners and initViewDatas, since both use the views it looks up.
 * initViewDatas reads the entry, starts loading, and shows a one-time hint dialog. Loaded image
 * lists are stored as JSON under the entry id, so the offline branch can rebuild the same adapter
 * later.
 */
package com.valroro.qljsq.tujieinfo;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.TujieImageAdapter;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.ImageBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.dialog.TipDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import app.user.UserStore;
import app.common.RequestBodyUtil;
import app.util.ViewUtil;
import app.dialog.TipDialogs;
import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图解明细的activity
 */
public class TujieInfoNewA extends BaseActivity {
    /**
     * Filled only by the network response; the offline branch builds its own local list instead.
     */
    public List<ImageBean> images = new ArrayList<>();
    public TextView tv_title,tv_hint;
    public ImageView iv_back;
    public View statusBar;
    public RecyclerView recyclerView;
    public TujieImageAdapter adapter;

    /**
     * The bean travels as a Serializable extra under "tuJieBean", the same key initViewDatas reads
     * back.
     */
    public static void start(Context context, TuJieBean bean){
        Intent intent = new Intent(context,TujieInfoNewA.class);
        intent.putExtra("tuJieBean",bean);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_tujie_info_new);
        ViewUtil.setHeight(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());
        tv_title=findViewById(R.id.tv_title);
        tv_hint=findViewById(R.id.tv_hint);
        iv_back=findViewById(R.id.iv_back);
        statusBar=findViewById(R.id.statusBar);
        recyclerView=findViewById(R.id.recyclerView);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViewDatas() {
        tv_hint.setVisibility(View.GONE);
        // Requires the activity to have been opened through start, which supplies this extra.
        TuJieBean bean = (TuJieBean) getIntent().getSerializableExtra("tuJieBean");
        tv_title.setText(bean.getTitle());
        ViewUtil.setHeight(statusBar, BarUtils.getStatusBarHeight());
        loadImages(bean);
        // The flag is written before the dialog is shown, so the hint appears on the first visit
        // only, even if the dialog is never confirmed.
        boolean agree = SpHelper.getBoolean("initdatas","onenot_tujie");
        if (!agree){
            SpHelper.putBoolean("initdatas","onenot_tujie",true);
            final TipDialog dialog = new TipDialog(TujieInfoNewA.this);
            dialog.setContent("提示","第一次加载需要链接网络获取，看不清请点击图片进行缩放","知道了",null,true);
            dialog.setCallback(new TipDialog.ButtonCallback() {
                @Override
                public void onCancel() {

                }
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
            dialog.showDialog();
        }
    }

    public final void loadImages(TuJieBean bean){
        // Set before any early return, so the list is always ready to take an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Person person = UserStore.getPerson();
        // Without a signed-in user or token, nothing is loaded, not even the offline cache, and
        // the screen stays empty.
        if (person==null|| person.getToken()==null){
            return;
        }

        if (!NetworkUtils.isConnected()){
            //无网络下读取缓存
            String content = SpHelper.getString("CACHE",bean.getId());
            // Nothing was ever saved for this entry id, so there is nothing to show and the screen
            // closes.
            if (content==null){
                ToastUtils.showShort("还未缓存图片");
                finish();
                return;
            }
            List<ImageBean> images = JSON.parseArray(content, ImageBean.class);
            // An empty cached list leaves the list without an adapter.
            if (images.size()>0){
                adapter = new TujieImageAdapter(this,images);
                recyclerView.setAdapter(adapter);
            }
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("imageId",bean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = RequestBodyUtil.toEntity(obj);
        AsyncHttpClient client = new AsyncHttpClient();
        // The server identifies the user by this header rather than by the request body.
        client.addHeader("token",person.getToken());
        client.post(this, "https://www.traycalc.example/app/api/app/image/info", entity, null, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 200 fills the list; any other code shows the server's msg text in
                    // a dialog.
                    if (code==200){
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            ImageBean imageBean = new ImageBean();
                            // Each returned path is relative, so it is joined to the fixed file
                            // base address to form a loadable image address.
                            imageBean.setPath("https://www.traycalc.example/files/app"+array.getJSONObject(i).getString("path"));
                            images.add(imageBean);
                        }
                        // Saved under the same "CACHE" group and id key that the offline branch
                        // reads, replacing any earlier copy.
                        SpHelper.putString("CACHE",bean.getId(),JSON.toJSON(images).toString());
                        adapter = new TujieImageAdapter(TujieInfoNewA.this,images);
                        recyclerView.setAdapter(adapter);
                    }else {
                        TipDialogs.showMessageDialog(TujieInfoNewA.this,response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
