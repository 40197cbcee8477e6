/*
 * Feeds a list or spinner from two parallel string lists. Each row shows the item text and puts
 * the id from the same index into a second TextView. The size of items sets the count, so the id
 * list must be at least as long.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyBaseAdpterforContry extends BaseAdapter {

	Context context;
	LayoutInflater minflator;
	ArrayList<String> items;
	ArrayList<String> AttendanceTypeID;
	View v;

	public MyBaseAdpterforContry(Context context,
			ArrayList<String> items,ArrayList<String> AttendanceTypeID) {
		super();
		this.context = context;
		this.items = items;
		this.AttendanceTypeID=AttendanceTypeID;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		minflator = LayoutInflater.from(context);

		// Inflates only when no recycled view is passed; the values are set again on every call so
		// reused rows show the right data.
		if (convertView == null) {
			convertView = minflator.inflate(R.layout.textview, parent, false);


		}

		TextView sid = (TextView) convertView.findViewById(R.id.sectionid);
		TextView textv = (TextView) convertView.findViewById(R.id.classn);
		
		textv.setText(items.get(position));

		// The id sits in the sectionid view alongside the shown text, so it travels with the row.
		sid.setText(AttendanceTypeID.get(position));
		textv.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular_0.ttf"));

		return convertView;

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Drop-down rows mirror getView, with the same layout, typeface and values.
		minflator = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = minflator.inflate(R.layout.textview, parent, false);

		}
		TextView textv = (TextView) convertView.findViewById(R.id.classn);
		
		textv.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular_0.ttf"));
		
		TextView textvsectionID = (TextView) convertView
				.findViewById(R.id.sectionid);
		
		textvsectionID.setText(AttendanceTypeID.get(position));
		
		textv.setText(items.get(position));

		return convertView;
	}

}
