package com.syvitia.quiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of a topic's quiz (getQuizDetails): the question, four options and the correct
 * answer, which equals the text of one of the options.
 */
public class QuizDetailsResponse {

    @SerializedName("fld_question")
    @Expose
    private String que;

    @SerializedName("fld_option1")
    @Expose
    private String option1;

    @SerializedName("fld_option2")
    @Expose
    private String option2;

    @SerializedName("fld_option3")
    @Expose
    private String option3;

    @SerializedName("fld_option4")
    @Expose
    private String option4;

    @SerializedName("fld_correct_answer")
    @Expose
    private String correctAnswer;

    public String getQue() {
        return que;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }
}
