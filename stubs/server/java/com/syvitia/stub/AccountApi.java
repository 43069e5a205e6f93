package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stand-in's account calls: sign-in, the clinic's phone number, password change. */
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
    }
}
