/*
 * Lets a patient change their password. The submit handler trims the three fields and runs its
 * checks in a fixed order; only when every check passes and a connection is reported does it call
 * change_password, which posts the patient id and both passwords with Volley. The inputs are kept
 * in fields so that getParams, which Volley calls later, reads the same values the checks saw. A
 * "success" reply stores password_changed = "Yes" in the "preferences" file and opens Act_Home,
 * which the skip link also does without storing anything.
 */
package com.syvitia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Change_Password extends AppCompatActivity {
    Class_ConnectionDetector cd;
    Class_Global class_global;
    ProgressDialog dialog;
    EditText et_confirm_pwd;
    EditText et_new_pwd;
    EditText et_old_pwd;
    /**
     * Read from the "preferences" file in init. It is an empty string when nothing is stored and
     * is sent as it is.
     */
    String patient_id;
    /**
     * Holds the status string from the last server reply. It starts empty and is overwritten on
     * each parsed reply.
     */
    String status = "";
    String str_confirm_pwd;
    String str_new_pwd;
    String str_old_pwd;
    TextView tv_Skip;
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_change_password_act);
        init();
    }

    public void init() {
        this.patient_id = getSharedPreferences("preferences", MODE_PRIVATE).getString("patient_id", "");
        this.class_global = new Class_Global();
        this.cd = new Class_ConnectionDetector(this);
        this.et_old_pwd = findViewById(R.id.et_old_pwd);
        this.et_new_pwd = findViewById(R.id.et_new_pwd);
        this.et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
        this.tv_submit = findViewById(R.id.tv_submit);
        this.tv_Skip = findViewById(R.id.tv_Skip);
        this.tv_Skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The editor has no changes, so no preference is altered before moving to Act_Home
                // with an empty coming_from extra.
                Act_Change_Password.this.getSharedPreferences("preferences", MODE_PRIVATE).edit().commit();
                Intent i = new Intent(Act_Change_Password.this, Act_Home.class);
                i.putExtra("coming_from", "");
                Act_Change_Password.this.startActivity(i);
                // Finishing removes this screen from the back stack, so pressing Back on the home
                // screen does not return here.
                Act_Change_Password.this.finish();
            }
        });
        this.tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming makes a field of only spaces count as empty, and the trimmed values are
                // also the ones sent.
                Act_Change_Password.this.str_old_pwd = Act_Change_Password.this.et_old_pwd.getText().toString().trim();
                Act_Change_Password.this.str_new_pwd = Act_Change_Password.this.et_new_pwd.getText().toString().trim();
                Act_Change_Password.this.str_confirm_pwd = Act_Change_Password.this.et_confirm_pwd.getText().toString().trim();
                // Only the first failing check shows a toast. For example, new "abc" with confirm
                // "abd" stops at the match check. Old, new and confirm all "abc" pass the match
                // check and stop at the different-password check.
                if (Act_Change_Password.this.str_old_pwd.length() == 0) {
                    Toast.makeText(Act_Change_Password.this, "Please Enter Old Password.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Change_Password.this.str_new_pwd.length() == 0) {
                    Toast.makeText(Act_Change_Password.this, "Please Enter New Password.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Change_Password.this.str_confirm_pwd.length() == 0) {
                    Toast.makeText(Act_Change_Password.this, "Please Enter Confirm Password.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Change_Password.this.str_new_pwd.equals("123")) {
                    Toast.makeText(Act_Change_Password.this, "New Password must not be 123", Toast.LENGTH_SHORT).show();
                } else if (!Act_Change_Password.this.str_new_pwd.equals(Act_Change_Password.this.str_confirm_pwd)) {
                    Toast.makeText(Act_Change_Password.this, "New Password and Confirm Password must be same", Toast.LENGTH_SHORT).show();
                } else if (Act_Change_Password.this.str_old_pwd.equals(Act_Change_Password.this.str_new_pwd)) {
                    Toast.makeText(Act_Change_Password.this, "Please provide diffrent New Password.!", Toast.LENGTH_SHORT).show();
                } else if (Act_Change_Password.this.cd.isConnectingToInternet()) {
                    Act_Change_Password.this.change_password();
                } else {
                    Toast.makeText(Act_Change_Password.this, "No Internet Connection.!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void change_password() {
        this.dialog = new ProgressDialog(this);
        this.dialog.setTitle(R.string.app_name);
        this.dialog.setMessage("wait while loading..!!");
        // A dialog that cannot be cancelled blocks further taps until the response or error
        // listener dismisses it.
        this.dialog.setCancelable(false);
        this.dialog.show();
        StringRequest req = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() + "change_password", new Response.Listener<String>() {
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whatever branch follows.
                Act_Change_Password.this.dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // A body that is not JSON or has no "status" key throws JSONException, which
                    // goes to the catch block and its generic error toast.
                    Act_Change_Password.this.status = obj.getString("status");
                    if (Act_Change_Password.this.status.equals("success")) {
                        Toast.makeText(Act_Change_Password.this, "Password Changed Successfully.!", Toast.LENGTH_SHORT).show();
                        SharedPreferences sharedPreferences = Act_Change_Password.this.getSharedPreferences("preferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("password_changed", "Yes");
                        // commit writes the flag synchronously, before this screen starts the next
                        // activity and finishes.
                        editor.commit();
                        Intent i = new Intent(Act_Change_Password.this, Act_Home.class);
                        i.putExtra("coming_from", "");
                        Act_Change_Password.this.startActivity(i);
                        Act_Change_Password.this.finish();
                    } else if (Act_Change_Password.this.status.equals("wrong_password")) {
                        Toast.makeText(Act_Change_Password.this, "Old password is wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any status other than "success" or "wrong_password" lands here.
                        Toast.makeText(Act_Change_Password.this, "Error in changing password. Please try later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Act_Change_Password.this, "Error in changing password. Please try later", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Act_Change_Password.this.dialog.dismiss();
                // Shows the Volley error's string form, which also covers timeouts.
                Toast.makeText(Act_Change_Password.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("patient_id", Act_Change_Password.this.patient_id);
                params.put("str_old_pwd", Act_Change_Password.this.str_old_pwd);
                params.put("str_new_pwd", Act_Change_Password.this.str_new_pwd);
                params.put("doctor_id", "");
                params.put("nurse_id", "");
                params.put("type", "Patient");
                return params;
            }
        };
        // A 25 second timeout with zero retries, so a request that times out is not resent and
        // goes straight to the error listener.
        req.setRetryPolicy(new DefaultRetryPolicy(25000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call creates a new request queue for this one request.
        Volley.newRequestQueue(this).add(req);
    }
}
