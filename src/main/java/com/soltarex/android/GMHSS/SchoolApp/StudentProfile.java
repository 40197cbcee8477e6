/*
 * Shows the signed-in student's profile inside the navigation frame. On creation it fills the
 * header from shared Util state and, when a connection is detected, posts the user ID to the
 * UserDetails endpoint. The reply's fields are copied into Util static fields, a summary row is
 * inserted or updated in the local database, and the student-details fragment is attached. Section
 * icons and rows then swap which of four details fragments fills the R.id.fr2_id1 container, and
 * the flag field records the one attached. Other helpers post a base64 photo, register a photo
 * name, refresh account and FTP details, or upload a file over FTP and then register it. Each
 * network call shows the shared pDialog and reads or writes Util's static lists, so its results
 * reach other screens through those fields.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on NavigationActivity, whose onCreate supplies the toolbar and the R.id.frame container
 * that this class fills with its own layout; the details fragments are swapped inside
 * R.id.fr2_id1, which comes from that inflated layout.
 */
public class StudentProfile extends NavigationActivity {
    /**
     * Icon buttons for the five profile sections. buttonFC, buttonPhn, buttonEm and buttonGr each
     * have a LinearLayout row whose click handler has the same body, so tapping the icon or its
     * row gives the same result; buttonAdd has no such row.
     */
    ImageButton buttonFC, buttonPhn, buttonAdd, buttonEm, buttonGr;


    TextView schoolcodetext, txtSchoolcodevalue, classstext, classsvalue, divisiontext, divisionvalue;
    TextView name, appversion;
    String imgString;
    private Dialog dialog1;
    /**
     * Progress dialog whose field name is Dialog. In expressions such as Dialog.show() the name
     * resolves to this field and not to the android.app.Dialog class, because Java prefers a
     * variable over a type when a simple name could be either; type positions like new
     * Dialog(this) still mean the class. FTPImage shows it while uploading, and UserProfilePhoto
     * dismisses it on success.
     */
    private ProgressDialog Dialog;
    ImageView imageView, imgv, profilepic, editpic;
    ImageView fab;
    TextView selectorFC, selectorAdd, selectorEM, selectorER, selectorGR;
    Button confirmimg, cancelimg;
    ImageView leftrotate, rightrotate;
    TextView uploadimgtxt;
    /**
     * Built once in onCreate from the confirmimgdialog layout. Its preview, submit, cancel, rotate
     * and caption views are looked up right after setContentView, so they exist before any handler
     * could use them.
     */
    Dialog confirmdialog;
    LinearLayout studentlinear, fatherlinear, motherlinear, emergencylinear, guardianlinear;


    private DatabaseHandler db;
    private String TAG = StudentProfile.class.getSimpleName();
    /**
     * Tag given to every Volley request this screen queues through AppController, so all four
     * request methods share this one tag.
     */
    private String tag_json_obj = "profile_string";
    /**
     * Records which details fragment sits in R.id.fr2_id1: 0 before any, 1 student (FUD), 2 father
     * (FF), 3 none after the address button removes all four, 4 emergency (FE), 5 guardian (FG). A
     * handler skips its transaction when flag already equals its own value, so tapping the same
     * section twice does not add an already attached fragment a second time.
     */
    private int flag = 0;
    /**
     * The four fragments are created once with the activity and reused; every switch adds one of
     * these same instances and removes the others instead of creating new ones.
     */
    final FragmentUserDetails1 FUD = new FragmentUserDetails1();
    final FragmentFatherDetails FF = new FragmentFatherDetails();
    final FragmentEmergencyDetails FE = new FragmentEmergencyDetails();
    final FragmentGuardianDetails FG = new FragmentGuardianDetails();

    /**
     * Shared "Loading..." indicator for the Volley requests. It is set non-cancelable in onCreate,
     * so back cannot dismiss it while a request runs; only showProgressDialog and
     * hideProgressDialog touch it.
     */
    private ProgressDialog pDialog;
    /**
     * Error dialog used when no connection is detected in onCreate; its OK button ends the app.
     */
    private AlertDialog alt_Dialog;

    /**
     * Filled from PackageInfo.versionName in onCreate and stays empty if that lookup throws.
     */
    String currentVersion = "";
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    private static final int CROP_FROM_CAMERA = 2;
    Uri mImageCaptureUri;
    float angle = 0;


    /*FTP server connection*/
    static final String FTP_HOST = Util.FTPServerName[0];

    /**
     * These static finals, like FTP_HOST above, copy index 0 of the Util arrays once, when this
     * class is initialized. MobileDetails later writes new entries into those arrays, but these
     * constants keep the values read at initialization, and FTPImage connects with them.
     */
    static final String FTP_USER = Util.FTPUserName[0];


    static final String FTP_PASS = Util.FTPPassword[0];

    public static String FTPURL, FTPServerName, FTPUserName, FTPPassword;


    /**
     * Remote directory FTPImage changes into before storing the file, taken from Util.FTPURL[0] at
     * class initialization.
     */
    static final String FTP_DIR = Util.FTPURL[0];


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first. The parent's onCreate is the only place a content view can come from
        // here, so the later lookups of R.id.frame and R.id.toolbar depend on it.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("Ftp path ", "path   " + FTP_HOST + " && " + FTP_USER + " && " + FTP_DIR);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        // With a null root, the inflated root's layout_width and layout_height are not resolved
        // against the frame. addView then attaches the view as the frame's child with the frame's
        // default layout params.
        View activityView = inflater.inflate(R.layout.studentprofilenew, null, false);
        frameLayout.addView(activityView);

        // Local database helper, used only after a parseable UserDetails reply, to insert or
        // update the student's summary row.
        db = new DatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Created here, but given its message and made non-cancelable only when FTPImage shows it.
        Dialog = new ProgressDialog(this);

        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbartitle.setText(Util.toolbarName);
        toolbartitle.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        txtSchoolcodevalue = (TextView) findViewById(R.id.txtSchoolcodevalue);

        classstext = (TextView) findViewById(R.id.classtitle);
        classsvalue = (TextView) findViewById(R.id.classname);

        divisiontext = (TextView) findViewById(R.id.divisiontitle);
        divisionvalue = (TextView) findViewById(R.id.divisionname);

        name = (TextView) findViewById(R.id.name);

        // Questrial is loaded from assets a second time for the labels; Signika is used only for
        // the student's name.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(tf);
        // This is the only header view that is null-checked, so it is the one lookup here that can
        // be absent without a NullPointerException.
        if (txtSchoolcodevalue != null) {
            txtSchoolcodevalue.setTypeface(tf);
        }

        classstext.setTypeface(tf);
        classsvalue.setTypeface(tf);

        divisiontext.setTypeface(tf);
        divisionvalue.setTypeface(tf);

        Typeface tf1 = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        name.setTypeface(tf1);

        name.setText(Util.name);

        if (txtSchoolcodevalue != null) {
            // Concatenating with an empty string turns strCode into text whatever its type, and a
            // null strCode shows as the text null.
            txtSchoolcodevalue.setText("" + Util.strCode);
        }

        // The header shows the first class and division from Util's lists. Null or empty lists
        // leave the layout's defaults, which is what happens after onBackPressed or
        // UserProfilePhoto have cleared those lists.
        if (Util.uaClassName != null && !Util.uaClassName.isEmpty()) {
            classsvalue.setText(Util.uaClassName.get(0));
        }
        if (Util.uaDivisionName != null && !Util.uaDivisionName.isEmpty()) {
            divisionvalue.setText(Util.uaDivisionName.get(0));
        }
        pDialog = new ProgressDialog(this);

        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Created without being shown; it is reused and shown only when the connectivity check
        // below fails.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        // Setting Dialog Title
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // OK finishes this activity and then System.exit(0) ends the whole process, so no other
        // screen of the app stays running.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);

            }
        });
        appversion = (TextView) findViewById(R.id.appversion);

        // Reads the app's own package info. Any exception leaves currentVersion empty and the
        // label reading "App Version: " with nothing after it.
        try {
            PackageInfo pInfo = StudentProfile.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            Log.v("Current version", currentVersion);
            appversion.setText("App Version: " + currentVersion);

        } catch (Exception e1) {
            e1.printStackTrace();
            appversion.setText("App Version: ");
        }

        // The connectivity check uses the application context. Only when it reports a connection
        // is UserDetails sent; otherwise the error dialog appears, this method never attaches a
        // details fragment, and flag stays 0.
        ConnectionDetector conn = new ConnectionDetector(this.getApplicationContext());

        if (conn.isConnectingToInternet()) {
            UserDetails();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();

        }

        // The backdrop shows the first bitmap in Util.arrayimagenew if that list has one. This
        // class only reads and clears that list, never fills it.
        imageView = (ImageView) findViewById(R.id.backdrop);

        if (Util.arrayimagenew != null && Util.arrayimagenew.size() > 0) {
            imageView.setImageBitmap(Util.arrayimagenew.get(0));
        }

        editpic = (ImageView) findViewById(R.id.editpic);

        // The title feature must be requested before setContentView, because window features
        // cannot be requested once content is added; the child lookups below work only after
        // setContentView.
        confirmdialog = new Dialog(this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);


        studentlinear = (LinearLayout) findViewById(R.id.studentlinear);
        fatherlinear = (LinearLayout) findViewById(R.id.fatherlinear);
        emergencylinear = (LinearLayout) findViewById(R.id.emergencylinear);
        guardianlinear = (LinearLayout) findViewById(R.id.guardianlinear);

        selectorFC = (TextView) findViewById(R.id.selectorFC);
        selectorAdd = (TextView) findViewById(R.id.selectorAdd);
        selectorEM = (TextView) findViewById(R.id.selectorEM);
        selectorGR = (TextView) findViewById(R.id.selectorGR);
        selectorER = (TextView) findViewById(R.id.selectorER);
        fab = (ImageView) findViewById(R.id.editprofile);
        // Stored in Util.viewprofile; every section handler below resets its background to
        // pencil_circle through that static field, not through fab.
        Util.viewprofile = fab;

        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonPhn = (ImageButton) findViewById(R.id.phone);
        buttonAdd = (ImageButton) findViewById(R.id.homeaddress);
        buttonEm = (ImageButton) findViewById(R.id.emergency);
        buttonGr = (ImageButton) findViewById(R.id.emergency1);

        // Student section. It highlights selectorFC only, adds FUD, removes the other three
        // fragments in one transaction and sets flag to 1. If flag is already 1, the transaction
        // is begun but never committed, so nothing changes. @RequiresApi is only a lint marker and
        // does not stop this code on older versions.
        buttonFC.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.VISIBLE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                // Example: with flag 2 (father shown) the condition holds, FUD is added, FF
                // removed and flag becomes 1; a second tap then sees flag 1 and skips the
                // transaction.
                if (flag != 1) {
                    ft.add(R.id.fr2_id1, FUD);
                    ft.remove(FF);
                    ft.remove(FE);
                    ft.remove(FG);
                    ft.commit();

                    flag = 1;
                }

            }
        });
        // The student row does exactly what the student icon does; a change to one of these
        // handlers has to be repeated in the other to keep them matching.
        studentlinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.VISIBLE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 1) {
                    ft.add(R.id.fr2_id1, FUD);
                    ft.remove(FF);
                    ft.remove(FE);
                    ft.remove(FG);
                    ft.commit();

                    flag = 1;
                }
            }
        });

        // Father section, whatever the button's name suggests. It highlights selectorAdd, puts FF
        // in the container and sets flag to 2.
        buttonPhn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.VISIBLE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 2) {
                    ft.add(R.id.fr2_id1, FF);
                    ft.remove(FUD);
                    ft.remove(FE);
                    ft.remove(FG);
                    ft.commit();

                    flag = 2;
                }
            }
        });

        // Father row, with the same body as the buttonPhn handler.
        fatherlinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.VISIBLE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 2) {
                    ft.add(R.id.fr2_id1, FF);
                    ft.remove(FUD);
                    ft.remove(FE);
                    ft.remove(FG);
                    ft.commit();

                    flag = 2;
                }
            }
        });


        // Highlights selectorEM and removes all four fragments without adding one, leaving
        // R.id.fr2_id1 empty and flag at 3. The next tap on any other section adds its fragment
        // into the empty container.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.VISIBLE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 3) {
                    ft.remove(FUD);
                    ft.remove(FF);
                    ft.remove(FE);
                    ft.remove(FG);
                    ft.commit();

                    flag = 3;
                }

            }
        });

        // Emergency section. It highlights selectorGR, shows FE and sets flag to 4.
        buttonEm.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 4) {
                    ft.add(R.id.fr2_id1, FE);
                    ft.remove(FUD);
                    ft.remove(FF);
                    ft.remove(FG);
                    ft.commit();

                    flag = 4;
                }
            }
        });

        // Emergency row, with the same body as the buttonEm handler.
        emergencylinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                selectorER.setVisibility(View.GONE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 4) {
                    ft.add(R.id.fr2_id1, FE);
                    ft.remove(FUD);
                    ft.remove(FF);
                    ft.remove(FG);
                    ft.commit();

                    flag = 4;
                }
            }
        });
        // Guardian section. It highlights selectorER, shows FG and sets flag to 5.
        buttonGr.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.VISIBLE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 5) {
                    ft.add(R.id.fr2_id1, FG);
                    ft.remove(FUD);
                    ft.remove(FF);
                    ft.remove(FE);
                    ft.commit();

                    flag = 5;
                }
            }
        });
        // Guardian row, with the same body as the buttonGr handler.
        guardianlinear.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Util.viewprofile.setBackgroundResource(R.drawable.pencil_circle);

                selectorFC.setVisibility(View.GONE);
                selectorAdd.setVisibility(View.GONE);
                selectorEM.setVisibility(View.GONE);
                selectorGR.setVisibility(View.GONE);
                selectorER.setVisibility(View.VISIBLE);

                FragmentManager fg = getFragmentManager();
                FragmentTransaction ft = fg.beginTransaction();

                if (flag != 5) {
                    ft.add(R.id.fr2_id1, FG);
                    ft.remove(FUD);
                    ft.remove(FF);
                    ft.remove(FE);
                    ft.commit();

                    flag = 5;
                }
            }
        });

        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts the image as base64 text, with the student's IDs, to UserProfilePhotoForWindowsPhone.
     * When the reply's ACK is SUCCESS it shows a toast and dismisses the dialog passed in. On any
     * other ACK, a parse error or a network error the dialog stays open, so the user can try again
     * from it.
     */
    private void uploadBase64Image(final String imgString64Format, final Dialog confirmdialog) {
        showProgressDialog();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UserProfilePhotoForWindowsPhone",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        // toString() on a String returns the same object; the listener assumes a
                        // non-null body.
                        Log.d(TAG, strResult.toString());
                        hideProgressDialog();

                        try {
                            // The server returns the JSON array as a quoted, escaped string, so
                            // the first and last characters are dropped and every backslash is
                            // removed. Example: the body "[{\"ACK\":\"SUCCESS\"}]" becomes
                            // [{\"ACK\":\"SUCCESS\"}] and then [{"ACK":"SUCCESS"}]. A body shorter
                            // than two characters makes substring throw
                            // StringIndexOutOfBoundsException, which is not a JSONException and so
                            // is not caught here.
                            String newschoolinfo1 = strResult.substring(1, strResult.length() - 1);
                            // Compares against the server's literal text, case-insensitively, so
                            // the check has to match the server's spelling exactly apart from
                            // case.
                            if (newschoolinfo1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String string = newschoolinfo1.toString();
                                String newschoolinfo = string.replaceAll("\\\\", "");

                                Log.v("Response student", newschoolinfo);

                                JSONArray arr = new JSONArray(newschoolinfo);
                                String acknolodgedment = null;
                                // Each element overwrites acknolodgedment, so the last element's
                                // ACK decides; an element without ACK keeps the previous value. An
                                // empty array leaves it null, and "SUCCESS".equalsIgnoreCase(null)
                                // is false, so nothing more happens.
                                for (int i = 0; i < arr.length(); i++) {

                                    try {
                                        acknolodgedment = arr.getJSONObject(i).getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if ("SUCCESS".equalsIgnoreCase(acknolodgedment)) {
                                    Log.e("2g", "2ggggggggggggg suyceessx");
                                    Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();
                                    confirmdialog.dismiss();
                                }


                            }
                        } catch (JSONException e) {
                            // Text that is not valid JSON after unwrapping lands here with a retry
                            // toast, and the dialog passed in stays open.
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only log and hide the progress dialog; the user sees no
                // message.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("UserID", Util.STID);
                params.put("base64String", imgString64Format);
                params.put("ImageName", Util.userProfilePic);
                params.put("StudentCode", Util.uStudentCode);
                params.put("UserType", "STUD");
                params.put("Command", "STUDENT");
                Log.v("requestpar", String.valueOf(params));

                // String.getBytes() uses the platform default charset, which is UTF-8 on Android
                // and matches the charset declared in getBodyContentType.
                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }


    /**
     * Copies src into dst by mapping the whole of src read-only and writing that mapping to dst's
     * channel in one write call. createNewFile has no effect if dst already exists. Both files are
     * opened in rw mode, so src must be writable as well as readable. An empty src maps an empty
     * buffer and writes nothing.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile fIn = new RandomAccessFile(src, "rw");
        RandomAccessFile fOut = new RandomAccessFile(dst, "rw");
        FileChannel fic = fIn.getChannel();
        FileChannel foc = fOut.getChannel();
        MappedByteBuffer mem = fic.map(FileChannel.MapMode.READ_ONLY, 0L, src.length());
        foc.write(mem);
        fIn.close();
        fOut.close();
    }

    /**
     * Rotates about the origin by angle degrees, clockwise for positive values in Android's y-down
     * coordinates. createBitmap moves the result back into view, so a 400x300 bitmap rotated by 90
     * comes back 300x400. The last argument enables filtering, which smooths angles that are not
     * multiples of 90. The source bitmap is left as it is.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Shows pDialog only while the activity is not finishing and the dialog is not already
     * visible. Showing a dialog on a finishing activity can throw because its window is going
     * away, and the isShowing check makes repeated calls have no extra effect.
     */
    private void showProgressDialog() {
        if (!StudentProfile.this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Mirror of showProgressDialog: while the activity is finishing it leaves the dialog alone
     * rather than dismissing it.
     */
    private void hideProgressDialog() {
        if (!StudentProfile.this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Posts UserID and UserTypeConst STUD to StudentInfo/UserDetails. On a parseable reply it
     * copies every field of the returned objects into Util's static fields, reformats the class
     * text, inserts or updates the local student row for STID, and attaches the student fragment.
     * The fragment is added only after all Util fields have been assigned.
     */
    private void UserDetails() {
        showProgressDialog();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UserDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        Log.d(TAG, strResult.toString());
                        hideProgressDialog();

                        try {
                            // Same unwrapping as in uploadBase64Image: the outer quotes are
                            // dropped and all backslashes removed.
                            String newschoolinfo1 = strResult.substring(1, strResult.length() - 1);
                            if (newschoolinfo1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {

                                String string = newschoolinfo1.toString();
                                String newschoolinfo = string.replaceAll("\\\\", "");

                                Log.v("ResponseStudent", newschoolinfo);


                                JSONArray arr = new JSONArray(newschoolinfo);

                                // Every object writes the same Util fields, so with several
                                // objects the last one wins. getString throws at the first missing
                                // key and the inner catch logs it; fields assigned before that key
                                // keep the new values and the rest keep what they held before. On
                                // Android a JSON null comes back from getString as the text null.
                                for (int i = 0; i < arr.length(); i++) {
                                    try {
                                        JSONObject obj = arr.getJSONObject(i);
                                        Util.uStudentCode = obj.getString("StudentCode");
                                        Util.uSchoolID = obj.getString("SchoolID");
                                        // ClassDiv fills both uuClassName and uuDivisionName; only
                                        // uuClassName is reformatted below.
                                        Util.uuClassName = obj.getString("ClassDiv");
                                        Util.uuDivisionName = obj.getString("ClassDiv");

                                        Util.uStudentName = obj.getString("StudentName");
                                        Util.uStudAdharNo = obj.getString("StudAdharNo");
                                        Util.uStudMob = obj.getString("StudentMobile");
                                        Util.uHouseName = obj.getString("HouseName");
                                        Util.uStudentDOB = obj.getString("StudentDOB");
                                        Util.uBloodGroup = obj.getString("BloodGroup");
                                        Util.uBloodGroupID = obj.getString("BloodGroupID");
                                        Util.StudGender = obj.getString("Gender");
                                        Util.uStudGenderID = obj.getString("GenderID");
                                        Util.uFatherName = obj.getString("FatherName");
                                        Util.uFatherOccupation = obj.getString("FatherOccupation");
                                        Util.uMotherName = obj.getString("MotherName");
                                        Util.uMotherOccupation = obj.getString("MotherOccupation");
                                        Util.uStudAdhar = obj.getString("StudAdharNo");
                                        Util.uStudPassport = obj.getString("StudPassportNo");
                                        Util.uStudNationality = obj.getString("Nationality");
                                        Util.uStudNationalityID = obj.getString("NationalityID");
                                        Util.uStudPOB = obj.getString("SPOB");
                                        Util.uContactEmailStudent = obj.getString("StudentEmail");
                                        Util.uContactEmail = obj.getString("ContactEmail");
                                        Util.uContactMobile = obj.getString("ContactMobile");

                                        Util.uFatherContactNo = obj.getString("FatherContactNo");
                                        Util.uMotherContactNo = obj.getString("MotherContactNo");
                                        Util.uFatherEmail = obj.getString("FatherEmail");
                                        Util.uMotherEmail = obj.getString("MotherEmail");

                                        Util.uPreAddress = obj.getString("PreAddress");
                                        Util.uPreStreet = obj.getString("PreStreet");
                                        Util.uPreArea = obj.getString("PreArea");
                                        Util.uPreNearestLandmark = obj.getString("PreNearestLandmark");
                                        Util.uPreCity = obj.getString("PreCity");
                                        Util.uPrePincode = obj.getString("PrePincode");
                                        Util.uPreDistrict = obj.getString("PreDistrict");
                                        Util.uPreState = obj.getString("PreState");
                                        Util.uPreCountry = obj.getString("PreCountry");

                                        Util.uPerAddress = obj.getString("PerAddress");
                                        Util.uPerStreet = obj.getString("PerStreet");
                                        Util.uPerArea = obj.getString("PerArea");
                                        Util.uPerNearestLandmark = obj.getString("PerNearestLandmark");
                                        Util.uPerCity = obj.getString("PerCity");
                                        Util.uPerPincode = obj.getString("PerPincode");
                                        Util.uPerDistrict = obj.getString("PerDistrict");
                                        Util.uPerState = obj.getString("PerState");
                                        Util.uPerCountry = obj.getString("PerCountry");

                                        Util.uSchoolName = obj.getString("SchoolName");

                                        Util.uEmrgSEmail = obj.getString("EmrgSEmail");
                                        Util.uEmrgSContactNo = obj.getString("EmrgSContactNo");
                                        Util.uEmrgSAddress = obj.getString("EmrgSAddress");
                                        Util.uEmrgSCity = obj.getString("EmrgSCity");
                                        Util.uEmrgSState = obj.getString("EmrgSState");
                                        Util.uEmrgSPin = obj.getString("EmrgSPin");
                                        Util.uEmrgSCountry = obj.getString("EmrgSCountry");
                                        Util.uEmrgSFullName = obj.getString("EmrgSFullName");

                                        Util.uEmrgFEmail = obj.getString("EmrgFEmail");
                                        Util.uEmrgFContactNo = obj.getString("EmrgFContactNo");
                                        Util.uEmrgFPin = obj.getString("EmrgFPin");
                                        Util.uEmrgFCountry = obj.getString("EmrgFCountry");
                                        Util.uEmrgFState = obj.getString("EmrgFState");
                                        Util.uEmrgFCity = obj.getString("EmrgFCity");
                                        Util.uEmrgFAddress = obj.getString("EmrgFAddress");
                                        Util.uEmrgFFullName = obj.getString("EmrgFFullName");

                                        Util.MotherTounge = obj.getString("MotherTounge");


                                        Util.uFatherEducation = obj.getString("FatherEducation");
                                        Util.uFatherEmployer = obj.getString("FatherEmployer");
                                        Util.uFatherServiceType = obj.getString("FatherServiceType");
                                        Util.uFatherServiceNo = obj.getString("FatherServiceNo");
                                        Util.uFatherServiceAccountNo = obj.getString("FatherServiceAccountNo");
                                        Util.uFatherDesignation = obj.getString("FatherDesignation");
                                        // Both father designation fields take the same
                                        // FatherDesignation value.
                                        Util.uFatherDesignation1 = obj.getString("FatherDesignation");
                                        Util.uFathersBusinessActivity = obj.getString("FathersBusinessActivity");
                                        Util.uFatherBloodGroup = obj.getString("FatherBloodGroup");
                                        Util.uFatherIncome = obj.getString("FatherIncome");
                                        Util.uFatherExStudent = obj.getString("FatherExStudent");
                                        Util.uFatherExComputerCode = obj.getString("FatherExComputerCode");
                                        Util.uFatherExPassingYear = obj.getString("FatherExPassingYear");
                                        Util.uFatherExLCcode = obj.getString("FatherExLCcode");
                                        Util.uFatherPANNo = obj.getString("FatherPANNo");
                                        Util.uFatherPassportNo = obj.getString("FatherPassportNo");
                                        Util.uFatherContactNo1 = obj.getString("FatherContactNo1");
                                        Util.uFatherOfficeContactNo = obj.getString("FatherOfficeContactNo");
                                        Util.uFatherWorkAddress = obj.getString("FatherWorkAddress");
                                        Util.uFatherWorkCity = obj.getString("FatherWorkCity");
                                        Util.uFatherWorkPin = obj.getString("FatherWorkPin");
                                        Util.uFatherWorkState = obj.getString("FatherWorkState");
                                        Util.uFatherWorkCountry = obj.getString("FatherWorkCountry");
                                        Util.uFatherNationality = obj.getString("FatherNationality");

                                        Util.uMotherPOB = obj.getString("MotherPOB");
                                        Util.uMotherAdhar = obj.getString("MotherAdhar");
                                        Util.uMotherEducation = obj.getString("MotherEducation");
                                        Util.uMotherEmployer = obj.getString("MotherEmployer");
                                        Util.uMotherServiceType = obj.getString("MotherServiceType");
                                        Util.uMotherServiceNo = obj.getString("MotherServiceNo");
                                        Util.uMotherServiceAccountNo = obj.getString("MotherServiceAccountNo");
                                        Util.uMotherDesignation = obj.getString("MotherDesignation");
                                        Util.uMotherBusinessName = obj.getString("MotherBusinessName");
                                        Util.uMothersBusinessActivity = obj.getString("MothersBusinessActivity");
                                        Util.uMotherBloodGroup = obj.getString("MotherBloodGroup");
                                        Util.uMotherIncome = obj.getString("MotherIncome");
                                        Util.uMotherExStudent = obj.getString("MotherExStudent");
                                        Util.uMotherExLCCode = obj.getString("MotherExLCCode");
                                        Util.uMotherExComputerCode = obj.getString("MotherExComputerCode");
                                        Util.uMotherExPassingYear = obj.getString("MotherExPassingYear");
                                        Util.uMotherPANNo = obj.getString("MotherPANNo");
                                        Util.uMotherPassportNo = obj.getString("MotherPassportNo");
                                        Util.uMotherContactNo1 = obj.getString("MotherContactNo1");
                                        Util.uMotherOfficeContactNo = obj.getString("MotherOfficeContactNo");
                                        Util.uMotherWorkAddress = obj.getString("MotherWorkAddress");
                                        Util.uMotherWorkCity = obj.getString("MotherWorkCity");
                                        Util.uMotherWorkPin = obj.getString("MotherWorkPin");
                                        Util.uMotherWorkState = obj.getString("MotherWorkState");
                                        Util.uMotherWorkCountry = obj.getString("MotherWorkCountry");
                                        Util.uMotherNationality = obj.getString("MotherNationality");

                                        Util.uGuardianFirstName = obj.getString("GuardianFirstName");
                                        Util.uGuardianMiddleName = obj.getString("GuardianMiddleName");
                                        Util.uGuardianDOB = obj.getString("GuardianDOB");
                                        Util.uGuardianLastName = obj.getString("GuardianLastName");
                                        Util.uGuardianEmail = obj.getString("GuardianEmail");
                                        Util.uGuardianOccupation = obj.getString("GuardianOccupation");
                                        Util.uGuardianContactNo = obj.getString("GuardianContactNo");
                                        Util.uGuardianRelation = obj.getString("GuardianRelation");


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Turns the combined ClassDiv text into class-division form: "10
                                // B" splits into [10, B] and becomes 10-B, while "10" alone stays
                                // 10. Only the first two parts are used, so "10 B X" also becomes
                                // 10-B, and an empty ClassDiv gives [""] and leaves uuClassName
                                // empty. If no object set it and Util held null, split throws
                                // NullPointerException outside the JSONException handler.
                                String s1 = Util.uuClassName;

                                String[] parts = s1.split(" ");
                                String className = parts[0];
                                String divisionName = parts.length > 1 ? "-" + parts[1] : "";

                                Util.uuClassName = className + divisionName;

                                // hasObjectStudentPro chooses between addStudentProfile and
                                // updateStudentProfile, so this code adds a row only when none is
                                // found for STID. Both calls pass the same 15 values in the same
                                // order, so the parameter order must stay identical in both.
                                boolean noticount = db.hasObjectStudentPro(String.valueOf(Util.STID));
                                Log.v("boolean", String.valueOf(noticount));

                                if (!noticount) {
                                    db.addStudentProfile(new StudentProfileParameter(Util.STID, Util.uStudentName,
                                            Util.uBloodGroup, Util.uStudentCode, Util.uuClassName, Util.uHouseName,
                                            Util.uStudentDOB, Util.uStudPOB, Util.StudGender, Util.uStudNationality, Util.uStudAdharNo,
                                            Util.uStudMob, Util.MotherTounge, Util.uStudPassport, Util.uContactEmailStudent));
                                } else {

                                    db.updateStudentProfile(new StudentProfileParameter(Util.STID, Util.uStudentName,
                                            Util.uBloodGroup, Util.uStudentCode, Util.uuClassName, Util.uHouseName,
                                            Util.uStudentDOB, Util.uStudPOB, Util.StudGender, Util.uStudNationality, Util.uStudAdharNo,
                                            Util.uStudMob, Util.MotherTounge, Util.uStudPassport, Util.uContactEmailStudent));


                                }
                                // The reply can arrive after the user has left. This check avoids
                                // committing a fragment transaction on a finishing or destroyed
                                // activity. flag is set to 1 so that a later tap on the student
                                // section does not add FUD again.
                                if (!StudentProfile.this.isFinishing() && !StudentProfile.this.isDestroyed()) {
                                    FragmentManager fg = StudentProfile.this.getFragmentManager();
                                    FragmentTransaction ft = fg.beginTransaction();

                                    ft.add(R.id.fr2_id1, FUD);
                                    flag = 1;
                                    ft.commit();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that does not parse as a JSON array gets a retry toast, and
                            // no fragment is added.
                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress dialog is hidden, no fragment is added, and flag keeps
                // its value.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("UserID", Util.STID);
                // Only these two keys are sent; the user type goes under UserTypeConst here, while
                // the photo requests use UserType.
                params.put("UserTypeConst", "STUD");

                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }


    @Override
    public void onBackPressed() {


        final Dialog dialog1 = new Dialog(StudentProfile.this);
        dialog1.setContentView(R.layout.exit_app);
        // The window layout is set after setContentView and show, so the prompt spans the screen
        // width while its height wraps its content.
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog1.show();

        TextView title = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
        title.setText("Exit Application?");

        final Button updatedialog = (Button) dialog1.findViewById(R.id.btnOK);
        final Button cancel = (Button) dialog1.findViewById(R.id.btnCancel);

        updatedialog.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                // Empties every shared Util list and drops the cached bitmaps before
                // finishAffinity, which finishes this activity and the ones below it in the task
                // that share its affinity. A later start within the same process therefore sees
                // empty lists, which onCreate's isEmpty checks allow for.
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
                dialog1.dismiss();
                finishAffinity();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires any cancel listener; none is set on this dialog, so it only
                // closes the prompt.
                dialog1.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Registers Util.userProfilePic as the student's photo name with StudentInfo/UserProfilePhoto.
     * On an ACK of SUCCESS it closes the upload progress dialog, wipes the shared Util lists and
     * bitmaps, starts SplashScreen and finishes this activity. FTPImage calls it after a
     * successful upload, and MobileDetails calls it after refreshing the lists.
     */
    private void UserProfilePhoto() {
        showProgressDialog();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UserProfilePhoto",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        Log.d(TAG, strResult.toString());
                        hideProgressDialog();

                        try {
                            // Same unwrapping as the other requests: the outer quotes are dropped
                            // and all backslashes removed before parsing.
                            String newschoolinfo1 = strResult.substring(1, strResult.length() - 1);
                            if (newschoolinfo1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String string = newschoolinfo1.toString();
                                String newschoolinfo = string.replaceAll("\\\\", "");

                                Log.v("Response student", newschoolinfo);

                                JSONArray arr = new JSONArray(newschoolinfo);
                                String acknolodgedment = null;
                                for (int i = 0; i < arr.length(); i++) {

                                    try {
                                        acknolodgedment = arr.getJSONObject(i).getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if ("SUCCESS".equalsIgnoreCase(acknolodgedment)) {
                                    Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();

                                    // Dialog here is the ProgressDialog field that FTPImage
                                    // showed; it is dismissed before the activity finishes so it
                                    // does not outlive its window.
                                    if (Dialog.isShowing()) {
                                        Dialog.dismiss();
                                    }
                                    // The lists are cleared before SplashScreen starts and are not
                                    // refilled by this method.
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
                                    Intent intend = new Intent(getApplicationContext(), SplashScreen.class);
                                    startActivity(intend);
                                    finish();
                                }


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
            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The photo name and user ID are read from Util when Volley asks for the body;
                // UserType and Command are fixed values.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("UserID", Util.STID);
                params.put("ImageName", Util.userProfilePic);
                params.put("UserType", "STUD");
                params.put("Command", "STUDENT");
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }

    /**
     * Posts device details to MobileDetails/MobileDetails and handles three kinds of reply. An
     * invalid-code text only shows a toast, and an insertion-failure text logs the user out. A
     * JSON object refreshes Util's per-account lists and FTP arrays from its MobileDetails and
     * FTPDetails arrays. After a refresh it starts loading each account's picture and then calls
     * UserProfilePhoto.
     */
    private void MobileDetails() {
        showProgressDialog();

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String strResult) {
                        Log.d(TAG, strResult.toString());
                        hideProgressDialog();

                        try {
                            // The two plain-text replies are compared right after the outer quotes
                            // are stripped, before any backslash is removed.
                            String newschoolinfo1 = strResult.substring(1, strResult.length() - 1);
                            if (newschoolinfo1.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalide School Code", Toast.LENGTH_LONG).show();

                            } else if (newschoolinfo1.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {
                                // An insertion failure is handled as a logout. UserID becomes "0"
                                // and the user type empty, and the default preferences store these
                                // values with firstTime set to yes and a blank username and
                                // password. commit() writes them synchronously before this
                                // activity finishes.
                                Intent logoutintent = new Intent(StudentProfile.this, LoginScreen.class);
                                logoutintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(logoutintent);

                                Util.UserID = String.valueOf(0);
                                Util.UserTypeConst = "";

                                Util.bitmapimg = null;

                                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(StudentProfile.this);
                                SharedPreferences.Editor editor = preference.edit();
                                editor.putString("userId", Util.UserID);
                                editor.putString("firstTime", "yes");
                                editor.putString("username", "");
                                editor.putString("password", "");
                                editor.putString("usertype", Util.UserTypeConst);
                                editor.commit();
                                finish();
                                Util.logoutflag = true;
                                startActivity(new Intent(StudentProfile.this, LoginScreen.class));
                                finish();

                            } else {

                                String string = newschoolinfo1.toString();
                                String newschoolinfo = string.replaceAll("\\\\", "");

                                Log.v("Response", newschoolinfo);

                                try {

                                    // This reply is an object, not an array: MobileDetails holds
                                    // one entry per account and FTPDetails the server settings.
                                    JSONObject responcejson = new JSONObject(newschoolinfo);
                                    JSONArray arr = responcejson.getJSONArray("MobileDetails");
                                    int num = arr.length();


                                    // Entries are collected into local lists and copied into Util
                                    // only after both arrays have parsed. The Util lists are
                                    // cleared before parsing, so a JSONException while reading
                                    // FTPDetails leaves them empty.
                                    ArrayList<String> uaResponcelist = new ArrayList<>();
                                    ArrayList<String> uaSTUserId = new ArrayList<>();
                                    ArrayList<String> uaUserID = new ArrayList<>();
                                    ArrayList<String> uaUserName = new ArrayList<>();
                                    ArrayList<String> uaUserTypeConst = new ArrayList<>();
                                    ArrayList<String> uaClassName = new ArrayList<>();
                                    ArrayList<String> uaDivisionName = new ArrayList<>();
                                    ArrayList<String> uaDesignation = new ArrayList<>();
                                    ArrayList<String> uaPath = new ArrayList<>();
                                    ArrayList<String> uaAcademicYear = new ArrayList<>();
                                    ArrayList<String> uaClassDivMappedID = new ArrayList<>();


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

                                    // Each entry adds one value to each of the eleven lists, so
                                    // index i describes account i in all of them. That holds only
                                    // while every entry has all eleven keys; an entry missing one
                                    // adds to the lists before that key and not to those after it.
                                    for (int i = 0; i < num; i++) {
                                        try {
                                            JSONObject innerObject = arr.getJSONObject(i);

                                            uaResponcelist.add(innerObject.getString("ACK"));
                                            uaSTUserId.add(innerObject.getString("SUserId"));
                                            uaUserID.add(innerObject.getString("UserID"));
                                            uaUserName.add(innerObject.getString("UserName"));
                                            uaUserTypeConst.add(innerObject.getString("UserTypeConst"));
                                            uaClassName.add(innerObject.getString("ClassName"));
                                            uaDivisionName.add(innerObject.getString("DivisionName"));
                                            uaDesignation.add(innerObject.getString("Designation"));
                                            uaPath.add(innerObject.getString("Path"));
                                            uaAcademicYear.add(innerObject.getString("AcademicYear"));
                                            uaClassDivMappedID.add(innerObject.getString("ClassDivMappedID"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Writes entry i into index i of the four Util FTP arrays, so
                                    // each must hold at least count slots. A larger count throws
                                    // ArrayIndexOutOfBoundsException, which only the outermost
                                    // catch (Exception) handles. The FTP_* constants of this class
                                    // keep the values they read at class initialization.
                                    JSONArray ftparr = responcejson.getJSONArray("FTPDetails");
                                    int count = ftparr.length();
                                    for (int i = 0; i < count; i++) {
                                        JSONObject innerObject = ftparr.getJSONObject(i);
                                        Util.FTPServerName[i] = innerObject.getString("ServerName");
                                        Util.FTPUserName[i] = innerObject.getString("UserName");
                                        Util.FTPPassword[i] = innerObject.getString("Password");
                                        Util.FTPURL[i] = innerObject.getString("URL");

                                    }

                                    Util.uaResponcelist.addAll(uaResponcelist);
                                    Util.uaSTUserId.addAll(uaSTUserId);
                                    Util.uaUserID.addAll(uaUserID);
                                    Util.uaUserName.addAll(uaUserName);
                                    Util.uaUserTypeConst.addAll(uaUserTypeConst);
                                    Util.uaClassName.addAll(uaClassName);
                                    Util.uaDivisionName.addAll(uaDivisionName);
                                    Util.uaDesignation.addAll(uaDesignation);
                                    Util.uaPath.addAll(uaPath);
                                    Util.uaAcademicYear.addAll(uaAcademicYear);
                                    Util.uaClassDivMappedID.addAll(uaClassDivMappedID);

                                    // The thread only posts a runnable to the UI thread, so the
                                    // download loop runs on the main thread, and only after this
                                    // response handler returns. It fetches one URL per entry of
                                    // Util.uaPath, in order, and adds each decoded bitmap to
                                    // Util.uauserimages; decodeStream gives null when the stream
                                    // cannot be decoded.
                                    Thread alertThread = new Thread() {
                                        public void run() {

                                            StudentProfile.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        for (int i = 0; i < Util.uaPath.size(); i++) {

                                                            URL url = null;


                                                            try {
                                                                // A malformed URL leaves url null, and the next call
                                                                // then throws NullPointerException, which the catch
                                                                // at the end of the loop handles. The remaining
                                                                // paths are skipped and the progress dialog is
                                                                // shown.
                                                                url = new URL(Util.uaPath.get(i));
                                                            } catch (MalformedURLException e1) {
                                                                e1.printStackTrace();
                                                            }
                                                            HttpURLConnection connection = null;
                                                            try {
                                                                connection = (HttpURLConnection) url.openConnection();
                                                            } catch (IOException e1) {
                                                                e1.printStackTrace();
                                                            }
                                                            connection.setDoInput(true);
                                                            try {
                                                                connection.connect();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            InputStream input = null;
                                                            try {
                                                                input = connection.getInputStream();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            Bitmap myBitmap = BitmapFactory.decodeStream(input);
                                                            Util.uauserimages.add(myBitmap);
                                                            Log.v("  Util.uauserimages", "added");

                                                        }
                                                    } catch (NullPointerException e) {
                                                        showProgressDialog();
                                                    }

                                                }
                                            });
                                        }
                                    };
                                    alertThread.start();
                                    // Queued at once, before any picture is fetched, because the
                                    // download runnable waits for this handler to return.
                                    UserProfilePhoto();


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            // This broad catch covers the substring call, the logout branch and
                            // runtime errors such as an FTP array index that is out of range; it
                            // only logs.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged here.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // UserID, IMEI, IP and network type come from Util. MobileNo is sent as empty
                // text, and the OS, SDK and app version fields, UserName and Password are put as
                // null.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("UserID", Util.UserID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", null);
                params.put("MobileSDKVersion", null);
                params.put("MobileAppVersion", null);
                params.put("IP", Util.IPaddress);
                params.put("NetworkType", Util.NetworkType);
                params.put("UserName", null);
                params.put("Password", null);
                params.put("Command", "MOBILEDETAILS");
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_obj);
    }


    /**
     * Uploads one file to the FTP server off the main thread and, when the upload returns
     * normally, calls UserProfilePhoto to register the photo name. onPreExecute and onPostExecute
     * run on the UI thread around doInBackground, so the dialogs are touched only there. As an
     * inner class it reaches the activity's Dialog field and UserProfilePhoto directly.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {

        Context context;
        /**
         * Dialog given to the constructor and closed when the upload ends, whatever its result. It
         * differs from the outer Dialog progress field only in the case of its name.
         */
        Dialog dialog;
        File destinationF;

        public FTPImage(Activity activity, Dialog confirmdialog, File destinationF) {
            this.context = activity;
            this.dialog = confirmdialog;
            this.destinationF = destinationF;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) is applied after show() and still takes effect for back presses
            // while the upload runs.
            Dialog.setMessage("Image is loading from SD card.Do not close app or press back button");
            Dialog.show();
            Dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                SimpleFTP ftp = new SimpleFTP();


                // Connects on port 21 with the credentials read into the FTP_* constants at class
                // initialization. If connect throws, disconnect is never reached and the catch
                // below reports failed.
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                try {
                // Binary mode keeps the image bytes unchanged; then the working directory becomes
                // FTP_DIR and the file is stored. The finally block disconnects even when one of
                // these steps throws.
                ftp.bin();
                ftp.cwd(FTP_DIR);
                ftp.stor(destinationF);
                } finally {
                ftp.disconnect();
                }


                // An IOException from any step gives "failed"; other exception types are not
                // caught here.
                return "success";

            } catch (IOException e) {
                e.printStackTrace();

                return "failed";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The progress field is dismissed first and then the dialog given to the constructor,
            // on both outcomes, so after a failed upload the user sees only the toast.
            if (Dialog.isShowing()) {
                Dialog.dismiss();

            }
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            // doInBackground returns only these two strings, so exactly one branch runs.
            if (result.equalsIgnoreCase("success")) {
                UserProfilePhoto();
            } else if (result.equalsIgnoreCase("failed")) {
                Toast.makeText(context, "Failed to upload..Please try again.!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
