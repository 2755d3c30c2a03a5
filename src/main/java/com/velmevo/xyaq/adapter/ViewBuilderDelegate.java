/*
 * Contract for list rows built per item of type E: newView creates a row, bindView fills it for a
 * position, and releaseView lets it go.
 */
package com.velmevo.xyaq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewBuilderDelegate<E> {
	View newView(LayoutInflater inflater, ViewGroup parent, E data);
	void bindView(View view, int position, E data);
	void releaseView(View view, E data);
}
