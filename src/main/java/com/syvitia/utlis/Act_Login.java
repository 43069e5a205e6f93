/*
 * Login screen that posts the typed username and password, the FCM token and a device description
 * string to the login_patient endpoint. It then stores the returned patient data and opens the
 * next screen. On creation it fetches an organisation phone number through Retrofit, which fills
 * the hint text and is the number the call icon dials. It then requests the FCM token
 * asynchronously and binds the input views. A successful login writes the patient fields to the
 * "preferences" file and to a per-user file named from a counter kept in "UserManagement". Back
 * press asks before ending the process.
 */
package com.syvitia.utlis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.Act_Change_Password;
import com.syvitia.Act_Forgot_Password;
import com.syvitia.Act_Home;
import com.syvitia.Act_Registration;
import com.syvitia.Class_ConnectionDetector;
import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Mobile;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class Act_Login extends AppCompatActivity {

    private RequestQueue mRequestQueue;
    EditText et_password;

    Class_Global class_global;
    /**
     * Filled asynchronously by the listener set in init. It stays empty until then, and getParams
     * sends it as FCM_ID.
     */
    String fcmToken = "";

    ProgressDialog dialog;
    public static final String TAG = "VolleyPatterns";

    ImageView iv_Call;

    private static final int REQUEST_CALL_PHONE = 1;
    private static Act_Login sInstance;
    EditText et_username;

    TextView tv_forget_password, iv_text;
    TableRow tr_sign_up;
    TextView tv_login;
    TextView tv_sign_up;
    ProgressDialog dialogue;
    String str_username;
    String str_password;
    /**
     * Read from the FCM_Token entry of "preferences" in onCreate. The login request sends fcmToken
     * instead.
     */
    String FCM_ID = "";
    /**
     * Sent to the server as imei_no. It holds a single space.
     */
    String imei = " ";
    /**
     * Built by getMobileInfo in the form "MODEL_<maker> <model>#APK_<versionName>#API_<sdk
     * int>#OS_<release>". A failed piece is left out as an empty string.
     */
    private String mobileInfo = "", model = "";
    private String apkVersion = "";
    private String apiVersion = "";
    private String sdkVersion = "";
    private String firebaseToken="";
    /**
     * Set only when the organisation-mobile reply holds at least one entry; it is null until then.
     */
    String strMobile;




    /**
     * Built during field initialisation, before onCreate, with the activity as its context.
     */
    Class_ConnectionDetector cd = new Class_ConnectionDetector(this);

    ArrayList<HashMap<String, String>> MyarrayList = new ArrayList<HashMap<String, String>>();

    /**
     * Holds the status text of the last login reply that parsed.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_login);
        // Called before iv_text is bound. The Retrofit callback arrives on the main thread only
        // after onCreate has returned, so iv_text is set by then.
        getOrganizationMobile();

        // Firebase is initialised here, before init asks FirebaseInstanceId for a token.
        FirebaseApp.initializeApp(this);
        class_global = new Class_Global();
        getMobileInfo();


        SharedPreferences pref3 = getSharedPreferences("preferences", MODE_PRIVATE); // private mode
        FCM_ID = pref3.getString("FCM_Token", "");


        // init must run before any login click, because the handler reads et_username and
        // et_password.
        init();

        tv_forget_password = findViewById(R.id.tv_forget_password);
        iv_text = findViewById(R.id.iv_text);

        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Act_Login.this, Act_Forgot_Password.class);

                startActivity(intent);


            }
        });

        tr_sign_up = findViewById(R.id.tr_sign_up);
        tr_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Act_Login.this, Act_Registration.class);
                startActivity(intent);

            }
        });


        tv_login = findViewById(R.id.tv_login);
        iv_Call = findViewById(R.id.iv_Call);
        iv_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePhoneCall();
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                str_username = et_username.getText().toString().trim();
                str_password = et_password.getText().toString().trim();

                // Both values are trimmed, then anything of two characters or fewer is rejected:
                // "ab" fails and "abc" passes. The username is checked first, so only one error
                // shows at a time.
                if (str_username.length() <= 2) {
                    et_username.setError("Please Enter Username");
                } else if (str_password.length() <= 2) {
                    et_password.setError("Please Enter Password");
                } else if (cd.isConnectingToInternet()) {

                    Login();
                } else {
                    Toast.makeText(Act_Login.this, "No Internet Connection...", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void getMobileInfo() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String phoneModel = Build.MODEL;
            // This avoids repeating the maker when the model name already begins with it. For
            // maker "Acme", model "Acme X1" and model "X1" both give "MODEL_Acme X1".
            if (phoneModel.startsWith(manufacturer)) {
                model = "MODEL_" + phoneModel;
            } else {
                model = "MODEL_" + manufacturer + " " + phoneModel;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            // If this lookup fails, apkVersion stays empty and that part is missing from
            // mobileInfo.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String aVersion = info.versionName;
            apkVersion = "#APK_" + aVersion;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            apiVersion = "#API_" + String.valueOf(Build.VERSION.SDK_INT);

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
        try {
            sdkVersion = "#OS_" + Build.VERSION.RELEASE;

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
        try {
            // Pieces that failed are still empty strings, so the concatenation yields whichever
            // parts were gathered.
            mobileInfo = model + apkVersion + apiVersion + sdkVersion;

        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
    }


    private void makePhoneCall() {
        // If CALL_PHONE is not yet granted, a tap only asks for it. The call is placed on a later
        // tap once the permission is held.
        if (ContextCompat.checkSelfPermission(Act_Login.this,
                android.Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Act_Login.this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE);
        } else {
            System.out.println("strMobileis:"+strMobile);
            String dial = "tel:" + strMobile;
            // ACTION_CALL dials straight away, without showing the dialer first.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }


    private void init() {
        // The token arrives asynchronously. A login sent before this completes, or after it
        // failed, posts an empty FCM_ID.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                fcmToken = task.getResult().getToken();
                System.out.println("FCM Token: " + fcmToken);
            } else {
                Toast.makeText(Act_Login.this, "Token retrieval failed", Toast.LENGTH_SHORT).show();
            }
        });
        sInstance = this;
        // InitView
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
    }


    //  ####Perform Login ######
    private void Login() {

        // The dialog cannot be cancelled, so the screen stays blocked until the response or error
        // listener dismisses it.
        dialog = new ProgressDialog(Act_Login.this);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, class_global.getBaseUrl() + "login_patient",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed reply still frees the screen.
                        // The JSONException is only printed and no message is shown.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // getString throws JSONException for an absent key. Every field is
                            // read before any preference is written, so a reply missing a key
                            // stores nothing.
                            status = jsonObj.getString("status");
                            // Any status other than exactly "success" is reported as wrong
                            // credentials.
                            if (status.equals("success")) {
                                String patientId = jsonObj.getString("patient_Id").toString().trim();
                                String p_title = jsonObj.getString("title").toString().trim();
                                String p_Name = jsonObj.getString("name").toString().trim();
                                String p_gender = jsonObj.getString("gender").toString().trim();
                                String password_changed = jsonObj.getString("password").toString().trim();
                                String branchId = jsonObj.getString("branch_id").toString().trim();
                                String patientName = p_title + " " + p_Name;
                                // For example, a name "A B" gives first name "A", and a name
                                // without spaces is kept whole.
                                String[] arrOfStr = p_Name.split(" ");
                                String firstName = arrOfStr[0];
                                System.out.println("firstName" + firstName);

                                // login session

                                SharedPreferences pref = getSharedPreferences("preferences", MODE_PRIVATE); // private mode
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("Kute_login", "1");
                                editor.putString("patient_id", patientId); // Storing string
                                editor.putString("patient_name", patientName); // Storing string
                                editor.putString("gender", p_gender); // Storing string
                                editor.putString("branchId", branchId);
                                editor.putString("firstName", firstName);
                                // commit() writes synchronously, so the session values are saved
                                // before the next screen starts.
                                editor.commit(); // commit changes

                                // To store multiple users at once in the shared preference
                                SharedPreferences userSharedPreferences = getSharedPreferences("UserManagement", MODE_PRIVATE);
                                // The counter starts at 0, so the first login uses suffix 1. Each
                                // later successful login adds one, even for the same user; after
                                // two logins currentUser is DEFAULT_PREFERENCES followed by 2.
                                int totalUser = userSharedPreferences.getInt("totalUser", 0);
                                totalUser += 1;
                                String currentUser = Class_Global.DEFAULT_PREFERENCES + totalUser;
                                SharedPreferences.Editor usereditor = userSharedPreferences.edit();
                                usereditor.putString("currentUser", currentUser);
                                usereditor.putInt("totalUser", totalUser);
                                usereditor.commit();

                                // Storing User Data
                                SharedPreferences pref2 = getSharedPreferences(currentUser, MODE_PRIVATE); // private mode
                                // Copies the same patient fields into this user's own file, which
                                // gets no Kute_login key.
                                SharedPreferences.Editor editor2 = pref2.edit();
                                editor2.putString("patient_id", patientId); // Storing string
                                editor2.putString("patient_name", patientName); // Storing string
                                editor2.putString("gender", p_gender); // Storing string
                                editor2.putString("branchId", branchId);
                                editor2.putString("firstName", firstName);
                                editor2.commit(); // commit changes


                                SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE); // private mode
                                String changed_password = prefs.getString("password_changed", "");

                                // A password value of exactly "123" from the server opens
                                // Act_Change_Password, and any other value opens Act_Home. Both
                                // branches call finish(), so the login screen leaves the back
                                // stack.
                                if (!password_changed.equals("123")) {
                                    Intent i = new Intent(Act_Login.this, Act_Home.class);
                                    i.putExtra("coming_from", "");
                                    startActivity(i);
                                    finish();
                                } else {
                                    Intent i = new Intent(Act_Login.this, Act_Change_Password.class);
                                    i.putExtra("coming_from", "");
                                    startActivity(i);
                                    finish();
                                }


                            } else {

                                Toast.makeText(Act_Login.this, "Username or password is wrong", Toast.LENGTH_SHORT).show();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows Volley's error text in a long toast that uses the application
                        // context.
                        dialog.dismiss();
                        Context context = getApplicationContext();
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(context, error.toString(), duration);
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body. It therefore reads the username
                // and password from the last click and fcmToken as it stands at that moment.
                params.put("username", str_username);
                params.put("password", str_password);
                params.put("FCM_ID", fcmToken);
                params.put("mobile_flag", "android");
                params.put("mobile_info", mobileInfo);
                params.put("imei_no", imei);

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The password is never written to the log
                    String value = entry.getKey().equals("password") ? "****" : entry.getValue();
                    // Logged at error level under the literal tag "TAG", not the TAG constant.
                    Log.e("TAG", "Key : " + entry.getKey() + " : " + value);
                }


                return params;
            }
        };

        // Each attempt waits up to 25 000 ms. A timed-out request is retried with Volley's default
        // count and backoff before the error listener runs.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Volley.newRequestQueue starts a new queue with its own worker threads on each login.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(postRequest);
    }


    @Override
    public void onBackPressed() {
        // Back never returns to an earlier screen; it always goes through the exit prompt.
        onBack();
    }

    // ##### EXIT From APP ######
    public void onBack() {

        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Besides finishing this activity, the process is killed, which
                                // ends every other activity and all in-memory state of the app.
                                Act_Login.this.finish();

                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            // "No" only closes the dialog.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }).show();
    }



    /**
     * Fetches the organisation phone number. Only the first entry of the result is used; a reply
     * without one leaves the layout text.
     */
    private void getOrganizationMobile() {

        // Shown as soon as the screen is created, and dismissed on every callback path.
        ProgressDialog progressDialog = new ProgressDialog(Act_Login.this);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();

        MyRetrofit.getRetrofitAPI().getOrganizationMobile(map).enqueue(new Callback<BaseRetroResponse<List<Mobile>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<List<Mobile>>> call, retrofit2.Response<BaseRetroResponse<List<Mobile>>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null && !response.body().getResult().isEmpty()) {
                    // Only this branch sets strMobile, taking the number from the first entry of
                    // the result list.
                    strMobile = response.body().getResult().get(0).getFld_mobile();
                    System.out.println("phone number :"+strMobile);
                    iv_text.setText("Use your hospital patient Id (File no.) as a username and for password please contact "+strMobile);

                }
                else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<List<Mobile>>> call, Throwable t) {
                // A network failure only prints the stack trace; the user sees no message.
                progressDialog.dismiss();
                t.printStackTrace();

            }
        });
    }

}
