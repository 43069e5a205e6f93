package com.syvitia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.Testimonial;
import com.syvitia.utlis.Fragment_Testimonial;

import java.util.ArrayList;

/**
 * Lists written testimonials, showing patient name, date and description.
 */
public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {

    // Data and context
    ArrayList<Testimonial> testimonialArrayList = new ArrayList<>();
    Context mContext;
    String strpdfpath;

    // Constructor to initialize context and testimonial list
    public TestimonialAdapter(Context mContext, ArrayList<Testimonial> testimonialList) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so changes to it need a notify call to appear.
        this.testimonialArrayList = testimonialList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each testimonial item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_testimonial, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Text size is read from Fragment_Testimonial.fontSize on every bind and is in sp. A change to fontSize
     * shows only on rows bound afterwards, so a notify call is needed to restyle rows already on
     * screen.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set text sizes and data for each item
        holder.tv_patient_name.setTextSize(Fragment_Testimonial.fontSize);
        holder.tv_Date.setTextSize(Fragment_Testimonial.fontSize);
        holder.tv_Description.setTextSize(Fragment_Testimonial.fontSize);

        holder.tv_patient_name.setText(testimonialArrayList.get(position).getFld_patient_name());
        holder.tv_Date.setText(testimonialArrayList.get(position).getFld_date());
        holder.tv_Description.setText(testimonialArrayList.get(position).getFld_description());
    }

    @Override
    public int getItemCount() {
        // Return the number of items in the list
        return (testimonialArrayList != null) ? testimonialArrayList.size() : 0;
    }

    // ViewHolder class to hold view references
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_patient_name, tv_Date, tv_Description;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fields are looked up by id, so list_testimonial must define all three.
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_patient_name = itemView.findViewById(R.id.tv_patient_name);
            tv_Description = itemView.findViewById(R.id.tv_Description);
        }
    }
}
