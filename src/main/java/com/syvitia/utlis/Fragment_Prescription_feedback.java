/*
 * Fetches case dates, each with a 0/1 flag, for the patient id stored in the "preferences" file
 * from the server's get_feedback_date endpoint and lists them in a RecyclerView. onCreateView sets
 * the header and calls init, which reads the patient id, checks connectivity and only then starts
 * the POST request. The response handler fills MyArrList_case_date, and the inner adapter reads
 * that field directly. Each row shows its date and a label chosen by the flag. Tapping the label
 * replaces the content_frame container with one of two fragments, passing the date as "case_date"
 * and adding the transaction to the back stack.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvitia.Class_ConnectionDetector;
import com.syvitia.Class_Global;
import com.syvitia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Prescription_feedback extends Fragment {

    View rootview;
    /**
     * init sets patient_id before the request is built, and getParams reads it only when Volley
     * sends the request, so it must be set first.
     */
    String patient_id,firstName;
    Class_ConnectionDetector cd;
    RecyclerView rv_prescription;
    ProgressDialog dialog_list;
    Class_Global class_global;
    /**
     * Rows of the list, each a map holding "fld_case_date" and "flag" as strings; the adapter
     * keeps no copy, so this field alone drives both the item count and the bound rows.
     */
    ArrayList<HashMap<String, Object>> MyArrList_case_date;
    Prescription_Adapter adapter;
    String status;
    TextView tvNoRecords;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        rootview=inflater.inflate(R.layout.xml_prescription,container,false);
        // A missing firstName falls back to an empty string, so the header then reads "Feedback
        // ()" rather than failing.
        firstName = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("firstName", "");
        Class_Global.img_header_text.setText("Feedback (" + firstName + ")");
        init();
        return rootview;
    }

    public  void init(){
        class_global=new Class_Global();
        rv_prescription=rootview.findViewById(R.id.rv_prescription);
        // A fresh list is made on every init, so rows from an earlier view are not carried into
        // this one.
        MyArrList_case_date=new ArrayList<>();
        SharedPreferences myPreference=getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = myPreference.getString("patient_id", "");
        cd = new Class_ConnectionDetector(getActivity());
        tvNoRecords = rootview.findViewById(R.id.tvNoRecords);
        // Without a connection no request is sent and no dialog appears, so the list and
        // tvNoRecords are left as the layout sets them.
        if (cd.isConnectingToInternet()) {
            Prescription_List();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
        }
    }

    private void Prescription_List() {

        // The dialog is dismissed first thing in both the success and the error callback, so it
        // closes whatever the outcome.
        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest request = new StringRequest(Request.Method.POST,Class_Global. getBaseUrl()+"get_feedback_date", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dialog_list.dismiss();
                try {
                    // The body must be a JSON array of objects that each hold fld_case_date and
                    // flag; a parse error stops the loop but keeps the rows already added, and the
                    // code below shows whatever made it in.
                    JSONArray list = new JSONArray(response);
                    for (int i = 0; i < list.length(); i++) {

                        JSONObject row = list.getJSONObject(i);
                        HashMap<String, Object> mapHashMap = new HashMap<>();
                        mapHashMap.put("fld_case_date", row.getString("fld_case_date"));
                        mapHashMap.put("flag", row.getString("flag"));
                        MyArrList_case_date.add(mapHashMap);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // For example, three parsed rows give a visible list of three items, while zero
                // rows, including a body that is not a JSON array, hide the list and show
                // tvNoRecords with a toast.
                if (MyArrList_case_date.size() > 0) {
                    // The adapter is created only here, once rows exist, so it never binds before
                    // the data arrives.
                    adapter = new Prescription_Adapter(getActivity());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    rv_prescription.setLayoutManager(linearLayoutManager);
                    rv_prescription.setItemAnimator(new DefaultItemAnimator());
                    rv_prescription.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    rv_prescription.setVisibility(View.VISIBLE);
                    tvNoRecords.setVisibility(View.GONE);
                } else if (MyArrList_case_date.size() <= 0) {
                    rv_prescription.setVisibility(View.GONE);
                    tvNoRecords.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "No Records To Display", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_list.dismiss();
                // The user may have left the screen by now.
                if (getActivity() == null) return;
                // NoConnectionError shares the time-out message; AuthFailureError, NetworkError
                // and ParseError show nothing beyond the closed dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Time Out Error.!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                } else if (error instanceof ParseError) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // patient_id is the only form field, and it is sent as an empty string when none
                // was saved.
                Map<String, String> params = new HashMap<>();
                params.put("patient_id", patient_id);
                return params;
            }
        };
        // Each attempt waits up to 25000 ms, with Volley's default retry count and back-off
        // multiplier, so a slow server is retried before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The queue serves this one request, so its threads stop once it is done.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Holds the date text and the clickable label of one row inflated from
     * list_item_prescription_feedback.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView tv_case_date,iv_prescription_details;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_case_date= itemView.findViewById(R.id.tv_case_date);
            iv_prescription_details= itemView.findViewById(R.id.iv_prescription_details);

        }
    }

    /**
     * Binds rows straight from MyArrList_case_date, so that field must be filled before
     * notifyDataSetChanged is called.
     */
    public class Prescription_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;

        public Prescription_Adapter(Context context) {
            this.context=context;
        }

        @Override
        public int getItemCount() {
            // Returns zero when the list is null, so a missing list shows an empty view rather
            // than throwing.
            return MyArrList_case_date != null ? MyArrList_case_date.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder recyclerViewHolder,  final int position) {

            recyclerViewHolder.tv_case_date.setTag(recyclerViewHolder);
            // The response handler stored both values as strings, so toString returns the raw
            // server values.
            String fld_case_date=MyArrList_case_date.get(position).get("fld_case_date").toString();
            String flag=MyArrList_case_date.get(position).get("flag").toString();
            System.out.println("flag123"+flag);
            recyclerViewHolder.tv_case_date.setText(fld_case_date);
            // Flag "1" and "0" each pick a label and a click target; any other value sets neither
            // text nor a click listener for the row.
            if(flag.equals("1")) {
                recyclerViewHolder.iv_prescription_details.setText("Feedback Already Given");
            }
            else if(flag.equals("0")) {
                recyclerViewHolder.iv_prescription_details.setText("Send Feedback");
            }

            if(flag.equals("0")){
                recyclerViewHolder.iv_prescription_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date is read back from the row's TextView, which was just set from
                        // the same list entry.
                        Fragment_FeedBack feedbackFragment = new Fragment_FeedBack();
                        FragmentManager fragmentManager = getFragmentManager();
                        Bundle bundle= new Bundle();
                        bundle.putString("case_date",recyclerViewHolder.tv_case_date.getText().toString());
                        feedbackFragment.setArguments(bundle);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // This replaces whatever is in the host activity's content_frame, and
                        // addToBackStack lets the back button return to this list.
                        transaction.replace(R.id.content_frame, feedbackFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            }

         else if(flag.equals("1")) {
                recyclerViewHolder.iv_prescription_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment_FeedBack_List_Show feedbackListFragment = new Fragment_FeedBack_List_Show();
                        FragmentManager fragmentManager = getFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putString("case_date", recyclerViewHolder.tv_case_date.getText().toString());
                        feedbackListFragment.setArguments(bundle);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content_frame, feedbackListFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            }

            Date date = new Date();
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String sendDate = dateFormat.format(date);

        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View listItem = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_prescription_feedback,viewGroup,false);
            RecyclerViewHolder holder = new RecyclerViewHolder(listItem);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a holder is reused only
            // for the same position and onCreateViewHolder runs for each new position.
            return position;
        }
    }

}
