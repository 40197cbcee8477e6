/*
 * Shows one digital diary entry taken from the shared list Util.arrayList, and lets the user step
 * to neighbouring entries, open or download the entry's attachment, and delete the entry. onCreate
 * copies each entry's CommunicationUserID into DigitalDiaryId and calls SetDataDetail.
 * SetDataDetail finds the entry whose id equals Util.selectedDigitalDiaryID, fills the views,
 * posts a READON update through ReadOn and rebuilds the previous/next buttons. The buttons move
 * Util.selectedpositionDigitalDiary by one and set Util.selectedDigitalDiaryID before calling
 * SetDataDetail again, so the position and id held in Util must stay in step with the list order.
 * Attachments are shown in webView1 and saved by DownloadImg to external storage, then handed to a
 * viewer chosen by extension.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.util.DisplayMetrics;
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

public class DigitalDiary_Details extends AppCompatActivity {
    private WebView webView1;
    /**
     * Recreated at the current position on each navigation click and used only to work out the
     * neighbouring index, so it never carries state between clicks.
     */
    private ListIterator<String> itr;
    /**
     * Holds the attachment of the entry SetDataDetail last displayed. DownloadImg.doInBackground
     * reads it, so a download saves whichever attachment was shown most recently.
     */
    String url;
    private ImageButton next_button, prev_button;
    /**
     * Holds the entry ids in the same order as Util.arrayList, so an index into this list is also
     * an index into Util.arrayList. Its size decides which previous/next button case applies.
     */
    private ArrayList<String> DigitalDiaryId = new ArrayList<>();
    /**
     * A single dialog reused for every connectivity error; its message is set again before each
     * show.
     */
    private AlertDialog alt_Dialog;
    private TextView txtSubject, txtDateDetail, txtTimeDetail, textmassage;
    private LinearLayout downloadLay;
    private WebView webMsg;
    /**
     * Shared by showProgressDialog and hideProgressDialog, which both POST requests use. It is not
     * cancelable, so the user waits until a response or an error arrives.
     */
    private ProgressDialog pDialog;
    private String TAG = DigitalDiary_Details.class.getSimpleName();
    /**
     * Passed as the tag for both the delete request and the read-mark request when they are
     * queued.
     */
    private String tag_json_obj = "DigitalDiary_Details_string";
    private Button btnDeleteMessage;

    private ConnectivityManager connectivityManager;
    /**
     * Computed once in onCreate; later connectivity checks create a new ConnectionDetector instead
     * of reading this flag.
     */
    private boolean connectivityState;
    private CheckInternet checkInternet;

    /**
     * Builds the screen, wires the delete button, collects the ids of all entries and shows the
     * selected one. Nothing is shown unless ConnectionDetector reports a connection and
     * Util.arrayList has at least one entry.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the diary content gets the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.details_digital_diary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Digital Diary Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Built here once so both network calls can show and hide the same "Loading..." dialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        //Internet Connectivity checking
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // The OK button only dismisses the dialog; the user stays on this screen.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                dia.dismiss();
            }
        });
        prev_button = (ImageButton) findViewById(R.id.prev_button);
        next_button = (ImageButton) findViewById(R.id.next_button);

        txtSubject = (TextView) findViewById(R.id.txtSubjectDetail);
        txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
        txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
        textmassage = (TextView) findViewById(R.id.textmassage);
        downloadLay = (LinearLayout) findViewById(R.id.downloadLay);
        webView1 = (WebView) findViewById(R.id.webView1);
        webMsg = (WebView) findViewById(R.id.webMsg);
        btnDeleteMessage = (Button) findViewById(R.id.btnDeleteMessage);

        // Replaces the VM policy with one that has no detections enabled. DownloadImg later passes
        // Uri.fromFile URIs to other apps, which a policy detecting file-URI exposure would
        // reject.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Staff users ("STF") get no delete button. A null user type sends the user to
        // SplashScreen and finishes this activity.
        if (Util.UserTypeConst != null) {
            if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                btnDeleteMessage.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(DigitalDiary_Details.this, SplashScreen.class);
            startActivity(intent);
            finish();
        }

        // Asks for confirmation in a custom non-cancelable dialog before deleting. Only OK sends
        // the DELETE request for Util.selectedDigitalDiaryID; Cancel just closes the dialog.
        btnDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the shared list is present and non-empty, so a tap
                // after the list was cleared does nothing.
                if (Util.arrayList != null) {
                    if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {
                        final Dialog dialog = new Dialog(DigitalDiary_Details.this);
                        dialog.setContentView(R.layout.delete_permission);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                        dialog.setCancelable(false);
                        final TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
                        txtOldPasswordtitle.setText("Delete Digital Diary ?");
                        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View v) {
                                // The request is queued asynchronously, so the dialog closes at
                                // once while pDialog covers the wait for the response.
                                CommunicationUpdate();
                                dialog.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            }
        });
        // Without a connection the entries are not loaded at all and only the error dialog is
        // shown.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            if (Util.arrayList != null) {
                if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {

                    // Copies ids in list order. For example, entries with ids 12, 15 and 20 give
                    // DigitalDiaryId [12, 15, 20], and index 1 maps to id 15 in both lists.
                    for (int i = 0; i < Util.arrayList.size(); i++) {

                        DigitalDiaryId.add(Util.arrayList.get(i).getCommunicationUserID());

                    }
                    // Assigns the same list object to Util.diaryId, so later changes to
                    // DigitalDiaryId are visible through Util.diaryId too.
                    Util.diaryId = DigitalDiaryId;
                    android.util.Log.v("DigitalDiaryId", String.valueOf(DigitalDiaryId));

                    if (DigitalDiaryId != null) {
                        android.util.Log.v("First", "First");
                        SetDataDetail();

                    }
                }
            }

        } else {

            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

    }


    /**
     * Shows, hides and rewires the previous/next buttons for the current
     * Util.selectedpositionDigitalDiary. Up to three independent checks run: one entry, first of
     * several, middle, last. Each setOnClickListener replaces the previous listener, so repeated
     * calls do not stack handlers.
     */
    private void checkpreviousnextbuttonsettings() {
        // With a single entry there is nowhere to move, so both buttons are hidden. None of the
        // later conditions match size 1 at position 0, so they stay hidden.
        if (DigitalDiaryId.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }

        // First of several entries: only next is shown. Its handler moves one step forward.
        if (Util.selectedpositionDigitalDiary == 0 && DigitalDiaryId.size() > 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);

            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.arrayList != null) {
                        if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // Starting the iterator at the current position and calling next()
                                // once moves the index by one. For example, at position 0 with
                                // three ids, next() returns element 0 and nextIndex() gives 1.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasNext()) {
                                    String t = itr.next();
                                    Util.selectedpositionDigitalDiary = itr
                                            .nextIndex();
                                    android.util.Log.v("ssssssss", t);

                                }

                                // Reads the id from Util.arrayList at the new position, because
                                // SetDataDetail looks entries up by id, not by position.
                                Util.selectedDigitalDiaryID = Integer
                                        .parseInt(Util.arrayList.get(
                                                Util.selectedpositionDigitalDiary)
                                                .getCommunicationUserID());


                                android.util.Log.v("NextF", "NextF");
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

        // Middle position, for example position 1 of 3: both buttons are shown, each with its own
        // handler moving one step.
        if (Util.selectedpositionDigitalDiary > 0 && Util.selectedpositionDigitalDiary < DigitalDiaryId.size() - 1) {
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.arrayList != null) {
                        if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                // previousIndex() on an iterator created at the current position
                                // is position − 1. For example, position 2 gives 1.
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                                if (itr.hasPrevious()) {
                                    Util.selectedpositionDigitalDiary = itr
                                            .previousIndex();
                                    Util.selectedDigitalDiaryID = Integer
                                            .parseInt(Util.arrayList
                                                    .get(Util.selectedpositionDigitalDiary)
                                                    .getCommunicationUserID());

                                }
                                android.util.Log.v("prev_buttonF", "prev_buttonF");
                                SetDataDetail();
                            } else {
                                alt_Dialog.setMessage("Internet Connection not Available..");
                                alt_Dialog.show();
                            }
                        }
                    }
                }
            });

            // Same forward step as the first-position handler. For example, position 1 of 4
            // becomes 2 and the id at index 2 becomes selected.
            next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.arrayList != null) {
                        if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);
                                if (itr.hasNext()) {
                                    String t = itr.next();
                                    Util.selectedpositionDigitalDiary = itr.nextIndex();

                                }

                                Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrayList.get(Util.selectedpositionDigitalDiary).getCommunicationUserID());

                                android.util.Log.v("next_buttonF", "pnext_buttonF");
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

        // Last of several entries: next is disabled and hidden, so only the backward step is
        // available.
        if (Util.selectedpositionDigitalDiary == DigitalDiaryId.size() - 1 && DigitalDiaryId.size() > 1) {
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            // Both disabling and hiding next keep a stale forward handler from firing at the end
            // of the list.
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);

            prev_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.arrayList != null) {
                        if (!Util.arrayList.isEmpty() && Util.arrayList.size() > 0) {
                            if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                itr = DigitalDiaryId.listIterator(Util.selectedpositionDigitalDiary);

                                if (itr.hasPrevious()) {
                                    Util.selectedpositionDigitalDiary = itr
                                            .previousIndex();
                                    Util.selectedDigitalDiaryID = Integer
                                            .parseInt(Util.arrayList
                                                    .get(Util.selectedpositionDigitalDiary)
                                                    .getCommunicationUserID());

                                }
                                android.util.Log.v("prev_buttonS", "prev_buttonS");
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
     * Scans Util.arrayList for the entry whose numeric id equals Util.selectedDigitalDiaryID and
     * renders only that entry. The loop breaks after the first match. If no id matches, no view is
     * touched and no request is sent.
     */
    private void SetDataDetail() {

        for (int i = 0; i < Util.arrayList.size(); i++) {

            // Ids are stored as strings, so each must parse as an integer for the comparison with
            // the selected id to work.
            int DiaryId = Integer.valueOf(Util.arrayList.get(i).getCommunicationUserID());
            if (Util.selectedDigitalDiaryID == DiaryId) {
                android.util.Log.v("CommunicationUserID", Util.arrayList.get(i).getCommunicationUserID());
                android.util.Log.v("CreatedOn", Util.arrayList.get(i).getCreatedOn());
                android.util.Log.v("Message", Util.arrayList.get(i).getMessage());
                String real_message = Util.arrayList.get(i).getMessage();
                String real_webView1 = real_message.replaceAll("</br>", "\n");
                android.util.Log.v("ssssm", real_message);
                android.util.Log.v("real_webView1", real_webView1);
                android.util.Log.v("Title", Util.arrayList.get(i).getTitle());
                android.util.Log.v("SubjectName", Util.arrayList.get(i).getSubjectName());
                android.util.Log.v("AttachmentID", Util.arrayList.get(i).getAttachmentID());
                android.util.Log.v("Attachment", Util.arrayList.get(i).getAttachment());

                // Marks this entry as read on the server, then rebuilds the navigation buttons for
                // the current position. ReadOn rebuilds them again when the server confirms the
                // update.
                ReadOn();
                checkpreviousnextbuttonsettings();
                txtSubject.setText(Util.arrayList.get(i).getSubjectName());
                // CreatedOn is expected in the form year-month-day hour:minute with a 24-hour
                // clock; the date and time are then reformatted separately.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String strCurrentDate = Util.arrayList.get(i).getCreatedOn();
                Date newDate = null;
                try {
                    newDate = sdf.parse(strCurrentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(newDate);
                SimpleDateFormat month_date = new SimpleDateFormat("MM");
                SimpleDateFormat month_date2 = new SimpleDateFormat("yyyy");
                // The day comes from Calendar as an int, so it has no leading zero while the month
                // keeps two digits. Day 5 of month 3 shows as 5/03/ followed by the four-digit
                // year.
                int day = cal.get(Calendar.DAY_OF_MONTH);
                String month_name = month_date.format(newDate);
                String month_name2 = month_date2.format(newDate);
                // The 24-hour time is converted to 12-hour form with a marker. For example, 14:30
                // shows as 02:30 PM, using the default locale's AM/PM text.
                SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
                String displayValue = parseFormat.format(newDate);
                txtDateDetail.setText((day + "/" + month_name + "/" + month_name2));
                txtTimeDetail.setText((displayValue));

                // The literal text "null" in AttachmentID hides the attachment views. The
                // attachment checks further down set visibility again, so their result is what
                // finally shows.
                if (Util.arrayList.get(i).getAttachmentID().equalsIgnoreCase("null")) {
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.GONE);
                } else {
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                }

                android.util.Log.v("WebViewHTML", "<html><body><font  color='Gray'>" + real_message + "</font></body></html>");

                // Settings for webView1, which shows either a linkified attachment link or the
                // attachment image itself.
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.getSettings().setSupportZoom(true);
                webView1.getSettings().setUseWideViewPort(true);
                webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                webView1.getSettings().setStandardFontFamily("courgetteregular.ttf");
                webView1.getSettings().setBuiltInZoomControls(true);
                webView1.getSettings().setDisplayZoomControls(true);
                webView1.getSettings().setSupportMultipleWindows(true);
                webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.getSettings().setLoadsImagesAutomatically(true);
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView1.setWebChromeClient(new WebChromeClient());
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                webView1.getSettings().setAllowContentAccess(true);
                webView1.setHorizontalScrollBarEnabled(true);
                webView1.setVerticalScrollBarEnabled(true);


                // Line-break tags become newlines before Util.escape runs on the message text.
                String data = Util.arrayList.get(i).getMessage().toString().replaceAll("<br>", "\n").replaceAll("<br/>", "\n");
                data = Util.escape(data);
                android.util.Log.v("websg", data);


                // Html.fromHtml turns escaped entities back into literal characters, so text
                // holding &lt;/table&gt; gives a string with real table tags, which webMsg then
                // parses as markup.
                if (data != null) {
                    if (data.contains("&lt;/table&gt;")) {
                        data = Html.fromHtml(data).toString();
                    }
                }
                // Scripts are off for the message body, which is loaded from server-supplied text.
                webMsg.getSettings().setJavaScriptEnabled(false);

                webMsg.setClickable(true);

                // Routes taps on http and https links in the message to an external app. Returning
                // true stops webMsg from navigating away from the message.
                webMsg.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("URL", "" + url);
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            // Open web links in Chrome, or in any browser when Chrome is missing
                            Intent i = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                            // getLaunchIntentForPackage returns null when Chrome is not installed,
                            // so a plain ACTION_VIEW intent lets the system pick any app that
                            // handles the URL.
                            if (i == null) {
                                i = new Intent(Intent.ACTION_VIEW);
                            }
                            i.setData(Uri.parse(url));
                            startActivity(i);
                            return true;

                        }
                        // Other schemes return false, so webMsg handles them itself.
                        return false;

                    }
                });

                webMsg.getSettings().setBuiltInZoomControls(true);

                // A scale of 100 shows the page at 100% instead of the WebView's default overview
                // scale.
                webMsg.setInitialScale(100);

                try {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    // Scales 14 by the screen density. For example, density 2.0 gives 28, which is
                    // passed as the default font size; the catch falls back to 30.
                    float px_Value = 14 * metrics.density;

                    Log.e("px_Value", "" + px_Value);

                    webMsg.getSettings().setDefaultFontSize((int) px_Value);
                } catch (Exception e) {
                    webMsg.getSettings().setDefaultFontSize(30);
                    e.printStackTrace();
                }

                // Base64 content avoids loadData's special handling of '#' and '%' in plain data,
                // so such characters in a message cannot cut the text short.
                String base64 = Base64.encodeToString(data.getBytes(), Base64.NO_PADDING);
                webMsg.loadData(base64, "text/html", "base64");

                android.util.Log.v("ssssF", real_message);
                android.util.Log.v("real_webView1", real_webView1);
                // An attachment whose text contains none of these image extensions anywhere is
                // treated as a link. Matching is by substring, so "a.jpeg" also matches ".jpe".
                // Only the listed upper- and lower-case spellings are recognised.
                if (!Util.arrayList.get(i).getAttachment().contains(".jpg") &&
                        !Util.arrayList.get(i).getAttachment().contains(".JPG") &&
                        !Util.arrayList.get(i).getAttachment().contains(".jpeg") &&
                        !Util.arrayList.get(i).getAttachment().contains(".JPEG") &&
                        !Util.arrayList.get(i).getAttachment().contains(".bmp") &&
                        !Util.arrayList.get(i).getAttachment().contains(".BMP") &&
                        !Util.arrayList.get(i).getAttachment().contains(".png") &&
                        !Util.arrayList.get(i).getAttachment().contains(".PNG") &&
                        !Util.arrayList.get(i).getAttachment().contains(".gif") &&
                        !Util.arrayList.get(i).getAttachment().contains(".GIF") &&
                        !Util.arrayList.get(i).getAttachment().contains(".jpe") &&
                        !Util.arrayList.get(i).getAttachment().contains(".JPE") &&
                        !Util.arrayList.get(i).getAttachment().contains(".dib") &&
                        !Util.arrayList.get(i).getAttachment().contains(".DIB") &&
                        !Util.arrayList.get(i).getAttachment().contains(".jfif") &&
                        !Util.arrayList.get(i).getAttachment().contains(".JFIF") &&
                        !Util.arrayList.get(i).getAttachment().contains(".tif") &&
                        !Util.arrayList.get(i).getAttachment().contains(".TIF") &&
                        !Util.arrayList.get(i).getAttachment().contains(".tiff") &&
                        !Util.arrayList.get(i).getAttachment().contains(".TIFF") &&
                        !Util.arrayList.get(i).getAttachment().contains(".GIF") &&
                        !Util.arrayList.get(i).getAttachment().contains(".gif")) {
                    // A non-image attachment is shown only when it is non-null and neither "null"
                    // nor empty; otherwise both attachment views are hidden.
                    if (Util.arrayList.get(i).getAttachment() != null && !Util.arrayList.get(i).getAttachment().equalsIgnoreCase("null") && !Util.arrayList.get(i).getAttachment().equalsIgnoreCase("")) {
                        downloadLay.setVisibility(View.VISIBLE);
                        webView1.setVisibility(View.VISIBLE);
                        url = Util.arrayList.get(i).getAttachment();

                        // The task reads the url field when it runs, so it downloads the
                        // attachment set just above.
                        downloadLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DownloadImg().execute();
                            }
                        });
                        Log.e("Doc_url", "" + url);
                        // MyWebView sends link taps in the linkified attachment text to a browser.
                        webView1.setWebViewClient(new MyWebView());
                        // Html.fromHtml then Linkify turns the attachment URL into clickable
                        // spans, and Html.toHtml turns the spans back into markup for the WebView.
                        Spannable wordToSpan = new SpannableString(Html.fromHtml(url));
                        Linkify.addLinks(wordToSpan, Linkify.ALL);
                        String result = "<body>" + Html.toHtml(wordToSpan) + "</body>";

                        // The result is plain HTML in UTF-8 rather than base64 here.
                        webView1.loadData(result, "text/html", "utf-8");
                        // The default font size comes from the txtSize dimension, converted to
                        // pixels by getDimension.
                        webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                        webView1.setInitialScale(100);
                    } else {
                        downloadLay.setVisibility(View.GONE);
                        webView1.setVisibility(View.GONE);
                    }
                } else {
                    // Image attachments are loaded straight from their URL so the picture appears
                    // in webView1. The layout still offers the same download action.
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                    url = Util.arrayList.get(i).getAttachment();
                    downloadLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DownloadImg().execute();
                        }
                    });

                    webView1.loadUrl(url);
                    webView1.setInitialScale(100);
                }
                // Stops after the first entry with the selected id, so duplicate ids show only the
                // first.
                break;
            }
        }
    }
    /**
     * Returns true only if Chrome is installed and the number before the first dot of its
     * versionName is above 65. For example, a versionName starting "66." gives true and one
     * starting "65." gives false.
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        String CHROME_PACKAGE_NAME = "com.android.chrome";
        boolean chromeInstalled = false;
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(CHROME_PACKAGE_NAME, 0);
            Log.v("Chrome", "Chrome is installed");
            chromeInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("Chrome", "Chrome is not installed");
            // A missing package returns false straight away, skipping the version parse.
            return chromeInstalled;
        }

        if (chromeInstalled && pinfo != null) {
            // The major version is the text before the first '.'. A versionName with no dot makes
            // indexOf return -1, and substring throws.
            int dotindex = pinfo.versionName.indexOf(".");
            int version = Integer.parseInt(pinfo.versionName.substring(0, dotindex));
            chromeInstalled = version > 65;
        } else {
            chromeInstalled = false;
        }
        return chromeInstalled;
    }
    /**
     * WebViewClient for webView1 that opens http and https links outside the app and lets the
     * WebView handle any other scheme.
     */
    private class MyWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Log.e("normalwebview", url.toString());

                // Launches Chrome directly when the version check passes; otherwise a plain
                // ACTION_VIEW intent lets the system choose a handler.
                if (isChromeInstalledAndVersionGreaterThan65()) {
                    Intent i = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                }

                // Returning true stops webView1 from loading the link itself.
                return true;
            }
            return false;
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

    //Download the attachment Task Class
    public class DownloadImg extends AsyncTask<Void, Void, String> {
        /**
         * Downloads the attachment at the activity's url field into external storage, then opens
         * it with a viewer chosen by its extension. filename is set in doInBackground and read in
         * onPostExecute, which AsyncTask runs on the UI thread after the background work finishes.
         */
        File filename;
        ProgressDialog pd = new ProgressDialog(DigitalDiary_Details.this);

        /**
         * Shows a non-cancelable progress dialog on the UI thread before the background download
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Downloading File..");
            pd.setCancelable(false);
            pd.show();

        }

        /**
         * Receives "success" or "failed" from doInBackground. It dismisses the dialog first so it
         * closes whatever the result.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // On success the saved path is shown and the file is passed to the media scanner; the
            // viewer is launched only from the scan-completed callback.
            if (s.equalsIgnoreCase("success")) {
                Toast.makeText(DigitalDiary_Details.this, "File is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();

                String[] allPhotos = new String[]{filename.getAbsolutePath()};

                // Scanning registers the new file with the media store, so gallery and file apps
                // can list it.
                MediaScannerConnection.scanFile(DigitalDiary_Details.this, allPhotos , null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, Uri uri) {
                            Log.v("finished scanning", filename.getAbsolutePath());

                            // Open the saved file with an app chosen by its extension
                            try {
                                String a = filename.getAbsolutePath();
                                Uri selectedUri = Uri.fromFile(new File(filename.getAbsolutePath()));

                                String docPath = a;

                                Intent intent = new Intent(Intent.ACTION_VIEW);

                                // Checks run in this order and use substring matching, so
                                // "notes.docx" matches ".doc" first and "slides.pptx" matches
                                // ".ppt". The first matching extension sets the MIME type.
                                if (docPath.toString().contains(".doc") || docPath.toString().contains(".docx")) {
                                    // Word document
                                    try {
                                        intent.setDataAndType(selectedUri, "application/msword");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // The toast is posted through runOnUiThread, so it is
                                        // shown on the main thread whichever thread reaches this
                                        // catch.
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Word", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        };
                                        thread.start();
                                    }
                                } else if (docPath.toString().contains(".pdf")) {
                                    // PDF file
                                    try {
                                        intent.setDataAndType(selectedUri, "application/pdf");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install Adobe PDF Reader", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        };
                                        thread.start();
                                    }
                                } else if (docPath.toString().contains(".ppt") || docPath.toString().contains(".pptx")) {
                                    // PowerPoint file
                                    try {
                                        intent.setDataAndType(selectedUri, "application/vnd.ms-powerpoint");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Powerpoint", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        };
                                        thread.start();
                                    }
                                } else if (docPath.toString().contains(".xls") || docPath.toString().contains(".xlsx")) {
                                    try {
                                        // Excel file
                                        intent.setDataAndType(selectedUri, "application/vnd.ms-excel");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install MS Excel", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        };
                                        thread.start();
                                    }
                                } else if (docPath.toString().contains(".zip")) {
                                    // ZIP file
                                    intent.setDataAndType(selectedUri, "application/zip");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".rar")) {
                                    // RAR file
                                    intent.setDataAndType(selectedUri, "application/x-rar-compressed");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".rtf")) {
                                    // RTF file
                                    intent.setDataAndType(selectedUri, "application/rtf");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".wav") || docPath.toString().contains(".mp3")) {
                                    // WAV/MP3 audio file
                                    intent.setDataAndType(selectedUri, "audio/x-wav");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".gif")) {
                                    // GIF file
                                    intent.setDataAndType(selectedUri, "image/gif");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".jpg") || docPath.toString().contains(".jpeg") || docPath.toString().contains(".png")) {
                                    // JPG file
                                    intent.setDataAndType(selectedUri, "image/jpeg");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".txt")) {
                                    // Text file
                                    intent.setDataAndType(selectedUri, "text/plain");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (docPath.toString().contains(".3gp") || docPath.toString().contains(".mpg") || docPath.toString().contains(".mpeg") || docPath.toString().contains(".mpe") || docPath.toString().contains(".mp4") || docPath.toString().contains(".avi")) {
                                    // Video files
                                    intent.setDataAndType(selectedUri, "video/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    intent.setDataAndType(selectedUri, "*/*");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } catch (ActivityNotFoundException e) {
                                // Catches a missing viewer for the branches that have no catch of
                                // their own, such as zip, rar, images, text and video.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(DigitalDiary_Details.this, "To open this file, Please install suitable application", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                };
                                thread.start();
                            }
                        }
                    });

            } else if (s.equalsIgnoreCase("failed")) {
                // Any exception in doInBackground leads here with a short retry message.
                Toast.makeText(DigitalDiary_Details.this, "Downloading failed...Please try again.!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Scales a bitmap so its longer side equals maxImageSize while keeping the aspect ratio.
         * For example, 2000×1000 with 500 gives ratio 0.25 and a 500×250 result.
         */
        private Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                 boolean filter) {
            float ratio = Math.min((float) maxImageSize / realImage.getWidth(),
                    (float) maxImageSize / realImage.getHeight());
            int width = Math.round((float) ratio * realImage.getWidth());
            int height = Math.round((float) ratio * realImage.getHeight());
            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
            return newBitmap;
        }


        /**
         * Streams the URL's bytes into a file named after the URL's last path segment. It returns
         * "success" or "failed"; any exception, including a bad URL or a storage error, becomes
         * "failed".
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                // The file name is the text after the last '/'. For example, a URL ending
                // "/files/note.pdf" saves as note.pdf, keeping any query string attached to that
                // segment.
                String[] server_url = url.split("/");

                String Download_Doc = server_url[server_url.length - 1];
                Log.e("Download_Doc", "" + Download_Doc);

                URL urldb = new URL(url);
                InputStream in = urldb.openStream();

                DataInputStream stream = new DataInputStream(in);
                int buffer = 1024;
                byte[] b = new byte[buffer];

                // The GMHSS folder in the external storage root is created if it does not exist
                // yet.
                filename = new File(Environment.getExternalStorageDirectory() + "/GMHSS");

                if (!filename.exists()) {
                    filename.mkdir();
                }

                // filename is reassigned from the folder to the target file; onPostExecute relies
                // on this path.
                filename = new File(Environment.getExternalStorageDirectory() + "/GMHSS" + "/" + Download_Doc);

                if (!filename.exists()) {
                    filename.createNewFile();
                }


                // FileOutputStream truncates an existing file, so downloading the same name again
                // replaces the earlier copy.
                FileOutputStream fos = new FileOutputStream(filename);
                try {
                    int size;
                    // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
                    while ((size = stream.read(b)) > 0) {
                        fos.write(b, 0, size);
                    }
                } finally {
                    // Both streams are closed even when a write fails; the exception still reaches
                    // the outer catch.
                    fos.close();
                    stream.close();
                }

                // Reached only after the whole stream has been written and closed.
                return "success";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "failed";
        }
    }


    /**
     * The action-bar home button clears the shared entry list and opens the list screen that
     * matches the user type. Any other type stays here but still consumes the event.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Clearing Util.arrayList means a returning list screen must load entries again;
                // handlers on this screen that check for an empty list do nothing afterwards.
                Util.arrayList.clear();
                if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                    Intent intent = new Intent(DigitalDiary_Details.this, DigitalDairyStudent.class);
                    startActivity(intent);
                    finish();
                } else if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    Intent intent = new Intent(DigitalDiary_Details.this, DigitalDiaryStaff.class);
                    startActivity(intent);
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * super.onBackPressed finishes this activity first. The shared list is then cleared and the
     * matching list screen is started, or SplashScreen if the user type is null.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (Util.UserTypeConst != null) {
            Util.arrayList.clear();
            if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                Intent intent = new Intent(DigitalDiary_Details.this, DigitalDairyStudent.class);
                startActivity(intent);
                finish();
            } else if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                Intent intent = new Intent(DigitalDiary_Details.this, DigitalDiaryStaff.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(DigitalDiary_Details.this, SplashScreen.class);
            startActivity(intent);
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

    /**
     * Returning to this screen without a usable user id (null, empty or the text "null") sends the
     * user to SplashScreen and finishes this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Util.UserID == null) {
            Intent intent = new Intent(DigitalDiary_Details.this, SplashScreen.class);
            startActivity(intent);
            finish();
        } else {

            if (Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
                Intent intent = new Intent(DigitalDiary_Details.this, SplashScreen.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /*Show ProgressDialog*/
    private void showProgressDialog() {
        // Showing a dialog on a finishing activity can fail, so both helpers act only while the
        // activity is not finishing and check the dialog's state first.
        if (this != null && !isFinishing()) {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }
    }

    /*Hide ProgressDialog */
    private void hideProgressDialog() {
        if (this != null && !isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /*Delete the selected diary entry*/
    private void CommunicationUpdate() {
        // Sends a DELETE command for Util.selectedDigitalDiaryID. When the server acknowledges it,
        // the user is taken to the student diary list, since staff never see the delete button.
        showProgressDialog();
        // POSTs to the CommunicationUpdate endpoint under the configured host; the body comes from
        // getBody below.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    // The response is a quoted string, so the first and last characters are
                    // dropped. For example, "\"[...]\"" becomes [...]; a response shorter than two
                    // characters makes substring throw.
                    String RemoveFirstlast = response.substring(1, response.length() - 1);
                    if (RemoveFirstlast.toString().equalsIgnoreCase("Invalide School Code")) {

                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        // Removes every backslash so escaped quotes become plain quotes. For
                        // example, [{\"ACK\":\"Record Is Deleted\"}] becomes [{"ACK":"Record Is
                        // Deleted"}], which parses as JSON.
                        RemoveFirstlast = RemoveFirstlast.toString().replaceAll("\\\\", "");
                        android.util.Log.v("RespDeleteDigitalDiary", RemoveFirstlast);

                        JSONArray resArray = new JSONArray(RemoveFirstlast.toString());
                        String ack = "";
                        // Each object's ACK overwrites the previous one, so only the last readable
                        // ACK in the array counts. An empty array leaves ack empty and nothing
                        // happens.
                        for (int i = 0; i < resArray.length(); i++) {
                            try {
                                JSONObject obj = resArray.getJSONObject(i);
                                ack = obj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // Only this exact acknowledgement, ignoring case, counts as a deletion;
                        // any other text leaves the user on this screen without a message.
                        if (ack.equalsIgnoreCase("Record Is Deleted")) {
                            checkpreviousnextbuttonsettings();
                            Toast.makeText(DigitalDiary_Details.this, "Diary Deleted!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), DigitalDairyStudent.class);
                            startActivity(intent);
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
                // Any Volley failure hides the loader and shows a non-cancelable dialog with
                // Util.ErrorResonseMsg.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DigitalDiary_Details.this);
                alertDialog.setMessage(Util.ErrorResonseMsg);
                alertDialog.setTitle("Error Message");
                alertDialog.setCancelable(false);

                // Retry restarts this screen
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                    // Retry restarts this screen instead of resending the request, so the user has
                    // to confirm the delete again.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(DigitalDiary_Details.this, DigitalDiary_Details.class);
                        startActivity(intent);
                        finish();
                    }
                });

                // Close exits the app
                alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    // Close ends the whole process through System.exit, not just this screen.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

                // Showing Alert Message
                alertDialog.create().show();

            }
        }) {

            // Volley calls getBody when it builds the request, so Util.selectedDigitalDiaryID is
            // read then, not when the request object is created.
            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "DELETE");
                android.util.Log.v("requestpar", String.valueOf(params));
                // The map becomes a JSON object such as
                // {"CommunicationUserID":"15","Command":"DELETE"} with the id as a string, encoded
                // with the platform default charset.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON, matching the bytes getBody returns.
                return "application/json; charset=utf-8";
            }

        };

        // Queued on the app-wide Volley queue; the response listeners run on the main thread.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

    /*Mark the selected diary entry as read*/
    private void ReadOn() {
        // Sends a READON command for the displayed entry each time SetDataDetail shows one,
        // including after every navigation step. It shares the endpoint, parsing and error
        // handling of CommunicationUpdate.
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {

                    // Same unwrapping as the delete response: drop the surrounding quotes, compare
                    // with the school-code error text, strip backslashes, then parse a JSON array.
                    String RemoveFirstlast = response.substring(1, response.length() - 1);
                    if (RemoveFirstlast.toString().equalsIgnoreCase("Invalide School Code")) {

                        Toast.makeText(getApplicationContext(), "Invalid School Code", Toast.LENGTH_LONG).show();
                    } else {

                        RemoveFirstlast = RemoveFirstlast.toString().replaceAll("\\\\", "");
                        android.util.Log.v("RespDeleteDigitalDiary", RemoveFirstlast);

                        JSONArray resArray = new JSONArray(RemoveFirstlast.toString());
                        String ack = "";
                        for (int i = 0; i < resArray.length(); i++) {
                            try {
                                JSONObject obj = resArray.getJSONObject(i);
                                ack = obj.getString("ACK");

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // On "Record Is Updated" the navigation buttons are rebuilt for the
                        // current position; other acknowledgements change nothing.
                        if (ack.equalsIgnoreCase("Record Is Updated")) {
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
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DigitalDiary_Details.this);
                alertDialog.setMessage(Util.ErrorResonseMsg);
                alertDialog.setTitle("Error Message");
                alertDialog.setCancelable(false);

                // Retry restarts this screen
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(DigitalDiary_Details.this, DigitalDiary_Details.class);
                        startActivity(intent);
                        finish();
                    }
                });

                // Close exits the app
                alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });

                // Showing Alert Message
                alertDialog.create().show();

            }
        }) {

            @Override
            public byte[] getBody() {
                HashMap<String, String> params = new HashMap<String, String>();
                // Uses the id current when Volley builds the body; navigation sets it before
                // SetDataDetail calls ReadOn.
                params.put("CommunicationUserID", String.valueOf(Util.selectedDigitalDiaryID));
                params.put("Command", "READON");
                android.util.Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


        };

        // Uses the same tag as the delete request.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);

    }

}
