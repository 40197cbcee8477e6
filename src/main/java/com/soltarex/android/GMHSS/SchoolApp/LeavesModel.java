/*
 * Holds one applied leave as eighteen fixed values: the constructor stores its arguments and each
 * getter returns one of them unchanged, with no setters, parsing or checks, so nulls and any
 * string form pass through.
 */
package com.soltarex.android.GMHSS.SchoolApp;

/**
 * One applied leave as listed by ViewAppliedLeave. date, monthYear and time are derived from
 * CreatedOn there; the other fields are the reply's values as sent.
 */
public class LeavesModel {

    /**
     * date is the only int; every other value stays the String the reply had, so flags such as
     * isAttachment, showFlag and ack must be compared as text.
     */
    private int date;
    private String monthYear, time, applyLeaveID, referenceNo, userID, fromDate, title, toDate, reason,
            status, showFlag, isAttachment, attachmentName, attachmentURL, ack, createdOn, htmlLetter;

    /**
     * Arguments are positional and nearly all Strings, so the compiler cannot catch two swapped
     * values; the call must follow this exact order.
     */
    public LeavesModel(int date, String monthYear, String time, String applyLeaveID, String referenceNo,
                       String userID, String fromDate, String title, String toDate, String reason,
                       String status, String showFlag, String isAttachment, String attachmentName,
                       String attachmentURL, String ack, String createdOn, String htmlLetter) {
        this.date = date;
        this.monthYear = monthYear;
        this.time = time;
        this.applyLeaveID = applyLeaveID;
        this.referenceNo = referenceNo;
        this.userID = userID;
        this.fromDate = fromDate;
        this.title = title;
        this.toDate = toDate;
        this.reason = reason;
        this.status = status;
        this.showFlag = showFlag;
        this.isAttachment = isAttachment;
        this.attachmentName = attachmentName;
        this.attachmentURL = attachmentURL;
        this.ack = ack;
        this.createdOn = createdOn;
        this.htmlLetter = htmlLetter;
    }

    public int getDate() {
        return date;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public String getTime() {
        return time;
    }

    public String getApplyLeaveID() {
        return applyLeaveID;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getUserID() {
        return userID;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getTitle() {
        return title;
    }

    public String getToDate() {
        return toDate;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public String getIsAttachment() {
        return isAttachment;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentURL() {
        return attachmentURL;
    }

    public String getAck() {
        return ack;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getHtmlLetter() {
        return htmlLetter;
    }
}
