package com.soltarex.android.GMHSS.SchoolApp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.soltarex.android.GMHSS.SchoolApp.app.AppController;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base class of the app's tests: the app runs under Robolectric against the school API stand-in
 * (schoolapi.SchoolApiServer, started once per JVM). Before each test the stand-in is reset to its
 * seed, the setting "schoolapp.server" points the code's fixed addresses at it, and the app's static
 * state (Util, Const.APPLICATION_HOST_URL, NavigationActivity's statics) and SharedPreferences are
 * cleared. The helpers drive the real screens: start an activity, wait for the next one the app
 * starts, type into and click views, pick a drawer-menu entry, and pump the main looper until a
 * condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /** The device id (Settings.Secure.ANDROID_ID) the app sends as MobileIMEI. */
    public static final String DEVICE_ID = "robolectric-device-1";
    /** How long waits last by default. */
    public static final long TIMEOUT_MS = 60000;

    /** Static fields of these classes are put back to their first values before each test. */
    private static final Class<?>[] STATIC_STATE = {Util.class, Const.class, NavigationActivity.class};
    private static Map<Field, Object> firstValues;

    /** Every activity built by this test, oldest first. */
    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Started activities that were passed over while waiting for another one. */
    protected final List<String> skipped = new ArrayList<>();

    @Before
    public final void setUpApp() {
        SchoolApiServer.start();
        String url = SchoolApiServer.url();
        System.setProperty(SchoolApiServer.SETTING, url.substring(0, url.length() - 1));
        SchoolApiServer.reset();
        restoreStatics();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        setWifi(true);
        try {
            // FileProvider keeps the storage roots it first saw, and each test has its own storage folders
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        while (shadowApp.getNextStartedActivity() != null) {
            // drop what an earlier test left
        }
    }

    @After
    public final void tearDownApp() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            close(controllers.get(i));
        }
        controllers.clear();
        try {
            // the app's Volley queue belongs to this test's application: stop its threads
            Field f = AppController.class.getDeclaredField("mRequestQueue");
            f.setAccessible(true);
            AppController app = AppController.getInstance();
            RequestQueue q = app == null ? null : (RequestQueue) f.get(app);
            if (q != null) {
                q.stop();
            }
        } catch (ReflectiveOperationException ignored) {
            // nothing to stop
        }
    }

    // ---- static state ----

    private static void restoreStatics() {
        try {
            if (firstValues == null) {
                firstValues = new HashMap<>();
                for (Class<?> c : STATIC_STATE) {
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) && !(Modifier.isFinal(m) && isConstant(f))) {
                            f.setAccessible(true);
                            firstValues.put(f, copy(f.get(null)));
                        }
                    }
                }
                return;
            }
            for (Map.Entry<Field, Object> e : firstValues.entrySet()) {
                Field f = e.getKey();
                Object first = e.getValue();
                Object now = f.get(null);
                if (now instanceof Collection && first instanceof Collection && now != first) {
                    @SuppressWarnings("unchecked") Collection<Object> c = (Collection<Object>) now;
                    c.clear();
                    c.addAll((Collection<?>) first);
                } else if (now instanceof Map && first instanceof Map) {
                    @SuppressWarnings("unchecked") Map<Object, Object> m = (Map<Object, Object>) now;
                    m.clear();
                    m.putAll((Map<?, ?>) first);
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, copy(first));
                } else if (now != null && now.getClass().isArray() && first != null) {
                    System.arraycopy(first, 0, now, 0, Array.getLength(first));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isConstant(Field f) {
        return f.getType().isPrimitive() || f.getType() == String.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object v) {
        if (v instanceof ArrayList) {
            return new ArrayList((ArrayList) v);
        }
        if (v instanceof HashMap) {
            return new HashMap((HashMap) v);
        }
        if (v != null && v.getClass().isArray()) {
            int n = Array.getLength(v);
            Object a = Array.newInstance(v.getClass().getComponentType(), n);
            System.arraycopy(v, 0, a, 0, n);
            return a;
        }
        return v;
    }

    // ---- the network ----

    /** Makes Wi-Fi the device's only network, connected or not (mobile data is off). */
    public static NetworkInfo setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", connected);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", false);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        return wifi;
    }

    private static NetworkInfo network(int type, int subtype, String typeName, boolean connected) {
        NetworkInfo n = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, subtype,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(n, "mTypeName", typeName);
        return n;
    }

    /** Wi-Fi drops and the system says so (the app's receivers hear "android.net.conn.CONNECTIVITY_CHANGE"). */
    public static void goOffline() {
        broadcastConnectivity(setWifi(false));
    }

    /** Wi-Fi comes back and the system says so. */
    public static void goOnline() {
        broadcastConnectivity(setWifi(true));
    }

    @SuppressWarnings("deprecation")
    private static void broadcastConnectivity(NetworkInfo info) {
        Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        i.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        i.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !info.isConnected());
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        pump();
    }

    // ---- the main looper ----

    /** Runs what is due on the main looper, 100 ms of its clock on, and lets other threads work a little. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Real time in ms (Robolectric turns System.currentTimeMillis() in test code into its looper clock). */
    private static long now() {
        return Clock.systemUTC().millis();
    }

    /** Pumps until the condition holds; false at the deadline (real time). */
    public static boolean pumpUntil(BooleanSupplier condition, long timeoutMs) {
        long end = now() + timeoutMs;
        while (true) {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now() > end) {
                return false;
            }
            pump();
        }
    }

    /** Pumps until the condition holds, else fails the test, saying what was waited for and what the app shows. */
    public void waitFor(String what, BooleanSupplier condition) {
        if (!pumpUntil(condition, TIMEOUT_MS)) {
            fail("timed out waiting for " + what + "; " + state());
        }
    }

    /** Pumps for a while of real time (e.g. to see that nothing happens). */
    public static void pumpFor(long ms) {
        long end = now() + ms;
        while (now() < end) {
            pump();
        }
    }

    /** What the app shows now (for failure messages): the latest toast and dialog, passed-over activities. */
    public String state() {
        StringBuilder b = new StringBuilder();
        b.append("latest toast: ").append(ShadowToast.getTextOfLatestToast());
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        if (a != null && a.isShowing()) {
            b.append("; alert: ").append(shadowOf(a).getTitle()).append(" / ").append(shadowOf(a).getMessage());
        }
        b.append("; passed over: ").append(skipped);
        Activity current = current();
        b.append("; current: ").append(current == null ? null : current.getClass().getSimpleName());
        return b.toString();
    }

    // ---- activities ----

    /** Builds and shows an activity (create, start, post-create, resume, visible); earlier ones are paused. */
    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Builds and shows an activity with this intent; earlier ones are paused, or destroyed when finishing. */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            if (a.isFinishing()) {
                close(c);
                controllers.remove(c);
            } else if (!a.isDestroyed()) {
                try {
                    c.pause().stop();
                } catch (RuntimeException ignored) {
                    // already paused
                }
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        controllers.add(c);
        c.setup();
        pump();
        return c.get();
    }

    private static void close(ActivityController<? extends Activity> c) {
        try {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        } catch (RuntimeException ignored) {
            // a half-built or already paused activity
        }
    }

    /** The newest activity built here, or null. */
    public Activity current() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** Waits for the app to start an activity of this type (passing over others) and returns its intent. */
    public Intent nextStarted(Class<? extends Activity> type) {
        final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] found = new Intent[1];
        waitFor("the app to start " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowApp.getNextStartedActivity()) != null) {
                String cls = i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName();
                if (cls.equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
                skipped.add(cls.substring(cls.lastIndexOf('.') + 1));
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start an activity of this type and builds it (the screen the user sees next). */
    public <T extends Activity> T next(Class<T> type) {
        return launch(type, nextStarted(type));
    }

    // ---- signing in ----

    /** Starts the app at SplashScreen; it validates the school and, with nobody signed in, opens LoginScreen. */
    public LoginScreen openLoginScreen() {
        launch(SplashScreen.class);
        LoginScreen login = next(LoginScreen.class);
        waitFor("the login screen to learn the API address", () -> Const.APPLICATION_HOST_URL.length() > 0);
        return login;
    }

    /** Types the user name and password into the login screen's own fields and presses its button. */
    public void typeCredentials(LoginScreen login, String userName, String password) {
        type(login, R.id.edtUserNameLogInActivity, userName);
        type(login, R.id.edtPasswordLogInActivity, password);
        click(login, R.id.btnSignUp);
    }

    /**
     * Signs in through the real screens (SplashScreen, LoginScreen, SplashScreen again) and returns the home
     * screen (PrincipalDesk for STUD/STF, DashBoard for PRN) once its drawer menu has come from the server.
     */
    public <T extends NavigationActivity> T signIn(String userName, String password, Class<T> home) {
        return signInAt(openLoginScreen(), userName, password, home);
    }

    /** After a logout, signs in again at the login screen the app opened. */
    public <T extends NavigationActivity> T signInAgain(String userName, String password, Class<T> home) {
        return signInAt(next(LoginScreen.class), userName, password, home);
    }

    private <T extends NavigationActivity> T signInAt(LoginScreen login, String userName, String password, Class<T> home) {
        typeCredentials(login, userName, password);
        next(SplashScreen.class);
        T screen = next(home);
        waitForMenu(screen);
        return screen;
    }

    /** Logs out through the drawer menu's "Logout" and its confirm dialog. */
    public void logOut(Activity screen) {
        pickMenu(screen, "Logout");
        click(shownDialog().findViewById(R.id.btnOK));
    }

    /** Waits until the drawer menu of a NavigationActivity screen holds entries. */
    public void waitForMenu(Activity screen) {
        final ExpandableListView list = screen.findViewById(R.id.navigationmenu);
        assertNotNull("no drawer menu (R.id.navigationmenu) on " + screen.getClass().getSimpleName(), list);
        waitFor("the drawer menu of " + screen.getClass().getSimpleName(),
                () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
    }

    /** The titles of the drawer menu, group by group. */
    public List<String> menuTitles(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.navigationmenu);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                out.add(String.valueOf(a.getChild(g, c)));
            }
        }
        return out;
    }

    /** Picks a drawer-menu entry by its title, as a tap on it does. */
    public void pickMenu(Activity screen, String title) {
        ExpandableListView list = screen.findViewById(R.id.navigationmenu);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (title.equals(String.valueOf(a.getChild(g, c)))) {
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    View row = a.getChildView(g, c, false, null, list);
                    list.performItemClick(row, flat, a.getChildId(g, c));
                    pump();
                    return;
                }
            }
        }
        fail("no menu entry \"" + title + "\" in " + menuTitles(screen));
    }

    // ---- views ----

    /** The view with this id on the activity; fails when there is none. */
    public static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on "
                + activity.getClass().getSimpleName(), v);
        return v;
    }

    /** Types text into the EditText with this id (replacing its text). */
    public static void type(Activity activity, int id, String text) {
        EditText e = view(activity, id);
        e.requestFocus();
        e.setText(text);
    }

    /** Clicks the view with this id and pumps once. */
    public static void click(Activity activity, int id) {
        click(view(activity, id));
    }

    /** Clicks the view and pumps once. */
    public static void click(View v) {
        v.performClick();
        pump();
    }

    /** The rows of a list as its adapter draws them. */
    public static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(a.getView(i, null, list));
        }
        return out;
    }

    /** The text of one view in every row. */
    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(String.valueOf(((TextView) row.findViewById(id)).getText()));
        }
        return out;
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) view(activity, id)).getText());
    }

    // ---- toasts and dialogs ----

    /** The text of the latest toast, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest android.app.AlertDialog if it shows, else null. */
    public static AlertDialog shownAlert() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        return a != null && a.isShowing() ? a : null;
    }

    /** The latest dialog of any kind if it shows, else null. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Title and message of a shown alert, "title / message". */
    public static String alertText(AlertDialog a) {
        return shadowOf(a).getTitle() + " / " + shadowOf(a).getMessage();
    }
}
