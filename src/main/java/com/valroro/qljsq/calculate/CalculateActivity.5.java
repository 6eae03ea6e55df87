package com.valroro.qljsq.calculate;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.mpt.android.stv.SpannableTextView;

import app.util.MathUtils;
import app.util.ResourceUtil;
import app.calc.util.ImageShareHelper;
import d.o.a.a.SpannableBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Calculator screen that writes its results as styled spans into resultView and toggles the
 * saved-as-common indicator.
 */
public class CalculateActivity extends CalculateBaseA {


    public String currentMode="";

    public EditText a1Edit,b1Edit,cInput,angleEdit, cutEdit, extraEdit;

    public SpannableTextView resultView;

    /**
     * Each block is appended only when its flag is set, in this fixed order. The cut block prints
     * ang and ang / 2, and the angle d block prints scale, so keep callers passing values in these
     * positions. Every value goes through "0.00", so 3.14159 shows as "3.14".
     */
    public final void appendResult(double a1, boolean a1EditShouldShow, double b1,
                                       boolean b1EditLengthOver20, double ang, boolean angleEditShouldShow, double scale, boolean scaleEditShouldShow) {
        
        DecimalFormat df2 = new DecimalFormat("0.00");
        
        if (a1EditShouldShow) {
            SpannableBuilder.SpanBuilder r1 = new SpannableBuilder.SpanBuilder("桥架宽度/边高=");
            r1.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r1.build());

            SpannableBuilder.SpanBuilder r2 = new SpannableBuilder.SpanBuilder(df2.format(a1));
            r2.textSize(60);
            r2.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r2.build());
            
            SpannableBuilder.SpanBuilder r3 = new SpannableBuilder.SpanBuilder("cm" + "  \n");
            r3.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r3.build());
        }

        if (b1EditLengthOver20) {

            SpannableBuilder.SpanBuilder r = new SpannableBuilder.SpanBuilder("切口=");
            r.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r.build());
            
            SpannableBuilder.SpanBuilder r2 = new SpannableBuilder.SpanBuilder(df2.format(ang));
            r2.textSize(60);
            r2.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r2.build());

            SpannableBuilder.SpanBuilder r5 = new SpannableBuilder.SpanBuilder("cm" + "  ");
            r5.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r5.build());

            // Half of the cut, shown after the full value, so an ang of 7.5 reads "7.50cm
            // 3.75cm".
            SpannableBuilder.SpanBuilder r3 = new SpannableBuilder.SpanBuilder("   " + df2.format(ang / 2));
            r3.textSize(spToPx(14));
            r3.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r3.build());

            SpannableBuilder.SpanBuilder r6 = new SpannableBuilder.SpanBuilder("cm" + " ");
            r6.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r6.build());
        }

        if (angleEditShouldShow) {

            SpannableBuilder.SpanBuilder rrr = new SpannableBuilder.SpanBuilder("角度d=");
            rrr.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rrr.build());
            
            SpannableBuilder.SpanBuilder rr2 = new SpannableBuilder.SpanBuilder(df2.format(scale));
            rr2.textSize(60);
            rr2.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rr2.build());
            
            SpannableBuilder.SpanBuilder r22 = new SpannableBuilder.SpanBuilder("度 ");
            r22.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r22.build());
        }

        // This local copy shadows the field. The field must never be null or equals throws.
        String currentMode = this.currentMode;
        if (currentMode.equals("多层(三)")) {
            // Since a1 cancels out, this is atan(1 - 1/tan(scale)) in degrees. For scale 60 it is
            // about 22.9, giving e ≈ 52.9 and f ≈ 67.1. For scale 45 it is 0, giving e = 45 and f
            // = 90. A zero scale makes a1 / tan infinite, and a zero a1 yields NaN. Either one
            // makes new BigDecimal throw NumberFormatException.
            double toDegrees = MathUtils.toDegrees(Math.atan(new BigDecimal(a1).subtract(new BigDecimal(a1 / Math.tan(MathUtils.toRadians(scale)))).doubleValue()
                    / a1));

            //计算角度e
            double d12 = (new BigDecimal(90)).subtract(new BigDecimal(scale)).doubleValue();

            double eAngle = new BigDecimal(d12).add(new BigDecimal(toDegrees)).doubleValue();

            BigDecimal dd22 = (new BigDecimal(90)).subtract(new BigDecimal(toDegrees));
            double fAngle = dd22.doubleValue();

            // The leading newline puts angle e and angle f on their own lines.
            SpannableBuilder.SpanBuilder rrr1 = new SpannableBuilder.SpanBuilder("\n" + "角度e=");
            rrr1.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rrr1.build());

            SpannableBuilder.SpanBuilder rr21 = new SpannableBuilder.SpanBuilder(df2.format(eAngle));
            rr21.textSize(60);
            rr21.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rr21.build());

            SpannableBuilder.SpanBuilder r21 = new SpannableBuilder.SpanBuilder("度  ");
            r21.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r21.build());

            SpannableBuilder.SpanBuilder rrr2 = new SpannableBuilder.SpanBuilder("\n" + "角度f=");
            rrr2.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rrr2.build());

            SpannableBuilder.SpanBuilder rr22 = new SpannableBuilder.SpanBuilder(df2.format(fAngle));
            rr22.textSize(60);
            rr22.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(rr22.build());

            SpannableBuilder.SpanBuilder r222 = new SpannableBuilder.SpanBuilder("度  ");
            r222.textColor(ResourceUtil.getColor(com.bytedance.sdk.openadsdk.R.color.colorAccent));
            resultView.b(r222.build());
        }

        // Called once, after every span for this result has been passed to b.
        resultView.d();

    }
    public final void clear() {
        a1Edit.setText("");
        b1Edit.setText("");
        cInput.setText("");
        angleEdit.setText("");
        cutEdit.setText("");
        extraEdit.setText("");

        // Runs only after all six inputs are emptied.
        resultView.f();
    }

    public final void copyPicToPhotoView() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The copy runs on the main thread 300 ms later, whatever thread calls this. Each call
        // posts another copy, and none is cancelled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.copyToPhotoView(CalculateActivity.this, photoFrame, photoView);
            }
        }, 300);
    }

    public LinearLayout containerLayout;
    public FrameLayout photoFrame;
    public View divider;
    public PhotoView photoView;

    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Shares one DecimalFormat with two fixed decimals. DecimalFormat is not synchronized, so keep
     * calls on one thread.
     */
    @Override
    public String dToCM(double d) {
        return decimalFormat.format(d);
    }

    public ImageView collectionImage;
    public TextView collectionText;
    public void initCollectionView(boolean isCollected) {
        // The image resource and label are set as pairs, so change them together.
        if (isCollected) {
            collectionImage.setImageResource(2131558556);
            collectionText.setText("已设常用");
        } else {
            collectionImage.setImageResource(2131558555);
            collectionText.setText("设为常用");
        }
    }


}
