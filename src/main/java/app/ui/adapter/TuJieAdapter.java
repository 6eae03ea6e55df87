/*
 * Lists illustrated items from TuJieBean entries on top of LoadMoreAdapter, showing each item's
 * title and id. A tap goes through checkAccess, which shows a login dialog when there is no user,
 * or a purchase prompt through the hosting MainA for blocked states. When access is allowed,
 * TuJieInfoA opens with the part of the title after its first dot and the 1-based position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.tujieinfo.TuJieInfoA;

import app.user.UserStore;
import com.valroro.qljsq.login.dialog.LoginDialog;

import java.util.List;

/**
 * 图解列表
 */
public class TuJieAdapter extends LoadMoreAdapter {
    public List<TuJieBean> beans;

    public Context context;

    /**
     * The context must be an AppCompatActivity for the login dialog and a MainA for the purchase
     * prompt, because both casts happen on tap.
     */
    public TuJieAdapter(Context context, List<TuJieBean> tuJieBeans) {
        this.beans =tuJieBeans;
        this.context =context;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getDataViewType(int position){
        return 0;
    }


    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).titleText.setText(beans.get(position).getTitle());
            ((ItemViewHolder) holder).idText.setText(beans.get(position).getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //只有购买了vip才能点击
                    if (checkAccess()) {
                        // With no dot, indexOf gives -1 and substring(0) passes the whole title;
                        // "3.Gears" passes "Gears".
                        int index = beans.get(position).getTitle().indexOf(".");
                        // position+1 gives the 1-based row number, so the first row passes 1.
                        TuJieInfoA.start(context, beans.get(position).getTitle().substring(index + 1),position+1);
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tujie, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone, with no extra slot added here.
        return beans.size();
    }

    /**
     * Returns false when there is no user or when the state is null, 2, 5 or 6; any other state
     * returns true.
     */
    private boolean checkAccess() {
        Person p = UserStore.getPerson();
        if (p == null) {
            LoginDialog loginDialog=new LoginDialog((AppCompatActivity)context);
            loginDialog.show();
            return false;
        } else if (p.getState()==null||p.getState() == 2 || p.getState() == 5 || p.getState() == 6) {
            String tip = "购买铂金会员才能查看视频和图解哦\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看图解视频，所有会员均为永久终生使用。)";
            ((MainA) context).showBuyTip(tip,true);
        } else {
            return true;
        }
        return false;
    }

}
