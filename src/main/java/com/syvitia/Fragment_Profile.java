/*
 * Loads the profile of the patient whose id is in the "preferences" file and shows it as read-only
 * text, with a link to the update screen. onCreateView inflates the layout and calls init, which
 * reads the stored values, finds the views and, when the connection detector reports internet,
 * posts patient_id to get_patient_profile through Volley. The first object of the JSON array reply
 * fills the fields, text views and profile photo, writes profile_photo back to preferences and
 * copies the values into class_global.class_profile. Tapping the update link swaps this fragment
 * for Fragment_Update_Profile.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.syvitia.model.Blood;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Profile extends Fragment {
	TextView tv_name, tv_mobile_no, tv_phone_no, tv_email_address, tv_address,
			tv_dob, tv_clinic_patient_id, tv_password, tv_update_profile, sp_Blood_Group;
	ImageView iv_profile_photo;
	String strBlood,  img_name, blood_group_id, strBloodId, firstName;
	String patient_id = "", title = "", name = "", address = "", dob = "", email = "",
			mobile_no = "", photo = "", phone_no = "", age = "",
			age_unit = "", clinic_patient_id = "", password = "",profile_photo=" " ;
	Class_Global class_global;
	ProgressDialog dialog_list;

	ArrayAdapter<Blood> BloodArrayAdapter;
	private ArrayList<Blood> BloodArrayList = new ArrayList<Blood>();
	View rootview;
	Class_ConnectionDetector cd;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.xml_profile, container, false);

		init();
		return rootview;
	}

	public void init() {

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);
		img_name = preferences.getString("img_name", "");
		firstName = preferences.getString("firstName", "");
		Class_Global.img_header_text.setText("Profile (" + firstName + ")");

		cd = new Class_ConnectionDetector(getActivity());
		class_global = new Class_Global();
		tv_name = rootview.findViewById(R.id.tv_name);
		tv_mobile_no = rootview.findViewById(R.id.tv_mobile_no);
		tv_phone_no = rootview.findViewById(R.id.tv_phone_no);
		tv_email_address = rootview
				.findViewById(R.id.tv_email_address);
		tv_address = rootview.findViewById(R.id.tv_address);
		tv_dob = rootview.findViewById(R.id.tv_dob);
		tv_update_profile = rootview
				.findViewById(R.id.tv_update_profile);
		tv_clinic_patient_id = rootview
				.findViewById(R.id.tv_clinic_patient_id);
		tv_password = rootview.findViewById(R.id.tv_password);
		sp_Blood_Group = rootview.findViewById(R.id.sp_Blood_Group);
		iv_profile_photo = rootview.findViewById(R.id.iv_profile_photo);

		SharedPreferences preferences1 = getActivity().getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);
		// Read before Profile_Details is called, since getParams sends this field when the request
		// runs.
		patient_id = preferences1.getString("patient_id", "");

		if (cd.isConnectingToInternet()) {
			Profile_Details();
		} else {
			Toast.makeText(getActivity(), "No Internet Connection.!", Toast.LENGTH_SHORT).show();
		}

		// Replacing content_frame and adding to the back stack lets Back return here, which
		// recreates this view and fetches the profile again.
		tv_update_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment = new Fragment_Update_Profile();

				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.content_frame, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

	/**
	 * Shows a progress dialog and posts patient_id to get_patient_profile; both listeners dismiss
	 * the dialog before checking that the fragment is still attached.
	 */
	private void Profile_Details() {
		dialog_list = new ProgressDialog(getActivity());
		dialog_list.setTitle(R.string.app_name);
		dialog_list.setMessage("Loading");
		dialog_list.show();
		StringRequest request = new StringRequest(Request.Method.POST, Class_Global.getBaseUrl() +
				"get_patient_profile",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog_list.dismiss();
						if (getActivity() == null) return;
						try {
							JSONArray ja = new JSONArray(response);
							// Only the first object is used; an empty array leaves every view and
							// field as it was.
							if (ja.length() > 0) {
								JSONObject jObject = ja.getJSONObject(0);
								// Each getString throws if its key is missing, which skips
								// everything after it, including the view updates below; every
								// value is trimmed.
								title = jObject.getString("title").trim();
								name = jObject.getString("name").trim();
								address = jObject.getString("address").trim();

								dob = jObject.getString("dob").trim();
								System.out.println("dob123" + dob);

								email = jObject.getString("email").trim();
								mobile_no = jObject.getString("mobile_no").trim();
								phone_no = jObject.getString("phone_no").trim();
								photo = jObject.getString("photo").trim();
								age = jObject.getString("age").trim();
								age_unit = jObject.getString("age_unit").trim();

								clinic_patient_id = jObject.getString(
										"clinic_patient_id").trim();
								// The password is kept and shown only as a mask.
								password = jObject.getString("password").trim().replaceAll(".", "*");
								profile_photo = jObject.getString("profile_photo").trim();
								blood_group_id = jObject.getString("blood_group_id").trim();
								strBlood = jObject.getString("blood_group").trim();

								// The URL is the image base URL plus "profile/" and the file name;
								// Picasso shows the placeholder until the image loads.
								String img_path = Class_Global.getImageUrl() + "profile/" + profile_photo;
								System.out.println("profile_photo" + img_path);
								Picasso.with(getActivity()).load(img_path).placeholder(R.drawable.progress_circle).into(iv_profile_photo);
								// Storing data into SharedPreferences
								SharedPreferences.Editor editor = getActivity()
										.getSharedPreferences("preferences",
												Context.MODE_PRIVATE).edit();
								// commit writes synchronously, so later readers of "preferences"
								// see the new profile_photo value at once.
								editor.putString("profile_photo", profile_photo);
								editor.commit();

								// Only the exact string "01-01-1970" is shown as a dash; any other
								// value is shown as given.
								if (dob.equals("01-01-1970")) {
									tv_dob.setText("-");
								} else {
									tv_dob.setText(dob);
								}

								tv_name.setText(title + " " + name);
								tv_mobile_no.setText(mobile_no);
                                tv_phone_no.setText(phone_no);
								tv_email_address.setText(email);
								tv_address.setText(address);
								tv_clinic_patient_id.setText(clinic_patient_id);
								tv_password.setText(password);
								// sp_Blood_Group is a TextView, so the blood group name is set as
								// plain text.
								sp_Blood_Group.setText(strBlood);

								// Set value in Global Class
								class_global.class_profile.setName(name);
								class_global.class_profile.setAddress(address);
								class_global.class_profile.setDob(dob);
								class_global.class_profile.setEmail(email);
								class_global.class_profile.setMobile_no(mobile_no);
								class_global.class_profile.setPhone_no(phone_no);
								class_global.class_profile.setPhoto(photo);
								class_global.class_profile.setAge(age);
								class_global.class_profile.setAge_unit(age_unit);
								class_global.class_profile.setClinic_patient_id(clinic_patient_id);
								class_global.class_profile.setPassword(password);
								class_global.class_profile.setBlood_group_id(blood_group_id);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog_list.dismiss();
						if (getActivity() == null) return;
						// NoConnectionError is tested before NetworkError because in Volley it is
						// a subclass of it; only timeout, no-connection and server errors raise a
						// toast.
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
				System.out.println("patient_id" + patient_id);
				return params;
			}
		};
		// The first attempt waits 25000 ms before timing out, with Volley's default retry count
		// and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(25000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		// The queue serves this one request, so its threads stop once it is done.
		requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
		requestQueue.add(request);

	}
}
