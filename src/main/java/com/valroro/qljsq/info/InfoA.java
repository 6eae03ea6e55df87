/*
 * Shows one of three help screens in one activity, chosen by the int "type" extra: a tip list
 * loaded from the server, a fixed set of expandable question-and-answer panels, or an instruction
 * list loaded from the server. initViews binds every view into fields. initViewDatas reads the
 * extra, sets the title and which of faqList, instructionScroll and helpList is visible, then
 * fills that section. initListeners wires back navigation, tab switching and the expand/collapse
 * behaviour of the nine panels. Both network loaders post asynchronously and attach an adapter
 * only when the response carries a non-empty data list.
 */
package com.valroro.qljsq.info;

import com.mpt.android.stv.Slice;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.TipBean;
import com.valroro.qljsq.bean.UseInstructionsBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mpt.android.stv.SpannableTextView;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import app.util.ViewUtil;
import app.util.RotateToggler;
import app.util.CommonUtils;
import app.util.JsonRequestUtil;
import app.util.AppLogger;
import app.ui.adapter.InstructionsAdapter;
import app.ui.adapter.TipAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoA extends BaseActivity {

    /**
     * Title views of the nine static panels. Questions 1 to 8 get a slice in the type 2 branch of
     * initViewDatas, and a click on each one toggles the answer container with the same number.
     */
    public SpannableTextView question1,question2,question3,question4,question5,question6, question7,question8,question9;

    /**
     * Answer views, numbered to match the question fields above.
     */
    public SpannableTextView answer1,answer2,answer3,answer4,answer5,answer6, answer7,answer8,answer9;

    /**
     * faqList is filled by loadFaqTips and helpList by loadUseInstructions; each stays empty until
     * its request returns a non-empty list.
     */
    public RecyclerView faqList, helpList;

    /**
     * Holds the static panels; it is shown for type 2 or after the instructions tab is tapped.
     */
    public ScrollView instructionScroll;

    public TextView titleText, huaweiHelpLink;
    public ImageView backButton;
    public View adContainer;

    /**
     * Tab labels with their indicators. After any tab click only the tapped tab's indicator is
     * visible and its label is teal (#008577) while the other is black.
     */
    public TextView tabFaq;
    public View tabFaqIndicator;
    public TextView tabInstructions;
    public View tabInstructionsIndicator;

    /**
     * Must run before initViewDatas and initListeners, which use these fields without null checks.
     * An id missing from activity_info leaves its field null, and the failure surfaces only when a
     * later method touches it.
     */
    @Override public void initViews() {
        setContentView(R.layout.activity_info);
        titleText = findViewById(R.id.tv_title);
        huaweiHelpLink = findViewById(R.id.huawei_help_link);
        backButton = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ad_container);
        question1 = findViewById(R.id.faq_question_1);
        question2 = findViewById(R.id.faq_question_2);
        question3 = findViewById(R.id.faq_question_3);
        question4 = findViewById(R.id.faq_question_4);
        question5 = findViewById(R.id.faq_question_5);
        question6 = findViewById(R.id.faq_question_6);
        question7 = findViewById(R.id.faq_question_7);
        question8 = findViewById(R.id.faq_question_8);
        question9 = findViewById(R.id.faq_question_9);
        answer1 = findViewById(R.id.faq_answer_1);
        answer2 = findViewById(R.id.faq_answer_2);
        answer3 = findViewById(R.id.faq_answer_3);
        answer4 = findViewById(R.id.faq_answer_4);
        answer5 = findViewById(R.id.faq_answer_5);
        answer6 = findViewById(R.id.faq_answer_6);
        answer7 = findViewById(R.id.faq_answer_7);
        answer8 = findViewById(R.id.faq_answer_8);
        answer9 = findViewById(R.id.faq_answer_9);
        tabFaq = findViewById(R.id.tab_faq);
        tabFaqIndicator = findViewById(R.id.tab_faq_indicator);
        tabInstructions = findViewById(R.id.tab_instructions);
        tabInstructionsIndicator = findViewById(R.id.tab_instructions_indicator);
        faqList = findViewById(R.id.faq_list);
        helpList = findViewById(R.id.help_list);
        instructionScroll = findViewById(R.id.instruction_scroll);
    }

    @Override public void initViewDatas() {
        Intent intent = getIntent();
        // Defaults to 1 when no extra was passed, so a bare launch shows the server tip list.
        int type = intent.getIntExtra("type",1);
        AppLogger.logDebug(TAG,"type:"+type);
        // A type outside 1 to 4 matches no branch, so the layout's default visibilities and texts
        // stay and nothing is loaded; the theme call at the end still runs.
        if (type==1)
        {
            titleText.setText("常见问题");
            faqList.setVisibility(View.VISIBLE);
            instructionScroll.setVisibility(View.GONE);
            helpList.setVisibility(View.GONE);
            huaweiHelpLink.setText("华为手机帮助");
            // Types 1 and 2 give the link the same handler opening HWPhoneHelpActivity, while
            // types 3 and 4 hide it instead.
            huaweiHelpLink.setOnClickListener(v -> startActivity(new Intent(InfoA.this, HWPhoneHelpActivity.class)));
            loadFaqTips();
        }else if (type==2)
        {
            titleText.setText("使用说明");
            faqList.setVisibility(View.GONE);
            instructionScroll.setVisibility(View.VISIBLE);
            helpList.setVisibility(View.GONE);
            huaweiHelpLink.setText("华为手机帮助");
            huaweiHelpLink.setOnClickListener(v -> startActivity(new Intent(InfoA.this, HWPhoneHelpActivity.class)));
            // Each question slice is sized at 18dp converted to pixels by dp2px, so it scales with
            // screen density: at density 2.0 that gives 36px. Answer slices keep the builder's
            // default size.
            Slice.Builder questionBuilder1 = new Slice.Builder("1.我们的卖点和优势是什么?");
            questionBuilder1.textSize(SizeUtils.dp2px(18.0F));
            question1.addSlice(questionBuilder1.build());
            answer1.addSlice(new Slice.Builder("我们的卖点主要是服务，不是软件，是一个能帮你解答工地现场桥架问题的服务，是一个随时随地在你学习中遇到不明白能为你讲解的服务，软件只是计算和辅助学习使用，只有软件没有人指点也不行，我们的软件内有近百种的桥架弯头的计算，包含了常用的桥架弯头，不常用的，现场特殊环境的，特殊桥架弯头的等，各种桥架弯头计算，多研究下软件里的所有计算，不明白联系客服，研究透后灵活应用可做工地上99%桥架弯头，真正的做到做桥架随心所欲，不求人。\n").build());
            Slice.Builder questionBuilder2 = new Slice.Builder("2.零基础新手能做桥架吗？");
            questionBuilder2.textSize(SizeUtils.dp2px(18.0F));
            question2.addSlice(questionBuilder2.build());
            answer2.addSlice(new Slice.Builder("可以的，使用我们的动态3D，就可以做桥架，完全可以傻瓜式做桥架，软件内填写桥架的规格和现场测量的尺寸点计算，使用动态3D就可以查看尺寸是多少，每一步的画线，怎么画，标注的非常详细，不信你试试。").build());
            Slice.Builder questionBuilder3 = new Slice.Builder("3.黄金会员和铂金会员的区别?");
            questionBuilder3.textSize(SizeUtils.dp2px(18.0F));
            question3.addSlice(questionBuilder3.build());
            answer3.addSlice(new Slice.Builder("黄金会员除了不能查看使用桥架视频图解，桥架动态桥架动态3D视频讲解，其他全部可用，铂金会员则可以使用全部功能，没有任何限制。\n").build());
            Slice.Builder questionBuilder4 = new Slice.Builder("4.什么是静态3D ?");
            questionBuilder4.textSize(SizeUtils.dp2px(18.0F));
            question4.addSlice(questionBuilder4.build());
            answer4.addSlice(new Slice.Builder("静态3D就是在3D模型上标注了，我们计算个各个尺寸，查看3D模型上的所有画线和切割后的效果，静态3D没有画线步骤和画线步骤尺寸讲解。\n").build());
            Slice.Builder questionBuilder5 = new Slice.Builder("5.什么是动态3D?");
            questionBuilder5.textSize(SizeUtils.dp2px(18.0F));
            question5.addSlice(questionBuilder5.build());
            answer5.addSlice(new Slice.Builder("动态3D就是在3D模型上手动操作画线步骤，每一步的画线及画线尺寸都有讲解，动画切割效果，动画合并效果，类似于一个师傅在做桥架，您在旁边看，师傅会把每条线是从哪里画到哪里，怎么画，怎么计算的，尺寸是多少，毫无保留，统统告诉你，还怕学不会吗?零基础新手一次没做过桥架的都可以做\n").build());
            Slice.Builder questionBuilder6 = new Slice.Builder("6.可以在地下室没有网络的情况下使用吗?");
            questionBuilder6.textSize(SizeUtils.dp2px(18.0F));
            question6.addSlice(questionBuilder6.build());
            answer6.addSlice(new Slice.Builder("购买后是可以在地下室没有网络的情况使用的。\n").build());
            Slice.Builder questionBuilder7 = new Slice.Builder("7.购买后软件是永久使用的吗？");
            questionBuilder7.textSize(SizeUtils.dp2px(18.0F));
            question7.addSlice(questionBuilder7.build());
            answer7.addSlice(new Slice.Builder("是的，我们的软件是一次购买终身使用。\n").build());
            Slice.Builder questionBuilder8 = new Slice.Builder("8.换手机了还可以使用吗？");
            questionBuilder8.textSize(SizeUtils.dp2px(18.0F));
            question8.addSlice(questionBuilder8.build());
            answer8.addSlice(new Slice.Builder("换手机可以使用，您只需要用购买的账号登录就可以了，账号就是您当时注册的手机号，正常换手机可以使用，但是不要转借账号。\n").build());
            // Slices added above are rendered only when display() is called on each view; all nine
            // question and answer views are displayed here.
            question1.display();
            question2.display();
            question3.display();
            question4.display();
            question5.display();
            question6.display();
            question7.display();
            question8.display();
            question9.display();
            answer1.display();
            answer2.display();
            answer3.display();
            answer4.display();
            answer5.display();
            answer6.display();
            answer7.display();
            answer8.display();
            answer9.display();
        }else if (type == 3 || type == 4)
        {
            titleText.setText("使用说明");
            faqList.setVisibility(View.GONE);
            instructionScroll.setVisibility(View.GONE);
            helpList.setVisibility(View.VISIBLE);
            huaweiHelpLink.setVisibility(View.GONE);
            // Type 3 is sent to the server as 1 and type 4 as 0, through the "type" body field
            // built in loadUseInstructions.
            loadUseInstructions(type==3?1:0);
        }
        // Runs for every type, passing the status bar height in pixels to the ad container
        // theming.
        ViewUtil.applyTheme(adContainer, BarUtils.getStatusBarHeight());
    }

    @Override public void initListeners() {
        // The base listeners are set first, so the handlers below are added after whatever the
        // base class wires.
        super.initListeners();
        backButton.setOnClickListener(v -> finish());
        // The tag list is hidden for every type, although its expand button is still bound below.
        findViewById(R.id.tag_list).setVisibility(View.GONE);
        // Each expand header toggles the container that follows it
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_1), findViewById(R.id.answer_container_1));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_2), findViewById(R.id.answer_container_2));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_3), findViewById(R.id.answer_container_3));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_4), findViewById(R.id.answer_container_4));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_5), findViewById(R.id.answer_container_5));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_6), findViewById(R.id.answer_container_6));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_7), findViewById(R.id.answer_container_7));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_8), findViewById(R.id.answer_container_8));
        new RotateToggler().bindRotateToggle(findViewById(R.id.question_expand_9), findViewById(R.id.answer_container_9));
        new RotateToggler().bindRotateToggle(findViewById(R.id.tag_expand_button), findViewById(R.id.tag_content));
        // The two tab handlers only swap faqList and instructionScroll and recolor the labels and
        // indicators; neither touches helpList.
        tabFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faqList.setVisibility(View.VISIBLE);
                instructionScroll.setVisibility(View.GONE);
                tabFaq.setTextColor(Color.parseColor("#008577"));
                tabFaqIndicator.setVisibility(View.VISIBLE);
                tabInstructions.setTextColor(Color.parseColor("#000000"));
                tabInstructionsIndicator.setVisibility(View.GONE);
            }
        });
        tabInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faqList.setVisibility(View.GONE);
                instructionScroll.setVisibility(View.VISIBLE);
                tabInstructions.setTextColor(Color.parseColor("#008577"));
                tabInstructionsIndicator.setVisibility(View.VISIBLE);
                tabFaq.setTextColor(Color.parseColor("#000000"));
                tabFaqIndicator.setVisibility(View.GONE);
            }
        });
        // A tap on a question fires the matching expand header's click listener through
        // callOnClick, then flips the answer container itself: GONE becomes VISIBLE, and VISIBLE
        // or INVISIBLE becomes GONE. Questions 2 to 9 repeat this pattern with their own numbered
        // ids.
        question1.setOnClickListener(view -> {
            findViewById(R.id.question_expand_1).callOnClick();
            findViewById(R.id.answer_container_1).setVisibility(findViewById(R.id.answer_container_1).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question2.setOnClickListener(view -> {
            findViewById(R.id.question_expand_2).callOnClick();
            findViewById(R.id.answer_container_2).setVisibility(findViewById(R.id.answer_container_2).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question3.setOnClickListener(view -> {
            findViewById(R.id.question_expand_3).callOnClick();
            findViewById(R.id.answer_container_3).setVisibility(findViewById(R.id.answer_container_3).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question4.setOnClickListener(view -> {
            findViewById(R.id.question_expand_4).callOnClick();
            findViewById(R.id.answer_container_4).setVisibility(findViewById(R.id.answer_container_4).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question5.setOnClickListener(view -> {
            findViewById(R.id.question_expand_5).callOnClick();
            findViewById(R.id.answer_container_5).setVisibility(findViewById(R.id.answer_container_5).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question6.setOnClickListener(view -> {
            findViewById(R.id.question_expand_6).callOnClick();
            findViewById(R.id.answer_container_6).setVisibility(findViewById(R.id.answer_container_6).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question7.setOnClickListener(view -> {
            findViewById(R.id.question_expand_7).callOnClick();
            findViewById(R.id.answer_container_7).setVisibility(findViewById(R.id.answer_container_7).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question8.setOnClickListener(view -> {
            findViewById(R.id.question_expand_8).callOnClick();
            findViewById(R.id.answer_container_8).setVisibility(findViewById(R.id.answer_container_8).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
        question9.setOnClickListener(view -> {
            findViewById(R.id.question_expand_9).callOnClick();
            findViewById(R.id.answer_container_9).setVisibility(findViewById(R.id.answer_container_9).getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        });
    }

    /**
     * The vipLevel value becomes the body field "type"; for example, type 3 in initViewDatas sends
     * {"type":1}. JsonRequestUtil turns the JSON into request params and the post returns at once,
     * so the list appears only when the handler's onSuccess runs later.
     */
    public final void loadUseInstructions(int vipLevel) {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject json = new JSONObject();
            json.put("type", vipLevel);
            client.post(this, "http://api.example:8210/service/app/calculateQuestion/list", JsonRequestUtil.toRequestParams(json), null, new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failures get only the handler's default handling, so helpList keeps whatever
                    // adapter it had, which is none on first load.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Logs the raw response before parsing, so a body that fails to map can still
                    // be inspected in the debug log.
                    AppLogger.logDebug(TAG, "initCalculateQuestionDate: " + response.toString());
                    // Gson maps the whole response object onto the bean. The data list must be
                    // non-null and non-empty before an adapter is built, so an empty answer leaves
                    // helpList blank.
                    final UseInstructionsBean vipListEntity = new Gson().fromJson(response.toString(), UseInstructionsBean.class);
                    if (vipListEntity.getData() != null && vipListEntity.getData().size() > 0) {
                        InstructionsAdapter adapter = new InstructionsAdapter(InfoA.this,vipListEntity.getData(),"使用说明");
                        // An explicit vertical, non-reversed layout manager is set before the
                        // adapter so the list can lay out its rows.
                        helpList.setLayoutManager(new LinearLayoutManager(InfoA.this, LinearLayoutManager.VERTICAL , false));
                        helpList.setAdapter(adapter);
                    }
                }

            });
        }catch (JSONException e)
        {
            // JSONException can come only from json.put; because the post follows it inside the
            // same try, no request is sent in that case.
            CommonUtils.logException(e);
        }
    }


    /**
     * Same flow as loadUseInstructions but posts with no params, so the server receives no type
     * filter, and the result goes into faqList.
     */
    public final void loadFaqTips() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(this, "http://api.example:8210/service/app/tip/list", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a JSON object body reaches this onSuccess overload. The parsed tip list
                // must be non-null and non-empty, otherwise faqList keeps no adapter.
                final TipBean info = new Gson().fromJson(response.toString(), TipBean.class);
                if (info.getData() != null && info.getData().size() > 0) {
                    TipAdapter adapter = new TipAdapter(InfoA.this,info.getData(),"常见问题");
                    // The default LinearLayoutManager constructor is vertical, which matches the
                    // explicit orientation used for helpList.
                    faqList.setLayoutManager(new LinearLayoutManager(InfoA.this));
                    faqList.setAdapter(adapter);
                }
            }
        });
    }
}
