/*
 * Lists students in rows showing code, name and an attendance button coloured by type, and lets
 * the user change a student's type through a dialog. The constructor uses the caller's list as the
 * visible list and copies its entries as the full set; filter rebuilds the visible list from that
 * copy. Tapping a row opens a non-cancelable dialog whose list is built from attendance type lists
 * held in Util. Pressing OK reads the chosen type and ID from Util and writes them into each
 * matching student in the full list, and into Util's attendance lists at the same index. It then
 * recolours the tapped row.
 */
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttendanceListMarkAdapter extends BaseAdapter {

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
     * Visible rows. This is the caller's own list object, so filter changes that list too.
     */
    private List<SearchClass> Profile = null;
    /**
     * Full set copied once in the constructor. It shares SearchClass objects with the visible
     * list, which lets an update made here show up in the visible row.
     */
    private ArrayList<SearchClass> arraylist;

    public AttendanceListMarkAdapter (FragmentActivity activity , ArrayList<String> standardCode, ArrayList<String> standardName,
                                      ArrayList<String> classshebid, ArrayList<String> sid, ArrayList<SearchClass>
                                              profiles, ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        this.context = activity;
        this.StudentCode = standardCode;
        this.StudentName = standardName;
        this.Dob = classshebid;
        this.StudentID = sid;
        this.StudentAttendanceTypeID=AttendanceTypeID;
        this.StudentAttendanceType=AttendanceType;
        this.Profile = profiles;
        this.arraylist = new ArrayList<SearchClass>();
        this.arraylist.addAll(profiles);
    }

    /**
     * Case-insensitive substring match on name first, then code. Empty text restores every
     * student. For "12", code "A123" matches.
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
     * Only the context set here lasts, because getView rebuilds minflator from context on each
     * call.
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
        // One view type per position, so a recycled row is reused only for the same position.
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // At least one type is reported even when the list is empty.
        if (getCount() < 1) {
            return  1;
        }
        return getCount();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        minflator = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.attendancerow, parent, false);
        }
        // These views are final so the click listeners below recolour exactly the row they were
        // bound with.
        final TextView txtStudentCode= convertView.findViewById(R.id.sid1);
        TextView txtStdName  = convertView.findViewById(R.id.sname);
        final Button btnpresenty=convertView.findViewById(R.id.presentstatus);
        ImageView arrow=convertView.findViewById(R.id.arrow);
        LinearLayout layout = convertView.findViewById(R.id.linearlay1);
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        txtStudentCode.setTypeface(font);
        txtStdName.setTypeface(font);
        txtStudentCode.setText(Profile.get(position).getStudentcode());
        txtStdName.setText(Profile.get(position).getStudentname());
        // mutate keeps setColor from changing other buttons that share the same background
        // drawable.
        final GradientDrawable drawable = (GradientDrawable) btnpresenty.getBackground().mutate();
        // A null type leaves the button text and colours untouched. A non-null type is written on
        // the button as stored, in its own case, and unknown codes fall to the unselected colour.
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
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("HD")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.HD);
                drawable.setColor(context.getResources().getColor(R.color.HD));
            } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.SDH);
                drawable.setColor(context.getResources().getColor(R.color.SDH));
            } else {
                btnpresenty.setText(Profile.get(position).getAttendancetype());
                txtStudentCode.setBackgroundResource(R.color.tabcolourunselect);
                drawable.setColor(context.getResources().getColor(R.color.tabcolourunselect));
            }

        }
        // A new listener is set on every bind, replacing the one from any earlier bind of this
        // view, and it captures this row's position.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back and outside taps cannot close the dialog, so it ends only through the
                // cancel icon or OK.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.attendance_type_dailog);
                dialog.show();

                ListView adapterView= dialog.findViewById(R.id.listsenddigital);
                // The dialog list is built from Util.storAttendanceType, Util.storAttendanceTypeID
                // and Util.storName. OK reads the choice only from Util.selectedDialogAttType and
                // Util.selectedDialogAttTypeID.
                AdpterAttendanceConstant adapteattendance=new AdpterAttendanceConstant(context, Util.storAttendanceType, Util.storAttendanceTypeID, Util.storName);
                adapterView.setAdapter(adapteattendance);

                TextView titleDialog=dialog.findViewById(R.id.titledialog);
                titleDialog.setText("Select Attendance Type");
                Typeface font= Typeface.createFromAsset(context.getAssets(), "Questrial-Regular.ttf");
                titleDialog.setTypeface(font);
                final ImageView mBtnCancelDialog=dialog.findViewById(R.id.btnCancelDetailsDialog);
                mBtnCancelDialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button mTxtYes = dialog.findViewById(R.id.btnok);

                mTxtYes.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        // The floating button in Util is made visible on every OK press, even when
                        // no student is updated.
                        Util.fab.setVisibility(View.VISIBLE);
                        // A row whose type is still null is not updated; the dialog just closes.
                        if(Profile.get(position).getAttendancetype()!=null) {
                            // Scans the full list, not the visible one. The index count is also
                            // used for Util.AttAttendanceTypeID and Util.AttAttendanceType,
                            // whatever filter is active.
                            for (int count = 0; count < arraylist.size(); count++) {
                                // Each index has its own try, so a failure at one index is printed
                                // and the scan goes on. An example is an index past the end of a
                                // Util list, hit after the student's own fields were already set.
                                try {
                                    // Students match by ID ignoring case, so duplicate IDs in the
                                    // full list are all updated.
                                    if (Profile.get(position).getStudentID().equalsIgnoreCase(arraylist.get(count).getStudentID())) {
                                        arraylist.get(count).setAttendancetype(Util.selectedDialogAttType);
                                        arraylist.get(count).setAttendanceTypeID(Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceTypeID.set(count, Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceType.set(count, Util.selectedDialogAttType);
                                        // The visible row's object is the one just updated, so its
                                        // type is already the new choice. Choosing "A" sets the
                                        // button text to "A" and its colour to R.color.A.
                                        if (Profile.get(position).getAttendancetype().equalsIgnoreCase("P")) {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.greenback);
                                            int green = context.getResources().getColor(R.color.greenback);
                                            drawable.setColor(green);
                                        } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("A")) {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.A);
                                            int red = context.getResources().getColor(R.color.A);
                                            drawable.setColor(red);
                                        } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SL")) {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.SL);
                                            int sl = context.getResources().getColor(R.color.SL);
                                            drawable.setColor(sl);
                                        } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("HD")) {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.HD);
                                            int hd = context.getResources().getColor(R.color.HD);
                                            drawable.setColor(hd);
                                        } else if (Profile.get(position).getAttendancetype().equalsIgnoreCase("SDH")) {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.SDH);
                                            int sdh = context.getResources().getColor(R.color.SDH);
                                            drawable.setColor(sdh);
                                        } else {
                                            btnpresenty.setText(Profile.get(position).getAttendancetype());
                                            txtStudentCode.setBackgroundResource(R.color.tabcolourunselect);
                                            int blue = context.getResources().getColor(R.color.tabcolourunselect);
                                            drawable.setColor(blue);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Runs whether or not any student was updated.
                        dialog.dismiss();

                    }});

            }
        });
        return convertView;
    }
}
