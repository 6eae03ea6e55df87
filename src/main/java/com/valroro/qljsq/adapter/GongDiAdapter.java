/*
 * Shows a list of building-site names in which each row switches between a display layout and an
 * edit layout with a text input. A row whose name is empty opens straight into edit mode, so
 * appending a blank item gives the user a new row to fill in. Saves, removals and row picks are
 * reported through four callback interfaces set by the host. The adapter removes items from its
 * list on cancel or delete, but it neither writes a saved name into items nor notifies
 * RecyclerView itself. Mode 1 hides the modify and delete controls.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;

import java.util.List;

/**
 * 工地编辑
 */
public class GongDiAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GongDiBean.DataBean> items;
    private OnItemClickListener onItemClickListener;
    private OnDataChangeListener onDataChangeListener;
    private OnRemoveListener onRemoveListener;
    private OnSaveListener onSaveListener;
    /**
     * Mode 1 hides the per-row modify and delete controls; any other value shows them.
     */
    private int mode;

    public GongDiAdapter(Context context, List<GongDiBean.DataBean> items, int mode){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }



    public List<GongDiBean.DataBean> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.gongdi_edit_item, null);
        GongDiViewHolder viewHolder = new GongDiViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GongDiViewHolder viewHolder = (GongDiViewHolder) holder;
        if (mode == 1){
            viewHolder.modifyView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }else {
            viewHolder.modifyView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        // An empty or null name marks a freshly added row, which opens the editor with a blank
        // input instead of the display.
        if (TextUtils.isEmpty(items.get(position).getName())){
            viewHolder.editLayout.setVisibility(View.VISIBLE);
            viewHolder.displayLayout.setVisibility(View.GONE);
            viewHolder.inputEdit.setText("");
        } else {
            viewHolder.nameView.setText(items.get(position).getName());
            viewHolder.editLayout.setVisibility(View.GONE);
            viewHolder.displayLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit fills the input with the current name and hides the display.
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.inputEdit.setText(items.get(position).getName());
                viewHolder.displayLayout.setVisibility(View.GONE);
            }
        });
        viewHolder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel on a named row just returns to the display. Cancel on a blank row removes
                // it from the list and calls onDataChangeListener, which must be set, so the host
                // can refresh.
                if (!TextUtils.isEmpty(items.get(position).getName())){
                    viewHolder.editLayout.setVisibility(View.GONE);
                    viewHolder.displayLayout.setVisibility(View.VISIBLE);
                    viewHolder.inputEdit.setText("");
                }else {
                    items.remove(position);
                    onDataChangeListener.getData();
                }
            }
        });
        viewHolder.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input is refused with a toast. Otherwise the name and position go to
                // the save listener and the row switches to display; the item in items is left
                // unchanged here.
                String name = viewHolder.inputEdit.getText().toString();
                if (!TextUtils.isEmpty(name)){
                    onSaveListener.onSave(name,position);
                    viewHolder.editLayout.setVisibility(View.GONE);
                    viewHolder.displayLayout.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(context,"请填写项目名称",Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item at the position captured at bind time, clears the input and
                // tells the remove listener; no notify is made here.
                items.remove(position);
                viewHolder.inputEdit.setText("");
                onRemoveListener.getData();
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the row is in edit mode; otherwise the shown name goes
                // to the item click listener.
                if (viewHolder.editLayout.getVisibility() != View.VISIBLE)
                onItemClickListener.onItemClick(items.get(position).getName());
            }
        });

    }

    //点击工地
    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    //删除工地
    public interface OnRemoveListener{
        /**
         * Called after the delete control has removed an item from the list.
         */
        void getData();
    }

    //删除空白项
    public interface OnDataChangeListener{
        /**
         * Called after cancelling a blank row has removed it from the list.
         */
        void getData();
    }

    //保存工地
    public interface OnSaveListener{
        /**
         * Receives the entered name and the row position; the adapter does not update the item
         * itself.
         */
        void onSave(String text,int position);
    }

    /**
     * Holds both halves of a row: the display layout with name, modify and delete, and the edit
     * layout with input, cancel and confirm.
     */
    public class GongDiViewHolder extends RecyclerView.ViewHolder{
        EditText inputEdit;
        TextView nameView;
        TextView modifyView;
        TextView deleteView;
        RelativeLayout displayLayout;
        RelativeLayout editLayout;
        TextView cancelView;
        TextView confirmView;

        public GongDiViewHolder(View convertView){
            super(convertView);
            nameView = convertView.findViewById(R.id.name_alone);
            modifyView = convertView.findViewById(R.id.name_edit);
            deleteView = convertView.findViewById(R.id.name_delete);
            displayLayout = convertView.findViewById(R.id.display_data);
            inputEdit = convertView.findViewById(R.id.input_edit);
            cancelView = convertView.findViewById(R.id.cancel);
            confirmView = convertView.findViewById(R.id.confirm);
            editLayout = convertView.findViewById(R.id.edit_layout);
        }
    }

}
