/*
 * Shows a patient's vaccination schedule. When the view is created it reads the patient id and
 * first name from the "preferences" store and, if a connection is reported, POSTs the id to the
 * get_vaccinationDetails endpoint through a one-off Volley queue. The JSON array reply becomes one
 * map per entry in MyArrList_case_date, which the inner adapter reads by position to fill each
 * row. Rows whose completion flag is "0" are tinted with the pending colour. A failed parse or an
 * empty reply hides the list and shows the no-records text instead.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Vaccination_details extends Fragment{
	View rootView;
	TextView tvNoRecords;
	RecyclerView rv_prescription;
	ProgressDialog dialog_list;
	Class_ConnectionDetector cd;
	/**
	 * Both are read from preferences in onCreateView and become an empty string when nothing was
	 * saved; patient_id is then sent as is.
	 */
	String patient_id,firstName;

	/**
	 * Shared by the response handler and the adapter; each map holds the seven string fields
	 * copied from one JSON entry. It is recreated with every new view, so a fresh screen starts
	 * with no rows.
	 */
	ArrayList<HashMap<String, Object>> MyArrList_case_date;
	Prescription_Adapter adapter;

	public Fragment_Vaccination_details() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.xml_vaccination, container, false);
		SharedPreferences settings = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);
		patient_id = settings.getString("patient_id","");
		firstName = settings.getString("firstName","");
		// Updates a header view held statically by Class_Global, so the title changes outside this
		// fragment's own layout.
		Class_Global.img_header_text.setText("Vaccination Details (" + firstName + ")");
		cd = new Class_ConnectionDetector(getActivity());
		rv_prescription = rootView.findViewById(R.id.rv_prescription);
		MyArrList_case_date = new ArrayList<HashMap<String, Object>>();
		tvNoRecords = rootView.findViewById(R.id.tvNoRecords);

		// Without a reported connection only a toast is shown: no request is made, and the list
		// and the no-records text keep their layout visibility.
		if (cd.isConnectingToInternet()) {
			Prescription_List();
		} else {
			Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
		}
		return rootView;
	}

	private void Prescription_List() {
		dialog_list = new ProgressDialog(getActivity());
		dialog_list.setTitle(R.string.app_name);
		dialog_list.setMessage("Loading");
		dialog_list.show();
		// The reply is expected to be a JSON array. Volley calls both listeners on the main
		// thread, so they can touch views directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() + "get_vaccinationDetails",
		        new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Dismissed before parsing so the dialog closes whether or not the body
						// parses; nothing more once the user has left the screen.
						dialog_list.dismiss();
						if (getActivity() == null) return;
						try {
							// A body that is not an array, or an entry missing any of the seven
							// keys, throws here. Entries added before the failure stay in the list
							// and are still shown.
							JSONArray jsonArr = new JSONArray(response);
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject json_temp = jsonArr.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("fld_date", json_temp.getString("fld_date"));
								map.put("fld_vac_type", json_temp.getString("fld_vac_type"));
								map.put("fld_vac_name", json_temp.getString("fld_vac_name"));
								map.put("fld_vac_descr", json_temp.getString("fld_vac_descr"));
								map.put("fld_is_complete", json_temp.getString("fld_is_complete"));
								map.put("fld_days", json_temp.getString("fld_days"));
								map.put("days", json_temp.getString("days"));
								MyArrList_case_date.add(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

				        // An empty array such as "[]" leaves the list empty and takes the else
				        // branch.
				        if ((MyArrList_case_date != null) && (MyArrList_case_date.size() > 0))
				        {
					        // The adapter keeps no copy of the rows; it reads MyArrList_case_date
					        // on each bind.
					        adapter = new Prescription_Adapter(getActivity());
					        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
					        rv_prescription.setLayoutManager(layoutManager);
					        rv_prescription.setItemAnimator(new DefaultItemAnimator());
					        rv_prescription.setAdapter(adapter);
					        adapter.notifyDataSetChanged();
					        rv_prescription.setVisibility(View.VISIBLE);
					        tvNoRecords.setVisibility(View.GONE);
				        }
				        else
				        {
							rv_prescription.setVisibility(View.GONE);
							tvNoRecords.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "No Records To Display", Toast.LENGTH_SHORT).show();
						}
					}
				},
		        new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog_list.dismiss();
						if (getActivity() == null) return;
						// Only timeouts, lost connections and server errors produce a message. For
						// the other error types the dialog is closed and nothing else is shown.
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
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("patient_id",patient_id);
				for (String key : params.keySet())
				{
					Log.e("TAG", "Key : " + key + " : " +params.get(key));
				}
				return params;
			}
		};
		// Allows 25,000 ms for the first attempt, with Volley's default retry count and backoff
		// multiplier applied to it.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		// The queue serves this one request, so its threads stop once it is done.
		requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
		requestQueue.add(stringRequest);
	}
	public class Prescription_Adapter extends RecyclerView.Adapter<RecyclerViewHolder>
	{
		private Context context;
		public Prescription_Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			int size = MyArrList_case_date != null ? MyArrList_case_date.size() : 0;
			return size;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

			// The date line joins date "D" and days "N" as "D (N)"; the name line joins type "T"
			// and name "V" as "T - V".
			holder.tvDate.setText(MyArrList_case_date.get(position).get("fld_date").toString() + " (" + MyArrList_case_date.get(position).get("days").toString() + ")");
			holder.tvVaccinationName.setText(MyArrList_case_date.get(position).get("fld_vac_type").toString() + " - " + MyArrList_case_date.get(position).get("fld_vac_name").toString());
			// An empty description hides its view. Nothing here ever sets it back to visible.
			if(MyArrList_case_date.get(position).get("fld_vac_descr").toString().isEmpty()){
				holder.tvVaccinationDescription.setVisibility(View.GONE);
			}
			else
			{
				holder.tvVaccinationDescription.setText(MyArrList_case_date.get(position).get("fld_vac_descr").toString());
			}
			holder.tvVaccinationType.setText(MyArrList_case_date.get(position).get("fld_vac_type").toString());
			// Vaccinations not yet given are shown in the pending colour
			if(MyArrList_case_date.get(position).get("fld_is_complete").toString().equals("0")){
				// Only the exact string "0" matches; any other value, including "1" or an empty
				// string, keeps the layout's own colours.
				holder.tvDate.setTextColor(getResources().getColor(R.color.Pending));
				holder.tvVaccinationName.setTextColor(getResources().getColor(R.color.Pending));
				holder.tvVaccinationDescription.setTextColor(getResources().getColor(R.color.Pending));
				holder.tvVaccinationType.setTextColor(getResources().getColor(R.color.Pending));
				holder.ll_color.setBackgroundColor(getResources().getColor(R.color.Pending));
			}
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vaccination, parent, false);
			return new RecyclerViewHolder(itemView);

		}
		/**
		 * Each position is its own view type, so a row is never reused for another position. The
		 * one-way changes above (a hidden description, pending colours) therefore never carry into
		 * a different entry.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}
	/**
	 * Looks up the row's views once when the row is inflated, so binding only has to set text and
	 * colours.
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {

		TextView tvDate,tvVaccinationName,tvVaccinationDescription,tvVaccinationType;
		LinearLayout ll_Main,ll_color;

		public RecyclerViewHolder(View itemView) {
			super(itemView);
			tvDate = itemView.findViewById(R.id.tvDate);
			tvVaccinationName = itemView.findViewById(R.id.tvVaccinationName);
			tvVaccinationDescription = itemView.findViewById(R.id.tvVaccinationDescription);
			tvVaccinationType = itemView.findViewById(R.id.tvVaccinationType);
			ll_Main = itemView.findViewById(R.id.ll_Main);
			ll_color = itemView.findViewById(R.id.ll_color);
		}
	}
}
