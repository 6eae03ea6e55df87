/*
 * Shows a list of MainBean entries as cards and, on tap, opens the calculator screen that matches
 * the entry. createDataViewHolder inflates item_category_layout into a CategoryViewHolder, and
 * bindDataViewHolder hands matching holders to bindItem. bindItem fills the icon, title, subtitle
 * and description, then attaches a click listener. The listener picks a target activity from the
 * bean's type code, then from its title and, for some titles, its subtitle, and sends the bean
 * itself as the "mainBean" extra. The items list is held by reference and can be swapped with
 * setItems.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.calculate.Bend45Activity;
import com.valroro.qljsq.calculate.CalculateActivity;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.calculate.CalculateDuoGeActivity;
import com.valroro.qljsq.calculate.CalculateDuocengDuowanActivity;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;
import com.valroro.qljsq.calculate.CalculateRenyijiaoActivity;
import com.valroro.qljsq.calculate.DuoCengBridgeActivity;
import com.valroro.qljsq.calculate.DuoWanRenYiActivity;
import com.valroro.qljsq.calculate.GapActivity;
import com.valroro.qljsq.calculate.HorizontalActivity;
import com.valroro.qljsq.calculate.HuanPaPoActivity;
import com.valroro.qljsq.calculate.MatikouActivity;
import com.valroro.qljsq.calculate.PapoShuipingActivity;
import com.valroro.qljsq.calculate.PingYiPaPoActivity;
import com.valroro.qljsq.calculate.QiaoJia45UActivity;
import com.valroro.qljsq.calculate.QiaoJiaRenYi3Activity;
import com.valroro.qljsq.calculate.QiaoJia_four_fourthfiveActivity;
import com.valroro.qljsq.calculate.RoundCalculateActivity;
import com.valroro.qljsq.calculate.SimpleAngleActivity;
import com.valroro.qljsq.calculate.SmalltoBigActivity;
import com.valroro.qljsq.calculate.TiChui2Activity;
import com.valroro.qljsq.calculate.TiChuiActivity;
import com.valroro.qljsq.calculate.TiPianActivity;
import com.valroro.qljsq.calculate.TiXing2Activity;
import com.valroro.qljsq.calculate.TiXingActivity;
import com.valroro.qljsq.toolsMeasure.FormulaActivity;

import app.util.CommonUtils;
import app.image.ImageLoader;

import java.util.List;

public class CategoryAdapter extends LoadMoreAdapter {
    /**
     * Held by reference, not copied. It must be non-null because getItemCount and bindItem read it
     * directly.
     */
    public List<MainBean> items;
    /**
     * Used both to build each Intent and to start it. No new-task flag is ever added, so this is
     * expected to be an Activity context.
     */
    public Context context;

    public CategoryAdapter(Context context,List<MainBean> items) {
        this.items = items;
        this.context = context;
        // inflater is declared in LoadMoreAdapter and must be set here, because
        // createDataViewHolder uses it for every card.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound by this adapter.
        if (holder instanceof CategoryViewHolder) {
            bindItem((CategoryViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so that the layout params from the XML are applied.
        view = inflater.inflate(R.layout.item_category_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        // The try covers only the binding steps. The click listener below runs later, outside it,
        // so an exception thrown on tap is not caught here.
        try {
            final MainBean bean = items.get(position);
            ImageLoader.load(holder.icon, bean.getSrc());
            final String title = bean.getTitle();
            holder.title.setText(title);
            final String description = bean.getDesc();
            // An empty description hides the view with GONE, so the card gives up the space it
            // would use.
            if (CommonUtils.isStringEmpty(description)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(description);
            }
            // An empty subtitle uses INVISIBLE instead, which keeps its space in the layout,
            // unlike the description above.
            if (CommonUtils.isStringEmpty(bean.getSubTitle())){
                holder.subtitle.setVisibility(View.INVISIBLE);
            }else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(bean.getSubTitle());
            }
            // Read once at bind time; the lambda captures it along with bean and title, so a tap
            // uses the row's values as they were last bound. Type must be non-null, since equals
            // is called on it when the row is tapped.
            final String Type = bean.getType();
            holder.itemView.setOnClickListener(view -> {
                // Stays null when no branch matches, for example type "1" with a title not in that
                // switch, or a type outside "1" to "4". The check at the end then starts nothing.
                Intent intent = null;

                // Type "3" always opens CalculateClassicsActivity, whatever the title.
                if (Type.equals("3")) {
                    String themeId = bean.getTitle() + bean.getSubTitle() + bean.getDesc();
                    intent = new Intent(context, CalculateClassicsActivity.class);
                } else if (Type.equals("4")) {
                    // Type "4" maps five fixed titles to their own screens and sends every other
                    // title to CalculateFangChengPinActivity. ToolAdapter.openTool uses the same
                    // mapping.
                    if(title.equals("正漏斗(一)")){
                        intent = new Intent(context, TiXingActivity.class);
                    }else if (title.equals("正漏斗(二)")){
                        intent = new Intent(context, TiXing2Activity.class);
                    }else if (title.equals("垂直漏斗(一)")){
                        intent = new Intent(context, TiChuiActivity.class);
                    }else if (title.equals("垂直漏斗(二)")){
                        intent = new Intent(context, TiChui2Activity.class);
                    }else if (title.equals("偏心漏斗")){
                        intent = new Intent(context, TiPianActivity.class);
                    }else {
                        intent = new Intent(context, CalculateFangChengPinActivity.class);
                    }
                } else if (Type.equals("2")) {
                    // Type "2" matches the title exactly, and unmatched titles fall through to
                    // CalculateActivity. SubMenuAdapter's click handler uses the same table.
                    switch (title) {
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
                            // Both "多层" entries open one activity and differ only by the "index"
                            // extra: 0 here and 1 below.
                            intent.putExtra("index", 0);
                            break;
                        case "多层(八)":
                            intent = new Intent(context, CalculateDuocengDuowanActivity.class);
                            intent.putExtra("index", 1);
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
                } else if (Type.equals("1")) {
                    // Type "1" has no default branch, so a title not listed here leaves intent
                    // null and the tap does nothing.
                    switch (title) {
                        case "简易任意角":
                            intent = new Intent(context, SimpleAngleActivity.class);
                            break;
                        case "多弯任意角":
                            intent = new Intent(context, DuoWanRenYiActivity.class);
                            break;
                        case "公式表":
                            intent = new Intent(context, FormulaActivity.class);
                            break;
                        case "多层过桥":
                            intent = new Intent(context, DuoCengBridgeActivity.class);
                            break;
                        case "斜三通":
                            intent = new Intent(context, MatikouActivity.class);
                            break;
                        case "钻缝隙":
                            intent = new Intent(context, GapActivity.class);
                            break;
                        case "平移爬坡":
                            intent = new Intent(context, PingYiPaPoActivity.class);
                            String subTitle = bean.getSubTitle();
                            // A switch on a String calls hashCode on it, so the subtitle must be
                            // non-null here. "(左)" sends type 3 and "(右)" sends type 1; any other
                            // subtitle adds no "type" extra.
                            switch (subTitle){
                                case "(左)":
                                    intent.putExtra("type",3);
                                    break;
                                case "(右)":
                                    intent.putExtra("type",1);
                                    break;
                            }
                            break;
                        case "平移下坡":
                            intent = new Intent(context, PingYiPaPoActivity.class);
                            String subTitle1 = bean.getSubTitle();
                            switch (subTitle1){
                                case "(左)":
                                    // With the branch above, the two titles and two subtitles give
                                    // PingYiPaPoActivity four distinct "type" values from 1 to 4.
                                    intent.putExtra("type",4);
                                    break;
                                case "(右)":
                                    intent.putExtra("type",2);
                                    break;
                            }
                            break;
                        case "小变大":
                            intent = new Intent(context, SmalltoBigActivity.class);
                            break;
                        case "竖向任意角":
                            intent = new Intent(context, HorizontalActivity.class);
                            String subTitle2 = bean.getSubTitle();
                            // Same rule as above: the subtitle must be non-null. "(一)" gives type
                            // 1, "(二)" gives type 2, and anything else adds no extra.
                            switch (subTitle2){
                                case "(一)":
                                    intent.putExtra("type",1);
                                    break;
                                case "(二)":
                                    intent.putExtra("type",2);
                                    break;

                            }
                            break;
                        case "爬坡水平":
                            intent = new Intent(context, PapoShuipingActivity.class);
                            break;
                        case "缓角度计算":
                            intent = new Intent(context, HuanPaPoActivity.class);
                            break;
                        case "45°组90°":
                            intent = new Intent(context, Bend45Activity.class);
                            break;
                    }
                }
                // Every screen started from here receives the bean as "mainBean", which relies on
                // MainBean being storable as an Intent extra.
                if (intent != null) {
                    intent.putExtra("mainBean", bean);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // A failure while binding is logged, and the row keeps whatever was set before the
            // exception instead of crashing the list.
            CommonUtils.logException(e);
        }
    }

    @Override
    public int getDataViewType(int position) {
        // Every data row reports type 0, and createDataViewHolder does not read its viewType
        // argument in any case.
        return 0;
    }


    /**
     * Replaces the list reference without copying it and redraws every row. It must not be given
     * null, because getItemCount would then throw.
     */
    public  void setItems(List<MainBean> items){
        this.items=items;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getDataViewType, this returns the position itself, for example 5 for the sixth
        // row.
        int viewType = position;
        return viewType;
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView extraText;
        public TextView subtitle;
        public TextView desc;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in item_category_layout. Otherwise findViewById returns null and
            // the setText and setVisibility calls in bindItem fail.
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            extraText = itemView.findViewById(R.id.tv_extra_text);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            desc = itemView.findViewById(R.id.tv_description);
        }
    }
}
