/*
 * Holds a video testimonial: its id, a date, the patient name and a video path, all strings with
 * plain accessors.
 */
package com.syvitia.model;

public class TestimonialVideo {
    String fld_video_testimonial_id;
    /**
     * The date is kept as text, not parsed.
     */
    String fld_date;
    String fld_patient_name;
    /**
     * The path is returned as stored; nothing here resolves it to a full location.
     */
    String fld_video_path;

    public String getFld_video_testimonial_id() {
        return fld_video_testimonial_id;
    }

    public void setFld_video_testimonial_id(String fld_video_testimonial_id) {
        this.fld_video_testimonial_id = fld_video_testimonial_id;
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

    public String getFld_video_path() {
        return fld_video_path;
    }

    public void setFld_video_path(String fld_video_path) {
        this.fld_video_path = fld_video_path;
    }
}
