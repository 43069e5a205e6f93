/*
 * Lists the contact entries. On creation it puts the stored first name into the shared header,
 * then asks the server through Retrofit for contact rows and shows them in a vertical RecyclerView
 * through ContactUsAdapter. An empty or failed reply shows a "No Record Found" toast instead.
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.adapter.ContactUsAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.ContactUs;
import com.syvitia.utlis.MyRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Contact_us extends Fragment {
    View Myview;
    String firstName;
    RecyclerView rv_ContactUs;
    ContactUsAdapter contactUsAdapter;
    /**
     * Replaced by the server's list on each successful reply, so the adapter shows that list
     * object, not this initial one.
     */
    ArrayList<ContactUs> contactUsArrayList = new ArrayList<>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.fragment_contact_us, container, false);
        init();
        return Myview;
    }

    private void init() {
        SharedPreferences sharedPreferences_access = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        firstName = sharedPreferences_access.getString("firstName", "");
        Class_Global.img_header_text.setText("Contact Us" + " (" + firstName + ")");
        rv_ContactUs = Myview.findViewById(R.id.rv_ContactUs);
        contact_us();
    }

    private void contact_us() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        // No parameters are sent.
        HashMap<String, String> map=new HashMap<>();

        // This outer try only covers building and queueing the call; errors inside the callbacks
        // are caught within them.
        try {
            MyRetrofit.getRetrofitAPI().contact_us(map)
                    .enqueue(new Callback<BaseRetroResponse<ArrayList<ContactUs>>>() {
                        @Override
                        public void onResponse(Call<BaseRetroResponse<ArrayList<ContactUs>>> call, Response<BaseRetroResponse<ArrayList<ContactUs>>> response) {
                            dialog.dismiss();
                            try {

                                // Clearing here also empties the list an earlier adapter holds,
                                // since after a success both refer to the same object.
                                contactUsArrayList.clear();
                                // A null body covers HTTP error replies, which Retrofit delivers
                                // through onResponse rather than onFailure.
                                if (response.body() != null && response.body().getStatus()) {

                                    contactUsArrayList = response.body().getResult();


                                    // The layout manager, animator and adapter are all rebuilt on
                                    // every successful reply instead of updating one adapter.
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    rv_ContactUs.setLayoutManager(mLayoutManager);
                                    rv_ContactUs.setItemAnimator(new DefaultItemAnimator());
                                    contactUsAdapter = new ContactUsAdapter(getActivity(), contactUsArrayList);
                                    rv_ContactUs.setAdapter(contactUsAdapter);
                                    contactUsAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e) {
                                // Any exception while building the list is only logged, and the
                                // screen stays as it was.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRetroResponse<ArrayList<ContactUs>>> call, Throwable t) {
                            // The user may have left the screen by now.
                            if (getActivity() == null) return;
                            // Network or conversion failures show the same message as an empty
                            // reply.
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();

        }


    }
}
