/*
 * Shows a staff member's profile screen inside the navigation frame, loads the staff record from
 * the server and lets the user replace the profile photo. On start, a POST to the user details
 * endpoint fills static fields on Util, adds or updates the matching local database row, and adds
 * the personal-details fragment. Two pairs of clickable views swap between that fragment and the
 * contact fragment, and flag1 tracks which one is attached. A picked or captured image is
 * previewed in a confirm dialog with rotate buttons, written to external storage under the staff
 * code, and uploaded over FTP by FTPImage. On a successful upload the file name is posted to the
 * profile photo endpoint, and a SUCCESS reply clears Util's cached lists and restarts at the
 * splash screen; most state travels through static Util fields rather than method arguments.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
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
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.GMHSS.SchoolApp.ImageCrop.CropImage;
import com.soltarex.android.GMHSS.SchoolApp.ImageCrop.CropImageView;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jibble.simpleftp.SimpleFTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequiresApi is a lint annotation: it marks every use of this class as needing API 24, and it
 * adds no runtime check.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class SatffProfile extends NavigationActivity {

    /**
     * Log tag used for logcat output and for the VolleyLog error lines in all three request error
     * listeners.
     */
    private String TAG = SatffProfile.class.getSimpleName();
    /**
     * All three requests built in this class are added to the shared Volley queue under this one
     * tag.
     */
    private String tag_json_obj = "staffprofile_string";
    /**
     * pDialog covers the HTTP requests through showProgressDialog and hideProgressDialog, while
     * Dialog is shown by FTPImage during the upload and dismissed again in the UserProfilePhoto
     * success branch.
     */
    private ProgressDialog pDialog, Dialog;
    /**
     * confirmdialog is the image preview with confirm, cancel and rotate controls; it is built
     * once in onCreate and reused for every picked image.
     */
    Dialog dialog, confirmdialog;
    LinearLayout dobhint, divisionhint, class1hint, namehint, genderhint, linearpro, emailhint, mobilehint, class1hintfirst, divisionhintfirst, dobhintfirst, genderhintfirst, statehintfirst, linearprofirst;
    private CardView nameCardView, genderCardView, dobCardView,divisionCardView, emailCardView, mobileCardView, classCardView, stateCardViewfirst, classCardViewfirst ,divisionCardViewfirst ,genderCardViewfirst,  dobCardViewfirst;
    EditText gender, division, dob, class1, email, mobile, name;
    EditText genderfirst, divisionfirst, dobfirst, class1first, statefirst;
    TextView selectorFC, selectorGR, schoolcodetext, schoolcodevalue, uploadimgtxt;
    String addressfirst, email1first, mobile1first, cityfirst, pinfirst, state1first, countryfirst, bolldgroup, genderstring, maritalstatus, mobile1, email1, address, city, pin, state1, country;
    ImageView profilepic;
    Button confirmimg,cancelimg;
    LinearLayout studentlinear, emergencylinear;
    TextView name1,appversion;
    ImageView leftrotate,editpic,fab,rightrotate,imageView;
    ImageButton buttonFC, buttonEm,cameraicon;
    private DatabaseHandler db;
    private AlertDialog alt_Dialog;
    ImageView imgv;
    String currentVersion ="";
    int i = 2;
    /**
     * Tracks which fragment is attached to fr2_id1: 0 before any, 1 after FUD is added and 4 after
     * FE is added, so a repeated click on the same section adds nothing.
     */
    private int flag1 = 0;
    /**
     * Request codes compared against requestCode in onActivityResult to choose between the
     * camera-bitmap branch and the gallery-file branch.
     */
    final int REQUEST_CAMERA = 100;
    final int SELECT_FILE = 200;
    /**
     * These static finals are copied from index 1 of the Util FTP arrays when the class is first
     * initialised, so later writes to those arrays, such as in MobileDetails, do not change the
     * values FTPImage uses.
     */
    static final String FTP_HOST = Util.FTPServerName[1];
    static final String FTP_USER = Util.FTPUserName[1];
    static final String FTP_PASS = Util.FTPPassword[1];
    static final String FTP_DIR = Util.FTPURL[1];
    String imgString;

    /**
     * One instance of each fragment is created with the activity and reused, which lets a
     * transaction remove the exact instance an earlier transaction added.
     */
    final FragmentUserDetails1Staff FUD = new FragmentUserDetails1Staff();
    final FragmentContactDetailsStaff FE = new FragmentContactDetailsStaff();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The frame comes from the parent activity's layout; the staff profile layout is inflated
        // as a child of it, so every findViewById below searches both layouts.
        FrameLayout frameLayout = findViewById(R.id.frame);
        LayoutInflater frLayoutInflater =
                (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

// Inflate the staff profile layout into the frame
        frameLayout.addView(frLayoutInflater.inflate(R.layout.staffprofilenew, null, false));
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This progress dialog belongs to the FTP upload; FTPImage reaches it through the outer
        // instance, since its own field with a similar name holds the confirm dialog.
        Dialog = new ProgressDialog(this);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        toolbarTitle.setText(Util.toolbarName);
        Typeface font1 = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        toolbarTitle.setTypeface(font1);
        // Non-cancelable, so the user cannot dismiss it by tapping or pressing back while a
        // request is in flight.
        pDialog = new ProgressDialog(this);

        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // Error dialog for the no-connection case; it cannot be dismissed by an outside touch, so
        // OK is the only way out.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // finish() alone would only close this screen; System.exit then ends the whole
                // process, so the app closes entirely.
                System.exit(0);
            }
        });

        // Local database handle used in the details response to add or update the staff profile
        // row.
        db = new DatabaseHandler(this);
        i = 2;

        imageView = findViewById(R.id.backdrop);
        // Shows the first cached bitmap as the backdrop if the shared list holds one; an empty or
        // null list leaves the layout's default image.
        if (Util.arrayimagenew != null && Util.arrayimagenew.size() > 0) {
            imageView.setImageBitmap(Util.arrayimagenew.get(0));
        }
        editpic = findViewById(R.id.editpic);
        fab = findViewById(R.id.editprofile);
        // The edit icon is stored on Util, and each section click handler below resets its
        // background through that static reference.
        Util.viewprofilestaff = fab;
        // The confirm dialog is built without a title bar; its button listeners are attached later
        // in onActivityResult, once per picked image.
        confirmdialog = new Dialog(this);
        confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialog.setContentView(R.layout.confirmimgdialog);

        imgv = confirmdialog.findViewById(R.id.imagev);
        confirmimg = confirmdialog.findViewById(R.id.btnSubmit);
        cancelimg = confirmdialog.findViewById(R.id.btnCancel);
        uploadimgtxt = confirmdialog.findViewById(R.id.uploadimgtv);
        leftrotate = confirmdialog.findViewById(R.id.rotateleft);
        rightrotate = confirmdialog.findViewById(R.id.rotateright);

        buttonFC = findViewById(R.id.family_contact);
        buttonEm = findViewById(R.id.emergency);
        selectorFC = findViewById(R.id.selectorFC);
        selectorGR = findViewById(R.id.selectorGR);
        studentlinear = findViewById(R.id.staffinfo);
        emergencylinear = findViewById(R.id.staffcontact);
        appversion = findViewById(R.id.appversion);
        // Reads versionName from the package manager; on any failure the label shows "App Version:
        // " with nothing after it.
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            Log.v("Current version",currentVersion);
            appversion.setText("App Version: " + currentVersion);
        }
        catch (Exception e) {
            e.printStackTrace();
            appversion.setText("App Version: "+ "");
        }
        // check internet connection
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // The details request is sent only when a connection is reported; otherwise the error
        // dialog is shown and nothing is loaded.
        if (cd.isConnectingToInternet()) {
            UserDetails();

        } else {
            // Internet Connection is not present
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
        // These views are looked up after UserDetails is queued, but Volley delivers responses on
        // the main thread, so no response can run before onCreate returns.
        schoolcodetext = findViewById(R.id.stuidtitle);
        schoolcodevalue = findViewById(R.id.website);
        name1 = findViewById(R.id.name);
        Typeface font2 = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        schoolcodetext.setTypeface(font2);
        schoolcodevalue.setTypeface(font2);

        Typeface font3 = Typeface.createFromAsset(getAssets(), "Signika-Regular.ttf");
        name1.setTypeface(font3);
        name1.setText(Util.name);

        schoolcodetext.setText("Staff Code:");
        schoolcodevalue.setText(Util.strCode);

        // Shows the personal-details section: it moves the selector marker to the first tab and
        // swaps the contact fragment out for FUD.
        buttonFC.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.VISIBLE);
                selectorGR.setVisibility(View.GONE);
                FragmentTransaction ji = getFragmentManager().beginTransaction();
                // Example: after a contact click flag1 is 4, so this click adds FUD, removes FE
                // and sets 1; a second click here finds 1 and does nothing.
                if (flag1 != 1) {
                    ji.add(R.id.fr2_id1, FUD);
                    ji.remove(FE);
                    ji.commit();
                    flag1 = 1;

                }
            }
        });

        // Same behaviour as buttonFC, so tapping the section row and tapping its button have the
        // same effect.
        studentlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.VISIBLE);
                selectorGR.setVisibility(View.GONE);
                FragmentTransaction jp = getFragmentManager().beginTransaction();
                if (flag1 != 1) {
                    jp.add(R.id.fr2_id1, FUD);
                    jp.remove(FE);
                    jp.commit();
                    flag1 = 1;

                }
            }
        });
        // Shows the contact section: it moves the selector marker to the second tab and swaps FUD
        // out for FE.
        buttonEm.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                FragmentTransaction em = getFragmentManager().beginTransaction();
                // Guard against adding FE twice; flag1 is 4 only while FE is the attached
                // fragment.
                if (flag1 != 4) {
                    em.add(R.id.fr2_id1, FE);
                    em.remove(FUD);
                    em.commit();
                    flag1 = 4;
                }
            }
        });
        // Same behaviour as buttonEm for the contact section row.
        emergencylinear.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Util.viewprofilestaff.setBackgroundResource(R.drawable.pencil_circle);
                selectorFC.setVisibility(View.GONE);
                selectorGR.setVisibility(View.VISIBLE);
                FragmentTransaction em = getFragmentManager().beginTransaction();
                if (flag1 != 4) {
                    em.add(R.id.fr2_id1, FE);
                    em.remove(FUD);
                    em.commit();
                    flag1 = 4;
                }
            }
        });
        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the crop screen with guidelines shown; its result comes back through
                // onActivityResult on this activity.
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(SatffProfile.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the current picture and dialogs
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {

                // The camera branch reads the bitmap from the "data" extra, so it needs non-null
                // extras holding a Bitmap under that key.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 40, stream);
                byte[] image = stream.toByteArray();
                int a = image.length;
                imgString = android.util.Base64.encodeToString(image, Base64.DEFAULT);

                // The file name depends only on the staff code, so each new photo replaces the
                // previous file in the external storage root.
                File destination = new File(Environment.getExternalStorageDirectory(), Util.sStaffCode + ".jpg");
                try {
                    // createNewFile does nothing if the file exists, and the FileOutputStream
                    // opened next starts writing from the beginning of the file.
                    destination.createNewFile();
                    FileOutputStream fo = new FileOutputStream(destination);
                    fo.write(stream.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Both Util fields point to the same bitmap object; the rotate handlers later
                // replace uprofil_pic_bitmap with new bitmaps.
                Util.uprofil_pic_bitmap = photo;
                Util.bitmapimg = photo;

                imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                confirmdialog.show();
                // setOnClickListener replaces any earlier listener, so confirming uploads the
                // destination captured by this latest result.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        imageView.setImageBitmap(Util.uprofil_pic_bitmap);

                        try{
                            // The file name is stored before the upload starts because
                            // UserProfilePhoto reads it for the request body after FTPImage
                            // succeeds.
                            Util.userProfilePic = Util.sStaffCode + ".jpg";
                            FTPImage ftpImage = new FTPImage(SatffProfile.this, confirmdialog, destination);
                            ftpImage.execute();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The preview is dismissed right after the task starts; FTPImage shows its
                        // own progress dialog during the transfer.
                        confirmdialog.dismiss();

                    }
                });
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmdialog.cancel();
                    }
                });

            } else if (requestCode == SELECT_FILE) {

                // The gallery branch turns the returned content Uri into a filesystem path by
                // querying the DATA column.
                Uri selectedImageUri = data.getData();

                    String[] proj = { MediaStore.Images.Media.DATA };
                     CursorLoader cursorLoader = new CursorLoader(
                     getApplicationContext(),
                     selectedImageUri, proj, null, null, null);
                    // loadInBackground is called directly here, so the query runs on the calling
                    // thread and returns its cursor at once.
                    Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Reads the path from the first row; the code expects the query to return
                    // exactly one row for the picked image.
                    cursor.moveToFirst();
                     String picturePath = cursor.getString(column_index);
                    cursor.close();
                final String selectedImagePath2 = picturePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selectedImagePath2, options);
                final int REQUIRED_SIZE = 70;
                int width_tmp = options.outWidth, height_tmp = options.outHeight;
                int scale = 1;
                while (true) {
                    if (width_tmp / scale / 2 < REQUIRED_SIZE
                            || height_tmp / scale / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    scale *= 2;
                }
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // A fixed sample size of 8 decodes one pixel in eight along each side; for example
                // a 4000 by 3000 file decodes to 500 by 375.
                options1.inSampleSize = 8;
                Bitmap photo = BitmapFactory.decodeFile(selectedImagePath2, options1);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The decoded bitmap is compressed to PNG bytes so its length can be logged and
                // the bytes stored as Base64 text.
                photo.compress(Bitmap.CompressFormat.PNG, 90, stream);
                byte[] image = stream.toByteArray();

                long imageLength = image.length;
                Log.v("LengthofImage", String.valueOf(imageLength));
                imgString = Base64.encodeToString(image, Base64.DEFAULT);

                // Keeps a reference to the decoded photo; the confirm handler compares against
                // this exact object to see whether the user rotated it.
                Util.uprofil_pic_bitmap = photo;
                Util.bitmapimg = photo;

                imgv.setImageBitmap(Util.uprofil_pic_bitmap);
                confirmdialog.show();
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, -90);
                        imgv.setImageBitmap(bmp);
                        Util.uprofil_pic_bitmap = bmp;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bitmap = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        byte[] imageInByte = baos.toByteArray();

                        imgString = Base64.encodeToString(imageInByte, Base64.DEFAULT);

                    }
                });

                // Rotates the preview 90 degrees counter-clockwise, sets the rotated flag on Util
                // and makes the result the current bitmap, so each click rotates further.
                leftrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.imgratate = true;
                        Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, -90);
                        Util.uprofil_pic_bitmap = bmp;
                        imgv.setImageBitmap(bmp);
                    }
                });
                // Rotates 90 degrees clockwise, updates both Util bitmap fields, and re-encodes
                // the rotated bitmap as PNG Base64.
                rightrotate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bmp = rotateImage(Util.uprofil_pic_bitmap, 90);
                        imgv.setImageBitmap(bmp);
                        Util.uprofil_pic_bitmap = bmp;
                        Util.bitmapimg = bmp;
                        BitmapDrawable drawable = (BitmapDrawable) imgv.getDrawable();
                        Bitmap bitmap = Util.uprofil_pic_bitmap;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        byte[] imageInByte = baos.toByteArray();

                        imgString = Base64.encodeToString(imageInByte, Base64.DEFAULT);

                    }
                });

                // On confirm, the file to upload is made from either the rotated bitmap or a byte
                // copy of the original picture, and then FTPImage is started with that file.
                confirmimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        imageView.setImageBitmap(Util.uprofil_pic_bitmap);
                        Log.v("Rotated","True");
                        // Same external-storage file name as the camera branch, so both branches
                        // upload under the staff code.
                        File destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), Util.sStaffCode + ".jpg");
                        File source = new File(selectedImagePath2);
                        try {
                            // Identity comparison: rotateImage always returns a new Bitmap, so any
                            // rotation, even four quarter turns back to the start, takes this
                            // re-encoding branch.
                            if (Util.uprofil_pic_bitmap != photo) {
                                FileOutputStream fo = new FileOutputStream(destination);
                                try {
                                    Util.uprofil_pic_bitmap.compress(Bitmap.CompressFormat.PNG, 90, fo);
                                } finally {
                                    fo.close();
                                }
                            } else {
                                // With no rotation the original file's bytes are copied unchanged,
                                // so the upload keeps the full-resolution picture rather than the
                                // eighth-size decoded bitmap.
                                copy(source,destination);
                            }
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(SatffProfile.this, "Failed to upload..Please try again.!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try{
                            Util.userProfilePic = Util.sStaffCode + ".jpg";
                            FTPImage ftpImage = new FTPImage(SatffProfile.this, confirmdialog, destination);
                            ftpImage.execute();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        confirmdialog.dismiss();

                    }
                });
                // Cancel only closes the preview; the Util bitmaps keep the picked and possibly
                // rotated image.
                cancelimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmdialog.cancel();
                    }
                });

            }
        }
    }
    /**
     * Copies src to dst by memory-mapping all of src read-only and writing that buffer into dst's
     * channel starting at position 0.
     */
    private void copy(File src, File dst) throws IOException {
        dst.createNewFile();
        RandomAccessFile aFile = null;
        RandomAccessFile toFile = null;
        try {
            aFile = new RandomAccessFile(src, "r");
            toFile = new RandomAccessFile(dst, "rw");
            FileChannel inChannel = aFile.getChannel();
            FileChannel outChannel = toFile.getChannel();

            // The mapping covers src.length() bytes from offset 0; for example a 2 MB picture is
            // mapped as one 2 MB read-only buffer.
            ByteBuffer buff = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, src.length());
            outChannel.write(buff);
        } finally {
            // The nested finally makes sure toFile is closed even when closing aFile throws.
            try {
                if (aFile != null) aFile.close();
            } finally {
                if (toFile != null) toFile.close();
            }
        }
    }
    /**
     * Returns a new bitmap rotated by degree around the origin with filtering on; a quarter turn
     * swaps the sides, so 500 by 375 becomes 375 by 500.
     */
    private Bitmap rotateImage(Bitmap src, float degree) {

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * Showing progress dialog
     */
    private void showProgressDialog() {
        // Showing a dialog while the activity is finishing can throw a window error, so the call
        // is skipped in that case and when the dialog is already up.
        if (!SatffProfile.this.isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }
    }

    /**
     * Hiding progress dialog
     */
    private void hideProgressDialog() {
        // Mirrors showProgressDialog: it dismisses only if the activity is not finishing and the
        // dialog is currently showing.
        if (!SatffProfile.this.isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }
    /**
     * Posts the stored staff id and the STF user type to the user details endpoint. On success the
     * first staff fields of each array element are copied into Util, the local profile row is
     * added or updated, and FUD is attached.
     */
    private void UserDetails() {

        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/StudentInfo/UserDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try {
                    // The reply is a JSON string literal wrapping the array, so the first and last
                    // characters (the quotes) are dropped; the body must be at least two
                    // characters long.
                    String newResponce = response.substring(1, response.length() - 1);
                    if (newResponce.toString().equalsIgnoreCase("Invalide School Code")) {

                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The regex matches single backslashes, so the escaped form
                        // [{\"StaffCode\":\"S1\"}] becomes [{"StaffCode":"S1"}], which JSONArray
                        // can parse.
                        String newResponce1 = newResponce.toString().replaceAll("\\\\", "");
                        Log.v("Response staff", newResponce1);


                        JSONArray albumsArray = new JSONArray(newResponce1.toString());
                        int songIndex = 0;
                        // Each element overwrites the same static fields, so with several elements
                        // the last one wins, and an empty array leaves the previous values.
                        for (songIndex = 0; songIndex < albumsArray.length(); songIndex++) {
                            try {
                                JSONObject album = albumsArray.getJSONObject(songIndex);
                                Util.sStaffCode = album.getString("StaffCode");
                                Util.sSalutation = album.getString("Salutation");
                                Util.sStaffName = album.getString("StaffName");
                                Util.sMaritalStatus= album.getString("MaritalStatus");
                                Util.sPFIni= album.getString("PFIni");
                                Util.sPFLast= album.getString("PFLast");
                                Util.sPFAccNo= album.getString("PFAccNo");
                                Util.sBloodGroup= album.getString("BloodGroup");
                                Util.sStaffEmail= album.getString("StaffEmail");
                                Util.sStaffMobileNo= album.getString("StaffMobileNo");
                                Util.sHobbies= album.getString("Hobbies");
                                Util.sGender= album.getString("Gender");
                                Util.StaffDOB= album.getString("StaffDOB");
                                Util.sGenderID= album.getString("GenderID");
                                Util.sBloodGroupID= album.getString("BloodGroupID");
                                Util.sSchoolcode= album.getString("Schoolcode");
                                Util.sSchoolEmail= album.getString("SchoolEmail");
                                Util.sUAN= album.getString("UAN");
                                Util.sEducationName= album.getString("EducationName");
                                Util.sPreAddress= album.getString("PreAddress");
                                Util.sPreStreet= album.getString("PreStreet");
                                Util.sPreArea= album.getString("PreArea");
                                Util.sPreNearestLandmark= album.getString("PreNearestLandmark");
                                Util.sPreCity= album.getString("PreCity");
                                Util.sPrePincode= album.getString("PrePincode");
                                Util.sPreDistrict= album.getString("PreDistrict");
                                Util.sPreState= album.getString("PreState");
                                Util.sPreCountry= album.getString("PreCountry");
                                Util.sAadhar= album.getString("Aadhar");
                                Util.sPassport= album.getString("PassportNo");
                                Util.sNationality= album.getString("Nationality");
                                Util.sNationalityID= album.getString("StaffNationalityID");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Adds or updates the row keyed by Util.STID: a new row is inserted the
                        // first time, and later loads replace it with the same set of fields.
                        Boolean boolval = db.hasObjectStaffPro(String.valueOf(Util.STID));
                        Log.v("boolean", String.valueOf(boolval));
                        if (!boolval) {

                            StaffProfileParameter staffProfileParameter = new StaffProfileParameter(Util.STID,Util.sSalutation,Util.sStaffName,Util.sStaffMobileNo,Util.sStaffEmail,Util.sBloodGroup,Util.sMaritalStatus,Util.sGender, Util.sAadhar, Util.sPassport, Util.StaffDOB, Util.sNationality );
                            db.addStaffProfile(staffProfileParameter);

                        }
                        else {
                            StaffProfileParameter staffProfileParameter = new StaffProfileParameter(Util.STID,Util.sSalutation,Util.sStaffName,Util.sStaffMobileNo,Util.sStaffEmail,Util.sBloodGroup,Util.sMaritalStatus,Util.sGender, Util.sAadhar, Util.sPassport, Util.StaffDOB, Util.sNationality );

                            db.updateStaffProfile(staffProfileParameter);

                        }


                        // The reply can arrive after the user has left; committing a fragment
                        // transaction on a finishing or destroyed activity would fail, so the
                        // fragment is attached only while the activity is live.
                        if (SatffProfile.this!=null && !SatffProfile.this.isFinishing() && !SatffProfile.this.isDestroyed()) {
                            FragmentTransaction jf = getFragmentManager().beginTransaction();
                            jf.add(R.id.fr2_id1, FUD);
                            flag1 = 1;
                            jf.commit();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                // no response body to log, e.g. on timeout or no connection
                if (response == null) {
                    return;
                }
                try {
                    // If the error body is not JSON, the JSONException is caught and logged, and
                    // nothing is shown to the user.
                    String json = new String(error.networkResponse.data, "utf-8");

                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(json);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                }


            }


        }) {

            @Override
            public byte[] getBody() {
                // The body is a JSON object with UserID set to Util.STID and UserTypeConst set to
                // STF.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("UserID", Util.STID);
                params1.put("UserTypeConst", "STF");

                Log.v("requestpar", String.valueOf(params1));
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Overriding the content type makes Volley send the body as JSON instead of
                // form-encoded parameters.
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
    /**
     * Asks before leaving; OK clears the cached user lists and images on Util and closes every
     * activity in the task, and Cancel keeps the user here.
     */
    @Override
    public void onBackPressed() {
        final Dialog logoutdialog = new Dialog(this);
        logoutdialog.setContentView(R.layout.exit_app);
        logoutdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoutdialog.show();
        TextView gpa = logoutdialog.findViewById(R.id.txtOldPasswordtitle);
        gpa.setText("Exit Application?");
        Button okBtn = logoutdialog.findViewById(R.id.btnOK);
        Button noBtn = logoutdialog.findViewById(R.id.btnCancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {

                // These static lists outlive the activity in the process, so they are emptied
                // before exit to keep cached user data from showing on the next launch.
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
                logoutdialog.dismiss();
                // finishAffinity finishes this activity and every activity below it with the same
                // affinity, so the back stack is closed as well.
                finishAffinity();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutdialog.cancel();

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
    /**
     * Tells the server the uploaded image's file name for this staff user; a SUCCESS ACK clears
     * the cached lists and restarts the app at the splash screen so the new photo is loaded again.
     */
    private void UserProfilePhoto() {

        // This call changes pDialog's message for good, so later showProgressDialog calls on the
        // same dialog also show this text.
        pDialog.setMessage("Loading please wait");
        pDialog.show();
        pDialog.setCancelable(false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/StudentInfo/UserProfilePhoto", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();

                try {
                    // Uses the same quote stripping and backslash removal as UserDetails before
                    // parsing the reply as an array.
                    String newResponce = response.substring(1, response.length() - 1);
                    if (newResponce.toString().equalsIgnoreCase("Invalide School Code")) {

                        Toast.makeText(getApplicationContext(), "Invalid School Code",
                                Toast.LENGTH_LONG).show();
                    } else {

                        String newResponce1 = newResponce.toString().replaceAll("\\\\", "");
                        Log.v("ResponseStudent", newResponce1);


                        JSONArray albumsArray = new JSONArray(newResponce1.toString());
                        int songIndex = 0;
                        // Stays null if the array is empty, and equalsIgnoreCase(null) returns
                        // false, so no success branch runs in that case.
                        String imgUpdate = null;
                        for (songIndex = 0; songIndex < albumsArray.length(); songIndex++) {
                            try {
                                JSONObject album = albumsArray.getJSONObject(songIndex);
                                // Each element overwrites imgUpdate, so only the last element's
                                // ACK decides the result.
                                imgUpdate = album.getString("ACK");


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        // Any other ACK value dismisses the progress dialog and does nothing more;
                        // no message is shown.
                        if ("SUCCESS".equalsIgnoreCase(imgUpdate)) {
                            Toast.makeText(getApplicationContext(), "Profile Successfully updated..!!",
                                    Toast.LENGTH_LONG).show();

                            // Closes the upload progress dialog if it is still showing, before
                            // this activity is replaced.
                            if (Dialog.isShowing())
                                Dialog.dismiss();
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
                            // After a successful update the splash screen starts and this activity
                            // finishes, so the profile data is loaded again.
                            Intent ra = new Intent(getApplicationContext(), SplashScreen.class);
                            startActivity(ra);
                            SatffProfile.this.finish();

                        }

                    }

                }
                catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Unlike the success path, the error path dismisses through hideProgressDialog,
                // which is skipped when the activity is finishing.
                hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                // no response body to log, e.g. on timeout or no connection
                if (response == null) {
                    return;
                }
                try {
                    String json = new String(error.networkResponse.data, "utf-8");

                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(json);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                }


            }
        })

        {

            @Override
            public byte[] getBody() {
                // The body sends the stored staff id, the file name saved before the FTP upload,
                // and the fixed STF and STAFF values as JSON.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("UserID", Util.STID);
                params1.put("ImageName", Util.userProfilePic);
                params1.put("UserType","STF");
                params1.put("Command", "STAFF");

                Log.v("requestpar", String.valueOf(params1));
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
    /**
     * Posts device and network details to the mobile details endpoint. The reply either logs the
     * user out or refreshes the cached user lists and FTP settings on Util, then loads each user
     * image and calls UserProfilePhoto.
     */
    private void MobileDetails() {

        showProgressDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL+"/MobileDetails/MobileDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();

                try {
                    // The same quote stripping as UserDetails is applied before the text is
                    // compared with the known message strings.
                    String newResponce = response.substring(1, response.length() - 1);
                    if (newResponce.toString().equalsIgnoreCase("Invalide School Code")) {

                        Toast.makeText(getApplicationContext(), "Invalide School Code",
                                Toast.LENGTH_LONG).show();
                    }
                    else if (newResponce.toString().equalsIgnoreCase("Mobile Details Insertion Failed.")) {

                        // On this reply the user is treated as logged out: the stored login is
                        // reset and the login screen is opened with CLEAR_TOP.
                        Intent in3 = new Intent(SatffProfile.this,LoginScreen.class);
                        in3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in3);

                        Util.UserID = String.valueOf(0);
                        Util.UserTypeConst ="";
                        Util.bitmapimg=null;

                        // Resets the stored user id to "0", blanks the username, password and
                        // type, and marks firstTime as "yes" in the default shared preferences.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SatffProfile.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("userId", Util.UserID);
                        editor.putString("firstTime", "yes");
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("usertype", Util.UserTypeConst);
                        // commit writes the preferences synchronously, so the values are saved
                        // before this activity finishes.
                        editor.commit();

                        SatffProfile.this.finish();

                        // Sets a static flag on Util that marks a logout.
                        Util.logoutflag = true;
                        startActivity(new Intent(SatffProfile.this, LoginScreen.class));
                        SatffProfile.this.finish();

                    }

                    else {
                        String newResponce1 = newResponce.toString().replaceAll("\\\\", "");
                        Log.v("Response", newResponce1);


                        // In this branch the cleaned reply is one object holding two arrays,
                        // MobileDetails and FTPDetails, not a bare array.
                        JSONObject jsonObject = new JSONObject(newResponce1.toString());

                        JSONArray albumsArray = jsonObject.getJSONArray("MobileDetails");
                        int songIndex = 0;
                        // Rows are first gathered into local lists and copied into the shared Util
                        // lists only after FTPDetails has parsed as well.
                        List<String> loginAddr = new ArrayList<>();
                        List<String> SUserIdStr = new ArrayList<>();
                        List<String> UserIdStr = new ArrayList<>();
                        List<String> UserNameStr = new ArrayList<>();
                        List<String> UserTypeConstStr = new ArrayList<>();
                        List<String> ClassNameStr = new ArrayList<>();
                        List<String> DivisionnNameStr = new ArrayList<>();
                        List<String> DesignationStr = new ArrayList<>();
                        List<String> PathStr = new ArrayList<>();
                        List<String> AcademicYearStr = new ArrayList<>();
                        List<String> ClassDivMappedIDStr = new ArrayList<>();
                        // The shared lists are emptied before parsing, so a parse failure below
                        // leaves them empty rather than holding stale rows.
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
                        // The lists are parallel by index; if an element lacks a key, the lists
                        // filled before that key get one more entry than those after it, and the
                        // element is skipped.
                        for (songIndex = 0; songIndex < albumsArray.length(); songIndex++) {
                            try {
                                JSONObject album = albumsArray.getJSONObject(songIndex);
                                loginAddr.add(album.getString("ACK"));
                                SUserIdStr.add(album.getString("SUserId"));
                                UserIdStr.add(album.getString("UserID"));
                                UserNameStr.add(album.getString("UserName"));
                                UserTypeConstStr.add(album.getString("UserTypeConst"));
                                ClassNameStr.add(album.getString("ClassName"));
                                DivisionnNameStr.add(album.getString("DivisionName"));
                                DesignationStr.add(album.getString("Designation"));
                                PathStr.add(album.getString("Path"));
                                AcademicYearStr.add(album.getString("AcademicYear"));
                                ClassDivMappedIDStr.add(album.getString("ClassDivMappedID"));


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }



                        // FTP settings are written into the Util arrays by position, so element 0
                        // goes to index 0. The static FTP constants were taken from index 1 at
                        // class initialisation and are not changed by these writes.
                        JSONArray albumsArray1 = jsonObject.getJSONArray("FTPDetails");
                        int songIndex1 = 0;

                        // This loop has no per-element try, so one missing key sends the whole
                        // reply to the outer catch before the Util lists below are refilled.
                        for (songIndex1 = 0; songIndex1 < albumsArray1.length(); songIndex1++) {
                            JSONObject album1 = albumsArray1.getJSONObject(songIndex1);

                            Util.FTPServerName[songIndex1]= album1.getString("ServerName");
                            Util.FTPUserName[songIndex1] = album1.getString("UserName");
                            Util.FTPPassword[songIndex1] = album1.getString("Password");
                            Util.FTPURL[songIndex1] = album1.getString("URL");
                        }

                        // The shared Util lists are refilled from the local lists in one step
                        // each, keeping their order.
                        Util.uaResponcelist.addAll(loginAddr);
                        Util.uaSTUserId.addAll(SUserIdStr);
                        Util.uaUserID.addAll(UserIdStr);
                        Util.uaUserName.addAll(UserNameStr);
                        Util.uaUserTypeConst.addAll(UserTypeConstStr);
                        Util.uaClassName.addAll(ClassNameStr);
                        Util.uaDivisionName.addAll(DivisionnNameStr);
                        Util.uaDesignation.addAll(DesignationStr);
                        Util.uaPath.addAll(PathStr);
                        Util.uaAcademicYear.addAll(AcademicYearStr);
                        Util.uaClassDivMappedID.addAll(ClassDivMappedIDStr);

                        // The thread only posts its work back to the main thread with
                        // runOnUiThread, so the image loop runs on the UI thread.
                        Thread thread = new Thread() {

                            @Override
                            public void run() {
                                SatffProfile.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {


                                            // For each entry in uaPath, the loop opens a
                                            // connection to that URL, decodes the response stream
                                            // to a Bitmap and appends it, keeping uauserimages in
                                            // the same order as uaPath.
                                            for (int i = 0; i < Util.uaPath.size(); i++) {

                                                URL url = null;
                                                InputStream is = null;
                                                // load the image behind each user's path
                                                try {
                                                    url = new URL(Util.uaPath.get(i));
                                                } catch (MalformedURLException e) {
                                                    e.printStackTrace();
                                                }

                                                HttpURLConnection httpURLConnection = null;
                                                try {
                                                    httpURLConnection = (HttpURLConnection) url.openConnection();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                httpURLConnection.setDoInput(true);
                                                try {
                                                    httpURLConnection.connect();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    is = httpURLConnection.getInputStream();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                // A stream that does not decode as an image yields a
                                                // null bitmap, and that null is still appended, so
                                                // indexes keep lining up with uaPath.
                                                Bitmap imagemap = BitmapFactory.decodeStream(is);
                                                Util.uauserimages.add(imagemap);
                                                Log.v("  Util.uauserimages", "added");


                                            }
                                        }

                                        catch (NullPointerException e) {
                                            showProgressDialog();
                                        }

                                    }
                                });
                            }
                        };
                        // The thread is started and UserProfilePhoto is called at once, without
                        // waiting for the images to load.
                        thread.start();

                        // send the uploaded profile photo name
                        UserProfilePhoto();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                NetworkResponse response = error.networkResponse;
                // no response body to log, e.g. on timeout or no connection
                if (response == null) {
                    return;
                }
                try {
                    String json = new String(error.networkResponse.data, "utf-8");

                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    JSONObject jsonObject = new JSONObject(json);
                    Log.v("jsonObject", String.valueOf(jsonObject));
                    Log.v("jsonObject", jsonString);
                } catch (JSONException e) {
                    Log.v("JSONException", String.valueOf(e));
                } catch (UnsupportedEncodingException e) {
                    Log.v("UnsupportedException", String.valueOf(e));
                }


            }


        }) {
            @Override
            public byte[] getBody() {
                // The body carries the user id, device id, IP and network type from Util together
                // with the fixed ANDROID and MOBILEDETAILS values.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("UserID", Util.UserID);
                params1.put("MobileIMEI", Util.MobileIMEI);
                params1.put("MobileNo", "");
                params1.put("ApplicationType", "ANDROID");
                params1.put("MobileOSVersion", null);
                params1.put("MobileSDKVersion", null);
                params1.put("MobileAppVersion",null);
                params1.put("IP", Util.IPaddress);
                params1.put("NetworkType", Util.NetworkType);
                params1.put("UserName", null);
                params1.put("Password", null);
                params1.put("Command", "MOBILEDETAILS");

                Log.v("requestpar", String.valueOf(params1));
                return new JSONObject(params1).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
    /**
     * Uploads one local file to the FTP server on a background thread. The outer progress dialog
     * is shown before the transfer, and afterwards both dialogs are closed and the success result
     * calls UserProfilePhoto.
     */
    public class FTPImage extends AsyncTask<Void, Void, String> {
        Dialog dialog;
        Context context;
        File destinationF;

        /**
         * Stores the context used for toasts, the confirm dialog to close when done, and the file
         * to upload.
         */
        public FTPImage(Activity context, Dialog confirmdialog, File destination) {
            this.context = context;
            this.dialog = confirmdialog;
            this.destinationF = destination;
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
            String httpEntityContent = "";
            SimpleFTP ftp = new SimpleFTP();
            try {
                // Connect to an FTP server on port 21 and log in using the specified username and password.
                ftp.connect(FTP_HOST, 21, FTP_USER, FTP_PASS);
                // Set binary mode.
                ftp.bin();
                // Change to a new working directory on the FTP server.
                ftp.cwd(FTP_DIR);
                // Upload some files.
                ftp.stor(destinationF);
                // The result is "success" only if every step from connect through stor finished
                // without an IOException.
                ftp.disconnect();
                httpEntityContent = "success";
                return httpEntityContent;


            } catch (IOException e) {
                e.printStackTrace();
                // On failure a disconnect is still tried, and any error from it is ignored so
                // "failed" is returned.
                try {
                    ftp.disconnect();
                } catch (IOException ignored) {
                }
                httpEntityContent = "failed";
                return httpEntityContent;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (Dialog.isShowing()) {
                Dialog.dismiss();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only a successful upload tells the server the new file name; a failure shows a toast
            // and the server record is not touched.
            if (s.equalsIgnoreCase("success")) {

                SatffProfile.this.UserProfilePhoto();

            } else if (s.equalsIgnoreCase("failed")) {
                Toast.makeText(context, "Failed to upload..Please try again.!", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
