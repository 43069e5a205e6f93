/*
 * Pairs a question number with a points amount, both strings read by Gson from fld_question_no and
 * fld_amt. QuizAmountAdapter shows fldAmt and parses it as an integer.
 */
package com.syvitia.quiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizAmountResponse {

    @SerializedName("fld_question_no")
    @Expose
    private String fldQuestionNo;

    @SerializedName("fld_amt")
    @Expose
    private String fldAmt;

    public String getFldQuestionNo() {
        return fldQuestionNo;
    }

    public void setFldQuestionNo(String fldQuestionNo) {
        this.fldQuestionNo = fldQuestionNo;
    }

    public String getFldAmt() {
        return fldAmt;
    }

    public void setFldAmt(String fldAmt) {
        this.fldAmt = fldAmt;
    }

}
