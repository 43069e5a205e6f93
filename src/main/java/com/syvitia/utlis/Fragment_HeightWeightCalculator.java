/*
 * Estimates a body weight in kilograms from age, height in centimetres and a gender choice, and
 * shows it in a result text view. onCreateView titles the shared header with the stored first
 * name, then init wires the calculate and reset buttons. The calculate handler checks gender, age
 * and height in that order and toasts about the first one missing. Only when all three are present
 * does it call calculateWeight, which parses the fields and formats the value from
 * calculateWeightFromAgeHeightGender.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.syvitia.Class_Global;
import com.syvitia.R;

public class Fragment_HeightWeightCalculator extends Fragment {

    View rootview;
    Button btn_reset;

    private EditText ageEditText,heightEditText;
    private RadioGroup genderRadioGroup;
    RadioButton girlRadioButton, boyRadioButton;
    private TextView resultTextView;
    double averageWeight;
    String strPatientId,firstName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview    =   inflater.inflate(R.layout.xml_heightweightcal, container, false);

        // Both keys fall back to empty strings when absent; only firstName is shown, so an empty
        // stored name gives the title "Weight Calculator ()".
        SharedPreferences sharedPreferences     =   getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId                            =   sharedPreferences.getString("patient_id","");
        firstName                               =   sharedPreferences.getString("firstName","");

        Class_Global.img_header_text.setText("Weight Calculator"+" ("+firstName+")");
        init();
        return rootview;
    }


    private void init()
    {
        ageEditText     =   rootview.findViewById(R.id.ageEditText);
        heightEditText  =   rootview.findViewById(R.id.tv_Height);
        genderRadioGroup=   rootview.findViewById(R.id.genderRadioGroup);
        girlRadioButton =   rootview.findViewById(R.id.girlRadioButton);
        boyRadioButton  =   rootview.findViewById(R.id.boyRadioButton);
        resultTextView  =   rootview.findViewById(R.id.tv_result);
        btn_reset       =   rootview.findViewById(R.id.btn_reset);

        Button calculateButton=rootview.findViewById(R.id.calculateButton);


        calculateButton.setOnClickListener(new View.OnClickListener() {

            // Validation stops at the first failure, so at most one toast shows. The fields are
            // checked only for emptiness, not for holding a number.
            public void onClick(View v) {

                //handle what happens when the button is pressed.
                if (!girlRadioButton.isChecked() && !boyRadioButton.isChecked()) {
                    Toast.makeText(getActivity(),"Please select gender",Toast.LENGTH_SHORT).show();
                } else if(ageEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(),"Please Enter Age",Toast.LENGTH_SHORT).show();
                } else if(heightEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(),"Please Enter Height",Toast.LENGTH_SHORT).show();
                } else {
                    calculateWeight();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFields();
            }
        });
    }

    /**
     * Unchecks both radio buttons, empties both fields and blanks the result with a single space.
     */
    private void resetFields() {
        girlRadioButton.setChecked(false);
        boyRadioButton.setChecked(false);
        ageEditText.setText("");
        heightEditText.setText("");
        resultTextView.setText(" ");
    }

    /**
     * Relies on the handler having confirmed both fields are non-empty. Text that is not a number
     * makes parseInt or parseDouble throw NumberFormatException, and nothing here catches it.
     */
    private void calculateWeight() {
        //figure out what the user's age and height is
        int age=Integer.parseInt(ageEditText.getText().toString());
        double heightInCM=Double.parseDouble(heightEditText.getText().toString());



        // The gender passed on is the label text of the checked button, found by the group's
        // checked id; the handler has already ensured one is checked. The value is formatted to
        // one decimal place in the default locale.
        String weightText =   String.format("%.1f",calculateWeightFromAgeHeightGender(age,heightInCM,((RadioButton)rootview.findViewById(genderRadioGroup.getCheckedRadioButtonId())).getText().toString()));

        resultTextView.setText("Estimated weight: "+weightText+" kg");
    }



    /**
     * Takes height minus 100 for "Male" or minus 110 for "Woman", then subtracts a tenth of the
     * age. For example, height 170 and age 30 give 70 - 3.0 = 67.0 for Male and 60 - 3.0 = 57.0
     * for Woman. Any other label yields 0, so the result depends on the radio button text matching
     * these strings exactly.
     */
    private double calculateWeightFromAgeHeightGender(int age, double height, String gender) {

        //figure out the average weight for that height
        if(gender.equals("Male"))
        {
            averageWeight=(height-100)-(age/10.0);
        }
        else if(gender.equals("Woman"))
        {
            averageWeight=(height-110)-(age/10.0);
        }
        else
        {
            averageWeight=0;
        }
        return averageWeight;
    }
}
