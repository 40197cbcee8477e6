/*
 * Holds one staff member's profile as twelve string fields, filled either all at once through the
 * full constructor or one at a time through the no-argument constructor and the setters, with a
 * getter and setter for each field.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class StaffProfileParameter {

	/**
	 * Fields have package access, so code in this package can read or write them without the
	 * accessors; none is final, and every value, null included, is stored exactly as passed.
	 */
	String STIDstf ;
	String  Salutation;
	String  StaffName ;
	String  StaffMobileNo ;
	String  StaffEmail;
	String  BloodGroupstf;
	String  MaritalStatus ;
	String  Genderstf ;
	String  Aadhar ;
	String  Passport ;
	String  StaffDOB;
	String  Nationality;
	

	/**
	 * Arguments are assigned strictly by position; since all twelve are Strings, swapping two at a
	 * call site still compiles and stores each value in the other's field.
	 */
	public StaffProfileParameter(String sTIDstf, String salutation,
			String staffName, String staffMobileNo, String staffEmail,
			String bloodGroupstf, String maritalStatus, String genderstf,
			String aadhar, String passport, String staffDOB, String nationality) {
		super();
		STIDstf = sTIDstf;
		Salutation = salutation;
		StaffName = staffName;
		StaffMobileNo = staffMobileNo;
		StaffEmail = staffEmail;
		BloodGroupstf = bloodGroupstf;
		MaritalStatus = maritalStatus;
		Genderstf = genderstf;
		Aadhar = aadhar;
		Passport = passport;
		StaffDOB = staffDOB;
		Nationality = nationality;
	}

	/**
	 * Accessors do no checking or conversion: a getter returns the same reference the constructor
	 * or its setter last stored.
	 */
	public String getAadhar() {
		return Aadhar;
	}

	public void setAadhar(String aadhar) {
		Aadhar = aadhar;
	}

	public String getPassport() {
		return Passport;
	}

	public void setPassport(String passport) {
		Passport = passport;
	}

	public String getNationality() {
		return Nationality;
	}

	public void setNationality(String nationality) {
		Nationality = nationality;
	}

	public String getSalutation() {
		return Salutation;
	}

	public void setSalutation(String salutation) {
		Salutation = salutation;
	}

	/**
	 * Leaves every field null, so a caller using this form must set each value it later reads.
	 */
	public StaffProfileParameter() {
		super();
	}

	public String getSTIDstf() {
		return STIDstf;
	}

	public void setSTIDstf(String sTIDstf) {
		STIDstf = sTIDstf;
	}

	public String getStaffName() {
		return StaffName;
	}

	public void setStaffName(String staffName) {
		StaffName = staffName;
	}

	public String getStaffMobileNo() {
		return StaffMobileNo;
	}

	public void setStaffMobileNo(String staffMobileNo) {
		StaffMobileNo = staffMobileNo;
	}

	public String getStaffEmail() {
		return StaffEmail;
	}

	public void setStaffEmail(String staffEmail) {
		StaffEmail = staffEmail;
	}

	public String getBloodGroupstf() {
		return BloodGroupstf;
	}

	public void setBloodGroupstf(String bloodGroupstf) {
		BloodGroupstf = bloodGroupstf;
	}

	public String getMaritalStatus() {
		return MaritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		MaritalStatus = maritalStatus;
	}

	public String getGenderstf() {
		return Genderstf;
	}

	public void setGenderstf(String genderstf) {
		Genderstf = genderstf;
	}

	public String getStaffDOB() {
		return StaffDOB;
	}

	public void setStaffDOB(String staffDOB) {
		StaffDOB = staffDOB;
	}

	
}
