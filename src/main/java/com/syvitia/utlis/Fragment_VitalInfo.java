/*
 * Records one vital reading for the stored patient through a form. The form has a spinner of vital
 * types loaded from the server, a unit label that follows the chosen type, date and time fields
 * that default to now and open pickers, and a value field. init wires everything after the view is
 * inflated. getVitals fills the spinner asynchronously, and the spinner listener stores the chosen
 * type's id, name and unit in fields that submitVitalInfo later sends. Submit requires a type
 * other than the first and a non-empty value, posts the reading, and pops this fragment off the
 * back stack once the server reports it saved.
 */
package com.syvitia.utlis;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.BaseRetroResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_VitalInfo extends Fragment {


    View rootview;

    Spinner sp_vital;
    TextView tv_Unit,tv_date,etTime;
    EditText et_Value;
    Button btnSubmit;

    /**
     * Spinner adapter over vitalArrayList; a new one is made with each successful getVitals reply.
     */
    private ArrayAdapter<Vitals> vitalArrayAdapter;
    ArrayList<Vitals> vitalArrayList = new ArrayList<>();
    /**
     * strVitalId, strVital and strUnit are set only by the spinner listener; patient_id and
     * firstName come from shared preferences in init.
     */
    String strVital,strUnit,strVitalId,patient_id,firstName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_vitalinfo, container, false);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        init();
        return rootview;

    }

    /**
     * Must run after rootview is inflated, since every lookup goes through it. The vital-type
     * request starts before the listeners are attached, which works because its reply arrives
     * asynchronously.
     */
    private void init() {

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // patient_id is sent unchanged as fld_patient_id in submitVitalInfo.
        patient_id=sharedpreferences.getString("patient_id","");
        firstName=sharedpreferences.getString("firstName","");
        Class_Global.img_header_text.setText("Vital Information" +" (" + firstName+")");


        sp_vital =rootview.findViewById(R.id.sp_vital);
        tv_Unit = rootview.findViewById(R.id.tv_Unit);
        tv_date = rootview.findViewById(R.id.tv_date);
        etTime = rootview.findViewById(R.id.etTime);
        et_Value = rootview.findViewById(R.id.et_Value);
        btnSubmit = rootview.findViewById(R.id.btnSubmit);

        getVitals();

        // Get the current time
        Calendar calendar = Calendar.getInstance();
        // hh:mm a is a 12-hour clock with a locale-dependent AM/PM marker, so the default text may
        // use a different marker from the picker's fixed "AM"/"PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String currentTime = sdf.format(calendar.getTime());

        // Set the current time to the TextView
        etTime.setText(currentTime);

        // Get the current date
        Calendar calendar1 = Calendar.getInstance();
        // dd/MM/yyyy zero-pads day and month; the date picker callback below does not.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String currentDate = sdf1.format(calendar1.getTime());

        // Set the current date to the TextView
        tv_date.setText(currentDate);

        // Set click listener to display time picker dialog
        etTime.setOnClickListener(view -> {
            // Get the current time
            Calendar calendar3 = Calendar.getInstance();
            // The picker opens at the current time, not at the time already shown in the field;
            // the false argument further down selects its 12-hour mode.
            int hour = calendar3.get(Calendar.HOUR_OF_DAY);
            int minute = calendar3.get(Calendar.MINUTE);

            // Create TimePickerDialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    getActivity(),
                    (view1, hourOfDay, minuteOfHour) -> {
                        // Convert the time to 12-hour format
                        String amPm = hourOfDay < 12 ? "AM" : "PM";
                        // Example: hourOfDay 0 gives 12 AM, 9 gives 09 AM, 12 gives 12 PM, 13
                        // gives 01 PM and 23 gives 11 PM.
                        int hour12 = hourOfDay == 0 ? 12 : hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        String selectedTime = String.format("%02d:%02d %s", hour12, minuteOfHour, amPm);

                        // Set the selected time to the TextView
                        etTime.setText(selectedTime);
                    },
                    hour, minute, false);

            // Show the dialog
            timePickerDialog.show();
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        sp_vital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Vitals vital_ = (Vitals) sp_vital.getSelectedItem();

                // Values are read from vitalArrayList by position; that is the same list the
                // spinner adapter was built over, so the indexes agree.
                strVitalId = vitalArrayList.get(position).getFld_type_id();
                strVital= vitalArrayList.get(position).getFld_type();
                strUnit=vitalArrayList.get(position).getFld_unit();
                // Runs on every selection, including the automatic selection of position 0 when
                // the adapter is first set, so the unit label is filled as soon as types load.
                tv_Unit.setText(strUnit);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 counts as no vital chosen, so the first fetched type can never be
                // submitted. The value is checked only for emptiness, not for being a number.
                if(sp_vital.getSelectedItemPosition()==0){
                    Toast.makeText(getActivity(),"Please Select Vital", Toast.LENGTH_SHORT).show();
                }
                else if (et_Value.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),"Please Enter Value", Toast.LENGTH_SHORT).show();

                }
                else {
                    submitVitalInfo();
                }
            }
        });

    }

    /**
     * Opens a date picker preset to today rather than to the date already in tv_date.
     */
    private void showDatePickerDialog() {
        // Get the current date
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Set the selected date to the TextView
                        String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        // monthOfYear is zero-based, hence the +1; day 5 of month index 2 becomes
                        // "5/3/" followed by the year, unpadded, unlike the dd/MM/yyyy default.
                        tv_date.setText(selectedDate);
                    }
                },
                year,
                month,
                day
        );

        // Show the DatePickerDialog
        datePickerDialog.show();
    }

    /**
     * Fetches the vital types with an empty parameter map and binds them to the spinner; the
     * progress dialog stays up until a callback or the catch block dismisses it.
     */
    private void getVitals() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            Call<BaseRetroResponse<ArrayList<Vitals>>> call = MyRetrofit.getRetrofitAPI().getVitals(hashMap);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Vitals>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Vitals>>> call, Response<BaseRetroResponse<ArrayList<Vitals>>> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        // The field is replaced by the reply's list before the adapter is made, so
                        // the spinner listener indexes the same list the adapter shows.
                        vitalArrayList = response.body().getResult();
                        // ArrayAdapter renders each item through its toString(); spinner_dropdown
                        // serves for both the closed spinner and the drop-down rows.
                        vitalArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, vitalArrayList);
                        vitalArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_vital.setAdapter(vitalArrayAdapter);
                        vitalArrayAdapter.notifyDataSetChanged();


                    } else {
                        // Reached when the body is missing or its status is false; the spinner
                        // then keeps whatever adapter it had before, or none.
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                    }
                }


                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Vitals>>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();


                }
            });
        } catch (Exception e) {
            // Only synchronous errors from building or enqueuing the call land here.
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Posts one reading as a field map built from the current form; strVitalId is whatever the
     * spinner listener stored last.
     */
    private void submitVitalInfo() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fld_patient_id", patient_id);
        hashMap.put("fld_vital_id", strVitalId);
        hashMap.put("fld_date",tv_date.getText().toString());
        // fld_frequency carries the time text, for example "09:30 PM", in whichever format the
        // default or the picker produced.
        hashMap.put("fld_frequency",etTime.getText().toString());
        hashMap.put("fld_value",et_Value.getText().toString());


        // Writes every field being sent, the patient id included, to the log at error level.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }

        Call<BaseRetroResponse> submitCall = MyRetrofit.getRetrofitAPI().submitVitalInfo(hashMap);
        submitCall.enqueue(new Callback<BaseRetroResponse>() {
            @Override
            public void onResponse(Call<BaseRetroResponse> call, Response<BaseRetroResponse> response) {
                progressDialog.dismiss();
                // Only a reading the server saved shows the success toast and leaves the form; a
                // rejection keeps the form with its inputs, as a failure does.
                if (response.body() != null && response.body().getStatus()) {
                    try {
                        Toast.makeText(getActivity(),"Vital Insterted Successfully..!",Toast.LENGTH_SHORT).show();
                        // Popping returns to the screen that added this form, so each saved
                        // reading closes it. Any exception from the toast or the pop is printed
                        // and swallowed.
                        getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        System.out.println("exception Is :" + e);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse> call, Throwable t) {
                // On a transport failure the dialog closes with no message, and the form keeps its
                // inputs for another try.
                progressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }
}
