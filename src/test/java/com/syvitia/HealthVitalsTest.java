/*
 * Drives the vitals screen from its home tile: choosing a type in the spinner lists its readings,
 * and the add button opens a form whose submission is checked for success, refusal and missing
 * input. choose waits for the spinner's four entries before selecting, so every selection happens
 * after the types have loaded. Position 0 counts as no vital chosen, as the missing-vital check
 * shows.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.utlis.Fragment_VitalInfo;
import com.syvitia.utlis.Fragment_VitalList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The patient's vital readings: listing them by type and recording a new one. */
public class HealthVitalsTest extends AppTest {

    /** Chooses the spinner's entry once the vital types have loaded. */
    private static void choose(Act_Home home, int position) {
        // Four entries are expected; selecting before they load would act on an empty spinner.
        await("vital types", () -> ((Spinner) home.findViewById(R.id.sp_vital)).getCount() == 4);
        select(home.findViewById(R.id.sp_vital), position);
    }

    @Test
    public void choosingAVitalListsItsReadings() {
        Act_Home home = HealthTest.open("Vitals");
        assertEquals("Vital Information (Anita)", text(home, R.id.img_header_text));
        // Before any vital is chosen, the list loads with nothing and toasts that no records were
        // found.
        awaitToast("No records found");
        choose(home, 1);
        View first = HealthTest.row(home, R.id.rv_vitallist, 0);
        // Entry 1, blood pressure, has two seeded readings.
        assertEquals(2, HealthTest.count(home, R.id.rv_vitallist));
        assertEquals("Vital: Blood Pressure", HealthTest.text(first, R.id.tv_VitalName));
        assertEquals("Date: 02/03/2026", HealthTest.text(first, R.id.tv_Date));
        assertEquals("Time: 09:30 AM", HealthTest.text(first, R.id.tv_Time));
        assertEquals("Value: 118/76 mmHg", HealthTest.text(first, R.id.tv_Value));
    }

    @Test
    public void anotherVitalWithoutReadingsEmptiesTheList() {
        Act_Home home = HealthTest.open("Vitals");
        choose(home, 1);
        HealthTest.row(home, R.id.rv_vitallist, 0);
        // Clears earlier toasts so the wait below sees a fresh no-records toast for entry 3, not
        // the one from the first load.
        ShadowToast.reset();
        choose(home, 3);
        awaitToast("No records found");
        // Counts child views rather than adapter items, since the list must show no rows at all.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_vitallist)).getChildCount());
    }

    @Test
    public void recordedVitalShowsInTheList() {
        Act_Home home = HealthTest.open("Vitals");
        click(home, R.id.fab_vitaladd);
        choose(home, 2);
        // Choosing entry 2 fills in its unit on the form.
        assertEquals("bpm", text(home, R.id.tv_Unit));
        type(home, R.id.et_Value, "82");
        click(home, R.id.btnSubmit);
        // The list comes back and loads its first entry, whose toast follows this one.
        await("saved", () -> ShadowToast.showedToast("Vital Insterted Successfully..!"));
        await("list again", () -> home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_VitalList);
        // The list comes back with no vital chosen, so entry 2 is chosen again; the new reading is
        // its second row.
        choose(home, 2);
        View added = HealthTest.row(home, R.id.rv_vitallist, 1);
        assertEquals("Value: 82 bpm", HealthTest.text(added, R.id.tv_Value));
        // The new reading is dated today in the default locale, so the expectation is formatted
        // from the current date the same way.
        assertEquals("Date: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()),
                HealthTest.text(added, R.id.tv_Date));
    }

    /** The stand-in refuses a blank value: no success, and the form stays with its input. */
    @Test
    public void rejectedReadingKeepsTheForm() {
        Act_Home home = HealthTest.open("Vitals");
        awaitToast("No records found");
        click(home, R.id.fab_vitaladd);
        choose(home, 2);
        type(home, R.id.et_Value, " ");
        click(home, R.id.btnSubmit);
        // Waits for the progress dialog to close, which marks the server's answer having come
        // back.
        await("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("Vital Insterted Successfully..!"));
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_VitalInfo);
        // The value typed, a single space, is still in the field.
        assertEquals(" ", text(home, R.id.et_Value));
    }

    @Test
    public void recordNeedsAVitalAndAValue() {
        Act_Home home = HealthTest.open("Vitals");
        // The list's own first load toasts too; it must not land over the form's refusals.
        awaitToast("No records found");
        click(home, R.id.fab_vitaladd);
        choose(home, 0);
        type(home, R.id.et_Value, "82");
        click(home, R.id.btnSubmit);
        awaitToast("Please Select Vital");
        choose(home, 3);
        // Typing an empty string clears the value, so this submission has a vital but no value.
        type(home, R.id.et_Value, "");
        click(home, R.id.btnSubmit);
        awaitToast("Please Enter Value");
    }
}
