/*
 * Topic entry with an id and a display name, both strings mapped by Gson from fld_topic_id and
 * fld_topic. TopicAdapter shows only the name.
 */
package com.syvitia.quiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicResponse {

    @SerializedName("fld_topic_id")
    @Expose
    private String fldTopicId;

    @SerializedName("fld_topic")
    @Expose
    private String fldTopic;

    public String getFldTopicId() {
        return fldTopicId;
    }

    public void setFldTopicId(String fldTopicId) {
        this.fldTopicId = fldTopicId;
    }

    public String getFldTopic() {
        return fldTopic;
    }

    public void setFldTopic(String fldTopic) {
        this.fldTopic = fldTopic;
    }

}
