package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in's appointment calls: doctors, a doctor's free slots on a date (for the booking form
 * and the chat), bookings, the patient's appointment list, cancelling, the queue of a day,
 * prescriptions of completed visits and the vaccination schedule. A doctor's slots follow from
 * the shifts in appointment_shifts (the week days they work, from, to, minutes per patient), less
 * the appointments that are not cancelled.
 */
class AppointmentApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    static void register(ClinicServer server) {
        // Position 0 is what the booking form takes for "no doctor"; the chat skips this name.
        server.on(ClinicServer.APP, "getDoctors", form -> {
            String search = form.getOrDefault("strSerach", "").toLowerCase(Locale.ROOT);
            JsonArray result = new JsonArray();
            result.add(AccountApi.placeholder("fld_doctor_id", "fld_doctor_name", "Select Doctor"));
            for (JsonObject doctor : rows(server, "doctors", null, null)) {
                if (doctor.get("fld_doctor_name").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                    result.add(doctor);
                }
            }
            return ClinicServer.wrap(true, "", result);
        });

        // The booking form's list: position 0 is what its Book check takes for "no slot".
        server.on(ClinicServer.APP, "appointment_time_slot", form -> {
            List<JsonObject> free = freeSlots(server, form.getOrDefault("doctor_id", ""), form.getOrDefault("appoinment_date", ""));
            if (free.isEmpty()) {
                return ClinicServer.wrap(false, "No Record Found", new JsonArray());
            }
            JsonArray result = new JsonArray();
            result.add(AccountApi.placeholder("fld_timeslot_id", "fld_slot_shift", "Select Time Slot"));
            free.forEach(result::add);
            return ClinicServer.wrap(true, "", result);
        });

        server.on(ClinicServer.APP, "check_availability_of_doctor_new", form -> {
            JsonObject answer = new JsonObject();
            String doctorId = form.getOrDefault("doctor_id", "");
            String date = form.getOrDefault("appoinment_date", "");
            List<JsonObject> free = freeSlots(server, doctorId, date);
            answer.addProperty("status", !free.isEmpty());
            if (shifts(server, doctorId, date).isEmpty()) {
                answer.addProperty("message", "Doctor is not available on " + date);
            } else if (free.isEmpty()) {
                answer.addProperty("message", "All time slots on " + date + " are booked");
            } else {
                JsonObject result = new JsonObject();
                result.add("Morning", new JsonArray());
                result.add("Evening", new JsonArray());
                for (JsonObject slot : free) {
                    result.getAsJsonArray(slot.get("shift").getAsString()).add(slot);
                }
                answer.add("result", result);
            }
            return answer;
        });

        server.on(ClinicServer.APP, "patient_appointment", form -> {
            String date = form.getOrDefault("Strappointment_date", "");
            JsonObject slot = null;
            for (JsonObject free : freeSlots(server, form.getOrDefault("doctorid", ""), date)) {
                if (free.get("fld_timeslot_id").getAsString().equals(form.get("fld_timeslot_id"))
                        && free.get("fld_slot").getAsString().equals(form.get("fld_slot"))) {
                    slot = free;
                }
            }
            if (server.find("patients", "patient_id", form.getOrDefault("Strpatient_id", "")) == null || slot == null) {
                return ClinicServer.wrap(false, "Time Slot Not Available", null);
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("appointmentId", server.nextId("appointments", "appointmentId"));
            appointment.addProperty("patient_id", form.get("Strpatient_id"));
            appointment.addProperty("fld_appointment_date", date);
            form.forEach(appointment::addProperty);
            appointment.add("fld_slot_time", slot.get("fld_slot_time"));
            appointment.addProperty("flag", "Pending");
            server.table("appointments").add(appointment);
            return ClinicServer.wrap(true, "Appointment booked", appointment.get("appointmentId"));
        });

        // A bare array, latest date first; cancelled appointments are left out.
        server.on(ClinicServer.APP, "get_prescription_list", form -> {
            List<JsonObject> mine = rows(server, "appointments", "patient_id", form.getOrDefault("patient_id", ""));
            mine.removeIf(appointment -> appointment.get("flag").getAsString().equals("Cancelled"));
            mine.sort(Comparator.comparing((JsonObject a) -> date(a.get("fld_appointment_date").getAsString()))
                    .thenComparing(AppointmentApi::time).reversed());
            JsonArray result = new JsonArray();
            for (JsonObject appointment : mine) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"fld_appointment_date", "flag", "appointmentId"}) {
                    row.add(field, appointment.get(field));
                }
                result.add(row);
            }
            return result;
        });

        server.on(ClinicServer.APP, "cancelAppointment", form -> {
            JsonObject appointment = server.find("appointments", "appointmentId", form.getOrDefault("strAppoitmentId", ""));
            if (appointment == null || !appointment.get("flag").getAsString().equals("Pending")
                    || !appointment.get("fld_appointment_date").getAsString().equals(form.get("strDate"))) {
                return ClinicServer.wrap(false, "No pending appointment to cancel", null);
            }
            appointment.addProperty("flag", "Cancelled");
            return ClinicServer.wrap(true, "Appointment cancelled", null);
        });

        // The appointment's place in its doctor's queue that day, the visits completed and the
        // wait: the minutes per patient of its shift for each pending appointment before it. A
        // cancelled appointment has no place.
        server.on(ClinicServer.APP, "appointment_history", form -> {
            JsonObject appointment = server.find("appointments", "appointmentId", form.getOrDefault("appointmentId", ""));
            if (appointment == null || appointment.get("flag").getAsString().equals("Cancelled")
                    || !appointment.get("patient_id").getAsString().equals(form.get("patientId"))
                    || !appointment.get("fld_appointment_date").getAsString().equals(form.get("strDate"))) {
                return ClinicServer.wrap(false, "No Record Found", new JsonArray());
            }
            List<JsonObject> queue = rows(server, "appointments", "fld_appointment_date", form.get("strDate"));
            queue.removeIf(other -> !other.get("doctorid").equals(appointment.get("doctorid"))
                    || other.get("flag").getAsString().equals("Cancelled"));
            queue.sort(Comparator.comparing(AppointmentApi::time));
            int position = queue.indexOf(appointment);
            long completed = queue.stream().filter(other -> other.get("flag").getAsString().equals("Completed")).count();
            long waiting = queue.subList(0, position).stream().filter(other -> other.get("flag").getAsString().equals("Pending")).count();
            int minutes = server.find("appointment_shifts", "fld_timeslot_id", appointment.get("fld_timeslot_id").getAsString())
                    .get("fld_minutes").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("fld_appointment_no", String.valueOf(position + 1));
            row.addProperty("Completed_appointment", String.valueOf(completed));
            row.addProperty("Waiting_time", waiting * minutes + " Minutes");
            JsonArray result = new JsonArray();
            result.add(row);
            return ClinicServer.wrap(true, "", result);
        });

        // The medicines of the patient's completed visits on that date, with the day each course ends.
        server.on(ClinicServer.APP, "get_prescription_details", form -> {
            JsonArray result = new JsonArray();
            for (JsonObject visit : rows(server, "appointments", "patient_id", form.getOrDefault("patient_id", ""))) {
                if (!visit.get("flag").getAsString().equals("Completed")
                        || !visit.get("fld_appointment_date").getAsString().equals(form.get("case_date"))) {
                    continue;
                }
                for (JsonObject medicine : rows(server, "appointment_medicines", "appointmentId", visit.get("appointmentId").getAsString())) {
                    JsonObject row = medicine.deepCopy();
                    LocalDate end = date(visit.get("fld_appointment_date").getAsString()).plusDays(medicine.get("fld_no_of_days").getAsLong());
                    row.addProperty("fld_prescription_due_date", end.format(DATE));
                    row.addProperty("last_date", end.toString());
                    result.add(row);
                }
            }
            return result;
        });

        // The schedule of the patient's child, dated from the birth date; given ones are complete.
        server.on(ClinicServer.APP, "get_vaccinationDetails", form -> {
            String patientId = form.getOrDefault("patient_id", "");
            JsonObject child = server.find("vaccination_children", "patient_id", patientId);
            JsonArray result = new JsonArray();
            if (child == null) {
                return result;
            }
            for (JsonObject vaccine : rows(server, "vaccine_schedule", null, null)) {
                JsonObject row = vaccine.deepCopy();
                row.addProperty("fld_date", date(child.get("birth_date").getAsString()).plusDays(vaccine.get("fld_days").getAsLong()).format(DATE));
                boolean given = false;
                for (JsonObject dose : rows(server, "vaccinations_given", "patient_id", patientId)) {
                    given |= dose.get("fld_vac_id").equals(vaccine.get("fld_vac_id"));
                }
                row.addProperty("fld_is_complete", given ? "1" : "0");
                result.add(row);
            }
            return result;
        });
    }

    /** The doctor's shifts that work on the week day of the date; none for an unreadable date. */
    private static List<JsonObject> shifts(ClinicServer server, String doctorId, String date) {
        List<JsonObject> shifts = rows(server, "appointment_shifts", "fld_doctor_id", doctorId);
        try {
            JsonPrimitive day = new JsonPrimitive(date(date).getDayOfWeek().name());
            shifts.removeIf(shift -> !shift.getAsJsonArray("days").contains(day));
        } catch (DateTimeParseException e) {
            shifts.clear();
        }
        return shifts;
    }

    /**
     * The doctor's slots on the date that no appointment holds, in the shape both screens read:
     * fld_timeslot_id (the shift), fld_slot (its number in the shift), fld_slot_time, the form's
     * fld_slot_shift and fld_slot_shift_time, the chat's time, and shift (Morning or Evening).
     */
    private static List<JsonObject> freeSlots(ClinicServer server, String doctorId, String date) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject shift : shifts(server, doctorId, date)) {
            LocalTime from = LocalTime.parse(shift.get("fld_from").getAsString());
            LocalTime to = LocalTime.parse(shift.get("fld_to").getAsString());
            String name = shift.get("fld_shift").getAsString();
            String id = shift.get("fld_timeslot_id").getAsString();
            int number = 1;
            for (LocalTime at = from; at.isBefore(to); at = at.plusMinutes(shift.get("fld_minutes").getAsLong()), number++) {
                if (taken(server, id, String.valueOf(number), date)) {
                    continue;
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("fld_timeslot_id", id);
                slot.addProperty("fld_slot", String.valueOf(number));
                slot.addProperty("fld_slot_time", at.format(TIME));
                slot.addProperty("fld_slot_shift", name + " " + at.format(TIME));
                slot.addProperty("fld_slot_shift_time", name + " (" + from.format(TIME) + " - " + to.format(TIME) + ")");
                slot.addProperty("time", at.format(TIME));
                slot.addProperty("shift", name);
                free.add(slot);
            }
        }
        return free;
    }

    private static boolean taken(ClinicServer server, String timeslotId, String slot, String date) {
        for (JsonObject appointment : rows(server, "appointments", "fld_appointment_date", date)) {
            if (appointment.get("fld_timeslot_id").getAsString().equals(timeslotId)
                    && appointment.get("fld_slot").getAsString().equals(slot)
                    && !appointment.get("flag").getAsString().equals("Cancelled")) {
                return true;
            }
        }
        return false;
    }

    /** The rows of the table whose field equals value (every row for a null field). */
    private static List<JsonObject> rows(ClinicServer server, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (field == null || (row.has(field) && row.get(field).getAsString().equals(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text.trim(), DATE);
    }

    private static LocalTime time(JsonObject appointment) {
        return LocalTime.parse(appointment.get("fld_slot_time").getAsString(), TIME);
    }
}
