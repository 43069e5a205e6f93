/*
 * Lets a patient change their password. The submit button checks the three fields in a fixed order
 * and shows a toast for the first rule that fails; only when all pass and a connection exists does
 * it send a Volley POST with the patient id and both passwords. On "success" it blanks the stored
 * login, patient id and name, opens the login screen and finishes the current activity;
 * "wrong_password" and any other reply show toasts. The password fields are written in onClick and
 * read later by getParams, so both depend on this fragment's state.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.utlis.Act_Login;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Change_Password extends Fragment {

    View rootview;
    EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
    TextView tv_submit;
    Class_Global class_global;
    Class_ConnectionDetector cd;
    /**
     * str_old_pwd and str_new_pwd must keep the submitted values until Volley builds the request
     * body in getParams.
     */
    String str_old_pwd, str_new_pwd, str_confirm_pwd,firstName,patient_id;
    /**
     * Last status string the server returned; it stays "" until a reply is parsed.
     */
    String status = "";
    ProgressDialog dialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.xml_change_password, container, false);

        init();

        return rootview;
    }

    public void init() {

        // An absent patient_id reads as "" and would be sent that way.
        SharedPreferences sharedPreferences_access = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = sharedPreferences_access.getString("patient_id", "");
        firstName = sharedPreferences_access.getString("firstName", "");

        Class_Global.img_header_text.setText("Change Password"+" ("+firstName+")");

        class_global = new Class_Global();
        cd = new Class_ConnectionDetector(getActivity());

        et_old_pwd = rootview.findViewById(R.id.et_old_pwd);
        et_new_pwd = rootview.findViewById(R.id.et_new_pwd);
        et_confirm_pwd = rootview.findViewById(R.id.et_confirm_pwd);

        tv_submit = rootview.findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Values are trimmed, so a field holding only spaces counts as empty, and leading
                // or trailing spaces never reach the server.
                str_old_pwd = et_old_pwd.getText().toString().trim();
                str_new_pwd = et_new_pwd.getText().toString().trim();
                str_confirm_pwd = et_confirm_pwd.getText().toString().trim();

                // Only the first failing check is reported. For example, old "abc", new "123" and
                // confirm "124" stop at the "123" rule, not at the mismatch, because that check
                // comes first.
                if (str_old_pwd.length() == 0)
                    Toast.makeText(getActivity(), "Please Enter Old Password.!", Toast.LENGTH_SHORT).show();
                else if (str_new_pwd.length() == 0)
                    Toast.makeText(getActivity(), "Please Enter New Password.!", Toast.LENGTH_SHORT).show();
                else if (str_confirm_pwd.length() == 0)
                    Toast.makeText(getActivity(), "Please Enter Confirm Password.!", Toast.LENGTH_SHORT).show();
                else if(str_new_pwd.equals("123"))
                    Toast.makeText(getActivity(), "New Password must be other than 123", Toast.LENGTH_SHORT).show();
                else if (!str_new_pwd.equals(str_confirm_pwd))
                    Toast.makeText(getActivity(), "New Password and Confirm Password must be same", Toast.LENGTH_SHORT).show();
                else if (str_old_pwd.equals(str_new_pwd))
                    Toast.makeText(getActivity(), "Please provide diffrent New Password.!", Toast.LENGTH_SHORT).show();

                else {
                    // Connectivity is checked only after every local rule passes, so the
                    // validation messages also work offline.
                    if (cd.isConnectingToInternet()) {
                        change_password();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void change_password() {

        // Kept in a field so that both response listeners can close it.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() + "change_password",
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        dialog.dismiss();
                        // The dialog is closed first. If the fragment has detached in the
                        // meantime, getActivity is null and the toasts, preferences and intent
                        // below would fail, so the reply is dropped.
                        if (getActivity() == null) return;
                        try {

                            JSONObject jObj = new JSONObject(response);

                            // getString throws JSONException when the key is absent, which lands
                            // in the catch below and shows the generic error toast.
                            status = jObj.getString("status");

                            if (status.equals("success")) {

                                Toast.makeText(getActivity(), "Password Changed Successfully.!", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor sharedPreferences_access = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();

                                // The three entries are blanked rather than removed, so later
                                // reads return "" instead of their default.
                                sharedPreferences_access.putString("Kute_login", "");
                                sharedPreferences_access.putString("patient_id", "");
                                sharedPreferences_access.putString("patient_name", "");


                                // commit writes synchronously, so the cleared values are stored
                                // before the login screen starts.
                                sharedPreferences_access.commit();

                                Intent intent = new Intent(getActivity(), Act_Login.class);
                                startActivity(intent);
                                // Finishing the host activity means Back from the login screen
                                // does not return here.
                                getActivity().finish();
                            } else if (status.equals("wrong_password")) {
                                Toast.makeText(getActivity(), "Old password is wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Error in changing password. Please try later", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in changing password. Please try later", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {

                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if (getActivity() == null) return;
                        // Shows the Volley error's toString, for example a timeout once the 25 s
                        // limit set below passes.
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Volley calls this when it encodes the form body, so it reads the fields as they were
            // when submit was pressed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("patient_id", patient_id);
                params.put("str_old_pwd", str_old_pwd);
                params.put("str_new_pwd", str_new_pwd);
                // The doctor and nurse ids are sent empty, and type is fixed to "Patient".
                params.put("doctor_id", "");
                params.put("nurse_id", "");
                params.put("type", "Patient");

                return params;
            }
        };
        // 25 s timeout and no retry: a change the server made before timing out would make a
        // resent old password wrong.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is built for each submission.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
