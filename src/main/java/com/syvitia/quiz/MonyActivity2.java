/*
 * Shows a list of quiz amounts fetched from the server. onCreate starts the request and then reads
 * the money won from the intent. Retrofit's enqueue delivers its callback later on the main
 * thread, so moneyFromApi is already set when onResponse builds QuizAmountAdapter with it. A
 * failure or an empty body ends in a toast instead of a list. A separate helper path animates a
 * TextView background and opens QuizActivity three seconds later.
 */
package com.syvitia.quiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.quiz.adapter.QuizAmountAdapter;
import com.syvitia.quiz.model.BaseRetroResponseQuiz;
import com.syvitia.quiz.model.QuizAmountResponse;
import com.syvitia.utlis.MyRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonyActivity2 extends AppCompatActivity {
    private RecyclerView recycler_view;
    private List<QuizAmountResponse> quizAmountResponseList = new ArrayList<>();
    QuizAmountAdapter quizAmountAdapter;
    TextView img_header_text;
/**
 * money_won starts at "0", but onCreate overwrites it with the intent value, which is null when
 * the extra is absent.
 */
String moneyFromApi="",money_won="0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mony2);
        recycler_view = findViewById(R.id.recycler_view);
        getQuizAmount();
        Intent intent = getIntent();
        // moneyContent is only logged; the amount passed to the adapter comes from the moneyWon
        // string extra.
        int moneyContent = intent.getIntExtra("MoneyContent", 0);
      moneyFromApi=   intent.getStringExtra("moneyWon");
        Log.e("FLAG13", "" + moneyContent);
        Log.e("MoneyContent", "" + moneyFromApi);

        money_won=moneyFromApi;
    }

    private void getQuizAmount() {
        try {
            // The request is sent with an empty parameter map, so the logging loop below prints
            // nothing.
            HashMap<String, String> params = new HashMap<>();
            Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> catCall = MyRetrofit.getRetrofitAPIQuizes().getQuizAmount(params);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
            }
            catCall.enqueue(new Callback<BaseRetroResponseQuiz<List<QuizAmountResponse>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> call, final Response<BaseRetroResponseQuiz<List<QuizAmountResponse>>> response) {

                    // Retrofit leaves body() null for non-success HTTP responses, so those land in
                    // the toast branch.
                    if (response.body() != null) {
                        // clear() empties the previous list object, which is then replaced by the
                        // server's list rather than filled.
                        quizAmountResponseList.clear();
                        quizAmountResponseList = response.body().getResult();
                        quizAmountAdapter = new QuizAmountAdapter(quizAmountResponseList, getApplicationContext(),moneyFromApi);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recycler_view.setLayoutManager(layoutManager);
                        recycler_view.setAdapter(quizAmountAdapter);

                        quizAmountAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getApplicationContext(), "records not found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void transitionToTextView(TextView toTextView) {
        Drawable currentDrawable = getDrawable(R.drawable.new_state);
        Drawable newDrawable = getDrawable(R.drawable.original_state);

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
        toTextView.setBackground(transitionDrawable);

        transitionDrawable.startTransition(1000); // Start the transition animation

        // The reverse starts right after the forward transition, and GoToQuiz below schedules
        // navigation without waiting for either animation.
        transitionDrawable.reverseTransition(1000); // Reverse the transition animation

        GoToQuiz();
    }

    private void GoToQuiz() {
        // The no-argument Handler posts to the calling thread's looper after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Open the quiz screen after the delay
                goToPreviousActivity();
            }
        }, 3000);
    }

    private void goToPreviousActivity() {
        // This activity is not finished, so it stays on the back stack under QuizActivity.
        startActivity(new Intent(this, QuizActivity.class));
    }

}
