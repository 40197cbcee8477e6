/*
 * Shows the profile of the user identified by Util.STID, read from the local DatabaseHandler.
 * onCreate inflates the profile layout into the frame container and styles the toolbar. It then
 * builds dialogs, shows the app version and picture, and labels the code by Util.UserTypeConst.
 * Next it loads the profile rows. An empty result hides the main layout and opens a no-details
 * dialog. Otherwise each row is copied into Util's static staff fields and FUD is placed in
 * fr2_id1. The picture comes from the shared Util bitmap lists, and the back button opens an exit
 * dialog that clears those lists before finishing.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;

import java.util.List;

/**
 * Profile Activity
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class SatffProfileOffline extends Navigation_offline {

    private CardView divisionCardViewfirst;
    // Progress dialog
    private ProgressDialog pDialog;

    private String TAG = SatffProfileOffline.class.getSimpleName();
    /**
     * These constants are read once, when the class loads, from index 1 of the Util arrays, so
     * later changes to those array slots do not reach them.
     */
    static final String FTP_HOST = Util.FTPServerName[1];/* host */

    static final String FTP_USER = Util.FTPUserName[1];  /* userid */

    static final String FTP_PASS = Util.FTPPassword[1];/* password */

    static final String FTP_DIR = Util.FTPURL[1];
    private String tag_json_obj = "staffprofile_string";

    TextView name1, schoolcodevalue, schoolcodetext, appversion;
    ImageView profilepic, imageView;
    EditText dob, dobfirst,
            gender, genderfirst,
            division, divisionfirst,
            mobile,
            email,
            class1, class1first,
            name;
    LinearLayout class1hint, class1hintfirst,
            namehint, divisionhint, divisionhintfirst,
            dobhint, dobhintfirst,
            emailhint,
            genderhint, genderhintfirst,
            mobilehint,
            linearpro, linearprofirst,
            studentlinear, emergencylinear, statehintfirst;
    TextView nodetailstext;
    Dialog dialog;
    String genderstring, bolldgroup, maritalstatus, address, cityfirst, state1first, mobile1first, countryfirst, pinfirst, addressfirst, email1first;
    String country, city, state1, pin;
    String mobile1, email1;
    EditText statefirst;
    String VATTACHMENTNAME_KEY = "VAttachmentName";
    String VATTACHMENTURL_KEY = "VAttachmentURL";
    ImageButton buttonFC, buttonEm, cameraicon;
    TextView selectorFC, selectorGR;
    /**
     * Filled in onCreate from getstaffprofileinfo; its size decides between the no-details view
     * and the profile view.
     */
    private List<StaffProfileParameter> ALL_CHILDREN_DATA;
    private AlertDialog alt_Dialog;

    private DatabaseHandler db;
    /**
     * This field is named like the android.app.Dialog type. A bare Dialog in an expression means
     * this field. In a type position, as in the confirmdialog and empty-data dialog declarations,
     * it still names the class.
     */
    private ProgressDialog Dialog;
    private CardView mobileCardView, emailCardView, classCardView, classCardViewfirst, divisionCardView, dobCardView, dobCardViewfirst, nameCardView, stateCardViewfirst, genderCardView, genderCardViewfirst;
    int i = 2;
    private int flag1 = 0;

    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    ImageView editpic, leftrotate, rightrotate;
    String currentVersion;

    Dialog confirmdialog;
    Button confirmimg, cancelimg;
    TextView uploadimgtxt;
    String imgString;
    ImageView fab, imgv;

    //FRAGMENT

    final FragmentUserDetails1Staff FUD = new FragmentUserDetails1Staff();
    /**
     * Both fragments are created with the activity, but onCreate places only FUD, replacing
     * whatever fr2_id1 holds.
     */
    final FragmentContactDetailsStaff FE = new FragmentContactDetailsStaff();
    LinearLayout mainlay;
    float angle=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the soft keyboard kept hidden even though the layout holds EditText
        // fields.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        // The layout is inflated with no parent and then added by hand to the frame found in the
        // current content view, so all later findViewById calls can see its views.
        View activityView = inflater.inflate(R.layout.staffprofilenew, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Dialog = new ProgressDialog(SatffProfileOffline.this);
        TextView t = (TextView) toolbar.findViewById(R.id.toolbar_title);
        t.setText("User Profile");
        t.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        db = new DatabaseHandler(this);
        alt_Dialog = new AlertDialog.Builder(SatffProfileOffline.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The OK button finishes this activity and then ends the whole process with
                // System.exit(0), not just this screen.
                SatffProfileOffline.this.finish();

                System.exit(0);
            }
        });

        // Sets i back to 2, the same value as its field initializer.
        i = 2;

        imageView = (ImageView) findViewById(R.id.backdrop);

        mainlay=(LinearLayout)findViewById(R.id.layoutIcon);

        nodetailstext = (TextView) findViewById(R.id.nodetailstext);

        appversion = (TextView) findViewById(R.id.appversion);


        // On NameNotFoundException the label shows only "App Version: " and currentVersion stays
        // null.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            Log.v("Current version", currentVersion);
            appversion.setText("App Version: " + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appversion.setText("App Version: ");
        }
        // imageView must already be assigned before this call, because setProfilePic writes
        // straight into it.
        setProfilePic();
        editpic = (ImageView) findViewById(R.id.editpic);
        editpic.setVisibility(View.GONE);
        fab = (ImageView) findViewById(R.id.editprofile);
        fab.setVisibility(View.GONE);
        // The hidden edit button is published through Util.viewprofilestaff so code outside this
        // activity can reach it.
        Util.viewprofilestaff= fab;

        // The image-confirm dialog and its buttons and rotate icons are looked up here once; none
        // of them gets a listener in this method.
        confirmdialog = new Dialog(SatffProfileOffline.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt=(TextView)confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate=(ImageView)confirmdialog.findViewById(R.id.rotateleft);
        rightrotate=(ImageView)confirmdialog.findViewById(R.id.rotateright);

        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonEm = (ImageButton) findViewById(R.id.emergency);
        selectorFC = (TextView) findViewById(R.id.selectorFC);
        selectorGR = (TextView) findViewById(R.id.selectorGR);
        studentlinear = (LinearLayout) findViewById(R.id.staffinfo);
        emergencylinear = (LinearLayout) findViewById(R.id.staffcontact);

        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        schoolcodevalue = (TextView) findViewById(R.id.website);
        name1 = (TextView) findViewById(R.id.name);

        Typeface QuestrialRegular = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(QuestrialRegular);
        schoolcodevalue.setTypeface(QuestrialRegular);

        Typeface SignikaRegular = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        name1.setTypeface(SignikaRegular);
        name1.setText(Util.name);
        // The match ignores case, so "stf" and "STF" both give "Staff Code:". Any other type keeps
        // the label from the layout.
        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
            schoolcodetext.setText("Staff Code:");
            schoolcodevalue.setText(Util.strCode);

        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
            schoolcodetext.setText("Principal Code");
            schoolcodevalue.setText(Util.strCode);
        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
            schoolcodetext.setText("Student Code");
            schoolcodevalue.setText(Util.strCode);
        } else if (Util.UserTypeConst.equalsIgnoreCase("SHDO")) {
            schoolcodetext.setText("Director Code");
            schoolcodevalue.setText(Util.strCode);
        }

        // Creates a second DatabaseHandler, replacing the one made earlier in this method.
        db = new DatabaseHandler(this);

        try {
            ALL_CHILDREN_DATA = db.getstaffprofileinfo(Util.STID);
            // If the query returns null, this size() call throws and the catch at the end of the
            // method takes it, so neither branch runs.
            if (ALL_CHILDREN_DATA.size() == 0) {
                mainlay.setVisibility(View.INVISIBLE);
                nodetailstext.setVisibility(View.VISIBLE);

                // This local dialog hides the dialog field; it cannot be cancelled by back or
                // outside touch, only by its two buttons.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.emptydatabase_dialog);
                dialog.show();
                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                titledialog.setText("No Details");
                titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                TextView text = (TextView) dialog.findViewById(R.id.txtDelete);
                text.setTextColor(Color.BLACK);
                text.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                //background
                LinearLayout backcolor = (LinearLayout) dialog.findViewById(R.id.background);
                backcolor.setBackgroundColor(Color.parseColor("#f7f7f7"));
                LinearLayout backinner = (LinearLayout) dialog.findViewById(R.id.backinner);
                backinner.setBackgroundColor(Color.parseColor("#ffffff"));
                // "STUD" has no case here, so for a student the message texts keep whatever the
                // layout gives them.
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    nodetailstext.setText("No Staff Details Available!");

                    text.setText("No Staff Details Available!");
                } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    nodetailstext.setText("No Principal Details Available!");

                    text.setText("No Principal Details Available!");
                } else if (Util.UserTypeConst.equalsIgnoreCase("SHDO")) {
                    nodetailstext.setText("No Director Details Available!");

                    text.setText("No Director Details Available!");
                }
                ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close dialog
                        dialog.dismiss();
                    }
                });
                Button btnsubmitfor = (Button) dialog.findViewById(R.id.btnsubmitfor);
                btnsubmitfor.setText("OK");
                btnsubmitfor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close dialog
                        dialog.dismiss();
                    }
                });
            }
               else if (ALL_CHILDREN_DATA != null) {
                nodetailstext.setVisibility(View.GONE);
                // In the data case the main layout is GONE, taking no space, while the empty case
                // above uses INVISIBLE, which keeps its space.
                mainlay.setVisibility(View.GONE);

                // Each row overwrites the same Util fields, so with several rows the last one
                // wins. For example, with two rows Util.sStaffName ends up holding the second
                // row's StaffName.
                for (StaffProfileParameter cn : ALL_CHILDREN_DATA) {
                    Util.sStaffName = cn.StaffName;
                    Util.sSalutation = cn.Salutation;
                    Util.sStaffMobileNo = cn.StaffMobileNo;
                    Util.sStaffEmail = cn.StaffEmail;
                    Util.sBloodGroup = cn.BloodGroupstf;
                    Util.sMaritalStatus = cn.MaritalStatus;
                    Util.sGender = cn.Genderstf;
                    Util.StaffDOB = cn.StaffDOB;
                    Util.sAadhar = cn.Aadhar;
                    Util.sPassport = cn.Passport;
                    Util.sNationality = cn.Nationality;
                }
                // Only STF and PRN are relabelled, now with " : "; other types keep the label set
                // above.
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    schoolcodetext.setText("Staff Code : ");

                } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    schoolcodetext.setText("Principal Code : ");
                }

                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                fragmentTransaction1.replace(R.id.fr2_id1, FUD);
                // flag1 becomes 1 when FUD is put in place; the commit is scheduled, so the
                // fragment is attached after this method returns.
                flag1 = 1;
                fragmentTransaction1.commit();

                // Replaces the Util.name text set earlier with the staff name copied from the
                // database.
                name1.setText(Util.sStaffName);

                schoolcodevalue.setText(Util.strCode);
                // imageView is looked up again and the picture reapplied, after the Util fields
                // have been refreshed.
                imageView = (ImageView) findViewById(R.id.backdrop);
                setProfilePic();

            }

        } catch (Exception e) {
        }

    }


    /**
     * Shows the loading dialog only while the activity is not finishing and only if it is not
     * already showing, so repeat calls are harmless.
     */
    private void showProgressDialog() {
        if (!this.isFinishing()) {
            if ((pDialog != null) && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * The counterpart of showProgressDialog: dismisses only a showing dialog and does nothing once
     * the activity is finishing.
     */
    private void hideProgressDialog() {
        if (!this.isFinishing()) {
            if ((pDialog != null) && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back never closes the screen directly; it opens
        // this confirm dialog instead.
        final Dialog exitDialog = new Dialog(SatffProfileOffline.this);
        exitDialog.setContentView(R.layout.exit_app);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.show();

        TextView txttitle = (TextView) exitDialog.findViewById(R.id.txtOldPasswordtitle);
        txttitle.setText("Exit Application?");

        Button btnOK = (Button) exitDialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) exitDialog.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // The Util lists and bitmap are static and shared, so they are emptied before
                // leaving to avoid carrying one session's users and images into the next launch of
                // the process.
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
                Util.bitmapimg=null;
                exitDialog.dismiss();
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the user on the profile screen.
                exitDialog.cancel();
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
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //PROFILEPIC METHOD//
    private void setProfilePic() {
        // Prefers the first bitmap of Util.arrayimagenew and falls back to the first of
        // Util.uauserimages when that list is null or empty. If the fallback list is empty too,
        // get(0) throws IndexOutOfBoundsException, which is caught and printed, and the image is
        // left as it was.
        try {
            if (Util.arrayimagenew != null) {
                if (!Util.arrayimagenew.isEmpty()) {

                    if (Util.arrayimagenew.size() > 0) {
                        Bitmap myBitmap = null;
                        myBitmap = Util.arrayimagenew.get(0);
                        imageView.setImageBitmap(myBitmap);
                    }
                } else {
                    imageView.setImageBitmap(Util.uauserimages.get(0));
                }
            }else{
                imageView.setImageBitmap(Util.uauserimages.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
