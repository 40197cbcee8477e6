// Part of the stand-in of the school's web API (test code, not the real server): the accounts area.
// Validates the school code, signs users in, links the device (MobileIMEI) to the accounts signed in on it
// (at most 4), adds an account to the device, sends each user type's drawer menu with unread counts,
// changes passwords, and sends one-time passwords for a forgotten password. All over the seed's Logins
// (each login holds one or more accounts {UserTypeConst, SUserId}: a parent's login holds its children).
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything this area remembers sits in four collections: devices, deviceDetails, otps and
 * outbox. The handlers fill them, reset empties them, and the test accessors at the end read them.
 * The seed's login objects are the only other state, and setPassword writes new passwords into
 * them directly.
 */
public final class AccountsApi implements Area {

    /** The most accounts one device holds (the app's drawer shows 1 to 4). */
    public static final int MAX_ACCOUNTS = 4;

    /** One account linked to a device, through a login. */
    public static final class Link {
        /**
         * LoginID of the seed login through which this account was linked. It names the login to
         * show and update in MobileDetails.
         */
        public final String loginId;
        public final String userTypeConst;
        public final String sUserId;

        Link(String loginId, String userTypeConst, String sUserId) {
            this.loginId = loginId;
            this.userTypeConst = userTypeConst;
            this.sUserId = sUserId;
        }

        /**
         * Accounts match on the exact SUserId and a case-insensitive type; loginId is ignored. So
         * the same account reached through two different logins counts once when lists are merged.
         */
        boolean sameAccount(Link o) {
            return sUserId.equals(o.sUserId) && userTypeConst.equalsIgnoreCase(o.userTypeConst);
        }

        @Override
        public String toString() {
            // For example, a student account 101 linked through login 7 prints as "STUD:101@7".
            return userTypeConst + ":" + sUserId + "@" + loginId;
        }
    }

    /**
     * Device key (see deviceKey) to its linked accounts, in the order sent to the app. The list's
     * size is held to at most MAX_ACCOUNTS by signedIn and addUser.
     */
    private final Map<String, List<Link>> devices = new LinkedHashMap<>();
    /**
     * The raw body of the last MOBILEDETAILS request per device, replaced on every sign-in report.
     */
    private final Map<String, JSONObject> deviceDetails = new HashMap<>();
    /**
     * LoginID to its pending one-time password. A new request overwrites the old one, and a
     * successful ForgotPassword change removes it.
     */
    private final Map<String, String> otps = new HashMap<>();
    /**
     * Simulated e-mail and SMS messages, appended in send order and read back through outbox().
     */
    private final List<String> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void routes(SchoolApiServer server) {
        server.route("api/SchoolDefault/ValidateSchool", this::validateSchool);
        server.route("/ValidateUser/ValidateUser", this::validateUser);
        server.route("/MobileDetails/MobileDetails", this::mobileDetails);
        server.route("/MobileDetails/GetMobileMenu", this::getMobileMenu);
        server.route("/ValidateUser/ChangePassword", this::changePassword);
        server.route("/ValidateUser/PasswordOTP", this::passwordOtp);
    }

    /**
     * Clears only this area's collections. Passwords already written into seed logins by
     * setPassword are not restored here.
     */
    @Override
    public void reset() {
        devices.clear();
        deviceDetails.clear();
        otps.clear();
        outbox.clear();
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    // ---- ValidateSchool: {"SchoolCode"} ----

    ApiReply validateSchool(ApiRequest r) {
        JSONObject school = seed().school();
        String code = r.str("SchoolCode");
        // The code is trimmed and compared without regard to case, so " gmhss " matches "GMHSS". A
        // missing code gets the same plain-text refusal as a wrong one.
        if (code == null || !code.trim().equalsIgnoreCase(school.optString("SchoolCode"))) {
            return ApiReply.text("Invalid School Code");
        }
        JSONArray a = new JSONArray();
        // ApiLink is this server's own URL, so the app sends its later calls back here.
        a.put(ApiReply.obj(
                "SchoolID", school.optString("SchoolID"),
                "ApiLink", SchoolApiServer.url(),
                "DBName", school.optString("DBName"),
                "ServerIP", school.optString("ServerIP"),
                "SchoolLogo", SchoolApiServer.fileUrl(school.optString("SchoolLogo")),
                "SchoolName", school.optString("SchoolName"),
                "Status", school.optString("Status")));
        return ApiReply.json(a);
    }

    // ---- ValidateUser: {"UserName","Password"} ----

    ApiReply validateUser(ApiRequest r) {
        JSONObject login = checkLogin(r.str("UserName"), r.str("Password"));
        if (login == null) {
            return ApiReply.text("Invalid Login Credentials.");
        }
        JSONArray a = new JSONArray();
        // The user type comes from the login's first account only. checkLogin never returns a
        // login without accounts, so get(0) always finds one.
        a.put(ApiReply.obj(
                "UserID", login.optString("LoginID"),
                "UserTypeConst", Seed.accounts(login).get(0).optString("UserTypeConst"),
                "UserName", login.optString("UserName")));
        return ApiReply.json(a);
    }

    /** The login with this user name and (exact) password, or null. */
    private static JSONObject checkLogin(String userName, String password) {
        JSONObject login = seed().loginByName(userName);
        // The password must match exactly, case included. A login with no accounts is refused just
        // as a wrong password is.
        if (login == null || password == null || !password.equals(login.optString("Password"))) {
            return null;
        }
        return Seed.accounts(login).isEmpty() ? null : login;
    }

    // ---- MobileDetails: Command MOBILEDETAILS / ADDUSER ----

    ApiReply mobileDetails(ApiRequest r) throws JSONException {
        // A missing Command becomes "", which falls through to INVALID COMMAND.
        String command = r.str("Command", "");
        // A missing or blank MobileIMEI maps to one shared key, so every such device shares one
        // account list.
        String device = deviceKey(r.str("MobileIMEI"));
        if (command.equalsIgnoreCase("MOBILEDETAILS")) {
            return signedIn(r, device);
        }
        if (command.equalsIgnoreCase("ADDUSER")) {
            return addUser(r, device);
        }
        return details(ack("INVALID COMMAND"));
    }

    /** Links the signed-in login's accounts to the device, in front; answers the device's accounts. */
    private ApiReply signedIn(ApiRequest r, String device) throws JSONException {
        String loginId = r.str("UserID");
        // A blank UserID or "0" means nobody is signed in. This reply carries only MobileDetails,
        // not the FTPDetails that details() adds.
        if (loginId == null || loginId.trim().isEmpty() || loginId.trim().equals("0")) {
            // not signed in (first start, or after logout): the app opens the login screen
            JSONObject o = new JSONObject();
            o.put("MobileDetails", ack("USER NOT FOUND"));
            return ApiReply.json(o);
        }
        JSONObject login = seed().login(loginId.trim());
        if (login == null || Seed.accounts(login).isEmpty()) {
            return ApiReply.text("Mobile Details Insertion Failed.");
        }
        // Stored before the account merge, so a later failure in building the entries still leaves
        // the body recorded.
        deviceDetails.put(device, r.body);
        List<Link> mine = linksOf(login);
        // The signed-in login's accounts go first. Accounts already on the device but not in this
        // login follow in their old order.
        List<Link> list = new ArrayList<>(mine);
        for (Link l : device(device)) {
            if (!contains(list, l)) {
                list.add(l);
            }
        }
        // Trimming from the end drops the oldest-linked accounts. Example: the device holds
        // [A,B,C,D] and login E signs in, giving [E,A,B,C,D]; D is dropped, leaving [E,A,B,C].
        while (list.size() > MAX_ACCOUNTS) {
            list.remove(list.size() - 1);
        }
        // Replaces the device's list with the merged one, so the next MOBILEDETAILS or ADDUSER
        // call sees this order.
        devices.put(device, list);
        JSONArray entries = new JSONArray();
        for (Link l : list) {
            entries.put(entry(l));
        }
        return details(entries);
    }

    /** RegisterUser: links another login's accounts to the device. */
    private ApiReply addUser(ApiRequest r, String device) throws JSONException {
        JSONObject login = checkLogin(r.str("UserName"), r.str("Password"));
        if (login == null) {
            return details(ack("INVALIDELOGIN"));
        }
        // This is the stored list itself (created if absent), so the addAll below changes the
        // device's accounts in place.
        List<Link> list = device(device);
        List<Link> added = new ArrayList<>();
        for (Link l : linksOf(login)) {
            if (!contains(list, l)) {
                added.add(l);
            }
        }
        // The ALREADYMAPPED check comes before the limit check. A login whose accounts are all
        // linked already gets ALREADYMAPPED even on a full device.
        if (added.isEmpty()) {
            return details(ack("ALREADYMAPPED"));
        }
        // All or nothing. With 3 accounts linked and a login bringing 2 new ones, 5 > 4 gives
        // USERLIMITEXCEEDED and neither is added.
        if (list.size() + added.size() > MAX_ACCOUNTS) {
            return details(ack("USERLIMITEXCEEDED"));
        }
        // New accounts go at the end, unlike signedIn, which puts the signing-in login's accounts
        // in front.
        list.addAll(added);
        return details(ack("MAPPINGDONE"));
    }

    /**
     * Get-or-create, so looking up an unknown device also registers an empty list for it.
     */
    private List<Link> device(String device) {
        List<Link> l = devices.get(device);
        if (l == null) {
            l = new ArrayList<>();
            devices.put(device, l);
        }
        return l;
    }

    private static String deviceKey(String imei) {
        return imei == null || imei.trim().isEmpty() ? "(no device id)" : imei.trim();
    }

    /**
     * One Link per seed account of the login, in the seed's order, all carrying the login's
     * LoginID.
     */
    private static List<Link> linksOf(JSONObject login) {
        List<Link> out = new ArrayList<>();
        for (JSONObject a : Seed.accounts(login)) {
            out.add(new Link(login.optString("LoginID"), a.optString("UserTypeConst"), a.optString("SUserId")));
        }
        return out;
    }

    private static boolean contains(List<Link> list, Link l) {
        for (Link x : list) {
            if (x.sameAccount(l)) {
                return true;
            }
        }
        return false;
    }

    /** One MobileDetails entry: all 15 keys the app reads. */
    private static JSONObject entry(Link l) {
        Seed s = seed();
        JSONObject login = s.login(l.loginId);
        // Students take their class from their own ClassDivMappedID. Other users take the class
        // the seed names them class teacher of, and that may be none.
        boolean student = l.userTypeConst.equalsIgnoreCase("STUD");
        JSONObject person = s.person(l.userTypeConst, l.sUserId);
        JSONObject cd = person == null ? null
                : student ? s.classDiv(person.optString("ClassDivMappedID")) : s.classTeacherOf(l.sUserId);
        return ApiReply.obj(
                "ACK", "SUCCESS",
                "SUserId", l.sUserId,
                "UserID", l.loginId,
                "UserName", person == null ? login.optString("UserName") : Seed.name(person),
                "UserTypeConst", l.userTypeConst,
                "ClassName", cd == null ? null : cd.optString("ClassName"),
                "DivisionName", cd == null ? null : cd.optString("DivisionName"),
                "Designation", student || person == null ? null : person.optString("Designation"),
                "Path", SchoolApiServer.fileUrl(Seed.photoName(person, l.sUserId)),
                "AcademicYear", s.academicYear(),
                "ClassDivMappedID", cd == null ? null : cd.optString("ClassDivMappedID"),
                "Code", person == null ? null : person.optString(student ? "StudentCode" : "StaffCode"),
                "IsPasswordChanged", login.optString("IsPasswordChanged", "1"),
                "LoginID", l.loginId,
                "SchoolID", s.schoolId());
    }

    private static JSONArray ack(String ack) {
        JSONArray a = new JSONArray();
        a.put(ApiReply.obj("ACK", ack));
        return a;
    }

    /** {"MobileDetails": entries, "FTPDetails": the seed's two FTP accounts}. */
    private static ApiReply details(JSONArray entries) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("MobileDetails", entries);
        // getJSONArray throws JSONException if the seed has no FTPDetails, so every MobileDetails
        // reply built here depends on it.
        o.put("FTPDetails", seed().root.getJSONArray("FTPDetails"));
        return ApiReply.json(o);
    }

    // ---- GetMobileMenu: {"UserTypeConst": PAR/STF/PRN, "UserID": login id, "MobileIMEI"} ----

    ApiReply getMobileMenu(ApiRequest r) throws JSONException {
        // The type is upper-cased with the root locale, so "par" and "PAR" choose the same menu.
        String type = r.str("UserTypeConst", "").toUpperCase(java.util.Locale.ROOT);
        JSONObject menus = seed().root.optJSONObject("Menus");
        JSONArray menu = menus == null ? null : menus.optJSONArray(type);
        JSONObject login = seed().login(r.str("UserID", "").trim());
        // A parent's menu counts over the login's student accounts, since a parent login holds
        // STUD accounts.
        String accountType = type.equals("PAR") ? "STUD" : type;
        List<String> ids = new ArrayList<>();
        if (login != null) {
            for (JSONObject a : Seed.accounts(login)) {
                if (a.optString("UserTypeConst").equalsIgnoreCase(accountType)) {
                    ids.add(a.optString("SUserId"));
                }
            }
        }
        // A missing or empty menu, or a login with no account of the matching type, gets a
        // plain-text reply and no counts.
        if (menu == null || menu.length() == 0 || ids.isEmpty()) {
            return ApiReply.text("No Menu List Avaliable");
        }
        JSONObject counts = new JSONObject();
        for (String counter : new String[]{"DigitalDiaryCount", "PrincipalsDeskCount", "HomeworkCount"}) {
            int n = 0;
            for (String id : ids) {
                // Counts add up over all matching accounts. For a parent with two children at 2
                // and 1 unread homework, HomeworkCount is "3"; each count is sent as a string.
                n += countUnread(counter, id, accountType);
            }
            counts.put(counter, String.valueOf(n));
        }
        JSONObject o = new JSONObject();
        o.put("NotificationCount", new JSONArray().put(counts));
        o.put("Menu", menu);
        return ApiReply.json(o);
    }

    /** What the area keeping the counter says; without one, the seed's items addressed to the account. */
    private static int countUnread(String counter, String sUserId, String type) {
        // The first area to return a non-null count wins, in the order SchoolApiServer.areas()
        // gives. Only when none does is the seed counted below.
        for (Area a : SchoolApiServer.areas()) {
            Integer n = a.unread(counter, sUserId, type);
            if (n != null) {
                return n;
            }
        }
        Seed s = seed();
        // student is null for non-student types, so for staff and principals only
        // PrincipalsDeskCount counts anything; the other counters stay 0.
        JSONObject student = type.equals("STUD") ? s.student(sUserId) : null;
        String cd = student == null ? null : student.optString("ClassDivMappedID");
        int n = 0;
        if (counter.equals("PrincipalsDeskCount")) {
            for (JSONObject c : s.all("Circulars")) {
                // A circular reaches a student through its class-division or its own id, and
                // reaches anyone else only through ToStaffIDs.
                boolean to = student != null
                        ? Seed.strings(c.optJSONArray("ToClassDivMappedIDs")).contains(cd)
                        || Seed.strings(c.optJSONArray("ToStudentIDs")).contains(sUserId)
                        : Seed.strings(c.optJSONArray("ToStaffIDs")).contains(sUserId);
                n += to ? 1 : 0;
            }
        } else if (student != null) {
            for (JSONObject c : s.all(counter.equals("HomeworkCount") ? "Homework" : "DigitalDiary")) {
                List<String> to = Seed.strings(c.optJSONArray("ToStudentIDs"));
                // Homework and diary entries count when they are for the student's class-division
                // and list no students (whole class) or list this one. Every such seed item
                // counts, because nothing here records reads.
                n += cd.equals(c.optString("ClassDivMappedID")) && (to.isEmpty() || to.contains(sUserId)) ? 1 : 0;
            }
        }
        return n;
    }

    // ---- ChangePassword ----
    // From the app's menu / forced change: {"UserID": SUserId, "UserType": STUD/STF/PRN (or PAR), "oldPassword",
    // "NewPassword", "Source": "ChangePassword", "VUserID": SUserId or the login id, "Command"}.
    // From Forgotpassword: {"UserID" = "VUserID": user name, "UserType": "", "oldPassword": the one-time
    // password, "NewPassword", "Source": "ForgotPassword", "Command"}.

    ApiReply changePassword(ApiRequest r) throws JSONException {
        String newPassword = r.str("NewPassword");
        String old = r.str("oldPassword");
        // ForgotPassword looks the login up by user name: first UserID, then VUserID. Here
        // oldPassword carries the one-time password.
        if ("ForgotPassword".equalsIgnoreCase(r.str("Source", ""))) {
            JSONObject login = seed().loginByName(r.str("UserID"));
            if (login == null) {
                login = seed().loginByName(r.str("VUserID"));
            }
            String otp = login == null ? null : otps.get(login.optString("LoginID"));
            // The one-time password is checked before the new password, so a wrong or expired one
            // gives INVALID_USER whatever the new password is.
            if (otp == null || !otp.equals(old)) {
                return ApiReply.ack("INVALID_USER");
            }
            if (newPassword == null || newPassword.trim().isEmpty()) {
                return ApiReply.ack("INVALID_PASSWORD");
            }
            // The one-time password is removed only on success, so an empty new password leaves it
            // usable for another try.
            otps.remove(login.optString("LoginID"));
            setPassword(login, newPassword);
            return ApiReply.ack("UPDATED");
        }
        // Every seed login holding this type and SUserId is a candidate, since one account can sit
        // under several logins.
        List<JSONObject> logins = new ArrayList<>(seed().loginsOwning(r.str("UserType", ""), r.str("UserID", "")));
        String v = r.str("VUserID");
        // the login the app names (VUserID) is tried first, then the others holding the account
        Collections.sort(logins, (a, b) -> Boolean.compare(!a.optString("LoginID").equals(v), !b.optString("LoginID").equals(v)));
        for (JSONObject login : logins) {
            // Only the first login whose password equals oldPassword is changed. Other logins
            // holding the same account keep their passwords.
            if (old != null && old.equals(login.optString("Password"))) {
                if (newPassword == null || newPassword.trim().isEmpty()) {
                    return ApiReply.ack("INVALID_PASSWORD");
                }
                setPassword(login, newPassword);
                return ApiReply.ack("UPDATED");
            }
        }
        return ApiReply.ack("INVALID_USER");
    }

    private static void setPassword(JSONObject login, String password) throws JSONException {
        login.put("Password", password);
        // Sets the flag to "1", which entry() then reports as IsPasswordChanged.
        login.put("IsPasswordChanged", "1");
    }

    // ---- PasswordOTP: {"UserName"} -> [{FirstName, LastName, UserName, UserEmailID, PassEmail, PassMOB}] ----

    ApiReply passwordOtp(ApiRequest r) {
        JSONObject login = seed().loginByName(r.str("UserName"));
        if (login == null) {
            return ApiReply.text("Invalid User Name.");
        }
        // Six digits, zero-padded: nextInt(1_000_000) giving 42 yields "000042". Each request
        // replaces any earlier code for the login.
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(login.optString("LoginID"), otp);
        String email = login.optString("Email", "");
        String mobile = login.optString("Mobile", "");
        String message = "Your one-time password for " + login.optString("UserName") + " is " + otp;
        // A login without an e-mail address or mobile number gets no message on that channel,
        // though the code is still stored.
        if (!email.isEmpty()) {
            outbox.add(email + ": " + message);
        }
        if (!mobile.isEmpty()) {
            outbox.add(mobile + ": " + message);
        }
        String first = login.optString("FirstName", "");
        String last = login.optString("LastName", "");
        // Without a name on the login, the name comes from the person record of the login's first
        // account. If there is none, the user name is used and the last name is left empty.
        if (first.isEmpty()) {
            JSONObject a = Seed.accounts(login).get(0);
            JSONObject p = seed().person(a.optString("UserTypeConst"), a.optString("SUserId"));
            first = p == null ? login.optString("UserName") : p.optString("FirstName");
            last = p == null ? "" : p.optString("LastName");
        }
        JSONArray a = new JSONArray();
        a.put(ApiReply.obj(
                "FirstName", first,
                "LastName", last,
                "UserName", login.optString("UserName"),
                "UserEmailID", email,
                "PassEmail", maskEmail(email),
                "PassMOB", maskMobile(mobile)));
        return ApiReply.json(a);
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at < 1 ? "" : email.charAt(0) + "***" + email.substring(at);
    }

    /**
     * Keeps only the last four digits: "9876543210" becomes "******3210". Fewer than four
     * characters gives "".
     */
    private static String maskMobile(String mobile) {
        return mobile.length() < 4 ? "" : "******" + mobile.substring(mobile.length() - 4);
    }

    // ---- for tests (handlers run under the server's monitor; so do these) ----

    /** The accounts linked to a device (its MobileIMEI), in the order the app gets them. */
    public List<Link> linked(String mobileImei) {
        // Locks the monitor returned by SchoolApiServer.start(), which the comment above says the
        // handlers also run under. The copy means changes to the result leave the device's list
        // alone.
        synchronized (SchoolApiServer.start()) {
            List<Link> l = devices.get(deviceKey(mobileImei));
            return l == null ? new ArrayList<Link>() : new ArrayList<>(l);
        }
    }

    /** The last MOBILEDETAILS body a device sent (its push token, versions, network type), or null. */
    public JSONObject deviceDetails(String mobileImei) {
        synchronized (SchoolApiServer.start()) {
            // Returns the stored body object itself, not a copy.
            return deviceDetails.get(deviceKey(mobileImei));
        }
    }

    /** The one-time password last sent for this user name and not used yet, or null. */
    public String otp(String userName) {
        synchronized (SchoolApiServer.start()) {
            JSONObject login = seed().loginByName(userName);
            // The one-time password is found through the user name's LoginID, the same key
            // passwordOtp and changePassword use.
            return login == null ? null : otps.get(login.optString("LoginID"));
        }
    }

    /** The messages "sent" by e-mail and SMS ("to: text"), oldest first. */
    public List<String> outbox() {
        synchronized (SchoolApiServer.start()) {
            return new ArrayList<>(outbox);
        }
    }
}
