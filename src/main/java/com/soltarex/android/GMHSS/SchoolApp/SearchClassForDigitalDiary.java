/*
 * Holds one digital-diary entry: title, message, source, creation time, star flag, subject,
 * attachment and its ID, the communication user ID, a boxed Number, a read time, and optional
 * split date parts. The three constructors differ in how much they fill. The longest sets every
 * field. The middle one skips the date parts, so datenew stays 0 and month, year1 and timenew stay
 * null. The shortest also leaves ReadOn null. The fields have package access, so code in the same
 * package can read them directly as well as through the accessors.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class SearchClassForDigitalDiary {

    String Title, Message, Attachment, Source, CreatedOn, IsStar, SubjectName, CommunicationUserID;
    String AttachmentID;
    /**
     * Boxed, so it can be null. Unboxing the result of getNumber into an int then throws
     * NullPointerException.
     */
    Integer Number;
    int datenew;
    /**
     * year1 is filled from the constructor parameter named year and exposed through getYear1 and
     * setYear1.
     */
    String month, year1, timenew;
    String ReadOn;

    public String getReadOn() {
        return ReadOn;
    }

    public void setReadOn(String readOn) {
        ReadOn = readOn;
    }

    public int getDatenew() {
        return datenew;
    }

    public void setDatenew(int datenew) {
        this.datenew = datenew;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear1() {
        return year1;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public String getTimenew() {
        return timenew;
    }

    public void setTimenew(String timenew) {
        this.timenew = timenew;
    }

    /**
     * The only constructor that fills datenew, month, year1 and timenew. For example, passing
     * datenew 5, month "Mar", year "2020" and timenew "10:30" stores 5 in datenew and "2020" in
     * year1.
     */
    public SearchClassForDigitalDiary(String CommunicationUserID, String AttachmentID, String Title, String Message, String Source, String CreatedOn, String IsStar, String SubjectName, String Attachment, Integer Number,
                                      int datenew, String month, String year, String timenew, String ReadOn) {
        this.CommunicationUserID = CommunicationUserID;
        this.AttachmentID = AttachmentID;
        this.Attachment = Attachment;
        this.Title = Title;
        this.Message = Message;
        this.Source = Source;
        this.CreatedOn = CreatedOn;
        this.IsStar = IsStar;
        this.SubjectName = SubjectName;
        this.Attachment = Attachment;
        this.Number = Number;
        this.ReadOn = ReadOn;
        this.datenew = datenew;
        this.month = month;
        this.year1 = year;
        this.timenew = timenew;
    }

    /**
     * Use this form when the read time is known but no date parts are; the date fields keep their
     * defaults of 0 and null.
     */
    public SearchClassForDigitalDiary(String CommunicationUserID, String AttachmentID, String Title, String Message, String Source, String CreatedOn, String IsStar, String SubjectName, String Attachment, Integer Number, String ReadOn) {
        this.CommunicationUserID = CommunicationUserID;
        this.AttachmentID = AttachmentID;
        this.Attachment = Attachment;
        this.Title = Title;
        this.Message = Message;
        this.Source = Source;
        this.CreatedOn = CreatedOn;
        this.IsStar = IsStar;
        this.SubjectName = SubjectName;
        this.Attachment = Attachment;
        this.Number = Number;
        this.ReadOn = ReadOn;
    }

    /**
     * Sets the ten core fields only; ReadOn and the date parts stay at their defaults, so
     * getReadOn returns null for entries built this way.
     */
    public SearchClassForDigitalDiary(String CommunicationUserID, String AttachmentID, String Title, String Message, String Source, String CreatedOn, String IsStar, String SubjectName, String Attachment, Integer Number) {
        this.CommunicationUserID = CommunicationUserID;
        this.AttachmentID = AttachmentID;
        this.Attachment = Attachment;
        this.Title = Title;
        this.Message = Message;
        this.Source = Source;
        this.CreatedOn = CreatedOn;
        this.IsStar = IsStar;
        this.SubjectName = SubjectName;
        this.Attachment = Attachment;
        this.Number = Number;

    }

    public String getCommunicationUserID() {
        return CommunicationUserID;
    }

    public void setCommunicationUserID(String CommunicationUserID) {
        this.CommunicationUserID = CommunicationUserID;
    }

    public String getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(String AttachmentID) {
        this.AttachmentID = AttachmentID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getIsStar() {
        return IsStar;
    }

    public void setIsStar(String IsStar) {
        this.IsStar = IsStar;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String Attachment) {
        this.Attachment = Attachment;
    }

    public Integer getNumber() {
        return this.Number;
    }

    public void setNumber(Integer Number) {
        this.Number = Number;
    }
}
