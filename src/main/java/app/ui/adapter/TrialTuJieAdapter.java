/*
 * Lists illustrated items from TuJieBean entries on top of LoadMoreAdapter. It numbers each title
 * and shows a trial badge on trial items for visitors or users whose state is 0. Trial items open
 * TujieInfoNewA on any tap. Other items open it only when checkCanView allows; otherwise
 * checkCanView shows a login prompt through showLoginTip or a purchase prompt through the hosting
 * MainA.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.tujieinfo.TujieInfoNewA;

import app.user.UserStore;

import java.util.List;

/**
 * 图解列表：试用项目对未登录或普通用户显示试用标记
 */
public class TrialTuJieAdapter extends LoadMoreAdapter {
    public List<TuJieBean> beans;

    public Activity activity;

    /**
     * The activity must be a MainA for the purchase prompt and an AppCompatActivity for the login
     * dialog, because both casts happen on tap.
     */
    public TrialTuJieAdapter(Activity activity, List<TuJieBean> tuJieBeans) {
        this.beans =tuJieBeans;
        this.activity = activity;
        this.inflater= LayoutInflater.from(activity);
    }

    /**
     * All data rows share type 0, which stays apart from the base class's 111 and 112.
     */
    @Override
    public int getDataViewType(int position){
        return 0;
    }


    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).titleText.setText((position+1)+"、"+beans.get(position).getTitle());
            // The user is read on every bind, so the badges follow the current sign-in state
            // whenever rows are redrawn.
            Person p= UserStore.getPerson();
            if (beans.get(position).getIsTry()==1){//该项目包括试用
                if (p==null||p.getState()==0){
                    ((ItemViewHolder) holder).tryBadge.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).tryBadge.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(v->{
                    TujieInfoNewA.start(activity,beans.get(position));
                });
            }
            else{
                ((ItemViewHolder) holder).tryBadge.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v->{
                    // Access is checked on each tap, not at bind time, so a user who signs in
                    // later can open the row without a redraw.
                    if (checkCanView()){
                        TujieInfoNewA.start(activity,beans.get(position));
                    }
                });
            }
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
        return beans.size();
    }

    /**
     * Returns true only for state 2 or 3. With no user, it shows the cancelable login tip; any
     * other state, including null, shows the purchase tip. Both of these cases return false.
     */
    private boolean checkCanView() {
        Person p = UserStore.getPerson();
        if (p == null) {
            String tip = "登录并购买会员后才能查看图解哦。\n(所有会员均为永久终生使用。)";
            showLoginTip(activity,tip,true);
            return false;
        } else if (p != null && (p.getState() == null || (p.getState()!= 2 && p.getState()!= 3))) {
            String tip = "购买铂金会员才能查看视频和图解哦\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)";
            ((MainA) activity).showBuyTip(tip,true);
        } else {
            return true;
        }
        return false;
    }
    /**
     * Replaces the whole list and redraws all rows.
     */
    public void setBeans(List<TuJieBean> tuJieBeans) {
        this.beans =tuJieBeans;
        notifyDataSetChanged();
    }
}
