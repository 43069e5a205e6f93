package com.syvitia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;


import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

/** Ways to drive the appointment screens, shared by the appointment tests. */
public abstract class AppointmentTest extends AppTest {

    /** The next such week day after today, as the screens write dates. */
    protected static String next(DayOfWeek day) {
        return LocalDate.now().with(TemporalAdjusters.next(day)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** Waits until the spinner offers the item, then picks it. */
    protected static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        await(item, () -> position(spinner, item) >= 0);
        select(spinner, position(spinner, item));
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Answers the date picker that the tap opened with the date (dd-MM-yyyy). */
    protected static void pickDate(String date) {
        answerDatePicker(LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy")));
    }

    /** The row of the screen's list whose view with that id shows the text, or null. */
    protected static View row(Activity activity, int id, String text) {
        return row(activity, R.id.rv_prescription, id, text);
    }

    /** Waits for the booking's success dialog. */
    protected static Dialog successDialog() {
        await("success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_track) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Books Dr. Meera Shah's first morning slot on the date through the form; the success dialog. */
    protected static Dialog book(Act_Home home, String date) {
        tap(home, "Book Appointment");
        await("saved branch", () -> "Main Branch".equals(String.valueOf(((Spinner) home.findViewById(R.id.sp_Branch)).getSelectedItem())));
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        assertEquals("Gynaecology", text(home, R.id.tv_specialization));
        click(home, R.id.et_date);
        pickDate(date);
        pick(home, R.id.spi_appointment_type, "Morning 10:00 AM");
        type(home, R.id.et_health_issue_desc, "Headache");
        click(home, R.id.btn_book_appointment);
        return successDialog();
    }
}
