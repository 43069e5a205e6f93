package com.syvitia;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import androidx.cardview.widget.CardView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

/**
 * The age, BMI and weight calculators. The age screen counts from the real today, so its inputs
 * are built from today's date and the expected values are worked out from today's day and month.
 */
public class CalculatorTest extends InfoTest {

    private static final LocalDate TODAY = LocalDate.now();

    private static String age(Act_Home home, String typed) {
        type(home, R.id.tv_date, typed);
        click(home, R.id.btn_age);
        return text(home, R.id.age_text_view);
    }

    private static String weight(Act_Home home, int gender, String age, String height) {
        ((RadioButton) home.findViewById(gender)).setChecked(true);
        type(home, R.id.ageEditText, age);
        type(home, R.id.tv_Height, height);
        click(home, R.id.calculateButton);
        return text(home, R.id.tv_result);
    }

    /** With nothing filled in, the calculator asks for the gender, then for two fields in turn. */
    private static void asksForGenderThen(Act_Home home, int gender, String first, int firstField, String second) {
        click(home, R.id.calculateButton);
        awaitToast("Please select gender");
        ((RadioButton) home.findViewById(gender)).setChecked(true);
        click(home, R.id.calculateButton);
        awaitToast(first);
        type(home, firstField, "40");
        click(home, R.id.calculateButton);
        awaitToast(second);
    }

    /** Checks the BMI and its card's colour for this gender, height (cm) and weight (kg). */
    private static void assertBmi(Act_Home home, int gender, String height, String weight, String expected, String colour) {
        ((RadioButton) home.findViewById(gender)).setChecked(true);
        type(home, R.id.tv_Height, height);
        type(home, R.id.tv_Weight, weight);
        click(home, R.id.calculateButton);
        assertEquals(expected, text(home, R.id.resultTextView));
        CardView card = home.findViewById(R.id.cv_result);
        assertEquals(Color.parseColor(colour), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void typedBirthDateGivesTheAgeAndResetClears() {
        Act_Home home = openTile("Age Calculator");
        type(home, R.id.tv_date, "0101" + (TODAY.getYear() - 30));
        assertEquals("01-01-" + (TODAY.getYear() - 30), text(home, R.id.tv_date));
        click(home, R.id.btn_age);
        // Nothing to borrow: months and days are today's month and day, less one each.
        assertEquals("Age: 30 years, " + (TODAY.getMonthValue() - 1) + " months, " + (TODAY.getDayOfMonth() - 1) + " days",
                text(home, R.id.age_text_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_result).getVisibility());

        click(home, R.id.btn_reset);
        assertEquals("", text(home, R.id.tv_date));
        assertEquals(View.GONE, home.findViewById(R.id.cv_result).getVisibility());
    }

    @Test
    public void pickedDateIsWrittenAsTyped() {
        Act_Home home = openTile("Age Calculator");
        click(home, R.id.selected_date_text_view);
        answerDatePicker(LocalDate.of(1994, 3, 15));
        assertEquals("15-03-1994", text(home, R.id.tv_date));
    }

    @Test
    public void ageGivesTheBirthDate() {
        Act_Home home = openTile("Age Calculator");
        type(home, R.id.age_edit_text, "30");
        type(home, R.id.et_Month, "2");
        type(home, R.id.et_Days, "10");
        click(home, R.id.calculate_button);
        String born = TODAY.minusYears(30).minusMonths(2).minusDays(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals("Birth Date:" + born, text(home, R.id.tv_Dob));

        click(home, R.id.btn_reset1);
        assertEquals("", text(home, R.id.tv_Dob));
        assertEquals(View.GONE, home.findViewById(R.id.cv_result1).getVisibility());
    }

    /**
     * Born in January and in December on the day after today's day of month, so days are borrowed:
     * they come from the month before today, as java.time's Period counts them.
     */
    @Test
    public void ageBorrowsDaysFromTheMonthBeforeToday() {
        Act_Home home = openTile("Age Calculator");
        int day = Math.min(TODAY.getDayOfMonth() + 1, 31);
        for (int month : new int[]{1, 12}) {
            LocalDate born = LocalDate.of(TODAY.getYear() - 31, month, day);
            Period age = Period.between(born, TODAY);
            assertEquals("Age: " + age.getYears() + " years, " + age.getMonths() + " months, " + age.getDays() + " days",
                    age(home, born.format(DateTimeFormatter.ofPattern("ddMMyyyy"))));
        }
    }

    @Test
    public void bmiOfABoy() {
        Act_Home home = openTile("BMI Calculator");
        // 65 / 1.7² = 22.491...
        assertBmi(home, R.id.boyRadioButton, "170", "65", "BMI: 22.49, Normal weight", "#008000");
        // A lone decimal point is no height: no result, and the earlier one goes.
        type(home, R.id.tv_Height, ".");
        click(home, R.id.calculateButton);
        assertEquals(View.GONE, home.findViewById(R.id.cv_result).getVisibility());

        click(home, R.id.btn_reset);
        assertEquals("", text(home, R.id.tv_Height));
        assertEquals(View.GONE, home.findViewById(R.id.cv_result).getVisibility());
    }

    /** At 200 cm the BMI is the weight divided by 4; each band's lower bound is inclusive. */
    @Test
    public void bmiBandsPerGender() {
        Act_Home home = openTile("BMI Calculator");
        assertBmi(home, R.id.boyRadioButton, "200", "73.96", "BMI: 18.49, Underweight", "#3498DB");
        assertBmi(home, R.id.boyRadioButton, "200", "96", "BMI: 24.00, Normal weight", "#008000");
        assertBmi(home, R.id.boyRadioButton, "200", "100", "BMI: 25.00, Overweight", "#B7950B");
        assertBmi(home, R.id.boyRadioButton, "200", "120", "BMI: 30.00, Obese", "#F16973");
        assertBmi(home, R.id.boyRadioButton, "200", "140", "BMI: 35.00, Morbid obesity", "#F31C2D");

        // A girl's normal band ends at 24.
        assertBmi(home, R.id.girlRadioButton, "200", "74", "BMI: 18.50, Normal weight", "#008000");
        assertBmi(home, R.id.girlRadioButton, "200", "95.96", "BMI: 23.99, Normal weight", "#008000");
        assertBmi(home, R.id.girlRadioButton, "200", "96", "BMI: 24.00, Overweight", "#B7950B");
        assertBmi(home, R.id.girlRadioButton, "200", "139.96", "BMI: 34.99, Obese", "#F16973");
    }

    @Test
    public void weightEstimateAndReset() {
        Act_Home home = openTile("Weight Calculator");
        // (170 - 100) - 25 / 10
        assertEquals("Estimated weight: 67.5 kg", weight(home, R.id.boyRadioButton, "25", "170"));
        click(home, R.id.btn_reset);
        assertEquals("", text(home, R.id.ageEditText));
        assertEquals(" ", text(home, R.id.tv_result));
    }

    /** Male: height less 100, Woman: height less 110; then less a tenth of the age. */
    @Test
    public void weightFormulaPerGender() {
        Act_Home home = openTile("Weight Calculator");
        assertEquals("Estimated weight: 57.5 kg", weight(home, R.id.girlRadioButton, "25", "170"));
        assertEquals("Estimated weight: 56.7 kg", weight(home, R.id.boyRadioButton, "33", "160"));
        assertEquals("Estimated weight: 40.8 kg", weight(home, R.id.girlRadioButton, "47", "155.5"));
    }

    @Test
    public void emptyInputIsAskedFor() {
        Act_Home home = openTile("Age Calculator");
        click(home, R.id.btn_age);
        awaitToast("Please Enter Birth Date");
        assertEquals(View.GONE, home.findViewById(R.id.cv_result).getVisibility());
        click(home, R.id.calculate_button);
        awaitToast("Please Enter Years");
        type(home, R.id.age_edit_text, "30");
        click(home, R.id.calculate_button);
        awaitToast("Please Enter Months");
        assertEquals(View.GONE, home.findViewById(R.id.cv_result1).getVisibility());

        home.onBackPressed();
        openTile(home, "BMI Calculator");
        asksForGenderThen(home, R.id.girlRadioButton, "Please Enter Height", R.id.tv_Height, "Please Enter Weight");
        assertEquals(View.GONE, home.findViewById(R.id.cv_result).getVisibility());

        home.onBackPressed();
        openTile(home, "Weight Calculator");
        asksForGenderThen(home, R.id.boyRadioButton, "Please Enter Age", R.id.ageEditText, "Please Enter Height");
        assertEquals("", text(home, R.id.tv_result));
    }
}
