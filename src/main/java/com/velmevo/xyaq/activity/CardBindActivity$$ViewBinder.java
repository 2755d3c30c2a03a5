/*
 * Wires the card-binding screen's eight annotated view fields to views in its layout, and clears
 * them again later. bind looks up each view by resource id through the ButterKnife finder and
 * casts it to the field's type. unbind sets each of those same fields back to null, so the two
 * lists must stay in step whenever a field is added or removed.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class CardBindActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.CardBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field if the layout has no view
    // with this id, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
    target.tv_nickName = finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.layout_nickName, "field 'layout_nickName'");
    target.layout_nickName = finder.castView(view, R.id.layout_nickName, "field 'layout_nickName'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layout_sex'");
    target.layout_sex = finder.castView(view, R.id.layout_sex, "field 'layout_sex'");
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layout_card'");
    target.layout_card = finder.castView(view, R.id.layout_card, "field 'layout_card'");
  }

  /**
   * Dropping the references lets the screen's views be released; any of these fields read after
   * this call is null.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_nickName = null;
    target.iv_head = null;
    target.tv_sex = null;
    target.tv_phone = null;
    target.layout_nickName = null;
    target.layout_sex = null;
    target.layout_card = null;
  }
}
