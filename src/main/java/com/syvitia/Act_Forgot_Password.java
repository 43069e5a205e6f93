/*
 * Requests a password reset by username and mobile number. The submit handler checks that both
 * fields are non-empty and that a connection is reported, then forget_password posts them with
 * Volley behind a dialog that cannot be cancelled. A "success_sms" status is the only one that
 * opens Act_Login and closes this screen. Any other parsed status shows an error toast and leaves
 * the user here to try again.
 */
package com.syvitia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.utlis.Act_Login;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Forgot_Password extends AppCompatActivity {
    Class_ConnectionDetector cd;
    Class_Global class_global;
    ProgressDialog dialog;
    EditText et_mobile_no;
    EditText et_username;
    String status;
    String str_mobile_no;
    String str_username;
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_forgot_password);
        init();
    }

    public void init() {
        this.cd = new Class_ConnectionDetector(this);
        this.class_global = new Class_Global();
        this.et_username = findViewById(R.id.et_username);
        this.et_mobile_no = findViewById(R.id.et_mobile_no);
        this.tv_submit = findViewById(R.id.tv_submit);
        this.tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The values are not trimmed, so a field holding only spaces passes the empty
                // check and is sent as typed.
                Act_Forgot_Password.this.str_username = Act_Forgot_Password.this.et_username.getText().toString();
                Act_Forgot_Password.this.str_mobile_no = Act_Forgot_Password.this.et_mobile_no.getText().toString();
                // The fields are checked in order, and only the first empty one is reported.
                if (Act_Forgot_Password.this.str_username.length() == 0) {
                    Toast.makeText(Act_Forgot_Password.this, "Please Enter Username.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Forgot_Password.this.str_mobile_no.length() == 0) {
                    Toast.makeText(Act_Forgot_Password.this, "Please Enter Mobile No.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Forgot_Password.this.cd.isConnectingToInternet()) {
                    Act_Forgot_Password.this.forget_password();
                } else {
                    Toast.makeText(Act_Forgot_Password.this, "No Internet Connection.!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void forget_password() {
        this.dialog = new ProgressDialog(this);
        this.dialog.setTitle(R.string.app_name);
        this.dialog.setMessage("wait while loading..!!");
        // The dialog cannot be cancelled, so the user cannot submit again until a listener
        // dismisses it.
        this.dialog.setCancelable(false);
        this.dialog.show();
        StringRequest req = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() + "forget_password", new Response.Listener<String>() {
            public void onResponse(String response) {
                // Dismissing first means the dialog closes on every reply, including one that
                // fails to parse.
                Act_Forgot_Password.this.dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A body that is not JSON or has no "status" key throws JSONException. That
                    // case only prints the stack trace, and no toast appears.
                    Act_Forgot_Password.this.status = obj.getString("status");
                    if (Act_Forgot_Password.this.status.equals("success_sms")) {
                        Toast.makeText(Act_Forgot_Password.this, "Password Sent Successfully.!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Act_Forgot_Password.this, Act_Login.class);
                        Act_Forgot_Password.this.startActivity(i);
                        Act_Forgot_Password.this.finish();
                        // Returning here skips the error toast below, which every other status
                        // reaches.
                        return;
                    }
                    Toast.makeText(Act_Forgot_Password.this, "Error In Sending Password.!", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Act_Forgot_Password.this.dialog.dismiss();
                // The application context is used for this toast, so it is not tied to this
                // activity's window.
                Toast.makeText(Act_Forgot_Password.this.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map keys are the form field names posted in the request body.
                Map<String, String> params = new HashMap<>();
                params.put("username", Act_Forgot_Password.this.str_username);
                params.put("mobile_no", Act_Forgot_Password.this.str_mobile_no);
                return params;
            }
        };
        // A 25 second timeout with Volley's default retry count and backoff multiplier, so a
        // request that times out can be sent again before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(req);
    }
}
