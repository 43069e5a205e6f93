/*
 * Displays the static thank-you layout; it handles no input and no navigation.
 */
package com.syvitia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Thank_You extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_thank_you);
    }
}
