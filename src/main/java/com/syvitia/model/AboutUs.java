/*
 * Holds one string in field link, exposed through the fld_about_us accessors.
 */
package com.syvitia.model;

public class AboutUs {
    String link;

    public String getFld_about_us() {
        return link;
    }

    public void setFld_about_us(String fld_about_us) {
        this.link = fld_about_us;
    }
}
