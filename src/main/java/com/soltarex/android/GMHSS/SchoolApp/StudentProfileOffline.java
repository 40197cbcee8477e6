/*
 * Shows a student's profile screen built only from the local database and the app-wide static
 * fields in Util, with no network call. onCreate places the screen's layout inside the navigation
 * frame, fills the header from Util, then loads the rows for Util.STID through DatabaseHandler. An
 * empty result shows a blocking "No Details" dialog; otherwise each row's fields are copied into
 * Util statics and the user-details fragment is attached. The profile picture comes from bitmaps
 * already cached in Util lists. Pressing back asks before exiting and, on confirmation, clears
 * those shared Util collections and closes every activity in the task.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;

import java.util.List;

public class StudentProfileOffline extends Navigation_offline {

    private static final int CROP_FROM_CAMERA = 2;

    //LOG
    private String TAG = com.soltarex.android.GMHSS.SchoolApp.StudentProfile.class.getSimpleName();

    //Strings
    private String tag_json_obj = "profile_string";

    //FTP Images
    static final String FTP_HOST = Util.FTPServerName[0];
    static final String FTP_USER = Util.FTPUserName[0];
    static final String FTP_PASS = Util.FTPPassword[0];
    static final String FTP_DIR = Util.FTPURL[0];
    public static String FTPServerName;
    public static String FTPUserName;
    public static String FTPPassword;
    public static String FTPURL;
    TextView txtSchoolcodevalue, classsvalue, divisionvalue, name, appversion;
    TextView schoolcodetext, classstext, divisiontext, nodetailstext;
    ImageView editpic;
    private int flag = 0;
    String currentVersion;
    Uri mImageCaptureUri;

    //class objects


    private DatabaseHandler db;
    /**
     * Rows returned for Util.STID; only the values of the last row stay in Util after the copy
     * loop in onCreate.
     */
    private List<StudentProfileParameter> ALL_CHILDREN_DATA;

    //progressdialogs
    private ProgressDialog pDialog;
    private ProgressDialog Dialog;

    //Dialogs
    private AlertDialog alt_Dialog;
    private Dialog dialog1;

    //Fragments
    final FragmentUserDetails1 FUD = new FragmentUserDetails1();
    final FragmentFatherDetails FF = new FragmentFatherDetails();
    final FragmentEmergencyDetails FE = new FragmentEmergencyDetails();
    final FragmentGuardianDetails FG = new FragmentGuardianDetails();

    //LinearLayout
    LinearLayout mainlay, studentlinear, fatherlinear, motherlinear, emergencylinear, guardianlinear;
    ImageButton buttonFC, buttonPhn, buttonAdd, buttonEm, buttonGr;
    TextView selectorFC, selectorGR, selectorAdd, selectorEM, selectorER;
    String VATTACHMENTNAME_KEY = "VAttachmentName";
    String VATTACHMENTURL_KEY = "VAttachmentURL";
    ImageView imageView, fab,profilepic,rightrotate,leftrotate,imgv;
    Dialog confirmdialog;
    Button cancelimg,confirmimg;
    TextView uploadimgtxt;
    String imgString;
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    float angle = 0.0F;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the soft keyboard closed when the screen opens, even if a view takes focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        Log.e("Ftp path ", "path   " + FTP_HOST + " && " + FTP_USER + " && " + FTP_DIR);



        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root element's own layout_ attributes are dropped and
        // FrameLayout's default match-parent params apply once it is added below.
        View contentView = inflater.inflate(R.layout.studentprofilenew, null, false);
        // super.onCreate must already have set a layout containing R.id.frame and R.id.toolbar;
        // otherwise these lookups return null and the next calls throw.
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        frame.addView(contentView);

        db = new DatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Dialog = new ProgressDialog(this);
        TextView t = (TextView) toolbar.findViewById(R.id.toolbar_title);
        t.setText("User Profile");
        t.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        schoolcodetext = (TextView) findViewById(R.id.stuidtitle);
        txtSchoolcodevalue = (TextView) findViewById(R.id.txtSchoolcodevalue);
        classstext = (TextView) findViewById(R.id.classtitle);
        classsvalue = (TextView) findViewById(R.id.classname);
        divisiontext = (TextView) findViewById(R.id.divisiontitle);
        divisionvalue = (TextView) findViewById(R.id.divisionname);
        name = (TextView) findViewById(R.id.name);

        Typeface titletype = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(titletype);
        // txtSchoolcodevalue is null-checked here and at each later use, so the screen still
        // builds if the layout lacks that view.
        if (txtSchoolcodevalue != null) {
            txtSchoolcodevalue.setTypeface(titletype);
        }
        classstext.setTypeface(titletype);
        classsvalue.setTypeface(titletype);
        divisiontext.setTypeface(titletype);
        divisionvalue.setTypeface(titletype);

        Typeface namestud = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        name.setTypeface(namestud);
        // Starting header values; if database rows load, the name and code are replaced further
        // down with the student's own values.
        name.setText(Util.name);

        if (txtSchoolcodevalue != null) {
            // String concatenation turns the value into text; a null Util.strCode would display as
            // the word "null".
            txtSchoolcodevalue.setText("" + Util.strCode);
        }
        // Only the first class and division entries are shown, and only when the list exists and
        // is non-empty.
        if (Util.uaClassName != null && !Util.uaClassName.isEmpty())
            classsvalue.setText(Util.uaClassName.get(0));
        if (Util.uaDivisionName != null && !Util.uaDivisionName.isEmpty())
            divisionvalue.setText(Util.uaDivisionName.get(0));


        //progressdialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so back or an outside touch cannot dismiss it while shown.
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The OK button ends this activity and then the whole process through System.exit,
                // not just the dialog.
                finish();
                System.exit(0);
            }
        });

        mainlay = (LinearLayout) findViewById(R.id.layoutIcon);
        nodetailstext = (TextView) findViewById(R.id.nodetailstext);
        appversion = (TextView) findViewById(R.id.appversion);

        try {

            // versionName comes from the installed package; if the package lookup fails, the label
            // is left as "App Version: " with no number.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            Log.v("Current version", currentVersion);
            appversion.setText("App Version: " + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appversion.setText("App Version: ");
        }

        imageView = (ImageView) findViewById(R.id.backdrop);
        // Loaded once before the database query so a cached picture appears even when no profile
        // rows exist.
        setProfilePic();

        editpic=(ImageView)findViewById(R.id.editpic);
        // Editing controls are hidden on this screen; the edit button is still stored in
        // Util.viewprofile so other code can reach the same view.
        editpic.setVisibility(View.GONE);



        // Prepared once up front; its preview, rotate and confirm views are looked up inside the
        // dialog's own content, not the activity layout.
        confirmdialog = new Dialog(StudentProfileOffline.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv=(ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg=(Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg=(Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt=(TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate=(ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate=(ImageView) confirmdialog.findViewById(R.id.rotateright);

        selectorFC=(TextView)findViewById(R.id.selectorFC);
        selectorAdd=(TextView)findViewById(R.id.selectorAdd);
        selectorEM=(TextView)findViewById(R.id.selectorEM);
        selectorGR=(TextView)findViewById(R.id.selectorGR);
        selectorER=(TextView)findViewById(R.id.selectorER);

        fab=(ImageView) findViewById(R.id.editprofile);
        fab.setVisibility(View.GONE);
        Util.viewprofile=fab;


        buttonFC = (ImageButton) findViewById(R.id.family_contact);
        buttonPhn = (ImageButton) findViewById(R.id.phone);
        buttonAdd = (ImageButton) findViewById(R.id.homeaddress);
        buttonEm = (ImageButton) findViewById(R.id.emergency);
        buttonGr = (ImageButton) findViewById(R.id.emergency1);
        studentlinear=(LinearLayout)findViewById(R.id.studentlinear);
        fatherlinear=(LinearLayout)findViewById(R.id.fatherlinear);
        emergencylinear=(LinearLayout)findViewById(R.id.emergencylinear);
        guardianlinear=(LinearLayout)findViewById(R.id.guardianlinear);


        // Any exception during the lookup or the view updates below is only logged with TAG; the
        // rest of this block is skipped and the screen stays in its partly filled state.
        try {

        ALL_CHILDREN_DATA = db.getstudentprofileinfo(Util.STID);
        if (ALL_CHILDREN_DATA.size() == 0) {

            // INVISIBLE keeps the icon row's space in the layout while the "no details" text is
            // shown.
            mainlay.setVisibility(View.INVISIBLE);
            nodetailstext.setVisibility(View.VISIBLE);
            nodetailstext.setText("No Student Details Available!");

            final Dialog nointernetdialog = new Dialog(StudentProfileOffline.this);
            nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so back or an outside touch does nothing; only the cancel icon or
            // the OK button dismisses it.
            nointernetdialog.setCancelable(false);
            nointernetdialog.setContentView(R.layout.emptydatabase_dialog);
            nointernetdialog.show();
            TextView title = (TextView) nointernetdialog.findViewById(R.id.titledialog);
            title.setText("No Details");
            Typeface titletypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
            title.setTypeface(titletypeface);
            TextView message = (TextView) nointernetdialog.findViewById(R.id.txtDelete);
            message.setText("No Student Details Available!");
            message.setTextColor(Color.BLACK);
            Typeface messagetypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf");
            message.setTypeface(messagetypeface);
            LinearLayout background = (LinearLayout) nointernetdialog.findViewById(R.id.background);
            background.setBackgroundColor(Color.parseColor("#f7f7f7"));
            LinearLayout backinner = (LinearLayout) nointernetdialog.findViewById(R.id.backinner);
            backinner.setBackgroundColor(Color.parseColor("#ffffff"));


            ImageView cancelimg = (ImageView) nointernetdialog.findViewById(R.id.btnCancelDetailsDialog);
            cancelimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nointernetdialog.dismiss();
                }
            });

            Button button = (Button) nointernetdialog.findViewById(R.id.btnsubmitfor);
            button.setText("OK");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nointernetdialog.dismiss();
                }
            });

        } else if (ALL_CHILDREN_DATA != null) {
            nodetailstext.setVisibility(View.GONE);
            // With data present, both the empty-state text and the icon row are removed from the
            // layout entirely.
            mainlay.setVisibility(View.GONE);
            // Each row overwrites the same Util statics, so the last row wins: rows A then B leave
            // B's name, code and other values in Util.
            for (StudentProfileParameter cn : ALL_CHILDREN_DATA) {
                Util.uStudentName = cn.StudentName;
                Util.uBloodGroup = cn.BloodGroup;
                Util.uStudentCode = cn.StudentCode;
                Util.uuClassName = cn.ClassDiv;
                Util.uHouseName = cn.HouseName;
                Util.uStudentDOB = cn.StudentDOB;
                Util.uStudPOB = cn.StudPOB;
                Util.StudGender = cn.Gender;
                Util.uStudNationality = cn.StudNationality;
                Util.uStudAdharNo = cn.StudAdharNo;
                Util.uStudMob = cn.StudentMobile;
                Util.MotherTounge = cn.MotherTounge;
                Util.uStudPassport = cn.StudPassport;
                Util.uContactEmailStudent = cn.StudentEmail;

            }


            // The Util statics are already filled when the transaction is committed; commit only
            // queues the replace, which runs later on the main thread.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fr2_id1, FUD);
            flag = 1;
            ft.commit();



            // The header switches from the logged-in values in Util.name and Util.strCode to the
            // loaded student's name and code.
            name.setText(Util.uStudentName);
            if (txtSchoolcodevalue != null) {
                txtSchoolcodevalue.setText("" + Util.uStudentCode);
            }
            if (Util.uaClassName != null && !Util.uaClassName.isEmpty())
                classsvalue.setText(Util.uaClassName.get(0));
            if (Util.uaDivisionName != null && !Util.uaDivisionName.isEmpty())
                divisionvalue.setText(Util.uaDivisionName.get(0));

            imageView = (ImageView) findViewById(R.id.backdrop);
            // Runs a second time after the rows load, repeating the same cached-bitmap lookup.
            setProfilePic();

        }

        } catch (Exception e) {
            Log.e(TAG, "Failed to load student profile", e);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never closes the activity directly, because super.onBackPressed is not called; the
        // only way out from here is the exit button in this dialog.
        final Dialog dialog1 = new Dialog(com.soltarex.android.GMHSS.SchoolApp.StudentProfileOffline.this);
        dialog1.setContentView(R.layout.exit_app);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog1.show();
        TextView positivetext = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
        positivetext.setText("Exit Application?");
        // The button held in declineButton (R.id.btnOK) confirms the exit; okButton
        // (R.id.btnCancel) only closes the dialog.
        Button declineButton = (Button) dialog1.findViewById(R.id.btnOK);
        Button okButton = (Button) dialog1.findViewById(R.id.btnCancel);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Shared Util lists outlive this activity, so they are emptied before exiting and
                // a later session in the same process starts with no earlier user, class or image
                // data.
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
                dialog1.dismiss();
                // finishAffinity closes this activity and every activity below it in the task; it
                // needs API 16, hence the RequiresApi mark on this handler.
                finishAffinity();

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
    }

    /**
     * These lifecycle overrides only pass through to the superclass; nothing is saved, released or
     * refreshed here.
     */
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
     * Prefers the first bitmap in Util.arrayimagenew and falls back to the first in
     * Util.uauserimages when that list is null or empty.
     */
    private void setProfilePic() {

        try {
           if (Util.arrayimagenew != null) {
               if (!Util.arrayimagenew.isEmpty()){
                if (Util.arrayimagenew.size() > 0) {
                    imageView.setImageBitmap(Util.arrayimagenew.get(0));
                }}
               else {
                // Throws if uauserimages is empty or null; the catch below only prints the stack
                // trace, and the image view keeps whatever it showed before.
                imageView.setImageBitmap(Util.uauserimages.get(0));
               }
            } else {
                imageView.setImageBitmap(Util.uauserimages.get(0));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
