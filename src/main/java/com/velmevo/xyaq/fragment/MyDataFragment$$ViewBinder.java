/*
 * Binds MyDataFragment's fifteen view fields to views in its layout by resource id, and later
 * clears them. bind() does the same two steps for each field: findRequiredView looks the id up in
 * source, and castView converts the result to the field's type. If a view is missing or has the
 * wrong type, ButterKnife raises an error naming the field from the quoted string. unbind() sets
 * the same fields back to null. MyDataFragment.initView calls ButterKnife.bind before it touches
 * any of these fields.
 */
package com.velmevo.xyaq.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

/**
 * ButterKnife finds this class by the "$$ViewBinder" suffix on the target class name. T may be
 * MyDataFragment or any subclass of it, because the fields are reached through the target.
 */
public class MyDataFragment$$ViewBinder<T extends MyDataFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single reused view variable keeps only the latest lookup. Each view is cast and stored
   * before the next lookup replaces it. Because every lookup is required, the first missing id
   * stops binding, and the later fields keep their old values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id passed to castView must match the id just looked up, so that any error names the
    // right field.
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
   * Nulls exactly the fields that bind() set, so the fragment stops referring to views after its
   * layout is gone. Reading a field after this call gives null.
   */
  @Override public void unbind(T target) {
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
