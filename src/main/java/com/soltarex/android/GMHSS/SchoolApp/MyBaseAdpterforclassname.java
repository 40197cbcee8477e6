/*
 * Shows one row per entry of ClassName, writing the name and the ClassDivMappedID at the same
 * index into a row inflated from R.layout.textview, reusing convertView when one is passed;
 * getDropDownView draws the same row for spinners.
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

/**
 * The class list of the "Select Class" dialog (MarkAttendence, ViewAttendanceStaff): one row per
 * class name, with its ClassDivMappedID in the hidden sectionid text.
 */
public class MyBaseAdpterforclassname extends BaseAdapter {

	Context context;
	LayoutInflater minflator;
	ArrayList<String> ClassID;
	/**
	 * The lists are the caller's own, not copies; ClassDivMappedID needs at least as many entries
	 * as ClassName or getView throws.
	 */
	ArrayList<String> ClassDivMappedID;
	ArrayList<String> ClassName;

	public MyBaseAdpterforclassname(Context context,
			ArrayList<String> ClassID, ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName) {
		super();
		this.context = context;
		this.ClassID = ClassID;
		this.ClassDivMappedID = ClassDivMappedID;
		this.ClassName = ClassName;
	}

	@Override
	public int getCount() {
		return ClassName.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than a class name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		minflator = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = minflator.inflate(R.layout.textview, parent, false);
		}

		TextView sid = (TextView) convertView.findViewById(R.id.sectionid);
		TextView textv = (TextView) convertView.findViewById(R.id.classn);

		textv.setText(ClassName.get(position));

		sid.setText(ClassDivMappedID.get(position));
		// The typeface is loaded from assets on each getView call, for new and reused rows alike.
		textv.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular_0.ttf"));

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

}
