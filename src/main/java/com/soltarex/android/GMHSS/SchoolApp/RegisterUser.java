/*
 * Registers a user against the school server. The button checks the trimmed username and password
 * and copies them into static Util fields. It then posts an ADDUSER command as JSON to the
 * MobileDetails endpoint through the AppController Volley queue. The reply is unwrapped from a
 * quoted string and parsed. FTP details are copied into Util arrays, and the ACK value decides the
 * outcome: a successful mapping clears cached user data and restarts at SplashScreen, while other
 * outcomes only show a toast. A network error offers to relaunch this screen or exit the process.
 * onResume and onBackPressed route away based on Util.UserID and the cached user type.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends AppCompatActivity {
    private EditText edtUserID,edtPassWord;
    private Button btnregister;
    private String mUserName,mPassWord;
    private CheckInternet checkInternet;
    private ProgressDialog pDialog;
    private AlertDialog alt_Dialog;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private ArrayList<String> Responcelist;
    private final String TAG = RegisterUser.class.getSimpleName();
    private String tag_json_obj = "RegisterUser_string";
    private ArrayList<String> studentid;
    private ArrayList<String> studentname;
    private ArrayList<String> studentcode;
    private ArrayList<String> studentfoto;
    private ArrayList<String> registrationno;
    private ArrayList<String> emaillist;
    private ArrayList<String> mobilelist;
    private ArrayList<String> namelist;
    private ArrayList<String> parentidlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the title is removed, the system bar background is drawn by the app
        // and the window goes fullscreen. requestWindowFeature has to run before setContentView.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window =this.getWindow();
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Register User");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        // This first reading is overwritten on every button press.
        connectivityState = checkInternet.isConnected(connectivityManager);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        edtUserID = (EditText)findViewById(R.id.edtUserName);
        edtPassWord = (EditText)findViewById(R.id.edtPassword);
        btnregister = (Button) findViewById(R.id.btnSignUp);
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is rechecked on each press, so a connection lost after the screen
                // opened is caught before any request is built.
                connectivityState = checkInternet.isConnected(connectivityManager);
                if (!connectivityState) {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                } else {
                    mUserName = edtUserID.getText().toString().trim();
                    mPassWord = edtPassWord.getText().toString().trim();

                    // The combined message wins when both fields are empty. Because the input is
                    // trimmed first, a username of only spaces counts as empty.
                    if (mUserName.length() == 0 && mPassWord.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter username and password.", Toast.LENGTH_LONG).show();
                    } else if (mUserName.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter username.", Toast.LENGTH_LONG).show();
                    } else if (mPassWord.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Please enter password.", Toast.LENGTH_LONG).show();
                    } else {
                        // The values go into Util rather than being passed along because getBody,
                        // which Volley runs later, reads Util.uUserName and Util.uPassWord.
                        Util.uUserName = mUserName;
                        Util.uPassWord = mPassWord;
                        MobileDetails();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first. The branches below only decide which
        // screen to start next.
        super.onBackPressed();
        // If either type list is null, the app falls back to SplashScreen. Only uaUserTypeConst is
        // read after this check.
        if (Util.uaUserTypeConst==null || Util.UserTypeConst==null){
            Intent i = new Intent(RegisterUser.this,SplashScreen.class);
            startActivity(i);
            finish();
        }else if(!Util.uaUserTypeConst.isEmpty() && Util.uaUserTypeConst.size()>0){
            if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")){
                Intent i = new Intent(RegisterUser.this,PrincipalDesk.class);
                startActivity(i);
                finish();
            }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){
                Intent i = new Intent(RegisterUser.this,PrincipalDesk.class);
                startActivity(i);
                finish();
            }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
                Intent i = new Intent(RegisterUser.this,DashBoard.class);
                startActivity(i);
                finish();
            }
        }else{
            Intent i = new Intent(RegisterUser.this,SplashScreen.class);
            startActivity(i);
            finish();
        }
    }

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
        // The same window flags as in onCreate are applied again each time the activity comes to
        // the foreground.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window =this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // getBody sends Util.UserID. If it is null, empty, or the literal text "null" in any case,
        // the screen sends the user to SplashScreen and finishes instead of staying open.
        if(Util.UserID == null){
            Intent i = new Intent(RegisterUser.this,SplashScreen.class);
            startActivity(i);
            finish();
        }else if(Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")){
            Intent i = new Intent(RegisterUser.this,SplashScreen.class);
            startActivity(i);
            finish();
        }
    }

    private void showProgressDialog() {
        // Showing or dismissing is skipped once the activity is finishing.
        if(this == null || this.isFinishing()){
            return;
        }
        // The dialog is shown only if it is not already visible, so repeated calls do not stack.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if(this == null || this.isFinishing()){
            return;
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void MobileDetails(){
        showProgressDialog();
        String endpoint = "/MobileDetails/MobileDetails";
        // The full URL is Const.APPLICATION_HOST_URL followed by the endpoint path. Success and
        // error both arrive in the listeners below, and both hide the progress dialog first.
        StringRequest jsonReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the length is logged, so the reply's content stays out of the log.
                        Log.d(TAG, "Response length: " + response.length());
                        hideProgressDialog();
                        try {
                            // The server returns the JSON as a quoted, escaped string; unwrap it
                            String para = response.substring(1,response.length()-1);
                            // The check is made on the unwrapped text before backslashes are
                            // removed, and it ignores case. That exact reply skips all parsing.
                            if(!para.toString().equalsIgnoreCase("Invalid School Code")) {
                                // The regex "\\\\" matches a single backslash, so every backslash
                                // is removed. For example, {\"ACK\":\"X\"} becomes {"ACK":"X"}.
                                // Backslashes inside values are removed as well.
                                para = para.toString().replaceAll("\\\\", "");
                                JSONObject jsonObject = new JSONObject(para.toString());
                                JSONArray cmdretval = jsonObject.getJSONArray("MobileDetails");
                                int count = cmdretval.length();
                                String REGUSER = "";
                                Responcelist = new ArrayList<String>();
                                // Only the ACK from the last readable element survives. For
                                // example, elements with ACK "X" and then "MAPPINGDONE" give
                                // MAPPINGDONE. An element that fails to parse is logged and keeps
                                // the previous value. An empty array leaves REGUSER as "", which
                                // ends in "Please try again".
                                for (int i = 0; i < count; i++) {
                                    try {
                                        JSONObject jsobj = cmdretval.getJSONObject(i);
                                        REGUSER = jsobj.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A missing FTPDetails array throws here. The outer catch then
                                // shows "Please try again", and the ACK branches are never
                                // reached.
                                JSONArray cmdFTPDetails = jsonObject.getJSONArray("FTPDetails");
                                int FTPArrCount = cmdFTPDetails.length();
                                // Element i fills slot i in each of the four parallel Util FTP
                                // arrays: server name, user name, password and URL.
                                for (int i = 0; i < FTPArrCount; i++) {
                                    JSONObject jsObjct = cmdFTPDetails.getJSONObject(i);
                                    Util.FTPServerName[i] = jsObjct.getString("ServerName");
                                    Util.FTPUserName[i] = jsObjct.getString("UserName");
                                    Util.FTPPassword[i] = jsObjct.getString("Password");
                                    Util.FTPURL[i] = jsObjct.getString("URL");
                                }
                                // On a completed mapping, every cached per-user list is emptied
                                // and the cached bitmap is dropped before SplashScreen is opened
                                // and this screen finishes.
                                if (REGUSER.equalsIgnoreCase("MAPPINGDONE")) {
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
                                    Toast.makeText(getApplicationContext(), "You have been successfully registered", Toast.LENGTH_LONG).show();
                                    Intent i = new Intent(RegisterUser.this, SplashScreen.class);
                                    startActivity(i);
                                    finish();
                                } else if (REGUSER.equalsIgnoreCase("ALREADYMAPPED")) {
                                    Toast.makeText(getApplicationContext(), "You have been Already registered", Toast.LENGTH_LONG).show();
                                } else if(REGUSER.equalsIgnoreCase("INVALIDELOGIN")){
                                    Toast.makeText(getApplicationContext(), "Invalid Login Credential.", Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                }
                             }else{
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for failures such as a timeout, a lost connection or an HTTP
                // error status.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(RegisterUser.this);
                builder1.setMessage(Util.ErrorResonseMsg);
                builder1.setTitle("Error Message");
                // The dialog cannot be cancelled, so the user has to choose Retry or Close.
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Retry opens a fresh instance of this screen and finishes the
                                // current one, so the request is not resent automatically.
                                Intent intent = new Intent(RegisterUser.this, RegisterUser.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder1.setNegativeButton(
                        "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Close ends the whole app process, not just this screen.
                                System.exit(0);
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }) {
            @Override
            public byte[] getBody() {
                // The body is assembled each time Volley asks for it, from the Util values stored
                // when the button was pressed.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("UserID", Util.UserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", null);
                params.put("MobileSDKVersion", null);
                params.put("MobileAppVersion", null);
                params.put("IP", null);
                params.put("NetworkType", null);
                params.put("UserName", Util.uUserName);
                params.put("Password", Util.uPassWord);
                params.put("Command", "ADDUSER");
                // A copy with the password masked as *** is logged. The unmasked params map is
                // what gets sent.
                HashMap<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.put("Password", "***");
                Log.v("requestpar",String.valueOf(loggedParams));
                JSONObject jobj = new JSONObject(params);
                return jobj.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // This declares the body as UTF-8 JSON, matching the JSONObject text that getBody
                // returns.
                return "application/json; charset=utf-8";
            }
        };
        // The request is added to the app-wide Volley queue under this screen's tag.
        AppController.getInstance().addToRequestQueue(jsonReq, tag_json_obj);
    }
}
