/*
 * Binds the ranking screen's eight view fields to the views found by id in the source, and clears
 * them again on unbind. bind looks up each view as required and casts it to the field's declared
 * type. The quoted field text names the field in the error raised when a view is absent. unbind
 * nulls the same eight fields, so the activity stops holding its views.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.R;

public class RankingActivity$$ViewBinder<T extends RankingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.listView_ranking, "field 'listView_ranking'");
        target.listView_ranking = finder.castView(view, R.id.listView_ranking, "field 'listView_ranking'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // The view id is head, but it fills the field iv_head.
        view = finder.findRequiredView(source, R.id.head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
        target.tv_rank = finder.castView(view, R.id.tv_rank, "field 'tv_rank'");
        view = finder.findRequiredView(source, R.id.tv_fraction, "field 'tv_fraction'");
        target.tv_fraction = finder.castView(view, R.id.tv_fraction, "field 'tv_fraction'");
        view = finder.findRequiredView(source, R.id.tv_me_pingjia, "field 'tv_me_pingjia'");
        target.tv_me_pingjia = finder.castView(view, R.id.tv_me_pingjia, "field 'tv_me_pingjia'");
        view = finder.findRequiredView(source, R.id.tv_me_bianji, "field 'tv_me_bianji'");
        target.tv_me_bianji = finder.castView(view, R.id.tv_me_bianji, "field 'tv_me_bianji'");
    }

    @Override public void unbind(T target) {
        // This list must match the fields set in bind; a field bound there but left out here stays
        // referenced after unbind.
        target.mTitleBarView = null;
        target.listView_ranking = null;
        target.tv_title = null;
        target.iv_head = null;
        target.tv_rank = null;
        target.tv_fraction = null;
        target.tv_me_pingjia = null;
        target.tv_me_bianji = null;
    }
}
