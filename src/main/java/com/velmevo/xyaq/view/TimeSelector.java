/*
 * Shows a dialog docked at the bottom of the screen where the user picks a date and a 24-hour time
 * inside a fixed range, then passes the pick as text to a callback. The constructor parses both
 * bounds with the shared format. show() builds the dialog, limits the date picker to those bounds
 * and starts both pickers on the current moment pulled into range. The OK button rebuilds a moment
 * from the pickers, clamps it again and formats it for the handler.
 */
package com.velmevo.xyaq.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.velmevo.xyaq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择: a bottom dialog with a date and a 24-hour time picker limited to [start, end]
 * ("yyyy-MM-dd HH:mm"); 确定 hands the pick to the ResultHandler in the same format.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One instance both parses the bounds and formats the result, so the handler receives text in
     * the same pattern the constructor accepts.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Date start, end;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    private Date parse(String time) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            // Bound text that does not parse fails construction at once, with the text as the
            // message and the ParseException as the cause.
            throw new IllegalArgumentException(time, e);
        }
    }

    /** Opens the picker on now, kept within the range. */
    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_selector, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.ts_date);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.ts_time);
        // These limits act on the date only, so hours and minutes on the first or last day can
        // still fall outside the range; that is why the OK handler clamps again.
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        Calendar c = Calendar.getInstance();
        c.setTime(clamp(c.getTime()));
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));

        view.findViewById(R.id.ts_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ts_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar pick = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so they pass straight through,
                // and seconds are zeroed. If the range ends at 18:00 and the user picks 23:30 on
                // that last day, clamp returns the end bound and the handler gets its 18:00 text.
                pick.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                dialog.dismiss();
                handler.handle(format.format(clamp(pick.getTime())));
            }
        });
        dialog.show();
    }

    /**
     * Out-of-range dates are replaced by the bound object itself.
     */
    private Date clamp(Date date) {
        return date.before(start) ? start : date.after(end) ? end : date;
    }
}
