// Part of the stand-in of the school's web API (test code, not the real server): the school calendar of an
// academic year, a student's class timetable or a teacher's own periods, a student's exam marks (years, exam
// types, bifurcations, marks) and the help desk (reasons, a user's requests with their uploaded photo, and the
// list of the user's requests with the school's responses). All over the seed (CalendarEvents, TimeTablePeriods
// and TimeTables, Exams and Marks, HelpDeskReasons and HelpDeskRequests); new requests go into the live seed.
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class OthersApi implements Area {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final String NO_RECORD = "NO RECORD FOUND";

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/CourseAndTimeTable/SchoolCalendar", this::schoolCalendar);
        server.route("/CourseAndTimeTable/TimeTables", this::timeTables);
        server.route("/Examination/ExamMarkDetails", this::examMarkDetails);
        server.route("/helpdesk/HelpDesk", this::helpDesk);
    }

    @Override
    public void reset() {
        // new help desk requests live in the seed, which the server reloads
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    private static boolean ourSchool(ApiRequest r) {
        return seed().schoolId().equals(r.str("SchoolID", "").trim());
    }

    // ---- SchoolCalendar: {"SchoolID","AcademicYear","Command":"GET_SCHOOLCALENDAR"} ----

    ApiReply schoolCalendar(ApiRequest r) {
        LocalDate[] range = yearRange(r.str("AcademicYear", ""));
        if (!ourSchool(r) || range == null || !"GET_SCHOOLCALENDAR".equalsIgnoreCase(r.str("Command", ""))) {
            return ApiReply.text("No details are available.");
        }
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : seed().all("CalendarEvents")) {
            LocalDate d = LocalDate.parse(e.optString("EventDate"));
            if (!d.isBefore(range[0]) && !d.isAfter(range[1])) {
                events.add(e);
            }
        }
        if (events.isEmpty()) {
            return ApiReply.text("No details are available.");
        }
        events.sort(Comparator.comparing(e -> e.optString("EventDate")));
        JSONArray a = new JSONArray();
        for (JSONObject e : events) {
            a.put(ApiReply.obj(
                    "EventDate", LocalDate.parse(e.optString("EventDate")).format(EVENT_DATE),
                    "EventTitle", e.optString("EventTitle"),
                    "EventDescription", e.optString("EventDescription")));
        }
        return ApiReply.json(a);
    }

    /** First and last day of an academic year named "2026-2027" (June to May), or null. */
    private static LocalDate[] yearRange(String name) {
        JSONObject current = seed().root.optJSONObject("AcademicYear");
        if (current != null && name.equals(current.optString("AcademicYear"))) {
            return new LocalDate[]{LocalDate.parse(current.optString("FromDate")), LocalDate.parse(current.optString("ToDate"))};
        }
        if (!name.matches("\\d{4}-\\d{4}")) {
            return null;
        }
        int first = Integer.parseInt(name.substring(0, 4));
        return new LocalDate[]{LocalDate.of(first, 6, 1), LocalDate.of(first + 1, 5, 31)};
    }

    // ---- TimeTables: {"UserID": SUserId, "UserTypeConst": STUD/STF/PRN} ----

    ApiReply timeTables(ApiRequest r) {
        String id = r.str("UserID", "").trim();
        String type = r.str("UserTypeConst", "").toUpperCase(Locale.ROOT);
        List<JSONObject> periods = seed().all("TimeTablePeriods");
        JSONArray rows = new JSONArray();
        if (type.equals("STUD") || type.equals("PAR")) {
            JSONObject student = seed().student(id);
            JSONObject tt = student == null ? null
                    : seed().find("TimeTables", "ClassDivMappedID", student.optString("ClassDivMappedID"));
            if (tt == null) {
                return ApiReply.text("Time Table Not Available");
            }
            for (int i = 0; i < periods.size(); i++) {
                JSONObject row = period(periods.get(i));
                for (String day : DAYS) {
                    put(row, day, cell(tt, day, i, null));
                }
                rows.put(row);
            }
            return ApiReply.json(rows);
        }
        if (seed().staff(id) == null) {
            return ApiReply.text("Time Table Not Available");
        }
        boolean any = false;
        for (int i = 0; i < periods.size(); i++) {
            JSONObject row = period(periods.get(i));
            for (String day : DAYS) {
                // a teacher's own periods: "Subject,Class"; the seed may give one teacher two classes at once
                Set<String> subjects = new LinkedHashSet<>();
                Set<String> classes = new LinkedHashSet<>();
                for (JSONObject tt : seed().all("TimeTables")) {
                    String c = cell(tt, day, i, id);
                    if (!c.isEmpty()) {
                        subjects.add(c);
                        classes.add(seed().classDivName(tt.optString("ClassDivMappedID")));
                    }
                }
                any |= !subjects.isEmpty();
                put(row, day, subjects.isEmpty() ? "" : String.join(" / ", subjects) + "," + String.join(" / ", classes));
            }
            rows.put(row);
        }
        return any ? ApiReply.json(rows) : ApiReply.text("No Time Table Found.");
    }

    private static JSONObject period(JSONObject p) {
        return ApiReply.obj("PeriodName", p.optString("PeriodName"), "FromTime", p.optString("FromTime"),
                "ToTime", p.optString("ToTime"));
    }

    /**
     * A class's cell "SubjectID:StaffID" of this day and period as "Subject,Staff name"; with staffId, only the
     * subject name, and only when that teacher takes the period. "" for a free period.
     */
    private static String cell(JSONObject tt, String day, int period, String staffId) {
        JSONObject days = tt.optJSONObject("Days");
        JSONArray list = days == null ? null : days.optJSONArray(day);
        String v = list == null ? "" : list.optString(period, "");
        int colon = v.indexOf(':');
        if (colon < 0) {
            return "";
        }
        JSONObject subject = seed().subject(v.substring(0, colon));
        String staff = v.substring(colon + 1);
        String name = subject == null ? "" : subject.optString("SubjectName");
        if (staffId != null) {
            return staff.equals(staffId) ? name : "";
        }
        return name + "," + Seed.name(seed().staff(staff));
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- ExamMarkDetails: {"AcademicYear","ExamTypeID","BifurcationID","StudentID","Command"}; RAW replies ----

    ApiReply examMarkDetails(ApiRequest r) {
        String command = r.str("Command", "");
        String year = r.str("AcademicYear", "");
        String examTypeId = r.str("ExamTypeID", "");
        String studentId = r.str("StudentID", "").trim();
        if (seed().student(studentId) == null) {
            return ApiReply.raw(NO_RECORD);
        }
        JSONArray table = new JSONArray();
        if (command.equalsIgnoreCase("GetAcademicYear")) {
            Set<String> years = new LinkedHashSet<>();
            for (JSONObject e : seed().all("Exams")) {
                years.add(e.optString("AcademicYear"));
            }
            for (String y : years) {
                table.put(ApiReply.obj("AcademicYear", y));
            }
        } else if (command.equalsIgnoreCase("GetExamType")) {
            for (JSONObject e : seed().where("Exams", "AcademicYear", year)) {
                table.put(ApiReply.obj("ExamTypeID", e.optString("ExamTypeID"), "ExamTypeName", e.optString("ExamTypeName")));
            }
        } else if (command.equalsIgnoreCase("GetBifurcation")) {
            for (JSONObject b : bifurcations(year, examTypeId)) {
                table.put(ApiReply.obj("BifurcationID", b.optString("BifurcationID"), "BifurcationName", b.optString("BifurcationName")));
            }
        } else if (command.equalsIgnoreCase("GetSingleBifurcationExamMark")) {
            marks(table, studentId, year, examTypeId, r.str("BifurcationID", ""));
        }
        if (table.length() == 0) {
            return ApiReply.raw(NO_RECORD);
        }
        JSONObject o = new JSONObject();
        put(o, "Table", table);
        return ApiReply.raw(ApiReply.safe(o).toString());
    }

    /** The bifurcations of the exam type of that academic year. */
    private static List<JSONObject> bifurcations(String year, String examTypeId) {
        for (JSONObject e : seed().where("Exams", "ExamTypeID", examTypeId)) {
            if (e.optString("AcademicYear").equals(year)) {
                return Seed.list(e.optJSONArray("Bifurcations"));
            }
        }
        return new ArrayList<>();
    }

    /** One row per subject of the student's marks in that bifurcation (none when no marks are entered). */
    private static void marks(JSONArray table, String studentId, String year, String examTypeId, String bifurcationId) {
        JSONObject bif = null;
        for (JSONObject b : bifurcations(year, examTypeId)) {
            if (b.optString("BifurcationID").equals(bifurcationId)) {
                bif = b;
            }
        }
        if (bif == null) {
            return;
        }
        for (JSONObject m : seed().where("Marks", "StudentID", studentId)) {
            if (!m.optString("ExamTypeID").equals(examTypeId) || !m.optString("BifurcationID").equals(bifurcationId)) {
                continue;
            }
            JSONObject obtained = m.optJSONObject("ObtainedMarks");
            for (JSONObject s : seed().all("Subjects")) {
                String sid = s.optString("SubjectID");
                if (obtained != null && obtained.has(sid)) {
                    table.put(ApiReply.obj("SubjectID", sid, "SubjectName", s.optString("SubjectName"),
                            "MaxMark", bif.optString("MaxMark"), "MinMark", bif.optString("MinMark"),
                            "ObtainedMark", obtained.optString(sid)));
                }
            }
        }
    }

    // ---- HelpDesk: {"UserID": login id, "SchoolID", "helpdeskReasonID", "Description", "ImageName", "Command",
    //      "helpdeskReqID", "Status", "Datetime"} ----

    ApiReply helpDesk(ApiRequest r) throws JSONException {
        String command = r.str("Command", "");
        if (command.equalsIgnoreCase("GET_HELPDESKREASON")) {
            List<JSONObject> reasons = seed().all("HelpDeskReasons");
            if (!ourSchool(r) || reasons.isEmpty()) {
                return ApiReply.text("TRY AGAIN");
            }
            JSONArray a = new JSONArray();
            for (JSONObject reason : reasons) {
                a.put(ApiReply.obj("HelpdeskReasonID", reason.optInt("HelpdeskReasonID"), "Reason", reason.optString("Reason")));
            }
            return ApiReply.json(a);
        }
        JSONObject login = seed().login(r.str("UserID", "").trim());
        if (command.equalsIgnoreCase("REQUEST_HELPDESK")) {
            return request(r, login);
        }
        if (command.equalsIgnoreCase("GET_HELPDESKRESPONSE")) {
            return ourSchool(r) && login != null ? ApiReply.json(conversation(login.optString("LoginID"))) : ApiReply.text("TRY AGAIN");
        }
        return ApiReply.text("TRY AGAIN");
    }

    /** Stores a request of a signed-in user: a known reason and a description are needed. */
    private ApiReply request(ApiRequest r, JSONObject login) throws JSONException {
        JSONObject reason = seed().find("HelpDeskReasons", "HelpdeskReasonID", r.str("helpdeskReasonID", "").trim());
        String description = r.str("Description", "").trim();
        if (!ourSchool(r) || login == null || reason == null || description.isEmpty()) {
            return ApiReply.ack("FAILED");
        }
        JSONArray all = seed().root.optJSONArray("HelpDeskRequests");
        if (all == null) {
            all = new JSONArray();
            seed().root.put("HelpDeskRequests", all);
        }
        int next = 1;
        for (JSONObject q : Seed.list(all)) {
            next = Math.max(next, q.optInt("HelpdeskRequestID") + 1);
        }
        String image = r.str("ImageName", "").trim();
        all.put(ApiReply.obj(
                "HelpdeskRequestID", String.valueOf(next),
                "LoginID", login.optString("LoginID"),
                "HelpdeskReasonID", reason.optInt("HelpdeskReasonID"),
                "Description", description,
                "ImageName", image.isEmpty() ? null : image,
                "Status", "Open",
                "CreatedOn", LocalDateTime.now().format(STORED),
                "Datetime", r.str("Datetime")));
        return ApiReply.ack("SUCCESS");
    }

    /** The login's requests and the school's responses to them, oldest first. */
    private static JSONArray conversation(String loginId) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        List<String> when = new ArrayList<>();
        for (JSONObject q : seed().where("HelpDeskRequests", "LoginID", loginId)) {
            int id = q.optInt("HelpdeskRequestID");
            String reasonId = q.optString("HelpdeskReasonID");
            JSONObject reason = seed().find("HelpDeskReasons", "HelpdeskReasonID", reasonId);
            String image = q.isNull("ImageName") ? "" : q.optString("ImageName");
            boolean answered = !q.isNull("Response") && !q.optString("Response").isEmpty();
            LocalDateTime created = LocalDateTime.parse(q.optString("CreatedOn"), STORED);
            rows.add(row(id, reasonId, reason == null ? "" : reason.optString("Reason"), q.optString("Description"),
                    image.isEmpty() || SchoolApiServer.file(image) == null ? "" : SchoolApiServer.fileUrl(image),
                    q.optString("Status"), created, loginId, answered ? "false" : "true"));
            when.add(q.optString("CreatedOn"));
            if (answered) {
                String on = q.optString("RespondedOn");
                rows.add(row(id, reasonId, "", q.optString("Response"), "", q.optString("Status"),
                        LocalDateTime.parse(on, STORED), q.optString("RespondedBy", "0"), "false"));
                when.add(on);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing(when::get));
        JSONArray a = new JSONArray();
        for (int i : order) {
            a.put(rows.get(i));
        }
        return a;
    }

    /** One entry of the help desk list (SendStatus "true": a request still waiting for the school's answer). */
    private static JSONObject row(int reqId, String reasonId, String reason, String description, String imageUrl,
                                  String status, LocalDateTime at, String createdBy, String sendStatus) {
        return ApiReply.obj("HelpdeskReqID", reqId, "HelpdeskReasonID", reasonId, "Reason", reason,
                "Description", description, "ImageName", imageUrl, "Status", status,
                "Date", at.format(DATE), "Time", at.format(TIME), "CreatedBy", createdBy, "SendStatus", sendStatus);
    }
}
