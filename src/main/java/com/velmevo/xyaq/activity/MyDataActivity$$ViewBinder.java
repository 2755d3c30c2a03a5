/*
 * Fills each view field of a MyDataActivity from a layout. bind looks up every id in the given
 * source, casts the view to the field's type and assigns it. unbind nulls the same sixteen fields.
 * bind must run after the layout exists so that every id can be found. After unbind the activity
 * no longer holds references to those views.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

/**
 * Generic over T so the same binder also serves subclasses of MyDataActivity; the fields it writes
 * must not be private, because this class assigns them directly from outside.
 */
public class MyDataActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.MyDataActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls finds the view by id and then casts it; findRequiredView throws when the id
   * is absent from source, and the quoted field description goes into the error so a failure names
   * the field. Any missing id stops binding at that point, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup; it only carries each found view into the cast that
    // follows it.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
    target.tv_nickName = finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_identity, "field 'tv_identity'");
    target.tv_identity = finder.castView(view, R.id.tv_identity, "field 'tv_identity'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.layout_nickName, "field 'layout_nickName'");
    target.layout_nickName = finder.castView(view, R.id.layout_nickName, "field 'layout_nickName'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layout_sex'");
    target.layout_sex = finder.castView(view, R.id.layout_sex, "field 'layout_sex'");
    view = finder.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
    target.layout_address = finder.castView(view, R.id.layout_address, "field 'layout_address'");
    view = finder.findRequiredView(source, R.id.layout_phone, "field 'layout_phone'");
    target.layout_phone = finder.castView(view, R.id.layout_phone, "field 'layout_phone'");
    view = finder.findRequiredView(source, R.id.layout_signature, "field 'layout_signature'");
    target.layout_signature = finder.castView(view, R.id.layout_signature, "field 'layout_signature'");
    view = finder.findRequiredView(source, R.id.layout_identity, "field 'layout_identity'");
    target.layout_identity = finder.castView(view, R.id.layout_identity, "field 'layout_identity'");
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
  }

  /**
   * Nulls the fields in the same order bind filled them; calling any view method on the activity
   * after this will hit a null field.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.next = null;
    target.tv_nickName = null;
    target.iv_head = null;
    target.tv_sex = null;
    target.tv_address = null;
    target.tv_identity = null;
    target.tv_phone = null;
    target.tv_signature = null;
    target.layout_nickName = null;
    target.layout_sex = null;
    target.layout_address = null;
    target.layout_phone = null;
    target.layout_signature = null;
    target.layout_identity = null;
    target.btn_exit = null;
  }
}
