/*
 * Caches server data in five SQLite tables, one per kind of record, each with an autoincrement id
 * that fixes the read order. Every public method opens the helper's database, runs its reads or
 * writes, and closes it again, so nothing stays open between calls. No column is unique and each
 * add method always inserts, so one row per key depends on checking the matching has method first
 * and calling the update method when it returns true. Each private values builder is shared by its
 * add and update methods so both write the same columns, and deleteuserdata clears one account
 * from all five tables.
 */
package com.soltarex.android.GMHSS.SchoolApp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltarex.android.GMHSS.SchoolApp.GetChildrenList;
import com.soltarex.android.GMHSS.SchoolApp.GetMobileMenu;
import com.soltarex.android.GMHSS.SchoolApp.SearchClassForPrincipalDesk;
import com.soltarex.android.GMHSS.SchoolApp.StaffProfileParameter;
import com.soltarex.android.GMHSS.SchoolApp.StudentProfileParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline copy kept by the online screens and read by the offline ones: the linked accounts
 * (SplashScreen), each user's drawer menu (NavigationActivity), the Principal's Desk messages per
 * STID (PrincipalDesk, PrincipalCircular) and the student and staff profiles per STID (StudentProfile,
 * SatffProfile). Values are stored and returned exactly as given; key arguments go through
 * String.valueOf so that a null key is stored and looked up as "null" instead of failing to bind.
 * Every list comes back in the order the rows were written, and is empty (never null) with no rows.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * drops all five tables, so every cached row is lost and must be fetched again.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file that the helper opens, or creates in the app's private database
     * directory; onCreate runs only when this file does not exist yet.
     */
    private static final String DATABASE_NAME = "SchoolAppDB";

    // linked accounts
    private static final String TABLE_CHILDREN = "childrenlist";
    // drawer menu, one row per submenu item
    private static final String TABLE_MENU = "mobilemenu";
    // Principal's Desk messages and circulars
    private static final String TABLE_NOTIFICATION = "notification";
    /**
     * Profile tables keyed by the account's STID; the staff table names its key column STIDstf
     * instead, so staff queries must use that name.
     */
    private static final String TABLE_STUDENT_PROFILE = "studentprofile";
    private static final String TABLE_STAFF_PROFILE = "staffprofile";

    /**
     * AUTOINCREMENT ids only grow and are not reused after deletes, so ORDER BY this column gives
     * rows back in insertion order.
     */
    private static final String KEY_ID = "id";

    public DatabaseHandler(Context context) {
        // The null factory means queries return the default cursor type; the database is not
        // opened here, only on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Path is the only BLOB column and is read back with getBlob; every other value column is
        // TEXT, and none is UNIQUE, so duplicate SUserId rows are possible when inserts are not
        // checked first.
        db.execSQL("CREATE TABLE " + TABLE_CHILDREN + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SUserId TEXT, UserID TEXT, UserName TEXT, UserTypeConst TEXT, ClassName TEXT, DivisionName TEXT, "
                + "Designation TEXT, Path BLOB, AcademicYear TEXT, ClassDivMappedID TEXT, Code TEXT, "
                + "IsPasswordChanged TEXT, LoginID TEXT, SchoolID TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MENU + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "UserID TEXT, GroupName TEXT, Size TEXT, ChildName TEXT, Icon TEXT, URL TEXT)");
        // Number is the one INTEGER column besides id; a message is identified by the pair STID
        // and CommunicationUserID, so the same message cached for two accounts takes two rows.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "STID TEXT, UserTypeConst TEXT, CommunicationUserID TEXT, AttachmentID TEXT, Title TEXT, "
                + "Message TEXT, Source TEXT, CreatedOn TEXT, Attachment TEXT, Number INTEGER, ClassName TEXT, "
                + "ReadOn TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_PROFILE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "STID TEXT, StudentName TEXT, BloodGroup TEXT, StudentCode TEXT, ClassDiv TEXT, HouseName TEXT, "
                + "StudentDOB TEXT, StudPOB TEXT, Gender TEXT, StudNationality TEXT, StudAdharNo TEXT, "
                + "StudentMobile TEXT, MotherTounge TEXT, StudPassport TEXT, StudentEmail TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STAFF_PROFILE + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "STIDstf TEXT, Salutation TEXT, StaffName TEXT, StaffMobileNo TEXT, StaffEmail TEXT, "
                + "BloodGroupstf TEXT, MaritalStatus TEXT, Genderstf TEXT, Aadhar TEXT, Passport TEXT, "
                + "StaffDOB TEXT, Nationality TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: whatever the old and new versions are, every table is dropped and
        // then rebuilt by onCreate, discarding all cached data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHILDREN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MENU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STAFF_PROFILE);
        onCreate(db);
    }

    /**
     * True when the query with these arguments returns at least one row.
     */
    private boolean exists(String sql, String[] args) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // moveToFirst is false when the query yields no rows, and that is the only test made; the
        // row's contents are never read.
        boolean found = cursor.moveToFirst();
        // The cursor and the database are both closed before returning, so the answer is only a
        // snapshot that a later write can change.
        cursor.close();
        db.close();
        return found;
    }

    // ---------------------------------------------------------------- linked accounts

    public void deleteChildrenList() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, removing all linked accounts, while the menu,
        // message and profile tables are left as they are.
        db.delete(TABLE_CHILDREN, null, null);
        db.close();
    }

    public boolean hasObject(String sUserId) {
        // Only the id is selected because just the presence of a row matters; with duplicate
        // SUserId rows this still simply returns true.
        return exists("SELECT " + KEY_ID + " FROM " + TABLE_CHILDREN + " WHERE SUserId = ?",
                new String[]{String.valueOf(sUserId)});
    }

    /**
     * Shared by add and update so both write the same fourteen columns; only SUserId goes through
     * String.valueOf, and a null from any other getter is stored as SQL NULL.
     */
    private ContentValues childrenValues(GetChildrenList children) {
        ContentValues values = new ContentValues();
        values.put("SUserId", String.valueOf(children.get_SUserId()));
        values.put("UserID", children.get_UserID());
        values.put("UserName", children.get_UserName());
        values.put("UserTypeConst", children.get_UserTypeConst());
        values.put("ClassName", children.get_ClassName());
        values.put("DivisionName", children.get_DivisionName());
        values.put("Designation", children.get_Designation());
        values.put("Path", children.get_Path());
        values.put("AcademicYear", children.get_AcademicYear());
        values.put("ClassDivMappedID", children.get_ClassDivMappedID());
        values.put("Code", children.get_Code());
        values.put("IsPasswordChanged", children.get_IsPasswordChanged());
        values.put("LoginID", children.get_LoginID());
        values.put("SchoolID", children.get_SchoolID());
        return values;
    }

    public void addGetChildrenList(GetChildrenList children) {
        SQLiteDatabase db = this.getWritableDatabase();
        // insert never replaces an existing row: calling this twice for one SUserId leaves two
        // rows, and getAllChildrenList returns both; a failed insert returns -1, which is ignored.
        db.insert(TABLE_CHILDREN, null, childrenValues(children));
        db.close();
    }

    public void updateChildrenList(GetChildrenList children) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rewrites every column, SUserId included, of each row whose SUserId matches; when none
        // matches, nothing is written and no row is added, so a new account has to go through
        // addGetChildrenList.
        db.update(TABLE_CHILDREN, childrenValues(children), "SUserId = ?",
                new String[]{String.valueOf(children.get_SUserId())});
        db.close();
    }

    public List<GetChildrenList> getAllChildrenList() {
        List<GetChildrenList> childrenList = new ArrayList<GetChildrenList>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The selected column order fixes the indices below: index 7 is Path, read as bytes, and
        // indices 0 to 13 must keep matching the argument order of the constructor call.
        Cursor cursor = db.rawQuery("SELECT SUserId, UserID, UserName, UserTypeConst, ClassName, DivisionName, "
                + "Designation, Path, AcademicYear, ClassDivMappedID, Code, IsPasswordChanged, LoginID, SchoolID FROM "
                + TABLE_CHILDREN + " ORDER BY " + KEY_ID, null);
        // moveToFirst is false on an empty table, which skips the loop and returns the empty list;
        // otherwise the do-while reads the first row before advancing.
        if (cursor.moveToFirst()) {
            do {
                childrenList.add(new GetChildrenList(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        cursor.getBlob(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                        cursor.getString(11), cursor.getString(12), cursor.getString(13)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return childrenList;
    }

    // ---------------------------------------------------------------- drawer menu

    public boolean hasMenu(String userId) {
        // True for any user with at least one menu row; a user whose menu was cached with zero
        // items looks the same as one never cached.
        return exists("SELECT " + KEY_ID + " FROM " + TABLE_MENU + " WHERE UserID = ?",
                new String[]{String.valueOf(userId)});
    }

    /**
     * Deletes the menu rows of this user.
     */
    public void delete(String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only this user's rows are removed; other users' menus and the other tables stay, unlike
        // deleteuserdata, which also clears the account, messages and profiles.
        db.delete(TABLE_MENU, "UserID = ?", new String[]{String.valueOf(userId)});
        db.close();
    }

    public void addMobileMenus(GetMobileMenu menu) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Each call stores one submenu item, so a menu of N items takes N calls and N rows, all
        // sharing this UserID, with GroupName repeated on each item of a group.
        values.put("UserID", String.valueOf(menu.getStrUserID()));
        values.put("GroupName", menu.getGroupname());
        values.put("Size", menu.getSize());
        values.put("ChildName", menu.getChildname());
        values.put("Icon", menu.getIcon());
        values.put("URL", menu.getURL());
        db.insert(TABLE_MENU, null, values);
        db.close();
    }

    public List<GetMobileMenu> getAllMenu(String userId) {
        List<GetMobileMenu> menuList = new ArrayList<GetMobileMenu>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters by user and orders by id, so items come back in insertion order; caching a menu
        // again without calling delete first appends a second copy after the first.
        Cursor cursor = db.rawQuery("SELECT UserID, GroupName, Size, ChildName, Icon, URL FROM " + TABLE_MENU
                + " WHERE UserID = ? ORDER BY " + KEY_ID, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                menuList.add(new GetMobileMenu(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return menuList;
    }

    // ---------------------------------------------------------------- Principal's Desk messages

    public boolean hasObjectNotification(String stid, String communicationUserId) {
        // Both keys must match, so, for example, one CommunicationUserID stored under STIDs 101
        // and 102 counts as two separate messages.
        return exists("SELECT " + KEY_ID + " FROM " + TABLE_NOTIFICATION + " WHERE STID = ? AND CommunicationUserID = ?",
                new String[]{String.valueOf(stid), String.valueOf(communicationUserId)});
    }

    /**
     * STID and UserTypeConst come from the arguments, not from the message object, so the caller
     * decides which account a message is filed under.
     */
    private ContentValues notificationValues(String stid, String userTypeConst, SearchClassForPrincipalDesk notification) {
        ContentValues values = new ContentValues();
        values.put("STID", String.valueOf(stid));
        values.put("UserTypeConst", userTypeConst);
        values.put("CommunicationUserID", String.valueOf(notification.getCommunicationUserID()));
        values.put("AttachmentID", notification.getAttachmentID());
        values.put("Title", notification.getTitle());
        values.put("Message", notification.getMessage());
        values.put("Source", notification.getSource());
        values.put("CreatedOn", notification.getCreatedOn());
        values.put("Attachment", notification.getAttachment());
        // Number is the only value written to an INTEGER column; reading it back checks for NULL
        // separately.
        values.put("Number", notification.getNumber());
        values.put("ClassName", notification.getClassName());
        values.put("ReadOn", notification.getReadOn());
        return values;
    }

    public void addGetNotification(String stid, String userTypeConst, SearchClassForPrincipalDesk notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_NOTIFICATION, null, notificationValues(stid, userTypeConst, notification));
        db.close();
    }

    public void updateNotification(String stid, String userTypeConst, SearchClassForPrincipalDesk notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the stid argument and the message's own CommunicationUserID, the same pair
        // hasObjectNotification checks, and rewrites all twelve columns, UserTypeConst included.
        db.update(TABLE_NOTIFICATION, notificationValues(stid, userTypeConst, notification),
                "STID = ? AND CommunicationUserID = ?",
                new String[]{String.valueOf(stid), String.valueOf(notification.getCommunicationUserID())});
        db.close();
    }

    public List<SearchClassForPrincipalDesk> getAllNotificationList(String stid) {
        List<SearchClassForPrincipalDesk> notificationList = new ArrayList<SearchClassForPrincipalDesk>();
        SQLiteDatabase db = this.getReadableDatabase();
        // STID and UserTypeConst are not selected, so the returned objects carry only the ten
        // message fields, indexed below in this order.
        Cursor cursor = db.rawQuery("SELECT CommunicationUserID, AttachmentID, Title, Message, Source, CreatedOn, "
                + "Attachment, Number, ClassName, ReadOn FROM " + TABLE_NOTIFICATION + " WHERE STID = ? ORDER BY " + KEY_ID,
                new String[]{String.valueOf(stid)});
        if (cursor.moveToFirst()) {
            do {
                // getInt would turn a NULL Number into 0, so this check keeps a missing number as
                // null instead of an apparent zero.
                Integer number = cursor.isNull(7) ? null : cursor.getInt(7);
                notificationList.add(new SearchClassForPrincipalDesk(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), number, cursor.getString(8), cursor.getString(9)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notificationList;
    }

    // ---------------------------------------------------------------- student profile

    public boolean hasObjectStudentPro(String stid) {
        // Only the STID column is checked; any matching row, duplicate or not, makes this true.
        return exists("SELECT " + KEY_ID + " FROM " + TABLE_STUDENT_PROFILE + " WHERE STID = ?",
                new String[]{String.valueOf(stid)});
    }

    /**
     * Fifteen columns with STID first; only the key goes through String.valueOf, and a null from
     * any other getter is stored as NULL.
     */
    private ContentValues studentValues(StudentProfileParameter profile) {
        ContentValues values = new ContentValues();
        values.put("STID", String.valueOf(profile.getSTID()));
        values.put("StudentName", profile.getStudentName());
        values.put("BloodGroup", profile.getBloodGroup());
        values.put("StudentCode", profile.getStudentCode());
        values.put("ClassDiv", profile.getClassDiv());
        values.put("HouseName", profile.getHouseName());
        values.put("StudentDOB", profile.getStudentDOB());
        values.put("StudPOB", profile.getStudPOB());
        values.put("Gender", profile.getGender());
        values.put("StudNationality", profile.getStudNationality());
        values.put("StudAdharNo", profile.getStudAdharNo());
        values.put("StudentMobile", profile.getStudentMobile());
        values.put("MotherTounge", profile.getMotherTounge());
        values.put("StudPassport", profile.getStudPassport());
        values.put("StudentEmail", profile.getStudentEmail());
        return values;
    }

    public void addStudentProfile(StudentProfileParameter profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Always adds a row; if hasObjectStudentPro is already true, calling this instead of
        // updateStudentProfile makes getstudentprofileinfo return more than one profile for that
        // STID.
        db.insert(TABLE_STUDENT_PROFILE, null, studentValues(profile));
        db.close();
    }

    public void updateStudentProfile(StudentProfileParameter profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Overwrites every row with this STID, so any duplicates all end up identical.
        db.update(TABLE_STUDENT_PROFILE, studentValues(profile), "STID = ?",
                new String[]{String.valueOf(profile.getSTID())});
        db.close();
    }

    /**
     * Returns a list although one profile per STID is expected: no rows give an empty list, and
     * duplicates from repeated inserts all appear, oldest first.
     */
    public List<StudentProfileParameter> getstudentprofileinfo(String stid) {
        List<StudentProfileParameter> profileList = new ArrayList<StudentProfileParameter>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT STID, StudentName, BloodGroup, StudentCode, ClassDiv, HouseName, StudentDOB, "
                + "StudPOB, Gender, StudNationality, StudAdharNo, StudentMobile, MotherTounge, StudPassport, StudentEmail FROM "
                + TABLE_STUDENT_PROFILE + " WHERE STID = ? ORDER BY " + KEY_ID, new String[]{String.valueOf(stid)});
        if (cursor.moveToFirst()) {
            do {
                profileList.add(new StudentProfileParameter(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13),
                        cursor.getString(14)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return profileList;
    }

    // ---------------------------------------------------------------- staff profile

    public boolean hasObjectStaffPro(String stid) {
        // The argument is a plain STID value, matched against the staff table's own key column
        // STIDstf.
        return exists("SELECT " + KEY_ID + " FROM " + TABLE_STAFF_PROFILE + " WHERE STIDstf = ?",
                new String[]{String.valueOf(stid)});
    }

    /**
     * Twelve columns with STIDstf first; only the key goes through String.valueOf.
     */
    private ContentValues staffValues(StaffProfileParameter profile) {
        ContentValues values = new ContentValues();
        values.put("STIDstf", String.valueOf(profile.getSTIDstf()));
        values.put("Salutation", profile.getSalutation());
        values.put("StaffName", profile.getStaffName());
        values.put("StaffMobileNo", profile.getStaffMobileNo());
        values.put("StaffEmail", profile.getStaffEmail());
        values.put("BloodGroupstf", profile.getBloodGroupstf());
        values.put("MaritalStatus", profile.getMaritalStatus());
        values.put("Genderstf", profile.getGenderstf());
        values.put("Aadhar", profile.getAadhar());
        values.put("Passport", profile.getPassport());
        values.put("StaffDOB", profile.getStaffDOB());
        values.put("Nationality", profile.getNationality());
        return values;
    }

    public void addStaffProfile(StaffProfileParameter profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Like addStudentProfile, this always inserts, so hasObjectStaffPro and updateStaffProfile
        // keep one row per STIDstf.
        db.insert(TABLE_STAFF_PROFILE, null, staffValues(profile));
        db.close();
    }

    public void updateStaffProfile(StaffProfileParameter profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by the profile's own STIDstf, so a changed value on the object sends
        // the update to another account's row or to none.
        db.update(TABLE_STAFF_PROFILE, staffValues(profile), "STIDstf = ?",
                new String[]{String.valueOf(profile.getSTIDstf())});
        db.close();
    }

    public List<StaffProfileParameter> getstaffprofileinfo(String stid) {
        List<StaffProfileParameter> profileList = new ArrayList<StaffProfileParameter>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns 0 to 11 are passed to the constructor in this selected order, and an empty
        // result gives an empty list.
        Cursor cursor = db.rawQuery("SELECT STIDstf, Salutation, StaffName, StaffMobileNo, StaffEmail, BloodGroupstf, "
                + "MaritalStatus, Genderstf, Aadhar, Passport, StaffDOB, Nationality FROM " + TABLE_STAFF_PROFILE
                + " WHERE STIDstf = ? ORDER BY " + KEY_ID, new String[]{String.valueOf(stid)});
        if (cursor.moveToFirst()) {
            do {
                profileList.add(new StaffProfileParameter(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return profileList;
    }

    // ---------------------------------------------------------------- account removal

    /**
     * Removes what is kept for one account: its account row (SUserId = stid), its menu rows
     * (UserID = userId), and its messages and profiles (STID = stid).
     */
    public void deleteuserdata(String userId, String stid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One argument array serves the four deletes keyed by the account's STID; only the menu
        // delete uses userId, because menu rows are keyed by UserID.
        String[] stidArgs = new String[]{String.valueOf(stid)};
        // The account row is found by SUserId holding the stid value; userId plays no part in this
        // delete.
        db.delete(TABLE_CHILDREN, "SUserId = ?", stidArgs);
        db.delete(TABLE_MENU, "UserID = ?", new String[]{String.valueOf(userId)});
        db.delete(TABLE_NOTIFICATION, "STID = ?", stidArgs);
        db.delete(TABLE_STUDENT_PROFILE, "STID = ?", stidArgs);
        // Staff profiles use STIDstf; a delete that matches no rows does nothing, so this works
        // the same for a student account, a staff account or an account with no profile.
        db.delete(TABLE_STAFF_PROFILE, "STIDstf = ?", stidArgs);
        db.close();
    }
}
