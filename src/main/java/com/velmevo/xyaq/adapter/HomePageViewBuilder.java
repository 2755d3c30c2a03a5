/*
 * Builds and binds list rows for HomePageListModel items through the ViewBuilderDelegate
 * interface. newView wraps list_item_homepage in a ViewHolder and returns its convert view.
 * bindView expects that holder as the view's tag, fills the type name, title, content and date,
 * and attaches click listeners.
 */
package com.velmevo.xyaq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.model.HomePageListModel;

public class HomePageViewBuilder implements ViewBuilderDelegate<HomePageListModel> {

  @Override
  public View newView(LayoutInflater layoutInflater, ViewGroup parent, HomePageListModel data) {
	  ViewHolder viewHolder = new ViewHolder(layoutInflater, parent, R.layout.list_item_homepage);
	  return viewHolder.getConvertView();
  }

  @SuppressWarnings("deprecation")
@Override
  public void bindView(View view, int position, HomePageListModel data) {
    // Precondition: the view's tag is a ViewHolder, as for views made by newView; any other tag
    // makes this cast throw.
    ViewHolder holder = (ViewHolder) view.getTag();
    View v = holder.getView(R.id.homepage_layout);
	  TextView typeName = (TextView) holder.getView(R.id.tag_text);
	  ImageView typeImage = (ImageView) holder.getView(R.id.homepage_image);
	  TextView title = (TextView) holder.getView(R.id.homepage_title);
	  TextView content = (TextView) holder.getView(R.id.homepage_content);
	  TextView date = (TextView) holder.getView(R.id.homepage_date);
	  typeName.setText(data.getTypeName());
	  title.setText(data.getTitle());
	  content.setText(data.getContent());
	  date.setText(data.getDate());
      // Each bind installs fresh listeners that hold this model, replacing the ones left from the
      // view's previous use.
      v.setOnClickListener(new HomePageClickListener(data));
	  typeName.setOnClickListener(new HomePageClickListener(data));
	  // Only the two type names compared here set the default image background; other names leave
	  // the background the view already had. equals is called on getTypeName, so a null type name
	  // throws here.
	  if (data.getTypeName().equals("校园资讯")) {
		  typeImage.setBackgroundResource(R.mipmap.default_homepage_image);
	  }
	  if (data.getTypeName().equals("最新公告")) {
		  typeImage.setBackgroundResource(R.mipmap.default_homepage_image);
	  }
  }

  @Override
  public void releaseView(View view, HomePageListModel data) {
    //do nothing
  }

  /**
   * Keeps the model it was built with, one instance per listener set in bindView.
   */
  private class HomePageClickListener implements View.OnClickListener {

    private HomePageListModel homePage;

    public HomePageClickListener(HomePageListModel homePage) {
      this.homePage = homePage;
    }

    @Override
    public void onClick(View v) {
      v.getContext();
    }
  }
}
