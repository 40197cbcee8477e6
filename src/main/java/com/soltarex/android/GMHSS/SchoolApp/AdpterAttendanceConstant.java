package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Attendance types in the per-student dialog of AttendanceListMarkAdapter and
 * AttendanceGridMarkAdapter. The dialog's list has no item listener and its OK button reads
 * Util.selectedDialogAttType and Util.selectedDialogAttTypeID, so tapping a row stores that
 * row's type there. The row holding the type stored now is shown checked; the dialog opens with
 * the first type checked when none of its types is stored, so that OK always gives a type.
 */
public class AdpterAttendanceConstant extends BaseAdapter {

    Context context;
    LayoutInflater minflator;
    ArrayList<String> items;
    ArrayList<String> AttendanceTypeID;
    ArrayList<String> Name;

    public AdpterAttendanceConstant(Context context, ArrayList<String> items, ArrayList<String> AttendanceTypeID, ArrayList<String> Name) {
        super();
        this.context = context;
        this.items = items;
        this.AttendanceTypeID = AttendanceTypeID;
        this.Name = Name;
        if (!AttendanceTypeID.contains(Util.selectedDialogAttTypeID) && !items.isEmpty()) {
            Util.selectedDialogAttType = items.get(0);
            Util.selectedDialogAttTypeID = AttendanceTypeID.get(0);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.attendance_type_row, parent, false);
        }
        RadioButton rbType = (RadioButton) convertView.findViewById(R.id.rbAttType);
        rbType.setText(items.get(position) + " (" + Name.get(position) + ")");
        rbType.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
        rbType.setChecked(items.get(position).equals(Util.selectedDialogAttType)
                && AttendanceTypeID.get(position).equals(Util.selectedDialogAttTypeID));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.selectedDialogAttType = items.get(position);
                Util.selectedDialogAttTypeID = AttendanceTypeID.get(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
