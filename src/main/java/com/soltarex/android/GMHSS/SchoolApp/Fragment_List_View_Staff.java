/*
 * Fetches the student list for one class division and date from the MarkAttendence endpoint and
 * shows it for staff viewing, with a search box. onCreateView sets up the dialogs and sends the
 * request only when ConnectionDetector reports a connection, then publishes the list view and
 * wires the search field. The response is parsed into six index-aligned lists, copied into the
 * shared Util lists, turned into SearchClass rows and bound to a new
 * AttendanceListViewStaffAdapter kept in Util.adpterLStaff. Each edit of the search field filters
 * that adapter. All request parameters come from static Util fields.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_List_View_Staff extends Fragment {
    /**
     * Log tag taken from the class name, used for the response and error log lines.
     */
    private String TAG = Fragment_List_View_Staff.class.getSimpleName();
    private String tag_json_obj = "studentlist_string";

    private ListView StudentList;
    private EditText search;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;

    /**
     * Replaced on each successful response with one SearchClass per fully parsed student, in the
     * server's order.
     */
    private ArrayList<SearchClass> arraylist;

    public Fragment_List_View_Staff() {
    }

    /** The page's layout; Fragment_Grid_View_Staff shows the grid one. */
    protected int pageLayout() {
        return R.layout.student_attendance1;
    }

    /** Publishes the page's student view through Util; Fragment_Grid_View_Staff publishes its grid. */
    protected void publishStudentView(View rootView) {
        // showStudents binds through Util.AttStudentList, so this must be set before a response is
        // handled.
        StudentList = (ListView) rootView.findViewById(R.id.attendanclist);
        Util.AttStudentList = StudentList;
    }

    /** Shows the students of the answer on the page: a new adapter over the shared Util lists. */
    protected void showStudents(ArrayList<SearchClass> arraylist) {
        // Each branch constructs the same adapter from the same lists; only the log line differs
        // with the state of Util.selectedAttendanceTypespinner.
        if(Util.selectedAttendanceTypespinner != null &&
                !Util.selectedAttendanceTypespinner.isEmpty()){
            Log.v("if_called","if_called");
            Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }else if(Util.selectedAttendanceTypespinner == null){
            Log.v("null_called","null_called");
            Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }else{
            Log.v("else_called","else_called");
            Util.adpterLStaff = new AttendanceListViewStaffAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }

        // The inflater and activity are handed over after construction and before the adapter is
        // attached to the list.
        Util.adpterLStaff.setinflater((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), getActivity());

        // Swaps out any adapter from an earlier response, so the list shows the latest parse.
        Util.AttStudentList.setAdapter(Util.adpterLStaff);
    }

    /** Filters the page's adapter by the search text. */
    protected void filterStudents(String text) {
        // Called from the search watcher on every edit, with the field's text already upper-cased.
        Util.adpterLStaff.filter(text);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the overridable pageLayout(), so a page type can supply its own
        // layout.
        View rootView = inflater.inflate(pageLayout(), container, false);

        // Created once per view and shared by the show and hide helpers. It is not cancelable, so
        // it stays up until a listener hides it.
        this.pDialog = new ProgressDialog(getActivity());
        this.pDialog.setMessage("Loading...");
        this.pDialog.setCancelable(false);

        // Offline error dialog. Its OK button finishes the activity and ends the process, and
        // outside touches do not close it.
        alt_Dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                System.exit(0);
            }
        });
        // The request is sent only with a reported connection. Without one, the offline dialog
        // shows and the list never gets an adapter.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            this.MarkAttendence();
        } else {
            this.alt_Dialog.setMessage((CharSequence) ("Internet Connection not Available.."));
            this.alt_Dialog.show();
        }

        // This runs after MarkAttendence has queued the request. Volley posts the response to the
        // main thread later, so the list view and the search field are both set before the
        // response listener uses them.
        publishStudentView(rootView);
        search = (EditText) rootView.findViewById(R.id.searchv);

        search.setHint((CharSequence) ("Search by Student Code or Name"));

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
        search.setTypeface(face);

        // The focus listener hides the keyboard only when b is false, that is, when the field
        // loses focus.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }

            }
        });
        return rootView;
    }

    public void hideKeyboard(View view) {
        // Hides the keyboard attached to the given view's window; flags 0 close it however it was
        // opened.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showProgressDialog() {
        // Does nothing when the fragment is detached, the activity is finishing or the dialog is
        // already up, so it is harmless to call twice.
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        // Uses the same guards as showProgressDialog, so a detached or finishing fragment leaves
        // the dialog alone.
        if (getActivity() != null && !getActivity().isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Sends the StudentList command as a JSON POST. On success it rebuilds the shared Util lists
     * and the adapter; on failure it offers Retry or Close. It runs once per view creation.
     */
    private void MarkAttendence() {
        this.showProgressDialog();
        StringRequest stringReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d(Fragment_List_View_Staff.this.TAG, response.toString());
                hideProgressDialog();
                // The fragment may be detached by the time the reply arrives, and the Toast and
                // adapter both need its activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The JSON array arrives wrapped in quotes with escaped characters
                    response = response.substring(1, response.length() - 1);
                    // An unknown school is reported as this text rather than an array, and it is
                    // matched case-insensitively once the quotes are stripped.
                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // Every backslash is removed: [{\"DOB\":\"x\"}] turns into [{"DOB":"x"}],
                        // which JSONArray can parse.
                        response = response.toString().replaceAll("\\\\", "");
                        Log.v("Response Student list", response);
                        // The array is parsed before the shared lists are cleared, so a parse
                        // failure throws here and keeps the previous Util data.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        int length = jsonArray.length();

                        ArrayList<String> newAttAttendanceTypeID = new ArrayList<String>();
                        ArrayList<String> newAttAttendanceType = new ArrayList<String>();
                        ArrayList<String> newAttStudentCode = new ArrayList<String>();
                        ArrayList<String> newAttStudentName = new ArrayList<String>();
                        ArrayList<String> newAttDOB = new ArrayList<String>();
                        ArrayList<String> newAttStudentID = new ArrayList<String>();

                        // The shared lists are emptied only after the array has parsed, and they
                        // are refilled after the loop.
                        Util.AttAttendanceTypeID.clear();
                        Util.AttAttendanceType.clear();
                        Util.AttStudentCode.clear();
                        Util.AttStudentName.clear();
                        Util.AttDOB.clear();
                        Util.AttStudentID.clear();
                        for (int i = 0; i < length; ++i) {
                            JSONObject jsonObject = null;
                            // A failing row is cut back off the lists it was added to, so the six
                            // lists stay lined up by index.
                            try {
                                jsonObject = jsonArray.getJSONObject(i);

                                // StudentID is the last field added, so newAttStudentID.size() is
                                // the number of complete rows. A row that fails at its fourth
                                // field leaves the first four lists holding one more entry than
                                // newAttStudentID, and that smaller size is passed to trimLists.
                                newAttAttendanceTypeID.add(jsonObject.getString("StudentAttendanceTypeID"));
                                newAttAttendanceType.add(jsonObject.getString("AttendanceType"));
                                newAttStudentCode.add(jsonObject.getString("StudentRollNo"));
                                newAttStudentName.add(jsonObject.getString("StudentName"));
                                newAttDOB.add(jsonObject.getString("DOB"));
                                newAttStudentID.add(jsonObject.getString("StudentID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Util.trimLists(newAttStudentID.size(), newAttAttendanceTypeID, newAttAttendanceType,
                                        newAttStudentCode, newAttStudentName, newAttDOB);
                            }
                        }
                        // The lists are copied in the same order, so index j names one student
                        // across all six shared lists.
                        Util.AttAttendanceTypeID.addAll(newAttAttendanceTypeID);
                        Util.AttAttendanceType.addAll(newAttAttendanceType);
                        Util.AttStudentCode.addAll(newAttStudentCode);
                        Util.AttStudentName.addAll(newAttStudentName);
                        Util.AttDOB.addAll(newAttDOB);
                        Util.AttStudentID.addAll(newAttStudentID);

                        // Index j here lines up with index j in the Util lists that the adapter
                        // also receives.
                        arraylist = new ArrayList<SearchClass>(newAttStudentCode.size());
                        for (int j = 0; j < newAttStudentCode.size(); j++) {
                            SearchClass obj = new SearchClass(newAttStudentName.get(j), newAttStudentCode.get(j), newAttAttendanceTypeID.get(j), newAttAttendanceType.get(j), newAttStudentID.get(j));
                            arraylist.add(obj);
                        }

                        // Binding comes after the Util lists are refilled, since the adapter wraps
                        // those same list objects.
                        showStudents(arraylist);

                        // A fresh watcher is added on each successful response, and only
                        // afterTextChanged does work.
                        search.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                // The text is upper-cased with the device locale, so "ab12"
                                // reaches the filter as "AB12".
                                String text = search.getText().toString().toUpperCase(Locale.getDefault());
                                Log.v("text", text);
                                filterStudents(text);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Reached when the array does not parse. The progress dialog is already
                    // hidden, and the list and search field are left unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(Fragment_List_View_Staff.this.TAG, new StringBuilder().append("Error: ").append(error.getMessage()).toString());
                // The progress dialog is hidden first; hideProgressDialog checks the activity
                // itself, and the detach check then guards the dialog builder.
                hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                // The dialog is not cancelable: Retry starts SplashScreen, and Close ends the
                // process.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");

                builder.setCancelable(false);
                builder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(getActivity(), SplashScreen.class);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });

                AlertDialog alert = builder.create();

                alert.show();

            }
        }) {
            public byte[] getBody() {
                // The body is built on each call from the current Util fields. Only SchoolID,
                // AcademicYear, ClassDivisionID, AttendanceDate, UserID and Command hold values
                // for the StudentList command; the other keys are put as null.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("SchoolID", Util.SchoolID);
                data.put("AcademicYear", Util.strAcademicYear);
                data.put("MonthYear", null);
                data.put("ClassDivisionID", Util.uClassDivMapID);
                data.put("StudentID", null);
                data.put("StudentIDs", null);
                data.put("StudentAttendanceTypeIDs", null);
                data.put("AttendanceDate", Util.uSelectedDate);
                data.put("AttendanceTakenCount", null);
                data.put("UserID", Util.STID);
                data.put("Command", "StudentList");

                Log.v("requestpar", String.valueOf(data));
                // getBytes() encodes with the platform default charset, which is UTF-8 on Android
                // and so agrees with getBodyContentType.
                return new JSONObject(data).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Queued on the shared AppController queue under tag_json_obj, and the listeners above
        // handle its result.
        AppController.getInstance().addToRequestQueue(stringReq, tag_json_obj);
    }
}
