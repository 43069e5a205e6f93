/*
 * Shows the end-of-quiz result screen. onCreate reads the points won and the question totals from
 * the launching intent and fills two labels. The OK button zeroes the shared QuizActivity.count,
 * opens PlayScreen and closes this screen.
 */
package com.syvitia.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitia.R;

public class GameWon extends AppCompatActivity {

    Button bt_ok;
    TextView tv_you_won, tv_setext;
    String totalQustion, count;
    Intent intent = getIntent();
    String money_won="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamewon);
        bt_ok = findViewById(R.id.bt_gameOver);
        tv_you_won = findViewById(R.id.tv_you_won);
        tv_setext = findViewById(R.id.tv_setext);

        final Intent intent = getIntent();
         if (intent != null) {
             // A missing extra gives null here, which string concatenation prints as "null" in the
             // points label.
             money_won = intent.getStringExtra("money_won");

                    // Both int extras fall back to 0 when absent.
                    int totalQuestion = intent.getIntExtra("totalQustion", 0);
                   totalQustion=   String.valueOf(totalQuestion);

                    int cnt = intent.getIntExtra("count", 0);
                    count=String.valueOf(cnt);
                    System.out.println("totalQuestion: " + totalQustion);
                    System.out.println("count: " + count);
                    tv_you_won.setText("You Won : "+money_won+" Points");
                    tv_setext.setText("You got " + QuizActivity.count + " out of " + totalQustion + " correct");

            }
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // QuizActivity.count is static and outlives this screen, so it is zeroed here
                    // so the next round counts from zero.
                    QuizActivity.count = 0;
                    startActivity(new Intent(GameWon.this,PlayScreen.class));
                    finish();

                }
            });


    }
}
