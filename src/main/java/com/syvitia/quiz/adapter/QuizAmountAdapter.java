/*
 * Shows a list of point amounts as rows and highlights the row whose amount equals the amount
 * passed in at construction. Rows with a smaller amount get the p2 text colour, and the others
 * keep the colour their text view had when the holder was created. Binding the matching row starts
 * a background fade. On the first such bind in this adapter instance, it also schedules
 * QuizActivity to open three seconds later from the adapter's context. The amount strings are
 * compared as text for the highlight and parsed as integers for the colour, so both must hold
 * whole numbers.
 */
package com.syvitia.quiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.quiz.QuizActivity;
import com.syvitia.quiz.model.QuizAmountResponse;

import java.util.List;

public class QuizAmountAdapter extends RecyclerView.Adapter<QuizAmountAdapter.ViewHolder> {
    private List<QuizAmountResponse> quizAmountResponseList;
    private Context context;

    /**
     * Amount reached, as text. It must be non-null and must parse as an int, because
     * onBindViewHolder uses it both ways.
     */
    String moneyFromApi;
    /**
     * Kept per adapter instance and never reset, so this adapter can post at most one launch.
     */
    boolean quizScheduled;

    public QuizAmountAdapter(List<QuizAmountResponse> quizAmountResponseList, Context context, String moneyFromApi) {
        this.quizAmountResponseList = quizAmountResponseList;
        this.context = context;
        this.moneyFromApi = moneyFromApi;
    }

    @Override
    public QuizAmountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.amount_quiz, parent, false);
        return new QuizAmountAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizAmountAdapter.ViewHolder holder, int position) {
        QuizAmountResponse quizAmountResponse = quizAmountResponseList.get(position);

        holder.tv_amount.setText("Points "+quizAmountResponse.getFldAmt());
        // The match is case-insensitive text equality, so "50" matches "50" but not "050", even
        // though the numeric comparison below treats those two as equal.
        if(moneyFromApi.equalsIgnoreCase(quizAmountResponse.getFldAmt())) {
            transitionToTextView(holder.tv_amount) ;
        } else {
            // Clearing the background matters for recycled holders that may still carry the
            // transition drawable from the matching row.
            holder.tv_amount.setBackground(null);
        }

        // For example, with moneyFromApi "100", a row of 50 gets the p2 colour, while rows of 100
        // and 200 keep the default colour. A non-numeric amount on either side throws
        // NumberFormatException here.
        if(Integer.parseInt(quizAmountResponse.getFldAmt()) < Integer.parseInt(moneyFromApi)){
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.p2));
        } else {
            // Restoring the captured default is needed because a recycled holder may still have
            // the p2 colour from an earlier row.
            holder.tv_amount.setTextColor(holder.defaultColors);
        }



    }

    @Override
    public int getItemCount() {
        return quizAmountResponseList != null ? quizAmountResponseList.size() : 0;
    }


    private void transitionToTextView(TextView tv_amount) {
        Drawable newStateDrawable = context.getDrawable(R.drawable.new_state);
        Drawable originalStateDrawable = context.getDrawable(R.drawable.original_state);

        // The array order sets the direction: startTransition fades from layer 0 (new_state)
        // toward layer 1 (original_state), and reverseTransition runs back toward layer 0.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{newStateDrawable, originalStateDrawable});
        tv_amount.setBackground(transitionDrawable);

        int duration = 1000; // Transition duration in milliseconds
        transitionDrawable.startTransition(duration);

        int reverseDuration = 1000; // Reverse duration in milliseconds
        transitionDrawable.reverseTransition(reverseDuration);

        // Only the first bind of the matching row posts the delayed launch.
        if (!quizScheduled) {
            quizScheduled = true;
            GoToQuiz();
        }
    }

    // Opens the quiz screen after a 3 second delay
    private void GoToQuiz() {
        // new Handler() attaches to the calling thread's Looper, which for a bind is the main
        // thread, so the launch also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToPreviousActivity();
            }
        }, 3000);
    }

    private void goToPreviousActivity() {
        Intent intent = new Intent(context, QuizActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the adapter's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amount;
        LinearLayout ll_main;
        ColorStateList defaultColors;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            // The text colours are read right after inflation, before any bind changes them. This
            // gives the baseline that rows at or above the reached amount are set back to.
            defaultColors = tv_amount.getTextColors();
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }
}
