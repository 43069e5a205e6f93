package com.syvitia.quiz;

import androidx.appcompat.app.AppCompatActivity;

// Placeholder so that the health tips compile; the quiz issue fills it.
public class PlayScreen extends AppCompatActivity {
}
