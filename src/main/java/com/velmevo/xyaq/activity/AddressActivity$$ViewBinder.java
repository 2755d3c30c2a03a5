/*
 * Connects the address screen to its layout by finding each required view by id, casting it and
 * storing it in the matching AddressActivity field. No click listeners are attached here, and
 * unbind clears the five fields.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class AddressActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    // The city list view is stored in the field lv; a missing id makes findRequiredView fail with
    // the quoted description.
    view = finder.findRequiredView(source, R.id.listView_city, "field 'lv'");
    target.lv = finder.castView(view, R.id.listView_city, "field 'lv'");
    view = finder.findRequiredView(source, R.id.grid_top, "field 'grid_top'");
    target.grid_top = finder.castView(view, R.id.grid_top, "field 'grid_top'");
    view = finder.findRequiredView(source, R.id.edit_data, "field 'edit_data'");
    target.edit_data = finder.castView(view, R.id.edit_data, "field 'edit_data'");
    view = finder.findRequiredView(source, R.id.extend, "field 'extend'");
    target.extend = finder.castView(view, R.id.extend, "field 'extend'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.lv = null;
    target.grid_top = null;
    target.edit_data = null;
    target.extend = null;
  }
}
