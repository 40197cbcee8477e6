/*
 * Shows a form for a student leave request with a date range, a reason, details and an optional
 * photo, and posts it as JSON to the leave endpoint, either as a new request or as an edit of one
 * passed in through intent extras. onCreate inflates the form into the frame of NavigationActivity
 * and binds views in init. It then fetches the academic-year bounds that limit the date picker and
 * wires the listeners. Picked dates are kept twice: as dd/MM/yyyy in the text boxes, and as
 * MM/dd/yyyy in mFromDate and mToDate, which the request body sends. The photo comes from the
 * camera or the gallery through onActivityResult and a confirm dialog into mAttachmentStr as
 * Base64, while Util.uAttachmentLeave holds the bitmap during preview and rotation.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both new and edit modes share this screen; EditFlag, set when intent extras are present, decides
 * the title, the button label, whether the attachment can change, the command sent and where Back
 * leads.
 */
public class ApplyForLeave extends NavigationActivity{

    Context context;
    /**
     * Blocking spinner shown during both server calls; it is created non-cancelable in onCreate,
     * so the user waits for the reply.
     */
    private ProgressDialog pDialog;

    private EditText edtReason, edtDetails, edtFromDate, edtToDate;
    private Button btnApply, btnCancel, btnCalFromDate, btnCalToDate;
    private CheckInternet checkInternet;
    private AlertDialog alt_Dialog;
    /**
     * Refreshed on each Apply tap before sending, so the value read in init is replaced then.
     */
    boolean connectivityState;
    private ConnectivityManager connectivityManager;

    Dialog confirmdialog;
    /**
     * Request codes that onActivityResult uses to tell a camera shot from a gallery pick.
     */
    final int REQUEST_CAMERA=100, SELECT_FILE=200;
    private Uri captured_image_uri;
    /**
     * True when the screen was opened with any intent extras at all; every mode-dependent branch
     * reads it.
     */
    boolean EditFlag=false;
    /**
     * Set to "from" or "to" by the date listeners just before the picker opens; onDateSet reads it
     * to choose which box the picked date fills.
     */
    String flagFromTo="";
    private LinearLayout layUpload;
    TextView uploadimgtxt,txtAttach;
    /**
     * File the camera writes into; it is named in the Take Photo branch, read again in
     * onActivityResult, and carried across recreation through the saved-state bundle.
     */
    private File dest;

    /**
     * Values of the leave being edited, copied from the V-prefixed intent extras in onCreate.
     */
    private String UserID,ApplyLeaveID,FromDate,ToDate,Title,Reason,Status,IsAttachment,AttachmentName,AttachmentURL,Ack,CreatedOn;

    /**
     * Date the picker opens on; onCreate sets it to today, with mMonth zero-based as Calendar and
     * DatePickerDialog both use.
     */
    private int mDay=0, mMonth=0, mYear=0;

    /**
     * Values the request body sends: the dates in MM/dd/yyyy, and mAttachmentStr as Base64 image
     * bytes, or null when no attachment is chosen.
     */
    private String mToDate="", mFromDate="", mTitle="", mReason="", mAttachmentStr=null;
    /**
     * Academic-year bounds parsed from the config reply; the date picker uses them as its minimum
     * and maximum, so they must be set before it opens.
     */
    private Date mAcaFromDate, mAcaToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the app draws the status bar itself and tints it with the primary
        // colour; translucent status has to be cleared for that colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // A single dialog instance is reused by showProgressDialog and hideProgressDialog.
        pDialog = new ProgressDialog(ApplyForLeave.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The form is inflated into the frame of the inherited layout instead of becoming the
        // content view, so the navigation layout stays around it.
        FrameLayout frameLayout = findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.apply_for_leave_activity, null, false);
        frameLayout.addView(contentView);

        // EditFlag must be known before init, which picks the toolbar title from it.
        if (getIntent().getExtras() != null) {
            EditFlag = true;
        }

        init();
        Typeface type = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf");
        edtFromDate.setTypeface(type);
        edtToDate.setTypeface(type);
        edtReason.setTypeface(type);
        edtDetails.setTypeface(type);

        // Starts the config request early; the reply arrives asynchronously and sets the bounds
        // that showDatePickerDialog reads.
        ApplyForStudentLeaveAcaYear();

        // Today's date, used as the picker's initial date every time it opens; it is not updated
        // after a pick.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if (getIntent().getExtras() != null) {

            EditFlag = true;
            ApplyLeaveID = getIntent().getStringExtra("VApplyLeaveID");
            UserID = getIntent().getStringExtra("VUserID");
            FromDate = getIntent().getStringExtra("VFromDate");
            ToDate = getIntent().getStringExtra("VToDate");
            Title = getIntent().getStringExtra("VTitle");
            Reason = getIntent().getStringExtra("VReason");
            Status = getIntent().getStringExtra("VStatus");
            IsAttachment = getIntent().getStringExtra("VIsAttachment");
            AttachmentName = getIntent().getStringExtra("VAttachmentName");
            AttachmentURL = getIntent().getStringExtra("VAttachmentURL");
            Ack = getIntent().getStringExtra("VAck");
            CreatedOn = getIntent().getStringExtra("VCreatedOn");

            // The extras are parsed as dd/MM/yyyy: the boxes get that layout back, and the API
            // fields get the same dates reordered to MM/dd/yyyy, matching what onDateSet produces
            // for new picks.
            edtFromDate.setText(parseDateToddMMyyyy(FromDate));
            edtToDate.setText(parseDateToddMMyyyy(ToDate));

            mFromDate = parseDateToMMddyyyy(FromDate);
            mToDate = parseDateToMMddyyyy(ToDate);

            edtReason.setText(Title);
            edtDetails.setText(Reason);

            // Both a real null and the text "null" leave the default attachment label in place.
            if(AttachmentName!=null && !AttachmentName.equalsIgnoreCase("null")){
                txtAttach.setText(AttachmentName);
                Log.e("attachname",AttachmentName);
            }

            // The existing attachment is downloaded and re-encoded to Base64 so that an update
            // resends it; on any failure mAttachmentStr is null.
            mAttachmentStr = getByteArrayFromImageURL(AttachmentURL);
            Log.e("attachmentstr",""+mAttachmentStr);
            // In edit mode the attachment is locked: tapping the upload area only shows a notice,
            // and the picker listener further down is not attached.
            layUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(ApplyForLeave.this)
                            .setTitle("Attachment can not be edited")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton1) {

                                }
                            }).show();
                }
            });
            btnApply.setText("Update");
        }

        // Both the calendar button and the text box open the picker in from mode; clearing the
        // error first removes any message left by validateField.
        btnCalFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCalFromDate.setError(null);
                flagFromTo = "from";
                showDatePickerDialog();
            }
        });

        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtFromDate.setError(null);
                flagFromTo = "from";
                showDatePickerDialog();
            }
        });

        // A to date needs a from date first, because onDateSet parses the from box to compare
        // against it.
        btnCalToDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(edtFromDate.length() <= 0 && edtFromDate.getText().toString().equalsIgnoreCase("")){
                    Snackbar.make(contentView,"Please select From Date",Snackbar.LENGTH_SHORT).show();
                }else{
                    btnCalToDate.setError(null);
                    flagFromTo = "to";
                    showDatePickerDialog();
                }
            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(edtFromDate.length() <= 0 && edtFromDate.getText().toString().equalsIgnoreCase("")){
                    Snackbar.make(contentView,"Please select From Date first",Snackbar.LENGTH_SHORT).show();
                }else{
                    edtToDate.setError(null);
                    flagFromTo = "to";
                    showDatePickerDialog();
                }
            }
        });

        // The preview dialog is built once and reused for every pick; onActivityResult re-binds
        // its buttons each time, so they act on the latest image and name.
        confirmdialog = new Dialog(ApplyForLeave.this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv = (ImageView) confirmdialog.findViewById(R.id.imagev);
        confirmimg = (Button) confirmdialog.findViewById(R.id.btnSubmit);
        uploadimgtxt = (TextView)confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = (ImageView)confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = (ImageView)confirmdialog.findViewById(R.id.rotateright);
        rightrotate = (ImageView)confirmdialog.findViewById(R.id.rotateright);

        // Only new requests can attach a file.
        if (!EditFlag) {

            layUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a 2g link the image menu is not offered: Yes leaves this screen and opens
                    // system settings, and No finishes and ends the process.
                    if (Util.getNetworkType(ApplyForLeave.this).equalsIgnoreCase("2g")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForLeave.this);
                        builder.setMessage("Your current mode is 2g. Please switch to 3g/4g.");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApplyForLeave.this.onBackPressed();
                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ApplyForLeave.this.finish();
                                System.exit(0);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        // Items are matched by their text, so a label changed here must also
                        // change in the branches below.
                        final CharSequence[] items = {"Take Photo", "Choose from Library", "Remove Attachment", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForLeave.this);
                        builder.setTitle("Add Photo");

                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (items[item].equals("Take Photo")) {
                                    // Camera
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The file name is "A" followed by day, month, year, hour,
                                    // minute and second, so it changes every second; the file goes
                                    // in the external storage root.
                                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.US);
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("hhmmss", Locale.US);
                                    Calendar c = Calendar.getInstance();
                                    Util.strDate2 = sdf.format(c.getTime());
                                    Util.strtime2 = sdf1.format(c.getTime());
                                    String finalName = "A" + Util.strDate2+Util.strtime2 + ".jpg";
                                    dest = Environment.getExternalStorageDirectory();
                                    dest = new File(dest, finalName);

                                    // The camera app gets a content URI from the FileProvider
                                    // rather than a file path and writes the full-size photo to
                                    // dest; the authority string must match the provider declared
                                    // in the manifest.
                                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                                            "com.soltarex.android.GMHSS.SchoolApp.provider",
                                            dest);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    Log.e("data length",""+dest.length());
                                    startActivityForResult(intent, REQUEST_CAMERA);
                                } else if (items[item].equals("Choose from Library")) {
                                    //Gallery
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");

                                    // The chooser lets the user pick a gallery app; the result
                                    // comes back under SELECT_FILE.
                                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                                } else if (items[item].equals("Remove Attachment")) {
                                    // With mAttachmentStr cleared, the next request carries no
                                    // attachment; the label returns to its default text.
                                    mAttachmentStr = null;
                                    txtAttach.setText("Attach file (Certificates)");
                                    dialog.dismiss();
                                } else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
        }

        // Connectivity is checked at tap time, then the fields are validated, and only then are
        // title and details copied into the fields getBody reads.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                connectivityState = checkInternet.isConnected(connectivityManager);

                if(connectivityState){

                    if (validateField()) {

                        // edtDetails feeds mReason, sent as leavereason, and edtReason feeds
                        // mTitle, sent as leavetitle.
                        mReason = edtDetails.getText().toString();
                        mTitle = edtReason.getText().toString();

                        ApplyForStudentLeave();
                    }

                }else {
                    // alt_Dialog is the one error dialog built in init; only its message is set
                    // here.
                    alt_Dialog.setMessage("Internet Connection is not Available..");
                    alt_Dialog.show();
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
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing, because both branches run only for RESULT_OK.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CAMERA ) {

                // Size in megabytes: the long division by 1024 drops the remainder first, then the
                // float division keeps the fraction. For 1,500,000 bytes that is 1464 KB, then
                // about 1.43 MB, which reaches the 1.0 threshold and triggers the resize.
                float size = dest.length()/1024L/1024.0f;
                String str = Float.toString(size);
                Log.e("Size exact",""+str);
                // Decodes the full-size camera file; photos of 1 MB or more go through
                // Util.getResizedBitmap with 800 before encoding.
                Bitmap bmp = BitmapFactory.decodeFile(dest.getAbsolutePath());
                if(size >= 1.0f) {
                    bmp = Util.getResizedBitmap(bmp, 800);
                }
                // The JPEG at quality 100 becomes mAttachmentStr at once, so the attachment is set
                // as soon as the photo returns; the confirm button here only changes the label.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] byteArray = bos.toByteArray();
                mAttachmentStr = Base64.encodeToString(byteArray, Base64.DEFAULT);

                // The same bytes are written back over dest so the file on disk matches what is
                // sent; str then holds the new size for the log.
                try {
                    dest.createNewFile();
                    FileOutputStream fo = new FileOutputStream(dest);
                    fo.write(byteArray);
                    fo.close();
                    str = Float.toString(dest.length()/1024L/1024.0f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("final Size exact",""+str);

                // The preview is decoded from the rewritten file and kept in
                // Util.uAttachmentLeave, the static slot that the rotate and confirm handlers also
                // read.
                Util.uAttachmentLeave = BitmapFactory.decodeFile(dest.getAbsolutePath());
                imgv.setImageBitmap(Util.uAttachmentLeave);
                confirmdialog.show();
                // For camera shots only confirm is bound here; its label is a new timestamped name
                // made at tap time, not the name of dest.
                confirmimg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.US);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("hhmmss", Locale.US);
                        Calendar c = Calendar.getInstance();
                        Util.strDate2 = sdf.format(c.getTime());
                        Util.strtime2 = sdf1.format(c.getTime());
                        String finalName = "A" + Util.strDate2+Util.strtime2 + ".jpg";
                        txtAttach.setText(finalName);
                        confirmdialog.dismiss();
                    }
                });
            }else if(requestCode == SELECT_FILE){
                // Resolves the picked content URI to a file path through the DATA column; that
                // path gives both the label and the file size.
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };
                CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                // getColumnIndexOrThrow throws if the provider does not expose the DATA column.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                final String selectedImagePath = cursor.getString(column_index);
                cursor.close();
                Log.v("selectedImagePath",selectedImagePath);
                // The last path segment, with spaces turned into underscores, becomes the label
                // shown after confirm; a path ending in "my photo.jpg" gives "my_photo.jpg".
                String[] splitted=selectedImagePath.split("/");
                int count=splitted.length-1;
                final String imgName=splitted[count].replaceAll(" ","_");
                Log.e("imagename",imgName);
                Bitmap bm = null;
                try {
                    // The bitmap is loaded from the content URI at full size; if this fails, bm
                    // stays null.
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    Log.d(TAG, String.valueOf(bm));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The size comes from the file on disk, in megabytes as in the camera branch; 1 MB
                // or more is resized with 800.
                float size = new File(selectedImagePath).length()/1024L/1024.0f;
                Log.e("Size exact",Float.toString(size));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                try {
                    if(size >= 1.0f) {
                        bm = Util.getResizedBitmap(bm, 800);
                        Log.e("Size of image else",""+bm.getByteCount());
                    }
                    Util.uAttachmentLeave = bm;
                    imgv.setImageBitmap(Util.uAttachmentLeave);
                    confirmdialog.show();

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Image Not Found",Toast.LENGTH_SHORT).show();
                }
                // Each rotation turns the current preview by 90 degrees and stores the result back
                // in Util.uAttachmentLeave, so turns add up; two left taps give 180 degrees. It
                // then re-encodes the image as JPEG into mAttachmentStr.
                leftrotate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Bitmap bmp = rotateImage(Util.uAttachmentLeave, -90);
                        imgv.setImageBitmap(bmp);
                        Util.uAttachmentLeave = bmp;
                        Bitmap b = Util.uAttachmentLeave;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        mAttachmentStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });
                rightrotate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Bitmap bmp = rotateImage(Util.uAttachmentLeave, 90);
                        imgv.setImageBitmap(bmp);
                        Util.uAttachmentLeave = bmp;
                        Bitmap b = Util.uAttachmentLeave;
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        b.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        mAttachmentStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    }
                });
                // Confirm re-encodes the final bitmap as PNG, replacing any JPEG from the
                // rotations, so gallery attachments are sent as PNG and camera ones as JPEG. It
                // then clears the static bitmap and shows the file name.
                confirmimg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try{
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            Util.uAttachmentLeave.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStream);
                            byte[] byteArray = byteArrayOutputStream.toByteArray();
                            mAttachmentStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        Util.uAttachmentLeave = null;
                        txtAttach.setText(imgName);
                        confirmdialog.dismiss();
                    }
                });

            }
        }
    }
    /**
     * Views of the confirm dialog, bound once in onCreate.
     */
    ImageView imgv,leftrotate,rightrotate;
    Button confirmimg,cancelimg;
    /**
     * tag_json_obj tags both Volley requests in the shared queue; TAG labels the log lines.
     */
    private String tag_json_obj = "jobj_req", TAG = ApplyForLeave.class.getSimpleName();

    /**
     * A 90-degree turn swaps width and height, because createBitmap sizes the output to the
     * rotated bounds; filtering smooths the resampled pixels. Negative angles turn
     * counterclockwise on screen, positive ones clockwise.
     */
    private Bitmap rotateImage(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),matrix, true);
    }

    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Day and month are zero-padded, and the zero-based month is shifted first. Day 5
                // with month index 2 gives "05/03/" plus the year for the box and "03/05/" plus
                // the year for the API.
                String dayOfMonth = day >= 0 && day <=9 ? "0"+day : String.valueOf(day);
                month = month +1;
                String monthOfYear = month >= 0 && month <=9 ? "0"+month : String.valueOf(month);
                String CalDate = dayOfMonth + "/" + monthOfYear + "/" + year;
                String apiDate = monthOfYear + "/" + dayOfMonth + "/" + year;

                // The picked date is parsed back from the display string so it can be compared
                // with the other box, which holds the same dd/MM/yyyy layout.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date d= null;
                try {
                    d = inputFormat.parse(CalDate);
                    Log.e("datelog",String.valueOf(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(flagFromTo.equalsIgnoreCase("from")){

                    // With no to date yet, picking a from date fills both boxes, so a one-day
                    // leave needs a single pick.
                    if(edtToDate.getText().toString().equalsIgnoreCase("") || edtToDate.getText().toString().isEmpty()){
                        edtFromDate.setText(CalDate);
                        Log.e("Date selected","Date "+apiDate);
                        mFromDate = apiDate;
                        edtToDate.setText(CalDate);
                        mToDate = apiDate;
                    } else{
                        try {
                            SimpleDateFormat inToFormat = new SimpleDateFormat("dd/MM/yyyy");
                            Date inToDate = inToFormat.parse(edtToDate.getText().toString());
                            // A from date after the current to date is refused; the same day is
                            // accepted, since before() is false for equal dates.
                            if(inToDate.before(d)){
                                Toast.makeText(ApplyForLeave.this, "Invalid date selected.", Toast.LENGTH_SHORT).show();
                            } else{
                                edtFromDate.setText(CalDate);
                                mFromDate = apiDate;
                                Log.e("Date selected","Date "+apiDate);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(flagFromTo.equalsIgnoreCase("to")){
                    try {
                        SimpleDateFormat inFromFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date inFromDate = inFromFormat.parse(edtFromDate.getText().toString());
                        // Likewise, a to date earlier than the from date is refused, and the same
                        // day is accepted.
                        if(d.before(inFromDate)){
                            Toast.makeText(ApplyForLeave.this, "Invalid date selected.", Toast.LENGTH_SHORT).show();
                        } else{
                            edtToDate.setText(String.valueOf(CalDate));
                            mToDate = apiDate;
                            Log.e("Date selected","To "+apiDate);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mYear, mMonth, mDay);
        // Limits choices to the academic year; both bounds stay null until the config reply has
        // been parsed with ConfigSuccess.
        datePickerDialog.getDatePicker().setMinDate(mAcaFromDate.getTime());
        datePickerDialog.getDatePicker().setMaxDate(mAcaToDate.getTime());
        datePickerDialog.show();
    }

    /**
     * Binds the form views once; every listener set up in onCreate uses these fields, so init must
     * run before them.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        if (EditFlag) {
            textView.setText("Edit Leave");
        } else {
            textView.setText("Apply for Leave");
        }
        Typeface tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        textView.setTypeface(tf);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(context);
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Built once here and reused whenever an Apply tap finds no connection.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        // Button OK
        alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        edtToDate = findViewById(R.id.edtToDate);
        edtFromDate = findViewById(R.id.edtFromDate);

        btnCalFromDate = findViewById(R.id.btnCalFromDate);
        btnCalToDate = findViewById(R.id.btnCalToDate);

        edtReason = findViewById(R.id.edtReason);
        edtDetails = findViewById(R.id.edtDetails);

        btnApply = findViewById(R.id.btnApply);
        btnCancel = findViewById(R.id.btnCancel);

        layUpload = findViewById(R.id.layUpload);
        txtAttach = findViewById(R.id.txtAttach);

    }

    /**
     * Checks the fields in screen order and stops at the first empty one, putting the error on
     * that field only. The dates are trimmed, but reason and details are not, so text made only of
     * spaces counts as filled.
     */
    private boolean validateField() {

        String sToDate = edtToDate.getText().toString().trim();
        String sFromDate = edtFromDate.getText().toString().trim();
        String sReason = edtReason.getText().toString();
        String sDetails = edtDetails.getText().toString();

        if( sFromDate.isEmpty() || sFromDate.equalsIgnoreCase("") ){
            edtFromDate.setError("Please select date!");
            return false;
        } else if( sToDate.isEmpty() || sToDate.equalsIgnoreCase("") ){
            edtToDate.setError("Please select date!");
            return false;
        } else if( sReason.isEmpty() || sReason.equalsIgnoreCase("") ){
            edtReason.setError("Please enter reason!");
            return false;
        } else if( sDetails.isEmpty() || sDetails.equalsIgnoreCase("") ){
            edtDetails.setError("Please enter details!");
            return false;
        }
        return true;
    }


    /**
     * In edit mode, Back returns to the list of applied leaves; for a new request it asks whether
     * to leave the whole app.
     */
    @Override
    public void onBackPressed() {
        if(EditFlag){
            startActivity(new Intent(ApplyForLeave.this, ViewAppliedLeave.class));
            finish();
        }else {
            final Dialog dialog = new Dialog(ApplyForLeave.this);
            dialog.setContentView(R.layout.exit_app);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
            TextView textView = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
            textView.setText("Exit Application?");
            final Button Ok = (Button) dialog.findViewById(R.id.btnOK);
            final Button cancel = (Button) dialog.findViewById(R.id.btnCancel);

            Ok.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // The shared static lists and the cached bitmap in Util are emptied first;
                    // finishAffinity then finishes this activity and all those below it in the
                    // task.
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

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * The progress dialog is dismissed before the window goes away; a dialog still showing when
     * its activity is destroyed makes Android report a leaked window.
     */
    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    private void showProgressDialog() {
        // The dialog is not shown while the activity is finishing, and it is not shown twice.
        if (this != null && !isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (this != null && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Sends the new or edited leave; one URL serves every command, and the command field chooses
     * the action. On Success the form is cleared and the list of applied leaves replaces this
     * screen; the three known refusal codes show the server's message and keep the form for
     * another try.
     */
    private void ApplyForStudentLeave() {
        showProgressDialog();
        String url = com.soltarex.android.GMHSS.SchoolApp.utils.Const.URL_ApplyForStudentLeave;

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // The server returns the JSON array as a quoted, escaped string
                            String str=response.substring(1,response.length()-1).toString().replaceAll("\\\\","");
                            Log.v("Resp_ApplyForLeave", str);
                            JSONArray jsonArray = new JSONArray(str);

                            // Only the first element of the array is read, and it must hold both
                            // ack and msg.
                            JSONObject jo = jsonArray.getJSONObject(0);

                            String ack = jo.getString("ack");
                            String msg = jo.getString("msg");

                            if(ack.equalsIgnoreCase("Success")){
                                if(EditFlag){
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    clearData();
                                    Intent intent = new Intent(ApplyForLeave.this, ViewAppliedLeave.class);
                                    startActivity(intent);
                                    finish();
                                } else{
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    clearData();
                                    Intent intent = new Intent(ApplyForLeave.this, ViewAppliedLeave.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if(ack.equalsIgnoreCase("AlreadyExists")){
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            } else if(ack.equalsIgnoreCase("NotAllowed")){
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            } else if(ack.equalsIgnoreCase("InvalidInput")){
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            } else{
                                // Any ack other than the four known ones counts as a server error.
                                Toast.makeText(getApplicationContext(), "Server error!", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Reached when the cleaned reply is not valid JSON or lacks ack or
                            // msg.
                            Toast.makeText(getApplicationContext(), " Please Try Again", Toast.LENGTH_LONG).show();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Retry restarts from SplashScreen and Close ends the process; the dialog is
                // skipped when the screen is already finishing, since it needs a live window.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ApplyForLeave.this);
                builder1.setMessage(Util.ErrorResonseMsg);
                builder1.setTitle("Error Message");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent=new Intent(ApplyForLeave.this,SplashScreen.class);
                                startActivity(intent);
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

                if (!ApplyForLeave.this.isFinishing()){
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is a JSON object of string fields; code is the student chosen elsewhere
                // and held in Util.selectedstudentid. Edit requests add ApplyLeaveID and the
                // EditAppliedLeave command, and new ones use ApplyForLeave.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("code", Util.selectedstudentid);
                params.put("fromdate", mFromDate);
                params.put("todate", mToDate);
                params.put("leavetitle", mTitle);
                params.put("leavereason", mReason);
                params.put("attachment", mAttachmentStr);
                if(EditFlag) {
                    params.put("command", "EditAppliedLeave");
                    params.put("ApplyLeaveID", ApplyLeaveID);
                }else{
                    params.put("command", "ApplyForLeave");
                }
                Log.v("requestpar",String.valueOf(params));
                // getBytes uses the platform charset, which on Android is UTF-8, matching the
                // declared content type.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Fetches the leave configuration for the selected student with the ApplyForLeaveConfig
     * command. On ConfigSuccess it stores the academic-year start and end that bound the date
     * picker; any other ack shows Server error and leaves the bounds unset.
     */
    private void ApplyForStudentLeaveAcaYear() {
        showProgressDialog();
        String url = com.soltarex.android.GMHSS.SchoolApp.utils.Const.URL_ApplyForStudentLeave;

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        try {
                            String str=response.substring(1,response.length()-1).toString().replaceAll("\\\\","");
                            Log.v("ApplyForLeaveAcaYear", str);
                            JSONArray jsonArray = new JSONArray(str);

                            JSONObject jo = jsonArray.getJSONObject(0);

                            String ack = jo.getString("ack");

                            if(ack.equalsIgnoreCase("ConfigSuccess")){
                                jo.getString("minforedit");
                                String acafromdt = jo.getString("acafromdt");
                                String acatodt = jo.getString("acatodt");

                                // These dates use dashes (dd-MM-yyyy), unlike the slash layout
                                // used in the form.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    mAcaFromDate = inputFormat.parse(acafromdt);
                                    mAcaToDate = inputFormat.parse(acatodt);
                                    Log.e("datelogaca",String.valueOf(mAcaFromDate)+String.valueOf(mAcaToDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else{
                                Toast.makeText(getApplicationContext(), "Server error!", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The spinner is hidden after the reply is handled, including after a JSON
                        // or date parse failure.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Same error handling as the leave request: Retry goes back to SplashScreen, Close
                // ends the process.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ApplyForLeave.this);
                builder1.setMessage(Util.ErrorResonseMsg);
                builder1.setTitle("Error Message");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent=new Intent(ApplyForLeave.this,SplashScreen.class);
                                startActivity(intent);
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

                if (!ApplyForLeave.this.isFinishing()){
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                Log.e("Codeeeeeeee","Codeeeeee  "+Util.selectedstudentid);
                // Only the student code and the command are sent.
                params.put("code", Util.selectedstudentid);
                params.put("command", "ApplyForLeaveConfig");

                Log.v("requestpar",String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Resets the form after a successful send; the attachment label goes back to the same default
     * text that Remove Attachment uses.
     */
    private void clearData(){
        edtFromDate.getText().clear();
        edtToDate.getText().clear();
        edtReason.getText().clear();
        edtDetails.getText().clear();
        mAttachmentStr = null;
        txtAttach.setText("Attach file (Certificates)");
    }

    /**
     * Reads and writes the same dd/MM/yyyy layout, so the effect is to normalise the text by
     * zero-padding a single-digit day or month; a value that does not parse yields null.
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
    /**
     * Turns a dd/MM/yyyy value into the MM/dd/yyyy form the API fields hold, so "05/03/" plus a
     * year becomes "03/05/" plus the same year; it returns null on a parse failure.
     */
    public String parseDateToMMddyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "MM/dd/yyyy";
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

    /**
     * Downloads the whole resource into memory in 1024-byte chunks and returns it as Base64 with
     * the DEFAULT flag, which inserts line breaks. Any exception, including one from a null or
     * malformed URL, is logged and gives null.
     */
    private String getByteArrayFromImageURL(String url){

        try {
            URL imageUrl = new URL(url);
            URLConnection ucon = imageUrl.openConnection();
            InputStream is = ucon.getInputStream();
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            byte[] byteArray =buffer.toByteArray();
            String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

            return encodedImage;

        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }

    /**
     * Shows a notice when a connectivity broadcast reports no network at all; other changes are
     * ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if( intent.getExtras()!=null ){
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode." , Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is in the foreground, and onPause
        // removes it. The two calls must stay paired, because unregistering a receiver that is not
        // registered throws.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver , intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
}
