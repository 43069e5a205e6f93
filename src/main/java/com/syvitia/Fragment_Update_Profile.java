/*
 * Lets the user edit a patient profile and send it to the server. init fills the form from the
 * shared Class_Global.class_profile and from the saved patient id and photo name. It also loads
 * the blood groups into the spinner and preselects the stored one, and wires the date, photo and
 * submit actions. Picking a date rewrites str_age and str_age_unit through calculateAge, and
 * picking a gallery image fills base64image; both wait in fields until the submit button validates
 * the form and update_profile posts it through Volley. ParseJSON reads the reply status and, on
 * success, records the photo name and pops the back stack.
 */
package com.syvitia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.cropimage.CropImage;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Blood;
import com.syvitia.utlis.MyRetrofit;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class Fragment_Update_Profile extends Fragment {

    /**
     * These codes tie an activity result back to the request that launched it; onActivityResult
     * acts only on REQUEST_CODE_GALLERY.
     */
    public static final int REQUEST_CODE_GALLERY      = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x9;
    ImageView iv_profile_photo;
    TextView tv_update_profile,et_full_name;
    EditText et_mobile_no,et_phone_no,et_email_address,et_address,tv_dob,et_photo;
    Spinner sp_Blood_Group;
    View rootview;
    Class_Global class_global;
    Class_ConnectionDetector cd;
    /**
     * The str_ fields hold the trimmed form values read on submit. str_age and str_age_unit start
     * as the profile's values and are overwritten by calculateAge when a date is picked.
     */
    String str_full_name,str_mobile_no,str_phone_no,str_email_address,str_address,str_dob,status = ""
            ,str_age,str_age_unit,blood_group_id,patient_id = "";

    /**
     * These are copies of the profile, used only to prefill the form.
     */
    String name,address,dob,email,mobile_no,phone_no,photo;
    private Calendar myCalendar;
    private File mFileTemp;

    /**
     * It stays empty until a gallery image decodes; update_profile adds the image parameter only
     * when it is non-empty.
     */
    String base64image = "";
    private String 		str_image_string = "";
    ProgressDialog dialog;

    ArrayAdapter<Blood> BloodArrayAdapter;
    private ArrayList<Blood> BloodArrayList = new ArrayList<Blood>();
    /**
     * strBloodId is set by the spinner listener and sent as the blood group id.
     */
    String strBlood,strBloodId, profile_photo = " ";

    /**
     * The field is static, so all instances share it; a result that is not OK resets it to empty.
     */
    public static String TEMP_PHOTO_FILE_NAME = "";

    private final  int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_update_profile, container, false);
        init();
        return rootview;
    }

    public void init(){
        class_global    = new Class_Global();
        cd              = new Class_ConnectionDetector(getActivity());

        SharedPreferences patient_details = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = patient_details.getString("patient_id","");
        // An empty default makes the photo URL below end in "profile/".
        profile_photo = patient_details.getString("profile_photo", "");

        // Class_Global.class_profile must already be set when this fragment is created, because
        // every getter is called on it here.
        name           = Class_Global.class_profile.getName();
        address       = Class_Global.class_profile.getAddress();
        dob           = Class_Global.class_profile.getDob();
        System.out.println("dob123" +dob);
        email         = Class_Global.class_profile.getEmail();
        mobile_no     = Class_Global.class_profile.getMobile_no();
        phone_no      = Class_Global.class_profile.getPhone_no();
        photo         = Class_Global.class_profile.getPhoto();
        str_age         = Class_Global.class_profile.getAge();
        str_age_unit         = Class_Global.class_profile.getAge_unit();
        blood_group_id     = Class_Global.class_profile.getBlood_group_id();

        et_photo       = rootview.findViewById(R.id.et_photo);
        et_full_name   = rootview.findViewById(R.id.et_full_name);
        et_mobile_no   = rootview.findViewById(R.id.et_mobile_no);
        et_phone_no    = rootview.findViewById(R.id.et_phone_no);
        et_email_address = rootview.findViewById(R.id.et_email_address);
        et_address     = rootview.findViewById(R.id.et_address);
        tv_dob         = rootview.findViewById(R.id.tv_dob);
        iv_profile_photo = rootview.findViewById(R.id.iv_profile_photo);
        tv_update_profile = rootview.findViewById(R.id.tv_update_profile);
        sp_Blood_Group = rootview.findViewById(R.id.sp_Blood_Group);

        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        et_photo.setText(photo);
        et_full_name.setText(name);
        et_mobile_no.setText(mobile_no);
        et_phone_no.setText(phone_no);
        et_email_address.setText(email);
        et_address.setText(address);
        tv_dob.setText(dob);
        // getBlood returns at once and fills the spinner later. Its callback preselects using
        // blood_group_id, which is read above.
        getBlood();

        String fullurl = Class_Global.getImageUrl()+"profile/"+profile_photo;
        Picasso.with(getActivity())
                .load(fullurl)
                .placeholder(R.drawable.progress_circle)
                .into(iv_profile_photo);

        sp_Blood_Group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Blood bloodgroup = (Blood)sp_Blood_Group.getSelectedItem();
                // The position indexes BloodArrayList, the same list handed to the adapter in
                // getBlood, so the two stay aligned. Setting the adapter and the preselection also
                // fires this listener, so strBloodId gets a value before the user touches the
                // spinner.
                strBlood = BloodArrayList.get(i).getFld_blood_group();
                strBloodId = BloodArrayList.get(i).getFld_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        iv_profile_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The name is "img_" plus a number from 10000 to 29999. For example, a draw of
                    // 5000 gives "img_15000.jpg". The generator is seeded with the current time.
                    TEMP_PHOTO_FILE_NAME = "img_"+String.valueOf((new Random(System.currentTimeMillis())).nextInt(20000) + 10000) + ".jpg";
                    // External storage is used when it is mounted, otherwise the app's private
                    // files directory. mFileTemp is the path that startCropImage hands to
                    // CropImage.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
                        openGallery();
                    } else {
                        mFileTemp = new File(getActivity().getFilesDir(), TEMP_PHOTO_FILE_NAME);
                        openGallery();
                    }
                }catch(Exception e){
                    // Any exception while choosing the path or launching the picker ends here as a
                    // message.
                    Toast.makeText(getActivity(), "Unable to Select Image. \n Please Allow all Permissions",Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_full_name    = et_full_name.getText().toString().trim();
                str_mobile_no    = et_mobile_no.getText().toString().trim();
                str_phone_no     = et_phone_no.getText().toString().trim();
                str_email_address = et_email_address.getText().toString().trim();
                str_address      = et_address.getText().toString().trim();
                str_dob          = tv_dob.getText().toString().trim();
                System.out.println("printdate123"+str_dob);

                // Checks run in this order: the mobile number is required and needs at least 10
                // characters, so "12345" gets the "valid" message. The email is optional but must
                // match class_global.regEx when given. Then the date of birth is required, and a
                // connection is required before update_profile runs.
                if(str_mobile_no.length()==0){
                    Toast.makeText(getActivity(),"Enter Mobile No.",Toast.LENGTH_SHORT).show();
                }
                else if(str_mobile_no.length()>0 && str_mobile_no.length()<10){
                    Toast.makeText(getActivity(),"Enter Valid Mobile No.",Toast.LENGTH_SHORT).show();
                }else if(str_email_address.length()>0){
                    if(Pattern.compile(class_global.regEx).matcher(str_email_address).matches()){
                        if(str_dob.length()==0){
                            Toast.makeText(getActivity(),"Enter Date of Birth",Toast.LENGTH_SHORT).show();
                        } else {
                            if(cd.isConnectingToInternet()){
                                update_profile();
                            } else {
                                Toast.makeText(getActivity(),"No Internet Connection.!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        et_email_address.requestFocus();
                        // A bad email shows its error on the field itself instead of in a toast.
                        et_email_address.setError("Please Enter Valid Email Address.!");
                    }
                } else if(str_dob.length()==0){
                    Toast.makeText(getActivity(),"Enter Date of Birth",Toast.LENGTH_SHORT).show();
                }
                else {
                    if(cd.isConnectingToInternet()){
                        update_profile();
                    } else {
                        Toast.makeText(getActivity(),"No Internet Connection.!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showDatePickerDialog() {
        // The picker opens on today, and the maximum date stops a future birth date.
        final Calendar c = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());


        // Create a DatePickerDialog and set the maximum date
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Update the EditText with the selected date
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // The picker's month is zero-based, as Calendar expects. For example, 5 March 2010
                // is shown as "05-03-2010".
                String dateFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                String formattedDate = sdf.format(calendar.getTime());
                tv_dob.setText(formattedDate);
                // Age is recomputed only when a date is picked. Otherwise the profile's age and
                // unit are sent unchanged.
                calculateAge(calendar.getTime());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Set the maximum date to today
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();

    }

    private void update_profile(){
        // The dialog is kept in a field because both Volley listeners dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        String url = Class_Global.getBaseUrl()+"update_profile";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        ParseJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        //displaying the error in toast if occurrs
                        Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the request
                Map<String, String> params = new HashMap<String, String>();
                //adding the string to  params
                params.put("patient_id",patient_id);
                // Volley calls getParams when it builds the request body, so these fields must
                // already hold the values that the submit click copied in.
                params.put("str_name",str_full_name);
                params.put("str_address",str_address);
                params.put("str_dob",str_dob);
                params.put("str_email",str_email_address);
                // Age and age unit come from class_profile in init, or from the date picked here.
                params.put("str_age",str_age);
                params.put("str_age_unit",str_age_unit);
                params.put("str_phone_no",str_phone_no);
                params.put("str_mobile_no",str_mobile_no);
                params.put("strBloodId",strBloodId);
                // The photo name is read from the prefilled et_photo field, not from the gallery
                // pick.
                params.put("photo",et_photo.getText().toString().trim());


                // The encoded image travels only after a successful gallery pick in this screen.
                if(!base64image.trim().equals("") && base64image.trim().length()>0){
                    params.put("str_image_string", base64image);
                    System.out.println("base64image"+base64image);
                }

                return params;
            }
        };

        // Each attempt may take up to 25 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the string request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The queue serves this one request, so its threads stop once it is done.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }

    /**
     * The reply status can be "success", "error" or "record_already_exists"; any other value shows
     * nothing. A malformed reply or a missing "status" key throws inside the try and is swallowed,
     * so the user sees no message.
     */
    private void ParseJSON(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.getString("status");
            if(status.equals("success")){

                SharedPreferences  preferences =	getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The photo name that was just sent is saved under "img_name".
                editor.putString("img_name", et_photo.getText().toString().trim());
                editor.commit();

                // On success the screen closes by popping the back stack of the activity's
                // fragment manager.
                getActivity().getFragmentManager().popBackStack();
                Toast.makeText(getActivity(), "Profile Updated Successfully.!", Toast.LENGTH_SHORT).show();
            } else if(status.equals("error")){
                Toast.makeText(getActivity(), "Error while updating profile. Please try later.!", Toast.LENGTH_SHORT).show();
            } else if(status.equals("record_already_exists")){
                Toast.makeText(getActivity(), "Already Registered with this no and name.Please use another mobile no.!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e){
        }
    }

    /**
     * Builds an age from whole years, months and remaining days, then keeps only the largest
     * nonzero unit. For example, born 20 Aug 2020 and checked on 10 Mar 2024: years is 4, and
     * months is 3-8, which is negative, so years becomes 3 and months 12-8+3=7. Since the 10th is
     * before the 20th, months becomes 6. Days borrow February 2024, giving 29-20+10=19. The result
     * is "3" "Years".
     */
    private void calculateAge(Date birthDate)
    {
        int years = 0;
        int months = 0;
        int days = 0;
        //create calendar object for birth day
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(birthDate.getTime());
        //create calendar object for current day
        long currentTime = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        //Get difference between years
        years = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        int currMonth = now.get(Calendar.MONTH) + 1;
        int birthMonth = birthDay.get(Calendar.MONTH) + 1;
        //Get difference between months
        months = currMonth - birthMonth;
        //if month difference is in negative then reduce years by one and calculate the number of months.
        if (months < 0)
        {
            years--;
            months = 12 - birthMonth + currMonth;
            // The birth day of the month is still ahead, so the current month is not yet complete.
            if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                months--;
        } else if (months == 0 && now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
        {
            // In the birth month before the birth day, a full year is not reached, so 11 months
            // remain.
            years--;
            months = 11;
        } else if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
        {
            // A positive difference also loses a month while this month's birth day is ahead.
            months--;
        }
        //Calculate the days
        if (now.get(Calendar.DATE) > birthDay.get(Calendar.DATE))
            days = now.get(Calendar.DATE) - birthDay.get(Calendar.DATE);
        else if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
        {
            int today = now.get(Calendar.DAY_OF_MONTH);
            // The calendar steps back one month, so the days are counted using that month's
            // length. For example, born 25 Jan 2024 and checked on 10 Mar 2024 gives 29-25+10=14
            // days with 1 month.
            now.add(Calendar.MONTH, -1);
            days = now.getActualMaximum(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH) + today;
        }
        else
        {
            days = 0;
            if (months == 12)
            {
                years++;
                months = 0;
            }
        }
        // Only one unit is kept. For example, born 1 Mar 2024 and checked on 10 Mar 2024 gives
        // years 0 and months 0, so the age is "9" "Days".
        if(years == 0){
            if(months == 0){
                str_age =  String.valueOf(days);
                str_age_unit = "Days";
            } else{
                str_age =  String.valueOf(months);
                str_age_unit = "Months";
            }
        } else {
            str_age =  String.valueOf(years);
            str_age_unit = "Years";
        }
    }


    private void openGallery() {

        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Sets the type as image/*. This ensures only components of	type image are selected
        intent.setType("image/*");
        // Launching the Intent
        startActivityForResult(intent,REQUEST_CODE_GALLERY);

    }

    /**
     * The temp file path, a 100:100 aspect ratio and a 200 by 200 output size go to CropImage as
     * extras, and the result returns under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed result clears the temp name and stops before any decoding.
        if (resultCode != Activity.RESULT_OK) {
            TEMP_PHOTO_FILE_NAME = "";
            return;
        }

        if (requestCode == REQUEST_CODE_GALLERY)
        {
            System.out.println("REQUEST_CODE_GALLERY1");
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                InputStream inputStream = null;
                // The picture's size is read first, so that a large photo is decoded at most 1024
                // pixels on its longer side: at full size it and its PNG and base64 copies could
                // use up the memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the width and height, which uses up the stream, so it
                // is opened a second time for the real decode.
                options.inJustDecodeBounds = true;
                try {
                    inputStream = getActivity().getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    inputStream = getActivity().getContentResolver().openInputStream(uri);
                } catch (IOException e) {
                    // An I/O error is rethrown unchecked and is not turned into a message.
                    throw new RuntimeException(e);
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // The sample size doubles until the longer side fits. For example, 4000 by 3000
                // goes from 1 to 2 (2000 is still too large) to 4 (1000 fits), so the image
                // decodes at about 1000 by 750. If the size could not be read, the sides are -1
                // and the loop does not run.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                    options.inSampleSize *= 2;
                }
                // The image is decoded and then re-encoded below. The result is kept in
                // base64image and sent with the next update.
                Bitmap myBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // An item that is no picture decodes to null and is not taken.
                if (myBitmap != null) {
                    iv_profile_photo.setImageBitmap(myBitmap);
                    System.out.println("myBitmap"+myBitmap);
                    iv_profile_photo.setDrawingCacheEnabled(true);
                    iv_profile_photo.buildDrawingCache();
                    // The PNG bytes of the reduced bitmap become the base64 text that
                    // update_profile sends.
                    base64image = getEncoded64ImageStringFromBitmap(myBitmap);
                }
            } else {
                Log.e("onActivityResult", "No image selected");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller stays responsible for both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        // NO_WRAP keeps the text on a single line with no newlines, so it can go in one form
        // field.
        String encodedImage = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP);
        return encodedImage;

    }

    private void getBlood() {
        // The map stays empty, so the blood group request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        MyRetrofit.getRetrofitAPI().getBlood(params).enqueue(new Callback<BaseRetroResponse<ArrayList<Blood>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<ArrayList<Blood>>> call, retrofit2.Response<BaseRetroResponse<ArrayList<Blood>>> response) {
                // The reply can arrive after the fragment has left its activity, and this check
                // returns before any view or Toast work.
                if (getActivity() == null) return;
                if (response != null) {
                    if (response.isSuccessful()) {
                        boolean status = response.body().getStatus();
                        if (status) {
                            // The list is replaced by the server's list, so the spinner listener
                            // indexes the same objects that the adapter shows.
                            BloodArrayList = response.body().getResult();
                            Log.e("BloodArrayList:", BloodArrayList.size() + " ");
                            BloodArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, BloodArrayList);
                            BloodArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                            sp_Blood_Group.setAdapter(BloodArrayAdapter);

                            // The loop checks every entry, so the last match decides the
                            // selection. With a null or empty id, the spinner keeps its first
                            // item.
                            if(blood_group_id != null && !blood_group_id.isEmpty()){
                                for (int index = 0; index < BloodArrayList.size(); index++){
                                    if (BloodArrayList.get(index).getFld_id().equals(blood_group_id)) {
                                        sp_Blood_Group.setSelection(index);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "No Record Found..!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<BaseRetroResponse<ArrayList<Blood>>> call, Throwable t) {
                // On failure the spinner stays empty and nothing is shown to the user.
                t.printStackTrace();
            }
        });
    }
}
