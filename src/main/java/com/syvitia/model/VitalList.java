/*
 * Holds one recorded vital reading: date, frequency, value, patient id, type, unit and its own id,
 * all strings with plain accessors and no checks.
 */
package com.syvitia.model;

public class VitalList {
    String fld_date;
    String fld_frequency;
    /**
     * The value is text, so charting or comparing readings needs parsing, with null or non-numeric
     * input handled by the caller.
     */
    String fld_value;
    String fld_patient_id;
    /**
     * Type and unit sit on each reading as strings; linking to a Vitals entry would have to match
     * by value since no type id is held.
     */
    String fld_type;
    String fld_unit;
    String fld_vital_id;

    public String getFld_vital_id() {
        return fld_vital_id;
    }

    public void setFld_vital_id(String fld_vital_id) {
        this.fld_vital_id = fld_vital_id;
    }

    public String getFld_date() {
        return fld_date;
    }

    public void setFld_date(String fld_date) {
        this.fld_date = fld_date;
    }

    public String getFld_frequency() {
        return fld_frequency;
    }

    public void setFld_frequency(String fld_frequency) {
        this.fld_frequency = fld_frequency;
    }

    public String getFld_value() {
        return fld_value;
    }

    public void setFld_value(String fld_value) {
        this.fld_value = fld_value;
    }

    public String getFld_patient_id() {
        return fld_patient_id;
    }

    public void setFld_patient_id(String fld_patient_id) {
        this.fld_patient_id = fld_patient_id;
    }

    public String getFld_type() {
        return fld_type;
    }

    public void setFld_type(String fld_type) {
        this.fld_type = fld_type;
    }

    public String getFld_unit() {
        return fld_unit;
    }

    public void setFld_unit(String fld_unit) {
        this.fld_unit = fld_unit;
    }
}
