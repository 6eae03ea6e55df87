/*
 * Lists TuJieBean entries like TuJie2Adapter, but the detail line shows the entry's id. A
 * permitted tap opens TuJieInfoA with a 1-based index. The constructor sets the list, the context
 * and the inherited inflater, which onCreateItemViewHolder uses to inflate ke_du_item rows. Access
 * is decided by this class's own checkAccess, whose rule differs from the other tujie adapters.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.tujieinfo.TuJieInfoA;

import app.user.UserStore;

import java.util.List;

public class TuJieAdapter extends AdapterBase {
    public List<TuJieBean> items;
    public Context context;

    public TuJieAdapter(Context context, List<TuJieBean> items) {
        this.items = items;
        this.context = context;
        // The inflater is built from the given context and is used by every onCreateItemViewHolder
        // call.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof KeDuHolder) {
            KeDuHolder myViewHolder = (KeDuHolder) holder;

            myViewHolder.titleView.setText(items.get(position).getTitle());
            myViewHolder.detailView.setText(items.get(position).getId());

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAccess()) {
                        // Uses the title after the first dot, or the whole title when it has no
                        // dot. For example, "5.Roof" at position 4 opens "Roof" with index 5.
                        int i = items.get(position).getTitle().indexOf(".");

                        TuJieInfoA.start(context, items.get(position).getTitle().substring(i + 1), position + 1);
                    }
                }
            });

        }
    }

    /**
     * Denies access only when the user's state is null or 2, and allows every other value, so
     * states 0, 1 and 4 pass here, unlike in TuJie2Adapter. For example, state 3 returns true,
     * while state 2 shows the purchase prompt and returns false. A missing user opens the login
     * dialog. context must be a MainA for the casts to succeed.
     */
    public final boolean checkAccess() {
        Person user = UserStore.getUser();
        if (user == null) {
            LoginDialog dialog = new LoginDialog((AppCompatActivity) context);
            dialog.showDialog();
            return false;
        } else {
            if (user.getState() == null || user.getState() == 2) {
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
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.ke_du_item,parent,false);
        return new KeDuHolder(view);
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
