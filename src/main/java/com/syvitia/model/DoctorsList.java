/*
 * Holds one doctor's id, name, staff code and specialization name, all strings with plain
 * accessors; toString exposes only the name.
 */
package com.syvitia.model;

/**
 * Unlike DrName it carries a staff code but no specialization id.
 */
public class DoctorsList {
    String fld_doctor_id;
    String fld_doctor_name;
    String fld_staff_code;
    String fld_specialization_name;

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

    public String getFld_staff_code() {
        return fld_staff_code;
    }

    public void setFld_staff_code(String fld_staff_code) {
        this.fld_staff_code = fld_staff_code;
    }

    public String getFld_specialization_name() {
        return fld_specialization_name;
    }

    public void setFld_specialization_name(String fld_specialization_name) {
        this.fld_specialization_name = fld_specialization_name;
    }

    /**
     * Returning the doctor name alone means a list of these objects rendered by toString shows
     * names only, and a null name yields null.
     */
    @Override
    public String toString() {
        return fld_doctor_name;
    }
}
