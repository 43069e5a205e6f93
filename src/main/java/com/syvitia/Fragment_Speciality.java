/*
 * Shows a services screen for the saved patient: it puts the stored first name into the shared
 * header title, sets a two-colour heading, and loads the services content into a web view. The
 * network call runs asynchronously through the Retrofit API while a progress dialog covers the
 * wait. init queues the request before it looks up the views, so the web view must be assigned by
 * the time the callback uses it.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Services;
import com.syvitia.utlis.MyRetrofit;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Speciality extends Fragment {

    View rootview;
    TextView about_dr;
    String firstName;
    WebView web_aboutservices;
    String strServices;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_speciality, container, false);

        SharedPreferences patient_details = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        firstName = patient_details.getString("firstName", "");
        // With no saved name the default is empty, so the header reads "Services ()".
        Class_Global.img_header_text.setText("Services" + " (" + firstName + ")");

        init();
        return rootview;
    }

    private void init() {
        services_us();
        about_dr = rootview.findViewById(R.id.about_dr);
        web_aboutservices = rootview.findViewById(R.id.web_aboutservices);

        // Html.fromHtml turns the font tags into coloured spans, so the heading shows in two
        // colours.
        String html = "<font color='blue'>Services </font>"+"<font color='red'>Sample Health Centre</font>";
        about_dr.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
    }

    private void services_us() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        // The user cannot dismiss the dialog, so only the response or failure callback closes it.
        dialog.setCancelable(false);
        dialog.show();
        // The map stays empty, so the request carries no parameters.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        MyRetrofit.getRetrofitAPI().services_us(stringStringHashMap).enqueue(new Callback<BaseRetroResponse<List<Services>>>() {
            @Override
            public void onResponse(Call<BaseRetroResponse<List<Services>>> call, Response<BaseRetroResponse<List<Services>>> response) {
                dialog.dismiss();
                if (response != null) {
                    if (response.isSuccessful()) {
                        // A false status leaves the web view blank.
                        if (response.body().getStatus()) {

                            // Only the first result is read, so the reply is expected to hold at
                            // least one entry; its services value is loaded as a URL.
                            strServices = response.body().getResult().get(0).getFld_services();
                            // JavaScript is switched on before loading, so scripts on the loaded
                            // page can run.
                            web_aboutservices.getSettings().setJavaScriptEnabled(true);
                            web_aboutservices.loadUrl(strServices);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRetroResponse<List<Services>>> call, Throwable t) {
                // On a network failure the trace is only logged, and the screen stays without
                // content.
                dialog.dismiss();
                t.printStackTrace();
            }
        });

    }
}
