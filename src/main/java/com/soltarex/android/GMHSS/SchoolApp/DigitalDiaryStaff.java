/*
 * Shows a staff member's digital diary, one class-division at a time, with a search box and a
 * read-history popup for each entry. onCreate checks connectivity and calls DigitalDairy. That
 * request loads the staff member's class-divisions, removes duplicates, sorts them and selects the
 * first. DigitalDairyLogs then loads that division's entries into the shared Util.arrayList, and
 * the DigitalDiaryLogs adapter displays them. Picking another division in the chooser dialog
 * reruns DigitalDairyLogs, and the history icon opens a dialog filled by showStudListDialog
 * through StudentAdapter. The current selection and the loaded lists are kept in static Util
 * fields so that later screens can read them.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;
import com.soltarex.android.GMHSS.SchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the query listener only for the search box inside the read-history
 * dialog. The toolbar search uses its own anonymous listener set up in onCreateOptionsMenu.
 */
public class DigitalDiaryStaff extends NavigationActivity implements SearchView.OnQueryTextListener {
    private TextView txtClass;
    private LinearLayout layClass;
    private ListView list, list_stud;
    /**
     * Adapter for the diary list. It stays null until the first diary response arrives, which is
     * why the toolbar search checks it before filtering.
     */
    private DigitalDiaryLogs adpter;
    private ImageView sendActivity;
    private String TAG = DigitalDiaryStaff.class.getSimpleName();
    private String tag_json_obj = "DigitalDiaryStaff_string";
    private SearchView searchView;
    private SwipeRefreshLayout swipeView;
    private TextView text;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    /**
     * Adapter for the read-history dialog. It is replaced on every history load and whenever the
     * history search is cleared or closed.
     */
    StudentAdapter adapter;
    /**
     * Full read history of the entry whose dialog is open. It is cleared and refilled by each
     * response and used to rebuild the adapter when a search is reset.
     */
    List<MsgHistory> msgHistoryList = new ArrayList<MsgHistory>();
    private Dialog studDialog;
    SearchView searchStudent;
    /**
     * These dialog layouts are looked up again each time showHistoryDialog runs, so they always
     * belong to the most recently opened history dialog.
     */
    private LinearLayout stud_list_lay, no_rec_lay, lnr_ok, btnOk_lay;
    RecyclerView history_recyclerView;
    /**
     * Filter taken from the current StudentAdapter. It must be refreshed whenever the adapter is
     * replaced so that searches act on the adapter on screen.
     */
    Filter filter;
    /**
     * CommunicationUserID values of the loaded entries, cleared at the start of each diary load.
     * The loader reads it back by loop index when it builds each entry.
     */
    ArrayList<String> CommunicationUserID = new ArrayList<String>();
    /**
     * CommunicationUserID of the entry whose history icon was last tapped; it is sent as the key
     * of the history request.
     */
    public String communication_user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set on the window before the content view is added to the frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = findViewById(R.id.frame);
        // The diary layout is inflated without a parent and then added to the R.id.frame
        // container, which must already exist after super.onCreate.
        View contentView = inflater.inflate(R.layout.digaital_diary_staff, null, false);
        frameLayout.addView(contentView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(Util.toolbarName);
        Typeface font_type = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        textView.setTypeface(font_type);
        //progress dialog
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        //alertdialog
        alt_Dialog = new AlertDialog.Builder(DigitalDiaryStaff.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        layClass = (LinearLayout) findViewById(R.id.spi_arr3);
        txtClass = (TextView) findViewById(R.id.spinrsubject);
        ConnectionDetector d = new ConnectionDetector(this.getApplicationContext());
        // DigitalDairy runs before list and text are assigned below. This works because the Volley
        // response is delivered later on the main thread, after onCreate has returned.
        if (d.isConnectingToInternet()) {
            DigitalDairy();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        list = (ListView) findViewById(R.id.listview);
        sendActivity = (ImageView) findViewById(R.id.editprofile);
        // The edit icon opens the compose screen and finishes this one, so coming back means a
        // fresh load of this activity.
        sendActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DigitalDiaryStaff.this, SendDigital_diary.class);
                startActivity(i);
                finish();
            }
        });
        text = (TextView) findViewById(R.id.textView1);
    }

    //search bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_search_digital_diary, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem menuItem = menu.findItem(R.id.search);
        // The search field is the action view of the menu item, fetched through MenuItemCompat.
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setSubmitButtonEnabled(false);
        menuItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);
        // The platform's internal ids are resolved by name so that the text colour and the icon of
        // the stock SearchView can be changed.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) searchView.findViewById(searchSrcTextId);
        // Change text colour of search view
        searchEditText.setTextColor(Color.WHITE);
        //search icon change image
        int id = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searcho = searchView.findViewById(id);
        searcho.setImageResource(R.drawable.search_lay);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard. Filtering already happens on every keystroke
                // in onQueryTextChange.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query filters with an empty string, which restores every entry. A
                // non-empty query also sets textView1 as the list's empty view, so a search with
                // no matches shows that text.
                if (TextUtils.isEmpty(newText)) {
                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }
                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }
                }
                return true;
            }
        });
        return true;
    }

    //action bar home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it shows the same exit
        // confirmation.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //app exit dialog
    @Override
    public void onBackPressed() {
        final Dialog dialog;
        dialog = new Dialog(DigitalDiaryStaff.this);
        dialog.setContentView(R.layout.exit_app);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application?");
        Button btnYes = (Button) dialog.findViewById(R.id.btnOK);
        Button btnNo = (Button) dialog.findViewById(R.id.btnCancel);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The static Util lists and the cached bitmap are cleared before leaving, so
                // nothing from this session stays in memory for the next launch in the same
                // process.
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
                // finishAffinity finishes this activity and all the activities below it in the
                // same task.
                finishAffinity();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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
    }

    //progressBar Show
    private void showProgressDialog() {
        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already visible. Repeated calls therefore never stack more than one dialog.
        if (this != null && !isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    //progressBar Hide
    private void hideProgressDialog() {
        // Mirrors the show guard: the dialog is dismissed only when it is showing and the activity
        // is still alive.
        if (this != null && !isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Posts GET_CLASSDIVISIONSUBJECT for the current school, staff member and academic year. It
     * turns the reply into the class-division chooser, selects the first division and starts
     * DigitalDairyLogs for it. Every failure path hides the progress dialog first.
     */
    private void DigitalDairy() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The first and last characters of the body are dropped before the text is
                    // compared with the sentinel or parsed as JSON.
                    String output = response.substring(1, response.length() - 1);
                    // The server reports an empty result with this literal text instead of an
                    // empty array, compared without regard to case.
                    if (!output.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        // The regex matches a single backslash, so every backslash is stripped
                        // before the JSON array is parsed.
                        output = output.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", output);
                        JSONArray reservationDate = new JSONArray(output.toString());
                        int length = reservationDate.length();
                        final ArrayList<String> ClassDivMappedID = new ArrayList<String>();
                        final ArrayList<String> ClassName = new ArrayList<String>();
                        final ArrayList<String> DivisionName = new ArrayList<String>();
                        final ArrayList<String> SubjectID = new ArrayList<String>();
                        final ArrayList<String> SubjectName = new ArrayList<String>();
                        //SET NULL TO CLASSDIVMAPPEDID
                        Util.uClassDivMappedID = null;
                        Util.uClassDivMappedIDCopy = null;
                        for (int i = 0; i < length; i++) {
                            try {
                                // Each array element supplies the id, class, division and subject
                                // fields by name, appended to parallel lists that share one index.
                                JSONObject object = reservationDate.getJSONObject(i);
                                ClassDivMappedID.add(object.getString("ClassDivMappedID"));
                                ClassName.add(object.getString("ClassName"));
                                DivisionName.add(object.getString("DivisionName"));
                                SubjectID.add(object.getString("SubjectID"));
                                SubjectName.add(object.getString("SubjectName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // listOld keeps the server order so that its indices still line up with
                        // ClassName and DivisionName after ClassDivMappedID is deduplicated and
                        // sorted.
                        ArrayList<String> listOld = new ArrayList<>();
                        listOld.addAll(ClassDivMappedID);
                        Set<String> hs = new HashSet<String>();
                        // add the elements to set
                        hs.addAll(ClassDivMappedID);
                        // Clear the list
                        ClassDivMappedID.clear();
                        // add the elements of set
                        // with no duplicates to the list
                        ClassDivMappedID.addAll(hs);
                        // The ids are Strings, so the sort is lexicographic: "12" comes before
                        // "5".
                        Collections.sort(ClassDivMappedID);
                        final ArrayList<String> sortClassName = new ArrayList<String>();
                        final ArrayList<String> sortDivisionName = new ArrayList<String>();
                        // Trace: listOld [12, 5, 12, 7] sorts to [12, 5, 7]. "12" is found at i=0,
                        // then the scan restarts and finds "5" at i=1, then restarts and finds "7"
                        // at i=3. Count reaches 3 and the loop stops, giving names from rows 0, 1
                        // and 3. Duplicate ids take the names of their first occurrence.
                        int count = 0;
                        // pick class and division names in the sorted id order, rescanning from the start for each id
                        for (int i = 0; i < listOld.size(); i++) {
                            if (ClassDivMappedID.get(count).equalsIgnoreCase(listOld.get(i))) {
                                sortClassName.add(ClassName.get(i));
                                sortDivisionName.add(DivisionName.get(i));
                                count++;
                                if (ClassDivMappedID.size() == count) {
                                    break;
                                } else {
                                    // Setting i to -1 makes the loop's i++ begin the next scan at
                                    // index 0.
                                    i = -1;
                                }
                            }
                        }
                        Log.v("sortClassName", String.valueOf(sortClassName));
                        Log.v("sortDivisionName", String.valueOf(sortDivisionName));
                        if (ClassDivMappedID != null) {
                            // The first sorted division becomes the default selection and its
                            // label is shown before its entries load. uClassDivMappedIDCopy stays
                            // null at this point.
                            Util.uClassDivMappedID = ClassDivMappedID.get(0);
                            Util.uClassName = sortClassName.get(0);
                            Util.uDivisionName = sortDivisionName.get(0);
                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                            DigitalDairyLogs();
                        }
                        // Tapping the class field opens a list of the sorted divisions. The
                        // listener keeps the final lists from this response, so the chooser
                        // reflects the latest load.
                        layClass.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(DigitalDiaryStaff.this);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();
                                ListView list_stud = (ListView) dialog.findViewById(R.id.listsenddigital);
                                // The chooser gets the same three sorted lists, so row i maps
                                // straight to ClassDivMappedID.get(i) in the click handler.
                                AdpterforgetClass adpterforgetClass = new AdpterforgetClass(DigitalDiaryStaff.this, ClassDivMappedID, sortClassName, sortDivisionName);
                                list_stud.setAdapter(adpterforgetClass);
                                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                Typeface font_type = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
                                titledialog.setTypeface(font_type);
                                ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                list_stud.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The picked row's id and names are written to Util before
                                        // they are compared with the last confirmed pick in
                                        // uClassDivMappedIDCopy.
                                        Util.uClassDivMappedID = ClassDivMappedID.get(i);
                                        Util.uClassName = sortClassName.get(i);
                                        Util.uDivisionName = sortDivisionName.get(i);
                                        // Picking the division already confirmed only relabels and
                                        // closes. equalsIgnoreCase with a null copy returns false,
                                        // so the first pick after a load always reloads, even when
                                        // it is the division loaded by default.
                                        if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)) {
                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                            dialog.dismiss();
                                        } else {
                                            // Both branches record the pick as the new copy,
                                            // relabel and reload the entries. They differ only in
                                            // the order of those steps.
                                            if (Util.uClassDivMappedIDCopy == null) {
                                                txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                DigitalDairyLogs();
                                                dialog.dismiss();

                                            } else {
                                                Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                                txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                                DigitalDairyLogs();
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // An empty result shows the message text in place of the list.
                        text.setVisibility(View.VISIBLE);
                        text.setText("No Record Found");
                        list.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON ends up here. The user sees a toast and the
                    // view keeps whatever it showed before.
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog is closed and the user must
                // choose between retrying and closing the app.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DigitalDiaryStaff.this);
                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                // Retry starts a new instance of this activity and finishes the
                                // current one, so the whole load sequence runs again from
                                // onCreate.
                                Intent i = new Intent(DigitalDiaryStaff.this, DigitalDiaryStaff.class);
                                startActivity(i);
                                finish();

                            }
                        });

                alertDialogBuilder.setNegativeButton("Close", new Dialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Close ends the whole process, not only this screen.
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> requestPar = new HashMap<String, String>();
                requestPar.put("DigitalDiaryID", null);
                requestPar.put("SchoolID", Util.SchoolID);
                requestPar.put("StaffID", Util.STID);
                requestPar.put("ClassDivisionID", null);
                requestPar.put("StudentID", null);
                requestPar.put("SubjectID", null);
                requestPar.put("ImageName", null);
                requestPar.put("Title", null);
                requestPar.put("Description", null);
                requestPar.put("AcademicYear", Util.strAcademicYear);
                requestPar.put("Source", "DigitalDiary");
                requestPar.put("Command", "GET_CLASSDIVISIONSUBJECT");
                requestPar.put("UserID", Util.strUserID);
                //WebService Cross verification
                Log.e("requestpar", String.valueOf(requestPar));
                JSONObject job = new JSONObject(requestPar);
                // The map is turned into a JSON object and sent as the raw request body, while
                // getBodyContentType declares it as JSON.
                return job.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        // The request goes on the app-wide Volley queue under this screen's tag.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            filter.filter(null);
            adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
            history_recyclerView.setAdapter(adapter);
            adpter.notifyDataSetChanged();
            // The filter is taken again because the old one belongs to the adapter that was just
            // replaced.
            filter = adapter.getFilter();
        } else {
            filter.filter(newText);
        }
        return true;
    }

    /**
     * Adapter for the class chooser. Each row shows the id in a hidden-purpose sectionid field and
     * "class  division" in the visible text, all from the parallel lists passed in.
     */
    public class AdpterforgetClass extends BaseAdapter {

        Context context;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> ClassName;
        ArrayList<String> DivisionName;

        LayoutInflater minflator;

        /**
         * The three lists are stored in the order id, class name, division name. The adapter holds
         * them directly and does not copy them.
         */
        public AdpterforgetClass(Context applicationContext, ArrayList<String> modulename, ArrayList<String> images, ArrayList<String> ads) {
            context = applicationContext;
            this.ClassDivMappedID = modulename;
            this.ClassName = images;
            this.DivisionName = ads;
        }

        @Override
        public int getCount() {
            // The row count follows the id list, so the name lists must be at least as long.
            return ClassDivMappedID.size();
            //returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned as the item. Callers use the index to look up the
            // lists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when there is none to reuse, then its texts and font are
            // set again on every call.
            minflator = LayoutInflater.from(context);

            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView sectionid = (TextView) convertView.findViewById(R.id.sectionid);
            sectionid.setText(ClassDivMappedID.get(position));
            TextView tv = (TextView) convertView.findViewById(R.id.classn);
            // The name is set only when the class list has an entry at this position. Otherwise
            // the reused view keeps its old text.
            if (position < ClassName.size()) {
                tv.setText(ClassName.get(position) + "  " + DivisionName.get(position));
            }
            Typeface font_type = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
            tv.setTypeface(font_type);
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null)
                convertView = minflator.inflate(R.layout.textview, parent, false);
            TextView sectionid = (TextView) convertView.findViewById(R.id.sectionid);
            sectionid.setText(ClassDivMappedID.get(position));
            TextView tv = (TextView) convertView.findViewById(R.id.classn);
            Typeface font_type = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
            tv.setTypeface(font_type);
            tv.setText(ClassName.get(position) + "  " + DivisionName.get(position));
            return convertView;
        }
    }

    /**
     * List adapter for diary entries. It filters in place over the list it was given and keeps a
     * private snapshot to restore from. It also carries a position-keyed selection set, although
     * this screen does not use it.
     */
    public class DigitalDiaryLogs extends BaseAdapter {
        Typeface tf, tf1, tf2, tf3;
        Context context;
        private SparseBooleanArray mSelectedItemsIds;

        LayoutInflater minflator;
        /**
         * Visible rows. This is the same list object as Util.arrayList, so filtering here also
         * changes what Util.arrayList holds.
         */
        ArrayList<SearchClassForDigitalDiary> arraylit;
        /**
         * A copy of the entries taken in the constructor, used as the source for every filter
         * pass.
         */
        private ArrayList<SearchClassForDigitalDiary> arraylist2;
        /**
         * Scratch values for the date fields, overwritten on every getView call.
         */
        int date;
        String month_year;
        String year1;
        String time;

        public DigitalDiaryLogs(DigitalDiaryStaff digitalDiary, ArrayList<SearchClassForDigitalDiary> arraylit2) {
            /********** Take passed values **********/
            context = digitalDiary;
            arraylit = arraylit2;
            this.arraylist2 = new ArrayList<SearchClassForDigitalDiary>();
            this.arraylist2.addAll(arraylit);
            mSelectedItemsIds = new SparseBooleanArray();
            tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");
            // The test passes for any non-empty list. An empty one makes the constructor show a
            // toast.
            if (arraylit.size() >= 1 && arraylit.size() >= 0) {

            } else {
                Toast.makeText(context, "No Digital Diary From Server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getCount() {
            return arraylit.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            if (arraylit.size() >= 1 && arraylit.size() >= 0) {
                return arraylit.size();
            } else {
                return 1;
            }
        }

        // filter class
        public void filter(String charText) {
            // The lower-cased query is matched against the snapshot, and arraylit is rebuilt from
            // it in place.
            charText = charText.toLowerCase(Locale.getDefault());
            arraylit.clear();
            // An empty query copies the whole snapshot back, which undoes any earlier filter.
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                // An entry is added once, on the first field whose lower-case text contains the
                // query. The colour number is compared as decimal text, so the query "2" also
                // keeps rows whose number is 2.
                for (SearchClassForDigitalDiary wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSubjectName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    } else if (wp.getIsStar().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    } else if (wp.getAttachment().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);

                    }
                }
            }
            // Redraw after the backing list changes, so the ListView shows the new rows.
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the views of one row so that reused rows skip findViewById for the fields set up
         * on first inflation.
         */
        public class ViewHolder {
            TextView txtSubject;
            TextView txtTitle;
            TextView txtDec;
            TextView dayDD;
            TextView monthDD;
            TextView yearDD;
            TextView timeDD;
            ImageView attachment;
            ImageView favorite;
            ImageView hostory;
            LinearLayout layoutDigitalDiary;
            CardView cardView;
            TextView text_viewMore;
            WebView webview_dd;
        }

        /****** Depends upon data size called for each row , Create each ListView row *****/
        public View getView(final int position, android.view.View convertView, ViewGroup parent) {
            // A newly inflated row gets its fixed views and typefaces. The image views and the
            // colour layout are looked up again on every bind, and all per-entry content is set
            // each time.
            minflator = LayoutInflater.from(context);
            View vi = convertView;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = minflator.inflate(R.layout.digital_diary_row_ezcom, parent, false);
                holder.txtSubject = (TextView) vi.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) vi.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) vi.findViewById(R.id.dectxt);
                holder.dayDD = (TextView) vi.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) vi.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) vi.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) vi.findViewById(R.id.timeDD);
                holder.webview_dd = (WebView) vi.findViewById(R.id.webview_dd);
                holder.text_viewMore = (TextView) vi.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.cardView = (CardView) vi.findViewById(R.id.cardview);
                holder.txtSubject.setTypeface(tf2);
                holder.txtTitle.setTypeface(tf2);
                holder.text_viewMore.setTypeface(tf);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            // These four views are found on every call instead of being cached in the holder.
            holder.layoutDigitalDiary = (LinearLayout) vi.findViewById(R.id.layoutDigitalDiary);
            String htmlData = arraylit.get(position).getMessage();
            holder.attachment = (ImageView) vi.findViewById(R.id.attchimg);
            holder.favorite = (ImageView) vi.findViewById(R.id.starimg);
            holder.hostory = (ImageView) vi.findViewById(R.id.hostory);

            // WebView settings are applied on every bind. JavaScript is turned off, while zoom
            // gestures stay on without the on-screen controls.
            holder.webview_dd.getSettings().setDomStorageEnabled(true);
            final WebSettings webSettings = holder.webview_dd.getSettings();
            webSettings.setJavaScriptEnabled(false);
            holder.webview_dd.getSettings().setSupportZoom(true);
            holder.webview_dd.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

            holder.webview_dd.getSettings().setStandardFontFamily("courgetteregular.ttf");
            holder.webview_dd.getSettings().setBuiltInZoomControls(true);
            holder.webview_dd.getSettings().setDisplayZoomControls(false);
            holder.webview_dd.getSettings().setSupportMultipleWindows(true);
            holder.webview_dd.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            holder.webview_dd.getSettings().setDomStorageEnabled(true);
            holder.webview_dd.getSettings().setLoadsImagesAutomatically(true);
            holder.webview_dd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            holder.webview_dd.setWebChromeClient(new WebChromeClient());
            // A tapped link loads inside the same row WebView instead of opening another app.
            holder.webview_dd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            holder.webview_dd.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            holder.webview_dd.getSettings().setAllowContentAccess(true);
            holder.webview_dd.setHorizontalScrollBarEnabled(false);//Remove horizontal scrollbar
            holder.webview_dd.setVerticalScrollBarEnabled(false);
            // The entry message is rendered as HTML. DigitalDairyLogs has already turned the
            // escaped newlines into br tags.
            holder.webview_dd.loadData(htmlData, "text/html; charset=utf-8", "UTF-8");
            holder.txtSubject.setText(arraylit.get(position).getSubjectName());
            // The title may contain HTML and is converted to styled text for the TextView.
            Spanned span = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(span);
            // The history icon records the entry's CommunicationUserID in the activity field and
            // opens the read-history dialog for it.
            holder.hostory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communication_user_id = arraylit.get(position).getCommunicationUserID();
                    Log.e("CummunicationUseId", "id " + communication_user_id);
                    showHistoryDialog(communication_user_id);
                }
            });
            holder.webview_dd.getSettings();
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from Util.arrayList at this position. Because the adapter
                    // filters that same list in place, the position matches the row the user sees.
                    // The id text must parse as an int.
                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(position).getCommunicationUserID());
                    Util.selectedpositionDigitalDiary = position;
                    ConnectionDetector d = new ConnectionDetector(getApplicationContext());
                    if (d.isConnectingToInternet()) {
                        Intent i = new Intent(getApplicationContext(), DigitalDiary_Details.class);
                        startActivity(i);
                        finish();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });

            // The server sends the literal text "null" when an entry has no attachment, and in
            // that case the clip icon is hidden.
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                holder.attachment.setVisibility(View.GONE);
            } else {
                holder.attachment.setVisibility(View.VISIBLE);
            }

            // IsStar "false" shows the empty star. Any other value shows the filled star.
            if(arraylit.get(position).getIsStar().equalsIgnoreCase("false")) {
                holder.favorite.setImageResource(R.drawable.star_o);
            }
            else {
                holder.favorite.setImageResource(R.drawable.star_a);
            }
            // The colour number cycles 1, 2, 3 in load order. 3 gives blue (3 % 3 == 0), 2 gives
            // green, and 1 falls through to orange.
            if (arraylit.get(position).getNumber() % 3 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if (arraylit.get(position).getNumber() % 2 == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }
            // CreatedOn is parsed with the pattern yyyy-MM-dd HH:mm. If parsing fails the stack
            // trace is printed and myDate stays null for the calls below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date myDate = null;
            try {
                myDate = format.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            // The month is formatted as a three-letter name in the default locale and upper-cased,
            // for example MAR.
            SimpleDateFormat dayDD = new SimpleDateFormat("MMM");
            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            date = cal.get(Calendar.DATE);
            month_year = dayDD.format(myDate).toUpperCase();
            year1 = year.format(myDate);
            // Time format
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            time = timeFormat.format(myDate);
            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);
            return vi;
        }

        public void remove(String object) {
            // Removes the first element equal to the argument from the visible list, then redraws.
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        public ArrayList<SearchClassForDigitalDiary> getMyList() {
            return arraylit;
        }

        //toggle the selection
        public void toggleSelection(int position) {
            // Flips the stored selection for one position. A missing position counts as false.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        //remove the selection
        public void removeSelection() {
            // A new empty map replaces the old one instead of clearing it, so a reference taken
            // earlier from getSelectedIds keeps the old selection.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        //select the position
        public void selectView(int position, boolean value) {
            // Only true entries are stored and false deletes the key, so the map's size always
            // equals the number of selected rows.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }
    }

    /**
     * Posts GET_DEGITALDIARY_STAFF for the division in Util.uClassDivMappedID. The reply is turned
     * into SearchClassForDigitalDiary objects in Util.arrayList, and a new DigitalDiaryLogs
     * adapter is attached to the list.
     */
    private void DigitalDairyLogs() {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // As in the class request, the wrapper characters are dropped and the sentinel
                    // text means no entries.
                    String output = response.substring(1, response.length() - 1);
                    if (output.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                        text.setVisibility(View.VISIBLE);
                        text.setText("No Digital Diary Found ");
                        list.setVisibility(View.GONE);
                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        // The two-character escape backslash-n is turned into a br tag first. If
                        // backslashes were stripped before this step, those newlines would become
                        // a plain letter n in the message.
                        output = output.toString().replaceAll("\\\\n", "<br>");
                        output = output.toString().replaceAll("\\\\", "");
                        Log.v("Response DIgitalDialogs", output);
                        JSONArray reservationDate = new JSONArray(output.toString());
                        int length = reservationDate.length();
                        final ArrayList<String> AttachmentID = new ArrayList<String>();
                        final ArrayList<String> Title = new ArrayList<String>();
                        final ArrayList<String> Message = new ArrayList<String>();
                        final ArrayList<String> Source = new ArrayList<String>();
                        final ArrayList<String> CreatedOn = new ArrayList<String>();
                        final ArrayList<String> IsStar = new ArrayList<String>();
                        final ArrayList<String> SubjectName = new ArrayList<String>();
                        final ArrayList<String> Attachment = new ArrayList<String>();
                        final ArrayList<String> getResponseCommunicationUserId = new ArrayList<String>();
                        final ArrayList<Integer> storeNumber = new ArrayList<Integer>();
                        // count starts at 1 so that the first entry gets colour number 1.
                        int count = 1;
                        // Util.arrayList is cleared in place. The adapter built below wraps this
                        // same list, so the search filter works on it directly.
                        Util.arrayList.clear();
                        CommunicationUserID.clear();
                        for (int i = 0; i < length; i++) {
                            try {

                                JSONObject obj1 = reservationDate.getJSONObject(i);
                                CommunicationUserID.add(obj1.getString("CommunicationUserID"));
                                AttachmentID.add(obj1.getString("AttachmentID"));
                                Title.add(obj1.getString("Title"));
                                Message.add(obj1.getString("Message"));
                                Source.add(obj1.getString("Source"));
                                CreatedOn.add(obj1.getString("CreatedOn"));
                                IsStar.add(obj1.getString("IsStar"));
                                SubjectName.add(obj1.getString("SubjectName"));
                                Attachment.add(obj1.getString("Attachment"));

                                // row colour number cycles 1, 2, 3
                                if (count == 3) {
                                    // When count reaches 3 it is stored and then reset to 0, so
                                    // the count++ after the entry is built brings it back to 1 for
                                    // the next entry.
                                    storeNumber.add(count);
                                    count = 0;
                                } else {
                                    storeNumber.add(count);
                                }
                                // Each entry gets its fields by loop index from the parallel
                                // lists, plus its colour number.
                                SearchClassForDigitalDiary wp = new SearchClassForDigitalDiary(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i), Source.get(i), CreatedOn.get(i), IsStar.get(i), SubjectName.get(i), Attachment.get(i), storeNumber.get(i));
                                Util.arrayList.add(wp);
                                count++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is made on every load, which also refreshes its private
                        // snapshot used for filtering.
                        adpter = new DigitalDiaryLogs(DigitalDiaryStaff.this, Util.arrayList);
                        list.setAdapter(adpter);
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
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DigitalDiaryStaff.this);
                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i = new Intent(DigitalDiaryStaff.this, DigitalDiaryStaff.class);
                                startActivity(i);
                                finish();

                            }
                        });

                alertDialogBuilder.setNegativeButton("Close", new Dialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> requestPar = new HashMap<String, String>();
                requestPar.put("DigitalDiaryID", null);
                requestPar.put("SchoolID", Util.SchoolID);
                requestPar.put("StaffID", Util.STID);
                // Apart from the command, this body differs from the class request only in the
                // ClassDivisionID field, which is filled with the selected division.
                requestPar.put("ClassDivisionID", Util.uClassDivMappedID);
                requestPar.put("StudentID", null);
                requestPar.put("SubjectID", null);
                requestPar.put("ImageName", null);
                requestPar.put("Title", null);
                requestPar.put("Description", null);
                requestPar.put("AcademicYear", Util.strAcademicYear);
                requestPar.put("Source", "DigitalDiary");
                requestPar.put("Command", "GET_DEGITALDIARY_STAFF");
                requestPar.put("UserID", Util.strUserID);
                //WebService Cross verification
                Log.v("requestpar", String.valueOf(requestPar));
                JSONObject job = new JSONObject(requestPar);
                return job.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        // Queued on the same app-wide queue and tag as the class request.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    //show read history dialog
    private void showHistoryDialog(String communication_user_id) {
        final Dialog dialog = new Dialog(DigitalDiaryStaff.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom);
        // The dialog window is sized to 95 percent of the screen's width and height in pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);
        dialog.getWindow().setLayout(width, height);
        dialog.show();
        // The dialog reference is kept in an activity field as well as the local variable.
        studDialog = dialog;
        TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
        lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
        no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
        stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
        btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
        history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
        searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        history_recyclerView.setLayoutManager(mLayoutManager);
        history_recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        // The request starts only after the layout and the RecyclerView fields are bound, because
        // its response toggles those views and attaches the adapter.
        showStudListDialog(dialog, communication_user_id);
        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The OK area and the close icon both simply dismiss the dialog.
        lnr_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //History Adapter
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {

        List<MsgHistory> studInfoList;
        /**
         * Set on the first filter pass to the list shown at that moment. Later passes always
         * search this list, so narrowing a query does not lose entries filtered out earlier.
         */
        public List<MsgHistory> origStudList;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name;
            ImageView imgStud, flagImage;
            TextView date;
            LinearLayout callLay;

            public MyViewHolder(View view) {
                super(view);
                txt_name = (TextView) view.findViewById(R.id.nameStud);
                flagImage = (ImageView) view.findViewById(R.id.checkbox_stud);
                date = (TextView) view.findViewById(R.id.date);
                callLay = (LinearLayout) view.findViewById(R.id.callLay);
            }
        }

        public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
            this.context = context;
            // The list is held by reference. The activity passes msgHistoryList, which is cleared
            // and refilled on each load.
            this.studInfoList = studInfoList;
        }

        @Override
        public int getItemCount() {
            Log.e("swize", "Size" + studInfoList.size());
            return studInfoList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lay, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txt_name.setText(studInfoList.get(position).getUserName());

            // A ReadOn value of the literal text "null" marks a user who has not read the message.
            // Their date is left blank.
            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.date.setText(studInfoList.get(position).getReadOn());
            } else {
                holder.date.setText("");
            }

            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
                // The call layout is hidden whether or not the message was read.
                holder.callLay.setVisibility(View.INVISIBLE);
            } else {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filtering runs on a background thread, and the results are applied in
                    // publishResults on the UI thread.
                    FilterResults results = new FilterResults();
                    ArrayList<MsgHistory> results_array = new ArrayList();

                    if (origStudList == null) {
                        origStudList = studInfoList;
                    }
                    // A null constraint leaves results.values null. A non-null one gives the
                    // case-insensitive name matches, for example "an" keeping both "Anu" and
                    // "Dhanya".
                    if (constraint != null) {
                        if ((origStudList != null) && (origStudList.size() > 0)) {
                            for (MsgHistory n : origStudList) {
                                if (n.getUserName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    results_array.add(n);
                                }
                            }
                        }
                        results.values = results_array;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The adapter now shows the filtered list instead of the one it was built
                    // with, and origStudList still holds the full list.
                    studInfoList = (ArrayList<MsgHistory>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is only reused for the same
            // position.
            return position;
        }
    }

    //STUD LIST
    private void showStudListDialog(final Dialog dialog, final String communication_user_id) {
        showProgressDialog();
        // This request uses a new Volley queue made for this call, not the app-wide AppController
        // queue.
        RequestQueue reQueue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response.toString());
                hideProgressDialog();
                try {
                    // The same unwrapping as the diary reply: drop the outer characters, turn the
                    // escaped newlines into br tags, then strip the backslashes.
                    String output = response.substring(1, response.length() - 1);
                    output = output.toString().replaceAll("\\\\n", "<br>");
                    output = output.toString().replaceAll("\\\\", "");
                    // The list layouts are shown before parsing and hidden again if the array is
                    // empty or parsing throws.
                    btnOk_lay.setVisibility(View.VISIBLE);
                    stud_list_lay.setVisibility(View.VISIBLE);
                    no_rec_lay.setVisibility(View.GONE);
                    JSONArray jsonarray = new JSONArray(output);
                    msgHistoryList.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String name = jsonobject.getString("UserName");
                        // UserID is read as an int. A non-numeric value throws and sends the
                        // dialog to its no-record state.
                        int id_ = jsonobject.getInt("UserID");
                        String readOn = jsonobject.getString("ReadOn");
                        msgHistoryList.add(new MsgHistory(id_, name, readOn));
                    }
                    // A non-empty history gets a new adapter, a matching filter and the search
                    // listener, so searching only becomes active once there is data.
                    if (!msgHistoryList.isEmpty()) {
                        adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                        history_recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        filter = adapter.getFilter();
                        setupSearchView();
                    } else {
                        btnOk_lay.setVisibility(View.GONE);
                        stud_list_lay.setVisibility(View.GONE);
                        no_rec_lay.setVisibility(View.VISIBLE);
                    }
                } catch (final JSONException e) {
                    btnOk_lay.setVisibility(View.GONE);
                    stud_list_lay.setVisibility(View.GONE);
                    no_rec_lay.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();
                        // The history dialog is closed before the error alert is shown, so the
                        // alert is not left behind that dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                            dialog.dismiss();
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DigitalDiaryStaff.this);
                        alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                        alertDialogBuilder.setIcon(R.drawable.error);
                        alertDialogBuilder.setTitle("Error Message");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Retry",
                                new DialogInterface.OnClickListener() {
                                    // Retry restarts the whole activity instead of repeating only
                                    // the history request.
                                    public void onClick(DialogInterface dialogInterface, int id) {
                                        dialogInterface.cancel();
                                        dialog.dismiss();
                                        Intent i = new Intent(DigitalDiaryStaff.this, DigitalDiaryStaff.class);
                                        startActivity(i);
                                        finish();

                                    }
                                });

                        alertDialogBuilder.setNegativeButton("Close", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {

                Map<String, String> requestPar = new HashMap<String, String>();

                requestPar.put("CommunicationUserID", communication_user_id);
                requestPar.put("Command", "GetReadUserMessageHistory");

                Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate");
                Log.e("requestpar", String.valueOf(requestPar));
                JSONObject job = new JSONObject(requestPar);
                return job.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        reQueue.add(sr);
    }

    /**
     * Makes the activity the query listener of the dialog's search box.
     */
    private void setupSearchView() {
        searchStudent.setOnQueryTextListener(this);
        searchStudent.setQueryHint("Search Here");
        searchStudent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the full history with a new adapter and takes a
                // fresh filter from it, as an empty query does.
                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                history_recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                filter = adapter.getFilter();

                return false;
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
