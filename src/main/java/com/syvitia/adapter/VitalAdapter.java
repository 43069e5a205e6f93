package com.syvitia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.VitalList;

import java.util.ArrayList;

/**
 * Lists recorded vitals as label and value rows with bold labels.
 */
public class VitalAdapter extends RecyclerView.Adapter<VitalAdapter.ViewHolder> {

    // Data and context
    ArrayList<VitalList> vitalListArrayList = new ArrayList<>();
    Context mContext;

    // Constructor to initialize context and vital list
    public VitalAdapter(Context mContext, ArrayList<VitalList> vitalListArrayList) {
        this.mContext = mContext;
        this.vitalListArrayList = vitalListArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each vital item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_vital, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The Vital line shows the type's name as the reading carries it, not a looked-up name.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set vital name
        holder.tv_VitalName.setText("Vital: " + vitalListArrayList.get(position).getFld_type());

        // Retrieve data for the current vital
        String strDate = vitalListArrayList.get(position).getFld_date();
        // The Time line shows the frequency field.
        String strTime = vitalListArrayList.get(position).getFld_frequency();
        String strValue = vitalListArrayList.get(position).getFld_value() + " " + vitalListArrayList.get(position).getFld_unit();

        // Prepare spanned text for date, time, and value
        SpannableStringBuilder dateLine = new SpannableStringBuilder();
        dateLine.append("Date: ");
        dateLine.append(strDate);
        // This bolds characters 0 to 6, which is exactly "Date: " including its space. The span
        // must be set after the append because the builder rejects ranges beyond its length, and
        // the end index must change if the label does.
        dateLine.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder timeLine = new SpannableStringBuilder();
        timeLine.append("Time: ");
        timeLine.append(strTime);
        timeLine.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder valueLine = new SpannableStringBuilder();
        valueLine.append("Value: ");
        valueLine.append(strValue);
        // "Value: " is 7 characters, hence end 7. For example, value "120" and unit "mmHg" read
        // "Value: 120 mmHg" with only the label bold.
        valueLine.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the spanned text to TextViews
        holder.tv_Date.setText(dateLine);
        holder.tv_Time.setText(timeLine);
        holder.tv_Value.setText(valueLine);
    }

    @Override
    public int getItemCount() {
        // Return the number of items in the list
        return (vitalListArrayList != null) ? vitalListArrayList.size() : 0;
    }

    // ViewHolder class to hold view references
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_VitalName, tv_Date, tv_Time, tv_Value;
        CardView CardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_VitalName = itemView.findViewById(R.id.tv_VitalName);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_Time = itemView.findViewById(R.id.tv_Time);
            tv_Value = itemView.findViewById(R.id.tv_Value);
            CardView = itemView.findViewById(R.id.CardView);
        }
    }
}
