package com.valroro.qljsq.calculate;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.valroro.qljsq.R;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import lib.device.android.util.DensityUtil;
import lib.device.android.util.ScreenUtil;
import app.util.ViewUtil;
import app.user.UserStore;
import app.calc.util.CollectionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculator screen whose input order, diagram labels and handlers depend on currentMode. The mode
 * name must be set before initListeners runs, since every branch below switches on it.
 */
public class CalculateActivity extends CalculateBaseA {
    public TextView titleText;
    public EditText a1Edit, b1Edit, cInput, angleEdit, cutEdit, extraEdit;
    public Button calculateButton, clearButton, backButton,clearButton2;
    public LinearLayout containerLayout;
    public SpannableTextView resultView;
    public FrameLayout photoFrame;
    public ImageView leftImage;
    public CalculatorView keyboardView;
    public View divider;
    public TextView label2;
    public ImageView icon4;
    public ImageView backgroundImage;
    public LinearLayout contentLayout, bottomPanel2;
    public ConstraintLayout bottomConstraintLayout;
    public RelativeLayout heightPanel;

    public FloatingHintEditText a1Input;
    public FloatingHintEditText a2Input;
    public FloatingHintEditText b1Input;
    public FloatingHintEditText b2Input;
    public FloatingHintEditText cutFieldInput;
    public FloatingHintEditText extraFieldInput;

    public TextView hintOne;

    /**
     * The order of this list is the order the previous and next buttons step through the fields.
     */
    public List<EditText> inputFields=new ArrayList<EditText>();
    /**
     * Maps a key such as "a1" or "qie2" to the label view placed on the diagram for the current
     * mode.
     */
    public Map<String, TextView> labelMap = new HashMap<>();
    /**
     * Starts empty. With "" no switch branch matches, so inputFields stays empty and no labels are
     * added.
     */
    public String currentMode="";

    @Override
    public void initListeners() {
        // The base listeners are set first, so any listener set below on the same view replaces
        // the base one.
        super.initListeners();

        // Each branch clears the list before filling it, so a repeat call does not stack
        // duplicates. indexOf would only ever find the first copy of a field anyway.
        switch (currentMode) {

            // Modes that share a branch also share the same field order.
            case "角度":
            case "任意角(一)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                break;
            case "爬坡":
            case "下坡":
            case "平移":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(extraEdit);
                inputFields.add(cutEdit);
                break;
            case "45°组90°":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(extraEdit);
                inputFields.add(cutEdit);
                break;
            case "任意角(二)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(angleEdit);
                break;
            case "任意角(四)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            case "多层(一)":
            case "多层(二)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(angleEdit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            case "多层(三)":
            case "多层(四)":
            case "多层(五)":
            case "多层(六)":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(angleEdit);
                inputFields.add(cInput);
                inputFields.add(cutEdit);
                break;
            case "切口":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                break;
            case "万能":
                inputFields.clear();
                inputFields.add(a1Edit);
                inputFields.add(b1Edit);
                inputFields.add(cInput);
                inputFields.add(angleEdit);
                inputFields.add(cutEdit);
                break;

        }

        int mDefaultWidth = ScreenUtil.getScreenWidth()- DensityUtil.dp2px(20.0F);

        // 图片按 602 宽度的设计稿缩放
        double ratio = mDefaultWidth / 602.0;
        // Worked example: on a 1080px screen at density 3, mDefaultWidth is 1080 - 60 = 1020 and
        // ratio is about 1.694. The height is then (int) 1355.48 = 1355, keeping the 602:800 shape
        // of the design.
        int mDefaultHeight = (int) (800 * ratio);

        // 多层模式：设置示意图并添加标签
        switch (currentMode) {
            // Each layered mode sets its own diagram and places labels by design coordinates
            // multiplied by ratio. The int cast truncates, so 145 * 1.694 gives 245px, not 246.
            case "多层(一)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558426);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutQ1Q = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1Q = labelLayoutQ1Q.findViewById(R.id.tv_label);
                tvQ1Q.setText("**");
                tvQ1Q.setTextSize((float) 14.0);
                // 初始 margin
                int xQ0 = (int) (20 * ratio);
                int yQ0 = (int) (145 * ratio);
                ViewUtil.setMargins(tvQ1Q, xQ0, yQ0);
                photoFrame.addView(labelLayoutQ1Q);
                // Labels are found by key, not by position. "a1" sits at the right here but at the
                // left in 多层(二), so moving a coordinate never changes which view a key returns.
                labelMap.put("a3", tvQ1Q);

                LinearLayout labelLayoutA1Q = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1Q = labelLayoutA1Q.findViewById(R.id.tv_label);
                tvA1Q.setText("**");
                tvA1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x02Q = (int) (240 * ratio);
                int y02Q = (int) (270 * ratio);
                ViewUtil.setMargins(tvA1Q, x02Q, y02Q);
                photoFrame.addView(labelLayoutA1Q);
                labelMap.put("qie1", tvA1Q);


                LinearLayout labelLayoutB1Q = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1Q = labelLayoutB1Q.findViewById(R.id.tv_label);
                tvB1Q.setText("**");
                tvB1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x03Q = (int) (270 * ratio);
                int y03Q = (int) (145 * ratio);
                ViewUtil.setMargins(tvB1Q, x03Q, y03Q);
                photoFrame.addView(labelLayoutB1Q);
                labelMap.put("a2", tvB1Q);


                LinearLayout labelLayoutC1Q = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvC1Q = labelLayoutC1Q.findViewById(R.id.tv_label);
                tvC1Q.setText("**");
                tvC1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x04Q = (int) (490 * ratio);
                int y04Q = (int) (270 * ratio);
                ViewUtil.setMargins(tvC1Q, x04Q, y04Q);
                photoFrame.addView(labelLayoutC1Q);
                labelMap.put("qie2", tvC1Q);


                LinearLayout labelLayoutD1Q = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvD1Q = labelLayoutD1Q.findViewById(R.id.tv_label);
                tvD1Q.setText("**");
                tvD1Q.setTextSize((float) 14.0);
                // 初始 margin
                int x05Q = (int) (525 * ratio);
                int y05Q = (int) (145 * ratio);
                ViewUtil.setMargins(tvD1Q, x05Q, y05Q);
                photoFrame.addView(labelLayoutD1Q);
                labelMap.put("a1", tvD1Q);

                break;
            case "多层(二)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558427);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutQ1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1Q1 = labelLayoutQ1Q1.findViewById(R.id.tv_label);
                tvQ1Q1.setText("**");
                tvQ1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int xq00 = (int) (20 * ratio);
                int yq00 = (int) (150 * ratio);
                ViewUtil.setMargins(tvQ1Q1, xq00, yq00);
                photoFrame.addView(labelLayoutQ1Q1);
                labelMap.put("a1", tvQ1Q1);

                LinearLayout labelLayoutA1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1Q1 = labelLayoutA1Q1.findViewById(R.id.tv_label);
                tvA1Q1.setText("**");
                tvA1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x02Q1 = (int) (490 * ratio);
                int y02Q1 = (int) (265 * ratio);
                ViewUtil.setMargins(tvA1Q1, x02Q1, y02Q1);
                photoFrame.addView(labelLayoutA1Q1);
                labelMap.put("qie1", tvA1Q1);

                LinearLayout labelLayoutB1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1Q1 = labelLayoutB1Q1.findViewById(R.id.tv_label);
                tvB1Q1.setText("**");
                tvB1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x03Q1 = (int) (275 * ratio);
                int y03Q1 = (int) (150 * ratio);
                ViewUtil.setMargins(tvB1Q1, x03Q1, y03Q1);
                photoFrame.addView(labelLayoutB1Q1);
                labelMap.put("a2", tvB1Q1);


                LinearLayout labelLayoutC1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvC1Q1 = labelLayoutC1Q1.findViewById(R.id.tv_label);
                tvC1Q1.setText("**");
                tvC1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x04Q1 = (int) (740 * ratio);
                int y04Q1 = (int) (265 * ratio);
                ViewUtil.setMargins(tvC1Q1, x04Q1, y04Q1);
                photoFrame.addView(labelLayoutC1Q1);
                labelMap.put("qie2", tvC1Q1);


                LinearLayout labelLayoutD1Q1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvD1Q1 = labelLayoutD1Q1.findViewById(R.id.tv_label);
                tvD1Q1.setText("**");
                tvD1Q1.setTextSize((float) 14.0);
                // 初始 margin
                int x05Q1 = (int) (520 * ratio);
                int y05Q1 = (int) (150 * ratio);
                ViewUtil.setMargins(tvD1Q1, x05Q1, y05Q1);
                photoFrame.addView(labelLayoutD1Q1);
                labelMap.put("a3", tvD1Q1);


                break;
            // This mode and the next three put ten labels: a1 to a3, b1 to b3 and qie1 to qie4.
            // The first two layered modes put only five, never b1 to b3, qie3 or qie4.
            case "多层(三)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558428);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA3_M3 = labelLayoutA3_M3.findViewById(R.id.tv_label);
                tvA3_M3.setText("**");
                tvA3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a3_x_M3 = (int) (520 * ratio);
                int a3_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA3_M3, a3_x_M3, a3_y_M3);
                photoFrame.addView(labelLayoutA3_M3);
                labelMap.put("a3", tvA3_M3);

                LinearLayout labelLayoutB3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB3_M3 = labelLayoutB3_M3.findViewById(R.id.tv_label);
                tvB3_M3.setText("**");
                tvB3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b3_x_M3 = (int) (520 * ratio);
                int b3_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3_M3, b3_x_M3, b3_y_M3);
                photoFrame.addView(labelLayoutB3_M3);
                labelMap.put("b3", tvB3_M3);

                LinearLayout labelLayoutQ1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1_M3 = labelLayoutQ1_M3.findViewById(R.id.tv_label);
                tvQ1_M3.setText("**");
                tvQ1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q1_x_M3 = (int) (730 * ratio);
                int q1_y_M3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1_M3, q1_x_M3, q1_y_M3);
                photoFrame.addView(labelLayoutQ1_M3);
                labelMap.put("qie1", tvQ1_M3);

                LinearLayout labelLayoutQ2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ2_M3 = labelLayoutQ2_M3.findViewById(R.id.tv_label);
                tvQ2_M3.setText("**");
                tvQ2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q2_x_M3 = (int) (730 * ratio);
                int q2_y_M3 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2_M3, q2_x_M3, q2_y_M3);
                photoFrame.addView(labelLayoutQ2_M3);
                labelMap.put("qie2", tvQ2_M3);


                LinearLayout labelLayoutA2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA2_M3 = labelLayoutA2_M3.findViewById(R.id.tv_label);
                tvA2_M3.setText("**");
                tvA2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a2_x_M3 = (int) (280 * ratio);
                int a2_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA2_M3, a2_x_M3, a2_y_M3);
                photoFrame.addView(labelLayoutA2_M3);
                labelMap.put("a2", tvA2_M3);


                LinearLayout labelLayoutB2_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB2_M3 = labelLayoutB2_M3.findViewById(R.id.tv_label);
                tvB2_M3.setText("**");
                tvB2_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b2_x_M3 = (int) (280 * ratio);
                int b2_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2_M3, b2_x_M3, b2_y_M3);
                photoFrame.addView(labelLayoutB2_M3);
                labelMap.put("b2", tvB2_M3);

                LinearLayout labelLayoutQ3_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ3_M3 = labelLayoutQ3_M3.findViewById(R.id.tv_label);
                tvQ3_M3.setText("**");
                tvQ3_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q3_x_M3 = (int) (490 * ratio);
                int q3_y_M3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3_M3, q3_x_M3, q3_y_M3);
                photoFrame.addView(labelLayoutQ3_M3);
                labelMap.put("qie3", tvQ3_M3);

                LinearLayout labelLayoutQ4_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ4_M3 = labelLayoutQ4_M3.findViewById(R.id.tv_label);
                tvQ4_M3.setText("**");
                tvQ4_M3.setTextSize((float) 14.0);
                // 初始 margin
                int q4_x_M3 = (int) (490 * ratio);
                int q4_y_M3 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4_M3, q4_x_M3, q4_y_M3);
                photoFrame.addView(labelLayoutQ4_M3);
                labelMap.put("qie4", tvQ4_M3);


                LinearLayout labelLayoutA1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1_M3 = labelLayoutA1_M3.findViewById(R.id.tv_label);
                tvA1_M3.setText("**");
                tvA1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int a1_x_M3 = (int) (35 * ratio);
                int a1_y_M3 = (int) (100 * ratio);
                ViewUtil.setMargins(tvA1_M3, a1_x_M3, a1_y_M3);
                photoFrame.addView(labelLayoutA1_M3);
                labelMap.put("a1", tvA1_M3);

                LinearLayout labelLayoutB1_M3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1_M3 = labelLayoutB1_M3.findViewById(R.id.tv_label);
                tvB1_M3.setText("**");
                tvB1_M3.setTextSize((float) 14.0);
                // 初始 margin
                int b1_x_M3 = (int) (35 * ratio);
                int b1_y_M3 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1_M3, b1_x_M3, b1_y_M3);
                photoFrame.addView(labelLayoutB1_M3);
                labelMap.put("b1", tvB1_M3);


                break;
            case "多层(四)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558429);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1SC3 = labelLayoutA1SC3.findViewById(R.id.tv_label);
                tvA1SC3.setText("**");
                tvA1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x00 = (int) (35 * ratio);
                int y00 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1SC3, x00, y00);
                photoFrame.addView(labelLayoutA1SC3);
                labelMap.put("a3", tvA1SC3);

                LinearLayout labelLayoutB1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1SC3 = labelLayoutB1SC3.findViewById(R.id.tv_label);
                tvB1SC3.setText("**");
                tvB1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x02 = (int) (35 * ratio);
                int y02 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1SC3, x02, y02);
                photoFrame.addView(labelLayoutB1SC3);
                labelMap.put("b3", tvB1SC3);

                LinearLayout labelLayoutQ1SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1SC3 = labelLayoutQ1SC3.findViewById(R.id.tv_label);
                tvQ1SC3.setText("**");
                tvQ1SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x03 = (int) (240 * ratio);
                int y03 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1SC3, x03, y03);
                photoFrame.addView(labelLayoutQ1SC3);
                labelMap.put("qie1", tvQ1SC3);


                LinearLayout labelLayoutQ2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ2SC3 = labelLayoutQ2SC3.findViewById(R.id.tv_label);
                tvQ2SC3.setText("**");
                tvQ2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x04 = (int) (240 * ratio);
                int y04 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2SC3, x04, y04);
                photoFrame.addView(labelLayoutQ2SC3);
                labelMap.put("qie2", tvQ2SC3);


                LinearLayout labelLayoutA2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA2SC3 = labelLayoutA2SC3.findViewById(R.id.tv_label);
                tvA2SC3.setText("**");
                tvA2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x05 = (int) (285 * ratio);
                int y05 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2SC3, x05, y05);
                photoFrame.addView(labelLayoutA2SC3);
                labelMap.put("a2", tvA2SC3);

                LinearLayout labelLayoutB2SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB2SC3 = labelLayoutB2SC3.findViewById(R.id.tv_label);
                tvB2SC3.setText("**");
                tvB2SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x06 = (int) (285 * ratio);
                int y06 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2SC3, x06, y06);
                photoFrame.addView(labelLayoutB2SC3);
                labelMap.put("b2", tvB2SC3);

                LinearLayout labelLayoutQ3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ3SC3 = labelLayoutQ3SC3.findViewById(R.id.tv_label);
                tvQ3SC3.setText("**");
                tvQ3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x07 = (int) (480 * ratio);
                int y07 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3SC3, x07, y07);
                photoFrame.addView(labelLayoutQ3SC3);
                labelMap.put("qie3", tvQ3SC3);


                LinearLayout labelLayoutQ4SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ4SC3 = labelLayoutQ4SC3.findViewById(R.id.tv_label);
                tvQ4SC3.setText("**");
                tvQ4SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x08 = (int) (480 * ratio);
                int y08 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4SC3, x08, y08);
                photoFrame.addView(labelLayoutQ4SC3);
                labelMap.put("qie4", tvQ4SC3);


                LinearLayout labelLayoutA3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA3SC3 = labelLayoutA3SC3.findViewById(R.id.tv_label);
                tvA3SC3.setText("**");
                tvA3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x09 = (int) (520 * ratio);
                int y09 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3SC3, x09, y09);
                photoFrame.addView(labelLayoutA3SC3);
                labelMap.put("a1", tvA3SC3);


                LinearLayout labelLayoutB3SC3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB3SC3 = labelLayoutB3SC3.findViewById(R.id.tv_label);
                tvB3SC3.setText("**");
                tvB3SC3.setTextSize((float) 14.0);
                // 初始 margin
                int x010 = (int) (520 * ratio);
                int y010 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3SC3, x010, y010);
                photoFrame.addView(labelLayoutB3SC3);
                labelMap.put("b1", tvB3SC3);

                break;


            case "多层(五)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558430);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1SC = labelLayoutA1SC.findViewById(R.id.tv_label);
                tvA1SC.setText("**");
                tvA1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x0 = (int) (35 * ratio);
                int y0 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1SC, x0, y0);
                photoFrame.addView(labelLayoutA1SC);
                labelMap.put("a3", tvA1SC);

                LinearLayout labelLayoutB1SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1SC = labelLayoutB1SC.findViewById(R.id.tv_label);
                tvB1SC.setText("**");
                tvB1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x2_2 = (int) (35 * ratio);
                int y2_2 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1SC, x2_2, y2_2);
                photoFrame.addView(labelLayoutB1SC);
                labelMap.put("b3", tvB1SC);

                LinearLayout labelLayoutQ1SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1SC = labelLayoutQ1SC.findViewById(R.id.tv_label);
                tvQ1SC.setText("**");
                tvQ1SC.setTextSize((float) 14.0);
                // 初始 margin
                int x3_3 = (int) (245 * ratio);
                int y3_3 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1SC, x3_3, y3_3);
                photoFrame.addView(labelLayoutQ1SC);
                labelMap.put("qie1", tvQ1SC);


                LinearLayout labelLayoutQ2SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ2SC = labelLayoutQ2SC.findViewById(R.id.tv_label);
                tvQ2SC.setText("**");
                tvQ2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x4_4 = (int) (245 * ratio);
                int y4_4 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2SC, x4_4, y4_4);
                photoFrame.addView(labelLayoutQ2SC);
                labelMap.put("qie2", tvQ2SC);


                LinearLayout labelLayoutA2SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA2SC = labelLayoutA2SC.findViewById(R.id.tv_label);
                tvA2SC.setText("**");
                tvA2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x5_5 = (int) (280 * ratio);
                int y5_5 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2SC, x5_5, y5_5);
                photoFrame.addView(labelLayoutA2SC);
                labelMap.put("a2", tvA2SC);

                LinearLayout labelLayoutB2SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB2SC = labelLayoutB2SC.findViewById(R.id.tv_label);
                tvB2SC.setText("**");
                tvB2SC.setTextSize((float) 14.0);
                // 初始 margin
                int x6_6 = (int) (280 * ratio);
                int y6_6 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2SC, x6_6, y6_6);
                photoFrame.addView(labelLayoutB2SC);
                labelMap.put("b2", tvB2SC);

                LinearLayout labelLayoutQ3SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ3SC = labelLayoutQ3SC.findViewById(R.id.tv_label);
                tvQ3SC.setText("**");
                tvQ3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x7_7 = (int) (485 * ratio);
                int y7_7 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3SC, x7_7, y7_7);
                photoFrame.addView(labelLayoutQ3SC);
                labelMap.put("qie3", tvQ3SC);


                LinearLayout labelLayoutQ4SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ4SC = labelLayoutQ4SC.findViewById(R.id.tv_label);
                tvQ4SC.setText("**");
                tvQ4SC.setTextSize((float) 14.0);
                // 初始 margin
                int x8_8 = (int) (485 * ratio);
                int y8_8 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4SC, x8_8, y8_8);
                photoFrame.addView(labelLayoutQ4SC);
                labelMap.put("qie4", tvQ4SC);


                LinearLayout labelLayoutA3SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA3SC = labelLayoutA3SC.findViewById(R.id.tv_label);
                tvA3SC.setText("**");
                tvA3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x9_9 = (int) (520 * ratio);
                int y9_9 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3SC, x9_9, y9_9);
                photoFrame.addView(labelLayoutA3SC);
                labelMap.put("a1", tvA3SC);


                LinearLayout labelLayoutB3SC = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB3SC = labelLayoutB3SC.findViewById(R.id.tv_label);
                tvB3SC.setText("**");
                tvB3SC.setTextSize((float) 14.0);
                // 初始 margin
                int x10_10 = (int) (520 * ratio);
                int y10_10 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3SC, x10_10, y10_10);
                photoFrame.addView(labelLayoutB3SC);
                labelMap.put("b1", tvB3SC);

                break;
            case "多层(六)":
                // 调整图片尺寸
                leftImage.setImageResource(2131558431);
                ViewUtil.setHeight(photoFrame, mDefaultHeight);

                // 添加多个标签
                LinearLayout labelLayoutA1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA1 = labelLayoutA1.findViewById(R.id.tv_label);
                tvA1.setText("**");
                tvA1.setTextSize((float) 14.0);
                // 初始 margin
                int x = (int) (35 * ratio);
                int y = (int) (110 * ratio);
                ViewUtil.setMargins(tvA1, x, y);
                photoFrame.addView(labelLayoutA1);
                labelMap.put("a1", tvA1);

                LinearLayout labelLayoutB1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB1 = labelLayoutB1.findViewById(R.id.tv_label);
                tvB1.setText("**");
                tvB1.setTextSize((float) 14.0);
                // 初始 margin
                int x2 = (int) (35 * ratio);
                int y2 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB1, x2, y2);
                photoFrame.addView(labelLayoutB1);
                labelMap.put("b1", tvB1);

                LinearLayout labelLayoutA2 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA2 = labelLayoutA2.findViewById(R.id.tv_label);
                tvA2.setText("**");
                tvA2.setTextSize((float) 14.0);
                // 初始 margin
                int x3 = (int) (280 * ratio);
                int y3 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA2, x3, y3);
                photoFrame.addView(labelLayoutA2);
                labelMap.put("a2", tvA2);

                LinearLayout labelLayoutB2 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB2 = labelLayoutB2.findViewById(R.id.tv_label);
                tvB2.setText("**");
                tvB2.setTextSize((float) 14.0);
                // 初始 margin
                int x4 = (int) (280 * ratio);
                int y4 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB2, x4, y4);
                photoFrame.addView(labelLayoutB2);
                labelMap.put("b2", tvB2);

                LinearLayout labelLayoutQ1 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ1 = labelLayoutQ1.findViewById(R.id.tv_label);
                tvQ1.setText("**");
                tvQ1.setTextSize((float) 14.0);
                // 初始 margin
                int x5 = (int) (480 * ratio);
                int y5 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ1, x5, y5);
                photoFrame.addView(labelLayoutQ1);
                labelMap.put("qie3", tvQ1);


                LinearLayout labelLayoutQ2 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ2 = labelLayoutQ2.findViewById(R.id.tv_label);
                tvQ2.setText("**");
                tvQ2.setTextSize((float) 14.0);
                // 初始 margin
                int x6 = (int) (480 * ratio);
                int y6 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ2, x6, y6);
                photoFrame.addView(labelLayoutQ2);
                labelMap.put("qie4", tvQ2);


                LinearLayout labelLayoutA3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvA3 = labelLayoutA3.findViewById(R.id.tv_label);
                tvA3.setText("**");
                tvA3.setTextSize((float) 14.0);
                // 初始 margin
                int x7 = (int) (520 * ratio);
                int y7 = (int) (110 * ratio);
                ViewUtil.setMargins(tvA3, x7, y7);
                photoFrame.addView(labelLayoutA3);
                labelMap.put("a3", tvA3);


                LinearLayout labelLayoutB3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvB3 = labelLayoutB3.findViewById(R.id.tv_label);
                tvB3.setText("**");
                tvB3.setTextSize((float) 14.0);
                // 初始 margin
                int x8 = (int) (520 * ratio);
                int y8 = (int) (250 * ratio);
                ViewUtil.setMargins(tvB3, x8, y8);
                photoFrame.addView(labelLayoutB3);
                labelMap.put("b3", tvB3);


                LinearLayout labelLayoutQ3 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ3 = labelLayoutQ3.findViewById(R.id.tv_label);
                tvQ3.setText("**");
                tvQ3.setTextSize((float) 14.0);
                // 初始 margin
                int x9 = (int) (720 * ratio);
                int y9 = (int) (180 * ratio);
                ViewUtil.setMargins(tvQ3, x9, y9);
                photoFrame.addView(labelLayoutQ3);
                labelMap.put("qie1", tvQ3);


                LinearLayout labelLayoutQ4 = (LinearLayout) LayoutInflater.from(this).inflate(2131493116, null, false);
                TextView tvQ4 = labelLayoutQ4.findViewById(R.id.tv_label);
                tvQ4.setText("**");
                tvQ4.setTextSize((float) 14.0);
                // 初始 margin
                int x10 = (int) (720 * ratio);
                int y10 = (int) (350 * ratio);
                ViewUtil.setMargins(tvQ4, x10, y10);
                photoFrame.addView(labelLayoutQ4);
                labelMap.put("qie2", tvQ4);

                break;
        }
        // This is a substring match, unlike the equals checks before the watchers below. Only a
        // mode whose name contains one of these texts gets the rotate-on-tap handler.
        if(currentMode.contains("多层计算") ||currentMode.contains("45°组90°") ||currentMode.contains("任意角(四)")){
            //旋转
            contentLayout.setOnClickListener(v -> {
                // 每次点击在当前角度上再旋转 90°
                ValueAnimator animator = ValueAnimator.ofFloat(backgroundImage.getRotation(), backgroundImage.getRotation() + 90f);
                animator.setDuration(300);
                animator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    // ValueAnimator calls update listeners on the looper thread that started it,
                    // here the main thread from a click, so the view can be changed directly.
                    backgroundImage.setRotation(value);
                });
                animator.start();
            });
        }
        label2.setOnClickListener(view -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type",4);
            startActivity(intent);
        });
        //返回 关闭页面
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //输入框监听
        if(currentMode.equals("万能") || currentMode.equals("任意角(四)") || currentMode.equals("切口")) {
            // Only these three modes get inputWatcher, and only on a1Edit, b1Edit, cInput and
            // angleEdit. cutEdit and extraEdit are not watched in any mode.
            a1Edit.addTextChangedListener(inputWatcher);
            b1Edit.addTextChangedListener(inputWatcher);
            cInput.addTextChangedListener(inputWatcher);
            angleEdit.addTextChangedListener(inputWatcher);
        }

        // The keyboard's confirm, clear, previous and next keys drive these buttons; clearButton2
        // is the one wired as next.
        keyboardView.setBtnConfirm(calculateButton);
        keyboardView.setBtnClear(clearButton);
        keyboardView.setBtnPrevious(backButton);
        keyboardView.setBtnNext(clearButton2);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Clears through the static helper first, then empties the keyboard's own input.
             clearFromStatic(CalculateActivity.this);
             getKeyboardView(CalculateActivity.this).clearInput();
            }
        });
//前一项
        backButton.setOnClickListener(view -> {
            // findFocus gives null when nothing in the window has focus. A focused view that is
            // not in inputFields for this mode makes the tap do nothing.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }
            int currentIndex = inputFields.indexOf(currentFocus);
            if (currentIndex == 0) return; // 已经是第一个了

// 向前查找可用的输入框
            for (int i = currentIndex - 1; i >= 0; i--) {
                // Disabled or hidden fields are skipped. If every earlier field is skipped, focus
                // stays where it is.
                EditText candidate = inputFields.get(i);
                if (candidate != null && candidate.isEnabled() && candidate.getVisibility() == View.VISIBLE) {
                    // 找到一个可用的就停止
                    candidate.requestFocus();
                    // With text present the cursor goes after the last character; for "12.5" that
                    // is position 4.
                    if (candidate.getText().toString().length() > 0) {
                        candidate.setSelection(candidate.getText().toString().length()); // 将光标设置到末尾
                    }
                    currentFocus.clearFocus();
                    break;
                }
            }
        });
//下一项
        clearButton2.setOnClickListener(view -> {
            // Mirror of the previous button, walking toward the end of inputFields instead.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }

            int currentIndex = inputFields.indexOf(currentFocus);
            // The last field ends the walk. Hidden or disabled fields after the current one are
            // passed over.
            if (currentIndex == inputFields.size() - 1) return; // 已经是最后一个了

// 向后查找可用的输入框
            for (int i = currentIndex + 1; i < inputFields.size(); i++) {
                EditText candidate = inputFields.get(i);
                if (candidate != null && candidate.isEnabled() && candidate.getVisibility() == View.VISIBLE) {
                    // 找到一个可用的就停止
                    candidate.requestFocus();
                    if (candidate.getText().toString().length() > 0) {
                        candidate.setSelection(candidate.getText().toString().length()); // 将光标设置到末尾
                    }
                    currentFocus.clearFocus();
                    break;
                }
            }
        });

        // 获得焦点时绑定计算器键盘
        a1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard is attached only on gaining focus. Losing focus leaves it
                    // attached to whichever field last got it.
                    getKeyboardView(CalculateActivity.this).attach(getE1Edit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        a2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each floating-hint field hands the keyboard the edit from the matching base
                    // accessor, together with the scrollView from the layout.
                    getKeyboardView(CalculateActivity.this).attach(getDistanceEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        b1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).attach(getB1Edit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        b2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).attach(getAngleEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        cutFieldInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).attach(getCutEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        extraFieldInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardView(CalculateActivity.this).attach(getExtraEdit(CalculateActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // 收藏
        bottomPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is required first. With no person, the tip is shown and the collection is
                // left unchanged.
                if (UserStore.getPerson() == null) {
                    showLoginTip(CalculateActivity.this, "请先登录", true);
                    return;
                }
                //判断是否收藏
                if (CollectionStore.contains(getModeName(CalculateActivity.this))) {
                    //已收藏,取消
                    CollectionStore.remove(getMainBean(CalculateActivity.this));
                    // Membership is checked by mode name but removed and added by the main bean,
                    // so both must name the same entry. initCollectionView then shows the new
                    // state.
                    initCollectionView(false);
                } else {
                    //未收藏,收藏
                    CollectionStore.add(getMainBean(CalculateActivity.this));
                    initCollectionView(true);
                }
            }
        });

        // 放大显示
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current bean's source in PhotoA for a larger view.
                PhotoA.startWithUrl(CalculateActivity.this, getMainBean(CalculateActivity.this).getSrc());
            }
        });
        // Runs last, after this mode's labels are in labelMap and the watchers and keyboard
        // buttons are set.
        initResultPreview();
    }
}
