// Stand-in for AnyLayer 2.x (per.goweii.anylayer.AnyLayer), which no registry serves: a dialog drawn as a
// layer over the Activity's content. show() inflates the content view at the given gravity, binds its data,
// wires the onClick ids and runs the in-animation; touches outside and the back key close it if allowed.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a full-screen FrameLayout over android.R.id.content with the inflated content at the set
 * gravity; show() wires click ids and the binder, then posts the in-animator, and dismiss()
 * detaches the layer, after any out-animator.
 */
public class AnyLayer {
    private final Activity activity;
    private int contentViewId;
    private View content;
    private FrameLayout layer;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true, cancelableOnClickKeyBack = true;
    private IAnim contentAnim;
    private IDataBinder dataBinder;
    private final SparseArray<OnLayerClickListener> clicks = new SparseArray<>();

    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer contentAnim(IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setClickable(true);
        layer.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        layer.setFocusableInTouchMode(true);
        layer.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        content = LayoutInflater.from(activity).inflate(contentViewId, layer, false);
        // Keeps taps on the content from reaching the layer's outside-tap dismiss.
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        layer.addView(content);
        parent.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
        for (int i = 0; i < clicks.size(); i++) {
            OnLayerClickListener listener = clicks.valueAt(i);
            View view = content.findViewById(clicks.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        if (contentAnim != null) {
            View target = content;
            // Posted so the content has a size when the animator reads it; AnimHelper sets its
            // pivot from width and height.
            target.post(() -> {
                Animator in = contentAnim.inAnim(target);
                if (in != null) {
                    in.start();
                }
            });
        }
    }

    public void dismiss() {
        if (!isShow()) {
            return;
        }
        // Cleared first so isShow() turns false at once and a repeat dismiss() returns while the
        // out-animator runs.
        FrameLayout shown = layer;
        layer = null;
        Animator out = contentAnim == null ? null : contentAnim.outAnim(content);
        if (out == null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (shown.getParent() != null) {
                    ((ViewGroup) shown.getParent()).removeView(shown);
                }
            }
        });
        out.start();
    }

    public boolean isShow() {
        return layer != null;
    }

    public View getContentView() {
        return content;
    }

    public <V extends View> V getView(int viewId) {
        return content == null ? null : content.findViewById(viewId);
    }

    /** Same as getView (the name the app's code uses). */
    public <V extends View> V findViewById(int viewId) {
        return getView(viewId);
    }
}
