/*
 * Shows MainBean entries as simple icon-and-title rows and opens a calculator screen when one is
 * tapped. createDataViewHolder inflates item_main_menu_simple_layout into a SimpleViewHolder, and
 * bindDataViewHolder hands it to bindItem. bindItem sets the icon and title and attaches the click
 * handler. The handler picks the activity by exact title, using the same table as
 * CategoryAdapter's type "2" branch, and passes the bean as "mainBean".
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.calculate.CalculateActivity;
import com.valroro.qljsq.calculate.CalculateDuoGeActivity;
import com.valroro.qljsq.calculate.CalculateDuocengDuowanActivity;
import com.valroro.qljsq.calculate.CalculateRenyijiaoActivity;
import com.valroro.qljsq.calculate.QiaoJia45UActivity;
import com.valroro.qljsq.calculate.QiaoJiaRenYi3Activity;
import com.valroro.qljsq.calculate.QiaoJia_four_fourthfiveActivity;
import com.valroro.qljsq.calculate.RoundCalculateActivity;

import app.image.ImageLoader;

import java.util.List;

public class SubMenuAdapter extends LoadMoreAdapter {
    /**
     * Used to build and start each Intent. No new-task flag is added, so it is expected to be an
     * Activity context.
     */
    public Context context;
    public List<MainBean> items;

    public SubMenuAdapter(Context context, List<MainBean> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleViewHolder) {

            bindItem((SimpleViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_main_menu_simple_layout, parent, false);
        return new SimpleViewHolder(view);
    }


    public void bindItem(SimpleViewHolder holder, int position) {
        // There is no try here, unlike CategoryAdapter.bindItem, so an exception from the list
        // lookup or from ImageLoader propagates to RecyclerView.
        final MainBean bean = items.get(position);
        ImageLoader.load(holder.icon, bean.getSrc());
        final String title = bean.getTitle();
        holder.title.setText(title);
        holder.itemView.setOnClickListener(view -> {
            Intent intent;
            // The default branch means every tap starts a screen: any unlisted title opens
            // CalculateActivity. The title must be non-null for the String switch.
            switch (bean.getTitle()) {
                case "S型":
                    intent = new Intent(context, QiaoJia_four_fourthfiveActivity.class);
                    break;
                case "U型":
                    intent = new Intent(context, QiaoJia45UActivity.class);
                    break;
                case "圆型":
                    intent = new Intent(context, RoundCalculateActivity.class);
                    break;
                case "多弯":
                    intent = new Intent(context, CalculateDuoGeActivity.class);
                    break;
                case "多层(七)":
                    intent = new Intent(context, CalculateDuocengDuowanActivity.class);
                    // The two "多层" titles share one activity and are told apart only by the
                    // "index" extra, 0 or 1.
                    intent.putExtra("index",0);
                    break;
                case "多层(八)":
                    intent = new Intent(context, CalculateDuocengDuowanActivity.class);
                    intent.putExtra("index",1);
                    break;
                case "任意角(二)":
                    intent = new Intent(context, CalculateRenyijiaoActivity.class);
                    break;
                case "任意角(三)":
                    intent = new Intent(context, QiaoJiaRenYi3Activity.class);
                    break;
                default:
                    intent = new Intent(context, CalculateActivity.class);
                    break;
            }
            intent.putExtra("mainBean",bean);
            context.startActivity(intent);
        });
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = position;
        return viewType;
    }
}
