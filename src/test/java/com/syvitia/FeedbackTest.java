/*
 * Robolectric tests of the feedback screen, reached by tapping Feedback on home. The visit list in
 * rv_prescription shows, on each row's iv_prescription_details, whether feedback was given.
 * Opening a visit shows either the question form rv_FeedBack or the read-only answers
 * rv_FeedBack_list. state and openVisit find a visit by the date in its tv_case_date and wait for
 * it, since the list loads asynchronously.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvitia.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class FeedbackTest extends AppTest {

    /**
     * Waits for the visit's row, then reads iv_prescription_details as a TextView; its text is the
     * visit's state.
     */
    private static String state(Activity home, String date) {
        await("visit " + date, () -> row(home, R.id.rv_prescription, R.id.tv_case_date, date) != null);
        return ((TextView) row(home, R.id.rv_prescription, R.id.tv_case_date, date).findViewById(R.id.iv_prescription_details)).getText().toString();
    }

    /**
     * state is called first only to wait for the row to exist. After the click the looper is idled
     * so that the opened screen is in place before the caller looks for its rows.
     */
    private static void openVisit(Activity home, String date) {
        state(home, date);
        row(home, R.id.rv_prescription, R.id.tv_case_date, date).findViewById(R.id.iv_prescription_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEachVisitWithItsFeedbackState() {
        // The header carries the patient's name in brackets after "Feedback".
        Act_Home home = tap(home(), "Feedback");
        assertEquals("Feedback Already Given", state(home, "05-01-2025"));
        assertEquals("Send Feedback", state(home, "12-02-2025"));
        assertEquals("Feedback (Anita)", text(home, R.id.img_header_text));
    }

    @Test
    public void listLeftBeforeItsCallFailsLeavesTheAppRunning() throws Exception {
        Act_Home home = home();
        // Leaving means two Backs: the first closes the wait dialog and the second leaves the
        // screen, both before the list's call fails.
        leaveBeforeTheCallFails(() -> {
            tap(home, "Feedback");
            // Back closes the wait dialog, and Back again leaves the screen.
            ShadowDialog.getLatestDialog().onBackPressed();
            home.onBackPressed();
        });
        assertNull(home.findViewById(R.id.rv_prescription));
    }

    @Test
    public void givenFeedbackIsStoredAndTheDateThenShowsAsGiven() {
        Act_Home home = tap(home(), "Feedback");
        openVisit(home, "12-02-2025");
        String question = "How long did you wait?";
        await("questions", () -> row(home, R.id.rv_FeedBack, R.id.tv_Qustion, question) != null);
        View waiting = row(home, R.id.rv_FeedBack, R.id.tv_Qustion, question);
        // The reason field stays hidden until a rating is chosen; choosing position 2 must make it
        // show.
        assertEquals(View.GONE, waiting.findViewById(R.id.et_Reason).getVisibility());
        ((Spinner) waiting.findViewById(R.id.sp_Rating)).setSelection(2);
        await("reason field", () -> waiting.findViewById(R.id.et_Reason).getVisibility() == View.VISIBLE);
        ((TextView) waiting.findViewById(R.id.et_Reason)).setText("Too long");
        click(home, R.id.btn_Submit);
        awaitToast("Feedback Insterted Successfully..!");
        // After the success toast the visit list reloads, so the test waits until this date reads
        // as given.
        await("given", () -> "Feedback Already Given".equals(state(home, "12-02-2025")));

        openVisit(home, "12-02-2025");
        await("stored answers", () -> row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, question) != null);
        View stored = row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, question);
        // The stored answer shows the chosen rating and the typed reason. The question left
        // untouched comes back as 10.
        assertEquals("2", ((TextView) stored.findViewById(R.id.sp_Rating)).getText().toString());
        assertEquals("Too long", ((TextView) stored.findViewById(R.id.et_Reason)).getText().toString());
        View other = row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, "How clean was the clinic?");
        assertEquals("10", ((TextView) other.findViewById(R.id.sp_Rating)).getText().toString());
    }

    /** Picks a low rating on the question's row and types the reason; the field starts empty. */
    private static void rateLow(View question, String reason) {
        // The reason must be empty here, so that no text from a reused row shows up on another
        // question.
        select(question.findViewById(R.id.sp_Rating), 2);
        assertEquals("", text(question, R.id.et_Reason));
        ((TextView) question.findViewById(R.id.et_Reason)).setText(reason);
    }

    @Test
    public void ratingsAndReasonsStayWithTheirQuestionsAsRowsAreReused() {
        Act_Home home = tap(home(), "Feedback");
        openVisit(home, "12-02-2025");
        // Down the eight questions, the rows of the first ones come back for later ones.
        for (int i = 0; i < 8; i++) {
            // Rating all eight questions in turn scrolls the list, so later questions are bound to
            // rows that first held earlier ones.
            rateLow(row(home, R.id.rv_FeedBack, i), "Reason " + i);
        }
        // Back at the first question, its row must again show rating 2 and its own reason.
        View first = row(home, R.id.rv_FeedBack, 0);
        assertEquals("2", ((Spinner) first.findViewById(R.id.sp_Rating)).getSelectedItem());
        assertEquals("Reason 0", text(first, R.id.et_Reason));
    }

    @Test
    public void feedbackTheServerDidNotStoreIsNotAnnouncedAsSent() throws Exception {
        Act_Home home = tap(home(), "Feedback");
        openVisit(home, "12-02-2025");
        await("questions", () -> row(home, R.id.rv_FeedBack, R.id.tv_Qustion, "How long did you wait?") != null);
        // The server now answers every call with an HTTP error (404).
        pointAt(AppHost.server().root() + "gone/");
        // The submission now meets the error answer. The test waits for the wait dialog to close,
        // then requires no success toast and the form still on screen.
        click(home, R.id.btn_Submit);
        await("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("Feedback Insterted Successfully..!"));
        assertNotNull(home.findViewById(R.id.btn_Submit));
    }

    @Test
    public void givenFeedbackShowsRatingsColouredWithReasons() {
        Act_Home home = tap(home(), "Feedback");
        openVisit(home, "05-01-2025");
        await("answers", () -> row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, "How long did you wait?") != null);
        View low = row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, "How long did you wait?");
        assertEquals("3", ((TextView) low.findViewById(R.id.sp_Rating)).getText().toString());
        // A rating of 3 is shown on a red background together with its reason.
        assertEquals(Color.RED, ((ColorDrawable) low.findViewById(R.id.ll_color).getBackground()).getColor());
        assertEquals("Waited an hour", ((TextView) low.findViewById(R.id.et_Reason)).getText().toString());
        View high = row(home, R.id.rv_FeedBack_list, R.id.tv_Qustion, "How was the doctor's consultation?");
        assertNotNull(high);
        // The consultation answer is green and shows no reason field.
        assertEquals(Color.GREEN, ((ColorDrawable) high.findViewById(R.id.ll_color).getBackground()).getColor());
        assertEquals(View.GONE, high.findViewById(R.id.et_Reason).getVisibility());

        // Down the answers, the seventh one's reason shows in the row that held the first, without one.
        for (int i = 0; i < 6; i++) {
            // Visiting rows 0 to 5 scrolls the list so that row 6 is bound to a reused row.
            row(home, R.id.rv_FeedBack_list, i);
        }
        // The seventh answer, whose reason is about the bill, must show that reason as VISIBLE
        // even in a row whose earlier answer had hidden it.
        View bill = row(home, R.id.rv_FeedBack_list, 6);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.et_Reason).getVisibility());
        assertEquals("The bill came late", text(bill, R.id.et_Reason));
    }
}
