/*
 * Shows the live status of one appointment (its number, the count of completed appointments and
 * the waiting time) and offers a button to phone the organization. onCreateView starts two
 * Retrofit requests: one for the organization's mobile number, and one for the appointment, built
 * from the patient id in shared preferences and the date and appointment id in the fragment
 * arguments. init binds the views right after the requests start, and this works because the
 * callbacks are delivered later on the main thread. Pulling to refresh repeats the appointment
 * request, and the call button checks the CALL_PHONE permission before dialing strMobile.
 */
package com.syvitia.utlis;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syvitia.Class_ConnectionDetector;
import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.AppoitmentHistory;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Mobile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_AppoitmentTimeSlot extends Fragment {
    View rootview;
    Class_Global class_global;
    String patient_id, firstName;
    TextView tv_text3, tv_Note;
    TextView tv_text1,tv_text2;
    /**
     * case_date and appointmentId come from the arguments and stay null when there are none;
     * strMobile is set only by getOrganizationMobile's response.
     */
    String case_date, appointmentId, strMobile;
    Class_ConnectionDetector cd;

    ImageView iv_Call;
    /**
     * The request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These hold the last values shown; they start as a single space and are replaced only by a
     * response with at least one entry.
     */
    String text1 = " ";
    String text2 = " ";
    String text3 = " ";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootview = layoutInflater.inflate(R.layout.xml_time_slot, viewGroup, false);
        getOrganizationMobile();
        class_global = new Class_Global();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = sharedPreferences.getString("patient_id", "");
        firstName = sharedPreferences.getString("firstName", "");
        Class_Global.img_header_text.setText("Appointment Time Slot" + " (" + firstName + ")");

        Bundle args = getArguments();
        if (args != null) {
            case_date = args.getString("case_date", "");
            appointmentId = args.getString("appointmentId", "");
            System.out.println("appointmentId" + appointmentId);

        }

        appointment_history();

        cd = new Class_ConnectionDetector(getActivity());

        init();



        return rootview;
    }

    private void init() {

        iv_Call = rootview.findViewById(R.id.iv_Call);

        tv_text1 = rootview.findViewById(R.id.tv_text1);
        tv_text2 = rootview.findViewById(R.id.tv_text2);
        tv_text3 = rootview.findViewById(R.id.tv_text3);

        tv_Note = rootview.findViewById(R.id.tv_Note);
        tv_Note.setSelected(true);
        swipeRefreshLayout = rootview.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the refresh spinner after one second and then reloads, with
                // appointment_history showing its own progress dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        appointment_history();
                    }
                }, 1000);
            }
        });

        iv_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });
    }

    /**
     * Without the permission this only asks for it. The call happens from
     * onRequestPermissionsResult once the permission is granted: it calls this method again, which
     * then takes the else branch.
     */
    private void makePhoneCall() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE);
        } else {
            System.out.println("strMobileis:" + strMobile);
            String dial = "tel:" + strMobile;
            // ACTION_CALL dials at once without a confirmation screen, which is why the CALL_PHONE
            // permission is needed.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE) {
            // An empty result array means the request was interrupted, and it is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                makePhoneCall();
            } else {
                // Permission denied
                Toast.makeText(getActivity(), "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the organization's number with an empty parameter map; a non-cancelable progress
     * dialog covers the screen until one of the callbacks dismisses it.
     */
    private void getOrganizationMobile() {
        final ProgressDialog pr = new ProgressDialog(getActivity());
        pr.setTitle(R.string.app_name);
        pr.setMessage("Wait while loading..!!");
        pr.setCancelable(false);
        pr.show();

        HashMap<String, String> stringMap = new HashMap<>();
        MyRetrofit.getRetrofitAPI().getOrganizationMobile(stringMap).enqueue(new Callback<BaseRetroResponse<List<Mobile>>>() {

            @Override
            public void onResponse(Call<BaseRetroResponse<List<Mobile>>> call, Response<BaseRetroResponse<List<Mobile>>> response) {
                pr.dismiss();
                if (response.isSuccessful()) {
                    // Takes the mobile field of the first result entry as the number to dial.
                    strMobile = response.body().getResult().get(0).getFld_mobile();
                    System.out.println("phone number :" + strMobile);
                } else {
                    pr.dismiss();
                }

            }

            @Override
            public void onFailure(Call<BaseRetroResponse<List<Mobile>>> call, Throwable t) {
                // Log error here since request failed
                pr.dismiss();
                t.printStackTrace();
            }
        });

    }

    /**
     * Sends patientId, strDate and appointmentId, logs each pair, and fills the three text views
     * from the first result entry.
     */
    private void appointment_history() {
        final ProgressDialog pr = new ProgressDialog(getActivity());
        pr.setTitle(R.string.app_name);
        pr.setMessage("Wait while loading..!!");
        pr.setCancelable(false);
        pr.show();

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("patientId", patient_id);
        stringMap.put("strDate", case_date);
        stringMap.put("appointmentId", appointmentId);
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        MyRetrofit.getRetrofitAPI().appointment_history(stringMap).enqueue(new Callback<BaseRetroResponse<List<AppoitmentHistory>>>() {

            @Override
            public void onResponse(Call<BaseRetroResponse<List<AppoitmentHistory>>> call, Response<BaseRetroResponse<List<AppoitmentHistory>>> response) {
                pr.dismiss();
                // With an empty result list the views keep their previous text.
                if (response.isSuccessful() && response.body().getResult().size() > 0) {
                    text1 = response.body().getResult().get(0).getFld_appointment_no();
                    text2 = response.body().getResult().get(0).getCompleted_appointment();
                    text3 = response.body().getResult().get(0).getWaiting_time();
                    tv_text1.setText(text1);
                    tv_text2.setText(text2);
                    tv_text3.setText(text3);
                } else {
                    pr.dismiss();
                }

            }

            @Override
            public void onFailure(Call<BaseRetroResponse<List<AppoitmentHistory>>> call, Throwable t) {
                // Log error here since request failed
                pr.dismiss();
                t.printStackTrace();
            }
        });

    }
}
