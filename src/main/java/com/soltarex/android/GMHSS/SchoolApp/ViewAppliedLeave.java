/*
 * Shows the leave applications for the selected student as a list, fetched from the server when
 * the screen resumes, restarts or is pulled to refresh. Every fetch passes through
 * checkInternetConnection. ViewApplyLeaveList then posts a JSON body through Volley, unescapes the
 * quoted string reply, parses it into LeavesModel objects in leavesList, and hands that list to
 * ViewApplyLeaveListAdapter. The list object is shared with the adapter, so clearing it also
 * empties the shown rows. A connectivity receiver is registered in onResume and removed in
 * onPause, and the back key asks for confirmation before clearing static Util state and closing
 * the task.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAppliedLeave extends NavigationActivity {

    /**
     * Incremented on each onResume and carried through onSaveInstanceState and
     * onRestoreInstanceState under the key "counter", so it survives the activity being recreated.
     */
    int counter = 0;

    /**
     * Non-cancelable loading dialog built in onCreate. It is shown when a request starts and
     * dismissed on the response, on an error, or in onDestroy.
     */
    private ProgressDialog pDialog;
    public ViewAppliedLeave() {
    }

    private Context context;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private CheckInternet checkInternet;
    private AlertDialog alt_Dialog;
    /**
     * The response handler fills this list, and the same instance is given to the adapter. Later
     * clear() and add() calls therefore change what the adapter reports.
     */
    private ArrayList<LeavesModel> leavesList = new ArrayList<LeavesModel>();
    RecyclerView listOfLeaves;
    Intent fromListOfChildren;
    int StudentId;
    /**
     * Null until the first response that yields rows. A new instance replaces it each time a
     * non-empty list is parsed.
     */
    ViewApplyLeaveListAdapter viewApplyLeaveListAdapter;
    TextView textMessageTemp;
    Dialog dialog;
    SwipeRefreshLayout swipe;
    /**
     * Tag under which the Volley request is queued in AppController.
     */
    private String tag_json_obj = "jobj_req";
    private String TAG = ViewAppliedLeave.class.getSimpleName();
    Toolbar toolbar;
    TextView toolbarTitle;

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in matching lifecycle
        // methods.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Only warns when connectivity is lost: CONNECTIVITY_ACTION broadcasts carry
     * EXTRA_NO_CONNECTIVITY true when no network remains. Regaining a connection does not trigger
     * a reload here.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    Toast.makeText(context, "Internet Connection Lost", Toast.LENGTH_LONG).show();
                }
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // The screen's own layout is added into the R.id.frame container. This must happen before
        // init() looks up txtMsgTemp and listOfLeaves by ID, or those lookups would return null.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View myView = inflater.inflate(R.layout.view_apply_for_leave_activity, null, false);
        frameLayout.addView(myView);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) frameLayout.findViewById(R.id.swipeRefresh);
        swipe.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight, R.color.swipegreen, R.color.swipegreenlight);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the shared scroll position to 0 and reloads through the
                // connectivity check. The spinner is turned off by a fixed 3000 ms timer, not by
                // the request finishing, so it can stop before or after the new list appears.
                swipe.setRefreshing(true);
                Util.selectedscrollposition = 0;
                checkInternetConnection();
                // To keep animation for 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);

                    }
                }, 3000);
            }
        });
        // init() must run here. onResume follows onCreate and calls checkInternetConnection, which
        // uses the checkInternet, connectivityManager and alt_Dialog objects set up in init().
        init();
        getTitle();
        // Title styling failures, such as a missing toolbar view or font asset, are only logged,
        // so the screen still opens.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Applied leaves");
            Typeface typeface =  Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
            toolbarTitle.setTypeface(typeface);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network exists and reports itself as
     * connecting-or-connected, available and connected. A null network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save stuff to the outState
        outState.putInt("counter", counter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //get back stuff from the saved instance state
        counter =savedInstanceState.getInt("counter");
    }

    /**
     * Binds the list views and gives the list a vertical LinearLayoutManager. It also prepares the
     * connectivity helpers and a reusable error dialog whose OK button only dismisses it.
     */
    private void init() {
        // StudentId is copied from Util, while the request body sends Util.selectedstudentid.
        StudentId = Util.StudentId;
        textMessageTemp = (TextView) findViewById(R.id.txtMsgTemp);
        listOfLeaves = (RecyclerView) findViewById(R.id.listOfLeaves);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        listOfLeaves.setLayoutManager(linearLayoutManager);
        listOfLeaves.setItemAnimator(new DefaultItemAnimator());

        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        alt_Dialog = (new AlertDialog.Builder(this)).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fetches only when CheckInternet reports a connection. Otherwise the shared alt_Dialog shows
     * an offline message and no request is sent.
     */
    private void checkInternetConnection() {
        connectivityState = checkInternet.isConnected(connectivityManager);
        // If connectivityState is true, connection is available.
        if (connectivityState) {
            ViewApplyLeaveList();
        }else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkInternetConnection();
    }

    /**
     * Runs on first display and on every return to the foreground, so the list is reloaded each
     * time the user comes back. The network receiver is registered here for the visible period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        counter++;
        checkInternetConnection();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((Build.VERSION.SDK_INT < 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Take care of calling this method on earlier versions of
            // the platform where it doesn't exist.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog, so back never simply closes
     * this screen. OK clears the static Util collections and bitmap, then finishAffinity() closes
     * this activity and those below it in the same task. Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        // Setting the layout after setContentView stretches the dialog to full screen width, with
        // height fitted to its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textHeading = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        textHeading.setText("Exit Application?");
        Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

            @Override
            public void onClick(View v) {
                // Empties each listed static Util collection and nulls Util.bitmapimg before the
                // task closes, so these fields hold nothing from this session if the process is
                // reused.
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
                finishAffinity();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving its window when the activity is
        // destroyed during a request.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Skipped while the activity is finishing, because showing a dialog on a closing window can
     * fail with a bad-token error. It also does nothing if the dialog is already showing.
     */
    private void showProgressDialog() {
        if (this != null && !isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }
    private void hideProgressDialog() {
        if (this != null) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Posts the ViewApplyForleave command for the selected student and rebuilds leavesList from
     * the reply. After unquoting, a reply equal to "No details are available." (case ignored)
     * switches to the message view; anything else is treated as a JSON array. On a network or
     * server error, a non-cancelable dialog offers Retry or Close.
     */
    private void ViewApplyLeaveList() {
        showProgressDialog();
        String url = com.soltarex.android.GMHSS.SchoolApp.utils.Const.URL_ApplyForStudentLeave;
        final StringRequest jsonArrReq = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        hideProgressDialog();
                        // The list is cleared and the adapter notified before parsing, so stale
                        // rows disappear even if the reply is empty or parsing fails.
                        leavesList.clear();
                        if (viewApplyLeaveListAdapter != null) {
                            viewApplyLeaveListAdapter.notifyDataSetChanged();
                        }
                        // Drops the first and last characters, which are the quotes around the
                        // string-encoded reply. For example, a 10-character reply keeps characters
                        // 1 through 8.
                        String responsee = response.substring(1, response.length()-1);

                        if (responsee.toString().equalsIgnoreCase("No details are available.")) {
                            listOfLeaves.setVisibility(View.GONE);
                            textMessageTemp.setVisibility(View.VISIBLE);
                        } else {
                            listOfLeaves.setVisibility(View.VISIBLE);
                            textMessageTemp.setVisibility(View.GONE);
                            // The escaping is undone in a fixed order. Doubly escaped CR-LF pairs
                            // are removed, escaped newlines become real newlines, escaped quotes
                            // become two single quotes, and finally every remaining backslash is
                            // stripped. The last step must come last, or it would destroy the
                            // sequences the earlier replacements look for.
                            String responsee0 = responsee.toString().replace("\\\\r\\\\n", "");
                            Log.d("responsee0", responsee0);
                            String responsee1 = responsee0.replace("\\\\n", "\n");
                            Log.d("responsee1", responsee1);
                            String responsee2 = responsee1.replace("\\\\\\\"", "''");
                            Log.d("responsee2", responsee2);
                            String responsee3 = responsee2.replaceAll("\\\\", "");
                            Log.d("responsee3", responsee3);
                            try {
                                JSONArray JsonResArray = new JSONArray(responsee3.toString());
                                int JsonResArrayLength = JsonResArray.length();
                                Log.v("Size of Json Array", "" + JsonResArrayLength);
                                if (JsonResArray != null) {
                                    for (int i = 0; i < JsonResArrayLength; i++) {

                                        JSONObject obj = JsonResArray
                                                .getJSONObject(i);

                                        // getString throws when a key is missing. One incomplete
                                        // object sends the parse to the catch below, leaving
                                        // leavesList with only the rows added before it and
                                        // setting no new adapter.
                                        String ApplyLeaveID = obj.getString(ViewApplyLeaveListAdapter.APPLLYLEAVEID_KEY);
                                        String ReferenceNo = obj.getString(ViewApplyLeaveListAdapter.REFERENCENO_KEY);
                                        String UserID = obj.getString(ViewApplyLeaveListAdapter.USERID_KEY);
                                        String FromDate = obj.getString(ViewApplyLeaveListAdapter.FROMDATE_KEY);
                                        String ToDate = obj.getString(ViewApplyLeaveListAdapter.TODATE_KEY);
                                        String Title = obj.getString(ViewApplyLeaveListAdapter.REASON_KEY);
                                        String Reason = obj.getString(ViewApplyLeaveListAdapter.DETAILS_KEY);
                                        String Status = obj.getString(ViewApplyLeaveListAdapter.STATUS_KEY);
                                        String ShowFlag = obj.getString(ViewApplyLeaveListAdapter.SHOWFLAG_KEY);
                                        String IsAttachment = obj.getString(ViewApplyLeaveListAdapter.ISATTACHMENT_KEY);
                                        String AttachmentName = obj.getString(ViewApplyLeaveListAdapter.ATTACHMENTNAME_KEY);
                                        String AttachmentURL = obj.getString(ViewApplyLeaveListAdapter.ATTACHMENTURL_KEY);
                                        String CreatedOn = obj.getString(ViewApplyLeaveListAdapter.CREATEDON_KEY);
                                        // Read with the literal lowercase key "ack". The adapter's
                                        // ACK_KEY constant is used only as the Intent extra name.
                                        String Ack = obj.getString("ack");
                                        String HTMLLetter = obj.getString(ViewApplyLeaveListAdapter.HTMLLETTER_KEY);

                                        // These defaults stay when CreatedOn is empty: day 0, a
                                        // blank month-year and time, and FromDate and ToDate keep
                                        // any time part.
                                        int date = 0;
                                        String monthYear = "";
                                        String time = "";

                                        if (!CreatedOn.equalsIgnoreCase("")){
                                            // parse reads CreatedOn as month-day-year with a
                                            // 12-hour time, from the start of the text, ignoring
                                            // anything after the minutes. It yields the day of
                                            // month and an upper-case three-letter-month-and-year
                                            // label. time joins the second and third
                                            // space-separated tokens, so "MM-dd-yyyy hh:mm AM"
                                            // gives "hh:mm AM". Fewer than three tokens throws
                                            // into the catch.
                                            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy hh:mm");
                                            Date d1 = format.parse(CreatedOn);
                                            Calendar cal1 = Calendar.getInstance();
                                            cal1.setTime(d1);
                                            Log.v("date of week: " , ""+ cal1 .get(Calendar.DATE));
                                            SimpleDateFormat monthParse = new SimpleDateFormat("MMM yyyy");
                                            date = cal1 .get(Calendar.DATE);
                                            monthYear = monthParse.format(d1).toUpperCase();
                                            String[] Timesplit = CreatedOn.split(" ");
                                            Log.v("month year" , monthYear);
                                            time = Timesplit[1] + " " + Timesplit[2];
                                            // keep only the date part of the leave range
                                            FromDate = FromDate.split(" ")[0];
                                            ToDate = ToDate.split(" ")[0];
                                        }

                                        LeavesModel leaves = new LeavesModel(date, monthYear, time, ApplyLeaveID,ReferenceNo,UserID, FromDate, Title, ToDate, Reason, Status, ShowFlag, IsAttachment, AttachmentName, AttachmentURL, Ack, CreatedOn, HTMLLetter);

                                        leavesList.add(leaves);

                                    }
                                }
                                // A new adapter is attached only when rows were parsed. Otherwise
                                // any previous adapter stays attached to the now-empty list.
                                if (!leavesList.isEmpty()) {
                                    Log.e("Size", " " + leavesList.size());
                                    viewApplyLeaveListAdapter = new ViewApplyLeaveListAdapter(ViewAppliedLeave.this,leavesList);
                                    listOfLeaves.setAdapter(viewApplyLeaveListAdapter);
                                    viewApplyLeaveListAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                // Every parse failure, whether a bad date, a missing key or
                                // malformed JSON, ends here with a short "Please try again" toast.
                                Toast.makeText(ViewAppliedLeave.this, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden first, so it cannot stay stuck on screen behind
                // the error dialog.
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewAppliedLeave.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Retry does not resend this request. It restarts the app from
                        // SplashScreen and finishes this screen.
                        Intent intent = new Intent(ViewAppliedLeave.this, SplashScreen.class);
                        startActivity(intent);
                        ViewAppliedLeave.this.finish();
                    }
                });

                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Close ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });

                // The dialog is shown only if the activity is not finishing, which avoids a window
                // error when the reply arrives after the user has left.
                if (!isFinishing()) {
                    builder.create().show();
                }
            }
        })
        {

            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> jsonParams = new HashMap<String, String>();
                jsonParams.put("code", Util.selectedstudentid);
                jsonParams.put("command", "ViewApplyForleave");
                String requestBody  = "";
                JSONObject jsonObject = new JSONObject(jsonParams);
                requestBody = jsonObject.toString();
                Log.v("requestpar" , String.valueOf(jsonParams));
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrReq, tag_json_obj);
    }

    /**
     * Parses a dd/MM/yyyy string and formats it back with the same pattern. This normalises it: a
     * one-digit day or month gains a leading zero, and trailing text such as a time is dropped.
     * Returns null when the text does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
