/*
 * Holds one health-tip entry: an age group, the tip text, its id and a total question count, all
 * private strings reached only through the accessors.
 */
package com.syvitia.model;

public class Guideline {

    private String fld_age_group;
    private String fld_health_tips;
    private String fld_health_tips_id;
    /**
     * The question count is kept as text, so a caller doing arithmetic or comparisons must parse
     * it first.
     */
    private String fld_total_questions;

    public String getFld_age_group() {
        return fld_age_group;
    }

    public void setFld_age_group(String fld_age_group) {
        this.fld_age_group = fld_age_group;
    }

    public String getFld_health_tips() {
        return fld_health_tips;
    }

    public void setFld_health_tips(String fld_health_tips) {
        this.fld_health_tips = fld_health_tips;
    }

    public String getFld_health_tips_id() {
        return fld_health_tips_id;
    }

    public void setFld_health_tips_id(String fld_health_tips_id) {
        this.fld_health_tips_id = fld_health_tips_id;
    }

    public String getFld_total_questions() {
        return fld_total_questions;
    }

    public void setFld_total_questions(String fld_total_questions) {
        this.fld_total_questions = fld_total_questions;
    }
}
