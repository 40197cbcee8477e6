// Part of the stand-in of the school's web API (test code, not the real server): the data of the one school,
// read from school.json on the class path (see its "_about"), with look-ups every area uses. It is live:
// areas may change it (a new password, an updated profile); SchoolApiServer.reset() reads the file again.
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class Seed {

    public static final String RESOURCE = "/school.json";

    /** The whole seed (live). */
    public final JSONObject root;
    /** The first calendar year of the current academic year (June to May). */
    public final int firstYear;

    Seed(String ftpHost) {
        LocalDate today = LocalDate.now();
        firstYear = today.getMonthValue() >= 6 ? today.getYear() : today.getYear() - 1;
        String text = read()
                .replace("{YP}", String.valueOf(firstYear - 1))
                .replace("{Y0}", String.valueOf(firstYear))
                .replace("{Y1}", String.valueOf(firstYear + 1));
        try {
            root = new JSONObject(text);
            for (JSONObject ftp : list(root.getJSONArray("FTPDetails"))) {
                ftp.put("ServerName", ftpHost);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("school.json is not valid JSON: " + e.getMessage(), e);
        }
    }

    private static String read() {
        try (InputStream in = Seed.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- generic look-ups ----

    /** The elements of a JSON array as objects (non-objects skipped); an empty list for null. */
    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The texts of a JSON array; an empty list for null. */
    public static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                out.add(a.optString(i));
            }
        }
        return out;
    }

    /** The objects of the top-level array `key` (e.g. "Students"). */
    public List<JSONObject> all(String key) {
        return list(root.optJSONArray(key));
    }

    /** The objects of the top-level array `key` whose `field` equals `value` (as text). */
    public List<JSONObject> where(String key, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(key)) {
            if (value != null && value.equals(o.optString(field, null))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first object of the top-level array `key` whose `field` equals `value`, or null. */
    public JSONObject find(String key, String field, String value) {
        List<JSONObject> l = where(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- the school ----

    public JSONObject school() {
        return root.optJSONObject("School");
    }

    public String schoolId() {
        return school().optString("SchoolID");
    }

    /** The current academic year's name, e.g. "2026-2027". */
    public String academicYear() {
        return root.optJSONObject("AcademicYear").optString("AcademicYear");
    }

    // ---- people ----

    public JSONObject student(String studentId) {
        return find("Students", "StudentID", studentId);
    }

    /** Staff member or principal. */
    public JSONObject staff(String staffId) {
        return find("Staff", "StaffID", staffId);
    }

    /** The student (type STUD) or staff member (STF, PRN) with this SUserId. */
    public JSONObject person(String userTypeConst, String sUserId) {
        return "STUD".equalsIgnoreCase(userTypeConst) || "PAR".equalsIgnoreCase(userTypeConst)
                ? student(sUserId) : staff(sUserId);
    }

    /** A person's full name (StudentName / StaffFullName). */
    public static String name(JSONObject person) {
        if (person == null) {
            return null;
        }
        return person.has("StudentName") ? person.optString("StudentName") : person.optString("StaffFullName");
    }

    public JSONObject classDiv(String classDivMappedId) {
        return find("ClassDivisions", "ClassDivMappedID", classDivMappedId);
    }

    /** "X A" for a ClassDivMappedID (null when unknown). */
    public String classDivName(String classDivMappedId) {
        JSONObject cd = classDiv(classDivMappedId);
        return cd == null ? null : cd.optString("ClassName") + " " + cd.optString("DivisionName");
    }

    public List<JSONObject> studentsOf(String classDivMappedId) {
        return where("Students", "ClassDivMappedID", classDivMappedId);
    }

    /** The class-division a staff member is class teacher of, or null. */
    public JSONObject classTeacherOf(String staffId) {
        return find("ClassDivisions", "ClassTeacherID", staffId);
    }

    public JSONObject subject(String subjectId) {
        return find("Subjects", "SubjectID", subjectId);
    }

    // ---- logins ----

    public JSONObject login(String loginId) {
        return find("Logins", "LoginID", loginId);
    }

    /** The login with this user name (user names are compared without regard to case). */
    public JSONObject loginByName(String userName) {
        if (userName == null) {
            return null;
        }
        for (JSONObject l : all("Logins")) {
            if (userName.trim().equalsIgnoreCase(l.optString("UserName"))) {
                return l;
            }
        }
        return null;
    }

    /** The accounts ({UserTypeConst, SUserId}) of a login. */
    public static List<JSONObject> accounts(JSONObject login) {
        return list(login.optJSONArray("Accounts"));
    }

    /** The logins that hold the account (type STUD/STF/PRN; "PAR" counts as STUD) with this SUserId. */
    public List<JSONObject> loginsOwning(String userTypeConst, String sUserId) {
        String type = "PAR".equalsIgnoreCase(userTypeConst) ? "STUD" : userTypeConst;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : all("Logins")) {
            for (JSONObject a : accounts(l)) {
                if (a.optString("SUserId").equals(sUserId)
                        && (type == null || type.isEmpty() || a.optString("UserTypeConst").equalsIgnoreCase(type))) {
                    out.add(l);
                    break;
                }
            }
        }
        return out;
    }

    /** Photo file name of a person: its "Photo" when set (an upload), else the generated "photo-<SUserId>.png". */
    public static String photoName(JSONObject person, String sUserId) {
        String p = person == null ? null : person.optString("Photo", null);
        return p == null || p.isEmpty() || p.equals("null") ? "photo-" + sUserId + ".png" : p;
    }
}
