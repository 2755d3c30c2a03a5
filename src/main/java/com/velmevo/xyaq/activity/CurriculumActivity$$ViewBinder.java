/*
 * Binds a CurriculumActivity's layout to its fields and click handlers. bind looks up each
 * required view by id in the source, casts it into the matching activity field, and attaches
 * debounced click listeners that forward to the activity's handler methods. unbind clears the same
 * ten fields. bind must run before the activity reads those fields, and after unbind they are null
 * again.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.R;

/**
 * The type bound on T lets the binder write the activity's package-private fields and call its
 * handler methods directly.
 */
public class CurriculumActivity$$ViewBinder<T extends CurriculumActivity> implements ButterKnife.ViewBinder<T> { @Override
public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only long enough to cast
    // it or attach a listener.
    View view;
    // tv_today is both stored as a field and given a click handler, so the description names both
    // the field and the method. findRequiredView fails with that text when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today' and method 'tv_today'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks into one, so a
    // double tap calls the handler once.
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.tv_today(p0);
                }
            });
    // The field name differs from the layout id here (date_text is stored into tv_date), and
    // likewise for week_text, monthDateView, title_bar and the two list views.
    view = finder.findRequiredView(source, R.id.date_text, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.date_text, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.week_text, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.week_text, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.tv_todo, "field 'tv_todo'");
    target.tv_todo = finder.castView(view, R.id.tv_todo, "field 'tv_todo'");
    view = finder.findRequiredView(source, R.id.monthDateView, "field 'monthDateView'");
    target.monthDateView = finder.castView(view, R.id.monthDateView, "field 'monthDateView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.listview_task, "field 'lv_task'");
    target.lv_task = finder.castView(view, R.id.listview_task, "field 'lv_task'");
    view = finder.findRequiredView(source, R.id.listview_course, "field 'lv_course'");
    target.lv_course = finder.castView(view, R.id.listview_course, "field 'lv_course'");
    view = finder.findRequiredView(source, R.id.tv_not_task, "field 'tv_not_task'");
    target.tv_not_task = finder.castView(view, R.id.tv_not_task, "field 'tv_not_task'");
    view = finder.findRequiredView(source, R.id.tv_not_course, "field 'tv_not_course'");
    target.tv_not_course = finder.castView(view, R.id.tv_not_course, "field 'tv_not_course'");
    // The four remaining ids get only click handlers and no field, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.title_btn_left, "method 'title_btn_left'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.title_btn_left(p0);
                }
            });
    view = finder.findRequiredView(source, R.id.iv_left, "method 'iv_left'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.iv_left(p0);
                }
            });
    view = finder.findRequiredView(source, R.id.iv_right, "method 'iv_right'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.iv_right(p0);
                }
            });
    view = finder.findRequiredView(source, R.id.add_todo, "method 'add_todo'");
    view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                        android.view.View p0
                ) {
                    target.add_todo(p0);
                }
            });
}

/**
 * Only the field references are cleared. Listeners set in bind stay attached to their views.
 */
@Override
public void unbind(T target) {
    target.tv_today = null;
    target.tv_date = null;
    target.tv_week = null;
    target.tv_todo = null;
    target.monthDateView = null;
    target.mTitleBarView = null;
    target.lv_task = null;
    target.lv_course = null;
    target.tv_not_task = null;
    target.tv_not_course = null;
}}
