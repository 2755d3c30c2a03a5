/*
 * Month calendar view. year and month choose the shown page, while selYear, selMonth and selDay
 * hold the selection, which may lie in another month. onLeftClick and onRightClick only change the
 * page; a tap or setTodayToView changes the selection, refreshes the bound text views and reports
 * the date to DateClick. Drawing and hit testing use the same grid math from lead() and days(), so
 * they must change together.
 */
package com.velmevo.xyaq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 月历: the days of one month in a Sunday-first grid of 6 rows. Today is blue, the selected day
 * a filled circle. A tap selects a day and reports it as "yyyy-MM-dd"; the bound text views show
 * the month, the selected weekday and "d日代办事项".
 */
public class MonthDateView extends View {

    public interface DateClick {
        void onClickOnDate(String date);
    }

    private static final int BLUE = 0xff35b7f8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** The shown month; month is 0-11 as in Calendar. */
    private int year, month;
    /**
     * The selection starts at today and is drawn only while its month is shown.
     */
    private int selYear, selMonth, selDay;
    private TextView tvDate, tvWeek, tvTodo;
    private DateClick dateClick;
    /**
     * The touch-down position, compared on release to tell a tap from a drag.
     */
    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
        Calendar now = Calendar.getInstance();
        year = selYear = now.get(Calendar.YEAR);
        month = selMonth = now.get(Calendar.MONTH);
        selDay = now.get(Calendar.DAY_OF_MONTH);
    }

    /** The views for the shown month, the selected weekday and the selected day's to-do label. */
    public void setTextView(TextView date, TextView week, TextView todo) {
        tvDate = date;
        tvWeek = week;
        tvTodo = todo;
        // Fills the views at once instead of waiting for a month change or a tap.
        updateText();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /** Shows the previous month. */
    public void onLeftClick() {
        showMonth(-1);
    }

    /** Shows the next month. */
    public void onRightClick() {
        showMonth(1);
    }

    /** Shows the current month and selects today. */
    public void setTodayToView() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        select(now.get(Calendar.DAY_OF_MONTH));
    }

    private void showMonth(int step) {
        Calendar c = Calendar.getInstance();
        // Calendar's lenient set rolls the month over: December (11) plus 1 becomes January of the
        // next year.
        c.set(year, month + step, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        updateText();
        invalidate();
    }

    private void select(int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        updateText();
        invalidate();
        // Only selections fire the callback; paging months does not.
        if (dateClick != null) {
            // The month is stored 0-based, hence +1; e.g. 2024, selMonth 2, selDay 7 gives
            // "2024-03-07".
            dateClick.onClickOnDate(String.format(Locale.CHINA, "%04d-%02d-%02d", selYear, selMonth + 1, selDay));
        }
    }

    private void updateText() {
        if (tvDate != null) {
            tvDate.setText(year + "年" + (month + 1) + "月");
        }
        if (tvWeek != null) {
            Calendar c = Calendar.getInstance();
            // The weekday comes from the selection, which may differ from the shown month.
            c.set(selYear, selMonth, selDay);
            tvWeek.setText(DateUtils.getWeekOfDate(c.getTime()));
        }
        if (tvTodo != null) {
            tvTodo.setText(selDay + "\t日代办事项");
        }
    }

    /** Empty cells before the 1st (0 when it is a Sunday). */
    private int lead() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so a 1st falling on a Wednesday (4) leaves 3 empty cells.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int days() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (6 * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view splits evenly into 7 columns and 6 rows; at most 6 leading blanks plus 31 days
        // is 37 cells, which fits in 42.
        float cw = getWidth() / 7f, ch = getHeight() / 6f;
        int lead = lead(), days = days();
        Calendar now = Calendar.getInstance();
        boolean thisMonth = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH);
        boolean selMonthShown = year == selYear && month == selMonth;
        for (int d = 1; d <= days; d++) {
            // Cells count from the top-left; e.g. with lead 3, day 1 is cell 3: column 3, row 0.
            int cell = lead + d - 1;
            float cx = (cell % 7 + 0.5f) * cw, cy = (cell / 7 + 0.5f) * ch;
            boolean selected = selMonthShown && d == selDay;
            if (selected) {
                paint.setColor(BLUE);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
            }
            // Selected text is white over the circle; otherwise today's number is blue only when
            // the current month is shown.
            paint.setColor(selected ? 0xffffffff : thisMonth && d == now.get(Calendar.DAY_OF_MONTH) ? BLUE : 0xff333333);
            // Shifts by half of ascent plus descent so the digits sit vertically centred on cy.
            canvas.drawText(String.valueOf(d), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only a tap within the touch slop selects a day; the size check avoids dividing
                // by zero.
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && getWidth() > 0 && getHeight() > 0) {
                    int col = (int) (event.getX() * 7 / getWidth());
                    int row = (int) (event.getY() * 6 / getHeight());
                    // Inverts the cell math: with lead 3, a tap in row 0, column 5 gives day 3;
                    // blank cells fall outside 1..days and are ignored.
                    int day = row * 7 + col - lead() + 1;
                    if (day >= 1 && day <= days()) {
                        select(day);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
