// Part of the stand-in of the school's web API (test code, not the real server): the circulars area.
// /Homework/SchoolCircular (GetClass, GetStaffRole, GetStaffName, GetStudentName, INSERT, GETPRINCIPLE, GETSTUDENT,
// GETSENT) and /Homework/SchoolCircularForWindowsPhone (base64 attachment upload). Circulars and their recipient
// rows live in the shared Messages store, which also serves /Homework/CommunicationUpdate (READON, read history)
// and the Principal's Desk unread count. Attachments (FTP or base64 uploads) are served at SchoolApiServer.fileUrl.
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CircularApi implements Area {

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/Homework/SchoolCircular", this::schoolCircular);
        server.route("/Homework/SchoolCircularForWindowsPhone", this::base64Upload);
    }

    @Override
    public void reset() {
        // the circulars are kept by Messages
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    // ---- /Homework/SchoolCircular: {"Command", "Source", "UserID" (login id), "StaffRoleID", "ClassDivMappedID",
    // "Title", "Message", "AttachmentName", "SplitIDs", "StaffStdSplitID", ...} ----

    ApiReply schoolCircular(ApiRequest r) throws JSONException {
        String command = r.str("Command", "");
        switch (command.toUpperCase()) {
            case "GETCLASS": {
                JSONArray out = new JSONArray();
                for (JSONObject cd : seed().all("ClassDivisions")) {
                    String id = cd.optString("ClassDivMappedID");
                    out.put(ApiReply.obj("ClassDivMappedID", id, "ClassDivision", seed().classDivName(id)));
                }
                return list(out);
            }
            case "GETSTAFFROLE": {
                JSONArray out = new JSONArray();
                for (JSONObject role : seed().all("StaffRoles")) {
                    out.put(ApiReply.obj("RoleID", role.optString("RoleID"), "RoleName", role.optString("RoleName")));
                }
                return list(out);
            }
            case "GETSTAFFNAME": {
                JSONArray out = new JSONArray();
                for (JSONObject s : seed().where("Staff", "RoleID", r.str("StaffRoleID"))) {
                    out.put(ApiReply.obj("StaffID", s.optString("StaffID"), "StaffFullName", s.optString("StaffFullName")));
                }
                return list(out);
            }
            case "GETSTUDENTNAME": {
                JSONArray out = new JSONArray();
                for (JSONObject s : seed().studentsOf(r.str("ClassDivMappedID"))) {
                    out.put(ApiReply.obj("StudentID", s.optString("StudentID"), "StudentName", s.optString("StudentName")));
                }
                return list(out);
            }
            case "INSERT":
                return insert(r);
            case "GETPRINCIPLE":
                return sentList(r.str("UserID"));
            case "GETSTUDENT":
                return receivedList(r.str("UserID"), true);
            case "GETSENT":
                return receivedList(r.str("UserID"), false);
            default:
                return ApiReply.text("NO RECORD FOUND");
        }
    }

    private static ApiReply list(JSONArray rows) {
        return rows.length() == 0 ? ApiReply.text("NO RECORD FOUND") : ApiReply.json(rows);
    }

    /**
     * StudentCircular: "ClassDivMappedID" null = every class, else the classes of "SplitIDs"; "StaffStdSplitID"
     * (when it names anyone) narrows to those students. StaffCircular: "StaffRoleID" null = every role, else the
     * role in "SplitIDs"; "StaffStdSplitID" narrows to those staff. The sender is never a recipient.
     */
    private ApiReply insert(ApiRequest r) {
        String[] from = account(r.str("UserID"), false);
        String title = r.str("Title", null);
        String message = r.str("Message", null);
        if (from == null || title == null || message == null) {
            return ApiReply.ack("NOT INSERTED");
        }
        List<String> picked = ids(r.str("StaffStdSplitID"));
        List<String[]> to = new ArrayList<>();
        List<String> audience = new ArrayList<>();
        if ("StaffCircular".equalsIgnoreCase(r.str("Source"))) {
            boolean allRoles = r.str("StaffRoleID") == null;
            List<String> roles = allRoles ? new ArrayList<>() : ids(r.str("SplitIDs"));
            for (JSONObject s : seed().all("Staff")) {
                String id = s.optString("StaffID");
                if ((allRoles || roles.contains(s.optString("RoleID"))) && (picked.isEmpty() || picked.contains(id))) {
                    to.add(Messages.staffAccount(seed(), id));
                }
            }
            for (String role : roles) {
                JSONObject o = seed().find("StaffRoles", "RoleID", role);
                audience.add(o == null ? role : o.optString("RoleName"));
            }
            if (allRoles) {
                audience.add("All Staff");
            }
        } else {
            List<String> classes = new ArrayList<>();
            if (r.str("ClassDivMappedID") == null) {
                for (JSONObject cd : seed().all("ClassDivisions")) {
                    classes.add(cd.optString("ClassDivMappedID"));
                }
            } else {
                classes.addAll(ids(r.str("SplitIDs")));
            }
            for (String cd : classes) {
                if (seed().classDiv(cd) == null) {
                    continue;
                }
                audience.add(seed().classDivName(cd));
                for (String[] s : Messages.studentsOf(seed(), cd)) {
                    if (picked.isEmpty() || picked.contains(s[1])) {
                        to.add(s);
                    }
                }
            }
        }
        to.removeIf(a -> a[1].equals(from[1]) && !"STUD".equals(a[0]));
        if (to.isEmpty()) {
            return ApiReply.ack("NOT INSERTED");
        }
        String attachment = r.str("AttachmentName", null);
        if (attachment != null && SchoolApiServer.file(attachment) == null) {
            attachment = null; // never uploaded: nothing to link
        }
        JSONObject data = ApiReply.obj("Source", r.str("Source"), "ClassName", String.join(", ", audience));
        Messages.store().add(Messages.CIRCULAR, from[0], from[1], title, message, attachment, null, data, to);
        return ApiReply.ack("INSERTED");
    }

    /** GETPRINCIPLE: the circulars the login's staff account sent, newest first; CommunicationUserID = message id. */
    private ApiReply sentList(String userId) {
        String[] from = account(userId, false);
        JSONArray out = new JSONArray();
        if (from != null) {
            List<Messages.Message> sent = Messages.store().sent(Messages.CIRCULAR, from[1]);
            sent.sort(newestFirst(m -> m));
            for (Messages.Message m : sent) {
                out.put(row(m, m.id, false, null));
            }
        }
        return list(out);
    }

    /** GETSTUDENT / GETSENT: the circulars addressed to the login's students / staff; CommunicationUserID = row id. */
    private ApiReply receivedList(String userId, boolean students) {
        List<Messages.Recipient> rows = new ArrayList<>();
        for (String[] acc : accounts(userId, students)) {
            rows.addAll(Messages.store().received(Messages.CIRCULAR, acc[0], acc[1]));
        }
        rows.sort(newestFirst(x -> x.message));
        JSONArray out = new JSONArray();
        for (Messages.Recipient x : rows) {
            out.put(row(x.message, x.id, true, x.readOnText()));
        }
        return list(out);
    }

    private static <T> Comparator<T> newestFirst(java.util.function.Function<T, Messages.Message> m) {
        return Comparator.comparing((T t) -> m.apply(t).createdOn).thenComparing(t -> m.apply(t).id).reversed();
    }

    private JSONObject row(Messages.Message m, int id, boolean withReadOn, String readOn) {
        JSONObject from = seed().staff(m.fromId);
        JSONObject o = ApiReply.obj(
                "CommunicationUserID", String.valueOf(id),
                "AttachmentID", m.attachment == null ? null : String.valueOf(m.id),
                "Title", m.title,
                "Message", m.text,
                "Source", from == null ? "School" : Seed.name(from),
                "CreatedOn", m.createdOn,
                "Attachment", m.attachment == null ? null : SchoolApiServer.fileUrl(m.attachment),
                "ClassName", className(m));
        if (withReadOn) {
            try {
                o.put("ReadOn", readOn == null ? JSONObject.NULL : readOn);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    /** Whom a circular went to: "X A, X B", a role name, "All Staff" (seed circulars: their classes and staff). */
    private String className(Messages.Message m) {
        String c = m.data.optString("ClassName", null);
        if (c != null) {
            return c;
        }
        List<String> parts = new ArrayList<>();
        for (String cd : Seed.strings(m.data.optJSONArray("ToClassDivMappedIDs"))) {
            parts.add(seed().classDivName(cd));
        }
        if (!Seed.strings(m.data.optJSONArray("ToStaffIDs")).isEmpty()) {
            parts.add("Staff");
        }
        return String.join(", ", parts);
    }

    // ---- Homework/SchoolCircularForWindowsPhone: {"base64String", "ImageName", + the INSERT keys} ----

    ApiReply base64Upload(ApiRequest r) {
        String name = r.str("ImageName", null);
        String data = r.str("base64String", null);
        if (name == null || data == null || name.contains("/") || name.contains("\\")) {
            return ApiReply.ack("FAILED");
        }
        try {
            SchoolApiServer.putFile(name, Base64.getMimeDecoder().decode(data));
        } catch (IllegalArgumentException e) {
            return ApiReply.ack("FAILED");
        }
        return ApiReply.ack("SUCCESS");
    }

    // ---- who is asking ----

    /** The staff (STF/PRN) or student accounts {type, SUserId} of a login id; an unknown id read as an SUserId. */
    private static List<String[]> accounts(String userId, boolean students) {
        List<String[]> out = new ArrayList<>();
        if (userId == null) {
            return out;
        }
        JSONObject login = seed().login(userId.trim());
        if (login != null) {
            for (JSONObject a : Seed.accounts(login)) {
                String type = a.optString("UserTypeConst");
                if ("STUD".equalsIgnoreCase(type) == students) {
                    out.add(new String[]{type, a.optString("SUserId")});
                }
            }
        } else if (students ? seed().student(userId.trim()) != null : seed().staff(userId.trim()) != null) {
            out.add(students ? new String[]{"STUD", userId.trim()} : Messages.staffAccount(seed(), userId.trim()));
        }
        return out;
    }

    private static String[] account(String userId, boolean students) {
        List<String[]> a = accounts(userId, students);
        return a.isEmpty() ? null : a.get(0);
    }

    /** "12,13" -> [12, 13]; null, "" and "null" entries dropped. */
    private static List<String> ids(String commaList) {
        Set<String> out = new LinkedHashSet<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) {
                String t = s.trim();
                if (!t.isEmpty() && !t.equalsIgnoreCase("null")) {
                    out.add(t);
                }
            }
        }
        return new ArrayList<>(out);
    }
}
