package com.velmevo.xyaq.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Cells of one month in a Sunday-first 7-column grid: the days before and after the month
 * grey, the month's days dark, today blue, the shown (selected) day white on a blue circle.
 * The month is year/month moved by jumpYear/jumpMonth, rolling over years.
 */
public class CalendarAdapter extends BaseAdapter {

    private static final int BLUE = 0xff35b7f8;

    private final Context context;
    private final int cellHeight;
    private final SpecialCalendar sc = new SpecialCalendar();
    private final int showYear, showMonth;
    private final int year, month, day;
    /** Grid position of the 1st, days of the shown month and of the month before, cell count. */
    private final int firstCell, days, daysBefore, count;
    private int showDay;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        cellHeight = (int) (44 * rs.getDisplayMetrics().density);
        year = year_c;
        month = month_c;
        day = day_c;
        int months = (year_c + jumpYear) * 12 + month_c - 1 + jumpMonth;
        showYear = months / 12;
        showMonth = months % 12 + 1;
        days = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
        daysBefore = showMonth == 1 ? 31 : sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth - 1);
        firstCell = sc.getWeekdayOfMonth(showYear, showMonth) % 7;
        count = (firstCell + days + 6) / 7 * 7;
        if (isShown(Constants.zYear, Constants.zMonth) && Constants.zDay.length() > 0) {
            showDay = Integer.parseInt(Constants.zDay);
        } else {
            showDay = jumpMonth == 0 && jumpYear == 0 ? day_c : 1;
        }
    }

    private boolean isShown(String y, String m) {
        return (showYear + "").equals(y) && (showMonth + "").equals(m);
    }

    /** The day picked through Constants becomes the shown day. */
    @Override
    public void notifyDataSetChanged() {
        if (isShown(Constants.zYear, Constants.zMonth) && Constants.zDay.length() > 0) {
            showDay = Integer.parseInt(Constants.zDay);
        }
        super.notifyDataSetChanged();
    }

    public String getShowYear() {
        return showYear + "";
    }

    public String getShowMonth() {
        return showMonth + "";
    }

    public String getShowDay() {
        return showDay + "";
    }

    public void setShowDay(String day) {
        showDay = Integer.parseInt(day);
        super.notifyDataSetChanged();
    }

    /** Position of the month's first day plus 7 (one week row). */
    public int getStartPositon() {
        return firstCell + 7;
    }

    /** Position of the month's last day plus 7. */
    public int getEndPosition() {
        return firstCell + days - 1 + 7;
    }

    /** The day number shown at a position ("31" for a cell of the month before, too). */
    public String getDateByClickItem(int position) {
        return cellDay(position) + "";
    }

    private int cellDay(int position) {
        int d = position - firstCell + 1;
        return d < 1 ? daysBefore + d : d > days ? d - days : d;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return cellDay(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(15);
        int d = cellDay(position);
        boolean inMonth = position >= firstCell && position < firstCell + days;
        boolean today = inMonth && showYear == year && showMonth == month && d == day;
        cell.setText(d + "");
        if (inMonth && d == showDay) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(BLUE);
            LayerDrawable background = new LayerDrawable(new Drawable[]{circle});
            background.setLayerSize(0, cellHeight * 4 / 5, cellHeight * 4 / 5);
            background.setLayerGravity(0, Gravity.CENTER);
            cell.setBackground(background);
            cell.setTextColor(0xffffffff);
        } else {
            cell.setBackground(null);
            cell.setTextColor(!inMonth ? 0xffcccccc : today ? BLUE : 0xff333333);
        }
        return cell;
    }
}
