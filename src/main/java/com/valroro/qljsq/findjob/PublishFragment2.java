/*
 * Form screen for publishing or modifying a posting, sending the same fields as PublishFragment1
 * but with type 1 and its own layout. Views are bound first, then initViewDatas fills the picker
 * lists and prefills the form, and afterViews wires the handlers. For a posting being modified,
 * the Employ extra fills the label views and two requests fetch the detail text and full phone; a
 * new posting starts from the contact values cached in SpHelper. Salary and treatment pickers load
 * their options from the server per tap and store the picked ids, which submitForm sends after
 * validation before finishing the activity.
 */
package com.valroro.qljsq.findjob;

import com.blankj.utilcode.util.ToastUtils;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Employ;
import com.valroro.qljsq.bean.JobBean;

import app.common.ApiClient;
import app.prefs.SpHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：
 * 发布页
 *
 */
public class PublishFragment2 extends BaseFragment {

    private ImageView kindArrow, provinceArrow, proficiencyArrow, salaryArrow, treatmentArrow;

    private Button submitButton;
    private EditText contactNameInput, phoneInput, detailInput;
    private TextView kindView, salaryView, proficiencyView, treatmentView,provinceView;
    private RelativeLayout kindLayout, salaryLayout, proficiencyLayout, treatmentLayout,provinceLayout;
    /**
     * Set from the intent's "id" extra; when non-null the form works in modify mode throughout.
     */
    private String employId;
    /**
     * Six fixed kind labels for the kind picker; the picked text is sent as "kind".
     */
    private List<String> kindOptions = new ArrayList<>();
    /**
     * Filled from the provinces string array and used by the province picker.
     */
    private List<String> salaryOptions = new ArrayList<>();
    private List<String> proficiencyOptions = new ArrayList<>();
    /**
     * Label ids recorded by showJobPicker; null until the matching picker is used in this session.
     */
    private String salaryLabelId,treatmentLabelId;

    @Override
    public int getLayoutId() {
        return R.layout.publish_fragment2;
    }


    @Override
    public void initViews(View rootView) {
        // Each field is bound to the id shown, and the id names differ from the field names; the
        // rest of the class works only through the fields, so a view's role follows the field it
        // is assigned to.
        submitButton = rootView.findViewById(R.id.submit_button);
        contactNameInput = rootView.findViewById(R.id.contact_name_input_publish);
        phoneInput = rootView.findViewById(R.id.detail_input);
        detailInput = rootView.findViewById(R.id.detail_input_publish);
        kindView = rootView.findViewById(R.id.province_view);
        proficiencyView = rootView.findViewById(R.id.salary_view);
        salaryView = rootView.findViewById(R.id.treatment_view);
        treatmentView = rootView.findViewById(R.id.treatment_view_publish);
        provinceView = rootView.findViewById(R.id.proficiency_view);
        kindArrow = rootView.findViewById(R.id.province_arrow);
        provinceArrow = rootView.findViewById(R.id.proficiency_arrow);
        salaryArrow = rootView.findViewById(R.id.salary_arrow);
        proficiencyArrow = rootView.findViewById(R.id.treatment_arrow);
        treatmentArrow = rootView.findViewById(R.id.treatment_arrow_publish);

        kindLayout = rootView.findViewById(R.id.province_layout);
        salaryLayout = rootView.findViewById(R.id.treatment_layout);
        proficiencyLayout = rootView.findViewById(R.id.salary_layout);
        provinceLayout = rootView.findViewById(R.id.proficiency_layout);
        treatmentLayout = rootView.findViewById(R.id.treatment_layout_publish);
    }

    @Override
    public void initViewDatas() {
        // 初始化数据
        kindOptions.add("\u7535\u5de5");
        kindOptions.add("\u5f31\u7535");
        kindOptions.add("\u6d88\u9632");
        kindOptions.add("\u6c34\u6696");
        kindOptions.add("\u6865\u67b6");
        kindOptions.add("\u5176\u4ed6");

        proficiencyOptions.add("\u5c0f\u5de5");
        proficiencyOptions.add("\u4e2d\u5de5");
        proficiencyOptions.add("\u5927\u5de5");
        proficiencyOptions.add("\u7ec4\u957f");

        // Every province entry is appended to salaryOptions in resource order.
        String[] allProvinces =getResources().getStringArray(R.array.provinces);
        for(int i=0;i<allProvinces.length;i++){
            salaryOptions.add(allProvinces[i]);
        }

        //已发布
        employId = getActivity().getIntent().getStringExtra("id");
        // Modify mode casts the "employ" extra and reads it directly, so it must be present
        // whenever "id" is. Detail text and phone arrive later from the server, each filling its
        // field on its own response.
        if(employId!=null){
            Employ employ = (Employ) (getActivity().getIntent().getSerializableExtra("employ"));
            contactNameInput.setText(employ.getContactName());
            kindView.setText(employ.getKind());
            provinceView.setText(employ.getProvince());
            salaryView.setText(employ.getSalaryName());
            proficiencyView.setText(employ.getProficiencyName());
            treatmentView.setText(employ.getTreatment());
            loadEmployDetail(employId); // 加载详情
            loadFullPhone(employId);// 联系方式
        }else {
            //初发布
            String cachePhone = SpHelper.getString("fj_data", "phone");
            String cachLinkName = SpHelper.getString("fj_data", "contact");
            if (cachePhone != null) phoneInput.setText(cachePhone);
            if (cachLinkName != null) contactNameInput.setText(cachLinkName);
        }
    }

    @Override
    public void afterViews() {
        // 提交按钮点击事件
        submitButton.setOnClickListener(v -> {
            // Nothing is sent unless every check in validateForm passes.
            if (validateForm()) {
                submitForm();
            }
        });

        kindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(kindOptions,kindView);
            }
        });
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(salaryOptions,provinceView);
            }
        });
        salaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 fetches salary labels before showing their picker.
                loadJobOptions(0);
            }
        });
        proficiencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(proficiencyOptions,proficiencyView);
            }
        });
        treatmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 fetches treatment labels, so the choice goes to treatmentView and
                // treatmentLabelId.
                loadJobOptions(1);
            }
        });

    }


    /**
     * Stops at the first failed check, showing its toast: salary text, treatment text, detail
     * text, then the trimmed phone. The phone needs exactly 11 characters and a leading "1":
     * "13912345678" passes, "139123456789" fails on length. Other fields are not checked.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(salaryView.getText().toString())) {
            ToastUtils.showShort("\u5de5\u8d44\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (TextUtils.isEmpty(treatmentView.getText().toString())) {
            ToastUtils.showShort("\u5f85\u9047\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (TextUtils.isEmpty(detailInput.getText())) {
            ToastUtils.showShort("\u81ea\u6211\u4ecb\u7ecd\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.showShort("\u624b\u673a\u53f7\u5e94\u4e3a11\u4f4d\u6570");
            return false;
        }
        if (!phone.startsWith("1")) {
            ToastUtils.showShort("\u624b\u673a\u53f7\u5fc5\u987b\u4e3a1\u5f00\u5934");
            return false;
        }
        return true;
    }

    private void submitForm() {
        JSONObject object = new JSONObject();
        // The endpoint is chosen up front: modify when employId is set, publish otherwise.
        String url = employId!=null ? "https://jobs.example/service/api/app/employ/modify" : "https://jobs.example/service/api/app/employ/publish" ;
        // A JSONException during the puts is printed and the partly built object is still posted.
        try {
            if(employId!=null){
                object.put("id",employId);
            }
            //proficiency  熟练度 0 组长 1 大工 2 中工 3 小工
            switch (proficiencyView.getText().toString()){
                case "\u7ec4\u957f":
                    object.put("proficiency",0);
                    break;
                case "\u5927\u5de5":
                    object.put("proficiency",1);
                    break;
                case "\u4e2d\u5de5":
                    object.put("proficiency",2);
                    break;
                case "\u5c0f\u5de5":
                    object.put("proficiency",3);
                    break;
            }

            // A null label id is dropped by org.json's put, so an unchanged salary or treatment in
            // modify mode is not sent.
            object.put("salaryLabelId",salaryLabelId);
            object.put("treatmentLabelId",treatmentLabelId);
            object.put("kind",kindView.getText().toString().trim());
            object.put("province",provinceView.getText().toString());
            object.put("contactName",contactNameInput.getText().toString().trim());
            object.put("contactPhone",phoneInput.getText().toString().trim());
            object.put("content",detailInput.getText().toString().trim());
            // Type 1 marks this form's postings; the PublishFragment1 form sends 0.
            object.put("type",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On the result the success toast depends on mode, a first publish updates the cached
        // contact and phone, and then the inputs are cleared and the activity closes.
        ApiClient.postJson(getActivity(), url, object, result -> {
            ToastUtils.showShort(employId!=null?"\u4fee\u6539\u6210\u529f":"\u53d1\u5e03\u6210\u529f");
            if(employId==null){
                //缓存联系名称和手机号
                SpHelper.putString("fj_data", "contact",contactNameInput.getText().toString());
                SpHelper.putString("fj_data", "phone",phoneInput.getText().toString());
            }
            contactNameInput.setText("");
            phoneInput.setText("");
            detailInput.setText("");
            getActivity().finish();
        });
    }


    // 选择弹窗
    public void showOptionPicker(List<String> recycleType,TextView textView) {
        // The listener maps the chosen position options1 back to the string list and writes it
        // into the given view; the other two levels are ignored because only one list is supplied.
        OptionsPickerBuilder pvOption = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = recycleType.get(options1);
                textView.setText(tx);
            }
        });
        pvOption.setContentTextSize(20);
        pvOption.setDividerColor(Color.LTGRAY);
        pvOption.setSelectOptions(0, 1);
        pvOption.setBgColor(Color.BLACK);
        pvOption.setTitleBgColor(Color.DKGRAY);
        pvOption.setTitleColor(Color.LTGRAY);
        pvOption.setCancelColor(Color.YELLOW);
        pvOption.setSubmitColor(Color.YELLOW);
        pvOption.setTextColorCenter(Color.LTGRAY);
        pvOption.isRestoreItem(true);
        OptionsPickerView pvOptions = pvOption.build();
        pvOptions.setPicker(recycleType);
        pvOptions.show();
    }

    // 弹窗
    public void showJobPicker(List<JobBean> jobs, TextView textView, int type) {
        // The chosen JobBean supplies both the text shown in textView and the id stored for
        // submission, with type 0 storing into salaryLabelId and any other value into
        // treatmentLabelId.
        OptionsPickerBuilder pvOption = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(jobs.get(options1).getName());
                if(type==0){// 工资
                    salaryLabelId=jobs.get(options1).getId();
                }else {// 待遇
                    treatmentLabelId=jobs.get(options1).getId();
                }
            }
        });
        pvOption.setContentTextSize(20);
        pvOption.setDividerColor(Color.LTGRAY);
        pvOption.setSelectOptions(0, 1);
        pvOption.setBgColor(Color.BLACK);
        pvOption.setTitleBgColor(Color.DKGRAY);
        pvOption.setTitleColor(Color.LTGRAY);
        pvOption.setCancelColor(Color.YELLOW);
        pvOption.setSubmitColor(Color.YELLOW);
        pvOption.setTextColorCenter(Color.LTGRAY);
        pvOption.isRestoreItem(true);
        OptionsPickerView pvOptions = pvOption.build();
        pvOptions.setPicker(jobs);
        pvOptions.show();
    }

    // 详情
    private void loadEmployDetail(String id) {
        // The posting id is sent and the returned JSON object's "content" string becomes the
        // detail text.
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson( getContext(), "https://jobs.example/service/api/app/employ/info", object, (data) -> {
            JSONObject json = new JSONObject(data);
            detailInput.setText(json.getString("content"));
        });
    }

    // 获取薪资待遇标签
    public void loadJobOptions(final int type) {
        // The type both selects which label list the server returns and, in the callback, which
        // view and id field the picker fills; the result is parsed by fastjson as a JobBean array.
        JSONObject object = new JSONObject();
        try {
            object.put("type",type); // 0 工资, 1 待遇
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(getActivity(), "https://jobs.example/service/api/app/employ/salaryList", object, new ApiClient.DataCallback() {
            @Override
            public void onResult(String result) {
                List<JobBean> jobs = JSON.parseArray(result,JobBean.class);
                if (type == 0) {
                    // 工资
                    showJobPicker(jobs, salaryView, type);
                }else {
                    // 待遇
                    showJobPicker(jobs, treatmentView, type);
                }

            }
        });
    }

    // 查看未隐藏电话
    private void loadFullPhone(String id) {
        // Whatever string the server returns is written straight into phoneInput, overwriting any
        // text already there.
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson( getContext(), "https://jobs.example/service/api/app/employ/getfullphone", object, fullPhone -> phoneInput.setText(fullPhone));
    }

}
