/*
 * Connects HiddenDetailActivity's view fields to the views of its layout and wires the submit
 * button's click to its handler. bind looks up each view by id in the given source, casts it to
 * the field's type and stores it on the target. unbind clears the same twelve fields. bind needs
 * the layout to be in place before it runs, because every lookup is required.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class HiddenDetailActivity$$ViewBinder<T extends com.velmevo.xyaq.activity.HiddenDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted description when the id is absent.
   * A layout missing any of these views therefore stops binding at that view instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hidden_title, "field 'hidden_title'");
    target.hidden_title = (TextView) finder.castView(view, R.id.hidden_title, "field 'hidden_title'");
    view = (View) finder.findRequiredView(source, R.id.hidden_content, "field 'hidden_content'");
    target.hidden_content = (EditText) finder.castView(view, R.id.hidden_content, "field 'hidden_content'");
    view = (View) finder.findRequiredView(source, R.id.hidden_img1, "field 'hidden_img1'");
    target.hidden_img1 = (ImageView) finder.castView(view, R.id.hidden_img1, "field 'hidden_img1'");
    view = (View) finder.findRequiredView(source, R.id.hidden_img2, "field 'hidden_img2'");
    target.hidden_img2 = (ImageView) finder.castView(view, R.id.hidden_img2, "field 'hidden_img2'");
    view = (View) finder.findRequiredView(source, R.id.hidden_img3, "field 'hidden_img3'");
    target.hidden_img3 = (ImageView) finder.castView(view, R.id.hidden_img3, "field 'hidden_img3'");
    view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = (TextView) finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    // The view with id hidden_image_layout goes into a field with a different name, imageLayout.
    // The description string uses the field name, so an error points at that field.
    view = (View) finder.findRequiredView(source, R.id.hidden_image_layout, "field 'imageLayout'");
    target.imageLayout = (LinearLayout) finder.castView(view, R.id.hidden_image_layout, "field 'imageLayout'");
    view = (View) finder.findRequiredView(source, R.id.hidden_address, "field 'hidden_address'");
    target.hidden_address = (TextView) finder.castView(view, R.id.hidden_address, "field 'hidden_address'");
    view = (View) finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = (Switch) finder.castView(view, R.id.check, "field 'check'");
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btn_submit'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // then forwards the click to target.btn_submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_submit(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  /**
   * Each field bound above is set back to null, so the activity keeps no reference to its views
   * after teardown.
   */
  @Override public void unbind(T target) {
    target.hidden_title = null;
    target.hidden_content = null;
    target.hidden_img1 = null;
    target.hidden_img2 = null;
    target.hidden_img3 = null;
    target.tv_level = null;
    target.tv_type = null;
    target.imageLayout = null;
    target.hidden_address = null;
    target.check = null;
    target.btn_submit = null;
    target.mTitleBarView = null;
  }
}
