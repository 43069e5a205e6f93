/*
 * Holds a written testimonial: its id, a date, the patient name and the description text, all
 * strings set and read without checks.
 */
package com.syvitia.model;

public class Testimonial {
    String fld_testimonial_id;
    /**
     * The date stays an unparsed string, so any sorting on it would compare text, not time.
     */
    String fld_date;
    String fld_patient_name;
    String fld_description;

    public String getFld_testimonial_id() {
        return fld_testimonial_id;
    }

    public void setFld_testimonial_id(String fld_testimonial_id) {
        this.fld_testimonial_id = fld_testimonial_id;
    }

    public String getFld_date() {
        return fld_date;
    }

    public void setFld_date(String fld_date) {
        this.fld_date = fld_date;
    }

    public String getFld_patient_name() {
        return fld_patient_name;
    }

    public void setFld_patient_name(String fld_patient_name) {
        this.fld_patient_name = fld_patient_name;
    }

    public String getFld_description() {
        return fld_description;
    }

    public void setFld_description(String fld_description) {
        this.fld_description = fld_description;
    }
}
