/*
 * Shows a list of branch contact cards in a RecyclerView, one row per ContactUs item, inflating
 * list_contact_us for each row. Binding fills in the branch name and shows or hides each optional
 * field with its label. It also joins the opening and closing times into one line and tints the
 * row from a cycle of colours chosen by position. Tapping the phone number places a call at once
 * when CALL_PHONE is granted. Otherwise it asks for the permission through the hosting Activity,
 * or shows a toast when the context is not an Activity.
 */
package com.syvitia.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.model.ContactUs;

import java.util.ArrayList;

/**
 * Binds one ContactUs entry per row. Each optional field (address, time, phone, website, mail)
 * hides both its value view and its label view when blank, so null and "" are treated the same,
 * and shows them otherwise, as a reused row may have hidden them for another branch.
 */
public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.ViewHolder> {

    /**
     * Request code sent with the CALL_PHONE permission request, so the hosting Activity can
     * recognise this request in its permission result callback.
     */
    private static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 123;
    /**
     * Used both to check the call permission and to start the call intent; the permission can only
     * be requested when this is an Activity.
     */
    Context mContext;
    ArrayList<ContactUs> contactUsArrayList;

    /**
     * Keeps the given list itself, not a copy. A null list shows as empty through getItemCount, so
     * onBindViewHolder is never called for it.
     */
    public ContactUsAdapter(Context mContext, ArrayList<ContactUs> contactUsArrayList) {
        this.mContext = mContext;
        this.contactUsArrayList = contactUsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_us, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Set data
        holder.tv_Branch.setText(contactUsArrayList.get(position).getName());
        String strAddress = contactUsArrayList.get(position).getAddress();
        if (strAddress != null && !strAddress.isEmpty()) {
            holder.tv_Address.setVisibility(View.VISIBLE);
            holder.tv_addset.setVisibility(View.VISIBLE);
            holder.tv_Address.setText(strAddress);
        } else {
            holder.tv_Address.setVisibility(View.GONE);
            holder.tv_addset.setVisibility(View.GONE);
        }



        // The two times become one line: an open time alone gives "9:00", a close time alone gives
        // "18:00", and both give "9:00 to 18:00". When neither is set, the result is empty and the
        // time views are hidden.
        String strOpenTime = contactUsArrayList.get(position).getFld_open_time();
        String strCloseTime = contactUsArrayList.get(position).getFld_close_time();

        // Null is turned into "" here, so the later checks can call isEmpty without their own null
        // test.
        if (strOpenTime == null || strOpenTime.isEmpty()) {
            strOpenTime = "";
        }

        // With no closing time, the open time (possibly empty) stands alone. strCloseTime is
        // reused to carry the final text either way.
        if (strCloseTime == null || strCloseTime.isEmpty()) {
            strCloseTime = strOpenTime;
        } else {
            if (!strOpenTime.isEmpty()) {
                strCloseTime = strOpenTime + " to " + strCloseTime;
            }
        }

        if (strCloseTime.isEmpty()) {
            holder.tv_Time.setVisibility(View.GONE);
            holder.tv_timeset.setVisibility(View.GONE);
        } else {
            holder.tv_Time.setVisibility(View.VISIBLE);
            holder.tv_timeset.setVisibility(View.VISIBLE);
            holder.tv_Time.setText(strCloseTime);
        }


        // strPhoneNo is never reassigned, so the click listener below captures this row's number
        // at bind time.
        String strPhoneNo = contactUsArrayList.get(position).getMobile_no();
        if (strPhoneNo != null && !strPhoneNo.isEmpty()) {
            holder.tv_Phone.setVisibility(View.VISIBLE);
            holder.tv_phoneset.setVisibility(View.VISIBLE);
            holder.tv_Phone.setText(strPhoneNo);
        } else {
            holder.tv_Phone.setVisibility(View.GONE);
            holder.tv_phoneset.setVisibility(View.GONE);
        }



        String strWebsite = contactUsArrayList.get(position).getFld_website();
        if (strWebsite != null && !strWebsite.isEmpty()) {
            holder.tv_Website.setVisibility(View.VISIBLE);
            holder.tv_webset.setVisibility(View.VISIBLE);
            holder.tv_Website.setText(strWebsite);
        } else {
            holder.tv_Website.setVisibility(View.GONE);
            holder.tv_webset.setVisibility(View.GONE);
        }


        String strMail = contactUsArrayList.get(position).getEmail();
        if (strMail != null && !strMail.isEmpty()) {
            holder.tv_Mail.setVisibility(View.VISIBLE);
            holder.tv_Mailset.setVisibility(View.VISIBLE);
            holder.tv_Mail.setText(strMail);
        } else {
            holder.tv_Mail.setVisibility(View.GONE);
            holder.tv_Mailset.setVisibility(View.GONE);
        }

        // Ensure colors wrap around if there are more items than colors
        int colorId = getColorForPosition(position);
        // getColorForPosition returns a resource id, so it is resolved to an actual colour against
        // the row's context before being set.
        holder.ll_Layout.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), colorId));

        // Each bind sets a new listener that replaces the one from the row's previous binding, so
        // a tap dials the number bound last.
        holder.tv_Phone.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted, make a call
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + strPhoneNo));
                mContext.startActivity(intent);
            } else {
                // Permission is not granted, request it
                // The context may not be an Activity, so we need to handle it differently
                if (mContext instanceof Activity) {
                    // This branch only asks for the permission; the tap ends without a call. Once
                    // the permission is granted, a later tap takes the first branch.
                    ActivityCompat.requestPermissions(
                            (Activity) mContext,
                            new String[]{Manifest.permission.CALL_PHONE},
                            CALL_PHONE_PERMISSION_REQUEST_CODE
                    );
                } else {
                    // If the context is not an activity, show a message
                    Toast.makeText(mContext, "Unable to make a call. Please grant permission.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    /**
     * Picks a colour from position % 5: remainders 1, 2 and 3 give c2, c3 and c4, while 0 and 4
     * both fall to the default c1. For example, position 7 gives 2 and so c3, and position 9 gives
     * 4 and so c1.
     */
    private int getColorForPosition(int position) {
        switch (position % 5) {
            case 1:
                return R.color.c2;
            case 2:
                return R.color.c3;
            case 3:
                return R.color.c4;
            default:
                return R.color.c1;
        }
    }
    @Override
    public int getItemCount() {
        // Return 0 if there is no list
        if (contactUsArrayList != null) {
            return contactUsArrayList.size();
        } else {
            return 0;
        }
    }



    /**
     * Looks up every row view once, when the row is created, so binding only sets text,
     * visibility, colour and the listener. Each value view has a label view that is shown and
     * hidden with it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Address, tv_Time, tv_Phone, tv_Website, tv_Branch, tv_webset, tv_phoneset, tv_timeset, tv_addset, tv_Mail, tv_Mailset;
        LinearLayout ll_Layout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_Address = itemView.findViewById(R.id.tv_Address);
            tv_Time = itemView.findViewById(R.id.tv_Time);
            tv_Phone = itemView.findViewById(R.id.tv_Phone);
            tv_Website = itemView.findViewById(R.id.tv_Website);


            ll_Layout = itemView.findViewById(R.id.ll_Layout);
            tv_Branch = itemView.findViewById(R.id.tv_Branch);
            tv_webset = itemView.findViewById(R.id.tv_webset);
            tv_phoneset = itemView.findViewById(R.id.tv_phoneset);
            tv_timeset = itemView.findViewById(R.id.tv_timeset);
            tv_addset = itemView.findViewById(R.id.tv_addset);
            tv_Mail = itemView.findViewById(R.id.tv_Mail);
            tv_Mailset = itemView.findViewById(R.id.tv_Mailset);
        }
    }
}
