/*
 * Shows a list of text rows in a dialog and reports which row was tapped by its index. The caller
 * builds it with an activity, supplies texts and cancelability through setItems and the listener
 * through setListener, then calls showDialog. onCreateDialog inflates the container and
 * populateItems appends one inflated row per text. A copy re-created by the system, which has no
 * activity, closes itself in onCreate.
 */
package com.valroro.qljsq.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.app.App;

/**
 * 通用弹窗展示的item文本项弹窗
 */
@SuppressLint("ValidFragment")
public class ItemDialog extends DialogFragment {

    /**
     * Row labels in display order; a null or empty array yields a dialog with no rows.
     */
    public String[] items;
    public boolean cancelable;
    public LinearLayout container;
    public LayoutInflater inflater=null;
    public ItemClickListener listener;

    /**
     * Set only by the one-argument constructor; showDialog needs it for the fragment manager, and
     * onCreate treats null as a re-created instance.
     */
    public AppCompatActivity activity;

    public ItemDialog() {
    }

    public ItemDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its items and listener: it is closed.
        if (activity == null) {
            dismissAllowingStateLoss();
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Rows are appended in array order, so with three items they report positions 0, 1 and 2, and
     * only the row at position 2 hides its bottom line.
     */
    public final void populateItems(View view){
        container = view.findViewById(R.id.item_container);

        setCancelable(cancelable);

        // Rows are inflated from the application context rather than the activity, so they take
        // the application's theme.
        inflater = LayoutInflater.from(App.getContext());

        if(items!=null && items.length>0){
            for(int i=0;i<items.length;i++){
                View item = inflater.inflate(R.layout.adapter_item,null);

                LinearLayout layout = item.findViewById(R.id.item);
                TextView textView = item.findViewById(R.id.text);
                View bottomLine = item.findViewById(R.id.bottomLine);

                textView.setText(items[i]);
                // the last item has no divider
                if(items.length==i+1){
                    bottomLine.setVisibility(View.GONE);
                }

                // Copied to a final local because the anonymous listener cannot capture the
                // changing loop variable; each row keeps its own index.
                final int position = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so setListener still works after
                        // showing; nothing here dismisses the dialog after a tap.
                        if(listener!=null){
                            listener.onItemClick(position);
                        }
                    }
                });

                container.addView(item);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog is created, since populateItems reads both values only
     * once.
     */
    public void setItems(String[] items,boolean cancelable){
        this.items = items;
        this.cancelable = cancelable;
    }

    /**
     * Requires the activity from the one-argument constructor; the fragment tag is the same one
     * TipDialog uses.
     */
    public void showDialog(){
        show(activity.getSupportFragmentManager(),"VipPriceDialog");
    }

    /**
     * Rows are added to the inflated layout before the builder creates the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View container = inflater.inflate(R.layout.dialog_item, null);

        builder.setView(container);

        populateItems(container);
        setupDialog();

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public final void setupDialog() {

    }

}
