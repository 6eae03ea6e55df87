package app.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valroro.qljsq.pay.PayActivity;

/**
 * Keeps the four icons and the layout so that a click passes them, with the clicked view, to
 * PayActivity.selectAlipay, which decides what changes.
 */
public final class PayClickListener implements View.OnClickListener {
    public final PayActivity activity;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final LinearLayout layout;

    public PayClickListener(PayActivity activity, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout layout) {
        this.activity = activity;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        activity.selectAlipay(imageView1, imageView2, imageView3, imageView4, layout, v);
    }
}
