// The start command's host (not part of the app, not a test): it does on this machine what a phone and its user
// would do, and no more. main() starts the school API stand-in (stubs/server: HTTP on 127.0.0.1, FTP on port 21),
// sets the setting "schoolapp.server" that points the code's fixed addresses at it, and runs the scenario Run
// under Robolectric (JUnitCore). Run is the device: Wi-Fi connected, the permissions granted, a device id; it
// starts the app at SplashScreen, builds each screen the app starts, and prints what each shows (class, title,
// visible texts, list rows, dialogs, toasts). Given a user name and password, it types them into the login
// screen's own fields and presses its button; it stops at the home screen, printing its drawer (the accounts and
// the server's menu).
// Run:  mvn -q test-compile exec:java -Dexec.args="student1 stud123"
//  or:  java -cp <test-classes>:<classes>:<test class path> host.StartApp student1 stud123
package host;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltarex.android.GMHSS.SchoolApp.LoginScreen;
import com.soltarex.android.GMHSS.SchoolApp.NavigationActivity;
import com.soltarex.android.GMHSS.SchoolApp.R;
import com.soltarex.android.GMHSS.SchoolApp.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public final class StartApp {

    /** System properties that hand the arguments to the scenario (it runs in Robolectric's class loader). */
    static final String USER = "startapp.user";
    static final String PASSWORD = "startapp.password";
    /** The device id the phone reports (Settings.Secure.ANDROID_ID, sent by the app as MobileIMEI). */
    static final String DEVICE_ID = "start-command-device";
    /** How long the whole run may take, in real time. */
    static final long RUN_MS = 120000;

    private StartApp() {
    }

    public static void main(String[] args) {
        if (args.length != 0 && args.length != 2) {
            System.out.println("usage: StartApp [userName password]");
            System.exit(2);
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length == 2) {
            System.setProperty(USER, args[0]);
            System.setProperty(PASSWORD, args[1]);
        }
        String url = SchoolApiServer.url();
        System.setProperty(SchoolApiServer.SETTING, url.substring(0, url.length() - 1));
        System.out.println("school API stand-in: " + url + " (FTP " + SchoolApiServer.ftpHost() + ":21)");

        // The app's own error output (stack traces it prints and goes on) is kept, and shown only if the run fails.
        PrintStream err = System.err;
        ByteArrayOutputStream appErr = new ByteArrayOutputStream();
        System.setErr(new PrintStream(appErr, true));
        Result result = JUnitCore.runClasses(Run.class);
        System.setErr(err);
        for (Failure f : result.getFailures()) {
            err.print(appErr.toString());
            System.out.println("STOPPED: " + f.getMessage());
            if (!(f.getException() instanceof AssertionError)) {
                f.getException().printStackTrace(System.out);
            }
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device and its user, under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        private int toastsSeen;
        private final List<Dialog> dialogsSeen = new ArrayList<>();

        @Test
        public void run() {
            String user = System.getProperty(USER);
            String password = System.getProperty(PASSWORD);
            setUpDevice();
            long end = now() + RUN_MS;
            Activity screen = build(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
            long arrived = now();
            boolean shown = false;
            long pressedAt = 0;
            while (true) {
                pump();
                reportToastsAndDialogs();
                if (!shown && ready(screen, arrived)) {
                    print(screen);
                    shown = true;
                    if (screen instanceof NavigationActivity) {
                        printDrawer((NavigationActivity) screen);
                        System.out.println("== home screen reached: " + screen.getClass().getSimpleName());
                        return;
                    }
                    if (screen instanceof LoginScreen) {
                        if (user == null) {
                            System.out.println("== login screen reached (no user name and password given)");
                            return;
                        }
                        signIn((LoginScreen) screen, user, password);
                        pressedAt = now();
                    }
                }
                Intent next = nextStarted();
                if (next != null) {
                    if (!shown) {
                        print(screen);
                    }
                    screen = build(next);
                    arrived = now();
                    shown = false;
                    pressedAt = 0;
                } else if (pressedAt != 0 && now() - pressedAt > 10000) {
                    fail("the login screen stayed after its button was pressed (see the toasts above)");
                } else if (now() > end) {
                    fail("no home screen within " + RUN_MS / 1000 + " s; last screen: " + screen.getClass().getSimpleName());
                }
            }
        }

        // ---- the device ----

        private static void setUpDevice() {
            Application app = RuntimeEnvironment.getApplication();
            // Every listed permission is granted up front with no prompt, whereas Android 6.0 and
            // later makes a running app request these dangerous permissions and lets the user
            // refuse them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            // The device id is this fixed string on every run, whereas a real device reports its
            // own generated ANDROID_ID value.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is always connected and active and mobile data always disconnected, whatever
            // this machine's network is; a real ConnectivityManager reports the live state, which
            // can change while the app runs.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
            shadowOf(cm).clearAllNetworks();
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }

        /** The user types into the login screen's own fields and presses its button. */
        private static void signIn(LoginScreen login, String user, String password) {
            EditText name = login.findViewById(R.id.edtUserNameLogInActivity);
            EditText pass = login.findViewById(R.id.edtPasswordLogInActivity);
            Button button = login.findViewById(R.id.btnSignUp);
            name.requestFocus();
            name.setText(user);
            pass.requestFocus();
            pass.setText(password);
            System.out.println("-- typed user name \"" + user + "\" and a password, pressed \"" + button.getText() + "\"");
            button.performClick();
        }

        // ---- screens ----

        /** Builds the started activity as the system would; the one before is paused, or destroyed if finishing. */
        private Activity build(Intent intent) {
            for (ActivityController<? extends Activity> c : screens) {
                Activity a = c.get();
                try {
                    if (a.isFinishing() && !a.isDestroyed()) {
                        c.pause().stop().destroy();
                    } else if (!a.isDestroyed()) {
                        c.pause().stop();
                    }
                } catch (RuntimeException ignored) {
                    // already paused or stopped
                }
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            screens.add(c);
            c.setup();
            return c.get();
        }

        /** The next activity the app started, skipping further starts of the same class queued with it. */
        private static Intent nextStarted() {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            Intent first = app.getNextStartedActivity();
            while (first != null && first.getComponent() == null) {
                System.out.println("-- the app asked for " + first);
                first = app.getNextStartedActivity();
            }
            if (first == null) {
                return null;
            }
            Intent more;
            // Further starts of the same activity class queued right behind the first are dropped,
            // so only one instance is built, whereas Android with the standard launch mode creates
            // a new instance for each startActivity call.
            while ((more = app.peekNextStartedActivity()) != null && more.getComponent() != null
                    && more.getComponent().equals(first.getComponent())) {
                app.getNextStartedActivity();
            }
            return first;
        }

        /** When a screen shows what it came for: a drawer screen its menu, others after their first replies. */
        private static boolean ready(Activity screen, long arrived) {
            long waited = now() - arrived;
            if (screen instanceof NavigationActivity) {
                ExpandableListView menu = screen.findViewById(R.id.navigationmenu);
                ExpandableListAdapter a = menu == null ? null : menu.getExpandableListAdapter();
                return (a != null && a.getGroupCount() > 0 && waited > 1000) || waited > 15000;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            boolean busy = d instanceof ProgressDialog && d.isShowing();
            return (waited > 1500 && !busy) || waited > 15000;
        }

        private static void print(Activity screen) {
            System.out.println();
            System.out.println("== screen " + screen.getClass().getSimpleName() + ": \"" + title(screen) + "\"");
            List<String> lines = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), "  ", lines);
            for (String l : lines) {
                System.out.println(l);
            }
        }

        private static String title(Activity screen) {
            View t = screen.findViewById(R.id.toolbar_title);
            if (t instanceof TextView && t.isShown() && ((TextView) t).getText().length() > 0) {
                return String.valueOf(((TextView) t).getText());
            }
            if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                    && ((AppCompatActivity) screen).getSupportActionBar().getTitle() != null) {
                return String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle());
            }
            return String.valueOf(screen.getTitle());
        }

        private static void printDrawer(NavigationActivity screen) {
            NavigationView nav = screen.findViewById(R.id.nav_view);
            System.out.println("  drawer, accounts:");
            List<String> lines = new ArrayList<>();
            collect(nav.getHeaderView(0), "    ", lines);
            for (String l : lines) {
                System.out.println(l);
            }
            System.out.println("  drawer, menu:");
            ExpandableListView menu = screen.findViewById(R.id.navigationmenu);
            ExpandableListAdapter a = menu.getExpandableListAdapter();
            for (int g = 0; a != null && g < a.getGroupCount(); g++) {
                System.out.println("    " + texts(a.getGroupView(g, true, null, menu)));
                for (int c = 0; c < a.getChildrenCount(g); c++) {
                    System.out.println("      - " + texts(a.getChildView(g, c, false, null, menu)));
                }
            }
        }

        /** The visible texts under a view, one line each; lists as their rows; the drawer is left for printDrawer. */
        private static void collect(View v, String indent, List<String> out) {
            if (v.getVisibility() != View.VISIBLE || v instanceof NavigationView) {
                return;
            }
            if (v instanceof ExpandableListView || v instanceof AdapterView || v instanceof RecyclerView) {
                List<String> rows = rows(v);
                out.add(indent + "list, " + rows.size() + " rows:");
                for (String r : rows) {
                    out.add(indent + "  | " + r);
                }
                return;
            }
            if (v instanceof EditText) {
                EditText e = (EditText) v;
                String value = String.valueOf(e.getText());
                if (isPassword(e) && value.length() > 0) {
                    value = value.replaceAll(".", "*");
                }
                out.add(indent + "field \"" + hint(e) + "\": " + value);
            } else if (v instanceof Button) {
                out.add(indent + "[" + ((Button) v).getText() + "]");
            } else if (v instanceof TextView) {
                String t = String.valueOf(((TextView) v).getText()).trim();
                if (t.length() > 0) {
                    out.add(indent + t.replace("\n", " / "));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i), indent, out);
                }
            }
        }

        private static boolean isPassword(EditText e) {
            int variation = e.getInputType() & InputType.TYPE_MASK_VARIATION;
            return variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                    || variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }

        private static String hint(EditText e) {
            if (e.getHint() != null) {
                return String.valueOf(e.getHint());
            }
            for (ViewParent p = e.getParent(); p != null; p = p.getParent()) {
                if (p instanceof TextInputLayout && ((TextInputLayout) p).getHint() != null) {
                    return String.valueOf(((TextInputLayout) p).getHint());
                }
            }
            return "";
        }

        /** The rows of a list as its adapter makes them (at most 30). */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static List<String> rows(View list) {
            List<String> rows = new ArrayList<>();
            try {
                if (list instanceof ExpandableListView) {
                    ExpandableListView l = (ExpandableListView) list;
                    ExpandableListAdapter a = l.getExpandableListAdapter();
                    for (int g = 0; a != null && g < a.getGroupCount() && rows.size() < 30; g++) {
                        rows.add(texts(a.getGroupView(g, true, null, l)));
                        for (int c = 0; c < a.getChildrenCount(g) && rows.size() < 30; c++) {
                            rows.add("  " + texts(a.getChildView(g, c, false, null, l)));
                        }
                    }
                } else if (list instanceof AdapterView) {
                    AdapterView<?> l = (AdapterView<?>) list;
                    Adapter a = l.getAdapter();
                    for (int i = 0; a != null && i < a.getCount() && i < 30; i++) {
                        rows.add(texts(a.getView(i, null, l)));
                    }
                } else {
                    RecyclerView l = (RecyclerView) list;
                    RecyclerView.Adapter a = l.getAdapter();
                    for (int i = 0; a != null && i < a.getItemCount() && i < 30; i++) {
                        RecyclerView.ViewHolder h = a.createViewHolder(l, a.getItemViewType(i));
                        a.bindViewHolder(h, i);
                        rows.add(texts(h.itemView));
                    }
                }
            } catch (RuntimeException e) {
                rows.add("(rows not readable: " + e + ")");
            }
            return rows;
        }

        /** The visible texts of a row, joined with " | ". */
        private static String texts(View row) {
            List<String> parts = new ArrayList<>();
            collect(row, "", parts);
            return String.join(" | ", parts);
        }

        /** Prints the toasts and dialogs that appeared since the last look. */
        private void reportToastsAndDialogs() {
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                Object text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text");
                System.out.println("  toast: " + text);
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (!d.isShowing() || dialogsSeen.contains(d)) {
                    continue;
                }
                dialogsSeen.add(d);
                if (d instanceof ProgressDialog) {
                    System.out.println("  progress dialog: " + ReflectionHelpers.getField(d, "mMessage"));
                } else if (d instanceof AlertDialog) {
                    AlertDialog a = (AlertDialog) d;
                    System.out.println("  alert: " + shadowOf(a).getTitle() + " / " + shadowOf(a).getMessage());
                } else {
                    System.out.println("  dialog: " + texts(d.getWindow().getDecorView()));
                }
            }
        }

        // ---- time ----

        /** Runs what is due on the main looper, 100 ms of its clock on, and lets the other threads work. */
        private static void pump() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /** Real time (Robolectric turns System.currentTimeMillis() into its looper clock). */
        private static long now() {
            return Clock.systemUTC().millis();
        }
    }
}
