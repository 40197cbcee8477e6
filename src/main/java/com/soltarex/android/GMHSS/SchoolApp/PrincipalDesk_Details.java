/*
 * Shows one principal's-desk message picked from the shared list Util.arrListPrincipal, matched by
 * Util.selectedPrincipalID, with its title, date, time, HTML body and any attachment, and lets the
 * user step to the previous or next message. onCreate copies every message's CommunicationUserID
 * into DigitalDiaryId and calls SetDataDetail. SetDataDetail renders the match, sends a READON
 * update through Volley when a connection is reported, and rewires the arrow buttons through
 * checkpreviousnextbuttonsettings. The current position and IDs live in static Util fields, so
 * each button handler moves the index and then calls SetDataDetail again. DownloadImg saves the
 * attachment to external storage and opens it by extension, while a connectivity receiver and
 * onBackPressed route between online and offline screens.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects Util.arrListPrincipal, Util.selectedPrincipalID and Util.selectedpositionPrincipal to be
 * filled before launch. Nothing here sets the first ID, and SetDataDetail shows nothing unless an
 * entry's ID equals it.
 */
public class PrincipalDesk_Details extends AppCompatActivity {

    /**
     * Error dialog built once in onCreate and reused; it is shown only when the shared message
     * list is empty.
     */
    private AlertDialog alt_Dialog;
    private ConnectivityManager connectivityManager;
    private CheckInternet checkInternet;
    private boolean connectivityState;

    private TextView txtDateDetail, txtTimeDetail, txtSubject, textmassage;
    private WebView webView1, webMsg;
    private LinearLayout downloadLay;

    /**
     * Loading dialog that covers the READON request; it cannot be cancelled by the user and is
     * closed only by hideProgressDialog.
     */
    private ProgressDialog pDialog;
    private String TAG = PrincipalDesk_Details.class.getSimpleName();
    /**
     * Tag under which the READON request is queued in AppController.
     */
    private String tag_json_obj = "PrincipalDesk_Details_string";

    private ImageButton prev_button, next_button;

    /**
     * Holds the IDs in the same order as Util.arrListPrincipal, so an index into this list is also
     * an index into the shared list; the arrow handlers depend on that.
     */
    private ArrayList<String> DigitalDiaryId = new ArrayList<String>();
    /**
     * Rebuilt on every arrow click at the current position, so it carries no state between clicks.
     */
    private ListIterator<String> itr;

    private Button btnDeleteMessage;
    /**
     * Attachment address of the message on screen. SetDataDetail sets it, and DownloadImg reads it
     * on a background thread, so a download uses whatever value it holds when the task runs.
     */
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is fullscreen from the first layout pass.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.details_digital_diary);

        // These calls need a theme that provides a support action bar; getSupportActionBar returns
        // null without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Principal's Desk Details");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        pDialog = new ProgressDialog(PrincipalDesk_Details.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        checkInternet = new CheckInternet(getApplicationContext());
        connectivityState = checkInternet.isConnected(connectivityManager);

        // Title, icon and OK button are fixed here; only the message text is set at the point of
        // use.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Installing a policy from an empty builder replaces the VM policy with one that detects
        // nothing. That includes the file-URI exposure check, which the Uri.fromFile intents in
        // DownloadImg would otherwise trigger on newer platforms.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        prev_button = (ImageButton) findViewById(R.id.prev_button);
        next_button = (ImageButton) findViewById(R.id.next_button);

        txtSubject = (TextView) findViewById(R.id.txtSubjectDetail);
        txtDateDetail = (TextView) findViewById(R.id.txtDateDetail);
        txtTimeDetail = (TextView) findViewById(R.id.txtTimeDetail);
        downloadLay = (LinearLayout) this.findViewById(R.id.downloadLay);
        webView1 = (WebView) findViewById(R.id.webView1);
        webMsg = (WebView) findViewById(R.id.webMsg);
        btnDeleteMessage=(Button) this.findViewById(R.id.btnDeleteMessage);
        textmassage=(TextView)this.findViewById(R.id.textmassage);

        // This screen never offers deletion, so the shared layout's delete button is always
        // hidden.
        btnDeleteMessage.setVisibility(View.GONE);

        // Collect the IDs of the loaded messages
        if (Util.arrListPrincipal != null) {
            // With a non-empty list the IDs are copied and the first message is rendered. An empty
            // list shows the error dialog instead, and a null list leaves every view unfilled.
            if (!Util.arrListPrincipal.isEmpty() && Util.arrListPrincipal.size() > 0) {
                for (int i = 0; i < Util.arrListPrincipal.size(); i++) {
                    // IDs stay as strings here; they are parsed to int only where they are
                    // compared or stored in Util.
                    DigitalDiaryId.add(Util.arrListPrincipal.get(i).getCommunicationUserID());
                }
                Log.v("DigitalDiaryId", String.valueOf(DigitalDiaryId));
                SetDataDetail();
            } else {
                alt_Dialog.setMessage("Internet Connection not Available..");
                alt_Dialog.show();
            }
        }
    }

    /**
     * Decides which arrows show from Util.selectedpositionPrincipal and the ID count, and installs
     * their click handlers. With 3 IDs, position 0 shows only next, position 1 shows both and
     * position 2 shows only prev; a single ID hides both. It runs on each render and after a
     * READON acknowledgement, and setOnClickListener replaces any earlier handler. A position
     * outside 0..size-1 matches no branch and leaves the buttons as they were.
     */
    private void checkpreviousnextbuttonsettings() {
        //check Previous and Next button Enable Or Disable

        if (DigitalDiaryId.size() == 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.GONE);
        }

        // First message of several: there is nothing before it, so only next is offered.
        if (Util.selectedpositionPrincipal == 0 && DigitalDiaryId.size() > 1) {
            prev_button.setVisibility(View.GONE);
            next_button.setVisibility(View.VISIBLE);

            next_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Util.arrListPrincipal != null) {
                        if (!Util.arrListPrincipal.isEmpty() && Util.arrListPrincipal.size() > 0) {
                            // The iterator starts at the current index. next() returns that
                            // element, and nextIndex() is then one past it, so the position
                            // advances by exactly one before the loop breaks. For example,
                            // position 0 yields element 0 and sets the position to 1.
                            itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                            while (itr.hasNext()) {
                                String element = itr.next();
                                Util.selectedpositionPrincipal = itr.nextIndex();
                                Log.v("ssssssss", element);
                                break;
                            }
                            // The ID of the new position becomes the selection that SetDataDetail
                            // looks up; a non-numeric ID makes Integer.parseInt throw
                            // NumberFormatException here.
                            Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal
                                    .get(Util.selectedpositionPrincipal)
                                    .getCommunicationUserID());
                            // Re-rendering also calls this method again, so the buttons match the
                            // new position.
                            SetDataDetail();
                        }
                    }
                }
            });
        }

        // A middle message gets both arrows; the drawables are reset because the last-position
        // branch may have been used before.
        if (Util.selectedpositionPrincipal > 0 && Util.selectedpositionPrincipal < (DigitalDiaryId.size() - 1)) {
            prev_button.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);

            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setBackgroundResource(R.drawable.next_btn);

            prev_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Util.arrListPrincipal != null) {
                        if (!Util.arrListPrincipal.isEmpty() && Util.arrListPrincipal.size() > 0) {
                            // No element is consumed here: previousIndex() is simply current minus
                            // one. For example, position 2 becomes 1, and the ID at 1 becomes the
                            // selection.
                            itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                            while (itr.hasPrevious()) {
                                Util.selectedpositionPrincipal = itr.previousIndex();
                                Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal
                                        .get(Util.selectedpositionPrincipal)
                                        .getCommunicationUserID());
                                break;
                            }
                            SetDataDetail();
                        }
                    }
                }
            });

            // Same one-step advance as the first-position handler; it is installed only when the
            // position is below the last index, so the new index stays in range.
            next_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Util.arrListPrincipal != null) {
                        if (!Util.arrListPrincipal.isEmpty() && Util.arrListPrincipal.size() > 0) {
                            itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                            while (itr.hasNext()) {
                                String element = itr.next();
                                Util.selectedpositionPrincipal = itr.nextIndex();
                                break;
                            }
                            Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal
                                    .get(Util.selectedpositionPrincipal)
                                    .getCommunicationUserID());
                            SetDataDetail();
                        }
                    }
                }
            });
        }

        // Last message: next is hidden and made unclickable, leaving only prev.
        if (Util.selectedpositionPrincipal == (DigitalDiaryId.size() - 1) && DigitalDiaryId.size() > 1) {
            next_button.setBackgroundResource(R.drawable.next_btn);
            prev_button.setBackgroundResource(R.drawable.prev_btn);
            next_button.setClickable(false);
            next_button.setVisibility(View.GONE);
            prev_button.setVisibility(View.VISIBLE);

            prev_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Util.arrListPrincipal != null) {
                        if (!Util.arrListPrincipal.isEmpty() && Util.arrListPrincipal.size() > 0) {
                            // Identical to the middle-position prev handler, stepping back one
                            // index from the last entry.
                            itr = DigitalDiaryId.listIterator(Util.selectedpositionPrincipal);
                            while (itr.hasPrevious()) {
                                Util.selectedpositionPrincipal = itr.previousIndex();
                                Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal
                                        .get(Util.selectedpositionPrincipal)
                                        .getCommunicationUserID());
                                break;
                            }
                            SetDataDetail();
                        }
                    }
                }
            });
        }
    }

    /**
     * Scans the shared list for the first entry whose parsed ID equals Util.selectedPrincipalID
     * and renders it, then stops. If nothing matches, the views keep their previous content. Each
     * entry's ID is parsed on the way, so a non-numeric ID anywhere before the match throws.
     * Matching is by ID while the arrows work by index, so Util.selectedpositionPrincipal must
     * point at this same entry for the arrows to be right.
     */
    private void SetDataDetail() {

        for (int i = 0; i < Util.arrListPrincipal.size(); i++) {
            int Vacalstatus =Integer.valueOf(Util.arrListPrincipal.get(i).getCommunicationUserID());
            if (Util.selectedPrincipalID == Vacalstatus) {
                Log.v("CommunicationUserID", Util.arrListPrincipal.get(i).getCommunicationUserID());
                // Stored before ReadOn runs, because the request body reads this field to say
                // which message was read.
                Util.selectedPRNDeskID = Integer.parseInt(Util.arrListPrincipal.get(i).getCommunicationUserID());
                Log.v("CreatedOn", Util.arrListPrincipal.get(i).getCreatedOn());
                Log.v("Message", Util.arrListPrincipal.get(i).getMessage());
                Log.v("Title", Util.arrListPrincipal.get(i).getTitle());
                Log.v("SubjectName", Util.arrListPrincipal.get(i).getSource());
                Log.v("AttachmentID", Util.arrListPrincipal.get(i).getAttachmentID());
                Log.v("Attachment", Util.arrListPrincipal.get(i).getAttachment());
                Log.v("UtilselectedPRNDeskID", String.valueOf(Util.selectedPRNDeskID));
                // READON is sent each time a message is shown while connected. The request is
                // asynchronous, so its reply arrives after the rendering below has finished.
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                boolean connection = cd.isConnectingToInternet();
                if (connection) {
                    ReadOn();
                }
                checkpreviousnextbuttonsettings();
                // Titles may carry HTML, so they are converted to styled text rather than shown
                // raw.
                Spanned convertedTitle = Html.fromHtml(Util.arrListPrincipal.get(i).getTitle());
                txtSubject.setText(convertedTitle);

                // getCreatedOn must start with "yyyy-MM-dd HH:mm". parse(String) reads only from
                // the start of the text, so a trailing ":ss" part is ignored.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date myDate = null;

                try {
                    myDate = formatter.parse(Util.arrListPrincipal.get(i).getCreatedOn());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(myDate);

                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
                // Day comes from Calendar without a leading zero, while the month keeps its zero
                // from "MM". Day 5 of month 03 is shown as 5/03/ followed by the four-digit year.
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                String month = sdfMonth.format(myDate).toUpperCase();
                String year = sdfYear.format(myDate);

                // 12-hour clock with an AM/PM marker from the default locale, so 14:30 shows as
                // 02:30 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String finalDateTime = sdf.format(myDate);

                txtDateDetail.setText(String.valueOf(day) + "/" + month + "/" + year);
                txtTimeDetail.setText(finalDateTime);

                // The ID is compared as text, so only the literal string "null" hides the
                // attachment views here; the attachment checks further down set the visibility
                // again.
                if (Util.arrListPrincipal.get(i).getAttachmentID().
                        equalsIgnoreCase("null")) {
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.GONE);
                } else {
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                }

                // Attachment viewer settings, reapplied on every render: zoom controls, a wide
                // viewport and overview mode let a large image or page be scaled to fit and then
                // zoomed.
                webView1.getSettings().setDomStorageEnabled(true);
                webView1.getSettings().setLoadsImagesAutomatically(true);
                webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView1.getSettings().setStandardFontFamily("courgetteregular.ttf");
                webView1.getSettings().setLoadsImagesAutomatically(true);
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webView1.getSettings().setLoadWithOverviewMode(true);
                webView1.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
                webView1.setHorizontalScrollBarEnabled(true);
                webView1.setVerticalScrollBarEnabled(true);
                webView1.getSettings().setUseWideViewPort(true);
                webView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                webView1.getSettings().setBuiltInZoomControls(true);
                webView1.getSettings().setDisplayZoomControls(true);
                //------------ Support ZoomIn/Out --------------//

                String customHtml1 = "";
                Log.v("msg1", Util.arrListPrincipal.get(i).getMessage());
                // Line-break tags become newlines before escaping, so "a<br>b" enters Util.escape
                // as "a", a newline, then "b".
                customHtml1 = Util.arrListPrincipal.get(i).getMessage().replaceAll("<br>", "\n").replaceAll("<br/>", "\n");
                customHtml1 = Util.escape(customHtml1);

                if (customHtml1 != null) {
                    // When the escaped text contains an entity-encoded closing table tag,
                    // Html.fromHtml turns the entities back into characters. toString drops any
                    // styling, so the table markup reaches the WebView as real tags.
                    if (customHtml1.contains("&lt;/table&gt;")) {
                        customHtml1 = Html.fromHtml(customHtml1).toString();
                    }
                }

                // Font size scaled to the display density
                webMsg.getSettings().setJavaScriptEnabled(true);
                webMsg.setClickable(true);
                webMsg.getSettings().setBuiltInZoomControls(true);

                // Fixed 100% initial scale, so the font size set below decides the text size.
                webMsg.setInitialScale(100);

                try {
                    // 14 is scaled by screen density: 2.0 gives 28 and 3.0 gives 42, truncated to
                    // int. If reading the metrics throws, 30 is used instead.
                    float scale=getResources().getDisplayMetrics().density;
                    float px_Value =scale * 14;
                    Log.e("px_Value",""+px_Value);
                    webMsg.getSettings().setDefaultFontSize((int) px_Value);

                } catch (Exception exp) {
                    webMsg.getSettings().setDefaultFontSize(30);
                    exp.printStackTrace();
                }
                // Links tapped in the message body leave the app. For http and https, Chrome's
                // launch intent is used when Chrome is installed (getLaunchIntentForPackage
                // returns null otherwise); if not, a plain ACTION_VIEW is used. Returning true
                // stops the WebView from navigating, while any other scheme returns false and
                // loads inside it.
                webMsg.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("URL",""+url);
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");

                            if (intent == null) {
                                // Chrome is not available, let the system choose a browser
                                intent = new Intent(Intent.ACTION_VIEW);
                            }
                            intent.setData(Uri.parse(url));

                            startActivity(intent);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                String base64 = "";
                // Passing the HTML as base64 keeps characters such as '#' and '%' from being read
                // as URL syntax by loadData. getBytes uses the platform default charset, which is
                // UTF-8 on Android.
                base64 = Base64.encodeToString(customHtml1.getBytes(), Base64.NO_PADDING);
                webMsg.loadData(base64, "text/html", "base64");

                Log.v("Util.arrListPrincipal", Util.arrListPrincipal.get(i).getMessage().replaceAll("</br>", "\n"));
                Log.v("Util.arrListPrincipal", Util.arrListPrincipal.get(i).getMessage().replaceAll("</br>", "\n"));

                // The extension may appear anywhere in the address, and contains is
                // case-sensitive, so lower and upper case are listed separately. A mixed-case
                // ".Jpg" falls to the document branch. Images are loaded straight into webView1 by
                // address.
                if (Util.arrListPrincipal.get(i).
                        getAttachment().contains(".jpg")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".JPG")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".jpeg")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".JPEG")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".bmp")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".BMP")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".png")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".PNG")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".gif")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".GIF")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".jpe")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".JPE")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".dib")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".DIB")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".jfif")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".JFIF")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".tif")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".TIF")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".tiff")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".TIFF")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".GIF")
                        || Util.arrListPrincipal.get(i).
                        getAttachment().contains(".gif")) {
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                    // Kept in the field so DownloadImg fetches this message's attachment.
                    url = Util.arrListPrincipal.get(i).getAttachment();

                    // Each render replaces the click handler; every click starts a new download
                    // task.
                    downloadLay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new DownloadImg().execute();
                        }
                    });

                    webView1.loadUrl(url);
                    webView1.setInitialScale(100);

                } else if (Util.arrListPrincipal.get(i).getAttachment() == null || Util.arrListPrincipal.get(i).getAttachment().equalsIgnoreCase("null") || Util.arrListPrincipal.get(i).getAttachment().equalsIgnoreCase("")) {

                    // No attachment at all: both the viewer and the download row are hidden.
                    downloadLay.setVisibility(View.GONE);
                    webView1.setVisibility(View.GONE);
                } else {
                    // Other attachments are not loaded directly. webView1 shows the address as a
                    // tappable link, MyWebView sends the tap to a browser, and the download row
                    // saves the file.
                    downloadLay.setVisibility(View.VISIBLE);
                    webView1.setVisibility(View.VISIBLE);
                    url = Util.arrListPrincipal.get(i).getAttachment();

                    downloadLay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new DownloadImg().execute();
                        }
                    });

                    Log.e("Doc_url",""+url);
                    webView1.setWebViewClient(new MyWebView());
                    // The address is read as HTML text, Linkify.ALL wraps it in an anchor, and
                    // Html.toHtml turns it back into markup. The result is a body holding one
                    // paragraph with a link to the attachment.
                    Spannable spann1 = new SpannableString(Html.fromHtml(url));
                    Linkify.addLinks(spann1, Linkify.ALL);
                    String html1 = "<body>" + Html.toHtml(spann1) + "</body>";
                    webView1.loadData(html1,"text/html", "utf-8");
                    // getDimension returns pixels for the current density, and that value is
                    // truncated and used as the WebView default font size.
                    webView1.getSettings().setDefaultFontSize((int) getResources().getDimension(R.dimen.txtSize));
                    webView1.setInitialScale(100);
                }

                // Only the first matching entry is rendered; a repeated ID later in the list is
                // never shown.
                break;
            }
        }
    }

    /**
     * The action-bar up arrow goes through onBackPressed, so both routes leave this screen the
     * same way.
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
     * super finishes this screen first, then the list screen is chosen by mode and user type.
     * Offline, STUD, STF and PRN all go to PrincipalDeskOffline. Online, STUD and STF go to
     * PrincipalDesk and PRN to PrincipalCircular. A null user type goes to the matching splash
     * screen, and any other type string starts nothing new.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Util.offline)
        {
            if (Util.UserTypeConst != null) {
                // The shared list is cleared only when a user type is known; the null-type path
                // leaves it as is.
                Util.arrListPrincipal.clear();
                if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalDeskOffline.class);
                    startActivity(i);
                    finish();
                } else if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalDeskOffline.class);
                    startActivity(i);
                    finish();
                } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalDeskOffline.class);
                    startActivity(i);
                    finish();
                }
            } else {
                Intent i = new Intent(PrincipalDesk_Details.this, SplashScreen_Offline.class);
                startActivity(i);
                finish();
            }
        } else {
            if (Util.UserTypeConst != null) {
                Util.arrListPrincipal.clear();
                if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalDesk.class);
                    startActivity(i);
                    finish();
                } else if (Util.UserTypeConst.equalsIgnoreCase("STF")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalDesk.class);
                    startActivity(i);
                    finish();
                } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {
                    Intent i = new Intent(PrincipalDesk_Details.this, PrincipalCircular.class);
                    startActivity(i);
                    finish();
                }
            } else {
                Intent i = new Intent(PrincipalDesk_Details.this, SplashScreen.class);
                startActivity(i);
                finish();
            }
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
     * Registers the connectivity receiver on every resume; onPause unregisters it, so the two
     * calls stay paired across pause and resume cycles.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        if (!Util.offline) {
            // Online mode needs a user ID. A null, empty or literal "null" ID sends the user to
            // SplashScreen and closes this screen.
            if (Util.UserID == null) {
                Intent intent = new Intent(PrincipalDesk_Details.this, SplashScreen.class);
                startActivity(intent);
                finish();
            } else if (Util.UserID.isEmpty()
                    || Util.UserID == null
                    || Util.UserID.equalsIgnoreCase("")
                    || Util.UserID.equalsIgnoreCase("null")) {
                Intent intent = new Intent(PrincipalDesk_Details.this, SplashScreen.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Marks the shown message as read by POSTing a JSON body with Util.selectedPRNDeskID and the
     * command READON. The reply is expected as a quoted string holding backslash-escaped JSON, an
     * array of objects that carry an "ACK" field. The loading dialog stays up until the reply or
     * error arrives.
     */
    private void ReadOn() {
        showProgressDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());

                        hideProgressDialog();
                        try {
                            // strip the surrounding quotes of the response
                            int beg = 1;
                            int end = response.length();
                            String bool = null;
                            // A raw reply of "[{\"ACK\":\"Record Is Updated\"}]" with its outer
                            // quotes becomes [{\"ACK\":\"Record Is Updated\"}] here, and the
                            // backslash removal below then gives [{"ACK":"Record Is Updated"}].
                            String result = response.substring(beg, end - 1);
                            // The server reports a bad school code as plain text instead of JSON,
                            // so it is checked before any parsing.
                            if (result.toString()
                                    .equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(),
                                        "Invalid School Code", Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                result = result.toString()
                                        .replaceAll("\\\\", "");
                                Log.v("RespDeleteDigitalDiary", result);
                                JSONArray res = new JSONArray(result.toString());
                                int cnt = res.length();

                                // After the loop, bool holds the ACK of the last object that has
                                // one; an object without ACK throws JSONException inside, which is
                                // caught, and bool keeps its earlier value.
                                for (int j = 0; j < cnt; j++) {
                                    JSONObject jobj = null;
                                    try {
                                        jobj = res.getJSONObject(j);
                                        bool = jobj.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On a successful update the arrow buttons are evaluated again for
                                // the current position.
                                if (bool.equalsIgnoreCase("Record Is Updated")) {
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

                // A failed request shows a non-cancellable dialog. Retry starts a fresh copy of
                // this screen, which reopens the same message because the selection lives in
                // static Util fields. Close calls System.exit(0), which ends the whole process.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalDesk_Details.this);
                builder.setMessage(Util.ErrorResonseMsg);
                builder.setTitle("Error Message");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                Intent intent = new Intent(PrincipalDesk_Details.this, PrincipalDesk_Details.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });

                builder.create().show();
            }
        }) {

            // Builds the JSON body from a map, for example
            // {"CommunicationUserID":"12","Command":"READON"}; HashMap order may vary, which does
            // not matter in JSON.
            @Override
            public byte[] getBody() {
                // Request parameters sent as JSON
                Map<String, String> params = new HashMap<String, String>();
                params.put("CommunicationUserID", String.valueOf(Util.selectedPRNDeskID));
                params.put("Command", "READON");
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON in UTF-8, the same charset getBytes uses on Android.
                return "application/json; charset=utf-8";
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shows the dialog only if this screen is not finishing and the dialog is not already up,
     * which avoids a double show and showing on a window that is going away.
     */
    private void showProgressDialog() {
        if (this != null && !PrincipalDesk_Details.this.isFinishing() && pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }


    /**
     * Same guard as showProgressDialog: it dismisses only a visible dialog on a screen that is
     * still alive.
     */
    private void hideProgressDialog() {
        if (this != null && !PrincipalDesk_Details.this.isFinishing() && pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Downloads the attachment at url into the GMHSS folder on external storage under the last
     * path segment, then has the media scanner index it and opens it with an app picked by
     * extension. doInBackground returns "success" or "failed", and onPostExecute acts on that
     * text.
     */
    public class DownloadImg extends AsyncTask<Void, Void, String> {

        /**
         * A new dialog for each task instance; it is shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        ProgressDialog pd = new ProgressDialog(PrincipalDesk_Details.this);
        /**
         * First points at the folder and then at the saved file; onPostExecute reads it for the
         * message and the view intent.
         */
        File filename;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Downloading File..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            if (result.equalsIgnoreCase("success")) {

                Toast.makeText(PrincipalDesk_Details.this, "File is Saved in  " + filename.getAbsolutePath(), Toast.LENGTH_LONG).show();
                // Opening is done in the scan-completed callback, so the viewer is started only
                // after the media scanner has indexed the file.
                MediaScannerConnection.scanFile(PrincipalDesk_Details.this, new String[]{
                                filename.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.v("finished scanning", filename.getAbsolutePath());
                                try {

                                    String PathHolder = filename.getAbsolutePath();
                                    Uri path1 = Uri.fromFile(new File(filename.getAbsolutePath()));
                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // Extensions are found with contains on the whole path, and
                                    // the first branch that matches wins. For example, a name
                                    // ending ".pdf.txt" opens as PDF because the PDF test comes
                                    // before the text test.
                                    if (PathHolder.toString().contains(".doc") || PathHolder.toString().contains(".docx")) {
                                        // Word document
                                        try {
                                            intent.setDataAndType(path1, "application/msword");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            // The toast is posted back through runOnUiThread, so
                                            // it is shown on the main thread whichever thread
                                            // raises it.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    PrincipalDesk_Details.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrincipalDesk_Details.this
                                                                    , "To open this file, Please install MS Word", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            };
                                            thread.start();
                                        }
                                    } else if (PathHolder.toString().contains(".pdf")) {
                                        // PDF file
                                        try {
                                            intent.setDataAndType(path1, "application/pdf");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    PrincipalDesk_Details.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrincipalDesk_Details.this
                                                                    , "To open this file, Please install Adobe PDF Reader", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            };
                                            thread.start();
                                        }
                                    } else if (PathHolder.toString().contains(".ppt") || PathHolder.toString().contains(".pptx")) {
                                        // Powerpoint file
                                        try {
                                            intent.setDataAndType(path1, "application/vnd.ms-powerpoint");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    PrincipalDesk_Details.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrincipalDesk_Details.this
                                                                    , "To open this file, Please install MS Powerpoint", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            };
                                            thread.start();
                                        }
                                    } else if (PathHolder.toString().contains(".xls") || PathHolder.toString().contains(".xlsx")) {
                                        // Excel file
                                        try {
                                            intent.setDataAndType(path1, "application/vnd.ms-excel");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    PrincipalDesk_Details.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(PrincipalDesk_Details.this
                                                                    , "To open this file, Please install MS Excel", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    });
                                                }
                                            };
                                            thread.start();
                                        }
                                    } else if (PathHolder.toString().contains(".zip")) {
                                        // ZIP file
                                        intent.setDataAndType(path1, "application/zip");
                                        // The ZIP, RAR, RTF, audio, image, text and video branches
                                        // have no catch of their own; a missing viewer lands in
                                        // the outer handler with the generic message.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".rar")) {
                                        // RAR file
                                        intent.setDataAndType(path1, "application/x-rar-compressed");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".rtf")) {
                                        // RTF file
                                        intent.setDataAndType(path1, "application/rtf");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".wav") || PathHolder.toString().contains(".mp3")) {
                                        // Audio files
                                        intent.setDataAndType(path1, "audio/x-wav");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".gif")) {
                                        // GIF file
                                        intent.setDataAndType(path1, "image/gif");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".jpg") || PathHolder.toString().contains(".jpeg") || PathHolder.toString().contains(".png")) {
                                        // JPG/PNG images
                                        intent.setDataAndType(path1, "image/jpeg");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".txt")) {
                                        // Text file
                                        intent.setDataAndType(path1, "text/plain");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (PathHolder.toString().contains(".3gp") ||
                                            PathHolder.toString().contains(".mpg")
                                            || PathHolder.toString().contains(".mpeg") ||
                                            PathHolder.toString().contains(".mpe")
                                            || PathHolder.toString().contains(".mp4") ||
                                            PathHolder.toString().contains(".avi")) {
                                        // Video files
                                        intent.setDataAndType(path1, "video/*");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        // Unknown extensions use a wildcard type, so the system
                                        // offers any app that accepts a viewed file.
                                        intent.setDataAndType(path1, "*/*");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    // Catches ActivityNotFoundException from the branches without
                                    // their own handler, and shows a generic install message on
                                    // the main thread.
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            PrincipalDesk_Details.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(PrincipalDesk_Details.this
                                                            , "To open this file, Please install suitable application", Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            });
                                        }
                                    };
                                    thread.start();
                                }
                            }
                        });

            } else if (result.equalsIgnoreCase("failed")) {
                // Only "failed" gets a message; doInBackground returns no other value.
                Toast.makeText(PrincipalDesk_Details.this, "Downloading failed.! Please try again.!", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * The file name is the text after the last '/', so an address ending /files/report.pdf
         * saves as report.pdf, and any query string stays part of the name. FileOutputStream
         * truncates an existing file, so a second download overwrites it. Any exception returns
         * "failed", and a partly written file may remain.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {

                String name[] = url.split("/");
                String Down_filename = name[name.length - 1];
                Log.e("Download_Doc", "" + Down_filename);

                URL u = new URL(url);
                // Network access runs here on the task's background thread, not on the main
                // thread.
                InputStream is = u.openStream();
                try {

                DataInputStream dis = new DataInputStream(is);

                byte[] buffer = new byte[1024];
                int length;

                // mkdir creates only this one level, under the external storage root.
                filename = new File(Environment.getExternalStorageDirectory() + "/GMHSS");

                if (!filename.exists()) {
                    filename.mkdir();
                }

                filename = new File((Environment.getExternalStorageDirectory() + "/GMHSS/" + Down_filename));

                if (!filename.exists()) {
                    filename.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(filename);
                try {
                    // read on a non-empty buffer blocks until at least one byte or end of stream,
                    // so the > 0 test stops only at -1; each chunk is up to 1024 bytes.
                    while ((length = dis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    // The output stream is closed in its own finally, before the input stream's
                    // finally runs, so both close even when copying throws.
                    fos.close();
                }
                return "success";
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "failed";
            }

        }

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
    }

    /**
     * Handles link taps in the document-link view. http and https links open in Chrome when its
     * major version is above 65, and otherwise through a plain ACTION_VIEW. Returning true keeps
     * the WebView from navigating; other schemes return false and load inside it.
     */
    private class MyWebView extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {

            if (webUrl != null && (webUrl.startsWith("http://") || webUrl.startsWith("https://"))) {
                // When URL is clicked this method will called
                Log.e("normalwebview",webUrl.toString());
                // When this is true, Chrome is installed, so the launch intent fetched below is
                // not null.
                if (isChromeInstalledAndVersionGreaterThan65()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
                    intent.setData(Uri.parse(webUrl));
                    startActivity(intent);
                } else {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
                }
                return true;
            } else {
                // Otherwise let the WebView load it
                return false;

            }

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
     * Reacts to connectivity broadcasts; broadcasts without extras are ignored. In offline mode
     * only a CONNECTED state acts: it restarts at SplashScreen in online mode. In online mode a
     * broadcast flagged with no connectivity restarts at SplashScreen_Offline. This broadcast is
     * sticky, so registering in onResume can deliver the current state at once.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                if (Util.offline) {
                    // The network info extra describes the network whose state changed; a null
                    // value or a CONNECTING or SUSPENDED state is ignored.
                    NetworkInfo netInfo_Offline = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (netInfo_Offline != null && netInfo_Offline.getState() == NetworkInfo.State.CONNECTED) {
                        Toast.makeText(context, "Internet Connected. Switching to Online Mode.", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(PrincipalDesk_Details.this, SplashScreen.class);
                        startActivity(i);
                        finish();
                    } else if (netInfo_Offline == null || netInfo_Offline.getState() == NetworkInfo.State.CONNECTING || netInfo_Offline.getState() == NetworkInfo.State.SUSPENDED) {

                    } else if (netInfo_Offline != null && (netInfo_Offline.getState() == NetworkInfo.State.DISCONNECTED || netInfo_Offline.getState() == NetworkInfo.State.UNKNOWN)) {

                    }
                } else {
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {

                    } else {
                        // Only a broadcast that explicitly reports no connectivity leaves the
                        // online screen; any other change keeps it.
                        Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(PrincipalDesk_Details.this, SplashScreen_Offline.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Returns true only when Chrome is installed and the number before the first dot of its
     * versionName is above 65. For example, "66.0.1" gives 66 and true, and "65.3" gives 65 and
     * false. A missing package returns false.
     */
    private boolean isChromeInstalledAndVersionGreaterThan65() {
        PackageInfo pInfo = null;
        try {
            pInfo = PrincipalDesk_Details.this.getPackageManager().getPackageInfo("com.android.chrome", 0);
            Log.v("Chrome","Chrome is installed");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.v("Chrome","Chrome is not installed");
            return false;
        }

        if(pInfo != null)
        {
            String input_chrome_version = pInfo.versionName;
            int firstDot = input_chrome_version.indexOf(".");
            String first_number = input_chrome_version.substring(0, firstDot);
            int chromeVersion = Integer.parseInt(first_number);
            // A strict comparison, so version 65 itself counts as too old.
            boolean isVersionGreater = (chromeVersion > 65) ? true : false;
            return isVersionGreater;
        }
        return  false;
    }
}
