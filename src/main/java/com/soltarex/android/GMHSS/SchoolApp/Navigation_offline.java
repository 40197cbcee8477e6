/*
 * Runs the offline home screen: a full-width navigation drawer whose header shows the current
 * account and up to three linked accounts, and whose menu is built from menu rows in the local
 * database. Account data lives in parallel static lists on Util, where index 0 is always the
 * current account. That entry is also copied into Util's single-value fields such as name,
 * strUserID and UserTypeConst. onCreate binds the views, then calls setUpNavigationView and
 * loadNavHeader; loadNavHeader fills the header and calls MobileListOffLine, which groups the
 * database rows and hands them to prepareListData for the ExpandableAdapter. Tapping a secondary
 * avatar swaps that account into index 0 of every list and rebuilds the menu. A connectivity
 * receiver, registered only while the screen is resumed, sends the user to SplashScreen once a
 * network connects.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anuja.chkinternet.CheckInternet;
import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the plain FragmentActivity and implements AppCompatCallback so that an AppCompatDelegate
 * can provide the support toolbar. The three callback methods at the end of the class are only
 * there to satisfy that interface.
 */
public class Navigation_offline extends FragmentActivity implements AppCompatCallback {
    Toolbar toolbar;
    public static  int userIndex;

    /**
     * Connectivity helpers used once in onCreate to take a snapshot of the network state.
     * Switching back to online mode is driven by networkReceiver, not by these fields.
     */
    ConnectivityManager connectivitymanager;
    CheckInternet checkinternet;
    String status;
    boolean connectivitystate;

    /**
     * Error dialog built in onCreate with an OK button that finishes the activity and ends the
     * process. init() can replace it with a version whose OK button only dismisses.
     * showAlertDialog shows whichever instance is current.
     */
    private AlertDialog alt_Dialog;
    private ProgressDialog pDialog;
    /**
     * Drawer-related views; the drawer and expandableList fields below are the ones that
     * setUpNavigationView and MobileListOffLine actually work with.
     */
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;

    private CharSequence mTitle;
    Dialog dialog;

    /**
     * Header views. imgProfile shows the current account. img0, img1 and img2 show linked
     * accounts; their name labels are secandtxt, taredtxt and fourtxt, sitting in the rows one,
     * two and three.
     */
    private ImageView imgNavHeaderBg, imgProfile, img0, img1, img2,addUser,olofimage;
    private TextView txtName, txtWebsite, version,secandtxt,taredtxt,fourtxt,classname,divisionname,
            designation,classnametitle,divisionnametitle,designationtitle,studidtitle,nomenu;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Menu model built by prepareListData: each ExpandedMenuModel header maps to its child labels.
     * Lookups depend on the exact header instance, and the same instance is stored in
     * listDataHeader, so positions in that list are used to find children.
     */
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    List<ExpandedMenuModel> listDataHeader;
    LinearLayout profile,one,two,three;
    Class<?> classType;
    private View navHeader;
    ExpandableListView expandableList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String tag_json_obj = "jobj_req";
    /**
     * Rows returned by db.getAllMenu, one per child menu item. MobileListOffLine expects rows of
     * the same group to arrive next to each other.
     */
    private List<GetMobileMenu> ALL_CHILDREN_DATA;
    ExpandableAdapter mMenuAdapter;
    /**
     * Icon model kept parallel to the label model: the same header instance keys both maps, and
     * child icons are stored in the same order as the child labels.
     */
    HashMap<ExpandedMenuModel, List<String>> iconDataChild;
    List<ExpandedMenuModel> iconDataHeader;
    private AppCompatDelegate delegate;
    private DatabaseHandler db;


    String NewPassword, OldPassword, NewPassword2;

    /**
     * Listens for connectivity changes while the activity is resumed. Only a CONNECTED state acts:
     * it shows a toast, starts SplashScreen and finishes this activity. CONNECTING, SUSPENDED,
     * UNKNOWN, a missing NetworkInfo and an intent without extras all leave the screen unchanged.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Bundle b1=arg1.getExtras();
            if(b1 !=null) {
                // The CONNECTIVITY_ACTION broadcast carries the changed network's NetworkInfo
                // under EXTRA_NETWORK_INFO. The extras are read as a raw Bundle value, so the cast
                // is needed.
                android.net.NetworkInfo networkInfo = (android.net.NetworkInfo) b1.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED) {
                    Toast.makeText(arg0, "Internet Connected. Switching to Online Mode.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Navigation_offline.this,SplashScreen.class));
                    finish();
                }
                else if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.CONNECTING) {
                }
                else if (networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.SUSPENDED) {
                }else if(networkInfo != null && networkInfo.getState() == android.net.NetworkInfo.State.UNKNOWN){
                }
            }
        }
    };
    /**
     * Registers the receiver each time the screen becomes visible. It is paired with the
     * unregister in onPause so the receiver is registered exactly while the activity is in the
     * foreground. An unmatched unregister throws IllegalArgumentException, so both calls must stay
     * in these two callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver registered in onResume so that no connectivity broadcast reaches a
     * paused screen and the receiver is not leaked.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Order matters here. The delegate must receive onCreate before it sets the layout and the
     * support action bar. All views must be found before setUpNavigationView, which needs toolbar
     * and drawer, and before loadNavHeader, which writes into the header views and the menu list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mainnew);
        // Hides the status bar. The drawer callbacks set the same flag again on every open and
        // close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checkinternet=new CheckInternet(getApplicationContext());

        connectivitymanager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The dialog cannot be dismissed by touching outside it; its OK button closes the activity
        // and then the whole process.
        alt_Dialog = new AlertDialog.Builder(Navigation_offline.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);


            }
        });
        // Local database handler that MobileListOffLine reads the menu from. It is replaced by a
        // fresh handler near the end of onCreate.
        db = new DatabaseHandler(this);

        // Non-cancelable "Loading..." dialog prepared for later use; nothing in this screen shows
        // it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // The delegate adds AppCompat toolbar support to an activity that does not extend
        // AppCompatActivity. It calls back into this class through the AppCompatCallback methods.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        // The layout is set through the delegate as well as directly above. The findViewById calls
        // that follow therefore resolve against the content the delegate installed.
        delegate.setContentView(R.layout.activity_mainnew);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menuicon);

        // Fresh, empty containers for the menu model. MobileListOffLine clears and refills them on
        // every rebuild.
        listDataHeader = new ArrayList<ExpandedMenuModel>();
        listDataChild = new HashMap<ExpandedMenuModel, List<String>>();
        iconDataHeader = new ArrayList<ExpandedMenuModel>();
        iconDataChild = new HashMap<ExpandedMenuModel, List<String>>();
        // Switches off StrictMode thread-policy checks for the main thread. Database reads such as
        // db.getAllMenu, which run on the UI thread in this class, then trigger no StrictMode
        // penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        version = (TextView) findViewById(R.id.version);
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        nomenu=(TextView)findViewById(R.id.nomenu);

        // Reads the display size so the drawer can be stretched to the full screen width.
        final DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Overrides the drawer's layout width with the screen width in pixels, so the open drawer
        // covers the whole screen.
        final DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        layoutParams.width = metrics.widthPixels;

        navigationView.setLayoutParams(layoutParams);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        // The first header view holds the account widgets. The add-user button is made INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        addUser = (ImageView) navHeader.findViewById(R.id.addUser);
        addUser.setVisibility(View.INVISIBLE);
        olofimage = (ImageView) navHeader.findViewById(R.id.addUserolof);
        olofimage.setBackgroundResource(R.drawable.circlegray);
        txtName = (TextView) navHeader.findViewById(R.id.name);
        txtWebsite = (TextView) navHeader.findViewById(R.id.website);
        imgNavHeaderBg = (ImageView) navHeader.findViewById(R.id.img_header_bg);
        imgProfile = (ImageView) navHeader.findViewById(R.id.img_profile);
        img0 = (ImageView) navHeader.findViewById(R.id.secandimg);
        img1 = (ImageView) navHeader.findViewById(R.id.taredimg);
        img2 = (ImageView) navHeader.findViewById(R.id.fourimage);
        profile=(LinearLayout) navHeader.findViewById(R.id.customerlinear);
        one=(LinearLayout)navHeader.findViewById(R.id.one);
        two=(LinearLayout)navHeader.findViewById(R.id.two);
        three=(LinearLayout)navHeader.findViewById(R.id.three);
        secandtxt=(TextView) navHeader.findViewById(R.id.secandtxt);
        taredtxt=(TextView) navHeader.findViewById(R.id.taredtxt);
        fourtxt=(TextView) navHeader.findViewById(R.id.fourtxt);
        classname=(TextView) navHeader.findViewById(R.id.classname);
        divisionname=(TextView) navHeader.findViewById(R.id.divisionname);
        designation=(TextView) navHeader.findViewById(R.id.designation);
        classnametitle=(TextView) navHeader.findViewById(R.id.classtitle);
        divisionnametitle=(TextView) navHeader.findViewById(R.id.divisiontitle);
        designationtitle=(TextView) navHeader.findViewById(R.id.designationtitle);
        studidtitle=(TextView) navHeader.findViewById(R.id.stuidtitle);


        // Each label gets a typeface loaded from the app's assets. Every call creates a new
        // Typeface object from the font file.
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

        // One-off connectivity snapshot; nothing later in this class reads it.
        connectivitystate= checkinternet.isConnected(connectivitymanager);
        db = new DatabaseHandler(this);
       // The drawer toggle is installed before the header is filled. loadNavHeader also builds the
       // menu, so after this line the drawer is complete.
       setUpNavigationView();
        loadNavHeader();
    }


    /**
     * Creates the hamburger toggle that links the toolbar to the drawer. This local
     * support-library toggle hides the mDrawerToggle field, which stays null. After an avatar tap
     * has set Util.cisk_dashbord, closing the drawer opens PrincipalDeskOffline for the newly
     * selected account. A menu click clears the flag first, so choosing a menu item does not
     * trigger this jump.
     */
    private void setUpNavigationView() {

        android.support.v7.app.ActionBarDrawerToggle mDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Util.cisk_dashbord is set to true by the avatar tap handlers and to false by the
                // menu child-click handler.
                if(Util.cisk_dashbord) {
                    // Index 0 of uaUserTypeConst is the current account, which an avatar tap has
                    // just swapped in. STF, STUD and PRN all lead to the same dashboard; any other
                    // type, including SHDO, simply closes the drawer.
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {

                        startActivity(new Intent(Navigation_offline.this, PrincipalDeskOffline.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {

                        startActivity(new Intent(Navigation_offline.this, PrincipalDeskOffline.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {

                        startActivity(new Intent(Navigation_offline.this, PrincipalDeskOffline.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }

                // Applies the fullscreen flag again after the drawer closes, matching what
                // onDrawerOpened does.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        };
        // setDrawerListener replaces any earlier listener, so this toggle becomes the only drawer
        // listener. syncState then draws the indicator to match the drawer's current open or
        // closed state.
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }
    /**
     * Rebuilds alt_Dialog with an OK button that only dismisses it, unlike the version built in
     * onCreate, which ends the process. Unlike that version, this one does not set
     * cancel-on-outside-touch to false.
     */
    private void init() {
        alt_Dialog = new AlertDialog.Builder(Navigation_offline.this).create();
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);

        alt_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
    /**
     * Shows alt_Dialog with the given message. The OK behaviour depends on whether init() has
     * replaced the dialog built in onCreate.
     */
    private void showAlertDialog(String msgValue) {
        // set alert message
        alt_Dialog.setMessage(msgValue);
        alt_Dialog.show();  // display the dialog

    }

    /**
     * Stores the title and writes it to the framework action bar returned by getActionBar(). This
     * is not the toolbar registered with the delegate in onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }


    /**
     * Fills the header and then builds the menu. When Util.bitmapimg is already set, the header
     * was filled earlier in this process: it is rebuilt from Util's current-user fields and from
     * the bitmap order saved in arrayimagenew. Otherwise it is the first load, and index 0 of the
     * raw account lists becomes the current user. Afterwards, click listeners are attached to the
     * three secondary avatars. Any exception that escapes shows a non-cancelable Retry/Close
     * dialog.
     */
    public void loadNavHeader() {
        try {
            if (Util.bitmapimg != null) {
                // Repeat-load branch: the code row comes from index 0 of uaCoad, which any earlier
                // avatar swap has already updated.
                Util.strCode=Util.uaCoad.get(0);
                // The literal string "null", compared without regard to case, marks a missing
                // value; the code label and its value are then hidden.
                if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }else {

                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    // The label depends on the current user type. For a type other than STF, PRN,
                    // STUD or SHDO, the row stays visible but keeps whatever label and value it
                    // already had.
                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                        studidtitle.setText("Student Code");
                        txtWebsite.setText(Util.strCode);
                    } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                        studidtitle.setText("Director Code");
                        txtWebsite.setText(Util.strCode);
                    }
                }
                // Class, division and designation rows follow the same rule: each is hidden when
                // index 0 holds "null", otherwise shown with that value.
                if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                }else {

                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));

                }
                if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                }else {

                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));

                }
                if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                }else {

                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));

                }
                // The selected id is read back from the code view, so it equals strCode whenever
                // one of the user-type branches above wrote it.
                Util.selectedstudentid = txtWebsite.getText().toString();
                // Finds the current profile bitmap in arrayimagenew by reference, shows it as the
                // profile picture and removes it. What remains are the other accounts in saved
                // order. Example: arrayimagenew [A, B, C] with bitmapimg B shows B and leaves [A,
                // C].
                for (int i = 0; i < Util.arrayimagenew.size(); i++) {

                    if (Util.arrayimagenew.get(i) == Util.bitmapimg) {

                        imgProfile.setImageBitmap(Util.bitmapimg);
                        Util.arrayimagenew.remove(i);
                        break;
                    }

                }

                // Each remaining bitmap is taken from the front of the list into the next avatar
                // slot. Continuing the example, [A, C] gives img0 = A and img1 = C, and img2 keeps
                // its previous image.
                if(Util.arrayimagenew!=null && Util.arrayimagenew.size()>0) {

                    img0.setImageBitmap(Util.arrayimagenew.get(0));
                    Util.arrayimagenew.remove(0);
                }
                if(Util.arrayimagenew!=null && Util.arrayimagenew.size()>0) {
                    img1.setImageBitmap(Util.arrayimagenew.get(0));
                    Util.arrayimagenew.remove(0);
                }

                if (Util.arrayimagenew.size()!=0){

                    img2.setImageBitmap(Util.arrayimagenew.get(0));
                }
                // arrayimagenew was consumed to fill the slots. It is emptied and then refilled
                // from arrayimagenew1, so it again holds every bitmap in order for later swaps and
                // loads.
                Util.arrayimagenew.clear();

                // Right after clear() the size is zero, so this refill runs every time.
                if (Util.arrayimagenew.size() == 0) {

                    Util.arrayimagenew.addAll(Util.arrayimagenew1);

                }


                // The number of account images decides how many secondary slots are shown: 1 shows
                // none, 2 shows img0, 3 shows img0 and img1, and 4 shows all three. Any other
                // count leaves visibility as it was.
                int size = Util.uauserimages.size();
                if (size==1) {

                    // First letter upper-cased and the rest lower-cased, e.g. "rAVI KUMAR" becomes
                    // "Ravi kumar". An empty name throws StringIndexOutOfBoundsException, which
                    // the outer catch turns into the error dialog.
                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Util.name);


                    String Titleid = Util.STID.substring(0, 1).toUpperCase() + Util.STID.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);

                    img0.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);

                } else if(size==2){

                    img0.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);

                    // The primary name and the first secondary name are shown in capitalised form,
                    // using the same first-letter rule as above.
                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Title_firstName);


                    String Title_name = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(Title_name);

                    String Titleid = Util.STID.substring(0, 1).toUpperCase() + Util.STID.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);

                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);

                } else if(size==3) {

                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);

                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Title_firstName);


                    String Title_name = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(Title_name);

                    String Title_name1 = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(Title_name1);

                    String Titleid = Util.STID.substring(0, 1).toUpperCase() + Util.STID.substring(1).toLowerCase();
                    txtWebsite.setText(Util.strCode);
                    img2.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                } else if(size==4) {

                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);

                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);
                    // This inner try keeps a label failure, such as an empty name, from reaching
                    // the outer catch. The labels after the failing one stay unchanged, and the
                    // method still goes on to build the menu.
                    try {
                        String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                        txtName.setText(Title_firstName);

                        String Title_name = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                        secandtxt.setText(Title_name);

                        String Title_name1 = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                        taredtxt.setText(Title_name1);

                        String Title_name3 = Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                        fourtxt.setText(Title_name3);

                        String Titleid = Util.STID.substring(0, 1).toUpperCase() + Util.STID.substring(1).toLowerCase();
                        txtWebsite.setText(Util.strCode);
                    }catch (StringIndexOutOfBoundsException e){

                        e.printStackTrace();

                    }catch (Exception ex){
                        ex.printStackTrace();

                    }
                }
                // Rebuilds the menu for Util.strUserID, the current account's user id.
                MobileListOffLine();

            }
            else {
                // First-load branch: nothing has been chosen yet, so the account at index 0 of
                // uauserimages and the parallel lists becomes the current one.
                int size = Util.uauserimages.size();

                if (size==1) {
                    // The current account's bitmap is appended to all three bitmap lists.
                    // arrayimagenew is consumed and restored on later loads, and arrayimagenew1 is
                    // the copy used to restore it. Setting bitmapimg here sends the next
                    // loadNavHeader call into the repeat-load branch.
                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg = Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));

                    // Copies index 0 of each parallel list into Util's single-value current-user
                    // fields, which the rest of the app reads.
                    Util.name = Util.uaUserName.get(0);
                    Util.LoginID = Util.LoginId.get(0);
                    Util.STID = Util.uaSTUserId.get(0);
                    String strid = Util.uaSTUserId.get(0);
                    // StudentId is parsed only from a non-empty value other than "null". A
                    // non-numeric value throws NumberFormatException, which lands in the outer
                    // catch.
                    if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                        Util.StudentId=Integer.parseInt(strid);
                    }
                    Util.strUserID  =Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    // A missing class-division id leaves strClassDivMappedID at its previous value
                    // instead of writing "null".
                    String sid = Util.uaClassDivMappedID.get(0);
                    if(sid!=null && !sid.isEmpty() && !sid.equals("null")){
                        Util.strClassDivMappedID=sid;
                    }
                    txtName.setText(Util.name);
                    Util.selectedstudentid =Util.uaCoad.get(0);

                    // With one account there are no secondary labels, so their saved texts are
                    // cleared.
                    Util.secandtxt="";
                    Util.taredtxt="";
                    Util.fourtxt="";
                    Util.strCode=Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }else {

                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                            studidtitle.setText("Student Code");
                            txtWebsite.setText(Util.strCode);
                        } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                            studidtitle.setText("Director Code");
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);

                    }else {

                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }
                    if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    }else {

                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    }else {

                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img0.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    // The menu is built inside each size branch. An account count outside 1 to 4
                    // therefore fills nothing and builds no menu.
                    MobileListOffLine();
                }
                else if(size==2) {

                    // Two accounts: the first account becomes current, and the second fills img0
                    // and its label.
                    img0.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg = Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));

                    Util.name = Util.uaUserName.get(0);
                    Util.LoginID= Util.LoginId.get(0);
                    Util.STID = Util.uaSTUserId.get(0);
                    String strid = Util.uaSTUserId.get(0);
                    if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                        Util.StudentId=Integer.parseInt(strid);
                    }
                    Util.strUserID  =Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String sid = Util.uaClassDivMappedID.get(0);
                    if(sid!=null && !sid.isEmpty() && !sid.equals("null")){
                        Util.strClassDivMappedID=sid;
                    }
                    txtName.setText(Util.name);
                    Util.selectedstudentid =Util.uaCoad.get(0);

                    // The second account's bitmap is appended after the first. List positions in
                    // the bitmap lists therefore match the positions in uaUserName and the other
                    // parallel lists, which the swap handlers rely on.
                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));

                    Util.secandtxt=Util.uaUserName.get(1);

                    // The capitalised form is used for the second account's label; the profile
                    // name is set to the stored name unchanged.
                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Util.name);

                    String Title_name=Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(Title_name);

                    Util.taredtxt="";
                    Util.fourtxt="";
                    Util.strCode=Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }else {

                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                            studidtitle.setText("Student Code");
                            txtWebsite.setText(Util.strCode);
                        } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                            studidtitle.setText("Director Code");
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);

                    }else {

                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }
                    if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    }else {

                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    }else {

                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    MobileListOffLine();
                } else if(size==3){

                    // Three accounts: entries 1 and 2 fill img0 and img1, with labels from
                    // uaUserName at the same indexes.
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg = Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));

                    Util.LoginID= Util.LoginId.get(0);
                    Util.name = Util.uaUserName.get(0);
                    Util.STID= Util.uaSTUserId.get(0);
                    String strid = Util.uaSTUserId.get(0);
                    if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                        Util.StudentId=Integer.parseInt(strid);
                    }
                    Util.strUserID  =Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String sid = Util.uaClassDivMappedID.get(0);
                    if(sid!=null && !sid.isEmpty() && !sid.equals("null")){
                        Util.strClassDivMappedID=sid;
                    }
                    Util.selectedstudentid =Util.uaCoad.get(0);

                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));

                    Util.secandtxt=Util.uaUserName.get(1);

                    // The third account's bitmap goes to index 2 of each bitmap list, keeping the
                    // lists aligned with the parallel account lists.
                    img1.setImageBitmap(Util.uauserimages.get(2));
                    Util.arrayimage.add(Util.uauserimages.get(2));
                    Util.arrayimagenew.add(Util.uauserimages.get(2));
                    Util.arrayimagenew1.add(Util.uauserimages.get(2));

                    Util.taredtxt=Util.uaUserName.get(2);
                    Util.fourtxt="";

                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Title_firstName);

                    String Title_name=Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(Title_name);

                    String Title_name1=Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(Title_name1);

                    Util.strCode=Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }else {

                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                            studidtitle.setText("Student Code");
                            txtWebsite.setText(Util.strCode);
                        } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                            studidtitle.setText("Director Code");
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);

                    }else {

                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }
                    if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    }else {

                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    }else {

                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img2.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    MobileListOffLine();
                }else if(size==4) {

                    // Four accounts: entries 1, 2 and 3 fill img0, img1 and img2 in that order.
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);

                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg = Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));

                    Util.name = Util.uaUserName.get(0);
                    Util.LoginID= Util.LoginId.get(0);
                    Util.STID= Util.uaSTUserId.get(0);
                    String strid = Util.uaSTUserId.get(0);
                    if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                        Util.StudentId=Integer.parseInt(strid);
                    }
                    Util.strUserID  =Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String sid = Util.uaClassDivMappedID.get(0);
                    if(sid!=null && !sid.isEmpty() && !sid.equals("null")){
                        Util.strClassDivMappedID=sid;
                    }
                    Util.selectedstudentid =Util.uaCoad.get(0);

                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));

                    Util.secandtxt=Util.uaUserName.get(1);

                    img1.setImageBitmap(Util.uauserimages.get(2));
                    Util.arrayimage.add(Util.uauserimages.get(2));
                    Util.arrayimagenew.add(Util.uauserimages.get(2));
                    Util.arrayimagenew1.add(Util.uauserimages.get(2));

                    Util.taredtxt=Util.uaUserName.get(2);

                    // The fourth account's bitmap goes to index 3 of each bitmap list, and its
                    // name fills the fourth label.
                    img2.setImageBitmap(Util.uauserimages.get(3));
                    Util.arrayimage.add(Util.uauserimages.get(3));
                    Util.arrayimagenew.add(Util.uauserimages.get(3));
                    Util.arrayimagenew1.add(Util.uauserimages.get(3));
                    Util.fourtxt=Util.uaUserName.get(3);

                    String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Title_firstName);

                    String Title_name=Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(Title_name);

                    String Title_name1=Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(Title_name1);

                    String Title_name3=Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                    fourtxt.setText(Title_name3);

                    Util.strCode=Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }else {

                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                            studidtitle.setText("Student Code");
                            txtWebsite.setText(Util.strCode);
                        } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                            studidtitle.setText("Director Code");
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);

                    }else {

                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }
                    if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    }else {

                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    }else {

                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }
                    MobileListOffLine();
                }
            }

            // Tapping the first secondary avatar makes its account current. It reads
            // uaChangepassword at index 1, and a value of "0", ignoring case, makes the tap do
            // nothing. img0 is GONE whenever there is only one account, so index 1 exists whenever
            // this can be tapped.
            img0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   ", " " + Util.uaUserName.get(1).toString());
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(1).toString());
                    String Str = Util.uaChangepassword.get(1).toString();
                    if (!Str.equalsIgnoreCase("0")) {

                        if (img0 != null) {
                            // Setting this flag makes the next drawer close open the dashboard for
                            // the newly selected account.
                            Util.cisk_dashbord=true;
                            // The tapped avatar and the profile picture exchange bitmaps, and
                            // Util.bitmapimg follows the new profile picture so that a later
                            // loadNavHeader places the avatars correctly.
                            Bitmap bitmap0 = ((BitmapDrawable) img0.getDrawable()).getBitmap();
                            Bitmap bitmap1 = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            imgProfile.setImageBitmap(bitmap0);
                            Util.bitmapimg = bitmap0;
                            img0.setImageBitmap(bitmap1);

                            Object t = img0.getTag();

                            // Lists are searched with contains and indexOf, which use equals. The
                            // lookups therefore find the same Bitmap objects that were stored when
                            // the header was first loaded.
                            if (Util.arrayimage.contains(bitmap0)) {

                                // Swaps the two bitmaps inside arrayimagenew. Example: [A, B, C]
                                // with A current and B tapped gives position2 = 1 and position3 =
                                // 0, and the list becomes [B, A, C].
                                int position2 = Util.arrayimagenew.indexOf(bitmap0);
                                int position3 = Util.arrayimagenew.indexOf(bitmap1);

                                Bitmap bth = Util.arrayimagenew.get(position3);
                                Util.arrayimagenew.set(position3, Util.arrayimagenew.get(position2));
                                Util.arrayimagenew.set(position2, bth);

                                // The same swap is applied to arrayimagenew1, the copy that
                                // loadNavHeader uses to restore arrayimagenew. Without it, the
                                // next repeat-load would bring back the old order.
                                int position4 = Util.arrayimagenew1.indexOf(bitmap0);
                                int position5 = Util.arrayimagenew1.indexOf(bitmap1);

                                Bitmap bth1 = Util.arrayimagenew1.get(position5);
                                Util.arrayimagenew1.set(position5, Util.arrayimagenew1.get(position4));
                                Util.arrayimagenew1.set(position4, bth1);

                                // Positions are looked up again after the swap. In the example, B
                                // is now at 0 and A at 1, so position6 = 0 and position7 = 1, and
                                // the account lists below swap entries 0 and 1 the same way.
                                int position6 = Util.arrayimagenew.indexOf(bitmap0);
                                int position7 = Util.arrayimagenew.indexOf(bitmap1);

                                // Every parallel account list swaps the same two entries, so each
                                // index still describes a single account across all lists. Leaving
                                // out one list would pair one account's name with another
                                // account's id or type.
                                String name = Util.uaUserName.get(position7);
                                Util.uaUserName.set(position7, Util.uaUserName.get(position6));
                                Util.uaUserName.set(position6, name);


                                String stuid = Util.uaSTUserId.get(position7);
                                Util.uaSTUserId.set(position7, Util.uaSTUserId.get(position6));
                                Util.uaSTUserId.set(position6, stuid);
                                Util.STID = Util.uaSTUserId.get(0);

                                String code = Util.uaCoad.get(position7);
                                Util.uaCoad.set(position7, Util.uaCoad.get(position6));
                                Util.uaCoad.set(position6, code);

                                String user = Util.uaUserID.get(position7);
                                Util.uaUserID.set(position7, Util.uaUserID.get(position6));
                                Util.uaUserID.set(position6, user);

                                String login = Util.LoginId.get(position7);
                                Util.LoginId.set(position7, Util.LoginId.get(position6));
                                Util.LoginId.set(position6, login);

                                String type = Util.uaUserTypeConst.get(position7);
                                Util.uaUserTypeConst.set(position7, Util.uaUserTypeConst.get(position6));
                                Util.uaUserTypeConst.set(position6, type);

                                String year = Util.uaAcademicYear.get(position7);
                                Util.uaAcademicYear.set(position7, Util.uaAcademicYear.get(position6));
                                Util.uaAcademicYear.set(position6, year);

                                String cls = Util.uaClassName.get(position7);
                                Util.uaClassName.set(position7, Util.uaClassName.get(position6));
                                Util.uaClassName.set(position6, cls);

                                String divi = Util.uaDivisionName.get(position7);
                                Util.uaDivisionName.set(position7, Util.uaDivisionName.get(position6));
                                Util.uaDivisionName.set(position6, divi);

                                String des = Util.uaDesignation.get(position7);
                                Util.uaDesignation.set(position7, Util.uaDesignation.get(position6));
                                Util.uaDesignation.set(position6, des);

                                String changepw = Util.uaChangepassword.get(position7);
                                Util.uaChangepassword.set(position7, Util.uaChangepassword.get(position6));
                                Util.uaChangepassword.set(position6, changepw);

                                String mappedid = Util.uaClassDivMappedID.get(position7);
                                Util.uaClassDivMappedID.set(position7, Util.uaClassDivMappedID.get(position6));
                                Util.uaClassDivMappedID.set(position6, mappedid);

                                // Index 0 now holds the tapped account, so the current-user fields
                                // are refreshed from it. Unlike the first load,
                                // strClassDivMappedID is copied even when it is "null".
                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);
                                String strid = Util.uaSTUserId.get(0);
                                if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                                    Util.StudentId=Integer.parseInt(strid);
                                }
                                Util.strUserID  =Util.uaUserID.get(0);
                                Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear=Util.uaAcademicYear.get(0);
                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                                // The first secondary label takes the name now at index 1 and
                                // shows it capitalised, next to the bitmap just placed in img0.
                                Util.secandtxt=Util.uaUserName.get(1);
                                String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                                txtName.setText(Title_firstName);

                                String Title_name=Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                                secandtxt.setText(Title_name);

                                // The code, class, division and designation rows are redrawn for
                                // the new current account with the same rules as in loadNavHeader.
                                Util.selectedstudentid =Util.uaCoad.get(0);
                                Util.strCode=Util.uaCoad.get(0);
                                if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);
                                }else {

                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);
                                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                                        studidtitle.setText("Director Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }
                                if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                }else {

                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));

                                }
                                if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);
                                }else {

                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));

                                }
                                if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);
                                }else {

                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));

                                }
                            } else {
                                // If the tapped bitmap is not yet in arrayimage, it is only
                                // recorded there. No lists are swapped, so the Util account fields
                                // keep the previous account even though the pictures changed.
                                Util.arrayimage.add(bitmap0);
                            }

                            // Records the old profile bitmap in arrayimage if it is not there yet.
                            if (Util.arrayimage.contains(bitmap1)) {
                            } else {
                                Util.arrayimage.add(bitmap1);
                            }


                        }
                        // Rebuilds the menu for Util.strUserID, which changes only when the swap
                        // above ran.
                        MobileListOffLine();
                    }
                }
            });

            // Tapping the second secondary avatar does the same as img0 but uses index 2 for the
            // uaChangepassword check. img1 is shown only when there are at least three accounts.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   ", " " + Util.uaUserName.get(2).toString());
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(2).toString());
                    String Str=Util.uaChangepassword.get(2).toString();
                    if (!Str.equalsIgnoreCase("0")) {


                        if (img1 != null) {
                            // Same bitmap exchange and bitmap-list swaps as for img0, applied to
                            // the second secondary slot.
                            Util.cisk_dashbord=true;
                            Bitmap bitmap0 = ((BitmapDrawable) img1.getDrawable()).getBitmap();
                            Bitmap bitmap1 = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            imgProfile.setImageBitmap(bitmap0);
                            Util.bitmapimg = bitmap0;
                            img1.setImageBitmap(bitmap1);

                            if (Util.arrayimage.contains(bitmap0)) {

                                int position2 = Util.arrayimagenew.indexOf(bitmap0);
                                int position3 = Util.arrayimagenew.indexOf(bitmap1);

                                Bitmap bth = Util.arrayimagenew.get(position3);
                                Util.arrayimagenew.set(position3, Util.arrayimagenew.get(position2));
                                Util.arrayimagenew.set(position2, bth);

                                int position4 = Util.arrayimagenew1.indexOf(bitmap0);
                                int position5 = Util.arrayimagenew1.indexOf(bitmap1);

                                Bitmap bth1 = Util.arrayimagenew1.get(position5);
                                Util.arrayimagenew1.set(position5, Util.arrayimagenew1.get(position4));
                                Util.arrayimagenew1.set(position4, bth1);

                                // Positions are re-read after the bitmap swap, so position7 is
                                // where the previously current account sits once the parallel
                                // lists below have been swapped.
                                int position6 = Util.arrayimagenew.indexOf(bitmap0);
                                int position7 = Util.arrayimagenew.indexOf(bitmap1);


                                String name = Util.uaUserName.get(position7);
                                Util.uaUserName.set(position7, Util.uaUserName.get(position6));
                                Util.uaUserName.set(position6, name);

                                String stuid = Util.uaSTUserId.get(position7);
                                Util.uaSTUserId.set(position7, Util.uaSTUserId.get(position6));
                                Util.uaSTUserId.set(position6, stuid);
                                Util.STID = Util.uaSTUserId.get(0);

                                String code = Util.uaCoad.get(position7);
                                Util.uaCoad.set(position7, Util.uaCoad.get(position6));
                                Util.uaCoad.set(position6, code);

                                String user = Util.uaUserID.get(position7);
                                Util.uaUserID.set(position7, Util.uaUserID.get(position6));
                                Util.uaUserID.set(position6, user);

                                String login = Util.LoginId.get(position7);
                                Util.LoginId.set(position7, Util.LoginId.get(position6));
                                Util.LoginId.set(position6, login);

                                String type = Util.uaUserTypeConst.get(position7);
                                Util.uaUserTypeConst.set(position7, Util.uaUserTypeConst.get(position6));
                                Util.uaUserTypeConst.set(position6, type);

                                String year = Util.uaAcademicYear.get(position7);
                                Util.uaAcademicYear.set(position7, Util.uaAcademicYear.get(position6));
                                Util.uaAcademicYear.set(position6, year);

                                String cls = Util.uaClassName.get(position7);
                                Util.uaClassName.set(position7, Util.uaClassName.get(position6));
                                Util.uaClassName.set(position6, cls);

                                String divi = Util.uaDivisionName.get(position7);
                                Util.uaDivisionName.set(position7, Util.uaDivisionName.get(position6));
                                Util.uaDivisionName.set(position6, divi);

                                String des = Util.uaDesignation.get(position7);
                                Util.uaDesignation.set(position7, Util.uaDesignation.get(position6));
                                Util.uaDesignation.set(position6, des);

                                String changepw = Util.uaChangepassword.get(position7);
                                Util.uaChangepassword.set(position7, Util.uaChangepassword.get(position6));
                                Util.uaChangepassword.set(position6, changepw);

                                String mappedid = Util.uaClassDivMappedID.get(position7);
                                Util.uaClassDivMappedID.set(position7, Util.uaClassDivMappedID.get(position6));
                                Util.uaClassDivMappedID.set(position6, mappedid);

                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);
                                String strid = Util.uaSTUserId.get(0);
                                if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                                    Util.StudentId=Integer.parseInt(strid);
                                }
                                Util.strUserID  =Util.uaUserID.get(0);
                                Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear=Util.uaAcademicYear.get(0);
                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                                // The label under this avatar is taken from position7, the index
                                // now holding the previously current account, whose picture img1
                                // now shows.
                                Util.taredtxt=Util.uaUserName.get(position7);
                                String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                                txtName.setText(Title_firstName);

                                String Title_name=Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                                taredtxt.setText(Title_name);

                                Util.selectedstudentid =Util.uaCoad.get(0);
                                Util.strCode=Util.uaCoad.get(0);
                                if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);
                                }else {

                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);
                                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                                        studidtitle.setText("Director Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }
                                if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                }else {

                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));

                                }
                                if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);
                                }else {

                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));

                                }
                                if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);
                                }else {

                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));

                                }

                            } else {
                                Util.arrayimage.add(bitmap0);
                            }

                            if (Util.arrayimage.contains(bitmap1)) {
                            } else {
                                Util.arrayimage.add(bitmap1);
                            }


                        }
                        // The menu is rebuilt whether or not a swap happened, as long as the
                        // uaChangepassword check passed.
                        MobileListOffLine();
                    }
                }
            });

            // Tapping the third secondary avatar follows the same steps using index 3 and the
            // fourth label. img2 is shown only with four accounts.
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   ", " " + Util.uaUserName.get(3).toString());
                    Log.e("IsPassWrdChange   ", " " + Util.uaChangepassword.get(3).toString());
                    String Str=Util.uaChangepassword.get(3).toString();
                    if (!Str.equalsIgnoreCase("0")) {

                        if (img2 != null) {
                            // Same bitmap exchange and bitmap-list swaps as for img0, applied to
                            // the third secondary slot.
                            Util.cisk_dashbord=true;
                            Bitmap bitmap0 = ((BitmapDrawable) img2.getDrawable()).getBitmap();
                            Bitmap bitmap1 = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();

                            imgProfile.setImageBitmap(bitmap0);
                            Util.bitmapimg = bitmap0;
                            img2.setImageBitmap(bitmap1);

                            Object t = img2.getTag();

                            if (Util.arrayimage.contains(bitmap0)) {

                                int position2 = Util.arrayimagenew.indexOf(bitmap0);
                                int position3 = Util.arrayimagenew.indexOf(bitmap1);

                                Bitmap bth = Util.arrayimagenew.get(position3);
                                Util.arrayimagenew.set(position3, Util.arrayimagenew.get(position2));
                                Util.arrayimagenew.set(position2, bth);

                                int position4 = Util.arrayimagenew1.indexOf(bitmap0);
                                int position5 = Util.arrayimagenew1.indexOf(bitmap1);

                                Bitmap bth1 = Util.arrayimagenew1.get(position5);
                                Util.arrayimagenew1.set(position5, Util.arrayimagenew1.get(position4));
                                Util.arrayimagenew1.set(position4, bth1);

                                int position6 = Util.arrayimagenew.indexOf(bitmap0);
                                int position7 = Util.arrayimagenew.indexOf(bitmap1);


                                String name = Util.uaUserName.get(position7);
                                Util.uaUserName.set(position7, Util.uaUserName.get(position6));
                                Util.uaUserName.set(position6, name);

                                // The order in which the parallel lists are swapped makes no
                                // difference, since each swap touches only positions 6 and 7 of
                                // its own list.
                                String code = Util.uaCoad.get(position7);
                                Util.uaCoad.set(position7, Util.uaCoad.get(position6));
                                Util.uaCoad.set(position6, code);

                                String stuid = Util.uaSTUserId.get(position7);
                                Util.uaSTUserId.set(position7, Util.uaSTUserId.get(position6));
                                Util.uaSTUserId.set(position6, stuid);
                                Util.STID = Util.uaSTUserId.get(0);


                                String user = Util.uaUserID.get(position7);
                                Util.uaUserID.set(position7, Util.uaUserID.get(position6));
                                Util.uaUserID.set(position6, user);

                                String login = Util.LoginId.get(position7);
                                Util.LoginId.set(position7, Util.LoginId.get(position6));
                                Util.LoginId.set(position6, login);

                                String type = Util.uaUserTypeConst.get(position7);
                                Util.uaUserTypeConst.set(position7, Util.uaUserTypeConst.get(position6));
                                Util.uaUserTypeConst.set(position6, type);

                                String year = Util.uaAcademicYear.get(position7);
                                Util.uaAcademicYear.set(position7, Util.uaAcademicYear.get(position6));
                                Util.uaAcademicYear.set(position6, year);

                                String cls = Util.uaClassName.get(position7);
                                Util.uaClassName.set(position7, Util.uaClassName.get(position6));
                                Util.uaClassName.set(position6, cls);

                                String divi = Util.uaDivisionName.get(position7);
                                Util.uaDivisionName.set(position7, Util.uaDivisionName.get(position6));
                                Util.uaDivisionName.set(position6, divi);

                                String des = Util.uaDesignation.get(position7);
                                Util.uaDesignation.set(position7, Util.uaDesignation.get(position6));
                                Util.uaDesignation.set(position6, des);

                                String changepw = Util.uaChangepassword.get(position7);
                                Util.uaChangepassword.set(position7, Util.uaChangepassword.get(position6));
                                Util.uaChangepassword.set(position6, changepw);

                                String mappedid = Util.uaClassDivMappedID.get(position7);
                                Util.uaClassDivMappedID.set(position7, Util.uaClassDivMappedID.get(position6));
                                Util.uaClassDivMappedID.set(position6, mappedid);

                                Util.name = Util.uaUserName.get(0);
                                Util.LoginID = Util.LoginId.get(0);
                                Util.STID = Util.uaSTUserId.get(0);
                                String strid = Util.uaSTUserId.get(0);
                                if(strid!=null && !strid.isEmpty() && !strid.equals("null")){
                                    Util.StudentId=Integer.parseInt(strid);
                                }
                                Util.strUserID  =Util.uaUserID.get(0);
                                Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                                Util.strAcademicYear=Util.uaAcademicYear.get(0);
                                Util.strClassDivMappedID = Util.uaClassDivMappedID.get(0);
                                // The fourth label takes the name at position7, the previously
                                // current account, whose bitmap img2 now shows.
                                Util.fourtxt=Util.uaUserName.get(position7);
                                String Title_firstName = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                                txtName.setText(Title_firstName);

                                String Title_name=Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                                fourtxt.setText(Title_name);

                                Util.selectedstudentid =Util.uaCoad.get(0);
                                Util.strCode=Util.uaCoad.get(0);
                                if(Util.uaCoad.get(0).equalsIgnoreCase("null")){

                                    studidtitle.setVisibility(View.GONE);
                                    txtWebsite.setVisibility(View.GONE);
                                }else {

                                    studidtitle.setVisibility(View.VISIBLE);
                                    txtWebsite.setVisibility(View.VISIBLE);
                                    if (Util.UserTypeConst.equalsIgnoreCase("STF")) {

                                        studidtitle.setText("Staff Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("PRN")) {

                                        studidtitle.setText("Principal Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if (Util.UserTypeConst.equalsIgnoreCase("STUD")) {

                                        studidtitle.setText("Student Code");
                                        txtWebsite.setText(Util.strCode);
                                    } else if(Util.UserTypeConst.equalsIgnoreCase("SHDO")){

                                        studidtitle.setText("Director Code");
                                        txtWebsite.setText(Util.strCode);
                                    }
                                }
                                if(Util.uaClassName.get(0).equalsIgnoreCase("null")){

                                    classname.setVisibility(View.GONE);
                                    classnametitle.setVisibility(View.GONE);

                                }else {

                                    classname.setVisibility(View.VISIBLE);
                                    classnametitle.setVisibility(View.VISIBLE);
                                    classname.setText(Util.uaClassName.get(0));

                                }
                                if(Util.uaDivisionName.get(0).equalsIgnoreCase("null")){

                                    divisionname.setVisibility(View.GONE);
                                    divisionnametitle.setVisibility(View.GONE);
                                }else {

                                    divisionname.setVisibility(View.VISIBLE);
                                    divisionnametitle.setVisibility(View.VISIBLE);
                                    divisionname.setText(Util.uaDivisionName.get(0));

                                }
                                if(Util.uaDesignation.get(0).equalsIgnoreCase("null")){

                                    designation.setVisibility(View.GONE);
                                    designationtitle.setVisibility(View.GONE);
                                }else {

                                    designation.setVisibility(View.VISIBLE);
                                    designationtitle.setVisibility(View.VISIBLE);
                                    designation.setText(Util.uaDesignation.get(0));

                                }
                            } else {
                                Util.arrayimage.add(bitmap0);
                            }

                            if (Util.arrayimage.contains(bitmap1)) {
                            } else {
                                Util.arrayimage.add(bitmap1);
                            }


                        }

                        // Rebuilds the menu for whatever account is current after the tap.
                        MobileListOffLine();
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while filling the header shows a dialog that cannot be dismissed
            // without a choice. Retry restarts from SplashScreen and closes this screen, and Close
            // ends the process. The message text comes from Util.ErrorResonseMsg.
            ex.printStackTrace();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setMessage(Util.ErrorResonseMsg);
            alertDialog.setTitle("Error Message");
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    Intent splashScreen = new Intent(Navigation_offline.this,
                            SplashScreen.class);
                    startActivity(splashScreen);
                    finish();

                }
            });
            alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    System.exit(0);
                }
            });

            // Showing Alert Message
            alertDialog.create().show();

        }
}

    /***
     * Method to display the child menu options in MenuAdapter
     */

    @SuppressLint("LongLogTag")
    public void MobileListOffLine() {
        // Loads the menu rows for Util.strUserID. An empty result shows the "no menu" text and
        // hides the list. Otherwise the rows are flattened into Util's shared group and child
        // lists, turned into the adapter model by prepareListData, and shown fully expanded. Only
        // the two listed SQLite-related exceptions are caught and logged.
        try {
            ALL_CHILDREN_DATA=db.getAllMenu(Util.strUserID);
            if (ALL_CHILDREN_DATA.size()==0) {

                nomenu.setVisibility(View.VISIBLE);
                expandableList.setVisibility(View.GONE);

            } else {

                    // Non-empty menu: the placeholder text is hidden and the list is shown before
                    // the model is built.
                    nomenu.setVisibility(View.GONE);
                    expandableList.setVisibility(View.VISIBLE);
                    // temp holds the group name of the previous row. A row starts a new group only
                    // when its name differs from that, ignoring case. Example: rows (Exams, a),
                    // (Exams, b), (Fees, c) give groupname [Exams, Fees] and childname [a, b, c].
                    String temp = "";
                    // These shared lists are cleared before refilling because the loop only
                    // appends. Without clearing, a rebuild after an avatar swap would mix in the
                    // previous account's menu.
                    Util.childname.clear();
                    Util.childnamecopy.clear();
                    Util.groupname.clear();
                    Util.count.clear();
                    Util.icon.clear();
                    Util.uURL.clear();

                    if (ALL_CHILDREN_DATA != null) {
                        for (GetMobileMenu c : ALL_CHILDREN_DATA) {
                            if (temp.equalsIgnoreCase(c.groupname)) {
                            } else {
                                temp = c.groupname;
                                Util.groupname.add(c.groupname);
                                // The group's child count is taken from the first row of the group
                                // as a string. prepareListData recognises only "1" to "4".
                                Util.count.add(c.size);
                            }
                            Util.childname.add(c.childname);
                            // childnamecopy is the working copy that prepareListData consumes from
                            // the front. childname and icon are kept in the same row order.
                            Util.childnamecopy.add(c.childname);
                            Util.icon.add(c.icon);
                            Util.uURL.add(c.URL);
                        }
                    }

                    Log.v("Group menu", String.valueOf(Util.groupname));
                    Log.v("child menu", String.valueOf(Util.childname));
                    Log.v("child menu 2", String.valueOf(Util.childnamecopy));
                    Log.v("count", String.valueOf(Util.count));
                    Log.v("icon", String.valueOf(Util.icon));
                    Log.v("Activity", String.valueOf(Util.uURL));

                    // prepareListData only appends, so the model containers are emptied first.
                    listDataChild.clear();
                    listDataHeader.clear();
                    iconDataHeader.clear();
                    iconDataChild.clear();

                    prepareListData();

                    // A new adapter is created on every rebuild and every group is expanded, so
                    // the whole menu is visible without tapping group headers.
                    mMenuAdapter = new ExpandableAdapter(Navigation_offline.this, listDataHeader, listDataChild, expandableList, iconDataHeader, iconDataChild);
                    expandableList.setAdapter(mMenuAdapter);
                    for (int i = 0; i < mMenuAdapter.getGroupCount(); i++)
                    {
                        expandableList.expandGroup(i);
                    }


                    expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });

                    // Returning false keeps the default behaviour of a group tap, which expands or
                    // collapses that group.
                    expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                            return false;
                        }
                    });
                    // Opens the screen for the tapped child item, and every tap returns false. The
                    // dashboard flag is cleared first so the drawer-close handler does not also
                    // start the dashboard.
                    expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                            Util.cisk_dashbord=false;
                            // Converts the group and child pair into the list's flat position so
                            // that the row can be marked as checked.
                            int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition,
                                    childPosition));
                            parent.setItemChecked(index, true);
                            // Short blink on the tapped row: its opacity goes from 0.3 to full
                            // over 500 ms.
                            Animation anim = new AlphaAnimation(0.3f, 1.0f);
                            anim.setDuration(500); //You can manage the time of the blink with this parameter
                            v.startAnimation(anim);
                            // The child label decides the target screen. The comparison ignores
                            // case but otherwise needs an exact match, including the typographic
                            // apostrophe in "Principal’s Desk".
                            String ActivityName =  getChild(groupPosition, childPosition).toString();
                            Util.toolbarName=ActivityName;
                          if (ActivityName.equalsIgnoreCase("Principal’s Desk")) {

                            // Each of STF, STUD, PRN and SHDO opens PrincipalDeskOffline and
                            // closes this screen; only SHDO does so without the enter and exit
                            // animation.
                            if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                                  startActivity(new Intent(Navigation_offline.this, PrincipalDeskOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")){

                                  startActivity(new Intent(Navigation_offline.this,PrincipalDeskOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){

                                  startActivity(new Intent(Navigation_offline.this,PrincipalDeskOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("SHDO")){

                                  startActivity(new Intent(Navigation_offline.this,PrincipalDeskOffline.class));
                                  finish();
                              }

                        } else if (ActivityName.equalsIgnoreCase("User Profile")) {

                              // Staff and principal accounts open SatffProfileOffline, and
                              // students open StudentProfileOffline. Any other user type leaves
                              // the screen as it is.
                              if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {

                                  startActivity(new Intent(Navigation_offline.this,SatffProfileOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {

                                  startActivity(new Intent(Navigation_offline.this, StudentProfileOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }else if(Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")){
                                  startActivity(new Intent(Navigation_offline.this, SatffProfileOffline.class));
                                  overridePendingTransition(R.anim.enter, R.anim.exit);
                                  finish();
                              }

                        }else {

                              // Any other menu item is not available offline, so the user only
                              // sees a toast.
                              Toast.makeText(getApplicationContext(),"You are offline.", Toast.LENGTH_LONG).show();
                          }

                            return false;
                        }
                    });


              }
        } catch (SQLiteBlobTooBigException e) {
            // SQLiteBlobTooBigException is thrown when a row is too large for the cursor window.
            // Like IllegalStateException, it leaves the menu views as they were before the failed
            // rebuild.
            Log.v("SQLiteBlobTooBigException", e.getMessage());
        } catch (IllegalStateException e) {
            Log.v("IllegalStateException", e.getMessage());
        }

    }
    /**
     * Returns the label for a group and child position by finding the header model at that
     * position and then its child list. A position outside either list throws
     * IndexOutOfBoundsException, and the label is also logged.
     */
    public Object getChild(int parent,int child) {
        Log.d("CHILD", listDataChild.get(listDataHeader.get(parent)).get(child).toString());
        return listDataChild.get(listDataHeader.get(parent)).get(child);
    }

    /**
     * Preparing the list data
     */
    private void prepareListData() {

        // Each group gets one ExpandedMenuModel that serves as the key in both the label map and
        // the icon map. Its children are the next count entries taken from the front of
        // childnamecopy and icon, which are removed so that the next group starts at the front.
        // Example: counts ["2", "1"] with names [a, b, c] give group 1 → [a, b] and group 2 → [c].
        for (int counter = 0; counter < Util.groupname.size(); counter++) {
            ExpandedMenuModel item1 = new ExpandedMenuModel();
            item1.setIconName(Util.groupname.get(counter));
            listDataHeader.add(item1);
            iconDataHeader.add(item1);

            List<String> heading1 = new ArrayList<String>();
            List<String> heading2 = new ArrayList<String>();
            List<String> heading3 = new ArrayList<String>();
            List<String> heading4 = new ArrayList<String>();
            List<String> icon1 = new ArrayList<String>();
            List<String> icon2 = new ArrayList<String>();
            List<String> icon3 = new ArrayList<String>();
            List<String> icon4 = new ArrayList<String>();

            // Count "1" takes one name and one icon without checking whether any remain. A count
            // other than "1" to "4" adds the header with no child entry.
            if (Util.count.get(counter).equalsIgnoreCase("1")) {
                heading1.add(Util.childnamecopy.get(0));
                Util.childnamecopy.remove(0);
                Log.v("heading1", String.valueOf(heading1));
                listDataChild.put(listDataHeader.get(counter), heading1); // Header, Child data
                Log.v("listDataChild", String.valueOf(listDataChild));

                icon1.add(Util.icon.get(0));
                Util.icon.remove(0);
                Log.v("icon1", String.valueOf(icon1));
                iconDataChild.put(iconDataHeader.get(counter), icon1); // Header, icon data
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(counter).equalsIgnoreCase("2")) {
                // Counts of 2 to 4 take names only while some remain; with none left, the group
                // gets an empty child list.
                if(Util.childnamecopy.size() != 0){
                    heading2.add(Util.childnamecopy.get(0));
                    heading2.add(Util.childnamecopy.get(1));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);

                    icon2.add(Util.icon.get(0));
                    icon2.add(Util.icon.get(1));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }

                Log.v("heading2", String.valueOf(heading2));
                listDataChild.put(listDataHeader.get(counter), heading2); // Header, Child data
                Log.v("listDataChild", String.valueOf(listDataChild));

                Log.v("icon2", String.valueOf(icon2));
                iconDataChild.put(iconDataHeader.get(counter), icon2); // Header, icon data
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(counter).equalsIgnoreCase("3")) {
                if(Util.childnamecopy.size() != 0){
                    heading3.add(Util.childnamecopy.get(0));
                    heading3.add(Util.childnamecopy.get(1));
                    heading3.add(Util.childnamecopy.get(2));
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
                Log.v("heading3", String.valueOf(heading3));
                listDataChild.put(listDataHeader.get(counter), heading3); // Header, Child data
                Log.v("listDataChild", String.valueOf(listDataChild));

                Log.v("icon3", String.valueOf(icon3));
                iconDataChild.put(iconDataHeader.get(counter), icon3); // Header, icon data
                Log.v("iconDataChild", String.valueOf(iconDataChild));
            } else if (Util.count.get(counter).equalsIgnoreCase("4")) {
                if(Util.childnamecopy.size() != 0){
                    heading4.add(Util.childnamecopy.get(0));
                    heading4.add(Util.childnamecopy.get(1));
                    heading4.add(Util.childnamecopy.get(2));
                    heading4.add(Util.childnamecopy.get(3));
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
                Log.v("heading4", String.valueOf(heading4));
                listDataChild.put(listDataHeader.get(counter), heading4); // Header, Child data
                Log.v("listDataChild", String.valueOf(listDataChild));

                Log.v("icon4", String.valueOf(icon4));
                iconDataChild.put(iconDataHeader.get(counter), icon4); // Header, icon data
                Log.e("iconDataChild", String.valueOf(iconDataChild));
            }
        }
        // The shared working lists are cleared once the model is built. Util.uURL is not cleared
        // here, so it keeps the row URLs until the next MobileListOffLine call.
        Util.childname.clear();
        Util.childnamecopy.clear();
        Util.groupname.clear();
        Util.count.clear();
        Util.icon.clear();
    }

    /**
     * AppCompatCallback requires this method; starting an action mode needs no extra handling
     * here.
     */
    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    /**
     * AppCompatCallback requires this method; nothing needs restoring when an action mode ends.
     */
    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    /**
     * Returning null does not supply a custom action mode, so the delegate creates its own.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }
}
