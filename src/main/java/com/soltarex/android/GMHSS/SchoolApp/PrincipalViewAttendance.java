/*
 * Loads a class-wise daily attendance report for the principal from the server and shows it in a
 * list. onCreate builds the screen inside the frame of the navigation layout, then sends one POST
 * request through the shared Volley queue with the school ID and academic year held in Util. The
 * response handler strips the outer wrapper, parses a JSON array into four parallel string lists
 * and hands them to the inner adapter, or shows a no-record label instead. On a network failure a
 * dialog offers to relaunch the screen or end the process, and Back asks before closing the whole
 * task.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.TargetApi;
import android.app.ActionBar;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the principal the daily class-wise attendance report (total, present and absent students).
 */
public class PrincipalViewAttendance extends NavigationActivity {
    private String TAG = PrincipalViewAttendance.class.getSimpleName();
    ListView listViewAttendance;
    /**
     * Rebuilt on each successful response; it reads the four lists at the same index, so they must
     * all have the same length.
     */
    DailyAttendanceReport adapter;
    private ProgressDialog pDialog;
    private String tag_json_obj = "PrincipalViewAttendance_string";
    TextView txt_no_record, txtclassl, txttotal, txtPresent, txtAbsent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view is attached to the frame that super.onCreate has already set up, so
        // super.onCreate must run first or the frame lookup finds nothing.
        View contentView = inflater.inflate(R.layout.principal_view_attendance, null, false);
        ((FrameLayout) findViewById(R.id.frame)).addView(contentView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Util.toolbarName);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbarTitle.setTypeface(tf);

        listViewAttendance = (ListView) findViewById(R.id.listViewAttendance);
        txt_no_record = (TextView) findViewById(R.id.txt_no_record);
        txtclassl = (TextView) findViewById(R.id.txtclassl);
        txttotal = (TextView) findViewById(R.id.txttotal);
        txtPresent = (TextView) findViewById(R.id.txtPresent);
        txtAbsent = (TextView) findViewById(R.id.txtAbsent);

        txtclassl.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txttotal.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtPresent.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        txtAbsent.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        // Created here but shown only through showProgressDialog; it is not cancelable, so the
        // user cannot dismiss it while the request is running.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        Typeface tf1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "impact.ttf");

        //loads the daily attendance report: class-wise present and absent counts of students
        DailyAttendanceReport();

    }

    /**
     * Instead of going back, this shows a confirmation dialog; only its OK button closes anything.
     */
    @Override
    public void onBackPressed() {
        //Popup for closing application
        final Dialog dialog = new Dialog(PrincipalViewAttendance.this);

        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        dialog.show();
        // Made non-cancelable after show, so Back and outside taps no longer dismiss it and only
        // the two buttons close it.
        dialog.setCancelable(false);

        TextView lbltitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        lbltitle.setText("Exit Application?");

        Button btnok = (Button) dialog.findViewById(R.id.btnOK);

        Button btncanel = (Button) dialog.findViewById(R.id.btnCancel);
        btnok.setOnClickListener(new View.OnClickListener() {


            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Empties the shared static lists in Util and drops the cached bitmap, so none of
                // this session's user data is left in Util if the process is reused.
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
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity; it needs API 16, hence the RequiresApi note.
                PrincipalViewAttendance.this.finishAffinity();
            }
        });

        btncanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();
            }
        });

    }

   
    private void showProgressDialog() {
        // isFinishing keeps a dialog window from being shown for an activity that is going away,
        // which Android would reject.
        if (this != null && !isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Uses the same guard as showProgressDialog; dismiss is only attempted when the dialog is
     * actually on screen.
     */
    private void hideProgressDialog() {
        if (this != null && !isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Sends the report request; the progress dialog shown here is hidden by whichever of the two
     * listeners Volley calls, so every outcome closes it.
     */
    private void DailyAttendanceReport() {
        showProgressDialog();
        String uRl = Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/DailyAttendanceReport";

        // POST to the report endpoint under APPLICATION_HOST_URL; the body and content type come
        // from the overrides at the end of this anonymous class.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                uRl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                String jsonStr = "";
                try {
                    // Drops the first and last characters of the response, such as surrounding
                    // quotes: a quoted NO RECORD FOUND becomes the bare text compared next.
                    jsonStr = response.substring(1, response.length() - 1);
                    if (jsonStr.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                        txt_no_record.setVisibility(View.VISIBLE);
                        listViewAttendance.setVisibility(View.GONE);
                        txt_no_record.setText("NO RECORD FOUND ");
                    } else {

                        txt_no_record.setVisibility(View.GONE);
                        listViewAttendance.setVisibility(View.VISIBLE);
                        // The regex matches a single backslash, so every backslash is removed;
                        // escaped quotes turn into plain quotes and the text becomes a parseable
                        // JSON array.
                        jsonStr = jsonStr.toString().replaceAll("\\\\", "");;
                        Log.v("Response", jsonStr);

                        // A malformed array throws JSONException, which the outer handler catches;
                        // the list is then visible but has no adapter set.
                        JSONArray jsonArray = new JSONArray(jsonStr.toString());

                        int length = jsonArray.length();
                        JSONObject jsonObject;
                        ArrayList<String> ClassDivision = new ArrayList<>();
                        ArrayList<String> TotalStudent = new ArrayList<>();
                        ArrayList<String> Present = new ArrayList<>();
                        ArrayList<String> Absent = new ArrayList<>();
                        // Each element adds one entry to each of the four lists in the order
                        // ClassDivision, TotalStudent, Present, Absent, so index i in every list
                        // refers to the same class.
                        for (int i = 0; i < length; i++) {
                            try {
                                jsonObject = jsonArray.getJSONObject(i);
                                ClassDivision.add(jsonObject.getString("ClassDivision"));
                                TotalStudent.add(jsonObject.getString("TotalStudent"));
                                Present.add(jsonObject.getString("Present"));
                                Absent.add(jsonObject.getString("Absent"));

                            } catch (JSONException e) {
                                // getString throws when a key is missing, possibly after earlier
                                // lists already took this row's value; for example, a missing
                                // Present leaves ClassDivision and TotalStudent one longer than
                                // Absent. Absent, filled last, gives the size passed to
                                // Util.trimLists with the three earlier lists.
                                e.printStackTrace();
                                Util.trimLists(Absent.size(), ClassDivision, TotalStudent, Present);
                            }
                        }
                        // The adapter keeps these list objects as they are, and its constructor
                        // shows a toast when the array was empty.
                        adapter = new DailyAttendanceReport(PrincipalViewAttendance.this, ClassDivision, TotalStudent, Present, Absent);
                        listViewAttendance.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // Reached when the stripped text is not valid JSON; the progress dialog was
                    // already hidden above, so the user only sees this toast.
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalViewAttendance.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Retry starts a fresh instance of this screen and finishes the current
                        // one, so onCreate runs again and re-sends the request.
                        Intent ChangePass = new Intent(PrincipalViewAttendance.this, PrincipalViewAttendance.class);
                        startActivity(ChangePass);
                        finish();
                    }
                });

                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Close ends the whole process with System.exit rather than finishing
                        // activities.
                        System.exit(0);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }) {

            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON, matching the JSONObject text built in
                // getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is a JSON object with SchoolID and AcademicYear, read from Util when
                // Volley asks for the body; getBytes uses the platform default charset, which is
                // UTF-8 on Android.
                Map<String, Object> jsonvalues = new HashMap<String, Object>();
                jsonvalues.put("SchoolID", Util.SchoolID);
                jsonvalues.put("AcademicYear", Util.strAcademicYear);

                Log.v("ReqstParamPrnAtt", String.valueOf(jsonvalues));
                JSONObject jasonobject = new JSONObject(jsonvalues);
                return jasonobject.toString().getBytes();

            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Adapter over four parallel string lists, giving one row per class division.
     */
    public class DailyAttendanceReport extends BaseAdapter {

        public DailyAttendanceReport(PrincipalViewAttendance context,
                                     ArrayList<String> classDivision, ArrayList<String> totalStudent, ArrayList<String> present, ArrayList<String> absent) {
            this.context = context;
            this.ClassDivision = classDivision;
            this.TotalStudent = totalStudent;
            this.Present = present;
            this.Absent = absent;
            // size() cannot be negative, so this is just the empty check: a report with no rows
            // gets a short toast.
            if (ClassDivision.size() < 1 || ClassDivision.size() < 0) {
                Toast.makeText(this.context, "No Records From Server", Toast.LENGTH_SHORT).show();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(int position, View convertView, ViewGroup parent) {

            minflator = LayoutInflater.from(context);


            View view = convertView;
            // Because getItemViewType returns the position, a recycled convertView always comes
            // from a row at the same position.
            if (view == null) {
                view = minflator.inflate(R.layout.prn_view_attendance_item, parent, false);
            }
            TextView lblClass = (TextView) view.findViewById(R.id.txtClass);
            TextView lblTotal = (TextView) view.findViewById(R.id.txtTotal);
            TextView lblPresent = (TextView) view.findViewById(R.id.txtPresent);
            TextView lblAbsent = (TextView) view.findViewById(R.id.txtAbsent);

            lblClass.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
            lblTotal.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
            lblPresent.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
            lblAbsent.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
            lblClass.setText(ClassDivision.get(position));
            lblTotal.setText(TotalStudent.get(position));
            lblPresent.setText(Present.get(position));
            lblAbsent.setText(Absent.get(position));
            String s = lblAbsent.getText().toString();
            String s1 = lblPresent.getText().toString();

            // An NT value in the Absent or Present column is highlighted with the floatbtn
            // background and opaque white text (0xFFFFFFFF in ARGB).
            if (s.equalsIgnoreCase("NT")) {
                lblAbsent.setBackgroundResource(R.drawable.floatbtn);
                lblAbsent.setTextColor(0xFFFFFFFF);
                Log.v("s1", s1);
            }
            // Checked separately from Absent, so one row can highlight both columns; a recycled
            // view comes from the same position, so these styles never reach another row.
            if (s1.equalsIgnoreCase("NT")) {
                lblPresent.setBackgroundResource(R.drawable.floatbtn);
                lblPresent.setTextColor(0xFFFFFFFF);
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, which, together with getViewTypeCount, limits
            // view recycling to the same row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs at least one view type, so an empty report still returns 1; otherwise
            // the count equals the number of rows, giving every position a distinct type.
            if (ClassDivision.size() < 1 || ClassDivision.size() < 0) {
                return 1;
            } else return ClassDivision.size();

        }

        Context context;
        ArrayList<String> ClassDivision;
        ArrayList<String> TotalStudent;
        ArrayList<String> Present;

        ArrayList<String> Absent;


        @Override
        public int getCount() {
            return ClassDivision.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row's data; code that needs the values must
            // read the lists directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        LayoutInflater minflator;

    }

}
