/*
 * Weight counterpart of LineGraph: a month-year label with actual, standard, standard maximum and
 * average maximum weights, all kept as strings.
 */
package com.syvitia.model;

public class LineGraphWeight {
    /**
     * Field order differs from the accessor order but has no effect; each getter and setter
     * touches only its own field.
     */
    String fld_actual_weight;
    String fld_month_year;
    String fld_standard_weight;
    String fld_standard_weight_max;
    String fld_avg_weight_max;

    public String getFld_month_year() {
        return fld_month_year;
    }

    public void setFld_month_year(String fld_month_year) {
        this.fld_month_year = fld_month_year;
    }

    public String getFld_standard_weight() {
        return fld_standard_weight;
    }

    public void setFld_standard_weight(String fld_standard_weight) {
        this.fld_standard_weight = fld_standard_weight;
    }

    /**
     * Returned unparsed, so plotting code must convert it and cope with null or non-numeric text.
     */
    public String getFld_actual_weight() {
        return fld_actual_weight;
    }

    public void setFld_actual_weight(String fld_actual_weight) {
        this.fld_actual_weight = fld_actual_weight;
    }

    public String getFld_standard_weight_max() {
        return fld_standard_weight_max;
    }

    public void setFld_standard_weight_max(String fld_standard_weight_max) {
        this.fld_standard_weight_max = fld_standard_weight_max;
    }

    public String getFld_avg_weight_max() {
        return fld_avg_weight_max;
    }

    public void setFld_avg_weight_max(String fld_avg_weight_max) {
        this.fld_avg_weight_max = fld_avg_weight_max;
    }
}
