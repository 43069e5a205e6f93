package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * The stand-in's account calls (sign-in, the clinic's phone number, password change, registration,
 * forgotten password, profile) and the clinic's catalogue lists that several screens load
 * (branches, doctors, blood groups).
 */
class AccountApi {

    static void register(ClinicServer server) {
        // The username is the patient's file number (clinic_patient_id).
        server.on(ClinicServer.APP, "login_patient", form -> {
            JsonObject patient = server.find("patients", "clinic_patient_id", form.getOrDefault("username", ""));
            if (patient == null || !patient.get("password").getAsString().equals(form.get("password"))) {
                return ClinicServer.status("failed");
            }
            JsonObject answer = ClinicServer.status("success");
            answer.add("patient_Id", patient.get("patient_id"));
            for (String field : new String[]{"title", "name", "gender", "password", "branch_id"}) {
                answer.add(field, patient.get(field));
            }
            return answer;
        });

        server.on(ClinicServer.APP, "getOrganizationMobile", form -> {
            JsonArray result = new JsonArray();
            result.add(server.data.getAsJsonObject("organization"));
            return ClinicServer.wrap(true, "", result);
        });

        server.on(ClinicServer.APP, "change_password", form -> {
            JsonObject patient = server.find("patients", "patient_id", form.getOrDefault("patient_id", ""));
            if (patient == null) {
                return ClinicServer.status("error");
            }
            if (!patient.get("password").getAsString().equals(form.get("str_old_pwd"))) {
                return ClinicServer.status("wrong_password");
            }
            patient.addProperty("password", form.get("str_new_pwd"));
            return ClinicServer.status("success");
        });

        // The screens compare their first entry against these placeholders.
        server.on(ClinicServer.APP, "branch_data", form -> {
            JsonArray result = new JsonArray();
            result.add(placeholder("fld_branch_id", "fld_branch_name", "Please Select Branch *"));
            result.addAll(server.table("branches"));
            return ClinicServer.wrap(true, "", result);
        });

        server.on(ClinicServer.APP, "getDoctorsList", form -> {
            JsonArray result = new JsonArray();
            result.add(placeholder("fld_doctor_id", "fld_doctor_name", "Please Select Doctor *"));
            result.addAll(server.table("doctors"));
            return ClinicServer.wrap(true, "", result);
        });

        server.on(ClinicServer.APP, "getBlood", form -> ClinicServer.wrap(true, "", server.table("blood_groups")));

        // A new patient gets the next id, the file number P<1000 + id> as username and the
        // default password "123", which sign-in then asks to change.
        server.on(ClinicServer.APP, "patient_registration", form -> {
            if (namesake(server, form.get("str_name"), form.get("str_mobile_no"), "") != null) {
                return ClinicServer.status("record_already_exists");
            }
            String id = server.nextId("patients", "patient_id");
            JsonObject patient = new JsonObject();
            patient.addProperty("patient_id", id);
            patient.addProperty("clinic_patient_id", "P" + (1000 + Long.parseLong(id)));
            patient.addProperty("password", "123");
            String[][] fields = {{"title", "str_title"}, {"name", "str_name"}, {"gender", "str_gender"},
                    {"branch_id", "branch_id"}, {"doctor_id", "strDrId"}, {"mobile_no", "str_mobile_no"},
                    {"email", "str_email"}, {"address", "str_address"}, {"dob", "str_dob"}, {"age", "str_age"},
                    {"age_unit", "str_age_unit"}, {"blood_group_id", "strBloodId"},
                    {"fathers_name", "strFathersName"}, {"mothers_name", "strMothersName"},
                    {"height", "height"}, {"weight", "weight"}};
            for (String[] field : fields) {
                patient.addProperty(field[0], form.getOrDefault(field[1], "").trim());
            }
            patient.addProperty("phone_no", "");
            patient.addProperty("photo", "");
            patient.addProperty("profile_photo", "");
            savePhoto(server, patient, form.get("photo"));
            server.table("patients").add(patient);
            JsonObject answer = ClinicServer.status("success");
            answer.addProperty("user_id", id);
            for (String field : new String[]{"clinic_patient_id", "password", "branch_id"}) {
                answer.add(field, patient.get(field));
            }
            return answer;
        });

        // Sending the password by SMS is the clinic's part; here the file number and mobile must match.
        server.on(ClinicServer.APP, "forget_password", form -> {
            JsonObject patient = server.find("patients", "clinic_patient_id", form.getOrDefault("username", ""));
            boolean match = patient != null && patient.get("mobile_no").getAsString().equals(form.get("mobile_no"));
            return ClinicServer.status(match ? "success_sms" : "error");
        });

        server.on(ClinicServer.APP, "get_patient_profile", form -> {
            JsonArray answer = new JsonArray();
            JsonObject patient = server.find("patients", "patient_id", form.getOrDefault("patient_id", ""));
            if (patient != null) {
                JsonObject profile = patient.deepCopy();
                JsonObject blood = server.find("blood_groups", "fld_id", patient.get("blood_group_id").getAsString());
                profile.addProperty("blood_group", blood == null ? "" : blood.get("fld_blood_group").getAsString());
                answer.add(profile);
            }
            return answer;
        });

        server.on(ClinicServer.APP, "update_profile", form -> {
            String id = form.getOrDefault("patient_id", "");
            JsonObject patient = server.find("patients", "patient_id", id);
            if (patient == null) {
                return ClinicServer.status("error");
            }
            if (namesake(server, form.get("str_name"), form.get("str_mobile_no"), id) != null) {
                return ClinicServer.status("record_already_exists");
            }
            String[][] fields = {{"name", "str_name"}, {"address", "str_address"}, {"dob", "str_dob"},
                    {"email", "str_email"}, {"age", "str_age"}, {"age_unit", "str_age_unit"},
                    {"phone_no", "str_phone_no"}, {"mobile_no", "str_mobile_no"},
                    {"blood_group_id", "strBloodId"}, {"photo", "photo"}};
            for (String[] field : fields) {
                patient.addProperty(field[0], form.getOrDefault(field[1], ""));
            }
            savePhoto(server, patient, form.get("str_image_string"));
            return ClinicServer.status("success");
        });
    }

    /** Another patient (not the one with the given id) stored under the same name and mobile. */
    private static JsonObject namesake(ClinicServer server, String name, String mobile, String exceptId) {
        for (JsonElement row : server.table("patients")) {
            JsonObject patient = row.getAsJsonObject();
            if (patient.get("name").getAsString().equalsIgnoreCase(String.valueOf(name).trim())
                    && patient.get("mobile_no").getAsString().equals(mobile)
                    && !patient.get("patient_id").getAsString().equals(exceptId)) {
                return patient;
            }
        }
        return null;
    }

    /** Stores a base64 PNG as the patient's profile photo under /upload/profile/, a new name each time. */
    private static void savePhoto(ClinicServer server, JsonObject patient, String base64) {
        if (base64 == null || base64.isEmpty()) {
            return;
        }
        String name = "patient" + patient.get("patient_id").getAsString() + "_" + (server.uploads.size() + 1) + ".png";
        server.uploads.put("profile/" + name, Base64.getDecoder().decode(base64));
        patient.addProperty("profile_photo", name);
    }

    static JsonObject placeholder(String idField, String nameField, String name) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, "0");
        row.addProperty(nameField, name);
        return row;
    }
}
