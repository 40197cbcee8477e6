/*
 * Adds the marking step on top of the staff grid. Each cell drawn by the parent gets a click
 * listener that opens a dialog listing the types held in Util.storAttendanceType,
 * Util.storAttendanceTypeID and Util.storName. The choice travels through
 * Util.selectedDialogAttType and Util.selectedDialogAttTypeID. On OK it is written into the
 * matching student of arraylist, and into the parallel Util.AttAttendanceType and
 * Util.AttAttendanceTypeID lists at the same index, and then the grid is redrawn.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter for marking attendance: the cells of AttendanceGridViewStaffAdapter (code, initials
 * and icon coloured by type), and tapping a cell opens the dialog of AttendanceListMarkAdapter to
 * change that student's type.
 */
public class AttendanceGridMarkAdapter extends AttendanceGridViewStaffAdapter {

    public AttendanceGridMarkAdapter(FragmentActivity activity, ArrayList<String> standardCode, ArrayList<String> standardName,
                                     ArrayList<String> Dob, ArrayList<String> sid, ArrayList<SearchClass>
                                             profiles, ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        super(activity, standardCode, standardName, Dob, sid, profiles, AttendanceTypeID, AttendanceType);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent builds or recycles the cell. The listener is set again on every call because
        // a recycled view still holds the listener, and the captured position, of the cell it
        // showed before.
        convertView = super.getView(position, convertView, parent);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back and outside taps do nothing. Only the close image or OK
                // dismisses it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.attendance_type_dailog);
                dialog.show();

                ListView adapterView = dialog.findViewById(R.id.listsenddigital);
                // A new list adapter is built on each tap, so its constructor checks the stored
                // selection each time. When the stored ID is not one of the listed IDs, the first
                // type becomes the selection.
                AdpterAttendanceConstant adapteattendance = new AdpterAttendanceConstant(context, Util.storAttendanceType, Util.storAttendanceTypeID, Util.storName);
                adapterView.setAdapter(adapteattendance);

                TextView titleDialog = dialog.findViewById(R.id.titledialog);
                titleDialog.setText("Select Attendance Type");
                titleDialog.setTypeface(Typeface.createFromAsset(context.getAssets(), "Questrial-Regular.ttf"));
                final ImageView mBtnCancelDialog = dialog.findViewById(R.id.btnCancelDetailsDialog);
                mBtnCancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing writes nothing to the student. Whatever row was tapped stays in
                        // the Util selection fields.
                        dialog.dismiss();
                    }
                });
                Button mTxtYes = dialog.findViewById(R.id.btnok);
                mTxtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown on every OK, even when the student's type is null and nothing is
                        // written.
                        Util.fab.setVisibility(View.VISIBLE);
                        // A student whose type is still null is left unchanged, and the grid is
                        // not redrawn.
                        if (Profile.get(position).getAttendancetype() != null) {
                            // The student is found by ID in the unfiltered arraylist, whose order
                            // is that of the Util.Att lists.
                            for (int count = 0; count < arraylist.size(); count++) {
                                // Each entry is tried on its own, so an exception on one is
                                // printed and the loop goes on. Examples are a null student ID, or
                                // Util.Att lists shorter than arraylist.
                                try {
                                    // IDs are compared ignoring case, and the loop does not stop
                                    // at a match, so every entry carrying the ID gets the new
                                    // type.
                                    if (Profile.get(position).getStudentID().equalsIgnoreCase(arraylist.get(count).getStudentID())) {
                                        arraylist.get(count).setAttendancetype(Util.selectedDialogAttType);
                                        arraylist.get(count).setAttendanceTypeID(Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceTypeID.set(count, Util.selectedDialogAttTypeID);
                                        Util.AttAttendanceType.set(count, Util.selectedDialogAttType);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // the cell is drawn again in its new type's colours
                            notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }
}
