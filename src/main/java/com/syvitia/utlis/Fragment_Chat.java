/*
 * Runs appointment booking as a scripted chat. Each entry of questions is posted as a bot bubble,
 * each answer as a reply bubble in a RecyclerView, and currentQuestionIndex tracks which question
 * was asked last. Every step shows one input and hides the others: the branch spinner, the doctor
 * spinner, a date icon, a time-slot spinner filled by the availability check, a free-text health
 * issue, then a yes/no spinner. The listener for each input appends the answer, advances the index
 * and shows the next input. Answers kept in fields and in MySharedPref are posted together by
 * Submit_Appointment after a yes, and a success dialog then opens the prescription screen or goes
 * back.
 */
package com.syvitia.utlis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.Class_Global;
import com.syvitia.Fragment_Prescription;
import com.syvitia.R;
import com.syvitia.adapter.CustomSpinnerAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Branch;
import com.syvitia.model.DrName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DatePickerDialog.OnDateSetListener so that showDatePicker can pass the fragment
 * itself as the callback, which sends every date picked there to onDateSet.
 */
public class Fragment_Chat extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * The same list object is handed to ChatAdapter, so bubbles appear in list order, and each add
     * or remove here needs a notifyDataSetChanged before the RecyclerView shows it.
     */
    List<Message> messages = new ArrayList<>();
    RecyclerView recyclerView;
    EditText answerEditText, ageEditText;
    ImageView submitButton, datepicker;
    ChatAdapter chatAdapter;
    String fld_slot, fld_slot_time, fld_timeslot_id;
    Spinner spi_appointment_type, spinner_yes_no;
    private AlertDialog dialog;
    Spinner spinner_Dr, sp_Branch;
    /**
     * Position 0 is a prompt that equals neither "yes" nor "no". When the spinner reports its
     * initial selection, the yes/no listener therefore does nothing.
     */
    String[] response_array = {"Select Response", "yes", "no"};
    private ArrayAdapter<Branch> branchArrayAdapter;
    Class_Global class_global;
    View rootview;
    private ArrayAdapter<DrName> drNameArrayAdapter;
    SharedPreferences sharedPreferences;
    String patient_name, firstName;
    ProgressDialog dialog_list;
    /**
     * These are filled by the branch, doctor and yes/no spinner listeners. strBranchId and
     * strDrSpecilizationId are later sent by Submit_Appointment.
     */
    String strBranchId, strBranch, strDrId, strDrName, stryesno, strDrSpecilizationId;
    ArrayList<Branch> branchArrayList = new ArrayList<>();
    ArrayList<DrName> drNameArrayList = new ArrayList<>();
    /**
     * The doctor id starts as "" and is replaced by each doctor selection. The availability check
     * and the booking both send whatever value it holds at that time.
     */
    String strTimeSlotId = "", strTimeSlot = "", PATIENT_ID = "", fld_dr_id = "", fld_dr_name = "", clinic_patient_id = " ", gender = "";
    RecyclerView rv_prescription;
    /**
     * Only a successful availability check assigns these. The time-slot listener scans them to
     * turn a displayed time back into its slot fields.
     */
    JSONArray morningArray, eveningArray;
    /**
     * The order of this array is the order of the chat. Every handler compares the current entry
     * with a literal copy of the same text, so editing a question means editing each comparison
     * too.
     */
    String[] questions = {"In Which Branch Do You Want To Take Appointment ?", "Please Select Doctor Name", "Enter Appointment Date?", "Enter Appointment Time?", "Enter Health Issue", "Are You Sure You Want To Submit Response ?"};
    /**
     * Each accepted answer adds one. Branch 0→1, doctor 1→2, successful date check 2→3, time 3→4,
     * health issue 4→5, and a yes or no answer 5→6, which equals questions.length.
     */
    int currentQuestionIndex = 0;


    /**
     * This editor writes to MySharedPref, not to the "preferences" file that holds the patient
     * identity.
     */
    SharedPreferences.Editor myEdit;
    int flag = 0;
    private final long DELAY = 2000; // Delay in milliseconds
    private Timer timer = new Timer();
    /**
     * This holds the labels shown in the time spinner, rebuilt on every successful availability
     * check, in the form header, morning times, header, evening times.
     */
    List<String> allSlots = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init looks up every widget through rootview, so the layout has to be inflated before
        // init runs.
        rootview = inflater.inflate(R.layout.xml_chat, container, false);
        init();
        return rootview;
    }

    /**
     * Resets the chat, loads patient identity, binds views and listeners, starts the branch and
     * doctor requests, and asks question 0 with the branch spinner showing.
     */
    public void init() {
        // A view rebuilt from the back stack starts the chat again from its first question.
        messages.clear();
        currentQuestionIndex = 0;
        // Patient identity comes from the "preferences" file, which this fragment only reads.
        // Missing keys come back as "" and are sent as is.
        SharedPreferences prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        PATIENT_ID = prefs.getString("patient_id", "");
        clinic_patient_id = prefs.getString("clinic_patient_id", "");
        patient_name = prefs.getString("patient_name", "");
        firstName = prefs.getString("firstName", "");
        System.out.println("PATIENT_ID123" + PATIENT_ID);
        // The header text is a static view owned by Class_Global, so this updates the shared
        // toolbar rather than a view in this layout.
        Class_Global.img_header_text.setText("Book Your Appointment (" + firstName + ")");
        class_global = new Class_Global();
        recyclerView = rootview.findViewById(R.id.recyclerViewChat);
        answerEditText = rootview.findViewById(R.id.answerEditText);
        ageEditText = rootview.findViewById(R.id.ageEditText);
        spinner_yes_no = rootview.findViewById(R.id.spinner_yes_no);
        submitButton = rootview.findViewById(R.id.submitButton);
        datepicker = rootview.findViewById(R.id.datepicker);
        spinner_Dr = rootview.findViewById(R.id.atv_Dr);
        spi_appointment_type = rootview.findViewById(R.id.spi_appointment_type);
        sp_Branch = rootview.findViewById(R.id.sp_Branch);
        // The adapter wraps the messages list itself, not a copy.
        chatAdapter = new ChatAdapter(messages);
        recyclerView.setAdapter(chatAdapter);
        datepicker.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The field is bound to MySharedPref. Submit_Appointment and the availability check read
        // the booking answers back from this file.
        sharedPreferences = getActivity().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        // Blanking these keys stops answers from an earlier booking in the same file from being
        // sent with this one. appointment_date is not cleared, because onDateSet rewrites it
        // before either request reads it.
        myEdit.putString("health_issue", "");
        myEdit.putString("age", "");
        myEdit.putString("age", "");
        myEdit.putString("doctor", "");
        myEdit.apply();
        // Both requests run asynchronously and each shows its own non-cancelable progress dialog.
        // Until each response sets an adapter, its spinner has no items.
        branch_data();
        getDoctors();
        // This local variable shadows the field only inside init, so the field keeps pointing at
        // MySharedPref. gender is read once here from the patient file.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        gender = sharedPreferences.getString("gender", "");
        // Handles text typed into answerEditText and the health-issue step. The branch, doctor,
        // date and time steps are moved on by their own listeners instead.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Log.e("click", "Click");
                // In the spinner-driven steps answerEditText is hidden or not focusable, and
                // onDateSet never writes into it. This block therefore only runs when text has
                // reached the field some other way.
                String answer = answerEditText.getText().toString();
                if (!answer.isEmpty()) {
                    messages.add(new Message(answer, false));
                    chatAdapter.notifyDataSetChanged();
                    currentQuestionIndex++;
                    if (currentQuestionIndex < questions.length) {
                        messages.add(new Message(questions[currentQuestionIndex], true));
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        answerEditText.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                    }
                    recyclerView.scrollToPosition(messages.size() - 1);
                    answerEditText.getText().clear();
                    Log.e("currentQuestionIndex", questions[currentQuestionIndex]);
                    if (questions[currentQuestionIndex].equals("In Which Branch Do You Want To Take Appointment ?")) {
                        datepicker.setVisibility(View.VISIBLE);
                        answerEditText.setVisibility(View.GONE);
                        sp_Branch.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                    }
                }
                //Health issue
                if (questions[currentQuestionIndex].equalsIgnoreCase("Enter Health Issue")) {
                    Log.e("Agerterterye", "Agerterterye");
                    answerEditText.setVisibility(View.GONE);
                    spi_appointment_type.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    ageEditText.setVisibility(View.VISIBLE);
                    ageEditText.setHint("Enter Health Issue");
                    String answer3 = ageEditText.getText().toString();
                    // The key is written even when the field is empty. An empty press then stores
                    // "" and leaves the chat on the same question, because the block below is
                    // skipped.
                    myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                    myEdit.apply();
                    Log.e("age", answer3);
                    if (!answer3.isEmpty()) {
                        messages.add(new Message(answer3, false));
                        chatAdapter.notifyDataSetChanged();
                        // On a valid issue this moves index 4 to 5, so the confirmation question
                        // is posted next.
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            ageEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                        Log.e("EnterHealth", "Enter");
                        // The trimmed issue is saved before the clear below. Clearing first would
                        // store an empty description for Submit_Appointment.
                        myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                        myEdit.apply();
                        ageEditText.getText().clear();
                        if (questions[currentQuestionIndex].equals("Enter Health Issue")) {
                            ageEditText.setHint("Enter Health Issue");
                            Log.e("EnterHealth", "Enter");
                            myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                            myEdit.apply();
                        }
                        if (questions[currentQuestionIndex].equalsIgnoreCase("Enter Your Age")) {
                            myEdit.putString("age", ageEditText.getText().toString().trim());
                            myEdit.apply();
                            Log.e("Enterage", "Enter");
                        }
                        if (questions[currentQuestionIndex].equals("Are You Sure You Want To Submit Response ?")) {
                            ageEditText.setHint("");
                            ageEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            if (ageEditText.getText().toString().equals("1")) {
                                Submit_Appointment();
                            } else if (ageEditText.getText().toString().equals("0")) {
                                Toast.makeText(getActivity(), "Thank you for your response", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
                //Confirm
                if (questions[currentQuestionIndex].equals("Are You Sure You Want To Submit Response ?")) {
                    Log.e("Agerterterye", "Agerterterye");
                    answerEditText.setVisibility(View.GONE);
                    spi_appointment_type.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    spinner_yes_no.setVisibility(View.VISIBLE);
                    ageEditText.setVisibility(View.GONE);
                    // A new adapter is built on each pass. Attaching it makes the spinner report
                    // position 0, "Select Response", which the yes/no listener ignores.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, response_array);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_yes_no.setAdapter(arrayAdapter);
                }


            }
        });

        // The branch spinner moves the chat from question 0 to the doctor question once a real
        // branch is selected.
        sp_Branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item
                Branch selectedItem = (Branch) sp_Branch.getSelectedItem();

                // Retrieve the associated data
                strBranchId = branchArrayList.get(position).getFld_branch_id();
                strBranch = branchArrayList.get(position).getFld_branch_name();
                Log.e("strBranch", strBranch);
                // A spinner reports a selection as soon as its adapter is set. Checking the
                // placeholder by name stops that automatic report from counting as an answer.
                if (!strBranch.equalsIgnoreCase("Please Select Branch *")) {
                    String answer1 = strBranch;
                    if (!answer1.isEmpty()) {
                        messages.add(new Message(answer1, false));
                        chatAdapter.notifyDataSetChanged();
                        // This moves index 0 to 1, the doctor question.
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                        answerEditText.getText().clear();
                        Log.e("currentQuestionIndex", questions[currentQuestionIndex]);
                        // Shows the doctor spinner and hides the branch spinner, so each branch
                        // answer is recorded only once.
                        if (questions[currentQuestionIndex].equals("Please Select Doctor Name")) {
                            answerEditText.setVisibility(View.GONE);
                            datepicker.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            sp_Branch.setVisibility(View.GONE);
                            spinner_Dr.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle nothing selected (if needed)
            }
        });

        // The doctor spinner records the doctor and moves the chat on to the date question.
        spinner_Dr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item
                String selectedItem = spinner_Dr.getSelectedItem().toString();
                // Retrieve the associated data
                fld_dr_id = drNameArrayList.get(position).getFld_doctor_id();
                fld_dr_name = drNameArrayList.get(position).getFld_doctor_name();
                strDrSpecilizationId = drNameArrayList.get(position).getFld_specialization_id();
                // The "doctor" key is written on every selection, the placeholder included, before
                // the placeholder check.
                myEdit.putString("doctor", selectedItem);
                myEdit.apply();
                // The placeholder is compared trimmed and case-insensitively against the spinner's
                // displayed text.
                if (!spinner_Dr.getSelectedItem().toString().trim().equalsIgnoreCase("SELECT DOCTOR")) {
                    String answer1 = spinner_Dr.getSelectedItem().toString().trim();
                    if (!answer1.isEmpty()) {
                        messages.add(new Message(answer1, false));
                        chatAdapter.notifyDataSetChanged();
                        // This moves index 1 to 2, the date question.
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                        answerEditText.getText().clear();
                        answerEditText.setText("");
                        Log.e("currentQuestionIndex", questions[currentQuestionIndex]);
                        if (questions[currentQuestionIndex].equals("Enter Appointment Date?")) {
                            answerEditText.setHint("Select Appointment Date");
                            datepicker.setVisibility(View.VISIBLE);
                            answerEditText.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            spinner_Dr.setVisibility(View.GONE);
                            sp_Branch.setVisibility(View.GONE);
                            // Because the field is neither focusable nor clickable, the date can
                            // only come from the calendar icon, through showDatePicker and
                            // onDateSet.
                            answerEditText.setFocusable(false);
                            answerEditText.setClickable(false);
                            // The icon listener is attached only here, so the picker opens only
                            // after a doctor has been chosen.
                            datepicker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDatePicker();
                                }
                            });
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle the case when nothing is selected (optional)
            }
        });

        // The time-slot spinner maps the chosen time to its slot record and moves the chat on to
        // the health issue.
        spi_appointment_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item from the Spinner
                String selectedTime = (String) parent.getItemAtPosition(position);
                // Items reach this spinner only through a successful availability check, and that
                // check assigns morningArray and eveningArray before it sets the adapter.
                for (int i = 0; i < morningArray.length(); i++) {
                    try {
                        JSONObject timeObject = morningArray.getJSONObject(i);
                        String time = timeObject.getString("time");


                        // Check if the selected time matches the 'time' field in the current timeObject
                        if (time.equals(selectedTime)) {
                            fld_slot = timeObject.getString("fld_slot");
                            fld_timeslot_id = timeObject.getString("fld_timeslot_id");
                            fld_slot_time = timeObject.getString("fld_slot_time");

                            break; // Break out of the loop since we found a match
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // evening data
                for (int i = 0; i < eveningArray.length(); i++) {
                    try {
                        JSONObject timeObject = eveningArray.getJSONObject(i);
                        String time = timeObject.getString("time");


                        // Check if the selected time matches the 'time' field in the current timeObject
                        if (time.equals(selectedTime)) {
                            fld_slot = timeObject.getString("fld_slot");
                            fld_timeslot_id = timeObject.getString("fld_timeslot_id");
                            fld_slot_time = timeObject.getString("fld_slot_time");

                            break; // Break out of the loop since we found a match
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The displayed label is kept as strTimeSlot, and the booking sends the spinner's
                // current item as str_slot.
                strTimeSlot = spi_appointment_type.getSelectedItem().toString();
                // "Morning" and "Evening" are section headers, not selectable slots
                if (strTimeSlot.equals("Morning") || strTimeSlot.equals("Evening")) {
                    Toast.makeText(getActivity(), "Please select a valid time slot.", Toast.LENGTH_SHORT).show();
                } else if (!strTimeSlot.equalsIgnoreCase("Morning")) {
                    String answer = strTimeSlot;
                    if (!answer.isEmpty()) {
                        messages.add(new Message(answer, false));
                        chatAdapter.notifyDataSetChanged();
                        // This moves index 3 to 4, the health-issue question.
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                        answerEditText.getText().clear();
                        Log.e("currentQuestionIndex", questions[currentQuestionIndex]);
                        //Health issue

                        if (questions[currentQuestionIndex].equals("Enter Health Issue")) {
                            answerEditText.setVisibility(View.GONE);
                            spi_appointment_type.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            ageEditText.setVisibility(View.VISIBLE);
                            ageEditText.setHint("Enter Health Issue");
                            String answer3 = ageEditText.getText().toString();
                            myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                            myEdit.apply();
                            Log.e("age", answer3);
                            if (!answer3.isEmpty()) {
                                messages.add(new Message(answer3, false));
                                chatAdapter.notifyDataSetChanged();
                                currentQuestionIndex++;
                                if (currentQuestionIndex < questions.length) {
                                    messages.add(new Message(questions[currentQuestionIndex], true));
                                    chatAdapter.notifyDataSetChanged();
                                } else {
                                    ageEditText.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.GONE);
                                }
                                recyclerView.scrollToPosition(messages.size() - 1);
                                Log.e("EnterHealth", "Enter");
                                myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                                myEdit.apply();
                                ageEditText.getText().clear();
                                if (questions[currentQuestionIndex].equals("Enter Health Issue")) {
                                    ageEditText.setHint("Enter Health Issue");
                                    Log.e("EnterHealth", "Enter");
                                    myEdit.putString("health_issue", ageEditText.getText().toString().trim());
                                    myEdit.apply();
                                }
                                if (questions[currentQuestionIndex].equalsIgnoreCase("Enter Your Age")) {
                                    myEdit.putString("age", ageEditText.getText().toString().trim());
                                    myEdit.apply();
                                    Log.e("Enterage", "Enter");
                                }
                                if (questions[currentQuestionIndex].equals("Are You Sure You Want To Submit Response ?")) {
                                    ageEditText.setHint("");
                                    ageEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    if (ageEditText.getText().toString().equals("1")) {
                                        Submit_Appointment();
                                    } else if (ageEditText.getText().toString().equals("0")) {
                                        Toast.makeText(getActivity(), "Thank you for your response", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing here
            }
        });


        // The yes/no spinner finishes the chat: yes books the appointment, no leaves without
        // sending anything.
        spinner_yes_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stryesno = spinner_yes_no.getSelectedItem().toString();
                if (spinner_yes_no.getSelectedItem().toString().equalsIgnoreCase("yes")) {
                    // The booking request is sent before the answer bubble is added. Because it is
                    // asynchronous, the bubble shows at once and the progress dialog covers the
                    // wait. The index then goes from 5 to 6, which is past the last question, so
                    // the else branch hides the text input.
                    Submit_Appointment();

                    String answer1 = stryesno;
                    if (!answer1.isEmpty()) {
                        messages.add(new Message(answer1, false));
                        chatAdapter.notifyDataSetChanged();
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }

                } else if (spinner_yes_no.getSelectedItem().toString().equalsIgnoreCase("no")) {
                    String answer1 = stryesno;
                    if (!answer1.isEmpty()) {
                        messages.add(new Message(answer1, false));
                        chatAdapter.notifyDataSetChanged();
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }
                    Toast.makeText(getActivity(), "Thank You for Your Response..!", Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Index is 0 here, so the chat opens with only the branch spinner visible.
        if (questions[currentQuestionIndex].equals("In Which Branch Do You Want To Take Appointment ?")) {
            datepicker.setVisibility(View.GONE);
            answerEditText.setVisibility(View.GONE);
            sp_Branch.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }
        // Posts question 0 as the first bot bubble.
        if (currentQuestionIndex < questions.length) {
            messages.add(new Message(questions[currentQuestionIndex], true));
            chatAdapter.notifyDataSetChanged();
        } else {
            answerEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
        // The submit button starts hidden, and the watcher below shows it only while
        // answerEditText holds text. ageEditText has no watcher, so the health-issue step sets the
        // button visible itself.
        submitButton.setVisibility(View.GONE);
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the button again, so an empty answer cannot be submitted
                // from answerEditText.
                if (answerEditText.getText().toString().equals("")) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * getCurrentFocus returns null when no view has focus. In that case there is no window token
     * to pass and nothing is hidden.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The adapter draws a Message list as chat bubbles, with one layout for questions and another
     * for answers.
     */
    static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Message> messages;

        ChatAdapter(List<Message> messages) {
            this.messages = messages;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // getItemViewType returns 0 for a question, so questions inflate item_chat_bubble and
            // answers inflate item_chat_bubble_other.
            if (viewType == 0) {
                view = inflater.inflate(R.layout.item_chat_bubble, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_chat_bubble_other, parent, false);
            }

            return new ChatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Message message = messages.get(position);
            // The cast holds because onCreateViewHolder only ever returns ChatViewHolder.
            ChatViewHolder viewHolder = (ChatViewHolder) holder;
            viewHolder.textViewMessage.setText(message.getText());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // This is the only place where Message.isQuestion is read. It chooses the bubble
            // layout.
            Message message = messages.get(position);
            return message.isQuestion() ? 0 : 1;
        }

        /**
         * Both bubble layouts must contain a view with id textViewMessage, because the holder
         * looks it up the same way for either type.
         */
        static class ChatViewHolder extends RecyclerView.ViewHolder {
            TextView textViewMessage;

            ChatViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewMessage = itemView.findViewById(R.id.textViewMessage);
            }
        }
    }

    /**
     * A Message is one chat line, set once in the constructor, with a flag that says whether it is
     * a bot question or a user answer.
     */
    static class Message {
        private String text;
        private boolean isQuestion;

        Message(String text, boolean isQuestion) {
            this.text = text;
            this.isQuestion = isQuestion;
        }

        String getText() {
            return text;
        }

        boolean isQuestion() {
            return isQuestion;
        }
    }

    /**
     * This builds the booking from fields and MySharedPref and posts it through Retrofit. The
     * non-cancelable progress dialog is dismissed when the call answers or fails.
     */
    private void Submit_Appointment() {
        ProgressDialog progessDialog = new ProgressDialog(getActivity());
        progessDialog.setTitle(R.string.app_name);
        progessDialog.setMessage("Wait while loading..!!");
        progessDialog.setCancelable(false);
        progessDialog.show();


        // The keys are the request field names and are sent exactly as written. Each value is read
        // at the moment of the call from the fields and from MySharedPref.
        Map<String, String> map = new HashMap<>();
        map.put("Strpatient_id", PATIENT_ID);
        // This is the dd-MM-yyyy string that onDateSet stored for the last date the user picked.
        map.put("Strappointment_date", sharedPreferences.getString("appointment_date", ""));
        map.put("Strappointment_type", "Mobile App");
        map.put("Strpatient_age", sharedPreferences.getString("age", ""));
        map.put("Strpatient_age_unit", " ");
        // The health issue saved by the submit click is sent under this key.
        map.put("patient_discription", sharedPreferences.getString("health_issue", ""));
        map.put("Strgender", gender);
        map.put("branchid", strBranchId);
        map.put("doctorid", fld_dr_id);
        map.put("specializationid", strDrSpecilizationId);
        map.put("str_patient_name", patient_name);
        map.put("strFileno", clinic_patient_id);
        // The spinner's displayed time goes under str_slot. The matching fld_ values come from the
        // time-slot listener's scan.
        map.put("str_slot", spi_appointment_type.getSelectedItem().toString());
        map.put("fld_slot", fld_slot);
        map.put("fld_timeslot_id", fld_timeslot_id);
        map.put("fld_slot_time", fld_slot_time);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }

        // enqueue returns at once. Retrofit on Android delivers the callbacks on the main thread,
        // which is what lets them touch views and show toasts.
        Call<BaseRetroResponse> call = MyRetrofit.getRetrofitAPI().patient_appointment(map);
        call.enqueue(new Callback<BaseRetroResponse>() {
            @Override
            public void onResponse(Call<BaseRetroResponse> call, Response<BaseRetroResponse> response) {
                // Only a booking the server accepts opens the confirmation dialog; a refusal shows
                // the server's message.
                progessDialog.dismiss();
                if (response.body() != null && response.body().getStatus()) {
                    try {
                        showDialog();

                    } catch (Exception e) {
                        System.out.println("exception Is :" + e);
                        e.printStackTrace();
                    }
                } else {
                    // When the body is null, which Retrofit returns for a non-success HTTP code, a
                    // generic message is shown in place of the server's message.
                    Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : "Internal Server Error.!Please Try Later.!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse> call, Throwable t) {
                progessDialog.dismiss();
                t.printStackTrace();
                // A network or parsing failure keeps the chat as it is, past the final question,
                // with only a toast shown.
                Toast.makeText(getActivity(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The static field holds the most recently shown success dialog. The delayed click handlers
     * read it to dismiss that dialog.
     */
    public static Dialog dialogappointment;

    private void showDialog() {
        // The full-screen theme makes the success dialog cover the whole screen.
        dialogappointment = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogappointment.setContentView(R.layout.custom_dialog_button);
        dialogappointment.show();
        LottieAnimationView lottieView = dialogappointment.findViewById(R.id.lottie_main);
        // The update listener is empty. playAnimation on its own drives the animation.
        lottieView.addAnimatorUpdateListener(valueAnimator -> {

        });

        lottieView.playAnimation();

        TextView btn_track = dialogappointment.findViewById(R.id.tv_track);
        ImageView iv_cancel = dialogappointment.findViewById(R.id.iv_cancel);
        btn_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation waits 1000 ms, and the dialog is dismissed after the fragment
                // transaction is committed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment_Prescription _MainFragment = new Fragment_Prescription();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // The prescription screen replaces this fragment in content_frame and is
                        // added to the back stack. Going back rebuilds this view, and init then
                        // restarts the chat at question 0.
                        transaction.replace(R.id.content_frame, _MainFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        dialogappointment.dismiss();
                    }
                }, 1000);

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closing the dialog pops this fragment off the back stack, leaving the
                        // chat.
                        getFragmentManager().popBackStack();
                        dialogappointment.dismiss();
                    }
                }, 1000);

            }
        });

    }

    /**
     * The picker opens on today, and its minimum date is the current moment, so today is the
     * earliest date that can be picked. This fragment receives the result through onDateSet.
     */
    private void showDatePicker() {
        final  Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), Fragment_Chat.this, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Handle the selected date
        String selectedDate = String.format(Locale.getDefault(), "%02d-%02d-%02d", day, month + 1, year);
        // The date bubble is added before the check. A rejected date is later removed by the
        // failure path of check_availability_of_doctor_new.
        messages.add(new Message(selectedDate, false));
        chatAdapter.notifyDataSetChanged();
        // check_availability_of_doctor_new and Submit_Appointment both read this date back from
        // MySharedPref rather than taking it as an argument, so this key is what ties the chosen
        // date to both requests: it is stored before the check is sent.
        myEdit.putString("appointment_date", selectedDate);
        myEdit.apply();
        // The index is not advanced here. Only a successful availability check moves the chat on
        // to the time question.
        check_availability_of_doctor_new();

    }

    /**
     * Loads the branch list into sp_Branch. The request carries no parameters.
     */
    private void branch_data() {
        ProgressDialog progessDialog = new ProgressDialog(getActivity());
        progessDialog.setTitle(R.string.app_name);
        progessDialog.setMessage("Wait while loading..!!");
        progessDialog.setCancelable(false);
        progessDialog.show();
        try {
            HashMap<String, String> params = new HashMap<>();

            Call<BaseRetroResponse<ArrayList<Branch>>> call = MyRetrofit.getRetrofitAPI().branch_data(params);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Branch>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Branch>>> call, Response<BaseRetroResponse<ArrayList<Branch>>> response) {
                    progessDialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        // The result list replaces the field and is passed straight to the
                        // adapter, so the positions reported by the branch listener index this
                        // same list.
                        branchArrayList = response.body().getResult();
                        branchArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, branchArrayList);
                        branchArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_Branch.setAdapter(branchArrayAdapter);
                        branchArrayAdapter.notifyDataSetChanged();
                        // This reselects the branch whose id matches strBranchId. On the first
                        // load strBranchId is null, so equals finds no match. A match fires the
                        // branch listener just as a user pick would.
                        for (int i = 0; i < branchArrayList.size(); i++) {
                            if (branchArrayList.get(i).getFld_branch_id().equals(strBranchId)) {
                                sp_Branch.setSelection(i);
                            }
                        }
                    } else {
                        // A refusal and a network failure both show the same toast and leave the
                        // branch spinner empty.
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Branch>>> call, Throwable t) {
                    progessDialog.dismiss();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            progessDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * This picker writes its date into answerEditText as year-month-day without padding, so month
     * index 2 and day 5 give a string ending "-3-5". It hides the calendar icon, and its earliest
     * allowed date is tomorrow.
     */
    private void setDate() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // DatePickerDialog created
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // Showing the selected date in the EditText
                        answerEditText.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                        String date1 = answerEditText.getText().toString();
                        System.out.println("date1 = " + date1);
                        datepicker.setVisibility(View.GONE);

                    }
                },
                year, month, day);

        // Setting the minimum date for the DatePickerDialog
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DAY_OF_MONTH, 1); // Tomorrow
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());


        datePickerDialog.show();
    }

    /**
     * Loads the doctor list into spinner_Dr. The only parameter is an empty strSerach, and no
     * branch id is sent, so the list does not depend on the chosen branch.
     */
    private void getDoctors() {
        ProgressDialog progessDialog = new ProgressDialog(getActivity());
        progessDialog.setTitle(R.string.app_name);
        progessDialog.setMessage("Wait while loading..!!");
        progessDialog.setCancelable(false);
        progessDialog.show();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("strSerach", "");

            Call<BaseRetroResponse<ArrayList<DrName>>> call = MyRetrofit.getRetrofitAPI().getDoctor(params);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<DrName>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DrName>>> call, Response<BaseRetroResponse<ArrayList<DrName>>> response) {
                    progessDialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        drNameArrayList = response.body().getResult();
                        // A null or empty result sets no adapter, so the doctor spinner stays
                        // empty and the chat cannot get past question 1.
                        if (drNameArrayList != null && drNameArrayList.size() > 0) {

                            drNameArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, drNameArrayList);
                            drNameArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                            spinner_Dr.setAdapter(drNameArrayAdapter);
                            drNameArrayAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // This dismiss repeats the one at the top of the callback. Dismissing a
                        // dialog that is already closed has no further effect.
                        progessDialog.dismiss();
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<DrName>>> call, Throwable t) {
                    progessDialog.dismiss();
                    Toast.makeText(getActivity(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progessDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen date and doctor id with Volley. On success it fills the time spinner and
     * asks the time question; on refusal it removes the date answer so the user can pick again.
     */
    public void check_availability_of_doctor_new() {
        final String uRl = Class_Global.BASE_URL + "check_availability_of_doctor_new";

        StringRequest reqObject = new StringRequest(Request.Method.POST, uRl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response is expected to hold a boolean status and, on success, a result
                    // object with Morning and Evening arrays of objects carrying time, fld_slot,
                    // fld_timeslot_id and fld_slot_time. A missing key throws JSONException, which
                    // is caught below and leaves the chat unchanged.
                    JSONObject Obj = new JSONObject(response);
                    boolean status = Obj.getBoolean("status");
                    if (status) {
                        JSONObject timeObject = Obj.getJSONObject("result");

                        morningArray = timeObject.getJSONArray("Morning");
                        eveningArray = timeObject.getJSONArray("Evening");
                        List<String> morningTimes = new ArrayList<>();
                        List<String> eveningTimes = new ArrayList<>();
                        for (int i = 0; i < morningArray.length(); i++) {
                            JSONObject morningObject = morningArray.getJSONObject(i);
                            String time = morningObject.getString("time");
                            morningTimes.add(time);
                        }
                        for (int i = 0; i < eveningArray.length(); i++) {
                            JSONObject eveningObject = eveningArray.getJSONObject(i);
                            String time = eveningObject.getString("time");
                            eveningTimes.add(time);
                        }

                        // With two morning times a and b and one evening time c, the list becomes
                        // Morning, a, b, Evening, c. The headers occupy positions 0 and 3, and the
                        // time listener rejects them by name.
                        allSlots = new ArrayList<>();
                        allSlots.add("Morning");
                        allSlots.addAll(morningTimes);
                        allSlots.add("Evening");
                        allSlots.addAll(eveningTimes);
                        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), allSlots);
                        // After the adapter is attached, the spinner reports position 0, the
                        // "Morning" header, as selected. The time listener answers that with a
                        // toast instead of recording an answer.
                        spi_appointment_type.setAdapter(adapter);
                        // Right after setAdapter the selected item is the first entry, so this is
                        // "Morning".
                        strTimeSlot = spi_appointment_type.getSelectedItem().toString();
                        Log.e("strTimeSlot", strTimeSlot);
                        // This moves index 2 to 3, the time question, and swaps the date controls
                        // for the time spinner.
                        currentQuestionIndex++;
                        if (currentQuestionIndex < questions.length) {
                            messages.add(new Message(questions[currentQuestionIndex], true));
                            chatAdapter.notifyDataSetChanged();
                            if (questions[currentQuestionIndex].equals("Enter Appointment Time?")) {
                                answerEditText.setVisibility(View.GONE);
                                datepicker.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                                spi_appointment_type.setVisibility(View.VISIBLE);
                            }
                        } else {
                            answerEditText.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                        }
                        recyclerView.scrollToPosition(messages.size() - 1);


                    } else {
                        // On a refusal the server's message is shown in a dialog. The index stays
                        // at 2 and the calendar icon stays visible, so another date can be picked.
                        String message = Obj.getString("message");
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Time Slot Not Available")
                                .setMessage(message)

                                // The dialog is automatically dismissed when a dialog button is clicked.
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();

                        // Drop the rejected date answer that follows the date question
                        for (int i = 0; i < messages.size(); i++) {
                            // The entry right after the date question is the date bubble that
                            // onDateSet added, so removing index i + 1 drops the rejected answer.
                            if (messages.get(i).getText().equals("Enter Appointment Date?")) {
                                messages.remove(i + 1);
                                break;
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A network error is ignored, so the chat stays on the date question with the date
            // bubble still in place.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appoinment_date", sharedPreferences.getString("appointment_date", ""));
                Log.e("appoinment_date", sharedPreferences.getString("appointment_date", ""));
                params.put("doctor_id", fld_dr_id);
                return params;
            }
        };

        // A new request queue is created on every check, and the request is sent through it.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(reqObject);
    }


}
