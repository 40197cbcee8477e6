// Part of the stand-in of the school's web API (test code, not the real server): the one store of every message
// the school sends (circulars, homework, diary entries), each with one row per recipient (CommunicationUserID,
// ReadOn, Star, Deleted), and /Homework/CommunicationUpdate for all of them (READON, DELETE, STAR,
// GetReadUserMessageHistory). CircularApi, HomeworkApi and the diary add and list messages through it.
//
// Ids: message ids (CommunicationID) count from 1, recipient row ids (CommunicationUserID) from 100001, so the two
// never meet. Staff screens send a message id under "CommunicationUserID", student screens a recipient row id:
// READON/DELETE/STAR act on the recipient row with that id (a message id matches none: still "Record Is Updated");
// GetReadUserMessageHistory takes either (a row id stands for its message).
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messages implements Area {

    public static final String CIRCULAR = "Circular";
    public static final String HOMEWORK = "Homework";
    public static final String DIARY = "Diary";

    /** How a read time is sent in the read history ("ReadOn"). */
    public static final DateTimeFormatter READ_ON = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a");
    /** How CreatedOn is kept (areas reformat it for their screens). */
    public static final DateTimeFormatter CREATED_ON = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static final int FIRST_ROW_ID = 100001;

    /** One message with its recipients. */
    public static final class Message {
        public final int id;
        /** CIRCULAR, HOMEWORK or DIARY. */
        public final String kind;
        /** Sender: "STF"/"PRN" and its SUserId (StaffID). */
        public final String fromType;
        public final String fromId;
        public final String title;
        public final String text;
        /** File name of the attachment (served at SchoolApiServer.fileUrl(name)), or null. */
        public final String attachment;
        /** "yyyy-MM-dd HH:mm". */
        public final String createdOn;
        /** Whatever else the sending area keeps (SubjectID, SubTitle, ClassDivMappedID, the classes sent to...). */
        public final JSONObject data;
        public final List<Recipient> recipients = new ArrayList<>();

        Message(int id, String kind, String fromType, String fromId, String title, String text, String attachment,
                String createdOn, JSONObject data) {
            this.id = id;
            this.kind = kind;
            this.fromType = fromType;
            this.fromId = fromId;
            this.title = title;
            this.text = text;
            this.attachment = attachment == null || attachment.trim().isEmpty() || attachment.equals("null")
                    ? null : attachment;
            this.createdOn = createdOn;
            this.data = data == null ? new JSONObject() : data;
        }

        /** The recipient row of this account, or null. */
        public Recipient to(String userType, String userId) {
            for (Recipient r : recipients) {
                if (r.is(userType, userId)) {
                    return r;
                }
            }
            return null;
        }
    }

    /** One recipient of a message (one CommunicationUserID). */
    public static final class Recipient {
        public final int id;
        public final Message message;
        /** "STUD", "STF" or "PRN". */
        public final String userType;
        /** SUserId (StudentID or StaffID). */
        public final String userId;
        /** When the recipient first opened it; null while unread. */
        public volatile LocalDateTime readOn;
        public boolean star;
        public boolean deleted;

        Recipient(int id, Message message, String userType, String userId) {
            this.id = id;
            this.message = message;
            this.userType = userType;
            this.userId = userId;
        }

        /** Same account ("PAR" stands for the student). */
        public boolean is(String type, String id) {
            String t = "PAR".equalsIgnoreCase(type) ? "STUD" : type;
            boolean student = "STUD".equalsIgnoreCase(userType);
            return userId.equals(id) && (t == null || student == "STUD".equalsIgnoreCase(t));
        }

        /** ReadOn as the read history shows it, or null while unread. */
        public String readOnText() {
            return readOn == null ? null : READ_ON.format(readOn);
        }
    }

    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Map<Integer, Recipient> rows = new LinkedHashMap<>();
    private int nextMessageId;
    private int nextRowId;
    /** False after reset(): the seed's messages are loaded on first use (reset() runs while the server starts). */
    private boolean loaded;

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/Homework/CommunicationUpdate", this::communicationUpdate);
    }

    @Override
    public synchronized void reset() {
        messages.clear();
        rows.clear();
        nextMessageId = 1;
        nextRowId = FIRST_ROW_ID;
        loaded = false;
    }

    private void ensure() {
        if (!loaded) {
            loaded = true;
            loadSeed(SchoolApiServer.seed());
        }
    }

    /** Unread, not deleted messages of the counter's kind addressed to the account. */
    @Override
    public synchronized Integer unread(String counter, String sUserId, String userTypeConst) {
        String kind = "PrincipalsDeskCount".equals(counter) ? CIRCULAR
                : "HomeworkCount".equals(counter) ? HOMEWORK : "DigitalDiaryCount".equals(counter) ? DIARY : null;
        if (kind == null) {
            return null;
        }
        int n = 0;
        for (Recipient r : received(kind, userTypeConst, sUserId)) {
            n += r.readOn == null ? 1 : 0;
        }
        return n;
    }

    // ---- the store, for the areas ----

    /** The running store. */
    public static Messages store() {
        return SchoolApiServer.area(Messages.class);
    }

    /**
     * Adds a message sent now (or at createdOn when given) to the accounts {userType, userId} listed (an account
     * listed twice gets one row).
     */
    public synchronized Message add(String kind, String fromType, String fromId, String title, String text,
                                    String attachment, String createdOn, JSONObject data, List<String[]> to) {
        ensure();
        Message m = new Message(nextMessageId++, kind, fromType, fromId, title, text, attachment,
                createdOn != null ? createdOn : CREATED_ON.format(LocalDateTime.now()), data);
        for (String[] acc : to) {
            if (m.to(acc[0], acc[1]) == null) {
                Recipient r = new Recipient(nextRowId++, m, acc[0], acc[1]);
                m.recipients.add(r);
                rows.put(r.id, r);
            }
        }
        messages.put(m.id, m);
        return m;
    }

    /** The message with this id (CommunicationID), or null. */
    public synchronized Message message(String id) {
        ensure();
        Integer n = number(id);
        return n == null ? null : messages.get(n);
    }

    /** The recipient row with this id (CommunicationUserID), or null. */
    public synchronized Recipient row(String id) {
        ensure();
        Integer n = number(id);
        return n == null ? null : rows.get(n);
    }

    /** Messages of a kind, oldest first; with fromId, only those that account sent. */
    public synchronized List<Message> sent(String kind, String fromId) {
        ensure();
        List<Message> out = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.kind.equals(kind) && (fromId == null || fromId.equals(m.fromId))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The account's recipient rows of a kind that it has not deleted, oldest first. */
    public synchronized List<Recipient> received(String kind, String userType, String userId) {
        ensure();
        List<Recipient> out = new ArrayList<>();
        for (Recipient r : rows.values()) {
            if (r.message.kind.equals(kind) && !r.deleted && r.is(userType, userId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The accounts {"STUD", StudentID} of a class-division's students. */
    public static List<String[]> studentsOf(Seed seed, String classDivMappedId) {
        List<String[]> out = new ArrayList<>();
        for (JSONObject s : seed.studentsOf(classDivMappedId)) {
            out.add(new String[]{"STUD", s.optString("StudentID")});
        }
        return out;
    }

    /** The account {"STF" or "PRN", StaffID} of a staff member (unknown ids count as "STF"). */
    public static String[] staffAccount(Seed seed, String staffId) {
        JSONObject s = seed.staff(staffId);
        return new String[]{s == null ? "STF" : s.optString("UserTypeConst", "STF"), staffId};
    }

    // ---- /Homework/CommunicationUpdate ----
    // {"CommunicationUserID", "Command": READON | DELETE | STAR | GetReadUserMessageHistory}

    synchronized ApiReply communicationUpdate(ApiRequest req) throws JSONException {
        ensure();
        String command = req.str("Command", "");
        String id = req.str("CommunicationUserID");
        Recipient r = row(id);
        switch (command.toUpperCase()) {
            case "READON":
                if (r != null && r.readOn == null) {
                    r.readOn = LocalDateTime.now();
                }
                return ApiReply.ack("Record Is Updated");
            case "DELETE":
                if (r == null || r.deleted) {
                    return ApiReply.ack("Record Is Not Deleted");
                }
                r.deleted = true;
                return ApiReply.ack("Record Is Deleted");
            case "STAR":
                if (r == null) {
                    return ApiReply.ack("Record Is Not Updated");
                }
                r.star = !r.star;
                return ApiReply.ack("Record Is Updated");
            case "GETREADUSERMESSAGEHISTORY":
                Message m = r != null ? r.message : message(id);
                if (m == null || m.recipients.isEmpty()) {
                    return ApiReply.text("NO RECORD FOUND");
                }
                Seed seed = SchoolApiServer.seed();
                JSONArray out = new JSONArray();
                for (Recipient x : m.recipients) {
                    out.put(ApiReply.obj("UserName", Seed.name(seed.person(x.userType, x.userId)),
                            "UserID", Integer.parseInt(x.userId), "ReadOn", x.readOnText()));
                }
                return ApiReply.json(out);
            default:
                return ApiReply.ack("INVALID COMMAND");
        }
    }

    // ---- the seed's messages ----

    private void loadSeed(Seed seed) {
        for (JSONObject c : seed.all("Circulars")) {
            List<String[]> to = new ArrayList<>();
            for (String cd : Seed.strings(c.optJSONArray("ToClassDivMappedIDs"))) {
                to.addAll(studentsOf(seed, cd));
            }
            for (String s : Seed.strings(c.optJSONArray("ToStudentIDs"))) {
                to.add(new String[]{"STUD", s});
            }
            for (String s : Seed.strings(c.optJSONArray("ToStaffIDs"))) {
                to.add(staffAccount(seed, s));
            }
            JSONObject from = seed.staff(c.optString("FromStaffID"));
            add(CIRCULAR, from == null ? "PRN" : from.optString("UserTypeConst"), c.optString("FromStaffID"),
                    c.optString("Title"), c.optString("Message"), c.optString("AttachmentName", null),
                    c.optString("CreatedOn"), c, to);
        }
        for (String kind : new String[]{HOMEWORK, DIARY}) {
            for (JSONObject h : seed.all(kind.equals(HOMEWORK) ? "Homework" : "DigitalDiary")) {
                List<String> picked = Seed.strings(h.optJSONArray("ToStudentIDs"));
                List<String[]> to = new ArrayList<>();
                if (picked.isEmpty()) {
                    to.addAll(studentsOf(seed, h.optString("ClassDivMappedID")));
                } else {
                    for (String s : picked) {
                        to.add(new String[]{"STUD", s});
                    }
                }
                add(kind, staffAccount(seed, h.optString("StaffID"))[0], h.optString("StaffID"), h.optString("Title"),
                        h.optString("Message"), h.optString("AttachmentName", null), h.optString("CreatedOn"), h, to);
            }
        }
    }

    private static Integer number(String id) {
        try {
            return id == null ? null : Integer.valueOf(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
