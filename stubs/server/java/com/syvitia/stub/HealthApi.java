package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's health information calls: the catalogues (health tips, fetal growth, diet charts,
 * vital types) and each patient's pregnancy treatments, growth rows and vital readings, which the
 * app can add to.
 */
class HealthApi {

    static void register(ClinicServer server) {
        server.on(ClinicServer.APP, "get_health_tips", form -> list(server.table("health_tips")));
        server.on(ClinicServer.APP, "get_patient_fetus_growthDetails", form -> list(server.table("fetal_growth")));
        server.on(ClinicServer.APP, "get_diet_catalogue_List", form -> list(server.table("diet_charts")));

        server.on(ClinicServer.APP, "get_patient_pregnancy_treatmentDetails",
                form -> list(rows(server, "pregnancy_treatments", "patient_id", form.get("patient_id"))));
        server.on(ClinicServer.APP, "getHeightGrowth",
                form -> list(rows(server, "height_growth", "patient_id", form.get("patientId"))));
        server.on(ClinicServer.APP, "getWeightGrowth",
                form -> list(rows(server, "weight_growth", "patient_id", form.get("patientId"))));

        // The forms treat the first entry as "nothing chosen yet".
        server.on(ClinicServer.APP, "getVitals", form -> {
            JsonArray result = new JsonArray();
            result.add(AccountApi.placeholder("fld_type_id", "fld_type", "Please Select Vital"));
            result.addAll(server.table("vital_types"));
            return ClinicServer.wrap(true, "", result);
        });

        // A reading names its type by id; the answer gives the type's name and unit with it.
        server.on(ClinicServer.APP, "getVitalInfo", form -> {
            JsonObject type = server.find("vital_types", "fld_type_id", form.getOrDefault("fld_vital_id", ""));
            JsonArray result = new JsonArray();
            for (JsonElement row : rows(server, "vital_readings", "fld_patient_id", form.get("fld_patient_id"))) {
                JsonObject reading = row.getAsJsonObject();
                if (type != null && reading.get("fld_vital_id").equals(type.get("fld_type_id"))) {
                    JsonObject shown = reading.deepCopy();
                    shown.add("fld_type", type.get("fld_type"));
                    shown.add("fld_unit", type.get("fld_unit"));
                    result.add(shown);
                }
            }
            return list(result);
        });

        server.on(ClinicServer.APP, "submitVitalInfo", form -> {
            String patientId = form.getOrDefault("fld_patient_id", "");
            if (server.find("patients", "patient_id", patientId) == null
                    || server.find("vital_types", "fld_type_id", form.getOrDefault("fld_vital_id", "")) == null
                    || form.getOrDefault("fld_value", "").trim().isEmpty()) {
                return ClinicServer.wrap(false, "Invalid vital reading", null);
            }
            JsonObject reading = new JsonObject();
            for (String field : new String[]{"fld_patient_id", "fld_vital_id", "fld_date", "fld_frequency", "fld_value"}) {
                reading.addProperty(field, form.getOrDefault(field, ""));
            }
            server.table("vital_readings").add(reading);
            return ClinicServer.wrap(true, "Vital inserted", null);
        });
    }

    /** The rows of the table whose field equals value. */
    private static JsonArray rows(ClinicServer server, String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A list answer: status false where there is nothing to list. */
    private static JsonObject list(JsonArray rows) {
        return ClinicServer.wrap(rows.size() > 0, rows.size() > 0 ? "" : "No records found", rows);
    }
}
