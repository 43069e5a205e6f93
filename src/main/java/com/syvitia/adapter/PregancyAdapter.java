/*
 * Lists pregnancy treatment entries, each in a list_pregnacy row that shows a date, a labelled
 * treatment name, a description and a colored strip for the completion status. onBindViewHolder
 * reads every value straight from the list on each bind, and getItemCount treats a null list as
 * empty.
 */
package com.syvitia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.Pregancy;

import java.util.ArrayList;

public class PregancyAdapter extends RecyclerView.Adapter<PregancyAdapter.ViewHolder> {

    // List of pregnancy data and context
    ArrayList<Pregancy> pregancyArrayList = new ArrayList<>();
    Context mContext;

    // Constructor to initialize context and pregnancy list
    public PregancyAdapter(Context mContext, ArrayList<Pregancy> pregancyArrayList) {
        this.mContext = mContext;
        // The caller's list replaces the empty default list, so a null argument leaves the field
        // null and getItemCount then returns 0.
        this.pregancyArrayList = pregancyArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_pregnacy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set the data in the views
        holder.tv_Date.setText(pregancyArrayList.get(position).getFld_date());
        // The labels are built into the text here in code, so the views receive the label and the
        // value as one string.
        holder.tv_PName.setText("Pregnancy Treatment Name: " + pregancyArrayList.get(position).getFld_pregnancy_treatment_name());
        holder.tv_Description.setText("Description: " + pregancyArrayList.get(position).getFld_pregnancy_treatment_descr());

        // Set background color based on the completion status
        String completionStatus = pregancyArrayList.get(position).getFld_is_complete();
        // The status must not be null, since equalsIgnoreCase is called on it. "1" gives blue, "0"
        // gives the Pending color, and any other value, such as "2" or "", also gives blue, so
        // only "0" marks a row as pending. Every branch sets a color, which keeps a recycled row
        // from keeping the previous row's color.
        if (completionStatus.equalsIgnoreCase("1")) {
            holder.ll_color.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue));
        } else if (completionStatus.equalsIgnoreCase("0")) {
            holder.ll_color.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.Pending));
        } else {
            holder.ll_color.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue));
        }
    }

    @Override
    public int getItemCount() {
        return (pregancyArrayList != null) ? pregancyArrayList.size() : 0;
    }

    /**
     * The view references are looked up once, when a row is created, and then reused on every bind
     * of that row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_PName, tv_Date, tv_Description;
        LinearLayout ll_color;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_PName = itemView.findViewById(R.id.tv_PName);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_Description = itemView.findViewById(R.id.tv_Description);
            ll_color = itemView.findViewById(R.id.ll_color);
        }
    }
}
