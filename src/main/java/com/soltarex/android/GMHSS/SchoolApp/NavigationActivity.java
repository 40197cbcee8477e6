/*
 * Runs the school app's navigation drawer. The drawer has a header for up to four signed-in
 * accounts and a menu fetched from the server. Account data sits in parallel static lists in Util,
 * where index 0 is the active account and indexes 1 to 3 match the small header images. onCreate
 * calls loadNavHeader, which fills the header from those lists and then calls GetMobileMenu.
 * GetMobileMenu posts a Volley request whose reply is cached in the DatabaseHandler, split into
 * groups by prepareListData and bound to the expandable list. Tapping a small image swaps that
 * account with index 0 in every list, and menu children open screens by class name or run the
 * change-password and logout flows.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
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
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity and gets its toolbar through an AppCompatDelegate created in onCreate.
 * Implementing AppCompatCallback is what lets this activity be passed as that delegate's callback,
 * which is why the three action-mode methods at the end exist.
 */
public class NavigationActivity extends FragmentActivity implements AppCompatCallback {

    Drawable drawable, drawable1, drawable2;
    private static final String urlNavHeaderBg = "http://api.androidhive.info/images/nav-menu-header-bg.jpg";
    private static final String urlProfileImg = "http://203.0.113.10/RGCardWS/ProfileImages/1011.jpg";
    private static final String urlProfSecound = "http://203.0.113.10/RGCardWS/ProfileImages/1004.jpg";
    private static final String urlProfThree = "http://203.0.113.10/RGCardWS/ProfileImages/1000.jpg";
    // index to identify current nav menu item
    public static int navItemIndex = 0, userIndex;
    /**
     * Holds the activity class resolved by name from a menu child's URL. It is set in the child
     * click handler just before that class is started.
     */
    Class<?> classType;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private ImageView imgNavHeaderBg, imgProfile, img0, img1, img2, addUser;
    private static final String TAG_HOME = "home";

    /**
     * Static, so the value outlives any one instance of this activity. onCreate resets it to
     * TAG_HOME only on a fresh start with no saved state, and onBackPressed resets it together
     * with navItemIndex.
     */
    public static String CURRENT_TAG = TAG_HOME;
    private String[] activityTitles;
    private AlertDialog al_dialog;

    /**
     * Nothing in this class assigns it again, so onBackPressed takes the reset-to-home step
     * whenever navItemIndex is not zero.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    private Handler mHandler;
    private LinearLayout profile, one, two, three;
    /**
     * txtWebsite shows the active account's staff, principal or student code, and studidtitle
     * labels it. The header code hides both when the code is the text "null", compared ignoring
     * case.
     */
    private TextView txtName, txtWebsite, classnametitle, divisionnametitle, designationtitle, studidtitle;
    private TextView version, classname, divisionname, designation;
    /**
     * Name labels under the three small header images. They go in the same order as img0, img1 and
     * img2 and as list indexes 1, 2 and 3.
     */
    private TextView secandtxt, taredtxt, fourtxt;
    private View navHeader;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Static, so every instance shares it. onCreate clears it before adding, so after each
     * onCreate it holds exactly the first two profile image locations, in that order.
     */
    private static final ArrayList<String> UrlList = new ArrayList<String>();
    /**
     * Group models in menu order. Each object is also the key that finds its child titles in
     * listDataChild.
     */
    List<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    /**
     * Holds the same model objects as listDataHeader, in the same order, as keys into
     * iconDataChild. That map gives the icon names of each group's children, in child order.
     */
    List<ExpandedMenuModel> iconDataHeader;
    HashMap<ExpandedMenuModel, List<String>> iconDataChild;
    /**
     * expandableList is the drawer's menu list. A new adapter is built for it on every menu
     * response.
     */
    ExpandableListView expandableList, expandableList2;
    ExpandableAdapter mMenuAdapter;
    ConnectivityManager connectivitymanager;
    boolean connectivitystate;
    /**
     * Used once in onCreate with connectivitymanager to decide between loading the header and
     * showing the no-connection dialog.
     */
    CheckInternet checkinternet;
    /**
     * Local store for menu rows kept per user ID. Each menu response replaces the rows for the
     * current user, and DeleteUser removes a user's data.
     */
    private DatabaseHandler db;
    private String TAG = NavigationActivity.class.getSimpleName();
    /**
     * One progress dialog shared by every request in this activity and by the fallback in
     * onCreate. Requests show and hide it through showProgressDialog and hideProgressDialog, which
     * check that the activity is not finishing.
     */
    private ProgressDialog pDialog;
    /**
     * Built once in onCreate. Its only button finishes the activity and ends the process, and each
     * no-connection path reuses it with its own message.
     */
    AlertDialog alt_Dialog;
    /**
     * Volley tag given to each of the three requests this activity queues.
     */
    private String tag_json_obj = "jobj_req";
    private ImageLoader imgLoader;

    /**
     * Supplies the support action bar and installs the content view. It has to exist before
     * setContentView and before any title call such as setToolbarTitle.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onPause() {
        // Undoes the registerReceiver call in onResume. The pair has to stay matched, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        super.onPause();
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the layout is installed. The drawer callbacks set the same flags again each
        // time the drawer opens or closes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checkinternet = new CheckInternet(getApplicationContext());
        connectivitymanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built up front so the offline branch below and the later password paths can show it. It
        // cannot be dismissed by touching outside it.
        alt_Dialog = new AlertDialog.Builder(NavigationActivity.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);

        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        // The OK button finishes this activity and then ends the whole process with System.exit,
        // so leaving any error that uses this dialog closes the app.
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                finish();
                System.exit(0);
            }
        });

        // Both are created before any request can start. The header load below may queue the menu
        // request, whose reply writes through db and hides pDialog.
        db = new DatabaseHandler(NavigationActivity.this);
        pDialog = new ProgressDialog(NavigationActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // The delegate must receive onCreate before setContentView. It installs the layout in this
        // activity's window, so the findViewById calls below find their views.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_mainnew);

        version = (TextView) findViewById(R.id.version);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the support action bar that setToolbarTitle writes to later.
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menuicon);

        // These four collections are created once here. Each menu response clears and refills them
        // in place rather than replacing them.
        listDataHeader = new ArrayList<ExpandedMenuModel>();
        listDataChild = new HashMap<ExpandedMenuModel, List<String>>();
        iconDataHeader = new ArrayList<ExpandedMenuModel>();
        iconDataChild = new HashMap<ExpandedMenuModel, List<String>>();

        // The add, clear, add, add sequence leaves the static list with two entries however many
        // times onCreate has run: the first and the second profile image location.
        UrlList.add(urlProfileImg);
        UrlList.clear();
        UrlList.add(urlProfileImg);
        UrlList.add(urlProfSecound);


        // Replaces the main thread's StrictMode policy with one that permits everything. From here
        // on, disk or network work done on this thread is neither flagged nor penalised for the
        // rest of the process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mHandler = new Handler();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);

        // navigation drawer takes the full screen width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast holds because the navigation view sits directly inside the DrawerLayout. Width
        // is set in pixels, so on a screen 1080 pixels wide the drawer is 1080 pixels wide.
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        lp.width = displayMetrics.widthPixels;
        navigationView.setLayoutParams(lp);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        // The add-user icon sits in the header view, not the activity layout, so it is looked up
        // on navHeader like the other header views below.
        addUser = (ImageView) navHeader.findViewById(R.id.addUser);
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a count of exactly 3 blocks adding a user. It shows a dialog titled "User
                // Limit !" whose OK button just closes it. Any other count opens RegisterUser and
                // finishes this activity.
                if (Util.countuser == 3) {
                    final Dialog dialog = new Dialog(NavigationActivity.this);
                    dialog.setContentView(R.layout.warininglay);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                    dialog.setCancelable(false);
                    TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
                    txtOldPasswordtitle.setText("User Limit !");

                    Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                } else {
                    startActivity(new Intent(NavigationActivity.this, RegisterUser.class));
                    finish();
                }
            }
        });
        // The header views all come from navHeader. The activity layout does not contain them, so
        // looking them up through the activity would not find them.
        txtName = (TextView) navHeader.findViewById(R.id.name);
        txtWebsite = (TextView) navHeader.findViewById(R.id.website);
        imgNavHeaderBg = (ImageView) navHeader.findViewById(R.id.img_header_bg);
        imgProfile = (ImageView) navHeader.findViewById(R.id.img_profile);
        // img0, img1 and img2 show the accounts at list indexes 1, 2 and 3. The click handlers
        // attached in loadNavHeader switch to the tapped account.
        img0 = (ImageView) navHeader.findViewById(R.id.secandimg);
        img1 = (ImageView) navHeader.findViewById(R.id.taredimg);
        img2 = (ImageView) navHeader.findViewById(R.id.fourimage);

        imgLoader = new ImageLoader(NavigationActivity.this);
        // one, two and three wrap the three small images and their labels. loadNavHeader shows
        // only as many of them as there are extra accounts.
        profile = (LinearLayout) navHeader.findViewById(R.id.customerlinear);
        one = (LinearLayout) navHeader.findViewById(R.id.one);
        two = (LinearLayout) navHeader.findViewById(R.id.two);
        three = (LinearLayout) navHeader.findViewById(R.id.three);

        secandtxt = (TextView) navHeader.findViewById(R.id.secandtxt);
        taredtxt = (TextView) navHeader.findViewById(R.id.taredtxt);
        fourtxt = (TextView) navHeader.findViewById(R.id.fourtxt);

        classname = (TextView) navHeader.findViewById(R.id.classname);
        divisionname = (TextView) navHeader.findViewById(R.id.divisionname);
        designation = (TextView) navHeader.findViewById(R.id.designation);

        classnametitle = (TextView) navHeader.findViewById(R.id.classtitle);
        divisionnametitle = (TextView) navHeader.findViewById(R.id.divisiontitle);
        designationtitle = (TextView) navHeader.findViewById(R.id.designationtitle);
        studidtitle = (TextView) navHeader.findViewById(R.id.stuidtitle);

        // Each call loads the font again from assets. The file names must match files under assets
        // exactly, or createFromAsset throws.
        txtName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        secandtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        taredtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        fourtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));

        classnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designationtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        studidtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));

        classname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designation.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        txtWebsite.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));

        // Connectivity is checked once here. A later loss is handled by networkReceiver once
        // onResume has registered it.
        connectivitystate = checkinternet.isConnected(connectivitymanager);

        if (connectivitystate) {
            // The thread only posts loadNavHeader back to the main thread. All header work
            // therefore runs on the UI thread, after onCreate returns.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadNavHeader();
                            } catch (NullPointerException npe) {
                                pDialog.setMessage("Loading Data, Please Wait...");
                                pDialog.show();
                                pDialog.setCancelable(false);
                            }
                        }
                    });
                }
            };
            thread.start();
        } else {
            // Without a connection, the header is not loaded and no menu is requested. The error
            // dialog's only button exits the app.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // The drawer toggle is installed whatever the connection state, so the drawer still opens
        // when the header load was skipped.
        setUpNavigationView();

        // navItemIndex and CURRENT_TAG are static, so a recreated activity keeps their values.
        // Only a fresh start resets them to home.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
        }
    }

    /**
     * Fills the header from the Util account lists and then requests the menu. When Util.bitmapimg
     * is set, the lists were set up earlier, so their stored order is reused. Otherwise a branch
     * for one to four account images copies index 0 into the Util session fields and fills the
     * three image lists. The small-image click handlers are attached on every call. Any exception
     * is printed and shown in an error dialog.
     */
    public void loadNavHeader() {
        try {
            // A set bitmapimg marks lists prepared by an earlier header build in this process, for
            // example one followed by an account switch.
            if (Util.bitmapimg != null) {



                // Index 0 of each ua list is the active account, so its code becomes strCode.
                Util.strCode = Util.uaCoad.get(0);
                // The lists hold the text "null" for a missing value. Compared ignoring case, it
                // hides both the label and the value, so a code of "NULL" also hides the code row.
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                } else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    // The label depends on the account type. STF, PRN and STUD, matched ignoring
                    // case, each get their own label and show strCode. Any other type leaves both
                    // texts as they were while the row stays visible.
                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);

                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }


                // The class, division and designation rows follow the same rule. Each shows index
                // 0's value, or is hidden with its title when that value is "null".
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);

                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }

                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);

                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                // Read back from the view, so it holds the code on screen. When the code row is
                // hidden or the type is none of the three, it holds whatever txtWebsite showed
                // before.
                Util.selectedstudentid = txtWebsite.getText().toString();

                // Finds the active account's image by reference in arrayimagenew, shows it in the
                // profile slot and removes it. The images left are the other accounts, in list
                // order.
                for (int i = 0; i < Util.arrayimagenew.size(); i++) {
                    if (Util.arrayimagenew.get(i) == Util.bitmapimg) {
                        imgProfile.setImageBitmap(Util.bitmapimg);
                        Util.arrayimagenew.remove(i);
                        break;
                    }
                }

                // The remaining images are consumed from the front: the first goes to img0 here,
                // the next to img1 and the next to img2. Example with images A (active), B, C, D:
                // removing A leaves B, C, D, so img0 gets B, img1 gets C and img2 gets D.
                if (Util.arrayimagenew != null) {
                    if (Util.arrayimagenew.size() > 0) {
                        img0.setImageBitmap(Util.arrayimagenew.get(0));
                        Util.arrayimagenew.remove(0);
                    }
                }

                // A value of "0" at index 0 means the active account has not yet changed its
                // password. The forced dialog opens for it, with userIndex 0 so that a successful
                // change marks that slot. The dialog does not block, and the header keeps filling
                // beneath it.
                if (Util.uaChangepassword.get(0).toString().equalsIgnoreCase("0")) {
                    userIndex = 0;
                    Util.passWordChangeName = Util.uaUserName.get(0).toString();
                    changePassDialog(0, Util.uaSTUserId.get(0), Util.uaUserTypeConst.get(0));
                }

                if (Util.arrayimagenew != null) {
                    if (Util.arrayimagenew.size() > 0) {
                        img1.setImageBitmap(Util.arrayimagenew.get(0));
                        Util.arrayimagenew.remove(0);
                    }
                }

                // img2 takes the last image without removing it, since the list is cleared right
                // after.
                if (Util.arrayimagenew.size() != 0)
                    img2.setImageBitmap(Util.arrayimagenew.get(0));

                // The removals above emptied arrayimagenew. Refilling it from arrayimagenew1
                // restores every account image in the same order, which the switch handlers need
                // for their index lookups.
                Util.arrayimagenew.clear();
                if (Util.arrayimagenew.size() == 0) {
                    Util.arrayimagenew.addAll(Util.arrayimagenew1);
                }

                // The name block depends on the number of accounts. With one, the name is shown as
                // stored and all small images and their rows are hidden. With two to four, each
                // shown name is capitalised, so "aBC dEF" becomes "Abc def".
                if (Util.uauserimages.size() == 1) {
                    String name = Util.name;
                    String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                    txtName.setText(Util.name);

                    String Id = Util.STID;
                    String IdCap = Id.substring(0, 1).toUpperCase() + Id.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);

                    img0.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);

                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);

                } else if (Util.uauserimages.size() == 2) {
                    // Two accounts: only img0 and its row are shown, labelled with secandtxt, the
                    // name of the account at index 1.
                    img0.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);

                    String name = Util.name;
                    String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                    txtName.setText(cap);

                    String name1 = Util.secandtxt;
                    String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                    secandtxt.setText(cap1);

                    String Id = Util.STID;
                    String IdCap = Id.substring(0, 1).toUpperCase() + Id.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);

                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);

                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);

                } else if (Util.uauserimages.size() == 3) {
                    // Three accounts: img0 and img1 with their rows, labelled with secandtxt and
                    // taredtxt.
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);

                    String name = Util.name;
                    String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                    txtName.setText(cap);

                    String name1 = Util.secandtxt;
                    String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                    secandtxt.setText(cap1);

                    String name2 = Util.taredtxt;
                    String cap2 = name2.substring(0, 1).toUpperCase() + name2.substring(1).toLowerCase();
                    taredtxt.setText(cap2);

                    String Id = Util.STID;
                    String IdCap = Id.substring(0, 1).toUpperCase() + Id.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);

                    img2.setVisibility(View.GONE);

                    three.setVisibility(View.GONE);

                } else if (Util.uauserimages.size() == 4) {

                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);

                    // Only this four-account block catches its own errors. An empty name makes
                    // substring(0, 1) throw StringIndexOutOfBoundsException, which is printed
                    // here, and the later names keep their old text. In the other blocks the same
                    // exception reaches the method's catch and its error dialog.
                    try {
                        String name = Util.name;
                        String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                        txtName.setText(cap);

                        String name1 = Util.secandtxt;
                        String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                        secandtxt.setText(cap1);

                        String name2 = Util.taredtxt;
                        String cap2 = name2.substring(0, 1).toUpperCase() + name2.substring(1).toLowerCase();
                        taredtxt.setText(cap2);

                        String name3 = Util.fourtxt;
                        String cap3 = name3.substring(0, 1).toUpperCase() + name3.substring(1).toLowerCase();
                        fourtxt.setText(cap3);

                        String Id = Util.STID;
                        String IdCap = Id.substring(0, 1).toUpperCase() + Id.substring(1).toLowerCase();
                        txtWebsite.setText(Util.strCode);

                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Each branch ends by requesting the menu for the account now at index 0.
                com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();

            } else if (Util.uauserimages.size() == 1) {
                // First build with one account. Its image becomes the profile image and bitmapimg,
                // and is appended to all three image lists, so index 0 of each image list matches
                // index 0 of the ua lists.
                imgProfile.setImageBitmap(Util.uauserimages.get(0));
                Util.bitmapimg = (Util.uauserimages.get(0));

                // arrayimage records the images seen so far. arrayimagenew and arrayimagenew1 are
                // the ordered copies that the switch handlers swap in step with the ua lists.
                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));

                // The active account's identity goes into the Util session fields read by the
                // request bodies in this activity. These are the name, login, user ID, type and
                // academic year.
                Util.name = Util.uaUserName.get(0);
                Util.LoginID = Util.LoginId.get(0);

                Util.STID = Util.uaSTUserId.get(0);
                // StudentId is parsed only from a real value, so null, empty or "null" leave the
                // earlier StudentId in place. A value that is not a number makes parseInt throw
                // NumberFormatException, which ends in the method's error dialog.
                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                }
                Util.strUserID = Util.uaUserID.get(0);

                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                // strClassDivMappedID changes only when index 0 holds a usable value. Otherwise
                // the earlier value is kept.
                if (Util.uaClassDivMappedID.get(0) != null && !Util.uaClassDivMappedID.get(0).isEmpty() && !Util.uaClassDivMappedID.get(0).equals("null") ) {
                    Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                }

                txtName.setText(Util.name);

                // selectedstudentid is set to the active account's code, which can be the text
                // "null" when there is none.
                Util.selectedstudentid = Util.uaCoad.get(0);

                // With one account there are no second, third or fourth names, so the three label
                // texts are emptied.
                Util.secandtxt = "";
                Util.taredtxt = "";
                Util.fourtxt = "";

                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                } else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);

                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }


                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);

                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }

                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);

                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                // A single account shows no small images, so all three and their rows are hidden.
                img0.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);

                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);

                com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();

            } else if (Util.uauserimages.size() == 2) {
                // First build with two accounts. Index 0 fills the profile and index 1 fills img0,
                // and both images are appended to the three image lists in that order.
                img0.setVisibility(View.VISIBLE);

                one.setVisibility(View.VISIBLE);
                imgProfile.setImageBitmap(Util.uauserimages.get(0));
                Util.bitmapimg = (Util.uauserimages.get(0));

                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));

                Util.name = Util.uaUserName.get(0);
                Util.LoginID = Util.LoginId.get(0);

                Util.STID = Util.uaSTUserId.get(0);
                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                }
                Util.strUserID = Util.uaUserID.get(0);

                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                if (Util.uaClassDivMappedID.get(0) != null && !Util.uaClassDivMappedID.get(0).isEmpty() && !Util.uaClassDivMappedID.get(0).equals("null") ) {
                    Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                }

                txtName.setText(Util.name);

                Util.selectedstudentid = Util.uaCoad.get(0);

                img0.setImageBitmap(Util.uauserimages.get(1));

                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));

                // secandtxt is the label under img0, taken from index 1.
                Util.secandtxt = Util.uaUserName.get(1);

                String name = Util.name;
                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                txtName.setText(Util.name);

                String name1 = Util.secandtxt;
                String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                secandtxt.setText(cap1);

                // There is no third or fourth account, so their label texts are emptied.
                Util.taredtxt = "";
                Util.fourtxt = "";

                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                } else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);

                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }


                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);

                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }

                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);

                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                // With two accounts, img1, img2 and their rows stay hidden.
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);

                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);

                com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();

            } else if (Util.uauserimages.size() == 3) {
                // First build with three accounts. Indexes 1 and 2 go to img0 and img1, with their
                // names in secandtxt and taredtxt, and all three images are appended in index
                // order.
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);

                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.VISIBLE);

                imgProfile.setImageBitmap(Util.uauserimages.get(0));
                Util.bitmapimg = (Util.uauserimages.get(0));

                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));

                // The session fields come from index 0, as in the other branches. The order of
                // these assignments does not matter, because none reads another.
                Util.LoginID = Util.LoginId.get(0);
                Util.name = Util.uaUserName.get(0);
                Util.STID = Util.uaSTUserId.get(0);

                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                }
                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                if (Util.uaClassDivMappedID.get(0) != null && !Util.uaClassDivMappedID.get(0).isEmpty() && !Util.uaClassDivMappedID.get(0).equals("null") ) {
                    Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                }

                Util.selectedstudentid = Util.uaCoad.get(0);

                img0.setImageBitmap(Util.uauserimages.get(1));

                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));

                Util.secandtxt = Util.uaUserName.get(1);

                img1.setImageBitmap(Util.uauserimages.get(2));

                Util.arrayimage.add(Util.uauserimages.get(2));
                Util.arrayimagenew.add(Util.uauserimages.get(2));
                Util.arrayimagenew1.add(Util.uauserimages.get(2));

                Util.taredtxt = Util.uaUserName.get(2);

                // There is no fourth account, so its label text is emptied.
                Util.fourtxt = "";

                String name = Util.name;
                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                txtName.setText(cap);

                String name1 = Util.secandtxt;
                String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                secandtxt.setText(cap1);

                String name2 = Util.taredtxt;
                String cap2 = name2.substring(0, 1).toUpperCase() + name2.substring(1).toLowerCase();
                taredtxt.setText(cap2);


                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                } else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);

                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }


                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);

                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }

                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);

                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                // With three accounts, only img2 and its row are hidden.
                img2.setVisibility(View.GONE);

                three.setVisibility(View.GONE);
                com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();

            } else if (Util.uauserimages.size() == 4) {
                // First build with four accounts. Indexes 1, 2 and 3 go to img0, img1 and img2,
                // and all four images are appended in index order, filling the profile and every
                // small slot.
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);

                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.VISIBLE);
                imgProfile.setImageBitmap(Util.uauserimages.get(0));
                Util.bitmapimg = (Util.uauserimages.get(0));

                Util.arrayimage.add(Util.uauserimages.get(0));
                Util.arrayimagenew.add(Util.uauserimages.get(0));
                Util.arrayimagenew1.add(Util.uauserimages.get(0));

                Util.name = Util.uaUserName.get(0);
                Util.LoginID = Util.LoginId.get(0);
                Util.STID = Util.uaSTUserId.get(0);

                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                }
                Util.strUserID = Util.uaUserID.get(0);
                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                if (Util.uaClassDivMappedID.get(0) != null && !Util.uaClassDivMappedID.get(0).isEmpty() && !Util.uaClassDivMappedID.get(0).equals("null") ) {
                    Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                }
                Util.selectedstudentid = Util.uaCoad.get(0);

                img0.setImageBitmap(Util.uauserimages.get(1));

                Util.arrayimage.add(Util.uauserimages.get(1));
                Util.arrayimagenew.add(Util.uauserimages.get(1));
                Util.arrayimagenew1.add(Util.uauserimages.get(1));

                 Util.secandtxt = Util.uaUserName.get(1);

                img1.setImageBitmap(Util.uauserimages.get(2));

                Util.arrayimage.add(Util.uauserimages.get(2));
                Util.arrayimagenew.add(Util.uauserimages.get(2));
                Util.arrayimagenew1.add(Util.uauserimages.get(2));

                Util.taredtxt = Util.uaUserName.get(2);

                img2.setImageBitmap(Util.uauserimages.get(3));

                Util.arrayimage.add(Util.uauserimages.get(3));
                Util.arrayimagenew.add(Util.uauserimages.get(3));
                Util.arrayimagenew1.add(Util.uauserimages.get(3));

                // fourtxt is the label under img2, taken from index 3.
                Util.fourtxt = Util.uaUserName.get(3);

                String name = Util.name;
                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                txtName.setText(cap);

                String name1 = Util.secandtxt;
                String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                secandtxt.setText(cap1);

                String name2 = Util.taredtxt;
                String cap2 = name2.substring(0, 1).toUpperCase() + name2.substring(1).toLowerCase();
                taredtxt.setText(cap2);

                String name3 = Util.fourtxt;
                String cap3 = name3.substring(0, 1).toUpperCase() + name3.substring(1).toLowerCase();
                fourtxt.setText(cap3);

                Util.strCode = Util.uaCoad.get(0);
                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);

                } else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);

                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }


                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {
                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));
                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);

                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));
                }

                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);

                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));
                }

                // Four accounts show every small image, so nothing is hidden before the menu
                // request.
                com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();
            }

            // Tapping img0 either forces a password change for the account at index 1 or makes
            // that account the active one. The other two image handlers repeat this flow for
            // indexes 2 and 3.
            img0.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Log.e("UserName   ", " " + Util.uaUserName.get(1).toString());
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(1).toString());
                    // A value of "0" at index 1 opens the change dialog for that account instead
                    // of switching. userIndex 1 tells ChangePassword which entry to set to "1" on
                    // success, so the account can be chosen only after changing its password.
                    if (Util.uaChangepassword.get(1).toString().equalsIgnoreCase("0")) {
                        userIndex = 1;
                        Util.passWordChangeName = Util.uaUserName.get(1).toString();
                        changePassDialog(1, Util.uaSTUserId.get(1), Util.uaUserTypeConst.get(1));
                    } else {
                        if (img0 != null) {

                            // Closing the drawer after a switch opens the home screen for the new
                            // account type; onDrawerClosed reads this flag.
                            Util.cisk_dashbord = true;

                            // bot is the tapped image and top is the current profile image. Both
                            // views must hold BitmapDrawables, which setImageBitmap gives them, or
                            // the casts throw ClassCastException.
                            Bitmap bot = ((BitmapDrawable) img0.getDrawable()).getBitmap();
                            Bitmap top = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            int i, j, k;
                            // The two images trade places on screen before the lists are swapped.
                            // bitmapimg follows the new profile image, so a later loadNavHeader
                            // finds it by reference.
                            imgProfile.setImageBitmap(bot);
                            Util.bitmapimg = bot;
                            img0.setImageBitmap(top);
                            img0.getTag();

                            // swap the selected user with the profile user in every per-user list
                            if (Util.arrayimage.contains(bot)) {

                                // arrayimagenew is swapped first; the pair is the tapped account's
                                // slot and the profile's slot. Example: images A, B, C with A
                                // active and img0 tapped give j = 1 and k = 0, and the list
                                // becomes B, A, C.
                                j = Util.arrayimagenew.indexOf(bot);
                                k = Util.arrayimagenew.indexOf(top);

                                Bitmap temp1 = Util.arrayimagenew.get(k);
                                Util.arrayimagenew.set(k, Util.arrayimagenew.get(j));
                                Util.arrayimagenew.set(j, temp1);

                                // arrayimagenew1 gets the same swap, so it stays the copy in the
                                // same order that loadNavHeader restores arrayimagenew from.
                                i = Util.arrayimagenew1.indexOf(bot);
                                j = Util.arrayimagenew1.indexOf(top);

                                temp1 = Util.arrayimagenew1.get(j);
                                Util.arrayimagenew1.set(j, Util.arrayimagenew1.get(i));
                                Util.arrayimagenew1.set(i, temp1);


                                int a, b, c, e, f, g, h, l, m, n, o, p, q, r;
                                String temp;

                                // The index pair is looked up again before each list. After the
                                // first swap it is the same pair each time, only reversed, because
                                // bot now sits where top was. A swap of two positions does not
                                // depend on which one is named first, so every per-account list
                                // trades the same two entries.
                                a = Util.arrayimagenew.indexOf(bot);
                                b = Util.arrayimagenew.indexOf(top);

                                // Example continued: with names n0, n1, n2, a = 0 and b = 1 give
                                // n1, n0, n2, so index 0 now names the tapped account.
                                temp = Util.uaUserName.get(b);
                                Util.uaUserName.set(b, Util.uaUserName.get(a));
                                Util.uaUserName.set(a, temp);

                                c = Util.arrayimagenew.indexOf(bot);
                                e = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaSTUserId.get(e);
                                Util.uaSTUserId.set(e, Util.uaSTUserId.get(c));
                                Util.uaSTUserId.set(c, temp);
                                // STID is refreshed from index 0 right after the ID swap and again
                                // once every list is swapped.
                                Util.STID = Util.uaSTUserId.get(0);


                                f = Util.arrayimagenew.indexOf(bot);
                                g = Util.arrayimagenew.indexOf(top);

                                // Codes, user IDs, logins, types and academic years each move with
                                // their account in the same way.
                                temp = Util.uaCoad.get(g);
                                Util.uaCoad.set(g, Util.uaCoad.get(f));
                                Util.uaCoad.set(f, temp);

                                h = Util.arrayimagenew.indexOf(bot);
                                l = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserID.get(l);
                                Util.uaUserID.set(l, Util.uaUserID.get(h));
                                Util.uaUserID.set(h, temp);

                                m = Util.arrayimagenew.indexOf(bot);
                                n = Util.arrayimagenew.indexOf(top);

                                temp = Util.LoginId.get(n);
                                Util.LoginId.set(n, Util.LoginId.get(m));
                                Util.LoginId.set(m, temp);

                                o = Util.arrayimagenew.indexOf(bot);
                                p = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserTypeConst.get(p);
                                Util.uaUserTypeConst.set(p, Util.uaUserTypeConst.get(o));
                                Util.uaUserTypeConst.set(o, temp);

                                q = Util.arrayimagenew.indexOf(bot);
                                r = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaAcademicYear.get(r);
                                Util.uaAcademicYear.set(r, Util.uaAcademicYear.get(q));
                                Util.uaAcademicYear.set(q, temp);


                                int s, t, u, v, w, x, y, z, aa, bb;
                                String temp_s;

                                s = Util.arrayimagenew.indexOf(bot);
                                t = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassName.get(t);
                                Util.uaClassName.set(t, Util.uaClassName.get(s));
                                Util.uaClassName.set(s, temp_s);

                                u = Util.arrayimagenew.indexOf(bot);
                                v = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDivisionName.get(v);
                                Util.uaDivisionName.set(v, Util.uaDivisionName.get(u));
                                Util.uaDivisionName.set(u, temp_s);

                                w = Util.arrayimagenew.indexOf(bot);
                                x = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDesignation.get(x);
                                Util.uaDesignation.set(x, Util.uaDesignation.get(w));
                                Util.uaDesignation.set(w, temp_s);

                                y = Util.arrayimagenew.indexOf(bot);
                                z = Util.arrayimagenew.indexOf(top);

                                // The pending-password flags move with their accounts, so the
                                // forced change still applies to the account that has not yet
                                // changed its password.
                                temp_s = Util.uaChangepassword.get(z);
                                Util.uaChangepassword.set(z, Util.uaChangepassword.get(y));
                                Util.uaChangepassword.set(y, temp_s);

                                aa = Util.arrayimagenew.indexOf(bot);
                                bb = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassDivMappedID.get(bb);
                                Util.uaClassDivMappedID.set(bb, Util.uaClassDivMappedID.get(aa));
                                Util.uaClassDivMappedID.set(aa, temp_s);

                                // With every list swapped, index 0 describes the tapped account,
                                // and the session fields are read from it as in loadNavHeader.
                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);

                                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                                }
                                Util.strUserID = Util.uaUserID.get(0);

                                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);

                                // The label under img0 now shows the name at index 1, which is the
                                // account that was active before the tap and whose image just
                                // moved into img0.
                                Util.secandtxt =
                                        Util.uaUserName.get(1);
                                String name = Util.name;
                                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                                txtName.setText(cap);

                                String name1 = Util.secandtxt;
                                String cap1 = name1.substring(0, 1).toUpperCase() + name1.substring(1).toLowerCase();
                                secandtxt.setText(cap1);

                                // selectedstudentid and strCode follow the new active account's
                                // code.
                                Util.selectedstudentid = Util.uaCoad.get(0);

                                Util.strCode = Util.uaCoad.get(0);
                                // The rows below apply the header rules from loadNavHeader again,
                                // this time to the new index 0.
                                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);

                                } else {
                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);

                                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);

                                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }

                                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                } else {
                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));
                                }

                                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);

                                } else {
                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));
                                }

                                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);

                                } else {
                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));
                                }

                            } else {

                                // The tapped image was not yet recorded in arrayimage, so it is
                                // added and no list is swapped. Only the two images on screen have
                                // traded places.
                                Util.arrayimage.add(bot);

                            }
                            // The old profile image is recorded too if it is not in arrayimage
                            // yet.
                            if (Util.arrayimage.contains(top) == false) {
                                Util.arrayimage.add(top);
                            }
                        }
                        // School IDs are swapped only when both the current ID and the list are
                        // present and non-empty. The index passed is this image's account slot.
                        if (Util.SchoolID != null && Util.uaSchoolIDs != null) {
                            if ((!Util.SchoolID.isEmpty()) && (!Util.uaSchoolIDs.isEmpty())) {
                                swapSchoolID(1);
                            }
                        }
                        // The menu is fetched again for the account now at index 0, and its
                        // response rebuilds the drawer list.
                        com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();
                    }
                }
            });

            // Same flow as img0, for the account at index 2, with taredtxt as its label and
            // swapSchoolID(2).
            img1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("UserName   ", " " + Util.uaUserName.get(2));
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(2));
                    // A value of "0" at index 2 opens the forced change dialog with userIndex 2
                    // instead of switching.
                    if (Util.uaChangepassword.get(2).equalsIgnoreCase("0")) {
                        userIndex = 2;
                        Util.passWordChangeName = Util.uaUserName.get(2);
                        changePassDialog(2, Util.uaSTUserId.get(2), Util.uaUserTypeConst.get(2));
                    } else {
                        if (img1 != null) {
                            Util.cisk_dashbord = true;
                            Bitmap bot = ((BitmapDrawable) img1.getDrawable()).getBitmap();
                            Bitmap top = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            int i, j, k;
                            // The tapped and profile images trade places, and bitmapimg follows
                            // the new profile image.
                            imgProfile.setImageBitmap(bot);
                            Util.bitmapimg = bot;
                            img1.setImageBitmap(top);

                            // swap the selected user with the profile user in every per-user list
                            if (Util.arrayimage.contains(bot)) {

                                // Same swap as for img0. With images A, B, C and img1 tapped, the
                                // pair is 2 and 0, giving C, B, A.
                                j = Util.arrayimagenew.indexOf(bot);
                                k = Util.arrayimagenew.indexOf(top);

                                Bitmap temp1 = Util.arrayimagenew.get(k);
                                Util.arrayimagenew.set(k, Util.arrayimagenew.get(j));
                                Util.arrayimagenew.set(j, temp1);

                                i = Util.arrayimagenew1.indexOf(bot);
                                j = Util.arrayimagenew1.indexOf(top);

                                temp1 = Util.arrayimagenew1.get(j);
                                Util.arrayimagenew1.set(j, Util.arrayimagenew1.get(i));
                                Util.arrayimagenew1.set(i, temp1);


                                int a, b, c, e, f, g, h, l, m, n, o, p, q, r;
                                String temp;

                                // Every per-account list trades the same two entries, as in the
                                // img0 handler.
                                a = Util.arrayimagenew.indexOf(bot);
                                b = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserName.get(b);
                                Util.uaUserName.set(b, Util.uaUserName.get(a));
                                Util.uaUserName.set(a, temp);

                                c = Util.arrayimagenew.indexOf(bot);
                                e = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaSTUserId.get(e);
                                Util.uaSTUserId.set(e, Util.uaSTUserId.get(c));
                                Util.uaSTUserId.set(c, temp);
                                Util.STID = Util.uaSTUserId.get(0);


                                f = Util.arrayimagenew.indexOf(bot);
                                g = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaCoad.get(g);
                                Util.uaCoad.set(g, Util.uaCoad.get(f));
                                Util.uaCoad.set(f, temp);

                                h = Util.arrayimagenew.indexOf(bot);
                                l = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserID.get(l);
                                Util.uaUserID.set(l, Util.uaUserID.get(h));
                                Util.uaUserID.set(h, temp);

                                m = Util.arrayimagenew.indexOf(bot);
                                n = Util.arrayimagenew.indexOf(top);

                                temp = Util.LoginId.get(n);
                                Util.LoginId.set(n, Util.LoginId.get(m));
                                Util.LoginId.set(m, temp);

                                o = Util.arrayimagenew.indexOf(bot);
                                p = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserTypeConst.get(p);
                                Util.uaUserTypeConst.set(p, Util.uaUserTypeConst.get(o));
                                Util.uaUserTypeConst.set(o, temp);

                                q = Util.arrayimagenew.indexOf(bot);
                                r = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaAcademicYear.get(r);
                                Util.uaAcademicYear.set(r, Util.uaAcademicYear.get(q));
                                Util.uaAcademicYear.set(q, temp);


                                int s, t, u, v, w, x, y, z, aa, bb;
                                String temp_s;

                                s = Util.arrayimagenew.indexOf(bot);
                                t = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassName.get(t);
                                Util.uaClassName.set(t, Util.uaClassName.get(s));
                                Util.uaClassName.set(s, temp_s);

                                u = Util.arrayimagenew.indexOf(bot);
                                v = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDivisionName.get(v);
                                Util.uaDivisionName.set(v, Util.uaDivisionName.get(u));
                                Util.uaDivisionName.set(u, temp_s);

                                w = Util.arrayimagenew.indexOf(bot);
                                x = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDesignation.get(x);
                                Util.uaDesignation.set(x, Util.uaDesignation.get(w));
                                Util.uaDesignation.set(w, temp_s);

                                y = Util.arrayimagenew.indexOf(bot);
                                z = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaChangepassword.get(z);
                                Util.uaChangepassword.set(z, Util.uaChangepassword.get(y));
                                Util.uaChangepassword.set(y, temp_s);

                                aa = Util.arrayimagenew.indexOf(bot);
                                bb = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassDivMappedID.get(bb);
                                Util.uaClassDivMappedID.set(bb, Util.uaClassDivMappedID.get(aa));
                                Util.uaClassDivMappedID.set(aa, temp_s);

                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);

                                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                                }
                                Util.strUserID = Util.uaUserID.get(0);

                                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);

                                // e is where the old profile image now sits, here 2. taredtxt
                                // therefore gets the name of the account that was active before,
                                // which matches the image just moved into img1.
                                Util.taredtxt = Util.uaUserName.get(e);
                                String name = Util.name;
                                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                                txtName.setText(cap);

                                String name2 = Util.taredtxt;
                                String cap2 = name2.substring(0, 1).toUpperCase() + name2.substring(1).toLowerCase();
                                taredtxt.setText(cap2);

                                Util.selectedstudentid = Util.uaCoad.get(0);

                                Util.strCode = Util.uaCoad.get(0);
                                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);

                                } else {
                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);

                                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);

                                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }

                                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                } else {
                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));
                                }

                                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);

                                } else {
                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));
                                }

                                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);

                                } else {
                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));
                                }

                            } else {

                                // The tapped image was not recorded yet, so it is added and no
                                // list is swapped.
                                Util.arrayimage.add(bot);

                            }
                            if (Util.arrayimage.contains(top) == false)
                                Util.arrayimage.add(top);
                        }
                        // Same school-ID rule as for img0, with this image's slot 3 passed as
                        // index 2's successor; the index passed is 2.
                        if (Util.SchoolID != null && Util.uaSchoolIDs != null) {
                            if ((!Util.SchoolID.isEmpty()) && (!Util.uaSchoolIDs.isEmpty())) {
                                swapSchoolID(2);
                            }
                        }
                        com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();
                    }
                }
            });

            // Same flow as img0, for the account at index 3, with fourtxt as its label and
            // swapSchoolID(3).
            img2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("UserName   ", " " + Util.uaUserName.get(3));
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(3));
                    // A value of "0" at index 3 opens the forced change dialog with userIndex 3
                    // instead of switching.
                    if (Util.uaChangepassword.get(3).equalsIgnoreCase("0")) {
                        userIndex = 3;
                        Util.passWordChangeName = Util.uaUserName.get(3);
                        changePassDialog(3, Util.uaSTUserId.get(3), Util.uaUserTypeConst.get(3));
                    } else {
                        if (img2 != null) {
                            Util.cisk_dashbord = true;
                            // bot is the image in img2 and top the current profile image; both
                            // must be BitmapDrawables.
                            Bitmap bot = ((BitmapDrawable) img2.getDrawable()).getBitmap();
                            Bitmap top = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            int i, j, k;
                            imgProfile.setImageBitmap(bot);
                            Util.bitmapimg = bot;
                            img2.setImageBitmap(top);
                            img2.getTag();

                            // swap the selected user with the profile user in every per-user list
                            if (Util.arrayimage.contains(bot)) {

                                // Same swap again. With images A, B, C, D and img2 tapped, the
                                // pair is 3 and 0, giving D, B, C, A.
                                j = Util.arrayimagenew.indexOf(bot);
                                k = Util.arrayimagenew.indexOf(top);

                                Bitmap temp1 = Util.arrayimagenew.get(k);
                                Util.arrayimagenew.set(k, Util.arrayimagenew.get(j));
                                Util.arrayimagenew.set(j, temp1);

                                i = Util.arrayimagenew1.indexOf(bot);
                                j = Util.arrayimagenew1.indexOf(top);

                                temp1 = Util.arrayimagenew1.get(j);
                                Util.arrayimagenew1.set(j, Util.arrayimagenew1.get(i));
                                Util.arrayimagenew1.set(i, temp1);
                                int a, b, c, e, f, g, h, l, m, n, o, p, q, r;
                                String temp;

                                a = Util.arrayimagenew.indexOf(bot);
                                b = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserName.get(b);
                                Util.uaUserName.set(b, Util.uaUserName.get(a));
                                Util.uaUserName.set(a, temp);

                                c = Util.arrayimagenew.indexOf(bot);
                                e = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaSTUserId.get(e);
                                Util.uaSTUserId.set(e, Util.uaSTUserId.get(c));
                                Util.uaSTUserId.set(c, temp);
                                Util.STID = Util.uaSTUserId.get(0);

                                f = Util.arrayimagenew.indexOf(bot);
                                g = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaCoad.get(g);
                                Util.uaCoad.set(g, Util.uaCoad.get(f));
                                Util.uaCoad.set(f, temp);

                                h = Util.arrayimagenew.indexOf(bot);
                                l = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserID.get(l);
                                Util.uaUserID.set(l, Util.uaUserID.get(h));
                                Util.uaUserID.set(h, temp);

                                m = Util.arrayimagenew.indexOf(bot);
                                n = Util.arrayimagenew.indexOf(top);

                                temp = Util.LoginId.get(n);
                                Util.LoginId.set(n, Util.LoginId.get(m));
                                Util.LoginId.set(m, temp);

                                o = Util.arrayimagenew.indexOf(bot);
                                p = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaUserTypeConst.get(p);
                                Util.uaUserTypeConst.set(p, Util.uaUserTypeConst.get(o));
                                Util.uaUserTypeConst.set(o, temp);

                                q = Util.arrayimagenew.indexOf(bot);
                                r = Util.arrayimagenew.indexOf(top);

                                temp = Util.uaAcademicYear.get(r);
                                Util.uaAcademicYear.set(r, Util.uaAcademicYear.get(q));
                                Util.uaAcademicYear.set(q, temp);


                                int s, t, u, v, w, x, y, z, aa, bb;
                                String temp_s;

                                s = Util.arrayimagenew.indexOf(bot);
                                t = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassName.get(t);
                                Util.uaClassName.set(t, Util.uaClassName.get(s));
                                Util.uaClassName.set(s, temp_s);

                                u = Util.arrayimagenew.indexOf(bot);
                                v = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDivisionName.get(v);
                                Util.uaDivisionName.set(v, Util.uaDivisionName.get(u));
                                Util.uaDivisionName.set(u, temp_s);

                                w = Util.arrayimagenew.indexOf(bot);
                                x = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaDesignation.get(x);
                                Util.uaDesignation.set(x, Util.uaDesignation.get(w));
                                Util.uaDesignation.set(w, temp_s);

                                y = Util.arrayimagenew.indexOf(bot);
                                z = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaChangepassword.get(z);
                                Util.uaChangepassword.set(z, Util.uaChangepassword.get(y));
                                Util.uaChangepassword.set(y, temp_s);

                                aa = Util.arrayimagenew.indexOf(bot);
                                bb = Util.arrayimagenew.indexOf(top);

                                temp_s = Util.uaClassDivMappedID.get(bb);
                                Util.uaClassDivMappedID.set(bb, Util.uaClassDivMappedID.get(aa));
                                Util.uaClassDivMappedID.set(aa, temp_s);

                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);
                                if (Util.uaSTUserId.get(0) != null && !Util.uaSTUserId.get(0).isEmpty() && !Util.uaSTUserId.get(0).equals("null") ) {
                                    Util.StudentId = Integer.parseInt(Util.uaSTUserId.get(0));
                                }
                                Util.strUserID = Util.uaUserID.get(0);

                                Util.UserTypeConst = Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear = Util.uaAcademicYear.get(0);

                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);

                                // e again locates the old profile image, now at 3, so fourtxt
                                // names the account that was active before the tap.
                                Util.fourtxt = Util.uaUserName.get(e);

                                String name = Util.name;
                                String cap = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
                                txtName.setText(cap);

                                String name3 = Util.fourtxt;
                                String cap3 = name3.substring(0, 1).toUpperCase() + name3.substring(1).toLowerCase();
                                fourtxt.setText(cap3);

                                Util.selectedstudentid = Util.uaCoad.get(0);

                                Util.strCode = Util.uaCoad.get(0);
                                if (Util.uaCoad.get(0).equalsIgnoreCase("null")) {
                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);

                                } else {
                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);

                                    if(Util.UserTypeConst.equalsIgnoreCase("STF")) {
                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    }else if(Util.UserTypeConst.equalsIgnoreCase("PRN")){
                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);

                                    }else if(Util.UserTypeConst.equalsIgnoreCase("STUD")){
                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }

                                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                } else {
                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));
                                }

                                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);

                                } else {
                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));
                                }

                                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);

                                } else {
                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));
                                }

                            } else {

                                Util.arrayimage.add(bot);

                            }
                            if (Util.arrayimage.contains(top) == false)
                                Util.arrayimage.add(top);

                        }
                        // Same school-ID rule as the other handlers, here for slot 3.
                        if (Util.SchoolID != null && Util.uaSchoolIDs != null) {
                            if ((!Util.SchoolID.isEmpty()) && (!Util.uaSchoolIDs.isEmpty())) {
                                swapSchoolID(3);
                            }
                        }
                        com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.GetMobileMenu();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception raised while building the header lands here. Its stack trace is
            // printed and a dialog that cannot be cancelled shows Util.ErrorResonseMsg.
            e.printStackTrace();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    NavigationActivity.this);

            alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
            alertDialogBuilder.setTitle("Error Message");

            alertDialogBuilder.setCancelable(false).setPositiveButton(
                    "Retry",
                    new DialogInterface.OnClickListener() {

                        public void onClick(
                                DialogInterface dialog, int id) {
                            // Retry restarts from SplashScreen and finishes this activity. Close
                            // ends the whole process.
                            dialog.cancel();
                            Intent i = new Intent(
                                    NavigationActivity.this,
                                    SplashScreen.class);
                            startActivity(i);
                            finish();
                        }
                    }).setNegativeButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int id) {
                            dialog.cancel();
                            System.exit(0);
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Writes through the delegate's support action bar, which is the toolbar installed in
     * onCreate.
     */
    public void setToolbarTitle(String CustomTitle) {
        delegate.getSupportActionBar().setTitle(CustomTitle);

    }

    // Build the group headers and their child titles and icons from the menu lists in Util
    private void prepareListData() {
        // Group i takes the next count(i) entries from the front of childnamecopy and icon, so
        // both lists must hold the children of all groups in group order. Example: groups A and B
        // with counts "1" and "3" and children a1, b1, b2, b3 give A → a1 and B → b1, b2, b3.
        for (int i = 0; i < Util.groupname.size(); i++) {
            // One model object serves as key in both maps, since the same instance is added to
            // listDataHeader and iconDataHeader.
            ExpandedMenuModel model = new ExpandedMenuModel();
            model.setIconName(Util.groupname.get(i));
            listDataHeader.add(model); // Header
            iconDataHeader.add(model);//icon Header

            List<String> arraysingle = new ArrayList<String>();
            List<String> arraydouble = new ArrayList<String>();
            List<String> arraythree = new ArrayList<String>();
            List<String> arrayfour = new ArrayList<String>();

            List<String> icon1 = new ArrayList<String>();
            List<String> icon2 = new ArrayList<String>();
            List<String> icon3 = new ArrayList<String>();
            List<String> icon4 = new ArrayList<String>();

            // Counts "1" to "4" have their own branches and larger counts share the last one. A
            // group with count zero gets no entry in either map.
            if (Util.count.get(i).equalsIgnoreCase("1")) {
                // Each child is removed once copied, so the next group starts reading at the front
                // of the list.
                arraysingle.add(Util.childnamecopy.get(0));
                Util.childnamecopy.remove(0);
                Log.v("heading1", String.valueOf(arraysingle));
                listDataChild.put(listDataHeader.get(i), arraysingle);
                Log.v("listDataChild", String.valueOf(listDataChild));

                icon1.add(Util.icon.get(0));
                Util.icon.remove(0);

                Log.v("icon1", String.valueOf(icon1));
                iconDataChild.put(iconDataHeader.get(i), icon1);
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(i).equalsIgnoreCase("2")) {
                // For counts 2 to 4, an empty childnamecopy still puts the group in both maps,
                // with empty child and icon lists.
                if (Util.childnamecopy.size() != 0) {
                    arraydouble.add(Util.childnamecopy.get(0));
                    arraydouble.add(Util.childnamecopy.get(1));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);

                    icon2.add(Util.icon.get(0));
                    icon2.add(Util.icon.get(1));
                    Util.icon.remove(0);
                    Util.icon.remove(0);

                }

                Log.v("heading2", String.valueOf(arraydouble));
                listDataChild.put(listDataHeader.get(i), arraydouble);
                Log.v("listDataChild", String.valueOf(listDataChild));
                Log.v("icon2", String.valueOf(icon2));
                iconDataChild.put(iconDataHeader.get(i), icon2);
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(i).equalsIgnoreCase("3")) {
                if (Util.childnamecopy.size() != 0) {
                    arraythree.add(Util.childnamecopy.get(0));
                    arraythree.add(Util.childnamecopy.get(1));
                    arraythree.add(Util.childnamecopy.get(2));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);

                    icon3.add(Util.icon.get(0));
                    icon3.add(Util.icon.get(1));
                    icon3.add(Util.icon.get(2));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }
                Log.v("heading3", String.valueOf(arraythree));
                listDataChild.put(listDataHeader.get(i), arraythree);
                Log.v("listDataChild", String.valueOf(listDataChild));
                Log.v("icon3", String.valueOf(icon3));
                iconDataChild.put(iconDataHeader.get(i), icon3);
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(i).equalsIgnoreCase("4")) {
                if (Util.childnamecopy.size() != 0) {
                    arrayfour.add(Util.childnamecopy.get(0));
                    arrayfour.add(Util.childnamecopy.get(1));
                    arrayfour.add(Util.childnamecopy.get(2));
                    arrayfour.add(Util.childnamecopy.get(3));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);

                    icon4.add(Util.icon.get(0));
                    icon4.add(Util.icon.get(1));
                    icon4.add(Util.icon.get(2));
                    icon4.add(Util.icon.get(3));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }
                Log.v("heading4", String.valueOf(arrayfour));
                listDataChild.put(listDataHeader.get(i), arrayfour);
                Log.v("listDataChild", String.valueOf(listDataChild));
                Log.v("icon4", String.valueOf(icon4));
                iconDataChild.put(iconDataHeader.get(i), icon4);
                Log.e("iconDataChild", String.valueOf(iconDataChild));
            } else if (Integer.parseInt(Util.count.get(i)) > 4) {
                List<String> arraymore = new ArrayList<String>();
                List<String> iconmore = new ArrayList<String>();
                // remove(0) returns the entry it removes, so each title and its icon are taken and
                // consumed in one step, one of each per child.
                for (int c = 0; c < Integer.parseInt(Util.count.get(i)) && Util.childnamecopy.size() != 0; c++) {
                    arraymore.add(Util.childnamecopy.remove(0));
                    iconmore.add(Util.icon.remove(0));
                }
                listDataChild.put(listDataHeader.get(i), arraymore);
                iconDataChild.put(iconDataHeader.get(i), iconmore);
            }
        }

        // These shared lists are emptied so the next menu response starts from nothing.
        Util.childname.clear();
        Util.childnamecopy.clear();
        Util.groupname.clear();
        Util.count.clear();
        Util.icon.clear();
    }

    // navigation menu toggle
    private void setUpNavigationView() {
        // The toggle ties the toolbar's navigation button to the drawer and passes the openDrawer
        // and closeDrawer strings as its descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The superclass runs first so the toggle updates its indicator before any new
                // screen is started.
                super.onDrawerClosed(drawerView);
                // after switching user, open the matching home screen
                if (Util.cisk_dashbord == true) {
                    // The home screen depends on the type now in slot 0. STF and STUD open
                    // PrincipalDesk, and PRN opens DashBoard. Any other type stays here.
                    // cisk_dashbord is cleared so that later drawer closes open nothing.
                    Util.cisk_dashbord = false;
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        startActivity(new Intent(NavigationActivity.this, PrincipalDesk.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                        startActivity(new Intent(NavigationActivity.this, PrincipalDesk.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                        startActivity(new Intent(NavigationActivity.this, DashBoard.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }
                // Full-screen flags are set again on every close and open, after the drawer's own
                // handling.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise a non-home item index is only reset to home.
        // Only when already on home does the default back run and finish this activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (shouldLoadHomeFragOnBackPress) {
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for connectivity changes while this activity is in the foreground, paired with
        // the unregister in onPause.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);

        // With no user ID there is no signed-in session, so the app goes back to SplashScreen. An
        // empty ID or the text "null", compared ignoring case, is treated the same way.
        if(Util.UserID == null) {
            startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
            finish();
        }else if(Util.UserID.isEmpty() || Util.UserID == null || Util.UserID.equalsIgnoreCase("") || Util.UserID.equalsIgnoreCase("null")) {
            startActivity(new Intent(NavigationActivity.this, SplashScreen.class));
            finish();
        }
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
     * A connectivity broadcast after which the active network info is missing or not CONNECTED
     * switches to the offline splash and finishes this activity. Broadcasts without extras are ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras test only filters out broadcasts that carry none. The connection state
            // itself comes from ConnectivityManager, not from the intent.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                NetworkInfo networkInfo = connectivitymanager.getActiveNetworkInfo();
                if (networkInfo == null
                        || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG).show();
                    Intent switchOfflineMode = new Intent(NavigationActivity.this, SplashScreen_Offline.class);
                    startActivity(switchOfflineMode);
                    finish();
                }
            }
        }
    };

    /**
     * Shows the shared dialog unless this activity is finishing, so a late call during shutdown
     * does not open a window for a finishing activity. A dialog that is already showing is left
     * alone.
     */
    private void showProgressDialog() {
        if (!com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.isFinishing() && pDialog != null) {
            if (!pDialog.isShowing())
                pDialog.show();
        }
    }

    /**
     * Mirror of showProgressDialog. Each request callback calls it first, so the dialog goes away
     * on both success and error.
     */
    private void hideProgressDialog() {
        if (!com.soltarex.android.GMHSS.SchoolApp.NavigationActivity.this.isFinishing() && pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Each call shows the dialog and queues a fresh menu request. The dialog stays up until that
     * request's response or error arrives.
     */
    private void GetMobileMenu() {
        showProgressDialog();
        SetMenuAsynTask task = new SetMenuAsynTask();
        task.execute();
    }

    /**
     * doInBackground only builds the request and hands it to the Volley queue, which does the
     * network work itself. Volley delivers the listeners' calls on the main thread, so they may
     * update views and dialogs directly.
     */
    public class SetMenuAsynTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Posts to the GetMobileMenu endpoint under Const.APPLICATION_HOST_URL; the JSON body
            // comes from getBody below.
            StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/MobileDetails/GetMobileMenu",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response.toString());
                            hideProgressDialog();
                            try {
                                // The body arrives as a quoted JSON string. Dropping the first and
                                // last characters removes the quotes, and removing every backslash
                                // turns the escaped quotes back into plain ones. Example:
                                // "{\"Menu\":[]}" becomes {"Menu":[]}.
                                String data = response.substring(1, response.length() - 1);
                                // The server's no-menu text, compared ignoring case, ends here
                                // with a toast. The current drawer list and the stored rows are
                                // left untouched.
                                if (data.toString().equalsIgnoreCase("No Menu List Avaliable")) {
                                    Toast.makeText(getApplicationContext(),
                                            "No Menu List Available",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                } else {


                                    // This user's stored rows are dropped before the new ones are
                                    // written, so the store keeps only the latest menu.
                                    boolean mobilemenu = db.hasMenu(Util.strUserID);
                                    if (mobilemenu) {
                                        db.delete(Util.strUserID);
                                    }

                                    String str1 = data.toString();
                                    // The pattern is a regular expression for one backslash, and
                                    // every backslash is removed, including any inside values.
                                    String str2 = str1.replaceAll("\\\\", "");

                                    Log.v("Response", str2);

                                    JSONObject jo = new JSONObject(str2.toString());

                                    // NotificationCount is an array, and each element overwrites
                                    // the three counts, so the last element's values remain.
                                    JSONArray ja = jo.getJSONArray("NotificationCount");

                                    int len1 = ja.length();

                                    for (int i = 0; i < len1; i++) {

                                        JSONObject json_data = ja.getJSONObject(i);

                                        Util.dcount = json_data.getString("DigitalDiaryCount");
                                        Util.pcount = json_data.getString("PrincipalsDeskCount");
                                        Util.acount = json_data.getString("HomeworkCount");

                                    }

                                    JSONArray Menu = jo.getJSONArray("Menu");

                                    int len = Menu.length();

                                    // item1, icon and url are parallel: position i holds the
                                    // title, icon name and class name of the i-th child in
                                    // response order. The child click handler reads item1 and url
                                    // to resolve a tapped title.
                                    ArrayList<String> heading1 = new ArrayList<String>(len);
                                    ArrayList<String> item1 = new ArrayList<String>(len);
                                    ArrayList<String> icon = new ArrayList<String>(len);
                                    ArrayList<String> url = new ArrayList<String>(len);
                                    ArrayList<String> counts = new ArrayList<String>(len);
                                    int strmenuCounts;
                                    String strGroupName = null;
                                    String strChildName = null;
                                    String strIcon = null;
                                    String strUrl = null;

                                    // Each group appends its name and child count to the Util
                                    // lists, and its children to the flat Util child lists, in the
                                    // order prepareListData consumes them.
                                    for (int i = 0; i < len; i++) {
                                        JSONObject GroupMenu = null;
                                        try {
                                            GroupMenu = Menu.getJSONObject(i);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A read that fails is printed, and strGroupName keeps
                                            // the value from the previous group, since it is
                                            // declared outside the loop.
                                            strGroupName = GroupMenu.getString("GroupMenu");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        heading1.add(strGroupName);
                                        Util.groupname.add(strGroupName);

                                        JSONArray submenu = null;
                                        try {
                                            submenu = GroupMenu.getJSONArray("Submenus");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // The child count goes into Util.count as text, which
                                        // prepareListData uses to split the flat child list back
                                        // into groups.
                                        int menuCounts = submenu.length();
                                        strmenuCounts = menuCounts;
                                        counts.add(String.valueOf(strmenuCounts));
                                        Util.count.add(String.valueOf(strmenuCounts));

                                        for (int j = 0; j < menuCounts; j++) {

                                            JSONObject legend = null;
                                            try {
                                                legend = submenu.getJSONObject(j);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // If a key is missing, the keys after it in this
                                                // block are not read and keep the previous child's
                                                // values.
                                                strChildName = legend.getString("title");
                                                strIcon = legend.getString("icon");
                                                strUrl = legend.getString("URL");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            item1.add(strChildName);
                                            Util.childname.add(strChildName);
                                            Util.childnamecopy.add(strChildName);
                                            icon.add(strIcon);
                                            Util.icon.add(strIcon);
                                            url.add(strUrl);
                                            Util.uURL.add(strUrl);

                                            // Every child is also stored as a row with the user
                                            // ID, group name and group count.
                                            db.addMobileMenus(new GetMobileMenu(Util.strUserID, strGroupName, String.valueOf(menuCounts), strChildName, strIcon, strUrl));
                                        }
                                    }

                                    Log.v("Group menu", String.valueOf(Util.groupname));
                                    Log.v("child menu", String.valueOf(Util.childname));
                                    Log.v("child menu 2", String.valueOf(Util.childnamecopy));
                                    Log.v("count", String.valueOf(Util.count));
                                    Log.v("icon", String.valueOf(Util.icon));
                                    Log.v("Activity", String.valueOf(Util.uURL));

                                    // The four collections are emptied and refilled in place. The
                                    // new adapter below receives these same objects.
                                    listDataChild.clear();
                                    listDataHeader.clear();
                                    iconDataHeader.clear();
                                    iconDataChild.clear();
                                    prepareListData();
                                    // The adapter gets both the title maps and the icon maps, each
                                    // keyed by the same header objects.
                                    mMenuAdapter = new ExpandableAdapter(NavigationActivity.this, listDataHeader, listDataChild, expandableList, iconDataHeader, iconDataChild);
                                    expandableList.setAdapter(mMenuAdapter);
                                    // Every group starts expanded.
                                    for (int i = 0; i < mMenuAdapter.getGroupCount(); i++){
                                        expandableList.expandGroup(i);
                                    }

                                    expandableList.setOnItemClickListener(new OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> adapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                                        }
                                    });

                                    expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                                    int groupPosition, long id) {

                                            // Returning false leaves group taps to the list's own
                                            // expand and collapse handling.
                                            return false;
                                        }
                                    });

                                    // Listview child click listener
                                    expandableList.setOnChildClickListener(new OnChildClickListener() {
                                        @Override
                                        public boolean onChildClick(ExpandableListView parent, View parentLayout,
                                                                    int groupPosition, int childPosition, long id) {
                                            // Marks the tapped child as checked by turning its
                                            // group and child position into a flat list position.
                                            parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);

                                            // fade the clicked item in from partly transparent to opaque
                                            final Animation anim = new AlphaAnimation(0.3f, 1.0f);

                                            anim.setDuration(500);

                                            // Starts the fade on the tapped row itself.
                                            parentLayout.startAnimation(anim);

                                            boolean status = false;

                                            // Reads the title through getChild, using the same
                                            // maps the adapter shows.
                                            String selecteditem = (String) getChild(groupPosition, childPosition);
                                            // menu entries name the activity class to open
                                            for (int i = 0; i < item1.size(); i++) {

                                                // Titles match ignoring case, and the loop does not
                                                // stop at the first match. Any resolved class sets
                                                // status, which stops the not-available toast at the
                                                // end.
                                                if (selecteditem.equalsIgnoreCase(item1.get(i))) {

                                                    String str = url.get(i);

                                                    // The tapped title is kept in Util.toolbarName
                                                    // whether or not its class is found.
                                                    Util.toolbarName = selecteditem;

                                                    try {
                                                        Util.cisk_dashbord = false;
                                                        // The URL field names a class in this package; for
                                                        // example, "X" becomes
                                                        // com.soltarex.android.GMHSS.SchoolApp.X. cisk_dashbord
                                                        // is cleared first so that closing the drawer does
                                                        // not also open a home screen. An unknown name is
                                                        // logged and leaves status false.
                                                        classType = Class.forName("com.soltarex.android.GMHSS.SchoolApp." + str);
                                                        // finish follows startActivity, so this activity
                                                        // leaves the back stack and the chosen screen
                                                        // replaces it.
                                                        startActivity(new Intent(NavigationActivity.this, classType));
                                                        finish();
                                                        status = true;
                                                    } catch (ClassNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // The special titles are checked after the class
                                            // lookup, so a title that also resolved to a class
                                            // runs both.
                                            String item = "Change Password";
                                            if (selecteditem.equalsIgnoreCase(item)) {
                                                // The change-password dialog opens only with a
                                                // connection. Otherwise the shared error dialog
                                                // appears, and its OK button exits the app.
                                                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
                                                {

                                                    final Dialog dialog = new Dialog(NavigationActivity.this);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setCancelable(false);
                                                    dialog.setContentView(R.layout.changepassforforgot_dailog);

                                                    // The dialog is 90% of the screen width and 70% of
                                                    // its height, truncated to whole pixels; on a 1080
                                                    // by 1920 screen that is 972 by 1344.
                                                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                                                    int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
                                                    dialog.getWindow().setLayout(width, height);
                                                    dialog.show();

                                                    TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                                                    titledialog.setText("Change Password");
                                                    // Font file names are matched exactly against the
                                                    // files under assets.
                                                    titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                                    ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                                                    btnCancelDetailsDialog.setOnClickListener(new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                    // The new-password field uses the edtusername and
                                                    // input_layout_username ids of this shared layout.
                                                    final Button button = (Button) dialog.findViewById(R.id.btnsubmitfor);
                                                    final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
                                                    final TextInputLayout txtoldpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
                                                    final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
                                                    final TextInputLayout txtnewpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
                                                    final EditText edtconpass = (EditText) dialog.findViewById(R.id.edtconpass);
                                                    final TextInputLayout txtconpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);

                                                    TextView nameofuser = (TextView) dialog.findViewById(R.id.nameOfUser);
                                                    nameofuser.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Play-Regular.ttf"));
                                                    // The dialog names the active account from
                                                    // Util.name.
                                                    nameofuser.setText(Util.name);

                                                    button.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Leading and trailing spaces are trimmed before the
                                                            // checks, so a password made only of spaces counts
                                                            // as empty.
                                                            String oldpassword = edtoldpass.getText().toString().trim();

                                                            String newpassword = edtnewpass.getText().toString().trim();

                                                            String confirmpassword = edtconpass.getText().toString().trim();

                                                                    // The checks run in order: all fields empty, then
                                                                    // each field in turn, then the match. The match
                                                                    // does not ignore case, so "Abc" and "abc" differ.
                                                                    if (oldpassword.length() == 0 && newpassword.length() == 0 && confirmpassword.length() == 0) {
                                                                        txtoldpass.setError("Enter Old password");
                                                                        txtnewpass.setError("Enter New password");
                                                                        txtconpass.setError("Enter confirm password");
                                                                } else if (oldpassword.length() == 0) {
                                                                        txtoldpass.setError("Enter Old Password");

                                                                    } else if (newpassword.length() == 0) {
                                                                        txtnewpass.setError("Enter New password");

                                                                    } else if (confirmpassword.length() == 0) {
                                                                        txtconpass.setError("Enter confirm password");

                                                                    } else if (newpassword.equals(confirmpassword)) {
                                                                        // The passwords travel through Util fields because
                                                                        // ChangePassword's getBody reads them from there
                                                                        // when the request is sent.
                                                                        Util.uOldPassword = oldpassword;
                                                                        Util.uNewPassword = newpassword;
                                                                        Util.uConfirmPassword = confirmpassword;

                                                                        // From the menu, the change applies to the profile
                                                                        // account (index 0), identified by STID and UserTypeConst.
                                                                        userIndex = 0;
                                                                        ChangePassword(dialog, Util.STID, Util.UserTypeConst);
                                                                        // Errors are cleared as soon as the request is
                                                                        // queued. The dialog closes only on an UPDATED
                                                                        // reply.
                                                                        txtoldpass.setError(null);
                                                                        txtnewpass.setError(null);
                                                                        txtconpass.setError(null);
                                                                    } else {
                                                                        Toast.makeText(getApplicationContext(), "New password and confirm password doesn't match.", Toast.LENGTH_LONG).show();
                                                                    }

                                                            // These listeners are attached on the first press of
                                                            // submit, inside the click handler; after that,
                                                            // touching a field clears its error. Returning false
                                                            // lets the touch reach the field.
                                                            edtoldpass.setOnTouchListener(new OnTouchListener() {
                                                                @Override
                                                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                                                    txtoldpass.setError(null);
                                                                    return false;
                                                                }

                                                            });

                            edtnewpass.setOnTouchListener(new OnTouchListener() {
                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    txtnewpass.setError(null);
                                    return false;
                                }

                            });
                            edtconpass.setOnTouchListener(new OnTouchListener() {
                                @Override
                                public boolean onTouch(View arg0, MotionEvent arg1) {
                                    txtconpass.setError(null);
                                    return false;
                                }

                            });
                        }
                    });
                } else {
                    // Offline, the shared error dialog is shown, and its OK button ends the app.
                    alt_Dialog.setMessage("Internet Connection not Available..");
                                                    alt_Dialog.show();
                }


            }

            else if (selecteditem.equalsIgnoreCase("Delete User")) {

                             // The "Delete User" title opens ViewAppliedLeave and finishes this
                             // activity.
                             Intent i = new Intent(NavigationActivity.this, ViewAppliedLeave.class);
                             startActivity(i);
                             finish();


                  }else if (selecteditem.equalsIgnoreCase("Logout")) {

                                // Logout asks for confirmation in a dialog built from the exit_app
                                // layout.
                                final Dialog dialog1 = new Dialog(NavigationActivity.this);
                dialog1.setContentView(R.layout.exit_app);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                TextView txtOldPasswordtitle = (TextView) dialog1.findViewById(R.id.txtOldPasswordtitle);
                txtOldPasswordtitle.setText("Logout Application?");

                TextView txtRe_enter_Password = (TextView) dialog1.findViewById(R.id.txtRe_enter_Password);
                txtRe_enter_Password.setText("Are you sure you want to logout ?");


                Button btnOK = (Button) dialog1.findViewById(R.id.btnOK);
                Button btnCancel = (Button) dialog1.findViewById(R.id.btnCancel);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {

                        // CLEAR_TOP removes any activities above an existing LoginScreen in the
                        // task, and this activity is finished as well.
                        Intent i = new Intent(NavigationActivity.this, LoginScreen.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        // The user ID becomes "0" and the type empty. The same values go into
                        // preferences, with the stored credentials blanked and firstTime set back
                        // to yes.
                        Util.UserID = String.valueOf(0);
                        Util.UserTypeConst = "";
                        Util.bitmapimg = null;
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("userId", Util.UserID);
                        editor.putString("firstTime", "yes");
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("usertype", Util.UserTypeConst);
                        // commit writes synchronously, so the reset values are stored before the
                        // in-memory lists are emptied.
                        editor.commit();
                        finish();

                        // Every per-account list, image list and bitmapimg is emptied, so no
                        // account data stays in memory after logout.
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

                        finish();
                        // The toast uses the application context, so it still shows after finish.
                        Toast.makeText(getApplicationContext(), "Logout User!", Toast.LENGTH_LONG).show();

                                        }
                            });

                // Cancel only closes the dialog, and the session stays as it was.
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.cancel();

                    }
                });

            }else {

                                                    // Reached only for titles that match none of the
                                                    // three special ones. The toast shows when no class
                                                    // was resolved for the title.
                                                    if (!status) {
                                                        Toast.makeText(getApplicationContext(), "This service not available for the school", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            // Returning false reports the child click as not
                                            // handled.
                                            return false;
                                        }
                                    });

                                  }
                    }
                    catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error hides the progress dialog and shows the
                            // same Retry or Close dialog used by loadNavHeader.
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            hideProgressDialog();

                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                    NavigationActivity.this);

                            alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                            alertDialogBuilder.setTitle("Error Message");

                            alertDialogBuilder.setCancelable(false).setPositiveButton(
                                    "Retry",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent i = new Intent(
                                                    NavigationActivity.this,
                                                    SplashScreen.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }).setNegativeButton("Close",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            System.exit(0);
                                        }
                                    });

                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }) {

                        @Override
                        public byte[] getBody() {
                            Map<String, String> params = new HashMap<String, String>();


                            // For a STUD account the request names the type PAR, and every other
                            // type is sent unchanged. Example: UserTypeConst "stud" sends
                            // UserTypeConst PAR with the same UserID and MobileIMEI.
                            if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {
                                params.put("UserTypeConst", "PAR");
                                params.put("UserID", Util.strUserID);
                                params.put("MobileIMEI", Util.MobileIMEI);


                            } else {

                                params.put("UserTypeConst", Util.UserTypeConst);
                                params.put("UserID", Util.strUserID);
                                params.put("MobileIMEI", Util.MobileIMEI);


                            }

                            Log.v("requestpar", String.valueOf(params));

                            // The map becomes a JSON object. getBytes uses the platform's default
                            // charset, which is UTF-8 on Android, matching the content type below.
                            return new JSONObject(params).toString().getBytes();
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/json; charset=utf-8";

                        }
                    };

                   // Queued with the shared tag; the task returns at once and the listeners above
                   // handle the outcome.
                   AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
            return null;
        }
    }

    /**
     * Posts a password change for the given account. The old and new passwords come from
     * Util.uOldPassword and Util.uNewPassword, so the caller sets them first. The caller must also
     * set userIndex, because an UPDATED reply writes "1" at that index of uaChangepassword.
     */
    private void ChangePassword(final Dialog dialog, final String userId, final String userTypeConst) {
        showProgressDialog();
        Log.e("UserId password", "userId " + userId);
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/ValidateUser/ChangePassword",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        // The progress dialog is hidden before parsing, so it goes away whatever
                        // the reply says.
                        hideProgressDialog();
                        try {
                            // Same quoting as the menu reply: the outer quotes are cut off and
                            // every backslash is removed before parsing.
                            String data = response.substring(1, response.length() - 1);
                            // The invalid-school-code text, compared ignoring case, gets a toast
                            // and leaves the dialog open.
                            if (data.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(),
                                        "Invalid School Code",
                                        Toast.LENGTH_LONG).show();


                            } else {


                                String str1 = data.toString();
                                String str2 = str1.replaceAll("\\\\", "");

                                Log.v("Response", str2);

                                // Here the payload is an array, and the ACK of its last element
                                // decides the outcome.
                                JSONArray jo = new JSONArray(str2.toString());

                                int len1 = jo.length();

                                String strOTPremail = null;
                                for (int i = 0; i < len1; i++) {

                                    JSONObject json_data = null;
                                    try {
                                        json_data = jo.getJSONObject(i);
                                        strOTPremail = json_data.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // UPDATED sets the account's pending flag to "1", so the forced
                                // dialog no longer opens for it from loadNavHeader or the image
                                // handlers, and then the dialog closes.
                                if (strOTPremail.equalsIgnoreCase("UPDATED")) {

                                    Util.uaChangepassword.set(userIndex, "1");
                                    Toast.makeText(getApplicationContext(),
                                            "UPDATED",
                                            Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                } else if (strOTPremail.equalsIgnoreCase("INVALID_USER")) {
                                    // INVALID_USER means the old password was wrong; the dialog
                                    // stays open for another try.
                                    Toast.makeText(getApplicationContext(),
                                            "Old Password is Incorrect",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "Please Try Again ",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            // Unparseable JSON gets a retry toast and leaves the dialog open.
                            Toast.makeText(getApplicationContext(),
                                    " please Try Again ",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Errors end in the same Retry or Close dialog as the other requests.
                hideProgressDialog();

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                        NavigationActivity.this);

                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");

                alertDialogBuilder.setCancelable(false).setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i = new Intent(
                                        NavigationActivity.this,
                                        SplashScreen.class);
                                startActivity(i);
                                finish();
                            }
                        }).setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();

                // UserID and VUserID both carry the account ID passed in; Source and Command are
                // fixed texts.
                params.put("UserID", userId);
                params.put("UserType", userTypeConst);
                params.put("oldPassword", Util.uOldPassword);
                params.put("NewPassword", Util.uNewPassword);
                params.put("Source", "ChangePassword");
                params.put("VUserID", userId);
                params.put("Command", "command");

                return new JSONObject(params).toString().getBytes();
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";

            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Posts a DELETEUSER command for the active account, identified by Util.STID, with the
     * credentials in Util.uDUserID and Util.uDPassword. DELETED removes this user's local rows and
     * all in-memory account data, then restarts at SplashScreen. ALL_DELETED also resets the
     * stored preferences. Other replies change nothing and show a toast.
     */
    private void DeleteUser(final Dialog dialog) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response.toString());
                        hideProgressDialog();
                        try {
                            // Same quoting as the other replies: the outer quotes are cut off and
                            // every backslash is removed.
                            String data = response.substring(1, response.length() - 1);
                            if (data.toString().equalsIgnoreCase("Invalide School Code")) {
                                Toast.makeText(getApplicationContext(),
                                        "Invalid School Code",
                                        Toast.LENGTH_LONG).show();


                            } else {


                                String str1 = data.toString();
                                String str2 = str1.replaceAll("\\\\", "");

                                Log.v("ResponseDelete", str2);

                                // This endpoint wraps its array in an object under MobileDetails;
                                // the ACK of the last element is used.
                                JSONObject jObj = new JSONObject(str2.toString());

                                JSONArray jo = jObj.getJSONArray("MobileDetails");

                                int len1 = jo.length();

                                String strOTPremail = null;
                                for (int i = 0; i < len1; i++) {

                                    JSONObject json_data = null;
                                    try {
                                        json_data = jo.getJSONObject(i);
                                        strOTPremail = json_data.getString("ACK");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                if (strOTPremail.equalsIgnoreCase("DELETED")) {

                                    // Local rows are removed by the login's user ID and the
                                    // account's STID before the in-memory lists are emptied.
                                    db.deleteuserdata(Util.strUserID, Util.STID);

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

                                    startActivity(new Intent(NavigationActivity.this,
                                            SplashScreen.class));
                                    finish();
                                    Toast.makeText(getApplicationContext(),
                                            "DELETED",
                                            Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                } else if (strOTPremail.equalsIgnoreCase("INVALIDELOGIN")) {

                                    // INVALIDELOGIN means the supplied credentials were rejected,
                                    // and nothing is removed.
                                    Toast.makeText(getApplicationContext(),
                                            "Wrong Username or Password",
                                            Toast.LENGTH_LONG).show();

                                } else if (strOTPremail.equalsIgnoreCase("ALL_DELETED")) {

                                    // Every account was removed, so the stored session is reset to
                                    // the same values logout writes.
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("userId", "0");
                                    editor.putString("firstTime", "yes");
                                    editor.putString("username", "");
                                    editor.putString("password", "");
                                    editor.putString("usertype", "");
                                    editor.commit();
                                    Log.e("End of ALL_DELETED", "SpalshActivity call");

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

                                    startActivity(new Intent(NavigationActivity.this,
                                            SplashScreen.class));
                                    finish();
                                    dialog.dismiss();
                                } else {
                                    // Any other ACK leaves all data in place and asks the user to
                                    // try again.
                                    Toast.makeText(getApplicationContext(),
                                            " please Try Again ",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(),
                                    " please Try Again ",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors end in the same Retry or Close dialog as the other requests.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                        NavigationActivity.this);

                alertDialogBuilder.setMessage(Util.ErrorResonseMsg);
                alertDialogBuilder.setTitle("Error Message");

                alertDialogBuilder.setCancelable(false).setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i = new Intent(
                                        NavigationActivity.this,
                                        SplashScreen.class);
                                startActivity(i);
                                finish();
                            }
                        }).setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                dialog.cancel();
                                System.exit(0);
                            }
                        });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }) {

            @Override
            public byte[] getBody() {
                Map<String, String> params = new HashMap<String, String>();

                // UserID here is the account's STID, not strUserID.
                params.put("UserID", Util.STID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion", null);
                params.put("MobileSDKVersion", null);
                params.put("MobileAppVersion", null);
                params.put("IP", null);
                params.put("NetworkType", null);
                // The credentials come from Util.uDUserID and Util.uDPassword, which this class
                // reads but does not set.
                params.put("UserName", Util.uDUserID);
                params.put("Password", Util.uDPassword);
                params.put("Command", "DELETEUSER");

                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";

            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    /**
     * Looks up a child title by its group's header object. The header at groupPosition is the same
     * object used as key in prepareListData, so the lookup finds its list. Both positions must be
     * in range, or get throws IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        Log.d("CHILD", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosititon).toString());

        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Opens the forced change dialog for the account at indexValue, named from
     * Util.passWordChangeName, which callers set first. Submitting runs the same checks as the
     * menu's dialog and passes userId and userTypeConst to ChangePassword. Callers set userIndex
     * before calling, so a success marks the right account. Without a connection the shared error
     * dialog appears instead.
     */
    public void changePassDialog(int indexValue, final String userId, final String userTypeConst) {

        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet())
        {
            final Dialog dialog = new Dialog(NavigationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.changepassforforgot_dailog);
            // Same 90% by 70% size as the menu's change dialog, truncated to whole pixels.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            dialog.getWindow().setLayout(width, height);
            dialog.show();
            TextView nameOfUser = (TextView) dialog.findViewById(R.id.nameOfUser);
            nameOfUser.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Play-Regular.ttf"));
            nameOfUser.setText(Util.passWordChangeName);
            final TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
            titledialog.setText("Change Password");
            titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
            // The close button is what lets an account other than index 0 leave without changing
            // its password.
            ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
            // the profile user (index 0) cannot skip the password change
            if (indexValue == 0) {
                // INVISIBLE keeps the button's space, so the layout does not shift.
                btnCancelDetailsDialog.setVisibility(View.INVISIBLE);
            } else {
                btnCancelDetailsDialog.setVisibility(View.VISIBLE);
            }
            btnCancelDetailsDialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button button = (Button) dialog.findViewById(R.id.btnsubmitfor);
            final EditText edtoldpass = (EditText) dialog.findViewById(R.id.edtoldpass);
            final TextInputLayout txtoldpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_oldpass);
            final EditText edtnewpass = (EditText) dialog.findViewById(R.id.edtusername);
            final TextInputLayout txtnewpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_username);
            final EditText edtconpass = (EditText) dialog.findViewById(R.id.edtconpass);
            final TextInputLayout txtconpass = (TextInputLayout) dialog.findViewById(R.id.input_layout_conpass);
            // Submit trims each field and checks them in order: all empty, then each field in
            // turn, then whether new and confirm match exactly.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oldpassword = edtoldpass.getText().toString().trim();

                    String newpassword = edtnewpass.getText().toString().trim();

                    String confirmpassword = edtconpass.getText().toString().trim();

                    if (oldpassword.length() == 0 && newpassword.length() == 0 && confirmpassword.length() == 0) {
                        txtoldpass.setError("Enter Old password");
                        txtnewpass.setError("Enter New password");
                        txtconpass.setError("Enter confirm password");
                    } else if (oldpassword.length() == 0) {
                        txtoldpass.setError("Enter Old Password");

                    } else if (newpassword.length() == 0) {
                        txtnewpass.setError("Enter New password");

                    } else if (confirmpassword.length() == 0) {
                        txtconpass.setError("Enter confirm password");

                    } else if (newpassword.equals(confirmpassword)) {
                        // Stored in Util so ChangePassword's request body can read them when it is
                        // sent.
                        Util.uOldPassword = oldpassword;
                        Util.uNewPassword = newpassword;
                        Util.uConfirmPassword = confirmpassword;

                        // userId and userTypeConst are the ones this dialog was opened with, not
                        // the active account's.
                        ChangePassword(dialog, userId, userTypeConst);
                        txtoldpass.setError(null);
                        txtnewpass.setError(null);
                        txtconpass.setError(null);
                    } else {
                        Toast.makeText(getApplicationContext(), "confirm password and password do not match", Toast.LENGTH_LONG).show();
                    }

                    // As in the menu dialog, these listeners are attached on the first submit.
                    // After that, touching a field clears its error, and returning false lets the
                    // touch reach the field.
                    edtoldpass.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            txtoldpass.setError(null);
                            return false;
                        }

                    });

                    edtnewpass.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            txtnewpass.setError(null);
                            return false;
                        }

                    });
                    edtconpass.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            txtconpass.setError(null);
                            return false;
                        }

                    });
                }
            });
        } else {
            // Offline, no dialog opens and the shared error dialog exits the app when confirmed.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }
    }

    /**
     * Makes the school ID at index i the current one and keeps the list in step with the account
     * swap. The current ID moves to index i and index 0 takes the new one. Example: SchoolID "A"
     * with list A, B and i = 1 gives SchoolID "B" and list B, A.
     */
    private void swapSchoolID(int i) {
        try {
            String temp = Util.SchoolID;
            // If i is out of range, get throws before anything changes, and the exception is only
            // printed.
            Util.SchoolID = Util.uaSchoolIDs.get(i);
            Util.uaSchoolIDs.set(i, temp);
            Util.uaSchoolIDs.set(0, Util.SchoolID);
            Log.e("Swaped_SchoolID", "" + Util.SchoolID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, since this activity takes no action on action modes. The method exists for
     * AppCompatCallback.
     */
    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    /**
     * Returning null lets the delegate start its own action mode.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }
}
