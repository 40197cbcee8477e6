/*
 * Displays students in rows with code, name and an attendance button whose text and colour follow
 * the stored type; no click handling is attached. The caller's list is the visible list, and a
 * copy of its entries made in the constructor is the full set that filter searches. After
 * filtering, getView binds positions against the visible list.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceListViewStaffAdapter extends BaseAdapter {

    LayoutInflater minflator;
    Context context;
    ArrayList<String> StudentCode;
    ArrayList<String> StudentName;
    ArrayList<String> Dob;
    ArrayList<String> StudentID;
    ArrayList<String> StudentAttendanceTypeID;
    ArrayList<String> StudentAttendanceType;
    String AttendanceType;
    View v;
    /**
     * Visible rows, and the very list the caller passed in, so filter changes the caller's list
     * too.
     */
    private List<SearchClass> Profile = null;
    /**
     * Full set copied in the constructor. filter reads it and never changes it.
     */
    private ArrayList<SearchClass> arraylist;

    public AttendanceListViewStaffAdapter(FragmentActivity activity , ArrayList<String> standardCode, ArrayList<String> standardName,
                                          ArrayList<String> Dob, ArrayList<String> sid, ArrayList<SearchClass>
                                                  profiles, ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        this.context = activity;
        this.StudentCode = standardCode;
        this.StudentName = standardName;
        this.Dob = Dob;
        this.StudentID = sid;
        this.StudentAttendanceTypeID=AttendanceTypeID;
        this.StudentAttendanceType=AttendanceType;
        this.Profile = profiles;
        this.arraylist = new ArrayList<SearchClass>();
        this.arraylist.addAll(profiles);
    }

    /**
     * Keeps students whose name or, failing that, code contains the text ignoring case, with each
     * student added once. Empty text brings back every student.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Profile.clear();
        if (charText.length() == 0) {
            Profile.addAll(arraylist);
        }
        else
        {
            for (SearchClass Profil : arraylist)
            {
                if (Profil.getStudentname().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    Profile.add(Profil);
                }
                else  if (String.valueOf(Profil.getStudentcode()).toLowerCase(Locale.getDefault()).contains(charText))
                {
                    Profile.add(Profil);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * getView recreates minflator from context on each call, so only the context given here lasts.
     */
    public void setinflater(LayoutInflater inflater, Context context) {
        this.minflator = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Profile.size();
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
    public int getItemViewType(int position) {
        // Each position is its own view type, so recycled rows come back only for the same
        // position.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // Reports one type even for an empty list.
        if (getCount() < 1) {
            return  1;
        }
        return getCount();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        // Inflates only when there is no recycled row to rebind.
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.attendancerow, parent, false);
        }
        TextView txtStudentCode= convertView.findViewById(R.id.sid1);
        TextView txtStdName  = convertView.findViewById(R.id.sname);
        Button btnpresenty=convertView.findViewById(R.id.presentstatus);
        ImageView arrow=convertView.findViewById(R.id.arrow);
        LinearLayout layout = convertView.findViewById(R.id.linearlay1);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        txtStudentCode.setTypeface(font);
        txtStdName.setTypeface(font);
        txtStudentCode.setText(Profile.get(position).getStudentcode());
        txtStdName.setText(Profile.get(position).getStudentname());
        // mutate lets setColor change only this row's button, not others sharing the drawable.
        GradientDrawable drawable = (GradientDrawable) btnpresenty.getBackground().mutate();
        // Null types leave text and colours as they are. Matching ignores case, but the text shown
        // is the stored value, so "p" appears as "p" on a green button.
        if(Profile.get(position).getAttendancetype()!=null) {
            if (Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.greenback);
                drawable.setColor(context.getResources().getColor(R.color.greenback));
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("A")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.A);
                drawable.setColor(context.getResources().getColor(R.color.A));
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SL")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.SL);
                drawable.setColor(context.getResources().getColor(R.color.SL));
            }
            else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("HD")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.HD);
                drawable.setColor(context.getResources().getColor(R.color.HD));
            }
            else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.SDH);
                drawable.setColor(context.getResources().getColor(R.color.SDH));
            }else {
                // Any other non-null type is shown as text with the unselected tab colour.
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.tabcolourunselect);
                drawable.setColor(context.getResources().getColor(R.color.tabcolourunselect));
            }
        }
        return convertView;
    }

}
