/*
 * Shows one card per element of items, labelled with month number i+1, each holding a CalendarView
 * on which setTwoRestDay puts a fixed set of day marks. The marks are built by the two
 * getSchemeCalendar methods and always use the calendar view's current year and month, not the
 * month on the card, so every card shows the same marked days.
 */
package com.valroro.qljsq.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valroro.qljsq.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignDateAdapter extends RecyclerView.Adapter<SignDateAdapter.SignDateViewHolder> {
    /**
     * Only its size is read here, to count the cards.
     */
    public List items;

    /**
     * 设置假期
     */
    public final void setTwoRestDay(CalendarView calendar) {
        // Marks days 3, 6, 9, 13, 14, 15, 18 and 25 with the red builder and day 27 with the green
        // one, each with a one-character label; each entry builds two equal Calendar objects, one
        // for the key string and one as the value, and a second mark on the same day would replace
        // the first.
        int year = calendar.getCurYear();
        int month = calendar.getCurMonth();
        Map<String, Calendar> map = new HashMap<>();
        map.put(getSchemeCalendar(year, month, 3, "假").toString(),
                getSchemeCalendar(year, month, 3, "假"));


        map.put(getSchemeCalendar(year, month, 6, "事").toString(),
                getSchemeCalendar(year, month, 6, "事"));

        map.put(getSchemeCalendar(year, month, 9, "议").toString(),
                getSchemeCalendar(year, month, 9, "议"));

        map.put(getSchemeCalendar(year, month, 13, "记").toString(),
                getSchemeCalendar(year, month, 13, "记"));

        map.put(getSchemeCalendar(year, month, 14, "记").toString(),
                getSchemeCalendar(year, month, 14, "记"));

        map.put(getSchemeCalendar(year, month, 15, "假").toString(),
                getSchemeCalendar(year, month, 15, "假"));

        map.put(getSchemeCalendar(year, month, 18, "记").toString(),
                getSchemeCalendar(year, month, 18, "记"));

        map.put(getSchemeCalendar(year, month, 25, "假").toString(),
                getSchemeCalendar(year, month, 25, "假"));

        map.put(getSchemeCalendar2(year, month, 27, "多").toString(),
                getSchemeCalendar2(year, month, 27, "多"));

        // Hands the whole map to the view, which draws a scheme for each listed day.
        calendar.setSchemeDate(map);
    }

    /**
     * Builds a marked day whose main scheme color 0xffff0000 is opaque red and whose scheme text
     * is the given label, then adds three extra schemes at rightTop, leftTop and bottom with fixed
     * colors.
     */
    public final Calendar getSchemeCalendar(int year, int month, int day, String social) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xffff0000);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(social);
        calendar.addScheme(0xFFA8B015, "rightTop");
        calendar.addScheme(0xFF423CB0, "leftTop");
        calendar.addScheme(0xFF643C8C, "bottom");
        return calendar;
    }

    /**
     * Same as getSchemeCalendar except the main scheme color is opaque green.
     */
    public final Calendar getSchemeCalendar2(int year, int month, int day, String social) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xff00ff00);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(social);
        calendar.addScheme(0xFFA8B015, "rightTop");
        calendar.addScheme(0xFF423CB0, "leftTop");
        calendar.addScheme(0xFF643C8C, "bottom");
        return calendar;
    }


    @NonNull
    @Override
    public SignDateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign_date, viewGroup, false);
        SignDateViewHolder viewHolder = new SignDateViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SignDateViewHolder holder, int i) {
        // Position i is labelled month i+1, so position 0 shows 1月.
        SignDateViewHolder.getMonthText(holder).setText((1 + i) + "月");
        // Marks are reapplied on every bind, including when a holder is reused.
        setTwoRestDay(SignDateViewHolder.getCalendarView(holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SignDateViewHolder extends RecyclerView.ViewHolder {


        public TextView monthText;
        public CalendarView calendarView;

        public SignDateViewHolder(final View view) {
            super(view);
            calendarView = view.findViewById(R.id.calendarView);
            monthText = view.findViewById(R.id.text_sign_date_month);
        }

        public static TextView getMonthText(SignDateViewHolder holder) {
            return holder.monthText;
        }

        public static CalendarView getCalendarView(SignDateViewHolder holder) {
            return holder.calendarView;
        }


    }
}
