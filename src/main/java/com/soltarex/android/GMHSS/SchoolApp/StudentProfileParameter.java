/*
 * Holds one student's profile as fifteen string fields, built either through the full constructor
 * or field by field with the setters, with a getter and setter for each. The offline profile
 * screen receives a list of these from DatabaseHandler.getstudentprofileinfo and reads the fields
 * directly by name, copying them into Util statics.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class StudentProfileParameter {

	/**
	 * Package access lets same-package code such as the offline profile screen read these fields
	 * as cn.StudentName and so on, bypassing the getters; no field is final or validated, so nulls
	 * pass through unchanged.
	 */
	String  STID ;
	String  StudentName;
	String  BloodGroup ;
	String  StudentCode ;
	String  ClassDiv;
	String  HouseName ;
	String  StudentDOB ;
	String  StudPOB ;
	String  Gender ;
	String  StudNationality;
	String  StudAdharNo ;
	String  StudentMobile ;
	String  MotherTounge;
	String  StudPassport ;	
  String  StudentEmail ;
	
	/**
	 * All fifteen parameters are Strings taken by position, with StudentEmail last after
	 * StudPassport; a call site that orders its values differently still compiles and stores them
	 * in the wrong fields.
	 */
	public StudentProfileParameter(String sTID, String studentName,
			String bloodGroup, String studentCode, String classDiv,
			String houseName, String studentDOB, String studPOB, String gender,
			String studNationality, String studAdharNo, String studentMobile,
			String motherTounge, String studPassport, String studentEmail) {
		super();
		STID = sTID;
		StudentName = studentName;
		BloodGroup = bloodGroup;
		StudentCode = studentCode;
		ClassDiv = classDiv;
		HouseName = houseName;
		StudentDOB = studentDOB;
		StudPOB = studPOB;
		Gender = gender;
		StudNationality = studNationality;
		StudAdharNo = studAdharNo;
		StudentMobile = studentMobile;
		MotherTounge = motherTounge;
		StudPassport = studPassport;
		
		StudentEmail = studentEmail; 
		
	}

	/**
	 * Leaves every field null until setters run, so any field that is never set reaches readers as
	 * null.
	 */
	public StudentProfileParameter() {
		super();
	}

	/**
	 * Accessors do no checking or conversion; each getter returns the reference last stored by the
	 * constructor or its setter.
	 */
	public String getStudPassport() {
		return StudPassport;
	}

	public void setStudPassport(String studPassport) {
		StudPassport = studPassport;
	}

	public String getMotherTounge() {
		return MotherTounge;
	}

	public void setMotherTounge(String motherTounge) {
		MotherTounge = motherTounge;
	}

	public String getStudAdharNo() {
		return StudAdharNo;
	}

	public void setStudAdharNo(String studAdharNo) {
		StudAdharNo = studAdharNo;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getStudPOB() {
		return StudPOB;
	}

	public void setStudPOB(String studPOB) {
		StudPOB = studPOB;
	}

	public String getStudNationality() {
		return StudNationality;
	}

	public void setStudNationality(String studNationality) {
		StudNationality = studNationality;
	}

	public String getSTID() {
		return STID;
	}

	public void setSTID(String sTID) {
		STID = sTID;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getBloodGroup() {
		return BloodGroup;
	}

	public void setBloodGroup(String bloodGroup) {
		BloodGroup = bloodGroup;
	}

	public String getStudentCode() {
		return StudentCode;
	}

	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	public String getClassDiv() {
		return ClassDiv;
	}

	public void setClassDiv(String classDiv) {
		ClassDiv = classDiv;
	}

	public String getStudentDOB() {
		return StudentDOB;
	}

	public void setStudentDOB(String studentDOB) {
		StudentDOB = studentDOB;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getStudentMobile() {
		return StudentMobile;
	}

	public void setStudentMobile(String studentMobile) {
		StudentMobile = studentMobile;
	}

	public String getStudentEmail() {
		return StudentEmail;
	}

	public void setStudentEmail(String studentEmail) {
		StudentEmail = studentEmail;
	}

}
