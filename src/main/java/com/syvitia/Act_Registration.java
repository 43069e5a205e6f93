/*
 * Collects a patient sign-up form, checks it in a fixed order and posts it to the server's
 * "patient_registration" endpoint. On start it fetches an FCM token and loads the branch, doctor
 * and blood-group lists into spinners through Retrofit, and each spinner listener copies the
 * chosen entry's id and name into fields. Picking a birth date fills the age and age unit through
 * calculateAge, and a photo picked from the gallery is scaled down and kept as base64. Register
 * builds its request body from those shared fields only when Volley sends it. ParseJSON then
 * either stores the returned ids in shared preferences and opens the next screen, or shows a
 * snackbar for the returned status.
 */
package com.syvitia;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.cropimage.CropImage;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Blood;
import com.syvitia.model.Branch;
import com.syvitia.model.DoctorsList;
import com.syvitia.utlis.Act_Login;
import com.syvitia.utlis.MyRetrofit;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form's values live in fields rather than locals, because listeners, the submit handler,
 * Register's getParams and ParseJSON run at different times and all read or write them.
 */
public class Act_Registration extends AppCompatActivity {

    LinearLayout xml_registration;
    /**
     * Filled by the blood-group spinner listener. Both stay null until the spinner reports a
     * selection, which needs getBlood's reply to have arrived.
     */
    String strBlood,strBloodId;
    String strDr,strDrId;
    /**
     * strBranch is compared with the placeholder text "Please Select Branch *" on submit, so a
     * reply whose first entry has that name acts as an unselected branch.
     */
    String strBranch,strBranchId;
    private ArrayList<Blood> BloodArrayList=new ArrayList<>();
    ArrayAdapter<Blood> BloodArrayAdapter;
    private ArrayAdapter<Branch> branchArrayAdapter;
    ArrayList<Branch> branchArrayList=new ArrayList<>();
    ArrayList<DoctorsList> doctorsListArrayList=new ArrayList<>();
    private ArrayAdapter<DoctorsList> doctorsListArrayAdapter;

    /**
     * These hold spinner positions, not heights. Position 0 is the "Select ..." label, so 0 means
     * that part of the height has not been chosen.
     */
    int intHeightFt,intHeightInch;
    /**
     * strHeight is only built when both parts are chosen, for example "5 ft 7 inch". When neither
     * part is chosen it is reset to an empty string before sending.
     */
    String strHeightFt="",strHeightInch="",strHeight="";

    EditText et_full_name, et_mobile_no, et_phone_no, et_email_address, et_address, et_city, et_country,
            et_age,et_gender,et_username,et_password,et_fathers_name,et_mothers_name,et_photo,et_weight;
    TextView et_dob;
    Spinner spinner_age_unit,spinner_height_ft,spinner_height_inch;
    Spinner sp_Blood_Group, sp_Branch, sp_doctor;
    /**
     * Index 0 is the label. calculateAge selects 1 for days, 2 for months and 3 for years, and the
     * spinner is disabled so the user cannot change it.
     */
    String [] arr_age_unit = {"--Unit--","Days","Months","Years"};

    /**
     * With the label at index 0, position p in the feet list shows the number p, while position p
     * in the inch list shows p-1. For example, inch position 1 is "0" inches, so a zero-inch
     * height still counts as chosen.
     */
    String [] arr_height_ft={"Select Feet","1","2","3","4","5","6","7","8"};
    String [] arr_height_inch={"Select Inches","0","1","2","3","4","5","6","7","8","9","10","11"};

    String [] arr_title ={"Select","MR","MRS","MS","MST","SMT","BABY","DR"} ;

    /**
     * Refreshed from the views on every submit tap and read again later, when Volley calls
     * getParams to build the body.
     */
    String str_full_name="", str_mobile_no="", str_phone_no="", str_email_address="", str_address="",
            str_city="", str_country="",str_age="", str_gender="",str_username="",str_password="",
            str_age_unit="",str_dob="",status="";

    ImageView iv_female,iv_male,iv_profile_photo;
    TextView tv_submit;
    Class_Global class_global;
    Class_ConnectionDetector cd;
    String base_url;
    ProgressDialog dialog;
    String strFathersName="",strMothersName="",strWeight="";
    Calendar myCalendar;
    int len_full_name,len_mobile_no,len_phone_no,len_email_address,len_address,len_city,len_country,
            len_age,len_gender,len_username,len_password,len_dob;
    /**
     * Filled only from a "success" reply and written straight into shared preferences.
     */
    String user_id,clinic_patient_id,password,branch_id;
    /**
     * "1" after the female icon is tapped and "0" after the male icon. It stays null until one of
     * them is tapped.
     */
    String pos_gender;
    /**
     * Empty until the asynchronous token lookup in initialize succeeds. getParams sends whatever
     * value it holds at that moment.
     */
    String fcmToken = "";

    /**
     * Empty until a gallery pick decodes to a bitmap. getParams adds the "photo" key only when
     * this is non-empty.
     */
    String base64image = "";

    /**
     * Request codes for startActivityForResult. onActivityResult has a case only for
     * REQUEST_CODE_GALLERY.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x9;

    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The temporary image file picked in the photo click handler. startCropImage passes its path
     * to CropImage.
     */
    private File mFileTemp;
    /**
     * A static field, so it is shared by every instance of this screen. A cancelled or failed
     * activity result resets it to "".
     */
    public static String TEMP_PHOTO_FILE_NAME = "";
    int pos_age_unit;
    String Patient_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_registration);
        // Firebase is initialised here because initialize asks FirebaseInstanceId for a token
        // straight away.
        FirebaseApp.initializeApp(this);
        class_global=new Class_Global();
        cd = new Class_ConnectionDetector(this);
        getBlood();
        initialize();
    }

    public void initialize() {
        // The token arrives asynchronously, so a user who submits quickly can send the
        // registration with an empty FCM_ID.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the user is told and fcmToken stays empty. Registration can
                        // still be submitted.
                        if (!task.isSuccessful() || task.getResult() == null) {
                            Toast.makeText(Act_Registration.this, "Token retrieval failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        fcmToken = task.getResult().getToken();
                        System.out.println("FCM Token: " + fcmToken);
                    }
                });

        // Permissions are requested, then branches and doctors are loaded in parallel. Each of
        // those two calls shows its own non-cancellable progress dialog until its reply or
        // failure.
        AllowPermissions();
        branch_data();
        getDoctorsList();

        // Register appends the endpoint name to this base URL.
        base_url= Class_Global.getBaseUrl();

        et_full_name = findViewById(R.id.et_full_name);
        et_mobile_no = findViewById(R.id.et_mobile_no);
        et_phone_no = findViewById(R.id.et_phone_no);
        et_email_address = findViewById(R.id.et_email_address);
        et_address = findViewById(R.id.et_address);
        et_city = findViewById(R.id.et_city);
        et_country = findViewById(R.id.et_country);
        et_age = findViewById(R.id.et_age);
        et_gender = findViewById(R.id.et_gender);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        et_dob = findViewById(R.id.et_dob);
        et_fathers_name = findViewById(R.id.et_fathers_name);
        et_mothers_name = findViewById(R.id.et_mothers_name);
        et_photo = findViewById(R.id.et_photo);
        iv_profile_photo = findViewById(R.id.iv_profile_photo);


        xml_registration = findViewById(R.id.xml_registration);

        iv_female = findViewById(R.id.iv_female);
        iv_male = findViewById(R.id.iv_male);

        sp_Blood_Group = findViewById(R.id.sp_Blood_Group);

        // Tapping the date-of-birth view opens a date picker whose result goes to birth_date.
        setDateOnEdittextClick(et_dob, birth_date);

        ArrayAdapter<String> adapter = new ArrayAdapter(Act_Registration.this, android.R.layout.simple_spinner_item, arr_age_unit);

        spinner_age_unit = findViewById(R.id.spinner_age_unit);
        sp_Branch = findViewById(R.id.sp_Branch);
        sp_doctor = findViewById(R.id.sp_doctor);

        spinner_age_unit.setAdapter(adapter);
        // The age unit is chosen only by calculateAge, so the spinner cannot be opened.
        spinner_age_unit.setEnabled(false);
        spinner_age_unit.setClickable(false);

        ArrayAdapter<String> adapterTitle = new ArrayAdapter(Act_Registration.this, android.R.layout.simple_spinner_item, arr_title);

        // The listener reads the entry at the given position from BloodArrayList. That is the same
        // list getBlood builds the adapter from, so positions line up.
        sp_Blood_Group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                Blood bloodDetails = (Blood) sp_Blood_Group.getSelectedItem();
                strBlood = BloodArrayList.get(position).getFld_blood_group();
                strBloodId = BloodArrayList.get(position).getFld_id();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the adapter is set, the spinner reports its first entry, so strBranch and
        // strBranchId hold the first server entry even if the user never opens the list.
        sp_Branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Branch branchDetails = (Branch) sp_Branch.getSelectedItem();
                strBranchId = branchArrayList.get(position).getFld_branch_id();
                strBranch = branchArrayList.get(position).getFld_branch_name();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Works like the branch listener. strDr is compared with "Please Select Doctor *" on
        // submit, and strDrId is what gets sent.
        sp_doctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                DoctorsList doctorDetails = (DoctorsList) sp_doctor.getSelectedItem();
                strDrId = doctorsListArrayList.get(position).getFld_doctor_id();
                strDr = doctorsListArrayList.get(position).getFld_doctor_name();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // str_age_unit starts as the "--Unit--" label. It only changes when calculateAge selects a
        // position, and it is sent as text, for example "Years".
        spinner_age_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                str_age_unit = spinner_age_unit.getSelectedItem().toString();
                pos_age_unit = spinner_age_unit.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_height_ft=findViewById(R.id.spinner_height_ft);
        spinner_height_inch=findViewById(R.id.spinner_height_inch);
        ArrayAdapter<String> adapter_ht_ft = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_height_ft);
        spinner_height_ft.setAdapter(adapter_ht_ft);

        ArrayAdapter<String> adapter_ht_inch = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,arr_height_inch);
        spinner_height_inch.setAdapter(adapter_ht_inch);

        // Records the chosen feet as both text and position. Submit uses the position to decide
        // whether feet was chosen and the text to build strHeight.
        spinner_height_ft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                strHeightFt = spinner_height_ft.getSelectedItem().toString();
                intHeightFt = spinner_height_ft.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same as the feet listener. Inch position 1 is the text "0", so zero inches still counts
        // as chosen.
        spinner_height_inch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                strHeightInch = spinner_height_inch.getSelectedItem().toString();
                intHeightInch = spinner_height_inch.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_weight = findViewById(R.id.et_weight);

        // The icons write both the visible text, which validation checks for emptiness, and the
        // code sent as str_gender.
        iv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_gender.setText("Female");
                pos_gender = "1";
            }
        });

        iv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_gender.setText("Male");
                pos_gender = "0";
            }
        });

        tv_submit = findViewById(R.id.tv_submit);

        // Checks run in this order: name, then mobile number, then email only when one was typed,
        // then birth date, branch, doctor, gender and height. The first failure shows a message
        // and stops the check. Register runs only when cd reports a connection; otherwise a
        // snackbar says there is no internet.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every value is trimmed, so a field holding only spaces counts as empty below.
                str_full_name = et_full_name.getText().toString().trim();
                str_mobile_no = et_mobile_no.getText().toString().trim();
                str_phone_no = et_phone_no.getText().toString().trim();
                str_email_address = et_email_address.getText().toString().trim();
                str_address = et_address.getText().toString().trim();
                str_city = et_city.getText().toString().trim();
                str_country = et_country.getText().toString().trim();
                str_age = et_age.getText().toString().trim();
                str_gender = et_gender.getText().toString().trim();
                str_username = et_username.getText().toString().trim();
                str_password = et_password.getText().toString().trim();
                str_dob = et_dob.getText().toString().trim();
                strFathersName = et_fathers_name.getText().toString().trim();
                strMothersName = et_mothers_name.getText().toString().trim();
                strWeight = et_weight.getText().toString().trim();

                len_full_name = str_full_name.length();
                len_mobile_no = str_mobile_no.length();
                len_phone_no = str_phone_no.length();
                len_email_address = str_email_address.length();
                len_address = str_address.length();
                len_city = str_city.length();
                len_country = str_country.length();
                len_age = str_age.length();
                len_gender = str_gender.length();
                len_username = str_username.length();
                len_password = str_password.length();
                len_dob = str_dob.length();


                if (len_full_name == 0) {
                    et_full_name.requestFocus();
                    Toast.makeText(Act_Registration.this, "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                }else if (len_mobile_no == 0) {
                    et_mobile_no.requestFocus();
                    Toast.makeText(Act_Registration.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                }else if (len_mobile_no > 0 && len_mobile_no < 10) {
                    et_mobile_no.requestFocus();
                    Toast.makeText(Act_Registration.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                }else if(len_email_address > 0) {

                    Pattern pattern = Pattern.compile(class_global.regEx);
                    Matcher matcher = pattern.matcher(str_email_address);
                    boolean check = matcher.matches();
                    if (check) {

                        if (len_dob == 0) {
                            et_dob.requestFocus();
                            Toast.makeText(Act_Registration.this, "Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
                        }else if(strBranch == null || strBranch.equals("Please Select Branch *")) {
                            Toast.makeText(Act_Registration.this, "Please Select Branch", Toast.LENGTH_SHORT).show();
                        }else if(strDr == null || strDr.equals("Please Select Doctor *")) {
                            Toast.makeText(Act_Registration.this, "Please Select Doctor", Toast.LENGTH_SHORT).show();
                        }else if (len_gender == 0) {
                            et_gender.requestFocus();
                            Toast.makeText(Act_Registration.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                        } else if (intHeightFt == 0 && intHeightInch == 0) {

                            strHeightFt="";
                            strHeightInch="";
                            strHeight="";

                            if (cd.isConnectingToInternet()) {
                                Register();
                            } else {
                                Snackbar.make(xml_registration, "No Internet Connection", Snackbar.LENGTH_LONG).show();
                            }

                        }else if (intHeightFt != 0 || intHeightInch != 0) {

                            if (intHeightFt!=0 && intHeightInch==0) {
                                Toast.makeText(Act_Registration.this, "Please Select Inches of Height", Toast.LENGTH_SHORT).show();
                            }else if (intHeightFt==0 && intHeightInch!=0) {
                                Toast.makeText(Act_Registration.this, "Please Select Feet of Height", Toast.LENGTH_SHORT).show();
                            }else if (intHeightFt!=0 && intHeightInch!=0) {

                                strHeight = strHeightFt+" ft "+strHeightInch + " inch";

                                if (cd.isConnectingToInternet()) {
                                    Register();
                                } else {
                                    Snackbar.make(xml_registration, "No Internet Connection", Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        et_email_address.requestFocus();
                        Toast.makeText(Act_Registration.this, "Please Enter Valid Email Address.!", Toast.LENGTH_SHORT).show();
                    }
                }else if (len_dob == 0) {
                    et_dob.requestFocus();
                    Toast.makeText(Act_Registration.this, "Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
                }
                else if(strBranch == null || strBranch.equals("Please Select Branch *")) {
                    Toast.makeText(Act_Registration.this, "Please Select Branch", Toast.LENGTH_SHORT).show();
                }
                else if(strDr == null || strDr.equals("Please Select Doctor *")) {
                    Toast.makeText(Act_Registration.this, "Please Select Doctor", Toast.LENGTH_SHORT).show();
                }else if (len_gender == 0) {
                    et_gender.requestFocus();
                    Toast.makeText(Act_Registration.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
                } else if (intHeightFt == 0 && intHeightInch == 0) {

                    strHeightFt="";
                    strHeightInch="";
                    strHeight="";

                    if (cd.isConnectingToInternet()) {
                        Register();
                    } else {
                        Snackbar.make(xml_registration, "No Internet Connection", Snackbar.LENGTH_LONG).show();
                    }

                }else if (intHeightFt == 0 && intHeightInch == 0) {
                    if (cd.isConnectingToInternet()) {
                        Register();
                    } else {
                        Snackbar.make(xml_registration, "No Internet Connection", Snackbar.LENGTH_LONG).show();
                    }
                }else if (intHeightFt != 0 && intHeightInch==0) {
                    Toast.makeText(Act_Registration.this, "Please Select Inches of Height", Toast.LENGTH_SHORT).show();
                }else if (intHeightFt==0 && intHeightInch!=0) {
                    Toast.makeText(Act_Registration.this, "Please Select Feet of Height", Toast.LENGTH_SHORT).show();
                }else if (intHeightFt!=0 && intHeightInch!=0) {

                    strHeight = strHeightFt+" ft "+strHeightInch + " inch";

                    if (cd.isConnectingToInternet()) {
                        Register();
                    } else {
                        Snackbar.make(xml_registration, "No Internet Connection", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });



        // Builds a name "img_N.jpg", where nextInt(20000)+10000 gives N from 10000 to 29999,
        // seeded by the current time. The file goes on external storage when it is mounted and in
        // the app's files directory otherwise, and then the gallery opens.
        iv_profile_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    TEMP_PHOTO_FILE_NAME =
                            "img_" + (new Random((new Date()).getTime()).nextInt(20000) + 10000) + ".jpg";
                    // Check for SD card
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);

                        openGallery();
                    } else {

                        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
                        openGallery();
                    }
                } catch (Exception e) {
                    Toast.makeText(Act_Registration.this, "Unable to Select Image. \n Please Allow all Permissions", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Posts an empty parameter map through Retrofit. On a reply whose status is true, the branch
     * list and its adapter are replaced together, so the listener's positions match the displayed
     * entries.
     */
    private void branch_data() {

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        try {
            HashMap<String, String> postParam = new HashMap<>();
            Call<BaseRetroResponse<ArrayList<Branch>>> call = MyRetrofit.getRetrofitAPI().branch_data(postParam);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Branch>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Branch>>> call, Response<BaseRetroResponse<ArrayList<Branch>>> response) {

                    // The dialog is dismissed first on every path, including a null body, a false
                    // status and a network failure.
                    dialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {

                        branchArrayList = response.body().getResult();
                        branchArrayAdapter = new ArrayAdapter<Branch>(Act_Registration.this, R.layout.spinner_dropdown, branchArrayList);
                        branchArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_Branch.setAdapter(branchArrayAdapter);
                        branchArrayAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Branch>>> call, Throwable throwable) {

                    dialog.dismiss();
                    Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as branch_data, for the doctor list and sp_doctor.
     */
    private void getDoctorsList() {

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        try {
            HashMap<String, String> postParam = new HashMap<>();
            Call<BaseRetroResponse<ArrayList<DoctorsList>>> call = MyRetrofit.getRetrofitAPI().getDoctorsList(postParam);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<DoctorsList>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<DoctorsList>>> call, Response<BaseRetroResponse<ArrayList<DoctorsList>>> response) {

                    dialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {

                        doctorsListArrayList = response.body().getResult();
                        doctorsListArrayAdapter = new ArrayAdapter<DoctorsList>(Act_Registration.this, R.layout.spinner_dropdown, doctorsListArrayList);
                        doctorsListArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_doctor.setAdapter(doctorsListArrayAdapter);
                        doctorsListArrayAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<DoctorsList>>> call, Throwable throwable) {

                    dialog.dismiss();
                    Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            Toast.makeText(Act_Registration.this, "No Record Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picker listener writes the picked day into myCalendar, which the click handler set to
     * the current moment, so the time of day is kept.
     */
    DatePickerDialog.OnDateSetListener birth_date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Dates are formatted as dd-MM-yyyy. Today's date is reparsed from the same pattern,
            // so the comparisons below ignore the time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat sdf_cur = new SimpleDateFormat("dd-MM-yyyy");
            String dateCur = sdf_cur.format(new Date());

            String date = sdf.format(myCalendar.getTime());

            if(date.length() >0) {
                try {
                    // A date before today or equal to today is accepted: it is shown, the age is
                    // computed and focus moves to gender. A later date clears the field and sets
                    // an error instead.
                    if(new SimpleDateFormat("dd-MM-yyyy").parse(dateCur).after(new SimpleDateFormat("dd-MM-yyyy").parse(date))){
                        et_gender.requestFocus();
                        et_dob.setText(sdf.format(myCalendar.getTime()));
                        calculateAge(myCalendar.getTime());

                    } else if(new SimpleDateFormat("dd-MM-yyyy").parse(dateCur).equals(new SimpleDateFormat("dd-MM-yyyy").parse(date))){
                        et_gender.requestFocus();
                        et_dob.setText(sdf.format(myCalendar.getTime()));
                        calculateAge(myCalendar.getTime());

                    }  else if(new SimpleDateFormat("dd-MM-yyyy").parse(dateCur).before(new SimpleDateFormat("dd-MM-yyyy").parse(date))){
                        et_dob.setText("");
                        et_dob.requestFocus();
                        et_dob.setError("Please Enter Valid Birth Date");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A click creates a fresh calendar at the current time, so the picker always opens on today
     * rather than on the date chosen earlier.
     */
    public void setDateOnEdittextClick(final TextView mEdit, final DatePickerDialog.OnDateSetListener mOnDateSetListener){
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(Act_Registration.this, mOnDateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The touch listener hides the soft keyboard on each touch.
        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passing the event to the view itself keeps click handling working even though
                // the listener returns true.
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (imm!=null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true; // the listener has consumed the event
            }
        });
    }

    /**
     * Shows a blocking progress dialog and posts form fields to base_url plus
     * "patient_registration". Both the success and error listeners dismiss the dialog first.
     */
    private void Register() {

        dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, base_url + "patient_registration",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        ParseJSON(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("branch_id", strBranchId);
                params.put("strDrId", strDrId);
                params.put("str_title", " ");
                params.put("str_name", str_full_name);
                params.put("str_address", str_address);
                // String.valueOf is given the String field, so a null pos_gender would be sent as
                // the text "null".
                params.put("str_gender", String.valueOf(pos_gender));
                params.put("str_dob", str_dob);
                params.put("str_email", str_email_address);
                params.put("str_age", str_age);
                params.put("str_age_unit", str_age_unit);
                params.put("str_mobile_no", str_mobile_no);
                params.put("strFathersName", strFathersName);
                params.put("strMothersName", strMothersName);
                params.put("height", strHeight);
                params.put("weight", strWeight);
                params.put("strBloodId", strBloodId);

                params.put("mobile_flag", "android");
                // fcmToken is filled asynchronously by the listener in initialize. Until that
                // completes, or after a failed lookup, it is empty.
                params.put("FCM_ID", fcmToken);

                // The photo is attached only when a picture was decoded.
                if(!base64image.trim().equals("") && base64image.trim().length()>0){
                    params.put("photo", base64image);
                }

                System.out.println("base64image" + base64image);

                return params;
            }
        };
        // The first attempt times out after 25000 ms, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call of Register.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Reads the "status" text from the reply. A body that is not JSON, a missing "status", or a
     * missing key on success throws, and the catch shows a generic server-error snackbar.
     */
    private void ParseJSON(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            status = jsonObject.getString("status");
            if (status.equals("success")) {

                // On "success" all four keys must be present. getString throws on any missing one,
                // so nothing is saved unless all four are read.
                user_id = jsonObject.getString("user_id");
                clinic_patient_id = jsonObject.getString("clinic_patient_id");
                password = jsonObject.getString("password");
                branch_id = jsonObject.getString("branch_id");
                Patient_Name = str_full_name;

                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Writes a flag of "1" together with the patient's identity and credentials.
                // commit writes synchronously before the next screen starts.
                editor.putString("Kute_login", "1");
                editor.putString("patient_id", user_id);
                editor.putString("patient_name", Patient_Name);
                // Keeps the text before the first space, for example "Ann Lee" becomes "Ann". A
                // name with no space is kept whole.
                editor.putString("firstName", Patient_Name.split(" ")[0]);
                // Stores the text of the et_photo view, not the base64 image that was uploaded.
                editor.putString("img_name", et_photo.getText().toString().trim());
                editor.putString("gender", String.valueOf(pos_gender));
                editor.putString("clinic_patient_id", clinic_patient_id);
                editor.putString("password", password);
                editor.putString("branchId", branch_id);
                editor.commit();

                // Passes an empty "coming_from" extra and finishes this screen, so Back does not
                // return to the form.
                Intent a = new Intent(Act_Registration.this, Act_Username_password.class);
                a.putExtra("coming_from", "");
                startActivity(a);
                finish();

            } else if (status.equals("record_already_exists")) {

                Snackbar.make(xml_registration, "Record Already Exists", Snackbar.LENGTH_LONG).show();

            }else if (status.equals("username_already_exists")) {

                Snackbar.make(xml_registration, "Username Already Exists", Snackbar.LENGTH_LONG).show();

            } else {

                Snackbar.make(xml_registration, "Error in registration.Please Try Later", Snackbar.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            Snackbar.make(xml_registration,
                    "Internal Server Error \nPlease try again..!", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Works out years, months and days from the birth date to now, then shows only the largest
     * non-zero unit. For example, born on day 20 of month 4 and today is day 10 of month 7 of the
     * same year: months are 7-4=3, then 2 because day 10 is before day 20. Days are 30-20+10=20 if
     * month 6 has 30 days. Years are 0, so the form shows 2 Months.
     */
    private void calculateAge(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());

        long millis = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(millis);

        int years = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
        int months = (now.get(Calendar.MONTH) + 1) - (calendar.get(Calendar.MONTH) + 1);
        int days = 0;

        // The birth month is later in the year than the current month, so one year is borrowed and
        // the months are counted across the year end. A birth day that is still ahead removes one
        // more month.
        if (months < 0) {
            years--;
            months = 12 - (calendar.get(Calendar.MONTH) + 1) + (now.get(Calendar.MONTH) + 1);
            if (now.get(Calendar.DATE) < calendar.get(Calendar.DATE)) {
                months--;
            }
        } else if (months == 0 && now.get(Calendar.DATE) < calendar.get(Calendar.DATE)) {
            years--;
            months = 11;
        } else if (now.get(Calendar.DATE) < calendar.get(Calendar.DATE)) {
            // A positive difference also loses a month while this month's birth day is ahead.
            months--;
        }

        // The days left over after whole months.
        if (now.get(Calendar.DATE) > calendar.get(Calendar.DATE)) {
            days = now.get(Calendar.DATE) - calendar.get(Calendar.DATE);
        } else if (now.get(Calendar.DATE) < calendar.get(Calendar.DATE)) {
            // When the birth day is still ahead, days are borrowed from the previous month's
            // length. For example, born on day 25, today is day 5 and last month had 31 days:
            // 31-25+5=11.
            int today = now.get(Calendar.DAY_OF_MONTH);
            now.add(Calendar.MONTH, -1);
            days = now.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DATE) + today;
        } else {
            days = 0;
            // On the birth day itself, a count of 12 months is turned into one more year.
            if (months == 12) {
                years++;
                months = 0;
            }
        }

        // The unit positions 1, 2 and 3 match the entries "Days", "Months" and "Years" in
        // arr_age_unit.
        if (years == 0) {
            if (months == 0) {
                et_age.setText(days + "");
                spinner_age_unit.setSelection(1);
            } else {
                et_age.setText(months + "");
                spinner_age_unit.setSelection(2);
            }
        } else {
            et_age.setText(years + "");
            spinner_age_unit.setSelection(3);
        }
    }

    /**
     * Asks for any image through ACTION_PICK. The chosen item comes back in onActivityResult under
     * REQUEST_CODE_GALLERY.
     */
    private void openGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Asks CropImage for a square crop of mFileTemp, with a 100:100 aspect and a scaled 200 by 200
     * output, under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage()
    {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any result other than RESULT_OK, such as a cancelled pick, clears the temp file name and
        // returns before super is called.
        if (resultCode != RESULT_OK){
            TEMP_PHOTO_FILE_NAME = "";
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_GALLERY:

                System.out.println("REQUEST_CODE_GALLERY1");
                if (null != intent && intent.getData()!=null) {

                    Uri selectedImage = intent.getData();
                    InputStream inputStream = null;
                    // The picture's size is read first, so that a large photo is decoded at most
                    // 1024 pixels on its longer side: at full size it and its PNG and base64
                    // copies could use up the memory.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the picture's size and decodes no pixels.
                    options.inJustDecodeBounds = true;
                    try {
                        inputStream = getContentResolver().openInputStream(selectedImage);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        // The stream is opened again because the size pass has already read the
                        // first one.
                        inputStream = getContentResolver().openInputStream(selectedImage);
                    } catch (IOException e) {
                        // An IOException while opening or reading the picture is rethrown
                        // unchecked, which ends this callback with an exception.
                        throw new RuntimeException(e);
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    // Doubles the sample size until the longer side fits in 1024 pixels. For
                    // example, a 4000 by 3000 picture needs 4, because 4000/2=2000 is still too
                    // large and 4000/4=1000 fits, so it decodes at about 1000 by 750.
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                        options.inSampleSize *= 2;
                    }
                    // The picked image is shown in the profile view and also kept as base64 for
                    // upload.
                    Bitmap myBitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    // An item that is no picture decodes to null and is not taken.
                    if (myBitmap != null) {
                        iv_profile_photo.setImageBitmap(myBitmap);
                        System.out.println("myBitmap" + myBitmap);
                        iv_profile_photo.setDrawingCacheEnabled(true);
                        iv_profile_photo.buildDrawingCache();

                        // Replaces any earlier picked photo. This is the value getParams sends as
                        // "photo".
                        base64image = getEncoded64ImageStringFromBitmap(myBitmap);
                        System.out.println("base64image" + base64image);
                    }

                } else {
                    Log.e("onActivityResult", "No image selected");
                }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Collects only the permissions among the three that are not yet granted and asks for them in
     * one request. Nothing is asked when all three are already granted.
     */
    private void AllowPermissions() {

        int callphone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        int READ_EXTERNAL_STORAGE= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int READ_SMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (callphone != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);

        if (READ_SMS != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

    }

    /**
     * Back opens the login screen and finishes this one instead of using the default back
     * behaviour. Other keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Act_Registration.this, Act_Login.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. NO_WRAP keeps the base64 text on
     * one line for the form field.
     */
    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Loads blood groups without a progress dialog. A failed call only prints its stack trace, and
     * a non-success HTTP reply returns silently, leaving the spinner without an adapter.
     */
    private void getBlood(){
        HashMap<String, String> postParam = new HashMap<>();
        Call<BaseRetroResponse<ArrayList<Blood>>> call = MyRetrofit.getRetrofitAPI().getBlood(postParam);
        call.enqueue(new Callback<BaseRetroResponse<ArrayList<Blood>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<ArrayList<Blood>>> call, Response<BaseRetroResponse<ArrayList<Blood>>> response) {
                if (response == null || !response.isSuccessful())
                    return;
                // A true status replaces the list and its adapter together, which keeps the
                // selection listener's positions valid.
                if (response.body().getStatus()) {
                    BloodArrayList = response.body().getResult();
                    Log.e("BloodArrayList:", BloodArrayList.size() +" ");
                    BloodArrayAdapter = new ArrayAdapter<Blood>(Act_Registration.this,R.layout.spinner_dropdown,BloodArrayList);
                    BloodArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                    sp_Blood_Group.setAdapter(BloodArrayAdapter);
                }
                else{
                    Toast.makeText(Act_Registration.this, "No Record Found..!", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<BaseRetroResponse<ArrayList<Blood>>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
