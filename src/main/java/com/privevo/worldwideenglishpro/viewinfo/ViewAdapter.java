/*
 * Adapts a list of ViewInfo rows to a ListView, handing each row the inflater and the recycled
 * view so the row builds or reuses its own view. The list is held by reference, so changes made
 * through getViews show only after the adapter is told with notifyDataSetChanged.
 */
package com.privevo.worldwideenglishpro.viewinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter whose rows build their own views.
 */
public class ViewAdapter<T extends ViewInfo> extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ViewInfo> mViews;

	public ViewAdapter(Context context, ArrayList<ViewInfo> views) {
		mInflater = LayoutInflater.from(context);
		// Stored as given, not copied.
		mViews = views;
	}

	/**
	 * Returns the live list.
	 */
	public ArrayList<ViewInfo> getViews() {
		return mViews;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object getItem(int position) {
		return mViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView may come from any other row, since the adapter declares a single view type;
		// whether it is reused is up to ViewInfo.getView.
		return mViews.get(position).getView(mInflater, convertView);
	}
}
