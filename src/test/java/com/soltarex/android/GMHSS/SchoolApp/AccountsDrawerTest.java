package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import schoolapi.AccountsApi;
import schoolapi.ApiRequest;
import schoolapi.SchoolApiServer;

import static com.soltarex.android.GMHSS.SchoolApp.StartAndSignInTest.header;
import static com.soltarex.android.GMHSS.SchoolApp.StartAndSignInTest.headerText;
import static com.soltarex.android.GMHSS.SchoolApp.StartAndSignInTest.post;
import static com.soltarex.android.GMHSS.SchoolApp.StartAndSignInTest.unwrap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer of the home screen shows the device's linked accounts and the server's
 * menu, switches between them, links another account, changes passwords (from the menu, and the forced change of
 * a first-time password), and logs out; with the user limit and a wrong old password.
 */
public class AccountsDrawerTest extends AppTestSupport {

    /** A parent's drawer shows both children and the parent menu; an entry opens its screen. */
    @Test
    public void drawerShowsLinkedAccountsAndMenuAndOpensEntry() throws Exception {
        PrincipalDesk home = signIn("parent1", "par123", PrincipalDesk.class);

        View header = header(home);
        assertEquals("Aarav Sharma", headerText(header, R.id.name));
        assertEquals("Diya sharma", headerText(header, R.id.secandtxt));
        assertEquals(View.VISIBLE, header.findViewById(R.id.one).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.two).getVisibility());
        List<String> served = new ArrayList<>();
        JSONArray groups = SchoolApiServer.seed().root.getJSONObject("Menus").getJSONArray("PAR");
        for (int g = 0; g < groups.length(); g++) {
            JSONArray subs = groups.getJSONObject(g).getJSONArray("Submenus");
            for (int i = 0; i < subs.length(); i++) {
                served.add(subs.getJSONObject(i).getString("title"));
            }
        }
        assertEquals(served, menuTitles(home));

        pickMenu(home, "Time Table");
        TimeTables screen = next(TimeTables.class);
        assertEquals("Time Table", text(screen, R.id.toolbar_title));
        assertTrue(home.isFinishing());
    }

    /** Tapping the other child's picture makes it the active account; closing the drawer opens its home. */
    @Test
    public void switchBetweenChildren() {
        PrincipalDesk home = signIn("parent1", "par123", PrincipalDesk.class);
        int menus = SchoolApiServer.requests("/MobileDetails/GetMobileMenu").size();

        openDrawer(home);
        click(header(home).findViewById(R.id.secandimg));
        assertEquals("Diya sharma", headerText(header(home), R.id.name));
        assertEquals("Aarav sharma", headerText(header(home), R.id.secandtxt));
        assertEquals("102", Util.STID);
        waitFor("the new account's menu", () -> SchoolApiServer.requests("/MobileDetails/GetMobileMenu").size() > menus);
        closeDrawer(home);
        PrincipalDesk second = next(PrincipalDesk.class);
        waitForMenu(second);
        assertEquals("Diya sharma", headerText(header(second), R.id.name));
        assertEquals("IX", headerText(header(second), R.id.classname));

        // later drawer closes open nothing more (the switch is done)
        openDrawer(second);
        closeDrawer(second);
        pumpFor(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }

    /** A signed-in student links a teacher's account to the device (RegisterUser). */
    @Test
    public void linkAnotherAccount() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);

        click(header(home).findViewById(R.id.addUser));
        RegisterUser register = next(RegisterUser.class);
        type(register, R.id.edtUserName, "teacher1");
        type(register, R.id.edtPassword, "stf123");
        click(register, R.id.btnSignUp);
        next(SplashScreen.class);
        assertEquals("You have been successfully registered", latestToast());
        PrincipalDesk again = next(PrincipalDesk.class);
        waitForMenu(again);

        assertEquals("Aarav Sharma", headerText(header(again), R.id.name));
        assertEquals("Ravi kumar", headerText(header(again), R.id.secandtxt));
        List<AccountsApi.Link> linked = SchoolApiServer.area(AccountsApi.class).linked(DEVICE_ID);
        assertEquals("[STUD:101@5004, STF:11@5002]", linked.toString());
    }

    /** With four accounts on the device, adding a fifth is refused with the "User Limit !" notice. */
    @Test
    public void fifthAccountIsRefused() throws Exception {
        linkOnServer("teacher1", "stf123");
        linkOnServer("principal", "prn123");
        PrincipalDesk home = signIn("parent1", "par123", PrincipalDesk.class);
        assertEquals(4, Util.uaUserName.size());

        click(header(home).findViewById(R.id.addUser));
        Dialog notice = dialogWith(R.id.btnOK);
        assertNotNull(notice);
        assertEquals("User Limit !", dialogText(notice, R.id.txtOldPasswordtitle));
        pumpFor(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    /** The password is changed from the menu; a wrong old password is refused first. */
    @Test
    public void changePasswordFromMenu() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);

        pickMenu(home, "Change Password");
        Dialog dialog = dialogWith(R.id.btnsubmitfor);
        assertNotNull(dialog);
        assertEquals("Aarav Sharma", dialogText(dialog, R.id.nameOfUser));
        submitPasswords(dialog, "wrong", "aarav789");
        waitFor("the refusal", () -> "Old Password is Incorrect".equals(latestToast()));
        assertEquals("stud123", password("student1"));
        // a confirmation that differs only in case does not confirm
        ((EditText) dialog.findViewById(R.id.edtconpass)).setText("AARAV789");
        ((EditText) dialog.findViewById(R.id.edtoldpass)).setText("stud123");
        ((EditText) dialog.findViewById(R.id.edtusername)).setText("aarav789");
        click(dialog.findViewById(R.id.btnsubmitfor));
        assertEquals("New password and confirm password doesn't match.", latestToast());
        pumpFor(300);
        assertEquals("stud123", password("student1"));

        submitPasswords(dialog, "stud123", "aarav789");
        waitFor("the change", () -> "UPDATED".equals(latestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("aarav789", password("student1"));
    }

    /**
     * A linked account whose password was never changed (teacher2) cannot be switched to before its password
     * is changed; changing the active account's own password from the menu does not count for it.
     */
    @Test
    public void firstTimePasswordMustBeChangedBeforeSwitching() throws Exception {
        linkOnServer("teacher2", "stf456");
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        openDrawer(home);

        click(header(home).findViewById(R.id.secandimg));
        Dialog forced = dialogWith(R.id.btnsubmitfor);
        assertEquals("Anita Desai", dialogText(forced, R.id.nameOfUser));
        click(forced.findViewById(R.id.btnCancelDetailsDialog));

        pickMenu(home, "Change Password");
        submitPasswords(dialogWith(R.id.btnsubmitfor), "stud123", "aarav789");
        waitFor("the change", () -> "UPDATED".equals(latestToast()));

        click(header(home).findViewById(R.id.secandimg));
        forced = dialogWith(R.id.btnsubmitfor);
        assertNotNull("teacher2's password must still be changed first", forced);
        assertEquals("Aarav Sharma", headerText(header(home), R.id.name));
        submitPasswords(forced, "stf456", "anita789");
        final Dialog second = forced;
        waitFor("the change", () -> !second.isShowing());
        assertEquals("1", SchoolApiServer.seed().loginByName("teacher2").optString("IsPasswordChanged"));
        assertEquals("anita789", password("teacher2"));

        click(header(home).findViewById(R.id.secandimg));
        assertEquals("Anita desai", headerText(header(home), R.id.name));
    }

    /** The forced change of the signed-in account's first-time password, asked on the next drawer screen, names it. */
    @Test
    public void forcedChangeOfTheFirstAccountNamesIt() {
        PrincipalDesk home = signIn("teacher2", "stf456", PrincipalDesk.class);
        pickMenu(home, "Circulars");
        next(PrincipalCircular.class);
        waitFor("the forced change", () -> dialogWith(R.id.btnsubmitfor) != null);
        assertEquals("Anita Desai", dialogText(dialogWith(R.id.btnsubmitfor), R.id.nameOfUser));
    }

    /** Logging out opens the login screen, and the next start asks for a login again. */
    @Test
    public void logout() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);

        pickMenu(home, "Logout");
        Dialog confirm = dialogWith(R.id.btnCancel);
        assertEquals("Logout Application?", dialogText(confirm, R.id.txtOldPasswordtitle));
        click(confirm.findViewById(R.id.btnOK));
        assertEquals("Logout User!", latestToast());
        nextStarted(LoginScreen.class);
        assertTrue(home.isFinishing());
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(home).getString("userId", null));

        assertNull("the login screen is started once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        skipped.clear();
        launch(SplashScreen.class);
        nextStarted(LoginScreen.class);
        assertFalse(skipped.toString(), skipped.contains("PrincipalDesk"));
        List<ApiRequest> sent = SchoolApiServer.requests("/MobileDetails/MobileDetails");
        assertEquals("0", sent.get(sent.size() - 1).str("UserID"));
    }

    // ---- helpers ----

    /** Links a login to this device on the server (as RegisterUser does), before the app starts. */
    private static void linkOnServer(String userName, String password) throws Exception {
        JSONObject body = new JSONObject();
        body.put("Command", "ADDUSER");
        body.put("MobileIMEI", DEVICE_ID);
        body.put("UserName", userName);
        body.put("Password", password);
        JSONObject reply = unwrap(post("/MobileDetails/MobileDetails", body.toString()));
        assertEquals("MAPPINGDONE", reply.getJSONArray("MobileDetails").getJSONObject(0).getString("ACK"));
    }

    private static String password(String userName) {
        return SchoolApiServer.seed().loginByName(userName).optString("Password");
    }

    private static void openDrawer(NavigationActivity screen) {
        DrawerLayout drawer = view(screen, R.id.drawer_layout);
        drawer.openDrawer(view(screen, R.id.nav_view), false);
        pump();
    }

    private static void closeDrawer(NavigationActivity screen) {
        DrawerLayout drawer = view(screen, R.id.drawer_layout);
        drawer.closeDrawer(view(screen, R.id.nav_view), false);
        pump();
    }

    /** The latest shown dialog that holds a view with this id, or null. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static String dialogText(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    /** Types old, new and confirm password into the change-password dialog and submits it. */
    private static void submitPasswords(Dialog dialog, String old, String newPassword) {
        ((EditText) dialog.findViewById(R.id.edtoldpass)).setText(old);
        ((EditText) dialog.findViewById(R.id.edtusername)).setText(newPassword);
        ((EditText) dialog.findViewById(R.id.edtconpass)).setText(newPassword);
        click(dialog.findViewById(R.id.btnsubmitfor));
    }
}
