/*
 * Holds one menu entry as six text fields that are set together through the full constructor or
 * one at a time through setters, and read back unchanged through getters. No values are checked or
 * converted, so nulls pass through as given.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class GetMobileMenu {
    String strUserID;
    String groupname;
    /**
     * Stored as text, so any numeric use needs parsing by the reader.
     */
    String size;
    String childname;
    String icon;
    String URL;


    public GetMobileMenu(String strUserID, String groupname, String size, String childname, String icon, String URL) {
        this.strUserID = strUserID;
        this.groupname = groupname;
        this.size = size;
        this.childname = childname;
        this.icon = icon;
        this.URL = URL;
    }

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public GetMobileMenu()
    {

    }

    public String getStrUserID() {
        return strUserID;
    }

    public void setStrUserID(String strUserID) {
        this.strUserID = strUserID;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
