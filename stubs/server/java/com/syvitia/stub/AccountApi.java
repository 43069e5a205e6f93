package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in's account calls (sign-in, the clinic's phone number, password change) and the
 * clinic's catalogue lists that several screens load (branches, doctors, blood groups).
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
    }

    static JsonObject placeholder(String idField, String nameField, String name) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, "0");
        row.addProperty(nameField, name);
        return row;
    }
}
