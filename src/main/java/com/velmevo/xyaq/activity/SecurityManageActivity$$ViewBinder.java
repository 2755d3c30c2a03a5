/*
 * Looks up the three views SecurityManageActivity needs by id and stores them in its lv,
 * default_layout and layout fields. findRequiredView fails if an id is missing from the layout,
 * and the quoted string names the field in that error.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

public class SecurityManageActivity$$ViewBinder<T extends SecurityManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.security_listview, "field 'lv'");
    target.lv = finder.castView(view, R.id.security_listview, "field 'lv'");
    view = finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
    target.default_layout = finder.castView(view, R.id.default_layout, "field 'default_layout'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
    target.layout = finder.castView(view, R.id.refresh_view, "field 'layout'");
  }

  /**
   * Nulls the same three fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.default_layout = null;
    target.layout = null;
  }
}
