/*
 * Binds EditDataActivity's edit field and title bar by id in bind and nulls both in unbind. No
 * click listeners are attached here, because the activity registers the title-bar buttons itself.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class EditDataActivity$$ViewBinder<T extends EditDataActivity> implements ButterKnife.ViewBinder<T> { @Override
public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_data, "field 'edit_data'");
    target.edit_data = finder.castView(view, R.id.edit_data, "field 'edit_data'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
}

@Override
public void unbind(T target) {
    target.edit_data = null;
    target.mTitleBarView = null;
}}
