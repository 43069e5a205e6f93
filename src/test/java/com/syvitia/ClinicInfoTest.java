/*
 * Robolectric tests of the clinic screens reached from home's menu or tiles. They cover web pages
 * loaded from the test server, the contact list with its blank fields hidden and its rows reused,
 * the phone call, the FAQ, and the written and video testimonials. awaitPage and slide are shared
 * by several tests: one checks a WebView's URL, the other moves a screen's font slider and reads
 * the first row's title size. The video tests follow the tap into FullScreenVideo, either by
 * letting AppHost follow it or by building the screen by hand so that it can be destroyed.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syvitia.start.AppHost;
import com.syvitia.utlis.FullScreenVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** About us, services, contact us, FAQ and the written and video testimonials, from home. */
public class ClinicInfoTest extends InfoTest {

    /**
     * Waits until the WebView's last loaded URL equals the server root plus upload/pages/ plus the
     * page, for example root + "upload/pages/about.html", and then requires JavaScript to be
     * enabled.
     */
    private static void awaitPage(Act_Home home, int webViewId, String page) {
        WebView web = home.findViewById(webViewId);
        String url = AppHost.server().root() + "upload/pages/" + page;
        await(page, () -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    /** Moves the screen's font slider; the first row's title then has the given size. */
    private static void slide(Act_Home home, int listId, int progress, float size) {
        ((SeekBar) home.findViewById(R.id.seekBar_font)).setProgress(progress);
        // The slider's change and the rebinding of the rows run on the main looper, so they must
        // be idled before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(size, ((TextView) row(home, listId, 0).findViewById(R.id.tv_patient_name)).getTextSize(), 0.01);
    }

    @Test
    public void aboutUsLoadsTheClinicsPage() {
        Act_Home home = openMenu("About Us");
        awaitPage(home, R.id.web_aboutus, "about.html");
    }

    @Test
    public void servicesLoadsTheServicesPage() {
        Act_Home home = openTile("Services");
        awaitPage(home, R.id.web_aboutservices, "services.html");
    }

    @Test
    public void contactUsListsTheBranchesAndHidesBlankFields() {
        Act_Home home = openMenu("Contact Us");
        // The first row, Main Branch, has every field filled, so each text is compared exactly.
        View main = row(home, R.id.rv_ContactUs, 0);
        assertEquals("Main Branch", text(main, R.id.tv_Branch));
        assertEquals("12 Harbour Road, Springfield", text(main, R.id.tv_Address));
        assertEquals("9:00 AM to 7:00 PM", text(main, R.id.tv_Time));
        assertEquals("5550100100", text(main, R.id.tv_Phone));
        assertEquals("http://clinic.example", text(main, R.id.tv_Website));
        assertEquals("main@clinic.example", text(main, R.id.tv_Mail));

        View city = row(home, R.id.rv_ContactUs, 1);
        assertEquals("City Branch", text(city, R.id.tv_Branch));
        assertEquals("10:00 AM", text(city, R.id.tv_Time));
        // City Branch has no address, website or mail, so each of those values and its paired view
        // (tv_addset, tv_webset, tv_Mailset) must be GONE.
        for (int id : new int[]{R.id.tv_Address, R.id.tv_addset, R.id.tv_Website, R.id.tv_webset, R.id.tv_Mail, R.id.tv_Mailset}) {
            assertEquals(View.GONE, city.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aReusedRowShowsTheFieldsOfItsOwnBranch() {
        Act_Home home = openMenu("Contact Us");
        // Down to the last branch, up to the first and down again: rows come back for other branches.
        for (int i : new int[]{4, 3, 2, 1, 0, 4}) {
            row(home, R.id.rv_ContactUs, i);
        }
        // Hill Branch has every field, so any view that a previous binding hid must be VISIBLE
        // again.
        View hill = row(home, R.id.rv_ContactUs, 3);
        assertEquals("Hill Branch", text(hill, R.id.tv_Branch));
        for (int id : new int[]{R.id.tv_Address, R.id.tv_addset, R.id.tv_Website, R.id.tv_webset, R.id.tv_Mail, R.id.tv_Mailset}) {
            assertEquals(View.VISIBLE, hill.findViewById(id).getVisibility());
        }
        // Up again, the city branch shows in a row that held one without times or phone.
        row(home, R.id.rv_ContactUs, 2);
        View city = row(home, R.id.rv_ContactUs, 1);
        // Time and phone, each with its paired view, must be shown again after the row held a
        // branch that had hidden them.
        for (int id : new int[]{R.id.tv_Time, R.id.tv_timeset, R.id.tv_Phone, R.id.tv_phoneset}) {
            assertEquals(View.VISIBLE, city.findViewById(id).getVisibility());
        }
    }

    @Test
    public void tappingAPhoneAsksForThePermissionThenCalls() {
        Act_Home home = openMenu("Contact Us");
        // CALL_PHONE has not been granted, so the tap must only request that permission.
        row(home, R.id.rv_ContactUs, 0).findViewById(R.id.tv_Phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same tap starts ACTION_CALL with a tel: URI holding
        // the branch's number.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(home, R.id.rv_ContactUs, 0).findViewById(R.id.tv_Phone).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());
    }

    @Test
    public void contactUsLeftBeforeItsCallFailsLeavesTheAppRunning() throws Exception {
        Act_Home home = home();
        // The screen is opened and left at once, so the list's call ends only after the screen has
        // gone. The test passes if the app keeps running and the list view is no longer found.
        leaveBeforeTheCallFails(() -> {
            menu(home, "Contact Us");
            home.onBackPressed();
        });
        assertNull(home.findViewById(R.id.rv_ContactUs));
    }

    @Test
    public void faqAnswerShowsOnTapAndTheSliderResizes() {
        Act_Home home = openTile("FAQ");
        // A question's answer stays GONE until its card is tapped.
        View question = row(home, R.id.rv_Faq, 0);
        assertEquals("How do I book an appointment?", text(question, R.id.tv_patient_name));
        assertEquals(View.GONE, question.findViewById(R.id.tv_Description).getVisibility());
        question.findViewById(R.id.CardView).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.tv_Description).getVisibility());
        assertEquals("Open Appointment on the home screen, choose a branch, doctor and time, then submit.",
                text(question, R.id.tv_Description));

        // A slider value of 20 gives a title size of 20, read from getTextSize within 0.01.
        slide(home, R.id.rv_Faq, 20, 20f);
        // Below 10 the size goes back to 14.
        slide(home, R.id.rv_Faq, 5, 14f);
        // The rows were bound again: a tap still opens or closes the answer.
        View card = row(home, R.id.rv_Faq, 0);
        // Whether the answer is open after the rebind is not fixed, so the test checks only that a
        // tap flips its visibility.
        int shown = card.findViewById(R.id.tv_Description).getVisibility();
        card.findViewById(R.id.CardView).performClick();
        assertNotEquals(shown, card.findViewById(R.id.tv_Description).getVisibility());
    }

    @Test
    public void faqRowsShowOnceAfterBack() {
        Act_Home home = openTile("FAQ");
        row(home, R.id.rv_Faq, 0);
        // The row count is taken before leaving for About Us; after Back the list must hold the
        // same number of rows and not gain them twice.
        int rows = HealthTest.count(home, R.id.rv_Faq);
        menu(home, "About Us");
        home.onBackPressed();
        // The main looper is idled so that the Back navigation settles before the FAQ row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        row(home, R.id.rv_Faq, 0);
        assertEquals(rows, HealthTest.count(home, R.id.rv_Faq));
    }

    @Test
    public void testimonialsAreListedAndTheSliderResizes() {
        Act_Home home = openTile("Testimonial");
        View second = row(home, R.id.rv_Testimonial, 1);
        assertEquals("Daniel K.", text(second, R.id.tv_patient_name));
        assertEquals("03-02-2024", text(second, R.id.tv_Date));
        assertEquals("The doctor explained everything clearly.", text(second, R.id.tv_Description));

        // A value of 22 gives 22.
        slide(home, R.id.rv_Testimonial, 22, 22f);
        // Never below 13.
        slide(home, R.id.rv_Testimonial, 4, 13f);
    }

    @Test
    public void videoTestimonialPlaysFullScreen() {
        Act_Home home = openTile("Testimonial Video");
        View video = row(home, R.id.rv_Testimonialvideo, 0);
        assertEquals("Maria L.", text(video, R.id.tv_patient_name));
        assertEquals("20-02-2024", text(video, R.id.tv_Date));
        // The thumbnail counts as loaded once the row's progressBar is GONE.
        await("thumbnail", () -> video.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        slide(home, R.id.rv_Testimonialvideo, 18, 18f);

        row(home, R.id.rv_Testimonialvideo, 0).findViewById(R.id.iv_videoimage).performClick();
        // The screen started by the tap must be FullScreenVideo, and its IMAGE_URL extra holds the
        // full video URL under upload/Video_testimonial_file/.
        Activity player = AppHost.follow(home);
        assertTrue(player instanceof FullScreenVideo);
        assertEquals(AppHost.server().root() + "upload/Video_testimonial_file/testimonial1.mp4",
                player.getIntent().getStringExtra("IMAGE_URL"));
        // The spinner goes once the player is ready with the file (or has played it to the end).
        await("player ready", () -> player.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void videoPausesFromItsControlsAndItsPlayerIsReleasedOnClose() {
        Act_Home home = openTile("Testimonial Video");
        row(home, R.id.rv_Testimonialvideo, 0).findViewById(R.id.iv_videoimage).performClick();
        // The screen is built by hand from the started intent so that the test controls its
        // lifecycle and can destroy it below.
        ActivityController<FullScreenVideo> screen =
                Robolectric.buildActivity(FullScreenVideo.class, shadowOf(home).getNextStartedActivity()).setup();
        Player player = ((PlayerView) screen.get().findViewById(R.id.playerView)).getPlayer();
        // Pause is pressed only after the player reaches STATE_READY, so the press meets a playing
        // video.
        await("playing", () -> player.getPlaybackState() == Player.STATE_READY);
        screen.get().findViewById(R.id.exo_pause).performClick();
        // The player tells its listener of the pause; the video stays paused.
        AppHost.idleUntil(() -> false, 300);
        assertFalse(player.getPlayWhenReady());

        // Closed, the screen lets its player go.
        screen.pause().stop().destroy();
        // After pause, stop and destroy, the player is back in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
