/*
 * Links each view field of a SearchActivity to its view in the layout and later releases those
 * links, using ButterKnife's Finder. bind must run before the activity touches any of these
 * fields, and unbind pairs with it. The two methods cover the same eleven fields, so a new @Bind
 * field in SearchActivity needs a line in each.
 */
package com.velmevo.xyaq.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView looks up the id in source, which fails when the id is
     * absent, and castView converts the view to the field's declared type. The description string
     * only labels the field in those failure messages. The one local view is reused for every
     * lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'header_layout'");
        target.header_layout = finder.castView(view, R.id.header_layout, "field 'header_layout'");
        view = finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'");
        target.search_layout = finder.castView(view, R.id.search_layout, "field 'search_layout'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.ed_search, "field 'ed_search'");
        target.ed_search = finder.castView(view, R.id.ed_search, "field 'ed_search'");
        view = finder.findRequiredView(source, R.id.search_clear, "field 'search_clear'");
        target.search_clear = finder.castView(view, R.id.search_clear, "field 'search_clear'");
        view = finder.findRequiredView(source, R.id.bt_search, "field 'bt_search'");
        target.bt_search = finder.castView(view, R.id.bt_search, "field 'bt_search'");
        view = finder.findRequiredView(source, R.id.clear_notes, "field 'clear_notes'");
        target.clear_notes = finder.castView(view, R.id.clear_notes, "field 'clear_notes'");
        view = finder.findRequiredView(source, R.id.search_notes, "field 'search_notes'");
        target.search_notes = finder.castView(view, R.id.search_notes, "field 'search_notes'");
        view = finder.findRequiredView(source, R.id.default_layout, "field 'default_layout'");
        target.default_layout = finder.castView(view, R.id.default_layout, "field 'default_layout'");
        view = finder.findRequiredView(source, R.id.search_list, "field 'search_list'");
        target.search_list = finder.castView(view, R.id.search_list, "field 'search_list'");
        view = finder.findRequiredView(source, R.id.hot_notes, "field 'hot_notes'");
        target.hot_notes = finder.castView(view, R.id.hot_notes, "field 'hot_notes'");
    }

    /**
     * Nulls every field that bind set, so the activity stops holding its views; the fields must
     * not be used again until bind runs once more.
     */
    @Override public void unbind(T target) {
        target.header_layout = null;
        target.search_layout = null;
        target.back = null;
        target.ed_search = null;
        target.search_clear = null;
        target.bt_search = null;
        target.clear_notes = null;
        target.search_notes = null;
        target.default_layout = null;
        target.search_list = null;
        target.hot_notes = null;
    }
}
