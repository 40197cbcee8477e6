/*
 * Shows one student's attendance for a single month on a CompactCalendarView, with one coloured
 * indicator per recorded day and the month's totals in a panel below it. onCreateView picks the
 * starting month from Util.selectedMonth_Year, or the current month if that is null, and
 * configures the calendar. If a connection is found, MarkAttendence posts a JSON request through
 * the AppController Volley queue. Its listener turns the "Table" day rows into events through
 * getEvents and puts the "Table1" totals into text views. The month changes through a picker
 * dialog or the previous/next buttons; each of these writes the new index and string into static
 * Util fields before calling MarkAttendence, because the request body reads Util.uMonthYear at
 * Util.selectedposition. checkpreviousnextbuttonsettings then derives button visibility and
 * listeners from that index again after each move.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only view references and per-fragment helpers. The month list, the selected index and the
 * request IDs live in static Util fields, so a recreated fragment starts again on the month that
 * was chosen last.
 */
public class Fragment_View extends Fragment {
    private CompactCalendarView compactCalendarView;
    private TextView txtbar;
    /**
     * Log tag used for the raw response and for Volley error logging.
     */
    private String TAG = Fragment_View.class.getSimpleName();
    /**
     * Tag under which the attendance request is added to the AppController request queue.
     */
    private String tag_json_obj = "studentview_string";
    /**
     * Full month name and year, used only for the title set in onCreateView. Later titles show the
     * Util.uMonthYear string in upper case instead, so the two titles can differ in format.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    private SimpleDateFormat ForMonth = new SimpleDateFormat("MMMM");
    /**
     * Scratch calendar that the response loop sets to each parsed attendance date. The events
     * themselves are built from the parsed Date, not from this calendar.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * The C-prefixed views and noTakenDays receive the totals from the response's Table1. The
     * H-prefixed views are only given a typeface in this class.
     */
    private TextView HWorkingDays, CWorkingDays, HPresent, CPresent, HAbsent, CAbsent,noTakenDays;
    /**
     * Container of the totals. It is hidden when the server sends its no-data message or the JSON
     * cannot be read, and shown before a successful parse fills it.
     */
    private LinearLayout infoLay;
    private ImageButton  prev_button, next_button;
    /**
     * Last event list handed to the calendar; it is rebuilt for each attendance row.
     */
    List<Event> events = null;
    /**
     * Copy of Util.selectedposition that the navigation handlers take before they look up
     * Util.uMonthYear.
     */
    int position;

    public Fragment_View() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view, container, false);

        //for AppController Progress Dialog
        pDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
        // running. showProgressDialog and hideProgressDialog toggle it around MarkAttendence.
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        //for UI Alets
        alt_Dialog = new AlertDialog.Builder(getActivity()).create();
        // Shared alert for the no-connection case. Its OK button finishes the activity and then
        // ends the whole process, so showing this alert closes the app.
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }});

        compactCalendarView = (CompactCalendarView) v.findViewById(R.id.compactcalendar_view);

        txtbar = (TextView)v.findViewById(R.id.txttoolbar);
        prev_button = (ImageButton) v.findViewById(R.id.prev_button);
        next_button = (ImageButton) v.findViewById(R.id.next_button);

        HWorkingDays = (TextView) v.findViewById(R.id.hworkingday);
        CWorkingDays = (TextView) v.findViewById(R.id.cworkingday);
        noTakenDays = (TextView) v.findViewById(R.id.noTakenDays);
        HPresent = (TextView) v.findViewById(R.id.hpresent);
        CPresent = (TextView) v.findViewById(R.id.cpresent);
        HAbsent = (TextView) v.findViewById(R.id.habsent);
        CAbsent = (TextView) v.findViewById(R.id.cabsent);



        // Each label gets a fresh Typeface from the same asset font; the asset is loaded again for
        // every view.
        HWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        CWorkingDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        HPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        CPresent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        HAbsent.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        noTakenDays.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        infoLay = (LinearLayout) v.findViewById(R.id.infolay);

        // The English locale makes parsing of the short month names in the Util strings
        // independent of the device language. The pattern expects a three-letter month, a hyphen
        // and a four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            // A month chosen earlier and kept in Util takes priority; otherwise the current month
            // is used.
            if(Util.selectedMonth_Year!=null) {

                convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                System.out.println(convertedDate);
                System.out.println(simpleDateFormat.format(convertedDate));
            }
            else {
                Calendar c = Calendar.getInstance();
                Date d = c.getTime();
                // Formatting to MMM-yyyy and parsing back drops the day and the time. Any moment
                // within a month therefore becomes midnight on the first day of that month.
                d = simpleDateFormat.parse(simpleDateFormat.format(d));
                convertedDate = d;
                System.out.println(d);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (convertedDate != null)
            compactCalendarView.setCurrentDate(convertedDate);
        // The title comes from the calendar rather than from the Util string, so it shows whatever
        // month the calendar actually holds.
        String dateString = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        txtbar.setText(dateString.toUpperCase());
        txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Semibold_0.ttf"));

        // Tapping the title opens a list of the months in Util.uMonthYear that cannot be
        // cancelled. Only the close icon or picking a row dismisses it.
        txtbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog deailog = new Dialog(getActivity());
                deailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deailog.setCancelable(false);
                deailog.setContentView(R.layout.spinner_dailog);
                deailog.show();

                ListView lv = (ListView) deailog.findViewById(R.id.listsenddigital);
                // The adapter shows the same list that the click handler indexes, so a row
                // position equals an index in Util.uMonthYear.
                AdpterforMonth_Year spinnerAdapter = new AdpterforMonth_Year(Fragment_View.this,Util.uMonthYear);
                lv.setAdapter(spinnerAdapter);

                TextView title = (TextView)deailog.findViewById(R.id.titledialog);
                title.setText("Select Month Year");
                title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Questrial-Regular.ttf"));


                ImageView btnCancelDigialDetailsBtnDetail = (ImageView) deailog.findViewById(R.id.btnCancelDetailsDialog);
                btnCancelDigialDetailsBtnDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deailog.dismiss();

                    }
                });
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int selectedposition, long id) {

                        // The pick is stored in Util before any branch runs. MarkAttendence reads
                        // the index back when it builds the request body.
                        Util.selectedMonth_Year = Util.uMonthYear.get(selectedposition);

                        Util.selectedposition = selectedposition;

                        // selectedMonth_YearCopy holds the last month loaded through a pick or a
                        // button. Picking that same month again only refreshes the title and
                        // closes the dialog, with no new request.
                        if(Util.selectedMonth_Year.equalsIgnoreCase(Util.selectedMonth_YearCopy)) {
                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                            deailog.dismiss();
                        }
                        else {
                            // No month has been recorded yet, as on the first pick after the
                            // initial load, so the pick counts as a change. The copy is set, the
                            // calendar moves to the parsed month, data is reloaded and the buttons
                            // are set up again.
                            if (Util.selectedMonth_YearCopy == null) {
                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                                Date convertedDate = null;
                                try {
                                    convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                    System.out.println(convertedDate);
                                    System.out.println(simpleDateFormat.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                compactCalendarView.setCurrentDate(convertedDate);
                                MarkAttendence();
                                checkpreviousnextbuttonsettings();
                                deailog.dismiss();

                            } else {
                                // A month other than the recorded one was picked. It goes through
                                // the same steps as the first-pick branch above.
                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                                Date convertedDate = null;
                                try {
                                    convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                    System.out.println(convertedDate);
                                    System.out.println(simpleDateFormat.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                compactCalendarView.setCurrentDate(convertedDate);
                                MarkAttendence();
                                checkpreviousnextbuttonsettings();
                                deailog.dismiss();

                            }
                        }

                }});
            }});

        // With swiping turned off, the shown month changes only through the picker and the
        // buttons. Those keep Util.selectedposition in step with the calendar.
        compactCalendarView.shouldScrollMonth(false);
        // Transparent backgrounds mean today and the tapped day are not highlighted, which leaves
        // the attendance indicators visible.
        compactCalendarView.setCurrentDayBackgroundColor(getResources().getColor(R.color.transparent));
        compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.transparent));
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.setShouldDrawDaysHeader(true);


        // The first load runs only when a connection is detected. Otherwise no request is made and
        // the calendar stays empty behind the alert.
        boolean cd = new ConnectionDetector(getActivity()).isConnectingToInternet();
        if (cd) {
            /* check internet connection if  internet available
            then start act or else show error dailog
            */
            MarkAttendence();

        } else {

            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // Button setup runs in both cases, because it depends only on Util.uMonthYear and
        // Util.selectedposition and not on the request.
        checkpreviousnextbuttonsettings();

      return v;
    }
    /**
     * Sets the state of the previous and next buttons from Util.selectedposition within
     * Util.uMonthYear and attaches new click listeners. Each listener moves the index by one and
     * calls this method again, so the buttons follow the index. With three months, for example,
     * index 0 hides previous, index 1 shows both, and index 2 hides next. Util.selectedposition
     * must be a valid index of the list.
     */
    private void checkpreviousnextbuttonsettings() {


        // A single month leaves nothing to step to. None of the branches below can match when the
        // size is 1, so both buttons stay hidden.
        if (Util.uMonthYear.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }

        // First of several months: only next is shown and given a listener here, while previous is
        // hidden.
        if (Util.selectedposition == 0 && Util.uMonthYear.size() > 1) {
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);

// button next.
            next_button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Connectivity is checked on each click. With no connection the index
                            // stays unchanged and the alert is shown.
                            boolean cd = new ConnectionDetector(getActivity()).isConnectingToInternet();
                            if (cd) {
                                // code for internet connection is here
                                Util.selectedposition = Util.selectedposition + 1;

                                // The index moves forward before the list lookup and before
                                // MarkAttendence, because the request body is built from
                                // Util.selectedposition.
                                position = Util.selectedposition;


                                Util.selectedMonth_Year = Util.uMonthYear.get(position);
                                Log.v("postion", String.valueOf(position));
                                Log.v("totalcount", String.valueOf(Util.MonthYearCount));

                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));
                                // Recording the copy means that picking this same month later in
                                // the picker does nothing.
                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                                Date convertedDate = null;
                                try {
                                    convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                    System.out.println(convertedDate);
                                    System.out.println(simpleDateFormat.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // If parsing fails, convertedDate is null when it reaches the
                                // calendar.
                                compactCalendarView.setCurrentDate(convertedDate);

                                // The buttons are set up again before the request is queued. The
                                // request body is built later from the updated index.
                                checkpreviousnextbuttonsettings();
                                MarkAttendence();

                            } else {
                                //if internet unvilable
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();

                            }


                        }
                    });

        } else if (Util.selectedposition > 0 && Util.selectedposition < Util.uMonthYear.size() - 1) {

            // Middle month: both directions are possible, so both buttons are shown and both get
            // listeners.
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);

            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            // button previous.
            prev_button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //check internet connection
                            boolean cd = new ConnectionDetector(getActivity()).isConnectingToInternet();
                            // Same steps as the next handler below, with the index moving back by
                            // one.
                            if (cd) {

                                // code for internet connection is here
                                Util.selectedposition = Util.selectedposition - 1;

                                position = Util.selectedposition;

                                Util.selectedMonth_Year = Util.uMonthYear.get(position);

                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                                Date convertedDate = null;
                                try {
                                    convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                    System.out.println(convertedDate);
                                    System.out.println(simpleDateFormat.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                compactCalendarView.setCurrentDate(convertedDate);

                                checkpreviousnextbuttonsettings();
                                MarkAttendence();

                            } else {
                                //if internet unvilable
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();

                            }
                        }
                    });

            // Steps forward one month, with the same connectivity check and the same order of
            // title, copy, calendar, buttons and request.
            next_button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            boolean cd = new ConnectionDetector(getActivity()).isConnectingToInternet();
                            if (cd) {
                                // code for internet connection is here

                                Util.selectedposition = Util.selectedposition + 1;

                                position = Util.selectedposition;


                                Log.v("postion", String.valueOf(position));
                                Log.v("totalcount", String.valueOf(Util.MonthYearCount));


                                Util.selectedMonth_Year = Util.uMonthYear.get(position);

                                txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                                txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                                Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                                Date convertedDate = null;
                                try {
                                    convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                    System.out.println(convertedDate);
                                    System.out.println(simpleDateFormat.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                compactCalendarView.setCurrentDate(convertedDate);


                                checkpreviousnextbuttonsettings();
                                MarkAttendence();

                            } else {
                                //if internet unvilable
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();

                            }

                        }
                    });


        } else if (Util.selectedposition == Util.uMonthYear.size() - 1 && Util.uMonthYear.size() > 1) {

            // Last of several months: next is hidden and made unclickable, and previous is shown.
            position = Util.selectedposition;

            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);


            next_button.setClickable(false);


            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);

            // button previous.
            prev_button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Steps back one month, then refreshes the title, copy, calendar,
                            // buttons and data in the same order as the other handlers.
                            Util.selectedposition = Util.selectedposition - 1;

                            position = Util.selectedposition;


                            Util.selectedMonth_Year = Util.uMonthYear.get(position);

                            txtbar.setText(Util.selectedMonth_Year.toUpperCase());
                            txtbar.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold_0.ttf"));

                            Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                            Date convertedDate = null;
                            try {
                                convertedDate = simpleDateFormat.parse(Util.selectedMonth_Year);
                                System.out.println(convertedDate);
                                System.out.println(simpleDateFormat.format(convertedDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            compactCalendarView.setCurrentDate(convertedDate);

                            checkpreviousnextbuttonsettings();
                            MarkAttendence();

                        }
                    });


        }
    }
    /**
     * Shows the loading dialog only while the host activity exists and is not finishing, so the
     * dialog is not attached to a window that is going away. A dialog that is already showing is
     * left alone.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Counterpart of showProgressDialog with the same activity check. Both request listeners call
     * it before checking whether the fragment is still attached.
     */
    private void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Posts the attendance request for the month at Util.selectedposition. On a response it
     * replaces the calendar events and the totals. On an error it offers either to open
     * SplashScreen or to exit. Volley delivers both listeners on the main thread, so they can
     * update views directly.
     */
    private void MarkAttendence() {

        showProgressDialog();

        // The endpoint is the configured host plus a fixed path. The body is the JSON produced by
        // getBody below, not form parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence",
                new Response.Listener<java.lang.String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());

                        hideProgressDialog();
                        // The fragment may have been detached while the request was running; in
                        // that case nothing is updated.
                        if (getActivity() == null) return;

                        try {

                            // The payload arrives as a quoted string, so the first and last
                            // characters are cut off. For example, "{\"Table\":[]}" with its outer
                            // quotes becomes {\"Table\":[]}.
                            String getstringResponse = response.substring(1, response.length() - 1);
                            // The server's no-data text is compared ignoring case after the cut.
                            // The totals panel is hidden and a toast repeats the text.
                            if (getstringResponse.toString().equalsIgnoreCase("No details are available.")) {
                                infoLay.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "No details are available.", Toast.LENGTH_LONG).show();
                            } else {
                                // Removing every backslash turns the escaped quotes into plain
                                // ones, so {\"Table\":[]} becomes {"Table":[]}, which JSONObject
                                // can parse.
                                String str = getstringResponse.toString().replaceAll("\\\\", "");
                                Log.v("Response Student list", str);

                                infoLay.setVisibility(View.VISIBLE);

                                JSONObject jsonObject = new JSONObject(str.toString());
                                // Table holds one row per recorded day, with AttendanceDate and
                                // AttendanceType. If a row lacks either key, the inner catch skips
                                // that row and the remaining rows are still read.
                                JSONArray jsonMainNode = jsonObject.getJSONArray("Table");
                                int datalength = jsonMainNode.length();

                                // The two lists stay parallel: each row that is read adds one
                                // entry to both, so index i pairs a date with its status.
                                ArrayList<String> arraystrDate = new ArrayList<>();
                                ArrayList<String> arraystatus = new ArrayList<>();
                                arraystrDate.clear();
                                arraystatus.clear();
                                JSONObject explrObject = null;
                                for (int i = 0; i < datalength; i++) {
                                    try {
                                        explrObject = jsonMainNode.getJSONObject(i);
                                        String strDate = explrObject.getString("AttendanceDate");
                                        String status = explrObject.getString("AttendanceType");

                                        arraystrDate.add(strDate);
                                        arraystatus.add(status);


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }





                                // Table1 holds the month's totals. If it has several rows, later
                                // rows overwrite the values taken from earlier ones.
                                JSONArray jsonMainNodeTotalAttendance = jsonObject.getJSONArray("Table1");
                                int datalength1 = jsonMainNodeTotalAttendance.length();

                                String strTotalAttendance = null, NoTakenDays="",strTotalWorkingDays = null, strTotalAbsentDays = null;
                                JSONObject explrObject1 = null;
                                for (int i = 0; i < datalength1; i++) {
                                    try {
                                        explrObject1 = jsonMainNodeTotalAttendance.getJSONObject(i);
                                        strTotalAttendance = explrObject1.getString("TotalAttendeceDays");
                                        strTotalWorkingDays = explrObject1.getString("TotalWorkingDays");
                                        strTotalAbsentDays = explrObject1.getString("TotalAbsentDays");
                                        NoTakenDays = explrObject1.getString("TotalNotTakenAttendance");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.v("TotalAttendeceDays", strTotalAttendance);
                                Log.v("TotalWorkingDays", strTotalWorkingDays);

                                // The text views receive the totals exactly as the server sent
                                // them, with no conversion to numbers.
                                CWorkingDays.setText(strTotalWorkingDays);
                                CPresent.setText(strTotalAttendance);
                                CAbsent.setText(strTotalAbsentDays);
                                noTakenDays.setText(NoTakenDays);
                                // Old indicators are removed before this month's are added, so
                                // moving between months does not pile up indicators.
                                compactCalendarView.removeAllEvents();

                                // Row dates are parsed as month-day-year.
                                SimpleDateFormat curFormater1 = new SimpleDateFormat("MM-dd-yyyy");
                                Date dateObj1 = null;
                                for (int i = 0; i < arraystrDate.size(); i++) {


                                    try {
                                        dateObj1 = curFormater1.parse(arraystrDate.get(i));
                                        System.out.println(dateObj1);
                                        System.out.println(curFormater1.format(dateObj1));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    currentCalender.setTime(dateObj1);
                                    currentCalender.add(Calendar.DAY_OF_MONTH, i);

                                    // Add events to CompactCalendarView
                                    events = getEvents(dateObj1, arraystatus.get(i));
                                    // Each row adds one event through getEvents, coloured by
                                    // weekday and status.
                                    compactCalendarView.addEvents(events);

                                }
                            }
                        } catch (JSONException e) {
                            // A missing Table or Table1, or malformed JSON, ends up here: the
                            // totals are hidden and all indicators are removed.
                            e.printStackTrace();
                            infoLay.setVisibility(View.GONE);
                            compactCalendarView.removeAllEvents();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error status codes arrive here instead of in onResponse.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                if (getActivity() == null) return;

                // A new dialog is built for each failure. It cannot be cancelled, so the user must
                // choose Retry or Close.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);

                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Retry does not resend this request; it starts SplashScreen instead.
                        Intent one = new Intent(getActivity(), SplashScreen.class);
                        startActivity(one);


                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Close ends the whole process.
                        System.exit(0);
                    }
                });
                builder.create().show();

            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON so that it matches the string getBody produces.
                return "application/json; charset=utf-8";
            }

            // Called when Volley sends the request, so it uses the Util values at that moment
            // rather than when the request object was created.
            @Override
            public byte[] getBody() {



                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolID", Util.SchoolID);
                params.put("AcademicYear", Util.strAcademicYear);
                // The month string is looked up by index here, not taken from
                // Util.selectedMonth_Year. The picker and the buttons set both of them together.
                params.put("MonthYear", Util.uMonthYear.get(Util.selectedposition));
                params.put("ClassDivisionID", Util.strClassDivMappedID);
                params.put("StudentID", Util.STID);
                // These keys are put into the map with null values. Only SchoolID, AcademicYear,
                // MonthYear, ClassDivisionID, StudentID and Command are filled from Util or
                // constants.
                params.put("StudentIDs", null);
                params.put("StudentAttendanceTypeIDs", null);
                params.put("AttendanceDate", null);
                params.put("AttendanceTakenCount", null);
                params.put("UserID", null);
                params.put("Command", "StudentAttendance");

                Log.v("requestpar",String.valueOf(params));

                // The map becomes a JSON object string, which is sent as bytes in the platform
                // default charset.
                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    /**
     * Returns a one-element list holding an event at the date's epoch milliseconds. Its colour
     * comes from the first matching case: Sunday, then status P, then status A, then a fallback.
     */
    private List<Event> getEvents(Date timeInMillis, String Status) {
        // Sunday takes priority over the status. The day name is read in English.
        String booleanAllDay =  new SimpleDateFormat("EEEE", Locale.ENGLISH).format(timeInMillis);

        if(booleanAllDay.equalsIgnoreCase("Sunday")){
            return Arrays.asList(new Event(Color.rgb(200, 166, 79), timeInMillis.getTime()));
        }else if(Status.equalsIgnoreCase("P")){
            return Arrays.asList(new Event(Color.rgb(160, 197, 88), timeInMillis.getTime()));
        }else if(Status.equalsIgnoreCase("A"))
            return Arrays.asList(new Event(Color.rgb(210, 113, 113), timeInMillis.getTime()));
        else{
            // Any status other than P or A, compared ignoring case, gets this single fallback
            // colour.
            return Arrays.asList(new Event(Color.rgb(255, 255, 255), timeInMillis.getTime()));
        }
    }






    /**
     * Backs the month picker list with one text row per month string. The picker's click handler
     * indexes Util.uMonthYear by row position, so it depends on this adapter being given that same
     * list.
     */
    public class AdpterforMonth_Year extends BaseAdapter
    {
        LayoutInflater minflator;
        Fragment_View context;
        ArrayList<String> Month_Year;

        /**
         * Keeps the list reference it is given, so the row count follows that list.
         */
        public  AdpterforMonth_Year(Fragment_View context,ArrayList<String>Month_Year)
        {
            this.context = context;
            this.Month_Year = Month_Year;
        } @Override
        public int getCount() {
            // One row per month string; an empty list gives an empty picker.
            return Month_Year.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row position rather than the month string.
            return position;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {

            // The inflater comes from the host activity, so getActivity must be non-null while
            // rows are built.
            minflator = LayoutInflater.from(getActivity());
            // A recycled row is reused and only refilled; a new row is inflated only when the list
            // offers none.
            if (v == null) {
                v = minflator.inflate(R.layout.textview, parent, false);

            }

            TextView t1 = (TextView) v.findViewById(R.id.classn);

            t1.setText(Month_Year.get(pos));
            t1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular_0.ttf"));

            return v;
        }
        /**
         * Builds rows the same way as getView, for when the adapter backs a dropdown widget.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            minflator = LayoutInflater.from(getActivity());
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent,
                        false);

            }

            TextView t1 = (TextView) convertView.findViewById(R.id.classn);
            t1.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular_0.ttf"));

            t1.setText(Month_Year.get(position));





            return convertView;
        }
        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they stay unique and stable only while the list does not
            // change.
            return position;
        }
    }

}
