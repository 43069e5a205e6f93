/*
 * Holds one point of a height series: a month-year label, the actual height, a standard height, a
 * standard maximum and an average maximum, all strings with plain accessors.
 */
package com.syvitia.model;

public class LineGraph {
    /**
     * Strings only, so a caller plotting these values must parse each and handle null or
     * non-numeric text itself.
     */
    String fld_month_year;
    String fld_actual_height;
    String fld_standard_height;
    String fld_standard_height_max;
    String fld_avg_height_max;

    /**
     * The label is returned as stored; no date parsing happens here.
     */
    public String getFld_month_year() {
        return fld_month_year;
    }

    public void setFld_month_year(String fld_month_year) {
        this.fld_month_year = fld_month_year;
    }

    public String getFld_actual_height() {
        return fld_actual_height;
    }

    public void setFld_actual_height(String fld_actual_height) {
        this.fld_actual_height = fld_actual_height;
    }

    public String getFld_standard_height() {
        return fld_standard_height;
    }

    public void setFld_standard_height(String fld_standard_height) {
        this.fld_standard_height = fld_standard_height;
    }

    public String getFld_standard_height_max() {
        return fld_standard_height_max;
    }

    public void setFld_standard_height_max(String fld_standard_height_max) {
        this.fld_standard_height_max = fld_standard_height_max;
    }

    public String getFld_avg_height_max() {
        return fld_avg_height_max;
    }

    public void setFld_avg_height_max(String fld_avg_height_max) {
        this.fld_avg_height_max = fld_avg_height_max;
    }
}
