package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in's quiz calls (under /mobileapi/Mobile_app_quiz/): a topic's questions and
 * description, the topic being a health tip's id, and the points ladder (points for each count of
 * right answers).
 */
class QuizApi {

    static void register(ClinicServer server) {
        server.on(ClinicServer.QUIZ, "getQuizDetails", form -> {
            JsonObject questions = server.data.getAsJsonObject("quiz_questions");
            String topic = form.getOrDefault("topic_id", "");
            JsonArray result = questions.has(topic) ? questions.getAsJsonArray(topic) : new JsonArray();
            return ClinicServer.wrap(result.size() > 0, "", result);
        });

        server.on(ClinicServer.QUIZ, "getQuizAmount", form -> ClinicServer.wrap(true, "", server.table("quiz_amounts")));

        server.on(ClinicServer.QUIZ, "getQuizDescription", form -> {
            JsonObject descriptions = server.data.getAsJsonObject("quiz_descriptions");
            String topic = form.getOrDefault("topic_id", "");
            JsonArray result = new JsonArray();
            if (descriptions.has(topic)) {
                JsonObject row = new JsonObject();
                row.add("fld_description", descriptions.get(topic));
                result.add(row);
            }
            return ClinicServer.wrap(result.size() > 0, "", result);
        });
    }
}
