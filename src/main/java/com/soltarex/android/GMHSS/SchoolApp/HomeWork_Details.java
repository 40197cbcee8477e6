/*
 * Shows one homework entry from the shared Util.arrListHomeWork list in detail and lets the user
 * step to neighbouring entries, delete the entry, and download its attachment. onCreate copies the
 * list's IDs into DigitalDiaryId, then SetDataDetail finds the entry whose ID equals
 * Util.selectedDigitalDiaryID, sends a READON update, fills the subject, date, time and message
 * views, and sets up the attachment view. The current place in the list lives in the static fields
 * Util.selectedpositionDigitalDiary and Util.selectedDigitalDiaryID; the previous and next
 * listeners move them by one and redisplay through SetDataDetail. ReadOn and CommunicationUpdate
 * post JSON commands to the same /Homework/CommunicationUpdate endpoint through the Volley queue
 * reached via AppController, and DownloadImg saves the attachment at url to external storage and
 * opens it with an app chosen by file extension.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on static state in Util being filled before it starts: UserTypeConst, UserID,
 * arrListHomeWork, and the selected entry's ID and position. onCreate and onResume hand over to
 * SplashScreen when the user fields are missing.
 */
public class HomeWork_Details extends AppCompatActivity {
    private TextView textmassage,txtSubject,txtDateDetail,txtTimeDetail;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private boolean connectivityState;
    private AlertDialog alt_Dialog;
   private ImageButton next_button,prev_button;
    private Button btnDeleteMessage;
    /**
     * IDs of Util.arrListHomeWork in the same order, so index i here and index i there name the
     * same entry; the previous and next listeners move along this list and then read the entry
     * from arrListHomeWork at the new index.
     */
    private ArrayList<String> DigitalDiaryId=new ArrayList<String>();
    /**
     * Rebuilt at the current position on every button press, so no iterator state carries over
     * from one click to the next.
     */
    private ListIterator<String> itr;
    private WebView webView1;
    private WebView webMsg;
    private LinearLayout downloadLay;
    /**
     * Attachment address of the entry on screen; SetDataDetail sets it and DownloadImg reads the
     * field when its doInBackground runs.
     */
    String url;
    /**
     * Shared by ReadOn and CommunicationUpdate; the show and hide helpers only toggle it, so
     * overlapping requests share one dialog and the first reply to arrive hides it.
     */
    private ProgressDialog pDialog;
    private String TAG = HomeWork_Details.class.getSimpleName();
    /**
     * Tag passed to AppController with each request; both requests of this screen use the same
     * tag.
     */
    private String tag_json_obj = "HomeWork_Details_Details_string";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Remove notification bar
        setContentView(R.layout.details_digital_diary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Homework Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while a request is pending; only
        // hideProgressDialog closes it.
        pDialog.setCancelable(false);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);
        // One alert dialog reused for every connection message; each use sets its message and then
        // shows it.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        // Reset the VM policy so file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        prev_button=(ImageButton)findViewById(R.id.prev_button);
        next_button=(ImageButton)findViewById(R.id.next_button);
        txtSubject=(TextView)findViewById(R.id.txtSubjectDetail);
        txtDateDetail=(TextView)findViewById(R.id.txtDateDetail);
        txtTimeDetail=(TextView)findViewById(R.id.txtTimeDetail);
        textmassage=(TextView)findViewById(R.id.textmassage);
        downloadLay=(LinearLayout)findViewById(R.id.downloadLay);
        webView1=(WebView)findViewById(R.id.webView1);
        webMsg=(WebView)findViewById(R.id.webMsg);
        btnDeleteMessage=(Button)findViewById(R.id.btnDeleteMessage);
        // Staff users (type STF) do not get the delete button; any other non-null type keeps it. A
        // null type means the login state is gone, so the screen hands over to SplashScreen.
        if(Util.UserTypeConst!=null)
        {
            if(Util.UserTypeConst.equalsIgnoreCase("STF"))
            {
                btnDeleteMessage.setVisibility(View.GONE);//Hide
            }
        }else
            {
            Intent i = new Intent(HomeWork_Details.this, SplashScreen.class);
            startActivity(i);
            finish();
        }
        // The confirmation opens only while the shared list still has entries; with a null or
        // empty list the click does nothing.
        btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Util.arrListHomeWork!=null && !Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0) {
                    final Dialog dialog = new Dialog(HomeWork_Details.this);
                    dialog.setContentView(R.layout.delete_permission);
                    // The width is set after setContentView and show so the dialog spans the
                    // screen width while its height follows its content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    // With setCancelable(false) back presses and outside touches do not close it,
                    // so only the two buttons end the dialog.
                    dialog.setCancelable(false);
                    TextView txtDesc = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
                    txtDesc.setText("Delete Digital Diary ?");
                    Button yes = (Button) dialog.findViewById(R.id.btnOK);
                    Button no = (Button) dialog.findViewById(R.id.btnCancel);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View view) {

                            // Sends the DELETE command for Util.selectedDigitalDiaryID; the dialog
                            // closes at once and the server reply is handled in
                            // CommunicationUpdate's listener.
                            CommunicationUpdate();
                            dialog.dismiss();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            dialog.cancel();
                        }

                    });
                }
            }
        });

        // Without a connection nothing is loaded or shown and no message appears.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()){
            if(Util.arrListHomeWork!=null){
                if(!Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0){
                    // Copies each entry's ID in list order, which lets a position in
                    // DigitalDiaryId be used directly as an index into Util.arrListHomeWork.
                    for(int i=0;i<Util.arrListHomeWork.size();i++){
                        DigitalDiaryId.add(Util.arrListHomeWork.get(i).getID());
                    }
                    Log.v("DigitalDiaryId",String.valueOf(DigitalDiaryId));
                    // SetDataDetail shows the entry whose ID equals Util.selectedDigitalDiaryID;
                    // onCreate never sets that ID or the position, so the screen that opens this
                    // one must already have stored the chosen entry's ID and its index in
                    // Util.selectedpositionDigitalDiary.
                    SetDataDetail();
                }else{
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }

            }

        }

    }



    /**
     * Sets button visibility and listeners from Util.selectedpositionDigitalDiary against the size
     * of DigitalDiaryId. For a position inside the list exactly one case applies: a single entry
     * hides both buttons, position 0 of several shows only next, a middle position shows both, and
     * the last position shows only previous. With 3 entries, position 0 takes the second case, 1
     * the third and 2 the fourth. Listeners are set again on every run, replacing the earlier ones
     * on the same button.
     */
    private void checkpreviousnextbuttonsettings() {
        if (DigitalDiaryId.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }
        if (Util.selectedpositionDigitalDiary == 0 && DigitalDiaryId.size() > 1) {
            // hiding back button if it is the first item
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);
            // Each press checks the list and the connection again before moving.
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Util.arrListHomeWork!=null){
                        if(!Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0){
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // Opening the iterator at position p and calling next() leaves
                                // nextIndex() at p+1, so from position 0 the new position is 1;
                                // the entry ID is then read from Util.arrListHomeWork at that
                                // index for SetDataDetail to find.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasNext()) {
                                    String temp = itr.next();

                                    Util.selectedpositionDigitalDiary = itr.nextIndex();
                                    Log.v("ssssssss", temp);
                                }
                                Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                                // SetDataDetail redisplays and calls this method again, which
                                // swaps the buttons and listeners to match the new position.
                                SetDataDetail();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            });


        }

        if (Util.selectedpositionDigitalDiary > 0 && Util.selectedpositionDigitalDiary < DigitalDiaryId.size() - 1) {
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Util.arrListHomeWork!=null){
                        if(!Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0){
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // hasPrevious() is true for any position above 0 and
                                // previousIndex() gives p-1, e.g. position 2 moves to 1; the ID of
                                // that entry becomes the selected ID.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasPrevious()) {
                                    Util.selectedpositionDigitalDiary = itr.previousIndex();
                                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                                }
                                SetDataDetail();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            });

            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Util.arrListHomeWork!=null){
                        if(!Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0){
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // Same one-step advance as from the first entry: position p
                                // becomes p+1, e.g. 1 becomes 2.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasNext()) {
                                    String temp = itr.next();
                                    Util.selectedpositionDigitalDiary = itr.nextIndex();
                                 }
                                Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                                SetDataDetail();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            });

        }

        // Reached when the position is the final index of a list with at least two entries; next
        // is made unclickable and hidden, leaving only previous.
        if (Util.selectedpositionDigitalDiary == DigitalDiaryId.size() - 1 && DigitalDiaryId.size() > 1) {
            //  disabling next button if it is the last item
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Util.arrListHomeWork!=null){
                        if(!Util.arrListHomeWork.isEmpty() && Util.arrListHomeWork.size()>0){
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // Steps back one place as in the middle case; from the last of 4
                                // entries, position 3 becomes 2.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasPrevious()) {
                                    Util.selectedpositionDigitalDiary = itr.previousIndex();
                                    Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(Util.selectedpositionDigitalDiary).getID());
                                }
                                SetDataDetail();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks for the entry whose integer ID equals Util.selectedDigitalDiaryID and fills the screen
     * from it; the loop breaks after the first match, and if no entry matches nothing on screen
     * changes and no request is sent. Every ID before the match is parsed for the comparison, so
     * each must be an integer string.
     */
    private void SetDataDetail() {
        for(int i = 0; i< Util.arrListHomeWork.size(); i++){
            int thisDigitalDiaryId= Integer.valueOf(Util.arrListHomeWork.get(i).getID());
            if(Util.selectedDigitalDiaryID!=thisDigitalDiaryId){
                continue;
            }
            // Marks the entry as read on the server; the request is asynchronous, so the views
            // below are filled without waiting for its reply.
            ReadOn();
            Log.v("CommunicationUserID", Util.arrListHomeWork.get(i).getID());
            Log.v("CreatedOn", Util.arrListHomeWork.get(i).getCreatedOn());
            Log.v("Message", Util.arrListHomeWork.get(i).getMessage());
            Log.v("Title", Util.arrListHomeWork.get(i).getTitle());
            Log.v("SubjectName", Util.arrListHomeWork.get(i).getSubjectName());
            Log.v("AttachmentHW", Util.arrListHomeWork.get(i).getAttachment());
            Log.v("AttachmentID", Util.arrListHomeWork.get(i).getAttachmentID());
            // Buttons are set up here from the current position, and again when the READON reply
            // reports success.
            checkpreviousnextbuttonsettings();

            txtSubject.setText(Util.arrListHomeWork.get(i).getSubjectName());
            // CreatedOn is read in dd/MM/yyyy HH:mm form, and the formatting below relies on
            // dateObj having been parsed from it.
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(Util.arrListHomeWork.get(i).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateObj);
            SimpleDateFormat monthDate = new SimpleDateFormat("MM");
            SimpleDateFormat yearDate = new SimpleDateFormat("yyyy");
            // The day comes from Calendar.DATE without a leading zero while the month keeps the
            // two digits of the MM pattern, so day 5 of month 3 shows as 5/03/ followed by the
            // year.
            int day = cal.get(Calendar.DATE);
            String monthName = monthDate.format(dateObj).toUpperCase();
            String yearName = yearDate.format(dateObj);
            // The hh:mm a pattern gives a 12-hour clock with a marker, so 14:30 shows as 02:30
            // followed by the PM marker of the default locale.
            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a");
            String Time = timeformat.format(dateObj);
            txtDateDetail.setText(String.valueOf(day) + "/" + String.valueOf(monthName) + "/" + String.valueOf(yearName));
            txtTimeDetail.setText(String.valueOf(Time));
            // The attachment checks further down set these same two visibilities again, so the
            // state that stays on screen follows the Attachment value.
            if (Util.arrListHomeWork.get(i).getAttachmentID().equalsIgnoreCase("null")) {
                downloadLay.setVisibility(View.GONE);
                webView1.setVisibility(View.GONE);
            }
            else
                {
                downloadLay.setVisibility(View.VISIBLE);
                webView1.setVisibility(View.VISIBLE);
            }

            /*/-------set description-----------*/
            String Desc = "<html><body><font  color='Gray'>" + Util.arrListHomeWork.get(i).getMessage() + "</font></body></html>";
           webView1.getSettings().setDomStorageEnabled(true);
            webView1.getSettings().setJavaScriptEnabled(false);
            webView1.getSettings().setSupportZoom(true);
            webView1.getSettings().setStandardFontFamily("courgetteregular.ttf");
            webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webView1.getSettings().setBuiltInZoomControls(true);
            webView1.getSettings().setDisplayZoomControls(true);
            webView1.getSettings().setSupportMultipleWindows(true);
            webView1.getSettings().setDomStorageEnabled(true);
            webView1.getSettings().setLoadsImagesAutomatically(true);
            webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView1.setWebChromeClient(new WebChromeClient());
            webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
            webView1.getSettings().setAllowContentAccess(false);
            webView1.getSettings().setAllowFileAccess(false);
            webView1.setVerticalScrollBarEnabled(true);

            // Line breaks become newlines before Util.escape. When the result holds an escaped
            // closing table tag, Html.fromHtml(...).toString() decodes entities such as &lt; back
            // to characters, so the tags reach webMsg as markup.
            String  strwebViewMessage=Util.arrListHomeWork.get(i).getMessage().replaceAll("<br>", "\n").replaceAll("<br/>","\n");
            strwebViewMessage= Util.escape(strwebViewMessage);
            if(strwebViewMessage!=null && strwebViewMessage.contains("&lt;/table&gt;")){
                strwebViewMessage = Html.fromHtml(strwebViewMessage).toString();
            }
                 // The message view gets the same settings: no JavaScript and no file or content
                 // access.
                 webMsg.getSettings().setJavaScriptEnabled(false);
            webMsg.getSettings().setAllowFileAccess(false);
            webMsg.getSettings().setAllowContentAccess(false);
            webMsg.setClickable(true);
            // Links tapped in the message leave the app: http and https addresses go to the
            // browser package named here when it has a launch intent, otherwise to any app that
            // handles ACTION_VIEW. Returning true keeps webMsg from loading them; any other scheme
            // returns false and webMsg handles it itself.
            webMsg.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e("URL", "" + url);
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        PackageManager packageManager = getPackageManager();
                        Intent i = packageManager.getLaunchIntentForPackage("com.android.chrome");
                        if (i == null) {
                            // Chrome is not available, use any browser
                            i = new Intent(Intent.ACTION_VIEW);
                        }
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        return true;
                    } else {
                        return false;
                    }

                }
            });

           webMsg.getSettings().setBuiltInZoomControls(true);
            webMsg.setInitialScale(100);
            try {
                // Font size is 14 scaled by the screen density and truncated to int, e.g. density
                // 2.0 gives 28 and density 2.625 gives 36.75, stored as 36; the catch falls back
                // to a fixed 30.
                float fpixels = getResources().getDisplayMetrics().density * 14;
                int px_Value = (int) fpixels;
                Log.e("px_Value", "" + fpixels);
               webMsg.getSettings().setDefaultFontSize(px_Value);
            } catch (Exception e) {
               webMsg.getSettings().setDefaultFontSize(30);
                e.printStackTrace();
            }

            // Passing the markup base64-encoded means characters such as # and % in the message
            // are not read as URL syntax by loadData; getBytes() encodes with the platform default
            // charset.
            String encodeData = Base64.encodeToString(strwebViewMessage.getBytes(), Base64.NO_PADDING);
           webMsg.loadData(encodeData, "text/html", "base64");

            // The test uses contains, not endsWith, so an extension anywhere in the address
            // matches: a name like scan.png.pdf counts as an image. Upper- and lower-case forms
            // are listed separately because contains is case-sensitive, so a mixed-case .Jpg
            // matches none of them and falls to the else branch, while .jpe also matches every
            // .jpeg.
            if ((Util.arrListHomeWork.get(i).getAttachment().contains(".jpg")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".JPG")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".jpeg")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".JPEG"))
                    || (Util.arrListHomeWork.get(i).getAttachment().contains(".bmp")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".BMP")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".png")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".PNG"))
                    || (Util.arrListHomeWork.get(i).getAttachment().contains(".gif")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".GIF")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".jpe")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".JPE"))
                    || (Util.arrListHomeWork.get(i).getAttachment().contains(".dib")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".DIB")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".jfif")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".JFIF"))
                    || (Util.arrListHomeWork.get(i).getAttachment().contains(".tif")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".TIF")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".tiff")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".TIFF"))
                    || (Util.arrListHomeWork.get(i).getAttachment().contains(".GIF")) || (Util.arrListHomeWork.get(i).getAttachment().contains(".gif"))) {

                // Images are shown by loading the address straight into webView1, and the same
                // address is kept in url for the download row.
                downloadLay.setVisibility(View.VISIBLE);
                webView1.setVisibility(View.VISIBLE);
                url = Util.arrListHomeWork.get(i).getAttachment();
                // A new listener replaces the previous entry's one; DownloadImg reads url when it
                // runs, so it downloads the address stored for the entry on screen.
                downloadLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DownloadImg().execute();
                    }
                });

                webView1.loadUrl(url);
                webView1.setInitialScale(100);

            }
            else
            {

                // Any other attachment counts as present unless it is null, the text null in any
                // letter case, or empty; it is shown as a clickable link rather than loaded.
                if(Util.arrListHomeWork.get(i).getAttachment() != null && !Util.arrListHomeWork.get(i).getAttachment().equalsIgnoreCase("null") && !Util.arrListHomeWork.get(i).getAttachment().equalsIgnoreCase("")){
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                    url = Util.arrListHomeWork.get(i).getAttachment();
                    downloadLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DownloadImg().execute();
                        }
                    });

                    Log.e("Doc_url", "" + url);
                    // MyWebView makes a tap on the link open outside the app instead of inside
                    // webView1.
                    webView1.setWebViewClient(new MyWebView());
                    // Html.fromHtml turns the address into text, Linkify.ALL marks web addresses
                    // and the other kinds it covers as link spans, and Html.toHtml writes those
                    // spans back as anchor tags, giving a body with a clickable link to the file.
                    Spannable mySpannable = new SpannableString(Html.fromHtml(url));
                    Linkify.addLinks(mySpannable, Linkify.ALL);
                    String htmlText = "<body>" + Html.toHtml(mySpannable) + "</body>";
                    webView1.loadData(htmlText, "text/html", "utf-8");
                    // getDimension returns the txtSize resource already converted to pixels; the
                    // cast drops the fraction.
                    webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                    webView1.setInitialScale(100);
                }else
                {
                    // No usable attachment: both the download row and webView1 are hidden.
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.GONE);
                }
            }
            /*-----------------------------------------*/
            break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing the Up arrow through onBackPressed means it also clears the list and opens the
        // list screen chosen there.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first; the code after it still runs and also
        // starts the list screen for the user type.
        super.onBackPressed();

        if(Util.UserTypeConst!=null){
            // Empties the shared list this screen reads from; with it empty, the delete button and
            // the navigation listeners no longer act.
            Util.arrListHomeWork.clear();

            // STUD opens HomeworkStudent and STF opens HomeworkStaff; any other non-null type
            // opens nothing further.
            if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
            {
                Intent i = new Intent(HomeWork_Details.this, HomeworkStudent.class);
                startActivity(i);
                finish();
            }
            else {
                if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    Intent i = new Intent(HomeWork_Details.this, HomeworkStaff.class);
                    startActivity(i);
                    finish();
                }
            }
        }else
            {
            Intent i = new Intent(HomeWork_Details.this, SplashScreen.class);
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
        // Runs on every return to the screen: a UserID that is null, empty or the text null in any
        // letter case sends the user to SplashScreen and closes this screen.
        if(Util.UserID==null){
            Intent i = new Intent(HomeWork_Details.this,SplashScreen.class);
            startActivity(i);
            finish(); }


        else {
            if (Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
                Intent i = new Intent(HomeWork_Details.this, SplashScreen.class);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Client for the attachment link in webView1; it opens http and https links outside the app
     * and leaves other loads to the WebView.
     */
    private class MyWebView extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url1) {

            if (url1 != null && (url1.startsWith("http://") || url1.startsWith("https://"))) {
                Log.e("normalwebview", url1.toString());
                // The browser package named in the code is used only when its major version is
                // above 65; otherwise any app that handles ACTION_VIEW for the address is started
                // from the WebView's context.
                if (isChromeInstalledAndVersionGreaterThan65()) {
                    PackageManager packageManager = getPackageManager();
                    Intent i = packageManager.getLaunchIntentForPackage("com.android.chrome");
                    i.setData(Uri.parse(url1));
                    startActivity(i);
                } else {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns false when the package is not installed. Otherwise the text of versionName
         * before the first dot is the major version, so a name beginning 70. gives 70 and true,
         * while one beginning 65. gives false.
         */
        private boolean isChromeInstalledAndVersionGreaterThan65() {
            boolean result = false;
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo("com.android.chrome", 0);
                Log.v("Chrome", "Chrome is installed");
            } catch (PackageManager.NameNotFoundException e) {

                Log.v("Chrome", "Chrome is not installed");
                return false;
            }
            if (pInfo != null)
            {
                int pos = pInfo.versionName.indexOf(".");
                int chromeVersion = Integer.parseInt(pInfo.versionName.substring(0, pos));
                if (chromeVersion > 65)
                    result = true;
            }
            return result;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }


    /**
     * Shows the shared dialog only while the activity is not finishing and only if it is not
     * already showing, so a second request started during the first does not stack another dialog.
     */
    private void showProgressDialog() {
        if (this != null && !this.isFinishing() && pDialog != null) {
            if (!pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and does nothing once the activity is finishing.
     */
    private void hideProgressDialog() {
        if (this != null && !this.isFinishing() && pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Sends the DELETE command for the selected entry. The body is built when Volley performs the
     * request, from Util.selectedDigitalDiaryID at that moment. When the last ACK in the reply is
     * Record Is Deleted it shows a toast, opens HomeworkStudent and closes this screen; any other
     * ACK leaves the screen as it is.
     */
    private void CommunicationUpdate() {
        showProgressDialog();
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        String respDeleteDigitalDiary=null;
                        hideProgressDialog();
                        try {
                            // The reply is a JSON array wrapped in a string literal: dropping the
                            // first and last characters removes the outer quotes, and deleting
                            // every backslash removes the escaping. For example
                            // "[{\"ACK\":\"Record Is Deleted\"}]" with its outer quotes becomes
                            // [{"ACK":"Record Is Deleted"}].
                            String str = response.substring(1, response.length() - 1);
                            // Invalide School Code is compared as spelled because it must equal
                            // the server text; that reply gets a toast and no further handling.
                            if (str.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String cleanResponse = str.toString().replaceAll("\\\\", "");
                                Log.v("RespDeleteDigitalDiary", cleanResponse);
                                JSONArray resultsSchools = new JSONArray(cleanResponse.toString());
                                // Each element is read and each successful read overwrites the
                                // previous value, so only the last ACK decides the outcome; an
                                // element without ACK keeps the value from earlier elements.
                                for (int c = 0; c < resultsSchools.length(); c++) {


                                    try {
                                        respDeleteDigitalDiary = resultsSchools.getJSONObject(c).getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // equalsIgnoreCase is called on the literal, so a null ACK from an
                                // empty array or a missing field simply fails the test.
                                if("Record Is Deleted".equalsIgnoreCase(respDeleteDigitalDiary)){
                                    checkpreviousnextbuttonsettings();
                                    Toast.makeText(HomeWork_Details.this, "Homework Deleted!", Toast.LENGTH_SHORT).show();
                                    // After a delete the screen goes to HomeworkStudent whatever
                                    // the user type.
                                    Intent i = new Intent(getApplicationContext(), HomeworkStudent.class);
                                    startActivity(i);
                                    finish();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error hides the progress dialog and opens a non-cancelable dialog
                // with the shared Util.ErrorResonseMsg text.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeWork_Details.this);
                builder1.setMessage(Util.ErrorResonseMsg);
                builder1.setTitle("Error Message");
                builder1.setCancelable(false);
                // Retry restarts this screen; it does not resend the request. Close ends the whole
                // process with System.exit.
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i =new Intent(HomeWork_Details.this,HomeWork_Details.class);
                                startActivity(i);
                                HomeWork_Details.this.finish();
                            }
                        });

                builder1.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }){

            /**
             * Passing the request body
             * */

            @Override
            public byte[] getBody() {
                // Sends a JSON object with CommunicationUserID and Command DELETE, in no fixed key
                // order, with the ID written as a decimal string; for ID 42 the body carries
                // "CommunicationUserID":"42".
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "DELETE");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                // Volley sends this as the Content-Type header, declaring the body as JSON.
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq, tag_json_obj);
    }



    /**
     * Sends the READON command for Util.selectedDigitalDiaryID to the same endpoint and parses the
     * reply as CommunicationUpdate does. A last ACK of Record Is Updated runs
     * checkpreviousnextbuttonsettings again; any other reply changes nothing on screen.
     */
    private void ReadOn() {
        showProgressDialog();
        StringRequest jsonReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        String respDeleteDigitalDiary=null;
                        hideProgressDialog();
                        try {
                            // Same unwrapping as the delete reply: outer quotes dropped,
                            // backslashes removed, then parsed as an array.
                            String str = response.substring(1, response.length() - 1);
                            if (str.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                            } else {
                                String cleanResponse = str.toString().replaceAll("\\\\", "");
                                Log.v("RespDeleteDigitalDiary", cleanResponse);
                                JSONArray resultsSchools = new JSONArray(cleanResponse.toString());
                                for (int c = 0; c < resultsSchools.length(); c++) {


                                    try {
                                        respDeleteDigitalDiary = resultsSchools.getJSONObject(c).getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Only the update acknowledgement reruns the button setup; the
                                // screen content was filled before the reply arrived.
                                if("Record Is Updated".equalsIgnoreCase(respDeleteDigitalDiary)){
                                    checkpreviousnextbuttonsettings();
                                }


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
                AlertDialog.Builder builder1 = new AlertDialog.Builder(HomeWork_Details.this);
                builder1.setMessage(Util.ErrorResonseMsg);
                builder1.setTitle("Error Message");
                builder1.setCancelable(false);
                // For this request the new instance's SetDataDetail issues READON again for the
                // same entry, since the Util fields it reads are unchanged.
                builder1.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i =new Intent(HomeWork_Details.this,HomeWork_Details.class);
                                startActivity(i);
                                HomeWork_Details.this.finish();
                            }
                        });

                builder1.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }){

            /**
             * Passing the request body
             * */

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Same body shape as the delete request, with Command set to READON.
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "READON");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq, tag_json_obj);
    }


    /**
     * Downloads the file at url on a background thread, stores it in a GMHSS folder on external
     * storage, then asks the media scanner to index it and opens it with an app chosen by
     * extension. doInBackground returns only success or failed, which onPostExecute compares.
     */
    public class DownloadImg extends AsyncTask<Void, Void, String> {
        /**
         * Set by doInBackground, first to the folder and then to the file itself, and read later
         * on by onPostExecute and the scan callback.
         */
        File filename;
        /**
         * Created with the task, so each download gets its own dialog separate from pDialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(HomeWork_Details.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Downloading File..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the path is shown and the scan starts; the file is opened only from
            // inside the scan callback, after indexing has finished.
            if (s.equalsIgnoreCase("success")) {
                Toast.makeText(HomeWork_Details.this, "File is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();

                MediaScannerConnection.scanFile(HomeWork_Details.this,
                        new String[]{filename.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            // This callback is not guaranteed to run on the main thread, which is
                            // why the toasts below are posted through runOnUiThread.
                            public void onScanCompleted(String path, Uri uri) {

                                Log.v("finished scanning", filename.getAbsolutePath());
                                try {

                                    String original_file_path = filename.getAbsolutePath();

                                    File dummy = new File(filename.getAbsolutePath());
                                    Uri fileUri = Uri.fromFile(dummy);

                                    // Branches are tried in order with contains on the whole path,
                                    // so the first matching extension wins: .docx also contains
                                    // .doc, .pptx contains .ppt, .xlsx contains .xls, and a name
                                    // such as notes.pdf.zip opens as a PDF. The four document
                                    // branches catch a missing viewer themselves with a specific
                                    // message; the others reach the outer catch and its general
                                    // message.
                                    if (original_file_path.toString().contains(".doc")
                                            || original_file_path.toString().contains(".docx")) {
                                        // Word document
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            i.setDataAndType(fileUri, "application/msword");
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            // A missing viewer shows a message naming the kind of
                                            // app needed, posted to the UI thread.
                                            new Thread() {
                                                public void run() {
                                                    HomeWork_Details.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(HomeWork_Details.this, "To open this file, Please install MS Word", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    } else if (original_file_path.toString().contains(".pdf")) {
                                        // PDF file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            i.setDataAndType(fileUri, "application/pdf");
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            new Thread() {
                                                public void run() {
                                                    HomeWork_Details.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(HomeWork_Details.this, "To open this file, Please install Adobe PDF Reader", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    } else if (original_file_path.toString().contains(".ppt")
                                            || original_file_path.toString().contains(".pptx")) {
                                        // Power point file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            i.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            new Thread() {
                                                public void run() {
                                                    HomeWork_Details.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(HomeWork_Details.this, "To open this file, Please install MS Powerpoint", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    } else if (original_file_path.toString().contains(".xls")
                                            || original_file_path.toString().contains(".xlsx")) {
                                        // Excel file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        try {
                                            i.setDataAndType(fileUri, "application/vnd.ms-excel");
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            new Thread() {
                                                public void run() {
                                                    HomeWork_Details.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(HomeWork_Details.this, "To open this file, Please install MS Excel", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    } else if (original_file_path.toString().contains(".zip")) {
                                        // ZIP file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "application/zip");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else if (original_file_path.toString().contains(".rar")) {
                                        // RAR file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "application/x-rar-compressed");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else if (original_file_path.toString().contains(".rtf")) {
                                        // RTF file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "application/rtf");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else if (original_file_path.toString().contains(".wav")
                                            || original_file_path.toString().contains(".mp3")) {
                                        // WAV audio file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // .mp3 files share this branch and are opened with the
                                        // audio/x-wav type.
                                        i.setDataAndType(fileUri, "audio/x-wav");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }

                                    else if (original_file_path.toString().contains(".gif")) {
                                        // GIF file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "image/gif");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else if (original_file_path.toString().contains(".jpg")
                                            || original_file_path.toString().contains(".jpeg") || original_file_path.toString().contains(".png")) {
                                        // JPG file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // .png files share this branch and are sent with the
                                        // image/jpeg type.
                                        i.setDataAndType(fileUri, "image/jpeg");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    } else if (original_file_path.toString().contains(".txt")) {
                                        // Text file
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "text/plain");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else if (original_file_path.toString().contains(".3gp") || original_file_path.toString().contains(".mpg") || original_file_path.toString().contains(".mpeg") || original_file_path.toString().contains(".mpe")
                                            || original_file_path.toString().contains(".mp4") || original_file_path.toString().contains(".avi")) {

                                        // .mpeg also contains .mpe, and each of these video names
                                        // is offered with the video wildcard type so any video
                                        // player can match.
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "video/*");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                    } else {

                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(fileUri, "*/*");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    new Thread() {
                                        public void run() {
                                            HomeWork_Details.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Toast.makeText(HomeWork_Details.this, "To open this file, Please install suitable application", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }
                        });
            } else if (s.equalsIgnoreCase("failed")) {
                // A failed download only shows a toast; this method does not touch anything on
                // disk.
                Toast.makeText(HomeWork_Details.this, "Downloading failed...Please try again.!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            InputStream input = null;
            FileOutputStream fos = null;

            try {
                // The file name is the last slash-separated part of url, e.g. an address ending
                // /files/notes.pdf saves as notes.pdf; String.split drops trailing empty parts, so
                // an address ending in a slash takes the part before that slash.
                String[] splitStr = url.split("/");
                int sCount = splitStr.length;
                String filttxt = splitStr[sCount - 1];
                Log.e("Download_Doc", "" + filttxt);

                // Any exception from here through the copy loop, from the network or the file
                // system, ends the task with failed after the finally block closes what was
                // opened.
                input = new URL(url).openStream();

                // now, read its data and save it as a file
                DataInputStream dis = new DataInputStream(input);
                // Copied in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int length;

                // writing in a sdcard working folder
                filename = new File(Environment.getExternalStorageDirectory() + "/GMHSS");
                // mkdir creates only this one level under the storage root; if the folder is still
                // missing, opening the file below throws and the task returns failed.
                if (!filename.exists()) { //create folder if doesn't exist
                    filename.mkdir();
                }
                filename = new File(Environment.getExternalStorageDirectory() + "/GMHSS/" + filttxt);
                if (!filename.exists()) { //create file if doesn't exist
                    filename.createNewFile();
                }

                // FileOutputStream truncates an existing file, so downloading a file with the same
                // name again replaces the earlier copy.
                fos = new FileOutputStream(filename);

                while ((length = dis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "failed";
            } finally {
                // Both streams are closed whether the copy succeeded or not; closing input also
                // releases what the DataInputStream wraps, since that wrapper holds no resource of
                // its own.
                closeQuietly(input);
                closeQuietly(fos);
            }
            return "success";
        }

        /**
         * Skips null, which happens when the failure came before that stream was opened, and only
         * logs an error from close, so the other stream still gets closed and the task result
         * stays as returned.
         */
        private void closeQuietly(Closeable c) {
            if (c == null) {
                return;
            }
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
            float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
            int width = Math.round(ratio * realImage.getWidth());
            int height = Math.round(ratio * realImage.getHeight());

            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
            return newBitmap;
        }
    }
}
