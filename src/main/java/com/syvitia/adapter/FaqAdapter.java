/*
 * Shows FAQ modules as collapsible cards in a RecyclerView, inflating list_faq for each row.
 * Binding sets the module name and applies the shared font size to the title and description. It
 * then resets the card to its closed look: description and divider hidden, down arrow shown. A tap
 * on the card switches between that closed look and an open one, which fills in and shows the
 * description with the up arrow. The open or closed state lives only in the click listener, so it
 * is lost whenever the row is bound again.
 */
package com.syvitia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.FAQ;
import com.syvitia.utlis.Fragment_FAQ;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    Context mContext;
    ArrayList<FAQ> faqArrayList;
    String strpdfpath;


    public FaqAdapter(Context mContext, ArrayList<FAQ> faqArrayList) {
        this.mContext = mContext;
        this.faqArrayList = faqArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_faq, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.tv_patient_name.setText(faqArrayList.get(position).getFld_module_name());
            // Text size comes from the static Fragment_FAQ.fontSize, shared by all rows. A change to it
            // reaches titles and descriptions only as rows are bound again.
            holder.tv_patient_name.setTextSize(Fragment_FAQ.fontSize);
            holder.tv_Description.setTextSize(Fragment_FAQ.fontSize);
            // Each bind shows the card closed, as its new listener takes it to be.
            holder.tv_Description.setVisibility(View.GONE);
            holder.horizontal_line.setVisibility(View.GONE);
            holder.iv_up.setVisibility(View.GONE);
            holder.iv_down.setVisibility(View.VISIBLE);
            // A new anonymous listener is created on each bind, so its flag starts false, matching
            // the closed state set just above.
            holder.CardView.setOnClickListener(new View.OnClickListener() {
                boolean isDescriptionVisible = false;

                @Override
                public void onClick(View v) {
                    // On the first tap the flag is false, so the card opens and the flag becomes
                    // true. The second tap takes the else branch and closes the card again.
                    if (!isDescriptionVisible) {
                        holder.tv_Description.setVisibility(View.VISIBLE);
                        // The description text is filled in only on tap, so binding a closed card
                        // never reads it.
                        holder.tv_Description.setText(faqArrayList.get(position).getFld_description());
                        holder.horizontal_line.setVisibility(View.VISIBLE);
                        holder.iv_up.setVisibility(View.VISIBLE);
                        holder.iv_down.setVisibility(View.GONE);
                    } else {
                        holder.tv_Description.setVisibility(View.GONE);
                        holder.tv_Description.setText(faqArrayList.get(position).getFld_description());
                        holder.horizontal_line.setVisibility(View.GONE);
                        holder.iv_up.setVisibility(View.GONE);
                        holder.iv_down.setVisibility(View.VISIBLE);
                    }
                    isDescriptionVisible = !isDescriptionVisible; // Toggle the flag
                }
            });

    }


    @Override
    public int getItemCount() {
        // Return 0 if there is no list
        if (faqArrayList != null) {
            // A null list gives zero rows, so onBindViewHolder never reads from it.
            return faqArrayList.size();
        } else {
            return 0;
        }
    }


    /**
     * Finds each view once when the row is created. horizontal_line is shown and hidden together
     * with the description.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_patient_name, tv_Description, tv_Date, horizontal_line;
        ImageView iv_down, iv_up;
        CardView CardView;

        public ViewHolder(View itemView) {
            super(itemView);

            horizontal_line = itemView.findViewById(R.id.horizontal_line);

            tv_patient_name = itemView.findViewById(R.id.tv_patient_name);
            tv_Description = itemView.findViewById(R.id.tv_Description);
            iv_down = itemView.findViewById(R.id.iv_down);
            iv_up = itemView.findViewById(R.id.iv_up);
            CardView = itemView.findViewById(R.id.CardView);
        }
    }
}
