/*
 * Generated ButterKnife binder that copies views from the fragment's layout into MeFragment's
 * package-visible fields and clears them again. bind looks each id up with findRequiredView, then
 * casts the view to the field's declared type; unbind nulls the same nine fields so the views can
 * be released once the fragment's view is gone.
 */
package com.velmevo.xyaq.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class MeFragment$$ViewBinder<T extends com.velmevo.xyaq.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.layout_xiaoxi, "field 'layout_xiaoxi'");
    target.layout_xiaoxi = finder.castView(view, R.id.layout_xiaoxi, "field 'layout_xiaoxi'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.gridView_me, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView_me, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.mOriginIv, "field 'mOriginIv'");
    target.mOriginIv = finder.castView(view, R.id.mOriginIv, "field 'mOriginIv'");
    view = finder.findRequiredView(source, R.id.mBlurIv, "field 'mBlurIv'");
    target.mBlurIv = finder.castView(view, R.id.mBlurIv, "field 'mBlurIv'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
    target.tv_nickName = finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned; a field added to bind needs a matching line here.
    target.layout_xiaoxi = null;
    target.mTitleBarView = null;
    target.gridView = null;
    target.mOriginIv = null;
    target.mBlurIv = null;
    target.iv_head = null;
    target.iv_sex = null;
    target.tv_nickName = null;
    target.tv_address = null;
  }
}
