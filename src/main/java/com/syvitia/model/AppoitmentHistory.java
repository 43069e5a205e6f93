/*
 * Plain string holder for an appointment number, a completed-appointment value and a waiting time,
 * each with a getter and setter and no checks or conversion.
 */
package com.syvitia.model;

public class AppoitmentHistory {
    String fld_appointment_no;
    String Completed_appointment;
    String Waiting_time;

    public String getFld_appointment_no() {
        return fld_appointment_no;
    }

    public void setFld_appointment_no(String fld_appointment_no) {
        this.fld_appointment_no = fld_appointment_no;
    }

    public String getCompleted_appointment() {
        return Completed_appointment;
    }

    public void setCompleted_appointment(String completed_appointment) {
        // The capitalised field name differs from the lower-case parameter, so the assignment
        // needs no this prefix.
        Completed_appointment = completed_appointment;
    }

    public String getWaiting_time() {
        return Waiting_time;
    }

    public void setWaiting_time(String waiting_time) {
        Waiting_time = waiting_time;
    }
}
