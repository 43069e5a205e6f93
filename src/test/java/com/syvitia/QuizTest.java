/*
 * Plays the health tip quiz end to end against the server's seed questions. It covers starting
 * from a tip, right and wrong answers with their timed highlights, the points ladder, the four
 * lifelines, taking the points, the end-of-round summary, and rules such as waiting for the first
 * question and per-round scoring. startQuiz and play lead through the tip list and start screen to
 * a round that shows its first question. option finds a right or wrong button by matching its text
 * against the answer read from the seed file. answer and pass move the round's timers on. Points
 * are followed through the static QuizActivity.count, which answer reads before a tap and waits to
 * rise after a right one.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitia.quiz.GameWon;
import com.syvitia.quiz.MonyActivity2;
import com.syvitia.quiz.PlayScreen;
import com.syvitia.quiz.QuizActivity;
import com.syvitia.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class QuizTest extends AppTest {

    /**
     * The four answer buttons in screen order, in step with the vote shares txtA to txtD used by
     * the audience test.
     */
    private static final int[] OPTIONS = {R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD};

    // Jobs

    @Test
    public void healthTipStartsItsQuiz() throws Exception {
        PlayScreen screen = startQuiz("2");
        // Starting from the second tip stores that tip's id as the round's topic.
        assertEquals("2", screen.getSharedPreferences("QuizPreference", Context.MODE_PRIVATE).getString("topic_id", ""));
        await("description", () -> text(screen, R.id.tv_description).startsWith("Your child's first years"));
        QuizActivity quiz = play(screen);
        // The question shown must come from topic 2 of the seed file, and none has been answered
        // yet.
        assertEquals("2", seedQuestion(text(quiz, R.id.txtTriviaQuestion)).get("topic").getAsString());
        assertEquals("0/5", text(quiz, R.id.txtProgress));
    }

    @Test
    public void rightAnswerIsMarkedAndEarnsPoints() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        int right = option(quiz, true);
        click(quiz, right);
        // Straight after the tap the chosen button shows the selected background; the correct
        // highlight follows two seconds later.
        assertEquals(R.drawable.selected, background(quiz.findViewById(right)));
        pass(2000);
        assertEquals(R.drawable.correct, background(quiz.findViewById(right)));
        pass(1000);
        // count is static and rises once per right answer; the points text updates a second after
        // that.
        await("points", () -> QuizActivity.count == 1);
        pass(1000);
        assertEquals("Earn Points 100", text(quiz, R.id.txtMoneyWon));
        pass(2000);
        assertEquals("1/5", text(quiz, R.id.txtProgress));
    }

    @Test
    public void ladderShowsTheStepThenTheRoundGoesOn() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        click(quiz, option(quiz, true));
        pass(3000);
        // After three seconds the round starts the points ladder activity.
        await("ladder", () -> shadowOf(quiz).peekNextStartedActivity() != null);
        MonyActivity2 ladder = AppHost.follow(quiz);
        RecyclerView rows = ladder.findViewById(R.id.recycler_view);
        // Five rows, one per question; only the first, the step reached, flashes through a
        // TransitionDrawable.
        await("ladder rows", () -> rows.getChildCount() == 5);
        TextView reached = rows.getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals("Points 100", reached.getText().toString());
        assertTrue(reached.getBackground() instanceof TransitionDrawable);
        assertFalse(rows.getChildAt(1).findViewById(R.id.tv_amount).getBackground() instanceof TransitionDrawable);
        pass(3000);
        Intent back = shadowOf(ladder).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), back.getComponent().getClassName());
        ActivityInfo info = ladder.getPackageManager().getActivityInfo(back.getComponent(), 0);
        // The ladder returns to the round, which the manifest marks singleTask, so the existing
        // round carries on at 1/5 instead of a new one starting.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertEquals("1/5", text(quiz, R.id.txtProgress));
    }

    @Test
    public void eachLifelineWorksOnce() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        click(quiz, R.id.img_audience_vote);
        Dialog votes = ShadowDialog.getLatestDialog();
        // Each lifeline opens a dialog that its own button closes.
        votes.findViewById(R.id.bt_audienceDialog).performClick();
        assertFalse(votes.isShowing());
        click(quiz, R.id.img_telephone);
        Dialog call = ShadowDialog.getLatestDialog();
        String answer = seedQuestion(text(quiz, R.id.txtTriviaQuestion)).get("fld_correct_answer").getAsString();
        // The phone friend says one of four lines, three of which name the correct answer, so any
        // of them passes.
        List<String> said = Arrays.asList("I don't know the answer :(. Good Luck. ",
                "I searched on the Inernet its actually : " + answer, "I am not sure but seems to be like ^^ " + answer,
                "If I were there then I would say " + answer);
        assertTrue(said.contains(((TextView) call.findViewById(R.id.txt_main_telephone_life_line)).getText().toString()));
        call.findViewById(R.id.bt_telephoneDialog).performClick();
        click(quiz, R.id.img_fifty_fifty);
        click(quiz, R.id.img_skipable);
        // Skipping moves past the first question without answering it, so progress reads 1/5.
        assertEquals("Skippable is Used", ShadowToast.getTextOfLatestToast());
        assertEquals("1/5", text(quiz, R.id.txtProgress));
        int[] icons = {R.id.img_audience_vote, R.id.img_telephone, R.id.img_fifty_fifty, R.id.img_skipable};
        int[] used = {R.drawable.unselect_audience_vote_system, R.drawable.unselect_telephone,
                R.drawable.unselected_fifity_fifty, R.drawable.unselect_skipable};
        // Every used lifeline must be unclickable and show its unselected icon.
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = quiz.findViewById(icons[i]);
            assertFalse(icon.isClickable());
            assertEquals(used[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void takingThePointsReturnsToTheStartScreen() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        answer(quiz, true);
        // The home icon offers the points earned so far, 100 after one right answer.
        click(quiz, R.id.imghome);
        Dialog take = ShadowDialog.getLatestDialog();
        assertEquals("Earn Points 100", ((TextView) take.findViewById(R.id.txtTakeMoney)).getText().toString());
        take.findViewById(R.id.bt_take_money).performClick();
        assertFalse(take.isShowing());
        // Taking them finishes the round and returns to the start screen.
        assertTrue(quiz.isFinishing());
        assertTrue(AppHost.follow(quiz) instanceof PlayScreen);
    }

    @Test
    public void roundOverShowsPointsAndScore() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        // Points and the count of right answers are reported separately: right answers at the
        // first, third and fifth questions give 500 points and 3 correct.
        for (boolean right : new boolean[]{true, false, true, false, true}) {
            answer(quiz, right);
        }
        GameWon won = AppHost.follow(quiz);
        assertEquals("You Won : 500 Points", text(won, R.id.tv_you_won));
        assertEquals("You got 3 out of 5 correct", text(won, R.id.tv_setext));
        click(won, R.id.bt_gameOver);
        assertTrue(won.isFinishing());
        assertTrue(AppHost.follow(won) instanceof PlayScreen);
    }

    // Rules

    @Test
    public void wrongAnswerShowsTheCorrectOptionBeforeTheNextQuestion() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        int right = option(quiz, true);
        int wrong = option(quiz, false);
        // A wrong pick is marked wrong after two seconds, the correct option is revealed two
        // seconds later, and only after two more does progress reach 1/5 with no points added.
        click(quiz, wrong);
        pass(2000);
        assertEquals(R.drawable.wrong, background(quiz.findViewById(wrong)));
        pass(2000);
        assertEquals(R.drawable.correct, background(quiz.findViewById(right)));
        assertEquals("0/5", text(quiz, R.id.txtProgress));
        pass(2000);
        assertEquals("1/5", text(quiz, R.id.txtProgress));
        assertEquals("Earn Points 0", text(quiz, R.id.txtMoneyWon));
    }

    @Test
    public void fiftyFiftyHidesTwoWrongOptions() throws Exception {
        QuizActivity quiz = play(startQuiz("2"));
        int right = option(quiz, true);
        click(quiz, R.id.img_fifty_fifty);
        int hidden = 0;
        for (int id : OPTIONS) {
            // Counts options made INVISIBLE, which keep their place, rather than GONE.
            hidden += quiz.findViewById(id).getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, quiz.findViewById(right).getVisibility());
    }

    @Test
    public void audienceFavoursTheCorrectOption() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        int right = option(quiz, true);
        click(quiz, R.id.img_audience_vote);
        Dialog votes = ShadowDialog.getLatestDialog();
        int[] shares = {R.id.txtA, R.id.txtB, R.id.txtC, R.id.txtD};
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            // Each share is a whole percentage; the four add up to 100, and the correct option's
            // share is above 50.
            int share = Integer.parseInt(((TextView) votes.findViewById(shares[i])).getText().toString());
            sum += share;
            if (OPTIONS[i] == right) {
                assertTrue(share > 50);
            }
        }
        assertEquals(100, sum);
    }

    @Test
    public void skippingTheLastQuestionEndsTheRoundCountingRightAnswers() throws Exception {
        QuizActivity quiz = play(startQuiz("1"));
        // Right answers on questions three and four only, then the fifth is skipped.
        for (boolean right : new boolean[]{false, false, true, true}) {
            answer(quiz, right);
        }
        // Skipping the last question ends the round instead of showing another.
        click(quiz, R.id.img_skipable);
        GameWon won = AppHost.follow(quiz);
        assertEquals("You Won : 200 Points", text(won, R.id.tv_you_won));
        assertEquals("You got 2 out of 5 correct", text(won, R.id.tv_setext));
    }

    @Test
    public void optionsAndLifelinesWaitForTheFirstQuestion() throws Exception {
        PlayScreen screen = startQuiz("1");
        QuizActivity quiz;
        // While the test holds the stand-in it answers nothing, so the questions are still on their way.
        synchronized (AppHost.server()) {
            click(screen, R.id.bt_play);
            quiz = AppHost.follow(screen);
            // Taps an option and three lifelines while no question is loaded; none of them may be
            // used up.
            for (int id : new int[]{R.id.buttonA, R.id.img_audience_vote, R.id.img_telephone, R.id.img_fifty_fifty}) {
                click(quiz, id);
            }
            // Two seconds of round time pass while still holding the server, so any early handling
            // would have had time to run.
            pass(2000);
        }
        await("first question", () -> !text(quiz, R.id.txtTriviaQuestion).isEmpty());
        // Once the first question arrives, option A and the audience lifeline are still usable.
        assertTrue(quiz.findViewById(R.id.buttonA).isEnabled());
        assertTrue(quiz.findViewById(R.id.img_audience_vote).isClickable());
    }

    @Test
    public void aSecondRoundCountsOnlyItsOwnRightAnswers() throws Exception {
        QuizActivity first = play(startQuiz("1"));
        answer(first, true);
        click(first, R.id.imghome);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_take_money).performClick();
        // follow returns the start screen that the first round finished into, so the second round
        // starts from there.
        QuizActivity second = play(AppHost.follow(first));
        for (int i = 0; i < 4; i++) {
            answer(second, false);
        }
        click(second, R.id.img_skipable);
        // The first round earned one right answer, yet the second reports 0 correct, so the count
        // starts again each round.
        assertEquals("You got 0 out of 5 correct", text(AppHost.follow(second), R.id.tv_setext));
    }

    // Helpers

    /** From home, taps the Health Tips tile, then the quiz button of the tip with this id. */
    private static PlayScreen startQuiz(String tipId) {
        Act_Home home = tap(home(), "Health Tips");
        // Tip ids start at 1 and match row positions, so tip 2 is the second row.
        row(home, R.id.recyclerView, Integer.parseInt(tipId) - 1).findViewById(R.id.btn_start_quiz).performClick();
        // Follows the started intent to the quiz's start screen.
        return AppHost.follow(home);
    }

    /** Taps Play and returns the round once its first question shows. */
    private static QuizActivity play(PlayScreen screen) {
        click(screen, R.id.bt_play);
        QuizActivity quiz = AppHost.follow(screen);
        await("first question", () -> !text(quiz, R.id.txtTriviaQuestion).isEmpty());
        return quiz;
    }

    /**
     * Lets the round's clock run on, a tenth of a second at a time (idleFor runs no task posted
     * meanwhile), giving the stand-in real time to answer as the round's clock runs.
     */
    private static void pass(long millis) throws InterruptedException {
        // Each step idles 100 ms of looper time and then sleeps 10 ms of real time, so 3000 means
        // thirty steps and about 300 ms of wall time for the server to answer.
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Answers the question shown and lets the round go on to the next question or its end. */
    private static void answer(QuizActivity quiz, boolean right) throws Exception {
        // The static count before the tap is the baseline for spotting the points being added.
        int before = QuizActivity.count;
        click(quiz, option(quiz, right));
        // The two three-second passes add up to the six seconds after which progress moves on in
        // the single-answer tests.
        pass(3000);
        if (right) {
            await("points", () -> QuizActivity.count == before + 1);
        }
        pass(3000);
    }

    /** The option showing the seed's correct answer, or the first one that doesn't. */
    private static int option(QuizActivity quiz, boolean right) throws Exception {
        String answer = seedQuestion(text(quiz, R.id.txtTriviaQuestion)).get("fld_correct_answer").getAsString();
        for (int id : OPTIONS) {
            // With right false, this returns the first option whose text differs from the seed's
            // answer.
            if (text(quiz, id).equals(answer) == right) {
                return id;
            }
        }
        throw new AssertionError("no such option");
    }

    /** The question's row in the stand-in's seed data, with its topic added. */
    private static JsonObject seedQuestion(String question) throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // directory holding stubs.
        try (FileReader reader = new FileReader("stubs/server/data/quiz.json")) {
            JsonObject topics = new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("quiz_questions");
            for (String topic : topics.keySet()) {
                for (JsonElement row : topics.getAsJsonArray(topic)) {
                    if (row.getAsJsonObject().get("fld_question").getAsString().equals(question)) {
                        // Adds the topic to the freshly parsed object so callers can tell which
                        // topic a question came from; the file itself is untouched.
                        row.getAsJsonObject().addProperty("topic", topic);
                        return row.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("not a seed question: " + question);
    }

    private static int background(View view) {
        // Compares the resource id that Robolectric records for a drawable loaded from resources.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
