/*
 * Runs a screen where a user writes a circular (title, message, optional image) and sends it
 * either to classes and their students or to staff roles and their staff, all through one POST
 * endpoint. A toggle chooses student or staff mode, and the static Command and Source strings pick
 * the kind of each request; getBody reads them to build the JSON body, and the response handler
 * reads them again to decide how to parse the reply. Choices live in shared Util lists and fields
 * that replies fill and the adapters' checkboxes edit; Submit turns them into comma-joined ID
 * strings. An attached image is shrunk, previewed and uploaded over FTP or as Base64 before the
 * send.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Circular extends AppCompatActivity {
    Button cancelimg,confirmimg;

    private Spinner spClass;
    private ToggleButton btnToggle;
    private TextView txtSubject;
    /**
     * The confirm dialog supplies imgv and the two rotate icons in onCreate; profilepic is not
     * assigned anywhere in this class.
     */
    ImageView profilepic,imgv, leftrotate, rightrotate;
    private TextView txtuniname;
    /**
     * commanlay is the second picker row (students or staff), shown only once a single class or a
     * concrete role is chosen; laySubject opens the class or role picker and layuniname opens the
     * student or staff picker.
     */
    private LinearLayout commanlay,layUpload, laySubject, layuniname, layStudent, layClass;
    private EditText edtTitle;
    private TextView txtSubmit, txtCancel, txtParent, txtStaff, txtUpload,uploadimgtxt;
    private EditText edtDescription;
    public static String communicationId = "";
    private AlertDialog alt_Dialog;
    private ProgressDialog pDialog;
    Dialog confirmdialog;
    /**
     * Command names the request kind (GetClass, GetStaffRole, GetStaffName, GetStudentName or
     * INSERT) and Source names the audience (StudentCircular or StaffCircular). Both are static
     * and are set just before each SchoolCircular call. getBody, the response handler and the name
     * adapter's checkbox listener all read them later, so changing them while a request is pending
     * changes how its reply is handled.
     */
    static String Source,Command;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;

    private boolean connectivityState;
    /**
     * true in student mode and false in staff mode; it selects the staff-pick validation on Submit
     * and the placeholder text restored after a send.
     */
    static boolean on = false;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; they
     * only need to differ from each other.
     */
    final int REQUEST_CAMERA =100;
    final int SELECT_FILE =200;
    /**
     * File the camera app writes into; it is saved across recreation because onActivityResult
     * reads it after the camera returns.
     */
    File dest;
    /**
     * strtitle and strbody hold the escaped Submit text before it is copied into Util; imgString
     * holds the latest Base64 form of the attached image.
     */
    String strtitle, strbody,imgString;
    /**
     * Scratch list of checked IDs shared by the Submit handler and the three picker close
     * handlers; each of them clears it before use or after reading it.
     */
    ArrayList<String> ID = new ArrayList<String>();

    private String TAG = Circular.class.getSimpleName();
    private String tag_json_obj = "Circular_string";
    /**
     * The FTP connection settings come from index 1 of Util's parallel arrays and are fixed when
     * the class is first loaded.
     */
    final static String FTP_HOST = Util.FTPServerName[1];
    final static String FTP_USER = Util.FTPUserName[1];
    final static String FTP_PASS = Util.FTPPassword[1];
    final static String FTP_DIR = Util.FTPURL[1];


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circular_layout);
        // Util.userProfilePic is the attachment name that getBody sends as AttachmentName, so it
        // must start out empty for this screen.
        Util.userProfilePic = null; // no attachment until one is picked here (other screens leave their file name)
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Circular");
        ColorDrawable mColorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        getSupportActionBar().setIcon(mColorDrawable);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ColorDrawable mColor = new    ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(mColor);

        // One progress dialog is shared by SchoolCircular and uploadBase64Image through the show
        // and hide helpers; it cannot be cancelled, so the user waits for each reply.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        connectivityManager =    (ConnectivityManager)    getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);
        // Used only for the startup message when there is no connection; OK just closes it.
        alt_Dialog = new    AlertDialog.Builder(Circular.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new    DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        laySubject = findViewById(R.id.spi_arr3);
        txtSubject = findViewById(R.id.spinrsubject);
        layuniname = findViewById(R.id.spi_arr4);
        txtuniname = findViewById(R.id.uniname);
        commanlay = findViewById(R.id.commanlay);
        layUpload = findViewById(R.id.uploadattch);
        txtUpload = findViewById(R.id.txtupload);
        edtTitle = findViewById(R.id.editText);
        edtDescription = findViewById(R.id.editDes);
        txtSubmit = findViewById(R.id.txtsubmit);
        txtCancel = findViewById(R.id.txtcancel);
        btnToggle = findViewById(R.id.toggle);
        btnToggle.setChecked(true);
        on = true; // student mode, as the toggle shows
        txtParent = findViewById(R.id.txtparent);
        txtStaff = findViewById(R.id.txtstaff);
        // Both mode labels use the bundled raavi.ttf; the toggle handler below swaps their colours
        // to show which mode is active.
        txtParent.setTypeface(Typeface.createFromAsset(getAssets(), "raavi.ttf"));
        txtStaff.setTypeface(Typeface.createFromAsset(getAssets(), "raavi.ttf"));

        // Switching mode resets the form and loads the class list or the role list. When that
        // reply arrives, the response handler replaces laySubject's click listener, so the picker
        // always shows the latest list.
        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new checked state is read first, because every later step (colours,
                // placeholders, Command, Source) depends on it.
                on = ((ToggleButton) v).isChecked();
                if(on){
                    txtParent.setTextColor(getResources().getColor(R.color.logintext));
                    txtStaff.setTextColor(getResources().getColor(R.color.parent_staff));
                    txtSubject.setText("Select Class");
                    txtuniname.setText(" ");
                    txtUpload.setText("Attach");
                    edtTitle.getText().clear();
                    edtDescription.getText().clear();
                    edtTitle.setHint("Title");
                    edtDescription.setHint("Message");
                    // The second picker is hidden again because a class or role has to be chosen
                    // anew after a mode switch.
                    commanlay.setVisibility(View.GONE);
                    Command = "GetClass";
                    Source = "StudentCircular";
                    SchoolCircular();
                }
                else {
                    txtParent.setTextColor(getResources().getColor(R.color.parent_staff));
                    txtStaff.setTextColor(getResources().getColor(R.color.logintext));
                    txtSubject.setText("Select Role");
                    txtuniname.setText(" ");
                    commanlay.setVisibility(View.GONE);
                    edtTitle.getText().clear();
                    edtDescription.getText().clear();
                    txtUpload.setText("Attach");
                    edtTitle.setHint("Title");
                    edtDescription.setHint("Message");
                    Command = "GetStaffRole";
                    Source = "StaffCircular";
                    SchoolCircular();
                }
            }

        });

        // Lists are loaded only when a connection exists at startup; otherwise the error dialog
        // shows and nothing is loaded until the toggle is used.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            Command = "GetClass";
            Source = "StudentCircular";
            txtSubject.setText("Select Class");
            txtUpload.setText("Attach");
            edtTitle.setHint("Title");
            edtDescription.setHint("Message");
            SchoolCircular();
        }
        else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // One dialog is reused for every image preview; onActivityResult reattaches its button
        // listeners on each pick, so they always act on the latest image.
        confirmdialog = new Dialog(this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv = confirmdialog.findViewById(R.id.imagev);
        confirmimg = confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = confirmdialog.findViewById(R.id.rotateright);
        rightrotate = confirmdialog.findViewById(R.id.rotateright);

////////////////////Upload Image//////////////////////////////////////////////
        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a 2g connection the attach picker does not open at all; the user is asked to
                // switch networks instead.
                if (Util.getNetworkType(Circular.this).equalsIgnoreCase("2g")) {

                    AlertDialog.Builder builderforinternet = new AlertDialog.Builder(Circular.this);
                    builderforinternet.setMessage("Your current mode is 2g. Please switch to 3g/4g.");
                    builderforinternet.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // onBackPressed opens PrincipalCircular and finishes this screen, and
                            // the system Settings screen is then started on top.
                            onBackPressed();
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    builderforinternet.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Declining finishes this screen and ends the whole process through
                            // System.exit.
                            finish();
                            System.exit(0);

                        }
                    });
                    AlertDialog alertforinternet = builderforinternet.create();
                    alertforinternet.show();
                } else {

                    // Items are matched by their text in the click handler, so renaming an entry
                    // here means changing the matching comparison too.
                    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(Circular.this);
                    builder.setTitle("Add Photo!");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            if (items[item].equals("Take Photo")) {
                                final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The date and time parts are kept in Util.strDate2 and
                                // Util.strtime2 so that the confirm handler can rebuild the same
                                // name later. The name is "C", then eight date digits, six time
                                // digits and ".jpg": 19 characters in all.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("HHmmss", Locale.US);
                                Calendar calobj = Calendar.getInstance();
                                Util.strDate2 = dateFormat.format(calobj.getTime());
                                Util.strtime2 = dateFormat2.format(calobj.getTime());
                                final String name = "C" + Util.strDate2 + Util.strtime2 + ".jpg";

                                // The photo goes to the root of external storage under the
                                // generated name; dest must be set before the intent starts
                                // because the camera result carries no path.
                                dest = Environment.getExternalStorageDirectory();
                                dest = new File(dest, name);

                                // The camera app receives a content URI from FileProvider instead
                                // of a file path. The authority string has to match the provider
                                // declared for this app, or getUriForFile throws.
                                Uri imageUri = FileProvider.getUriForFile(
                                        getApplicationContext(),
                                        "com.soltarex.android.GMHSS.SchoolApp.provider",
                                        dest);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                Log.e("data length", "" + dest.length());

                                // The picture arrives in onActivityResult under REQUEST_CAMERA and
                                // is read from dest.
                                startActivityForResult(cameraIntent, REQUEST_CAMERA);

                            } else if (items[item].equals("Choose from Library")) {
                                // ACTION_PICK on the MediaStore images collection returns a
                                // content URI, which onActivityResult turns into a file path and a
                                // bitmap.
                                Intent intent = new Intent(
                                        Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                            } else if (items[item].equals("Cancel")) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();

                }
            }
        });

////////////////Cancel button//////////////////
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle's state, not on, chooses the branch; both follow the same toggle.
                if (btnToggle.isChecked()) {
                    txtParent.setTextColor(getResources().getColor(R.color.logintext));
                    txtStaff.setTextColor(getResources().getColor(R.color.parent_staff));
                    txtSubject.setText("Select Class");
                    txtuniname.setText(" ");
                    txtUpload.setText("Attach");
                    edtTitle.getText().clear();
                    edtDescription.getText().clear();
                    edtTitle.setHint("Title");
                    edtDescription.setHint("Message");
                    Command = "GetClass";
                    Source = "StudentCircular";
                    // Clearing the attachment name means the next INSERT sends no AttachmentName.
                    Util.userProfilePic = null;

                } else if (!btnToggle.isChecked()) {
                    txtParent.setTextColor(getResources().getColor(R.color.parent_staff));
                    txtStaff.setTextColor(getResources().getColor(R.color.logintext));
                    txtSubject.setText("Select Role");
                    txtuniname.setText(" ");
                    edtTitle.getText().clear();
                    edtDescription.getText().clear();
                    txtUpload.setText("Attach");
                    edtTitle.setHint("Title");
                    edtDescription.setHint("Message");
                    Command = "GetStaffRole";
                    Source = "StaffCircular";
                    Util.userProfilePic = null;
                }
            }
        });
        ////////////////////Submit button//////////////////////////
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commanlay.getVisibility() == View.VISIBLE || !txtSubject.getText().toString().startsWith("Select ")) { // "All Role", "All class are selected", "Selected Class Count : N" hide commanlay but are sendable

                    // Text is trimmed, then newlines become <br> and double quotes become &#34
                    // (without a semicolon). For example, the message She said "hi" followed by a
                    // newline and Bye becomes She said &#34hi&#34<br>Bye.
                    strbody = edtDescription.getText().toString().trim();
                    strbody = strbody.replaceAll("\n", "<br>").replaceAll("\"", "&#34");
                    strtitle = edtTitle.getText().toString().trim();
                    strtitle = strtitle.replaceAll("\n", "<br>").replaceAll("\"", "&#34");
                    Log.v("title", strtitle);
                    Log.v("body", strbody);
                    // Title and message go into Util because getBody reads them only when Volley
                    // builds the request body.
                    Util.uDDTitle = strtitle;
                    Util.uDDDescription = strbody;

                if(Util.arrCSC!= null) { ID.clear(); // collected afresh on every Submit
                    // Row 0 of arrCSC is the All Class row and its id is null. If it is checked,
                    // ID becomes [null] and the loop stops; otherwise every checked class id is
                    // collected. With classes A and B checked and All unchecked, ID is [idA, idB].
                    for (int i = 0; i < Util.arrCSC.size(); i++) { if (Util.arrCSC.get(i).getClassd().
                            equalsIgnoreCase("All Class")) {
                        if (Util.arrCSC.get(i).ischecked.equalsIgnoreCase("true")) {
                            ID.add(Util.arrCSC.get(i).getID());
                                break; }}
                        else {
                            if (Util.arrCSC.get(i).ischecked.equalsIgnoreCase("true")) {
                                ID.add(Util.arrCSC.get(i).getID());
                            }
                        }
                    }
                    Log.v("ID", String.valueOf(ID));
                }
                if (txtSubject.getText().toString().equalsIgnoreCase("Selected Class Count : 1")){ // students are picked only for one class
                    if (txtuniname.getText().toString().equalsIgnoreCase("Select Student")){
                        Toast.makeText(getApplicationContext(), "Select One Student", Toast.LENGTH_SHORT).show(); return;
                    }
                }
                // In staff mode a concrete role needs at least one staff pick; All Role skips this
                // check because no staff list is loaded for it.
                if (!txtSubject.getText().toString().equalsIgnoreCase("All Role")){
                    if (!on){
                        if (txtuniname.getText().toString().equalsIgnoreCase("Select Staff")){
                            Toast.makeText(getApplicationContext(), "Select One Staff", Toast.LENGTH_SHORT).show(); return;
                        }
                    }
                }

                // These placeholder checks come after the pick checks. After Cancel in staff mode
                // txtuniname is a blank, so the staff check passes and this one stops the send.
                if (txtSubject.getText().toString().equals("Select Role")) {
                            Toast.makeText(getApplicationContext(), "Select One Role", Toast.LENGTH_SHORT).show(); return;
                        }
                if (txtSubject.getText().toString().equals("Select Class")) {
                            Log.e("1", "1");
                            Toast.makeText(getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show(); return;
                        }

                        // The title and message must be non-blank after trimming; the message
                        // check uses if/else instead of return because the else opens the
                        // confirmation dialog.
                        if (edtTitle.getText().toString().trim().equals("")) {
                            Log.e("3", "3");
                            Toast.makeText(getApplicationContext(), "Please enter Title", Toast.LENGTH_SHORT).show(); return;
                        }
                        if (edtDescription.getText().toString().trim().equals("")) {
                            Log.e("4", "4");
                            Toast.makeText(getApplicationContext(), "Please enter Message", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("1s", "1s");
                            // The confirmation reuses the exit_app layout; its two text views are
                            // relabelled for this question.
                            final Dialog dialog = new Dialog(Circular.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(R.layout.exit_app);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.show();

                            TextView txtOldPasswordtitle, txtRe_enter_Password;
                            Button btnOK, btnCancel;

                            txtOldPasswordtitle = dialog.findViewById(R.id.txtOldPasswordtitle);
                            txtRe_enter_Password = dialog.findViewById(R.id.txtRe_enter_Password);
                            txtOldPasswordtitle.setText("Send  Circular");
                            txtRe_enter_Password.setText("Are you sure you want to Send ?");
                            btnOK = dialog.findViewById(R.id.btnOK);
                            btnCancel = dialog.findViewById(R.id.btnCancel);

                            btnCancel.setText("Cancel");

                            btnOK.setOnClickListener(new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    if (dialog != null)
                                        dialog.dismiss();

                                    Log.e("Call button,", " Button  " + Source.toString());

                                    // Student sends need at least one collected class id; staff
                                    // sends rely on the role text and Util.StaffStdSplitID.
                                    if (Source.equalsIgnoreCase("StudentCircular")) {
                                        Log.e("IF", "Call");
                                        // An empty ID happens with the label "Selected Class Count
                                        // : 0", which passes the Submit gate but is stopped here.
                                        if (ID.size() != 0){
                                        String subjectId = null;
                                        // ID.get(i) is null only for the All Class row, so
                                        // subjectId ends up null either way and the join below
                                        // always runs. If All Class was checked, ID is [null] and
                                        // TextUtils.join gives "null", which getBody turns into a
                                        // null ClassDivMappedID. For ids 7 and 9 the join gives
                                        // "7,9" and ClassDivMappedID becomes "0".
                                        for (int i = 0; i < ID.size(); i++) {
                                            if (ID.get(i) == null) {
                                                Util.uDDSubjectID = ID.get(i);
                                                subjectId = Util.uDDSubjectID; break;
                                            }
                                        } if (subjectId == null) {
                                            Util.SplitIDs = TextUtils.join(",", ID);
                                            Log.v(" Util.SplitIDs", Util.SplitIDs);
                                            ID.clear();
                                        } if (txtUpload.getText().toString().equals("Attach")) {
                                            Command = "INSERT";
                                            SchoolCircular();
                                        } else {
                                            Command = "INSERT";
                                            SchoolCircular();
                                        }
                                        } else {
                                            Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        // In staff mode Util.SplitIDs is normally null after a
                                        // completed send, so getBody puts the chosen role id
                                        // (Util.uDDSubjectID) into SplitIDs.
                                        Log.e("else ", "call");
                                        if (txtUpload.getText().toString().equals("Attach")) {
                                            Command = "INSERT";
                                            SchoolCircular();
                                        } else {
                                            Command = "INSERT";
                                            SchoolCircular();
                                        }
                                    }
                                }
                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    if (dialog != null)
                                        dialog.dismiss();
                                }
                            });
                    }
                } else {
                    // Reached while the subject still shows a "Select " placeholder and no second
                    // picker is open.
                    Toast.makeText(Circular.this, "Data not Fund..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // The camera writes its picture to dest; a screen recreated while the camera is open gets it back.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dest", dest);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dest = (File) savedInstanceState.getSerializable("dest");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled camera or gallery leaves any earlier attachment in place.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {

                // Integer division comes first, so the value is whole KiB divided by 1024.0, which
                // is mebibytes. For example, 3,500,000 bytes gives 3417 and then about 3.34, while
                // 900,000 bytes gives about 0.86 and is not resized.
                float length = dest.length() / 1024 / 1024.0F;
                float fileSizeInKB = Float.valueOf(length);
                String fileSizeInKB2 =Float.toString(fileSizeInKB);
                Log.e("Size exact",""+fileSizeInKB2);

                Bitmap bitmap = BitmapFactory.decodeFile(dest.getAbsolutePath());

                // Photos of 1 MiB or more are passed to Util.getResizedBitmap with 700,
                // recompressed as JPEG quality 100 and written over dest, so the upload uses the
                // smaller file.
                if (fileSizeInKB >= 1){
                    Bitmap photo2 = Util.getResizedBitmap(bitmap, 700);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo2.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    byte[] byte_arr = bytes.toByteArray();
                    try {
                        dest.createNewFile();
                        // FileOutputStream truncates dest before the write, so the old, larger
                        // photo is fully replaced.
                        FileOutputStream fos = new FileOutputStream(dest);
                        fos.write(byte_arr);
                        fos.close();
                        float length2 = dest.length() / 1024 / 1024.0F;
                        String fileSizeInKB3 = Float.toString(length2);
                        fileSizeInKB2 = fileSizeInKB3;
                        Log.e("new Size exact",""+fileSizeInKB3);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }  catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                String fileSizeInKBfinal2 = fileSizeInKB2;
                Log.e("final Size exact",""+fileSizeInKBfinal2);

                // The file is decoded again so that the preview shows exactly what will be
                // uploaded, resized or not.
                Bitmap bitmap2 = BitmapFactory.decodeFile(dest.getAbsolutePath());

                imgv.setVisibility(View.VISIBLE);
                imgv.setImageBitmap(bitmap2);
                confirmdialog.show();
                // The listeners are reset for every result, so the confirm button always uploads
                // the latest dest.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is rebuilt from the date and time stored when the shutter
                        // intent started, so it equals dest's file name; FTPImage sets the label
                        // from it on success.
                        Util.userProfilePic = "C" + Util.strDate2 + Util.strtime2 + ".jpg";
                        FTPImage ftpImage = new FTPImage(Circular.this, confirmdialog, dest);
                        ftpImage.execute();
                    }
                });

                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                    }
                });

            } else if (requestCode == SELECT_FILE) {

                Bitmap bm = null;
                Uri selectedImageUri = imageReturnedIntent.getData();

                // The DATA column gives a file system path; it is used only to measure the file
                // size, while the bitmap itself is read from the URI.
                String[] projection = new String[]  { MediaStore.Images.Media.DATA };
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null,  null);
                Cursor cursor =cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();

                Log.v("selectedImagePath", "" + path);

                try {
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageReturnedIntent.getData());
                    Log.d(TAG, String.valueOf(bm));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File file = new File(path);
                // The size is worked out the same way as for the camera: whole KiB divided by
                // 1024.0. Gallery images of 1 MiB or more go through Util.getResizedBitmap with
                // 500.
                float length = file.length() / 1024 / 1024.0F;
                String fileSizeInKB = String.valueOf(length);
                Log.e("Size exact",""+fileSizeInKB);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                try {
                    if (length >= 1){
                        bm = Util.getResizedBitmap(bm, 500);
                        Log.e("Siz eof image else",""+bm.getByteCount());
                    }
                    // Util.uprofil_pic_bitmap is the working image shared by the rotate handlers
                    // and the confirm handler, so a rotation carries into the saved file.
                    Util.uprofil_pic_bitmap = bm;
                    imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                    confirmdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image Not Found", Toast.LENGTH_SHORT).show();
                }

                // Each turn replaces the shared bitmap, so turns add up: two left turns give 180
                // degrees. imgString gets a quality-20 Base64 copy, which confirm later replaces
                // with the full-quality bytes.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap = bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bitmap1 = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        byte[] imageBytes = baos.toByteArray();
                        imgString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    }
                });

                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap = bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bitmap1 = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        byte[] imageBytes = baos.toByteArray();
                        imgString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    }
                });

                // A right turn uses +90 degrees; otherwise it matches the left-turn handler.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap = bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bitmap1 = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        byte[] imageBytes = baos.toByteArray();
                        imgString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    }
                });

                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // On confirm, the current bitmap is written as JPEG quality 100 under a
                        // new name built from the time of this click, so each confirm makes its
                        // own file in the root of external storage.
                        File mFile = null;
                        Util.userProfilePic = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HHmmss", Locale.US);
                        Calendar calobj = Calendar.getInstance();
                        Util.strDate2 = dateFormat.format(calobj.getTime());
                        Util.strtime2 = dateFormat2.format(calobj.getTime());
                        Util.destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                "C" + Util.strDate2 + Util.strtime2 + ".jpg");
                        Log.e("Path", "Path   " + Util.destination);
                        byte[] byteArray = null;
                        try {
                            mFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                    "C" + Util.strDate2 + Util.strtime2 + ".jpg");
                            mFile.createNewFile();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            byteArray = bos.toByteArray();
                            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
                            mFileOutputStream.write(byteArray);
                            mFileOutputStream.flush();
                            mFileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            copy(mFile, (Util.destination));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The label shows the name before the upload finishes; FTPImage resets it
                        // to Attach and clears the name if the transfer fails.
                        Util.userProfilePic = "C" + Util.strDate2 + Util.strtime2 + ".jpg";
                        txtUpload.setText(Util.userProfilePic);
                        // The Base64 text comes from the full-quality bytes just written, not from
                        // the quality-20 rotate copy.
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        // On 2g the image and send fields go to the Base64 endpoint in one
                        // request; on other networks the file goes over FTP and the circular is
                        // sent later by Submit.
                        if (Util.getNetworkType(Circular.this).equalsIgnoreCase("2g")) {
                            uploadBase64Image(imgString, confirmdialog);
                        } else {
                            FTPImage ftpImage = new FTPImage(Circular.this, confirmdialog, Util.destination);
                            ftpImage.execute();
                        }
                    }
                });

                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();
                        confirmdialog.dismiss();
                    }
                });
            }
        }


    }

    /**
     * The whole source file is mapped read-only and written into the destination channel in one
     * call; the destination is created first so the RandomAccessFile open finds an existing file.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile _in = new RandomAccessFile(src, "rw");
        RandomAccessFile _out = new RandomAccessFile(dst, "rw");
        _out.getChannel().write(_in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, src.length()));
        _in.close();
        _out.close();
    }

    /**
     * postRotate with a negative angle turns counter-clockwise. createBitmap applies the matrix
     * with filtering, so a 500x300 image turned 90 degrees comes out 300x500.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    //////////////////////Upload ImageOn FTP server//////////////////////////

    public class FTPImage extends AsyncTask<Void, Void, String> {
        /**
         * Dialog is this task's own progress dialog, while dialog is the image confirm dialog that
         * onPostExecute closes.
         */
        private ProgressDialog Dialog;
        Context context;
        Dialog dialog;

        /**
         * The file is stored in Util.destination because doInBackground reads it from there on the
         * worker thread.
         */
        public FTPImage(Activity applicationContext, Dialog confirmdialog, File dest) {
            context = applicationContext;
            dialog = confirmdialog;
            Dialog = new ProgressDialog(context);
            Util.destination = dest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.setMessage(" Loading image from Sdcard..");
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params)  {
            try {
                // SimpleFTP connects on port 21 with the configured user, then switches to binary
                // mode so the JPEG bytes are sent unchanged, changes to the target directory and
                // stores the file.
                SimpleFTP ftp = new SimpleFTP();
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                try {
                ftp.bin();
                ftp.cwd(FTP_DIR);

                ftp.stor(Util.destination);
                } finally {
                // disconnect runs even when bin, cwd or stor throws, and the IOException still
                // reaches the outer catch.
                ftp.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from connecting or transferring turns into "failed", which
                // onPostExecute handles on the UI thread.
                return "failed";

            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (Dialog.isShowing())
                Dialog.dismiss();
            if (dialog.isShowing())
                dialog.dismiss();
            // On success the label shows the attachment name that Submit will send as
            // AttachmentName.
            if (result.equalsIgnoreCase("success")) {
                txtUpload.setText(Util.userProfilePic);
                txtUpload.setTextColor(Color.BLACK);

            } else {
                // On failure the label and the attachment name are both reset, so a later Submit
                // sends no attachment.
                txtUpload.setText("Attach");
                txtUpload.setTextColor(Color.BLACK);
                Util.userProfilePic = null;
                Toast.makeText(context, "Failed to load..please try again..!", Toast.LENGTH_SHORT).show();
            }

        }
    }
///////////////////Back button///////////////////////////////////
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the system back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
///////////////////////Back button//////////////////
    @Override
    public void onBackPressed() {
        // Back always leads to PrincipalCircular: this screen starts it and finishes itself.
        super.onBackPressed();
        Intent i = new Intent(Circular.this,PrincipalCircular.class);
        startActivity(i);
        finish();
    }
    //////////////////////Onresturt,on stop, on start, on destroy,onresume////////////////////////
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
        // Without a logged-in user id (null, empty or the text "null") the screen hands over to
        // SplashScreen and finishes.
        if (Util.UserID == null){
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();
        }
        else if (Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();
        }
    }

    private void showProgressDialog() {
        // Showing is skipped while the activity is finishing or the dialog is already up, so calls
        // that overlap do not stack dialogs.
        if (this != null && !isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }
    private void hideProgressDialog() {
        if (this != null && !isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

/////////////////school Circular///////////////////////////////////
    private void SchoolCircular() {
    // Sends one POST whose body getBody builds from Command and Source. The reply is parsed again
    // according to Command: list replies fill the pickers and attach their click listeners, and an
    // INSERT reply resets the form.
    showProgressDialog();
    StringRequest req = new StringRequest(Request.Method.POST,
            Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response.toString());
                    hideProgressDialog();
                    String Response = null;
                    try {
                        // The reply is a JSON-encoded string, so its first and last characters
                        // (the quotes) are cut off. A reply of "NO RECORD FOUND" in quotes becomes
                        // NO RECORD FOUND.
                        Response = response.substring(1, response.length() - 1);

                        if (Response.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                            Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_SHORT).show();
                            commanlay.setVisibility(View.GONE);
                        } else {

                            commanlay.setVisibility(View.VISIBLE);
                            // Every backslash is removed so that the escaped inner JSON parses.
                            // For example, [{\"ACK\":\"INSERTED\"}] becomes [{"ACK":"INSERTED"}];
                            // backslashes inside values are removed too.
                            Response = Response.toString().replaceAll("\\\\", "");
                            Log.v("Response", Response);
                            JSONArray jsonArray = new JSONArray(Response.toString());
                            int data_length = jsonArray.length();

                            // Class list: arrCSC is rebuilt with an All Class row in front. A row
                            // whose JSON cannot be read is skipped, and the three lists stay the
                            // same length because each adds only after both getString calls
                            // succeed.
                            if (Command.equalsIgnoreCase("GetClass")) {
                                ArrayList<String> subjectID = new ArrayList<>();
                                ArrayList<String> subjname = new ArrayList<>();
                                ArrayList<String> isChecked = new ArrayList<>();

                                // Util.arrCSC is cleared first so that a reload does not add the
                                // same classes twice.
                                Util.arrCSC.clear();
                                for (int i = 0; i < data_length; i++) {

                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        subjectID.add(jsonObject.getString("ClassDivMappedID"));
                                        subjname.add(jsonObject.getString("ClassDivision"));
                                        isChecked.add("false");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }


                                ArrayList<String> newStudentID = new ArrayList<>();
                                newStudentID.addAll(subjectID);
                                int index = 0;
                                // A null id is put at index 0 next to the name "All Class".
                                // Classes A and B give ids [null, idA, idB] and names ["All
                                // Class", "A", "B"]; the close handler relies on this null id.
                                newStudentID.add(index, null);

                                ArrayList<String> newStudentName = new ArrayList<>();
                                newStudentName.addAll(subjname);
                                index = 0;
                                newStudentName.add(index,"All Class");

                                ArrayList<String> newIsChecked = new ArrayList<>();
                                newIsChecked.addAll(isChecked);
                                index = 0;
                                newIsChecked.add(index,"false");

                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(newStudentName));
                                Log.v("newIsChecked", String.valueOf(newIsChecked));

                                for (int j = 0; j < newStudentID.size(); j++) {
                                  CircularSelectClass circularselectclass = new CircularSelectClass(newStudentID.get(j),newStudentName.get(j),newIsChecked.get(j));

                                    Util.arrCSC.add(circularselectclass);
                                }

                                // The listener is replaced on every class reply, so the picker
                                // always works on the newest arrCSC.
                                laySubject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog = new Dialog(Circular.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();


                                        ListView listforSubject;
                                        TextView dialogtitle;
                                        ImageView closeimg;


                                        listforSubject = dialog.findViewById(R.id.listsenddigital);

                                        // The adapter edits the objects in Util.arrCSC directly,
                                        // so checks stay when the dialog is reopened and Submit
                                        // reads them later.
                                        listforSubject.setAdapter(new AdpterforgetSubjectNew(Circular.this,Util.arrCSC));
                                        dialogtitle = dialog.findViewById(R.id.titledialog);
                                        dialogtitle.setText("Select Class");
                                        dialogtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                        closeimg = dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        closeimg.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();
                                        // On close the checked rows are summarised. If All Class
                                        // is checked, the label reads "All class are selected" and
                                        // no student picker appears. Otherwise the label shows the
                                        // count, and exactly one class loads that class's
                                        // students.
                                        boolean IsMyVeg1 = false;
                                        if (Util.arrCSC!= null) { ID.clear(); // a refused Submit leaves the class ids here
                                            for (int i = 0; i < Util.arrCSC.size(); i++) {
                                                if (Util.arrCSC.get(i).getClassd().equalsIgnoreCase("All Class")) {
                                                    if (Util.arrCSC.get(i).ischecked.equalsIgnoreCase("true")) {
                                                        IsMyVeg1 = true;
                                                        ID.add(Util.arrCSC.get(i).getID());
                                                        break;
                                                    }
                                                } else {
                                                    if (Util.arrCSC.get(i).ischecked.equalsIgnoreCase("true")) {
                                                        ID.add(Util.arrCSC.get(i).getID());
                                                    }
                                                }
                                            }

                                            if (IsMyVeg1) {
                                                txtSubject.setText("All class are selected");
                                                commanlay.setVisibility(View.GONE);
                                                ID.clear();
                                            } else {
                                                txtSubject.setText("Selected Class Count : " + String.valueOf(ID.size()));
                                                if (ID == null) {
                                                    commanlay.setVisibility(View.GONE);
                                                } else if (ID.size() > 1 ){
                                                    commanlay.setVisibility(View.GONE);
                                                } else if (ID.size() == 1) {
                                                    // The single class id goes into Util.uDDSubjectID,
                                                    // which getBody sends as ClassDivMappedID for
                                                    // GetStudentName.
                                                    Util.uDDSubjectID = ID.get(0);
                                                    commanlay.setVisibility(View.VISIBLE);
                                                    txtuniname.setText("Select Student");
                                                    Command = "GetStudentName";
                                                    Source = "StudentCircular";
                                                    SchoolCircular();
                                                }
                                                ID.clear();
                                            }
                                        }}
                                        });

                                        listforSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Tapping a row outside its checkbox shows that
                                                // row's name and records its id; the All Class row
                                                // stores a null id here.
                                                Util.uDDSubjectID = newStudentID.get(position);
                                                Util.uDDSubjectName = newStudentName.get(position);
                                                if (Util.uDDSubjectID != null && !Util.uDDSubjectID.isEmpty() && !Util.uDDSubjectID.equals("null")) {
                                                    if (Util.uDDSubjectIDCopy == null) {
                                                        txtSubject.setText(Util.uDDSubjectName);
                                                        Util.uDDSubjectIDCopy = Util.uDDSubjectID;

                                                        dialog.dismiss();
                                                    } else {
                                                        Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                                        txtSubject.setText(Util.uDDSubjectName);

                                                        dialog.dismiss();
                                                    }
                                                } else {
                                                    txtSubject.setText(Util.uDDSubjectName);
                                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;

                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    }

                                });

                            } else if (Command.equalsIgnoreCase("GetStaffRole")) {

                                // Role list: there are no check flags, because a role is picked
                                // singly from AdpterforgetSubject.
                                ArrayList<String> subjectID = new ArrayList<>();
                                ArrayList<String> subjname = new ArrayList<>();
                                for (int i = 0; i < data_length; i++) {
                                    JSONObject jsonObject1;
                                    try {
                                        jsonObject1 = jsonArray.getJSONObject(i);
                                        subjectID.add(jsonObject1.getString("RoleID"));
                                        subjname.add(jsonObject1.getString("RoleName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ArrayList<String> newStudentID = new ArrayList<>();
                                newStudentID.addAll(subjectID);
                                int index = 0;
                                // The null id at index 0 goes with "All Role"; choosing it keeps
                                // the staff picker hidden, and getBody then sends a null
                                // StaffRoleID.
                                newStudentID.add(index, null);

                                ArrayList<String> newStudentName = new ArrayList<>();
                                newStudentName.addAll(subjname);
                                index = 0;
                                newStudentName.add(index,"All Role");

                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(subjname));


                                laySubject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        final Dialog dialog = new Dialog(Circular.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.spinner_dailog);
                                        dialog.show();


                                        ListView listforSubject;
                                        TextView dialogtitle;
                                        ImageView closeimg;
                                        AdpterforgetSubject forgetSubject;

                                        listforSubject = dialog.findViewById(R.id.listsenddigital);
                                        forgetSubject = new AdpterforgetSubject(Circular.this, newStudentID, newStudentName);
                                        listforSubject.setAdapter(forgetSubject);
                                        dialogtitle = dialog.findViewById(R.id.titledialog);
                                        dialogtitle.setText("Select Role");
                                        dialogtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                        closeimg = dialog.findViewById(R.id.btnCancelDetailsDialog);

                                        closeimg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                dialog.dismiss();
                                            }
                                        });

                                        listforSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // A role with a real id loads its staff, sending the
                                                // id as StaffRoleID. The All Role row has a null id
                                                // and only hides the second picker. The id string
                                                // "null" or an empty id still loads staff.
                                                Util.uDDSubjectID = newStudentID.get(position);
                                                Util.uDDSubjectName = newStudentName.get(position);
                                                if (Util.uDDSubjectID != null && !Util.uDDSubjectID.isEmpty() && !Util.uDDSubjectID.equals("null")) {
                                                    if (Util.uDDSubjectIDCopy == null) {
                                                        txtSubject.setText(Util.uDDSubjectName);
                                                        Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                                        if (Util.uDDSubjectID == null) {
                                                            commanlay.setVisibility(View.GONE);
                                                        } else {
                                                            commanlay.setVisibility(View.VISIBLE);
                                                            txtuniname.setText("Select Staff");
                                                            Command = "GetStaffName";
                                                            Source = "StaffCircular";
                                                            SchoolCircular();
                                                        }

                                                        dialog.dismiss();
                                                    } else {
                                                        Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                                        txtSubject.setText(Util.uDDSubjectName);
                                                        if (Util.uDDSubjectID == null) {
                                                            commanlay.setVisibility(View.GONE);
                                                        } else {
                                                            commanlay.setVisibility(View.VISIBLE);
                                                            txtuniname.setText("Select Staff");
                                                            Command = "GetStaffName";
                                                            Source = "StaffCircular";
                                                            SchoolCircular();
                                                        }

                                                        dialog.dismiss();
                                                    }
                                                } else {
                                                    txtSubject.setText(Util.uDDSubjectName);
                                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                                    if (Util.uDDSubjectID == null) {
                                                        commanlay.setVisibility(View.GONE);
                                                    } else {
                                                        commanlay.setVisibility(View.VISIBLE);
                                                        txtuniname.setText("Select Staff");
                                                        Command = "GetStaffName";
                                                        Source = "StaffCircular";
                                                        SchoolCircular();
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }

                                        });
                                    }
                                });


                            }

                            else if (Command.equalsIgnoreCase("INSERT")) {
                                // Only the last element's ACK is kept, because each pass
                                // overwrites it. If no element can be read, ACK stays null.
                                String ACK = null;
                                for (int i = 0; i < data_length; i++) {

                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        ACK = jsonObject.getString("ACK");
                                        Log.e("Log of notification", "lkjk " + ACK.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // After a successful send every check flag, the joined id strings,
                                // the chosen id and the attachment are cleared, and the subject
                                // label goes back to the current mode's placeholder.
                                if (ACK.equalsIgnoreCase("INSERTED")) {
                                    for (int i = 0; i < Util.arrCSC.size(); i++) {
                                         Util.arrCSC.get(i).setIschecked("false");
                                    }
                                    for (int i = 0; i < Util.arrCSStud.size(); i++) {
                                        Util.arrCSStud.get(i).setIschecked("false");
                                    }
                                    Util.StaffStdSplitID = null;
                                    Util.SplitIDs = null;
                                    Util.uDDSubjectID = null;
                                    ID.clear();
                                    Toast.makeText(getApplicationContext(), "Sent Circular Successfully..!!", Toast.LENGTH_SHORT).show();
                                    edtTitle.getText().clear();
                                    edtDescription.getText().clear();
                                    edtTitle.setHint("Title");
                                    edtDescription.setHint("Message");
                                    Util.userProfilePic = null;
                                    if (on) {
                                        txtSubject.setText("Select Class");
                                    } else {
                                        txtSubject.setText("Select Role");
                                    }
                                    txtUpload.setText("Attach");
                                    commanlay.setVisibility(View.GONE);
                                    txtuniname.setText("");
                                } else {
                                    for (int i = 0; i < Util.arrCSC.size(); i++) {
                                        Util.arrCSC.get(i).setIschecked("false");
                                    }
                                    for (int i = 0; i < Util.arrCSStud.size(); i++) {
                                        Util.arrCSStud.get(i).setIschecked("false");
                                    }
                                    if (on) {
                                        txtSubject.setText("Select Class");
                                    } else {
                                        txtSubject.setText("Select Role");
                                    }
                                    Util.StaffStdSplitID = null;
                                    Util.SplitIDs = null;
                                    Util.uDDSubjectID = null;
                                    ID.clear();
                                    commanlay.setVisibility(View.GONE);
                                    txtuniname.setText("");
                                    Util.userProfilePic = null;
                                    Toast.makeText(getApplicationContext(), "Sending Circular Failed..!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else if (Command.equalsIgnoreCase("GetStaffName")) {
                                // Staff list for the chosen role: Util.arrCSStud is rebuilt with
                                // an All Staff row (null id) at index 0, the same way as the class
                                // list.
                                ArrayList<String> subjectID = new ArrayList<>();
                                ArrayList<String> subjname = new ArrayList<>();
                                final ArrayList<String> isChecked = new ArrayList<>();
                                Util.arrCSStud.clear();
                                for (int i = 0; i < data_length; i++) {

                                    JSONObject jsonObject1;
                                    try {
                                        jsonObject1 = jsonArray.getJSONObject(i);
                                        subjectID.add(jsonObject1.getString("StaffID"));
                                        subjname.add(jsonObject1.getString("StaffFullName"));

                                        isChecked.add("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ArrayList<String> newStudentID = new ArrayList<>();
                                newStudentID.addAll(subjectID);
                                int index = 0;
                                newStudentID.add(index, null);

                                ArrayList<String> newStudentName = new ArrayList<>();
                                newStudentName.addAll(subjname);
                                index = 0;
                                newStudentName.add(index,"All Staff");

                                ArrayList<String> newIsChecked = new ArrayList<>();
                                newIsChecked.addAll(isChecked);
                                index = 0;
                                newIsChecked.add(index,"false");

                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(newStudentName));
                                Log.v("newIsChecked", String.valueOf(newIsChecked));

                                for (int j = 0; j < newStudentID.size(); j++) {

                                    CircularSelectStudent circularselectStudent = new CircularSelectStudent(newStudentID.get(j),newStudentName.get(j),newIsChecked.get(j));
                                    Util.arrCSStud.add(circularselectStudent);
                                }

                                layuniname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The staff picker opens only after a class or role has
                                        // been chosen, so a hidden row cannot be used with stale
                                        // rows.
                                        if (!txtSubject.getText().toString().equalsIgnoreCase("Select Role")) {
                                            if (!txtSubject.getText().toString().equalsIgnoreCase("Select Class")) {
                                                final Dialog dialog = new Dialog(Circular.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setCancelable(false);
                                                dialog.setContentView(R.layout.spinner_dailog);
                                                dialog.show();

                                                ListView listforSubject;
                                                TextView dialogtitle;
                                                ImageView closeimg;

                                                listforSubject = dialog.findViewById(R.id.listsenddigital);
                                        listforSubject.setAdapter(new AdpterforStudentName(Circular.this,Util.arrCSStud));

                                                dialogtitle = dialog.findViewById(R.id.titledialog);
                                                dialogtitle.setText("Select Staff");
                                                dialogtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                                closeimg = dialog.findViewById(R.id.btnCancelDetailsDialog);

                                                closeimg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                        if (Util.arrCSStud!= null) { ID.clear(); // a refused Submit leaves the class ids here
                                        // On close, a checked All Staff row sets the label to "All
                                        // staff are selected" and clears StaffStdSplitID.
                                        // Otherwise the checked staff ids are joined: ids 12 and
                                        // 15 give "12,15" and the label "Selected Staff Count :
                                        // 2".
                                        boolean IsMyVeg1 = false;
                                        for (int i = 0; i < Util.arrCSStud.size(); i++) {
                                        if (Util.arrCSStud.get(i).getClassd().equalsIgnoreCase("All Staff")) {
                                        if (Util.arrCSStud.get(i).ischecked.equalsIgnoreCase("true")) {
                                        IsMyVeg1 = true;
                                        ID.add(Util.arrCSStud.get(i).getID());
                                        break;
                                        }
                                        } else {
                                        if (Util.arrCSStud.get(i).ischecked.equalsIgnoreCase("true")) {
                                        ID.add(Util.arrCSStud.get(i).getID());
                                        }
                                        }
                                        }

                                        if (IsMyVeg1) {
                                        txtuniname.setText("All staff are selected");
                                        Util.StaffStdSplitID = null;
                                        ID.clear();
                                        } else {
                                        txtuniname.setText("Selected Staff Count : " + String.valueOf(ID.size()));
                                        Util.StaffStdSplitID = TextUtils.join(",", ID);
                                        Log.v(" Util.StaffStdSplitID", Util.StaffStdSplitID);
                                        ID.clear();
                                        }}
                                                    }
                                                });
                                            }
                                        }

                                    }
                                });


                            } else if (Command.equalsIgnoreCase("GetStudentName")) {

                                // Student list for the single chosen class, built like the staff
                                // list but with an All Student row at index 0.
                                ArrayList<String> subjectID = new ArrayList<>();
                                ArrayList<String> subjname = new ArrayList<>();
                                final ArrayList<String> isChecked = new ArrayList<>();
                                Util.arrCSStud.clear();
                                for (int i = 0; i < data_length; i++) {

                                    JSONObject jsonObject1;
                                    try {
                                        jsonObject1 = jsonArray.getJSONObject(i);
                                        subjectID.add(jsonObject1.getString("StudentID"));
                                        subjname.add(jsonObject1.getString("StudentName"));

                                        isChecked.add("false");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ArrayList<String> newStudentID = new ArrayList<>();
                                newStudentID.addAll(subjectID);
                                int index = 0;
                                newStudentID.add(index, null);

                                ArrayList<String> newStudentName = new ArrayList<>();
                                newStudentName.addAll(subjname);
                                index = 0;
                                newStudentName.add(index,"All Student");

                                ArrayList<String> newIsChecked = new ArrayList<>();
                                newIsChecked.addAll(isChecked);
                                index = 0;
                                newIsChecked.add(index,"false");

                                Log.v("newStudentID", String.valueOf(newStudentID));
                                Log.v("newStudentName", String.valueOf(newStudentName));
                                Log.v("newIsChecked", String.valueOf(newIsChecked));

                                for (int j = 0; j < newStudentID.size(); j++) {
                                    CircularSelectStudent circularselectStudent = new CircularSelectStudent(newStudentID.get(j),newStudentName.get(j),newIsChecked.get(j));
                                    Util.arrCSStud.add(circularselectStudent);
                                }



                                layuniname.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The student picker opens only while a class or role is
                                        // shown in the subject label.
                                        if (!txtSubject.getText().toString().equalsIgnoreCase("Select Class")) {
                                            if (!txtSubject.getText().toString().equalsIgnoreCase("Select Role")) {
                                                final Dialog dialog = new Dialog(Circular.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setCancelable(false);
                                                dialog.setContentView(R.layout.spinner_dailog);
                                                dialog.show();

                                                ListView listforSubject;
                                                TextView dialogtitle;
                                                ImageView closeimg;

                                                listforSubject = dialog.findViewById(R.id.listsenddigital);
                                        listforSubject.setAdapter(new AdpterforStudentName(Circular.this,Util.arrCSStud));

                                                dialogtitle = dialog.findViewById(R.id.titledialog);
                                                dialogtitle.setText("Select Student");
                                                dialogtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                                closeimg = dialog.findViewById(R.id.btnCancelDetailsDialog);

                                                closeimg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                    if (Util.arrCSStud != null) { ID.clear(); // a refused Submit leaves the class ids here
                                            boolean IsMyVeg1 = false;
                                            for (int i = 0; i < Util.arrCSStud.size(); i++) {
                                                if (Util.arrCSStud.get(i).getClassd().equalsIgnoreCase("All Student")) {
                                                    if (Util.arrCSStud.get(i).ischecked.equalsIgnoreCase("true")) {
                                                        IsMyVeg1 = true;
                                                        ID.add(Util.arrCSStud.get(i).getID());
                                                        break;
                                                    }
                                                } else {
                                                    if (Util.arrCSStud.get(i).ischecked.equalsIgnoreCase("true")) {
                                                        ID.add(Util.arrCSStud.get(i).getID());
                                                    }
                                                }
                                            }

                                            // With All Student checked, the label says so and the
                                            // ids are not joined; otherwise the checked student
                                            // ids are joined into Util.StaffStdSplitID, which
                                            // getBody sends with StaffID and StudentID set to "0".
                                            if (IsMyVeg1) {
                                                txtuniname.setText("All student are selected");
                                                ID.clear();
                                            } else {
                                                txtuniname.setText("Selected Student Count : " + String.valueOf(ID.size()));
                                                Util.StaffStdSplitID = TextUtils.join(",", ID);
                                                Log.v(" Util.StaffStdSplitID", Util.StaffStdSplitID);
                                                ID.clear();
                                            }}
                                                    }
                                                });


                                            }


                                        }
                                    }
                                });

                            }

                        }
                    }
                catch(JSONException e){
                    e.printStackTrace();
                }

            }
        },
            new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or server error the user is given two choices: Retry restarts
                    // this screen from scratch, and Close ends the whole process.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    hideProgressDialog();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Circular.this);
                    builder1.setMessage(Util.ErrorResonseMsg);
                    builder1.setTitle("Error Message");
                    builder1.setCancelable(false);
                    builder1.setPositiveButton(
                            "Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    Intent sentDigital = new Intent(Circular.this, Circular.class);
                                    startActivity(sentDigital);
                                    finish();
                                }
                            });
                    builder1.setNegativeButton(
                            "Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    System.exit(0);
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }

            })
    {
        @Override
        public byte[] getBody() {
            // Every command sends the same keys, with unused ones set to null. The list requests
            // carry only IMEI, SchoolID, Command and Source, plus the chosen id for GetStaffName
            // and GetStudentName.
            HashMap<String, String> params = new HashMap<String, String>();
            if (Command.equalsIgnoreCase("GetClass")) {
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", null);
                params.put("Command", Command);
                params.put("Source", Source);
                params.put("SplitIDs", null);
                params.put("StaffStdSplitID", null);
                params.put("StaffID", null);
                params.put("StudentID", null);

            } else if (Command.equalsIgnoreCase("GetStaffRole")) {
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", null);
                params.put("Command", Command);
                params.put("Source", Source);
                params.put("SplitIDs", null);
                params.put("StaffStdSplitID", null);
                params.put("StaffID", null);
                params.put("StudentID", null);
            } else if (Command.equalsIgnoreCase("GetStaffName")) {
                params.put("CommunicationID", null);
                // The chosen role id goes here for GetStaffName.
                params.put("StaffRoleID", Util.uDDSubjectID);
                params.put("ClassDivMappedID", null);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", null);
                params.put("Command", Command);
                params.put("Source", Source);
                params.put("SplitIDs", null);
                params.put("StaffStdSplitID", null);
                params.put("StaffID", null);
                params.put("StudentID", null);
            } else if (Command.equalsIgnoreCase("GetStudentName")) {
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                // The single chosen class id goes here for GetStudentName.
                params.put("ClassDivMappedID", Util.uDDSubjectID);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", null);
                params.put("Command", Command);
                params.put("Source", Source);
                params.put("SplitIDs", null);
                params.put("StaffStdSplitID", null);
                params.put("StaffID", null);
                params.put("StudentID", null);
            } else if (Command.equalsIgnoreCase("INSERT")) {

                params.put("CommunicationID", null);
                params.put("MobileIMEI", Util.MobileIMEI);

                if (Source.equalsIgnoreCase("StudentCircular")) {
                    // For student sends, Util.SplitIDs of "null" (All Class) gives a null
                    // ClassDivMappedID, and any real list gives "0". Util.SplitIDs must be set
                    // before this point, which the OK handler does.
                    if (Util.SplitIDs.equalsIgnoreCase("null")) {
                        params.put("ClassDivMappedID", null);
                    } else {
                        params.put("ClassDivMappedID", ("0"));
                    }
                } else {
                    params.put("ClassDivMappedID", null);
                }


                if (Source.equalsIgnoreCase("StaffCircular")) {
                    // For staff sends, the All Role label gives a null StaffRoleID and any chosen
                    // role gives "0".
                    if (txtSubject.getText().toString().equalsIgnoreCase("All Role")) {
                        params.put("StaffRoleID", null);
                    } else {
                        params.put("StaffRoleID", ("0"));
                    }
                } else {
                    params.put("StaffRoleID", null);
                }

                params.put("Title", Util.uDDTitle);
                params.put("AttachmentName", Util.userProfilePic);
                params.put("Message", Util.uDDDescription);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", Command);
                params.put("Source", Source);

                // When no joined class list exists, the single chosen id (a role id in staff mode)
                // is sent as SplitIDs.
                if (Util.SplitIDs == null) {
                    params.put("SplitIDs", Util.uDDSubjectID);
                } else {
                    params.put("SplitIDs", Util.SplitIDs);
                }

                // A joined staff or student list turns on its three fields together:
                // StaffStdSplitID carries the ids, and StaffID and StudentID are both "0".
                if (Util.StaffStdSplitID == null) {
                    params.put("StaffStdSplitID", null);
                } else {
                    params.put("StaffStdSplitID", Util.StaffStdSplitID);
                }

                if (Util.StaffStdSplitID == null) {
                    params.put("StaffID", null);
                } else {
                    params.put("StaffID", ("0"));
                }

                if (Util.StaffStdSplitID == null) {
                    params.put("StudentID", null);
                } else {
                    params.put("StudentID", ("0"));
                }
            }

            Log.v("requestpar", String.valueOf(params));
            // The map is sent as a JSON object, matching the content type declared below.
            return new JSONObject(params).toString().getBytes();
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    };


    // The request is queued under tag_json_obj in the app-wide Volley queue; it runs
    // asynchronously, so the reply handlers run later on the main thread.
    AppController.getInstance().addToRequestQueue(req, tag_json_obj);
}

    /**
     * Multi-select list over Util.arrCSStud for staff or students. Checkbox clicks write "true" or
     * "false" into the shared objects, and the close handlers read them back.
     */
    public class AdpterforStudentName extends BaseAdapter {
        Context context;
        LayoutInflater minflator;
        ArrayList<CircularSelectStudent> StudentId;
        ArrayList<String> studeid;
        boolean isSelectAll = false;

        public AdpterforStudentName(Context applicationContext, ArrayList<CircularSelectStudent> newStudentID) {
            context = applicationContext;
            StudentId = newStudentID;
        }

        @Override
        public int getCount() {
            return StudentId.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        /**
         * Each row gets its own view type, so a row's view is reused only for that same position;
         * with 5 rows there are 5 types.
         */
        @Override
        public int getViewTypeCount() {
            return StudentId.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row view is inflated once and then refilled, with the checkbox restored from the
            // stored flag each time.
            minflator = LayoutInflater.from(context);



            if (convertView == null) {
                convertView = minflator.inflate(R.layout.circular_textview, parent, false);
            }
            TextView txtStdId = (TextView) convertView.findViewById(R.id.sectionid);
            txtStdId.setText(StudentId.get(position).getID());
            TextView txtStdName = (TextView) convertView.findViewById(R.id.classn);
            txtStdName.setText(StudentId.get(position).getClassd());
            txtStdName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.AAkbx);

            // The checkbox mirrors the stored flag, because recycled views would otherwise keep
            // another row's state.
            if (StudentId.get(position).getIschecked().equalsIgnoreCase("false")) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The static Command picks which All row text to match; it still holds the
                    // list command that filled this adapter unless another request has started
                    // since.
                    if (Command.equalsIgnoreCase("GetStudentName")) {

                        if (checkBox.isChecked()) {
                            // Checking the All row checks every row and redraws the list; checking
                            // any other row changes only that row.
                            if (StudentId.get(position).getClassd().equalsIgnoreCase("All Student")) {
                                for (int i = 0; i < StudentId.size(); i++) {
                                    StudentId.get(i).setIschecked("true");
                                }
                                notifyDataSetChanged();
                            } else {
                                StudentId.get(position).setIschecked("true");
                            }
                        }else {
                            // Unchecking the All row clears every row, and unchecking any other
                            // row also clears row 0. With rows All, A and B all checked,
                            // unchecking B leaves only A checked.
                            if (StudentId.get(position).getClassd().equalsIgnoreCase("All Student")) {

                                for (int i = 0; i < StudentId.size(); i++) {
                                    StudentId.get(i).setIschecked("false");
                                    notifyDataSetChanged();
                                }

                            } else {
                                StudentId.get(position).setIschecked("false");
                                StudentId.get(0).setIschecked("false");
                            }
                        }
                    } else if (Command.equalsIgnoreCase("GetStaffName")) {
                        if (checkBox.isChecked()) {
                            if (StudentId.get(position).getClassd().equalsIgnoreCase("All Staff")) {
                                for (int i = 0; i < StudentId.size(); i++) {
                                    StudentId.get(i).setIschecked("true");
                                }
                                notifyDataSetChanged();
                            } else {
                                StudentId.get(position).setIschecked("true");
                            }
                        }else {
                            if (StudentId.get(position).getClassd().equalsIgnoreCase("All Staff")) {

                                for (int i = 0; i < StudentId.size(); i++) {
                                    StudentId.get(i).setIschecked("false");
                                    notifyDataSetChanged();
                                }

                            } else {
                                StudentId.get(position).setIschecked("false");
                                StudentId.get(0).setIschecked("false");
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Multi-select list over Util.arrCSC for classes; it follows the same rules as the name
     * adapter, with "All Class" as row 0.
     */
    public class AdpterforgetSubjectNew extends BaseAdapter {
        Context context;
        LayoutInflater minflator;
        ArrayList<CircularSelectClass> StudentId;
        ArrayList<String> studeid;
        boolean isSelectAll = false;

        public AdpterforgetSubjectNew(Context applicationContext, ArrayList<CircularSelectClass> newStudentID) {
            context = applicationContext;
            StudentId = newStudentID;
        }

        @Override
        public int getCount() {
            return StudentId.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return StudentId.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.circular_textview, parent, false);
            }
            TextView txtStdId = (TextView) convertView.findViewById(R.id.sectionid);
            txtStdId.setText(StudentId.get(position).getID());
            TextView txtStdName = (TextView) convertView.findViewById(R.id.classn);
            txtStdName.setText(StudentId.get(position).getClassd());
            txtStdName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.AAkbx);
            if (StudentId.get(position).getIschecked().equalsIgnoreCase("false")) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked())
                    {  if (StudentId.get(position).getClassd().equalsIgnoreCase("All Class")) {

                        // Checking All Class sets every class row to "true", and Submit then stops
                        // at the All row, so only [null] is collected.
                        for (int i =0 ; i< StudentId.size();i++){
                        StudentId.get(i).setIschecked("true");
                    }
                        notifyDataSetChanged();


                    } else {

                            StudentId.get(position).setIschecked("true");

                    }
                    }else {
                            if (StudentId.get(position).getClassd().equalsIgnoreCase("All Class")) {

                                for (int i =0 ; i< StudentId.size();i++){
                                StudentId.get(i).setIschecked("false");
                                notifyDataSetChanged();}

                            } else {
                                // Unchecking a single class also clears the All Class row, so the
                                // close handler counts the remaining checked classes instead of
                                // reporting all classes.
                                StudentId.get(position).setIschecked("false");
                                StudentId.get(0).setIschecked("false");
                            }
                    }

                }
            });

            return convertView;
        }


    }

    /**
     * Read-only list of role ids and names, kept in step by position; roles are chosen by row tap,
     * and getDropDownView gives the same row when the adapter backs a spinner.
     */
    public class AdpterforgetSubject extends BaseAdapter {
        Context context;
        LayoutInflater minflator;
        ArrayList<String> StudentId, Studentname;
        boolean isSelectAll = false;
        public AdpterforgetSubject(Context applicationContext, ArrayList<String> newStudentID, ArrayList<String> newStudentName) {
            context = applicationContext; StudentId = newStudentID; Studentname = newStudentName;
        }

        @Override
        public int getCount() {
            return StudentId.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return StudentId.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false); }
            // The id view is filled from the id list and the name view from the name list, so both
            // lists must be the same length.
            TextView txtStdId = (TextView) convertView.findViewById(R.id.sectionid);
            txtStdId.setText(StudentId.get(position));
            TextView txtStdName = (TextView) convertView.findViewById(R.id.classn);
            txtStdName.setText(Studentname.get(position));
            txtStdName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            minflator = LayoutInflater.from(context);
            if (convertView == null) { convertView = minflator.inflate(R.layout.textview, parent, false); }
            TextView txtStdId = (TextView) convertView.findViewById(R.id.sectionid);
            txtStdId.setText(StudentId.get(position));
            TextView txtStdName = (TextView) convertView.findViewById(R.id.classn);
            txtStdName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            txtStdName.setText(Studentname.get(position));
            return convertView; }

    }

    //////////////////uploadOnServer///////////////////////////////////////

    private void uploadBase64Image(String imgString64Format, Dialog confirmdialog) {
        // Sends the image as Base64 together with the full set of send fields in one request; the
        // body uses whatever Command and Source hold when Volley builds it.
        showProgressDialog();
        StringRequest req = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "Homework/SchoolCircularForWindowsPhone",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        String Response = null;
                        try {
                            // The reply has the same quote-wrapped form as SchoolCircular's, so
                            // the first and last characters are cut off before the backslashes are
                            // removed.
                            Response =  response.substring(1,response.length()-1);
                            // The check compares against the server's literal text, spelling
                            // included, while the toast shows its own wording.
                            if(Response.toString().equalsIgnoreCase("Invalide School Code")){
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                Response = Response.toString().replaceAll("\\\\","");
                                Log.v("Response student", Response);
                                JSONArray jsonArray = new JSONArray(Response.toString());
                                int data_length = jsonArray.length();
                                String ACK = null;
                                for(int i=0; i<data_length; i++){
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        ACK = jsonObject.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only a last ACK of SUCCESS closes the confirm dialog; any other
                                // ACK leaves it open with no message.
                                if (ACK.equalsIgnoreCase("SUCCESS")) {
                                    Log.e("2g", "2ggggggggggggg suyceessx");
                                    Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();
                                    confirmdialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // An error only hides the progress dialog, so the confirm dialog stays
                        // open for another try.
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        hideProgressDialog();

                    }

                })
        {
            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();

                // base64String and ImageName carry the image; the remaining fields repeat INSERT's
                // rules for class, role, split ids and staff or student ids.
                params.put("base64String", imgString64Format);
                params.put("ImageName", Util.userProfilePic);

                params.put("CommunicationID", null);
                params.put("MobileIMEI", Util.MobileIMEI);

                if (Source.equalsIgnoreCase("StudentCircular")) {
                    if (Util.SplitIDs.equalsIgnoreCase("null")) {
                        params.put("ClassDivMappedID", null);
                    } else {
                        params.put("ClassDivMappedID", ("0"));
                    }
                } else {
                    params.put("ClassDivMappedID", null);
                }

                if (Source.equalsIgnoreCase("StaffCircular")) {
                    if (txtSubject.getText().toString().equalsIgnoreCase("All Role")) {
                        params.put("StaffRoleID", null);
                    } else {
                        params.put("StaffRoleID", ("0"));
                    }
                } else {
                    params.put("StaffRoleID", null);
                }

                params.put("Title", Util.uDDTitle);
                params.put("AttachmentName", Util.userProfilePic);
                params.put("Message", Util.uDDDescription);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", Command);
                params.put("Source", Source);
                if (Util.SplitIDs == null) {
                    params.put("SplitIDs", Util.uDDSubjectID);
                } else {
                    params.put("SplitIDs", Util.SplitIDs);
                }

                if (Util.StaffStdSplitID == null) {
                    params.put("StaffStdSplitID", null);
                } else {
                    params.put("StaffStdSplitID", Util.StaffStdSplitID);
                }

                if (Util.StaffStdSplitID == null) {
                    params.put("StaffID", null);
                } else {
                    params.put("StaffID", ("0"));
                }

                if (Util.StaffStdSplitID == null) {
                    params.put("StudentID", null);
                } else {
                    params.put("StudentID", ("0"));
                }

                Log.v("requestpar", String.valueOf(params));
                // The body is built from the same map as in SchoolCircular and sent as a JSON
                // object.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };;
        AppController.getInstance().addToRequestQueue(req, tag_json_obj);
    }

}
