/*
 * Shows the patient's notifications. It reads the patient id and first name from preferences, sets
 * the shared header and posts the id to the server through Retrofit. Rows from a successful reply
 * are copied into a list owned by a new inner adapter, which binds each row's date and message.
 * Each message becomes a SpannableString whose first web link is blue and opens a browser, and
 * whose starred words are bold. An empty or failed reply shows a toast instead, and a static flag
 * records that a list was received.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.model.BaseRetroResponse;
import com.syvitia.quiz.model.Notificationlist;
import com.syvitia.utlis.MyRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Notification_Details extends Fragment {
    ArrayList<HashMap<String, Object>> MyArrList_vact_date;
    Class_ConnectionDetector cd;
    ProgressDialog dialog_list;
    String patient_id,firstName;
    View rootView;
    RecyclerView rv_vaccinction_notification;
    VaccinationNotification_Adapter adapter;
    /**
     * Points at the server's result list after each success and serves only as the source for the
     * copy below.
     */
    ArrayList<Notificationlist> notificationlistArrayList = new ArrayList<>();
    /**
     * The list the adapter actually holds; it is cleared and refilled rather than replaced.
     */
    ArrayList<Notificationlist> notificationlistArrayListNew = new ArrayList<>();
    TextView tvNoRecords;
    /**
     * Static, so every instance of this fragment shares it, and it stays 1 after the first
     * successful reply for as long as the process lives.
     */
    public static int notificationlist = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.xml_notification__details, container, false);

        init();

        return rootView;
    }

    private void init() {
        SharedPreferences sharedPreferences_access = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = sharedPreferences_access.getString("patient_id", "");
        firstName = sharedPreferences_access.getString("firstName", "");

        Class_Global.img_header_text.setText("Notification Details" + " (" + firstName + ")");
        cd = new Class_ConnectionDetector(getActivity());

        rv_vaccinction_notification = rootView.findViewById(R.id.rv_vaccinction_notification);
        MyArrList_vact_date = new ArrayList<>();
        tvNoRecords=rootView.findViewById(R.id.tvNoRecords);

        getNotificationList();

    }

    private void getNotificationList() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The stored patient id is sent under the key fld_name_id; if none is stored, it is sent
        // as "".
        map.put("fld_name_id", patient_id);

        // Logs each request parameter at error level under the tag "TAG".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }


        try {
            MyRetrofit.getRetrofitAPI().getNotificationList(map)
                    .enqueue(new Callback<BaseRetroResponse<ArrayList<Notificationlist>>>() {
                        @Override
                        public void onResponse(Call<BaseRetroResponse<ArrayList<Notificationlist>>> call, Response<BaseRetroResponse<ArrayList<Notificationlist>>> response) {

                            // Cleared before the body check, so a failed status also empties the
                            // previous result list.
                            notificationlistArrayList.clear();
                            dialog.dismiss();
                            try {


                                if (response.body() != null && response.body().getStatus()) {
                                    notificationlist = 1;
                                    notificationlistArrayList = response.body().getResult();
                                    System.out.println("notificationlistArrayList" + notificationlistArrayList.size());

                                    // The fetched rows replace the ones kept from an earlier view.
                                    notificationlistArrayListNew.clear();
                                    notificationlistArrayListNew.addAll(notificationlistArrayList);

                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    rv_vaccinction_notification.setLayoutManager(mLayoutManager);
                                    rv_vaccinction_notification.setItemAnimator(new DefaultItemAnimator());
                                    adapter = new VaccinationNotification_Adapter(getActivity(), notificationlistArrayListNew);
                                    System.out.println("faqArrayListNew" + notificationlistArrayListNew.size());
                                    rv_vaccinction_notification.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } else {

                                    // When a false status arrives while rows are already shown,
                                    // the earlier rows stay on screen and the user is told there
                                    // are no more.
                                    if (notificationlistArrayListNew.size() > 0) {
                                        Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                                    } else {
                                        notificationlistArrayListNew.clear();
                                        Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRetroResponse<ArrayList<Notificationlist>>> call, Throwable t) {
                            dialog.dismiss();
                            notificationlistArrayListNew.clear();

                            // The user may have left the screen by now.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Adapter over a notification list it receives by reference. onBindViewHolder formats each
     * message, so changes to that list appear only after a notify call.
     */
    public class VaccinationNotification_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;
        ArrayList<Notificationlist> notificationlistadapter = new ArrayList<>();

        public VaccinationNotification_Adapter(Context context, ArrayList<Notificationlist> notificationlistadapter) {
            this.context = context;
            this.notificationlistadapter = notificationlistadapter;
        }

        @NonNull
        @Override
        public Fragment_Notification_Details.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewGroup view = (ViewGroup) layoutInflater
                    .inflate(R.layout.list_item_notification, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }


        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is only reused
            // for the same position and each row is inflated fresh the first time it appears.
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {

            
            // The date text is shown exactly as the server sent it, without parsing.
            holder.tvDate.setText(notificationlistadapter.get(position).getFld_created_date());

            String myString = notificationlistadapter.get(position).getFld_message();

// initialize a new SpannableString with our myString text
            final Spannable spannableString = new SpannableString(myString);

// is there any http:// in the text?
            if(myString.contains("https://")||myString.contains("http://"))
            {
                // Needed so that taps on the ClickableSpan reach its onClick; without it the link
                // is coloured but does nothing.
                holder.tvVaccinationNotification.setMovementMethod(LinkMovementMethod.getInstance());
                 final String message = myString;
                // now find the link's index and the next space's index
                final int color = Color.BLUE;
                final int httpsIndex = message.indexOf("https://");
                final int startIndex = httpsIndex != -1 ? httpsIndex : message.indexOf("http://");
                // The link ends at the first space after its start, so punctuation placed directly
                // after the address becomes part of the link.
                endIndex = message.indexOf(" ", startIndex);

                // if the end of text doesn't have a space
                if(endIndex==-1) {
                    endIndex = message.length();
                }
                // keep this item's link end; the field is overwritten by later bindings
                final int linkEnd = endIndex;

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        try {
                            // substring excludes the end index, so the text from the link start up
                            // to, but not including, the space is opened.
                            String url = message.substring(startIndex, linkEnd);
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            // Started from the tapped view's context. If no app can handle the
                            // URI, startActivity throws, and the exception is caught and logged
                            // below.
                            widget.getContext().startActivity(i);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                };

                // For a link at the very end, endIndex equals the text length, which is the
                // largest valid span bound.
                spannableString.setSpan(clickableSpan, startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // Search in text for *bold* patterns
            final Pattern pattern = Pattern.compile("\\*(.*?)\\*");
            // The pattern runs on the plain string, so its offsets match the SpannableString one
            // to one, and the asterisks stay in the shown text. For example, in "take *two* doses"
            // group 1 is "two", giving start 6 and end 9.
            final Matcher matcher = pattern.matcher(myString);

            // Matches do not overlap, because each search resumes after the closing asterisk; a
            // final unpaired asterisk is left unbolded.
            while (matcher.find()) {
                // Set the capturing group bounds instead of matcher.start() and matcher.end()
                final int start = matcher.start(1);
                final int end = matcher.end(1);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

// finally, put this spannableString on your textview
            holder.tvVaccinationNotification.setText(spannableString, TextView.BufferType.SPANNABLE);
        }



        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (null != notificationlistadapter ? notificationlistadapter.size() : 0);
        }

    }


    /**
     * Holder for one notification row; it finds the date and message views once, when the row is
     * inflated.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvVaccinationNotification;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvVaccinationNotification = itemView.findViewById(R.id.tvVaccinationNotification);

        }
    }

    /**
     * Per-fragment scratch field for the link end in onBindViewHolder. It is valid only during one
     * binding, which is why the click handler copies it into linkEnd.
     */
    int endIndex=0;

}
