/*
 * Holds one homework entry: ID, class and division, subject, staff first name, title, subtitle,
 * message, status, creation time, a boxed Number, and an attachment with its ID, plus an optional
 * read time. The two constructors take the same first twelve arguments in the same order. Only the
 * second also sets ReadOn, so entries from the first report a null read time. Fields have package
 * access and each has a plain getter and setter.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class SearchClassForHomeWork {

    String ID, ClassDivision, SubjectName, StaffFname, Title, SubTitle, Message, Status, CreatedOn, AttachmentID, Attachment;

    /**
     * Boxed, so it may be null; unboxing getNumber into an int then throws NullPointerException.
     */
    Integer Number;
    String ReadOn;

    public String getReadOn() {
        return ReadOn;
    }

    public void setReadOn(String readOn) {
        ReadOn = readOn;
    }

    public String getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(String attachmentID) {
        AttachmentID = attachmentID;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    /**
     * The parameter CreateOn is stored in the CreatedOn field, which getCreatedOn returns. ReadOn
     * is not set here and stays null.
     */
    public SearchClassForHomeWork(String ID, String ClassDivision, String SubjectName, String StaffFname, String Title, String SubTitle, String Message, String Status, String CreateOn,
                                  Integer Number, String AttachmentID, String Attachment) {
        this.ID = ID;
        this.ClassDivision = ClassDivision;
        this.SubjectName = SubjectName;
        this.StaffFname = StaffFname;
        this.Title = Title;
        this.SubTitle = SubTitle;
        this.Message = Message;
        this.Status = Status;
        this.CreatedOn = CreateOn;
        this.Number = Number;
        this.AttachmentID = AttachmentID;
        this.Attachment = Attachment;
    }

    /**
     * Same as the twelve-argument form, with ReadOn appended as the last argument. For example,
     * passing null there gives the same object as the shorter constructor.
     */
    public SearchClassForHomeWork(String ID, String ClassDivision, String SubjectName, String StaffFname, String Title, String SubTitle, String Message, String Status, String CreateOn,
                                  Integer Number, String AttachmentID, String Attachment, String ReadOn) {
        this.ID = ID;
        this.ClassDivision = ClassDivision;
        this.SubjectName = SubjectName;
        this.StaffFname = StaffFname;
        this.Title = Title;
        this.SubTitle = SubTitle;
        this.Message = Message;
        this.Status = Status;
        this.CreatedOn = CreateOn;
        this.Number = Number;
        this.AttachmentID = AttachmentID;
        this.Attachment = Attachment;
        this.ReadOn = ReadOn;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClassDivision() {
        return ClassDivision;
    }

    public void setClassDivision(String ClassDivision) {
        this.ClassDivision = ClassDivision;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getStaffFname() {
        return StaffFname;
    }

    public void setStaffFname(String StaffFname) {
        this.StaffFname = StaffFname;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public Integer getNumber() {
        return this.Number;
    }

    public void setNumber(Integer Number) {
        this.Number = Number;
    }
}
