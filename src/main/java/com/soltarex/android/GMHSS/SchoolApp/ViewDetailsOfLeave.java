/*
 * Shows one applied leave, passed in through intent extras, and lets the user open its attachment,
 * read its HTML letter, edit it or ask to cancel it. onCreate fills the views, colours the status
 * and hides the edit or cancel buttons according to that status. It then calls
 * ApplyForLeaveConfig, which asks the server how many minutes editing is allowed; the response
 * feeds setEditVisibility, which compares that limit with the time since CreatedOn. The edit
 * button sets isEditFlag and fetches the config again, so the editor opens only if the window is
 * still open at the moment of the tap. Confirming cancellation sends CancelLeave, and a network
 * error on either request offers to restart this screen with the same extras or to exit.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewDetailsOfLeave extends NavigationActivity {
    /**
     * Extra names that match the ones setEditVisibility puts on the ApplyForLeave intent. Key
     * names do not follow field names: VDETAILS_KEY holds "VReason" and VREASON_KEY holds
     * "VTitle".
     */
    public static final String VACK_KEY = "VAck";
    public static final String VAPPLLYLEAVEID_KEY = "VApplyLeaveID";
    public static final String VATTACHMENTNAME_KEY = "VAttachmentName";
    public static final String VATTACHMENTURL_KEY = "VAttachmentURL";
    public static final String VCREATEDON_KEY = "VCreatedOn";
    public static final String VDETAILS_KEY = "VReason";
    public static final String VFROMDATE_KEY = "VFromDate";
    public static final String VISATTACHMENT_KEY = "VIsAttachment";
    public static final String VREASON_KEY = "VTitle";
    public static final String VREFERENCENO = "VReferenceNo";
    public static final String VSHOWFLAG = "VShowFlag";
    public static final String VSTATUS_KEY = "VStatus";
    public static final String VTODATE_KEY = "VToDate";
    public static final String VUSERID_KEY = "VUserID";
    private TextView mRefNo, mFromDatetxt, mToDatetxt, mReasontxt, mDetailstxt, mStatustxt;
    private FloatingActionButton mFabEdit, mFabDelete;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    boolean connectivityState;
    Context context;
    /**
     * Leave fields read from the starting intent in onCreate. CreatedOn drives the edit window,
     * and every one of them except HTMLLetter is forwarded unchanged when the editor is opened.
     */
    private String AttachmentURL, FromDate, AttachmentName, ToDate, Title, Reason, IsAttachment, Status, UserID, ReferenceNo, ApplyLeaveID, Ack, CreatedOn, ShowFlag, HTMLLetter;
    private ImageView mImgAttachment;
    /**
     * The current time, cut down to the minute, and the parsed creation time. Their difference in
     * diffInMs and diffInSec decides whether editing is still allowed.
     */
    private Date mCurrentDateTime = null,newCreated;
    private SimpleDateFormat mdateFormat;
    private AlertDialog alt_Dialog;

    private Button mBtnHTMLLetter;
    /**
     * tag_json_obj tags both the config and cancel requests when they are added to the shared
     * request queue.
     */
    private String tag_json_obj = "jobj_req", TAG = ViewDetailsOfLeave.class.getSimpleName();
    private ProgressDialog pDialog;
    private long diffInMs,diffInSec;
    /**
     * Stays false on first load, so the config response only adjusts the edit button. The edit
     * button sets it to true, so the next config response also launches the editor.
     */
    private boolean isEditFlag=false;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Not cancelable, so the user cannot dismiss the spinner while a request is pending; it is
        // closed only by hideProgressDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // The screen's own layout is inflated into the frame container, and it must be added
        // before init, because init looks up the inflated views with findViewById.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.view_details_of_leave_activity, null, false);

        frameLayout.addView(activityView);

        // Must run before the typeface calls below, since those use the TextViews that init
        // assigns.
        init();
        // Extra names here are plain ("Title", "Reason") rather than the V-prefixed names this
        // screen sends on to the editor.
        ApplyLeaveID = getIntent().getStringExtra("ApplyLeaveID");
        ReferenceNo = getIntent().getStringExtra("ReferenceNo");
        UserID = getIntent().getStringExtra("UserID");
        FromDate = getIntent().getStringExtra("FromDate");
        Log.e("From No. ", "From " + FromDate);
        ToDate = getIntent().getStringExtra("ToDate");
        Log.e("From No. ", "To " + ToDate);
        Title = getIntent().getStringExtra("Title");
        Reason = getIntent().getStringExtra("Reason");
        Status = getIntent().getStringExtra("Status");
        ShowFlag = getIntent().getStringExtra("ShowFlag");
        IsAttachment = getIntent().getStringExtra("IsAttachment");
        AttachmentName = getIntent().getStringExtra("AttachmentName");
        AttachmentURL = getIntent().getStringExtra("AttachmentURL");
        Ack = getIntent().getStringExtra("Ack");
        CreatedOn=getIntent().getStringExtra("CreatedOn");
        HTMLLetter = getIntent().getStringExtra("HTMLLetter");

        Typeface tf = Typeface.createFromAsset(getAssets(),"OpenSans-Semibold_0.ttf");
        mReasontxt.setTypeface(tf);
        mDetailstxt.setTypeface(tf);
        mStatustxt.setTypeface(tf);

        // Creation times arrive month-first (MM-dd-yyyy) while mdateFormat is day-first. Both
        // patterns stop at minutes and use Locale.ENGLISH so the AM/PM marker parses the same on
        // every device.
        mdateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.ENGLISH);
        mCurrentDateTime = Calendar.getInstance().getTime();
        Log.e("Dateee "," Date  "+ mCurrentDateTime);
        try {
            newCreated = dateFormat.parse(CreatedOn);
            Log.e("Created adate", "date  " + newCreated.toString());
            String date = mdateFormat.format(mCurrentDateTime);
            Log.e("date", "date  " + date);
            // Formatting and re-parsing the current time drops seconds and milliseconds, so
            // 10:05:42.300 becomes 10:05:00. It is then compared at the same minute precision as
            // CreatedOn.
            mCurrentDateTime = mdateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The difference is only logged here; setEditVisibility computes it again when the config
        // arrives.
        diffInMs = mCurrentDateTime.getTime() - newCreated.getTime();
        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
        Log.e("timeinterval0", String.valueOf(mCurrentDateTime));
        Log.e("timeinterval1", String.valueOf(newCreated));
        Log.e("timeinterval3", String.valueOf(diffInSec));

        // First config fetch runs with isEditFlag false, so it can hide the edit button but never
        // opens the editor.
        ApplyForLeaveConfig();

        // Only the exact strings "false" and "true" (any case) change the image; any other value
        // leaves the layout's own visibility.
        if (IsAttachment.equalsIgnoreCase("false")) {
            mImgAttachment.setVisibility(View.GONE);
        } else if(IsAttachment.equalsIgnoreCase("true")){
            mImgAttachment.setVisibility(View.VISIBLE);
            // Picasso shows the placeholder while loading and the error drawable if the URL fails
            // to load.
            Picasso.with(this).load(AttachmentURL).placeholder(R.drawable.default_zompic)
                    .error(R.drawable.error_zoom_img).into(mImgAttachment);
        }
        mRefNo.setText(ReferenceNo);
        // Both dates go through parseDateToddMMyyyy, which pads single-digit day and month and
        // returns null if the text cannot be parsed.
        mFromDatetxt.setText(parseDateToddMMyyyy(FromDate));
        mToDatetxt.setText(parseDateToddMMyyyy(ToDate));
        mReasontxt.setText(Title);
        mDetailstxt.setText(Reason);
        // AWAITING_APPROVAL and CANCEL_REQUEST keep both buttons, APPROVED hides only edit, and
        // CANCELLED_LEAVE hides both. Any other status leaves the status text unset.
        if(Status.equalsIgnoreCase("AWAITING_APPROVAL")){
            mStatustxt.setText(ShowFlag);
            mStatustxt.setTextColor(getResources().getColor(R.color.waitingcolor));
        }else if(Status.equalsIgnoreCase("CANCELLED_LEAVE")){
            mStatustxt.setText(ShowFlag);
            mStatustxt.setTextColor(getResources().getColor(R.color.canceledcolor));
            mFabEdit.setVisibility(View.GONE);
            mFabDelete.setVisibility(View.GONE);

        }else if(Status.equalsIgnoreCase("APPROVED")){
            mStatustxt.setText(ShowFlag);
            mStatustxt.setTextColor(getResources().getColor(R.color.approvedcolor));
            mFabEdit.setVisibility(View.GONE);
        }else if(Status.equalsIgnoreCase("CANCEL_REQUEST")){
            mStatustxt.setText(ShowFlag);
            mStatustxt.setTextColor(getResources().getColor(R.color.waitingcolor));
        }
        mImgAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "false" opens the full-screen viewer, passing the URL and
                // name under the V-prefixed keys.
                if (IsAttachment.equalsIgnoreCase("false")) {
                    Toast.makeText(getApplicationContext(), "No attachments found", Toast.LENGTH_SHORT).show();
                }else{
                    Intent i = new Intent(ViewDetailsOfLeave.this, ShowImageActivity.class);
                    i.putExtra("VAttachmentURL", AttachmentURL);
                    Log.e("url", AttachmentURL);
                    i.putExtra("VAttachmentName", AttachmentName);
                    startActivity(i);
                }
            }
        });

        mBtnHTMLLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHtmlLetterDialog(ViewDetailsOfLeave.this, HTMLLetter);
            }
        });

        mFabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the fetch, because the response handler reads it to
                // decide whether to launch the editor.
                isEditFlag=true;
                ApplyForLeaveConfig();
            }
        });
        mFabDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the error dialog built in init with a confirmation. "No" only closes
                // it, while "Confirm" sends the cancel request.
                alt_Dialog = new AlertDialog.Builder(ViewDetailsOfLeave.this).create();
                alt_Dialog.setMessage("Do you want to cancel this leave?");
                alt_Dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CancelLeave();
                    }
                });
                alt_Dialog.show();

            }
        });
    }

    /**
     * Opens a full-screen dialog whose WebView renders the given HTML string. Overview mode
     * together with a wide viewport fits the page to the screen width, and zoom controls let the
     * user enlarge it.
     */
    public void showHtmlLetterDialog(final Activity activity, String message) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.webviewdialog);

        WebView webView = (WebView) dialog.findViewById(R.id.webviewdialog);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // With a null base URL, the HTML is rendered from the string alone and relative links have
        // no base.
        webView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
        Button dialogButton = (Button) dialog.findViewById(R.id.closeWebview);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Hides editing once the allowed minutes since creation have passed; otherwise opens the editor when requested
    private void setEditVisibility(int intminforedit) {
        // Recomputes the elapsed time at response time, using the same minute-precision steps as
        // onCreate, so a late edit tap is measured against the current clock.
        mdateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.ENGLISH);
        mCurrentDateTime = Calendar.getInstance().getTime();
        Log.e("Dateee "," Date  "+ mCurrentDateTime);
        try {
            newCreated = dateFormat.parse(CreatedOn);
            Log.e("Created adate", "date  " + newCreated.toString());
            String date = mdateFormat.format(mCurrentDateTime);
            Log.e("date", "date  " + date);
            mCurrentDateTime = mdateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        diffInMs = mCurrentDateTime.getTime() - newCreated.getTime();
        diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
        Log.e("timeinterval0", String.valueOf(mCurrentDateTime));
        Log.e("timeinterval1", String.valueOf(newCreated));
        Log.e("timeinterval3", String.valueOf(diffInSec));
        // The server gives minutes while the difference is in seconds, so 30 minutes becomes 1800.
        int minutesconst=intminforedit*60;
        // The comparison is strictly greater. With a 30-minute limit, a leave created at 10:00 AM
        // and checked at 10:31 AM gives 1860 > 1800 and the edit button is hidden, while at
        // exactly 10:30 AM (1800) editing is still allowed.
        if(diffInSec>minutesconst){
            Log.e("minforedit","testif "+minutesconst+" "+diffInSec);
            mFabEdit.setVisibility(View.GONE);
        }else if(Status.equalsIgnoreCase("CANCELLED_LEAVE")){
            Log.e("minforedit","testelse "+minutesconst+" "+diffInSec);
            mFabEdit.setVisibility(View.GONE);
        }else {
            Log.e("minforedit","testelse "+minutesconst+" "+diffInSec);
            // The editor opens only after a tap on the edit button. It receives every leave field
            // except HTMLLetter, and this screen finishes so it leaves the back stack.
            if(isEditFlag){
                Intent i = new Intent(ViewDetailsOfLeave.this, ApplyForLeave.class);
                i.putExtra("VApplyLeaveID", ApplyLeaveID);
                i.putExtra("VReferenceNo", ReferenceNo);
                i.putExtra("VUserID", UserID);
                i.putExtra("VFromDate", FromDate);
                i.putExtra("VToDate", ToDate);
                i.putExtra("VTitle", Title);
                i.putExtra("VReason", Reason);
                i.putExtra("VStatus", Status);
                i.putExtra("VShowFlag", ShowFlag);
                i.putExtra("VIsAttachment", IsAttachment);
                i.putExtra("VAttachmentName", AttachmentName);
                i.putExtra("VAttachmentURL", AttachmentURL);
                i.putExtra("VAck", Ack);
                i.putExtra("VCreatedOn",CreatedOn);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Sets the toolbar title and font, prepares an error dialog and binds all view fields. It
     * depends on the activity layout having already been added to the frame.
     */
    private void init() {
        //Toolbar Font
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Leave Details");
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbarTitle.setTypeface(custom_font);

        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        // The connectivity check runs once, here; connectivityState is not refreshed afterwards.
        connectivityState = checkInternet.isConnected(connectivityManager);
        // Generic error dialog with a single OK button that dismisses it. The delete button's
        // click handler later overwrites this field with the confirmation dialog.
        alt_Dialog = new AlertDialog.Builder(ViewDetailsOfLeave.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mRefNo = (TextView) findViewById(R.id.txtRefnoDetails);
        mFromDatetxt = (TextView) findViewById(R.id.txtFromDate);
        mToDatetxt = (TextView) findViewById(R.id.txtToDate);
        mReasontxt = (TextView) findViewById(R.id.txtReason);
        mDetailstxt = (TextView) findViewById(R.id.txtDetails);
        // Lets long leave details scroll inside their TextView.
        mDetailstxt.setMovementMethod(new ScrollingMovementMethod());
        mStatustxt = (TextView) findViewById(R.id.txtStatus);
        mFabEdit = (FloatingActionButton) findViewById(R.id.fabedit);
        mFabDelete = (FloatingActionButton) findViewById(R.id.fabdelete);
        mImgAttachment = (ImageView) findViewById(R.id.imgattachment);
        mBtnHTMLLetter = (Button) findViewById(R.id.btnHTMLLetter);
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the applied-leave list as a new activity and finishes this one,
        // instead of popping to whatever screen came before.
        Intent intent = new Intent(this, ViewAppliedLeave.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any visible spinner before the window goes away.
        hideProgressDialog();
        super.onDestroy();
    }

    //show ProgressDialog
    private void showProgressDialog(){
        // Showing a dialog for an activity that is finishing can fail, and a dialog already on
        // screen is not shown twice.
        if (this != null && !this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    //hide ProgressDialog
    private void hideProgressDialog()
    {
        // Only a dialog that is currently showing is dismissed, so calling this twice does nothing
        // extra.
        if (this != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    // Fetches the leave config with the minutes allowed for editing
    private void ApplyForLeaveConfig() {
        //Showing Progress Dialog
        showProgressDialog();
        // Posts to the same leave endpoint as CancelLeave; the "command" field in the body selects
        // the operation.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, com.soltarex.android.GMHSS.SchoolApp.utils.Const.URL_ApplyForStudentLeave, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    // The reply is treated as a quoted string: its first and last characters are
                    // stripped and every backslash removed. For example
                    // "[{\"ack\":\"ConfigSuccess\",\"minforedit\":\"30\"}]" becomes
                    // [{"ack":"ConfigSuccess","minforedit":"30"}], and only the first array
                    // element is read.
                    String json = response.substring(1, response.length() - 1).toString().replaceAll("\\\\", "");
                    Log.v("ApplyForLeaveConfig", json);
                    JSONObject jsonObject = new JSONArray(json).getJSONObject(0);
                    String msg = jsonObject.getString("ack");
                    if (msg.equalsIgnoreCase("ConfigSuccess")) {
                        String minforedit = jsonObject.getString("minforedit");
                        // minforedit arrives as a string and must hold a whole number of minutes.
                        setEditVisibility(Integer.parseInt(minforedit));
                    }else{
                        Toast.makeText(getApplicationContext(),"Server error!",Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The dialog cannot be dismissed by tapping outside it, so the user must choose
                // Retry or Close.
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewDetailsOfLeave.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Retry restarts this screen with a copy of the original extras, which
                        // reruns onCreate and the config fetch from scratch.
                        Intent intent = new Intent(ViewDetailsOfLeave.this, ViewDetailsOfLeave.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();

                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Close ends the whole process, not just this screen.
                        System.exit(0);
                    }
                });
                // No dialog is shown if the activity is already finishing, for example after the
                // user pressed back during the request.
                if (!ViewDetailsOfLeave.this.isFinishing()) {
                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is a JSON object naming the selected student and the config command.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("code", Util.selectedstudentid);
                params.put("command", "ApplyForLeaveConfig");

                Log.v("requestpar",String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                String params = "application/json; charset=utf-8";
                return params;
            }
        };
        // Volley runs the request off the main thread and calls the listeners back on it.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    // Cancels the applied leave
    private void CancelLeave() {
        //Showing Progress Dialog
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, com.soltarex.android.GMHSS.SchoolApp.utils.Const.URL_ApplyForStudentLeave, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    // Same unwrapping as in ApplyForLeaveConfig: strip the outer characters and
                    // backslashes, then read the first array element.
                    String json = response.substring(1, response.length() - 1).toString().replaceAll("\\\\", "");
                    Log.v("CancelAppliedLeave", json);
                    JSONObject jsonObject = new JSONArray(json).getJSONObject(0);
                    String msg = jsonObject.getString("ack");
                    // The "msg" text is read before branching, so a reply without it goes to the
                    // JSONException path even when "ack" is valid.
                    String mssg = jsonObject.getString("msg");
                    // CancelSuccess shows the server's message and returns to the applied-leave
                    // list.
                    if (msg.equalsIgnoreCase("CancelSuccess")) {
                        Toast.makeText(getApplicationContext(), mssg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ViewDetailsOfLeave.this, ViewAppliedLeave.class);
                        startActivity(intent);
                        finish();
                    } else if (msg.equalsIgnoreCase("CancelRequest")) {
                        Toast.makeText(getApplicationContext(), mssg, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"Server error!",Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewDetailsOfLeave.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(ViewDetailsOfLeave.this, ViewDetailsOfLeave.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();

                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                if (!ViewDetailsOfLeave.this.isFinishing()) {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                // The leave to cancel is identified only by ApplyLeaveID from the starting intent.
                params.put("ApplyLeaveID", ApplyLeaveID);
                params.put("command", "CancelAppliedLeave");
                Log.v("requestpar",String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                String params = "application/json; charset=utf-8";
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Input and output share the pattern dd/MM/yyyy, so the result re-renders the same date with
     * two-digit day and month. Any text after the date, such as a time, is dropped, and the result
     * is null when parsing fails.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // parse(String) reads from the start of the text and does not require the whole string
            // to match.
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns a month-first date and time into day-first with the time kept, for example 03/05/…
     * 02:30 PM into 05/03/… 02:30 PM. It returns null when parsing fails.
     */
    public String parseDateToMmddyyyy(String time) {
        String inputPattern = "MM/dd/yyyy hh:mm a";
        String outputPattern = "dd/MM/yyyy hh:mm a";
        // Unlike mdateFormat, these formatters use the device's default locale, so the AM/PM
        // marker must be in that locale's form.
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
