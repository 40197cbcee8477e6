/*
 * Shows a month calendar of school events loaded from the server, and lists the events of the
 * chosen day below it. onCreate builds the views and, if a connection is present, calls
 * SchoolCalendar. Its response fills the parallel lists EventDate, EventTitle and
 * EventDescription. addEvents then puts one coloured indicator per event on the calendar and lists
 * today's events. Tapping a day rebuilds newEventTitle and newEventDescription by matching dates
 * and hands them to a fresh CalendarAdapter. The back key asks whether to leave the whole app.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendar extends NavigationActivity {

    private String TAG = Calendar.class.getSimpleName();
    /**
     * Tag passed with the request to AppController.addToRequestQueue in SchoolCalendar.
     */
    private String tag_json_obj = "calendar_string";
    private ProgressDialog pDialog;

    private CompactCalendarView compactCalendarView;
    /**
     * Shared scratch calendar. onCreate uses it to derive selectedDate; addEvents and
     * logEventsByMonth later overwrite its time, so after loading it no longer holds today.
     */
    private java.util.Calendar currentCalender = java.util.Calendar.getInstance(Locale.getDefault());

    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * Month header format: in an English locale, January 2017 prints "Jan - 2017", which is shown
     * uppercased as "JAN - 2017".
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());


    private boolean shouldShow = false;
    List<com.github.sundeepk.compactcalendarview.domain.Event> events = null;
    CalendarAdapter adapter;

    /**
     * EventDate, EventTitle and EventDescription are read by a shared index i, each entry
     * describing one event. Dates are kept as "dd-MMM-yyyy" strings such as "05-Jan-2017".
     */
    ArrayList<String> EventDate = new ArrayList<String>();
    ArrayList<String> EventTitle = new ArrayList<String>();
    ArrayList<String> EventDescription = new ArrayList<String>();
    /**
     * Events of the selected day only. These lists are refilled on each tap and are held by
     * reference by the current CalendarAdapter.
     */
    ArrayList<String> newEventTitle = new ArrayList<String>();
    ArrayList<String> newEventDescription = new ArrayList<String>();

    private TextView txtbar, txteventnot;
    /**
     * Today at midnight, set once in onCreate; addEvents uses it to list today's events after
     * loading.
     */
    Date selectedDate;
    /**
     * Last day handled, formatted "dd-MMM-yyyy" with English month names; the adapter parses it
     * back to show the day, month and year.
     */
    String dateclick = null;
    ListView bookingsListView;

    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private boolean connectivityState;
    private AlertDialog alt_Dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout contentView = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater mInflanter;
        mInflanter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity's own layout is inflated and added into the frame container, and all later
        // lookups go through drawer_view.
        View drawer_view = mInflanter.inflate(R.layout.activity_calendar_event, null, false);
        contentView.addView(drawer_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(Util.toolbarName);
        Typeface type2 = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        mTitle.setTypeface(type2);

        bookingsListView = (ListView) drawer_view.findViewById(R.id.bookings_listview);
        compactCalendarView = (CompactCalendarView) drawer_view.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        // Weeks start on Sunday.
        compactCalendarView.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        compactCalendarView.setCurrentDayBackgroundColor((getResources().getColor(R.color.colorPrimary)));
        compactCalendarView.setCurrentDayTextColor(getResources().getColor(R.color.white123));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.lightPink));
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);

        // The time fields, milliseconds included, are zeroed because selectedDate is compared with
        // equals against dates parsed from "dd-MMM-yyyy", which carry no time of day.
        currentCalender.set(java.util.Calendar.HOUR, 0);
        currentCalender.set(java.util.Calendar.MINUTE, 0);
        currentCalender.set(java.util.Calendar.SECOND, 0);
        currentCalender.set(java.util.Calendar.MILLISECOND, 0);
        // HOUR_OF_DAY is set last so it wins over HOUR. At 3 PM, setting HOUR to 0 alone would
        // leave 12:00 PM; setting HOUR_OF_DAY to 0 gives 00:00.
        currentCalender.set(java.util.Calendar.HOUR_OF_DAY, 0);
        selectedDate = currentCalender.getTime();

        Button prevButton = (Button) drawer_view.findViewById(R.id.prev_button);
        Button nextButton = (Button) drawer_view.findViewById(R.id.next_button);

        txtbar = (TextView) drawer_view.findViewById(R.id.txttoolbar);
        txteventnot = (TextView) drawer_view.findViewById(R.id.eventtxt);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Cannot be dismissed by the user while the request runs; both the response and the error
        // callback hide it.
        pDialog.setCancelable(false);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Reusable error dialog; here it is shown only when there is no connection, and then no
        // request is sent and the calendar stays empty.
        alt_Dialog = new AlertDialog.Builder(Calendar.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            SchoolCalendar();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        // The header starts on the month the calendar first displays.
        String str = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        String upperString = str.toUpperCase();
        txtbar.setText(upperString);

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                String upperString = dateFormatForMonth.format(dateClicked).toUpperCase();
                txtbar.setText(upperString);

                // Cleared first so the list holds only the tapped day. The old adapter shares
                // these same list objects, so it loses its rows too until the new adapter is set.
                newEventTitle.clear();
                newEventDescription.clear();
                Log.v("dateClicked", String.valueOf(dateClicked));
                events = getEvents(dateClicked, 1);
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date date = null;

                // Each stored date is parsed and compared with the tapped date using equals, so
                // both must be midnight of the same day. A date that fails to parse is logged and
                // skipped.
                for (int i = 0; i < EventDate.size(); i++) {
                    try {
                        date = format.parse(EventDate.get(i));
                        System.out.println(date);

                        // Set inside the loop, so when EventDate is empty dateclick keeps its
                        // earlier value; no adapter is built in that case.
                        dateclick = format.format(dateClicked);

                        if (date.equals(dateClicked)) {

                            newEventTitle.add(EventTitle.get(i));
                            newEventDescription.add(EventDescription.get(i));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Example: with two events on "05-Jan-2017", tapping 5 January gives two entries
                // and shows the list; tapping 6 January gives none and shows the no-events text.
                if ((newEventTitle.size() != 0) && (newEventDescription.size() != 0)) {
                    compactCalendarView.setCurrentDayBackgroundColor((getResources().getColor(R.color.colorPrimary)));
                    txteventnot.setVisibility(View.GONE);
                    bookingsListView.setVisibility(View.VISIBLE);
                    // date is the last date parsed in the loop, not necessarily the tapped day;
                    // the rows take their date from dateclick.
                    adapter = new CalendarAdapter(Calendar.this, date, dateclick, newEventTitle, newEventDescription);
                    // Must come before setAdapter, because getView inflates rows with the inflater
                    // set here.
                    adapter.setinflator((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), Calendar.this);
                    bookingsListView.setAdapter(adapter);
                } else {
                    txteventnot.setVisibility(View.VISIBLE);
                    bookingsListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Scrolling only updates the header; the list below still shows the last tapped
                // day.
                String upperString = dateFormatForMonth.format(firstDayOfNewMonth).toUpperCase();
                txtbar.setText(upperString);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showPreviousMonth();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showNextMonth();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with an exit prompt; super.onBackPressed is not
        // called, so back never just closes this screen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Not cancelable, so only the two buttons close the prompt.
        dialog.setCancelable(false);

        final TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application?");

        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            // finishAffinity needs API 16.
            @RequiresApi(api = 16)
            @Override
            public void onClick(View v) {
                // Empties the shared static lists in Util and drops its bitmap, then
                // finishAffinity closes this activity and those below it in the task.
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
                finishAffinity();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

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

        // Resets the header to the month on screen, which may differ from the month of the last
        // tapped day.
        String str = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        String upperString = str.toUpperCase();
        txtbar.setText(upperString);
    }

    private void loadEvents() {
        // addEvents does not read its month or year, so every loaded event is added.
        addEvents(-1, -1);
    }

    /**
     * Debug logging only. It moves currentCalender to the first of month index 7 of the current
     * year, which is August since months count from zero. It then logs events for the current
     * month and for that August.
     */
    private void logEventsByMonth(CompactCalendarView compactCalendarView) {
        currentCalender.setTime(new Date());
        currentCalender.set(java.util.Calendar.DAY_OF_MONTH, 1);
        currentCalender.set(java.util.Calendar.MONTH, 7);
        List<String> dates = new ArrayList<>();
        for (com.github.sundeepk.compactcalendarview.domain.Event e : compactCalendarView.getEventsForMonth(new Date())) {
            dates.add(dateFormatForDisplaying.format(e.getTimeInMillis()));
        }

        Log.d(TAG, "Events for Aug with simple date formatter: " + dates);
        Log.d(TAG, "Events for Aug month using default local and timezone: " + compactCalendarView.getEventsForMonth(currentCalender.getTime()));
    }

    /**
     * Adds one indicator per loaded event and collects events dated selectedDate into the
     * selected-day lists. It then shows that list or the no-events text. newEventTitle is not
     * cleared here, so calling it twice would duplicate today's entries.
     */
    private void addEvents(int month, int year) {

        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        int count =1;
        Date date = null;
        for (int i = 0; i < EventDate.size(); i++) {
            try {
                // An event whose date fails to parse is skipped.
                date = format.parse(EventDate.get(i));
                System.out.println(date);
                System.out.println(format.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }

            currentCalender.setTime(date);
            currentCalender.add(java.util.Calendar.DATE, i);
            // Cycle the indicator colour through three values
               if(count==3){
                // Example: dated events at i = 0, 1 and 2 get count 1, 2 and 3, and the fourth
                // starts again at 1. An event skipped for a bad date does not advance count.
                events = getEvents(date, count);
                count=1;
            }else{
                   events = getEvents(date, count);
                   count=count+1;
            }

            compactCalendarView.addEvents(events);
            // Both sides are midnight in the default time zone, so equals matches events falling
            // on today.
            if (date.equals(selectedDate)) {
                newEventTitle.add(EventTitle.get(i));
                newEventDescription.add(EventDescription.get(i));
                dateclick = format.format(date);

            }
        }
        if ((newEventTitle.size() != 0) && (newEventDescription.size() != 0)) {
            txteventnot.setVisibility(View.GONE);
            bookingsListView.setVisibility(View.VISIBLE);
            // date is the last event date parsed, not necessarily today's; rows use dateclick.
            adapter = new CalendarAdapter(Calendar.this, date, dateclick, newEventTitle, newEventDescription);
            adapter.setinflator((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), Calendar.this);

            bookingsListView.setAdapter(adapter);
        } else {
            txteventnot.setVisibility(View.VISIBLE);
            bookingsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a one-event list at the given date's milliseconds. The colour depends on day: a
     * multiple of 3 is checked first, then a multiple of 2, and every other value reaches the
     * third branch since any int divides by 1. Example: 6 takes the first colour.
     */
    private List<com.github.sundeepk.compactcalendarview.domain.Event> getEvents(Date timeInMillis, int day) {
        Log.v("timeInMillis", String.valueOf(timeInMillis));
        if (day % 3 == 0) {
            return Arrays.asList(new com.github.sundeepk.compactcalendarview.domain.Event(Color.rgb(157, 193, 135), timeInMillis.getTime()));
        } else if (day % 2 == 0) {
            return Arrays.asList(new com.github.sundeepk.compactcalendarview.domain.Event(Color.rgb(215, 209, 136), timeInMillis.getTime()));
        } else if (day % 1 == 0) {
            return Arrays.asList(new com.github.sundeepk.compactcalendarview.domain.Event(Color.rgb(192, 177, 221), timeInMillis.getTime()));
        } else {
            return Arrays.asList(new com.github.sundeepk.compactcalendarview.domain.Event(Color.argb(255, 255, 255, 255), timeInMillis.getTime()));
        }
    }

    private void loadEventsForYear(int year) {
    }

    private void showProgressDialog() {
        // Skips showing the dialog while the activity is finishing, since its window is going
        // away.
        if (this != null && !this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (this != null && !this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Posts a JSON body with the school, the academic year from Util and a command, and loads the
     * returned events. Both callbacks hide the progress dialog first.
     */
    private void SchoolCalendar() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/SchoolCalendar", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The body is a JSON string wrapping the array, so its first and last
                    // characters are cut (length must be at least two). Then every backslash is
                    // removed. Example: "[{\"EventDate\":\"05 Jan 2017\"}]" with its outer quotes
                    // becomes [{"EventDate":"05 Jan 2017"}].
                    String str2 = response.substring(1, response.length() - 1);
                    String jsonobject;

                    // This exact server text, ignoring case, means there are no events; a toast is
                    // shown and nothing is loaded.
                    if (str2.toString().equalsIgnoreCase("No details are available.")) {
                        Toast.makeText(getApplicationContext(), "No details are available.", Toast.LENGTH_LONG).show();
                    } else {
                        jsonobject = str2.toString().replaceAll("\\\\", "");
                        Log.v("Response", jsonobject);
                        JSONArray jsonarray = null;
                        jsonarray = new JSONArray(jsonobject.toString());

                        int count = jsonarray.length();

                        ArrayList<String> strEventDate = new ArrayList<String>();
                        ArrayList<String> strEventTitle = new ArrayList<String>();
                        ArrayList<String> strEventDescription = new ArrayList<String>();

                        // An element missing a field is logged and skipped. EventDate is added
                        // only after all three fields are read.
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonobj = null;
                            try {
                                jsonobj = jsonarray.getJSONObject(i);

                                strEventDate.add(jsonobj.getString("EventDate"));
                                strEventTitle.add(jsonobj.getString("EventTitle"));
                                strEventDescription.add(jsonobj.getString("EventDescription"));

                                String strnew = strEventDate.get(i);
                                // "05 Jan 2017" becomes "05-Jan-2017". Each run of whitespace
                                // turns into one dash, matching the "dd-MMM-yyyy" English parser
                                // used later.
                                strnew = strnew.replaceAll("\\s+", "-");
                                EventDate.add(strnew);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.v("EventDate", String.valueOf(EventDate));
                        Log.v("EventTitle", String.valueOf(strEventTitle));
                        Log.v("EventDescription", String.valueOf(strEventDescription));

                        // Titles and descriptions are appended after the loop and dates during it;
                        // the three lists line up by index only when every element gave all three
                        // fields.
                        EventTitle.addAll(strEventTitle);
                        EventDescription.addAll(strEventDescription);

                        if (EventDate != null) {
                            // Adds the indicators and today's list, then redraws the calendar so
                            // they appear.
                            loadEvents();
                            loadEventsForYear(2017);
                            compactCalendarView.invalidate();
                            logEventsByMonth(compactCalendarView);
                        }
                    }
                } catch (JSONException e) {
                    // If the array itself cannot be parsed, the user is asked to try again and
                    // nothing is loaded.
                    Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // A dialog the user cannot dismiss. Retry starts a fresh instance and finishes
                // this one, so all lists start empty. Close ends the process.
                AlertDialog.Builder adb = new AlertDialog.Builder(Calendar.this);
                adb.setMessage(Util.ErrorResonseMsg);
                adb.setTitle("Error Message");
                adb.setCancelable(false);
                adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent reload = new Intent(Calendar.this, Calendar.class);
                        startActivity(reload);
                        finish();
                    }
                });
                adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();
            }
        }) {

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so the map below is sent as a JSON object.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_SCHOOLCALENDAR");

                Log.v("requestpar", String.valueOf(params));
                // Produces an object with keys SchoolID, AcademicYear and Command; key order
                // follows the HashMap and is not fixed.
                return new JSONObject(params).toString().getBytes();
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
