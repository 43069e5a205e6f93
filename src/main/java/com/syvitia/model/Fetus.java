/*
 * Holds a photo value, a description and a week count, all strings stored and returned as given.
 */
package com.syvitia.model;

public class Fetus {
    String fld_photo;
    String fld_vac_descr;
    /**
     * Weeks are text, not a number, so ordering or arithmetic needs parsing by the caller.
     */
    String fld_weeks;

    public String getFld_photo() {
        return fld_photo;
    }

    public void setFld_photo(String fld_photo) {
        this.fld_photo = fld_photo;
    }

    public String getFld_vac_descr() {
        return fld_vac_descr;
    }

    public void setFld_vac_descr(String fld_vac_descr) {
        this.fld_vac_descr = fld_vac_descr;
    }

    /**
     * This getter and the setter below both read and write fld_weeks.
     */
    public String getFld_weeks() {
        return fld_weeks;
    }

    public void setFld_weeks(String fld_weeks) {
        this.fld_weeks = fld_weeks;
    }
}
