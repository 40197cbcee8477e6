/*
 * Shows the principal's circulars as a searchable, pull-to-refresh list and, for each circular, a
 * dialog listing which users have read it. On create, and on each swipe while online,
 * SchoolCircularLogs posts a GETPRINCIPLE request, unwraps the quoted and escaped reply into a
 * JSON array, mirrors each row into the DatabaseHandler store and rebuilds the PrincipalDeskLogs
 * adapter over the shared Util.arrListPrincipal list. The toolbar search drives that adapter's
 * filter. A row's history icon opens showHistoryDialog, which calls showStudListDialog to load
 * read receipts into msgHistoryList for a StudentAdapter. Network failures offer Retry, which
 * restarts this activity, or Close, which ends the process.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;
import com.soltarex.android.GMHSS.SchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalCircular extends NavigationActivity implements SearchView.OnQueryTextListener {

    private ListView list;
    private ImageView sendActivity;
    private AlertDialog alt_Dialog;
    private TextView text;
    /**
     * Log tag for this screen; also the tag passed to VolleyLog.
     */
    private String TAG = PrincipalCircular.class.getSimpleName();
    /**
     * Tag attached to the circular request in the shared AppController queue, so requests from
     * this screen can be found by that tag.
     */
    private final String tag_json_obj = "PrincipalCircular_string";
    /**
     * Adapter for the circular list. It stays null until the first successful response, which is
     * why both search branches check it before filtering.
     */
    private PrincipalDeskLogs adpter;
    private LinearLayout layClass;
    private ProgressDialog pDialog;
    /**
     * Read-receipt rows for the history dialog. It is cleared and refilled on each history
     * response, and StudentAdapter is built directly over this list object.
     */
    List<MsgHistory> msgHistoryList = new ArrayList<>();
    /**
     * Current read-receipt adapter. It is replaced whenever the dialog search is cleared or
     * closed, so that searching starts again from the full msgHistoryList.
     */
    StudentAdapter adapter;
    private DatabaseHandler db;
    /**
     * CommunicationUserID of the row whose history icon was tapped last; it is set just before
     * showHistoryDialog runs.
     */
    public String communication_user_id = "";
    private ListView list_stud;
    private android.widget.SearchView searchView;
    private TextView txtClass;
    private Dialog studDialog;
    private LinearLayout lnr_ok;
    private LinearLayout stud_list_lay;
    private LinearLayout no_rec_lay;
    SearchView searchStudent;
    RecyclerView history_recyclerView;
    private LinearLayout btnOk_lay;
    /**
     * IDs read from the latest circular response. The list is cleared at the start of every parse,
     * so it only ever holds the current reply.
     */
    ArrayList<String> CommunicationUserID = new ArrayList<>();
    // pull to refresh
    private SwipeRefreshLayout swipeView;
    /**
     * Filter of the current StudentAdapter. It is assigned only after a non-empty history reply,
     * which is also the only time setupSearchView attaches this activity as the query listener, so
     * onQueryTextChange never sees it unset.
     */
    Filter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NavigationActivity must run first because it supplies the toolbar and the R.id.frame
        // container that this screen's layout is inflated into.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.principal_circular, null,
                false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(Util.toolbarName);
        Typeface Tf = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        titleTextView.setTypeface(Tf);
        // One shared progress dialog serves both the circular and the history requests. It is not
        // cancelable, so the user waits for each reply or error.
        pDialog = new ProgressDialog(PrincipalCircular.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        db = new DatabaseHandler(this);


        // Shared dialog for the no-internet message. Its OK button ends the whole process rather
        // than just closing the dialog.
        alt_Dialog = new AlertDialog.Builder(PrincipalCircular.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        layClass = (LinearLayout) findViewById(R.id.spi_arr3);
        txtClass = (TextView) findViewById(R.id.spinrsubject);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // The request is started before list and text are looked up below. This works because
        // Volley delivers its reply on the main thread only after onCreate has returned, and by
        // then both fields are set.
        if (cd.isConnectingToInternet()) {
            SchoolCircularLogs();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        list = (ListView) findViewById(R.id.listview);
        sendActivity = (ImageView) findViewById(R.id.editprofile);

        // The edit icon switches to the Circular screen and finishes this one, so Back from there
        // does not return here.
        sendActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrincipalCircular.this, Circular.class));
                finish();
            }
        });
        text = (TextView) findViewById(R.id.textView1);
        // pull to refresh color
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight,
                R.color.swipegreen, R.color.swipegreenlight);

        // Each pull re-runs the same fetch as onCreate. The spinner is then switched off on a
        // fixed 2000 ms timer, whether or not the request has finished.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                if (cd.isConnectingToInternet()) {

                    SchoolCircularLogs();
                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }

                Log.d("Swipe", "Refreshing Number");

                (new Handler()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);
            }

        });

        // Swipe-to-refresh is enabled only while the first visible row is index 0. Pulling down in
        // the middle of the list therefore scrolls up instead of reloading.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                swipeView.setEnabled(firstVisibleItem == 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_search_digital_diary, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The toolbar search uses the framework SearchView and an anonymous listener of its own.
        // It is separate from the dialog search, which uses this activity's listener methods.
        searchView = (android.widget.SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSubmitButtonEnabled(false);

        searchItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);
        // The framework's internal search text and search icon views are found by their resource
        // names so the text can be made white and the icon replaced.
        int id = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        int magId1 = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView imgSearch = (ImageView) searchView.findViewById(magId1);
        imgSearch.setImageResource(R.drawable.search_lay);
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches run the same filter. An empty query makes filter restore the full
                // list, and a non-empty one first sets textView1 as the empty view, so a query
                // with no matches shows that text instead of a blank list.
                if (TextUtils.isEmpty(newText)) {

                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }

                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    if (adpter != null) {
                        adpter.filter(newText.toString().toLowerCase());
                    }
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Back shows a confirm dialog instead of leaving the screen. OK wipes the cached session
        // data held in Util's static lists and image fields, then finishAffinity closes every
        // activity in this task.
        final Dialog dialog_exit_app = new Dialog(this);
        dialog_exit_app.setContentView(R.layout.exit_app);
        dialog_exit_app.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_exit_app.show();
        TextView txtOldPasswordtitle = (TextView) dialog_exit_app.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application?");
        Button btnOK = (Button) dialog_exit_app.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog_exit_app.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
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
                dialog_exit_app.dismiss();
                finishAffinity();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit_app.cancel();
            }
        });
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
    }

    private void showProgressDialog() {
        // Shows the dialog only while the activity is not finishing and the dialog is not already
        // up, so overlapping requests do not stack dialogs or show one on a dead window.
        if (this != null && pDialog != null && !PrincipalCircular.this.isFinishing()) {
            if (!pDialog.isShowing())
                pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The same guards mean a reply arriving after the activity starts finishing does not touch
        // the dialog.
        if (this != null && pDialog != null && !PrincipalCircular.this.isFinishing()) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }


    /**
     * Posts the circular query and, on success, rebuilds the list, the local notification records
     * and the adapter. It is called from onCreate and from each swipe refresh.
     */
    private void SchoolCircularLogs() {
        showProgressDialog();

        final String url = Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                // The body arrives as a JSON string inside quotes, so the first and last
                // characters are cut off. "NO RECORD FOUND" is then compared with that unwrapped
                // text, ignoring case.
                String Responsestr = response.substring(1, response.length() - 1);
                if (Responsestr.toString().equalsIgnoreCase("NO RECORD FOUND")) {
                    text.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                    text.setText("NO RECORD FOUND ");
                } else {
                    text.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // The cleanup runs in order. "</br>" becomes "<br>", each literal backslash-n
                    // becomes "<br>" so Html.fromHtml shows line breaks, and the remaining
                    // backslashes are stripped. For example, the unwrapped text
                    // [{\"Title\":\"Hi\"}] becomes [{"Title":"Hi"}], which JSONArray can parse.
                    String response1 = (Responsestr.toString().replaceAll("</br>", "<br>"));
                    String response_String = (response1.replaceAll("\\\\n", "<br>"));
                    String replaceString = response_String.toString().replaceAll("\\\\", "");
                    Log.v("Response DIgitalDialogs", replaceString);
                    String mJsonResponse = replaceString;
                    try {
                        JSONArray posts = new JSONArray(mJsonResponse.toString());
                        // number counts 1, 2, 3 and then starts again at 1, because it is reset to
                        // 0 after a 3 is stored and then incremented at the end of the pass.
                        // getView uses it to colour rows orange, green and blue in turn.
                        int number = 1;
                        int i;
                        // Initialize Arraylist object and assign values to each Array
                        ArrayList<String> AttachmentID = new ArrayList<>();
                        ArrayList<String> Title = new ArrayList<>();
                        ArrayList<String> Message = new ArrayList<>();
                        ArrayList<String> Source = new ArrayList<>();
                        ArrayList<String> CreatedOn = new ArrayList<>();
                        ArrayList<String> SeenOn = new ArrayList<>();
                        ArrayList<String> Attachment = new ArrayList<>();
                        ArrayList<String> ClassName = new ArrayList<>();
                        ArrayList<Integer> Number = new ArrayList<>();
                        // Util.arrListPrincipal is emptied here and refilled below. The adapter
                        // then uses this same list object, so the screen and other code that reads
                        // the Util list see the same rows.
                        Util.arrListPrincipal.clear();
                        CommunicationUserID.clear();


                        // Each pass appends to every parallel list at index row, and a failing row
                        // is cut back off, so the get(row) calls below read back what this pass added.
                        for (i = 0; i < posts.length(); i++) {
                            try {
                                int row = Util.arrListPrincipal.size();
                                JSONObject post = posts.getJSONObject(i);
                                CommunicationUserID.add(post.getString("CommunicationUserID"));
                                AttachmentID.add(post.getString("AttachmentID"));
                                Title.add(post.getString("Title"));
                                Message.add(post.getString("Message"));
                                Source.add(post.getString("Source"));
                                CreatedOn.add(post.getString("CreatedOn"));
                                Attachment.add(post.getString("Attachment"));
                                ClassName.add(post.getString("ClassName"));
                                if (number != 3) {
                                    Number.add(number);
                                } else {
                                    Number.add(number);
                                    number = 0;
                                }

                                SearchClassForPrincipalDesk md = new SearchClassForPrincipalDesk((CommunicationUserID.get(row)), (AttachmentID.get(row)), (Title.get(row)), (Message.get(row)), (Source.get(row)), (CreatedOn.get(row)), (Attachment.get(row)), (Number.get(row)), (ClassName.get(row)));

                                // The local copy is an upsert keyed by Util.STID and the row's
                                // CommunicationUserID: a row not stored yet is inserted, and one
                                // already stored is updated. The stored copy passes an empty
                                // string where the list copy passes Attachment.
                                final boolean isExist = db.hasObjectNotification(Util.STID, String.valueOf((CommunicationUserID.get(row))));
                                Log.v("boolean", String.valueOf(isExist));
                                if (!isExist) {
                                    db.addGetNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk((CommunicationUserID.get(row)), (AttachmentID.get(row)), (Title.get(row)), (Message.get(row)), (Source.get(row)), (CreatedOn.get(row)), "", (Number.get(row)), (ClassName.get(row)), ""));
                                } else {
                                    db.updateNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk((CommunicationUserID.get(row)), (AttachmentID.get(row)), (Title.get(row)), (Message.get(row)), (Source.get(row)), (CreatedOn.get(row)), "", (Number.get(row)), (ClassName.get(row)), ""));
                                }

                                Util.arrListPrincipal.add(md);
                                number++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Util.trimLists(Util.arrListPrincipal.size(), CommunicationUserID, AttachmentID, Title, Message,
                                        Source, CreatedOn, Attachment, ClassName, Number);
                            }
                        }
                        // A new adapter is built for every response. It snapshots the freshly
                        // filled list as its unfiltered base, so any earlier search state on the
                        // old adapter is dropped.
                        adpter = new PrincipalDeskLogs(PrincipalCircular.this, Util.arrListPrincipal);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        // A reply that is not a JSON array, after cleanup, ends here with a toast,
                        // and the list keeps whatever adapter it had before.
                        Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                final AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalCircular.this);
                alert.setMessage(Util.ErrorResonseMsg);
                alert.setTitle("Error Message");
                alert.setCancelable(false);

                // Retry starts a fresh copy of this activity and finishes the current one, which
                // re-runs onCreate and its request. Close ends the process.
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(PrincipalCircular.this, PrincipalCircular.class);
                        startActivity(intent);
                        finish();
                    }
                });
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                alert.create().show();


            }
        }) {

            @Override
            public String getBodyContentType() {
                // The body is sent as JSON text, not as form fields, so Volley's parameter map is
                // not used.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Only MobileIMEI, SchoolID, UserID and the GETPRINCIPLE command carry values. The
                // other keys are put in with null before the map is turned into JSON text.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", "GETPRINCIPLE");
                params.put("Source", null);
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();

            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * List adapter for circular cards. arraylit is the very list passed in, which here is
     * Util.arrListPrincipal, and arraylist2 is a new list holding the same items at construction
     * time, so filtering rewrites the shared list in place and can always restore from the
     * snapshot.
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        LayoutInflater minflator;
        Typeface tf, tf1, tf2, tf3;
        // Declare Variables
        Context context;

        ArrayList<SearchClassForPrincipalDesk> arraylit;
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;

        /**
         * Selected row positions. Only positions marked true are stored, and deselecting a row
         * deletes its entry.
         */
        private SparseBooleanArray mSelectedItemsIds;


        public PrincipalDeskLogs(PrincipalCircular context, ArrayList<SearchClassForPrincipalDesk> as) {
            this.context = context;
            this.arraylit = as;
            this.arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();

            this.arraylist2.addAll(arraylit);
            mSelectedItemsIds = new SparseBooleanArray();
            // Typefaces are loaded once per adapter and reused for every row, instead of being
            // read from assets on each getView call.
            tf = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(), "raavi.ttf");
        }

        @Override
        public int getCount() {

            return arraylit.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return arraylit.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // Filter Class
        public void filter(String charText) {
            // Rebuilds arraylit from the arraylist2 snapshot. An empty query restores every item.
            // Otherwise an item is kept when its title, message, source, creation text,
            // CommunicationUserID, attachment or cycle number contains the query, ignoring case.
            // The else-if chain adds each item at most once, even when several fields match; for
            // example "test" matches a row titled "Class Test" once. Title and message are matched
            // as the raw text received, before HTML is rendered.
            charText = charText.toLowerCase(Locale.getDefault());
            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getAttachment().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            minflator = (LayoutInflater.from(context));
            PrincipalDeskLogs.ViewHolder holder;

            // Only a newly inflated row builds a holder and sets its fonts. A recycled row reuses
            // the holder stored in its tag.
            if (convertView == null) {
                holder = new PrincipalDeskLogs.ViewHolder();
                convertView = minflator
                        .inflate(R.layout.principal_desk_layout, parent, false);

                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtclassName = (TextView) convertView.findViewById(R.id.classname);

                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);

                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);

                holder.cardView = (CardView) convertView.findViewById(R.id.cardview);
                holder.img_history = (ImageView) convertView.findViewById(R.id.img_history);
                holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);

                holder.txtSubject.setTypeface(tf2);

                holder.txtTitle.setTypeface(tf2);
                holder.txtDec.setTypeface(tf3);

                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                convertView.setTag(holder);
            } else {
                holder = (PrincipalDeskLogs.ViewHolder) convertView.getTag();
            }

            // These three views are looked up again on every bind, recycled row or not, before
            // they are used.
            holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
            holder.attachment = (ImageView) convertView.findViewById(R.id.attchimg);
            holder.favorite = (ImageView) convertView.findViewById(R.id.starimg);

            holder.favorite.setVisibility(View.GONE);
            holder.txtSubject.setText(arraylit.get(position).getSource());
            Spanned result = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(result);
            Spanned result1 = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(result1);

            holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holder.txtDec.setLinksClickable(true);
            holder.txtclassName.setText(arraylit.get(position).getClassName());
            holder.txtclassName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtclassName.setSelected(true);
            holder.txtclassName.setSingleLine(true);

            // org.json returns the text "null" for a JSON null, so the paperclip is hidden only
            // when AttachmentID holds exactly that word, ignoring case.
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                holder.attachment.setVisibility(View.GONE);
            } else {
                holder.attachment.setVisibility(View.VISIBLE);
            }
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is read from Util.arrListPrincipal, which is the same
                    // object as arraylit, so after a search it points at the filtered row shown.
                    // The details screen then reads Util.selectedPrincipalID and
                    // Util.selectedpositionPrincipal.
                    Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Util.selectedpositionPrincipal = position;
                    ConnectionDetector con = new ConnectionDetector(getApplicationContext());
                    if (con.isConnectingToInternet()) {
                        Intent i = new Intent(getApplicationContext(), PrincipalDesk_Details.class);
                        startActivity(i);
                        finish();
                    } else {

                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
            holder.img_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's ID is saved in the activity field first, and then the history
                    // dialog is opened for it.
                    communication_user_id = arraylit.get(position).CommunicationUserID;
                    showHistoryDialog(communication_user_id);
                }
            });

            // Blue is checked first, so a number of 3 is blue, 2 is green and 1 is orange. These
            // match the repeating 1, 2, 3 cycle set during parsing.
            if ((arraylit.get(position).getNumber()) % 3 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subblue));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if ((arraylit.get(position).getNumber()) % 2 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subgreen));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subornage));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // CreatedOn is read as year-month-day hour:minute. DateFormat.parse stops once the
            // pattern is matched, so any seconds after the minutes are ignored.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = simpleDateFormat.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // One parsed date fills four labels: day of month without padding, a three-letter
            // month in upper case, a four-digit year and a 12-hour time. For example, hour 14 and
            // minute 05 show as "02:05 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("MMM");
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month_year = sdf.format(date);
            month_year = month_year.toUpperCase();
            year = sdfYear.format(date);
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
            time = sdfTime.format(date);
            holder.dayDD.setText(String.valueOf(day));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year);
            holder.timeDD.setText(time);
            return convertView;
        }

        /**
         * Scratch values that each getView call overwrites. They hold nothing between rows.
         */
        int day;
        String time;
        String year, month_year;

        /**
         * Caches the row's child views so a recycled row does not look them up again, apart from
         * the three looked up on every bind.
         */
        public class ViewHolder {

            CardView cardView;

            TextView dayDD, monthDD, yearDD, timeDD;


            ImageView attachment, favorite;
            LinearLayout layoutDigitalDiary;
            TextView txtTitle, txtDec, txtSubject, txtclassName;
            TextView text_viewMore;
            ImageView img_history;

        }


        public void remove(String position) {
            arraylit.remove(position);
            notifyDataSetChanged();
        }

        public ArrayList<SearchClassForPrincipalDesk> getMyList() {

            return this.arraylit;
        }

        /**
         * Flips the stored state of one position. An unselected position becomes true, and a
         * selected one is deleted from the map.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            // A new empty array replaces the old one, so a caller still holding the result of
            // getSelectedIds keeps the old selection.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        @SuppressWarnings("unused")
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Returns the live array, not a copy, so later selection changes show through it.
         */
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

    }

    /**
     * Builds the read-history dialog at 95% of the screen's width and height, for example 1026 by
     * 1824 pixels on a 1080 by 1920 screen. It stores the dialog's views in activity fields before
     * starting the request, because the response callback in showStudListDialog shows and hides
     * them.
     */
    private void showHistoryDialog(String communication_user_id) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95);

        dialog.getWindow().setLayout(width, height);
        dialog.show();
        studDialog = dialog;

        TextView tvTitle = (TextView) dialog.findViewById(R.id.titledialog);
        lnr_ok = (LinearLayout) dialog.findViewById(R.id.lnr_ok);
        no_rec_lay = (LinearLayout) dialog.findViewById(R.id.no_rec_lay);
        stud_list_lay = (LinearLayout) dialog.findViewById(R.id.pr_abs_lst_lay);
        btnOk_lay = (LinearLayout) dialog.findViewById(R.id.btnOk_lay);
        history_recyclerView = (RecyclerView) dialog.findViewById(R.id.list_stud);
        searchStudent = (SearchView) dialog.findViewById(R.id.studentSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        history_recyclerView.setLayoutManager(layoutManager);
        history_recyclerView.setItemAnimator(new DefaultItemAnimator());


        ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
        // The request starts once the dialog is already showing, so its progress dialog and result
        // layouts appear over it.
        showStudListDialog(dialog, communication_user_id);


        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lnr_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches who has read one communication and fills the dialog opened by showHistoryDialog.
     * Unlike SchoolCircularLogs, it builds a new Volley queue on every call instead of using the
     * AppController queue.
     */
    private void showStudListDialog(Dialog dialog, String communication_user_id) {

        showProgressDialog();

        final String url = Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideProgressDialog();
                try {
                    // Same unwrapping as the circular reply: the outer quotes are cut, literal
                    // backslash-n becomes "<br>" and backslashes are stripped. The "</br>" rewrite
                    // is not done here.
                    String Responsestr = response.substring(1, response.length() - 1);
                    String response1 = (Responsestr.toString().replaceAll("\\\\n", "<br>"));
                    String replaceString = response1.toString().replaceAll("\\\\", "");

                    // The list layouts are shown first and are switched back to the no-record view
                    // below if the reply turns out to be empty or not parsable.
                    btnOk_lay.setVisibility(View.VISIBLE);
                    stud_list_lay.setVisibility(View.VISIBLE);
                    no_rec_lay.setVisibility(View.GONE);


                    JSONArray posts = new JSONArray(replaceString);

                    // The list is cleared before each reply is added, because the adapter is built
                    // over this same list object.
                    msgHistoryList.clear();

                    for (int i = 0; i < posts.length(); i++) {

                        JSONObject post = posts.getJSONObject(i);

                        String UserName = post.getString("UserName");

                        int UserID = (post.getInt("UserID"));
                        String ReadOn = post.getString("ReadOn");

                        MsgHistory historyObject = new MsgHistory(UserID, UserName, ReadOn);
                        msgHistoryList.add(historyObject);

                    }
                    // Only a non-empty result gets an adapter, a filter and the dialog search
                    // hookup. An empty array shows the no-record layout instead.
                    if (!msgHistoryList.isEmpty()) {
                        adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                        history_recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        filter = adapter.getFilter();
                        setupSearchView();
                    } else {
                        btnOk_lay.setVisibility(View.GONE);
                        stud_list_lay.setVisibility(View.GONE);
                        no_rec_lay.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    btnOk_lay.setVisibility(View.GONE);
                    stud_list_lay.setVisibility(View.GONE);
                    no_rec_lay.setVisibility(View.VISIBLE);
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // On a network error the history dialog is closed before the alert appears. Retry
                // then restarts this activity, as the circular request does.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                        dialog.dismiss();
                    }

                }


                final AlertDialog.Builder alert = new AlertDialog.Builder(PrincipalCircular.this);
                alert.setMessage(Util.ErrorResonseMsg);
                alert.setIcon(R.drawable.error);
                alert.setTitle("Error Message");
                alert.setCancelable(false);

                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.cancel();
                        dialog.dismiss();
                        Intent intent = new Intent(PrincipalCircular.this, PrincipalCircular.class);
                        startActivity(intent);
                        finish();
                    }
                });
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    // This dialog parameter is the alert's own interface and hides the outer
                    // history dialog. Close then ends the process.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
                alert.create().show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<String, String>();
                // The request names one communication by its CommunicationUserID and asks for the
                // GetReadUserMessageHistory command.
                params.put("CommunicationUserID", communication_user_id);

                params.put("Command", "GetReadUserMessageHistory");

                Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL + "/Homework/CommunicationUpdate");
                Log.v("requestpar", String.valueOf(params));

                return new JSONObject(params).toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        requestQueue.add(request);

    }

    /**
     * Recycler adapter for read receipts. studInfoList is what is shown. origStudList is taken
     * from studInfoList on the first filter and kept as the base that later queries scan.
     */
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> implements Filterable {
        Context context;
        List<MsgHistory> studInfoList;
        public List<MsgHistory> origStudList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name, date;

            ImageView imgStud;
            ImageView flagImage;
            LinearLayout callLay;

            public MyViewHolder(View view) {
                super(view);


                txt_name = (TextView) view.findViewById(R.id.nameStud);
                flagImage = (ImageView) view.findViewById(R.id.checkbox_stud);
                date = (TextView) view.findViewById(R.id.date);
                callLay = (LinearLayout) view.findViewById(R.id.callLay);

            }
        }


        /**
         * The given list is used directly, not copied, so refilling msgHistoryList changes what
         * this adapter shows.
         */
        public StudentAdapter(Context context, List<MsgHistory> studInfoList) {
            this.context = context;
            this.studInfoList = studInfoList;
        }

        @Override
        public StudentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lay, parent, false);


            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(StudentAdapter.MyViewHolder holder, final int position) {

            holder.txt_name.setText(studInfoList.get(position).getUserName());
            // A ReadOn of the text "null" means the user has not read it yet, so the date is left
            // blank and the not-delivered icon is shown. Any other value is shown as it is, next
            // to the delivered icon.
            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.date.setText(studInfoList.get(position).getReadOn());
            } else {
                holder.date.setText("");
            }


            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
                // The call layout is hidden on both branches, so it never shows in this list.
                holder.callLay.setVisibility(View.INVISIBLE);
            } else {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            Log.e("swize", "Size" + studInfoList.size());
            return studInfoList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }


        @Override
        public Filter getFilter() {
            // A new Filter object is returned on each call. Filter runs performFiltering on a
            // worker thread and publishResults on the main thread, so studInfoList changes only on
            // the main thread.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    final FilterResults filterResults = new FilterResults();
                    // Results are kept by case-insensitive substring match on UserName only; for
                    // example "ra" keeps "Ravi" and "Kiran".
                    final ArrayList<MsgHistory> tempList = new ArrayList<MsgHistory>();
                    if (origStudList == null)
                        origStudList = studInfoList;
                    if (charSequence != null) {
                        if (origStudList != null && studInfoList.size() > 0) {
                            for (final MsgHistory cp : origStudList) {
                                if (cp.getUserName().toLowerCase()
                                        .contains(charSequence.toString().toLowerCase())) {
                                    tempList.add(cp);
                                }
                            }
                        }
                        filterResults.values = tempList;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence contraint, FilterResults results) {
                    // The shown list is swapped for the filtered one, and the base list in
                    // origStudList is left unchanged.
                    studInfoList = (ArrayList<MsgHistory>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Handles the dialog search box, which setupSearchView attaches to this activity. The toolbar
     * search has its own listener.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the query builds a fresh adapter over the full msgHistoryList and takes its
        // filter, so the next query filters the full list again.
        if (TextUtils.isEmpty(newText)) {

            filter.filter(null);
            adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
            history_recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            filter = adapter.getFilter();

        } else {
            // filter recycler view when text is changed
            filter.filter(newText);
            // Filtering runs asynchronously, so this refresh happens before the results come back.
            // The visible update comes from publishResults.
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Called only after a non-empty history reply, so the adapter and filter exist when the first
     * query arrives.
     */
    private void setupSearchView() {
        searchStudent.setOnQueryTextListener(this);
        searchStudent.setQueryHint("Search Here");
        searchStudent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search puts back an adapter over the full history. Returning false
                // lets the SearchView also do its own default close.
                adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                history_recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                filter = adapter.getFilter();
                return false;
            }
        });


    }

    /**
     * Returning true marks submit as handled, so the dialog search takes no default action on the
     * enter key.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }
}
