/*
 * Holds one description string that Gson fills from the JSON key fld_description. @Expose keeps it
 * when Gson is set to require that annotation.
 */
package com.syvitia.quiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DescriptionResponse {

    @SerializedName("fld_description")
    @Expose
    private String fldDescription;

    public String getFldDescription() {
        return fldDescription;
    }

    public void setFldDescription(String fldDescription) {
        this.fldDescription = fldDescription;
    }

}
