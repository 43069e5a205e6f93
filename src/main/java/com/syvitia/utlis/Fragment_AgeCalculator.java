/*
 * Provides a two-way age tool inside a fragment: one card turns a birth date into an age in years,
 * months and days, and the other turns an age back into a birth date. onCreateView reads the
 * patient's first name from shared preferences for the header, then init binds the views and wires
 * the listeners. A birth date either comes from a date picker, which stores the pick in myCalendar
 * and writes it out through updateLabel, or is typed. In both cases DateTextWatcher rewrites the
 * text into the dd-MM-yyyy form that calculateAge parses. The three age fields are chained by
 * NextEditTextWatcher, so focus steps from years to months to days and back.
 */
package com.syvitia.utlis;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.syvitia.Class_Global;
import com.syvitia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Fragment_AgeCalculator extends Fragment {
    View rootview;
    private Button btn_reset,btn_reset1;
    private TextView tv_Dob,ageTextView;
    private ImageView selectedDateImageView;
    private Button calculateButton,btn_age;
    private EditText ageEditText, et_Month, et_Days;
    EditText tv_date;
    /**
     * Holds the last date chosen in the picker; init creates it as now, so the picker first opens
     * on today and later reopens on the previous pick.
     */
    private Calendar myCalendar;

    /**
     * Copies the picked year, month and day into myCalendar; the picker's month is zero-based like
     * Calendar's, so no offset is needed.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    String strPatientId,firstName;
    CardView cv_result,cv_result1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_agecal, container, false);
        // Both values default to an empty string when absent, so the header then reads "Age
        // Calculator ()".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId = sharedPreferences.getString("patient_id", "");
        firstName = sharedPreferences.getString("firstName", "");
        Class_Global.img_header_text.setText("Age Calculator" + " (" + firstName +")");
        init();

        return rootview;
    }

    private void init() {
        selectedDateImageView = rootview.findViewById(R.id.selected_date_text_view);
        ageTextView = rootview.findViewById(R.id.age_text_view);
        calculateButton = rootview.findViewById(R.id.calculate_button);
        ageEditText = rootview.findViewById(R.id.age_edit_text);
        tv_Dob = rootview.findViewById(R.id.tv_Dob);
        et_Month = rootview.findViewById(R.id.et_Month);
        et_Days = rootview.findViewById(R.id.et_Days);
        tv_date = rootview.findViewById(R.id.tv_date);
        btn_age = rootview.findViewById(R.id.btn_age);
        btn_reset = rootview.findViewById(R.id.btn_reset);
        btn_reset1 = rootview.findViewById(R.id.btn_reset1);
        cv_result=rootview.findViewById(R.id.cv_result);
        cv_result1=rootview.findViewById(R.id.cv_result1);

        // Installed before any text is set, so every later setText on tv_date, including the
        // picker's and the reset's, passes through the dd-MM-yyyy reformatting.
        tv_date.addTextChangedListener(new DateTextWatcher());
        myCalendar = Calendar.getInstance();

        // Each age field takes two digits before focus moves on; years has no previous field and
        // days no next field, which ends the chain at both sides.
        ageEditText.addTextChangedListener(new NextEditTextWatcher(et_Month, null, ageEditText, 2));

        et_Month.addTextChangedListener(new NextEditTextWatcher(et_Days, ageEditText, et_Month, 2));

        et_Days.addTextChangedListener(new NextEditTextWatcher(null, et_Month, et_Days, 2));

        selectedDateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar currentDateCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The picker's max date is the current moment, so a future birth date can't be
                // picked.
                datePickerDialog.getDatePicker().setMaxDate(currentDateCalendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Years and months are required because calculateBirthDate parses them directly;
                // days may be blank and then count as zero.
                if (ageEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Years", Toast.LENGTH_SHORT).show();


                } else if (et_Month.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Months", Toast.LENGTH_SHORT).show();
                } else{
                    calculateBirthDate();
                }
            }
        });

        btn_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_date.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Birth Date", Toast.LENGTH_SHORT).show();
                }
                calculateAge();
            }
        });


        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // DateTextWatcher strips the single space, which leaves the field empty.
                tv_date.setText(" ");
                ageTextView.setText(" ");
                cv_result.setVisibility(View.GONE);
            }
        });

        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears all three age fields and the result card, and restores the "00" hints.
                ageEditText.setText("");
                ageEditText.setHint("00");
                et_Month.setText("");
                et_Month.setHint("00");
                et_Days.setText("");
                et_Days.setHint("00");
                tv_Dob.setText("");
                cv_result1.setVisibility(View.GONE);
                // This must come last: clearing et_Month and et_Days sends focus backwards through
                // their watchers, ending on et_Month, so this call puts focus back on years.
                ageEditText.requestFocus();
            }
        });

    }

    /**
     * Keeps tv_date in a dd-MM-yyyy shape by rebuilding it from its digits after every edit.
     */
    private class DateTextWatcher implements TextWatcher {


        private static final int MAX_LENGTH = 8; // DD-MM-YYYY
        private final int[] DATE_SEPARATOR_POSITIONS = { 2, 5 };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Drops every non-digit, including dashes the user typed and the slashes written by
            // updateLabel. Example: "05/03/2020" becomes "05032020", which the loop turns into
            // "05-03-2020".
            String digitsOnly = s.toString().replaceAll("[^0-9]", "");

            StringBuilder formattedText = new StringBuilder();
            // Keeps at most MAX_LENGTH digits, so a ninth digit typed is dropped.
            for (int i = 0; i < Math.min(digitsOnly.length(), MAX_LENGTH); i++) {
                formattedText.append(digitsOnly.charAt(i));
                // Separator after the day and month digits
                if ((i == 1 || i == 3) && i != digitsOnly.length() - 1) {
                    // A dash is added only when more digits follow, so "0503" shows as "05-03" and
                    // deleting back past a dash doesn't leave it dangling.
                    formattedText.append('-');
                }
            }


            // The listener is detached while writing, so setText doesn't call afterTextChanged
            // again and loop; the cursor is then moved to the end so typing continues after the
            // last character.
            tv_date.removeTextChangedListener(this);
            tv_date.setText(formattedText.toString());
            tv_date.setSelection(formattedText.length());
            tv_date.addTextChangedListener(this);
        }

    }

    /**
     * Writes the picked date from API 24 (N) on. Below that, tv_date is left unchanged.
     */
    private void updateLabel() {
        // DateTextWatcher turns these slashes into dashes as soon as the text is set, which
        // matches the format calculateAge parses.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdf = new SimpleDateFormat(myFormat, Locale.US);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_date.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Parses tv_date as dd-MM-yyyy and subtracts it from today field by field, borrowing a year
     * and then a month where needed. Text that doesn't parse, including an empty field, ends in
     * the caught ParseException, and no result is shown.
     */
    private void calculateAge() {
        String dateOfBirth = tv_date.getText().toString();
        SimpleDateFormat dobFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            Date dob = dobFormat.parse(dateOfBirth);
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTime(dob);

            Calendar today = Calendar.getInstance();

            int years = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
            int months = today.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);
            int days = today.get(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH);

            // Borrows a year when today's month is before the birth month, or is the same month
            // with an earlier day. Example: born 15-03-2000, today 10-03-2024 gives 24, 0 and -5,
            // which becomes 23 years and 12 months. The day borrow below then makes it 11 months
            // and 10 + (29 - 15) = 24 days.
            if (months < 0 || (months == 0 && days < 0)) {
                years--;
                months += 12;
            }
            // Borrows a month, using the length of the month before today. Example: born
            // 20-08-2000, today 10-03-2024. First 24, -5, -10, then 23 years and 7 months. With
            // February's 29 days this gives 6 months and 10 + (29 - 20) = 19 days. A birth day
            // past that month's end counts from its last day, so no day is borrowed.
            if (days < 0) {
                months--;
                Calendar lastMonth = (Calendar) today.clone();
                lastMonth.add(Calendar.MONTH, -1);
                days = today.get(Calendar.DAY_OF_MONTH) + Math.max(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH), 0);
            }

            ageTextView.setText("Age: " + years + " years, " + months + " months, " + days + " days");
            // The result card is shown only after a successful parse.
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#008000"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts the entered years, then months, then days from now. Calendar.add clamps the day to
     * the target month's length, so today 31-03-2024 minus 1 month gives 29-02-2024 before any
     * days are taken off. Non-numeric input ends in the caught NumberFormatException, and no
     * result is shown.
     */
    private void calculateBirthDate() {


        try {

            // Get user input
            int ageYears = Integer.parseInt(ageEditText.getText().toString().trim());
            int ageMonths = Integer.parseInt(et_Month.getText().toString().trim());
            String daysText = et_Days.getText().toString().trim();
            // Days are optional; a blank field counts as zero.
            int ageDays = daysText.isEmpty() ? 0 : Integer.parseInt(daysText);

            // Manually adjust each unit separately to get the exact date of birth
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.add(Calendar.YEAR, -ageYears);
            birthCalendar.add(Calendar.MONTH, -ageMonths);
            birthCalendar.add(Calendar.DAY_OF_MONTH, -ageDays);

            // Handle day and month underflow
            if (birthCalendar.get(Calendar.DAY_OF_MONTH) < 0) {
                birthCalendar.add(Calendar.MONTH, -1);
                int daysInMonth = birthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                birthCalendar.set(Calendar.DAY_OF_MONTH, birthCalendar.get(Calendar.DAY_OF_MONTH) + daysInMonth);
            }

            // Get the birth date
            Date birthDate = birthCalendar.getTime();

            // Format the date in dd-MM-yyyy format
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Formats with the default locale, whereas calculateAge parses with Locale.US.
            String formattedBirthDate = dateFormat.format(birthDate);

            // Display the date of birth in TextView
            tv_Dob.setText("Birth Date:" + formattedBirthDate);
            cv_result1.setVisibility(View.VISIBLE);
            cv_result1.setCardBackgroundColor(Color.parseColor("#008000"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Handle invalid input
        }
    }

    /**
     * Moves focus between the chained fields. It moves forward after a 200 ms delay once a growing
     * field reaches maxLength, and moves back to the previous field as soon as a field is emptied.
     * lastLength holds the length after the previous edit, which tells growth apart from deletion.
     */
    private class NextEditTextWatcher implements TextWatcher {
        private EditText nextEditText;
        private EditText previousEditText;
        private EditText currentEditText;
        /**
         * A Handler built without a looper binds to the thread that creates the watcher, which is
         * the UI thread in init, so the focus change runs there.
         */
        private Handler handler = new Handler();

        private int maxLength;
        private int lastLength = 0;

        NextEditTextWatcher(EditText nextEditText, EditText previousEditText, EditText currentEditText, int maxLength) {
            this.nextEditText = nextEditText;
            this.previousEditText = previousEditText;
            this.currentEditText = currentEditText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "2" and then "5" in years gives lengths 1 and 2; both grow, and the
            // second reaches 2, so months gets focus 200 ms later.
            if (s.length() > lastLength) {
                // Moving forward
                if (s.length() >= maxLength && nextEditText != null) {
                    // Cancels any jump still pending from this watcher, so fast typing queues at
                    // most one focus move.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Introduce a small delay before moving to the next EditText
                            nextEditText.requestFocus();
                        }
                    }, 200);
                }
            } else if (s.length() == 0) {
                // Moving backward
                if (previousEditText != null) {
                    // Only an empty field moves focus back; deleting one of two digits leaves
                    // focus where it is.
                    previousEditText.requestFocus();
                }
            }
            lastLength = s.length();
        }
    }
}
