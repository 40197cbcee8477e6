/*
 * Shows a class's weekly timetable one weekday at a time. On creation it checks connectivity,
 * posts the user id and user type as JSON to the timetable endpoint, and parses the returned array
 * of periods. The periods are reordered by start time and stored in shared Util lists, one list
 * per column, which the six weekday tabs read when tapped. Each tab works out the date of its
 * weekday relative to today, writes it into the day, date and month-year header, highlights
 * itself, and hands the matching day's list to AdpterTimeTable. The field today, an English
 * weekday name, decides every date offset and which tab is selected once the data arrives.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built inside the frame of NavigationActivity's layout. Its tab handlers read only the
 * shared Util column lists and the field today. They work on whatever the most recent successful
 * response stored, and before any response has filled those lists they show what the lists already
 * held.
 */
public class TimeTables extends NavigationActivity {
    /**
     * Scratch state for the tab handlers: each case rebuilds cal from the current moment, shifts
     * it by whole days, and keeps the shifted moment in newdateset while it is formatted.
     */
    Calendar cal;
    Date newdateset;
    SimpleDateFormat newdateFormate, newDateFormat;

    /**
     * Header views: idDay gets a weekday name, idDate a two-digit day of month, and idMonthyr the
     * month name and four-digit year, all taken from one target date.
     */
    TextView idDate, idDay, idMonthyr;
    /**
     * today is written in onCreate and again when the response arrives, and every switch in the
     * class reads it. goal receives the target date as month/day/year text, and goaldayname the
     * target weekday in the response code. The locals yr, month and dt inside the handlers hide
     * the fields of the same names.
     */
    String today, yr, month, dt, goal, goaldayname;
    /**
     * Takes the place of the list when the server reports no timetable or the response cannot be
     * parsed as a JSON array.
     */
    TextView emptytext;
    SimpleDateFormat dayFormate;

    /**
     * The only list on screen; each tab tap, and the arrival of data, may swap its adapter.
     */
    private ListView list;
    /**
     * Six weekday tabs. After any tap exactly one is green with white text, and the rest get the
     * day_bg1 background with black1 text.
     */
    TextView txtMonday, txtTuesday, txtWednesday, txtThursday, txtFriday, txtSaturday;
    /* --------------- Dialog --------------- */
    private AlertDialog alt_Dialog;
    /* --------------- Progress Dialog --------------- */
    private ProgressDialog pDialog;
    /**
     * Log tag for this class; tag_json_obj is the tag the request is queued under in
     * AppController.
     */
    private String TAG = TimeTables.class.getSimpleName();
    private String tag_json_obj = "timetable_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set in this class, so the frame found below can only come from what
        // super.onCreate set up; it has to run first.
        super.onCreate(savedInstanceState);
        // Turns on the fullscreen flag for this window, hiding the status bar. The first argument
        // is the flag value and the second the mask of bits to change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout layout = (FrameLayout) findViewById(R.id.frame);
        // With a null root, the layout's own width and height attributes are dropped. addView then
        // gives the view the frame's default params, which for a FrameLayout fill the frame.
        View v = ((LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_timetable_new, null, false);
        layout.addView(v);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Built once and reused. Because it is not cancelable, back cannot dismiss it, and it
        // stays until hideProgressDialog runs from the success or error callback.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        TextView textview = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The toolbar title shows the shared Util.toolbarName text in the Questrial font loaded
        // next.
        textview.setText(Util.toolbarName);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        textview.setTypeface(typeface);

        emptytext = (TextView) findViewById(R.id.emptytext);
        txtMonday = (TextView) findViewById(R.id.txtMonday);
        txtTuesday = (TextView) findViewById(R.id.txtTuesday);
        txtWednesday = (TextView) findViewById(R.id.txtWednesday);
        txtThursday = (TextView) findViewById(R.id.txtThursday);
        txtFriday = (TextView) findViewById(R.id.txtFriday);
        txtSaturday = (TextView) findViewById(R.id.txtSaturday);
        idDay = (TextView) findViewById(R.id.idDay);
        idDate = (TextView) findViewById(R.id.idDate);
        idMonthyr = (TextView) findViewById(R.id.idMonthYr);

        // Each createFromAsset call reads the font file and builds a new Typeface; this one is
        // shared by the empty text and all six tabs.
        Typeface questRegular = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        emptytext.setTypeface(questRegular);
        txtMonday.setTypeface(questRegular);
        txtTuesday.setTypeface(questRegular);
        txtWednesday.setTypeface(questRegular);
        txtThursday.setTypeface(questRegular);
        txtFriday.setTypeface(questRegular);
        txtSaturday.setTypeface(questRegular);
        // The header uses three faces: Play for the weekday and month-year lines, and impact for
        // the large day number.
        Typeface playfairDisplayDinRegular = Typeface.createFromAsset(getAssets(), "Play-Regular.ttf");
        idDay.setTypeface(playfairDisplayDinRegular);
        Typeface mdcommentolSolomanRegular = Typeface.createFromAsset(getAssets(), "impact.ttf");
        idDate.setTypeface(mdcommentolSolomanRegular);
        Typeface dinnextlttpennRegular = Typeface.createFromAsset(getAssets(), "Play-Regular.ttf");
        idMonthyr.setTypeface(dinnextlttpennRegular);

        list = (ListView) findViewById(R.id.listTT);
        /**
         * Alert Dialog
         */
        alt_Dialog = new AlertDialog.Builder(this).create();
        // This alert is shown only when no connection is found. Touching outside does not close
        // it, so its one button is the way out.
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");

        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish closes this screen, and System.exit then ends the whole app process,
                // taking any other open screens of the app with it.
                TimeTables.this.finish();
                System.exit(0);

            }
        });

        // Connectivity is checked once, at creation. When connected the timetable is requested.
        // Otherwise only the alert appears and no request is made, so the tabs keep showing
        // whatever the Util lists held.
        ConnectionDetector connDet = new ConnectionDetector(getApplicationContext());
        if (connDet.isConnectingToInternet()) {
            // The request is queued before the date and the tab listeners below are set up. Volley
            // delivers its callbacks on the main thread, which is busy running this method, so the
            // response cannot be handled until onCreate has returned and today and the listeners
            // exist.
            CourseAndTimeTable();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        /**
         * Calender
         */

        SimpleDateFormat timeFormat = new SimpleDateFormat("MMMM/dd/yyyy");
        // Formatting the current time as month/day/year and parsing it back yields the start of
        // today, dropping the time of day.
        String timekeeep = timeFormat.format(new Date());
        Date date = null;
        try {
            date = timeFormat.parse(timekeeep);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // today holds the English weekday name, matching the English labels that every switch on
        // today in this class uses, such as "Monday".
        today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
        timeFormat.applyPattern("MMMM");
        timeFormat.format(date);
        timeFormat.applyPattern("yyyy");
        timeFormat.format(date);
        timeFormat.applyPattern("dd");
        timeFormat.format(date);
        // Logs the computed weekday name at verbose level.
        Log.v("DAY OF TIME TABLE", "" + today);

        // Monday tab. Each case moves from today to the Monday to show. On a weekday it steps back
        // within the current week; on Saturday and Sunday it steps forward to the coming Monday,
        // so at the weekend the header previews next week.
        txtMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                idDay.equals("Saturday");
                // EEEE in English always yields one of the seven names handled here, so exactly
                // one case runs and the header is always rewritten.
                switch (today) {
                    case "Monday":
                        // Today is Monday: offset 0, so the header shows today's own date.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        // One formatter is re-patterned in turn on the same moment: first the full
                        // month/day/year into goal, then the weekday name, the month name, the
                        // four-digit year and the two-digit day. A target on the fifth of a month
                        // puts "05" in idDate.
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        // No locale is passed, so the weekday and month names follow the device
                        // language, unlike today, which is always English. The switch keeps
                        // working while the header may show another language.
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);
                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        // Today is Tuesday: one day back is this week's Monday. Calendar.add rolls
                        // across month and year ends, so a Tuesday on the first of a month gives
                        // the last day of the previous month, and the month-year header changes
                        // with it.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);
                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        // Today is Wednesday: two days back, to this week's Monday.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        // Today is Thursday: three days back, to this week's Monday.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        // Today is Friday: four days back, the furthest any tab ever moves
                        // backward.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -4);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        // Today is Saturday: two days forward, past Sunday, reaches next week's
                        // Monday.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        // Today is Sunday: the next day is Monday.
                        cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, +1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);

                        idDay.setText(dayname7);
                        break;
                }

                // After the header is set, the tapped tab is marked green with white text and
                // every other tab is reset. Only one tab looks selected, whichever was selected
                // before.
                txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                txtMonday.setTextColor(getResources().getColor(R.color.white));
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));
                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));
                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // A new adapter is attached only when this day's list has entries. With an empty
                // list, for example before any data has arrived, the list keeps its previous
                // adapter and still shows the day shown before, although the header and the tab
                // colour have moved to Monday.
                if (Util.uMonday.size() != 0) {
                    // The adapter keeps these Util lists themselves, not copies. It reads the
                    // period name, start time and end time for each row, and takes this day's
                    // "subject,staff" entry from the fifth argument.
                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uMonday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // setinflater has to come before the adapter is attached, because getView
                    // inflates rows with the inflater passed here and the constructor leaves it
                    // unset.
                    c1.setinflater(li, getApplicationContext());

                    list.setAdapter(c1);
                }


            }
        });
        // Tuesday tab. Offsets run from +1 on Monday down to −3 on Friday; on Saturday and Sunday
        // they move forward to the coming Tuesday.
        txtTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Monday":
                        cal = Calendar.getInstance();
                        // Today is Monday: one day forward.
                        cal.add(Calendar.DATE, +1);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);

                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        cal = Calendar.getInstance();
                        // Today is Tuesday: offset 0, today itself.
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);

                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        cal = Calendar.getInstance();
                        // Today is Wednesday: one day back.
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        cal = Calendar.getInstance();
                        // Today is Thursday: two days back.
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        cal = Calendar.getInstance();
                        // Today is Friday: three days back, to this week's Tuesday.
                        cal.add(Calendar.DATE, -3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        cal = Calendar.getInstance();
                        // Today is Saturday: Sunday, Monday, Tuesday, so three days forward.
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        cal = Calendar.getInstance();
                        // Today is Sunday: two days forward, to the coming Tuesday.
                        cal.add(Calendar.DATE, 2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);

                        idDay.setText(dayname7);
                        break;
                }

                // Same selection colouring as the other tabs, with Tuesday highlighted.
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
                txtTuesday.setTextColor(getResources().getColor(R.color.white));
                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));
                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));
                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));
                // Same guard as the Monday tab: an empty Tuesday list leaves the previous adapter
                // in place.
                if (Util.uTuesday.size() != 0) {
                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uTuesday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    c1.setinflater(li, getApplicationContext());
                    list.setAdapter(c1);
                }
            }
        });
        // Wednesday tab. Across all six tabs, counting Monday as 1, the offset on a weekday is the
        // target's number minus today's, here 3 minus today's. On Sunday it is the target's
        // number, here +3, and on Saturday the target's number plus one, here +4.
        txtWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Monday":
                        cal = Calendar.getInstance();
                        // Monday: 3 − 1 = +2.
                        cal.add(Calendar.DATE, +2);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);
                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        cal = Calendar.getInstance();
                        // Tuesday: 3 − 2 = +1.
                        cal.add(Calendar.DATE, +1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);
                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        cal = Calendar.getInstance();
                        // Wednesday: 3 − 3 = 0, today itself.
                        cal.add(Calendar.DATE, +0);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        cal = Calendar.getInstance();
                        // Thursday: 3 − 4 = −1.
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        cal = Calendar.getInstance();
                        // Friday: 3 − 5 = −2.
                        cal.add(Calendar.DATE, -2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        cal = Calendar.getInstance();
                        // Saturday: 3 + 1 = +4, the coming Wednesday.
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        cal = Calendar.getInstance();
                        // Sunday: +3, the coming Wednesday.
                        cal.add(Calendar.DATE, 3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);
                        idDay.setText(dayname7);
                        break;
                }

                // Same selection colouring, with Wednesday highlighted.
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
                txtWednesday.setTextColor(getResources().getColor(R.color.white));
                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));
                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // An empty Wednesday list leaves the list on its previous adapter.
                if (Util.uWednesday.size() != 0) {
                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uWednesday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    c1.setinflater(li, getApplicationContext());

                    list.setAdapter(c1);
                }

            }
        });

        // Thursday tab. The offset is 4 minus today's number on weekdays, +4 on Sunday and +5 on
        // Saturday.
        txtThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Monday":
                        cal = Calendar.getInstance();
                        // Monday: 4 − 1 = +3.
                        cal.add(Calendar.DATE, +3);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);
                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        cal = Calendar.getInstance();
                        // Tuesday: 4 − 2 = +2.
                        cal.add(Calendar.DATE, +2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);
                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        cal = Calendar.getInstance();
                        // Wednesday: 4 − 3 = +1, tomorrow.
                        cal.add(Calendar.DATE, +1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        cal = Calendar.getInstance();
                        // Thursday: offset 0.
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        cal = Calendar.getInstance();
                        // Friday: 4 − 5 = −1, yesterday.
                        cal.add(Calendar.DATE, -1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        cal = Calendar.getInstance();
                        // Saturday: 4 + 1 = +5, next week's Thursday.
                        cal.add(Calendar.DATE, 5);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        cal = Calendar.getInstance();
                        // Sunday: +4, the coming Thursday.
                        cal.add(Calendar.DATE, 4);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);
                        idDay.setText(dayname7);
                        break;
                }

                // Same selection colouring, with Thursday highlighted.
                txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
                txtThursday.setTextColor(getResources().getColor(R.color.white));
                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));
                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // An empty Thursday list leaves the list on its previous adapter.
                if (Util.uThursday.size() != 0) {
                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uThursday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    c1.setinflater(li, getApplicationContext());

                    list.setAdapter(c1);
                }



            }
        });
        // Friday tab. The offset is 5 minus today's number on weekdays, +5 on Sunday and +6 on
        // Saturday. From any day the header shows the Friday of the current week, or of the next
        // week at the weekend.
        txtFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Monday":
                        cal = Calendar.getInstance();
                        // Monday: 5 − 1 = +4.
                        cal.add(Calendar.DATE, +4);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);
                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        cal = Calendar.getInstance();
                        // Tuesday: 5 − 2 = +3.
                        cal.add(Calendar.DATE, +3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);
                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        cal = Calendar.getInstance();
                        // Wednesday: 5 − 3 = +2.
                        cal.add(Calendar.DATE, +2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        cal = Calendar.getInstance();
                        // Thursday: 5 − 4 = +1.
                        cal.add(Calendar.DATE, +1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        cal = Calendar.getInstance();
                        // Friday: offset 0.
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        cal = Calendar.getInstance();
                        // Saturday: 5 + 1 = +6, the Friday of next week.
                        cal.add(Calendar.DATE, 6);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        cal = Calendar.getInstance();
                        // Sunday: +5, the coming Friday.
                        cal.add(Calendar.DATE, 5);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);
                        idDay.setText(dayname7);
                        break;
                }
                // Same selection colouring, with Friday highlighted.
                txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
                txtFriday.setTextColor(getResources().getColor(R.color.white));

                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));
                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtSaturday.setTextColor(getResources().getColor(R.color.black1));

                // An empty Friday list leaves the list on its previous adapter.
                if (Util.uFriday.size() != 0) {

                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uFriday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    c1.setinflater(li, getApplicationContext());

                    list.setAdapter(c1);
                }


            }
        });

        // Saturday tab. The offset is 6 minus today's number on weekdays. On Saturday itself it is
        // 0 rather than the weekend rule's +7, and on Sunday it is +6.
        txtSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (today) {
                    case "Monday":
                        cal = Calendar.getInstance();
                        // Monday: 6 − 1 = +5.
                        cal.add(Calendar.DATE, +5);
                        newdateset = cal.getTime();
                        newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("EEEE");
                        String dayname = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("MMMM");
                        String month = newDateFormat.format(newdateset);
                        newDateFormat.applyPattern("yyyy");
                        String yr = newDateFormat.format(newdateset);
                        idMonthyr.setText(month + " " + yr);
                        newDateFormat.applyPattern("dd");
                        String dt = newDateFormat.format(newdateset);
                        idDate.setText(dt);
                        idDay.setText(dayname);
                        break;

                    case "Tuesday":
                        cal = Calendar.getInstance();
                        // Tuesday: 6 − 2 = +4.
                        cal.add(Calendar.DATE, +4);
                        newdateset = cal.getTime();
                        SimpleDateFormat format2 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format2.format(newdateset);
                        format2.applyPattern("EEEE");
                        String dayname2 = format2.format(newdateset);
                        format2.applyPattern("MMMM");
                        String month2 = format2.format(newdateset);
                        format2.applyPattern("yyyy");
                        String yr2 = format2.format(newdateset);
                        idMonthyr.setText(month2 + " " + yr2);
                        format2.applyPattern("dd");
                        String dt2 = format2.format(newdateset);
                        idDate.setText(dt2);
                        idDay.setText(dayname2);
                        break;

                    case "Wednesday":
                        cal = Calendar.getInstance();
                        // Wednesday: 6 − 3 = +3.
                        cal.add(Calendar.DATE, +3);
                        newdateset = cal.getTime();
                        SimpleDateFormat format3 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format3.format(newdateset);
                        format3.applyPattern("EEEE");
                        String dayname3 = format3.format(newdateset);
                        format3.applyPattern("MMMM");
                        String month3 = format3.format(newdateset);
                        format3.applyPattern("yyyy");
                        String yr3 = format3.format(newdateset);
                        idMonthyr.setText(month3 + " " + yr3);
                        format3.applyPattern("dd");
                        String date3 = format3.format(newdateset);
                        idDate.setText(date3);
                        idDay.setText(dayname3);
                        break;

                    case "Thursday":
                        cal = Calendar.getInstance();
                        // Thursday: 6 − 4 = +2.
                        cal.add(Calendar.DATE, +2);
                        newdateset = cal.getTime();
                        SimpleDateFormat format4 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format4.format(newdateset);
                        format4.applyPattern("EEEE");
                        String dayname4 = format4.format(newdateset);
                        format4.applyPattern("MMMM");
                        String month4 = format4.format(newdateset);
                        format4.applyPattern("yyyy");
                        String yr4 = format4.format(newdateset);
                        idMonthyr.setText(month4 + " " + yr4);
                        format4.applyPattern("dd");
                        String date4 = format4.format(newdateset);
                        idDate.setText(date4);
                        idDay.setText(dayname4);
                        break;

                    case "Friday":
                        cal = Calendar.getInstance();
                        // Friday: 6 − 5 = +1, tomorrow.
                        cal.add(Calendar.DATE, 1);
                        newdateset = cal.getTime();
                        SimpleDateFormat format5 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format5.format(newdateset);
                        format5.applyPattern("EEEE");
                        String dayname5 = format5.format(newdateset);
                        format5.applyPattern("MMMM");
                        String month5 = format5.format(newdateset);
                        format5.applyPattern("yyyy");
                        String yr5 = format5.format(newdateset);
                        idMonthyr.setText(month5 + " " + yr5);
                        format5.applyPattern("dd");
                        String date5 = format5.format(newdateset);
                        idDate.setText(date5);
                        idDay.setText(dayname5);
                        break;

                    case "Saturday":
                        cal = Calendar.getInstance();
                        // Saturday: offset 0, today itself.
                        cal.add(Calendar.DATE, 0);
                        newdateset = cal.getTime();
                        SimpleDateFormat format6 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format6.format(newdateset);
                        format6.applyPattern("EEEE");
                        String dayname6 = format6.format(newdateset);
                        format6.applyPattern("MMMM");
                        String month6 = format6.format(newdateset);
                        format6.applyPattern("yyyy");
                        String yr6 = format6.format(newdateset);
                        idMonthyr.setText(month6 + " " + yr6);
                        format6.applyPattern("dd");
                        String date6 = format6.format(newdateset);
                        idDate.setText(date6);
                        idDay.setText(dayname6);
                        break;

                    case "Sunday":
                        cal = Calendar.getInstance();
                        // Sunday: six days on, the coming Saturday.
                        cal.add(Calendar.DATE, 6);
                        newdateset = cal.getTime();
                        SimpleDateFormat format7 = new SimpleDateFormat("MMMM/dd/yyyy");
                        goal = format7.format(newdateset);
                        format7.applyPattern("EEEE");
                        String dayname7 = format7.format(newdateset);
                        format7.applyPattern("MMMM");
                        String month7 = format7.format(newdateset);
                        format7.applyPattern("yyyy");
                        String yr7 = format7.format(newdateset);
                        idMonthyr.setText(month7 + " " + yr7);
                        format7.applyPattern("dd");
                        String date7 = format7.format(newdateset);
                        idDate.setText(date7);


                        idDay.setText(dayname7);
                        break;
                }

                // Same selection colouring, with Saturday highlighted.
                txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
                txtSaturday.setTextColor(getResources().getColor(R.color.white));
                txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtMonday.setTextColor(getResources().getColor(R.color.black1));
                txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtWednesday.setTextColor(getResources().getColor(R.color.black1));
                txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtThursday.setTextColor(getResources().getColor(R.color.black1));
                txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
                txtFriday.setTextColor(getResources().getColor(R.color.black1));


                // An empty Saturday list leaves the list on its previous adapter.
                if (Util.uSaturday.size() != 0) {
                    TimeTables.AdpterTimeTable c1 = new TimeTables.AdpterTimeTable(getApplicationContext(),
                            Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uSaturday);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    c1.setinflater(li, getApplicationContext());

                    list.setAdapter(c1);
                }




            }
        });
    }

    /**
     * Resets the text of today's tab to the unselected look. Monday and Wednesday to Saturday get
     * the default_color text style, while Tuesday gets the black1 colour directly. Any other value
     * of today, which can only be Sunday, resets the Monday tab. Backgrounds are left as they are.
     */
    public void makeBlack() {
        switch (today) {
            case "Monday":
                txtMonday.setTextAppearance(this, R.style.default_color);
                break;
            case "Tuesday":
                txtTuesday.setTextColor(getResources().getColor(R.color.black1));
                break;
            case "Wednesday":
                txtWednesday.setTextAppearance(this, R.style.default_color);
                break;
            case "Thursday":
                txtThursday.setTextAppearance(this, R.style.default_color);
                break;
            case "Friday":
                txtFriday.setTextAppearance(this, R.style.default_color);
                break;
            case "Saturday":
                txtSaturday.setTextAppearance(this, R.style.default_color);
                break;
            default:
                txtMonday.setTextAppearance(this, R.style.default_color);
                break;
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog, so back no longer leaves the
     * screen directly.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        // Set after setContentView so the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Set after show. From then on back and outside touches do not close the dialog, leaving
        // only its two buttons.
        dialog.setCancelable(false);

        // txtOldPasswordtitle is the title view of the exit_app layout; it is given the exit
        // question.
        TextView textViewoldpass = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        textViewoldpass.setText("Exit Application?");

        Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {
                // Empties the shared session lists and drops the cached bitmap before leaving, so
                // nothing from this session stays in Util for a later start within the same
                // process.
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
                dialog.dismiss();
                // finishAffinity, available from API 16 as the RequiresApi mark states, closes
                // this screen and every screen below it in the task that shares its affinity.
                finishAffinity();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // cancel closes the dialog and leaves the screen as it was.
                dialog.cancel();
            }

        });
    }

    /**
     * This override and the lifecycle overrides after it only call through to the superclass.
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

    /**
     * Shows the loading dialog unless the activity is finishing or the dialog is already up, so
     * calling it twice still shows one dialog.
     */
    private void showProgressDialog() {
        if (this != null && !TimeTables.this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Dismisses the loading dialog if it is showing; while the activity is finishing, it leaves
     * the dialog as it is.
     */
    private void hideProgressDialog() {
        if (this != null && !TimeTables.this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }


        }

    }

    /**
     * Adapter for one weekday's view of the timetable. Rows follow the period order of the shared
     * lists. The time cells come from FromTime and ToTime, the row kind from PeriodName, and the
     * card text from one "subject,staff" entry of the chosen day.
     */
    private class AdpterTimeTable extends BaseAdapter {
        /**
         * Lists held by reference from the caller. PeriodName sets the row count, and FromTime,
         * ToTime and Monday are indexed by the same position, so all must be at least as long.
         */
        ArrayList<String> PeriodName;
        ArrayList<String> FromTime;
        ArrayList<String> ToTime;
        ArrayList<String> Sunday;
        /**
         * Receives the fourth constructor argument, the selected day's entries, whichever weekday
         * that is.
         */
        ArrayList<String> Monday;
        ArrayList<String> Tuesday;
        ArrayList<String> Wednesday;
        ArrayList<String> Thursday;
        ArrayList<String> Friday;
        ArrayList<String> Saturday;
        /**
         * Set only through setinflater; getView needs it for every newly inflated row.
         */
        LayoutInflater minflator;
        Context context;
        /**
         * Fonts loaded from assets once per adapter, which means on each tab tap that creates one.
         */
        Typeface tfSemibold, tfRegular, tfRegular2, tfLight;
        /**
         * Row views live in fields rather than in a per-row holder. getView looks them up again at
         * the start of every call, so while it runs they point into the row being filled, and
         * between calls into the last row drawn.
         */
        TextView fromtime, totime, to, monsubname, tuesubname, wedsubname, thusubname, frisubname;
        TextView monstaff, tuestaff, wedstaff, thustaff, fristaff, txtbreak;
        TimeTables activity;


        /**
         * Keeps the four lists by reference: the first as PeriodName, then FromTime, ToTime, and
         * the fourth, the chosen day's entries, in the Monday field. It also loads the fonts; the
         * inflater arrives later through setinflater.
         */
        public AdpterTimeTable(Context context, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four) {
            this.context = context;
            this.PeriodName = one;
            this.FromTime = two;
            this.ToTime = three;
            this.Monday = four;

            tfSemibold = Typeface.createFromAsset(this.context.getAssets(),
                    "semibold.ttf");
            tfRegular = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");
            tfRegular2 = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");
            tfLight = Typeface.createFromAsset(this.context.getAssets(),
                    "light.ttf");
        }

        /**
         * Supplies the inflater getView needs and replaces the context given to the constructor;
         * the callers in this class pass the application context both times.
         */
        public void setinflater(LayoutInflater mInflater, Context mcon) {
            this.minflator = mInflater;
            this.context = mcon;

        }

        @Override
        public int getCount() {
            // One row per period; an empty PeriodName gives an empty list.
            return this.PeriodName.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer rather than row data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row a type of its own. ListView then only hands
            // back a recycled row for the same position it was built for, so one period's row is
            // never reused for another period.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Gives one view type per period, at least one: 7 periods give 7 types, numbered 0 to
            // 6 by getItemViewType, and an empty timetable gives 1. ListView reads this count when
            // the adapter is attached, and every type returned afterwards must stay below it.
            if (PeriodName.size() >= 1) {
                if (PeriodName.size() >= 0) {
                    return PeriodName.size();
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when none is handed back. Its views are looked up on every
            // call, so the texts below go into the row being returned, recycled or not.
            if (convertView == null) {
                // Passing parent with attachToRoot false applies the row layout's own size
                // settings without adding the row; ListView adds it itself.
                convertView = minflator.inflate(R.layout.timetable_row_new, parent, false);
            }
                txtbreak = (TextView) convertView.findViewById(R.id.txtbreak);
                fromtime = (TextView) convertView.findViewById(R.id.txtfromtime);
                totime = (TextView) convertView.findViewById(R.id.txttotime);
                to = (TextView) convertView.findViewById(R.id.txtto);
                monsubname = (TextView) convertView.findViewById(R.id.monsubname);
                monstaff = (TextView) convertView.findViewById(R.id.monstaff);
                tuesubname = (TextView) convertView.findViewById(R.id.tuesubname);
                tuestaff = (TextView) convertView.findViewById(R.id.tuestaff);
                wedsubname = (TextView) convertView.findViewById(R.id.wedsubname);
                wedstaff = (TextView) convertView.findViewById(R.id.wedstaff);
                thusubname = (TextView) convertView.findViewById(R.id.thusubname);
                thustaff = (TextView) convertView.findViewById(R.id.thustaff);
                frisubname = (TextView) convertView.findViewById(R.id.frisubname);
                fristaff = (TextView) convertView.findViewById(R.id.fristaff);

                // Fonts are applied on each call, so a recycled row simply gets the same faces
                // again: semibold times, regular subjects and break label, light staff names.
                fromtime.setTypeface(tfSemibold);
                totime.setTypeface(tfSemibold);
                to.setTypeface(tfRegular);
                monsubname.setTypeface(tfRegular2);
                monstaff.setTypeface(tfLight);
                tuesubname.setTypeface(tfRegular2);
                tuestaff.setTypeface(tfLight);
                wedsubname.setTypeface(tfRegular2);
                wedstaff.setTypeface(tfLight);
                thusubname.setTypeface(tfRegular2);
                thustaff.setTypeface(tfLight);
                frisubname.setTypeface(tfRegular2);
                fristaff.setTypeface(tfLight);
                txtbreak.setTypeface(tfRegular2);

            // laybreak holds the break banner and laydays the day's card; for a named period
            // exactly one of them is shown.
            LinearLayout laybreak = (LinearLayout) convertView.findViewById(R.id.laybreak);
            LinearLayout laydays = (LinearLayout) convertView.findViewById(R.id.laydays);
            CardView cardview = (CardView) convertView.findViewById(R.id.cardview);


            // An empty start time shows "-"; for the empty string, ignoring case is the same as
            // plain equality.
            if (FromTime.get(position).equalsIgnoreCase("")) {
                fromtime.setText("-");
            } else {
                fromtime.setText(FromTime.get(position));
            }

            // An empty end time shows "-" in the same way.
            if (ToTime.get(position).equalsIgnoreCase("")) {
                totime.setText("-");
            } else {
                totime.setText(ToTime.get(position));
            }

            // A row with an empty period name skips both branches, so its layouts keep the
            // visibility and colours they were inflated with.
            if (!PeriodName.get(position).equalsIgnoreCase("")) {
                // A period named Lunch Break, in any letter case, is drawn as a break: the banner
                // replaces the day card and the time cells take the break colours.
                if (PeriodName.get(position).equalsIgnoreCase("Lunch Break")) {
                    laybreak.setVisibility(View.VISIBLE);
                    laydays.setVisibility(View.GONE);
                    fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
                    totime.setBackgroundColor(getResources().getColor(R.color.break_one));
                    to.setTextColor(getResources().getColor(R.color.break_twotxt));
                    to.setBackgroundColor(getResources().getColor(R.color.break_two));
                } else {

                    // Any other named period shows the day card with the regular time-cell
                    // colours.
                    laybreak.setVisibility(View.GONE);
                    laydays.setVisibility(View.VISIBLE);

                    // This split result is only written to the log; the display below splits the
                    // entry again.
                    ArrayList<String> monList = new ArrayList<String>(Arrays.asList(Monday.get(position).split(",")));
                    Log.v("monList", String.valueOf(monList));

                    fromtime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd));
                    totime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd));
                    to.setBackgroundColor(getResources().getColor(R.color.lay_my_3rd));

                    // A period with no entry for this day hides the card and leaves just the
                    // times.
                    if (Monday.get(position).equalsIgnoreCase("")) {
                        cardview.setVisibility(View.GONE);
                    } else {
                        cardview.setVisibility(View.VISIBLE);
                        // Entry format: "subject,staff"
                        String[] spil = Monday.get(position).split(",");
                        Log.v("spil0", Arrays.toString(spil));
                        // split drops trailing empty strings, so an entry of just "," gives an
                        // empty array, and ",T1" gives an empty first part. Both show "-" as the
                        // subject.
                        if (spil.length == 0 || spil[0].equalsIgnoreCase("")) {
                            monsubname.setText("-");
                        } else {
                            // Capitalises the first letter and lowercases the rest, so "PHYSICS"
                            // and "physics" both become "Physics".
                            String cap = spil[0].substring(0, 1).toUpperCase() + spil[0].substring(1).toLowerCase();
                            monsubname.setText(cap);
                        }

                        // The staff name is the text after the first comma, shown as given:
                        // "Physics,T1" shows T1. With no second part, as in "Physics", the staff
                        // view keeps the text it already had.
                        if (spil.length > 1) {
                            if (spil[1].equalsIgnoreCase("")) {
                                monstaff.setText("-");
                            } else {
                                monstaff.setText(spil[1]);
                            }
                        }
                    }


                }
            }

            // The same view object is returned whether it was newly inflated or recycled.
            return convertView;
        }
    }

    /* ---------------------- Time Table instant Details ---------------------- */
    private void CourseAndTimeTable() {
        /* --------------- Show Progress Dialog --------------- */
        showProgressDialog();
        // Posts to the TimeTables path under Const.APPLICATION_HOST_URL. The body and content type
        // come from the overrides at the end, and Volley hands the raw text to the listener on the
        // main thread.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/TimeTables",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Logs the raw response at debug level.
                        Log.d(TAG, response.toString());
                        // The dialog is hidden before any parsing, so it closes on every outcome
                        // of the success path, a parse failure included.
                        hideProgressDialog();

                        try {
                            // Strip the surrounding quotes of the JSON-encoded string
                            String object = response.substring(1, response.length() - 1);
                            // The server signals no data with one of two fixed messages. Either
                            // one, in any letter case, hides the list and shows the message as
                            // received; anything else is taken to be a JSON array.
                            if (object.toString().equalsIgnoreCase("Time Table Not Available") || object.toString().equalsIgnoreCase("No Time Table Found.")) {
                                list.setVisibility(View.GONE);
                                emptytext.setVisibility(View.VISIBLE);
                                emptytext.setText("" + object.toString());
                                // today is recomputed here as in onCreate, and the header is
                                // filled, because no tab has been tapped yet.
                                SimpleDateFormat timeFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                                String timekeeep = timeFormat.format(new Date());
                                Date date = null;
                                try {
                                    date = timeFormat.parse(timekeeep);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
                                timeFormat.applyPattern("MMMM");
                                String month = timeFormat.format(date);
                                timeFormat.applyPattern("yyyy");
                                String yr = timeFormat.format(date);
                                timeFormat.applyPattern("dd");
                                String dt = timeFormat.format(date);
                                Log.v("DAY OF TIME TABLE", "" + today);
                                switch (today) {
                                    // On Sunday the header shows tomorrow, Monday. The month,
                                    // year, day and weekday all come from the shifted date, and
                                    // goal keeps its month/day/year text.
                                    case "Sunday":
                                        cal = Calendar.getInstance();
                                        cal.add(Calendar.DATE, +1);
                                        newdateset = cal.getTime();
                                        SimpleDateFormat format1 = new SimpleDateFormat("MMMM/dd/yyyy");
                                        goal = format1.format(newdateset);
                                        format1.applyPattern("EEEE");
                                        goaldayname = format1.format(newdateset);
                                        format1.applyPattern("MMMM");
                                        month = format1.format(newdateset);
                                        format1.applyPattern("yyyy");
                                        yr = format1.format(newdateset);
                                        idMonthyr.setText(month + " " + yr);
                                        format1.applyPattern("dd");
                                        dt = format1.format(newdateset);
                                        idDate.setText(dt);
                                        idDay.setText(goaldayname);
                                        break;
                                    // Any other day shows today's own month, year and day, with
                                    // today's English name as the weekday.
                                    default:
                                        idMonthyr.setText(month + " " + yr);
                                        idDate.setText(dt);
                                        idDay.setText(today);
                                }

                            } else {
                                // Removes every backslash, turning escaped quotes such as
                                // \"PeriodName\" into plain "PeriodName" so the text parses as a
                                // JSON array.
                                String one = object.toString().replaceAll("\\\\", "");
                                Log.v("Response", one);

                                // The data path shows the list and hides the empty text, so the
                                // list is visible whatever state the layout started in.
                                list.setVisibility(View.VISIBLE);
                                emptytext.setVisibility(View.GONE);
                                // A body that is not a JSON array throws JSONException here and
                                // lands in the catch at the end, which shows Util.ErrorResonseMsg
                                // instead of the list.
                                JSONArray r = new JSONArray(one.toString());
                                int x = r.length();
                                JSONObject c = null;
                                // One local list per column, filled in server order before
                                // sorting.
                                ArrayList<String> PeriodName = new ArrayList<String>();
                                ArrayList<String> FromTime = new ArrayList<String>();
                                ArrayList<String> ToTime = new ArrayList<String>();
                                ArrayList<String> Sunday = new ArrayList<String>();
                                ArrayList<String> Monday = new ArrayList<String>();
                                ArrayList<String> Tuesday = new ArrayList<String>();
                                ArrayList<String> Wednesday = new ArrayList<String>();
                                ArrayList<String> Thursday = new ArrayList<String>();
                                ArrayList<String> Friday = new ArrayList<String>();
                                ArrayList<String> Saturday = new ArrayList<String>();
                                // The shared Util column lists and the helper list are emptied
                                // first, so this response replaces any earlier data instead of
                                // adding to it.
                                Util.uPeriodName.clear();
                                Util.uFromTime.clear();
                                Util.uToTime.clear();
                                Util.uSunday.clear();
                                Util.uMonday.clear();
                                Util.uTuesday.clear();
                                Util.uWednesday.clear();
                                Util.uThursday.clear();
                                Util.uFriday.clear();
                                Util.uSaturday.clear();
                                Util.fromtimetable.clear();
                                // Walks the array in server order, so row i's values go to index i
                                // of every column list.
                                for (int i = 0; i < x; i++) {
                                    try {
                                        c = r.getJSONObject(i);
                                        try {
                                            // getString throws JSONException when a key is
                                            // missing; the error is printed and the loop moves on
                                            // to the next row.
                                            PeriodName.add(c.getString("PeriodName"));
                                            FromTime.add(c.getString("FromTime"));
                                            ToTime.add(c.getString("ToTime"));
                                            Sunday.add(c.getString("Sunday"));
                                            Monday.add(c.getString("Monday"));
                                            Tuesday.add(c.getString("Tuesday"));
                                            Wednesday.add(c.getString("Wednesday"));
                                            Thursday.add(c.getString("Thursday"));
                                            Friday.add(c.getString("Friday"));
                                            Saturday.add(c.getString("Saturday"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Keep the original order to map sorted start times back to their rows
                                Util.fromtimetable.addAll(FromTime);

                                // Logs each column's length; all ten match when every row had
                                // every key.
                                Log.v("PeriodName", String.valueOf(PeriodName.size()));
                                Log.v("FromTime", String.valueOf(FromTime.size()));
                                Log.v("ToTime", String.valueOf(ToTime.size()));
                                Log.v("Sunday", String.valueOf(Sunday.size()));
                                Log.v("Monday", String.valueOf(Monday.size()));
                                Log.v("Tuesday", String.valueOf(Tuesday.size()));
                                Log.v("Wednesday", String.valueOf(Wednesday.size()));
                                Log.v("Thursday", String.valueOf(Thursday.size()));
                                Log.v("Friday", String.valueOf(Friday.size()));
                                Log.v("Saturday", String.valueOf(Saturday.size()));

                                // Logs the unsorted start times kept for the matching step.
                                Log.v(" Util.fromtimetable", String.valueOf(Util.fromtimetable));

                                // Sorts only the start times by clock time. Collections.sort is
                                // stable, so equal times keep their server order, which the
                                // matching below relies on to give each row once.
                                Collections.sort(FromTime, new Comparator<String>() {
                                    @Override
                                    public int compare(String t1, String t2) {
                                        // Reads 12-hour times with an AM/PM marker in English, so
                                        // "12:10 PM" sorts before "01:00 PM".
                                        SimpleDateFormat f = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                        try {
                                            return f.parse(t1).compareTo(f.parse(t2));
                                        } catch (ParseException e) {
                                            // A time that cannot be parsed compares equal to
                                            // anything, so an empty or malformed start time stays
                                            // where the merge leaves it.
                                            return 0;
                                        }
                                    }
                                });

                                // Logs the sorted start times.
                                Log.v("newFromtime", String.valueOf(FromTime));

                                // Each sorted start time is matched back to the unsorted copy to
                                // find its original index, ignoring case. The Util lists are then
                                // filled in time order. Each original row is used only once, so
                                // periods sharing a start time keep their own rows.
                                for (int l = 0; l < FromTime.size(); l++) {
                                    for (int k = 0; k < Util.fromtimetable.size(); k++) {
                                        // equalsIgnoreCase returns false for null, so start times
                                        // already taken are skipped. For server times 11:00 AM,
                                        // 09:00 AM, 11:00 AM, the sorted order 09:00, 11:00, 11:00
                                        // matches rows 1, 0 and then 2.
                                        if (FromTime.get(l).equalsIgnoreCase(Util.fromtimetable.get(k))) {
                                            Util.uPeriodName.add(PeriodName.get(k));
                                            // The stored start time is the unsorted original at k,
                                            // so its text is exactly the server's even though the
                                            // match ignored case.
                                            Util.uFromTime.add(Util.fromtimetable.get(k));
                                            Util.uToTime.add(ToTime.get(k));
                                            Util.uSunday.add(Sunday.get(k));
                                            Util.uMonday.add(Monday.get(k));
                                            Util.uTuesday.add(Tuesday.get(k));
                                            Util.uWednesday.add(Wednesday.get(k));
                                            Util.uThursday.add(Thursday.get(k));
                                            Util.uFriday.add(Friday.get(k));
                                            Util.uSaturday.add(Saturday.get(k));
                                            // Marks row k as taken; the list keeps its size, so
                                            // later indexes still line up with the column lists.
                                            Util.fromtimetable.set(k, null);
                                            // Stops at the first free match, so each sorted time
                                            // takes exactly one row.
                                            break;
                                        }
                                    }

                                }
                                // Emptied after the reorder, so the nulls set above do not remain
                                // in Util.
                                Util.fromtimetable.clear();
                                // Same date calculation as in onCreate and the no-data branch:
                                // today is refreshed, and the header is filled for today, or for
                                // Monday when today is Sunday.
                                SimpleDateFormat timeFormat = new SimpleDateFormat("MMMM/dd/yyyy");
                                String timekeeep = timeFormat.format(new Date());
                                Date date = null;
                                try {
                                    date = timeFormat.parse(timekeeep);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
                                timeFormat.applyPattern("MMMM");
                                String month = timeFormat.format(date);
                                timeFormat.applyPattern("yyyy");
                                String yr = timeFormat.format(date);
                                timeFormat.applyPattern("dd");
                                String dt = timeFormat.format(date);
                                Log.v("DAY OF TIME TABLE", "" + today);
                                switch (today) {
                                    // Sunday: as in the no-data branch, the header moves to
                                    // tomorrow, Monday.
                                    case "Sunday":
                                        cal = Calendar.getInstance();
                                        cal.add(Calendar.DATE, +1);
                                        newdateset = cal.getTime();
                                        SimpleDateFormat format1 = new SimpleDateFormat("MMMM/dd/yyyy");
                                        goal = format1.format(newdateset);
                                        format1.applyPattern("EEEE");
                                        goaldayname = format1.format(newdateset);
                                        format1.applyPattern("MMMM");
                                        month = format1.format(newdateset);
                                        format1.applyPattern("yyyy");
                                        yr = format1.format(newdateset);
                                        idMonthyr.setText(month + " " + yr);
                                        format1.applyPattern("dd");
                                        dt = format1.format(newdateset);
                                        idDate.setText(dt);
                                        idDay.setText(goaldayname);
                                        break;
                                    // Any other day: today's own date and English weekday name.
                                    default:
                                        idMonthyr.setText(month + " " + yr);
                                        idDate.setText(dt);
                                        idDay.setText(today);
                                }

                                // Selects today's tab and attaches today's column. There is no
                                // empty check here, but after a successful fill every day list has
                                // one entry per period.
                                switch (today) {
                                    case "Monday":
                                        txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtMonday.setTextColor(getResources().getColor(R.color.white));
                                        // The adapter and inflater variables declared in this
                                        // first case share the switch block's scope and are reused
                                        // by the later cases.
                                        AdpterTimeTable c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uMonday);
                                        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    case "Tuesday":
                                        txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtTuesday.setTextColor(getResources().getColor(R.color.white));
                                        c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uTuesday);
                                        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    case "Wednesday":
                                        txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtWednesday.setTextColor(getResources().getColor(R.color.white));
                                        c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uWednesday);
                                        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    case "Thursday":
                                        txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtThursday.setTextColor(getResources().getColor(R.color.white));
                                        c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uThursday);
                                        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    case "Friday":
                                        txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtFriday.setTextColor(getResources().getColor(R.color.white));
                                        c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uFriday);
                                        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    case "Saturday":
                                        txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtSaturday.setTextColor(getResources().getColor(R.color.white));
                                        c1 = new AdpterTimeTable(getApplicationContext(),
                                                Util.uPeriodName, Util.uFromTime, Util.uToTime, Util.uSaturday);
                                        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        c1.setinflater(li, getApplicationContext());
                                        list.setAdapter(c1);

                                        break;
                                    // Sunday: the Monday tab is highlighted to match the header,
                                    // but no adapter is attached, so the list stays empty until a
                                    // tab is tapped.
                                    default:
                                        txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
                                        txtMonday.setTextColor(getResources().getColor(R.color.white));
                                }

                            }
                        } catch (JSONException e) {
                            // On any JSON failure the list is hidden and the shared error text is
                            // shown instead.
                            e.printStackTrace();
                            list.setVisibility(View.GONE);
                            emptytext.setVisibility(View.VISIBLE);
                            emptytext.setText("" + Util.ErrorResonseMsg);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the Volley error message at debug level.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Hides the loading dialog before the error dialog appears.
                hideProgressDialog();

                // Built on the activity rather than the application context, because a dialog
                // window needs an activity.
                AlertDialog.Builder alert = new AlertDialog.Builder(TimeTables.this);

                alert.setMessage(Util.ErrorResonseMsg);
                alert.setTitle("Error Message");
                // Not cancelable, so the user must pick Retry or Close.
                alert.setCancelable(false);
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Retry starts a fresh instance of this screen and finishes this one; the
                        // new onCreate checks the connection and sends the request again.
                        Intent fd = new Intent(TimeTables.this, TimeTables.class);
                        startActivity(fd);
                        finish();
                    }
                });
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Close ends the whole app process.
                        System.exit(0);
                    }
                });


                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }) {

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON in UTF-8, matching the body built below.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is a JSON object with the two fields UserID and UserTypeConst, taken
                // from Util.STID and Util.UserTypeConst. The order of the keys follows the HashMap
                // and is not fixed.
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserID", Util.STID);
                params.put("UserTypeConst", Util.UserTypeConst);

                // Logs the request parameters at verbose level.
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
