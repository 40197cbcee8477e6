/*
 * Walks a student through a cascade of four POST requests to the same exam-marks endpoint, each
 * telling the server what it wants through its Command field. The requests run in order: academic
 * years, then exam types for the chosen year, then bifurcations for that year and exam type, then
 * the marks for the chosen bifurcation. Each reply installs a click listener on the next selector
 * row, which opens a list dialog. Picking an item stores the choice in static Util fields and
 * starts the next request. Each request body reads those fields when it is sent, so a choice must
 * be stored before the following request is queued. The last reply fills a SimpleAdapter-backed
 * table of subject marks.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen hosting the four selector rows and the marks table; the frame and toolbar it fills come
 * from the inherited NavigationActivity layout.
 */
public class ExamMarkDetails extends NavigationActivity {

    /**
     * Tag for the Log and VolleyLog calls; it holds the simple name of DigitalDairyStudent, not of
     * this class, so log filters must match that name.
     */
    private String TAG = DigitalDairyStudent.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * Tag passed with every request added to the app's queue; all four requests here share it.
     */
    private String tag_json_obj = "DigitalDairyStudent_string";
    /**
     * Error dialog built in onCreate and shown only when no connection is found at startup.
     */
    AlertDialog alt_Dialog;
    /**
     * Row map for the marks table; after each row is added to History it is replaced with a new
     * map, so no two rows share one map instance.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Rows backing the marks table, each keyed by SubjectName, MaxMark, MinMark and ObtainedMark;
     * cleared and refilled on every marks reply.
     */
    ArrayList<HashMap<String, String>> History = new ArrayList<HashMap<String, String>>();

    /**
     * Marks table; hidden whenever an earlier selection changes and made visible only by the marks
     * reply.
     */
    ListView list;
    /**
     * Text shown in place of the table only when the marks reply fails JSON parsing.
     */
    TextView emptytext;
    /**
     * Header row of the marks table, shown and hidden together with the list.
     */
    LinearLayout titles;

    /**
     * Year selector row; it gets its click listener only after the year reply arrives.
     */
    private LinearLayout layClass;
    /**
     * Shows the chosen year; the bifurcation click handler reads this text to check that a year
     * was picked.
     */
    private TextView txtClass;

    /**
     * Selector row for the exam type, despite its name.
     */
    private LinearLayout layStudent;
    /**
     * Shows the chosen exam type; reset to "Select Exam Type" when a new year is picked, and read
     * by the bifurcation click handler.
     */
    private TextView txtStudent;

    /**
     * Selector row for the bifurcation; its listener is set by the bifurcation reply and removed
     * when that reply is "NO RECORD FOUND".
     */
    private LinearLayout laySubject;
    /**
     * Shows the chosen bifurcation, or "Select Bifurcation" when an earlier choice changes or a
     * reply has no records.
     */
    private TextView txtSubject;

    private LinearLayout layUpload;
    private TextView txtUpload;
    private Spinner spClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set right after super.onCreate, before this screen's layout is added to
        // the frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout frameLayout = findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Adds this screen's layout into the frame container of the inherited layout; every
        // findViewById below depends on this inflation having run first.
        frameLayout.addView(inflater.inflate(R.layout.examschedulelist, null, false));

        Toolbar tb = findViewById(R.id.toolbar);
        TextView title = tb.findViewById(R.id.toolbar_title);
        // The title text comes from the shared Util.toolbarName, set elsewhere before this screen
        // opens.
        title.setText(Util.toolbarName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        // One progress dialog shared by all four requests; it cannot be cancelled, so the user
        // waits for each reply or error.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Only one button is set on this dialog, and its handler ends the activity and the
        // process.
        alt_Dialog = new AlertDialog.Builder(this).create();

        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	finish();
            	// finish() closes the screen, then System.exit ends the whole app process, so OK
            	// does not return to an earlier screen.
            	System.exit(0);
            }
        });

        list = findViewById(R.id.listView11);
        emptytext = findViewById(R.id.txtpayTemp);
        titles = findViewById(R.id.title12);

        // The ids below pair each selector row with its label: spi_arr with year, spi_arr2 with
        // exam type, spi_arr3 with bifurcation.
        layClass = findViewById(R.id.spi_arr);
        txtClass = findViewById(R.id.spinreplas);

        layStudent = findViewById(R.id.spi_arr2);
        txtStudent = findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);

        laySubject = findViewById(R.id.spi_arr3);
        txtSubject = findViewById(R.id.spinrsubject);


        // Connectivity is checked once at startup; the chain of requests starts only when a
        // connection is present.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent) {
            GetYear();
        } else {
            // Internet connection is not present
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }
    /**
     * Shows the shared progress dialog only if the activity is not finishing and the dialog is not
     * already up, so back-to-back requests do not stack dialogs.
     */
    private void showProgressDialog() {

        if (this != null && !this.isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog only while it is showing and the activity is not finishing;
     * every response and error handler calls this first.
     */
    private void hideProgressDialog() {
        if (this != null && !this.isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * First request in the chain: asks for the student's academic years. On success it fills
     * Util.uAcademicYear and arms the year row to open a pick list. Picking a year resets the
     * later labels and calls GetExamType.
     */
    private void GetYear() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        // The dialog is hidden before parsing, so it closes whether the reply
                        // parses, reports no records or throws.
                        hideProgressDialog();
                        try {

                            // The server answers with this plain text, not JSON, when nothing
                            // matches, so it is checked before any JSON parsing.
                            if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                            } else {
                                String res = response.toString();

                                Log.v("Response", res);

                                JSONObject jobj = new JSONObject(res.toString());
                                // A reply without a "Table" array throws JSONException and lands
                                // in the outer catch, which shows the "please Try Again" toast.
                                JSONArray jsonarray = jobj.getJSONArray("Table");
                                int lenthOfJsonArray = jsonarray.length();

                                // The local list is captured by the listener below; the shared
                                // Util.uAcademicYear is cleared first so a repeated call does not
                                // append duplicate years.
                                ArrayList<String> AcademicYear = new ArrayList<String>();
                                Util.uAcademicYear.clear();
                                for (int i = 0; i < lenthOfJsonArray; i++) {
                                    // A row missing AcademicYear is logged and skipped, while the
                                    // remaining rows still load.
                                    try {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        AcademicYear.add(jsonObject.getString("AcademicYear"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Util.uAcademicYear.addAll(AcademicYear);
                                Log.v("Util.uAcademicYear",""+Util.uAcademicYear);

                                // Until this reply arrives, tapping the year row does nothing from
                                // this code. Each reply replaces the listener, so the dialog
                                // always lists the latest years.
                                layClass.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog1 = new Dialog(ExamMarkDetails.this);
                                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // The dialog cannot be closed with the back key; only the
                                        // cancel icon or a pick dismisses it.
                                        dialog1.setCancelable(false);
                                        dialog1.setContentView(R.layout.spinner_dailog);

                                        dialog1.show();

                                        // This local list shadows the activity's marks list, which
                                        // is why the item handler below names
                                        // ExamMarkDetails.this.list explicitly.
                                        final ListView list = dialog1.findViewById(R.id.listsenddigital);
                                        list.setAdapter(new AdpterforgetClass(ExamMarkDetails.this, AcademicYear));

                                        TextView titlevie = dialog1.findViewById(R.id.titledialog);
                                        titlevie.setText("Select Year");
                                        titlevie.setTypeface(Typeface.createFromAsset(ExamMarkDetails.this.getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                        ImageView cancel = dialog1.findViewById(R.id.btnCancelDetailsDialog);
                                        cancel.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                            }
                                        });

                                        list
                                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> parent,
                                                            View view, int position,
                                                            long id) {


                                                        // The position indexes the same list the adapter
                                                        // shows. For example, with years [A, B], tapping row
                                                        // 1 stores B as the year for the next requests.
                                                        Util.uAcademicYearstring   = AcademicYear.get(position);
                                                        // Picking a year invalidates the earlier exam type
                                                        // and bifurcation, so their labels and the marks
                                                        // table are reset before the new lookup.
                                                        txtStudent.setText("Select Exam Type");
                                                        txtSubject.setText("Select Bifurcation");
                                                        ExamMarkDetails.this.list.setVisibility(View.GONE);
                                                        emptytext.setVisibility(View.GONE);
                                                        titles.setVisibility(View.GONE);
                                                        // The year is already stored in Util, so
                                                        // GetExamType's body reads the new value when the
                                                        // request is sent.
                                                        GetExamType();
                                                        dialog1.dismiss();
                                                        // txtClass now holds the year, so the bifurcation
                                                        // handler's "Select Year" check passes afterwards.
                                                        txtClass.setText(Util.uAcademicYearstring);
                                                    }
                                                });
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs and hides the dialog; the year row keeps
                // whatever listener it had, so it stays unarmed if the first call fails.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }
        ) {
 @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("AcademicYear", "");
                params2.put("ExamTypeID", "");
                params2.put("BifurcationID", "");
                params2.put("StudentID", Util.STID);
                params2.put("Command", "GetAcademicYear");
                Log.v("requestpar", String.valueOf(params2));
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                return new JSONObject(params2).toString().getBytes();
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
     * Second request: fetches the exam types for the chosen year as parallel ID and name lists. It
     * arms the exam-type row, and a pick stores both values in Util and calls GetBifurgetion.
     */
    private void GetExamType() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {

                            if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                                // With no records the label is reset, but the row keeps any
                                // listener armed by an earlier reply.
                                txtStudent.setText("Select Exam Type");
                            } else {
                                String res = response.toString();

                                Log.v("Response", res);

                                JSONObject jobj = new JSONObject(res.toString());
                                JSONArray jsonarray = jobj.getJSONArray("Table");
                                int lenthOfJsonArray = jsonarray.length();

                                // IDs and names are kept in two lists filled in the same loop, so
                                // index i in both refers to the same exam type when every row has
                                // both keys.
                                ArrayList<String> ExamTypeID = new ArrayList<String>();
                                ArrayList<String> ExamTypeName = new ArrayList<String>();
                                for (int i = 0; i < lenthOfJsonArray; i++) {
                                    try {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        ExamTypeID.add(jsonObject.getString("ExamTypeID"));
                                        ExamTypeName.add(jsonObject.getString("ExamTypeName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The final copies are what the click listener captures, so each
                                // reply gets its own snapshot of the lists.
                                final ArrayList<String> newStudentID = new ArrayList<String>();
                                newStudentID.addAll(ExamTypeID);

                                final ArrayList<String> newStudentName = new ArrayList<String>();
                                newStudentName.addAll(ExamTypeName);
                                Log.v("newStudentID",""+newStudentID);
                                Log.v("newStudentName",""+newStudentName);
                                layStudent.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog1 = new Dialog(ExamMarkDetails.this);
                                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog1.setCancelable(false);
                                        dialog1.setContentView(R.layout.spinner_dailog);

                                        dialog1.show();

                                        final ListView list = dialog1.findViewById(R.id.listsenddigital);
                                        // The same two-list adapter serves exam types here and
                                        // bifurcations later: it puts the ID in one view and the
                                        // name in another.
                                        list.setAdapter(new AdpterforgetStudent(ExamMarkDetails.this, newStudentID, newStudentName));

                                        TextView titlevie = dialog1.findViewById(R.id.titledialog);
                                        titlevie.setText("Select Exam Type");
                                        titlevie.setTypeface(Typeface.createFromAsset(ExamMarkDetails.this.getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                        ImageView cancel = dialog1.findViewById(R.id.btnCancelDetailsDialog);
                                        cancel.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                            }
                                        });

                                        list
                                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> parent,
                                                            View view, int position,
                                                            long id) {

                                                        // Both lists are read at one position. For example,
                                                        // with IDs [7, 9] and names [X, Y], tapping row 0
                                                        // stores ID 7 and name X.
                                                        Util.uExamTypeID = newStudentID.get(position);
                                                        Util.uExamType = newStudentName.get(position);
                                                        txtStudent.setText(Util.uExamType);
                                                        // A bifurcation belongs to an exam type, so the
                                                        // earlier bifurcation label is reset before the new
                                                        // list is fetched.
                                                        txtSubject.setText("Select Bifurcation");
                                                        ExamMarkDetails.this.list.setVisibility(View.GONE);
                                                        emptytext.setVisibility(View.GONE);
                                                        titles.setVisibility(View.GONE);

                                                        GetBifurgetion();
                                                        dialog1.dismiss();
                                                    }
                                                });
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }
        ) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                // Reads the year stored by the year pick; it is sent along with the student ID and
                // the GetExamType command.
                params2.put("AcademicYear", Util.uAcademicYearstring);
                params2.put("ExamTypeID", "");
                params2.put("BifurcationID", "");
                params2.put("StudentID", Util.STID);
                params2.put("Command", "GetExamType");
                Log.v("requestpar", String.valueOf(params2));
                return new JSONObject(params2).toString().getBytes();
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
     * Third request: fetches the bifurcations for the chosen year and exam type. It arms the
     * bifurcation row with a guarded click handler, and a pick stores the ID and name in Util and
     * loads the marks.
     */
    private void GetBifurgetion() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {

                            if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                                // On no records the listener is removed, so the row cannot open a
                                // list left over from an earlier exam type.
                                txtSubject.setText("Select Bifurcation");
                                laySubject.setOnClickListener(null);
                            } else {
                                String res = response.toString();

                                Log.v("Response", res);

                                JSONObject jobj = new JSONObject(res.toString());
                                JSONArray jsonarray = jobj.getJSONArray("Table");
                                int lenthOfJsonArray = jsonarray.length();

                                ArrayList<String> BifurcationID = new ArrayList<String>();
                                ArrayList<String> BifurcationName = new ArrayList<String>();
                                for (int i = 0; i < lenthOfJsonArray; i++) {
                                    try {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        BifurcationID.add(jsonObject.getString("BifurcationID"));
                                        BifurcationName.add(jsonObject.getString("BifurcationName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                final ArrayList<String> newStudentID = new ArrayList<String>();
                                newStudentID.addAll(BifurcationID);

                                final ArrayList<String> newStudentName = new ArrayList<String>();
                                newStudentName.addAll(BifurcationName);
                                Log.v("newStudentID",""+newStudentID);
                                Log.v("newStudentName",""+newStudentName);
                                laySubject.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Opens the list only when both earlier labels hold real
                                        // choices. If the year label still reads "Select Year" a
                                        // toast asks for a year; if the exam type is unset the tap
                                        // does nothing.
                                        if(txtClass.getText().toString().equals("Select Year"))
                                        {


                                            Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Year", Toast.LENGTH_SHORT).show();

                                        }
                                        else if(txtStudent.getText().toString().equalsIgnoreCase("Select Exam Type"))
                                        {

                                        }
                                        else {

                                            final Dialog dialog1 = new Dialog(ExamMarkDetails.this);
                                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog1.setCancelable(false);
                                            dialog1.setContentView(R.layout.spinner_dailog);

                                            dialog1.show();

                                            final ListView list = dialog1.findViewById(R.id.listsenddigital);
                                            // Bifurcation IDs and names go into the same two-list
                                            // adapter used for exam types.
                                            list.setAdapter(new AdpterforgetStudent(ExamMarkDetails.this, newStudentID, newStudentName));

                                            TextView titlevie = dialog1.findViewById(R.id.titledialog);
                                            titlevie.setText("Select Bifurcation");
                                            titlevie.setTypeface(Typeface.createFromAsset(ExamMarkDetails.this.getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                            ImageView cancel = dialog1.findViewById(R.id.btnCancelDetailsDialog);
                                            cancel.setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    dialog1.dismiss();
                                                }
                                            });

                                            list
                                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(
                                                                AdapterView<?> parent,
                                                                View view, int position,
                                                                long id) {


                                                            // The ID and name are read at the same index and
                                                            // stored in Util before the marks request is built.
                                                            Util.uBifurcationID = newStudentID.get(position);
                                                            Util.uBifurcationName = newStudentName.get(position);
                                                            txtSubject.setText(Util.uBifurcationName);
                                                            ExamMarkDetails.this.list.setVisibility(View.GONE);
                                                            emptytext.setVisibility(View.GONE);
                                                            titles.setVisibility(View.GONE);
                                                            // The dialog is closed first, then the marks request
                                                            // starts and shows the progress dialog.
                                                            dialog1.dismiss();
                                                            GetBifurgetionSingle();
                                                        }
                                                    });
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }
        ) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("AcademicYear", Util.uAcademicYearstring);
                // Sends the stored year and exam type ID, so both picks must have run before this
                // request is queued.
                params2.put("ExamTypeID", Util.uExamTypeID);
                params2.put("BifurcationID", "");
                params2.put("StudentID", Util.STID);
                params2.put("Command", "GetBifurcation");
                Log.v("requestpar", String.valueOf(params2));
                return new JSONObject(params2).toString().getBytes();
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
     * Last request: loads the marks for the chosen bifurcation. It turns each row into a map of
     * subject name and max, min and obtained marks, and binds those maps to the table. Unlike the
     * other requests, a network error here offers Retry or Close.
     */
    private void GetBifurgetionSingle() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Examination/ExamMarkDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The empty-state text is hidden on every reply and shown again only
                            // if parsing fails below.
                            emptytext.setVisibility(View.GONE);
                            // The table is made visible before the reply is checked and hidden
                            // again on "NO RECORD FOUND", so no earlier marks show. A reply that
                            // fails JSON parsing swaps it for the empty-state text.
                            titles.setVisibility(View.VISIBLE);
                            list.setVisibility(View.VISIBLE);
                            if (response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                                Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                                // With no records the bifurcation label is reset, so the user has
                                // to pick again to reload.
                                txtSubject.setText("Select Bifurcation");
                                titles.setVisibility(View.GONE);
                                list.setVisibility(View.GONE);
                            } else {
                                String res = response.toString();

                                Log.v("Response", res);

                                JSONObject jobj = new JSONObject(res.toString());
                                // A missing "Table" array throws here and falls to the outer
                                // catch, which swaps the table for the empty-state text.
                                JSONArray jsonarray = jobj.getJSONArray("Table");
                                int lenthOfJsonArray = jsonarray.length();

                                // Five parallel lists, one per field; a row missing any key is
                                // logged and the keys after the missing one are not added for that
                                // row.
                                ArrayList<String> SubjectID = new ArrayList<String>();
                                ArrayList<String> SubjectName = new ArrayList<String>();
                                ArrayList<String> MaxMark= new ArrayList<String>();
                                ArrayList<String> MinMark= new ArrayList<String>();
                                ArrayList<String> ObtainedMark= new ArrayList<String>();

                                for (int i = 0; i < lenthOfJsonArray; i++) {
                                    try {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        SubjectID.add(jsonObject.getString("SubjectID"));
                                        SubjectName.add(jsonObject.getString("SubjectName"));
                                        MaxMark.add(jsonObject.getString("MaxMark"));
                                        MinMark.add(jsonObject.getString("MinMark"));
                                        ObtainedMark.add(jsonObject.getString("ObtainedMark"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                final ArrayList<String> newSubjectID = new ArrayList<String>();
                                newSubjectID.addAll(SubjectID);

                                final ArrayList<String> newSubjectName = new ArrayList<String>();
                                newSubjectName.addAll(SubjectName);

                                final ArrayList<String> newMaxMark = new ArrayList<String>();
                                newMaxMark.addAll(MaxMark);

                                final ArrayList<String> newMinMark = new ArrayList<String>();
                                newMinMark.addAll(MinMark);

                                final ArrayList<String> newObtainedMark = new ArrayList<String>();
                                newObtainedMark.addAll(ObtainedMark);

                                // Both the row list and the reusable map are cleared, so rows from
                                // an earlier bifurcation do not linger.
                                History.clear();
                                map.clear();
                                // Builds one map per subject. The loop runs over the subject IDs,
                                // while the values come from the name and mark lists at the same
                                // index.
                                for (int i = 0;i < newSubjectID.size() && i < newSubjectID.size(); i++) {
                                    map.put("SubjectName",newSubjectName.get(i));
                                    map.put("MaxMark",newMaxMark.get(i));
                                    map.put("MinMark",newMinMark.get(i));
                                    map.put("ObtainedMark",newObtainedMark.get(i));

                                    // The map is added and then replaced, so the next row writes
                                    // into a fresh map and does not overwrite this one.
                                    History.add(map);
                                    map = new HashMap<String, String>();

                                    // A new adapter over History is built and set on each pass.
                                    // After the last pass, the table shows every row; with three
                                    // subjects, three adapters are set and the third shows all
                                    // three rows.
                                    SimpleAdapter sadpterop = new SimpleAdapter(ExamMarkDetails.this, History, R.layout.examscedulerows, new String[]
                                            {"SubjectName","MaxMark","MinMark","ObtainedMark"},
                                            new int[]{R.id.textView1,R.id.textView2,R.id.textView3,R.id.textView4})
                                    {
                                        @Override
                                        public View getView(int position, View convertView, ViewGroup parent)
                                        {

                                            // The parent binds the four texts from the row map;
                                            // this override only sets the font on each cell.
                                            View view = super.getView(position, convertView, parent);
                                            TextView textView1 = view.findViewById(R.id.textView1);
                                            TextView textView2 = view.findViewById(R.id.textView2);
                                            TextView textView3 = view.findViewById(R.id.textView3);
                                            TextView textView4 = view.findViewById(R.id.textView4);

                                            Typeface face= Typeface.createFromAsset(ExamMarkDetails.this.getAssets(),"OpenSans-Regular_0.ttf");

                                            textView2.setTypeface(face);
                                            textView1.setTypeface(face);
                                            textView3.setTypeface(face);
                                            textView4.setTypeface(face);


                                            return view;
                                        }
                                    };
                                    list.setAdapter(sadpterop);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure shows the empty-state text and hides both the table
                            // and its header.
                            emptytext.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                            titles.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // A network or server error in the marks call shows a dialog with
                // Util.ErrorResonseMsg instead of only logging, and it can only be closed with one
                // of its two buttons.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ExamMarkDetails.this);
                // set dialog message
                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Retry starts a fresh instance of this screen and finishes the current
                        // one, so the chain starts again from the year request.
                        Intent intList = new Intent(ExamMarkDetails.this, ExamMarkDetails.class);
                        startActivity(intList);
                        finish();
                    }
                });
                alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Close ends the whole app process, not just this screen.
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
        ) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params2 = new HashMap<String, String>();
                // All three picks are sent together; Util.uBifurcationID comes from the
                // bifurcation pick made just before this call.
                params2.put("AcademicYear", Util.uAcademicYearstring);
                params2.put("ExamTypeID", Util.uExamTypeID);
                params2.put("BifurcationID", Util.uBifurcationID);
                params2.put("StudentID", Util.STID);
                params2.put("Command", "GetSingleBifurcationExamMark");
                Log.v("requestpar", String.valueOf(params2));
                return new JSONObject(params2).toString().getBytes();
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
     * List adapter for the year dialog: one text row per string, with the row position used as
     * both item and ID.
     */
    public class AdpterforgetClass extends BaseAdapter {
        Context context;
        ArrayList<String> ClassDivMappedID;
        LayoutInflater minflator;

        /**
         * Keeps a reference to the list passed in, so the dialog shows whatever that list holds
         * when it is drawn.
         */
        public AdpterforgetClass(Context context, ArrayList<String> ClassDivMappedID) {
            this.context = context;
            this.ClassDivMappedID = ClassDivMappedID;
        }

        @Override
        public int getCount() {
            return ClassDivMappedID.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the string; callers read the captured list by position
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is taken from the context on each call; it is used only when there is
            // no recycled row.
            minflator = (LayoutInflater) LayoutInflater.from(context);

            // A recycled row is reused as is, and only its text and font are reset below.
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent,
                        false);
            }


            TextView tvFees = convertView.findViewById(R.id.classn);
            tvFees.setText(ClassDivMappedID.get(position));
            tvFees.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        /**
         * Same binding as getView, for parents that request drop-down rows.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            minflator = (LayoutInflater) LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent,
                        false);
            }


            TextView tvFees = convertView.findViewById(R.id.classn);
            tvFees.setText(ClassDivMappedID.get(position));
            tvFees.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }
    }

    /**
     * List adapter for the exam-type and bifurcation dialogs: each row shows the ID in one view
     * and the name in another, both taken at the same position.
     */
    public class AdpterforgetStudent extends BaseAdapter {
        Context context;
        ArrayList<String> StudentId;
        ArrayList<String> Studentname;
        LayoutInflater minflator;

        /**
         * The two lists are used as given and must line up index for index, with the name list at
         * least as long as the ID list.
         */
        public AdpterforgetStudent(Context context, ArrayList<String> StudentId, ArrayList<String> Studentname) {
            this.context = context;
            this.StudentId = StudentId;
            this.Studentname = Studentname;
        }

        @Override
        public int getCount() {
            // The count comes from the ID list, so any position below it also indexes the name
            // list.
            return StudentId.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position; the click handlers look up ID and name from their own captured
            // lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            minflator = (LayoutInflater) LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent,
                        false);
            }
            // The ID is written into a separate view of the shared row layout, next to the visible
            // name.
            TextView tvsectionid = convertView.findViewById(R.id.sectionid);
            tvsectionid.setText(StudentId.get(position));

            TextView tvFees = convertView.findViewById(R.id.classn);
            tvFees.setText(Studentname.get(position));
            tvFees.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            minflator = (LayoutInflater) LayoutInflater.from(context);

            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent,
                        false);
            }
            // Same binding as getView, with the font set before the name text.
            TextView tvsectionid = convertView.findViewById(R.id.sectionid);
            tvsectionid.setText(StudentId.get(position));

            TextView tvFees = convertView.findViewById(R.id.classn);
            tvFees.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            tvFees.setText(Studentname.get(position));

            return convertView;
        }
    }
}
