/*
 * Fills MyHeadActivity's iv_head and save fields from the layout with required lookups and casts,
 * and unbind nulls both. It must run after the layout is set, or the lookups throw.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class MyHeadActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.MyHeadActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
    target.save = null;
  }
}
