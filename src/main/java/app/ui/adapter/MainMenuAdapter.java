/*
 * Fills a menu grid from MainBean entries inflated from listitem_main, showing the icon, a "title
 * desc" label, an optional subtitle and a VIP badge. The badge shows only for VIP-flagged beans
 * when the current user is not a VIP. setCompact switches between two fixed icon heights, and
 * setBeans swaps the data; both rebind every row. Row taps go to the OnMainItemClickListener,
 * while openActivityFor turns a bean into an Intent, choosing first by the bean's type code and
 * then by its title.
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
import com.valroro.qljsq.bean.Person;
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
import app.user.UserStore;

import java.util.List;

public class MainMenuAdapter extends LoadMoreAdapter {
    /**
     * Replaced by setBeans and read directly by getItemCount and bindItem; the list is never
     * copied.
     */
    public List<MainBean> beans;
    public Context context;
    public OnMainItemClickListener itemClickListener2;
    /**
     * Read in bindItem on every bind to choose the icon height; changing it through setCompact is
     * what makes visible rows pick up the new height.
     */
    public boolean compact = false;

    public MainMenuAdapter(Context context, List<MainBean> beans) {
        this.beans = beans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getDataViewType(int dataPosition) {
        return 0;
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MainViewHolder) {
            bindItem((MainViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.listitem_main, parent, false);
        return new MainViewHolder(v);
    }

    /**
     * Picks the target screen by type code, then by title. Type "3" follows the same 平移爬坡/平移下坡
     * rules as the home list, types "4" and "2" fall back to a default screen, and type "1" has no
     * default. intent stays null for unknown "1" titles or any other type, and then nothing is
     * started.
     */
    public void openActivityFor(MainBean bean) {
        Intent intent = null;
        // type and title are dereferenced with equals and switch, so both must be non-null or a
        // NullPointerException is thrown.
        String type = bean.getType();
        String title = bean.getTitle();
        // For "平移爬坡" the "type" extra is "(左)" → 3 and "(右)" → 1; for "平移下坡" it is "(左)" → 4 and
        // "(右)" → 2; other subtitles add no extra.
        if (type.equals("3")) {
            if (title.equals("平移爬坡")) {
                intent = new Intent(context, PingYiPaPoActivity.class);
                switch (bean.getSubTitle()) {
                    case "(左)":
                        intent.putExtra("type", 3);
                        break;
                    case "(右)":
                        intent.putExtra("type", 1);
                        break;
                }
            } else {
                if (title.equals("平移下坡")) {
                    intent = new Intent(context, PingYiPaPoActivity.class);
                    switch (bean.getSubTitle()) {
                        case "(左)":
                            intent.putExtra("type", 4);
                            break;
                        case "(右)":
                            intent.putExtra("type", 2);
                            break;
                    }
                } else {
                    intent = new Intent(context, CalculateClassicsActivity.class);
                }
            }
        } else if (type.equals("4")) {
            // Five exact titles pick their own screen; any other type "4" title opens
            // CalculateFangChengPinActivity.
            if (title.equals("正漏斗(一)")) {
                intent = new Intent(context, TiXingActivity.class);
            } else if (title.equals("正漏斗(二)")) {
                intent = new Intent(context, TiXing2Activity.class);
            } else if (title.equals("垂直漏斗(一)")) {
                intent = new Intent(context, TiChuiActivity.class);
            } else if (title.equals("垂直漏斗(二)")) {
                intent = new Intent(context, TiChui2Activity.class);
            } else if (title.equals("偏心漏斗")) {
                intent = new Intent(context, TiPianActivity.class);
            } else {
                intent = new Intent(context, CalculateFangChengPinActivity.class);
            }
        } else if (type.equals("2")) {
            // Titles that match no case below open CalculateActivity, so every type "2" bean
            // starts some screen.
            switch (title) {
                case "多弯":
                    intent = new Intent(context, CalculateDuoGeActivity.class);
                    break;
                // Both 多层 entries share one screen and are told apart by the "index" extra: 0 for
                // "(七)" and 1 for "(八)".
                case "多层(七)":
                    intent = new Intent(context, CalculateDuocengDuowanActivity.class);
                    intent.putExtra("index", 0);
                    break;
                case "多层(八)":
                    intent = new Intent(context, CalculateDuocengDuowanActivity.class);
                    intent.putExtra("index", 1);
                    break;
                case "S型":
                    intent = new Intent(context, QiaoJia_four_fourthfiveActivity.class);
                    break;
                case "U型":
                    intent = new Intent(context, QiaoJia45UActivity.class);
                    break;
                case "圆型":
                    intent = new Intent(context, RoundCalculateActivity.class);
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

        } else if (type.equals("1")) {
            // No default case here, so a type "1" title not listed leaves intent null and the tap
            // opens nothing.
            switch (title) {
            case "公式表":
                intent = new Intent(context, FormulaActivity.class);
                break;
            case "钻缝隙":
                intent = new Intent(context, GapActivity.class);
                break;
            case "斜三通":
                intent = new Intent(context, MatikouActivity.class);
                break;
            case "多层过桥":
                intent = new Intent(context, DuoCengBridgeActivity.class);
                break;
            case "简易任意角":
                intent = new Intent(context, SimpleAngleActivity.class);
                break;
            case "45°组90°":
                intent = new Intent(context, Bend45Activity.class);
                break;
            case "爬坡水平":
                intent = new Intent(context, PapoShuipingActivity.class);
                break;
            case "多弯任意角":
                intent = new Intent(context, DuoWanRenYiActivity.class);
                break;
            case "小变大":
                intent = new Intent(context, SmalltoBigActivity.class);
                break;
            case "缓角度计算":
                intent = new Intent(context, HuanPaPoActivity.class);
                break;
            // Example: title "竖向任意角" with subtitle "(二)" opens HorizontalActivity with type 2. Any
            // other subtitle opens it with no "type" extra, and a null subtitle throws in this
            // inner switch.
            case "竖向任意角":
                intent = new Intent(context, HorizontalActivity.class);
                switch (bean.getSubTitle()) {
                    case "(一)":
                        intent.putExtra("type", 1);
                        break;
                    case "(二)":
                        intent.putExtra("type", 2);
                        break;
                }
                break;
            }

        }
        // The guard covers the paths above that leave intent null; when set, the bean is attached
        // under "mainBean" for the target screen.
        if (intent != null) {
            intent.putExtra("mainBean", bean);
            context.startActivity(intent);
        }
    }

    public void bindItem(MainViewHolder holder, int position) {
        // Any exception while binding, for example a null isVIP flag, is logged and swallowed. The
        // row is then left partly bound, without a click listener if the failure came earlier.
        try {
            MainBean bean = beans.get(position);

            ImageLoader.load(holder.icon, bean.getSrc());

            String title = bean.getTitle();
            String desc = bean.getDesc();

            // String concatenation turns a null desc into the text "null", so a bean with a title
            // but no desc shows "title null".
            holder.titleView.setText(title + " " + desc);
            // tagView is the tv_desc view; it is always hidden, so the description appears only
            // inside the title text.
            holder.tagView.setVisibility(View.GONE);

            //副标题
            if (CommonUtils.isStringEmpty(bean.getSubTitle())) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(bean.getSubTitle());
            }

            //判断是否展示vip图标
            if (bean.getIsVIP().equals("1")) {
                //查询是否vip用户
                Person person = UserStore.getPerson();
                // Example: a bean with isVIP "1" shows the badge for a logged-out user or a
                // non-VIP Person and hides it for a VIP Person; beans with any other flag never
                // show it.
                if (person != null && person.isVip()) {
                    holder.vipBadge.setVisibility(View.GONE);//vip用户不用显示vip标志
                } else {
                    holder.vipBadge.setVisibility(View.VISIBLE);
                }
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }

            //控制图片高度
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            // Heights are in dp converted to pixels by screen density. At density 2.0, compact
            // gives 150 × 2 = 300 px and normal gives 105 × 2 = 210 px; the cast truncates
            // fractions.
            float density = context.getResources().getDisplayMetrics().density;
            if (compact) {
                layoutParams.height = (int) (150.0f * density);
            } else {
                //让图标高度固定算了
                layoutParams.height = (int) (105.0f * density);
            }
            // The params object is changed in place, and setting it back makes the view request a
            // new layout so the new height takes effect.
            holder.icon.setLayoutParams(layoutParams);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check: setItemClickListener must be called before rows can be
                    // tapped. The position is the one captured when the row was bound.
                    itemClickListener2.onItemClick(bean, position);
                }
            });

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so holders are pooled per row index and not
        // shared between rows.
        return position;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView vipBadge;
        public TextView titleView;
        public TextView subtitleView;
        public TextView tagView;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_gallery_item_image);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            tagView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setItemClickListener(OnMainItemClickListener itemClickListener) {
        this.itemClickListener2 = itemClickListener;
    }

    public interface OnMainItemClickListener {
        void onItemClick(MainBean bean, int position);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        // Rebinds every row so bindItem applies the new icon height to rows already on screen.
        notifyDataSetChanged();
    }

    public void setBeans(List<MainBean> beans) {
        this.beans = beans;
        // Keeps the caller's list by reference and redraws all rows from it.
        notifyDataSetChanged();
    }
}
