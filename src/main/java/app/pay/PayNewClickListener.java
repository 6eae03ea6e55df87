/*
 * Holds the four icons and the layout of a payment screen so that a click forwards them, together
 * with the clicked view, to PayNewActivity.resetPaySelection, which decides what changes.
 */
package app.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valroro.qljsq.pay.PayNewActivity;

public final class PayNewClickListener implements View.OnClickListener {
    public final PayNewActivity activity;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final LinearLayout layout;

    public PayNewClickListener(PayNewActivity activity, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout) {
        this.activity = activity;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // Passing the clicked view lets one listener serve several views, leaving the activity to
        // tell them apart.
        activity.resetPaySelection(imageView1, imageView2, imageView3, imageView4, layout, view);
    }
}
