package com.syvitia.model;

/**
 * Rating and reason are private; the reason is nullable, and toString swaps null for an empty
 * string in both.
 */
public class FeedBack {
    String fld_feedback_id;
    String fld_question;
    // Each question starts at 10, as its row shows, also when its row was never shown.
    private String rating = "10";
    private String reason;

    public String getFld_feedback_id() {
        return fld_feedback_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setFld_feedback_id(String fld_feedback_id) {
        this.fld_feedback_id = fld_feedback_id;
    }

    public String getFld_question() {
        return fld_question;
    }

    public void setFld_question(String fld_question) {
        this.fld_question = fld_question;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // The questionId key holds fld_question, not fld_feedback_id; a null question prints as
        // text, e.g. {questionId='null', rating='', reason=''}.
        return "{"
                + "questionId='" + fld_question + '\''
                + ", rating='" + (rating != null ? rating : "") + '\''
                + ", reason='" + (reason != null ? reason : "") + '\''
                + '}';
    }
}
