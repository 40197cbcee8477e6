package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid adapter for marking attendance: the cells of AttendanceGridViewStaffAdapter (code, initials
 * and icon coloured by type), and tapping a cell opens the dialog of AttendanceListMarkAdapter to
 * change that student's type.
 */
public class AttendanceGridMarkAdapter extends BaseAdapter {

    LayoutInflater minflator;
    Context context;
    ArrayList<String> StudentCode;
    ArrayList<String> StudentName;
    ArrayList<String> Dob;
    ArrayList<String> StudentID;
    ArrayList<String> StudentAttendanceTypeID;
    ArrayList<String> StudentAttendanceType;
    String firstName = "";
    private List<SearchClass> Profile = null;
    private ArrayList<SearchClass> arraylist;

    /**
     * Profile keeps the caller's list itself, and arraylist holds the same SearchClass references.
     */
    public AttendanceGridMarkAdapter(FragmentActivity activity, ArrayList<String> standardCode, ArrayList<String> standardName,
                                     ArrayList<String> Dob, ArrayList<String> sid, ArrayList<SearchClass>
                                             profiles, ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        this.context = activity;
        this.StudentCode = standardCode;
        this.StudentName = standardName;
        this.Dob = Dob;
        this.StudentID = sid;
        this.StudentAttendanceTypeID = AttendanceTypeID;
        this.StudentAttendanceType = AttendanceType;
        this.Profile = profiles;
        this.arraylist = new ArrayList<SearchClass>();
        this.arraylist.addAll(profiles);
    }

    /**
     * Rebuilds Profile from the full arraylist. Empty text restores every row. Otherwise a row
     * matches when its lowercased name or its code contains the lowercased text.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Profile.clear();
        if (charText.length() == 0) {
            Profile.addAll(arraylist);
        } else {
            for (SearchClass Profil : arraylist) {
                if (Profil.getStudentname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    Profile.add(Profil);
                } else if (String.valueOf(Profil.getStudentcode()).contains(charText)) {
                    Profile.add(Profil);
                }
            }
        }
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (getCount() < 1) {
            return 1;
        }
        return getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.demo, parent, false);
        }
        final TextView txtStudentCode = convertView.findViewById(R.id.sid1);
        final Button myImageViewText = convertView.findViewById(R.id.myImageViewText);
        final ImageView imgStudentMark = convertView.findViewById(R.id.boy);
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        txtStudentCode.setTypeface(font);
        myImageViewText.setTypeface(font);
        txtStudentCode.setText(Profile.get(position).getStudentcode());

        // Initials: the first letter of each word of the name, or of a one-word name.
        if (Profile.get(position).getStudentname().split("\\w+").length > 1) {
            String[] parts = Profile.get(position).getStudentname().split("\\s+");
            try {
                String intial = "";
                for (int i = 0; i < parts.length; i++) {
                    intial = intial + parts[i].substring(0, 1);
                }
                myImageViewText.setText(intial);
            } catch (Exception e) {
                e.printStackTrace();
                myImageViewText.setText(Profile.get(position).getStudentname().trim().substring(0, 1));
            }
        } else {
            firstName = Profile.get(position).getStudentname();
            myImageViewText.setText(firstName.substring(0, 1));
        }

        // The button background must be a GradientDrawable, or this cast throws.
        final GradientDrawable drawable = (GradientDrawable) myImageViewText.getBackground();
        if (Profile.get(position).getAttendancetype() != null) {
            setTypeColours(Profile.get(position).getAttendancetype(), txtStudentCode, imgStudentMark, drawable);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.attendance_type_dailog);
                dialog.show();

                ListView adapterView = dialog.findViewById(R.id.listsenddigital);
                AdpterAttendanceConstant adapteattendance = new AdpterAttendanceConstant(context, Util.storAttendanceType, Util.storAttendanceTypeID, Util.storName);
                adapterView.setAdapter(adapteattendance);

                TextView titleDialog = dialog.findViewById(R.id.titledialog);
                titleDialog.setText("Select Attendance Type");
                titleDialog.setTypeface(Typeface.createFromAsset(context.getAssets(), "Questrial-Regular.ttf"));
                final ImageView mBtnCancelDialog = dialog.findViewById(R.id.btnCancelDetailsDialog);
                mBtnCancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button mTxtYes = dialog.findViewById(R.id.btnok);
                mTxtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.fab.setVisibility(View.VISIBLE);
                        if (Profile.get(position).getAttendancetype() != null) {
                            // The student is found by ID in the unfiltered arraylist, whose order
                            // is that of the Util.Att lists.
                            for (int count = 0; count < arraylist.size(); count++) {
                                try {
                                    if (Profile.get(position).getStudentID().equalsIgnoreCase(arraylist.get(count).getStudentID())) {
                                        arraylist.get(count).setAttendancetype(Util.selectedDialogAttType);
                                        arraylist.get(count).setAttendanceTypeID(Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceTypeID.set(count, Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceType.set(count, Util.selectedDialogAttType);
                                        setTypeColours(Profile.get(position).getAttendancetype(), txtStudentCode, imgStudentMark, drawable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Colours a cell by type code as AttendanceGridViewStaffAdapter does.
     */
    private void setTypeColours(String type, TextView txtStudentCode, ImageView imgStudentMark, GradientDrawable drawable) {
        if (type.equalsIgnoreCase("P")) {
            txtStudentCode.setBackgroundResource(R.color.greenback);
            imgStudentMark.setImageResource(R.drawable.greenuser);
            drawable.setColor(context.getResources().getColor(R.color.greenback));
        } else if (type.equalsIgnoreCase("A")) {
            txtStudentCode.setBackgroundResource(R.color.A);
            imgStudentMark.setImageResource(R.drawable.reduser);
            drawable.setColor(context.getResources().getColor(R.color.A));
        } else if (type.equalsIgnoreCase("SL")) {
            txtStudentCode.setBackgroundResource(R.color.SL);
            imgStudentMark.setImageResource(R.drawable.reduser);
            drawable.setColor(context.getResources().getColor(R.color.SL));
        } else if (type.equalsIgnoreCase("SDH")) {
            txtStudentCode.setBackgroundResource(R.color.SDH);
            imgStudentMark.setImageResource(R.drawable.reduser);
            drawable.setColor(context.getResources().getColor(R.color.SDH));
        } else if (type.equalsIgnoreCase("HD")) {
            txtStudentCode.setBackgroundResource(R.color.HD);
            imgStudentMark.setImageResource(R.drawable.reduser);
            drawable.setColor(context.getResources().getColor(R.color.HD));
        } else {
            txtStudentCode.setBackgroundResource(R.color.tabcolourunselect);
            drawable.setColor(context.getResources().getColor(R.color.tabcolourunselect));
        }
        imgStudentMark.setBackgroundResource(R.color.transparent);
    }
}
