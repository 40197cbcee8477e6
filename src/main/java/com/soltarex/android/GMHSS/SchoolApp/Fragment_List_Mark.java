/*
 * Loads the student list for one class division and date from the MarkAttendence endpoint and
 * shows it in a list with a search box. onCreateView builds the dialogs and sends the request only
 * when ConnectionDetector reports a connection. It also hands the list view to Util before any
 * response can come back. The response is parsed into six index-aligned string lists, copied into
 * the shared Util lists, turned into SearchClass rows and bound to a new AttendanceListMarkAdapter
 * kept in Util.adpterL. Typing in the search field then filters that shared adapter, and every
 * request parameter comes from static Util fields.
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

public class Fragment_List_Mark extends Fragment {
    /**
     * Log tag taken from the class name, so this fragment's log lines carry "Fragment_List_Mark".
     */
    private String TAG = Fragment_List_Mark.class.getSimpleName();
    private String tag_json_obj = "studentlist_string";

    private ListView StudentList;
    private EditText search;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;

    /**
     * Rebuilt on each successful response, with one SearchClass per fully parsed student in the
     * order the server sent them.
     */
    private ArrayList<SearchClass> arraylist;



    public Fragment_List_Mark() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the overridable pageLayout(), so a page type can swap the
        // layout without changing this method.
        View rootView = inflater.inflate(pageLayout(), container, false);


        Log.e("Call List fragment","List Fragment");

        // Built once per view and reused by showProgressDialog and hideProgressDialog. It is not
        // cancelable, so it stays up until the response or error listener hides it.
        this.pDialog = new ProgressDialog(getActivity());
        this.pDialog.setMessage("Loading...");
        this.pDialog.setCancelable(false);

        search = rootView.findViewById(R.id.searchv);
        // Empties the search field before any watcher is attached, so no leftover text filters the
        // list when it first loads.
        search.getText().clear();
        search.setHint((CharSequence) ("Search by Student Code or Name"));


        // Error dialog for the offline case. Its OK button finishes the activity and ends the
        // process, and touches outside it do not dismiss it.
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
        // The request goes out only when a connection is reported. Otherwise the offline dialog is
        // shown and no adapter is ever set on the list.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            this.MarkAttendence();
        } else {
            this.alt_Dialog.setMessage((CharSequence) ("Internet Connection not Available.."));
            this.alt_Dialog.show();
        }

        // Runs after MarkAttendence has queued the request. Volley delivers the response later on
        // the main thread, so Util.AttStudentList is already set when showStudents binds to it.
        publishStudentView(rootView);

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Play-Regular.ttf");
        search.setTypeface(face);

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // b is false when the field loses focus, and only then is the keyboard hidden.
            public final void onFocusChange(View view, boolean b) {
                if (!b) {
                    hideKeyboard(view);
                }

            }
        });
        return rootView;
    }

    /** The page's layout; Fragment_Grid_Mark shows the grid one. */
    protected int pageLayout() {
        return R.layout.student_attendance1;
    }

    /** Publishes the page's student view through Util; Fragment_Grid_Mark publishes its grid. */
    protected void publishStudentView(View rootView) {
        // showStudents binds its adapter to Util.AttStudentList, so this assignment must happen
        // before a response is handled.
        StudentList = rootView.findViewById(R.id.attendanclist);
        Util.AttStudentList = StudentList;
    }

    /** Shows the students of the answer on the page: a new adapter over the shared Util lists. */
    protected void showStudents(ArrayList<SearchClass> arraylist) {
        // Each branch builds the same adapter over the same lists; they differ only in which log
        // line they write for the state of Util.selectedAttendanceTypespinner.
        if(Util.selectedAttendanceTypespinner != null &&
                !Util.selectedAttendanceTypespinner.isEmpty()){
            Log.v("if_called","if_called");
            Util.adpterL=new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }else if(Util.selectedAttendanceTypespinner == null){
            Log.v("null_called","null_called");
            Util.adpterL=new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }else{
            Log.v("else_called","else_called");
            Util.adpterL=new AttendanceListMarkAdapter(getActivity(), Util.AttStudentCode, Util.AttStudentName, Util.AttDOB, Util.AttStudentID, arraylist, Util.AttAttendanceTypeID, Util.AttAttendanceType);
        }

        // The adapter receives its inflater and activity here, after construction and before it is
        // attached to the list view.
        Util.adpterL.setinflater((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE),getActivity());

        // Replaces any adapter from an earlier response, so the list always reflects the most
        // recent parse.
        Util.AttStudentList.setAdapter(Util.adpterL);
    }

    /** Filters the page's adapter by the search text. */
    protected void filterStudents(String text) {
        // The text arrives upper-cased from the search watcher. notifyDataSetChanged then redraws
        // the list with whatever rows the filter kept.
        Util.adpterL.filter(text);
        Util.adpterL.notifyDataSetChanged();
    }

    public void hideKeyboard(View view) {
        // Uses the window token of the view that lost focus; flags 0 hide the keyboard however it
        // was opened.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showProgressDialog() {
        // Skipped when the fragment is detached or the activity is finishing, because a dialog
        // cannot be shown on a window that is going away. It is also skipped when already showing,
        // so repeated calls do nothing.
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
     * Sends the StudentList command as a JSON POST. On success it replaces the shared Util student
     * lists and rebinds the list; on failure it offers Retry or Close. It is called at most once
     * per view creation, from onCreateView.
     */
    private void MarkAttendence() {

        this.showProgressDialog();
        StringRequest stringReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/CourseAndTimeTable/MarkAttendence", new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d(Fragment_List_Mark.this.TAG, response.toString());
                hideProgressDialog();
                // The fragment may have been detached while the request was in flight, and both
                // the Toast and the adapter need its activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The JSON array arrives wrapped in quotes with escaped characters
                    response = response.substring(1, response.length() - 1);
                    // An unknown school comes back as this plain text instead of an array, and it
                    // is compared case-insensitively after the outer quotes are gone.
                    if (response.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getActivity(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        // The regex matches one literal backslash and removes every one. For
                        // example, [{\"StudentID\":\"7\"}] becomes [{"StudentID":"7"}].
                        response = response.toString().replaceAll("\\\\", "");
                        Log.v("Response Student list", response);
                        // The array is parsed before the shared lists are cleared, so a malformed
                        // array throws here and leaves the previous Util lists untouched.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        int length = jsonArray.length();

                        ArrayList<String> newAttAttendanceTypeID = new ArrayList<>();
                        ArrayList<String> newAttAttendanceType = new ArrayList<>();
                        ArrayList<String> newAttStudentCode = new ArrayList<>();
                        ArrayList<String> newAttStudentName = new ArrayList<>();
                        ArrayList<String> newAttDOB = new ArrayList<>();
                        ArrayList<String> newAttStudentID = new ArrayList<>();


                        // The shared lists are cleared only here and refilled after the loop, so
                        // they never hold a row that failed half-way.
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

                                // StudentID is added last, so newAttStudentID.size() counts only
                                // rows whose six fields all parsed. If row 3 fails at StudentName,
                                // the first four lists hold 3 entries while newAttStudentID holds
                                // 2, and 2 is the size passed to trimLists.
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
                        // The shared lists are refilled in the same order as the new ones, keeping
                        // index j the same student in all six.
                        Util.AttAttendanceTypeID.addAll(newAttAttendanceTypeID);
                        Util.AttAttendanceType.addAll(newAttAttendanceType);
                        Util.AttStudentCode.addAll(newAttStudentCode);
                        Util.AttStudentName.addAll(newAttStudentName);
                        Util.AttDOB.addAll(newAttDOB);
                        Util.AttStudentID.addAll(newAttStudentID);

                        // Index j here matches index j in the Util lists that the adapter also
                        // receives, so row and list entries describe the same student.
                        arraylist = new ArrayList<SearchClass>(newAttStudentCode.size());
                        for (int j = 0; j < newAttStudentCode.size(); j++) {
                            SearchClass obj = new SearchClass(newAttStudentName.get(j),newAttStudentCode.get(j),newAttAttendanceTypeID.get(j),newAttAttendanceType.get(j),newAttStudentID.get(j));
                            arraylist.add(obj);
                        }

                        // Binding waits until the Util lists are refilled, because the adapter is
                        // built over those same list objects.
                        showStudents(arraylist);

                        search.setHint((CharSequence) ("Search by Student Code or Name"));
                        // A new watcher is registered on each successful response, and it reads
                        // the field's whole text after every edit.
                        search.addTextChangedListener(new TextWatcher() {


                            @Override
                            public void afterTextChanged(Editable arg0) {
                                // The text is upper-cased with the device locale, so typing "ab12"
                                // passes "AB12" to the filter.
                                String text = search.getText().toString().toUpperCase(Locale.getDefault());
                                Log.v("text", text);
                                filterStudents(text);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1,
                                                          int arg2, int arg3) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }

                        });
                    }
                } catch (JSONException e) {
                    // Reached when the array itself does not parse. The progress dialog is already
                    // hidden, and neither the list nor the watcher is touched.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(Fragment_List_Mark.this.TAG, new StringBuilder().append("Error: ").append(error.getMessage()).toString());
                // The progress dialog is hidden before the detach check; hideProgressDialog has
                // its own activity guards.
                hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }

                // The dialog is not cancelable, so the user must pick Retry, which starts
                // SplashScreen, or Close, which ends the process.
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
                // The body is rebuilt on each call from the current Util fields. Only SchoolID,
                // AcademicYear, ClassDivisionID, AttendanceDate, UserID and Command get values for
                // the StudentList command; the other keys are put as null.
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
                // getBytes() uses the platform default charset, which is UTF-8 on Android and so
                // matches the declared content type.
                return new JSONObject(data).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Queued on the app-wide AppController queue under tag_json_obj. The listeners above run
        // once it completes or fails.
        AppController.getInstance().addToRequestQueue(stringReq, tag_json_obj);
    }

}
