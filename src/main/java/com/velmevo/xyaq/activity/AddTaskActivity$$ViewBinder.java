/*
 * Connects the task-editing screen to its layout. Each required view is looked up by id, cast and
 * stored in the matching activity field, and five views get click listeners that forward to
 * activity handlers. bind must run after the layout is inflated and before the fields are used,
 * and unbind clears the stored fields again.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.R;

public class AddTaskActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.AddTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'edit_title'");
    target.edit_title = finder.castView(view, R.id.edit_title, "field 'edit_title'");
    view = finder.findRequiredView(source, R.id.edit_address, "field 'edit_address'");
    target.edit_address = finder.castView(view, R.id.edit_address, "field 'edit_address'");
    // The delete view is both stored and made clickable, so its description names the field and
    // the handler, and a failed lookup points at both.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // released, so a quick double tap calls delete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    // The two title-bar buttons and the two time rows are not kept as fields; only their click
    // listeners are attached.
    view = finder.findRequiredView(source, R.id.title_btn_left, "method 'title_btn_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_btn_left(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_btn_right, "method 'title_btn_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.title_btn_right(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_start_time, "method 'layout_start_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_start_time(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_end_time, "method 'layout_end_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_end_time(p0);
      }
    });
  }

  /**
   * Only the seven stored fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.edit_title = null;
    target.edit_address = null;
    target.delete = null;
    target.check = null;
  }
}
