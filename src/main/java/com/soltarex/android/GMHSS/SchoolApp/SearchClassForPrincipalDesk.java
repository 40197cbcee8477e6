/*
 * Holds one circular's values, set once by either constructor and read back through plain getters,
 * with nothing here to change them afterwards.
 */
package com.soltarex.android.GMHSS.SchoolApp;

/**
 * A circular as listed on the Principal's Desk screens (PrincipalCircular, PrincipalDesk,
 * PrincipalDeskOffline) and read by PrincipalDesk_Details; also the row kept offline by
 * DatabaseHandler. Number picks the row colour (1..3).
 */
public class SearchClassForPrincipalDesk {

    /**
     * Package-private, so code in this package can read these fields directly as well as through
     * the getters.
     */
    String CommunicationUserID, AttachmentID, Title, Message, Source, CreatedOn, Attachment, ClassName;
    /**
     * Boxed, so it can be null; getNumber hands it back as is, without unboxing.
     */
    Integer Number;
    String ReadOn;

    /**
     * Leaves ReadOn null.
     */
    public SearchClassForPrincipalDesk(String CommunicationUserID, String AttachmentID, String Title, String Message, String Source, String CreatedOn, String Attachment, Integer Number, String ClassName) {
        // Stores each argument exactly as passed, with no checks, so null values are kept.
        this.CommunicationUserID = CommunicationUserID;
        this.AttachmentID = AttachmentID;
        this.Title = Title;
        this.Message = Message;
        this.Source = Source;
        this.CreatedOn = CreatedOn;
        this.Attachment = Attachment;
        this.Number = Number;
        this.ClassName = ClassName;
    }

    /**
     * Calls the nine-argument constructor first, so the shared fields are set in one place, and
     * then only adds ReadOn.
     */
    public SearchClassForPrincipalDesk(String CommunicationUserID, String AttachmentID, String Title, String Message, String Source, String CreatedOn, String Attachment, Integer Number, String ClassName, String ReadOn) {
        this(CommunicationUserID, AttachmentID, Title, Message, Source, CreatedOn, Attachment, Number, ClassName);
        this.ReadOn = ReadOn;
    }

    public String getCommunicationUserID() {
        return CommunicationUserID;
    }

    public String getAttachmentID() {
        return AttachmentID;
    }

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }

    public String getSource() {
        return Source;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getAttachment() {
        return Attachment;
    }

    public Integer getNumber() {
        return this.Number;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getReadOn() {
        return ReadOn;
    }
}
