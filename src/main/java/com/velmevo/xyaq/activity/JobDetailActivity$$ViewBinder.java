/*
 * Connects JobDetailActivity's six view fields to the views of its layout. bind finds each view by
 * id in the source, fails with the quoted description if one is missing, casts the view and stores
 * it on the target. unbind sets the same fields back to null.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class JobDetailActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.JobDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * No click listeners are attached here, because JobDetailActivity wires its title bar buttons
   * itself in initView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.job_title, "field 'job_title'");
    target.job_title = (TextView) finder.castView(view, R.id.job_title, "field 'job_title'");
    view = (View) finder.findRequiredView(source, R.id.job_time, "field 'job_time'");
    target.job_time = (TextView) finder.castView(view, R.id.job_time, "field 'job_time'");
    view = (View) finder.findRequiredView(source, R.id.job_content, "field 'job_content'");
    target.job_content = (TextView) finder.castView(view, R.id.job_content, "field 'job_content'");
    view = (View) finder.findRequiredView(source, R.id.job_teacher, "field 'job_teacher'");
    target.job_teacher = (TextView) finder.castView(view, R.id.job_teacher, "field 'job_teacher'");
    view = (View) finder.findRequiredView(source, R.id.proposal, "field 'proposal'");
    target.proposal = (EditText) finder.castView(view, R.id.proposal, "field 'proposal'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so any use of them after
   * unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.job_title = null;
    target.job_time = null;
    target.job_content = null;
    target.job_teacher = null;
    target.proposal = null;
  }
}
