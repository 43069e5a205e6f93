package com.syvitia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.FeedBack;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects a 1–10 rating per question and, for low ratings, a reason. Both are written straight
 * into the FeedBack objects of the list passed in.
 */
public class FeedBackAdapter extends RecyclerView.Adapter<FeedBackAdapter.ViewHolder> {

    Context mContext;
    ArrayList<FeedBack> feedBackArrayList;
    private boolean isDialogShown = false;


    public FeedBackAdapter(Context mContext, ArrayList<FeedBack> feedBackArrayList) {
        this.mContext = mContext;
        this.feedBackArrayList = feedBackArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feedbacknew, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.et_Reason.setVisibility(View.GONE);
        // The question's own reason, not the one a recycled row still holds.
        holder.et_Reason.setText(feedBackArrayList.get(position).getReason());
        holder.tv_Qustion.setText(feedBackArrayList.get(position).getFld_question());

        // Index 0 is the non-numeric placeholder, so a spinner position equals its rating number:
        // position 7 is "7".
        String[] array = {"select", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.sp_Rating.setAdapter(adapter);
        // Preselects the question's stored rating, so every row starts at 10 and a row bound again
        // keeps what the user picked.
        holder.sp_Rating.setSelection(Arrays.asList(array).indexOf(feedBackArrayList.get(position).getRating()));

        // Saves the trimmed reason when the field loses focus, alongside the text watcher below.
        holder.et_Reason.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Uses the holder's current adapter position rather than the bound position,
                    // so the write goes to the item the row shows now.
                    FeedBack currentFeedback = feedBackArrayList.get(holder.getAdapterPosition());
                    currentFeedback.setReason(holder.et_Reason.getText().toString().trim());
                    Log.d("FeedbackDebug", "Current Feedback: " + currentFeedback.toString()); // Log the updated feedback

                }
            }
        });

        // Add OnItemSelectedListener to handle spinner item selection
        holder.sp_Rating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                String selectedRating = array[selectedPosition];

                // Get the current Feedback object from the adapter data list
                FeedBack currentFeedback = feedBackArrayList.get(holder.getAdapterPosition());

                // "select" fails the parse and is only logged; the model keeps its previous rating
                // and reason.
                if (isNumeric(selectedRating)) {
                    int ratingValue = Integer.parseInt(selectedRating);

                    // Ratings 1–4 show the reason field; ratings 5–10 hide it and clear the stored
                    // reason.
                    if (ratingValue < 5) {
                        // Show the EditText when the selected value is less than 5
                        holder.et_Reason.setVisibility(View.VISIBLE);

                        // Set the Reason field in your data model if needed
                        currentFeedback.setReason(holder.et_Reason.getText().toString().trim());

                        // TextWatcher to get the entered text
                        holder.et_Reason.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                // No need to implement
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Written to the item the row shows now, as a recycled row keeps
                                // the watchers added while it showed other questions.
                                feedBackArrayList.get(holder.getAdapterPosition()).setReason(s.toString().trim());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // No need to implement
                            }
                        });

                    } else {
                        // Hide the EditText when the selected value is 5 or more
                        holder.et_Reason.setVisibility(View.GONE);

                        // Reset the Reason field in your data model
                        currentFeedback.setReason("");
                    }
                    currentFeedback.setRating(selectedRating); // Update with the actual selected rating
                    Log.d("FeedbackDebug", "Adapter Position: " + holder.getAdapterPosition());
                    Log.d("FeedbackDebug", "Selected Rating: " + selectedRating);
                    Log.d("FeedbackDebug", "Current Feedback: " + currentFeedback.toString());
                } else {
                    // Handle the case where the selected rating does not represent a valid integer
                    Log.e("FeedbackDebug", "Invalid Rating: " + selectedRating);

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    // Utility method to check if a string represents a valid integer
    private boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the adapter's own list, so the caller sees the ratings and reasons the listeners
     * wrote.
     */
    public ArrayList<FeedBack> getFeedbackList() {
        return feedBackArrayList;
    }


    @Override
    public int getItemCount() {
        // Return 0 if there is no list
        if (feedBackArrayList != null) {
            return feedBackArrayList.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Qustion, et_Reason;
        Spinner sp_Rating;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_Qustion = itemView.findViewById(R.id.tv_Qustion);
            et_Reason = itemView.findViewById(R.id.et_Reason);
            sp_Rating = itemView.findViewById(R.id.sp_Rating);
        }
    }
}
