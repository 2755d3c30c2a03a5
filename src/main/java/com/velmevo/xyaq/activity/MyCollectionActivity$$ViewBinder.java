/*
 * Wires the three view fields of a MyCollectionActivity to its layout. bind looks up each view by
 * id through the finder as a required view and casts it to the field's type, and unbind clears the
 * same three fields.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class MyCollectionActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.collection_listview, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.collection_listview, "field 'lv'");
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
    target.default_layout = (RelativeLayout) finder.castView(view, R.id.default_layout, "field 'default_layout'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.mTitleBarView = null;
    target.default_layout = null;
  }
}
