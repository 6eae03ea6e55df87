/*
 * Android screen that takes a side height and a base width, works out the cut sizes for a vertical
 * funnel piece, and writes them as red labels over three diagram images. initViews must run before
 * initViewDatas: it finds every view, fills the inputs list, scales the diagram frames to the
 * screen width and creates the label TextViews stored under keys in resultViews. initViewDatas
 * wires the CalculatorView keypad to whichever input has focus and routes the confirm button to
 * calculate, which evaluates each field as arithmetic before applying the formulas. A second path
 * shows a 3D model page in a draggable WebView card, loaded from device storage by init3DNew or
 * from a server by the online layout. The webLoaded flag makes whichever path runs first do the
 * one-time WebView setup, and later calls only load a new url.
 */
package com.valroro.qljsq;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.view.CalculatorView;

import app.bridge.calc.CalcWebViewClient;
import app.bridge.calc.HideCvWebListener;
import app.bridge.calc.DragTouchListener;
import app.dialog.TipDialogs;
import app.common.MathUtil;
import app.util.ViewUtil;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiChui2Activity extends BaseActivity {
    public View diagramBox;
    public TextView titleView;
    public TextView helpView;
    public ImageView backButton;
    public ImageView helpIcon;
    public EditText sideHeightInput;
    public EditText baseWidthInput;
    public ImageView sideHeightHint;
    public ImageView baseWidthHint;
    public CalculatorView calculator;
    public Button confirmButton;
    public Button clearButton;
    public Button prevButton;
    public Button nextButton;
    public LinearLayout layoutMain;
    public LinearLayout layoutOnline;
    public CardView webCard;
    public WebView webView;
    public LinearLayout container3D;
    public ImageView dragHandle;
    public ImageView closeButton;
    public String url;

    public FrameLayout frameTop;
    public FrameLayout frameFront;
    public FrameLayout frameBack;
    public ImageView diagramTop;
    public ImageView diagramFront;
    public ImageView diagramBack;

    /**
     * Order matters: prev/next walk this list by index, and calculate evaluates the inputs in this
     * order, so initViews adds the height field before the width field.
     */
    public List<EditText> inputs = new ArrayList<>();
    /**
     * Filled only by initViews with the keys length, width, height1, height2, frontTopWidth,
     * frontHeight, frontBottomWidth and backHeight; calculate looks each one up and calls setText
     * on it directly, so it depends on initViews having run.
     */
    public Map<String, TextView> resultViews = new HashMap<>();
    /**
     * Two fixed decimals, so 14.14 prints as 14.14 and 0.5 prints as 0.50; dToCM adds the unit.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public int downX;
    public int downY;
    /**
     * Last raw screen position seen by the drag-handle lambda in init3DNew; only the Y value feeds
     * the offset, and both are updated on every move.
     */
    public int lastTouchX = 0;
    public int lastTouchY = 0;
    /**
     * Shared by init3DNew and the online click handler: the first of them to run sets it, and
     * after that both only call loadUrl with the new url.
     */
    public boolean webLoaded = false;
    /**
     * Running total of vertical drag applied as the web card's top margin; the drag lambda keeps
     * it from going below zero.
     */
    public int dragOffset = 0;

    public TiChui2Activity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    init3DNew(msg.obj.toString());
                } else if (msg.what == 2) {
                    Toast.makeText(TiChui2Activity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Points the web card at a local index page for the given model and, on the first call only,
     * sets up the drag handle, close button and WebView settings. The model name is URL-encoded as
     * UTF-8 and then reversed character by character, so "a b" encodes to "a+b" and is sent as
     * "b+a". The page is read from shared storage through a file URL, which is why the file-access
     * settings come first. Being a JavascriptInterface method, it can also be called from page
     * script once this object is exposed to a WebView.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String modelName) {

        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // Calls setAllowUniversalAccessFromFileURLs through reflection; any lookup or invocation
        // failure is printed and ignored, so the load continues either way.
        try{
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }catch(NoSuchMethodException e){
            e.printStackTrace();
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }catch(InvocationTargetException e){
            e.printStackTrace();
        }

        // If encoding throws, the name stays empty and the page is requested with an empty name
        // parameter.
        String finalName = "";
        try {
            finalName = new StringBuilder(URLEncoder.encode(modelName, "utf-8")).reverse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = "file:///sdcard/Download/d9/index.html?name=" + finalName;
        // On later calls the listeners and settings are already in place, so only the new page is
        // loaded. This method never makes webCard visible itself.
        if (webLoaded){
            webView.loadUrl(url);
            return;
        }
        webLoaded = true;

        // Pushes the 3D container below the status bar so the card does not sit under it.
        ViewUtil.setTopMargin(container3D, BarUtils.getStatusBarHeight());
        closeButton.setOnClickListener(v -> webCard.setVisibility(View.GONE));
        // Drag moves the card only vertically by changing its top margin; the X coordinates are
        // recorded but never used.
        dragHandle.setOnTouchListener((v, event) -> {
            // 当屏幕检测到第一次触摸，则会触发ACTION_DOWN事件
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 获得按下时的每个点的坐标
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                // --------------屏幕触摸事件，拖动系列----------
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
                // 获取当前点相对于屏幕的位置
                int dx = (int) event.getRawX();
                int dy = (int) event.getRawY();
                // 获得偏移量，即新位置与旧位置的偏移量
                int offsetY = dy - lastTouchY;

                // 更新为触摸的新位置
                lastTouchX = dx;
                lastTouchY = dy;
                // Rejects a move that would lift the card above its starting position. Example:
                // with dragOffset 10 and a 15px upward move, offsetY is -15 and 10 - 15 < 0, so
                // the margin stays at 10. The last touch point was already updated, so that 15px
                // is dropped rather than carried into the next move.
                if (dragOffset + offsetY<0){
                    return false;
                }
                // Example: dragOffset 10 plus a 25px downward move gives a top margin of 35.
                dragOffset += offsetY;
                ViewUtil.setTopMargin(webCard, dragOffset);
            }
            return true;
        });


        try{
            Class<?> clazz = webView.getSettings().getClass();
            Method method = clazz.getMethod(
                    "setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(webView.getSettings(), true);
            }
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }catch(NoSuchMethodException e){
            e.printStackTrace();
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }catch(InvocationTargetException e){
            e.printStackTrace();
        }


        // Wide viewport with overview mode fits the page to the card width; JavaScript must be on
        // for the 3D page to run.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // The first load is requested before the client below is installed.
        webView.loadUrl(url);
        // Keeps every link the page follows inside this WebView instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
    }

    /**
     * Fills in the title and help text, binds the keypad buttons to the CalculatorView, and
     * attaches every click and focus listener. It reads fields set by initViews, so it must run
     * after it.
     */
    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(diagramBox, BarUtils.getStatusBarHeight());
        titleView.setText("垂直漏斗计算(二)");
        helpView.setVisibility(View.VISIBLE);
        helpView.setText("使用说明");
        helpIcon.setImageResource(R.drawable.chuiti);
        // Gives the keypad the four on-screen buttons it drives; the focus listeners below set
        // confirm again each time an input gains focus.
        calculator.setBtnConfirm(confirmButton);
        calculator.setBtnClear(clearButton);
        calculator.setBtnPrevious(prevButton);
        calculator.setBtnNext(nextButton);
        layoutMain.setVisibility(View.VISIBLE);
        layoutOnline.setVisibility(View.VISIBLE);

        diagramTop.setImageResource(R.drawable.sanmianxiepo_main_out);
        diagramFront.setImageResource(R.drawable.sanmianxiepo_front_out);
        diagramBack.setImageResource(R.drawable.sanmianxiepo_back_out);
        frameTop.setVisibility(View.VISIBLE);
        frameFront.setVisibility(View.VISIBLE);
        frameBack.setVisibility(View.VISIBLE);
        helpView.setOnClickListener(v -> {
            Intent i = new Intent(this, InfoA.class);
            i.putExtra("type", 3);
            startActivity(i);
        });
        backButton.setOnClickListener(v -> finish());

        clearButton.setOnClickListener(v -> {
            clear();
            calculator.clearText();
        });
        // Whenever a field gains focus, the keypad switches to classic mode and types into that
        // field, using the scroll view to keep it visible.
        sideHeightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.setBtnConfirm(confirmButton);
                calculator.setClassic(true);
                calculator.bindInput(sideHeightInput, findViewById(R.id.scrollView));
            }
        });
        baseWidthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.setBtnConfirm(confirmButton);
                calculator.setClassic(true);
                calculator.bindInput(baseWidthInput, findViewById(R.id.scrollView));
            }
        });
        // Moves focus to the nearest enabled input before the focused one, with the cursor at the
        // end of its text. It does nothing if the focused field is not in inputs or is already
        // first. Example: with focus on the width field (index 1), index drops to 0 and the height
        // field takes focus.
        prevButton.setOnClickListener(v -> {
            EditText edit = (EditText) getWindow().getDecorView().findFocus();
            EditText nextAbleEdit;
            if (edit == null || !inputs.contains(edit)){
                return;
            }
            int index = inputs.indexOf(edit);
            if (index==0) {
                return;
            }else {
                // Skips disabled or null entries; if none before it is enabled, focus stays where
                // it was.
                while(index>0){
                    index--;
                    nextAbleEdit = inputs.get(index);
                    if (nextAbleEdit != null && nextAbleEdit.isEnabled()) {
                        nextAbleEdit.requestFocus();
                        if (nextAbleEdit.getText().toString().length() > 0) {
                            nextAbleEdit.setSelection(nextAbleEdit.getText().toString().length());
                        }
                        edit.clearFocus();

                        break;
                    }
                }
            }
        });
        // Mirror of the previous-button handler: moves to the nearest enabled input after the
        // focused one, or does nothing if it is already last or not in inputs.
        nextButton.setOnClickListener(v -> {
            EditText edit = (EditText) getWindow().getDecorView().findFocus();
            EditText nextAbleEdit;
            if (edit == null || !inputs.contains(edit)){
                return;
            }
            int index = inputs.indexOf(edit);
            if (index==inputs.size()-1) {
                return;
            }else {
                while(index<inputs.size()-1){
                    index++;
                    nextAbleEdit = inputs.get(index);
                    if (nextAbleEdit != null && nextAbleEdit.isEnabled()) {
                        nextAbleEdit.requestFocus();
                        if (nextAbleEdit.getText().toString().length() > 0) {
                            nextAbleEdit.setSelection(nextAbleEdit.getText().toString().length());
                        }
                        edit.clearFocus();
                        break;
                    }
                }
            }
        });
        // Each hint icon opens a one-line dialog describing what its field expects.
        sideHeightHint.setOnClickListener(v -> TipDialogs.showMessageDialog(TiChui2Activity.this, "输入次桥架侧边高。"));
        baseWidthHint.setOnClickListener(v -> TipDialogs.showMessageDialog(TiChui2Activity.this, "输入次桥架底部宽。"));
        confirmButton.setOnClickListener(v -> calculate());
        // Opens the 3D screen for the fixed main-tray model, but only when NetworkUtils reports a
        // connection; otherwise it shows a toast.
        layoutMain.setOnClickListener(v -> {
            if (NetworkUtils.isConnected()){
                D3Activity.start(TiChui2Activity.this,"正漏斗计算", "48垂直漏斗_主桥架");
            }else{
                Toast.makeText(TiChui2Activity.this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
            }
        });
        // Online path for the same fixed model: it builds the same reversed, encoded name as
        // init3DNew but loads the page from a remote server. Unlike init3DNew, it also shows the
        // card on every tap.
        layoutOnline.setOnClickListener(v -> {
            if (NetworkUtils.isConnected()){
                try{
                    if (Build.VERSION.SDK_INT >= 16) {
                        Class<?> clazz = webView.getSettings().getClass();
                        Method method = clazz.getMethod(
                                "setAllowUniversalAccessFromFileURLs", boolean.class);
                        if (method != null) {
                            method.invoke(webView.getSettings(), true);
                        }
                    }
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }catch(NoSuchMethodException e){
                    e.printStackTrace();
                }catch(IllegalAccessException e){
                    e.printStackTrace();
                }catch(InvocationTargetException e){
                    e.printStackTrace();
                }
                // Same encoding as init3DNew: URL-encode as UTF-8, then reverse; an encoding
                // failure leaves the name empty.
                String finalName = "";
                try {
                    finalName = new StringBuilder(URLEncoder.encode("48垂直漏斗_主桥架", "utf-8")).reverse().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = "http://203.0.113.1:8080/d9/index.html?name="+finalName;
                // Shown before the webLoaded check, so a card hidden by the close button reappears
                // on every tap, even when only the url changes.
                webCard.setVisibility(View.VISIBLE);
                // If init3DNew already did the setup, this returns here, and the lambda listeners
                // and plain WebViewClient installed there stay in use.
                if (webLoaded){
                    webView.loadUrl(url);
                    return;
                }
                webLoaded = true;
                ViewUtil.setTopMargin(container3D, BarUtils.getStatusBarHeight());
                // On this path the close and drag behaviour come from these listener classes,
                // which receive the activity rather than the lambdas used in init3DNew.
                closeButton.setOnClickListener(new HideCvWebListener(this));
                dragHandle.setOnTouchListener(new DragTouchListener(this));
                try{
                    Class<?> clazz = webView.getSettings().getClass();
                    Method method = clazz.getMethod(
                            "setAllowUniversalAccessFromFileURLs", boolean.class);
                    if (method != null) {
                        method.invoke(webView.getSettings(), true);
                    }
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }catch(NoSuchMethodException e){
                    e.printStackTrace();
                }catch(IllegalAccessException e){
                    e.printStackTrace();
                }catch(InvocationTargetException e){
                    e.printStackTrace();
                }
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(true);
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadUrl(url);
                // The client is constructed with this activity and is installed after the first
                // load request.
                webView.setWebViewClient(new CalcWebViewClient(this));
            }else{
                Toast.makeText(TiChui2Activity.this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Empties both inputs only; the result labels keep their last values.
     */
    public final void clear(){
        sideHeightInput.setText("");
        baseWidthInput.setText("");
    }
    /**
     * Checks that both fields are filled, replaces each field's text with the value of its
     * arithmetic expression, and then derives the eight label values. Example: typing "5×2+1"
     * becomes "5*2+1", evaluates to 11.0, and "11.0" is written back into the field. Empty-field
     * checks come first, so the loop's own empty check never skips a field here.
     */
    public final void calculate(){
        if (TextUtils.isEmpty(sideHeightInput.getText().toString())){
            TipDialogs.showMessageDialog(this, "请输入次桥架边高");
            return;
        }
        if (TextUtils.isEmpty(baseWidthInput.getText().toString())){
            TipDialogs.showMessageDialog(this, "请输入次桥架底宽");
            return;
        }
        // If an expression fails, the dialog is shown and the method stops, but any field earlier
        // in the list has already been overwritten with its evaluated value.
        for (int i = 0; i < inputs.size(); i++) {
            EditText ev = inputs.get(i);
            if (ev != null && !TextUtils.isEmpty(ev.getText().toString())){
                // Maps the keypad's × and ÷ signs to the operators the exp4j parser accepts.
                String combine = ev.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                try {
                    ev.setText(String.valueOf(new ExpressionBuilder(combine).build().evaluate()));
                } catch (Exception e) {
                    TipDialogs.showMessageDialog(this, "算式有误");
                    return;
                }
            }
        }
        // Parsed from the text the loop just wrote back, so these are the evaluated numbers.
        double sideH = MathUtil.parseDoubleSafe(sideHeightInput.getText().toString());
        double baseW = MathUtil.parseDoubleSafe(baseWidthInput.getText().toString());
        // Worked example with side height 10 and base width 30: h2 = 20, width = 30 + 20 = 50, and
        // sideLen = 14.14.
        double h2 = 2 * sideH;
        double width = baseW + h2;
        // 1.414 approximates √2, so sideLen is the hypotenuse of a right isosceles triangle whose
        // legs equal the side height.
        double sideLen = 1.414 * sideH;


        // Top view: the overall length (base plus both sides), the doubled height, and the same
        // slanted length on both lower labels. The example gives 50.00cm, 20.00cm, 14.14cm and
        // 14.14cm.
        resultViews.get("length").setText(dToCM(width));
        resultViews.get("width").setText(dToCM(h2));
        resultViews.get("height1").setText(dToCM(sideLen));
        resultViews.get("height2").setText(dToCM(sideLen));

        // Front view shows the top width, the slanted height and the bare base width, giving
        // 50.00cm, 14.14cm and 30.00cm in the example. The back view shows the raw side height,
        // 10.00cm.
        resultViews.get("frontTopWidth").setText(dToCM(width));
        resultViews.get("frontHeight").setText(dToCM(sideLen));
        resultViews.get("frontBottomWidth").setText(dToCM(baseW));
        resultViews.get("backHeight").setText(dToCM(sideH));

    }

    /**
     * Formats with the shared two-decimal pattern and adds the unit, for example 50 becomes
     * "50.00cm".
     */
    public String dToCM(double d){
        return decimalFormat.format(d) + "cm";
    }

    /**
     * Binds the layout, records the input order, sizes the three diagram frames to the screen, and
     * creates the eight result labels that calculate later fills.
     */
    @Override
    public void initViews() {
        setContentView(2131427384);
        diagramBox = findViewById(R.id.diagram_box);
        titleView = findViewById(R.id.tv_title);
        helpView = findViewById(R.id.tv_introduction);
        backButton = findViewById(R.id.iv_back);
        helpIcon = findViewById(R.id.iv_help);
        sideHeightInput = findViewById(R.id.et_h);
        baseWidthInput = findViewById(R.id.et_w);
        sideHeightHint = findViewById(R.id.iv_h);
        baseWidthHint = findViewById(R.id.iv_w);
        calculator = findViewById(R.id.calculator1);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_c);
        prevButton = findViewById(R.id.btn_less);
        nextButton = findViewById(R.id.btn_greater);
        layoutMain = findViewById(R.id.ll_main);
        layoutOnline = findViewById(R.id.ll_online);
        webCard=findViewById(R.id.cv_web);
        webView=findViewById(R.id.webView);
        container3D=findViewById(R.id.lv_3D);
        dragHandle=findViewById(R.id.iv_drag);
        closeButton=findViewById(R.id.iv_close);


        frameTop = findViewById(R.id.fl_top);
        frameFront = findViewById(R.id.fl_front);
        frameBack = findViewById(R.id.fl_back);

        diagramTop = findViewById(R.id.iv_top);
        diagramFront = findViewById(R.id.iv_front);
        diagramBack = findViewById(2131296603);
        // This order sets the prev/next navigation order and the evaluation order in calculate.
        inputs.add(sideHeightInput);
        inputs.add(baseWidthInput);
        // Usable width is the screen width minus 20dp. The top and front diagrams use a reference
        // size of 1078 by 454, so xRate converts reference X units to pixels. Example: a 1080px
        // screen at density 3 gives 1020px, xRate of about 0.9462, a frame height of 429px, and
        // yRate of about 0.9449.
        double scaledDpi = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        double xRate = scaledDpi/1078;
        // 高度取整后再换算纵向比例
        double frameTopH = (int) (454 * xRate);
        double yRate = frameTopH/454;


        ViewUtil.setHeight(frameTop, (int)frameTopH);
        ViewUtil.setHeight(frameFront, (int)frameTopH);

        // The back diagram has its own reference size of 1033 by 500. In the same example,
        // xRateBack is about 0.9874, the frame height is 493px, and yRateBack is 0.986.
        double xRateBack = scaledDpi/1033;
        double frameBackH = (int) (500 * xRateBack);
        double yRateBack = frameBackH/500;
        ViewUtil.setHeight(frameBack, (int)frameBackH);

        // Each label is inflated from the shared layout, shows a red "**cm" placeholder until
        // calculate runs, is placed by margins in reference units scaled to pixels, and is added
        // to its frame under a resultViews key.
        LinearLayout lltop1 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvtop1 = lltop1.findViewById(R.id.tv_diagram_text);
        tvtop1.setTextSize(12);
        tvtop1.setText("**cm");
        tvtop1.setTextColor(Color.RED);
        // Top margin scales by yRate and left margin by xRate. In the example, this label sits at
        // top (int)(0.9449*20) = 18 and left (int)(0.9462*500) = 473.
        ViewUtil.setTopLeftMargin(tvtop1,(int) (yRate *20),(int)(xRate * 500));
        frameTop.addView(lltop1);
        resultViews.put("length", tvtop1);

        LinearLayout lltop2 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvtop2 = lltop2.findViewById(R.id.tv_diagram_text);
        tvtop2.setTextSize(12);
        tvtop2.setText("**cm");
        tvtop2.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvtop2,(int) (yRate * 225),(int)(xRate * 930));
        frameTop.addView(lltop2);
        resultViews.put("width", tvtop2);

        LinearLayout lltop3 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvtop3 = lltop3.findViewById(R.id.tv_diagram_text);
        tvtop3.setTextSize(12);
        tvtop3.setText("**cm");
        tvtop3.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvtop3,(int) (yRate * 410),(int)(xRate * 310));
        frameTop.addView(lltop3);
        resultViews.put("height1", tvtop3);

        LinearLayout lltop4 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvtop4 = lltop4.findViewById(R.id.tv_diagram_text);
        tvtop4.setTextSize(12);
        tvtop4.setText("**cm");
        tvtop4.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvtop4,(int) (yRate * 410),(int)(xRate * 650));
        frameTop.addView(lltop4);
        resultViews.put("height2", tvtop4);

        LinearLayout llf1 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvf1 = llf1.findViewById(R.id.tv_diagram_text);
        tvf1.setTextSize(12);
        tvf1.setText("**cm");
        tvf1.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvf1,(int) (yRate *80),(int)(xRate * 550));
        frameFront.addView(llf1);
        resultViews.put("frontTopWidth", tvf1);

        LinearLayout llf2 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvf2 = llf2.findViewById(R.id.tv_diagram_text);
        tvf2.setTextSize(12);
        tvf2.setText("**cm");
        tvf2.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvf2,(int) (yRate * 225),(int)(xRate * 600));
        frameFront.addView(llf2);
        resultViews.put("frontHeight", tvf2);

        LinearLayout llf3 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvf3 = llf3.findViewById(R.id.tv_diagram_text);
        tvf3.setTextSize(12);
        tvf3.setText("**cm");
        tvf3.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tvf3,(int) (yRate * 400),(int)(xRate * 530));
        frameFront.addView(llf3);
        resultViews.put("frontBottomWidth", tvf3);

        LinearLayout llb1 = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView tvb1 = llb1.findViewById(R.id.tv_diagram_text);
        tvb1.setTextSize(12);
        tvb1.setText("**cm");
        tvb1.setTextColor(Color.RED);
        // Uses the back diagram's own rates. In the example, this gives top (int)(0.986*420) = 414
        // and left (int)(0.9874*740) = 730.
        ViewUtil.setTopLeftMargin(tvb1,(int) (yRateBack * 420),(int)(xRateBack * 740));
        frameBack.addView(llb1);
        resultViews.put("backHeight", tvb1);
    }
}
