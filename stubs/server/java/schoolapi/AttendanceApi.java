// Part of the stand-in of the school's web API (test code, not the real server): attendance. It serves
// /CourseAndTimeTable/MarkAttendence (by its "Command": GetClass, GetMonthAndYearDays, AttendanceConstant, Insert,
// StudentList, StudentAttendance, StudentAttendanceGraph) and /CourseAndTimeTable/DailyAttendanceReport, over the
// seed's AttendanceTypes and the marks in its "Attendance" (one mark per student and date; Insert replaces the
// marks of the students it is sent, in the live seed).
// A class's attendance days: the school days of the academic year up to today (not a weekly off, not a holiday of
// CalendarEvents) and every day on which the class has marks. In the totals P and HD count as attended, A and SL
// as absent, a day marked SDH (school declared holiday) is no working day, and a working day without a mark is
// "not taken". The daily report is of today, or of the latest attendance day before it when today is none.
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public final class AttendanceApi implements Area {

    private static final String NO_DETAILS = "No details are available.";
    /** GetMonthAndYearDays sends dd-MM-yyyy; StudentAttendance's "Table" MM-dd-yyyy; the store yyyy-MM-dd. */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter TABLE_DAY = DateTimeFormatter.ofPattern("MM-dd-uuuu");
    /** The app sends yyyy-M-d from the date picker and yyyy-MM-dd for today: both parse. */
    private static final DateTimeFormatter SENT_DAY = DateTimeFormatter.ofPattern("uuuu-M-d");
    private static final DateTimeFormatter MONTH_YEAR = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMM-uuuu").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH);
    private static final List<String> ATTENDED = Arrays.asList("P", "HD");
    private static final List<String> ABSENT = Arrays.asList("A", "SL");
    private static final String HOLIDAY = "SDH";

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/CourseAndTimeTable/MarkAttendence", this::markAttendence);
        server.route("/CourseAndTimeTable/DailyAttendanceReport", this::dailyAttendanceReport);
    }

    @Override
    public void reset() {
        // the marks live in the seed, which reset() reloads
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    /** The request names this school and its current academic year. */
    private static boolean ourSchool(ApiRequest r) {
        return seed().schoolId().equals(r.str("SchoolID")) && seed().academicYear().equals(r.str("AcademicYear"));
    }

    // ---- MarkAttendence: the same eleven keys for every Command ----

    ApiReply markAttendence(ApiRequest r) throws JSONException {
        String command = r.str("Command", "");
        if (!ourSchool(r)) {
            return ApiReply.text(command.equalsIgnoreCase("StudentList") ? "Invalide School Code" : NO_DETAILS);
        }
        switch (command.toLowerCase(Locale.ROOT)) {
            case "getclass":
                return classesOf(r.str("UserID"));
            case "getmonthandyeardays":
                return days(r.str("ClassDivisionID"));
            case "attendanceconstant":
                return types();
            case "insert":
                return insert(r);
            case "studentlist":
                return studentList(r.str("ClassDivisionID"), r.str("AttendanceDate"));
            case "studentattendance":
                return studentAttendance(r);
            case "studentattendancegraph":
                return studentAttendanceGraph(r);
            default:
                return ApiReply.text(NO_DETAILS);
        }
    }

    /** GetClass: the class-divisions a staff member teaches or is class teacher of. */
    private ApiReply classesOf(String staffId) {
        JSONArray a = new JSONArray();
        for (JSONObject cd : seed().all("ClassDivisions")) {
            String id = cd.optString("ClassDivMappedID");
            boolean teaches = staffId != null && staffId.equals(cd.optString("ClassTeacherID"));
            for (JSONObject t : seed().where("Teaching", "ClassDivMappedID", id)) {
                teaches |= t.optString("StaffID").equals(staffId);
            }
            if (teaches) {
                a.put(ApiReply.obj("ClassID", cd.optString("ClassID"), "ClassName", seed().classDivName(id),
                        "ClassDivMappedID", id));
            }
        }
        return a.length() == 0 ? ApiReply.text(NO_DETAILS) : ApiReply.json(a);
    }

    /** GetMonthAndYearDays: the class's attendance days, dd-MM-yyyy. */
    private ApiReply days(String classDivId) {
        if (seed().classDiv(classDivId) == null) {
            return ApiReply.text(NO_DETAILS);
        }
        JSONArray a = new JSONArray();
        for (LocalDate d : attendanceDays(classDivId)) {
            a.put(ApiReply.obj("DATE", d.format(DAY)));
        }
        return a.length() == 0 ? ApiReply.text(NO_DETAILS) : ApiReply.json(a);
    }

    /** AttendanceConstant: the attendance types. */
    private ApiReply types() {
        JSONArray a = new JSONArray();
        for (JSONObject t : seed().all("AttendanceTypes")) {
            a.put(ApiReply.obj("Constant", t.optString("Constant"), "StudentAttendanceTypeID",
                    t.optString("StudentAttendanceTypeID"), "Name", t.optString("Name")));
        }
        return a.length() == 0 ? ApiReply.text(NO_DETAILS) : ApiReply.json(a);
    }

    /** Insert: StudentIDs "a,b" paired by position with StudentAttendanceTypeIDs "x,y", for one date. */
    private ApiReply insert(ApiRequest r) throws JSONException {
        String classDivId = r.str("ClassDivisionID");
        LocalDate date = parse(r.str("AttendanceDate"), SENT_DAY);
        List<String> students = split(r.str("StudentIDs"));
        List<String> typeIds = split(r.str("StudentAttendanceTypeIDs"));
        if (seed().classDiv(classDivId) == null || date == null || students.isEmpty()
                || students.size() != typeIds.size()) {
            return ApiReply.text(NO_DETAILS);
        }
        if (!attendanceDays(classDivId).contains(date)) {
            return ApiReply.ack("Attendance not saved: " + date.format(DAY) + " is not an attendance day.");
        }
        for (int i = 0; i < students.size(); i++) {
            JSONObject student = seed().student(students.get(i));
            if (student == null || !classDivId.equals(student.optString("ClassDivMappedID"))
                    || seed().find("AttendanceTypes", "StudentAttendanceTypeID", typeIds.get(i)) == null) {
                return ApiReply.ack("Attendance not saved: unknown student or attendance type.");
            }
        }
        JSONArray store = seed().root.getJSONArray("Attendance");
        for (int i = 0; i < students.size(); i++) {
            JSONObject old = mark(date, students.get(i));
            if (old != null) {
                old.put("StudentAttendanceTypeID", typeIds.get(i));
                old.put("MarkedBy", r.str("UserID", ""));
            } else {
                store.put(ApiReply.obj("AttendanceDate", date.toString(), "ClassDivMappedID", classDivId,
                        "StudentID", students.get(i), "StudentAttendanceTypeID", typeIds.get(i),
                        "MarkedBy", r.str("UserID", "")));
            }
        }
        return ApiReply.ack("Attendance saved for " + students.size() + " students.");
    }

    /** StudentList: the class's students by roll number, with their mark for the date (none: null and ""). */
    private ApiReply studentList(String classDivId, String sentDate) {
        LocalDate date = parse(sentDate, SENT_DAY);
        if (seed().classDiv(classDivId) == null || date == null) {
            return ApiReply.text(NO_DETAILS);
        }
        List<JSONObject> students = new ArrayList<>(seed().studentsOf(classDivId));
        students.sort((x, y) -> Integer.compare(x.optInt("RollNo"), y.optInt("RollNo")));
        JSONArray a = new JSONArray();
        for (JSONObject s : students) {
            JSONObject type = typeOf(mark(date, s.optString("StudentID")));
            a.put(ApiReply.obj(
                    "StudentAttendanceTypeID", type == null ? null : type.optString("StudentAttendanceTypeID"),
                    "AttendanceType", type == null ? "" : type.optString("Constant"),
                    "StudentRollNo", s.optString("RollNo"),
                    "StudentName", s.optString("StudentName"),
                    "DOB", s.optString("DOB"),
                    "StudentID", s.optString("StudentID")));
        }
        return ApiReply.json(a);
    }

    /** StudentAttendance: one student's marks of a month (MonthYear "MMM-yyyy") and the month's totals. */
    private ApiReply studentAttendance(ApiRequest r) throws JSONException {
        JSONObject student = seed().student(r.str("StudentID"));
        YearMonth month = month(r.str("MonthYear"));
        if (student == null || month == null) {
            return ApiReply.text(NO_DETAILS);
        }
        String classDivId = r.str("ClassDivisionID", student.optString("ClassDivMappedID"));
        JSONArray table = new JSONArray();
        for (LocalDate d : attendanceDays(classDivId)) {
            JSONObject type = typeOf(mark(d, student.optString("StudentID")));
            if (YearMonth.from(d).equals(month) && type != null) {
                table.put(ApiReply.obj("AttendanceDate", d.format(TABLE_DAY), "AttendanceType", type.optString("Constant")));
            }
        }
        int[] t = totals(classDivId, student.optString("StudentID"), month);
        JSONObject o = new JSONObject();
        o.put("Table", table);
        o.put("Table1", new JSONArray().put(ApiReply.obj(
                "TotalAttendeceDays", String.valueOf(t[1]),
                "TotalWorkingDays", String.valueOf(t[0]),
                "TotalAbsentDays", String.valueOf(t[2]),
                "TotalNotTakenAttendance", String.valueOf(t[3]))));
        return ApiReply.json(o);
    }

    /** StudentAttendanceGraph: one student's totals for every month of the academic year. */
    private ApiReply studentAttendanceGraph(ApiRequest r) {
        JSONObject student = seed().student(r.str("StudentID"));
        if (student == null) {
            return ApiReply.text(NO_DETAILS);
        }
        String classDivId = r.str("ClassDivisionID", student.optString("ClassDivMappedID"));
        JSONArray a = new JSONArray();
        for (String m : Seed.strings(seed().root.optJSONObject("AcademicYear").optJSONArray("Months"))) {
            YearMonth month = month(m);
            int[] t = totals(classDivId, student.optString("StudentID"), month);
            a.put(ApiReply.obj("TotalWorkingDays", String.valueOf(t[0]), "TotalPresentDays", String.valueOf(t[1]),
                    "AttendanceDate", month.format(MONTH), "TotalAbsentDays", String.valueOf(t[2]),
                    "Year", String.valueOf(month.getYear())));
        }
        return ApiReply.json(a);
    }

    // ---- DailyAttendanceReport: {"SchoolID", "AcademicYear"} ----

    ApiReply dailyAttendanceReport(ApiRequest r) {
        List<JSONObject> classDivs = seed().all("ClassDivisions");
        if (!ourSchool(r) || classDivs.isEmpty()) {
            return ApiReply.text("NO RECORD FOUND");
        }
        LocalDate day = null;
        for (JSONObject cd : classDivs) {
            LocalDate last = attendanceDays(cd.optString("ClassDivMappedID")).floor(LocalDate.now());
            day = last == null || (day != null && day.isAfter(last)) ? day : last;
        }
        if (day == null) {
            return ApiReply.text("NO RECORD FOUND");
        }
        JSONArray a = new JSONArray();
        for (JSONObject cd : classDivs) {
            List<JSONObject> students = seed().studentsOf(cd.optString("ClassDivMappedID"));
            int marked = 0;
            int present = 0;
            int absent = 0;
            for (JSONObject s : students) {
                JSONObject type = typeOf(mark(day, s.optString("StudentID")));
                if (type != null) {
                    marked++;
                    present += ATTENDED.contains(type.optString("Constant")) ? 1 : 0;
                    absent += ABSENT.contains(type.optString("Constant")) ? 1 : 0;
                }
            }
            a.put(ApiReply.obj("ClassDivision", seed().classDivName(cd.optString("ClassDivMappedID")),
                    "TotalStudent", String.valueOf(students.size()),
                    "Present", marked == 0 ? "NT" : String.valueOf(present),
                    "Absent", marked == 0 ? "NT" : String.valueOf(absent)));
        }
        return ApiReply.json(a);
    }

    // ---- the register ----

    /** The class's attendance days (see the file comment), in order. */
    private static TreeSet<LocalDate> attendanceDays(String classDivId) {
        JSONObject year = seed().root.optJSONObject("AcademicYear");
        LocalDate from = LocalDate.parse(year.optString("FromDate"));
        LocalDate to = LocalDate.parse(year.optString("ToDate"));
        List<String> weeklyOff = Seed.strings(year.optJSONArray("WeeklyOff"));
        TreeSet<LocalDate> holidays = new TreeSet<>();
        for (JSONObject e : seed().all("CalendarEvents")) {
            LocalDate d = parse(e.optString("EventDate"), DateTimeFormatter.ISO_LOCAL_DATE);
            if (e.optBoolean("Holiday") && d != null) {
                holidays.add(d);
            }
        }
        TreeSet<LocalDate> days = new TreeSet<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
            if (!weeklyOff.contains(dayName(d.getDayOfWeek())) && !holidays.contains(d)) {
                days.add(d);
            }
        }
        for (JSONObject m : seed().where("Attendance", "ClassDivMappedID", classDivId)) {
            LocalDate d = parse(m.optString("AttendanceDate"), DateTimeFormatter.ISO_LOCAL_DATE);
            if (d != null && !d.isBefore(from) && !d.isAfter(to)) {
                days.add(d);
            }
        }
        return days;
    }

    /** {working, attended, absent, not taken} of a student in a month of the class's attendance days. */
    private static int[] totals(String classDivId, String studentId, YearMonth month) {
        int[] t = new int[4];
        for (LocalDate d : attendanceDays(classDivId)) {
            JSONObject type = typeOf(mark(d, studentId));
            String code = type == null ? null : type.optString("Constant");
            if (!YearMonth.from(d).equals(month) || HOLIDAY.equals(code)) {
                continue;
            }
            t[0]++;
            if (code == null) {
                t[3]++;
            } else if (ATTENDED.contains(code)) {
                t[1]++;
            } else if (ABSENT.contains(code)) {
                t[2]++;
            }
        }
        return t;
    }

    /** The stored mark of a student on a date, or null. */
    private static JSONObject mark(LocalDate date, String studentId) {
        for (JSONObject m : seed().where("Attendance", "StudentID", studentId)) {
            if (date.toString().equals(m.optString("AttendanceDate"))) {
                return m;
            }
        }
        return null;
    }

    /** The attendance type of a mark, or null. */
    private static JSONObject typeOf(JSONObject mark) {
        return mark == null ? null
                : seed().find("AttendanceTypes", "StudentAttendanceTypeID", mark.optString("StudentAttendanceTypeID"));
    }

    private static String dayName(DayOfWeek d) {
        return d.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static YearMonth month(String monthYear) {
        try {
            return monthYear == null ? null : YearMonth.parse(monthYear.trim(), MONTH_YEAR);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDate parse(String text, DateTimeFormatter format) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : (csv == null ? "" : csv).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
