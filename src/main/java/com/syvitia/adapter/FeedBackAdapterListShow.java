/*
 * Shows submitted feedback read-only in a RecyclerView: each row gives the question, the rate as
 * text, and the remark when there is one. The row's ll_color background is red for a rate below 5
 * and green for 5 or more. With rates "4" and "7", the first row is red and the second green.
 */
package com.syvitia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.FeedBackList;

import java.util.ArrayList;

public class FeedBackAdapterListShow extends RecyclerView.Adapter<FeedBackAdapterListShow.ViewHolder> {

    Context mContext;
    ArrayList<FeedBackList> feedBackArrayList;


    public FeedBackAdapterListShow(Context mContext, ArrayList<FeedBackList> feedBackArrayList) {
        this.mContext = mContext;
        this.feedBackArrayList = feedBackArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_feedback_show, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        holder.tv_Qustion.setText(feedBackArrayList.get(position).getFld_question());

        String strRate = feedBackArrayList.get(position).getFld_rate();
        // The rate is shown as text whether or not it is a number.
        holder.sp_Rating.setText(strRate);
// Change background color based on rate
        try {
            // When strRate is null or not a whole number, parseInt throws NumberFormatException
            // and the background is left as it was.
            int rate = Integer.parseInt(strRate);
            if (rate < 5) {
                holder.ll_color.setBackgroundColor(Color.RED); // Red color
            } else {
                holder.ll_color.setBackgroundColor(Color.GREEN); // Green color
            }
        } catch (NumberFormatException e) {
            // Handle the case where strRate is not a valid integer
            e.printStackTrace();
        }
        // getFld_remark must not be null, since isEmpty is called on it. An empty remark hides the
        // reason view. Any other remark shows the view with its text, which also undoes a hide
        // left from the row's last binding.
        if (feedBackArrayList.get(position).getFld_remark().isEmpty()) {
            holder.et_Reason.setVisibility(View.GONE);
        } else {
            holder.et_Reason.setVisibility(View.VISIBLE);
            holder.et_Reason.setText(feedBackArrayList.get(position).getFld_remark());
        }
    }


    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter binds.
     */
    public ArrayList<FeedBackList> getFeedbackList() {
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


    /**
     * All four fields are plain views found once per row; sp_Rating is a TextView here, not a
     * Spinner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Qustion, et_Reason, sp_Rating;
        LinearLayout ll_color;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_Qustion = itemView.findViewById(R.id.tv_Qustion);
            et_Reason = itemView.findViewById(R.id.et_Reason);
            sp_Rating = itemView.findViewById(R.id.sp_Rating);
            ll_color = itemView.findViewById(R.id.ll_color);
        }
    }
}
