/*
 * Keeps shared state in public static fields that live as long as the class stays loaded, so any
 * code can read or overwrite them without passing objects around, and adds a few helpers. Fields
 * with an initializer start as empty strings, empty lists, false or zero. The rest start as null,
 * false or 0 until a caller assigns them. The helpers check connectivity, label the current
 * network type, cut lists back to a common length, scale a bitmap to fit a square bound, and turn
 * plain text into HTML with clickable links. Only getNetworkType touches class state, through the
 * shared responce field; the other helpers work on their arguments alone.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds application-wide shared state in static fields, plus a few helpers.
 */
public class Util {
    public static Bitmap uprofil_pic_bitmap_forattachment;
    public static Bitmap uAttachmentLeave;
    /**
     * Plain boolean, so it reads false until a caller sets it.
     */
    public static boolean offline;
    public static String acount;
    public static String ncount;
    public static String dcount;
    public static String pcount;

    public static ArrayList<String> diaryId;
    public static boolean cisk_dashbord = false;
    public static String secandtxt;
    public static String taredtxt;
    public static String fourtxt;
    public static String starID;

    public static String uuClassName;

    public static String uuDivisionName;

    /**
     * Boxed Boolean rather than boolean, but it is initialized to false, so unboxing it in a
     * condition does not throw unless a caller later assigns null.
     */
    public static Boolean imgratate = false;
    public static String Tabselected;
    public static String strDate2;
    /**
     * Counters such as this one start at 0 and are never changed inside this class; only callers
     * move them.
     */
    public static int MonthYearCount = 0;
    public static ImageView viewprofile;
    public static ImageView viewprofilestaff;
    public static ImageView fab;
    public static String datetime = "";
    public static String strtime2;
    public static String SchoolLogo;
    public static String SchoolName;
    public static String SchoolID;
    /**
     * Fields initialized to "" start empty rather than null, so string methods called on them do
     * not throw before the first assignment; the uninitialized String fields around them do.
     */
    public static String uStudentCode = "";
    public static String uStudentName = "";
    public static String uStudentDOB = "";
    public static String uPassWord;
    public static String uBloodID;
    public static String uBloodName;
    public static String uSchoolID = "";
    /**
     * Stays null until a caller stores a File here; nothing in this class creates or deletes it.
     */
    public static File destination = null;
    public static String uImg_str = "";
    public static String uOldPassword;
    public static String uNewPassword;
    public static String uConfirmPassword;
    public static String uOTP;
    public static String uDPassword;
    public static String uDUserID;

    public static String image_string1;
    public static String image_string2;
    public static String image_string3;
    public static String image_string4;
    public static int selectedscrollposition = 0;
    public static int StudentId;
    public static String MotherTounge;
    public static String currentStudID;
    public static String commandtype;
    public static String currentStudAttTypeID;
    public static boolean checkuncheck = false;
    public static String selectedDialogAttType;
    public static String selectedDialogAttTypeID;
    public static String selectedMonth_Year;
    public static String selectedMonth_YearCopy;
    public static int countuser = 0;
    public static String fpFirstName;
    public static String fpLastName;
    public static String fpuserName;
    public static String fpUserEmailID;
    public static String Month;
    public static String StudGender = "";

    public static String fpPassEmail = "";
    public static String fpPassMOB = "";
    public static ArrayList<String> ClassDivision;
    public static String MobileIMEI;
    public static String UserID;
    public static String UserName;
    public static String UserTypeConst;
    public static String LoginID;
    public static String Password;
    public static String STID;
    public static String SplitIDs;
    public static String name;
    public static String passWordChangeName;
    public static String typecheck = "";
    public static String uresult;
    public static String userProfilePic = "";
    public static Bitmap bitmapimg;

    // Server and connection details
    public static String DBName;
    public static String IPaddress;
    public static String ServerIP;
    public static String NetworkType;
    /**
     * Holds a fixed default value but is not final, so any caller can replace it at run time and
     * every later reader sees the new value.
     */
    public static String mSchoolCode = "EZ0109";

    // Messages shown for failed or inactive responses
    public static String ErrorResonseMsg = "We are experiencing issues while accessing the required information. Please try again later!!";
    /**
     * Not final either, so a reassignment changes the text for every later reader.
     */
    public static String InActiveResonseMsg = "This Application is no longer active.Please contact the school for more details.!";

    public static String selectedAttendanceTypespinner = "";
    public static String selectedDatespinner = "";
    public static String selectedclassspinner = "";
    // Class for Communication
    public static int CommunicationUserIdDD;

    /**
     * Both flags start false, and only code outside this class flips them.
     */
    public static boolean logoutflag = false;

    public static boolean InsertionFailed = false;

    // Student attendance
    public static ArrayList<String> AttDate = new ArrayList<String>();
    public static ArrayList<String> AttAttendanceTypeID = new ArrayList<String>();
    public static ArrayList<String> AttAttendanceType = new ArrayList<String>();
    public static ArrayList<String> AttStudentCode = new ArrayList<String>();
    public static ArrayList<String> AttStudentName = new ArrayList<String>();
    public static ArrayList<String> AttDOB = new ArrayList<String>();
    public static ArrayList<String> AttStudentID = new ArrayList<String>();
    /**
     * These view and adapter references are null until assigned and then hold the last instance
     * stored.
     */
    public static ListView AttStudentList;
    public static GridView AttStudentGrid;
    public static AttendanceListMarkAdapter adpterL;
    public static AttendanceGridMarkAdapter adpterG;
    public static String selectedclassspinnerCopy;
    public static ArrayList<String> storAttendanceTypeID = new ArrayList<String>();
    public static ArrayList<String> storAttendanceType = new ArrayList<String>();
    public static ArrayList<String> storName = new ArrayList<String>();

    // Staff Attendance
    public static ArrayList<String> uMonthYear = new ArrayList<String>();
    public static AttendanceGridViewStaffAdapter adpterGStaff;
    public static AttendanceListViewStaffAdapter adpterLStaff;

    public static String sStaffCode;
    public static String sStaffName;
    public static String sSalutation;
    public static String sStaffEmail;
    public static String sStaffMobileNo;
    public static String sSchoolcode;
    public static String sSchoolEmail;

    public static String uFatherName = "";
    public static String uFatherFirstName = "";
    public static String uFatherLastName = "";
    public static String uFatherNationality;
    public static String uFatherServiceType;
    public static String uFatherOfficeContactNo;
    public static String uFatherServiceNo;
    public static String uFatherDesignation;
    public static String uFatherDesignation1;
    public static String uFatherBloodGroup;
    public static String uFatherPassportNo;
    public static String uFatherPANNo;
    public static String uFathersBusinessActivity;
    public static String uFatherEmployer;
    public static String uFatherWorkAddress;
    public static String uFatherWorkCountry;
    public static String uFatherWorkState;
    public static String uFatherWorkPin;
    public static String uFatherWorkCity;
    public static String uFatherContactNo = "";
    public static String uFatherContactNo1;
    public static String uFatherEmail = "";
    public static String uFatherEducation;
    public static String uFatherOccupation = "";
    public static String uFatherIncome;
    public static String uFatherServiceAccountNo;
    public static String uFatherExStudent;
    public static String uFatherExLCcode;
    public static String uFatherExComputerCode;
    public static String uFatherExPassingYear;

    public static String uMotherEducation;
    public static String uMotherOccupation = "";
    public static String uMotherName = "";
    public static String uMotherNationality;
    public static String uMotherServiceType;
    public static String uMotherOfficeContactNo;
    public static String uMotherServiceNo;
    public static String uMotherDesignation;
    public static String uMotherBloodGroup;
    public static String uMotherPassportNo;
    public static String uMotherPANNo;
    public static String uMothersBusinessActivity;
    public static String uMotherEmployer;
    public static String uMotherWorkAddress;
    public static String uMotherWorkCountry;
    public static String uMotherWorkState;
    public static String uMotherWorkPin;
    public static String uMotherWorkCity;
    public static String uMotherContactNo = "";
    public static String uMotherContactNo1;
    public static String uMotherEmail = "";
    public static String uMotherIncome;
    public static String uMotherServiceAccountNo;
    public static String uMotherExStudent;
    public static String uMotherExLCCode;
    public static String uMotherExComputerCode;
    public static String uMotherExPassingYear;

    public static String uMotherAdhar;

    public static String uMotherFirstName = "";
    public static String uMotherLastName = "";
    public static String uMotherPOB;
    public static String uMotherBusinessName;
    public static String uPreNearestLandmark = "";
    public static String uPrePincode;
    public static String uPreDistrict;
    public static String uPreState;
    public static String uPreCountry;
    public static String uPreStreet = "";
    public static String uPreCity;
    public static String uPreArea = "";
    public static String uPreAddress = "";
    public static String uPerNearestLandmark;
    public static String uPerPincode;
    public static String uPerDistrict;
    public static String uPerState;
    public static String uPerCountry;
    public static String uPerStreet;
    public static String uPerCity;
    public static String uPerArea;
    public static String uPerAddress;

    public static String uUserName;
    public static String uSelectedDate;
    public static String uDivisionName;
    public static String uClassName;
    public static String uClassDivName;
    public static String uClassDivMapID;
    public static String uSchoolName;
    public static String uReason;
    public static String uBifurcationID;
    public static String uBifurcationName;
    public static String uExamType;
    public static String uExamTypeID;

    public static String selectednationalityname = null;
    public static String selectedprofessionnamefather = null;
    public static String selectedprofessionnamemother = null;
    public static String selectednationalitynamemother = null;
    public static String selectednationalitynamefather = null;
    public static String uNationalityName;
    public static String uGenderName;
    public static String selectedgendername;
    public static String uAcademicYearstring;
    public static String selectedbloodname;
    public static String selectedcountryname;
    public static String selectedstudentid;

    // User list
    public static ArrayList<String> uaResponcelist = new ArrayList<String>();
    public static ArrayList<String> uaSTUserId = new ArrayList<String>();
    public static ArrayList<String> uaUserID = new ArrayList<String>();
    public static ArrayList<String> uaUserName = new ArrayList<String>();
    public static ArrayList<String> LoginId = new ArrayList<String>();
    public static ArrayList<String> uaUserTypeConst = new ArrayList<String>();
    public static ArrayList<String> uaClassName = new ArrayList<String>();
    public static ArrayList<String> uaDivisionName = new ArrayList<String>();
    public static ArrayList<String> uaDesignation = new ArrayList<String>();
    public static ArrayList<String> uaPath = new ArrayList<String>();
    public static ArrayList<String> uaAcademicYear = new ArrayList<String>();
    public static ArrayList<String> uaClassDivMappedID = new ArrayList<String>();
    public static ArrayList<String> uaCoad = new ArrayList<String>();
    public static ArrayList<String> uaChangepassword = new ArrayList<String>();
    public static int selectedposition;
    public static String uStudPOB = "";
    public static String uStudMob = "";
    public static String uStudAdhar;
    public static String uGuardianFirstName;
    public static String uGuardianMiddleName;
    public static String uGuardianLastName;
    public static String uGuardianOccupation;
    public static String uGuardianContactNo;
    public static String uGuardianEmail;
    public static String uGuardianRelation;
    public static String uGuardianDOB;

    // Contact details
    public static String uContactEmail = "";
    public static String uContactEmailStudent = "";
    public static String uContactMobile = "";

    // County and City
    public static String uStudCountry = "";
    public static String uStudCountryID;
    public static String uCountryID;
    public static String uGenderID;
    public static String uStudGenderID;
    public static String uBloodGroup = "";
    public static String uBloodGroupID = "";
    public static String uNationality;
    public static String uNationalityID;
    public static String uStudNationalityID = "";
    public static String uStudPassport;
    public static String uStudAdharNo = "";
    public static String uEmrgFFullName;
    public static String uEmrgSFullName;
    public static String uEmrgFContactNo;

    public static String uEmrgFEmail;
    public static String uEmrgFCountry;
    public static String uEmrgSCountry;
    public static String uEmrgFState;
    public static String uEmrgSState;
    public static String uEmrgFCity;
    public static String uEmrgSCity;
    public static String uEmrgFAddress;
    public static String uEmrgSAddress;
    public static String uEmrgSContactNo;
    public static String uEmrgSEmail;
    public static String uEmrgFPin;
    public static String uEmrgSPin;
    public static String uEmrgFCountryID;
    public static String uEmrgSCountryID;

    public static int selectedPrincipalID;
    public static ArrayList<String> idarr = new ArrayList<String>();
    public static ArrayList<View> arrview = new ArrayList<View>();
    public static ArrayList<String> circularID = new ArrayList<String>();

    public static ArrayList<Bitmap> arrayimagenew1 = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> arrayimagenew = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> arrayimage = new ArrayList<Bitmap>();

    public static ArrayList<String> icon = new ArrayList<String>();
    public static ArrayList<String> uURL = new ArrayList<String>();
    public static ArrayList<String> childnamecopy = new ArrayList<String>();
    public static ArrayList<String> count = new ArrayList<String>();
    public static ArrayList<String> childname = new ArrayList<String>();
    public static ArrayList<String> groupname = new ArrayList<String>();
    public static ArrayList<String> profile_url = new ArrayList<String>();
    public static Bitmap uprofil_pic_bitmap;
    public static Bitmap uprofil_pic_bitmap1;
    public static ArrayList<Bitmap> uauserimages = new ArrayList<Bitmap>();

    public static String ApiLink;

    public static String CredentialId = "";
    public static ArrayList<String> uaSchoolIDs = new ArrayList<String>();
    public static String uNationalityIDmother = "";
    public static String uProfessionNamefather;
    public static String uNationalityNamefather;
    public static String uNationalityNamemother;
    public static String uNationalityIDfather = "";
    public static String uProfessionIDmother = "";
    public static String uProfessionIDfather = "";
    public static String uProfessionNamemother;
    public static String RegistrationId = "";
    /**
     * Each of these four arrays has exactly two slots, and each slot starts null; indexes 0 and 1
     * are the only valid ones.
     */
    public static String[] FTPServerName = new String[2];
    public static String[] FTPUserName = new String[2];
    public static String[] FTPPassword = new String[2];
    public static String[] FTPURL = new String[2];

    public static ArrayList<String> uAcademicYear = new ArrayList<String>();
    public static ArrayList<SearchClassForDigitalDiary> arrayList = new ArrayList<SearchClassForDigitalDiary>();
    public static ArrayList<String> uArrSubjectID = new ArrayList<String>();
    public static ArrayList<String> uArrSubjectName = new ArrayList<String>();
    public static ArrayList<SearchClassForHomeWork> arrListHomeWork = new ArrayList<SearchClassForHomeWork>();
    public static ArrayList<SearchClassForPrincipalDesk> arrListPrincipal = new ArrayList<SearchClassForPrincipalDesk>();
    /**
     * Three int fields in one declaration; each defaults to 0.
     */
    public static int selectedPRNDeskID, selectedDigitalDiaryID, selectedpositionDigitalDiary;
    /**
     * Boxed Integers that start at 0 rather than null, so unboxing them before the first
     * assignment yields 0.
     */
    public static Integer uHelpdeskRequestID = 0, uHelpdeskReasonID = 0;
    /**
     * All of these start null, unlike uddbody below, which starts as "".
     */
    public static String uDDSubjectID, uDDSubjectIDCopy, uDDSubjectName, uDDTitleIDCopy, uDDTitleID, uDDTitleName, uDDSubTitleName, uDDSubTitleID, uDDSubTitleIDCopy, uDDStudentID, uDDStudentIDCopy, uDDStudentName, uDDDescription, uDDTitle;
    public static String uddbody = "";
    public static int selectedpositionPrincipal;
    //Communication Group
    public static ArrayList<CircularSelectStudent> arrCSStud = new ArrayList<CircularSelectStudent>();
    public static ArrayList<CircularSelectClass> arrCSC = new ArrayList<CircularSelectClass>();
    // Time table
    public static ArrayList<String> fromtimetable = new ArrayList<String>();
    public static ArrayList<String> uPeriodName = new ArrayList<String>(), uFromTime = new ArrayList<String>(), uToTime = new ArrayList<String>(),
            uSunday = new ArrayList<String>(), uMonday = new ArrayList<String>(), uTuesday = new ArrayList<String>(), uWednesday = new ArrayList<String>(),
            uThursday = new ArrayList<String>(), uFriday = new ArrayList<String>(), uSaturday = new ArrayList<String>();
    public static String uHouseName="",uStudNationality="";

    public static ArrayList<Bitmap> detailsimagearray = new ArrayList<Bitmap>();

    public static String toolbarName;

    public static String strImage,strCode,strUserID,strAcademicYear,strClassDivMappedID,uClassDivMappedID,uClassDivMappedIDCopy;

    // Staff profile
    public static String sNationality = "";
    public static String sNationalityID = "";
    public static String sEducationName = "";
    public static String sPreCountry = "";
    public static String sPreCountryID = "";
    public static String sGender;
    public static String sGenderID = "";
    public static String sBloodGroup;
    public static String sBloodGroupID = "";
    public static String sMaritalStatus;
    public static String sPreStreet = "";
    public static String sPreArea = "";
    public static String sPreDistrict = "";
    public static String sAadhar = "";
    public static String sPreAddress = "";
    public static String sPreCity = "";
    public static String sPreState = "";
    public static String sPrePincode = "";
    public static String sPassport = "";
    public static String sPreNearestLandmark = "";

    public static String sHobbies;
    public static String sPFIni;
    public static String sPFLast;
    public static String sPFAccNo;
    public static String sUAN = "";
    public static String StaffDOB;
    public static String StaffStdSplitID;

    /**
     * Package-private scratch field written by getNetworkType on each call. Because it is static,
     * concurrent calls share it and overwrite each other's value.
     */
    static String responce;

    /**
     * Returns whether an active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // The context must be non-null; the service is looked up fresh on every call.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case yields false
        // rather than throwing.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * This Meyhod is used to get the netowork type.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Walks every network the system reports, not only the active one, so Wi-Fi and mobile are
        // checked independently.
        NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
        boolean wifi = false;
        boolean internet = false;
        // Reset on each call so a label from an earlier call cannot leak through. With neither
        // Wi-Fi nor mobile connected, the method returns this empty string.
        responce = "";
        for (NetworkInfo netInfo : netInfoArray) {
            // Type names are compared case-insensitively. Both flags can end up true, and the
            // order of the checks after the loop decides between them.
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    internet = true;
        }
        // Wi-Fi wins whenever both are connected, so a phone on Wi-Fi with mobile data also on
        // reports "WIFI" and skips the radio lookup.
        if (wifi == true) {
            responce = "WIFI";
        } else if (internet == true) {
            String statusmsg = "";
            // The radio technology comes from TelephonyManager rather than from the NetworkInfo
            // found above, and each listed constant maps to a generation label.
            switch (((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getNetworkType()) {
                // For example, EDGE falls through this group of cases and yields "2g", HSPA+
                // yields "3g" in the next group, and LTE yields "4g".
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA: {
                    statusmsg = "2g";
                    responce = "2g";
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA: {
                    statusmsg = "3g";
                    responce = "3g";
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_LTE: {
                    statusmsg = "4g";
                    responce = "4g";
                    break;
                }
                // Any technology not listed, including newer ones, maps to "Notfound" instead of
                // guessing a generation.
                default:
                    statusmsg = "Notfound";
                    responce = "Notfound";
                    break;
            }
            // statusmsg and responce get the same value in every branch, so returning either one
            // gives the same result.
            return statusmsg;
        }
        return responce;
    }

    /**
     * Cuts every list back to size, dropping what a row that failed partway through had added.
     */
    public static void trimLists(int size, ArrayList<?>... lists) {
        // Each list is trimmed from its end, so the first size entries keep their order. Lists
        // already at or below size are left alone. A size of 0 or less empties every list. A null
        // entry among the lists throws NullPointerException when it is reached.
        for (ArrayList<?> l : lists) {
            while (l.size() > size) {
                // Example: size 3 with a list of 5 removes index 4, then index 3, and stops at
                // length 3.
                l.remove(l.size() - 1);
            }
        }
    }

    /**
     * This method is used to get the resised bitmap
     */
    public static Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        // bitmapWidth bounds the longer side; the shorter side scales so the aspect ratio is kept.
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = width / (float) height;
        int newHeight = bitmapWidth;
        int scaledWidth = bitmapWidth;
        // Landscape example: 800x400 with bitmapWidth 200 gives ratio 2, so the result is 200 wide
        // and (int)(200/2) = 100 high.
        if (ratio > 1) {
            scaledWidth = bitmapWidth;
            newHeight = (int) (bitmapWidth / ratio);
        } else {
            newHeight = bitmapWidth;
            scaledWidth = (int) (bitmapWidth * ratio);
        }
        // The casts truncate, so a very narrow image can round its short side to 0. For example,
        // 1000x3 at 200 gives a height of 0, which createScaledBitmap rejects with
        // IllegalArgumentException. The true flag enables filtering for a smoother downscale.
        return Bitmap.createScaledBitmap(image, scaledWidth, newHeight, true);
    }

    /**
     * Escapes text as HTML, turns links into anchors and restores escaped line breaks.
     */
    public static String escape(String raw) {
        // raw must be non-null, since toCharArray is called on it directly.
        String s = raw;
        StringBuilder builder = new StringBuilder();
        boolean previousWasASpace = false;
        for (char c : s.toCharArray()) {
            // In a run of spaces, every second space becomes &nbsp;, so runs are not collapsed by
            // HTML and the line can still wrap. For example, "a   b" with three spaces becomes "a
            // &nbsp; b".
            if (c == ' ') {
                if (previousWasASpace) {
                    builder.append("&nbsp;");
                    previousWasASpace = false;
                    continue;
                }
                previousWasASpace = true;
            } else {
                previousWasASpace = false;
            }
            // A space that was not replaced above reaches this switch and is appended as-is by the
            // default case, so a run alternates plain spaces and &nbsp;.
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                // Escaping & first in this same pass keeps the entities written here from being
                // escaped twice. Single quotes and carriage returns are not escaped and pass
                // through the default case unchanged.
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\n':
                    builder.append("<br>");
                    break;
                // A tab becomes three &nbsp; with plain spaces between them. It also clears the
                // space flag, so a space right after a tab stays a plain space.
                case '\t':
                    builder.append("&nbsp; &nbsp; &nbsp;");
                    break;
                default:
                    builder.append(c);
            }
        }
        String converted = builder.toString();

        String str = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:(?:(?!&quot;|&lt;|&gt;)[^\\s()<>])+|\\(((?:(?!&quot;|&lt;|&gt;)[^\\s()<>])+|(\\((?:(?!&quot;|&lt;|&gt;)[^\\s()<>])+\\)))*\\))+(?:\\(((?:(?!&quot;|&lt;|&gt;)[^\\s()<>])+|(\\((?:(?!&quot;|&lt;|&gt;)[^\\s()<>])+\\)))*\\)|(?!&quot;|&lt;|&gt;)[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))";
        // Group 1 is the whole link, used both as href and as the visible text. A www link
        // therefore gets no scheme added, and an escaped &amp; inside it stays escaped in the
        // attribute.
        String replacement_raw = "<a href=\"$1\">$1</a>";
        // The pattern is compiled again on every call rather than cached.
        Pattern p = Pattern.compile(str);
        Matcher matcher = p.matcher(converted);
        converted = matcher.replaceAll(replacement_raw);
        // Logs the full converted text at verbose level on every call.
        Log.v("exit from UTIL ", converted);

        // A literal "<br>" typed in the input was escaped to &lt;br&gt; above, and here it becomes
        // a newline instead of a tag. For example, "a<br>b" becomes "a", a newline, then "b".
        String h = converted.replaceAll("&lt;br&gt;", "\n");
        return h;
    }
}
