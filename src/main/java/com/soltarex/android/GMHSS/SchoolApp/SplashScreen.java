/*
 * Runs the app's start-up chain: it validates the school code with the server, registers for push
 * notifications, gets runtime permissions, compares the installed version with the store listing,
 * then sends device details and loads the user profiles that come back before opening the screen
 * for the first user's type. Each step starts the next from a callback: onCreate, makeJsonObjReq,
 * init, checkPermission or GetVersionCode, start, MobileDetails, then BitmapImage. Results are
 * stored in static Util fields and in the local database for later screens. A connection or server
 * failure stops the chain at a dialog that either retries or exits the process.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class SplashScreen extends FragmentActivity {

    /**
     * Built by the splash thread in start() only when starting the MobileDetails step throws; its
     * OK button exits the process.
     */
    private AlertDialog al_dialog;
    /**
     * Created once in onCreate and reused for every "Internet Connection not Available" message,
     * with the text set before each show; its OK button finishes the activity and exits the
     * process.
     */
    private AlertDialog alt_Dialog;
    ConnectivityManager connectivitymanager;
    /**
     * First set in onCreate, read again after the splash wait in start(), and checked by init and
     * by the polling runnable r before MobileDetails is called.
     */
    boolean connectivitystate;
    CheckInternet checkinternet;
    private Thread t;
    String osversion;
    String sdkversion;
    /**
     * Parallel lists filled by MobileDetails, one entry per element of the "MobileDetails" array,
     * so index i in every list describes the same user; they are then copied into the matching
     * Util.ua lists.
     */
    ArrayList<String> Responcelist,STUserId,UserID,UserName,UserTypeConst,ClassName,DivisionName,Designation,Path,AcademicYear,ClassDivMappedID,LoginIdArray,Code,Changpassword,schoolIDs;
    /**
     * Shown with "Loading Data" while the push token is still missing, so the user sees progress
     * while r polls for it.
     */
    ProgressDialog pd;
    private DatabaseHandler db;
    private String TAG = SplashScreen.class.getSimpleName();
    URL url = null;
    Boolean splash = false;
    String IPaddress;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * handler and r are created in init; r polls for the push token every 10 seconds and onDestroy
     * removes it so polling stops once the activity is gone.
     */
    Handler handler;
    Runnable r;

    /**
     * Rebuilt by each checkPermission call so that it holds only the permissions still missing.
     */
    private List<String> Permissions = new ArrayList<>();
    int permisioncount=0;
    /**
     * Set to true by onRequestPermissionsResult as soon as any requested permission is denied, and
     * nothing sets it back to false.
     */
    Boolean flag=false;
    List<String> permissionslist =new ArrayList<>();

    String currentVersion;

    /**
     * Holds the Status of the last school validation; "Inactive" removes the Retry button from
     * showErrorDialog.
     */
    private String isActiveStatus = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView, so the splash layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        // Emptied at start-up because MobileDetails later points Util.profile_url at the freshly
        // parsed Path list.
        Util.profile_url.clear();
        pd = new ProgressDialog(this);


        try {
            // currentVersion is sent to the server as MobileAppVersion and compared with the store
            // version in GetVersionCode; it stays null if the package lookup fails.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            Log.v("Current version",currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Lifting every StrictMode thread rule is what lets MobileDetails download profile images
        // with HttpURLConnection inside its Volley response listener, which Volley runs on the
        // main thread; the default policy would throw NetworkOnMainThreadException there.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        db = new DatabaseHandler(SplashScreen.this);
        Util.offline = false;

        osversion= String.valueOf(android.os.Build.VERSION.RELEASE);
        Log.v("osversion",osversion);
        sdkversion= String.valueOf(Build.VERSION.SDK_INT);
        Log.v("sdkversion",sdkversion);

        checkinternet = new CheckInternet(getApplicationContext());
        connectivitymanager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Decides once whether the chain starts at all; with no connection only the error dialog
        // is shown and no request is sent.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        alt_Dialog = new AlertDialog.Builder(SplashScreen.this).create();
        alt_Dialog.setCancelable(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });

        if (connectivitystate) {
            // clearData runs before the validation request so that profile lists and images from
            // an earlier run cannot mix with the new response.
            clearData();
            makeJsonObjReq();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    /**
     * Runs only after makeJsonObjReq gets the status "Active". Registers for push, prepares the
     * token-polling runnable r, then moves on to the permission check on API 23 and above or
     * straight to the version check below it.
     */
    private void init() {
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                Log.e("inhandlerstart", "same");
                // If the token is still null the runnable posts itself again 10 seconds later, so
                // it keeps polling until a token arrives or onDestroy removes it; with a token it
                // calls MobileDetails once.
                Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
                if (Util.RegistrationId != null) {
                    Log.e("Util.RegistrationId", "" + Util.RegistrationId);
                    if (connectivitystate) {
                        MobileDetails();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                        Log.e("pooshwoosherr3", "same");
                    }
                } else {
                    handler.postDelayed(this, 10000);
                }
            }
        };
        // KITKAT_WATCH is API 20, so push registration runs here only on API 21 and above; any
        // exception from registration is shown as a connection error.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                Pushwoosh.getInstance().registerForPushNotifications();
                PushwooshNotificationSettings.setMultiNotificationMode(true);
                Util.RegistrationId = Pushwoosh.getInstance().getPushToken();
            } catch (Exception ex) {
                alt_Dialog.setMessage("Internet Connection Not Available.");
                alt_Dialog.show();
            }
        }

        if (connectivitystate) {
            // Runtime permission requests exist only from API 23 (M); on older versions the
            // permissions are granted at install, so the version check starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            } else {
                new GetVersionCode().execute();
            }

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        System.exit(0);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Removing r stops the token polling after the activity is gone, and dismissing pDialog keeps
     * the dialog from outliving its window.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Created only in the MobileDetails success path, so it is null until then; every use checks
     * for null and for a finishing activity first.
     */
    private ProgressDialog pDialog;


    /**
     * Shows pDialog only when it exists, is not already visible and the activity is not finishing,
     * so a call at the wrong time does nothing.
     */
    public void showProgressDialog() {
        if (this != null) {
            if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }

    }

    private void hideProgressDialog() {
        if (this != null) {
            if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    /**
     * Checks READ_PHONE_STATE, which start() needs to read the device ID, and
     * WRITE_EXTERNAL_STORAGE; only the missing ones are requested, and if both are already granted
     * the version check starts directly.
     */
    private void checkPermission() {

        int FineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Permissions = new ArrayList<>();

        if (FineLocationPermission != PackageManager.PERMISSION_GRANTED)
            Permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED)
            Permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!Permissions.isEmpty()) {
            // The request code used here is the one onRequestPermissionsResult switches on to
            // continue the chain.
            ActivityCompat.requestPermissions(this, Permissions.toArray(new String[Permissions.size()]), MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            new GetVersionCode().execute();
        }

    }

    /**
     * Called from GetVersionCode.onPostExecute only when no update is pending. Collects a device
     * identifier and network details into Util, loads the saved login from preferences, then keeps
     * the splash visible before handing on to MobileDetails.
     */
    @SuppressLint("MissingPermission")
    private void start() {

        try {
            Context co = getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) co.getSystemService(this.getApplicationContext().TELEPHONY_SERVICE);


            // On API 26 (O) and above the identifier depends on phone type: MEID for CDMA, IMEI
            // for GSM up to API 28 and ANDROID_ID above it, and ANDROID_ID with the Wi-Fi MAC
            // address as a fallback for any other type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (telephonyManager != null) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            // This return leaves start() completely, so without READ_PHONE_STATE
                            // neither the splash thread nor MobileDetails runs.
                            return;
                        }
                        Util.MobileIMEI = telephonyManager.getMeid();
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        // Above P means API 29 and up, where ANDROID_ID is read in place of the
                        // IMEI.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Log.v("MobileIMEI10", Util.MobileIMEI);
                        }else{
                            Util.MobileIMEI = telephonyManager.getImei();
                            Log.v("MobileIMEIelse", Util.MobileIMEI);
                        }
                    } else {
                        Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        // When ANDROID_ID comes back null, the MAC address of the current Wi-Fi
                        // connection is used as the identifier.
                        if (Util.MobileIMEI == null) {
                            Util.MobileIMEI = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                        }
                    }
                }
            } else {
                // Below API 26 every path needs READ_PHONE_STATE; getDeviceId is used when it
                // returns a value, otherwise ANDROID_ID and then the Wi-Fi MAC address.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (telephonyManager.getDeviceId() != null) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    Util.MobileIMEI = telephonyManager.getDeviceId();
                } else {
                    Util.MobileIMEI = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (Util.MobileIMEI == null) {
                        Util.MobileIMEI = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // NetworkType is filled only when a connection exists; it and IPaddress from NetwordDetect
        // are sent in the MobileDetails request body.
        connected = Util.isNetworkConnected(this);
        if (connected) {
            Util.NetworkType = Util.getNetworkType(this);
            Log.v("Network type",Util.NetworkType);

        }
        NetwordDetect();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the last saved login; a missing key yields null, and UserID is then sent as is
        // in the MobileDetails request.
        Util.UserID = sharedPreferences.getString("userId", null);
        Util.UserTypeConst = sharedPreferences.getString("usertype", null);
        Util.UserName = sharedPreferences.getString("username", null);
        Util.Password = sharedPreferences.getString("password", null);
        Util.SchoolLogo = sharedPreferences.getString("SchoolLogo", null);
        Util.SchoolName = sharedPreferences.getString("SchoolName", null);


        try {
            ConnectionDetector conn = new ConnectionDetector(getApplicationContext());
            boolean isOnline = conn.isConnectingToInternet();
            if (isOnline) {
                // Keeps the splash visible on a background thread and does the follow-up work in
                // its finally block, so that work runs even when the wait is interrupted.
                t = new Thread() {
                    public void run() {
                        try {
                            super.run();
                            // Keep the splash screen visible for about 1.5 seconds
                            int waited = 0;
                            while (waited < 1500) {
                                sleep(100);
                                waited += 100;
                            }
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            // Connectivity is checked again after the wait because the network may
                            // have dropped during the 1.5 seconds.
                            connectivitystate = checkinternet.isConnected(connectivitymanager);
                            if (connectivitystate) {
                                try {
                                    splash = true;
                                    new Thread() {
                                        public void run() {
                                            // The work is posted to the UI thread because it shows
                                            // a ProgressDialog and queues a Volley request whose
                                            // listener touches views.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    try {
                                                        // A non-null token, including an empty one, goes
                                                        // straight to MobileDetails; a null token leads to
                                                        // the NullPointerException handler below.
                                                        if (Util.RegistrationId == null && Util.RegistrationId.isEmpty()) {
                                                            pd.setMessage("Loading Data, Please Wait...");
                                                            pd.show();
                                                            pd.show();
                                                            pd.setCancelable(false);
                                                        } else {
                                                            MobileDetails();

                                                        }

                                                    } catch (NullPointerException ex) {
                                                        // Reached when the push token is null: registers
                                                        // again and starts the runnable r after 10 seconds,
                                                        // which polls until a token arrives and then calls
                                                        // MobileDetails; r exists here because init always
                                                        // runs before start().
                                                        try {
                                                            Pushwoosh.getInstance().registerForPushNotifications();
                                                            PushwooshNotificationSettings.setMultiNotificationMode(true);
                                                            handler.postDelayed(r, 10000);
                                                            Log.e("handlerstart", "same");
                                                            pd.setMessage("Loading Data, Please Wait...");
                                                            pd.show();
                                                            pd.setCancelable(false);
                                                        } catch (NullPointerException exd) {
                                                            pd.setMessage("Loading Data, Please Wait...");
                                                            pd.show();
                                                            pd.setCancelable(false);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }.start();
                                } catch (Exception e) {
                                    Log.v("Exception", "" + e);
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                al_dialog = new AlertDialog.Builder(SplashScreen.this).create();
                                                al_dialog.setTitle("Error Message");
                                                al_dialog.setIcon(R.drawable.error);
                                                al_dialog.setCanceledOnTouchOutside(false);
                                                al_dialog.setMessage(Util.ErrorResonseMsg);
                                                al_dialog.setButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                System.exit(0);

                                                            }
                                                        });
                                                al_dialog.show();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        Log.e("Exce", "e " + e2.toString());
                                    }

                                }
                            } else if (SplashScreen.this != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The finishing check keeps the dialog from being shown on
                                        // a window that is already going away.
                                        if (!isFinishing() && alt_Dialog != null) {
                                            alt_Dialog.setMessage("Internet Connection not Available..");
                                            alt_Dialog.show();
                                        }
                                    }
                                });
                            } else {
                                Intent intent = new Intent(SplashScreen.this, SplashScreen.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                };
                t.start();

            } else {
                alt_Dialog.setMessage("Internet Connection not Available..");
                alt_Dialog.show();
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    boolean connected;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // Counts each grant and records one "Granted" or "Denied" text per permission, at
                // the same index as in the permissions array.
                for (int i = 0; i < permissions.length; i++)
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permisioncount++;

                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                        permissionslist.add(i,"Permission Granted:" + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        permissionslist.add(i,"Permission Denied:" + permissions[i]);
                    }
                for(int i=0;i<permissionslist.size();i++){
                    // For example, if READ_PHONE_STATE is granted and WRITE_EXTERNAL_STORAGE is
                    // denied, entry 1 matches the "Denied" text, flag becomes true and the
                    // activity closes with a toast.
                    if(permissionslist.get(i).equals("Permission Granted:" + permissions[i])) {

                    }else if(permissionslist.get(i).equals("Permission Denied:" + permissions[i])){
                          flag=true;
                    }
                }

                // Only when no permission was denied does the chain continue to the version check;
                // otherwise the user is told to enable the permissions in settings.
                if (flag==false) {
                    new GetVersionCode().execute();
                } else {
                    Toast.makeText(this, "Permission denied Please go in App Settings and enable all permissions. ", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
        }
    }



    /**
     * Scans every network for a connected Wi-Fi or mobile entry. When both are connected the
     * mobile lookup runs second, so its address is the one left in Util.IPaddress; with neither
     * connected, Util.IPaddress keeps its previous value.
     */
    private void NetwordDetect() {

        boolean WIFI=false;

        boolean MOBILE=false;

        ConnectivityManager CM = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }
        if (WIFI == true) {
            IPaddress = GetDeviceipWiFiData();
            Util.IPaddress = IPaddress;

        }
        if (MOBILE == true) {
            IPaddress = GetDeviceipMobileData();
            Util.IPaddress = IPaddress;
        }
    }

    /**
     * Returns the first non-loopback address of the first interface that has one, formatted from
     * the address's hashCode with Formatter.formatIpAddress; it returns null when none is found or
     * an exception is thrown.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {

                        String ip = Formatter.formatIpAddress(inetAddress.hashCode());
                        return ip;
                    }
                }

            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    /**
     * Formats the int address reported by the current Wi-Fi connection as a dotted quad.
     */
    public String GetDeviceipWiFiData() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        return ipAddress;
    }

    /**
     * Posts device and push details to the host set by makeJsonObjReq. On success it fills the
     * parallel lists, stores each user with a profile image in the database, copies FTP settings
     * and the lists into Util, then starts BitmapImage, which opens the next screen.
     */
    private void MobileDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails",
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());

                        try {
                            // The reply is a quoted, escaped JSON string: for a response such as
                            // "{\"MobileDetails\":[...]}" this drops the first and last
                            // characters, and the backslash removal below then gives
                            // {"MobileDetails":[...]}.
                            String validationFinalResponce = response.substring(1, response.length() - 1);
                            if (validationFinalResponce.toString().equalsIgnoreCase("Invalid School Code")) {
                                // An invalid code only shows a toast; nothing else is started, so
                                // the splash screen stays open.
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else if (validationFinalResponce.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {

                                // When the server cannot store the device details, the saved login
                                // is reset so the login screen starts as on a first run.
                                Intent intent=new Intent(SplashScreen.this,LoginScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                // UserID becomes "0" and firstTime "yes", and the stored user name
                                // and password are emptied, so no saved credentials survive.
                                Util.UserID = String.valueOf(0);
                                Util.UserTypeConst = "";
                                Util.bitmapimg = null;
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("userId", Util.UserID);
                                editor.putString("firstTime", "yes");
                                editor.putString("username", "");
                                editor.putString("password", "");
                                editor.putString("usertype", Util.UserTypeConst);
                                editor.commit();
                                finish();
                                Util.logoutflag = true;
                                startActivity(new Intent(SplashScreen.this, LoginScreen.class));
                                finish();

                            } else {
                                String  jsonStringMobileDetailsList = validationFinalResponce.toString().replaceAll("\\\\", "");
                                Log.v("Response", jsonStringMobileDetailsList);
                                try {
                                    // The stored children list is deleted before the loop inserts
                                    // the new users; a failure here is only logged and parsing
                                    // goes on.
                                    db.deleteChildrenList();
                                } catch (Exception e) {
                                    Log.v("Exception", e.getMessage());
                                }
                                JSONObject newobject = new JSONObject(jsonStringMobileDetailsList.toString());
                                JSONArray array = newobject.getJSONArray("MobileDetails");
                                int MArray = array.length();
                                Responcelist = new ArrayList<String>();
                                STUserId = new ArrayList<String>();
                                UserID = new ArrayList<String>();
                                LoginIdArray = new ArrayList<String>();
                                UserName = new ArrayList<String>();
                                UserTypeConst = new ArrayList<String>();
                                ClassName = new ArrayList<String>();
                                DivisionName = new ArrayList<String>();
                                Designation = new ArrayList<String>();
                                Path = new ArrayList<String>();
                                AcademicYear  = new ArrayList<String>();
                                ClassDivMappedID  = new ArrayList<String>();
                                schoolIDs  = new ArrayList<String>();
                                Code  = new ArrayList<String>();
                                Changpassword = new ArrayList< String>();


                                // All Util lists are emptied first so that after the copy below
                                // they hold only the users from this response.
                                Util.uauserimages.clear();
                                Util.uaResponcelist.clear();
                                Util.uaSTUserId.clear();
                                Util.uaUserID.clear();
                                Util.uaUserName.clear();
                                Util.LoginId.clear();
                                Util.uaUserTypeConst.clear();
                                Util.uaClassName.clear();
                                Util.uaDivisionName.clear();
                                Util.uaDesignation.clear();
                                Util.uaPath.clear();
                                Util.uaAcademicYear.clear();
                                Util.uaClassDivMappedID.clear();
                                Util.uaCoad.clear();
                                Util.uaChangepassword.clear();
                                Util.uaSchoolIDs.clear();

                                // Holds the last parsed index, not a count: three users leave it
                                // at 2.
                                Util.countuser = 0;

                                for (int i = 0; i < MArray; i++) {
                                    try {
                                        JSONObject Mobject = array.getJSONObject(i);
                                        Responcelist.add(Mobject.getString("ACK"));
                                        STUserId.add(Mobject.getString("SUserId"));
                                        UserID.add(Mobject.getString("UserID"));
                                        UserName.add(Mobject.getString("UserName"));
                                        UserTypeConst.add(Mobject.getString("UserTypeConst"));
                                        ClassName.add(Mobject.getString("ClassName"));
                                        DivisionName.add(Mobject.getString("DivisionName"));
                                        Designation.add(Mobject.getString("Designation"));
                                        Path.add(Mobject.getString("Path"));
                                        AcademicYear.add(Mobject.getString("AcademicYear"));
                                        ClassDivMappedID.add(Mobject.getString("ClassDivMappedID"));
                                        Code.add(Mobject.getString("Code"));
                                        Changpassword.add(Mobject.getString("IsPasswordChanged"));
                                        LoginIdArray.add(Mobject.getString("LoginID"));
                                        schoolIDs.add(Mobject.getString("SchoolID"));

                                        Log.v("kUser", String.valueOf(i));
                                        Util.countuser = i;
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                        // When an entry is missing a field, the first entry's ACK
                                        // is checked; "USER NOT FOUND" sends the user to the login
                                        // screen.
                                        JSONObject mob = array.getJSONObject(0);
                                        if ((mob.getString("ACK").equalsIgnoreCase("USER NOT FOUND"))) {
                                            Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                    // The 800-byte array is what gets stored if the download fails
                                    // with an IOException; any other exception below replaces it
                                    // with the default drawable encoded as PNG.
                                    byte[] imgNew = new byte[800];

                                    try {
                                        try {
                                            URL url = new URL(Path.get(i));
                                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                            connection.setDoInput(true);
                                            connection.connect();
                                            InputStream input = connection.getInputStream();
                                            Bitmap bmp;
                                            try {
                                                bmp = BitmapFactory.decodeStream(input);
                                            } finally {
                                                input.close();
                                                connection.disconnect();
                                            }
                                            // The size is divided by 1024 twice, the first time in
                                            // integer division: 2,097,152 bytes gives 2048 and
                                            // then 2.0 MB, so it is resized, while 1,048,575 bytes
                                            // gives 1023 and then 0.999, so it is kept as is.
                                            int imagesizeNew = byteSizeOf(bmp);
                                            float imageinkbnew = imagesizeNew / 1024;
                                            float imageinmbnew = imageinkbnew / 1024;

                                            String imagessizemb = Float.toString(imageinmbnew);
                                            Log.e("Sizeexact", String.valueOf(imagesizeNew));

                                            // Images of 1 MB or more are scaled down before being stored
                                            if (imageinmbnew >= 1) {
                                                // Images of 1 MB or more are passed to
                                                // Util.getResizedBitmap with 800 before they are
                                                // encoded.
                                                Bitmap ressized = Util.getResizedBitmap(bmp, 800);
                                                int newbitmapbyte = byteSizeOf(ressized);
                                                Log.v("Sizeofbitmapnew", String.valueOf(newbitmapbyte));
                                                Bitmap orgImage = ressized;
                                                imgNew = convertBitmapToByteArray(getApplicationContext(), orgImage);

                                            } else {
                                                Bitmap orgImage = bmp;
                                                imgNew = convertBitmapToByteArray(getApplicationContext(), orgImage);

                                            }
                                        } catch (IOException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    } catch (Exception e) {
                                        Log.d("ImageManager", "Error: " + e.toString());
                                        // Any failure other than an IOException stores the bundled
                                        // default image, encoded as PNG, for this user.
                                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                                        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        byte[] imges = stream.toByteArray();
                                        imgNew = imges;
                                    }


                                    try {
                                        // Users are matched on STUserId: an unknown one is
                                        // inserted and a known one has its row updated, so a
                                        // repeated ID does not create a second row.
                                        boolean iffound = db.hasObject(String.valueOf(STUserId.get(i)));
                                        Log.v("boolean", String.valueOf(iffound));
                                        if (iffound == false) {

                                            db.addGetChildrenList(new GetChildrenList(STUserId.get(i), UserID.get(i), UserName.get(i), UserTypeConst.get(i), ClassName.get(i), DivisionName.get(i), Designation.get(i), imgNew, AcademicYear.get(i), ClassDivMappedID.get(i), Code.get(i),Changpassword.get(i),LoginIdArray.get(i),schoolIDs.get(i)));
                                        } else {
                                            db.updateChildrenList(new GetChildrenList(STUserId.get(i), UserID.get(i), UserName.get(i), UserTypeConst.get(i), ClassName.get(i), DivisionName.get(i), Designation.get(i), imgNew, AcademicYear.get(i), ClassDivMappedID.get(i), Code.get(i),Changpassword.get(i),LoginIdArray.get(i),schoolIDs.get(i)));
                                        }
                                    } catch (Exception ex) {
                                        Log.v("Exception", String.valueOf(ex.getMessage()));
                                    }
                                }

                                // This assigns the same list object, not a copy, so
                                // Util.profile_url and Path share their contents.
                                Util.profile_url = Path;


                                // A missing "FTPDetails" array throws JSONException, which skips
                                // everything after it and shows the error dialog; each entry i is
                                // written into index i of the Util FTP arrays.
                                JSONArray Jarray = newobject.getJSONArray("FTPDetails");

                                int FTPSize = Jarray.length();

                                Log.e("FTP details", "size " + FTPSize);

                                for (int i = 0; i < FTPSize; i++) {
                                    JSONObject Mobject = Jarray.getJSONObject(i);
                                    Util.FTPServerName [i] = Mobject.getString("ServerName");
                                    Util.FTPUserName[i] = Mobject.getString("UserName");
                                    Util.FTPPassword [i] = Mobject.getString("Password");
                                    Util.FTPURL[i] = Mobject.getString("URL");

                                    Log.e("FTP URL", "URL " + Util.FTPURL[i]);
                                }


                                Util.uaResponcelist.addAll(Responcelist);
                                Util.uaSTUserId.addAll(STUserId);
                                Util.uaUserID.addAll(UserID);
                                Util.uaUserName.addAll(UserName);
                                Util.LoginId.addAll(LoginIdArray);
                                Util.uaUserTypeConst.addAll(UserTypeConst);
                                Util.uaClassName.addAll(ClassName);
                                Util.uaDivisionName.addAll(DivisionName);
                                Util.uaDesignation.addAll(Designation);
                                Util.uaPath.addAll(Path);
                                Util.uaAcademicYear.addAll(AcademicYear);
                                Util.uaClassDivMappedID.addAll(ClassDivMappedID);
                                Util.uaCoad.addAll(Code);
                                // uauserimages is emptied again just before BitmapImage adds one
                                // image per path, in the same order as Util.uaPath.
                                Util.uauserimages.clear();
                                Util.uaSchoolIDs.addAll(schoolIDs);
                                Util.uaChangepassword.addAll(Changpassword);

                                // The dialog stays up while BitmapImage downloads the images; its
                                // onPostExecute and onPause or onResume dismiss it.
                                pDialog = new ProgressDialog(SplashScreen.this);
                                pDialog.setMessage("Loading Data, Please Wait...");
                                pDialog.setCancelable(false);

                                if (SplashScreen.this != null) {
                                    if (!isFinishing() && pDialog != null) {
                                        pDialog.show();
                                    }
                                }

                                new BitmapImage(SplashScreen.this, Util.uaPath).execute();

                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            showErrorDialog("Error", Util.ErrorResonseMsg);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error from Volley shows the same error dialog as a parse
                // failure.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                showErrorDialog("Error", Util.ErrorResonseMsg);

            }
        }) {
            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("UserID", Util.UserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", null);
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", osversion);
                params.put("MobileSDKVersion", sdkversion);
                params.put("MobileAppVersion", currentVersion);
                params.put("IP", Util.IPaddress);
                params.put("NetworkType", Util.NetworkType);
                params.put("UserName", null);
                params.put("Password", null);
                params.put("Command", "MOBILEDETAILS");
                params.put("NotificationID", Util.RegistrationId);

                Log.v("Req_Par_GetMobileMenu: ", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();


            }

            @Override
            public String getBodyContentType()
            {
                // The content type matches the JSON body built in getBody.
                return "application/json; charset=utf-8";
            }

        };
        // Both requests in this activity use the same queue tag.
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

    }

    private String tag_json_obj = "ljson_string";

    @Override
    protected void onResume() {
        super.onResume();
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Watches connectivity changes while the activity is resumed and switches to
     * SplashScreen_Offline as soon as a broadcast reports no connectivity at all.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                // EXTRA_NO_CONNECTIVITY is true only when no network at all is left; a switch from
                // one network to another does not trigger offline mode.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG).show();

                    Intent i = new Intent(SplashScreen.this, SplashScreen_Offline.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // pDialog is dismissed on pause so it is not left showing while the activity is in the
        // background.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Downloads one bitmap per entry of Util.uaPath into Util.uauserimages off the main thread,
     * then opens the screen for the first user's type; every branch shown adds exactly one entry
     * per path, so images stay aligned with the users by index.
     */
    public class BitmapImage extends AsyncTask<Void, Void, Void> {
        Context activity;
        ArrayList<String> path;
        public BitmapImage(SplashScreen mainalertActivity, ArrayList<String> path) {
            this.activity = mainalertActivity;
            this.path = path;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... param) {
            for (int i = 0; i < Util.uaPath.size(); i++) {

                // The server sends the text "null" for users without a picture; those get the
                // default image without any request.
                if (!(Util.uaPath.get(i).equalsIgnoreCase("null"))) {
                    URL url = null;
                    try {
                        url = new URL(Util.uaPath.get(i));
                    } catch (MalformedURLException e) {
                        ThrowableExtension.printStackTrace(e);
                        Util.uauserimages.add(BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img));
                        continue;
                    }
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) url.openConnection();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        Util.uauserimages.add(BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img));
                        continue;
                    }
                    connection.setDoInput(true);
                    // A failed connect is only logged; getInputStream below then decides whether
                    // the real image or the default one is added.
                    try {
                        connection.connect();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        InputStream input = connection.getInputStream();
                        Bitmap bmp;
                        try {
                            bmp = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                        // BitmapFactory.decodeStream returns null for data it cannot decode, and
                        // that null is added as is.
                        Util.uauserimages.add(bmp);
                        Log.v("  Util.uauserimages", "added");

                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
                        Util.uauserimages.add(icon);
                    } finally {
                        connection.disconnect();
                    }
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.bdefault_img);
                    Util.uauserimages.add(icon);
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The loading dialog from MobileDetails is closed once all images are in.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (Util.uauserimages != null) {

                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The first profile decides the next screen: its school ID
                                    // becomes Util.SchoolID, and its type picks the target.
                                    Util.SchoolID = Util.uaSchoolIDs.get(0);
                                    Log.e("SchoolID", "" + Util.SchoolID);

                                    // STF and STUD both open PrincipalDesk and PRN opens
                                    // DashBoard; any other type starts nothing and the splash
                                    // screen stays open.
                                    if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                        startActivity(new Intent(SplashScreen.this, PrincipalDesk.class));
                                        finish();
                                    } else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){
                                        startActivity(new Intent(SplashScreen.this, PrincipalDesk.class));
                                        finish();
                                    }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
                                        startActivity(new Intent(SplashScreen.this, DashBoard.class));
                                        finish();
                                    }
                                } catch (NullPointerException ex) {
                                    pDialog.setMessage("Loading Data, Please Wait...");
                                    pDialog.show();
                                    pDialog.setCancelable(false);

                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }

                            }
                        });
                    }
                }.start();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {


                // Fetches the page with a 30-second timeout and takes the own text of the eighth
                // element matching the selector; a network error, a changed page or fewer than
                // eight matches all end in the catch and return null.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + "com.soltarex.android.GMHSS.SchoolApp" + "&hl=it")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
                return newVersion;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
                return null;
        }
        }
        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                Log.v("OnlineVersion version", "" + onlineVersion);
            }
            // A null or empty online version counts as "not found" and lets start-up continue.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // The versions are compared as plain strings, so "1.2" against "1.2.0" counts as
                // different and shows the dialog; on that path start() is not called, so start-up
                // goes no further.
                if (!(currentVersion.equals(onlineVersion))) {
                    new AlertDialog.Builder(SplashScreen.this).setIcon(R.drawable.green_model_logo)
                            .setTitle("Update available").setCancelable(false)
                            .setMessage("An update for Application is available on Play Store.")
                            .setNegativeButton("Update now",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            try {
                                                // The market scheme opens the store app; when no
                                                // activity handles it, ActivityNotFoundException
                                                // falls back to the store's web page.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException anfe) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        }
                                    }).show();

                } else {
                    start();
                }
                Log.d("update", "Current version " + currentVersion + " playstore version " + onlineVersion);
            } else {
                start();
                Log.e("Online_Version_Error","App not available on playstore");
            }
        }
    }
    /**
     * Bitmap size in bytes, using the call each API level offers; for example, a 1000 by 800
     * ARGB_8888 bitmap has 4000-byte rows and gives 4000 × 800 = 3,200,000 on the fallback path.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    /**
     * Encodes the bitmap as PNG into a stream sized to width times height to start with; PNG is
     * lossless, so the quality value 100 does not change the result.
     */
    public byte[] convertBitmapToByteArray(Context context, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(
                bitmap.getWidth() * bitmap.getHeight());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * First network step: posts the stored school code and, for a valid code, sets the API host
     * that MobileDetails uses, then continues with init or shows a dialog based on the returned
     * Status.
     */
    private void makeJsonObjReq() {
        final String url = Const.server("http://school-api.example/api/SchoolDefault/ValidateSchool");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, response.toString());

                        try {
                            // Strips the outer quotes of the returned string, just as
                            // MobileDetails does, before the backslashes are removed.
                            String validationFinalResponce = response.substring(1, response.length() - 1);

                            // Both spellings the server may send for an unknown code are treated
                            // as invalid.
                            if (!((validationFinalResponce.toString().equalsIgnoreCase("Invalid School Code")) || (validationFinalResponce.toString().equalsIgnoreCase("Invalide School Code")))) {

                                String jsonStringMobileDetailsList = validationFinalResponce.toString().replaceAll("\\\\", "");
                                Log.e("Response", "" + jsonStringMobileDetailsList);

                                String SchoolID = "", ApiLink = "", DBName = null, ServerIP = null,SchoolLogo=null,SchoolName=null,Status="";

                                JSONArray jsonArray = new JSONArray(jsonStringMobileDetailsList.toString());

                                int JSize = jsonArray.length();

                                // Each array element overwrites the school values, so the last
                                // element wins; Status is likewise taken from the last one.
                                for (int i = 0; i < JSize; i++) {

                                    // Fields are read in order; the first missing one stops reading the rest
                                    try {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        SchoolID = jsonObject.getString("SchoolID");
                                        ApiLink = jsonObject.getString("ApiLink");
                                        DBName = jsonObject.getString("DBName");
                                        ServerIP = jsonObject.getString("ServerIP");
                                        SchoolLogo = jsonObject.getString("SchoolLogo");
                                        SchoolName = jsonObject.getString("SchoolName");
                                        Status = jsonObject.getString("Status");

                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }

                                    // Only a non-empty ApiLink updates the host and school
                                    // details; Const.APPLICATION_HOST_URL set here is the base URL
                                    // MobileDetails posts to, so validation must come first.
                                    if (ApiLink.length() != 0) {

                                        Log.e("Host URL", "" + ApiLink);
                                        Const.APPLICATION_HOST_URL = ApiLink;
                                        Util.ApiLink = ApiLink;
                                        Util.DBName = DBName;
                                        Util.ServerIP = ServerIP;
                                        Util.SchoolLogo = SchoolLogo;
                                        Util.SchoolName = SchoolName;
                                    }
                                }

                                isActiveStatus = Status;

                                Log.e("App status", "" + isActiveStatus);

                                // "Active" continues start-up, "Inactive" shows an alert with no
                                // Retry, and any other value, including the empty default when the
                                // field is missing, shows the error dialog with Retry.
                                if (isActiveStatus.equalsIgnoreCase("Active")) {

                                    init();

                                } else if (isActiveStatus.equalsIgnoreCase("Inactive")) {
                                    showErrorDialog("Alert", Util.InActiveResonseMsg);
                                } else {
                                    showErrorDialog("Error", Util.ErrorResonseMsg);
                                }




                            }else{
                                // Marking the status Inactive before the dialog hides its Retry
                                // button, so an invalid code can only be closed.
                                isActiveStatus = "Inactive";
                                showErrorDialog("Alert", Util.InActiveResonseMsg);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows Retry, which resends the validation, and Close, which exits the process;
                // the whole block is guarded against BadTokenException from showing a dialog on a
                // window that is gone.
                try {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Log.e("Host URL", "Truueeeee");

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                    builder.setMessage(Util.ErrorResonseMsg);
                    builder.setTitle("Error Message");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            makeJsonObjReq();

                        }
                    });
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            System.exit(0);
                        }
                    });

                    // If the activity is already finishing, it is started again instead of showing
                    // the dialog.
                    if (!isFinishing()) {
                        builder.create().show();
                    } else {
                        Intent intent = new Intent(SplashScreen.this, SplashScreen.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (WindowManager.BadTokenException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }){
            @Override
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                // The body holds only the school code, as a JSON object.
                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolCode", Util.mSchoolCode);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

        };

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);

    }

    /**
     * Shared error dialog: the title "Alert" picks the warning icon and any other title the error
     * icon; it cannot be cancelled, so the user must choose Retry or Close.
     */
    private void showErrorDialog(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        if (title.equalsIgnoreCase("Alert")) {
            builder.setIcon(R.drawable.warning_icon);
        } else {
            builder.setIcon(R.drawable.error);
        }
        builder.setCancelable(false);

        // Retry resends the school validation, which restarts the whole chain; it is left out when
        // the school is Inactive.
        if (!(isActiveStatus.equalsIgnoreCase("Inactive"))) {

            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    makeJsonObjReq();

                }
            });
        }

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                System.exit(0);
            }
        });

        // The dialog is shown only while the activity is not finishing, so a call during teardown
        // shows nothing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Empties the shared Util profile and image lists and drops the cached bitmap before a new
     * validation run fills them again.
     */
    private void clearData() {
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

        Util.bitmapimg =null;

    }



}
