/*
 * Holds one selectable student entry with the same three string fields as CircularSelectClass: ID,
 * classd and ischecked. Each is exposed through a plain getter and setter, with no checks on the
 * values.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public class CircularSelectStudent {
    String ID,classd,ischecked;
    public CircularSelectStudent(String ID, String classd, String ischecked){
        this.ID=ID;
        this.classd=classd;
        this.ischecked=ischecked;
    }
    public String getID(){
        return ID;
    }
    public void setID(String ID){
        this.ID=ID;
    }
    public String getClassd(){
        return classd;
    }
    public void setClassd(String classd){
        this.classd=classd;
    }
    public String getIschecked(){
        return ischecked;
    }
    public void setIschecked(String ischecked){
        this.ischecked=ischecked;
    }
}
