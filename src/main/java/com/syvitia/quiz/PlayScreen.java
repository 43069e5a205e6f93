package com.syvitia.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitia.R;
import com.syvitia.quiz.model.BaseRetroResponseQuiz;
import com.syvitia.quiz.model.DescriptionResponse;
import com.syvitia.utlis.MyRetrofit;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quiz's start screen for the topic stored in QuizPreference (a health tip's id): the topic's
 * description and a button that starts a round. GameWon and TakeMoneyDialog return here.
 */
public class PlayScreen extends AppCompatActivity {
    TextView tv_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screen);
        tv_description = findViewById(R.id.tv_description);
        findViewById(R.id.bt_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new round counts its right answers from zero, as the health tip's button does.
                QuizActivity.count = 0;
                startActivity(new Intent(PlayScreen.this, QuizActivity.class));
            }
        });
        getQuizDescription();
    }

    private void getQuizDescription() {
        // The topic is read from the preference, as QuizActivity reads it: only the health tip
        // sends it as an extra.
        SharedPreferences sharedPreferences = getSharedPreferences("QuizPreference", Context.MODE_PRIVATE);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("topic_id", sharedPreferences.getString("topic_id", ""));
        MyRetrofit.getRetrofitAPIQuizes().getDescription(paramsMap).enqueue(new Callback<BaseRetroResponseQuiz<List<DescriptionResponse>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponseQuiz<List<DescriptionResponse>>> call, Response<BaseRetroResponseQuiz<List<DescriptionResponse>>> response) {
                if (response.body() != null && !response.body().getResult().isEmpty()) {
                    tv_description.setText(response.body().getResult().get(0).getFldDescription());
                } else {
                    Toast.makeText(getApplicationContext(), "records not found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponseQuiz<List<DescriptionResponse>>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
