// Part of the stand-in of the school's web API (test code, not the real server): the profiles area.
// Serves a student's or staff member's profile (UserDetails), the picker lists (DefaultValues), stores what
// the profile screens save (student, parent, address, emergency-contact and staff details) into the person's
// Profile in the seed, and sets a person's photo (uploaded by FTP, or sent as base64), which the accounts
// area then serves at the account's Path.
package schoolapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

public final class ProfileApi implements Area {

    /** The Pre* and Per* address keys, as the app sends and reads them. */
    private static final String[] ADDRESS = {"Address", "Street", "Area", "NearestLandmark", "City", "Pincode",
            "District", "State", "Country"};
    /** The keys of one emergency contact after "EmrgF" / "EmrgS". */
    private static final String[] EMERGENCY = {"FullName", "Address", "City", "State", "Pin", "Country",
            "ContactNo", "Email"};

    @Override
    public void routes(SchoolApiServer server) {
        server.route("/StudentInfo/UserDetails", this::userDetails);
        server.route("/StudentInfo/DefaultValues", this::defaultValues);
        server.route("/StudentInfo/UpdateStudentInfo", this::updateStudentInfo);
        server.route("/StudentInfo/UpdateParentInfo", this::updateParentInfo);
        server.route("/StudentInfo/UpdateAddressInfo", this::updateAddressInfo);
        server.route("/StudentInfo/UpdateEmergencyContactInfo", this::updateEmergencyContactInfo);
        server.route("/StudentInfo/UpdateStaffInfo", this::updateStaffInfo);
        server.route("/StudentInfo/UserProfilePhoto", this::userProfilePhoto);
        server.route("/StudentInfo/UserProfilePhotoForWindowsPhone", this::userProfilePhotoBase64);
    }

    @Override
    public void reset() {
        // all state is in the seed, which the server reloads
    }

    private static Seed seed() {
        return SchoolApiServer.seed();
    }

    // ---- UserDetails: {"UserID": SUserId, "UserTypeConst": "STUD" / "STF"} ----

    ApiReply userDetails(ApiRequest r) throws JSONException {
        boolean student = "STUD".equalsIgnoreCase(r.str("UserTypeConst", ""));
        String id = r.str("UserID", "");
        JSONObject person = student ? seed().student(id) : seed().staff(id);
        JSONArray a = new JSONArray();
        if (person != null) {
            a.put(student ? studentDetails(person) : staffDetails(person));
        }
        return ApiReply.json(a);
    }

    /** The defaults of a student's profile, its own Profile over them, and what its record holds. */
    private static JSONObject studentDetails(JSONObject p) throws JSONException {
        JSONObject o = overlay(seed().root.getJSONObject("StudentProfileDefaults"), p.optJSONObject("Profile"));
        o.put("StudentCode", p.optString("StudentCode"));
        o.put("StudentName", p.optString("StudentName"));
        o.put("StudentDOB", p.optString("DOB"));
        o.put("ClassDiv", seed().classDivName(p.optString("ClassDivMappedID")));
        o.put("SchoolID", seed().schoolId());
        o.put("SchoolName", seed().school().optString("SchoolName"));
        return o;
    }

    private static JSONObject staffDetails(JSONObject p) throws JSONException {
        JSONObject o = overlay(seed().root.getJSONObject("StaffProfileDefaults"), p.optJSONObject("Profile"));
        o.put("StaffCode", p.optString("StaffCode"));
        o.put("StaffName", p.optString("StaffFullName"));
        o.put("Schoolcode", seed().school().optString("SchoolCode"));
        return o;
    }

    private static JSONObject overlay(JSONObject defaults, JSONObject own) throws JSONException {
        JSONObject o = new JSONObject(defaults.toString());
        if (own != null) {
            Iterator<String> keys = own.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                o.put(k, own.get(k));
            }
        }
        return o;
    }

    // ---- DefaultValues: {"SchoolID", "Command": "NATIONALITYANDCOUNTRY"} ----

    ApiReply defaultValues(ApiRequest r) throws JSONException {
        if (!seed().schoolId().equals(r.str("SchoolID"))) {
            return ApiReply.text("Invalid School Code");
        }
        JSONObject d = seed().root.getJSONObject("DefaultValues");
        JSONObject o = new JSONObject();
        o.put("Table", d.getJSONArray("Nationalities"));
        o.put("Table1", d.getJSONArray("Countries"));
        o.put("Gender", d.getJSONArray("Genders"));
        o.put("BloodGroup", d.getJSONArray("BloodGroups"));
        o.put("Profession", d.getJSONArray("Professions"));
        return ApiReply.json(o);
    }

    // ---- the updates: each stores the values sent (a key sent as null or not sent keeps its value) ----

    /** {StudentID, SPOB, SchoolID, BloodGroup (id), Gender (id), Email, StudentNationality (id), MotherTounge,
     *  StudAdharNo, MobileNo, StudPassportNo, UserID} */
    ApiReply updateStudentInfo(ApiRequest r) throws JSONException {
        JSONObject profile = profile(seed().student(r.str("StudentID", "")));
        if (profile == null) {
            return ApiReply.ack("INVALIDESTUDENT");
        }
        put(profile, "SPOB", r.str("SPOB"));
        put(profile, "StudentEmail", r.str("Email"));
        put(profile, "MotherTounge", r.str("MotherTounge"));
        put(profile, "StudAdharNo", r.str("StudAdharNo"));
        put(profile, "StudentMobile", r.str("MobileNo"));
        put(profile, "StudPassportNo", r.str("StudPassportNo"));
        pick(profile, "BloodGroups", "BloodGroupID", r.str("BloodGroup"), "BloodGroupName", "BloodGroupID", "BloodGroup");
        pick(profile, "Genders", "GenderID", r.str("Gender"), "GenderName", "GenderID", "Gender");
        pick(profile, "Nationalities", "NationalityID", r.str("StudentNationality"), "Nationality", "NationalityID", "Nationality");
        return ApiReply.ack("UPDATEDSUCESSFULL");
    }

    /** {StudentID, Father/Mother Email, Occupation, ContactNo, Nationality (name), UserID} */
    ApiReply updateParentInfo(ApiRequest r) throws JSONException {
        JSONObject profile = profile(seed().student(r.str("StudentID", "")));
        if (profile == null) {
            return ApiReply.ack("INVALIDESTUDENT");
        }
        for (String parent : new String[]{"Father", "Mother"}) {
            for (String k : new String[]{"Email", "Occupation", "ContactNo", "Nationality"}) {
                put(profile, parent + k, r.str(parent + k));
            }
        }
        return ApiReply.ack("UPDATEDSUCESSFULL");
    }

    /** {SUserID, Pre* and Per* (9 each), RegMobileNo, RegEmailID, UserID, Command: "student" / "staff"} */
    ApiReply updateAddressInfo(ApiRequest r) throws JSONException {
        boolean staff = "staff".equalsIgnoreCase(r.str("Command", ""));
        String id = r.str("SUserID", "");
        JSONObject profile = profile(staff ? seed().staff(id) : seed().student(id));
        if (profile == null) {
            return ApiReply.ack(staff ? "INVALIDESTAFF" : "INVALIDESTUDENT");
        }
        for (String k : ADDRESS) {
            put(profile, "Pre" + k, r.str("Pre" + k));
            if (!staff) {
                // a staff member has one address (the app sends it twice)
                put(profile, "Per" + k, r.str("Per" + k));
            }
        }
        put(profile, staff ? "StaffMobileNo" : "ContactMobile", r.str("RegMobileNo"));
        put(profile, staff ? "StaffEmail" : "ContactEmail", r.str("RegEmailID"));
        return ApiReply.ack("UPDATESUCESSFULLY");
    }

    /** {StudentID, EmrgF* and EmrgS* (8 each), UserID} */
    ApiReply updateEmergencyContactInfo(ApiRequest r) throws JSONException {
        JSONObject profile = profile(seed().student(r.str("StudentID", "")));
        if (profile == null) {
            return ApiReply.ack("INVALIDESTUDENT");
        }
        for (String who : new String[]{"EmrgF", "EmrgS"}) {
            for (String k : EMERGENCY) {
                put(profile, who + k, r.str(who + k));
            }
        }
        return ApiReply.ack("UPDATESUCESSFULLY");
    }

    /** {StaffID, BloodGroup (id), Gender (id), EmailID, MobileNo, NationalityID, AadharNo, passportNo, UserID} */
    ApiReply updateStaffInfo(ApiRequest r) throws JSONException {
        JSONObject profile = profile(seed().staff(r.str("StaffID", "")));
        if (profile == null) {
            return ApiReply.ack("INVALIDESTAFF");
        }
        put(profile, "StaffEmail", r.str("EmailID"));
        put(profile, "StaffMobileNo", r.str("MobileNo"));
        put(profile, "Aadhar", r.str("AadharNo"));
        put(profile, "PassportNo", r.str("passportNo"));
        pick(profile, "BloodGroups", "BloodGroupID", r.str("BloodGroup"), "BloodGroupName", "BloodGroupID", "BloodGroup");
        pick(profile, "Genders", "GenderID", r.str("Gender"), "GenderName", "GenderID", "Gender");
        pick(profile, "Nationalities", "NationalityID", r.str("NationalityID"), "Nationality", "StaffNationalityID", "Nationality");
        return ApiReply.ack("UPDATESUCCESS");
    }

    /** The person's own Profile (made when missing), or null for no person. */
    private static JSONObject profile(JSONObject person) throws JSONException {
        if (person == null) {
            return null;
        }
        if (person.optJSONObject("Profile") == null) {
            person.put("Profile", new JSONObject());
        }
        return person.getJSONObject("Profile");
    }

    private static void put(JSONObject profile, String key, String value) throws JSONException {
        if (value != null) {
            profile.put(key, value);
        }
    }

    /** Stores an id picked from a DefaultValues list with its name (an unknown id changes nothing). */
    private static void pick(JSONObject profile, String list, String idKey, String id, String nameKey,
                             String profileIdKey, String profileNameKey) throws JSONException {
        for (JSONObject o : Seed.list(seed().root.getJSONObject("DefaultValues").optJSONArray(list))) {
            if (o.optString(idKey).equals(id)) {
                profile.put(profileIdKey, id);
                profile.put(profileNameKey, o.optString(nameKey));
            }
        }
    }

    // ---- photos: the accounts area serves a person's "Photo" (see Seed.photoName) at the account's Path ----

    /** {UserID: SUserId, ImageName: a file uploaded by FTP, UserType: "STUD" / "STF", Command} */
    ApiReply userProfilePhoto(ApiRequest r) throws JSONException {
        JSONObject person = seed().person(r.str("UserType", ""), r.str("UserID", ""));
        String name = r.str("ImageName");
        if (person == null || name == null || SchoolApiServer.file(name) == null) {
            return ApiReply.ack("FAILED");
        }
        person.put("Photo", name);
        return ApiReply.ack("SUCCESS");
    }

    /** {UserID, base64String, ImageName, StudentCode, UserType, Command} */
    ApiReply userProfilePhotoBase64(ApiRequest r) throws JSONException {
        JSONObject person = seed().person(r.str("UserType", ""), r.str("UserID", ""));
        String data = r.str("base64String");
        if (person == null || data == null) {
            return ApiReply.ack("FAILED");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return ApiReply.ack("FAILED");
        }
        String name = r.str("ImageName", r.str("StudentCode", r.str("UserID")) + ".jpg");
        SchoolApiServer.putFile(name, image);
        person.put("Photo", name);
        return ApiReply.ack("SUCCESS");
    }
}
