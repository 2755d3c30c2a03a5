/*
 * Binds the views of an UploadHiddenActivity to its fields and clears them again. bind looks up
 * each required view by id in the source and casts it into the matching target field. It also
 * wires the submit button's click to target.btn_submit. unbind nulls the same nine fields so the
 * target no longer holds its views.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import com.velmevo.xyaq.R;

public class UploadHiddenActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.UploadHiddenActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here, and the description
   * string names the field in that error.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hidden_title, "field 'hidden_title'");
    target.hidden_title = finder.castView(view, R.id.hidden_title, "field 'hidden_title'");
    view = finder.findRequiredView(source, R.id.hidden_content, "field 'hidden_content'");
    target.hidden_content = finder.castView(view, R.id.hidden_content, "field 'hidden_content'");
    view = finder.findRequiredView(source, R.id.gv_img, "field 'gv_img'");
    target.gv_img = finder.castView(view, R.id.gv_img, "field 'gv_img'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.hidden_address, "field 'hidden_address'");
    target.hidden_address = finder.castView(view, R.id.hidden_address, "field 'hidden_address'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls btn_submit once rather than twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btn_submit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  /**
   * Must null every field bind assigned; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.hidden_title = null;
    target.hidden_content = null;
    target.gv_img = null;
    target.tv_level = null;
    target.tv_type = null;
    target.hidden_address = null;
    target.check = null;
    target.btn_submit = null;
    target.mTitleBarView = null;
  }
}
