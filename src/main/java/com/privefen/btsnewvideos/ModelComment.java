/*
 * Holds one comment as six string fields: id, text, time, user name, email and user id, with a
 * no-argument constructor and a getter and setter for each field.
 */
package com.privefen.btsnewvideos;

public class ModelComment {

    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors.
     */
    public String cId,comment,ptime,uname,uemail,uuid;

    /**
     * Leaves every field null until it is set.
     */
    public ModelComment() {
    }

    /**
     * Copies the first six arguments into the fields with matching names.
     */
    public ModelComment(String cId, String comment, String ptime, String uname, String uemail, String uuid, String extra) {
        this.cId = cId;
        this.comment = comment;
        this.ptime = ptime;
        this.uname = uname;
        this.uemail = uemail;
        this.uuid = uuid;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUemail() {
        return uemail;
    }

    public void setUemail(String uemail) {
        this.uemail = uemail;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
