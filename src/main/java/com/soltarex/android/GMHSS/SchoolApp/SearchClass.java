/*
 * Holds one student row for search results: name, code, attendance type and its ID, student ID,
 * and an icon bitmap. The constructor sets everything except the icon, which stays null until
 * setStudenticon is called. getStudentname and setStudentname read and write the StudentName
 * field, and getStudentcode and setStudentcode use StudentCode, not the lower-case studentname or
 * studentcode fields.
 */
package com.soltarex.android.GMHSS.SchoolApp;

import android.graphics.Bitmap;

public class SearchClass {

    private String StudentName;
    private String StudentCode;
    private Bitmap studenticon;
    private String attendancetype;
    private String AttendanceTypeID;
    private String StudentID;


    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }


    public String getAttendanceTypeID() {
        return AttendanceTypeID;
    }

    public void setAttendanceTypeID(String attendanceTypeID) {
        AttendanceTypeID = attendanceTypeID;
    }

    public Bitmap getStudenticon() {
        return studenticon;
    }

    public void setStudenticon(Bitmap studenticon) {
        this.studenticon = studenticon;
    }

    private int studentcode;
    private String studentname;

    public String getAttendancetype() {
        return attendancetype;
    }

    public void setAttendancetype(String attendancetype) {
        this.attendancetype = attendancetype;
    }


    /**
     * The parameter order differs from the field order: AttendanceTypeID comes before
     * attendancetype, then StudentID, so a caller that swaps the two attendance arguments silently
     * stores them in the wrong fields.
     */
    public SearchClass(String StudentName, String StudentCode, String AttendanceTypeID, String attendancetype, String StudentID) {
        this.StudentName = StudentName;
        this.StudentCode = StudentCode;
        this.attendancetype = attendancetype;
        this.AttendanceTypeID = AttendanceTypeID;
        this.StudentID = StudentID;
    }

    public String getStudentname() {
        return StudentName;
    }

    public void setStudentname(String studentname) {
        this.StudentName = studentname;
    }

    public String getStudentcode() {
        return StudentCode;
    }

    public void setStudentcode(String studentcode) {
        this.StudentCode = studentcode;
    }


}
