/*
 * Shows the clinic patient id and password read from the "preferences" file, each after a black
 * label and in red text. Next opens Act_Home with an empty coming_from extra and finishes this
 * screen. Back opens a confirmation dialog instead of leaving, and Yes ends the app's process.
 */
package com.syvitia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Username_password extends AppCompatActivity {
    String str_clinic_patient_id;
    String str_password;
    TextView tv_next;
    TextView tv_username_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_username_password);
        this.tv_username_pwd = findViewById(R.id.tv_username_pwd);
        this.tv_next = findViewById(R.id.tv_next);
        SharedPreferences preference = getSharedPreferences("preferences", MODE_PRIVATE);
        // Both values default to an empty string when not stored, so the labels then show with
        // nothing after them.
        this.str_clinic_patient_id = preference.getString("clinic_patient_id", "");
        this.str_password = preference.getString("password", "");
        // Html.fromHtml turns the font tags into color spans, and the br tag puts the password on
        // a second line.
        this.tv_username_pwd.setText(Html.fromHtml("<font color='black'>Username : </font><font color='red'>" + this.str_clinic_patient_id + "</font><font color='black'><br>Password : </font><font color='red'>" + this.str_password + "</font>"), TextView.BufferType.SPANNABLE);
        this.tv_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Act_Username_password.this, Act_Home.class);
                i.putExtra("coming_from", "");
                Act_Username_password.this.startActivity(i);
                Act_Username_password.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onBack() {
        // Because the dialog cannot be cancelled, it stays open until Yes or No is chosen.
        new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished and then the app's own process is killed, so no other
                // screen of the app stays running.
                Act_Username_password.this.finish();
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            // No does nothing beyond closing the dialog, so the user stays on this screen.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
