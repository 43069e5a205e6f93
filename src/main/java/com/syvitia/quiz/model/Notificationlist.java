/*
 * Plain bean for a notification: a notification id, an id, a message and a created date, all held
 * as strings with getters and setters. It has no Gson annotations, so any Gson mapping uses the
 * field names as written. The empty constructor leaves every field null.
 */
package com.syvitia.quiz.model;

public class Notificationlist {
    String fld_sms_notification_id,fld_id;
    String fld_message,fld_created_date;

    public String getFld_created_date() {
        return fld_created_date;
    }

    public void setFld_created_date(String fld_created_date) {
        this.fld_created_date = fld_created_date;
    }
    public Notificationlist() {
    }

    public String getFld_sms_notification_id() {
        return fld_sms_notification_id;
    }

    public void setFld_sms_notification_id(String fld_sms_notification_id) {
        this.fld_sms_notification_id = fld_sms_notification_id;
    }

    public String getFld_id() {
        return fld_id;
    }

    public void setFld_id(String fld_id) {
        this.fld_id = fld_id;
    }

    public String getFld_message() {
        return fld_message;
    }

    public void setFld_message(String fld_message) {
        this.fld_message = fld_message;
    }
}
