/*
 * Connects CalendarActivity to its layout. bind looks up each required view by id, casts it into
 * the matching activity field, and attaches debounced click listeners that call the activity's
 * tv_today and add_todo methods. unbind then clears the field references again.
 */
package com.velmevo.xyaq.calendar;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.listview_task, "field 'lv_task'");
    target.lv_task = finder.castView(view, R.id.listview_task, "field 'lv_task'");
    view = finder.findRequiredView(source, R.id.listview_course, "field 'lv_course'");
    target.lv_course = finder.castView(view, R.id.listview_course, "field 'lv_course'");
    view = finder.findRequiredView(source, R.id.tv_not_task, "field 'tv_not_task'");
    target.tv_not_task = finder.castView(view, R.id.tv_not_task, "field 'tv_not_task'");
    view = finder.findRequiredView(source, R.id.tv_not_course, "field 'tv_not_course'");
    target.tv_not_course = finder.castView(view, R.id.tv_not_course, "field 'tv_not_course'");
    view = finder.findRequiredView(source, R.id.tv_todo, "field 'tv_todo'");
    target.tv_todo = finder.castView(view, R.id.tv_todo, "field 'tv_todo'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_today, "method 'tv_today'");
    // The debouncing listener suppresses further clicks that arrive before it has reset, so a
    // burst of taps reaches tv_today once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_today(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_todo, "method 'add_todo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_todo(p0);
      }
    });
  }

  /**
   * Only the six view fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.lv_task = null;
    target.lv_course = null;
    target.tv_not_task = null;
    target.tv_not_course = null;
    target.tv_todo = null;
    target.mTitleBarView = null;
  }
}
