/*
 * Runs the appointment booking screen for the signed-in patient. On creation it starts two server
 * calls, one loading branches and one loading doctors, reads the patient's saved profile values,
 * and wires the form's listeners. The user picks a branch, a doctor, a date and a time slot. Each
 * date pick fetches that doctor's slots, and the booking button checks the choices in order before
 * posting them. The selections live in string fields that the spinner listeners fill and the
 * submit call reads, so a doctor must be chosen before a date. Picking a doctor clears the date
 * and the slot list. A success opens a full-screen dialog that either moves on to the prescription
 * screen or pops back.
 */
package com.syvitia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.adapter.CustomSpinnerAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Branch;
import com.syvitia.model.DrName;
import com.syvitia.model.TimeSlot;
import com.syvitia.utlis.MyRetrofit;
import com.stacktips.view.CustomCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment from the framework's android.app package, so its transactions use
 * getFragmentManager(). Most of its state sits in package-private fields shared between anonymous
 * listeners and network callbacks, and all of them run on the main thread.
 */
public class Fragment_Appoinment extends Fragment {
    String[] arr_spinner_type;
    Spinner spinner_age, atv_Dr;
    Class_ConnectionDetector cd;
    View rootview;
    RadioGroup rg_q_1, rg_q_2, rg_q_3;
    TextView txt_migraine_q_1, txt_migraine_q_2, txt_migraine_q_3, btn_book_appointment, tv_close, selectedDateTv;
    String strDrName, strDrId,strDrSpecilization ,patient_name, strDrSpecilizationId, strBranch, strBranchId, strTimeSlot;
    CheckBox cb_complaints;
    ImageView img_MicName,iv_time;
    /**
     * Request code passed with the speech-recognition intent and matched again in
     * onActivityResult, so that only that result fills the description box.
     */
    private static final int SPEECH_REQUEST_CODE = 123;
    String str_complaint_id = "", checked_complaint;
    EditText et_date, et_health_issue_desc, et_age_year, tv_specialization;
    int flag = 0;
    /**
     * Details of the chosen time slot. They start empty, are overwritten by the slot spinner
     * listener on each pick, and are sent unchanged by Submit_Appointment.
     */
    String fld_slot = "", fld_timeslot_id = "", fld_slot_time = "", fld_slot_shift_time = "";
    /**
     * selectedDate doubles as the "date chosen" flag: empty means no date. updateDate sets it, the
     * doctor listener clears it, and the booking check tests it.
     */
    String selectedDate = "", str_date = "", str_appointment_type = "", str_age = "", str_age_type = "", str_specialization = "", str_questions = "", str_description = "", str_q1 = "", str_q2 = "",
            str_q3 = "", str_ans1 = "", str_ans2 = "", str_ans3 = "";
    /**
     * Filled from the "preferences" store in init and sent as Strpatient_id; it stays empty when
     * no patient id was saved.
     */
    String PATIENT_ID = "";
    String gender = "";
    String clinic_patient_id = " ";
    String firstName = " ";
    String status = "";
    String is_follow_up = "";
    ArrayList<HashMap<String, Object>> MyArrList_leave;
    ArrayList<HashMap<String, Object>> MyArrList_weekly;
    Spinner sp_Branch;
    LinearLayout ll_headache_show, ll_complaints;
    Class_Global class_global;
    /**
     * Replaced wholesale by the branch response. The branch spinner listener indexes it by
     * position, so it must stay the same list the branch adapter was built from.
     */
    ArrayList<Branch> branchArrayList = new ArrayList<>();
    FrameLayout fl_appoinment;
    RelativeLayout rl_spinner_click;
    TableRow tbl_calendar,tbl_Date;
    private ArrayAdapter<Spinner_Model_Complaint_Type> arrayadapter_Complaint;
    private ArrayList<Spinner_Model_Complaint_Type> List_Complaint;
    ArrayAdapter<String> arr_appointment_adapter;
   private AlertDialog dialog;
    private ArrayAdapter<Branch> branchArrayAdapter;
    private ArrayAdapter<TimeSlot> timeSlotArrayAdapter;
    Spinner spi_appointment_type;
    CustomCalendarView calendarView;
    Calendar currentCalendar;
    private boolean userTypingDeit = true;
    List<CheckBox> cb_complaints_array = new ArrayList<>();
    String cb_complaints_cehcked_array[];
    List<String> list_checked_complaint, list_checked_complaint_1, list_checked;
    LayoutInflater inflater_f;
    /**
     * Replaced by the doctor response; the doctor listener reads entries through
     * drNameArrayAdapter, which wraps this same list.
     */
    List<DrName> drNameArrayList = new ArrayList<>();
    private ArrayAdapter<DrName> drNameArrayAdapter;
    /**
     * Static, so it holds the last success dialog shown by any instance of this fragment.
     */
    public static  Dialog dialogappointment;
    ProgressDialog dialog_availability,dialog_submit_Appoint;
    String morning = "", evening = "";
    Dialog popup_dialog;
    /**
     * Holds the date last confirmed in the picker; updateDate formats it. The picker itself always
     * opens on today, from a separate local Calendar.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Flat slot labels for CustomSpinnerAdapter. The doctor listener empties it so slots from the
     * previous doctor cannot stay on screen.
     */
    List<String> allSlots=new ArrayList<>();
   JSONArray morningArray,eveningArray;

   /**
    * Source of truth for the slot spinner listener: the item at position n in the spinner must be
    * element n here, so the adapter and this field are always set together.
    */
   List<TimeSlot> timeSlotArrayList = new ArrayList<>();
    String firstDate11;
    String morningTimeSlotId,eveningTimeSlotId,morningSlotTime,eveningSlotTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both network loads start before init has assigned the views. This works because Retrofit
        // on Android delivers callbacks on the main thread, which is busy until onCreateView
        // returns, so sp_Branch and atv_Dr are set by the time any response arrives.
        rootview = inflater.inflate(R.layout.xml_appoinment, container, false);
        class_global = new Class_Global();
        branch_data();
        getDoctors();
        init();

        return rootview;

    }
    void  init(){

        // The saved branch id seeds strBranchId. branch_data later uses it to preselect the
        // matching branch in the spinner.
        SharedPreferences preferences_patient_data = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strBranchId = preferences_patient_data.getString("branchId", "");
        patient_name=preferences_patient_data.getString("patient_name", "");

        dialog_availability=new ProgressDialog(getActivity());
        popup_dialog = new Dialog(getActivity());

        SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        PATIENT_ID = preferences.getString("patient_id", "");
        clinic_patient_id=preferences.getString("clinic_patient_id", "");
        System.out.println("PATIENT_ID"+PATIENT_ID);
        gender= preferences.getString("gender", "");
        firstName= preferences.getString("firstName", "");
        preferences.getString("appoinment","");

        // Arguments are optional; without them is_follow_up stays an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
             is_follow_up = bundle.getString("is_follow_up", "");
        }
        // Writes the screen title into the header text view held statically by Class_Global, with
        // the saved first name in brackets.
        Class_Global.img_header_text.setText("Appointment (" + firstName +")");
        cd = new Class_ConnectionDetector(getActivity());
        fl_appoinment=rootview.findViewById(R.id.fl_appoinment);
        rl_spinner_click=rootview.findViewById(R.id.rl_spinner_click);
        btn_book_appointment=rootview.findViewById(R.id.btn_book_appointment);
        tv_specialization=rootview.findViewById(R.id.tv_specialization);
        tbl_calendar=rootview.findViewById(R.id.tbl_calendar);
        tbl_Date=rootview.findViewById(R.id.tbl_Date);
        img_MicName=rootview.findViewById(R.id.img_MicName);
        ll_headache_show = rootview.findViewById(R.id.ll_headache_show);

        atv_Dr=rootview.findViewById(R.id.atv_Dr);
        sp_Branch=rootview.findViewById(R.id.sp_Branch);
        iv_time=rootview.findViewById(R.id.iv_time);
        rg_q_1 = rootview.findViewById(R.id.rg_q_1);
        rg_q_2 = rootview.findViewById(R.id.rg_q_2);
        rg_q_3 = rootview.findViewById(R.id.rg_q_3);

        txt_migraine_q_1 = rootview.findViewById(R.id.txt_migraine_q_1);
        txt_migraine_q_2 = rootview.findViewById(R.id.txt_migraine_q_2);
        txt_migraine_q_3 = rootview.findViewById(R.id.txt_migraine_q_3);
        List_Complaint=new ArrayList<>();
        et_date = rootview.findViewById(R.id.et_date);
        et_health_issue_desc = rootview.findViewById(R.id.et_health_issue_desc);
        et_age_year = rootview.findViewById(R.id.et_age_year);
        spinner_age = rootview.findViewById(R.id.spinner_age);
        spi_appointment_type = rootview.findViewById(R.id.spi_appointment_type);
        /// Adapter ///
        arrayadapter_Complaint = new ArrayAdapter<Spinner_Model_Complaint_Type>(getActivity(),
                android.R.layout.simple_spinner_item, List_Complaint);
        arrayadapter_Complaint.setDropDownViewResource(R.layout.spinner_dropdown);

        img_MicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the platform recognizer for free-form speech. The transcript comes back
                // through onActivityResult under SPEECH_REQUEST_CODE.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                try {
                    startActivityForResult(intent, SPEECH_REQUEST_CODE);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(getActivity(),
                            "Speech recognition not supported on your device",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        sp_Branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Branch branch = (Branch) sp_Branch.getSelectedItem();
                // Position lines up with branchArrayList because the adapter was built from that
                // list. The setSelection call in branch_data triggers this listener too, so
                // strBranch is filled without a tap, but it stays null until the branches load.
                strBranchId = branchArrayList.get(position).getFld_branch_id();
                strBranch = branchArrayList.get(position).getFld_branch_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The date row, the calendar row and the date field itself all open the same picker.
        tbl_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();

            }
        });

        tbl_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();

            }
        });

        atv_Dr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Copies id, name and specialization of the picked doctor into fields later sent
                // by Submit_Appointment. The specialization text box is then filled from the
                // doctor, not typed by the user.
                strDrId = drNameArrayAdapter.getItem(position).getFld_doctor_id();
                strDrName = drNameArrayAdapter.getItem(position).getFld_doctor_name();
                strDrSpecilization = drNameArrayAdapter.getItem(position).getFld_specialization_name();
                strDrSpecilizationId = drNameArrayAdapter.getItem(position).getFld_specialization_id();
                flag = 1;
                userTypingDeit = false;
                tv_specialization.setText(strDrSpecilization);
                // Clearing the shown date and selectedDate forces a fresh date pick after a doctor
                // change. That pick fetches slots for the new doctor, since the slot request reads
                // strDrId.
                et_date.setText(" ");
                selectedDate = "";
                // An empty CustomSpinnerAdapter removes the previous doctor's slots, so the slot
                // check fails until new slots load.
                allSlots.clear();
                CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), allSlots);
                spi_appointment_type.setAdapter(customSpinnerAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The age values are read here but Submit_Appointment sends a single space for
                // both age keys. The description is trimmed before it is sent.
                str_age = et_age_year.getText().toString().trim();
                str_age_type = spinner_age.getSelectedItem().toString().trim();
                str_description = et_health_issue_desc.getText().toString().trim();

                // Checks run in order and only the first failure is shown. No branch loaded counts
                // as no branch, doctor position 0 counts as no doctor, and time-slot position 0
                // (the header row of the slot list) or an empty slot list counts as no slot.
                if (strBranch == null || strBranch.equals("Please Select Branch *")) {
                    Toast.makeText(getActivity(), "Please Select Branch", Toast.LENGTH_SHORT).show();
                } else if (atv_Dr.getSelectedItemPosition()==0) {
                    Toast.makeText(getActivity(), "Please Select a Doctor", Toast.LENGTH_SHORT).show();
                } else if (selectedDate.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (spi_appointment_type.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please Select a Time Slot", Toast.LENGTH_SHORT).show();
                } else {
                    Submit_Appointment();
                }
            }
        });
        spi_appointment_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Indexing timeSlotArrayList by position relies on the spinner's current adapter
                // having been built from that list in appointment_time_slot.
                TimeSlot timeSlot = (TimeSlot) spi_appointment_type.getSelectedItem();
                fld_slot = timeSlotArrayList.get(position).getFld_slot();
                fld_timeslot_id = timeSlotArrayList.get(position).getFld_timeslot_id();
                fld_slot_time = timeSlotArrayList.get(position).getFld_slot_time();
                fld_slot_shift_time = timeSlotArrayList.get(position).getFld_slot_shift_time();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    private void showDatePickerDialog() {

        // A detached fragment has no activity, so the click is ignored rather than building a
        // dialog without a context.
        if(getActivity()!=null) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(),
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            // Sets the earliest allowed day to one second before now, so earlier days are disabled
            // while today itself stays inside the range.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar's, so the month is stored without
            // adjusting it.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }
    };

    /**
     * Formats the picked date as a two-digit day, two-digit month and four-digit year joined by
     * hyphens. Locale.US keeps the digits Western whatever the device language. The same string
     * goes into et_date, which the slot and submit requests send.
     */
    private void updateDate() {
        String dateFormat = "dd-MM-yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        selectedDate = sdf.format(calendar.getTime());

        et_date.setText(selectedDate);
        // Every confirmed date pick triggers a new slot fetch for the current doctor.
        appointment_time_slot();

    }
    private void getDoctors() {
        //show dialog
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Sends an empty strSerach value, so the request carries no search text.
            map.put("strSerach","");
            Call<BaseRetroResponse<ArrayList<DrName>>> call = MyRetrofit.getRetrofitAPI().getDoctor(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<DrName>>>() {

                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DrName>>> call, Response<BaseRetroResponse<ArrayList<DrName>>> response) {
                    dialog.dismiss();
                    // A body is only present for a response Retrofit could parse. A false status
                    // or a missing body leads to the "No Record Found" toast.
                    if (response.body() != null && response.body().getStatus()) {
                        drNameArrayList = response.body().getResult();
                        // With a null or empty list no adapter is set and the doctor spinner stays
                        // empty.
                        if (drNameArrayList != null && drNameArrayList.size() > 0) {

                            drNameArrayAdapter = new ArrayAdapter<DrName>(getActivity(), R.layout.spinner_dropdown, drNameArrayList);
                            drNameArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                            atv_Dr.setAdapter(drNameArrayAdapter);
                            drNameArrayAdapter.notifyDataSetChanged();
                        }

                    } else {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<DrName>>> call, Throwable t) {
                    dialog.dismiss();

                    Toast.makeText(getActivity(), "Internal Server Error.!Please Try Later.!",
                            Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e) {
            dialog.dismiss();

            e.printStackTrace();
        }
    }

    private void Submit_Appointment() {
        //show dialog
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Strpatient_id", PATIENT_ID);
        // Sends the text of et_date. The booking check has already required a non-empty
        // selectedDate, and updateDate writes the same string to both, so this is the formatted
        // date.
        map.put("Strappointment_date", et_date.getText().toString());
        // The appointment type is fixed to the app channel rather than taken from the slot
        // spinner, whose name only resembles it.
        map.put("Strappointment_type","Mobile App");
        map.put("Strpatient_age", " ");
        map.put("Strpatient_age_unit", " ");
        map.put("patient_discription", str_description);
        map.put("Strgender", gender);

        // strBranchId is the saved preference value until the branch spinner reports a selection,
        // after which it follows the user's pick.
        map.put("branchid",strBranchId);
        map.put("doctorid", strDrId);
        map.put("specializationid", strDrSpecilizationId);
        map.put("str_patient_name", patient_name);
        map.put("strFileno", clinic_patient_id);

        // The shift label of the chosen slot goes out under str_slot, next to the raw slot fields.
        map.put("str_slot", fld_slot_shift_time);
        map.put("fld_slot", fld_slot);
        map.put("fld_timeslot_id", fld_timeslot_id);
        map.put("fld_slot_time", fld_slot_time);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("TAG","Key : " + entry.getKey() + " : " + entry.getValue());
        }
            Call<BaseRetroResponse> call = MyRetrofit.getRetrofitAPI().patient_appointment(map);
            call.enqueue(new Callback<BaseRetroResponse>() {

                @Override
                public void onResponse(Call<BaseRetroResponse> call, Response<BaseRetroResponse> response) {
                    dialog.dismiss();
                    // Success needs both a parsed body and a true status. An exception while
                    // building the success dialog is printed rather than allowed to crash the
                    // callback.
                    if (response.body() != null && response.body().getStatus()) {
                        try {
                            showDialog();

                        } catch (Exception e) {
                            System.out.println("exception Is :"+e);
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the server's own message when a body exists, and a generic
                        // server-error text when it does not.
                        Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : "Internal Server Error.!Please Try Later.!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse> call, Throwable t) {
                    dialog.dismiss();
                    t.printStackTrace();

                }
            });

    }

    private void showDialog() {
        // Full-screen, title-less dialog stored in the static field. Both buttons dismiss it after
        // navigating.
        dialogappointment = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogappointment.setContentView(R.layout.custom_dialog_button);
        dialogappointment.show();
        LottieAnimationView lottieAnimationView = dialogappointment.findViewById(R.id.lottie_main);

        lottieAnimationView.addAnimatorUpdateListener(animation -> {
        });
        lottieAnimationView.playAnimation();
        TextView textView = dialogappointment.findViewById(R.id.tv_track);
        ImageView imageView = dialogappointment.findViewById(R.id.iv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the prescription screen into content_frame. addToBackStack lets the back
                // key return to this booking screen.
                Fragment_Prescription fragment = new Fragment_Prescription();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                dialogappointment.dismiss();

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack, leaving this screen for whatever was there before it.
                getFragmentManager().popBackStack();
                dialogappointment.dismiss();
            }
        });
    }

    private void isCheckBoxChecked(CheckBox checkBox, String id, String complaint_name) {

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked()) {
                    cb_complaints_cehcked_array[0] = id;
                    list_checked.add(0, id);
                    list_checked_complaint.add(0,complaint_name);

                } else {
                    list_checked.remove(id);
                    list_checked_complaint.remove(complaint_name);
                }

                // Copies only non-null, non-empty names, so blank complaint labels never affect
                // the headache check.
                List<String> listWithoutDuplicates = new ArrayList<>();
                for (String s : list_checked_complaint) {
                    if (s != null && s.length() > 0) {
                        listWithoutDuplicates.add(s);
                    }
                }
                // Arrays.asList wraps the whole list as one element, so the text gains an extra
                // pair of brackets, for example [[Headache, Fever]]. It is lowercased so the
                // substring test below ignores case.
                checked_complaint = Arrays.asList(listWithoutDuplicates).toString();
                checked_complaint = checked_complaint.toLowerCase();
                // Any checked complaint containing "head" or "grain" shows the headache question
                // block. Unchecking the last such complaint hides it again.
                if(checked_complaint.contains("head") || checked_complaint.contains("grain")){
                    ll_headache_show.setVisibility(View.VISIBLE);
                }else{
                    ll_headache_show.setVisibility(View.GONE);

                }
            }
        });


    }

    /**
     * Loads the branch list with an empty request map and blocks the screen with a non-cancelable
     * progress dialog until the call ends.
     */
    private void branch_data()
    {
        //show dialog
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            Call<BaseRetroResponse<ArrayList<Branch>>> call = MyRetrofit.getRetrofitAPI().branch_data(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Branch>>>() {

                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Branch>>> call, Response<BaseRetroResponse<ArrayList<Branch>>> response) {
                    dialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        branchArrayList = response.body().getResult();
                        branchArrayAdapter = new ArrayAdapter<Branch>(getActivity(), R.layout.spinner_dropdown, branchArrayList);
                        branchArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_Branch.setAdapter(branchArrayAdapter);
                        branchArrayAdapter.notifyDataSetChanged();
                        // Preselects the branch whose id matches the saved one. If several match,
                        // the last match wins; if none matches, the spinner keeps its first row.
                        for (int i = 0; i < branchArrayList.size(); i++) {
                            if (branchArrayList.get(i).getFld_branch_id().equals(strBranchId)) {
                                sp_Branch.setSelection(i);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Branch>>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(),"No Record Found",Toast.LENGTH_SHORT).show();
        }

    }

    public void check_availability_of_doctor_new() {
        // Volley counterpart to the slot fetch. It posts the shown date and doctor id as form
        // fields and builds a flat list of slot labels from the Morning and Evening arrays of the
        // result.
        String url = Class_Global.BASE_URL + "check_availability_of_doctor_new";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getBoolean("status")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            morningArray = result.getJSONArray("Morning");
                            eveningArray = result.getJSONArray("Evening");
                            List<String> morningSlots = new ArrayList<>();
                            List<String> eveningSlots = new ArrayList<>();

                            for (int i = 0; i < morningArray.length(); i++) {
                                JSONObject morningObject = morningArray.getJSONObject(i);
                                morningSlots.add(morningObject.getString("time"));
                            }

                            for (int i = 0; i < eveningArray.length(); i++) {
                                JSONObject eveningObject = eveningArray.getJSONObject(i);
                                eveningSlots.add(eveningObject.getString("time"));
                            }

                            // Header labels mark each shift. For example, two morning times and
                            // one evening time give five rows: "Morning", both morning times,
                            // "Evening", then the evening time.
                            allSlots = new ArrayList<>();
                            allSlots.add("Morning");
                            allSlots.addAll(morningSlots);
                            allSlots.add("Evening");
                            allSlots.addAll(eveningSlots);

                            CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), allSlots);
                            spi_appointment_type.setAdapter(customSpinnerAdapter);

                        } else {
                            // A false status shows the server message in a dialog. Its OK button
                            // clears the shown date text but leaves selectedDate unchanged.
                            String message = jsonObject.getString("message");

                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Time Slot Not Available")
                                    .setMessage(message)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            et_date.setText(" ") ;
                                        }
                                    })
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when the request is sent, so the date and doctor id are
                // read at that moment, not when the request was built.
                Map<String, String> params = new HashMap<>();
                params.put("appoinment_date", et_date.getText().toString());
                params.put("doctor_id", strDrId);
                System.out.println("appoinment_date"+et_date.getText().toString());
                System.out.println("doctor_id"+strDrId);

                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(stringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled recognitions are ignored.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            if (result != null && result.size() > 0) {
                // The platform orders recognition results by confidence, so the first entry is the
                // best guess. It replaces any text already typed in the description.
                String spokenText = result.get(0);
                et_health_issue_desc.setText(spokenText);
            }
        }
    }

    private void appointment_time_slot() {
        //show dialog
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The date text and the current doctor id select the slots. A doctor change resets the
            // date, so a slot list always belongs to the doctor who was selected when the date was
            // picked.
            map.put("appoinment_date",  et_date.getText().toString());
            map.put("doctor_id",  strDrId);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.e("TAG","Key : " + entry.getKey() + " : " + entry.getValue());
            }
            Call<BaseRetroResponse<ArrayList<TimeSlot>>> call = MyRetrofit.getRetrofitAPI().appointment_time_slot(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<TimeSlot>>>() {

                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<TimeSlot>>> call, Response<BaseRetroResponse<ArrayList<TimeSlot>>> response) {
                    dialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        // The list read by the slot spinner listener is replaced here. An empty or
                        // null result empties the spinner, so no earlier slot stays to be picked.
                        timeSlotArrayList = response.body().getResult();
                        if (timeSlotArrayList != null && timeSlotArrayList.size() > 0) {
                            timeSlotArrayAdapter = new ArrayAdapter<TimeSlot>(getActivity(), R.layout.spinner_dropdown, timeSlotArrayList);
                            timeSlotArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                            spi_appointment_type.setAdapter(timeSlotArrayAdapter);
                            timeSlotArrayAdapter.notifyDataSetChanged();
                            // The time icon is hidden once real slots are shown. Nothing in the
                            // code shows it again.
                            iv_time.setVisibility(View.GONE);
                        } else {
                            spi_appointment_type.setAdapter(new CustomSpinnerAdapter(getActivity(), new ArrayList<>()));
                        }

                    } else {
                        // A false status or missing body leaves the spinner with whatever adapter
                        // it had. After a doctor change that is the empty one, so no slot can be
                        // picked.
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<TimeSlot>>> call, Throwable t) {
                    dialog.dismiss();

                    Toast.makeText(getActivity(), "Internal Server Error.!Please Try Later.!",
                            Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }
}
