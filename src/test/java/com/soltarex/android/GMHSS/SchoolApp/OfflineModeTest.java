/*
 * Drives the app from an online screen into offline mode and checks that the offline screens show
 * what the online screens left behind. Most tests first reach an online screen through signIn,
 * note how many requests SchoolApiServer has recorded, then call dropConnection, which goes
 * offline, follows SplashScreen_Offline through its Connectivity dialog and lands on
 * PrincipalDeskOffline. The closing check that the count has not moved shows the offline screens
 * sent nothing. The helpers read the drawer header, the message rows and the app's own dialogs by
 * view id, and the staff test clears Util's static profile fields so the offline profile can only
 * draw on its saved copy.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Offline mode: the online screens fill the offline copy against the stand-in, then the
 * connection drops and the offline screens show that copy without sending a request.
 */
public class OfflineModeTest extends AppTestSupport {

    /**
     * A parent account here carries two children: the header's name, code and second-child fields
     * show the first child, and Homework is refused offline with a toast instead of opening.
     */
    @Test
    public void losingConnectionShowsCachedAccountsAndMenu() {
        signIn("parent1", "par123", PrincipalDesk.class);
        // Counted after sign-in, so only requests made from here on could change it.
        int sent = SchoolApiServer.requests(null).size();

        PrincipalDeskOffline desk = dropConnection();

        assertEquals("Aarav Sharma", header(desk, R.id.name));
        assertEquals("GM2016101", header(desk, R.id.website));
        assertEquals("Diya sharma", header(desk, R.id.secandtxt));
        List<String> menu = menuTitles(desk);
        assertTrue(menu.toString(), menu.contains("Principal\u2019s Desk"));
        assertTrue(menu.toString(), menu.contains("User Profile"));
        pickMenu(desk, "Homework");
        assertEquals("You are offline.", latestToast());

        // the other cached child becomes the active account
        click(headerView(desk, R.id.secandimg));
        // After the switch the two children trade places between the name and second-child fields,
        // while the menu titles stay the same, so the menu does not depend on which child is
        // active.
        assertEquals("Diya sharma", header(desk, R.id.name));
        assertEquals("GM2017102", header(desk, R.id.website));
        assertEquals("Aarav sharma", header(desk, R.id.secandtxt));
        assertEquals(menu, menuTitles(desk));
        assertEquals(sent, SchoolApiServer.requests(null).size());
    }

    @Test
    public void offlinePrincipalDeskListsSearchesAndOpensCachedMessages() {
        PrincipalDesk online = signIn("student1", "stud123", PrincipalDesk.class);
        ListView onlineList = view(online, R.id.listview);
        // Waiting for exactly two rows makes sure the online screen has finished loading its
        // circulars before the connection drops.
        waitFor("the circulars", () -> onlineList.getAdapter() != null && onlineList.getAdapter().getCount() == 2);
        int sent = SchoolApiServer.requests(null).size();

        PrincipalDeskOffline desk = dropConnection();

        assertEquals(Arrays.asList("Parent Teacher Meeting", "Welcome Back"), rowTitles(desk));
        // The lower-case query still matches "Welcome Back", so the offline filter ignores case.
        search(desk, "welcome");
        assertEquals(Arrays.asList("Welcome Back"), rowTitles(desk));

        ListView list = view(desk, R.id.listview);
        // Row 0 of the filtered list is Welcome Back, so its view-more link must open that
        // circular, not the first one of the full list.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.text_viewMore));
        PrincipalDesk_Details details = next(PrincipalDesk_Details.class);
        assertEquals("Welcome Back", text(details, R.id.txtSubjectDetail));
        assertEquals(sent, SchoolApiServer.requests(null).size());
    }

    @Test
    public void offlineStudentProfileShowsCachedProfile() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);
        pickMenu(home, "User Profile");
        StudentProfile online = next(StudentProfile.class);
        // The profile must have filled its name online before going offline, or there would be
        // nothing to fall back on.
        waitFor("the profile", () -> online.findViewById(R.id.studName) != null && text(online, R.id.studName).length() > 0);
        int sent = SchoolApiServer.requests(null).size();

        pickMenu(dropConnection(), "User Profile");
        StudentProfileOffline profile = next(StudentProfileOffline.class);

        assertEquals("Aarav Sharma", text(profile, R.id.studName));
        assertEquals("GM2016101", text(profile, R.id.studentCode));
        assertEquals("X-A", text(profile, R.id.studDivClass));
        assertEquals("Indian", text(profile, R.id.nationalitytxt));
        assertEquals(sent, SchoolApiServer.requests(null).size());
    }

    @Test
    public void offlineStaffProfileShowsCachedAadharPassportAndNationality() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);
        pickMenu(home, "User Profile");
        SatffProfile online = next(SatffProfile.class);
        waitFor("the profile", () -> online.findViewById(R.id.adhar) != null && text(online, R.id.adhar).length() > 0);
        int sent = SchoolApiServer.requests(null).size();
        // nothing of the online profile stays in memory, as when the app is started again without a connection
        Util.sStaffName = Util.sSalutation = Util.sStaffMobileNo = Util.sStaffEmail = Util.sBloodGroup = null;
        Util.sMaritalStatus = Util.sGender = Util.StaffDOB = Util.sAadhar = Util.sPassport = Util.sNationality = null;

        // With the static fields cleared, every value checked below can only come from what the
        // offline copy stored.
        pickMenu(dropConnection(), "User Profile");
        SatffProfileOffline profile = next(SatffProfileOffline.class);

        assertEquals("Mr. Ravi Kumar", text(profile, R.id.name1));
        assertEquals("9847000011", text(profile, R.id.mobile));
        assertEquals("234567890111", text(profile, R.id.adhar));
        assertEquals("N1234567", text(profile, R.id.passport));
        assertEquals("Indian", text(profile, R.id.nationalitytxt));
        assertEquals(sent, SchoolApiServer.requests(null).size());
    }

    @Test
    public void connectionComingBackReturnsToSplashScreen() {
        signIn("student1", "stud123", PrincipalDesk.class);
        PrincipalDeskOffline desk = dropConnection();

        // Coming back online finishes the offline desk and starts SplashScreen, which leaves
        // Util.offline false.
        goOnline();
        assertEquals("Internet Connected. Switching to Online Mode.", latestToast());
        assertTrue(desk.isFinishing());
        next(SplashScreen.class);
        assertFalse(Util.offline);
        // the linked device signs in again by itself
        waitForMenu(next(PrincipalDesk.class));
    }

    @Test
    public void emptyCacheSaysDatabaseIsEmpty() {
        // Wi-Fi is off before the app starts, so no sign-in happens and nothing is cached; the
        // offline splash then reports an empty database, and SchoolApiServer records no request at
        // all.
        setWifi(false);
        launch(SplashScreen.class);
        goOffline();
        next(SplashScreen_Offline.class);
        confirmDialog("Connectivity");

        waitFor("the no-data dialog", () -> "No Data".equals(dialogText(R.id.titledialog)));
        assertEquals("Database Is Empty! Please Go Online & Save Your Data!", dialogText(R.id.txtDelete));
        assertTrue(SchoolApiServer.requests(null).isEmpty());
    }

    // ---- helpers ----

    /** Drops the connection on an online screen and follows SplashScreen_Offline to the cached Principal's Desk. */
    private PrincipalDeskOffline dropConnection() {
        // The steps follow the app's own order: the lost-connection toast, then
        // SplashScreen_Offline, whose Connectivity dialog is confirmed before PrincipalDeskOffline
        // starts.
        goOffline();
        assertEquals("Internet Connection Lost. Switching to Offline Mode.", latestToast());
        next(SplashScreen_Offline.class);
        confirmDialog("Connectivity");
        return next(PrincipalDeskOffline.class);
    }

    /** Waits for the app's own dialog with this title and presses its OK button. */
    private void confirmDialog(String title) {
        // Waiting on the title makes sure the OK button pressed belongs to the expected dialog,
        // not to whatever was shown before it.
        waitFor("the dialog \"" + title + "\"", () -> title.equals(dialogText(R.id.titledialog)));
        click(shownDialog().findViewById(R.id.btnsubmitfor));
    }

    /** The text of a view in the dialog on screen, or null. */
    private static String dialogText(int id) {
        // Null when no dialog is shown or it lacks the view, so waitFor conditions can poll this
        // before the dialog appears without throwing.
        Dialog d = shownDialog();
        TextView t = d == null ? null : d.findViewById(id);
        return t == null ? null : String.valueOf(t.getText());
    }

    /** The titles of the message rows shown. */
    private static List<String> rowTitles(Activity screen) {
        ListView list = view(screen, R.id.listview);
        List<String> out = new ArrayList<>();
        // Each row is built afresh from the adapter with no view to reuse, so titles come from the
        // adapter's data even for rows not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.titletxt);
            out.add(String.valueOf(title.getText()));
        }
        return out;
    }

    /** Types a query into the toolbar's search box. */
    private void search(Activity screen, String query) {
        Toolbar toolbar = view(screen, R.id.toolbar);
        waitFor("the search menu", () -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        pump();
    }

    /** A view in the drawer header. */
    private static View headerView(Activity screen, int id) {
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    /** The text of a view in the drawer header. */
    private static String header(Activity screen, int id) {
        // String.valueOf turns the CharSequence a TextView holds into a String that assertEquals
        // can compare with a literal.
        return String.valueOf(((TextView) headerView(screen, id)).getText());
    }
}
