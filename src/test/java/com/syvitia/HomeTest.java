/*
 * Opens every home tile and every menu entry in turn from one signed-in home screen. For each, it
 * checks that the dashboard is hidden and the header names the screen, then goes back and checks
 * that the dashboard and home header return. One activity serves the whole test, so each screen
 * must leave home in its starting state for the next.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.syvitia.start.AppHost;

import org.junit.Test;

/** Every tile and menu entry of home opens its screen, which names itself in the header. */
public class HomeTest extends AppTest {

    /**
     * Takes the home activity returned by tap or menu, with the chosen screen shown in place of
     * the dashboard.
     */
    private static void assertOpens(Act_Home home, String header) {
        assertEquals(View.GONE, home.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals(header, text(home, R.id.img_header_text));
        // As a user would, let the screen's first calls answer before leaving it: the screens'
        // callbacks expect to find their activity.
        AppHost.idleUntil(() -> false, 500);
        home.onBackPressed();
        // Runs the work posted by back navigation before the dashboard is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals("Home (Anita)", text(home, R.id.img_header_text));
    }

    @Test
    public void everyTileAndMenuEntryOpensItsScreen() {
        Act_Home home = home();
        // Pairs of tile label and expected header; only Switch User has no name suffix in its
        // header.
        String[][] tiles = {
                {"Book Appointment", "Appointment (Anita)"},
                {"Chat Booking", "Book Your Appointment (Anita)"},
                {"Vaccination", "Vaccination Details (Anita)"},
                {"My Appointments", "Prescription  Details (Anita)"},
                {"Health Tips", "Health Tips (Anita)"},
                {"Fetal Growth", "Fetal Growth Schedule (Anita)"},
                {"Pregnancy Treatment", "Pregnancy Treatment Schedule (Anita)"},
                {"Notification", "Notification Details (Anita)"},
                {"Feedback", "Feedback (Anita)"},
                {"Diet Chart", "Diet Chart/Catalogue (Anita)"},
                {"Services", "Services (Anita)"},
                {"Switch User", "Switch User"},
                {"Testimonial", "Testimonial (Anita)"},
                {"Testimonial Video", "Testimonial Video (Anita)"},
                {"FAQ", "FAQ (Anita)"},
                {"Height Growth", "Height Growth (Anita)"},
                {"Weight Growth", "Weight Growth (Anita)"},
                {"Age Calculator", "Age Calculator (Anita)"},
                {"Weight Calculator", "Weight Calculator (Anita)"},
                {"BMI Calculator", "BMI Calculator (Anita)"},
                {"Vitals", "Vital Information (Anita)"},
        };
        for (String[] tile : tiles) {
            // Each screen is opened from home and closed again before the next one.
            assertOpens(tap(home, tile[0]), tile[1]);
        }
        String[][] entries = {
                {"Profile", "Profile (Anita)"},
                {"Change Password", "Change Password (Anita)"},
                // The payment screen sets no header of its own.
                {"Payment", "Home (Anita)"},
                {"About Us", "About Us (Anita)"},
                {"Contact Us", "Contact Us (Anita)"},
        };
        for (String[] entry : entries) {
            assertOpens(menu(home, entry[0]), entry[1]);
        }
    }
}
