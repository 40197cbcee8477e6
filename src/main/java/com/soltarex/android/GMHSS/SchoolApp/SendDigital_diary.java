/*
 * Lets a staff member compose and send a digital diary entry: pick a class, one student or all
 * students, a subject or General, type a title and description, optionally attach a photo, and
 * post it all to the server. At start it fetches the staff member's class-division and subject
 * pairs. Picking a class fetches that class's students and resets the rest of the form, and the
 * send button posts the entry as an insert command. Choices and the attachment name live in static
 * fields of Util, which each request body reads when it is built, so they must be set before the
 * matching request goes out. Photos come from the camera or the gallery, are shrunk from 1 MB up,
 * and are previewed in one reusable confirm dialog. They are then uploaded over FTP or, on a
 * network typed 2g, sent as a base64 string to a second endpoint.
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
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back and the action bar home button both lead to DigitalDiaryStaff. A missing user ID on resume
 * leads to SplashScreen. Apart from the views, all shared state goes through Util.
 */
public class SendDigital_diary extends AppCompatActivity {

    /**
     * These labels also act as state. Submit and the pickers compare their text with the
     * placeholders Select Class, Select Student and Select Subject to decide whether a choice was
     * made, so changing a placeholder here means changing every comparison as well.
     */
    private TextView txtClass, txtStudent, txtSubject, txtUpload;
    private String TAG = SendDigital_diary.class.getSimpleName();
    private AlertDialog alt_Dialog;
    private TextView txtCancel, txtSubmit;
    private ProgressDialog pDialog;
    /**
     * Rows that open the pickers. layClass gets its listener only when the class list arrives in
     * DigitalDairy, and layStudent only when a student list arrives in DigitalDairyStudent, so
     * before that a tap on them does nothing.
     */
    private LinearLayout layClass, layStudent, laySubject, layUpload;
    private String tag_json_obj = "SendDigital_diary_string";
    private Spinner spClass;
    private ConnectivityManager connectivityManager;
    private boolean connectivityState;
    private CheckInternet checkInternet;
    private EditText edtTitle, edtDescription;
    /**
     * Target file for the camera picture. It is set when Take Photo is chosen, read again in
     * onActivityResult, and kept across recreation through the instance-state bundle.
     */
    File dest;
    /**
     * Preview dialog built once in onCreate and reused for every picked image. Its confirm, cancel
     * and rotate listeners are replaced on each result, so they act on the latest image only.
     */
    Dialog confirmdialog ;
    Button confirmimg,cancelimg;
    ImageView imgv,leftrotate,rightrotate,profilepic;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    /**
     * Base64 text of the latest image bytes. Rotation rewrites it from a JPEG at quality 90, and
     * the gallery confirm step overwrites it with the PNG bytes just saved.
     */
    String imgString;
    Bitmap thumbnail=null;
    TextView uploadimgtxt;


    /**
     * Upload target, read once at class load from index 1 of Util's FTP arrays. FTPImage connects
     * with these values on port 21 and stores files in FTP_DIR.
     */
    static final String FTP_HOST =Util.FTPServerName[1];
    static final String FTP_USER =Util.FTPUserName[1];
    static final String FTP_PASS =Util.FTPPassword[1];
    static final String FTP_DIR = Util.FTPURL[1];


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.send_digita_diary);

        Log.e("Ftp path ","path   "+FTP_HOST+" && "+FTP_USER+" && "+FTP_DIR);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Digital Diary");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // One non-cancelable progress dialog shared by the Volley calls. It is toggled only
        // through showProgressDialog and hideProgressDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());

        connectivityState = checkInternet.isConnected(connectivityManager);

        // Error alert built once. Only its message changes between uses.
        alt_Dialog = new AlertDialog.Builder(SendDigital_diary.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        layClass = (LinearLayout) findViewById(R.id.spi_arr);
        txtClass = (TextView) findViewById(R.id.spinreplas);
        layStudent = (LinearLayout) findViewById(R.id.spi_arr2);
        txtStudent = (TextView) findViewById(R.id.spinrestudent);
        txtStudent.setSelected(true);
        laySubject = (LinearLayout) findViewById(R.id.spi_arr3);
        txtSubject = (TextView) findViewById(R.id.spinrsubject);
        layUpload = (LinearLayout) findViewById(R.id.uploadattch);
        txtUpload = (TextView) findViewById(R.id.txtupload);


        // The class and subject request is queued before edtTitle and the other inputs below are
        // looked up. This works because Volley delivers its response on the main thread after
        // onCreate has returned. Without a connection nothing is requested, so layClass never gets
        // a listener and the class picker stays inert.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {

            DigitalDairy();

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        edtTitle = (EditText) findViewById(R.id.editText);
        edtDescription = (EditText) findViewById(R.id.editDes);
        txtSubmit = (TextView) findViewById(R.id.txtsubmit);
        txtCancel = (TextView) findViewById(R.id.txtcancel);

        // Resets the form to its placeholders and drops the attachment name, so submit blocks
        // until a class is picked again. The selected IDs held in Util keep their old values until
        // a new pick overwrites them.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtClass.setText("Select Class");
                txtStudent.setText("Select Student");
                txtSubject.setText("Select Subject");
                Util.userProfilePic = null;
                edtTitle.getText().clear();
                edtDescription.getText().clear();
                edtTitle.setHint("Title");
                edtDescription.setHint("Digital Diary Description");
            }
        });

        // Subjects come from Util.uArrSubjectID and uArrSubjectName, filled once by DigitalDairy,
        // so every class shows the same list. A class must be chosen first, judged only by the
        // label text.
        laySubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else {
                    final Dialog dialog = new Dialog(SendDigital_diary.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.spinner_dailog);
                    dialog.show();

                    ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);

                    // Subjects reuse the student adapter, since it only pairs an ID list with a
                    // name list by position.
                    list.setAdapter(new AdpterforgetStudent(SendDigital_diary.this, Util.uArrSubjectID, Util.uArrSubjectName));

                    TextView tvListHeader = (TextView) dialog.findViewById(R.id.titledialog);
                    tvListHeader.setText("Select Subject");
                    tvListHeader.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                    ImageView imgcancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                    imgcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is the General entry, whose ID is null, so choosing it
                            // sends a null SubjectID with the diary.
                            Util.uDDSubjectID = Util.uArrSubjectID.get(position);
                            Util.uDDSubjectName = Util.uArrSubjectName.get(position);

                            // General, or an ID that is empty or the text null, only updates the
                            // label. A real subject also records its ID in uDDSubjectIDCopy, and
                            // both inner branches do exactly that.
                            if (Util.uDDSubjectID==null || Util.uDDSubjectID.isEmpty() || Util.uDDSubjectID.equals("null")){
                                txtSubject.setText(Util.uDDSubjectName);
                                dialog.dismiss();
                            }
                            else {
                                if (Util.uDDSubjectIDCopy==null){

                                    txtSubject.setText(Util.uDDSubjectName);
                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                    dialog.dismiss();

                                }
                                else {
                                    Util.uDDSubjectIDCopy = Util.uDDSubjectID;
                                    txtSubject.setText(Util.uDDSubjectName);

                                    dialog.dismiss();
                                }


                            }


                        }
                    });


                }
            }
        });



        // The dialog and its child views are looked up once here. onActivityResult shows it and
        // rewires its buttons for each new image.
        confirmdialog = new Dialog(SendDigital_diary.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);
        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = (Button) confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt= (TextView) confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView) confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView) confirmdialog.findViewById(R.id.rotateright);

        // On a network typed 2g the picker is not shown, and the user is asked to switch instead.
        // Yes runs onBackPressed, which opens the staff diary screen and finishes this one, then
        // opens system settings. No finishes this screen and ends the whole process.
        layUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Util.getNetworkType(SendDigital_diary.this).equalsIgnoreCase("2g")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SendDigital_diary.this);
                    builder.setMessage("Your current mode is 2g. Please switch to 3g/4g.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            onBackPressed();
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                            System.exit(0);
                        }
                    });
                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                final CharSequence[] items = {"Take Photo", "Choose from Library",
                        "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SendDigital_diary.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Choices are matched by their label text, so the strings in items and in
                        // these checks must stay identical.
                        if (items[item].equals("Take Photo")) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file name is D, then ddMMyyyy, then HHmmss, then .jpg: 19
                            // characters. The date and time parts are kept in Util.strDate2 and
                            // Util.strtime2 so the confirm step can rebuild exactly this name as
                            // the attachment name.
                            SimpleDateFormat month_date = new SimpleDateFormat("ddMMyyyy", Locale.US);
                            SimpleDateFormat month_time = new SimpleDateFormat("HHmmss", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            Util.strDate2 = month_date.format(cal.getTime());
                            Util.strtime2 = month_time.format(cal.getTime());
                            String fname = "D" + Util.strDate2 + Util.strtime2 + ".jpg";
                            // The picture goes in the root of external storage.
                            dest=Environment.getExternalStorageDirectory();
                            dest= new File(dest,fname);

                            // The camera app writes the picture straight into dest through the
                            // FileProvider authority, so the result intent carries no image and
                            // onActivityResult reads dest instead.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),"com.soltarex.android.GMHSS.SchoolApp.provider",dest));
                            Log.e("data length", "" + dest.length());
                            startActivityForResult(intent, REQUEST_CAMERA);


                        } else if (items[item].equals("Choose from Library")) {
                            // The gallery result comes back as a content URI in data, under
                            // request code SELECT_FILE.
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(
                                    Intent.createChooser(intent, "Select File"),
                                    SELECT_FILE);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }}}
        );

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description are trimmed, then escaped for the server: each newline
                // becomes <br> and each double quote becomes &#34, with no semicolon. For example,
                // a description typed as two lines, a and then b, is sent as a<br>b. Both are
                // stored in Util before validation, so they change even when a check below stops
                // the send.
                String Description = edtDescription.getText().toString().trim();
                Description = Description.replaceAll("\n", "<br>");
                Description = Description.replaceAll("\"", "&#34");
                Util.uDDTitle=edtTitle.getText().toString().trim();
                Util.uDDTitle = Util.uDDTitle.replaceAll("\n", "<br>");
                Util.uDDTitle = Util.uDDTitle.replaceAll("\"", "&#34");
                Util.uDDDescription = Description;
                // Checks run in this fixed order and stop at the first failure: class label, both
                // texts empty, title, description, then student label. The subject label is
                // checked right after the class label. The text checks use the raw input, not the
                // escaped copies. After any class load the student label reads All Student, so the
                // last check then passes.
                if (txtClass.getText().toString().equals("Select Class")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select One Class", Toast.LENGTH_SHORT).show();
                } else if (txtSubject.getText().toString().equals("Select Subject")) {
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select Subject", Toast.LENGTH_SHORT).show();
                } else if (edtTitle.getText().toString().trim().equals("") && edtDescription.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Fields",Toast.LENGTH_SHORT).show();
                } else if (edtTitle.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Diary Title",Toast.LENGTH_SHORT).show();
                } else if (edtDescription.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter Diary Description",Toast.LENGTH_SHORT).show();
                } else if (txtStudent.getText().toString().equalsIgnoreCase("Select Student")){
                    Toast.makeText(getApplicationContext().getApplicationContext(), "Select at least one Student", Toast.LENGTH_SHORT).show();
                } else {

                    // A confirmation step reuses the exit_app layout with new title, message and
                    // button text.
                    final Dialog dialog = new Dialog(SendDigital_diary.this);

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.exit_app);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();

                    TextView dialogTitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);

                    dialogTitle.setText("Send Digital Diary");

                    TextView dialogText = (TextView) dialog.findViewById(R.id.txtRe_enter_Password);

                    dialogText.setText("Do you want to send the diary ?");

                    Button ConfirmbtnOK = (Button) dialog.findViewById(R.id.btnOK);

                    Button Cancel = (Button) dialog.findViewById(R.id.btnCancel);

                    Cancel.setText("Cancel");

                    ConfirmbtnOK.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(View view) {

                            // OK closes the confirmation and posts the diary with whatever Util
                            // holds at that moment. This includes ImageName from
                            // Util.userProfilePic, which is null when no photo was attached or the
                            // last upload failed.
                            dialog.cancel();

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            SendDigitalButton();

                        }
                    });

                    Cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            dialog.cancel();

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });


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

    /**
     * This runs after onStart and before the activity result is delivered, so dest is back in
     * place when the camera branch reads its length and path.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dest = (File) savedInstanceState.getSerializable("dest");
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves the form and the confirm
     * dialog untouched. Each branch ends by showing confirmdialog with fresh listeners.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {


            if (requestCode == REQUEST_CAMERA) {
                // The size is cut to whole kilobytes by integer division before the float step.
                // For example, 1,572,864 bytes gives 1536 KB and then 1.5 MB, and 1,049,000 bytes
                // gives 1024 KB and then exactly 1.0, which already triggers the resize below.
                float fileSizeMB = dest.length() / 1024 / 1024.0f;
                String data123="";
                data123= Float.toString(fileSizeMB);
                Log.e("Size exact","" + data123);
                Bitmap thumbnail=BitmapFactory.decodeFile(dest.getAbsolutePath());
                // At 1 MB or more, the picture is resized through Util.getResizedBitmap with 700,
                // recompressed as JPEG at quality 100 and written over dest, so what gets uploaded
                // is the resized copy. Smaller files are uploaded as the camera wrote them. Write
                // errors are only logged.
                if(fileSizeMB>=1){
                    thumbnail =Util.getResizedBitmap(thumbnail, 700);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();
                    try {
                        dest.createNewFile();
                        FileOutputStream fo = new FileOutputStream(dest);
                        fo.write(byteArray);
                        fo.close();
                        data123= Float.toString(dest.length() / 1024 / 1024.0f);
                        Log.e("new Size exact","" + data123);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
                Log.e("final Size exact","" +data123);
                //convert image to bitmap
                Bitmap bm = BitmapFactory.decodeFile(dest.getAbsolutePath());
                imgv.setVisibility(View.VISIBLE);
                imgv.setImageBitmap(bm);
                confirmdialog.show();
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attachment name is rebuilt from strDate2 and strtime2, set when Take
                        // Photo was chosen, so it matches dest's file name. FTPImage then keeps
                        // the name on success or clears it on failure.
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";

                        new FTPImage(SendDigital_diary.this,confirmdialog,dest).execute();

                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmdialog.cancel();

                    }
                });

            } else if (requestCode == SELECT_FILE) {

                // The DATA column gives a file path that is used only to measure the size. The
                // bitmap itself is read through the content URI.
                Uri selectedImageUri = data.getData();

                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String path = cursor.getString(column_index);
                cursor.close();
                Log.v("selectedImagePath", "" + path);

                Bitmap bitmap=null;
                try {

                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                    Log.d(TAG, String.valueOf(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A null path counts as 0 MB, so such an image is never resized here.
                float fileSizeMB = path == null ? 0 : new File(path).length() / 1024 / 1024.0f;
                Log.e("Size exact", "" + Float.toString(fileSizeMB));

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;

                try {
                    // At 1 MB or more, the bitmap is resized through Util.getResizedBitmap with
                    // 500. The result goes into the static Util.uprofil_pic_bitmap, which the
                    // rotate and confirm handlers read. An exception inside this block shows Image
                    // Not Found and skips showing the dialog.
                    if(fileSizeMB>=1) {
                        bitmap= Util.getResizedBitmap(bitmap,500);
                        Log.e("Siz eof image else",""+bitmap.getByteCount());
                    }

                    Util.uprofil_pic_bitmap=bitmap;
                    imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                    confirmdialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Image Not Found",Toast.LENGTH_SHORT).show();
                }
                // Each tap turns the current shared bitmap a quarter turn counter-clockwise and
                // stores it back, so taps add up. The preview and imgString, a JPEG at quality 90,
                // are refreshed to the new orientation.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap= rotateImage(Util.uprofil_pic_bitmap,-90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap=bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bit = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap= rotateImage(Util.uprofil_pic_bitmap,-90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap=bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bit = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });
                // This is the left button mirrored with +90, a clockwise quarter turn. One left
                // and one right tap, or four taps either way, bring the image back to its start.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(bitmap);
                        Util.uprofil_pic_bitmap=bitmap;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bit = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });
                final Bitmap finalBitmap = bitmap;
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new timestamped name is made at confirm time, not at pick time. The
                        // shared bitmap, with any rotation, is saved as PNG into that file; the
                        // quality argument is ignored for PNG.
                        File f = null;
                        Util.userProfilePic=null;

                        SimpleDateFormat month_date = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat month_time = new SimpleDateFormat("HHmmss", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        Util.strDate2 = month_date.format(cal.getTime());
                        Util.strtime2 = month_time.format(cal.getTime());
                        // Util.destination is the file FTPImage uploads, and it is built from the
                        // same D plus date plus time name as f.
                        Util.destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                        Log.e("Path", "Path   " + Util.destination);
                        byte[] bitmapdata = null;
                        try {

                            f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "D" + Util.strDate2 + Util.strtime2 + ".jpg");
                            f.createNewFile();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.PNG, 20, byteArrayOutputStream /*ignored for PNG*/);
                            bitmapdata = byteArrayOutputStream.toByteArray();

                            FileOutputStream fos = new FileOutputStream(f);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();
                        }catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            copy(f, Util.destination);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }


                        // The name is set only after the file is on disk. The label shows it at
                        // once, and FTPImage later keeps or resets it.
                        Util.userProfilePic = "D" + Util.strDate2 + Util.strtime2 + ".jpg";


                        txtUpload.setText(Util.userProfilePic);
                        // imgString is replaced with the PNG bytes just written, so earlier JPEG
                        // encodings from rotation are not what the base64 path sends.
                        imgString = Base64.encodeToString(bitmapdata, Base64.DEFAULT);

                        // The transport is chosen from the network type at confirm time. On 2g the
                        // image goes as base64 over HTTP; otherwise Util.destination is uploaded
                        // by FTP.
                        if(Util.getNetworkType(SendDigital_diary.this).equalsIgnoreCase("2g")){
                            uploadBase64Image(imgString,confirmdialog);
                        }else {
                            new FTPImage(SendDigital_diary.this, confirmdialog, Util.destination).execute();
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
     * Uploads one file over FTP off the main thread while a non-cancelable progress dialog covers
     * the screen. The file travels through the static Util.destination, which the constructor sets
     * and doInBackground reads. The field named Dialog is the progress dialog; the field named
     * dialog is the image confirm dialog, closed when the upload ends.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {

        private ProgressDialog Dialog;

        Context context;
        Dialog dialog;

        public FTPImage(Activity context,Dialog dialog,File destination) {

            this.context=context;
            this.dialog=dialog;
            Dialog=new ProgressDialog(this.context);
            Util.destination=destination;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            Dialog.setMessage("Image is loading from SD card.Do not close app or press back button");
            Dialog.show();
            Dialog.setCancelable(false);


        }

        @Override
        protected String doInBackground(Void... params) {

            // An IOException in connect, bin, cwd or stor makes the task return failed. The
            // finally block disconnects whichever way the try ends, and its own errors are only
            // logged.
            SimpleFTP ftp = new SimpleFTP();
            try {
                // Connect to an FTP server on port 21.
                ftp.connect(FTP_HOST, 21, FTP_USER,
                        FTP_PASS);
                // Set binary mode.
                ftp.bin();
                // Change to a new working directory on the FTP
                // server.
                ftp.cwd(FTP_DIR);
                // Upload the file.
                ftp.stor(Util.destination);
                return "success";
            }
            catch (IOException e) {
                e.printStackTrace();
                return "failed";
            }
            finally {
                // Quit from the FTP server.
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            // Both dialogs are closed whether the upload succeeded or not, but only if they are
            // still showing.
            if (Dialog.isShowing()) {
                Dialog.dismiss();
            }

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // On success the label shows the attachment name. On failure the name is cleared and
            // the label goes back to Attach, so a diary sent afterwards has a null ImageName, and
            // the user is asked to try again.
            if(data.equalsIgnoreCase("success")){
                txtUpload.setText(Util.userProfilePic);
                txtUpload.setTextColor(Color.BLACK);

            } else {
                txtUpload.setText("Attach");
                txtUpload.setTextColor(Color.BLACK);
                Util.userProfilePic=null;
                Toast.makeText(context,"Failed to load..please try again..!",Toast.LENGTH_SHORT).show();
            }


        }

    }

    /**
     * Copies src into dst by memory-mapping the whole source read-only and writing that buffer
     * into dst's channel in one call. dst is created first if it does not exist. Both files are
     * opened in rw mode and closed in finally blocks, the destination before the source, and any
     * IOException reaches the caller.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile fromFile = new RandomAccessFile(src, "rw");
        try {
            FileChannel fromChannel = fromFile.getChannel();
            RandomAccessFile toFile = new RandomAccessFile(dst, "rw");
            try {
                FileChannel toChannel = toFile.getChannel();
                long fileSize = src.length();

                toChannel.write(fromChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize));
            } finally {
                toFile.close();
            }
        } finally {
            fromFile.close();
        }

    }

    /**
     * Returns a new bitmap turned by degree through a Matrix. With filter set to true the result
     * is smoothed, and at 90 or -90 degrees width and height swap, so 400x300 becomes 300x400. The
     * source bitmap is left unchanged.
     */
    private Bitmap rotateImage(Bitmap src, float degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0,0, src.getWidth(), src.getHeight(), matrix, true);
        return bmp;
    }

    /**
     * The action bar home button is treated like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After the default handling, the staff diary screen is started and this one is finished, so
     * every way back goes there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(SendDigital_diary.this, DigitalDiaryStaff.class));
        finish();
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

    /**
     * Runs on every resume. With no user ID, whether null, empty or the text null, the app
     * restarts from SplashScreen and this screen finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Util.UserID == null) {
            startActivity(new Intent(SendDigital_diary.this, SplashScreen.class));
            finish();
        } else if (Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
            startActivity(new Intent(SendDigital_diary.this, SplashScreen.class));
            finish();
        }
    }

    /**
     * Shows pDialog only while the activity is not finishing and the dialog is not already
     * showing, so a second show call does nothing.
     */
    private void showProgressDialog() {
        if (SendDigital_diary.this != null && !SendDigital_diary.this.isFinishing()) {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Mirror of showProgressDialog: it hides pDialog only while the activity is not finishing and
     * the dialog is actually showing.
     */
    private void hideProgressDialog() {
        if (SendDigital_diary.this != null && !SendDigital_diary.this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Sends command GET_CLASSDIVISIONSUBJECT and turns the reply into two pickers. Subjects go
     * into Util.uArrSubjectID and uArrSubjectName with General in front. Classes go into local
     * lists captured by the layClass listener installed here, so the class picker does nothing
     * until this reply arrives.
     */
    private void DigitalDairy() {

        showProgressDialog();

        String uri = Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hideProgressDialog();
                try {
                    // The reply is a quoted JSON string. The first and last characters are cut off
                    // and every backslash is removed to get plain JSON; for example,
                    // "[{\"A\":\"1\"}]" becomes [{"A":"1"}]. Backslashes inside values are removed
                    // too. NO RECORD FOUND only shows a toast and installs no picker.
                    String abc = response.substring(1, response.length() - 1);
                    if (abc.toString().equalsIgnoreCase("NO RECORD FOUND")) {

                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();

                    } else {
                        abc = abc.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", abc);
                        JSONArray jsonArray = new JSONArray(abc.toString());
                        int arrayLength = jsonArray.length();
                        ArrayList<String> ClassDivMappedID = new ArrayList<>();
                        ArrayList<String> ClassName = new ArrayList<>();
                        ArrayList<String> DivisionName = new ArrayList<>();
                        ArrayList<String> SubjectID = new ArrayList<>();
                        ArrayList<String> SubjectName = new ArrayList<>();
                        ArrayList<String> copyClassDivMappedID = new ArrayList<>();
                        ArrayList<String> copySubjectID = new ArrayList<>();
                        ArrayList<String> sortClassName = new ArrayList<>();
                        ArrayList<String> sortDivisionName = new ArrayList<>();


                        Util.uArrSubjectID.clear();
                        Util.uArrSubjectName.clear();

                        // The five lists are matched by index later, so each row is expected to
                        // carry all five keys. A JSONException inside a row is only logged.
                        for (int i = 0; i < arrayLength; i++) {
                            try {
                                JSONObject Obj = jsonArray.getJSONObject(i);
                                ClassDivMappedID.add(Obj.getString("ClassDivMappedID"));
                                ClassName.add(Obj.getString("ClassName"));
                                DivisionName.add(Obj.getString("DivisionName"));
                                SubjectID.add(Obj.getString("SubjectID"));
                                SubjectName.add(Obj.getString("SubjectName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // copySubjectID keeps the original row order. SubjectID becomes the
                        // distinct IDs in HashSet iteration order, so the subject picker is not
                        // sorted.
                        copySubjectID.addAll(SubjectID);
                        Set<String> subjectIDSet = new HashSet<String>();
                        subjectIDSet.addAll(SubjectID);
                        SubjectID.clear();
                        SubjectID.addAll(subjectIDSet);

                        // Pick one subject name for each distinct subject ID
                        ArrayList<String> sepSubjectID = new ArrayList<>();
                        ArrayList<String> sepSubjectName = new ArrayList<>();
                        // For each distinct ID in turn, i is set to -1, which becomes 0 after the
                        // increment, so the scan restarts at the first row. The first row holding
                        // that ID supplies the name, and the loop ends once every distinct ID has
                        // been matched. For example, rows S1/Maths, S2/Art, S1/Maths give one
                        // entry each for S1 and S2, in set order. IDs are compared ignoring case.
                        // An empty reply array skips the loop.
                        int t = 0;
                        for (int i = 0; i<copySubjectID.size(); i++){
                            int subSize = SubjectID.size();
                            if (SubjectID.get(t).equalsIgnoreCase(copySubjectID.get(i))){
                                sepSubjectID.add(copySubjectID.get(i));
                                sepSubjectName.add(SubjectName.get(i));
                                t++;
                                if (subSize==t){
                                    break;
                                }
                                else {
                                    i = -1;
                                }
                            }
                        }

                        // A leading null ID paired with the name General keeps both lists aligned
                        // by position for the picker.
                        Util.uArrSubjectID.addAll(sepSubjectID);
                        Util.uArrSubjectID.add(0, null);

                        Util.uArrSubjectName.addAll(sepSubjectName);
                        Util.uArrSubjectName.add(0, "General");

                        Log.v("Util.uArrSubjectID", String.valueOf(Util.uArrSubjectID));
                        Log.v("Util.uArrSubjectName", String.valueOf(Util.uArrSubjectName));

                        // Class IDs are deduplicated and then sorted as strings, so 10 comes
                        // before 9. The names below are picked to follow that sorted order.
                        copyClassDivMappedID.addAll(ClassDivMappedID);
                        Set<String> hs = new HashSet<>();
                        hs.addAll(ClassDivMappedID);
                        ClassDivMappedID.clear();
                        ClassDivMappedID.addAll(hs);
                        Collections.sort(ClassDivMappedID);

                        // Pick class and division names for each distinct class ID
                        ArrayList<String> sepClassName = new ArrayList<>();
                        ArrayList<String> sepDivisionName = new ArrayList<>();
                        // The same restart scan as for subjects: for each sorted class ID, the
                        // first row holding it supplies the class and division names. This keeps
                        // sortClassName and sortDivisionName in line with ClassDivMappedID by
                        // position.
                        int p = 0;

                        for (int i=0; i<copyClassDivMappedID.size(); i++){
                            int clasSize = ClassDivMappedID.size();
                            if (ClassDivMappedID.get(p).equalsIgnoreCase(copyClassDivMappedID.get(i))){
                                sepClassName.add(ClassName.get(i));
                                sepDivisionName.add(DivisionName.get(i));
                                p++;
                                if (clasSize==p){
                                    break;
                                }
                                else {
                                    i = -1;
                                }
                            }
                        }

                        sortClassName.addAll(sepClassName);

                        sortDivisionName.addAll(sepDivisionName);

                        Log.v("sortClassName", String.valueOf(sortClassName));
                        Log.v("sortDivisionName", String.valueOf(sortDivisionName));


                        layClass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final Dialog dialog = new Dialog(SendDigital_diary.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.spinner_dailog);
                                dialog.show();

                                ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);

                                // The adapter and the item listener below index the same three
                                // local lists, so a position means the same class in both.
                                list.setAdapter(new AdpterforgetClass(SendDigital_diary.this, ClassDivMappedID, sortClassName, sortDivisionName));

                                TextView tvListHeader = (TextView) dialog.findViewById(R.id.titledialog);
                                tvListHeader.setText("Select Class");
                                tvListHeader.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                ImageView imgcancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                imgcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Every branch shows the class and division in the label
                                        // and calls DigitalDairyStudent. uClassDivMappedIDCopy
                                        // records the last class picked. uClassDivMappedID must be
                                        // set before that call, because the student request body
                                        // reads it. A null copy never equals a real ID, so the
                                        // first pick falls through to the second branch.
                                        Util.uClassDivMappedID = ClassDivMappedID.get(position);
                                        Util.uClassName = sortClassName.get(position);
                                        Util.uDivisionName = sortDivisionName.get(position);
                                        if (Util.uClassDivMappedID.equalsIgnoreCase(Util.uClassDivMappedIDCopy)){
                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                            DigitalDairyStudent();
                                            dialog.dismiss();
                                        }
                                        else if (Util.uClassDivMappedIDCopy==null){

                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                            Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                            DigitalDairyStudent();
                                            dialog.dismiss();

                                        }
                                        else {
                                            Util.uClassDivMappedIDCopy = Util.uClassDivMappedID;
                                            txtClass.setText(Util.uClassName + "  " + Util.uDivisionName);
                                            DigitalDairyStudent();

                                            dialog.dismiss();
                                        }
                                    }
                                });

                            }
                        });


                    }

                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                // This alert is not cancelable. Retry starts a new instance of this screen and
                // finishes this one, which repeats the load; Close ends the whole process.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        SendDigital_diary.this);

                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);

                alertDialogBuilder.setTitle("Error Message");
                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // restart this activity
                                dialog.cancel();
                                Intent intent = new Intent(SendDigital_diary.this, SendDigital_diary.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);


                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The JSON body is built from this map when Volley asks for it. For this lookup
                // only school, staff, academic year, user, source and command carry values.
                Map<String, String> params = new HashMap<>();

                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID", null);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_CLASSDIVISIONSUBJECT");
                params.put("Title", null);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Sends command GET_STUDENT for the class in Util.uClassDivMappedID. It then puts an All
     * Student entry with a null ID in front, selects it, and installs the student picker over
     * those lists. Each class pick replaces that listener, so the picker shows the latest class's
     * students.
     */
    private void DigitalDairyStudent() {


        showProgressDialog();

        String uri = Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hideProgressDialog();

                try {
                    // Same unquoting as in DigitalDairy. NO RECORD FOUND puts the student label
                    // back to its placeholder, which blocks both the student picker and submit.
                    String abc = response.substring(1, response.length() - 1);
                    if (abc.toString().equalsIgnoreCase("NO RECORD FOUND")) {

                        Toast.makeText(getApplicationContext(), "NO RECORD FOUND", Toast.LENGTH_LONG).show();
                        txtStudent.setText("Select Student");

                    } else {
                        abc = abc.toString().replaceAll("\\\\", "");
                        Log.v("Response MarkAttendence", abc);
                        JSONArray jsonArray = new JSONArray(abc.toString());
                        int arrayLength = jsonArray.length();
                        ArrayList<String> uStudentID = new ArrayList<>();
                        ArrayList<String> uStudentName = new ArrayList<>();

                        for (int i = 0; i < arrayLength; i++) {
                            try {
                                JSONObject Obj = jsonArray.getJSONObject(i);

                                uStudentID.add(Obj.getString("StudentID"));
                                uStudentName.add(Obj.getString("StudentName"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // These final copies are captured by the picker listener. Index 0 pairs a
                        // null ID with All Student, so a diary sent without another pick carries
                        // StudentID null.
                        final ArrayList<String> newStudentID = new ArrayList<>();
                        newStudentID.addAll(uStudentID);

                        newStudentID.add(0, null);

                        final ArrayList<String> newStudentName = new ArrayList<>();
                        newStudentName.addAll(uStudentName);

                            newStudentName.add(0, "All Student");



                        Log.v("newStudentID", String.valueOf(newStudentID));
                        Log.v("newStudentName", String.valueOf(newStudentName));

                        if (newStudentID!=null){

                            // After a class load the form is reset: student to All Student with a
                            // null ID, subject label back to its placeholder, attachment name
                            // cleared and both texts emptied. Util.uDDSubjectID keeps its old
                            // value.
                            txtStudent.setText(newStudentName.get(0));
                            Util.uDDStudentID = newStudentID.get(0);
                            txtSubject.setText("Select Subject");
                            Util.userProfilePic = null;
                            edtTitle.getText().clear();
                            edtDescription.getText().clear();
                            edtTitle.setHint("Title");
                            edtDescription.setHint("Digital Diary Description");

                        }

                        layStudent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // While the label shows the placeholder, a tap on the row does
                                // nothing.
                                if(txtStudent.getText().toString().equalsIgnoreCase("Select Student")) {

                                } else {
                                    final Dialog dialog = new Dialog(SendDigital_diary.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCancelable(false);
                                    dialog.setContentView(R.layout.spinner_dailog);
                                    dialog.show();

                                    ListView list = (ListView) dialog.findViewById(R.id.listsenddigital);

                                    list.setAdapter(new AdpterforgetStudent(SendDigital_diary.this, newStudentID, newStudentName));

                                    TextView tvListHeader = (TextView) dialog.findViewById(R.id.titledialog);
                                    tvListHeader.setText("Select Student");
                                    tvListHeader.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                    ImageView imgcancel = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);

                                    imgcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Util.uDDStudentID = newStudentID.get(position);
                                            Util.uDDStudentName = newStudentName.get(position);

                                            // Every branch sets the label and closes the dialog. A
                                            // null ID, meaning All Student, sets uDDStudentIDCopy
                                            // to null; a different real student stores its ID
                                            // there; picking the same student leaves it as it was.
                                            if (Util.uDDStudentID==null){

                                                Util.uDDStudentIDCopy = Util.uDDStudentID;
                                                txtStudent.setText(Util.uDDStudentName);

                                                dialog.dismiss();
                                            }
                                            else if (Util.uDDStudentID.equalsIgnoreCase(Util.uDDStudentIDCopy)){

                                                txtStudent.setText(Util.uDDStudentName);

                                                dialog.dismiss();
                                            }
                                            else {

                                                Util.uDDStudentIDCopy = Util.uDDStudentID;
                                                txtStudent.setText(Util.uDDStudentName);

                                                dialog.dismiss();
                                            }

                                        }
                                    });

                                }

                            }
                        });


                    }

                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other loaders, this handler does not hide pDialog. Retry restarts the
                // app from SplashScreen rather than from this screen, and Close ends the process.
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        SendDigital_diary.this);

                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);

                alertDialogBuilder.setTitle("Error Message");
                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // go back to the splash screen and close this activity
                                dialog.cancel();
                                Intent intent = new Intent(SendDigital_diary.this, SplashScreen.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);


                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<>();

                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                // The only field that differs from the class lookup body is the chosen
                // class-division ID.
                params.put("ClassDivisionID", Util.uClassDivMappedID);
                params.put("StudentID", null);
                params.put("SubjectID", null);
                params.put("ImageName", null);
                params.put("Description", null);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "GET_STUDENT");
                params.put("Title", null);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Posts the diary with command INSERT_DEGITALDIARY, using the IDs, title, description and
     * image name held in Util when the body is built. On an INSERTED acknowledgement the whole
     * form, including the attachment label, is reset. Any other acknowledgement text is shown to
     * the user as it is.
     */
    private void SendDigitalButton() {

        showProgressDialog();
        String uri = Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hideProgressDialog();
                try {
                    String abc = response.substring(1, response.length() - 1);
                    // Matches this exact spelling from the server, ignoring case, before any JSON
                    // parsing.
                    if (abc.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    }

                    else {

                        abc = abc.toString().replaceAll("\\\\", "");
                        Log.v("Response sendDD", abc);
                        JSONArray jsonArray = new JSONArray(abc.toString());
                        int arrayLength = jsonArray.length();
                        String Ack = null;

                        // When several rows come back, the last ACK read is the one kept.
                        for (int i = 0; i < arrayLength; i++) {
                            try {
                                JSONObject Obj = jsonArray.getJSONObject(i);
                                Ack = Obj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (Ack.equalsIgnoreCase("INSERTED")){
                            Toast.makeText(getApplicationContext(), "Digital diary sent successfully ", Toast.LENGTH_LONG).show();
                            // Only labels, texts and the attachment are reset; Util's selected IDs
                            // keep their values. Submit checks the labels, so a new class must be
                            // chosen before the next send.
                            txtClass.setText("Select Class");
                            txtSubject.setText("Select Subject");
                            txtStudent.setText("Select Student");
                            edtTitle.getText().clear();
                            edtDescription.getText().clear();
                            edtTitle.setHint("Title");
                            edtDescription.setHint("Digital Diary Description");
                            Util.userProfilePic=null;
                            txtUpload.setText("Attach");

                        }

                        else {
                            Toast.makeText(getApplicationContext(), ""+Ack, Toast.LENGTH_LONG).show();
                        }



                    }


                        } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Retry starts a fresh instance of this screen, which drops what was typed; Close ends
            // the process.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        SendDigital_diary.this);

                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);

                alertDialogBuilder.setTitle("Error Message");
                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // restart this activity
                                dialog.cancel();
                                Intent intent = new Intent(SendDigital_diary.this, SendDigital_diary.class);
                                startActivity(intent);
                                finish();

                            }
                        })
                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);


                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID",Util.uClassDivMappedID);
                params.put("StudentID", Util.uDDStudentID);
                params.put("SubjectID",Util.uDDSubjectID);
                params.put("ImageName", Util.userProfilePic);
                Log.e("ImageName","Value  "+Util.userProfilePic);
                params.put("Description", Util.uDDDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "INSERT_DEGITALDIARY");
                params.put("Title", Util.uDDTitle);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                Log.e("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Binds parallel lists by position. The ID goes into the sectionid view, and the class and
     * division, joined by two spaces, go into classn. getCount follows the ID list, getItem
     * returns the position itself, and a recycled row view is reused when one is given.
     */
    public class AdpterforgetClass extends BaseAdapter {

        Context context;
        ArrayList<String> ClassDivMappedID;
        ArrayList<String> ClassName;
        ArrayList<String> DivisionName;
        LayoutInflater minflator;

        public AdpterforgetClass(Context applicationContext, ArrayList<String> ClassDivMappedID, ArrayList<String> ClassName, ArrayList<String> DivisionName) {

            this.context = applicationContext;
            this.ClassDivMappedID = ClassDivMappedID;
            this.ClassName = ClassName;
            this.DivisionName = DivisionName;
        }


        @Override
        public int getCount() {
            return ClassDivMappedID.size();
        }


        @Override
        public Object getItem(int arg0) {
            return arg0;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new inflater is fetched on every bind; it is used only when no recycled row is
            // passed in.
            minflator = LayoutInflater.from(context);
            if (view == null) {
                view = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView uClassDivMappedID_textview = ((TextView) view.findViewById(R.id.sectionid));
            uClassDivMappedID_textview.setText(ClassDivMappedID.get(position));
            TextView ref_Name_textview = ((TextView) view.findViewById(R.id.classn));


            // The name is set only when the name list reaches this position.
            if (position < ClassName.size()) {
                ref_Name_textview.setText(ClassName.get(position) + "  " + DivisionName.get(position));
            }

            // The font asset is loaded again on every bind.
            ref_Name_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return view;
        }

        /**
         * Used when the adapter backs a drop-down. The binding is the same as getView, without the
         * size guard.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView uClassDivMappedID_textview = ((TextView) convertView.findViewById(R.id.sectionid));
            uClassDivMappedID_textview.setText(ClassDivMappedID.get(position));
            TextView ref_Name_textview = ((TextView) convertView.findViewById(R.id.classn));

            ref_Name_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            ref_Name_textview.setText(ClassName.get(position) + "  " + DivisionName.get(position));

            return convertView;
        }

    }

    /**
     * The same pairing of an ID list with a name list by position, used for both students and
     * subjects. A null ID, as at position 0, sets empty text in the sectionid view.
     */
    public class AdpterforgetStudent extends BaseAdapter {

        Context context;
        ArrayList<String> StudentId;
        ArrayList<String> Studentname;
        LayoutInflater minflator;

        public AdpterforgetStudent(Context applicationContext, ArrayList<String> StudentId, ArrayList<String> Studentname) {

            this.context = applicationContext;
            this.StudentId = StudentId;
            this.Studentname = Studentname;
        }


        @Override
        public int getCount() {
            return StudentId.size();
        }


        @Override
        public Object getItem(int arg0) {
            return arg0;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            minflator = LayoutInflater.from(context);
            if (view == null) {
                view = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView uStudentId_textview = ((TextView) view.findViewById(R.id.sectionid));
            uStudentId_textview.setText(StudentId.get(position));
            TextView ref_Name_textview = ((TextView) view.findViewById(R.id.classn));
            ref_Name_textview.setText(Studentname.get(position));

            ref_Name_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            minflator = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = minflator.inflate(R.layout.textview, parent, false);
            }

            TextView uClassDivMappedID_textview = ((TextView) convertView.findViewById(R.id.sectionid));
            uClassDivMappedID_textview.setText(StudentId.get(position));
            TextView ref_Name_textview = ((TextView) convertView.findViewById(R.id.classn));

            ref_Name_textview.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf"));
            ref_Name_textview.setText(Studentname.get(position));

            return convertView;
        }

    }

    /**
     * Used instead of FTP when the network reads 2g at confirm time. It posts the image as a
     * base64 string to DigitalDairyForWindowsPhone, together with the same diary fields and insert
     * command that SendDigitalButton sends. Only a SUCCESS acknowledgement closes the confirm
     * dialog; other replies leave it open, and network errors only hide the progress dialog.
     */
    private void uploadBase64Image(final String imgString64Format,final Dialog confirmdialog) {

        showProgressDialog();

        String uri = Const.APPLICATION_HOST_URL + "/Homework/DigitalDairyForWindowsPhone";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());

                hideProgressDialog();

                try {

                    // The same unquoting and backslash removal as the other replies, before the
                    // ACK rows are read.
                    String ba1 = response.substring(1, response.length() - 1);

                    if (ba1.toString().equalsIgnoreCase("Invalide School Code")) {
                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {
                        ba1 = ba1.toString().replaceAll("\\\\", "");
                        Log.v("Response student", ba1);
                        JSONArray jsonArray = new JSONArray(ba1.toString());
                        int arrayLength = jsonArray.length();
                        String ACK = null;

                        for (int i = 0; i < arrayLength; i++) {
                            try {
                                JSONObject Obj = jsonArray.getJSONObject(i);
                                ACK = Obj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The last ACK read is compared with SUCCESS ignoring case. Any other
                        // value is left without a message.
                        if (ACK.equalsIgnoreCase("SUCCESS")){
                            Log.e("2g","2ggggggggggggg suyceessx");
                            Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!", Toast.LENGTH_LONG).show();
                            confirmdialog.dismiss();
                        }




                    }

                } catch (JSONException ex) {
                    Toast.makeText(getApplicationContext(), " Please Try Again ", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();

                }
            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                hideProgressDialog();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<>();

                // The whole image travels inside the JSON body. Base64 makes it about four thirds
                // of the PNG size, plus a line break every 76 characters under Base64.DEFAULT:
                // 30,000 bytes become 40,000 characters and about 526 line breaks.
                params.put("base64String", imgString64Format);

                params.put("DigitalDiaryID", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("ClassDivisionID",Util.uClassDivMappedID);
                params.put("StudentID", Util.uDDStudentID);
                params.put("SubjectID",Util.uDDSubjectID);
                // This is the name set on the confirm step just before this call, matching the
                // saved file.
                params.put("ImageName", Util.userProfilePic);
                Log.e("ImageName","Value  "+Util.userProfilePic);
                params.put("Description", Util.uDDDescription);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", "INSERT_DEGITALDIARY");
                params.put("Title", Util.uDDTitle);
                params.put("Source", "DigitalDiary");
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();

            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

}
