/*
 * Robolectric tests drive the registration screen opened from sign-in's sign-up link, against the
 * server's seed data. They cover a full registration whose issued credentials then sign in, the
 * order in which the submit check refuses an incomplete form, the age unit worked out from a birth
 * date, a gallery item that does not decode, registering without a network, and a patient already
 * stored. Each test begins with openRegistration, which waits until the blood group, branch and
 * doctor spinners have a selected item, because choose picks positions from those lists. The
 * non-private static helpers can be called from other classes in the package, and
 * AccountProfileTest's helpers read the stored profile back.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class AccountRegistrationTest extends AppTest {

    /** Sign-in's "sign up", with the blood group, branch and doctor lists loaded. */
    private static Act_Registration openRegistration() {
        // openLogin runs the splash and its one-second delay first, so the sign-up link is tapped
        // on a live sign-in screen.
        Act_Login login = openLogin();
        click(login, R.id.tr_sign_up);
        // follow returns the screen that the tap started, typed by this assignment.
        Act_Registration screen = AppHost.follow(login);
        // It first asks for its permissions (storage, phone, SMS); the answer does not matter here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // A null choice means a spinner has nothing selected yet, as before its list arrives, so
        // this waits on each of the three lists.
        await("lists", () -> choice(screen, R.id.sp_Blood_Group) != null
                && choice(screen, R.id.sp_Branch) != null && choice(screen, R.id.sp_doctor) != null);
        return screen;
    }

    /**
     * Returns null while the spinner has no selected item, which the await conditions rely on.
     */
    static String choice(Activity activity, int id) {
        Object item = ((Spinner) activity.findViewById(id)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    static void choose(Activity activity, int id, int position) {
        // AppTest.select sets the position the way the framework does, so the screen's listener
        // runs once rather than twice.
        select(activity.findViewById(id), position);
    }

    private static void pickBirthDate(Activity screen, LocalDate date) {
        // The tap opens a date picker, and answerDatePicker presses OK on it, so the screen works
        // out the age and unit from that date.
        click(screen, R.id.et_dob);
        answerDatePicker(date);
    }

    /** Taps the photo view and answers the gallery with a picture of the seed data. */
    static void pickPhoto(Activity activity, int photoId) throws Exception {
        // The path is relative to the working directory, so the test must run from the project
        // root where stubs/ exists.
        pickPhoto(activity, photoId, Files.readAllBytes(Paths.get("stubs/upload/profile/patient2.png")));
    }

    /** Taps the photo view and answers the gallery with an item of that content. */
    static void pickPhoto(Activity activity, int photoId, byte[] content) {
        click(activity, photoId);
        // The tap must start a pick intent; any other pending start would fail this assertion.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The supplier makes a fresh stream on each open, so the screen can read the item more
        // than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(content));
        // Returns the gallery's answer as if the user had picked this item, with the URI as the
        // intent's data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        // Lets the screen finish handling the result before the caller checks the image.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and expects the form's check to answer with that toast. */
    static void refused(Activity screen, int button, String message) {
        click(screen, button);
        // click has already idled the main looper, so the toast raised by the check is the latest
        // one when it is read.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Whether a visible text (a Snackbar's, say) reads so somewhere in the view tree. */
    static boolean shows(View view, String text) {
        // Only an exact, whole-text, case-sensitive match counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Walks the children depth first and stops at the first match. A view that is neither a
        // TextView nor a group yields false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void registersAndTheIssuedCredentialsSignIn() throws Exception {
        Act_Registration screen = openRegistration();
        // Before anything is chosen, the branch and doctor spinners show their prompt items, so
        // real choices start at position 1.
        assertEquals("Please Select Branch *", choice(screen, R.id.sp_Branch));
        assertEquals("Please Select Doctor *", choice(screen, R.id.sp_doctor));
        type(screen, R.id.et_full_name, "Sara Lee");
        type(screen, R.id.et_mobile_no, "5550102003");
        // Thirty years and three days ago means this year's birthday passed three days ago, so the
        // age is a whole 30 in Years.
        LocalDate born = LocalDate.now().minusYears(30).minusDays(3);
        pickBirthDate(screen, born);
        assertEquals("30", text(screen, R.id.et_age));
        assertEquals("Years", choice(screen, R.id.spinner_age_unit));
        click(screen, R.id.iv_female);
        assertEquals("Female", text(screen, R.id.et_gender));
        // Both height spinners get a value, since checksComeInOrder shows that feet or inches
        // alone is refused.
        choose(screen, R.id.spinner_height_ft, 5);
        choose(screen, R.id.spinner_height_inch, 5);
        choose(screen, R.id.sp_Branch, 2);
        choose(screen, R.id.sp_doctor, 3);
        // Position 6 of the blood group list is what the profile later reads back as "O+".
        choose(screen, R.id.sp_Blood_Group, 6);
        pickPhoto(screen, R.id.iv_profile_photo);
        click(screen, R.id.tv_submit);
        // Submit waits on the server's answer, so the test polls for a started activity instead of
        // idling once.
        await("credentials", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Act_Username_password credentials = AppHost.follow(screen);
        // The seed data already holds P1001 and P1002, so this patient is issued P1003 with the
        // password 123.
        assertEquals("Username : P1003\nPassword : 123", text(credentials, R.id.tv_username_pwd));
        click(credentials, R.id.tv_next);
        Act_Home welcomed = AppHost.follow(credentials);
        assertEquals("Home (Sara)", text(welcomed, R.id.img_header_text));

        // Signed out by hand (the app has no sign-out), the new patient signs in with them.
        credentials.getSharedPreferences("preferences", 0).edit().putString("Kute_login", "").commit();
        // Signing in with an issued password opens the change-password screen, and Skip goes on to
        // home without changing it.
        Act_Change_Password change = signIn("P1003", "123");
        click(change, R.id.tv_Skip);
        Act_Home home = AppHost.follow(change);
        AccountProfileTest.openProfile(home);
        assertEquals("Sara Lee", text(home, R.id.tv_name).trim());
        // The profile shows the birth date as dd-MM-yyyy, so the expected text is the same date in
        // that pattern.
        assertEquals(born.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(home, R.id.tv_dob));
        assertEquals("O+", text(home, R.id.sp_Blood_Group));
        // The picked photo is stored under the new patient's file name, and the test waits until
        // the profile shows it.
        AccountProfileTest.awaitPhoto(home, "patient3_1.png");
    }

    @Test
    public void checksComeInOrder() {
        Act_Registration screen = openRegistration();
        // Each refusal comes after one more field is made valid, and the toast names the first
        // field that still fails. The sequence therefore fixes the order: name, mobile, email,
        // birth date, branch, doctor, gender, then height.
        refused(screen, R.id.tv_submit, "Please Enter Full Name");
        type(screen, R.id.et_full_name, "Sara Lee");
        refused(screen, R.id.tv_submit, "Please Enter Mobile No.");
        type(screen, R.id.et_mobile_no, "55501");
        // Five digits is refused as not valid, while the ten digits typed next pass.
        refused(screen, R.id.tv_submit, "Please Enter Valid Mobile No.");
        type(screen, R.id.et_mobile_no, "5550102003");
        type(screen, R.id.et_email_address, "sara@");
        refused(screen, R.id.tv_submit, "Please Enter Valid Email Address.!");
        type(screen, R.id.et_email_address, "sara@example.com");
        // A date two days ahead only marks the field with an error and is not taken, so submit
        // still reports the birth date as missing.
        pickBirthDate(screen, LocalDate.now().plusDays(2));
        assertEquals("Please Enter Valid Birth Date", ((TextView) screen.findViewById(R.id.et_dob)).getError().toString());
        refused(screen, R.id.tv_submit, "Please Enter Date of Birth");
        // Five months ago gives an age under a year, so the unit becomes Months.
        pickBirthDate(screen, LocalDate.now().minusMonths(5));
        assertEquals("Months", choice(screen, R.id.spinner_age_unit));
        refused(screen, R.id.tv_submit, "Please Select Branch");
        choose(screen, R.id.sp_Branch, 1);
        refused(screen, R.id.tv_submit, "Please Select Doctor");
        choose(screen, R.id.sp_doctor, 1);
        refused(screen, R.id.tv_submit, "Please Select Gender");
        click(screen, R.id.iv_male);
        // With feet chosen and no inches, the inches check fails. Setting feet back to position 0
        // with inches chosen then fails the feet check.
        choose(screen, R.id.spinner_height_ft, 5);
        refused(screen, R.id.tv_submit, "Please Select Inches of Height");
        choose(screen, R.id.spinner_height_ft, 0);
        choose(screen, R.id.spinner_height_inch, 3);
        refused(screen, R.id.tv_submit, "Please Select Feet of Height");
        // Waits 300 ms with a condition that never holds, so any late start would show. The null
        // proves that no refused submit opened another screen.
        AppHost.idleUntil(() -> false, 300);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void underAMonthOldIsCountedInDays() {
        Act_Registration screen = openRegistration();
        // Born the day after this date last month: that month is not yet complete.
        LocalDate born = LocalDate.now().minusMonths(1).plusDays(1);
        pickBirthDate(screen, born);
        // The age is the plain count of days. For example, on 15-03-2025 the birth date is
        // 16-02-2025, so the field reads 27 with the unit Days.
        assertEquals(ChronoUnit.DAYS.between(born, LocalDate.now()) + "", text(screen, R.id.et_age));
        assertEquals("Days", choice(screen, R.id.spinner_age_unit));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a phone does
    public void itemThatIsNoPictureIsNotTaken() {
        Act_Registration screen = openRegistration();
        Drawable shown = ((ImageView) screen.findViewById(R.id.iv_profile_photo)).getDrawable();
        // These text bytes decode as no image, and the native graphics mode makes decoding fail as
        // it would on a device.
        pickPhoto(screen, R.id.iv_profile_photo, "not a picture".getBytes());
        // assertSame checks that the very same drawable object is still shown, so no new image was
        // set.
        assertSame(shown, ((ImageView) screen.findViewById(R.id.iv_profile_photo)).getDrawable());
    }

    /** The lists can't load. */
    @Test
    public void unloadedBranchListAsksForABranch() throws Exception {
        Act_Login login = openLogin();
        // Going offline before the tap makes the screen's list loads fail, which it reports with
        // the "No Record Found" toast.
        offline();
        click(login, R.id.tr_sign_up);
        Act_Registration screen = AppHost.follow(login);
        awaitToast("No Record Found");
        type(screen, R.id.et_full_name, "Sara Lee");
        type(screen, R.id.et_mobile_no, "5550102003");
        // A fixed past date passes the birth date check, so the next check to fail is the branch,
        // whose list never loaded.
        pickBirthDate(screen, LocalDate.of(1990, 5, 14));
        refused(screen, R.id.tv_submit, "Please Select Branch");
    }

    @Test
    public void storedPatientIsNotRegisteredTwice() {
        Act_Registration screen = openRegistration();
        // This name and mobile number match the patient already in the seed data.
        type(screen, R.id.et_full_name, "Anita Rao");
        type(screen, R.id.et_mobile_no, "5550101001");
        pickBirthDate(screen, LocalDate.of(1990, 5, 14));
        choose(screen, R.id.sp_Branch, 1);
        choose(screen, R.id.sp_doctor, 1);
        click(screen, R.id.iv_female);
        click(screen, R.id.tv_submit);
        // The refusal appears as text in the window's views, not as a toast, so shows searches the
        // decor view tree.
        await("duplicate answer", () -> shows(screen.getWindow().getDecorView(), "Record Already Exists"));
        // No credentials screen was started for the duplicate.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
