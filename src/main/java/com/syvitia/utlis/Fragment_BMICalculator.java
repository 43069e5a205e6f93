/*
 * Shows a BMI form that takes a height in centimetres and a weight, checks that a gender button is
 * checked and both fields are filled, then computes the weight divided by the squared height in
 * metres. It shows that value with a category in a coloured card. onCreateView inflates the layout
 * and sets the shared header text before init looks up the views and attaches the two click
 * listeners, since init reads every widget from rootview. A calculate click runs calculateBMI,
 * calculateBMIValue and displayResult in that order; the reset button empties the inputs and hides
 * the card.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.syvitia.Class_Global;
import com.syvitia.R;

public class Fragment_BMICalculator extends Fragment {

    View rootview;
    RadioGroup genderRadioGroup;
    RadioButton girlRadioButton, boyRadioButton;
    EditText tv_Height,tv_Weight;
    Button calculateButton,btn_reset;
    TextView resultTextView,tv_one,tv_two,tv_three,tv_four;
    CardView cv_result;
    String strPatientId,firstName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_bmitcal, container, false);

        // Both values come from the app's private "preferences" file, and a missing key gives an
        // empty string rather than null.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId = sharedPreferences.getString("patient_id", "");
        firstName = sharedPreferences.getString("firstName", "");
        Class_Global.img_header_text.setText("BMI Calculator (" + firstName + ")");
        init();
        return rootview;
    }

    /**
     * Must run after rootview is inflated, since each lookup goes through it; the fields filled
     * here are the ones calculateBMI, displayResult and resetFields read later.
     */
    private void init(){
        genderRadioGroup = rootview.findViewById(R.id.genderRadioGroup);
        girlRadioButton = rootview.findViewById(R.id.girlRadioButton);
        boyRadioButton = rootview.findViewById(R.id.boyRadioButton);
        calculateButton = rootview.findViewById(R.id.calculateButton);
        tv_Height = rootview.findViewById(R.id.tv_Height);
        tv_Weight=rootview.findViewById(R.id.tv_Weight);
        btn_reset=rootview.findViewById(R.id.btn_reset);
        resultTextView = rootview.findViewById(R.id.resultTextView);
        cv_result=rootview.findViewById(R.id.cv_result);
        tv_one = rootview.findViewById(R.id.tv_one);
        tv_two = rootview.findViewById(R.id.tv_two);
        tv_three = rootview.findViewById(R.id.tv_three);
        tv_four = rootview.findViewById(R.id.tv_four);


        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure, so at most one toast
                // shows per click and calculateBMI is reached only with a checked gender and two
                // non-empty texts. A field of only spaces counts as non-empty here and is rejected
                // later by parsing.
                if (!girlRadioButton.isChecked() && !boyRadioButton.isChecked()) {
                    Toast.makeText(getActivity(), "Please select gender", Toast.LENGTH_SHORT).show();
                } else if (tv_Height.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Height", Toast.LENGTH_SHORT).show();
                } else if (tv_Weight.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Weight", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        calculateBMI();
                    } catch (NumberFormatException e) {
                        // A value that is no number, such as a lone ".", gives no result.
                        e.printStackTrace();
                        cv_result.setVisibility(View.GONE);
                    }
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFields();
            }
        });
    }

    /**
     * Parses both fields before touching any view, so a bad number throws before the screen
     * changes and the caller's catch hides the card. Height is taken in centimetres, so 170
     * becomes 1.7 before calculateBMIValue.
     */
    private void calculateBMI() {

        double height = Double.parseDouble(tv_Height.getText().toString());
        double weight = Double.parseDouble(tv_Weight.getText().toString());

        // Get selected gender
        int selectedGenderId = genderRadioGroup.getCheckedRadioButtonId();
        // The click handler only gets here once girlRadioButton or boyRadioButton is checked, and
        // the checked button's label becomes the gender text that displayResult compares with
        // "Boy".
        RadioButton selectedRadioButton = rootview.findViewById(selectedGenderId);
        String gender = selectedRadioButton.getText().toString();

        double bmi = calculateBMIValue(height / 100.0, weight); // Convert height to meters
        displayResult(bmi, gender);
    }

    /**
     * For 1.7 m and 72, the square is 1.7 × 1.7 = 2.89 and the result is 72 / 2.89 ≈ 24.91.
     */
    private double calculateBMIValue(double heightMeters, double weight) {
        return weight / (heightMeters * heightMeters);
    }

    /**
     * Uses two category tables that differ only at the normal/overweight limit: 25.0 when the
     * gender text is "Boy" and 24.0 for any other text. With 24.91 a boy gets "Normal weight" and
     * a girl "Overweight"; 35 or more gives "Morbid obesity" in both tables.
     */
    private void displayResult(double bmi, String gender) {
        String category;
        if (gender.equals("Boy")) {
            if (bmi < 18.5) {
                category = "Underweight";
            } else if (bmi >= 18.5 && bmi < 25.0) {
                category = "Normal weight";
            } else if (bmi >= 25.0 && bmi < 30.0) {
                category = "Overweight";
            } else if (bmi >= 30.0 && bmi < 35) {
                category = "Obese";
            } else {
                category = "Morbid obesity";
            }
        } else { // Girl
            if (bmi < 18.5) {
                category = "Underweight";
            } else if (bmi >= 18.5 && bmi < 24.0) {
                category = "Normal weight";
            } else if (bmi >= 24.0 && bmi < 30.0) {
                category = "Overweight";
            } else if (bmi >= 30.0 && bmi < 35) {
                category = "Obese";
            } else {
                category = "Morbid obesity";
            }
        }

        // Every branch writes the value to two decimals with the category and makes the card
        // visible; only the background colour differs. Each category set above has a branch, so
        // the card is shown after every successful calculation.
        if (category.equals("Underweight")) {
            resultTextView.setText("BMI: " + String.format("%.2f", bmi) + ", " + category);
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#3498DB"));
        } else if (category.equals("Normal weight")) {
            resultTextView.setText("BMI: " + String.format("%.2f", bmi) + ", " + category);
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#008000"));
        } else if (category.equals("Overweight")) {
            resultTextView.setText("BMI: " + String.format("%.2f", bmi) + ", " + category);
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#B7950B"));
        } else if (category.equals("Obese")) {
            resultTextView.setText("BMI: " + String.format("%.2f", bmi) + ", " + category);
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#F16973"));
        } else if (category.equals("Morbid obesity")) {
            resultTextView.setText("BMI: " + String.format("%.2f", bmi) + ", " + category);
            cv_result.setVisibility(View.VISIBLE);
            cv_result.setCardBackgroundColor(Color.parseColor("#F31C2D"));
        }



    }

    /**
     * Returns the form to its start state, so the next calculate click must pass all the checks
     * again.
     */
    private void resetFields() {
        tv_Height.setText("");
        tv_Weight.setText("");
        resultTextView.setText("");
        girlRadioButton.setChecked(false);
        boyRadioButton.setChecked(false);
        cv_result.setVisibility(View.GONE);
    }

}
