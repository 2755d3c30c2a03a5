/*
 * Fills HelpActivity's two ButterKnife fields. bind finds the title bar and the help text view by
 * id as required views and casts them to TitleBarView and TextView, failing with the field name if
 * either view is absent. unbind nulls both fields.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.tv_help_content, "field 'tv_help_content'");
    target.tv_help_content = (TextView) finder.castView(view, R.id.tv_help_content, "field 'tv_help_content'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_help_content = null;
  }
}
