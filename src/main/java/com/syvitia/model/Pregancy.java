/*
 * Holds one pregnancy treatment entry: its name, description, a date, a completion flag and a days
 * value, all strings with plain accessors and no validation.
 */
package com.syvitia.model;

public class Pregancy {
    String fld_pregnancy_treatment_name;
    String fld_pregnancy_treatment_descr;

    String fld_date;
    /**
     * The completion flag is text, so callers compare string values rather than a boolean.
     */
    String fld_is_complete;
    /**
     * days is also a string; any count or arithmetic on it needs parsing by the caller.
     */
    String days;

    public String getFld_pregnancy_treatment_name() {
        return fld_pregnancy_treatment_name;
    }

    public void setFld_pregnancy_treatment_name(String fld_pregnancy_treatment_name) {
        this.fld_pregnancy_treatment_name = fld_pregnancy_treatment_name;
    }

    public String getFld_pregnancy_treatment_descr() {
        return fld_pregnancy_treatment_descr;
    }

    public void setFld_pregnancy_treatment_descr(String fld_pregnancy_treatment_descr) {
        this.fld_pregnancy_treatment_descr = fld_pregnancy_treatment_descr;
    }

    public String getFld_date() {
        return fld_date;
    }

    public void setFld_date(String fld_date) {
        this.fld_date = fld_date;
    }

    public String getFld_is_complete() {
        return fld_is_complete;
    }

    public void setFld_is_complete(String fld_is_complete) {
        this.fld_is_complete = fld_is_complete;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
