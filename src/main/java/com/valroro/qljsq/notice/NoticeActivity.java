/*
 * Lists notices that the caller passes as a JSON string extra named list, and lets the user open
 * each one and mark it read. loadNotices parses the extra and hands the result to NoticeAdapter.
 * Tapping a row marks an unread notice read locally, calls MainA's decrementCountdown and tells
 * the server, then toggles the row between expanded and collapsed text. Leaving by the back icon
 * or the back key returns result code 20 with the launching intent, which loadNotices stores in
 * the intent field.
 */
package com.valroro.qljsq.notice;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Notice;

import app.util.ViewUtil;
import app.util.HttpHelper;
import com.valroro.qljsq.main.MainA;
import com.blankj.utilcode.util.BarUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView, hintView;
    public RecyclerView recyclerView;
    /**
     * Holds the launching intent once loadNotices has run and is null before that. It is sent back
     * as the result data.
     */
    public Intent intent;

    public static Intent resultIntent(NoticeActivity obj) {
        return obj.intent;
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_notice);
        titleView = ((TextView) findViewById(R.id.tv_title));
        hintView = ((TextView) findViewById(R.id.tv_hint));
        backButton = ((ImageView) findViewById(R.id.iv_back));
        recyclerView = ((RecyclerView) findViewById(R.id.rv_template));
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same code and data as onKeyDown, so both ways out give the caller an
                // identical result.
                setResult(20, NoticeActivity.resultIntent(NoticeActivity.this));
                finish();
            }
        });

    }

    @Override
    public void initViewDatas() {
        ViewUtil.setBackgroundTheme(findViewById(R.id.view_statusBar), BarUtils.getStatusBarHeight());
        titleView.setText("公告");
        hintView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadNotices();

    }

    public final void loadNotices() {
        intent = getIntent();
        String jsonData = intent.getStringExtra("list");
        // Each array element becomes a Notice. The adapter keeps this list and changes the state
        // of its items when rows are tapped.
        List<Notice> noticeList = JSON.parseArray(jsonData, Notice.class);
        NoticeAdapter noticeAdapter = new NoticeAdapter(NoticeActivity.this,noticeList);
        recyclerView.setAdapter(noticeAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled and consumed here. Every other key event
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(20, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
        public List notices;
        public Context context;

        public NoticeAdapter(Context context,List notices) {
            this.notices = notices;
            this.context = context;
        }

        /**
         * Returning the position as the view type gives every row its own type. A holder is
         * therefore reused only for the same position, so its dimming and line mode don't carry
         * over to other notices.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_param, parent, false);

            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
            // Per-bind toggle that holds 0 for collapsed and 1 for expanded, and starts at 0 on
            // each bind. It is an AtomicInteger because the click lambda can only capture
            // effectively final locals.
            AtomicInteger i = new AtomicInteger();
            Notice notice = (Notice) notices.get(position);
            // State 1 means already read, so read rows start dimmed to 30% opacity.
            if (notice.getState() == 1) {
                NoticeViewHolder.getTitleView(holder).setAlpha(0.3f);
                NoticeViewHolder.getTimeView(holder).setAlpha(0.3f);
            }
            holder.itemView.setOnClickListener((v) -> {
                // The read transition happens once per notice, so the counter and the server call
                // fire on the first tap only. An unread notice tapped twice decrements the counter
                // once.
                if (notice.getState() == 0) {
                    notice.setState(1);
                    MainA.getInstance().decrementCountdown();
                    markAsRead(notice.getId());
                }
                // The first tap expands the text to multiple lines. The next tap dims the row and
                // collapses it back to one line, and later taps keep alternating.
                if (i.get() == 0) {
                    NoticeViewHolder.getTitleView(holder).setSingleLine(false);
                    i.set(1);
                } else {
                    NoticeViewHolder.getTitleView(holder).setAlpha(0.3f);
                    NoticeViewHolder.getTimeView(holder).setAlpha(0.3f);
                    NoticeViewHolder.getTitleView(holder).setSingleLine();
                    i.set(0);
                }
            });
            NoticeViewHolder.getTitleView(holder).setText(notice.getContent());
            NoticeViewHolder.getTimeView(holder).setText(notice.getCreatedAt());
        }

        /**
         * Fire-and-forget call that posts {messageId: id} with a null callback, so the response is
         * not handled here. A JSONException from put is only printed.
         */
        public final void markAsRead(String id) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("messageId", id);
                HttpHelper.postJson(context, "http://www.server.example:8210/service/app/message/read", obj,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return notices.size();
        }

        public static class NoticeViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, timeView;

            public NoticeViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = ((TextView) itemView.findViewById(R.id.liu_liu_tv));
                timeView = ((TextView) itemView.findViewById(R.id.param_shu_value));
            }

            public static TextView getTitleView(NoticeViewHolder holder) {
                return holder.titleView;
            }

            public static TextView getTimeView(NoticeViewHolder holder) {
                return holder.timeView;
            }
        }


    }

}
