/*
 * Checks the profile screen and its edit form, both reached from the home menu. The tests cover
 * the stored patient's details, a full edit whose values come back on the profile, each refusal of
 * the edit form, and leaving a screen before its answer arrives. The expected values describe
 * patient P1001, Anita Rao. openProfile and awaitPhoto are package-visible static helpers.
 */
package com.syvitia;

import static com.syvitia.AccountRegistrationTest.choice;
import static com.syvitia.AccountRegistrationTest.choose;
import static com.syvitia.AccountRegistrationTest.pickPhoto;
import static com.syvitia.AccountRegistrationTest.refused;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.syvitia.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class AccountProfileTest extends AppTest {

    static void openProfile(Act_Home home) {
        menu(home, "Profile");
        // The name field fills only once the profile answer is shown, so a non-empty name marks
        // the load as done.
        await("profile", () -> !text(home, R.id.tv_name).isEmpty());
    }

    /** Waits until the profile names that photo and the picture loaded from /upload/profile/ shows. */
    static void awaitPhoto(Act_Home home, String name) {
        await("photo " + name, () -> {
            // Picasso hands decoded pictures over in batches 200 ms apart on the paused clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable shown = ((ImageView) home.findViewById(R.id.iv_profile_photo)).getDrawable();
            // Both the stored file name and the picture must match. An exact BitmapDrawable is
            // excluded, so only Picasso's own BitmapDrawable subclass counts as the loaded
            // picture.
            return name.equals(home.getSharedPreferences("preferences", 0).getString("profile_photo", ""))
                    && shown instanceof BitmapDrawable && shown.getClass() != BitmapDrawable.class;
        });
    }

    private static Act_Home openEdit() {
        Act_Home home = home();
        openProfile(home);
        click(home, R.id.tv_update_profile);
        // Waits for the spinner to show the stored A-, so the form is known to be filled in before
        // a test edits it.
        await("stored blood group", () -> "A-".equals(choice(home, R.id.sp_Blood_Group)));
        return home;
    }

    @Test
    public void showsTheStoredPatient() {
        Act_Home home = home();
        openProfile(home);
        assertEquals("Profile (Anita)", text(home, R.id.img_header_text));
        assertEquals("Mrs. Anita Rao", text(home, R.id.tv_name));
        assertEquals("5550101001", text(home, R.id.tv_mobile_no));
        assertEquals("0205550100", text(home, R.id.tv_phone_no));
        assertEquals("anita.rao@example.com", text(home, R.id.tv_email_address));
        assertEquals("12 Lake Road", text(home, R.id.tv_address));
        assertEquals("14-05-1990", text(home, R.id.tv_dob));
        assertEquals("P1001", text(home, R.id.tv_clinic_patient_id));
        // The password is shown masked, not as its text.
        assertEquals("*******", text(home, R.id.tv_password));
        assertEquals("A-", text(home, R.id.sp_Blood_Group));
        awaitPhoto(home, "patient1.png");
    }

    /** Goes back at once, before the main looper hands the screen its answer, then lets that answer come. */
    private static void backBeforeTheAnswer(Act_Home home) {
        // Running pending transactions first puts the screen on the stack, so Back pops it. The
        // second run applies the pop before the answer is let through.
        home.getFragmentManager().executePendingTransactions();
        home.onBackPressed();
        home.getFragmentManager().executePendingTransactions();
        // The condition is never true, so this runs the looper for the whole 500 ms and lets the
        // late answer arrive after the screen is gone.
        AppHost.idleUntil(() -> false, 500);
    }

    @Test
    public void leavingBeforeTheAnswersIsHarmless() {
        Act_Home home = home();
        click(home, R.id.tv_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 is Profile, the first item showMenu adds. It is clicked through the shadow's
        // listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        backBeforeTheAnswer(home);
        // Back on the dashboard, the header shows the home title again.
        assertEquals("Home (Anita)", text(home, R.id.img_header_text));
        openProfile(home);
        home.findViewById(R.id.tv_update_profile).performClick();
        backBeforeTheAnswer(home);
        await("profile again", () -> "Mrs. Anita Rao".equals(text(home, R.id.tv_name)));
    }

    @Test
    public void editIsStoredAndShown() throws Exception {
        Act_Home home = openEdit();
        assertEquals("Anita Rao", text(home, R.id.et_full_name));
        assertEquals("14-05-1990", text(home, R.id.tv_dob));
        type(home, R.id.et_address, "7 River Lane");
        type(home, R.id.et_email_address, "anita@example.org");
        choose(home, R.id.sp_Blood_Group, 6);
        click(home, R.id.tv_dob);
        // A date exactly twenty years back should store the age as 20 Years.
        LocalDate born = LocalDate.now().minusYears(20);
        answerDatePicker(born);
        pickPhoto(home, R.id.iv_profile_photo);
        click(home, R.id.tv_update_profile);
        awaitToast("Profile Updated Successfully.!");
        await("new address", () -> "7 River Lane".equals(text(home, R.id.tv_address)));
        assertEquals(born.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(home, R.id.tv_dob));
        assertEquals("20 Years", Class_Global.class_profile.getAge() + " " + Class_Global.class_profile.getAge_unit());
        assertEquals("anita@example.org", text(home, R.id.tv_email_address));
        // The phone number was not edited, so it must be kept.
        assertEquals("0205550100", text(home, R.id.tv_phone_no));
        // Spinner position 6 is expected to show O+.
        assertEquals("O+", text(home, R.id.sp_Blood_Group));
        // The edited photo is expected under a new name with a _1 suffix.
        awaitPhoto(home, "patient1_1.png");
    }

    @Test
    public void editChecksAndAnotherPatientsNameAndMobile() {
        Act_Home home = openEdit();
        type(home, R.id.et_mobile_no, "");
        refused(home, R.id.tv_update_profile, "Enter Mobile No.");
        // A five-digit number is refused as invalid.
        type(home, R.id.et_mobile_no, "55501");
        refused(home, R.id.tv_update_profile, "Enter Valid Mobile No.");
        type(home, R.id.et_mobile_no, "5550101002");
        type(home, R.id.et_email_address, "anita@");
        click(home, R.id.tv_update_profile);
        // This check is reported as the field's error, not as a toast.
        assertEquals("Please Enter Valid Email Address.!",
                ((EditText) home.findViewById(R.id.et_email_address)).getError().toString());
        type(home, R.id.et_email_address, "");
        type(home, R.id.tv_dob, "");
        refused(home, R.id.tv_update_profile, "Enter Date of Birth");
        type(home, R.id.tv_dob, "02-11-1985");
        // With a valid date, the name Ravi Kumar together with mobile 5550101002 is expected to be
        // refused with the toast below.
        type(home, R.id.et_full_name, "Ravi Kumar");
        click(home, R.id.tv_update_profile);
        awaitToast("Already Registered with this no and name.Please use another mobile no.!");
    }
}
