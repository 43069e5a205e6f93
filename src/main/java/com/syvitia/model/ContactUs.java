/*
 * Read-only holder for one branch. Its fields are package-private and have no setters, so only
 * code in com.syvitia.model or the JSON parser fills them. The getters return the values as
 * received, with the opening and closing times as text.
 */
package com.syvitia.model;

/**
 * One clinic branch of the contact_us answer; the fields carry the JSON keys.
 */
public class ContactUs {
    String name;
    String address;
    String fld_open_time;
    String fld_close_time;
    String mobile_no;
    String fld_website;
    String email;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getFld_open_time() {
        return fld_open_time;
    }

    public String getFld_close_time() {
        return fld_close_time;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getFld_website() {
        return fld_website;
    }

    public String getEmail() {
        return email;
    }
}
