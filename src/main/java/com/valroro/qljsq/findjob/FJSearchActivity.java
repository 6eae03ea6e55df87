/*
 * Searches posted job and worker listings by keyword, province and listing kind, and shows the
 * results in one of two lists inside a tab pager. launch passes the keyword through the "str"
 * extra. initViewDatas builds the two RecyclerViews, fills the search box with that keyword and
 * fires the search button. After that, a tab change, a province change or a search tap each call
 * searchEmploy with the current spinner item and tab index, and the server reply decides which
 * list gets a new adapter and whether the lists are shown.
 */
package com.valroro.qljsq.findjob;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Employ;

import com.valroro.qljsq.adapter.FJAdapter;
import app.pager.ViewListPagerAdapter;
import app.util.HttpHelper;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FJSearchActivity extends BaseActivity {

    public AppCompatSpinner provinceSpinner;
    public ImageView backButton;
    public TextView searchButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RecyclerView activityList,workerList;
    public EditText keywordEdit;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_fj_search);
        ViewUtil.applyTheme(findViewById(R.id.main),BarUtils.getStatusBarHeight());
        provinceSpinner=(AppCompatSpinner) ((AppCompatSpinner) findViewById(R.id.spinner_province));
        backButton=(ImageView) findViewById(R.id.iv_left);
        searchButton=(TextView) findViewById(R.id.iv_right);
        tabLayout=(TabLayout) findViewById(R.id.tab_type);
        viewPager=(ViewPager) findViewById(R.id.view_pager);
        keywordEdit=(EditText) findViewById(R.id.keyword);

    }


    @Override
    public void initViewDatas() {

        // The order of views must match titles: index 0 is workerList under the first title and
        // index 1 is activityList, and searchEmploy relies on the tab index following this order.
        List<ViewGroup> views=new ArrayList<>();
        List<String> titles= Arrays.asList("找人","找活");
        workerList=new RecyclerView(this);
        workerList.setLayoutManager(new LinearLayoutManager(this));
        activityList =new RecyclerView(this);
        activityList.setLayoutManager(new LinearLayoutManager(this));
        views.add(workerList);
        views.add(activityList);

        ViewListPagerAdapter viewListPagerAdapter=new ViewListPagerAdapter(views,titles);
        viewPager.setAdapter(viewListPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only selecting a different tab triggers a search; reselecting the current tab does
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                searchEmploy(provinceSpinner.getSelectedItem().toString(),tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // The keyword comes from the "str" extra set by launch; a null extra leaves the box empty.
        keywordEdit.setText(getIntent().getStringExtra("str"));
        // callOnClick runs whatever click listener the search button holds at this moment; with
        // the one from initListeners, it searches only when the keyword from the intent is
        // non-empty.
        searchButton.callOnClick();

    }

    /**
     * Static entry point used by FindJobActivity; the keyword travels in the "str" extra read in
     * initViewDatas.
     */
    public  static void launch(Context context,String keyWord)
    {
        Intent intent=new Intent(context,FJSearchActivity.class);
        intent.putExtra("str",keyWord);
        context.startActivity(intent);
    }



    @Override
    public void initListeners() {

        backButton.setOnClickListener(v->onBackPressed());

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the newly chosen province together with whichever tab is currently
                // selected.
                searchEmploy(parent.getSelectedItem().toString(),tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An empty keyword box blocks the search here, but tab and province changes still search,
        // sending an empty "kind".
        searchButton.setOnClickListener(v->{
            if(!TextUtils.isEmpty(keywordEdit.getText()))
            {
            searchEmploy(provinceSpinner.getSelectedItem().toString(),tabLayout.getSelectedTabPosition());
            }
        });

    }


    /**
     * Sends the trimmed keyword as "kind", plus the province and the tab index as "type". A
     * JSONException while building the object is only logged, and the partly filled object is
     * still posted. The callback string is parsed as a JSON array of Employ items.
     */
    public final void searchEmploy(String province,int type){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kind", keywordEdit.getText().toString().trim());
            jsonObject.put("province", province);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.postJson(this, "http://www.server.example:8210/service/app/employ/list", jsonObject, jsonStr -> {

                    List<Employ> fJlist = JSON.parseArray(jsonStr, Employ.class);
                    // Any non-empty result shows both lists but replaces only the adapter of the
                    // list for this type. For example, type 1 updates activityList and leaves
                    // workerList with its earlier adapter. An empty or null result hides both
                    // lists whichever tab asked.
                    if (null != fJlist && fJlist.size() > 0) {
                        workerList.setVisibility(View.VISIBLE);
                        activityList.setVisibility(View.VISIBLE);
                        if (type == 0) {
                            workerList.setAdapter(new FJAdapter(this, fJlist,0, false));
                        } else {
                            activityList .setAdapter(new FJAdapter(this, fJlist,1, false));
                        }

                    } else {
                        workerList.setVisibility(View.GONE);
                        activityList.setVisibility(View.GONE);
                    }
                });

    }
}
