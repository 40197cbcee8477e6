/*
 * Shows a student's attendance as two charts: a bar chart of present and absent days for each
 * month row the server returns, and a pie chart splitting one month into attended, absent and
 * not-taken days. onCreateView sets up both charts and, when ConnectionDetector reports a
 * connection, sends two POST requests to the same MarkAttendence endpoint. The requests differ in
 * their Command and MonthYear values, and both take their other parameters from static fields on
 * Util. Both requests share one progress dialog. Each response handler drops the first and last
 * characters of the body, removes backslashes, parses the JSON and fills its own chart. Both
 * requests go through AppController's queue under one tag.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Graph_View extends Fragment {

    /**
     * Shared by both requests. Because showProgressDialog skips an already visible dialog, the
     * first response or error to arrive dismisses it, even while the other request is still
     * pending.
     */
    private ProgressDialog pDialog;
    /**
     * Shown only when there is no connection. Its single button finishes the activity and then
     * ends the whole process.
     */
    private AlertDialog alt_Dialog;

    /**
     * The same tag is used for both requests, so anything that cancels by this tag affects both at
     * once.
     */
    private String tag_json_obj = "Graph_View_string";
    private BarChart barChart;
    /**
     * Bar chart header, filled after the bar response from the first and last month labels and
     * years.
     */
    private TextView Smonth_Lmontn;
    /**
     * Pie chart header, set to Util.Month in upper case after the pie response.
     */
    private TextView monthyear;
    private PieChart pieChart;
    private String TAG = Fragment_Graph_View.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, configures dialogs and charts, and starts loading. The dialogs are built
     * from getActivity(), so this must run while the fragment is attached.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_graph_view, container, false);

        pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        alt_Dialog = new AlertDialog.Builder(
                getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        // setButton with a String title fills the dialog's single button slot. Exiting the process
        // here skips the normal activity lifecycle.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });

        barChart = (BarChart) rootView.findViewById(R.id.barchart);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while fewer than this many entries are visible,
        // so with up to 59 month rows every bar shows its number.
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        monthyear = (TextView) rootView.findViewById(R.id.monthxtx);
        Smonth_Lmontn = (TextView) rootView.findViewById(R.id.txttoolbar);
        pieChart = (PieChart) rootView.findViewById(R.id.paichart);
        // Slices are sized and labelled as shares of the total rather than raw day counts.
        // PercentFormatter at the data step adds the percent sign.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        // The friction coefficient is in the range 0 to 1. A value this close to 1 lets a fling
        // keep the pie turning for a long time.
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius, and the translucent ring extends it to 61%, leaving a
        // thin band around the centre.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // The animation starts before either request has returned, so it may play on an empty
        // chart.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        // Without a connection no request is made and both charts stay empty behind the error
        // dialog.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // Both requests are queued back to back and can complete in either order. Each handler
            // touches only its own chart and header.
            MarkAttendence();
            PieChart();
        } else {

            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();


        }

        return rootView;
    }

    /**
     * Returns early when the fragment is detached or its activity is closing, because showing a
     * dialog on a finishing window fails. The isShowing check makes the second call from PieChart
     * a no-op while the first dialog is still up.
     */
    private void showProgressDialog() {
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Same guard as showProgressDialog. It dismisses only a dialog that is actually showing, so
     * calling it from both handlers is harmless.
     */
    private void hideProgressDialog() {
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Requests per-month totals with Command StudentAttendanceGraph and the month from
     * Util.selectedMonth_Year. It expects a JSON array whose rows carry TotalWorkingDays,
     * TotalPresentDays, TotalAbsentDays, AttendanceDate and Year, and draws one present bar and
     * one absent bar per row.
     */
    private void MarkAttendence() {

        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG, response.toString());
                hideProgressDialog();
                // A response can arrive after the fragment has been detached. The Toast below
                // needs a context, so the handler stops here in that case.
                if (getActivity() == null) {
                    return;
                }

                try {
                    // The payload arrives wrapped inside a JSON string, so the first and last
                    // characters are cut away before comparing. The "No details are available."
                    // check ignores case and only shows a Toast, leaving the chart untouched.
                    String res_Gridview = response.substring(1, response.length() - 1);
                    if (res_Gridview.toString().equalsIgnoreCase("No details are available.")) {
                        Toast.makeText(getActivity(), "No details are available.", Toast.LENGTH_LONG).show();
                    } else {
                        // The regex matches a single backslash and removes every one, turning
                        // escaped quotes back into plain ones. For example, [{\"Year\":\"X\"}]
                        // becomes [{"Year":"X"}]. Backslashes inside values are removed too.
                        res_Gridview = res_Gridview.toString().replaceAll("\\\\", "");
                        Log.v("Response Student list", res_Gridview);
                        // A body that is not a JSON array throws here. The outer catch then leaves
                        // the bar chart unchanged.
                        JSONArray schoolGridList = new JSONArray(res_Gridview.toString());
                        int gridTsize = schoolGridList.length();
                        ArrayList<String> workingDays;
                        workingDays = new ArrayList<String>();
                        ArrayList<String> presentDays;
                        presentDays = new ArrayList<String>();
                        ArrayList<String> absentDays;
                        absentDays = new ArrayList<String>();
                        ArrayList<String> year_monthlist;
                        year_monthlist = new ArrayList<String>();
                        ArrayList<String> attendancedatelist;
                        attendancedatelist = new ArrayList<String>();
                        ArrayList<String> attendancedatelist1;
                        attendancedatelist1 = new ArrayList<String>();
                        ArrayList<BarEntry> yearEntryups = new ArrayList<>();
                        ArrayList<BarEntry> yearEntry1 = new ArrayList<>();

                        SimpleDateFormat monthDate;
                        // Month labels are also formatted in English, matching the month
                        // abbreviations the server sends.
                        monthDate = new SimpleDateFormat("MMM", Locale.ENGLISH);
                        // Rows are read in server order, so list index i and bar position i both
                        // refer to the i-th row. A JSONException on a row is caught per row, and
                        // the loop goes on to the next one.
                        for (int i = 0; i < gridTsize; i++) {

                            try {
                                JSONObject schoolGridobj = schoolGridList.getJSONObject(i);
                                workingDays.add(schoolGridobj.getString("TotalWorkingDays"));
                                presentDays.add(schoolGridobj.getString("TotalPresentDays"));
                                attendancedatelist.add(schoolGridobj.getString("AttendanceDate"));
                                absentDays.add(schoolGridobj.getString("TotalAbsentDays"));
                                year_monthlist.add(schoolGridobj.getString("Year"));


                                float EntryA1 = Float.parseFloat(presentDays.get(i));
                                yearEntryups.add(new BarEntry(EntryA1, i));

                                float EntryA2 = Float.parseFloat(absentDays.get(i));

                                yearEntry1.add(new BarEntry(EntryA2, i));

                                for (int J = 0; J < attendancedatelist.size(); J++) {

                                    Log.e("Date ", " " + attendancedatelist.get(J) + " " + year_monthlist.get(J));
                                }

                                try {

                                    // The "MMM" pattern reads a month abbreviation in English.
                                    // A date that fails to parse adds no label, so
                                    // attendancedatelist1 can end up shorter than the other lists.
                                    Date date = monthDate.parse(attendancedatelist.get(i));
                                    System.out.println(date);
                                    System.out.println(monthDate.format(date));
                                    // Formatting the parsed date again yields the standard English
                                    // abbreviation. The parse reads only the leading month text
                                    // and ignores what follows, so any value starting with a month
                                    // name gives a label such as "Jan".
                                    attendancedatelist1.add(monthDate.format(date));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        ArrayList<BarEntry> yearEntryups_1 = new ArrayList<>();
                        ArrayList<BarEntry> yearEntry_1 = new ArrayList<>();

                        // These are the entries actually charted. MPAndroidChart's BarEntry takes
                        // x first and then y, so row index becomes x and the day count becomes bar
                        // height. For example, row 2 with TotalPresentDays "18" gives BarEntry(2,
                        // 18).
                        for (int x = 0; x < presentDays.size(); x++) {

                            float r_hours = x;


                            float values = Float.parseFloat(presentDays.get(x));


                            yearEntryups_1.add(new BarEntry(r_hours, values));

                            // Only the exact string "0" skips the absent bar. Values such as "0.0"
                            // still add a zero-height entry, so the absent set can have fewer
                            // entries than the present set, with gaps at those x positions.
                            if (!"0".equals(absentDays.get(x))) {
                                float values1 = Float.parseFloat(absentDays.get(x));
                                yearEntry_1.add(new BarEntry(r_hours, values1));
                            }
                        }


                        // The first response builds the data sets, header, axes and legend. If the
                        // chart already holds data sets, only their entries are replaced and the
                        // earlier styling and header stay as they were.
                        if (barChart.getData() == null || barChart.getData().getDataSetCount() <= 0) {
                            BarDataSet bardataset = new BarDataSet(yearEntryups_1, "Total Present Days");
                            bardataset.setColor(Color.rgb(160, 197, 88));
                            BarDataSet bardataset1 = new BarDataSet(yearEntry_1, "Total Absent Days");
                            bardataset1.setColor(Color.rgb(210, 113, 113));
                            // The else branch looks data sets up by index. Present days must stay
                            // at 0 and absent days at 1.
                            IBarDataSet iBarDataSets[] = new IBarDataSet[2];
                            iBarDataSets[0] = bardataset;
                            iBarDataSets[1] = bardataset1;
                            BarData data = new BarData(iBarDataSets);
                            data.setValueTextSize(10);
                            data.setValueTextColor(Color.rgb(255, 255, 255));
                            // The width is in x-axis units, one unit per row. Both sets share the
                            // same x positions and are not grouped, so each absent bar is drawn
                            // after its present bar, at the same spot.
                            data.setBarWidth(0.50f);
                            barChart.setData(data);
                            // If the first and last rows share a Year, the header reads
                            // "FIRST-LAST YEAR". Otherwise it reads "FIRST <first row's year> -
                            // LAST <last row's year>".
                            if (year_monthlist.get(0).equalsIgnoreCase(year_monthlist.get(year_monthlist.size() - 1))) {
                                // Indexes the month labels by the size of the parsed label list.
                                // An empty response array makes the get(0) calls throw.
                                Smonth_Lmontn.setText(attendancedatelist1.get(0).toUpperCase() + "-" + attendancedatelist1.get(attendancedatelist1.size() - 1).toUpperCase() + " " + year_monthlist.get(0));
                            } else {
                                Smonth_Lmontn.setText(attendancedatelist1.get(0).toUpperCase() + " " + year_monthlist.get(0) + " - " + attendancedatelist1.get(attendancedatelist1.size() - 1).toUpperCase() + " " + year_monthlist.get(year_monthlist.size() - 1));
                            }

                            // This overrides the true set in onCreateView. Values are drawn inside
                            // the bars, which is why their text colour is white.
                            barChart.setDrawValueAboveBar(false);
                            XAxis xAxis = barChart.getXAxis();
                            xAxis.setPosition(XAxis.XAxisPosition.TOP);
                            xAxis.setTextColor(Color.RED);
                            xAxis.setDrawGridLines(true);
                            // A granularity of 1 keeps axis labels on whole x values, so each
                            // label matches a row index. The count of 7 caps how many labels are
                            // shown at once.
                            xAxis.setGranularity(1f);
                            xAxis.setLabelCount(7);

                            xAxis.setValueFormatter(new IAxisValueFormatter() {

                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The float is cast to int first and then reduced modulo the
                                    // label count. For example, with labels [Jan, Feb, Mar], x = 4
                                    // gives 4 % 3 = 1, which is "Feb". If a date failed to parse,
                                    // the labels no longer line up with their bars.
                                    return attendancedatelist1.get((int) value % attendancedatelist1.size());
                                }
                            });

                            YAxis leftAxis = barChart.getAxisLeft();

                            // Forcing exactly 8 labels spaces them evenly from the minimum of 0 up
                            // to the axis top. With spaceTop at 15%, the top sits about 15% above
                            // the tallest bar; a tallest bar of 20 gives a top near 23.
                            leftAxis.setLabelCount(8, true);
                            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                            leftAxis.setSpaceTop(15f);
                            leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

                            // The right axis repeats the left axis range and label count but draws
                            // no grid lines, so only one set of lines appears.
                            YAxis rightAxis = barChart.getAxisRight();
                            rightAxis.setDrawGridLines(false);
                            rightAxis.setLabelCount(8, true);
                            rightAxis.setSpaceTop(15f);
                            rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

                            Legend l = barChart.getLegend();
                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                            l.setDrawInside(false);
                            l.setForm(Legend.LegendForm.SQUARE);
                            l.setFormSize(8f);
                            l.setTextSize(10f);
                            l.setXEntrySpace(10f);

                        } else {

                            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(yearEntryups_1);
                            ((BarDataSet) barChart.getData().getDataSetByIndex(1)).setValues(yearEntry_1);
                            barChart.getData().notifyDataChanged();
                            barChart.notifyDataSetChanged();
                        }

                        // Fitting pads the x range by half a bar width at each end, so the first
                        // and last bars are not clipped. invalidate then redraws with the new
                        // data.
                        barChart.setFitBars(true);
                        barChart.invalidate();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is hidden. The bar chart stays empty and no message is shown,
                // unlike the pie request's error handling.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                hideProgressDialog();

            }

        })
                 {

            /**
             * Builds the JSON request body
             */

            public byte[] getBody() {
                // Volley calls getBody when it sends the request, so the Util fields are read at
                // send time and must be set by then. The unused keys are put with null values.
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                params2.put("MonthYear", Util.selectedMonth_Year);

                params2.put("ClassDivisionID", Util.strClassDivMappedID);
                params2.put("StudentID", Util.STID);
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", null);
                params2.put("AttendanceTakenCount", null);
                params2.put("UserID", null);
                params2.put("Command", "StudentAttendanceGraph");


                Log.v("requestpar", String.valueOf(params2));
                JSONObject jsonObject = new JSONObject(params2);
                // getBytes uses the platform default charset, which is UTF-8 on Android and so
                // matches the declared content type.
                return jsonObject.toString().getBytes();

            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Requests one month's totals with Command StudentAttendance and the month from Util.Month. It
     * expects a JSON object whose "Table1" array carries TotalAttendeceDays, TotalWorkingDays,
     * TotalAbsentDays and TotalNotTakenAttendance, and draws them as three slices.
     */
    private void PieChart() {

        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    String res_Gridview = response.substring(1, response.length() - 1);
                    // A "No details are available." reply is skipped silently here. The pie chart
                    // and its header stay as they were.
                    if (!res_Gridview.toString().equalsIgnoreCase("No details are available.")) {
                        res_Gridview = res_Gridview.toString().replaceAll("\\\\", "");
                        Log.v("Gridview", res_Gridview);

                        JSONObject jsonObj = new JSONObject(res_Gridview.toString());

                        JSONArray jsonArray = jsonObj.getJSONArray("Table1");
                        int arrsizw = jsonArray.length();
                        // Each loop pass overwrites these four values, so when Table1 has several
                        // rows only the last one is charted.
                        String AttendanceDays = null, TotalWorkingDays = null, TotalAbsentDays = null, TotalNotTakenAttendance = null;

                        for (int i = 0; i < arrsizw; i++) {
                            try {
                                JSONObject c = jsonArray.getJSONObject(i);
                                AttendanceDays = c.getString("TotalAttendeceDays");
                                TotalWorkingDays = c.getString("TotalWorkingDays");
                                TotalAbsentDays = c.getString("TotalAbsentDays");
                                TotalNotTakenAttendance = c.getString("TotalNotTakenAttendance");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.v("TotalAttendeceDays", AttendanceDays);
                        Log.v("TotalWorkingDays", TotalWorkingDays);
                        Log.v("TotalAbsentDays", TotalAbsentDays);

                        monthyear.setText(Util.Month.toUpperCase());
                        ArrayList<PieEntry> paientry = new ArrayList<PieEntry>();
                        int workingdaysinmonth = Integer.valueOf(TotalWorkingDays);
                        ArrayList<Integer> creditsData = new ArrayList<>();
                        // The order here must match the category labels and colours below:
                        // attended is green, absent is red, and not-taken is yellow. For example,
                        // counts 18, 2 and 0 give slices of 90%, 10% and 0%.
                        creditsData.add(Integer.valueOf(AttendanceDays));
                        creditsData.add(Integer.valueOf(TotalAbsentDays));
                        creditsData.add(Integer.valueOf(TotalNotTakenAttendance));

                        ArrayList<String> category = new ArrayList<>();
                        category.add("Attended");
                        category.add("Absent");
                        category.add("Not Taken Attendance");

                        for (int i = 0; i < creditsData.size(); i++) {
                            // The int is turned into a String and back into a float, so each slice
                            // value equals its day count.
                            paientry.add(new PieEntry(Float.parseFloat(String.valueOf(creditsData.get(i))), String.valueOf(category.get(i))));
                        }


                        Log.v("entries", String.valueOf(paientry));

                        // The data set label is a single space, so the legend shows only the three
                        // category names.
                        PieDataSet dataSet = new PieDataSet(paientry, " ");

                        dataSet.setDrawIcons(false);

                        // The slice space sets the gap between slices. The selection shift sets
                        // how far a tapped slice moves outward.
                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);

                        ArrayList<Integer> colors = new ArrayList<Integer>();

                        colors.add(Color.rgb(160, 197, 88));
                        colors.add(Color.rgb(210, 113, 113));
                        colors.add(Color.rgb(244, 190, 65));

                        dataSet.setColors(colors);

                        PieData data = new PieData(dataSet);
                        // Works together with setUsePercentValues. The formatter receives the
                        // already computed share and adds one decimal and a percent sign, so a
                        // share of 90 is shown as "90.0 %".
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(9f);
                        data.setValueTextColor(Color.WHITE);
                        pieChart.setData(data);
                        // Category names are hidden on the slices and appear only in the legend.
                        pieChart.setDrawSliceText(false);

                        // undo all highlights
                        pieChart.highlightValues(null);


                        pieChart.invalidate();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure this shows a blocking dialog with Util.ErrorResonseMsg, but only
                // while the fragment is attached. Retry opens SplashScreen on top of the current
                // activity, and Close ends the process.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);

                builder.setPositiveButton(

                        "Retry",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface di, int arg1) {
                                di.cancel();
                                Intent intent = new Intent(getActivity(), SplashScreen.class);
                                startActivity(intent);

                            }
                        });

                builder.setNegativeButton(

                        "Close",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface di, int arg1) {
                                di.cancel();
                                System.exit(0);

                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        })
                 {

            /**
             * Builds the JSON request body
             */

            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                // The pie request sends Util.Month here, while the bar request sends
                // Util.selectedMonth_Year. The two charts can therefore cover different periods.
                params2.put("MonthYear", Util.Month);

                params2.put("ClassDivisionID", Util.strClassDivMappedID);
                params2.put("StudentID", Util.STID);
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", null);
                params2.put("AttendanceTakenCount", null);
                params2.put("UserID", null);
                params2.put("Command", "StudentAttendance");


                Log.v("requestpar", String.valueOf(params2));
                JSONObject jsonObject = new JSONObject(params2);
                return jsonObject.toString().getBytes();

            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

}
