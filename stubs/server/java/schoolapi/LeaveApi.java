// Part of the stand-in of the school's web API (test code, not the real server): the leave module.
// One path, /mobilegmsApiLeaveModule/api/Studentinfo/ApplyForStudentLeave, whose "command" picks the work:
// ApplyForLeaveConfig (the academic year's dates, the minutes a leave stays editable), ApplyForLeave (stores a
// student's leave with its base64 attachment, served back at AttachmentURL), EditAppliedLeave,
// ViewApplyForleave (the student's leaves, newest first) and CancelAppliedLeave. The student is named by
// "code" (StudentCode). Leaves live in the seed's "Leaves" (ISO dates, CreatedOn "yyyy-MM-dd HH:mm").
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public final class LeaveApi implements Area {

    public static final String PATH = "/mobilegmsApiLeaveModule/api/Studentinfo/ApplyForStudentLeave";

    public static final String AWAITING = "AWAITING_APPROVAL";
    public static final String APPROVED = "APPROVED";
    public static final String CANCELLED = "CANCELLED_LEAVE";
    public static final String CANCEL_REQUEST = "CANCEL_REQUEST";

    /** The app sends dates as MM/dd/yyyy. */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter CONFIG_DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter STORED_TIME = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm");
    private static final DateTimeFormatter SENT_TIME = DateTimeFormatter.ofPattern("MM-dd-uuuu hh:mm a", Locale.US);

    @Override
    public void routes(SchoolApiServer server) {
        server.route(PATH, this::leave);
    }

    @Override
    public void reset() {
        // the leaves are the seed's, reloaded by the server
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    ApiReply leave(ApiRequest r) throws JSONException {
        String command = r.strAnyCase("command");
        if (command == null) {
            return reply("InvalidInput", "No command.");
        }
        switch (command.toLowerCase(Locale.ROOT)) {
            case "applyforleaveconfig":
                return config(r);
            case "applyforleave":
                return apply(r, null);
            case "editappliedleave":
                return edit(r);
            case "viewapplyforleave":
                return list(r);
            case "cancelappliedleave":
                return cancel(r);
            default:
                return reply("InvalidInput", "Unknown command " + command + ".");
        }
    }

    // ---- ApplyForLeaveConfig: {"code"} ----

    private ApiReply config(ApiRequest r) {
        if (student(r) == null) {
            return reply("InvalidInput", "No student with this code.");
        }
        JSONArray a = new JSONArray();
        a.put(ApiReply.obj(
                "ack", "ConfigSuccess",
                "minforedit", String.valueOf(minutesForEdit()),
                "acafromdt", yearFrom().format(CONFIG_DATE),
                "acatodt", yearTo().format(CONFIG_DATE)));
        return ApiReply.json(a);
    }

    // ---- ApplyForLeave / EditAppliedLeave: {"code","fromdate","todate","leavetitle","leavereason","attachment"} ----

    private ApiReply edit(ApiRequest r) throws JSONException {
        JSONObject student = student(r);
        JSONObject leave = leaveById(r.strAnyCase("ApplyLeaveID"));
        if (student == null || leave == null || !leave.optString("StudentID").equals(student.optString("StudentID"))) {
            return reply("InvalidInput", "No such leave of this student.");
        }
        if (!AWAITING.equals(leave.optString("Status")) || minutesSince(leave) > minutesForEdit()) {
            return reply("NotAllowed", "This leave can no longer be edited.");
        }
        return apply(r, leave);
    }

    /** Checks and stores a new leave (leave == null) or the changes to one. */
    private ApiReply apply(ApiRequest r, JSONObject leave) throws JSONException {
        JSONObject student = student(r);
        if (student == null) {
            return reply("InvalidInput", "No student with this code.");
        }
        LocalDate from = date(r.strAnyCase("fromdate"));
        LocalDate to = date(r.strAnyCase("todate"));
        String title = r.strAnyCase("leavetitle");
        String reason = r.strAnyCase("leavereason");
        if (from == null || to == null) {
            return reply("InvalidInput", "Please select valid dates.");
        }
        if (to.isBefore(from)) {
            return reply("InvalidInput", "The to date is before the from date.");
        }
        if (title == null || title.trim().isEmpty() || reason == null || reason.trim().isEmpty()) {
            return reply("InvalidInput", "Please enter the reason and the details.");
        }
        if (from.isBefore(yearFrom()) || to.isAfter(yearTo())) {
            return reply("NotAllowed", "Leave can be applied only within the academic year ("
                    + yearFrom().format(SHOWN_DATE) + " to " + yearTo().format(SHOWN_DATE) + ").");
        }
        String studentId = student.optString("StudentID");
        for (JSONObject other : seed().where("Leaves", "StudentID", studentId)) {
            if (other == leave || CANCELLED.equals(other.optString("Status"))) {
                continue;
            }
            LocalDate oFrom = LocalDate.parse(other.optString("FromDate"));
            LocalDate oTo = LocalDate.parse(other.optString("ToDate"));
            if (!from.isAfter(oTo) && !to.isBefore(oFrom)) {
                return reply("AlreadyExists", "Leave is already applied from " + oFrom.format(SHOWN_DATE) + " to "
                        + oTo.format(SHOWN_DATE) + " (" + other.optString("ReferenceNo") + ").");
            }
        }
        byte[] attachment = null;
        String base64 = r.strAnyCase("attachment");
        if (base64 != null) {
            try {
                attachment = Base64.getMimeDecoder().decode(base64);
            } catch (IllegalArgumentException e) {
                attachment = new byte[0];
            }
            if (attachment.length == 0) {
                return reply("InvalidInput", "The attachment is not a valid file.");
            }
        }
        boolean isNew = leave == null;
        if (isNew) {
            int id = 0;
            for (JSONObject l : seed().all("Leaves")) {
                id = Math.max(id, Integer.parseInt(l.optString("ApplyLeaveID")));
            }
            id++;
            leave = ApiReply.obj(
                    "ApplyLeaveID", String.valueOf(id),
                    "ReferenceNo", String.format("LV%04d", id),
                    "StudentID", studentId,
                    "Status", AWAITING,
                    "AttachmentName", null,
                    "CreatedOn", LocalDateTime.now().format(STORED_TIME));
        }
        leave.put("FromDate", from.toString());
        leave.put("ToDate", to.toString());
        leave.put("Title", title.trim());
        leave.put("Reason", reason.trim());
        if (attachment != null) {
            String name = "Leave-" + leave.optString("ReferenceNo") + (isPng(attachment) ? ".png" : ".jpg");
            SchoolApiServer.putFile(name, attachment);
            leave.put("AttachmentName", name);
        }
        if (isNew) {
            seed().root.getJSONArray("Leaves").put(leave);
            return reply("Success", "Leave applied. Reference No. " + leave.optString("ReferenceNo") + ".");
        }
        return reply("Success", "Leave " + leave.optString("ReferenceNo") + " updated.");
    }

    // ---- ViewApplyForleave: {"code"} ----

    private ApiReply list(ApiRequest r) {
        JSONObject student = student(r);
        List<JSONObject> mine = student == null ? new ArrayList<JSONObject>()
                : seed().where("Leaves", "StudentID", student.optString("StudentID"));
        if (mine.isEmpty()) {
            return ApiReply.text("No details are available.");
        }
        mine.sort((a, b) -> {
            int c = b.optString("CreatedOn").compareTo(a.optString("CreatedOn"));
            return c != 0 ? c : Integer.compare(Integer.parseInt(b.optString("ApplyLeaveID")),
                    Integer.parseInt(a.optString("ApplyLeaveID")));
        });
        JSONArray rows = new JSONArray();
        for (JSONObject l : mine) {
            String attachment = l.isNull("AttachmentName") ? null : l.optString("AttachmentName", null);
            rows.put(ApiReply.obj(
                    "ApplyLeaveID", l.optString("ApplyLeaveID"),
                    "ReferenceNo", l.optString("ReferenceNo"),
                    "UserID", l.optString("StudentID"),
                    "FromDate", LocalDate.parse(l.optString("FromDate")).format(SHOWN_DATE),
                    "ToDate", LocalDate.parse(l.optString("ToDate")).format(SHOWN_DATE),
                    "Title", l.optString("Title"),
                    "Reason", l.optString("Reason"),
                    "Status", l.optString("Status"),
                    "ShowFlag", shown(l.optString("Status")),
                    "IsAttachment", String.valueOf(attachment != null),
                    "AttachmentName", attachment,
                    "AttachmentURL", attachment == null ? null : SchoolApiServer.fileUrl(attachment),
                    "CreatedOn", created(l).format(SENT_TIME),
                    "ack", "Success",
                    "HTMLLetter", letter(student, l)));
        }
        return ApiReply.json(rows);
    }

    /** The text the app shows for a status. */
    public static String shown(String status) {
        switch (status) {
            case AWAITING:
                return "Awaiting Approval";
            case APPROVED:
                return "Approved";
            case CANCELLED:
                return "Cancelled";
            case CANCEL_REQUEST:
                return "Cancel Requested";
            default:
                return status;
        }
    }

    /** The leave letter (single quotes only: the app turns double quotes into two single quotes). */
    private static String letter(JSONObject student, JSONObject l) {
        LocalDate from = LocalDate.parse(l.optString("FromDate"));
        LocalDate to = LocalDate.parse(l.optString("ToDate"));
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        String cd = seed().classDivName(student.optString("ClassDivMappedID"));
        return "<html><body>"
                + "<p>To the Class Teacher, " + cd + ", " + seed().school().optString("SchoolName") + "</p>"
                + "<p>Subject: " + l.optString("Title") + "</p>"
                + "<p>" + l.optString("Reason") + " I request leave from " + from.format(SHOWN_DATE) + " to "
                + to.format(SHOWN_DATE) + " (" + days + (days == 1 ? " day" : " days") + ").</p>"
                + "<p>" + Seed.name(student) + ", " + cd + " (" + student.optString("StudentCode") + ")</p>"
                + "<p>Reference No. " + l.optString("ReferenceNo") + ", " + shown(l.optString("Status")) + "</p>"
                + "</body></html>";
    }

    // ---- CancelAppliedLeave: {"ApplyLeaveID"} ----

    private ApiReply cancel(ApiRequest r) throws JSONException {
        JSONObject leave = leaveById(r.strAnyCase("ApplyLeaveID"));
        if (leave == null) {
            return reply("InvalidInput", "No such leave.");
        }
        String status = leave.optString("Status");
        if (AWAITING.equals(status)) {
            leave.put("Status", CANCELLED);
            return reply("CancelSuccess", "Leave " + leave.optString("ReferenceNo") + " cancelled.");
        }
        if (APPROVED.equals(status)) {
            leave.put("Status", CANCEL_REQUEST);
            return reply("CancelRequest", "Leave " + leave.optString("ReferenceNo")
                    + " is approved: a request to cancel it has been sent to the class teacher.");
        }
        if (CANCEL_REQUEST.equals(status)) {
            return reply("CancelRequest", "A request to cancel leave " + leave.optString("ReferenceNo")
                    + " has already been sent.");
        }
        return reply("NotAllowed", "Leave " + leave.optString("ReferenceNo") + " is already cancelled.");
    }

    // ---- helpers ----

    private static ApiReply reply(String ack, String msg) {
        JSONArray a = new JSONArray();
        a.put(ApiReply.obj("ack", ack, "msg", msg));
        return ApiReply.json(a);
    }

    /** The student whose StudentCode is the request's "code", or null. */
    private static JSONObject student(ApiRequest r) {
        String code = r.strAnyCase("code");
        if (code == null) {
            return null;
        }
        for (JSONObject s : seed().all("Students")) {
            if (code.trim().equalsIgnoreCase(s.optString("StudentCode"))) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject leaveById(String id) {
        return id == null ? null : seed().find("Leaves", "ApplyLeaveID", id.trim());
    }

    private static LocalDate date(String appDate) {
        if (appDate == null) {
            return null;
        }
        try {
            return LocalDate.parse(appDate.trim(), APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDateTime created(JSONObject leave) {
        return LocalDateTime.parse(leave.optString("CreatedOn"), STORED_TIME);
    }

    private static long minutesSince(JSONObject leave) {
        return Duration.between(created(leave), LocalDateTime.now()).toMinutes();
    }

    private static int minutesForEdit() {
        JSONObject c = seed().root.optJSONObject("LeaveConfig");
        return Integer.parseInt(c == null ? "0" : c.optString("MinutesForEdit", "0"));
    }

    private static LocalDate yearFrom() {
        return LocalDate.parse(seed().root.optJSONObject("AcademicYear").optString("FromDate"));
    }

    private static LocalDate yearTo() {
        return LocalDate.parse(seed().root.optJSONObject("AcademicYear").optString("ToDate"));
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }
}
