/*
 * Calculates and draws a single bend for a cable tray that has to climb over or shift sideways
 * around an obstacle, in one of two modes chosen by the intent extra "type". The user enters a
 * climb or offset, a tray edge height or base width, and a total length, possibly as arithmetic
 * using × and ÷. The confirm button evaluates each field in place and then calls drawBendDiagram.
 * The seek bar sets the bend start as a percentage of the total length, and releasing it reruns
 * drawBendDiagram. drawBendDiagram derives base, hypotenuse, angle and cut size, renders a
 * side-view schematic into one ImageView and an unfolded cutting strip into another. lastProgress
 * holds the last accepted seek position, and each rejection made on release of the seek bar or
 * inside drawBendDiagram restores the bar to it.
 */
package com.valroro.qljsq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.view.CalculatorView;

import app.dialog.DialogHelper;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * initViewDatas uses every view field assigned in initViews and the list filled there, so
 * initViews has to run first.
 */
public class DrawBend12Activity extends BaseActivity {

    /**
     * Seek position of the last drawBendDiagram run that passed all its checks; it changes only at
     * the very end of that method and starts at 0 while the bar itself is set to 60.
     */
    public int lastProgress=0;
    public View rl_root;
    public ImageView iv_back;
    public TextView tv_title;
    public TextView tv_notice;
    public ImageView iv_parallelogram;
    public ImageView iv_extra_mark;
    public ImageView iv_illustration;
    public ImageView iv_parallelogram2;
    public ImageView iv_side_mark;
    public ImageView iv_bottom_mark;
    public TextView tv_desc;
    public TextView tv_lable1;
    public TextView tv_lable2;
    public EditText et_bridge_size;
    public EditText et_climb;
    public EditText et_total;
    /**
     * Clicking it shows the help text for et_bridge_size rather than holding a value.
     */
    public ImageView tv_rope_count;
    public ImageView iv_help_climb;
    public ImageView iv_help_total;

    /**
     * These four result views are filled only by drawBendDiagram and emptied by clear().
     */
    public TextView tv_angle;
    public TextView tv_base;
    public TextView tv_slope;
    public TextView tv_cut;

    public CalculatorView customKey;
    public Button btn_confirm;
    public Button btn_clear;
    public Button btn_previous;
    public Button btn_next;

    /**
     * Its progress is read as the percentage of the total length at which the bend starts;
     * progress 100 or above is refused in drawBendDiagram.
     */
    public SeekBar seekBar;
    //构造变量 存储需要输入的Edittext 以便利用公式进行计算转化
    public List<EditText> list=new ArrayList<>();
    //1爬坡 2平移
    public int type=0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_draw_bend_12);
        rl_root =findViewById(R.id.rl_root);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_notice = findViewById(R.id.tv_notice);
        iv_parallelogram = findViewById(R.id.iv_parallelogram);
        iv_extra_mark = findViewById(R.id.iv_extra_mark);
        iv_illustration = findViewById(R.id.iv_illustration);
        iv_parallelogram2 = findViewById(R.id.iv_parallelogram2);
        iv_side_mark = findViewById(R.id.iv_side_mark);
        iv_bottom_mark = findViewById(R.id.iv_bottom_mark);
        tv_desc = findViewById(R.id.tv_desc);
        tv_lable1 = findViewById(R.id.tv_lable1);
        tv_lable2 = findViewById(R.id.tv_lable2);
        et_bridge_size = findViewById(R.id.et_bridge_size);
        et_climb = findViewById(R.id.et_climb);
        et_total = findViewById(R.id.et_total);
        tv_rope_count = findViewById(R.id.tv_rope_count);
        iv_help_climb = findViewById(R.id.iv_help_climb);
        iv_help_total = findViewById(R.id.iv_help_total);

        tv_angle=findViewById(R.id.tv_angle);
        tv_base=findViewById(R.id.tv_base);
        tv_slope=findViewById(R.id.tv_slope);
        tv_cut=findViewById(R.id.tv_cut);
        customKey = findViewById(R.id.custom_key);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_clear = findViewById(R.id.btn_clear);
        btn_previous = findViewById(R.id.btn_previous);
        btn_next = findViewById(R.id.btn_next);

        seekBar = findViewById(R.id.seekBar);

        //初始化输入框集合
        list.add(et_climb);
        // The order of this list (climb, then bridge size, then total) is the order in which
        // confirm evaluates the fields and in which previous and next step through them.
        list.add(et_bridge_size);
        list.add(et_total);

    }

    /**
     * Empties the three inputs and the four result views and drops both bitmaps; the seek bar
     * position and lastProgress are left as they are.
     */
    public void clear() {
        et_climb.setText("");
        et_bridge_size.setText("");
        et_total.setText("");
        tv_angle.setText("");
        tv_base.setText("");
        tv_slope.setText("");
        tv_cut.setText("");
        iv_parallelogram.setImageBitmap(null);
        iv_parallelogram2.setImageBitmap(null);
    }

    @Override
    public void initViewDatas() {
        ViewUtil.applyTopInset(rl_root, BarUtils.getStatusBarHeight());
        // A missing extra gives 0, which matches neither branch below, so no mode-specific texts
        // are set and every type-dependent prompt in this class shows nothing.
        type = getIntent().getIntExtra("type",0);
        if(type==1)
        {
            tv_title.setText("爬坡概念");
            tv_desc.setText("左右滑动起弯，您会发现起弯底边爬高和角度斜边C长短变化和划线的位置变化，您是否明白他们之间的原理关系？");
            tv_lable1.setText("爬高");
            tv_lable2.setText("边高");
            iv_illustration.setImageResource(R.drawable.braket_photo);
            // Only climb mode shows the three mark images; the seek listener later toggles
            // iv_extra_mark again depending on progress.
            iv_extra_mark.setVisibility(View.VISIBLE);
            iv_side_mark.setVisibility(View.VISIBLE);
            iv_bottom_mark.setVisibility(View.VISIBLE);
        }else if(type==2)
        {
            tv_title.setText("平移概念");
            tv_desc.setText("左右滑动起弯，您会发现起弯底边平移和角度斜边C长短变化和划线的位置变化，您是否明白他们之间的原理关系？");
            tv_lable1.setText("平移");
            tv_lable2.setText("底宽");
            iv_illustration.setImageResource(R.drawable.bend_translate);
            iv_extra_mark.setVisibility(View.GONE);
            iv_side_mark.setVisibility(View.GONE);
            iv_bottom_mark.setVisibility(View.GONE);
        }
        tv_notice.setVisibility(View.GONE);
        //初始化控件
        customKey.setBtnConfirm(btn_confirm);
        customKey.setBtnClear(btn_clear);
        customKey.setBtnPrevious(btn_previous);
        customKey.setBtnNext(btn_next);

        // 60 is the starting bend position; the fixed 4.14 and 45.0 used for the first schematic
        // further down are exactly what drawBendDiagram's schematic math yields at this progress.
        seekBar.setProgress(60);

        // Each of the three fields hands itself and the scroll view to customKey.bindInput when it
        // gains focus; losing focus does nothing.
        et_climb.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                //绑定editText使自定义键盘生效
                customKey.bindInput(et_climb, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        // Help text depends on type, and for any type other than 1 or 2 the click does nothing;
        // the help for the total field is the same in both modes.
        iv_help_climb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1)
                {
                    DialogHelper.showMessage(DrawBend12Activity.this, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
                }else if(type==2){
                    DialogHelper.showMessage(DrawBend12Activity.this, "输入平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-5公分，例实际测量平移20cm，可输入22cm。");
                }

            }
        });
        et_bridge_size.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                //绑定editText使自定义键盘生效
                customKey.bindInput(et_bridge_size, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        tv_rope_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1)
                {
                    DialogHelper.showMessage(DrawBend12Activity.this, "请输入边高计算切口。");
                }else if(type==2){
                    DialogHelper.showMessage(DrawBend12Activity.this, "请输入底宽计算切口。");
                }

            }
        });
        et_total.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                //绑定editText使自定义键盘生效
                customKey.bindInput(et_total, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        iv_help_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(DrawBend12Activity.this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远。");
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Besides clear(), the keyboard's own text state is reset through customKey.clearText.
        btn_clear.setOnClickListener(v -> {
            clear();
            customKey.clearText();
        });
        // Checks that all three fields are filled, rewrites each one with its evaluated value,
        // then redraws; any failure shows a dialog and returns before drawing.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in list order and only the first empty one is reported; when
                // type is neither 1 nor 2 the first two checks still return but show no message.
                if (TextUtils.isEmpty(et_climb.getText().toString())) {
                    if(type==1)
                    {
                        DialogHelper.showMessage(DrawBend12Activity.this, "请输入爬高");

                    }else if(type==2)
                    {
                        DialogHelper.showMessage(DrawBend12Activity.this, "请输入平移");
                    }
                    return;
                }
                if (TextUtils.isEmpty(et_bridge_size.getText().toString())) {
                    if(type==1)
                    {
                        DialogHelper.showMessage(DrawBend12Activity.this, "请输入桥架边高");

                    }else if(type==2)
                    {
                        DialogHelper.showMessage(DrawBend12Activity.this, "请输入桥架底宽");
                    }
                    return;
                }
                if (TextUtils.isEmpty(et_total.getText().toString())) {
                    DialogHelper.showMessage(DrawBend12Activity.this, "请输入总长");
                    return;
                }
                //将算式转化为标准算式结果
                for (int i = 0; i < list.size(); i++) {
                    // Fields are rewritten one at a time, so if a later field fails to parse,
                    // earlier ones keep their already evaluated text.
                    EditText editText = list.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        // The calculator keyboard produces × and ÷, which the expression parser
                        // does not accept, so they are mapped to * and / first.
                        String value = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        try {
                            // Example: "10×2+3" evaluates to 23.0, and scale 10 followed by
                            // stripTrailingZeros gives "23"; "1÷3" becomes "0.3333333333". The
                            // result is plain decimal text, so drawBendDiagram can read it with
                            // Double.parseDouble.
                            editText.setText(BigDecimal.valueOf(new ExpressionBuilder(value).build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                        } catch (RuntimeException e) {
                            DialogHelper.showMessage(DrawBend12Activity.this, "算式有误");
                            return;
                        }
                    }
                }
                drawBendDiagram();

            }
        });


        btn_previous.setOnClickListener(v -> {
            // The focused view is looked up from the window, and navigation only proceeds when it
            // is one of the three listed fields.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && list.contains(editText)) {
                int indexOf = list.indexOf(editText);
                if (indexOf != 0) {
                    EditText previous;
                    // Walks backwards past null or disabled entries; reaching index 0 without an
                    // enabled field leaves focus where it is. Example: from et_total at index 2
                    // with et_bridge_size disabled, it lands on et_climb.
                    do {
                        if (indexOf <= 0) {
                            return;
                        }
                        List<EditText> list1 = list;
                        indexOf--;
                        previous = list1.get(indexOf);
                    } while (previous == null || !previous.isEnabled());
                    previous.requestFocus();
                    // Moves the caret to the end so further keys append to the existing text.
                    if (previous.getText().toString().length() > 0) {
                        previous.setSelection(previous.getText().toString().length());
                    }
                    // The old field loses focus only after the new one has requested it.
                    editText.clearFocus();
                }
            }
        });

        // Mirror of the previous button: steps forward through the list, skipping null or disabled
        // fields, and stops at the last index.
        btn_next.setOnClickListener(v -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && list.contains(editText)) {
                int indexOf = list.indexOf(editText);
                if (indexOf != list.size() - 1) {
                    EditText next;
                    do {
                        if (indexOf >= list.size() - 1) {
                            return;
                        }
                        List<EditText> list1 = list;
                        indexOf++;
                        next = list1.get(indexOf);
                    } while (next == null || !next.isEnabled());
                    next.requestFocus();
                    if (next.getText().toString().length() > 0) {
                        next.setSelection(next.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release of the thumb triggers work; the other two callbacks are empty, so
            // nothing recalculates while dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //停止拖动后，刷新页面；输入不全时退回上次进度
                if(TextUtils.isEmpty(et_climb.getText().toString())||TextUtils.isEmpty(et_bridge_size.getText().toString())||TextUtils.isEmpty(et_total.getText().toString())) {
                    // Snaps back first so the released position is not kept without a diagram. In
                    // this branch one of the three checks below always matches, so it always
                    // returns before the mark update at the end.
                    seekBar.setProgress(lastProgress);
                    if (TextUtils.isEmpty(et_climb.getText().toString())) {
                        if(type==1)
                        {
                            DialogHelper.showMessage(DrawBend12Activity.this, "请输入爬高");

                        }else if(type==2)
                        {
                            DialogHelper.showMessage(DrawBend12Activity.this, "请输入平移");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(et_bridge_size.getText().toString())) {

                        if(type==1)
                        {
                            DialogHelper.showMessage(DrawBend12Activity.this, "请输入桥架边高");

                        }else if(type==2)
                        {
                            DialogHelper.showMessage(DrawBend12Activity.this, "请输入桥架底宽");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(et_total.getText().toString())) {
                        DialogHelper.showMessage(DrawBend12Activity.this, "请输入总长");
                        return;
                    }
                } else {
                    // drawBendDiagram may itself refuse the position and reset the bar, in which
                    // case the mark check below reads the restored progress.
                    drawBendDiagram();
                }
                //爬坡时进度小于13隐藏辅助标记
                if(type==1)
                {
                    // In climb mode the extra mark is hidden below 13 percent and shown otherwise;
                    // offset mode always hides it.
                    if(seekBar.getProgress()<13)
                    {
                        iv_extra_mark.setVisibility(View.GONE);
                    }else{
                        iv_extra_mark.setVisibility(View.VISIBLE);
                    }
                }else if(type==2){
                    iv_extra_mark.setVisibility(View.GONE);
                }
            }
        });

        // Draws the starting schematic at the default progress, without any numbers, so a picture
        // is shown before the first calculation; the bitmap is one screen wide and 250dp tall.
        int canvasW = ScreenUtils.getScreenWidth();
        int canvasH = SizeUtils.dp2px(250.0F);
        Bitmap canvas1 = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvas1);
        Paint paint = new Paint();
        paint.setColor(Color.RED);//设置画笔颜色
        paint.setStrokeWidth(5);//线宽
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);//设置画笔颜色
        paint1.setStrokeWidth(5);//线宽
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setTextSize(30);
        paint1.setStyle(Paint.Style.FILL);

        Paint paint2 = new Paint();
        paint2.setColor(Color.GREEN);//设置画笔颜色
        paint2.setStrokeWidth(5);//线宽
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setTextSize(30);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLUE);//设置画笔颜色
        paint3.setStrokeWidth(5);//线宽
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setTextSize(30);
        paint3.setStyle(Paint.Style.FILL);

        Paint paint4 = new Paint();
        paint4.setColor(ResourceUtil.getColor(R.color.color4));//设置画笔颜色
        paint4.setStrokeWidth(5);//线宽
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setAntiAlias(true);
        paint4.setTextSize(30);
        paint4.setStyle(Paint.Style.FILL);

        Paint paint5 = new Paint();
        paint5.setColor(ResourceUtil.getColor(R.color.add));//设置画笔颜色
        paint5.setStrokeWidth(5);//线宽

        paint5.setStrokeCap(Paint.Cap.ROUND);
        paint5.setAntiAlias(true);

        paint5.setStyle(Paint.Style.STROKE);

        float width = canvasW;
        // 4.14 is the cut width drawBendDiagram's schematic math gives at progress 60:
        // 40/(100-60)=1, atan gives 45 degrees, and 10*tan(22.5°)≈4.142. It is taken as a
        // percentage of the drawing width, which is the screen width less 90dp (48dp on the left,
        // 42dp on the right).
        int canvasW1 = new BigDecimal(4.14).divide(new BigDecimal(100.0), 3, RoundingMode.HALF_UP).multiply(new BigDecimal(width - dp2px(90.0F))).intValue();
        // Horizontal offset of the bend point from the left end; with progress 60 on a 1080px-wide
        // screen at density 3 this is 0.6*(1080-270)=486px.
        int canvasW2 = new BigDecimal(seekBar.getProgress()).divide(new BigDecimal(100), 3, RoundingMode.HALF_UP).multiply(new BigDecimal(width - dp2px(90.0F))).intValue();
        // height1 and height2 are the x and y extents of a 32dp tick drawn from the top of the cut
        // to mark the angle; at 45 degrees both are about 22.6dp.
        int height1 = (int) dp2px(new BigDecimal(32).multiply(new BigDecimal(Math.sin(aToR(45.0)))).floatValue());
        int height2 = (int) dp2px(new BigDecimal(32).multiply(new BigDecimal(Math.cos(aToR(45.0)))).floatValue());
        // The first four lines outline the left tray end as a 47dp by 32dp box between y 193dp and
        // 225dp, with its right edge in red.
        canvas.drawLine(dp2px(1.0F), dp2px(193.0F), dp2px(48.0F), dp2px(193.0F), paint1);
        canvas.drawLine(dp2px(1.0F), dp2px(193.0F), dp2px(1.0F), dp2px(225.0F), paint1);
        canvas.drawLine(dp2px(1.0F), dp2px(225.0F), dp2px(48.0F), dp2px(225.0F), paint1);
        canvas.drawLine(dp2px(48.0F), dp2px(193.0F), dp2px(48.0F), dp2px(225.0F), paint);
        // The next four outline the right tray end, 42dp wide, between y 64dp and 96dp, so it sits
        // 129dp higher than the left end.
        canvas.drawLine(width - dp2px(42.0F), dp2px(64.0F), width, dp2px(64.0F), paint);
        canvas.drawLine(width - dp2px(42.0F), dp2px(64.0F), width - dp2px(42.0F), dp2px(96.0F), paint1);
        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), width, dp2px(96.0F), paint);
        canvas.drawLine(width, dp2px(64.0F), width, dp2px(96.0F), paint);

        // Black lines from here on are thinner, setting the cut and angle marks apart from the
        // outlines.
        paint1.setStrokeWidth(2);//线宽
        // The top edge of the lower run stops canvasW1 short of the bend point, leaving room for
        // the triangular cut, while the bottom edge runs all the way to the bend point.
        canvas.drawLine(dp2px(48.0F), dp2px(193.0F), (canvasW2 - canvasW1) + dp2px(48.0F), dp2px(193.0F), paint);
        canvas.drawLine(dp2px(48.0F), dp2px(225.0F), dp2px(48.0F) + canvasW2, dp2px(225.0F), paint);
        // This vertical and the diagonal after it form the cut triangle, whose apex is the bend
        // point on the bottom edge.
        canvas.drawLine((canvasW2 - canvasW1) + dp2px(48.0F), dp2px(193.0F), (canvasW2 - canvasW1) + dp2px(48.0F), dp2px(225.0F), paint1);
        canvas.drawLine((canvasW2 - canvasW1) + dp2px(48.0F), dp2px(193.0F), canvasW2 + dp2px(48.0F), dp2px(225.0F), paint1);
        canvas.drawLine((canvasW2 - canvasW1) + dp2px(48.0F), dp2px(193.0F), dp2px(48.0F) + (canvasW2 - canvasW1 + height1), dp2px(193.0F) + height2, paint1);
        // The red top edge of the sloped section runs from the top of the cut to a point canvasW1
        // left of the right end's top corner, where the matching upper cut begins; the green line
        // after it is the bottom edge.
        canvas.drawLine((canvasW2 - canvasW1) + dp2px(48.0F), dp2px(193.0F), (canvasW - canvasW1) - dp2px(42.0F), dp2px(64.0F), paint);
        canvas.drawLine(canvasW2 + dp2px(48.0F), dp2px(225.0F), width - dp2px(42.0F), dp2px(96.0F), paint2);
        canvas.drawLine((canvasW - canvasW1) - dp2px(42.0F), dp2px(64.0F), width - dp2px(42.0F), dp2px(64.0F), paint);
        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), canvasW - height1 - dp2px(42.0F), dp2px(96.0F) - height2, paint1);
        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), (canvasW - canvasW1) - dp2px(42.0F), dp2px(64.0F), paint1);
        canvas.drawLine(canvasW2 + dp2px(48.0F), dp2px(225.0F), canvasW2 + dp2px(48.0F), dp2px(251.0F), paint5);
        // The blue line marks the base length, from the bend point to the right end along the
        // bottom.
        canvas.drawLine(canvasW2 + dp2px(48.0F), dp2px(225.0F), width - dp2px(42.0F), dp2px(225.0F), paint3);

        // Text offsets here are raw pixels, not dp, so label placement relative to the lines
        // varies with screen density.
        canvas.drawText("起弯", dp2px(48.0F) + canvasW2 - 48.0F, dp2px(240.0F), paint4);
        canvas.drawText("角度", dp2px(48.0F) + canvasW2 - 48.0F, dp2px(225.0F) - 20.0F, paint);
        canvas.drawText("斜边", dp2px(48.0F) + (width - dp2px(94.0F) + canvasW2) / 2.0F, dp2px(160.0F), paint2);
        canvas.drawText("底边", dp2px(48.0F) + (canvasW2 + (width - dp2px(94.0F))) / 2.0F, dp2px(240.0F), paint3);
        canvas.save();
        // The bitmap replaces whatever iv_parallelogram showed; clear() removes it again.
        iv_parallelogram.setImageBitmap(canvas1);
    }

    /**
     * Reads the three already evaluated fields, turns the seek position into a bend start, derives
     * base, hypotenuse, angle and cut size, shows them, then redraws both bitmaps. It returns
     * early, restoring the seek bar to lastProgress, in three cases: a field still holds
     * unevaluated text, the base would be zero, or the cut would reach past the start of the tray.
     * lastProgress advances only when every step completes.
     */
    public void drawBendDiagram() {
        // Empty fields stay at 0.0; both callers check for emptiness first, so in practice all
        // three are parsed.
        double climb=0.0,bridgeSize=0.0,total=0.0;
        try {
            if (!TextUtils.isEmpty(et_climb.getText().toString())) {
               climb= Double.parseDouble(et_climb.getText().toString());
            }
            if (!TextUtils.isEmpty(et_bridge_size.getText().toString())) {
                bridgeSize = Double.parseDouble(et_bridge_size.getText().toString());

            }
            if (!TextUtils.isEmpty(et_total.getText().toString())) {
                total = Double.parseDouble(et_total.getText().toString());
            }
        } catch (NumberFormatException e) {
            // Text that is still an expression, such as "2×3", fails Double.parseDouble, which is
            // why the user is asked to press confirm first.
            DialogHelper.showMessage(this, "请先点击确定计算");
            seekBar.setProgress(lastProgress);
            return;
        }
        int progress = seekBar.getProgress();
        //总长*滚动百分比 新起弯点
        double a1 =new BigDecimal(total).multiply(new BigDecimal(progress)).divide(new BigDecimal(100),3, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).doubleValue();
        //起弯后的底边
        double b1 = new BigDecimal(total).subtract(new BigDecimal(a1)).doubleValue();
        // Example: total 200 at progress 60 gives a1=200*60/100=120.00 and b1=80. Progress 100
        // leaves no base, and b1 is also 0 when total is 0, so both cases are refused here before
        // the division below.
        if (b1 == 0 || progress >= 100) {
            DialogHelper.showMessage(this, "起弯后底边为0，无法计算，请调整起弯或总长。");
            seekBar.setProgress(lastProgress);
            return;
        }
        //斜边
        double c1 = Math.sqrt(new BigDecimal(Math.pow(b1, 2.0)).add(new BigDecimal(Math.pow(climb, 2.0))).doubleValue());
        // The ratio is rounded to 3 decimals before atan. With climb 20 and b1 80:
        // c1=sqrt(6400+400)≈82.46 and angle1=atan(0.25)≈14.04 degrees.
        double angle1 = rToA(Math.atan(new BigDecimal(climb).divide(new BigDecimal(b1), 3, RoundingMode.HALF_UP).doubleValue()));

        // Tangent of half the angle; with angle1≈14.04 degrees it is about 0.1231, so an edge
        // height of 10 gives t≈1.23.
        double t2 = Math.tan(Math.toRadians(angle1 / 2));

        //切口三角形高度
        double t = bridgeSize * t2;
        // The cut reaches t on each side of the bend start, so a bend start shorter than t would
        // place the cut before the start of the tray; such positions are refused.
        if (a1 < t) {

            DialogHelper.showMessage(this, "起弯已到接口上连接片处了，不能在向左滑动了。");
            seekBar.setProgress(lastProgress);
            return;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_base.setText(decimalFormat.format(b1));
        tv_slope.setText(decimalFormat.format(c1));
        tv_angle.setText(decimalFormat.format(angle1) + "°");
        double cut = t * 2;
        // Shows the full cut width 2t followed by the half width t, for example "2.46 1.23".
        tv_cut.setText(decimalFormat.format(cut) + " " + decimalFormat.format(t));

        int canvasW = ScreenUtils.getScreenWidth();
        int canvasH = SizeUtils.dp2px(250.0F);
        Bitmap canvas1 = Bitmap.createBitmap(canvasW, canvasH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvas1);
        Paint paint = new Paint();
        paint.setColor(Color.RED);//设置画笔颜色
        paint.setStrokeWidth(5);//线宽
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);

        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);//设置画笔颜色
        paint1.setStrokeWidth(5);//线宽
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setTextSize(30);
        paint1.setStyle(Paint.Style.FILL);

        Paint paint2 = new Paint();
        paint2.setColor(Color.GREEN);//设置画笔颜色
        paint2.setStrokeWidth(5);//线宽
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setTextSize(30);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.BLUE);//设置画笔颜色
        paint3.setStrokeWidth(5);//线宽
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setTextSize(30);
        paint3.setStyle(Paint.Style.FILL);

        Paint paint4 = new Paint();
        paint4.setColor(ResourceUtil.getColor(R.color.color4));//设置画笔颜色
        paint4.setStrokeWidth(5);//线宽
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setAntiAlias(true);
        paint4.setTextSize(30);
        paint4.setStyle(Paint.Style.FILL);

        Paint paint5 = new Paint();
        paint5.setColor(ResourceUtil.getColor(R.color.add));//设置画笔颜色
        paint5.setStrokeWidth(5);//线宽

        paint5.setStrokeCap(Paint.Cap.ROUND);
        paint5.setAntiAlias(true);
        paint5.setTextSize(25);

        paint5.setStyle(Paint.Style.FILL);

        //示意图按固定比例计算的角度和切口宽度
        double percent = new BigDecimal(100.0).multiply(new BigDecimal(progress)).divide(new BigDecimal(100), 3, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).doubleValue();
        // The schematic uses fixed proportions instead of the entered values: a rise of 40 over
        // the remaining percentage. restPercent is at least 1 here, because progress 100 was
        // refused above.
        double restPercent = new BigDecimal(100.0).subtract(new BigDecimal(percent)).doubleValue();
        // At progress 60 this is atan(40/40)=45 degrees, and at progress 20 it is atan(0.5)≈26.57
        // degrees, so the drawn slope steepens as the bend moves right.
        double angle = rToA(Math.atan(new BigDecimal(40.0).divide(new BigDecimal(restPercent), 3, RoundingMode.HALF_UP).doubleValue()));
        // Cut width on a fixed tray height of 10, for example 10*tan(22.5°)≈4.14 at progress 60,
        // matching the starting schematic.
        double t1 = 10.0 * Math.tan(Math.toRadians(angle / 2.0));
        float width = canvasW;
        // Both the cut width and the bend offset are percentages of the drawing width, so the
        // schematic keeps its shape on any screen.
        int canvasW1 = new BigDecimal(t1).divide(new BigDecimal(100.0), 3, RoundingMode.HALF_UP).multiply(new BigDecimal(width - dp2px(90.0F))).intValue();
        int canvasW2 = new BigDecimal(seekBar.getProgress()).divide(new BigDecimal(100), 3, RoundingMode.HALF_UP).multiply(new BigDecimal(width - dp2px(90.0F))).intValue();
        // The angle tick follows the schematic angle rather than angle1, so it lines up with the
        // drawn slope.
        int height1 = (int) dp2px(new BigDecimal(32).multiply(new BigDecimal(Math.sin(aToR(angle)))).floatValue());
        int height2 = (int) dp2px(new BigDecimal(32).multiply(new BigDecimal(Math.cos(aToR(angle)))).floatValue());
        canvas.drawLine(dp2px(1.0F), dp2px(193.0F), dp2px(48.0F), dp2px(193.0F), paint1);
        canvas.drawLine(dp2px(1.0F), dp2px(193.0F), dp2px(1.0F), dp2px(225.0F), paint1);
        canvas.drawLine(dp2px(1.0F), dp2px(225.0F), dp2px(48.0F), dp2px(225.0F), paint1);
        canvas.drawLine(dp2px(48.0F), dp2px(193.0F), dp2px(48.0F), dp2px(225.0F), paint);
        canvas.drawLine(width - dp2px(42.0F), dp2px(64.0F), width, dp2px(64.0F), paint);
        canvas.drawLine(width - dp2px(42.0F), dp2px(64.0F), width - dp2px(42.0F), dp2px(96.0F), paint1);
        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), width, dp2px(96.0F), paint);
        canvas.drawLine(width, dp2px(64.0F), width, dp2px(96.0F), paint);

        paint1.setStrokeWidth(2);//线宽
        // The geometry below repeats the starting schematic, but the labels carry the computed
        // values.
        canvas.drawLine(dp2px(48.0F), dp2px(193.0F), dp2px(48.0F) + canvasW2 - canvasW1, dp2px(193.0F), paint);
        canvas.drawLine(dp2px(48.0F), dp2px(225.0F), dp2px(48.0F) + canvasW2, dp2px(225.0F), paint);

        // The bend label is drawn left of the bend point and the angle label above the bottom
        // edge, both shifted by fixed pixel amounts.
        canvas.drawText(decimalFormat.format(a1) + "cm:起弯", dp2px(48.0F) + canvasW2 - 120.0F, dp2px(240.0F), paint4);
        canvas.drawText("角度:" + decimalFormat.format(angle1) + "°", dp2px(48.0F) + canvasW2 - 90.0F, dp2px(225.0F) - 20.0F, paint);

        canvas.drawLine(dp2px(48.0F) + canvasW2 - canvasW1, dp2px(193.0F), dp2px(48.0F) + canvasW2 - canvasW1, dp2px(225.0F), paint1);
        canvas.drawLine(dp2px(48.0F) + canvasW2 - canvasW1, dp2px(193.0F), dp2px(48.0F) + canvasW2, dp2px(225.0F), paint1);
        //角度
        canvas.drawLine(dp2px(48.0F) + canvasW2 - canvasW1, dp2px(193.0F), dp2px(48.0F) + canvasW2 - canvasW1 + height1, dp2px(193.0F) + height2, paint1);
        canvas.drawLine(dp2px(48.0F) + canvasW2 - canvasW1, dp2px(193.0F), width - dp2px(42.0F) - canvasW1, dp2px(64.0F), paint);
        canvas.drawLine(dp2px(48.0F) + canvasW2, dp2px(225.0F), width - dp2px(42.0F), dp2px(96.0F), paint2);
        canvas.drawLine(width - dp2px(42.0F) - canvasW1, dp2px(64.0F), width - dp2px(42.0F), dp2px(64.0F), paint);
        // The hypotenuse label sits halfway between the bend point and the right end, shifted
        // 100px to the left.
        canvas.drawText("斜边:" + decimalFormat.format(c1), (width - dp2px(42.0F) + canvasW2) / 2.0F - 100.0F, dp2px(157.0F), paint2);

        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), width - dp2px(42.0F) - height1, dp2px(96.0F) - height2, paint1);
        canvas.drawLine(width - dp2px(42.0F), dp2px(96.0F), width - dp2px(42.0F) - canvasW1, dp2px(64.0F), paint1);
        canvas.drawLine(dp2px(48.0F) + canvasW2, dp2px(225.0F), dp2px(48.0F) + canvasW2, dp2px(251.0F), paint5);
        canvas.drawLine(dp2px(48.0F) + canvasW2, dp2px(225.0F), width - dp2px(42.0F), dp2px(225.0F), paint3);
        canvas.drawText("底边:" + decimalFormat.format(b1), (canvasW2 + (width - dp2px(42.0F))) / 2.0F, dp2px(240.0F), paint3);

        canvas.save();
        iv_parallelogram.setImageBitmap(canvas1);
        // bringToFront keeps the redrawn schematic above its sibling views in the parent.
        iv_parallelogram.bringToFront();

        //下料展开图
        int canvasW3 = ScreenUtils.getScreenWidth();
        // The second bitmap is an unfolded strip of the tray, one screen wide and 100dp tall, with
        // lengths laid out in proportion along it.
        int canvasH3 = SizeUtils.dp2px(100.0F);
        Bitmap canvas3 = Bitmap.createBitmap(canvasW3, canvasH3, Bitmap.Config.ARGB_8888);
        Canvas canvas0 = new Canvas(canvas3);

        //各段长度占展开总长的比例
        double percentW = a1 + c1 + cut + 20.0;
        // percentW is the unfolded length: bend start, hypotenuse, cut width and a fixed 20 at the
        // end. With a1=120, c1≈82.46 and cut≈2.46 it is about 224.92, giving percentT≈0.534,
        // fillPercent≈0.0055 and endPercent≈0.089.
        double percentT = a1 / percentW;
        double fillPercent = t / percentW;
        double endPercent = 20.0 / percentW;
        // The strip's outline has its body between y 30dp and 70dp; the line on the left reaches
        // up to 10dp, and the one on the right stands at the screen width less 20dp.
        canvas0.drawLine(dp2px(10.0F), dp2px(10.0F), dp2px(10.0F), dp2px(70.0F), paint1);
        float width3 = canvasW3;
        canvas0.drawLine(width3 - dp2px(20.0F), dp2px(30.0F), width3 - dp2px(20.0F), dp2px(70.0F), paint1);
        canvas0.drawLine(dp2px(10.0F), dp2px(30.0F), width3 - dp2px(20.0F), dp2px(30.0F), paint1);
        canvas0.drawLine(dp2px(10.0F), dp2px(70.0F), width3 - dp2px(20.0F), dp2px(70.0F), paint1);
        // restEnd marks where the fixed end piece of 20 begins; the second cut spans secondStart
        // to restEnd, with secondMiddle at its centre. With the numbers above, restEnd≈0.911,
        // secondMiddle≈0.906 and secondStart≈0.900.
        double restEnd = 1.0 - endPercent;
        double fillTwice = fillPercent * 2.0;
        double secondStart = restEnd - fillTwice;
        double secondMiddle = restEnd - fillPercent;
        // Both modes draw the same vertical marks for the two cuts and differ only in the red
        // diagonal lines; any other type draws just the outline and the labels.
        switch (type)
        {
            case 1:
            // A vertical at the bend start, then the two edges of the first cut at percentT minus
            // and plus fillPercent, extended down to 90dp below the strip.
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(10.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(70.0F), paint1);
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(90.0F), paint1);
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(90.0F), paint1);
            // The second cut's marks: its start reaching above and below the strip, its centre
            // inside the strip and its end at restEnd.
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondStart), dp2px(10.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondStart), dp2px(90.0F), paint1);
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondMiddle), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondMiddle), dp2px(70.0F), paint1);
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * restEnd), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * restEnd), dp2px(90.0F), paint1);

            paint.setStrokeWidth(2);//线宽
            // In climb mode the thinner red diagonals show the cut shape; their end points at 43dp
            // and 57dp lie 13dp inside the 40dp-high strip.
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(70.0F), paint);
            canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (percentT - fillTwice / 3.0) * (width3 - dp2px(20.0F))), dp2px(43.0F), paint);
            canvas0.drawLine((float) (dp2px(10.0F) + secondMiddle * (width3 - dp2px(20.0F))), dp2px(30.0F), (float) (dp2px(10.0F) + secondStart * (width3 - dp2px(20.0F))), dp2px(70.0F), paint);
            canvas0.drawLine((float) (dp2px(10.0F) + (restEnd - 5.0 * fillPercent / 3.0) * (width3 - dp2px(20.0F))), dp2px(57.0F), (float) (dp2px(10.0F) + restEnd * (width3 - dp2px(20.0F))), dp2px(70.0F), paint);
            break;
            case 2:
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(10.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(70.0F), paint1);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(90.0F), paint1);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(90.0F), paint1);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondStart), dp2px(10.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondStart), dp2px(90.0F), paint1);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondMiddle), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondMiddle), dp2px(70.0F), paint1);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * restEnd), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * restEnd), dp2px(90.0F), paint1);

                paint.setStrokeWidth(2);//线宽
                // In offset mode the red diagonals run between different corners of the two cuts
                // than in climb mode.
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT), dp2px(30.0F), (float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT + (width3 - dp2px(20.0F)) * fillPercent), dp2px(70.0F), paint);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * percentT - (width3 - dp2px(20.0F)) * fillPercent), dp2px(70.0F), (float) (dp2px(10.0F) + (percentT + fillTwice / 3.0) * (width3 - dp2px(20.0F))), dp2px(57.0F), paint);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * restEnd), dp2px(30.0F), (float) (dp2px(10.0F) + secondMiddle * (width3 - dp2px(20.0F))), dp2px(70.0F), paint);
                canvas0.drawLine((float) (dp2px(10.0F) + (width3 - dp2px(20.0F)) * secondStart), dp2px(30.0F), (float) (dp2px(10.0F) + (restEnd - fillPercent / 3.0) * (width3 - dp2px(20.0F))), dp2px(43.0F), paint);

                break;
        }
        // Labels: the bend start centred over the first section, the hypotenuse over the middle,
        // and the cut width under each cut at 85dp.
        canvas0.drawText("起弯:" + decimalFormat.format(a1), (float) ((width3 - dp2px(20.0F)) * percentT / 2.0 - dp2px(10.0F)), dp2px(20.0F), paint1);
        canvas0.drawText("斜边:" + decimalFormat.format(c1), (float) ((percentT + 1.0 - endPercent - fillTwice) * (width3 - dp2px(20.0F)) / 2.0) - dp2px(10.0F), dp2px(20.0F), paint1);
        canvas0.drawText("切口:" + decimalFormat.format(cut), (float) (dp2px(10.0F) + (percentT - fillPercent) * (width3 - dp2px(20.0F))) - dp2px(10.0F), dp2px(85.0F), paint1);
        canvas0.drawText("切口:" + decimalFormat.format(cut), (float) (1.0 - endPercent - fillTwice) * (width3 - dp2px(20.0F)) - dp2px(10.0F), dp2px(85.0F), paint1);

        canvas0.save();
        iv_parallelogram2.setImageBitmap(canvas3);
        // Recorded only here, after both bitmaps are set, so every early return above keeps the
        // previous accepted position.
        lastProgress = seekBar.getProgress();
    }

    /**
     * SizeUtils.dp2px returns an int; widening it to float lets it mix with the float and double
     * coordinates used throughout.
     */
    public final float dp2px(float value) {
        return SizeUtils.dp2px(value);
    }

    //    角度转化成弧度
    public final double aToR(double degrees) {
        // Uses the same constant as Math.PI, so it agrees with the Math.toRadians calls elsewhere
        // in this class up to rounding.
        return degrees * 3.141592653589793 / 180.0;
    }

    //    弧度转化成角度
    public final double rToA(double radians) {
        // Inverse of aToR; drawBendDiagram uses it to turn atan results into degrees for display
        // and for the half-angle step.
        return radians * 180.0 / 3.141592653589793;
    }
}
