package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's feedback and notification calls: a patient's visit dates with whether feedback
 * was given, the feedback questions, storing and reading one visit's feedback, and the patient's
 * notifications.
 */
class FeedbackApi {

    static void register(ClinicServer server) {
        // A bare array: one row per visit, flag "1" once feedback was given for that date.
        server.on(ClinicServer.APP, "get_feedback_date", form -> {
            String patientId = form.getOrDefault("patient_id", "");
            JsonArray dates = new JsonArray();
            for (JsonObject visit : rows(server, "feedback_visits", "patient_id", patientId)) {
                String caseDate = visit.get("case_date").getAsString();
                JsonObject row = new JsonObject();
                row.addProperty("fld_case_date", caseDate);
                row.addProperty("flag", ofVisit(server, "feedback_given", patientId, caseDate).isEmpty() ? "0" : "1");
                dates.add(row);
            }
            return dates;
        });

        server.on(ClinicServer.APP, "getFeedbackQuestions", form ->
                ClinicServer.wrap(true, "", server.table("feedback_questions")));

        // One row per answered question; a visit's feedback is given once.
        server.on(ClinicServer.APP, "addFeedback", form -> {
            String patientId = form.getOrDefault("patientId", "");
            String caseDate = form.getOrDefault("case_date", "");
            if (ofVisit(server, "feedback_visits", patientId, caseDate).isEmpty()
                    || !ofVisit(server, "feedback_given", patientId, caseDate).isEmpty()) {
                return ClinicServer.wrap(false, "No visit awaiting feedback on " + caseDate, null);
            }
            JsonArray stored = new JsonArray();
            try {
                for (JsonElement element : new JsonParser().parse(form.getOrDefault("patientFeedbackJsonArray", "")).getAsJsonArray()) {
                    JsonObject answer = element.getAsJsonObject();
                    String questionId = answer.get("questionId").getAsString();
                    int rating = Integer.parseInt(answer.get("rating").getAsString());
                    if (server.find("feedback_questions", "fld_feedback_id", questionId) == null || rating < 1 || rating > 10) {
                        return ClinicServer.wrap(false, "Invalid answer to question " + questionId, null);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("patient_id", patientId);
                    row.addProperty("case_date", caseDate);
                    row.addProperty("fld_feedback_id", questionId);
                    row.addProperty("fld_rate", String.valueOf(rating));
                    row.addProperty("fld_remark", answer.has("reason") ? answer.get("reason").getAsString() : "");
                    stored.add(row);
                }
            } catch (RuntimeException e) {
                return ClinicServer.wrap(false, "Invalid feedback", null);
            }
            if (stored.size() == 0) {
                return ClinicServer.wrap(false, "Invalid feedback", null);
            }
            server.table("feedback_given").addAll(stored);
            return ClinicServer.wrap(true, "Feedback saved", null);
        });

        server.on(ClinicServer.APP, "getFeedbackList", form -> {
            JsonArray result = new JsonArray();
            for (JsonObject answer : ofVisit(server, "feedback_given", form.getOrDefault("patientId", ""), form.getOrDefault("case_date", ""))) {
                JsonObject row = new JsonObject();
                row.add("fld_question", server.find("feedback_questions", "fld_feedback_id",
                        answer.get("fld_feedback_id").getAsString()).get("fld_question"));
                row.add("fld_rate", answer.get("fld_rate"));
                row.add("fld_remark", answer.get("fld_remark"));
                result.add(row);
            }
            return ClinicServer.wrap(result.size() > 0, result.size() > 0 ? "" : "No feedback", result);
        });

        server.on(ClinicServer.APP, "getNotificationList", form -> {
            JsonArray result = new JsonArray();
            rows(server, "sms_notifications", "fld_id", form.getOrDefault("fld_name_id", "")).forEach(result::add);
            return ClinicServer.wrap(result.size() > 0, result.size() > 0 ? "" : "No notifications", result);
        });
    }

    /** The rows of the table whose field equals value. */
    private static List<JsonObject> rows(ClinicServer server, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.get(field).getAsString().equals(value)) {
                rows.add(object);
            }
        }
        return rows;
    }

    /** The rows of the table (visits or stored answers) for one patient's visit date. */
    private static List<JsonObject> ofVisit(ClinicServer server, String table, String patientId, String caseDate) {
        List<JsonObject> rows = rows(server, table, "patient_id", patientId);
        rows.removeIf(row -> !row.get("case_date").getAsString().equals(caseDate));
        return rows;
    }
}
