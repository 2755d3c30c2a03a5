/*
 * Binds the collection screen's title bar field by the title_bar id, failing with a message that
 * names the field if it is missing; unbind sets it back to null.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class CollectionActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
  }
}
