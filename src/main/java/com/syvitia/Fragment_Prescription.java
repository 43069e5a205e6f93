/*
 * Lists the logged-in patient's appointments and lets each row open the next step or be cancelled.
 * init reads the patient id and name from the "preferences" store, sets the shared header text
 * and, if online, posts the id to get_prescription_list. The JSON array reply is parsed into
 * MyArrList_case_date, which the inner adapter reads directly. Pending rows open the time-slot
 * screen and can be cancelled through a Retrofit call. Completed rows open the details screen. A
 * row's cancel tap stores its id and date in fields that CancelAppointment then reads.
 */
package com.syvitia;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.utlis.Fragment_AppoitmentTimeSlot;
import com.syvitia.utlis.MyRetrofit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class Fragment_Prescription extends Fragment {

	View rootview;
	RecyclerView rv_prescription;
	Class_Global class_global;
	Class_ConnectionDetector cd;

	/**
	 * patient_id and firstName come from shared preferences in init. appointmentIdClick and
	 * casedateClick are written by a row's cancel tap and read by CancelAppointment, so they
	 * always hold the last tapped row.
	 */
	String patient_id, firstName,appointmentIdClick,status,casedateClick;

	/**
	 * Each entry maps fld_appointment_date, flag and appointmentId to strings. The adapter has no
	 * copy of its own and indexes this list by position.
	 */
	ArrayList<HashMap<String, Object>> MyArrList_case_date;

	ProgressDialog dialog_list;
	Prescription_Adapter adapter;
	TextView tvNoRecords;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.xml_prescription, container,
				false);
		init();
		return rootview;

	}

	public void init() {
		class_global = new Class_Global();
		rv_prescription = rootview
				.findViewById(R.id.rv_prescription);
		// A new list on each view creation keeps rows from an earlier visit from being appended to
		// again.
		MyArrList_case_date = new ArrayList<HashMap<String, Object>>();
		SharedPreferences shre = getActivity().getSharedPreferences("preferences",Context.MODE_PRIVATE);
		// An absent key yields an empty string, so the request still sends a patient_id parameter,
		// just an empty one.
		patient_id = shre.getString("patient_id", "");
		firstName = shre.getString("firstName", "");
		
		Class_Global.img_header_text.setText("Prescription  Details (" +firstName + ")");
		cd = new Class_ConnectionDetector(getActivity());
		tvNoRecords = rootview.findViewById(R.id.tvNoRecords);
		
		// Offline, only a toast shows and no request or progress dialog is made.
		if (cd.isConnectingToInternet()) {
			Prescription_List();

		} else {
			Toast.makeText(getActivity(), "No Internet Connection.!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**********************
	 ** API FOR PRESCRIPTION LIST **
	 **************************************************************************/
	private void Prescription_List() {
		dialog_list = new ProgressDialog(getActivity());
		dialog_list.setTitle(R.string.app_name);
		dialog_list.setMessage("Loading");
		dialog_list.show();
		StringRequest strReq;
		strReq = new StringRequest(Request.Method.POST,
				Class_Global.getBaseUrl() + "get_prescription_list",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Dismissed before parsing so the dialog closes even when the body is not
						// valid JSON; nothing more once the user has left the screen.
						dialog_list.dismiss();
						// After the dismiss, a null activity means the fragment is detached, so
						// parsing and view updates are skipped.
						if (getActivity() == null) return;

						// Parsing stops at the first bad element but keeps what was added before
						// it. For example, with three objects where the second lacks "flag", only
						// the first is shown and the list size is 1.
						try {
							JSONArray a = new JSONArray(response);
							for (int i = 0; i < a.length(); i++) {
								JSONObject c = a.getJSONObject(i);

								HashMap<String, Object> hm = new HashMap<String, Object>();
								hm.put("fld_appointment_date",
										c.getString("fld_appointment_date"));
								hm.put("flag", c.getString("flag"));
								hm.put("appointmentId",c.getString("appointmentId"));
								MyArrList_case_date.add(hm);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A non-empty list wires a new adapter and shows the RecyclerView. An
						// empty one, including after a failed parse, shows tvNoRecords and a
						// toast.
						if (MyArrList_case_date.size() > 0) {
							adapter = new Prescription_Adapter(
									getActivity());
							LinearLayoutManager layoutManager = new LinearLayoutManager(
									getActivity());
							rv_prescription.setLayoutManager(layoutManager);
							rv_prescription
									.setItemAnimator(new DefaultItemAnimator());
							rv_prescription.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							rv_prescription.setVisibility(View.VISIBLE);
							tvNoRecords.setVisibility(View.GONE);
						} else {
							rv_prescription.setVisibility(View.GONE);
							tvNoRecords.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(),
									"No Records To Display", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog_list.dismiss();
						if (getActivity() == null) return;

						// Volley's NoConnectionError is a NetworkError, so testing it here first
						// gives it the time-out toast. Auth, other network and parse errors close
						// the dialog silently.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {
							Toast.makeText(getActivity(),
									"Time Out Error.!", Toast.LENGTH_LONG)
									.show();
						} else if (error instanceof AuthFailureError) {
						} else if (error instanceof ServerError) {
							Toast.makeText(getActivity(),
									"Server Error", Toast.LENGTH_LONG)
									.show();
						} else if (error instanceof NetworkError) {
						} else if (error instanceof ParseError) {
						}
					}
				}) {
			/**
			 * Passing the request parameters
			 * */
			@Override
			protected Map<String, String> getParams() {
				// Sent as a form body with the single key patient_id. Each pair is also logged at
				// error level under "TAG".
				Map<String, String> map = new HashMap<String, String>();

				map.put("patient_id", patient_id);
				
				for (Map.Entry<String, String> entry : map.entrySet())
				{
				    Log.e("TAG","Key : " + entry.getKey()	+ " : " + entry.getValue());
				}

				return map;
			}
		};
		// Allows 25000 ms for the first attempt, using Volley's default retry count and backoff.
		strReq.setRetryPolicy(new DefaultRetryPolicy(25000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Creating the Volley request queue
		RequestQueue req_order = Volley.newRequestQueue(getActivity());
		// The queue serves this one request, so its threads stop once it is done.
		req_order.addRequestFinishedListener(finished -> req_order.stop());
		// Adding request to request queue
		req_order.add(strReq);

	}

	/**************************
	 ** ADAPTER FOR PRESCRIPTION LIST **
	 ********************************************************************************************/

	public class Prescription_Adapter extends
			RecyclerView.Adapter<RecyclerViewHolder> {
		private Context context;

		public Prescription_Adapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return MyArrList_case_date != null ? MyArrList_case_date.size()
					: 0;
		}

		@Override
		public void onBindViewHolder(final RecyclerViewHolder holder,
				final int position) {
			holder.tv_case_date.setTag(holder);
			String FldAppointmentDate = MyArrList_case_date.get(position)
					.get("fld_appointment_date").toString();
			holder.tv_case_date.setText(FldAppointmentDate);

           // The flag decides colour and navigation: "Pending" is red with a cancel icon,
           // "Completed" is green. Any other value gets neither colour nor click listeners from
           // this method.
           final String str_status = MyArrList_case_date.get(position).get("flag").toString();
			final String appointmentId = MyArrList_case_date.get(position).get("appointmentId").toString();
			System.out.println("flag123"+str_status);
			
			if(str_status.equals("Pending")){
				holder.ll_color.setBackgroundColor(Color.RED);
				 holder.iv_cancel.setVisibility(View.VISIBLE);
				holder.tv_case_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The time-slot screen receives the shown date and this row's
						// appointmentId, and back returns here.
						Fragment_AppoitmentTimeSlot app_time = new Fragment_AppoitmentTimeSlot();
						FragmentManager fragmentManager = getFragmentManager();
						Bundle args = new Bundle();
						args.putString("case_date", holder.tv_case_date
								.getText().toString());
						args.putString("appointmentId",appointmentId);
						app_time.setArguments(args);
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
								R.id.content_frame, app_time);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();

					}
				});
			}else if(str_status.equals("Completed")){
				
				holder.ll_color.setBackgroundColor(Color.GREEN);
				holder.tv_case_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Details receive only the shown date, not the appointment id.
						Fragment_Prescription_Details details = new Fragment_Prescription_Details();
						FragmentManager fragmentManager2 = getFragmentManager();
						Bundle args = new Bundle();
						args.putString("case_date", holder.tv_case_date.getText().toString());
						details.setArguments(args);
						FragmentTransaction fragmentTransaction2 = fragmentManager2
								.beginTransaction();
						fragmentTransaction2.replace(
								R.id.content_frame, details);
						fragmentTransaction2.addToBackStack(null);
						fragmentTransaction2.commit();

					}
				});
			}
			
			// Repeats the flag test so the details icon navigates the same way as tapping the date
			// text.
			if(str_status.equals("Pending")){
				holder.ll_color.setBackgroundColor(Color.RED);
				holder.iv_cancel.setVisibility(View.VISIBLE);
				holder.iv_prescription_details.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Fragment_AppoitmentTimeSlot app_time = new Fragment_AppoitmentTimeSlot();
						FragmentManager fragmentManager = getFragmentManager();
						Bundle args = new Bundle();
						args.putString("case_date", holder.tv_case_date
								.getText().toString());
						args.putString("appointmentId",appointmentId);
						app_time.setArguments(args);
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(
								R.id.content_frame, app_time);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				});
			}
			
			else if (str_status.equals("Completed")) {
				holder.ll_color.setBackgroundColor(Color.GREEN);
				
				holder.iv_prescription_details
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Fragment_Prescription_Details details = new Fragment_Prescription_Details();
								FragmentManager fragmentManager2 = getFragmentManager();
								Bundle args2 = new Bundle();
								args2.putString("case_date", holder.tv_case_date
										.getText().toString());
								details.setArguments(args2);
								FragmentTransaction fragmentTransaction2 = fragmentManager2
										.beginTransaction();
								fragmentTransaction2.replace(
										R.id.content_frame, details);
								fragmentTransaction2.addToBackStack(null);
								fragmentTransaction2.commit();

							}
						});
			}  
			
			// Set for every row, but reachable only where the icon is visible, which this method
			// arranges for Pending rows.
			holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the row into the fragment fields before the dialog, because
					// CancelAppointment takes no arguments and reads them.
					appointmentIdClick = MyArrList_case_date.get(position).get("appointmentId").toString();
					 casedateClick = MyArrList_case_date.get(position)
							.get("fld_appointment_date").toString();
					System.out.println("appointmentId"+appointmentId);
					 AlertDialog.Builder builder = new AlertDialog.Builder(context);
				        builder.setTitle("Cancel Appointment");
				        builder.setMessage("Are you sure you want to cancel the appointment?");
				        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	CancelAppointment();
				            }
				        });
				        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
				        });
				        AlertDialog alert = builder.create();
				        alert.show();
				}
			});
			
			
			
			
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			Date dateobj = new Date();
			String curDate = df.format(dateobj);
		}


		/**
		 * Sends strDate and strAppoitmentId from the fields set by the last cancel tap. A
		 * non-cancelable progress dialog stays up until Retrofit calls back.
		 */
		private void CancelAppointment() {
			final ProgressDialog dialog;
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle(R.string.app_name);
			dialog.setMessage("Wait while loading..!!");
			dialog.setCancelable(false);
			dialog.show();
			final Map<String, String> datas = new HashMap<String, String>();
			datas.put("strDate",casedateClick);
			datas.put("strAppoitmentId",appointmentIdClick);
			
			for (Map.Entry<String, String> entry : datas.entrySet())
			{
			    Log.e("TAG","Key : " + entry.getKey()	+ " : " + entry.getValue());
			}

			Call<BaseRetroResponse> call = MyRetrofit.getRetrofitAPI()
					.CancelAppoitment(datas);
			// enqueue runs the call off the main thread, and Retrofit on Android delivers these
			// callbacks on the main thread, so the toasts and pop are made there.
			call.enqueue(new Callback<BaseRetroResponse>() {
				@Override
				public void onResponse(Call<BaseRetroResponse> call,
						retrofit2.Response<BaseRetroResponse> response) {
					dialog.dismiss();
					
					// Retrofit reports every HTTP status here; only a cancel the server accepts
					// shows the cancelled toast and pops back, a refusal shows its message.
					if (response.body() != null && response.body().getStatus()) {
						try {
								Toast.makeText(getActivity(),
										"Your appointment has been cancelled...!", Toast.LENGTH_SHORT).show();

								// Pops the top back-stack entry rather than reloading, so this
								// list is not refreshed in place.
								getFragmentManager().popBackStack();

						} catch (Exception e) {
							System.out.println("exception Is :" + e);
							e.printStackTrace();
						}

					} else {
						// A null body means no parsed reply, so a fixed "Server Error" text stands
						// in for the server's message.
						Toast.makeText(getActivity(), response.body() != null ? response.body().getMessage() : "Server Error", Toast.LENGTH_SHORT).show();
					}
				}

				// Transport or conversion failures only dismiss the dialog and print the trace,
				// with no message to the user.
				@Override
				public void onFailure(Call<BaseRetroResponse> call, Throwable t) {
					dialog.dismiss();
					t.printStackTrace();
				}
			});
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// Each holder inflates list_item_prescription_1 without attaching it, which
			// RecyclerView requires.
			View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.list_item_prescription_1, viewGroup,
							false);
			return new RecyclerViewHolder(itemLayoutView);
		}

		/**
		 * Returning the position gives each row its own view type, so a holder is only reused for
		 * the same position. Listeners and icon visibility set for one row therefore never carry
		 * over to another.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}
	}

	/**
	 * Holds the row views that onBindViewHolder fills: the date text, the colour strip, the
	 * details and cancel icons, and the main layout.
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_main,ll_color;
		TextView tv_case_date;
		ImageView iv_prescription_details,iv_cancel;
		public RecyclerViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			tv_case_date = itemLayoutView
					.findViewById(R.id.tv_case_date);
			
			iv_prescription_details = itemLayoutView
					.findViewById(R.id.iv_prescription_details);

			iv_cancel = itemLayoutView
					.findViewById(R.id.iv_cancel);
			ll_main = itemLayoutView.findViewById(R.id.ll_main);

			ll_color = itemLayoutView.findViewById(R.id.ll_color);
		}

	}

}
