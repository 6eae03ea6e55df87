/*
 * Lists TuJieBean entries as title-and-content rows. Tapping a row opens the TujieInfo2A detail
 * screen, but only if the current user passes checkAccess. Rows use KeDuHolder and the inherited
 * inflater, and the binding, holder creation and view-type methods fill the base-class hooks. The
 * items and context fields are public and are read on every bind and every tap.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.tujieinfo.TujieInfo2A;

import app.user.UserStore;

import java.util.List;

public class TuJie2Adapter extends AdapterBase {
    public List<TuJieBean> items;
    public Context context;

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder,final int position) {
        // Only KeDuHolder rows are bound; any other holder is left as it is.
        if (holder instanceof KeDuHolder) {
            final KeDuHolder myViewHolder = (KeDuHolder) holder;

            myViewHolder.titleView.setText(items.get(position).getTitle());
            myViewHolder.detailView.setText(items.get(position).getContent());

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAccess()) {
                        // The screen title is the part after the first dot: "2.Walls" gives
                        // "Walls". With no dot, indexOf returns -1 and substring(0) keeps the
                        // whole title. The position is passed on 0-based.
                        int i = items.get(position).getTitle().indexOf(".");

                        TujieInfo2A.start(context, items.get(position).getTitle().substring(i + 1),position);
                    }
                }
            });

        }
    }

    /**
     * Returns true only for a logged-in user whose state is set and is not 0, 1 or 4. With no user
     * it shows the login dialog; with a denied state it asks MainA to show the purchase prompt.
     * Both paths cast context, so it must be a MainA that is also an AppCompatActivity.
     */
    public final boolean checkAccess() {
        Person user = UserStore.getUser();
        if (user == null) {
            LoginDialog dialog = new LoginDialog((AppCompatActivity) context);
            dialog.showDialog();
            return false;
        } else {
            if (user.getState() == null || user.getState() == 0 || user.getState() == 1 || user.getState() == 4) {
                MainA activity = (MainA) context;
                String tip = "购买套餐一或套餐三才能查看视频和图解哦" +
                        "\n(如果您已购买套餐二，只需补个差价升级到套餐三即可查看图解视频，所有套餐均为永久终生使用。)";
                activity.showBuyTip(tip, true);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ke_du_item,parent,false);
        return new KeDuHolder(view);
    }

    @Override
    public int getRealItemViewType(int position) {
        // Every row has the same view type, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
