/*
 * Lists MainBean entries as menu rows and routes a tap on each row to a calculator screen. The two
 * flags set in the constructor choose one of three row layouts in onCreateItemViewHolder. In
 * bindHolder they decide whether subtitles and marks are drawn and whether a tap is checked
 * against the user's state and credit. Those values are read from UserStore again on every tap, so
 * a login or purchase made after a row was bound takes effect on the next tap. Taps need the
 * context to be an AppCompatActivity, and buy prompts need it to be a MainA.
 */
package com.valroro.qljsq.adapter;

import static com.valroro.qljsq.calculate.CalculateActivity.titled;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.calculate.CalculateActivity;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.calculate.CalculateDuoGeActivity;
import com.valroro.qljsq.calculate.CalculateDuocengDuowanActivity;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;
import com.valroro.qljsq.calculate.CalculateRenyijiaoActivity;
import com.valroro.qljsq.calculate.HuanPaPoActivity;
import com.valroro.qljsq.calculate.QiaoJia45UActivity;
import com.valroro.qljsq.calculate.QiaoJiaRenYi3Activity;
import com.valroro.qljsq.calculate.QiaoJia_four_fourthfiveActivity;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.yan.newcalulator.MyCalculator;

import app.user.UserStore;
import app.image.ImageLoader;

import java.util.List;

public class MainAdapter extends AdapterBase {
    public List<MainBean> beans;
    public Context context;
    /**
     * When both flags are set, classicsMode wins for the layout and for the screen opened, but the
     * subtitle and mark are still drawn.
     */
    public boolean classicsMode,showSubtitle;

    public MainAdapter(Context context, List<MainBean> beans, boolean classicsMode, boolean showSubtitle) {
        this.beans = beans;
        this.context = context;
        this.classicsMode = classicsMode;
        this.showSubtitle = showSubtitle;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainHolder) {
            bindHolder((MainHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Layout order is classics first, then subtitle, else the plain item; the viewType
        // argument is not consulted.
        if (classicsMode) {
            view = inflater.inflate(R.layout.item_main_classics, parent, false);
        } else if(showSubtitle){
            view = inflater.inflate(R.layout.item_main_subtitle, parent, false);
        }else{
            view = inflater.inflate(R.layout.item_main, parent, false);
        }
        return new MainHolder(view);
    }

    /**
     * Sets the icon and title, decides badge and mark visibility, then installs a click listener
     * that captures this bean and position.
     */
    public void bindHolder(MainHolder holder, final int position) {
        final MainBean bean = beans.get(position);
        ImageLoader.loadImage(holder.iconView, bean.getSrc());
        Person person= UserStore.getPerson();
        UserStore.getCredit();
        // The badge is only made visible on row 0 in classics mode, for a user who is logged out
        // or whose state is anything but 3 or 4; a state of 3 or 4 hides it on every row.
        if(person==null){
            if (position == 0 && classicsMode) {
                holder.badgeView.setVisibility(View.VISIBLE);
            }
        }else{
            if(person.getState()!=null&&(person.getState()==4||person.getState()==3)){
                holder.badgeView.setVisibility(View.GONE);
            }else{
                if (position == 0 && classicsMode) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.titleView.setText(bean.getTitle());

        // Subtitle mode shows the subtitle, and on the first eight rows only a mark image. Odd
        // positions get ic_limited and even ones ic_no_limited, so row 3 gets ic_limited and row 8
        // gets no mark at all.
        if(showSubtitle){
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(bean.getSubTitle());
            if(position<8){
                holder.markView.setVisibility(View.VISIBLE);
                if(position%2==1){
                    holder.markView.setImageResource(R.drawable.ic_limited);
                }else{
                    holder.markView.setImageResource(R.drawable.ic_no_limited);
                }
            }
        }
        holder.itemView.setOnClickListener(view -> {
            Person person1= UserStore.getPerson();
            long credit1= UserStore.getCredit();
            // A logged-out user gets the login dialog in every mode; the cast throws if context is
            // not an AppCompatActivity.
            if(person1==null){
                LoginDialog loginDialog = new LoginDialog((AppCompatActivity) context);
                loginDialog.showLogin();
            }else{
                // Only classics and subtitle rows are gated by state and credit; plain rows need
                // nothing beyond a logged-in user.
                if(classicsMode||showSubtitle){
                    if(person1.getState()!=null){
                        // A state above 2 opens any row with no credit check; states of 2 and
                        // below fall through to the credit rules.
                        if(person1.getState()>2){
                            if(classicsMode){
                                CalculateClassicsActivity.startCalculateClassicsActivity(context, bean.getTitle(),position);
                            }else{
                                // In subtitle mode rows 4 to 8 each have their own launcher; any
                                // other row opens the generic screen with the bean's title and
                                // image source.
                                if(position == 4){
                                    CalculateFangChengPinActivity.startTiXing(context);
                                }else if(position == 5){
                                    CalculateFangChengPinActivity.startTiXing2(context);
                                }else if(position == 6){
                                    CalculateFangChengPinActivity.startTiChui(context);
                                }else if(position == 7){
                                    CalculateFangChengPinActivity.startTiChui2(context);
                                }else if(position == 8){
                                    CalculateFangChengPinActivity.startTiPian(context);
                                }else{
                                    CalculateFangChengPinActivity.startCalculateFangActivity(context, bean.getTitle(), bean.getSrc());
                                }

                            }
                        }else{
                            // With credit above zero, rows 0 to 18 open and row 19 onward gets the
                            // buy prompt; for example, credit 5 on row 20 shows the prompt.
                            if(credit1>0){//当前用户有余额
                                if(position<19){
                                    if (classicsMode) {
                                        CalculateClassicsActivity.startCalculateClassicsActivity(context, bean.getTitle(),position);
                                    } else {
                                        if(position == 4){
                                            CalculateFangChengPinActivity.startTiXing(context);
                                        }else if(position == 5){
                                            CalculateFangChengPinActivity.startTiXing2(context);
                                        }else if(position == 6){
                                            CalculateFangChengPinActivity.startTiChui(context);
                                        }else if(position == 7){
                                            CalculateFangChengPinActivity.startTiChui2(context);
                                        }else if(position == 8){
                                            CalculateFangChengPinActivity.startTiPian(context);
                                        }else{
                                            CalculateFangChengPinActivity.startCalculateFangActivity(context, bean.getTitle(), bean.getSrc());
                                        }
                                    }
                                }else{
                                    if (classicsMode) {
                                        ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此高级计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                                    }else{
                                        ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此仿成品计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                                    }
                                }

                            }else{
                                // With no credit, only row 0 in classics mode opens; every other
                                // row, including every subtitle row, gets the buy prompt.
                                if (position==0&&classicsMode) {
                                    CalculateClassicsActivity.startCalculateClassicsActivity(context, bean.getTitle(),position);
                                }else{
                                    if (classicsMode) {
                                        ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此高级计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                                    }else{
                                        ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此仿成品计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                                    }
                                }

                            }

                        }
                    }else{
                        // Reached when the state is null, so the buy prompt is shown whatever the
                        // credit.
                        if (classicsMode) {
                            ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此高级计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                        }else{
                            ((MainA)context).showBuyTip("购买套餐二或者套餐三才能使用此仿成品计算哦！！\n(如果您已购买套餐一，只需补个差价升级到套餐三即可使用，所有套餐均为终生永久使用)",true);
                        }
                    }

                }else{
                    // Plain mode dispatches on the exact title text, so a title that differs by
                    // any character falls to the default branch.
                    String title=bean.getTitle();
                    switch (title) {
                        case "计算器":
                            Intent intent06 = new Intent(context, MyCalculator.class);
                            context.startActivity(intent06);
                            break;
                        case "桥架45度S型计算":
                            Intent intent = new Intent(context, QiaoJia_four_fourthfiveActivity.class);
                            intent.putExtra("mainBean", titled(bean));
                            context.startActivity(intent);
                            break;
                        case "桥架45度U型计算":
                            Intent intent03 = new Intent(context, QiaoJia45UActivity.class);
                            intent03.putExtra("mainBean", titled(bean));
                            context.startActivity(intent03);
                            break;
                        case "桥架多弯计算":
                            CalculateDuoGeActivity.launch(context, titled(bean));
                            break;
                        case "桥架多层计算(七)":
                            // The two multi-layer entries share one screen and differ only by the
                            // 0 or 1 passed in.
                            CalculateDuocengDuowanActivity.start(context, 0, titled(bean));
                            break;
                        case "桥架多层计算(八)":
                            CalculateDuocengDuowanActivity.start(context, 1, titled(bean));
                            break;
                        case "桥架任意角计算(二)":
                            // Unlike the other named cases, this launcher receives only the
                            // context and not the bean.
                            CalculateRenyijiaoActivity.launch(context);
                            break;
                        case "桥架任意角计算(三)":
                            Intent intent04 = new Intent(context, QiaoJiaRenYi3Activity.class);
                            intent04.putExtra("mainBean", titled(bean));
                            context.startActivity(intent04);
                            break;
                        case "“缓”角度现场计算":
                            Intent intent05 = new Intent(context, HuanPaPoActivity.class);
                            intent05.putExtra("mainBean", titled(bean));
                            context.startActivity(intent05);
                            break;
                        default:
                            // Any title not listed opens CalculateActivity with the bean and its
                            // position.
                            CalculateActivity.start(context, bean, position);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for that same
     * position. As a result, the visibility set by bindHolder is never left over from another row,
     * and the position captured by the click listener matches the row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Throws if beans is null; the count tracks the list held by reference.
        return beans.size();
    }
}
