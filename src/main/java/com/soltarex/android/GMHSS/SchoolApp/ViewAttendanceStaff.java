/*
 * Shows staff attendance in three steps: the user picks a class, then picks a date from the days
 * the server reports, and the screen then swaps in list and grid fragments. Every server call goes
 * through MarkAttendence, which posts a JSON body to one endpoint. It uses the static
 * Util.commandtype to choose both the request fields and how the response is handled, so that
 * value must be set before each call and must not change until its response arrives. GetClass runs
 * on start, GetMonthAndYearDays runs after a class is chosen, and onDateSet runs after a day is
 * picked. Selections and fetched rows live in static Util fields that other screens share, and
 * this activity clears them whenever the class or date changes.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the picker's date listener, so a confirmed day in the DatePickerDialog calls back into
 * onDateSet on this activity.
 */
public class ViewAttendanceStaff extends NavigationActivity implements DatePickerDialog.OnDateSetListener {
    private String TAG = ViewAttendanceStaff.class.getSimpleName();
    /**
     * Every request from this screen is queued under this tag in AppController.
     */
    private String tag_json_obj = "ViewAttendanceStaff_string";
    private FloatingActionButton fab;
    TextView spinreplas,datetext;
    LinearLayout spiArr;
    CardView datelay,attendancetypelay;
    TextView txt_Record;
    /**
     * One progress dialog is shared by all requests; the show and hide helpers guard it so it is
     * never shown twice or dismissed while hidden.
     */
    private ProgressDialog pDialog;

    /**
     * Blocking error dialog; its OK button ends the activity and the process, so it is only used
     * when the screen cannot work at all.
     */
    private AlertDialog alt_Dialog;

    TextView attendancetypetxt;

    //ViewPager
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int[] tabIcons = {
            R.drawable.list,
            R.drawable.grid
    };
    private boolean tabselectedflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The full-screen flag is applied before any content is added, so the inflated layout is
        // measured without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The attendance layout is inflated into the frame of the inherited navigation layout
        // rather than set with setContentView, which keeps the navigation shell around it.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        View view = inflater.inflate(R.layout.mark_attendence, null, false);
        contentFrameLayout.addView(view);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title text comes from the shared Util.toolbarName, so it shows whatever the previous
        // screen stored there.
        mTitle.setText(Util.toolbarName);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        mTitle.setTypeface(typeface);

        txt_Record = (TextView) findViewById(R.id.txt_Record);

        // Progress dialog

        pDialog = new ProgressDialog(ViewAttendanceStaff.this);

        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(ViewAttendanceStaff.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // Pressing OK finishes the activity and then exits the process, so nothing after this
        // dialog runs.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        // Check for Internet Connection
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // The class request starts here, before the views below are looked up. This is fine
        // because Volley delivers responses on the main thread, and the main thread cannot handle
        // one until onCreate has returned and these fields are assigned.
        if (cd.isConnectingToInternet()) {
            // The command type must be set before the call because getBody reads it to build the
            // request and onResponse reads it again to choose a branch.
            Util.commandtype="GetClass";
            MarkAttendence();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        spinreplas = (TextView) findViewById(R.id.spinreplas);
        datetext = (TextView) findViewById(R.id.datetext);
        spiArr = (LinearLayout) findViewById(R.id.spi_arr);
        datelay = (CardView) findViewById(R.id.linearnew);
        // Clicks on the date card do nothing until a GetMonthAndYearDays response installs a
        // listener that opens the picker.
        datelay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        attendancetypelay = (CardView)findViewById(R.id.attendanceconstantlay);
        attendancetypetxt = (TextView)findViewById(R.id.attendanceconstanttxt);

        // Staff attendance has no attendance-type selector, so both the card and its label stay
        // hidden on this screen.
        attendancetypelay.setVisibility(View.GONE);
        attendancetypetxt.setVisibility(View.GONE);

        //ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because that call creates one tab per
        // adapter page, titled "List" and "Grid".
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // setupTabIcons calls getTabAt(0) and getTabAt(1), so it depends on the two tabs created
        // just above.
        setupTabIcons();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The selected and unselected callbacks both write the label of the tab they
                // receive. On a switch, the selected callback runs after the unselected one, so
                // Util.Tabselected ends up holding the newly selected tab's label.
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected="List";
                        break;
                    case 1:
                        Util.Tabselected="Grid";
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected="List";
                        break;
                    case 1:
                        Util.Tabselected="Grid";
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Util.Tabselected="List";
                        break;
                    case 1:
                        Util.Tabselected="Grid";
                        break;
                }
            }
        });
    }




    /**
     * Builds a fresh adapter with new list and grid fragment instances each time it is called.
     * onDateSet calls it again so that both pages are recreated after the shared attendance lists
     * have been cleared.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new Fragment_List_View_Staff(), "List");
        adapter.addFragment(new Fragment_Grid_View_Staff(), "Grid");
        viewPager.setAdapter(adapter);

    }

    private void setupTabIcons() {

        // Each tab gets a custom text view with its icon drawn to the left of the label, replacing
        // the default tab view.
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("List");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Grid");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);


        // Unselected tabs use the tabcolourunselect colour and the selected tab uses the primary
        // colour.
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabcolourunselect), getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Showing is skipped while the activity is finishing, because a dialog cannot be attached to a
     * closing window. It is also skipped if the dialog is already up, so nested requests do not
     * stack dialogs.
     */
    private void showProgressDialog() {
        if (this != null && !isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    /**
     * Mirrors showProgressDialog, dismissing only when the dialog is visible and the activity is
     * still alive.
     */
    private void hideProgressDialog() {
        if (this != null && !isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    //MarkAttendence
    private void MarkAttendence() {
        showProgressDialog();
        // Sends a POST to the MarkAttendence endpoint with a JSON body from getBody below. The
        // same method serves both commands, and Util.commandtype decides which one.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both branches below first hide the progress dialog, so it closes even if parsing
                // fails.
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    //strip the first and last character of the response
                    String temp = response.substring(1, response.length() - 1);

                    // An empty result arrives as this sentence wrapped in quotes. Comparing after
                    // stripping lets it be matched without parsing JSON.
                    if (temp.toString().equalsIgnoreCase("No details are available.")) {
                        txt_Record.setVisibility(View.VISIBLE);
                        // If a class has no days, the dates stored from an earlier class are
                        // dropped and the date card's listener is removed, so the picker cannot
                        // open with stale dates.
                        if (Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")) {
                            Util.AttDate.clear();
                            datelay.setOnClickListener(null);
                        }
                    } else {
                        // The array comes back escaped inside a string. For example, the stripped
                        // text [{\"DATE\":\"x\"}] becomes [{"DATE":"x"}] once the backslashes are
                        // removed, and only then can JSONArray parse it.
                        temp = temp.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", temp);
                        JSONArray jsonArray = new JSONArray(temp.toString());
                        int len = jsonArray.length();
                        txt_Record.setVisibility(View.GONE);
                        // The branch is chosen by the command type current at response time, which
                        // is the one that built this request as long as nothing changed it in
                        // between.
                        if (Util.commandtype.equalsIgnoreCase("GetClass")) {
                            //set all response value to array

                            ArrayList<String> ClassID = new ArrayList<>();
                            ArrayList<String> ClassName = new ArrayList<>();
                            ArrayList<String> ClassDivMappedID = new ArrayList<>();

                            // A malformed element is logged and skipped, and the loop continues
                            // with the next one.
                            for (int i = 0; i < len; i++) {

                                try {
                                    JSONObject jsonobj = jsonArray.getJSONObject(i);
                                    ClassID.add(jsonobj.getString("ClassID"));
                                    ClassName.add(jsonobj.getString("ClassName"));
                                    ClassDivMappedID.add(jsonobj.getString("ClassDivMappedID"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // These copies put a "Select Class" entry and an ID of "0" in front of
                            // the server rows. Only the first name is used here, as the
                            // placeholder text on the class selector.
                            ArrayList<String> ClassName1 = new ArrayList<>(len);
                            ClassName1.addAll(ClassName);
                            ClassName1.add(0, "Select Class");

                            ArrayList<String> ClassDivMappedID1 = new ArrayList<>(len);
                            ClassDivMappedID1.addAll(ClassDivMappedID);
                            ClassDivMappedID1.add(0, "0");

                            ArrayList<String> ClassID1 = new ArrayList<>(len);
                            ClassID1.addAll(ClassID);
                            ClassID1.add(0, "0");

                            if (ClassDivMappedID != null) {
                                spinreplas.setText(ClassName1.get(0));
                            }


                            // Tapping the selector opens a non-cancelable list dialog of the
                            // server classes. It can be closed only by the cancel icon or by
                            // choosing an item.
                            spiArr.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    final Dialog dialog = new Dialog(ViewAttendanceStaff.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();

                                    ListView listsenddigital = (ListView) dialog.findViewById(R.id.listsenddigital);
                                    // The adapter gets the lists without the placeholder entry, so
                                    // a list position maps straight to the server row at the same
                                    // index.
                                    listsenddigital.setAdapter(new MyBaseAdpterforclassname(ViewAttendanceStaff.this, ClassID, ClassDivMappedID, ClassName));

                                    TextView tvlistHeaderdigital = (TextView) dialog.findViewById(R.id.titledialog);

                                    Typeface typeface = Typeface.createFromAsset(ViewAttendanceStaff.this.getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                    tvlistHeaderdigital.setTypeface(typeface);

                                    ImageView dialog_Cancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                    dialog_Cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    listsenddigital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> parent, View view, int vidk, long id) {
                                            // The chosen class name and its class-division mapping
                                            // ID are stored in Util. getBody sends that ID as
                                            // ClassDivisionID in the following GetMonthAndYearDays
                                            // request.
                                            Util.selectedclassspinner = "";
                                            Util.uClassDivName = ClassName.get(vidk);
                                            Util.uClassDivMapID = ClassDivMappedID.get(vidk);

                                            // Matches only if the server itself returns a class
                                            // named "Select Class". In that case the date card is
                                            // hidden and no request is sent.
                                            if (ClassName.get(vidk).equalsIgnoreCase("Select Class")) {
                                                Util.selectedclassspinner = "";
                                                spinreplas.setVisibility(View.VISIBLE);
                                                spinreplas.setText(ClassName.get(vidk));
                                                datelay.setVisibility(View.GONE);
                                            } else {
                                                Util.selectedclassspinner = ClassName.get(vidk);
                                                // Util.selectedclassspinnerCopy remembers the last
                                                // class chosen. Re-choosing the same class refetches
                                                // its days but keeps the attendance lists already
                                                // loaded.
                                                if (Util.selectedclassspinner.equalsIgnoreCase(Util.selectedclassspinnerCopy)) {

                                                    spinreplas.setVisibility(View.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(View.VISIBLE);
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                } else {
                                                    // On the first choice there is no earlier class, so
                                                    // the copy is set and the shared attendance lists
                                                    // are cleared before the days are fetched.
                                                    if (Util.selectedclassspinnerCopy == null) {
                                                        Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                        spinreplas.setVisibility(View.VISIBLE);
                                                        spinreplas.setText(Util.selectedclassspinner);
                                                        datelay.setVisibility(View.VISIBLE);
                                                        Util.commandtype = "GetMonthAndYearDays";
                                                        Util.AttAttendanceTypeID.clear();
                                                        Util.AttAttendanceType.clear();
                                                        Util.AttStudentCode.clear();
                                                        Util.AttStudentName.clear();
                                                        Util.AttDOB.clear();
                                                        Util.AttStudentID.clear();
                                                        MarkAttendence();
                                                        dialog.dismiss();
                                                    } else {
                                                        // On a switch to a different class, the old date
                                                        // text, tabs and pager are reset and hidden. The
                                                        // attendance lists are also cleared, so no fragment
                                                        // shows rows from the previous class.
                                                        Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                        spinreplas.setVisibility(View.VISIBLE);
                                                        spinreplas.setText(Util.selectedclassspinner);
                                                        datetext.setText("Select Date");
                                                        tabLayout.setVisibility(View.GONE);
                                                        viewPager.setVisibility(View.GONE);
                                                        Util.AttAttendanceTypeID.clear();
                                                        Util.AttAttendanceType.clear();
                                                        Util.AttStudentCode.clear();
                                                        Util.AttStudentName.clear();
                                                        Util.AttDOB.clear();
                                                        Util.AttStudentID.clear();
                                                        // In each branch, the command type is set before
                                                        // MarkAttendence is called, because getBody reads it
                                                        // when Volley builds the request.
                                                        Util.commandtype = "GetMonthAndYearDays";
                                                        MarkAttendence();
                                                        dialog.dismiss();

                                                    }

                                                }

                                            }
                                        }

                                    });


                                }


                            });


                        } else if (Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")) {
                            // A successful day list makes the date card visible even if the class
                            // choice hid it.
                            datelay.setVisibility(View.VISIBLE);

                            ArrayList<String> Date = new ArrayList<>();

                            for (int i = 0; i < len; i++) {
                                try {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    Date.add(jsonobject.getString("DATE"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The date list is replaced rather than appended to, so it holds only
                            // the days for the class just fetched.
                            Util.AttDate.clear();
                            Util.AttDate.addAll(Date);

                            datelay.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The picker opens on today's date. Only the days set below
                                    // can be chosen.
                                    Calendar now = Calendar.getInstance();

                                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                                            ViewAttendanceStaff.this,
                                            now.get(Calendar.YEAR),
                                            now.get(Calendar.MONTH),
                                            now.get(Calendar.DAY_OF_MONTH)
                                    );
                                    dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

                                    // One Calendar is built per stored date, so the number of
                                    // selectable days equals the size of Util.AttDate.
                                    Calendar[] days = new Calendar[Util.AttDate.size()];
                                    for (int i = 0; i < Util.AttDate.size(); i++) {

                                        String dateStr = Util.AttDate.get(i);
                                        // Dates are expected in day-month-year form, so a value
                                        // like "05-06-2018" reads as the fifth day of the sixth
                                        // month.
                                        DateFormat userDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        Date dateTime = null;
                                        try {
                                            dateTime = userDateFormat.parse(dateStr);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        Log.v("dateTime", String.valueOf(dateTime));
                                        Calendar cal = Calendar.getInstance();
                                        cal.add(Calendar.DAY_OF_MONTH, i);
                                        // days[i] holds the same Calendar object that setTime
                                        // updates on the next line, so the stored entry ends up at
                                        // the parsed date.
                                        days[i] = cal;
                                        cal.setTime(dateTime);
                                    }
                                    dpd.setSelectableDays(days);
                                    // The fragment tag must match the one onResume looks up, so
                                    // the listener can be reattached after the activity is
                                    // recreated.
                                    dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                                }
                            });


                        }
                    }
                } catch (JSONException e) {
                    // A JSON failure in either branch shows a retry toast. The views keep whatever
                    // state they had before the response.
                    Toast.makeText(getApplicationContext(),
                            " please Try Again ", Toast.LENGTH_LONG)
                            .show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.d(TAG, "Error: " + volleyError.getMessage());
                hideProgressDialog();
                NetworkResponse networkResponse = volleyError.networkResponse;
                // timeouts and connection failures carry no response body
                if (networkResponse == null) {
                    Toast.makeText(getApplicationContext(),
                            " please Try Again ", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                try {
                    // The body is decoded twice, once as UTF-8 and once with the charset named in
                    // the response headers. Both forms and the parsed object are used only for
                    // logging.
                    String errorMessage = new String(volleyError.networkResponse.data, "utf-8");
                    String result = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                    JSONObject respObj = new JSONObject(errorMessage);
                    Log.v("jsonObject", String.valueOf(respObj));
                    Log.v("jsonObject", result);
                } catch (JSONException je) {
                    Log.v("JSONException", String.valueOf(je));
                } catch (UnsupportedEncodingException uee) {
                    Log.v("UnsupportedException", String.valueOf(uee));
                }

            }
        }) {
            @Override
            public byte[] getBody() {

                HashMap<String, String> params2 = new HashMap();
                // Both commands send the same set of keys, and fields that do not apply are put as
                // null. GetMonthAndYearDays sends the chosen class-division ID, while GetClass
                // sends the staff user ID instead.
                if (Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")) {
                    params2.put("SchoolID", Util.SchoolID);
                    params2.put("AcademicYear", Util.strAcademicYear);
                    params2.put("MonthYear", null);
                    params2.put("ClassDivisionID", Util.uClassDivMapID);
                    params2.put("StudentID", null);
                    params2.put("StudentIDs", null);
                    params2.put("StudentAttendanceTypeIDs", null);
                    params2.put("AttendanceDate", null);
                    params2.put("AttendanceTakenCount", null);
                    params2.put("UserID", null);
                    params2.put("Command", "GetMonthAndYearDays");
                } else if (Util.commandtype.equalsIgnoreCase("GetClass")) {
                    params2.put("SchoolID", Util.SchoolID);
                    params2.put("AcademicYear", Util.strAcademicYear);
                    params2.put("MonthYear", null);
                    params2.put("ClassDivisionID", null);
                    params2.put("StudentID", null);
                    params2.put("StudentIDs", null);
                    params2.put("StudentAttendanceTypeIDs", null);
                    params2.put("AttendanceDate", null);
                    params2.put("AttendanceTakenCount", null);
                    params2.put("UserID", Util.STID);
                    params2.put("Command", "GetClass");
                }
                Log.v("requestpar",String.valueOf(params2));
                // The map becomes a JSON object. If the command type matches neither branch, the
                // map is empty and the body is "{}".
                return new JSONObject(params2).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares a JSON body, which matches the bytes built in getBody.
                return "application/json; charset=utf-8";
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    @Override
    public void onBackPressed() {
        // Back does not go back. It asks whether to leave the app entirely.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView textTitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        textTitle.setText("Exit Application?");

        Button btnYes = (Button) dialog.findViewById(R.id.btnOK);
        Button btnNo = (Button) dialog.findViewById(R.id.btnCancel);

        btnYes.setOnClickListener(new View.OnClickListener() {
            // finishAffinity needs Jelly Bean or later, which is why the click handler carries
            // this API level.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // On confirm, the shared lists and the bitmap kept in Util are emptied, so nothing
                // from this session stays in static memory. finishAffinity then closes every
                // activity in this task.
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

                ViewAttendanceStaff.this.finishAffinity();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling only closes the dialog and leaves the screen as it was.
                dialog.cancel();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the superclass runs.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // After a rotation, the picker fragment is restored by its tag but its listener is not.
        // Setting this activity again makes the chosen day still reach onDateSet.
        final DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null)
        {
            dpd.setOnDateSetListener(this);
        }
    }


    /**
     * Only delegates to the superclass; this screen adds nothing at start, stop or restart.
     */
    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month from the picker is zero-based, so 1 is added, and neither part is padded.
        // Choosing month index 2 and day 9 gives "<year>-3-9".
        Util.uSelectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // The built string always contains two hyphens, so this branch runs on every call.
        if (Util.uSelectedDate.length() != 0) {
            Util.uSelectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            datetext.setText(Util.uSelectedDate);
            // The attendance lists are cleared before the pager is rebuilt, so the new fragments
            // start with empty rows for the new date.
            Util.AttAttendanceTypeID.clear();
            Util.AttAttendanceType.clear();
            Util.AttStudentCode.clear();
            Util.AttStudentName.clear();
            Util.AttDOB.clear();
            Util.AttStudentID.clear();

            // The tabs and pager are shown here because a class switch hides them until a date is
            // chosen.
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            setupViewPager(viewPager);
        }
    }


}
