/*
 * Holds a doctor's id and name along with a specialization name and id, all strings; toString
 * gives the doctor name only.
 */
package com.syvitia.model;

/**
 * Differs from DoctorsList by carrying the specialization id instead of a staff code.
 */
public class DrName {
    String fld_doctor_id;
    String fld_doctor_name;
    String fld_specialization_name;
    String fld_specialization_id;

    public String getFld_doctor_id() {
        return fld_doctor_id;
    }

    public void setFld_doctor_id(String fld_doctor_id) {
        this.fld_doctor_id = fld_doctor_id;
    }

    public String getFld_doctor_name() {
        return fld_doctor_name;
    }

    public void setFld_doctor_name(String fld_doctor_name) {
        this.fld_doctor_name = fld_doctor_name;
    }

    public String getFld_specialization_name() {
        return fld_specialization_name;
    }

    public void setFld_specialization_name(String fld_specialization_name) {
        this.fld_specialization_name = fld_specialization_name;
    }

    public String getFld_specialization_id() {
        return fld_specialization_id;
    }

    public void setFld_specialization_id(String fld_specialization_id) {
        this.fld_specialization_id = fld_specialization_id;
    }

    /**
     * Returns the stored name unchanged, null included, so text built from this object omits the
     * id and specialization.
     */
    @Override
    public String toString() {
        return fld_doctor_name;
    }
}
