/*
 * Form screen that publishes a new posting or modifies an existing one, sending JSON through
 * ApiClient with type 0. initViews binds the widgets, initViewDatas fills the local picker lists
 * and prefills the form, and afterViews wires the click handlers. In modify mode the form is
 * prefilled from the Employ in the host activity's intent plus two server lookups; for a first
 * publish it uses contact values cached in SpHelper. Kind, province and proficiency come from
 * local string lists, while salary and treatment labels are fetched on each tap and their ids kept
 * for submission. On submit the form is validated and posted; on success contact data is cached
 * for new posts and the activity finishes.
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
import android.widget.Spinner;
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
public class PublishFragment1 extends BaseFragment {

    private Spinner firstSpinner, secondSpinner;

    private ImageView kindArrow, provinceArrow, proficiencyArrow, salaryArrow, treatmentArrow;

    private Button submitButton;
    private EditText contactNameInput, phoneInput, detailInput;
    private TextView kindView, provinceView, salaryView, proficiencyView, treatmentView;
    private RelativeLayout kindLayout, provinceLayout, salaryLayout, proficiencyLayout, treatmentLayout;
    /**
     * Non-null only when the host activity's intent carries an "id" extra; it chooses between
     * modify and first-publish behaviour in initViewDatas, submitForm and the success callback.
     */
    private String employId;
    /**
     * Six fixed labels, added in initViewDatas and shown by the kind picker; the chosen string is
     * sent unchanged as "kind".
     */
    private List<String> electricalTypes = new ArrayList<>(); // 电工种类列表
    /**
     * Despite its name, holds the entries of the provinces string array and feeds the province
     * picker.
     */
    private List<String> salaryOptions = new ArrayList<>();
    /**
     * Listed in a different order from the numeric codes in submitForm; the switch there matches
     * on text, so reordering this list does not change what is sent.
     */
    private List<String> proficiencyOptions = new ArrayList<>();
    /**
     * Server ids of the chosen salary and treatment labels, set only by showJobPicker; they stay
     * null until the user picks from those pickers, even in modify mode where the view texts are
     * filled from the Employ.
     */
    private String salaryLabelId,treatmentLabelId;

    @Override
    public int getLayoutId() {
        return R.layout.publish_fragment1;
    }


    @Override
    public void initViews(View rootView) {
        // Every later lifecycle method reads these fields, so this binding has to run before
        // initViewDatas and afterViews.
        submitButton = rootView.findViewById(R.id.submit_button);
        contactNameInput = rootView.findViewById(R.id.contact_name_input);
        phoneInput = rootView.findViewById(R.id.phone_input);
        detailInput = rootView.findViewById(R.id.detail_input);
        firstSpinner = rootView.findViewById(R.id.first_spinner);
        secondSpinner = rootView.findViewById(R.id.second_spinner);
        kindView = rootView.findViewById(R.id.kind_view);
        provinceView = rootView.findViewById(R.id.province_view);
        salaryView = rootView.findViewById(R.id.salary_view);
        proficiencyView = rootView.findViewById(R.id.proficiency_view);
        treatmentView = rootView.findViewById(R.id.treatment_view);
        kindArrow = rootView.findViewById(R.id.kind_arrow);
        provinceArrow = rootView.findViewById(R.id.province_arrow);
        proficiencyArrow = rootView.findViewById(R.id.proficiency_arrow);
        salaryArrow = rootView.findViewById(R.id.salary_arrow);
        treatmentArrow = rootView.findViewById(R.id.treatment_arrow);

        kindLayout = rootView.findViewById(R.id.kind_layout);
        provinceLayout = rootView.findViewById(R.id.province_layout);
        salaryLayout = rootView.findViewById(R.id.salary_layout);
        proficiencyLayout = rootView.findViewById(R.id.proficiency_layout);
        treatmentLayout = rootView.findViewById(R.id.treatment_layout);
    }

    @Override
    public void initViewDatas() {
        // 初始化数据
        electricalTypes.add("\u7535\u5de5");
        electricalTypes.add("\u5f31\u7535");
        electricalTypes.add("\u6d88\u9632");
        electricalTypes.add("\u6c34\u6696");
        electricalTypes.add("\u6865\u67b6");
        electricalTypes.add("\u5176\u4ed6");

        proficiencyOptions.add("\u5c0f\u5de5");
        proficiencyOptions.add("\u4e2d\u5de5");
        proficiencyOptions.add("\u5927\u5de5");
        proficiencyOptions.add("\u7ec4\u957f");

        // Copies the provinces array resource entry by entry into salaryOptions for the province
        // picker.
        String[] allProvinces =getResources().getStringArray(R.array.provinces);
        for(int i=0;i<allProvinces.length;i++){
            salaryOptions.add(allProvinces[i]);
        }

        //已发布，修改
        employId = getActivity().getIntent().getStringExtra("id");
        // Modify mode expects a Serializable "employ" extra next to "id" and reads it without a
        // null check. The detail text and unmasked phone come from two separate requests, each
        // filling its field whenever its own response arrives.
        if(employId!=null){
            Employ employ = (Employ) (getActivity().getIntent().getSerializableExtra("employ"));
            contactNameInput.setText(employ.getContactName());
            kindView.setText(employ.getKind());
            provinceView.setText(employ.getProvince());
            salaryView.setText(employ.getSalaryName());
            proficiencyView.setText(employ.getProficiencyName());
            treatmentView.setText(employ.getTreatment());
            loadEmployDetail(employId);
            loadFullPhone(employId);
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
            // validateForm shows its own toast on failure, so a false result just skips the
            // request.
            if (validateForm()) {
                submitForm();
            }
        });

        kindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(electricalTypes,kindView);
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
                // Salary labels are requested from the server on every tap; the picker opens only
                // once the response arrives.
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
                // Same as the salary row, but type 1 requests treatment labels and the pick lands
                // in treatmentView and treatmentLabelId.
                loadJobOptions(1);
            }
        });

    }


    /**
     * Runs checks in a fixed order and stops at the first failure with a short toast: salary text,
     * treatment text, detail text, then phone. The phone is trimmed and must be exactly 11
     * characters starting with "1": " 13800000000 " passes, "1380000000" fails the length check
     * and "23800000000" fails the prefix check. Kind, province, proficiency and contact name are
     * not checked.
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
            ToastUtils.showShort("\u8be6\u60c5\u4e0d\u80fd\u4e3a\u7a7a");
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
        // A JSONException from any put is only printed, and the request still goes out with the
        // keys added before it.
        JSONObject object = new JSONObject();
        try {
            // The id key is what separates a modification from a new post in the body.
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

            // org.json's put with a null value removes the key, so a label id not picked in this
            // session is omitted from the body.
            object.put("salaryLabelId",salaryLabelId);
            object.put("treatmentLabelId",treatmentLabelId);
            object.put("kind",kindView.getText().toString().trim());
            object.put("province",provinceView.getText().toString());
            object.put("contactName",contactNameInput.getText().toString().trim());
            object.put("contactPhone",phoneInput.getText().toString().trim());
            object.put("content",detailInput.getText().toString().trim());
            // PublishFragment2 posts the same fields with type 1; this form always sends 0.
            object.put("type",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The modify endpoint when employId is set, otherwise the publish endpoint.
        String url = employId!=null ? "https://jobs.example/service/api/app/employ/modify" : "https://jobs.example/service/api/app/employ/publish" ;
        // On the result: toast the mode's success text, cache contact and phone for a first
        // publish, clear the inputs and finish the host activity.
        ApiClient.postJson(getActivity(), url, object, result -> {
            ToastUtils.showShort(employId!=null?"\u4fee\u6539\u6210\u529f":"\u53d1\u5e03\u6210\u529f");
            // Only a first publish refreshes the cache read by initViewDatas; edits leave the
            // cached contact and phone as they were.
            if(employId==null){
                // 缓存联系名称和手机号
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
        // Single-level picker: the listener receives the chosen position in options1 and writes
        // that list entry into textView; option2 and options3 are ignored. The builder calls
        // before build only set appearance and the initial selection, and the list is attached
        // after build.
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
        // Same picker as showOptionPicker but over JobBean items: the chosen item's name goes into
        // textView and its id into salaryLabelId when type is 0, otherwise into treatmentLabelId,
        // which submitForm later sends.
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
        // Requests the posting with this id and puts the "content" field of the returned JSON
        // object into detailInput.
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
        // type 0 asks for salary labels and any other value for treatment labels; fastjson parses
        // the result as an array of JobBean, which showJobPicker then displays with the matching
        // view. The same type therefore picks both the request and where the choice is stored.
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
        // The response string goes into phoneInput unchanged, replacing any text there; in modify
        // mode this is the only source of the phone, since the Employ fields used in initViewDatas
        // do not set it.
        JSONObject object = new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson( getContext(), "https://jobs.example/service/api/app/employ/getfullphone", object, fullPhone -> phoneInput.setText(fullPhone));
    }

}
