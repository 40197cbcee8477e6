/*
 * Shows the principal's desk entry for students as one message row, stamped with the current day,
 * month-year and 12-hour time once the connection check in onCreate passes. Tapping the row
 * replaces this screen with the details screen. When no connection is found, a prepared error
 * dialog is shown whose OK button finishes the activity and ends the process. Back, and the
 * toolbar home button routed to it, clears the shared Util session lists before closing.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Principal's desk screen for students: shows a welcome message item stamped with
 * the current date and time. Tapping the item opens the details page.
 * Without an internet connection an error popup is shown instead.
 */
public class PrincipalsDeskStudent extends NavigationActivity {
    private String TAG = PrincipalsDeskStudent.class.getSimpleName();
    private TextView txtDD, txtMMYY, txtTime, txtSubject;
    private AlertDialog alt_Dialog;
    private LinearLayout lay;
    private ProgressDialog pDialog;
    private String tag_json_obj = "PrincipalsDeskStudent_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout goes into the frame supplied by NavigationActivity, which is why
        // super.onCreate runs first.
        View contentView = inflater.inflate(R.layout.lay_msg_list_item, null, false);
        ((FrameLayout) findViewById(R.id.frame)).addView(contentView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Util.toolbarName);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbarTitle.setTypeface(tf);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        //for setting Alert Title and Msg
        alt_Dialog = new AlertDialog.Builder(PrincipalsDeskStudent.this).create();
        // The dialog is built once here and only shown on the offline branch; outside touches
        // cannot dismiss it, so the OK button is the way out.
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PrincipalsDeskStudent.this.finish();
                // OK both finishes the activity and calls System.exit, so the process ends rather
                // than returning to an earlier screen.
                System.exit(0);
            }
        });
        //Setting Text View
        txtDD = (TextView) findViewById(R.id.txtDD);
        txtMMYY = (TextView) findViewById(R.id.txtMMYY);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        Typeface tf1 = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "impact.ttf");
        txtSubject.setTypeface(tf1);
        txtSubject.setText("Welcome to Northfield School Mobile App");
        Typeface tf2 = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "regular.ttf");
        Typeface tf3 = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "regular.ttf");
        txtDD.setTypeface(tf2);
        txtMMYY.setTypeface(tf2);
        txtTime.setTypeface(tf3);
        //tapping the row opens the message details
        lay = (LinearLayout) findViewById(R.id.rowlay);
        // The connection is checked only once, at creation; losing it later does not bring up the
        // dialog.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        //checking if no internet or wifi available call popup msg
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            //Getting Current Date and Time System
            Calendar c = Calendar.getInstance();
            // Formatting the current time and parsing it back with the same pattern gives a Date
            // cut to the minute, so 14:05:37 becomes 14:05:00.
            final SimpleDateFormat inputTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strDate = inputTime.format(c.getTime());
            // Got Current Date and Time

            String inputPattern = "yyyy-MM-dd HH:mm";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

            Date date = null;
            try {
                date = inputFormat.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // create calendar object for current day
            java.util.Calendar calNow = java.util.Calendar.getInstance();
            // calSet is a clone of the current calendar set to the parsed date, and is used only
            // to read the day of month.
            java.util.Calendar calSet = (java.util.Calendar) calNow.clone();
            calSet.setTime(date);
            SimpleDateFormat month_date = new SimpleDateFormat("MMM");

            SimpleDateFormat yeardate = new SimpleDateFormat("yyyy");
            String month_name = "";


            // The day of month is an int, so single digits show without a leading zero, for
            // example 7 rather than 07.
            int dddd = calSet.get(java.util.Calendar.DATE);
            month_name = month_date.format(date);
            // MMM gives the locale's short month name, which is upper-cased before it is joined
            // with the four-digit year in txtMMYY.
            String capitalizedText = month_name.toUpperCase();
            final String m = capitalizedText;
            final String y_date = yeardate.format(date);
            // hh:mm a gives 12-hour time with a marker, so 14:05 is shown as 02:05 PM in an
            // English locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            final String time = sdf.format(date);
            txtDD.setText(String.valueOf(dddd));
            txtMMYY.setText(m + " " + y_date);
            txtTime.setText(time);

            //take to detail page msg viewing
            lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(PrincipalsDeskStudent.this, PrincipalsDeskStudentDetails.class);
                    startActivity(i);
                    // finish removes this screen, so Back from the details screen does not return
                    // here.
                    finish();
                }
            });

        } else {
            //showing no internet available pop-up
            alt_Dialog.setMessage("Internet Connection not Available..");

            alt_Dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar home button is routed to onBackPressed so that it does the same Util
            // cleanup.
            case android.R.id.home:

                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // The shared Util state is cleared, then super.onBackPressed closes this screen.
        Util.uaResponcelist.clear();
        Util.uaSTUserId.clear();
        Util.uaUserID.clear();
        Util.uaUserName.clear();
        Util.uaUserTypeConst.clear();
        Util.uaClassName.clear();
        Util.uaDivisionName.clear();
        Util.uaDesignation.clear();
        Util.uaPath.clear();
        Util.uaAcademicYear.clear();
        Util.uaClassDivMappedID.clear();
        Util.uauserimages.clear();
        Util.uaPath.clear();
        Util.arrayimage.clear();
        Util.arrayimagenew.clear();
        Util.arrayimagenew1.clear();
        Util.bitmapimg = null;
        super.onBackPressed();
    }

    /**
     * This and the following lifecycle overrides only call the superclass and add no behaviour of
     * their own.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    //Shows the progress dialog while the activity is still active
    private void showProgressDialog() {
        // Repeated calls are harmless because show is skipped when the dialog is already visible.
        if (this != null && !isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    //Hides the progress dialog while the activity is still active
    private void hideProgressDialog() {
        // dismiss is only attempted when the dialog is on screen, so calling this with no dialog
        // showing does nothing.
        if (this != null && !isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

}
