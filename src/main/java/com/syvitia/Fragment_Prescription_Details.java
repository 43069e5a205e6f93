/*
 * Fetches and lists the prescription items for one patient and one case date. onCreateView reads
 * patient_id and firstName from the "preferences" file and case_date from the fragment arguments.
 * If the connection detector reports internet, it posts both values to get_prescription_details
 * through Volley. Each element of the JSON array reply becomes one map in MyArrList_case_date,
 * which the inner adapter reads directly for its row count and for binding, using the views found
 * by the holder class. An empty result hides the RecyclerView and shows the no-records text and a
 * toast instead.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Prescription_Details extends Fragment {

    RecyclerView rv_prescription;
    TextView tvNoRecords;
    /**
     * These fields are shared by the fragment and its adapter; onBindViewHolder overwrites
     * str_name, str_dose, str_instruction_desc and fld_no_of_days for every row it binds, so they
     * only hold the last bound row's values.
     */
    String case_date,patient_id,str_name,str_instruction_desc,str_dose,firstName,fld_no_of_days;
    /**
     * One map per prescription row, keyed fld_instruction_desc, fld_name, fld_dose,
     * fld_prescription_due_date, last_date and fld_no_of_days; the adapter holds no copy and reads
     * this list directly.
     */
    ArrayList<HashMap<String, Object>> MyArrList_case_date;
    ProgressDialog dialog_list;
    Class_Global class_global;
    String prescription_due_date;
    Date pres_due_date[];
    private Fragment_Prescription.Prescription_Adapter mAdapter;
    Class_ConnectionDetector cd;
    View rootview;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_prescription_details, container, false);
        class_global = new Class_Global();

        rv_prescription = rootview.findViewById(R.id.rv_prescription);
        tvNoRecords = rootview.findViewById(R.id.tvNoRecords);
        // A new list each time the view is created, so a fetch for a recreated view does not
        // append to rows from an earlier one.
        MyArrList_case_date = new ArrayList<HashMap<String, Object>>();

        SharedPreferences preferences1 = getActivity().getSharedPreferences(
                "preferences", Context.MODE_PRIVATE);
        patient_id = preferences1.getString("patient_id", "");
        firstName = preferences1.getString("firstName", "");
        // img_header_text is static on Class_Global, so this title lands in the shared header
        // rather than in this fragment's layout.
        Class_Global.img_header_text.setText("Prescription (" + firstName + ")");

        Bundle bundle = this.getArguments();
        // Without arguments case_date stays null, and that null is still put into the request
        // params.
        if (bundle != null) {
            case_date = bundle.getString("case_date", "");
        }
        cd = new Class_ConnectionDetector(getActivity());
        // With no connection no request is made, so the RecyclerView and no-records text keep
        // their layout defaults and only a toast appears.
        if (cd.isConnectingToInternet()) {
            Prescription_Details();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
        }


        return rootview;
    }

    /**
     * Posts the params from getParams and fills the list from the reply; the progress dialog shown
     * here is dismissed in both the success and error listeners.
     */
    private void Prescription_Details() {

        dialog_list = new ProgressDialog(getActivity());
        dialog_list.setTitle(R.string.app_name);
        dialog_list.setMessage("Loading");
        dialog_list.show();
        StringRequest request = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() +
                "get_prescription_details",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the activity check, so it closes even
                        // after the fragment is detached; a null activity then skips all view
                        // work.
                        dialog_list.dismiss();
                        if (getActivity() == null) return;
                        try {
                            JSONArray ja = new JSONArray(response);
                            // A row's map is added only after all six getString calls succeed, so
                            // a missing key throws, ends the loop and keeps earlier rows; e.g. if
                            // row 2 of 3 lacks fld_dose, only row 1 is shown.
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jObject = ja.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();

                                map.put("fld_instruction_desc",jObject.getString("fld_instruction_desc"));
                                // The server's fld_desc is stored under fld_name, the key the
                                // adapter puts into tv_medicine_name.
                                map.put("fld_name", jObject.getString("fld_desc"));
                                map.put("fld_dose", jObject.getString("fld_dose"));
                                map.put("fld_prescription_due_date", jObject.getString("fld_prescription_due_date"));
                                map.put("last_date", jObject.getString("last_date"));
                                map.put("fld_no_of_days", jObject.getString("fld_no_of_days"));

                                MyArrList_case_date.add(map);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply that is not a JSON array, or an empty array, leaves the list
                        // empty and takes the no-records branch.
                        if (MyArrList_case_date.size() > 0) {
                            Prescription_Adapter adapter = new Prescription_Adapter(getActivity());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_prescription.setLayoutManager(mLayoutManager);
                            rv_prescription.setItemAnimator(new DefaultItemAnimator());
                            rv_prescription.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            rv_prescription.setVisibility(View.VISIBLE);
                            tvNoRecords.setVisibility(View.GONE);

                            // <----------------- Due Date Range ------------->//
                            prescription_due_date = MyArrList_case_date.get(0).get("last_date").toString();
                            // A value not in yyyy-MM-dd form makes parse throw; the exception is
                            // only printed, so the list stays shown.
                            try {
                                DateFormat formatter;
                                formatter = new SimpleDateFormat("yyyy-MM-dd");
                                formatter.parse(prescription_due_date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            rv_prescription.setVisibility(View.GONE);
                            tvNoRecords.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "No Records To Display.!", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_list.dismiss();
                        if (getActivity() == null) return;
                        // NoConnectionError is tested before NetworkError because in Volley it is
                        // a subclass of it; auth, other network and parse errors end with no
                        // message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(),
                                    "Time Out Error.!",
                                    Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(),
                                    "Server Error",
                                    Toast.LENGTH_LONG).show();
                        } else if (error instanceof NetworkError) {
                        } else if (error instanceof ParseError) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("patient_id", patient_id);
                params.put("case_date", case_date);
                System.out.println("patient_id" + patient_id);
                System.out.println("case_date" + case_date);

                return params;
            }
        };
        // The first attempt waits 25000 ms before timing out; retry count and backoff multiplier
        // use Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The queue serves this one request, so its threads stop once it is done.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);

    }

    /**
     * Binds rows of the fragment's MyArrList_case_date by position, so it must be set only after
     * that list is filled.
     */
    public class Prescription_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;

        public Prescription_Adapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (MyArrList_case_date != null) ? MyArrList_case_date.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.tv_medicine_type.setTag(holder);
            holder.tv_medicine_name.setTag(holder);
            holder.tv_medicine_dosages.setTag(holder);
            holder.tv_frequency.setTag(holder);

            str_instruction_desc=MyArrList_case_date.get(position).get("fld_instruction_desc").toString();
            str_name=MyArrList_case_date.get(position).get("fld_name").toString();
            str_dose=MyArrList_case_date.get(position).get("fld_dose").toString();
            fld_no_of_days=MyArrList_case_date.get(position).get("fld_no_of_days").toString();

            // The type column is always blank; only name, dose, instruction text and number of
            // days come from the row.
            holder.tv_medicine_type.setText("");
            holder.tv_medicine_name.setText(""+ str_name);
            holder.tv_medicine_dosages.setText(""+ str_dose);
            holder.tv_frequency.setText(""+ str_instruction_desc);
            holder.tv_no_of_days.setText(""+ fld_no_of_days);


        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_prescription, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }
    }

    /**
     * Holds the views of one list_item_prescription row, looked up once when the holder is
     * created.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_medicine_type, tv_medicine_name, tv_medicine_dosages, tv_frequency , tv_no_of_days;
        ImageView iv_info;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tv_medicine_type = itemView.findViewById(R.id.tv_medicine_type);
            tv_medicine_name = itemView.findViewById(R.id.tv_medicine_name);
            tv_medicine_dosages = itemView.findViewById(R.id.tv_medicine_dosages);
            tv_frequency = itemView.findViewById(R.id.tv_frequency);
            tv_no_of_days = itemView.findViewById(R.id.tv_no_of_days);
            iv_info = itemView
                    .findViewById(R.id.iv_info);
        }
    }
}
