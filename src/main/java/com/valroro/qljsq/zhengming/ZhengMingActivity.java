/*
 * Reads the stored Person and writes its name, phone and membership state into a single text view,
 * reusing the agreement page layout.
 */
package com.valroro.qljsq.zhengming;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.fragment.MineFragment;

import app.user.UserStore;

/**
 * "个人证明" page of the Mine tab: the logged-in user's name, phone and membership state.
 */
public class ZhengMingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        ((TextView) findViewById(R.id.tv_title)).setText("个人证明");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Person person = UserStore.getPerson();
        // A state counts only if it is above 0 and inside STATE_NAMES. For example, 3 shows
        // STATE_NAMES[3] when the array holds at least four names, while null, 0 or a too-large
        // value shows 非会员. Without a stored Person the page shows only 请先登录.
        Integer state = person == null ? null : person.getState();
        ((TextView) findViewById(R.id.tv_content)).setText(person == null ? "请先登录"
                : "姓名：" + person.getName() + "\n手机号：" + person.getPhone() + "\n会员状态："
                + (state != null && state > 0 && state < MineFragment.STATE_NAMES.length ? MineFragment.STATE_NAMES[state] : "非会员"));
    }
}
