/*
 * Lets the user pick a class, then a date and an attendance type, and posts the marked attendance
 * for the class's students to the server's MarkAttendence endpoint. One method, MarkAttendence(),
 * posts every request. Both its JSON body and its response handling branch on the shared
 * Util.commandtype, which steps through GetClass, GetMonthAndYearDays, AttendanceConstant and
 * Insert as each choice is made. Student rows are kept in parallel Util lists that share one
 * index, and the list and grid adapters are rebuilt from them whenever the tab, date or type
 * changes. The floating button gathers the chosen type of each marked student into comma-joined
 * strings for the Insert command.
 */
package com.soltarex.android.GMHSS.SchoolApp;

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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkAttendence extends NavigationActivity implements DatePickerDialog.OnDateSetListener{
    private String TAG = MarkAttendence.class.getSimpleName();
    /**
     * Queue tag passed with every request this screen adds to the AppController queue, so all of
     * them share it.
     */
    private String tag_json_obj = "MarkAttendence_string";
    /**
     * One non-cancelable progress dialog shared by every request. showProgressDialog opens it
     * before a post, and both the success and the error listener dismiss it, so each call ends
     * with it closed.
     */
    private ProgressDialog pDialog;
    /**
     * Used only when there is no network at start-up. Its OK button ends the activity and the
     * whole process, so the screen never runs without a first GetClass request.
     */
    private AlertDialog alt_Dialog;
    TextView txt_record,spinreplas,datetext,attendancetypetxt;
    LinearLayout spiArr;
    CardView datelay,attendancetypelay;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.list,
            R.drawable.grid
    };
    /**
     * Stays false until a tab is unselected. While false, onTabSelected does not rebuild adapters
     * from the Util student lists. onDateSet and the today-auto-select path set it back to false
     * after they clear those lists.
     */
    private boolean tabselectedflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates this screen's layout and adds it to the frame view, so the views looked up by
        // id below can be found from this activity.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        View view = inflater.inflate(R.layout.mark_attendence, null, false);
        contentFrameLayout.addView(view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title text comes from Util.toolbarName, so it shows whatever another screen stored
        // there before this one opened.
        mTitle.setText(Util.toolbarName);
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(),
                "Questrial-Regular.ttf"));
        txt_record=(TextView)findViewById(R.id.txt_Record);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // Setting OK Button
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });

        // Util.commandtype is set to GetClass and the class selections are reset before the first
        // request. With selectedclassspinnerCopy null, the first pick in the class dialog takes
        // the branch that clears the student lists.
        boolean isNetwork = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
        if (isNetwork){
            Util.commandtype="GetClass";
            Util.selectedclassspinner="";
            Util.selectedclassspinnerCopy=null;
            // The request goes out before spinreplas, spiArr, datelay and the other views are
            // looked up below. The response handler uses those fields, so the lookups must stay in
            // onCreate.
            MarkAttendence();
        }else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        spinreplas=(TextView)findViewById(R.id.spinreplas);
        datetext=(TextView)findViewById(R.id.datetext);
        spiArr=(LinearLayout) findViewById(R.id.spi_arr);
        datelay = (CardView)findViewById(R.id.linearnew);
        // Does nothing at first. When the GetMonthAndYearDays reply arrives, that branch replaces
        // it with the listener that opens the date picker.
        datelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        attendancetypelay = (CardView)findViewById(R.id.attendanceconstantlay);
        attendancetypetxt = (TextView) findViewById(R.id.attendanceconstanttxt);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager needs its adapter before setupWithViewPager, because the tabs are created from
        // the adapter's two pages. setupTabIcons then relies on getTabAt(0) and getTabAt(1)
        // existing.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // Util.Tabselected records which view, List or Grid, is current. On selection, the
        // matching adapter is rebuilt from the Util lists, but only once tabselectedflag is true.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                switch (tabPosition) {
                    case 0:
                        ArrayList<SearchClass> mSearchResults1 ;
                        Util.Tabselected ="List";
                        Log.v("onTabSelected",Util.Tabselected);
                        if (tabselectedflag == true){
                            // One SearchClass row is built per student code. Each Util.Att list is
                            // read at the same index j, so every one of them must hold at least
                            // AttStudentCode.size() entries, or get(j) throws.
                            mSearchResults1 = new ArrayList<SearchClass>(Util.AttStudentCode.size());
                            for (int j = 0; j < Util.AttStudentCode.size(); j++) {
                                mSearchResults1.add(new SearchClass(Util.AttStudentName.get(j), Util.AttStudentCode.get(j),Util.AttAttendanceTypeID.get(j),Util.AttAttendanceType.get(j),Util.AttStudentID.get(j)));
                            }
                            // A fresh list adapter is given the same Util lists and the rebuilt
                            // rows. Util.AttStudentList is used as it stands and must hold a list
                            // view by the time tabs are switched.
                            Util.adpterL = new AttendanceListMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB,Util.AttStudentID,mSearchResults1,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            Util.adpterL.setinflater(inflater,MarkAttendence.this);
                            Util.AttStudentList.setAdapter(Util.adpterL);
                        }

                        break;
                    case 1:
                        ArrayList<SearchClass> mSearchResultsG ;
                        Util.Tabselected ="Grid";
                        Log.v("onTabSelected",Util.Tabselected);
                        if (tabselectedflag == true){
                            // Same rebuild as the List case, but for the grid adapter and
                            // Util.AttStudentGrid.
                            mSearchResultsG = new ArrayList<SearchClass>(Util.AttStudentCode.size());
                            for (int j = 0; j < Util.AttStudentCode.size(); j++) {
                                mSearchResultsG.add(new SearchClass(Util.AttStudentName.get(j), Util.AttStudentCode.get(j),Util.AttAttendanceTypeID.get(j),Util.AttAttendanceType.get(j),Util.AttStudentID.get(j)));
                            }
                            Util.adpterG = new AttendanceGridMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB,Util.AttStudentID,mSearchResultsG,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            Util.adpterG.setinflater(inflater,MarkAttendence.this);
                            Util.AttStudentGrid.setAdapter(Util.adpterG);
                        }

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                switch (tabPosition) {
                    case 0:
                        Util.Tabselected ="List";
                        Log.v("onTabUnselected",Util.Tabselected);
                        // Unselecting either tab sets the flag. The following onTabSelected for
                        // the other tab then rebuilds its adapter from the current student lists.
                        tabselectedflag = true;
                        break;
                    case 1:
                        Util.Tabselected ="Grid";
                        tabselectedflag = true;
                        Log.v("onTabUnselected",Util.Tabselected);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab only records its name. Its adapter is left as it is.
                int tabPosition = tab.getPosition();
                switch (tabPosition) {
                    case 0:
                        Util.Tabselected ="List";
                        Log.v("onTabReselected",Util.Tabselected);
                        break;
                    case 1:
                        Util.Tabselected ="Grid";
                        Log.v("onTabReselected",Util.Tabselected);
                        break;
                }
            }
        });

        // The button is stored in Util so that the response handlers and onDateSet can show or
        // hide it.
        Util.fab = (ImageView)findViewById(R.id.fab);
        Util.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous strings so that a failure further down cannot send stale
                // IDs.
                Util.currentStudAttTypeID=null;
                Util.currentStudID=null;
                ArrayList<String> strstudentAtttypeID = new ArrayList<>();
                ArrayList<String> strstudentID = new ArrayList<>();
                ArrayList<SearchClass> mSearchResultsG = new ArrayList<SearchClass>(Util.AttStudentCode.size());
                for (int j = 0; j < Util.AttStudentCode.size(); j++) {
                    mSearchResultsG.add(new SearchClass(Util.AttStudentName.get(j), Util.AttStudentCode.get(j),Util.AttAttendanceTypeID.get(j),Util.AttAttendanceType.get(j),Util.AttStudentID.get(j)));
                }
                // Keeps only rows whose type ID is not the text "null". For example, type IDs [3,
                // null, 3] with student IDs [10, 11, 12] give currentStudAttTypeID "3,3" and
                // currentStudID "10,12", so the two strings stay paired by position.
                for (int k = 0; k < mSearchResultsG.size(); k++) {
                    if (!mSearchResultsG.get(k).getAttendanceTypeID().equalsIgnoreCase("null")){
                        strstudentAtttypeID.add(mSearchResultsG.get(k).getAttendanceTypeID());
                        strstudentID.add(mSearchResultsG.get(k).getStudentID());
                    }
               }
                Log.v("iid", String.valueOf(strstudentAtttypeID));
                Log.v("ttype", String.valueOf(strstudentID));
                Util.currentStudAttTypeID = TextUtils.join(",",strstudentAtttypeID);
                Util.currentStudID = TextUtils.join(",",strstudentID);
                Log.e("Util.currentTypeID", "" + Util.currentStudAttTypeID);
                Log.e("Util.currentStudID", "" + Util.currentStudID);
                // If no row had a type, the join gives an empty string and only a toast is shown.
                // Otherwise the Insert command is posted with the paired strings.
                if (!Util.currentStudID.equalsIgnoreCase("")){
                    Util.commandtype="Insert";
                    MarkAttendence();
                }else {
                    Toast.makeText(MarkAttendence.this, "Please select at least one student..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Replaces the default tab views with inflated custom_tab text views that carry the list and
     * grid drawables on their left side.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("List");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list, 0, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Grid");
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grid, 0, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        tabLayout.setTabTextColors(getResources().getColor(R.color.tabcolourunselect), getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Each call creates a new adapter with new list and grid fragments. It runs again after a date
     * is chosen, so the pages are rebuilt for the new date.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_List_Mark(), "List");
        adapter.addFragment(new Fragment_Grid_Mark(), "Grid");
        viewPager.setAdapter(adapter);
    }

    /**
     * Showing the progress dialog
     * */
    private void showProgressDialog() {
        // Does not show the dialog while the activity is finishing or while it is already open, so
        // a second request cannot stack a second show.
        if (this !=null && !isFinishing() &&
                pDialog !=null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Dismissing the progress dialog
     * */
    private void hideProgressDialog() {
        // Dismisses only an open dialog on a live activity, because both listeners call this even
        // when the activity is finishing.
        if ( this !=null && !isFinishing() &&
                pDialog !=null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    // Sends the current command to the server and handles its JSON response
    private void MarkAttendence() {

        // Util.commandtype is read in getBody when the request is sent and again in onResponse
        // when the reply arrives. Callers set it just before calling, and the same value must hold
        // until that reply is handled.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+ "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try{
                    // Drops the first and last character of the reply, then removes every
                    // backslash. For example, "[{\"ACK\":\"x\"}]" wrapped in quotes becomes
                    // [{"ACK":"x"}], which JSONArray can parse.
                    String strJsonResponse = response.substring(1,response.length()-1);

                    // The server sends this sentence instead of an array when nothing matches. It
                    // only shows the no-record label and leaves the current lists and views as
                    // they are.
                    if (strJsonResponse.toString().equalsIgnoreCase("No details are available.")){
                        txt_record.setVisibility(TextView.VISIBLE);

                    }else {
                        strJsonResponse = strJsonResponse.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence",strJsonResponse);
                        JSONArray MA_array = new JSONArray(strJsonResponse.toString());
                        int MA_array_length = MA_array.length();
                        txt_record.setVisibility(TextView.GONE);
                        // Each JSON row gives one entry in three parallel lists: class ID, class
                        // name and mapped class-division ID. A row that throws is logged, and the
                        // loop moves on to the next row.
                        if (Util.commandtype.equalsIgnoreCase("GetClass")){
                            ArrayList<String> strClassID = new ArrayList<String>();
                            ArrayList<String> strClassName = new ArrayList<String>();
                            ArrayList<String> strClassDivMappedID = new ArrayList<String>();

                            for (int i=0; i<MA_array_length; i++) {
                                try {
                                    JSONObject MA_childobject = MA_array.getJSONObject(i);
                                    strClassID.add(MA_childobject.getString("ClassID"));
                                    strClassName.add(MA_childobject.getString("ClassName"));
                                    strClassDivMappedID.add(MA_childobject.getString("ClassDivMappedID"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Copies with a "Select Class" label and "0" IDs at index 0. Only the
                            // label copy is used, to show "Select Class" as the class text.
                            ArrayList<String> strClassName_copy = new ArrayList<String>(MA_array_length);
                            strClassName_copy.addAll(strClassName);
                            strClassName_copy.add(0,"Select Class");
                            ArrayList<String> strClassDivMappedID_copy = new ArrayList<String>(MA_array_length);
                            strClassDivMappedID_copy.addAll(strClassDivMappedID);
                            strClassDivMappedID_copy.add(0,"0");

                            ArrayList<String> strClassID_copy = new ArrayList<String>(MA_array_length);
                            strClassID_copy.addAll(strClassID);
                            strClassID_copy.add(0,"0");



                            if (strClassDivMappedID==null){

                            }else {
                                spinreplas.setText(strClassName_copy.get(0));

                            }

                            // The click listener is reinstalled on every GetClass reply and
                            // captures that reply's three lists. The dialog shows the lists
                            // without the placeholder, so a row's position is an index into
                            // strClassName.
                            spiArr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Dialog dialog = new Dialog(MarkAttendence.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();
                                    ListView list=(ListView)dialog.findViewById(R.id.listsenddigital);
                                    MyBaseAdpterforclassname adpterCS = new MyBaseAdpterforclassname(MarkAttendence.this, strClassID, strClassDivMappedID, strClassName);
                                    list.setAdapter(adpterCS);
                                    TextView titletext=(TextView)dialog.findViewById(R.id.titledialog);
                                    titletext.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
                                            "Questrial-Regular.ttf"));
                                    ImageView okday=(ImageView)dialog.findViewById(R.id.btnCancelDetailsDialog);
                                    okday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                            // The chosen name and mapped ID are stored before
                                            // branching. uClassDivMapID is later sent as
                                            // ClassDivisionID by GetMonthAndYearDays and Insert.
                                            Util.selectedclassspinner = "";
                                            Util.uClassDivName = strClassName.get(position);
                                            Util.uClassDivMapID = strClassDivMappedID.get(position);
                                            // Matches only a row whose name is "Select Class". It
                                            // hides the date card and sends no request.
                                            if (strClassName.get(position).equalsIgnoreCase("Select Class")) {
                                                Util.selectedclassspinner = "";
                                                spinreplas.setVisibility(TextView.VISIBLE);
                                                spinreplas.setText(strClassName.get(position));
                                                datelay.setVisibility(CardView.GONE);

                                            } else {
                                                Util.selectedclassspinner = strClassName.get(position);
                                                // equalsIgnoreCase returns false when the stored
                                                // copy is null, so the first pick falls through to
                                                // the next branch. Picking the same class again
                                                // keeps the student lists and only fetches the dates
                                                // again.
                                                if (Util.selectedclassspinner.equalsIgnoreCase(Util.selectedclassspinnerCopy)){
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(TextView.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(CardView.VISIBLE);
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }else if (Util.selectedclassspinnerCopy == null){
                                                    // First pick: clears every student list so rows from
                                                    // an earlier session in Util are not shown. Then it
                                                    // fetches the class's dates.
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(TextView.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datelay.setVisibility(CardView.VISIBLE);
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }else {
                                                    // A different class from the last one: resets the
                                                    // date label and hides the type card, tabs, pager
                                                    // and button. It clears the student lists and then
                                                    // fetches the new class's dates.
                                                    Util.selectedclassspinnerCopy = Util.selectedclassspinner;
                                                    spinreplas.setVisibility(TextView.VISIBLE);
                                                    spinreplas.setText(Util.selectedclassspinner);
                                                    datetext.setText("Select Date");
                                                    attendancetypelay.setVisibility(CardView.GONE);
                                                    tabLayout.setVisibility(TabLayout.GONE);
                                                    viewPager.setVisibility(ViewPager.GONE);
                                                    Util.fab.setVisibility(ImageView.GONE);
                                                    Util.AttAttendanceTypeID.clear();
                                                    Util.AttAttendanceType.clear();
                                                    Util.AttStudentCode.clear();
                                                    Util.AttStudentName.clear();
                                                    Util.AttDOB.clear();
                                                    Util.AttStudentID.clear();
                                                    Util.commandtype = "GetMonthAndYearDays";
                                                    MarkAttendence();
                                                    dialog.dismiss();
                                                }
                                            }
                                        }
                                    });
                                }
                            });

                        }else if (Util.commandtype.equalsIgnoreCase("GetMonthAndYearDays")){
                            // Each row's DATE string is collected, and Util.AttDate is replaced
                            // with them. The date picker later allows only these dates.
                            datelay.setVisibility(CardView.VISIBLE);
                            ArrayList<String> str_date = new ArrayList<String>();
                            for (int i=0; i<MA_array_length; i++) {
                                try {
                                    JSONObject MA_childobject = MA_array.getJSONObject(i);
                                    String str_date1= MA_childobject.getString("DATE");
                                    str_date.add(str_date1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Today is formatted as dd-MM-yyyy and compared as text with each
                            // server date. Auto-selection therefore works only if the server uses
                            // the same pattern.
                            String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                            Log.v("currentDateandTime",currentDateandTime);
                            String strdate = null;
                            Util.AttDate.clear();
                            Util.AttDate.addAll(str_date);
                            for (int i = 0 ;i < str_date.size();i++) {
                                // When today is among the dates, it is chosen without the picker.
                                // It is converted to yyyy-MM-dd, stored as uSelectedDate, and the
                                // same reset as onDateSet follows. If today appears more than
                                // once, this block runs once per match.
                                if (currentDateandTime.equalsIgnoreCase(str_date.get(i))){
                                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(str_date.get(i));
                                        strdate = format1.format(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        strdate = null;
                                    }
                                    Util.uSelectedDate = strdate;
                                    datetext.setText(strdate);
                                    tabselectedflag = false;
                                    Util.AttAttendanceTypeID.clear();
                                    Util.AttAttendanceType.clear();
                                    Util.AttStudentCode.clear();
                                    Util.AttStudentName.clear();
                                    Util.AttDOB.clear();
                                    Util.AttStudentID.clear();
                                    Util.selectedAttendanceTypespinner = null;
                                    attendancetypetxt.setText("Select Attendance type");
                                    // The label was reset on the line above, so this check matches
                                    // and the button stays hidden until a type is picked.
                                    if (attendancetypetxt.getText().toString().equalsIgnoreCase("Select Attendance type")){
                                        Util.fab.setVisibility(View.GONE);
                                    }else {
                                        Util.fab.setVisibility(View.VISIBLE);
                                    }
                                    attendancetypelay.setVisibility(CardView.VISIBLE);
                                    Util.commandtype = "AttendanceConstant";
                                    // The AttendanceConstant request is queued, and the tabs and a
                                    // new pager adapter are shown straight away, without waiting
                                    // for its reply.
                                    MarkAttendence();
                                    tabLayout.setVisibility(TabLayout.VISIBLE);
                                    viewPager.setVisibility(ViewPager.VISIBLE);
                                    setupViewPager(viewPager);
                                }
                            }

                            // Replaces the earlier no-op listener. The picker opens on today's
                            // date and reports the chosen date back to this activity's onDateSet.
                            datelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                                    DatePickerDialog dpd = DatePickerDialog.newInstance(MarkAttendence.this, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH));
                                    dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));

                                    // Only the dates returned by the server can be picked
                                    java.util.Calendar[] daylist = new java.util.Calendar[Util.AttDate.size()];
                                    // Each server date is parsed with dd-MM-yyyy. setTime replaces
                                    // whatever time the Calendar held, so each entry ends up as
                                    // its parsed server date.
                                    for (int i = 0; i < Util.AttDate.size(); i++) {
                                        SimpleDateFormat myformat1 = new SimpleDateFormat("dd-MM-yyyy");
                                        Date myDate1 = null;
                                        try {
                                            myDate1 = myformat1.parse(Util.AttDate.get(i));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        Log.v("dateTime", String.valueOf(myDate1));
                                        java.util.Calendar instance = java.util.Calendar.getInstance();
                                        instance.add(java.util.Calendar.DATE, i);
                                        daylist[i] = instance;
                                        instance.setTime(myDate1);
                                    }
                                    dpd.setSelectableDays(daylist);
                                    // This tag must match the one onResume uses to find the picker
                                    // again and reattach its listener.
                                    dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                                }
                            });

                        }else if (Util.commandtype.equalsIgnoreCase("AttendanceConstant")){

                            // Each row gives a Constant, a StudentAttendanceTypeID and a Name in
                            // three parallel lists. They replace Util.storAttendanceType,
                            // storAttendanceTypeID and storName.
                            ArrayList<String> constnat = new ArrayList<String>();
                            ArrayList<String> TypeID = new ArrayList<String>();
                            ArrayList<String> name = new ArrayList<String>();
                            Util.storAttendanceTypeID.clear();Util.storAttendanceType.clear();Util.storName.clear();
                            for (int i=0; i<MA_array_length; i++) {
                                try {
                                    JSONObject MA_childobject = MA_array.getJSONObject(i);
                                    constnat.add(MA_childobject.getString("Constant"));
                                    TypeID.add(MA_childobject.getString("StudentAttendanceTypeID"));
                                    name.add(MA_childobject.getString("Name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Util.storAttendanceTypeID.addAll(TypeID);
                            Util.storAttendanceType.addAll(constnat);
                            Util.storName.addAll(name);

                            // Opens the type dialog over the lists captured from this reply. A
                            // row's position indexes constnat and TypeID alike.
                            attendancetypelay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final Dialog dialog = new Dialog(MarkAttendence.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();
                                    ListView list=(ListView)dialog.findViewById(R.id.listsenddigital);
                                    MyBaseAdpterforAttendanceConstant adpterCS = new MyBaseAdpterforAttendanceConstant(MarkAttendence.this, constnat, TypeID, name);
                                    list.setAdapter(adpterCS);
                                    TextView titletext=(TextView)dialog.findViewById(R.id.titledialog);
                                    titletext.setText("Select Attendance Type");
                                    titletext.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
                                            "Questrial-Regular.ttf"));
                                    ImageView okday=(ImageView)dialog.findViewById(R.id.btnCancelDetailsDialog);
                                    okday.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                            Util.selectedAttendanceTypespinner = "";
                                            String selectedFromList = constnat.get(position);
                                            // Matches only a constant whose text is "Select Date".
                                            // In that case only the selection is blanked, and the
                                            // dialog stays open.
                                            if (constnat.get(position).equalsIgnoreCase("Select Date")) {
                                                Util.selectedAttendanceTypespinner = "";

                                            } else {
                                                Util.selectedAttendanceTypespinner = constnat.get(position);
                                                String selectedTypeFromList = TypeID.get(position);
                                                Util.fab.setVisibility(ImageView.VISIBLE);
                                                attendancetypelay.setVisibility(CardView.VISIBLE);
                                                attendancetypetxt.setText(Util.selectedAttendanceTypespinner);
                                                // Every student gets the chosen type. With three
                                                // student codes, both type lists become three copies
                                                // of the chosen ID and constant, so the button would
                                                // send all three students.
                                                ArrayList<SearchClass> mSearchResult = new ArrayList<SearchClass>(Util.AttStudentCode.size());
                                                Util.AttAttendanceTypeID.clear();
                                                Util.AttAttendanceType.clear();
                                                for (int k = 0; k < Util.AttStudentCode.size(); k++){
                                                    Util.AttAttendanceTypeID.add(selectedTypeFromList);
                                                    Util.AttAttendanceType.add(Util.selectedAttendanceTypespinner);

                                                }
                                                for (int j = 0; j < Util.AttStudentCode.size(); j++) {
                                                    mSearchResult.add(new SearchClass(Util.AttStudentName.get(j), Util.AttStudentCode.get(j),Util.AttAttendanceTypeID.get(j),Util.AttAttendanceType.get(j),Util.AttStudentID.get(j)));
                                                }
                                                // Both adapters are rebuilt from the same rows, so
                                                // the list and the grid agree whichever tab is
                                                // visible. Util.AttStudentList and AttStudentGrid
                                                // must both be non-null here.
                                                Util.adpterL = new AttendanceListMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB,Util.AttStudentID,mSearchResult,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                                Util.AttStudentList.setAdapter(Util.adpterL);

                                                Util.adpterG = new AttendanceGridMarkAdapter(MarkAttendence.this, Util.AttStudentCode, Util.AttStudentName, Util.AttDOB,Util.AttStudentID,mSearchResult,Util.AttAttendanceTypeID,Util.AttAttendanceType);
                                                Util.AttStudentGrid.setAdapter(Util.adpterG);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        else if (Util.commandtype.equalsIgnoreCase("Insert")){
                            // Keeps the ACK of the last row only, so if the server returns several
                            // rows, the toast shows only the final message.
                            String str_result = null;
                            for (int i=0; i<MA_array_length; i++) {
                                try {
                                    JSONObject MA_childobject = MA_array.getJSONObject(i);
                                    str_result = MA_childobject.getString("ACK");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.v("result",str_result);
                            Toast.makeText(getApplicationContext(), str_result, Toast.LENGTH_LONG).show();
                        }
                    }

                }catch (JSONException e){
                    // A reply that is not valid JSON after the quote and backslash stripping ends
                    // here. A toast is shown, and the screen stays as it was.
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // Showing error message to the user
                AlertDialog.Builder builder = new AlertDialog.Builder(MarkAttendence.this);
                // The message text comes from Util.ErrorResonseMsg. The dialog cannot be
                // cancelled, so the user must choose Retry or Close.
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Retry starts a new instance of this activity and finishes the
                                // current one. The new onCreate then begins again from GetClass.
                                Intent myFriendsIntent = new Intent(MarkAttendence.this,
                                        MarkAttendence.class);
                                startActivity(myFriendsIntent);
                                finish();
                            }
                        });

                builder.setNegativeButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Close ends the whole process, not just this screen.
                                System.exit(0);
                            }
                        });

                AlertDialog alertDialog = builder.create();

                // show it
                alertDialog.show();
            }
        }) {
            @Override
            public String getBodyContentType()
            {
                // Tells the server that the body built in getBody is JSON rather than form fields.
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() {
                // Each of the four command branches puts the same eleven keys. Keys a command does
                // not use are given null values. A command name that none of the branches matches
                // leaves the map empty.
                Map<String, String> params2 = new HashMap<String, String>();
                // Asks for the dates of the selected class, identified by the mapped ID stored
                // when the class was picked.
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
                }else if (Util.commandtype.equalsIgnoreCase("GetClass")){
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
                }else if (Util.commandtype.equalsIgnoreCase("AttendanceConstant")){
                    params2.put("SchoolID", Util.SchoolID);
                    params2.put("AcademicYear", Util.strAcademicYear);
                    params2.put("MonthYear", null);
                    params2.put("ClassDivisionID", null);
                    params2.put("StudentID", null);
                    params2.put("StudentIDs", null);
                    params2.put("StudentAttendanceTypeIDs", null);
                    params2.put("AttendanceDate", null);
                    params2.put("AttendanceTakenCount", null);
                    params2.put("UserID", null);
                    params2.put("Command", "AttendanceConstant");
                }else if (Util.commandtype.equalsIgnoreCase("Insert")){
                    params2.put("SchoolID", Util.SchoolID);
                    params2.put("AcademicYear", Util.strAcademicYear);
                    params2.put("MonthYear", null);
                    params2.put("ClassDivisionID", Util.uClassDivMapID);
                    params2.put("StudentID", null);
                    params2.put("StudentIDs", Util.currentStudID);
                    params2.put("StudentAttendanceTypeIDs", Util.currentStudAttTypeID);
                    params2.put("AttendanceDate", Util.uSelectedDate);
                    params2.put("AttendanceTakenCount", null);
                    params2.put("UserID", Util.STID);
                    params2.put("Command", "Insert");
                }
                Log.v("requestpar",String.valueOf(params2));

                JSONObject jsonobject = new JSONObject(params2);

                // String.getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the declared content type.
                return jsonobject.toString().getBytes();

            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                tag_json_obj);
    }

    // Function when user select back Button
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It opens an exit dialog, and only its OK button
        // leaves.
        final Dialog dialog = new Dialog(MarkAttendence.this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txt = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txt.setText("Exit Application?");
        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        Button btncancel = (Button) dialog.findViewById(R.id.btnCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Clears the user and image data kept in Util and drops the cached bitmap, so
                // nothing from this session stays in those statics.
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
                // Finishes this activity and every activity below it in the same task, which is
                // why the handler needs API 16.
                finishAffinity();
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the screen as it was.
                dialog.cancel();

            }
        });
    }



    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On resume called on activity cycle
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Reset listener in case it was unregistered before 
        DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // After the activity is recreated, the picker fragment is restored under the
        // "Datepickerdialog" tag but still points at the old listener. Rebinding it makes its
        // result reach onDateSet here.
        if(dpd != null) {
            dpd.setOnDateSetListener(this);
        }
    }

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
        // monthOfYear is zero-based, hence the +1, and no zero padding is added. Month index 0
        // with day 5 gives a year-1-5 string, unlike the padded yyyy-MM-dd stored when today is
        // auto-selected.
        String strSelectedDate = year + "-" + (monthOfYear +1) + "-" + dayOfMonth ;
        if (strSelectedDate.length() !=0){
            Util.uSelectedDate = strSelectedDate;
            datetext.setText(strSelectedDate);
            // Clears the flag and every student list, blanks the type selection and hides the
            // button. This way nothing from the previous date can be sent before a new type is
            // chosen.
            tabselectedflag = false;
            Util.AttAttendanceTypeID.clear();
            Util.AttAttendanceType.clear();
            Util.AttStudentCode.clear();
            Util.AttStudentName.clear();
            Util.AttDOB.clear();
            Util.AttStudentID.clear();
            Util.selectedAttendanceTypespinner = null;
            attendancetypetxt.setText("Select Attendance type");
            if (attendancetypetxt.getText().toString().equalsIgnoreCase("Select Attendance type")){
                Util.fab.setVisibility(View.GONE);
            }else {
                Util.fab.setVisibility(View.VISIBLE);
            }
            attendancetypelay.setVisibility(CardView.VISIBLE);
            // Fetches the attendance types for the new date. As in the auto-select path, the tabs
            // and a new pager adapter are shown without waiting for the reply.
            Util.commandtype = "AttendanceConstant";
            MarkAttendence();
            tabLayout.setVisibility(TabLayout.VISIBLE);
            viewPager.setVisibility(ViewPager.VISIBLE);
            setupViewPager(viewPager);
        }

    }

}
