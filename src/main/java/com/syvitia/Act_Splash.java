/*
 * Shows the splash layout for one second, then routes on the stored "Kute_login" value. A value of
 * "1" opens Act_Home with an empty coming_from extra. Anything else, including a missing key,
 * opens Act_Login. Either way the splash finishes, so Back does not return to it.
 */
package com.syvitia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitia.utlis.Act_Login;

public class Act_Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_splash);
        // The Handler is created on the main thread, so the routing runs on the UI thread after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String is_login = Act_Splash.this.getSharedPreferences("preferences", MODE_PRIVATE).getString("Kute_login", "");
                System.out.println("is_login" + is_login);
                if (is_login.equals("1")) {
                    Intent splashact = new Intent(Act_Splash.this, Act_Home.class);
                    splashact.putExtra("coming_from", "");
                    Act_Splash.this.startActivity(splashact);
                    Act_Splash.this.finish();
                    return;
                }
                Intent splashact2 = new Intent(Act_Splash.this, Act_Login.class);
                Act_Splash.this.startActivity(splashact2);
                Act_Splash.this.finish();
            }
        }, 1000);
    }
}
