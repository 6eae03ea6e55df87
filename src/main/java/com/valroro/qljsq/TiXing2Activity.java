/*
 * The activity takes a side height and a base width, either of which may be typed as an arithmetic
 * expression, and shows five derived dimensions in centimetres as red labels over two diagram
 * images. initViews looks up the views, registers the two inputs in order, and inflates and
 * positions the labels, storing them by key in resultViews; initViewDatas then fills the header,
 * binds the shared calculator keypad to whichever input gains focus and wires the buttons. Confirm
 * runs calculate, which rewrites each input with its evaluated value before computing the results.
 * Two model buttons, both requiring a network connection, show a 3D model either in D3Activity or
 * in a WebView panel on this screen. That panel's one-time setup is shared with init3DNew through
 * the webLoaded flag.
 */
package com.valroro.qljsq;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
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
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.view.CalculatorView;

import app.bridge.calc.HideCvWebListener;
import app.bridge.calc.DragTouchListener;
import app.bridge.calc.CalcWebViewClient;

import app.common.MathUtil;
import app.util.ViewUtil;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiXing2Activity extends BaseActivity {

    public TextView titleText;
    public TextView usageButton;

    public ImageView closeButton, headerIcon;

    public EditText sideHeightInput, baseWidthInput;

    public ImageView sideHeightHint, baseWidthHint;

    public CalculatorView calculatorView;

    public Button confirmButton, clearButton, prevFieldButton, nextFieldButton;

    public LinearLayout localModelLayout, onlineModelLayout;

    public CardView panelCard;
    public ImageView dragHandle, closePanelButton;

    public View rootView;

    public LinearLayout webContainer;
    public WebView webView;

    public FrameLayout valueContainer1, valueContainer2, valueContainer3;
    public ImageView diagramImage1, diagramImage2, diagramImage3;

    /**
     * Holds sideHeightInput then baseWidthInput, as added in initViews; this order sets both the
     * evaluation order in calculate and the previous/next navigation.
     */
    public List<EditText> inputFields = new ArrayList<>();
    /**
     * Result labels keyed "length", "width", "height1", "height2" and "height3"; calculate looks
     * up exactly these keys, so initViews must have filled the map first.
     */
    public Map<String, TextView> resultViews = new HashMap<>();
    /**
     * The "0.00" pattern always yields two decimals, e.g. 40 becomes "40.00".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Last raw pointer position seen by the drag handle, updated on ACTION_DOWN and on every
     * ACTION_MOVE.
     */
    public int touchLastX = 0;
    public int touchLastY = 0;
    /**
     * Accumulated top margin of panelCard in pixels; the drag handler applies it only while it
     * stays at zero or above.
     */
    public int panelOffsetY = 0;
    /**
     * Set on the first panel load from either path, so later loads skip listener and settings
     * setup and only call loadUrl.
     */
    public boolean webLoaded = false;
    /**
     * Last URL requested for the panel, from either the network path or the local-file path.
     */
    public String currentUrl;

    /**
     * Both fields must be non-empty; each is then replaced by its evaluated value, and the five
     * results are derived from the side height and base width.
     */
    public final void calculate() {
        if (TextUtils.isEmpty(sideHeightInput.getText().toString())) {
            TipDialogs.showMessageDialog(this, "请输入次桥架边高");
            return;
        }
        if (TextUtils.isEmpty(baseWidthInput.getText().toString())) {
            TipDialogs.showMessageDialog(this, "请输入次桥架底宽");
            return;
        }

        // Empty or null fields are skipped, but after the two checks above both fields will be
        // evaluated.
        for (int i = 0; i < inputFields.size(); i++) {
            EditText editText = inputFields.get(i);
            if (editText == null || TextUtils.isEmpty(editText.getText().toString())) {
                continue;
            }
            // Keypad symbols are mapped to exp4j operators, so "2×3" becomes "2*3".
            String expression = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
            try {
                // The field now holds String.valueOf of a double, so "2×3" turns into "6.0" and
                // evaluating it again on the next press is harmless.
                editText.setText(String.valueOf(new ExpressionBuilder(expression).build().evaluate()));
            } catch (Exception e) {
                // Stops at the first expression that fails; fields evaluated earlier keep their
                // new values and no results are updated.
                TipDialogs.showMessageDialog(this, "算式有误");
                return;
            }
        }

        double edge = MathUtil.parseDoubleSafe(sideHeightInput.getText().toString());

        double base = MathUtil.parseDoubleSafe(baseWidthInput.getText().toString());

        // With edge 10 and base 20: width 20, h 14.14, and length 40.00cm; height1 and height2
        // both show h.
        double width = edge * 2;
        double h = edge * 1.414;

        resultViews.get("length").setText(dToCM(base + width));
        resultViews.get("width").setText(dToCM(width));
        resultViews.get("height1").setText(dToCM(h));
        resultViews.get("height2").setText(dToCM(h));
        // Since width is 2·edge, (width − edge)/2 is edge/2, so with edge 10 this is sqrt(100 +
        // 25) ≈ 11.18cm.
        resultViews.get("height3").setText(dToCM(Math.sqrt(
                Math.pow(edge, 2) + Math.pow((width - edge) / 2, 2)
        )));
    }

    /**
     * Empties only the two inputs; the result labels keep their last values until the next
     * calculate.
     */
    public final void clear() {
        sideHeightInput.setText("");
        baseWidthInput.setText("");
    }

    /**
     * Formats with the shared two-decimal pattern and appends the unit, e.g. 11.1803 gives
     * "11.18cm".
     */
    public String dToCM(double number) {
        DecimalFormat df = decimalFormat;
        return df.format(number)+"cm";//format 返回的是字符串
    }

    @Override
    public void initViewDatas() {
        // Gives the rootView spacer the status bar's height, so the content below starts beneath
        // the bar.
        ViewUtil.setHeight(rootView, BarUtils.getStatusBarHeight());

        titleText.setText("正漏斗计算(二)");
        usageButton.setVisibility(View.VISIBLE);
        usageButton.setText("使用说明");
        headerIcon.setImageResource(R.drawable.zhengti);

        // The keypad drives these four buttons, whose click handlers are set below.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(prevFieldButton);
        calculatorView.setBtnNext(nextFieldButton);

        localModelLayout.setVisibility(View.VISIBLE);
        onlineModelLayout.setVisibility(View.VISIBLE);

        diagramImage1.setImageResource(R.drawable.simianxiepo_main_out);
        diagramImage2.setImageResource(R.drawable.simianxiepo_front_back_out);

        valueContainer1.setVisibility(View.VISIBLE);;
        valueContainer2.setVisibility(View.VISIBLE);
        valueContainer3.setVisibility(View.VISIBLE);

        // Opens InfoA with type 3 to show this screen's usage notes.
        usageButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        closeButton.setOnClickListener(v -> finish());

        // Clears the input fields and the keypad's own text together.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        // Acts only when the focused view is one of inputFields; on the first field there is
        // nowhere to go.
        prevFieldButton.setOnClickListener(v -> {
            EditText current = (EditText) getWindow().getDecorView().findFocus();
            if (current == null || !inputFields.contains(current)) {
                return;
            }
            int index = inputFields.indexOf(current);
            if (index == 0) {
                return;
            }
            // Walks back to the nearest non-null, enabled field, puts the cursor at the end of its
            // text, then drops focus from the old field.
            for (int i = index - 1; i >= 0; i--) {
                EditText editText = inputFields.get(i);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus();
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            }
        });

        // Mirrors the previous-field handler, walking forward and stopping at the last field.
        nextFieldButton.setOnClickListener(v -> {
            EditText current = (EditText) getWindow().getDecorView().findFocus();
            if (current == null || !inputFields.contains(current)) {
                return;
            }
            int index = inputFields.indexOf(current);
            if (index == inputFields.size() - 1) {
                return;
            }
            for (int i = index + 1; i < inputFields.size(); i++) {
                EditText editText = inputFields.get(i);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus();
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            }
        });

        // On gaining focus, the shared keypad is switched to classic mode and redirected to this
        // field, with the scroll view passed along for scrolling.
        sideHeightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setBtnConfirm(confirmButton);
                calculatorView.setClassic(true);
                calculatorView.bindInput(sideHeightInput, findViewById(R.id.scrollView));
            }
        });

        baseWidthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.setBtnConfirm(confirmButton);
                calculatorView.setClassic(true);
                calculatorView.bindInput(baseWidthInput, findViewById(R.id.scrollView));
            }
        });

        sideHeightHint.setOnClickListener(v -> TipDialogs.showMessageDialog(this, "输入次桥架侧边高。"));

        baseWidthHint.setOnClickListener(v -> TipDialogs.showMessageDialog(this, "输入次桥架底部宽。"));

        confirmButton.setOnClickListener(v -> calculate());

        // Needs a connection; otherwise a toast is shown and nothing opens. The model name is
        // passed as given.
        localModelLayout.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }
            D3Activity.open(this, "正漏斗计算", "34正漏斗_主桥架");
        });

        // Builds the model URL and shows panelCard; the WebView is configured only on the first
        // call, and later calls just reload.
        onlineModelLayout.setOnClickListener(v -> {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(this, "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。", Toast.LENGTH_SHORT).show();
                return;
            }

            // Calls setAllowUniversalAccessFromFileURLs by reflection; any reflection failure is
            // printed and ignored, so the load still goes ahead.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                    if (m != null) {
                        m.invoke(webView.getSettings(), true);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // the page expects the model name URL-encoded and then reversed
            String portV = "";
            try {
                // URLEncoder turns spaces into '+', so "a b" becomes "a+b" and then "b+a" after
                // reversing; on an encoding error portV stays empty and the URL ends in "name=".
                portV = new StringBuilder(URLEncoder.encode("34正漏斗_主桥架", "utf-8")).reverse().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = "http://203.0.113.10:8080/d9/index.html?name=" + portV;
            currentUrl = url;
            panelCard.setVisibility(View.VISIBLE);

            // The listeners and settings are already in place from an earlier call, so only the
            // URL changes.
            if (webLoaded) {
                webView.loadUrl(url);
                return;
            }
            webLoaded = true;
            ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());

            // Both listeners receive this activity and, being set only once, stay attached for
            // later loads.
            closePanelButton.setOnClickListener(new HideCvWebListener(this));
            dragHandle.setOnTouchListener(new DragTouchListener(this));
            try {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Wide viewport with overview mode fits the page to the panel's width; JavaScript must
            // be on for the model page.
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
            webView.setWebViewClient(new CalcWebViewClient(this));
        });
    }

    /**
     * Created with no looper argument, so messages are handled on the thread that builds the
     * activity. A "what" of 1 loads the model named by msg.obj (which must not be null); 2 shows a
     * download-failure toast.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //初始化3D模型
                case 1:
                    init3DNew(msg.obj.toString());
                    break;
                case 2:
                    Toast.makeText(TiXing2Activity.this,"下载失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Exposed to JavaScript through the annotation. Points the panel at a local copy of the model
     * page under the shared Download folder, with the name encoded and reversed as in the network
     * path.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3DNew(String modelName) {
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        String portV = "";
        try {
            portV = new StringBuilder(URLEncoder.encode(modelName, "utf-8")).reverse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "file:///sdcard/Download/d9/index.html?name=" + portV;
        currentUrl = url;
        // webLoaded is shared with the network path, so if that path ran first, only the URL is
        // swapped here and its listeners stay in place.
        if (webLoaded) {
            webView.loadUrl(url);
            return;
        }
        webLoaded = true;
        ViewUtil.setTopMargin(webContainer, BarUtils.getStatusBarHeight());
        // Hides the panel without unloading the page, so reopening shows the same WebView state.
        closePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelCard.setVisibility(View.GONE);
            }
        });
        // dragging the handle moves the panel vertically, never above its start position
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the press position so the first move measures from where the finger went
                // down.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchLastX = (int) event.getRawX();
                    touchLastY = (int) event.getRawY();
                    event.getRawY();
                    event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // Only the vertical delta is used; the X position is tracked but never
                    // applied.
                    int offsetY = y - touchLastY;
                    touchLastX = x;
                    touchLastY = y;
                    int sumY = panelOffsetY + offsetY;
                    // The last position is updated even when a move is refused. With offset 30 and
                    // a 50px upward move, sumY is -20, so the offset stays 30 and the event is
                    // reported as not handled.
                    if (sumY < 0) {
                        return false;
                    }
                    panelOffsetY = sumY;
                    ViewUtil.setTopMargin(panelCard, panelOffsetY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                // Returning true keeps the gesture, so later MOVE events keep arriving at this
                // listener.
                return true;
            }
        });

        try {
            Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (m != null) {
                m.invoke(webView.getSettings(), true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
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
        // Every link is loaded in this same WebView and reported as handled.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Must run before initViewDatas and calculate, since both use the views and maps filled here.
     */
    @Override
    public void initViews() {
        setContentView(2131427437);


        rootView = findViewById(R.id.rootView);

        titleText = findViewById(com.bytedance.msdk.adapter.gdt.R.id.tv_title);
        usageButton = findViewById(R.id.tv_right);

        closeButton = findViewById(R.id.iv_left);
        headerIcon = findViewById(R.id.iv_icon);

        sideHeightInput = findViewById(R.id.et_a);
        baseWidthInput = findViewById(R.id.et_b);

        sideHeightHint = findViewById(R.id.iv_a);
        baseWidthHint = findViewById(R.id.iv_b);

        calculatorView = findViewById(R.id.cv_calculator);

        confirmButton = findViewById(R.id.btn_jt);
        clearButton = findViewById(R.id.btn_reset);
        prevFieldButton = findViewById(R.id.btn_last);
        nextFieldButton = findViewById(R.id.btn_next);

        localModelLayout = findViewById(R.id.ll_type1);
        onlineModelLayout = findViewById(R.id.ll_type2);

        panelCard = findViewById(R.id.cv_panel);
        webView = findViewById(R.id.webv);
        webContainer = findViewById(R.id.webContainer);
        dragHandle = findViewById(R.id.v_drag);
        closePanelButton = findViewById(R.id.iv_panel_close);

        valueContainer1 = findViewById(R.id.fl_values1);
        valueContainer2 = findViewById(R.id.fl_values2);
        valueContainer3 = findViewById(R.id.fl_values3);

        diagramImage1 = findViewById(R.id.iv_diagram1);
        diagramImage2 = findViewById(R.id.iv_diagram2);
        diagramImage3 = findViewById(R.id.iv_diagram3);

        // Only these two fields join navigation and evaluation.
        inputFields.add(sideHeightInput);
        inputFields.add(baseWidthInput);

        // scale the diagram containers from their design sizes to the available screen width
        double displayScale = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 1078D;
        // On a 1080px screen with 20dp equal to 60px: displayScale = 1020/1078 ≈ 0.9462, the
        // height is (int) 429.6 = 429, and layoutScale = 429/454 ≈ 0.9449, slightly smaller
        // because of the truncation.
        int values1Height = (int) (454D * displayScale);
        double layoutScale = values1Height / 454D;
        ViewUtil.setHeight(valueContainer1, values1Height);

        // Same scaling for the second diagram, using its own design width and height.
        double displayScale2 = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 1033D;
        int values2Height = (int) (500D * displayScale2);
        double layoutScale2 = values2Height / 500D;
        ViewUtil.setHeight(valueContainer2, values2Height);

        // Each label is a fresh inflated item showing "**cm" in red at 12sp until calculate fills
        // it in.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        TextView item = itemView.findViewById(R.id.tv_value);
        item.setTextSize(12);
        item.setText("**cm");
        item.setTextColor(Color.RED);
        // The first coordinate is scaled by layoutScale and the second by displayScale; with the
        // numbers above this gives 28 and 473.
        ViewUtil.setLocation(item, (int) (30 * layoutScale), (int) (500 * displayScale));

        valueContainer1.addView(itemView);
        resultViews.put("length", item);

        itemView = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        item = itemView.findViewById(R.id.tv_value);
        item.setTextSize(12);
        item.setText("**cm");
        item.setTextColor(Color.RED);
        ViewUtil.setLocation(item, (int) (225 * layoutScale), (int) (900 * displayScale));

        valueContainer1.addView(itemView);
        resultViews.put("width", item);

        itemView = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        item = itemView.findViewById(R.id.tv_value);
        item.setTextSize(12);
        item.setText("**cm");
        item.setTextColor(Color.RED);
        ViewUtil.setLocation(item, (int) (410 * layoutScale), (int) (320 * displayScale));

        valueContainer1.addView(itemView);
        resultViews.put("height1", item);

        itemView = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        item = itemView.findViewById(R.id.tv_value);
        item.setTextSize(12);
        item.setText("**cm");
        item.setTextColor(Color.RED);
        ViewUtil.setLocation(item, (int) (410 * layoutScale), (int) (650 * displayScale));

        valueContainer1.addView(itemView);
        resultViews.put("height2", item);

        itemView = (LinearLayout) LayoutInflater.from(this).inflate(2131427562, null, false);
        item = itemView.findViewById(R.id.tv_value);
        item.setTextSize(12);
        item.setText("**cm");
        item.setTextColor(Color.RED);
        // The only label placed on the second diagram, so it uses that container's own scales.
        ViewUtil.setLocation(item, (int) (420 * layoutScale2), (int) (790 * displayScale2));

        valueContainer2.addView(itemView);
        resultViews.put("height3", item);
    }

}
