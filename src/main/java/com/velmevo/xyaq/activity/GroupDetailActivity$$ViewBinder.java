/*
 * Fills and clears the ButterKnife-bound group_people field of GroupDetailActivity. bind looks up
 * the required view by id and casts it to TextView, and unbind sets the field back to null.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.group_people, "field 'group_people'");
    target.group_people = (TextView) finder.castView(view, R.id.group_people, "field 'group_people'");
  }

  @Override public void unbind(T target) {
    target.group_people = null;
  }
}
