/*
 * Connects the three view fields of JobManagerActivity to their layout views. bind looks up each
 * id as a required view, casts it to the field's type and assigns it to the target. unbind sets
 * the same three fields back to null so the activity no longer holds the views.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class JobManagerActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.JobManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when the required view is
    // absent from the layout.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
    target.default_layout = (RelativeLayout) finder.castView(view, R.id.default_layout, "field 'default_layout'");
    view = (View) finder.findRequiredView(source, R.id.listview_job, "field 'listview_job'");
    target.listview_job = (ExpandableListView) finder.castView(view, R.id.listview_job, "field 'listview_job'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.default_layout = null;
    target.listview_job = null;
  }
}
