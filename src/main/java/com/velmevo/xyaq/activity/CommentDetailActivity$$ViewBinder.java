/*
 * Binds the comment detail screen's default_layout field by id, failing with a message that names
 * the field if the layout lacks it; unbind clears it to null.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class CommentDetailActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
    target.default_layout = finder.castView(view, R.id.default_layout, "field 'default_layout'");
  }

  @Override public void unbind(T target) {
    target.default_layout = null;
  }
}
