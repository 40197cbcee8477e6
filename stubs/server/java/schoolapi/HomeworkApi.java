// Part of the stand-in of the school's web API (test code, not the real server): homework and the digital diary.
// /Homework/Homework (a staff member's classes, subjects, students, syllabus titles and subtitles; sending
// homework to a class or one student; a class's homework for its sender; a student's homework),
// /Homework/DigitalDairy (classes x subjects, students, sending a diary entry, the sender's and a student's
// entries), and the two base64 uploads of attachments. Messages and their recipient rows live in Messages,
// which also answers /Homework/CommunicationUpdate; attachments are served at SchoolApiServer.fileUrl(name).
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public final class HomeworkApi implements Area {

    /** How homework screens read CreatedOn (the diary screens read Messages.CREATED_ON). */
    static final DateTimeFormatter HOMEWORK_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/Homework/Homework", this::homework);
        server.route("/Homework/DigitalDairy", this::diary);
        server.route("/Homework/HomeworkForWindowsPhone", this::upload);
        server.route("/Homework/DigitalDairyForWindowsPhone", this::upload);
    }

    @Override
    public void reset() {
        // all state is in Messages and the server's files
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    /** A text field of a seed or stored object; null for absent, JSON null, "null" or blank. */
    private static String field(JSONObject o, String key) {
        String v = o.optString(key, "");
        return v.trim().isEmpty() || v.equals("null") ? null : v;
    }

    // ---- /Homework/Homework: the homework key set, Command GetClass | SELECT | SelectStudent | SelectSubject |
    // GetTitle | GetSubTitle | INSERT | GetStudentHomework ----

    ApiReply homework(ApiRequest r) throws JSONException {
        String staffId = r.str("StaffID");
        String classId = r.str("ClassDivisionID");
        switch (r.str("Command", "").toUpperCase()) {
            case "GETCLASS": {
                JSONArray out = new JSONArray();
                for (String cd : classesOf(staffId)) {
                    out.put(ApiReply.obj("ClassDivMappedID", cd, "Class", seed().classDivName(cd)));
                }
                return list(out);
            }
            case "SELECT": {
                JSONArray out = new JSONArray();
                for (Messages.Message m : newestFirst(Messages.store().sent(Messages.HOMEWORK, staffId))) {
                    if (classId != null && classId.equals(field(m.data, "ClassDivMappedID"))) {
                        out.put(homeworkRow(m, "CommunicationID", String.valueOf(m.id), status(m)));
                    }
                }
                return list(out);
            }
            case "SELECTSTUDENT":
                return list(students(classId));
            case "SELECTSUBJECT": {
                JSONArray out = new JSONArray();
                for (String s : subjectsOf(staffId, classId)) {
                    out.put(ApiReply.obj("SubjectID", s, "SubjectName", seed().subject(s).optString("SubjectName")));
                }
                return list(out);
            }
            case "GETTITLE": {
                JSONArray out = new JSONArray();
                for (JSONObject t : seed().where("Syllabus", "SubjectID", r.str("SubjectID"))) {
                    out.put(ApiReply.obj("SyllabusDetailsID", t.optString("SyllabusDetailsID"), "Title", t.optString("Title")));
                }
                return list(out);
            }
            case "GETSUBTITLE": {
                JSONArray out = new JSONArray();
                JSONObject chapter = seed().find("Syllabus", "SyllabusDetailsID", r.str("ChapterID"));
                for (JSONObject t : chapter == null ? new ArrayList<JSONObject>() : Seed.list(chapter.optJSONArray("SubTitles"))) {
                    out.put(ApiReply.obj("SyllabusDetailsID", t.optString("SyllabusDetailsID"), "Title", t.optString("Title")));
                }
                return list(out);
            }
            case "INSERT":
                return insertHomework(r, staffId, classId);
            case "GETSTUDENTHOMEWORK": {
                // StaffID carries the signed-in student's SUserId
                JSONArray out = new JSONArray();
                for (Messages.Recipient x : newestFirstRows(Messages.store().received(Messages.HOMEWORK, "STUD", staffId))) {
                    JSONObject row = homeworkRow(x.message, "CommunicationUserID", String.valueOf(x.id),
                            x.readOn == null ? "Unread" : "Read");
                    row.put("ReadOn", x.readOnText() == null ? JSONObject.NULL : x.readOnText());
                    out.put(row);
                }
                return list(out);
            }
            default:
                return ApiReply.text("INVALID COMMAND");
        }
    }

    /** INSERT: StudentID "0" sends to the whole class, else StudenIDS names the student(s) (comma-separated). */
    private ApiReply insertHomework(ApiRequest r, String staffId, String classId) {
        JSONObject cd = seed().classDiv(classId);
        String subjectId = r.str("SubjectID");
        JSONObject chapter = seed().find("Syllabus", "SyllabusDetailsID", r.str("ChapterID"));
        JSONObject sub = null;
        for (JSONObject t : chapter == null ? new ArrayList<JSONObject>() : Seed.list(chapter.optJSONArray("SubTitles"))) {
            if (t.optString("SyllabusDetailsID").equals(r.str("SubchapterID"))) {
                sub = t;
            }
        }
        if (cd == null || seed().staff(staffId) == null) {
            return ApiReply.ack("INVALID CLASS");
        }
        if (seed().subject(subjectId) == null || chapter == null || sub == null
                || !subjectId.equals(chapter.optString("SubjectID"))) {
            return ApiReply.ack("INVALID SUBJECT");
        }
        String text = r.str("Message", "").trim();
        if (text.isEmpty()) {
            return ApiReply.ack("MESSAGE IS EMPTY");
        }
        List<String[]> to = recipients(classId, "0".equals(r.str("StudentID")) ? null : r.str("StudenIDS"));
        if (to.isEmpty()) {
            return ApiReply.ack("NO STUDENT FOUND");
        }
        JSONObject data = ApiReply.obj("ClassDivMappedID", classId, "SubjectID", subjectId,
                "ChapterID", r.str("ChapterID"), "SubchapterID", r.str("SubchapterID"), "SubTitle", sub.optString("Title"));
        Messages.store().add(Messages.HOMEWORK, Messages.staffAccount(seed(), staffId)[0], staffId,
                chapter.optString("Title"), text, r.str("AttachmentName"), null, data, to);
        return ApiReply.ack("INSERTED");
    }

    /** A homework row as both homework lists read it; idKey is CommunicationID (staff) or CommunicationUserID. */
    private static JSONObject homeworkRow(Messages.Message m, String idKey, String id, String status) {
        JSONObject staff = seed().staff(m.fromId);
        String subject = field(m.data, "SubjectID");
        JSONObject s = subject == null ? null : seed().subject(subject);
        return ApiReply.obj(
                idKey, id,
                "ClassDivision", seed().classDivName(field(m.data, "ClassDivMappedID")),
                "SubjectName", s == null ? "General" : s.optString("SubjectName"),
                "StaffFname", staff == null ? "" : staff.optString("FirstName"),
                "Title", m.title,
                "SubTitle", field(m.data, "SubTitle") == null ? "" : field(m.data, "SubTitle"),
                "Message", m.text,
                "Status", status,
                "CreatedOn", HOMEWORK_DATE.format(LocalDateTime.parse(m.createdOn, Messages.CREATED_ON)),
                "AttachmentID", m.attachment == null ? null : String.valueOf(m.id),
                "Attachment", m.attachment == null ? null : SchoolApiServer.fileUrl(m.attachment));
    }

    /** "3 of 5 read" for the sender. */
    private static String status(Messages.Message m) {
        int read = 0;
        for (Messages.Recipient x : m.recipients) {
            read += x.readOn == null ? 0 : 1;
        }
        return read + " of " + m.recipients.size() + " read";
    }

    // ---- /Homework/DigitalDairy: the diary key set, Command GET_CLASSDIVISIONSUBJECT | GET_STUDENT |
    // INSERT_DEGITALDIARY | GET_DEGITALDIARY_STAFF | GET_DEGITALDIARY ----

    ApiReply diary(ApiRequest r) throws JSONException {
        String staffId = r.str("StaffID");
        String classId = r.str("ClassDivisionID");
        switch (r.str("Command", "").toUpperCase()) {
            case "GET_CLASSDIVISIONSUBJECT": {
                JSONArray out = new JSONArray();
                for (String cd : classesOf(staffId)) {
                    JSONObject c = seed().classDiv(cd);
                    for (String s : subjectsOf(staffId, cd)) {
                        out.put(ApiReply.obj("ClassDivMappedID", cd, "ClassName", c.optString("ClassName"),
                                "DivisionName", c.optString("DivisionName"), "SubjectID", s,
                                "SubjectName", seed().subject(s).optString("SubjectName")));
                    }
                }
                return list(out);
            }
            case "GET_STUDENT":
                return list(students(classId));
            case "INSERT_DEGITALDIARY":
                return insertDiary(r, staffId, classId);
            case "GET_DEGITALDIARY_STAFF": {
                // the entry's message id goes under CommunicationUserID (history and details take it)
                JSONArray out = new JSONArray();
                for (Messages.Message m : newestFirst(Messages.store().sent(Messages.DIARY, staffId))) {
                    if (classId != null && classId.equals(field(m.data, "ClassDivMappedID"))) {
                        boolean starred = false;
                        for (Messages.Recipient x : m.recipients) {
                            starred |= x.star && !x.deleted;
                        }
                        // the sender cannot star: the star shows that a recipient has starred the entry
                        out.put(diaryRow(m, String.valueOf(m.id), starred));
                    }
                }
                return list(out);
            }
            case "GET_DEGITALDIARY": {
                // StaffID carries the signed-in student's SUserId
                JSONArray out = new JSONArray();
                for (Messages.Recipient x : newestFirstRows(Messages.store().received(Messages.DIARY, "STUD", staffId))) {
                    JSONObject row = diaryRow(x.message, String.valueOf(x.id), x.star);
                    row.put("ReadOn", x.readOnText() == null ? JSONObject.NULL : x.readOnText());
                    out.put(row);
                }
                return list(out);
            }
            default:
                return ApiReply.text("INVALID COMMAND");
        }
    }

    /** INSERT_DEGITALDIARY: StudentID null sends to the whole class; SubjectID null is "General". */
    private ApiReply insertDiary(ApiRequest r, String staffId, String classId) {
        if (seed().classDiv(classId) == null || seed().staff(staffId) == null) {
            return ApiReply.ack("INVALID CLASS");
        }
        String subjectId = r.str("SubjectID");
        if (subjectId != null && seed().subject(subjectId) == null) {
            return ApiReply.ack("INVALID SUBJECT");
        }
        String title = r.str("Title", "").trim();
        String text = r.str("Description", "").trim();
        if (title.isEmpty() || text.isEmpty()) {
            return ApiReply.ack("TITLE AND DESCRIPTION ARE NEEDED");
        }
        List<String[]> to = recipients(classId, r.str("StudentID"));
        if (to.isEmpty()) {
            return ApiReply.ack("NO STUDENT FOUND");
        }
        JSONObject data = ApiReply.obj("ClassDivMappedID", classId, "SubjectID", subjectId);
        Messages.store().add(Messages.DIARY, Messages.staffAccount(seed(), staffId)[0], staffId, title, text,
                r.str("ImageName"), null, data, to);
        return ApiReply.ack("INSERTED");
    }

    private static JSONObject diaryRow(Messages.Message m, String id, boolean star) {
        String subject = field(m.data, "SubjectID");
        JSONObject s = subject == null ? null : seed().subject(subject);
        return ApiReply.obj(
                "CommunicationUserID", id,
                "AttachmentID", m.attachment == null ? null : String.valueOf(m.id),
                "Title", m.title,
                "Message", m.text,
                "Source", "DigitalDiary",
                "CreatedOn", m.createdOn,
                "IsStar", String.valueOf(star),
                "SubjectName", s == null ? "General" : s.optString("SubjectName"),
                "Attachment", m.attachment == null ? null : SchoolApiServer.fileUrl(m.attachment));
    }

    // ---- base64 uploads (sent instead of FTP on a 2G network): keep the file; the send button inserts ----

    ApiReply upload(ApiRequest r) {
        String name = r.str("ImageName");
        String data = r.str("base64String");
        if (name == null || data == null || name.contains("/")) {
            return ApiReply.ack("FAILED");
        }
        try {
            SchoolApiServer.putFile(name, Base64.getMimeDecoder().decode(data));
        } catch (IllegalArgumentException e) {
            return ApiReply.ack("FAILED");
        }
        return ApiReply.ack("SUCCESS");
    }

    // ---- shared look-ups ----

    /** The class-divisions a staff member teaches in or is class teacher of, by number. */
    private static List<String> classesOf(String staffId) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JSONObject t : seed().where("Teaching", "StaffID", staffId)) {
            ids.add(Integer.valueOf(t.optString("ClassDivMappedID")));
        }
        JSONObject own = staffId == null ? null : seed().classTeacherOf(staffId);
        if (own != null) {
            ids.add(Integer.valueOf(own.optString("ClassDivMappedID")));
        }
        List<String> out = new ArrayList<>();
        for (Integer i : ids) {
            out.add(String.valueOf(i));
        }
        return out;
    }

    /** The subjects a staff member teaches in a class-division, by number. */
    private static List<String> subjectsOf(String staffId, String classId) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (JSONObject t : seed().where("Teaching", "StaffID", staffId)) {
            if (t.optString("ClassDivMappedID").equals(classId)) {
                ids.add(Integer.valueOf(t.optString("SubjectID")));
            }
        }
        List<String> out = new ArrayList<>();
        for (Integer i : ids) {
            out.add(String.valueOf(i));
        }
        return out;
    }

    private static JSONArray students(String classId) {
        JSONArray out = new JSONArray();
        for (JSONObject s : seed().studentsOf(classId)) {
            out.put(ApiReply.obj("StudentID", s.optString("StudentID"), "StudentName", s.optString("StudentName")));
        }
        return out;
    }

    /** The whole class when picked is null, else the picked students (comma-separated ids) of that class. */
    private static List<String[]> recipients(String classId, String picked) {
        if (picked == null) {
            return Messages.studentsOf(seed(), classId);
        }
        List<String[]> to = new ArrayList<>();
        for (String id : picked.split(",")) {
            JSONObject s = seed().student(id.trim());
            if (s != null && s.optString("ClassDivMappedID").equals(classId)) {
                to.add(new String[]{"STUD", id.trim()});
            }
        }
        return to;
    }

    private static List<Messages.Message> newestFirst(List<Messages.Message> l) {
        List<Messages.Message> out = new ArrayList<>(l);
        Collections.sort(out, (a, b) -> a.createdOn.equals(b.createdOn)
                ? Integer.compare(b.id, a.id) : b.createdOn.compareTo(a.createdOn));
        return out;
    }

    private static List<Messages.Recipient> newestFirstRows(List<Messages.Recipient> l) {
        List<Messages.Recipient> out = new ArrayList<>(l);
        Collections.sort(out, (a, b) -> a.message.createdOn.equals(b.message.createdOn)
                ? Integer.compare(b.id, a.id) : b.message.createdOn.compareTo(a.message.createdOn));
        return out;
    }

    /** The rows, or "NO RECORD FOUND" when there are none. */
    private static ApiReply list(JSONArray rows) {
        return rows.length() == 0 ? ApiReply.text("NO RECORD FOUND") : ApiReply.json(rows);
    }
}
