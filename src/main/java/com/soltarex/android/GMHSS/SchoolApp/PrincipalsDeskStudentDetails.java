/*
 * Shows one fixed welcome notice from the principal's desk. onCreate sets up a fullscreen window
 * with an action bar. When ConnectionDetector reports a connection, it fills in the subject, the
 * current date and time, and a built-in HTML text. Otherwise it only shows an error dialog. Both
 * the toolbar up arrow and the device back button go through onBackPressed, which opens
 * PrincipalsDeskStudent and closes this screen.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anuja.chkinternet.CheckInternet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrincipalsDeskStudentDetails extends AppCompatActivity {
    private TextView txtSubject,txtDateDetail,txtTimeDetail;
    private Button btnDeleteMessage;
    private final String TAG = PrincipalsDeskStudentDetails.class.getSimpleName();
    private String tag_json_obj = "PrincipalsDeskStudentDetails_string";
    private CheckInternet checkInternet;
    private ProgressDialog pDialog;
    /**
     * One error dialog is built in onCreate and reused. Its message is set just before it is
     * shown, and its OK button only dismisses it.
     */
    private AlertDialog alt_Dialog;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private ImageButton prev_button;
    private ImageButton next_button;
    private WebView webView1;
    private LinearLayout downloadLay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is inflated into a
        // window that already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.principal_desk_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Principal's Desk Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);
        alt_Dialog = new AlertDialog.Builder(
                PrincipalsDeskStudentDetails.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        alt_Dialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        prev_button = (ImageButton) findViewById(R.id.prev_button);
        next_button = (ImageButton) findViewById(R.id.next_button);
        txtSubject = (TextView) findViewById(R.id.txtSubjectDetail);
        txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
        txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
        downloadLay = (LinearLayout) findViewById(R.id.downloadLay);
        webView1 = (WebView)findViewById(R.id.webView1);
        btnDeleteMessage = (Button) findViewById(R.id.btnDeleteMessage);

        // The impact.ttf asset font is applied only to the subject line. The date and time views
        // keep the layout's font.
        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "impact.ttf");
        txtSubject.setTypeface(custom_font);

        ConnectionDetector cdObj = new ConnectionDetector(getApplicationContext());
        // Whether the screen shows content or the error dialog depends only on this
        // ConnectionDetector check.
        if (cdObj.isConnectingToInternet()) {
            txtSubject.setText("Welcome to GMHSS Mobile App");
            Calendar cal = Calendar.getInstance();
            // The current time is formatted to the minute and parsed back, so d1 carries no
            // seconds or milliseconds. For example, 14:05:37 becomes 14:05:00.
            final String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cal.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = null;
            try {
                d1 = sdf.parse(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            SimpleDateFormat mounthsdf = new SimpleDateFormat("MMM");
            SimpleDateFormat yearsdf = new SimpleDateFormat("yyyy");
            // The day is not zero-padded and the month is an uppercased abbreviation in the
            // default locale. For example, the 5th of March gives "5/MAR/" followed by the
            // four-digit year.
            int mDAY = calendar.get(Calendar.DAY_OF_MONTH);
            String mMonth = mounthsdf.format(d1).toUpperCase();
            String myear = yearsdf.format(d1);
            // The time uses a 12-hour clock with an am/pm marker. For example, 14:05 becomes
            // "02:05 PM" in an English locale.
            String mTime = new SimpleDateFormat("hh:mm a").format(d1);
            txtDateDetail.setText(String.valueOf(mDAY) + "/" + mMonth + "/" + myear);
            txtTimeDetail.setText(mTime);
            WebSettings webSettings = webView1.getSettings();
            webSettings.setJavaScriptEnabled(true);
            String summary = "Greetings & Good Wishes! Thank You for downloading GMHSS Mobile App. It is with great pleasure we inform you of the launch of our own School Mobile App.The mobile app was launched on 23th June 2017 at 11:30 am by the school.";
            // The fixed summary is rendered as HTML with an empty base URL and an empty history
            // URL, so nothing is fetched over the network.
            webView1.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
        } else {
            // In the offline branch the subject, date, time and web view keep their layout
            // defaults.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is routed through onBackPressed, so both kinds of back navigation share one
        // destination.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. PrincipalsDeskStudent is then
        // started explicitly, so back always lands there, whatever the previous screen was.
        super.onBackPressed();
        Intent i = new Intent(PrincipalsDeskStudentDetails.this,PrincipalsDeskStudent.class);
        startActivity(i);
        finish();
    }

    /**
     * The lifecycle overrides from here on only call through to the superclass.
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
}
