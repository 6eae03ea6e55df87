/*
 * Binds a list of Employ job posts into RecyclerView rows and, in owner mode, lets the user edit
 * or delete a post or flip its found state through the server. The type chosen at construction
 * picks one of two row layouts. It is also sent with modify requests and passed to the publish and
 * detail screens. The editable flag switches every row between browse controls and owner controls.
 * onBindViewHolder fills tags, salary, photo, place, contact and date from the Employ, styles the
 * status by its state and wires the clicks. Deletion goes through a confirm TipDialog, and the
 * static deleteEmploy lets outside code run the private delete, which posts a remove request and
 * drops the row once the server replies.
 */
package com.valroro.qljsq.adapter;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Employ;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.findjob.FindJobDetailActivity;
import com.valroro.qljsq.findjob.PublishActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import f.m.a.dialogs.DeleteConfirmListener;
import app.common.ApiClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FJAdapter extends RecyclerView.Adapter<FJAdapter.EmployViewHolder> {

    private Context context;
    /**
     * Raw list of Employ items, exposed through getEmploys and replaced by setEmploys; rows are
     * read from it by position and removed from it in place.
     */
    private List employs;
    /**
     * 0 selects the worker row layout and any other value the team layout; the same value goes
     * into modify requests and to the publish and detail screens.
     */
    private int type;
    /**
     * True for the owner view, which shows the delete button, the status toggle and an edit
     * action; false gives a browse-only list.
     */
    private boolean editable;

    public FJAdapter(Context context, List employs, int type, boolean editable) {
        this.context = context;
        this.employs = employs;
        this.type = type;
        this.editable = editable;
    }

    /**
     * Static accessor that lets outside code read the adapter's live list.
     */
    public static List getEmploys(FJAdapter adapter) {
        return adapter.employs;
    }

    /**
     * Lets code outside the class run the private delete for the row at position, handing over the
     * dialog to close once the server answers.
     */
    public static void deleteEmploy(FJAdapter adapter, TipDialog dialog, int position, String id) {
        adapter.delete(dialog, position, id);
    }

    @Override
    public EmployViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row RecyclerView layout
        // params without adding it to the parent yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(type == 0? R.layout.item_find_worker_employ_layout : R.layout.item_find_team_employ_layout, parent, false);
        return new EmployViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmployViewHolder holder, int position) {
        final Employ employ = (Employ) employs.get(position);
        // Holders are recycled, so the old tag views are cleared first; without this, tags would
        // pile up on every rebind.
        holder.tagLayout.removeAllViews();
        // Each tag comes from the same tag layout: the first shows the proficiency name and the
        // second the treatment, each with a 10 px right margin.
        TextView tagA = (TextView) LayoutInflater.from(context).inflate(R.layout.find_job_tag_view, null);
        tagA.setText(employ.getProficiencyName());
        holder.tagLayout.addView(tagA);
        ViewGroup.MarginLayoutParams tagParams  = (ViewGroup.MarginLayoutParams) tagA.getLayoutParams();
        tagParams.rightMargin = 10;
        tagA.setLayoutParams(tagParams);
        TextView tagB = (TextView) LayoutInflater.from(context).inflate(R.layout.find_job_tag_view, null);
        tagB.setText(employ.getTreatment());
        holder.tagLayout.addView(tagB);
        ViewGroup.MarginLayoutParams tagBParams  = (ViewGroup.MarginLayoutParams) tagB.getLayoutParams();
        tagBParams.rightMargin = 10;
        tagB.setLayoutParams(tagBParams);
        TextView tagC = (TextView) LayoutInflater.from(context).inflate(R.layout.find_job_tag_view, null);
        holder.salaryView.setText(employ.getSalaryName());
        if (employ.getKind() != null) holder.kindView.setText(employ.getKind());
        // A photo path starting with http is loaded as it is; any other value is taken as relative
        // and prefixed with the server's file path before Glide loads it.
        if (employ.getPhoto() != null) Glide.with(context).load(employ.getPhoto().startsWith("http") ? employ.getPhoto() : "https://www.jobboard.example/files/jobboard" + employ.getPhoto()).into(holder.photoView);
        if (employ.getProvince() != null) holder.provinceView.setText(employ.getProvince());
        // Name and phone are joined by a middle dot and shown only when both are present.
        if (employ.getContactName() != null && employ.getContactPhone() != null) holder.contactView.setText(employ.getContactName() + "·" + employ.getContactPhone());
        // Only the first ten characters of the creation timestamp go into the date view.
        if (employ.getCreatedAt() != null) holder.dateView.setText(employ.getCreatedAt().substring(0 , 10));
        // State 1 marks the post as found, so the action button is disabled and both controls turn
        // grey; any other state gets the enabled green look.
        if (employ.getState() == 1) {
            holder.actionButton.setText("已找到");
            holder.actionButton.setEnabled(false);
            holder.actionButton.setTextColor(Color.parseColor("#666666"));
            holder.actionButton.setBackgroundResource(R.drawable.mine_info_bg);
            holder.statusView.setText("已找到");
            holder.statusView.setTextColor(Color.parseColor("#666666"));
            holder.statusView.setBackgroundResource(R.drawable.mine_info_bg);
        } else {
            holder.actionButton.setText("立即获取");
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTextColor(Color.parseColor("#3BB17C"));
            holder.actionButton.setBackgroundResource(R.drawable.mine_action_bg);
            holder.statusView.setText("正在找");
            holder.statusView.setTextColor(Color.parseColor("#3BB17C"));
            holder.statusView.setBackgroundResource(R.drawable.mine_action_bg);
        }
        // In owner mode a found row (state 1) cannot be clicked. The action button becomes "修改"
        // and its width comes from SizeUtils.dp2px(50F).
        if (editable) {
            if (employ.getState() == 1) holder.itemView.setEnabled(false);
            else holder.itemView.setEnabled(true);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.actionButton.setText("修改");
            ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams) holder.actionButton.getLayoutParams();
            buttonParams.width = SizeUtils.dp2px(50F);
            holder.actionButton.setLayoutParams(buttonParams);
            // Owner-only toggle that sends the post id, the adapter type and the opposite state:
            // state 0 is sent as 1, and any other state as 0.
            holder.statusView.setOnClickListener(view -> {
                JSONObject json = new JSONObject();
                try {
                    json.put("id" , employ.getId());
                    json.put("type", type);
                    json.put("state" , employ.getState() == 0? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response body is not inspected. When the callback runs, the status view is
                // restyled from the old state and the local state is flipped. The full rebind then
                // also updates the action button and the row's enabled flag. Example: a post at
                // state 0 sends 1, then shows 已找到, becomes state 1, and its row turns unclickable.
                ApiClient.postJson(context, "https://www.jobboard.example/jobboard/api/app/employ/modify", json, response -> {
                    if (employ.getState() == 0) {
                        holder.statusView.setText("已找到");
                        holder.statusView.setTextColor(Color.parseColor("#666666"));
                        holder.statusView.setBackgroundResource(R.drawable.mine_info_bg);
                    } else {
                        holder.statusView.setText("正在找");
                        holder.statusView.setTextColor(Color.parseColor("#3BB17C"));
                        holder.statusView.setBackgroundResource(R.drawable.mine_action_bg);
                    }
                    employ.setState(employ.getState() == 0? 1 : 0);
                    notifyDataSetChanged();
                });
            });
            // The delete button is visible only in owner mode and hidden from the layout
            // otherwise.
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else holder.deleteButton.setVisibility(View.GONE);
        // The dialog is built on the context cast to AppCompatActivity, so the adapter has to be
        // created with an activity context.
        holder.deleteButton.setOnClickListener(view -> {
            TipDialog dialog = new TipDialog((AppCompatActivity) context);
            dialog.setContent("确认删除", "删除后不可恢复!", "取消", "确认", true);
            // The confirm listener gets this adapter, the dialog and the bound position so the
            // removal targets this row.
            dialog.setCallback(new DeleteConfirmListener(this,dialog,position));
            dialog.showDialog();
        });
        // Owner mode opens the publish screen on this post for editing. Browse mode opens the
        // detail screen with the post id, whether it is still open (state 0), and the full photo
        // URL or an empty string when there is no photo.
        holder.actionButton.setOnClickListener(view -> {
            if (editable) {
                PublishActivity.start(context, type, employ.getId(), (Employ)employs.get(position));
            } else {
                if(!TextUtils.isEmpty(employ.getPhoto()))FindJobDetailActivity.start(context, type , employ.getId() , employ.getState() == 0,employ.getPhoto().startsWith("http") ? employ.getPhoto() : "https://www.jobboard.example/files/jobboard" + employ.getPhoto());
                else FindJobDetailActivity.start(context, type , employ.getId() , employ.getState() == 0,"");
            }
        });

        // A click anywhere on the row does the same as the action button; in owner mode a found
        // row is disabled and so ignores it.
        holder.itemView.setOnClickListener(view -> {
            if (editable) {
                PublishActivity.start(context, type, employ.getId(), (Employ)employs.get(position));
            } else {
                if(!TextUtils.isEmpty(employ.getPhoto()))FindJobDetailActivity.start(context, type , employ.getId() , employ.getState() == 0,employ.getPhoto().startsWith("http") ? employ.getPhoto() : "https://www.jobboard.example/files/jobboard" + employ.getPhoto());
                else FindJobDetailActivity.start(context, type , employ.getId() , employ.getState() == 0,"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return employs.size();
    }

    /**
     * Swaps in a new list and redraws every row.
     */
    public void setEmploys(List employs) {
        this.employs = employs;
        notifyDataSetChanged();
    }

    /**
     * Posts the post id to the remove endpoint. On reply, the row at position is dropped from the
     * local list, the dialog is closed and the list is redrawn. A JSONException while building the
     * body means no request is sent.
     */
    private void delete(TipDialog dialog, int position, String qid) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", qid);
            ApiClient.postJson(context, "https://www.jobboard.example/jobboard/api/app/employ/remove", json, response ->{
                employs.remove(position);
                dialog.dismiss();
                notifyDataSetChanged();
            } );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches a row's child views, looked up once in whichever of the two row layouts was inflated.
     */
    public static class EmployViewHolder extends RecyclerView.ViewHolder {

        TextView kindView;
        TextView salaryView;
        TextView provinceView;
        TextView statusView;
        TextView contactView;
        TextView dateView;
        TextView extraView;
        CircleImageView photoView;
        Button deleteButton;
        Button actionButton;
        LinearLayout tagLayout;

        public EmployViewHolder(View itemView) {
            super(itemView);
            kindView = itemView.findViewById(R.id.type_view);
            provinceView = itemView.findViewById(R.id.province_view);
            statusView = itemView.findViewById(R.id.status_view);
            contactView = itemView.findViewById(R.id.contact_view);
            dateView = itemView.findViewById(R.id.date_view);
            extraView = itemView.findViewById(R.id.find_job_extra_view);
            photoView = itemView.findViewById(R.id.employ_photo_view);
            deleteButton = itemView.findViewById(R.id.delete_button);
            actionButton = itemView.findViewById(R.id.action_button);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            // The salary text goes into the view with id amount_view.
            salaryView = itemView.findViewById(R.id.amount_view);
        }
    }
}
