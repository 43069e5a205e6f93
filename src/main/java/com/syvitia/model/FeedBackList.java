/*
 * Holds one answered feedback row: a question, its rate and a remark, all as strings.
 */
package com.syvitia.model;

public class FeedBackList {
    String fld_question;
    String fld_rate;
    String fld_remark;

    public String getFld_question() {
        return fld_question;
    }

    public void setFld_question(String fld_question) {
        this.fld_question = fld_question;
    }

    /**
     * The rate stays a string, so a caller wanting a number has to parse it.
     */
    public String getFld_rate() {
        return fld_rate;
    }

    public void setFld_rate(String fld_rate) {
        this.fld_rate = fld_rate;
    }

    public String getFld_remark() {
        return fld_remark;
    }

    public void setFld_remark(String fld_remark) {
        this.fld_remark = fld_remark;
    }
}
