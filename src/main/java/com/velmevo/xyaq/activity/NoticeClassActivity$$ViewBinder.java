/*
 * Fills the three view fields of NoticeClassActivity through ButterKnife: bind looks up each id in
 * the source and casts the view to the field's type, and unbind sets the same fields back to null
 * so the activity no longer holds the views.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

public class NoticeClassActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.NoticeClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so each of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
    target.default_layout = (RelativeLayout) finder.castView(view, R.id.default_layout, "field 'default_layout'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
    target.layout = (PullToRefresh) finder.castView(view, R.id.refresh_view, "field 'layout'");
    view = finder.findRequiredView(source, R.id.notice_class, "field 'notice_class'");
    target.notice_class = (ListView) finder.castView(view, R.id.notice_class, "field 'notice_class'");
  }

  @Override
  public void unbind(T target) {
    target.default_layout = null;
    target.layout = null;
    target.notice_class = null;
  }
}
