package com.soltarex.android.GMHSS.SchoolApp;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.soltarex.android.GMHSS.SchoolApp.database.DatabaseHandler;
import com.soltarex.android.GMHSS.SchoolApp.utils.Const;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import schoolapi.AccountsApi;
import schoolapi.ApiRequest;
import schoolapi.SchoolApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start validates the school, signing in lands on the home screen of the user
 * type, a linked device signs in by itself, a forgotten password is reset with a one-time password, and the
 * principal's DashBoard shows the counts the server sends; with the start's and the login's error paths.
 */
public class StartAndSignInTest extends AppTestSupport {

    /** The start asks the server about the app's school code and takes the API address it answers. */
    @Test
    public void startValidatesSchoolAndLearnsApiAddress() {
        LoginScreen login = openLoginScreen();

        assertEquals(SchoolApiServer.url(), Const.APPLICATION_HOST_URL);
        List<ApiRequest> asked = SchoolApiServer.requests("api/SchoolDefault/ValidateSchool");
        assertFalse(asked.isEmpty());
        assertEquals("EZ0109", asked.get(0).str("SchoolCode"));
        assertEquals(View.VISIBLE, view(login, R.id.edtUserNameLogInActivity).getVisibility());
    }

    /** A school code the server does not know gives the alert that only closes the app. */
    @Test
    public void invalidSchoolCodeGivesAlert() {
        Util.mSchoolCode = "ZZ9999";
        launch(SplashScreen.class);

        waitFor("the alert", () -> shownAlert() != null);
        AlertDialog alert = shownAlert();
        assertEquals("Alert / " + Util.InActiveResonseMsg, alertText(alert));
        assertEquals("Close", String.valueOf(alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("", Const.APPLICATION_HOST_URL);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A student signs in through the real login screen and lands on Principal's Desk with the server's menu. */
    @Test
    public void studentSignsInAndLandsOnPrincipalDeskWithMenu() {
        PrincipalDesk home = signIn("student1", "stud123", PrincipalDesk.class);

        List<String> menu = menuTitles(home);
        assertTrue(menu.toString(), menu.contains("Principal\u2019s Desk"));
        assertTrue(menu.toString(), menu.contains("User Profile"));
        assertTrue(menu.toString(), menu.contains("Logout"));
        assertEquals("Aarav Sharma", Util.uaUserName.get(0));
        assertEquals("STUD", Util.uaUserTypeConst.get(0));
    }

    /** A teacher signs in and lands on PrincipalDesk, the drawer header showing the teacher's account. */
    @Test
    public void teacherSignsInAndLandsOnPrincipalDesk() {
        PrincipalDesk home = signIn("teacher1", "stf123", PrincipalDesk.class);

        View header = header(home);
        assertEquals("Ravi Kumar", headerText(header, R.id.name));
        assertEquals("Staff Code", headerText(header, R.id.stuidtitle));
        assertEquals("GMS011", headerText(header, R.id.website));
        assertEquals("Mathematics Teacher", headerText(header, R.id.designation));
        assertTrue(menuTitles(home).contains("Mark Attendance"));
        assertEquals("5002", PreferenceManager.getDefaultSharedPreferences(home).getString("userId", null));
        assertFalse("the password is not kept on the device",
                PreferenceManager.getDefaultSharedPreferences(home).contains("password"));
    }

    /** A wrong password gives "Invalid Login Credentials." and the login screen stays. */
    @Test
    public void wrongPasswordGivesInvalidLoginCredentials() {
        LoginScreen login = openLoginScreen();
        typeCredentials(login, "student1", "wrong");

        waitFor("the toast", () -> "Invalid Login Credentials.".equals(latestToast()));
        pumpFor(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** An empty password is refused on the screen; nothing is sent. */
    @Test
    public void emptyFieldIsRefused() {
        LoginScreen login = openLoginScreen();
        typeCredentials(login, "student1", "  ");

        TextInputLayout password = view(login, R.id.input_layout_password);
        assertEquals("Enter Password", String.valueOf(password.getError()));
        pumpFor(500);
        assertTrue(SchoolApiServer.requests("/ValidateUser/ValidateUser").isEmpty());
    }

    /** Once signed in, the next start of the app goes straight to the home screen, without the login. */
    @Test
    public void linkedDeviceSignsInByItselfOnNextStart() {
        signIn("student1", "stud123", PrincipalDesk.class);
        // a new start of the app: what the process held is gone, the preferences stay
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        Const.APPLICATION_HOST_URL = "";
        Util.UserID = null;
        skipped.clear();
        int before = SchoolApiServer.requests("/MobileDetails/MobileDetails").size();

        launch(SplashScreen.class);
        PrincipalDesk home = next(PrincipalDesk.class);
        waitForMenu(home);

        assertFalse(skipped.toString(), skipped.contains("LoginScreen"));
        List<ApiRequest> sent = SchoolApiServer.requests("/MobileDetails/MobileDetails");
        assertEquals("5004", sent.get(before).str("UserID"));
        assertEquals("Aarav Sharma", headerText(header(home), R.id.name));
        // the device's offline copy of its accounts holds the school's id
        List<GetChildrenList> cached = new DatabaseHandler(home).getAllChildrenList();
        assertEquals(1, cached.size());
        assertEquals(SchoolApiServer.seed().schoolId(), cached.get(0).get_SchoolID());
    }

    /** Remember-me starts ticked; one tap unticks it, and the login is then not skipped on the next start. */
    @Test
    public void untickedRememberMeIsNotRemembered() {
        LoginScreen login = openLoginScreen();
        click(login, R.id.rememberme);
        typeCredentials(login, "student1", "stud123");
        next(SplashScreen.class);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("firstTime", ""));
    }

    /** A forgotten password is replaced with the one-time password the server sent; the new one signs in. */
    @Test
    public void forgotPasswordSetsNewPasswordWithOneTimePassword() {
        LoginScreen login = openLoginScreen();
        click(login, R.id.forgotpassword);
        Forgotpassword forgot = next(Forgotpassword.class);

        type(forgot, R.id.edtUserName, "student2");
        click(forgot, R.id.btnSendOTP);
        waitFor("the one-time password step", () -> view(forgot, R.id.laychangepass).getVisibility() == View.VISIBLE);
        assertTrue(text(forgot, R.id.txtOTPSentTo), text(forgot, R.id.txtOTPSentTo).startsWith("Hello Diya Sharma"));
        String otp = SchoolApiServer.area(AccountsApi.class).otp("student2");
        assertNotNull(otp);

        type(forgot, R.id.edtOTP, otp);
        type(forgot, R.id.edtNewPassword, "diya789");
        type(forgot, R.id.edtConfirmPassword, "diya789");
        click(forgot, R.id.btnChangePassword);
        LoginScreen again = next(LoginScreen.class);
        assertEquals("diya789", SchoolApiServer.seed().loginByName("student2").optString("Password"));

        typeCredentials(again, "student2", "diya789");
        next(SplashScreen.class);
        PrincipalDesk home = next(PrincipalDesk.class);
        waitForMenu(home);
        assertEquals("Diya Sharma", headerText(header(home), R.id.name));
    }

    /** The principal lands on DashBoard, which shows the principal's counts as the server sends them. */
    @Test
    public void principalLandsOnDashBoardWithCounts() throws Exception {
        // one circular more for the principal, unread
        SchoolApiServer.seed().root.getJSONArray("Circulars").getJSONObject(2).getJSONArray("ToStaffIDs").put("1");

        DashBoard board = signIn("principal", "prn123", DashBoard.class);

        assertEquals("Dashboard", text(board, R.id.toolbar_title));
        assertEquals("Meera Nair", headerText(header(board), R.id.name));
        assertTrue(menuTitles(board).contains("Attendance Report"));
        List<ApiRequest> menu = SchoolApiServer.requests("/MobileDetails/GetMobileMenu");
        JSONObject counts = unwrap(post("/MobileDetails/GetMobileMenu", menu.get(menu.size() - 1).text))
                .getJSONArray("NotificationCount").getJSONObject(0);
        assertEquals("1", counts.getString("PrincipalsDeskCount"));
        waitFor("the counts", () -> text(board, R.id.txtPrincipalDeskCount).equals("1"));
        assertEquals(counts.getString("HomeworkCount"), text(board, R.id.txtHomeworkCount));
        assertEquals(counts.getString("DigitalDiaryCount"), text(board, R.id.txtDigitalDiaryCount));
    }

    // ---- helpers ----

    static View header(NavigationActivity screen) {
        android.support.design.widget.NavigationView nav = view(screen, R.id.nav_view);
        return nav.getHeaderView(0);
    }

    static String headerText(View header, int id) {
        return String.valueOf(((android.widget.TextView) header.findViewById(id)).getText());
    }

    /** POSTs a JSON body to the stand-in, as the app does, and returns the reply body. */
    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SchoolApiServer.url() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The app's reading of a reply: drop the first and last character, delete every backslash. */
    static JSONObject unwrap(String reply) throws Exception {
        return new JSONObject(reply.substring(1, reply.length() - 1).replaceAll("\\\\", ""));
    }
}
