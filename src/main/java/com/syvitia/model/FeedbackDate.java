/*
 * Holds a single date value as a plain, unparsed string.
 */
package com.syvitia.model;

public class FeedbackDate {
    String strdate;

    public String getStrdate() {
        return strdate;
    }

    public void setStrdate(String strdate) {
        this.strdate = strdate;
    }
}
