/*
 * Looks up the three views that FeedBackActivity declares with @Bind and assigns each to its
 * matching field, failing with the quoted field name if a required view is absent; unbind nulls
 * the same fields so the activity stops holding them.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class FeedBackActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's type, so the view under that id must be of
    // the declared widget type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = finder.castView(view, R.id.feedback_content, "field 'feedback_content'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.btn_submit = null;
    target.feedback_content = null;
  }
}
