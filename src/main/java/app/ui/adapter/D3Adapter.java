/*
 * Shows numbered 3D entries in a RecyclerView and gates each tap behind a membership check before
 * opening D3Activity with the entry's title and file name. checkVipAccess reads the stored user.
 * With no user it shows a login tip, a user whose state is not 3 gets a purchase tip from MainA,
 * and only state 3 passes. The first permitted tap also shows a one-time notice dialog whose
 * button clears a preference flag and then launches, so later taps launch directly.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.D3NewBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.main.MainA;

import app.prefs.SpHelper;
import app.user.UserStore;

import java.util.List;

public class D3Adapter extends LoadMoreAdapter {
    public List<D3NewBean> items;
    public Activity activity;

    public D3Adapter(Activity activity, List<D3NewBean> items){
        this.items=items;
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a D3ViewHolder the int sum position+1 runs before string concatenation, so position
        // 0 shows as 1, then the separator, then the title.
        if(holder instanceof D3ViewHolder){
            ((D3ViewHolder)holder).title.setText(position+1+"、"+items.get(position).getTitle());
            holder.itemView.setOnClickListener(view -> {
                if(checkVipAccess()){
                    // The flag reads as true until it has been written, so the notice keeps
                    // appearing until its button is pressed once.
                    boolean limit=SpHelper.getBoolean("limit","first_d3",true);
                    if(limit){
                        AlertDialog dialog=new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setView(R.layout.dialog_first_d3_limit)
                                .show();
                        Window window=dialog.getWindow();
                        // Clears the dialog window's default background so only the custom layout
                        // is drawn.
                        window.setBackgroundDrawable(null);
                        dialog.findViewById(R.id.tv).setOnClickListener(v->{
                            SpHelper.putBoolean("limit","first_d3",false);
                            dialog.dismiss();
                            D3Activity.launch(activity, items.get(position).getTitle(), items.get(position).getFileName());
                        });
                    }else {
                        D3Activity.launch(activity, items.get(position).getTitle(), items.get(position).getFileName());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View root=inflater.inflate(R.layout.item_d3,parent,false);
        return new D3ViewHolder(root);
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<D3NewBean> items){
        this.items=items;
        notifyDataSetChanged();
    }

    /**
     * The purchase tip relies on activity being a MainA; any other Activity would fail that cast.
     */
    public final boolean checkVipAccess(){
        Person person= UserStore.getPerson();
        if(person==null){
            showLoginTip(activity,"登录并购买会员后才能查看动态3D哦。\n(所有会员均为永久终生使用。)",true);
            return false;
        }else if(person!=null&&person.getState().intValue()!=3){
            ((MainA)activity).showBuyTip("购买铂金会员才能查看动态3D哦\n" +
                    "(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)",true);
            return false;
        }
        return true;
    }
}
