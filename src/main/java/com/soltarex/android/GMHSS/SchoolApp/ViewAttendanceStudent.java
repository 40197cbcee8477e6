/*
 * Builds the student attendance screen inside NavigationActivity's frame and, when online, asks
 * the MarkAttendence service for the class's attendance dates; offline, an alert's OK ends the
 * app. The reply is turned into a date-ordered list of distinct MMM-yyyy months in Util, a
 * starting month is picked, and only then are the Calendar and Graph fragments attached to the
 * ViewPager. A failed request offers Retry, which restarts this activity, or Close. Back asks for
 * confirmation, then clears the shared Util user data and closes the task.
 */
package com.soltarex.android.GMHSS.SchoolApp;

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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A student's or parent's attendance: the month calendar (Fragment_View) and the charts
 * (Fragment_Graph_View) as two tabs. The months they step through are those of the class's
 * attendance dates ("GetMonthAndYearDays" for Util.strClassDivMappedID), kept in Util.uMonthYear as
 * MMM-yyyy. The current month, or else the last one, is the month shown first.
 */
public class ViewAttendanceStudent extends NavigationActivity {
    private String TAG = ViewAttendanceStudent.class.getSimpleName();
    private String tag_json_obj = "ViewAttendanceStudent_string";
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    TextView txt_Record;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window; the screen's layout goes into NavigationActivity's R.id.frame so the
        // drawer and toolbar stay around it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        View view = inflater.inflate(R.layout.view_attendance_student, null, false);
        contentFrameLayout.addView(view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title is whatever Util.toolbarName holds when the screen is created.
        mTitle.setText(Util.toolbarName);
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        // txt_Record is the no-records message; the tabs and pager are made visible only after a
        // non-empty month list arrives.
        txt_Record = (TextView) findViewById(R.id.txt_Record);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while the request runs.
        pDialog.setCancelable(false);
        // One prebuilt alert for the offline case; its OK finishes the activity and ends the
        // process with System.exit(0).
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });

        // The pages are made only once the months are known, because both fragments read
        // Util.uMonthYear, Util.selectedposition and Util.Month as soon as they are created.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            MonthAndYearDays();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Calendar is page 0 and Graph page 1; the strings become the tab titles through
        // setupWithViewPager.
        adapter.addFragment(new Fragment_View(), "Calendar");
        adapter.addFragment(new Fragment_Graph_View(), "Graph");
        viewPager.setAdapter(adapter);
    }

    /**
     * Both helpers check isFinishing and the dialog's state, so a reply that comes after the
     * activity finishes touches no dialog, and a repeated call does nothing.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Asks for the attendance dates of the student's class (dd-MM-yyyy) and turns them into the
     * month list, in date order, then shows the two pages.
     */
    private void MonthAndYearDays() {
        showProgressDialog();
        // The command name travels in the JSON body from getBody; Volley delivers the reply as a
        // String on the main thread, so the listeners may change the views.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                // Hidden before parsing, so a parse failure below still leaves the screen usable.
                hideProgressDialog();
                try {
                    // The JSON array arrives as a quoted string: the quotes are cut off and the
                    // escaping backslashes removed.
                    String strJsonResponse = response.substring(1, response.length() - 1);
                    // The server's sentence for a class with no attendance dates: only the message
                    // is shown and no pages are made.
                    if (strJsonResponse.equalsIgnoreCase("No details are available.")) {
                        txt_Record.setVisibility(TextView.VISIBLE);
                    } else {
                        strJsonResponse = strJsonResponse.replaceAll("\\\\", "");
                        JSONArray MA_array = new JSONArray(strJsonResponse);
                        // Days are parsed in the default locale, while month names are fixed to
                        // English so they match the lookup of today's month below and the strings
                        // the fragments read from Util.uMonthYear.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH);
                        // Keyed by the first day of each month, so the months come out in date
                        // order and each only once.
                        TreeMap<Long, String> months = new TreeMap<Long, String>();
                        for (int i = 0; i < MA_array.length(); i++) {
                            try {
                                // An entry without DATE or with a day in another format is skipped
                                // with a printed trace; the rest still count.
                                Date date = dayFormat.parse(MA_array.getJSONObject(i).getString("DATE"));
                                String strMonth = monthFormat.format(date);
                                // Formatting then parsing back drops the day: days 03 and 17 of
                                // one month both give that month's first day at midnight, so the
                                // second put only rewrites the same name and the month appears
                                // once.
                                months.put(monthFormat.parse(strMonth).getTime(), strMonth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Entries arrived but none parsed, which is shown the same as no records.
                        if (months.isEmpty()) {
                            txt_Record.setVisibility(TextView.VISIBLE);
                            return;
                        }
                        txt_Record.setVisibility(TextView.GONE);
                        // The shared list is cleared and refilled in place, and MonthYearCount
                        // follows its new size.
                        Util.uMonthYear.clear();
                        Util.uMonthYear.addAll(months.values());
                        Util.MonthYearCount = Util.uMonthYear.size();
                        // Today's month in the same English form; when absent, -1 selects the
                        // last, latest month, so with three months and today outside them the
                        // position is 2.
                        int position = Util.uMonthYear.indexOf(monthFormat.format(new Date()));
                        Util.selectedposition = position < 0 ? Util.uMonthYear.size() - 1 : position;
                        // The same month goes into all three Util fields the fragments read, so
                        // both pages start on it.
                        Util.selectedMonth_Year = Util.uMonthYear.get(Util.selectedposition);
                        Util.selectedMonth_YearCopy = Util.selectedMonth_Year;
                        Util.Month = Util.selectedMonth_Year;

                        tabLayout.setVisibility(TabLayout.VISIBLE);
                        viewPager.setVisibility(ViewPager.VISIBLE);
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabTextColors(getResources().getColor(R.color.tabcolourunselect), getResources().getColor(R.color.colorPrimary));
                    }
                } catch (JSONException e) {
                    // Reached when the unquoted text is not a valid JSON array: a toast asks to
                    // retry and no pages are made.
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Any Volley failure, such as a timeout or an HTTP error, shows a non-cancelable
                // dialog with Util.ErrorResonseMsg.
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewAttendanceStudent.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                // Retry starts this screen again.
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        startActivity(new Intent(ViewAttendanceStudent.this, ViewAttendanceStudent.class));
                        // finish removes this failed instance, so Back from the new one does not
                        // return to it.
                        finish();
                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Close ends the whole process with System.exit(0), not just this screen.
                        System.exit(0);
                    }
                });
                builder.create().show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declared as JSON to match getBody, in place of Volley's default form encoding.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The same eleven keys as every MarkAttendence command; those this one does not use
                // are null.
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("SchoolID", Util.SchoolID);
                params2.put("AcademicYear", Util.strAcademicYear);
                params2.put("MonthYear", null);
                // ClassDivisionID picks the class whose attendance dates are wanted.
                params2.put("ClassDivisionID", Util.strClassDivMappedID);
                params2.put("StudentID", null);
                params2.put("StudentIDs", null);
                params2.put("StudentAttendanceTypeIDs", null);
                params2.put("AttendanceDate", null);
                params2.put("AttendanceTakenCount", null);
                params2.put("UserID", null);
                params2.put("Command", "GetMonthAndYearDays");
                Log.v("requestpar", String.valueOf(params2));
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                return new JSONObject(params2).toString().getBytes();
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves for a previous screen: it opens the exit_app dialog, whose
        // txtOldPasswordtitle view is reused for the question.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txt = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txt.setText("Exit Application?");
        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        Button btncancel = (Button) dialog.findViewById(R.id.btnCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            // finishAffinity needs API 16, which this annotation records for the click handler.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The shared user lists and image are cleared before finishAffinity closes every
                // activity in this task, as on the other attendance screens.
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
                Util.arrayimage.clear();
                Util.arrayimagenew.clear();
                Util.arrayimagenew1.clear();
                Util.bitmapimg = null;
                dialog.dismiss();
                finishAffinity();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the screen stays as it was.
                dialog.cancel();
            }
        });
    }
}
