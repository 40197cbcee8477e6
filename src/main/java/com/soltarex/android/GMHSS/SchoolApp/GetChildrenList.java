/*
 * Holds one child or user record as thirteen text fields plus one byte array, filled either all at
 * once through the full constructor or one by one through setters after the empty constructor.
 * Accessors read and write the fields directly with no checks or conversion, so nulls and empty
 * strings pass through as given. The fields have package access, so code in the same package can
 * read or change them without the accessors, and both routes see the same values.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class GetChildrenList {
    /**
     * Package-private like every field here, so a direct assignment from the same package skips
     * the setter but still changes what the getter returns.
     */
    String _SUserId;
    String _UserID;
    String _UserName;
    String _UserTypeConst;
    String _ClassName;
    String _DivisionName;
    String _Designation;
    /**
     * The only non-text field; it holds a reference to the caller's array rather than a copy of
     * it.
     */
    byte[] _Path;
    String _AcademicYear;
    String _ClassDivMappedID;
    String _Code;
    /**
     * Kept as a string, not a boolean, so any check on it has to compare text.
     */
    String _IsPasswordChanged;
    String _LoginID;
    String _SchoolID;

    /**
     * Copies each argument into its field unchanged; because thirteen of the fourteen parameters
     * are Strings, swapping two of them still compiles, so callers must keep this exact order.
     */
    public GetChildrenList(String _SUserId, String _UserID, String _UserName, String _UserTypeConst, String _ClassName,
                           String _DivisionName, String _Designation, byte[] _Path, String _AcademicYear,
                           String _ClassDivMappedID, String _Code, String _IsPasswordChanged, String _LoginID, String _SchoolID) {
        this._SUserId = _SUserId;
        this._UserID = _UserID;
        this._UserName = _UserName;
        this._UserTypeConst = _UserTypeConst;
        this._ClassName = _ClassName;
        this._DivisionName = _DivisionName;
        this._Designation = _Designation;
        this._Path = _Path;
        this._AcademicYear = _AcademicYear;
        this._ClassDivMappedID = _ClassDivMappedID;
        this._Code = _Code;
        this._IsPasswordChanged = _IsPasswordChanged;
        this._LoginID = _LoginID;
        this._SchoolID = _SchoolID;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public GetChildrenList() {

    }

    public String get_SUserId() {
        return _SUserId;
    }

    public void set_SUserId(String _SUserId) {
        this._SUserId = _SUserId;
    }

    public String get_UserID() {
        return _UserID;
    }

    public void set_UserID(String _UserID) {
        this._UserID = _UserID;
    }

    public String get_UserName() {
        return _UserName;
    }

    public void set_UserName(String _UserName) {
        this._UserName = _UserName;
    }

    public String get_UserTypeConst() {
        return _UserTypeConst;
    }

    public void set_UserTypeConst(String _UserTypeConst) {
        this._UserTypeConst = _UserTypeConst;
    }

    public String get_ClassName() {
        return _ClassName;
    }

    public void set_ClassName(String _ClassName) {
        this._ClassName = _ClassName;
    }

    public String get_DivisionName() {
        return _DivisionName;
    }

    public void set_DivisionName(String _DivisionName) {
        this._DivisionName = _DivisionName;
    }

    public String get_Designation() {
        return _Designation;
    }

    public void set_Designation(String _Designation) {
        this._Designation = _Designation;
    }

    public String get_AcademicYear() {
        return _AcademicYear;
    }

    public void set_AcademicYear(String _AcademicYear) {
        this._AcademicYear = _AcademicYear;
    }

    public String get_ClassDivMappedID() {
        return _ClassDivMappedID;
    }

    public void set_ClassDivMappedID(String _ClassDivMappedID) {
        this._ClassDivMappedID = _ClassDivMappedID;
    }

    public String get_Code() {
        return _Code;
    }

    public void set_Code(String _Code) {
        this._Code = _Code;
    }

    public String get_IsPasswordChanged() {
        return _IsPasswordChanged;
    }

    public void set_IsPasswordChanged(String _IsPasswordChanged) {
        this._IsPasswordChanged = _IsPasswordChanged;
    }

    public String get_LoginID() {
        return _LoginID;
    }

    public void set_LoginID(String _LoginID) {
        this._LoginID = _LoginID;
    }

    public String get_SchoolID() {
        return _SchoolID;
    }

    public void set_SchoolID(String _SchoolID) {
        this._SchoolID = _SchoolID;
    }

    /**
     * Returns the stored array itself, so writing into the result changes the bytes this object
     * holds.
     */
    public byte[] get_Path() {
        return _Path;
    }

    /**
     * Stores the given reference, so later changes to that array by the caller show through
     * get_Path.
     */
    public void set_Path(byte[] _Path) {
        this._Path = _Path;
    }
}
