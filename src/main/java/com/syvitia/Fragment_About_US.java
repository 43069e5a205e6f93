/*
 * Shows the About screen: it puts the stored first name into the shared header, styles a
 * two-colour heading, and fetches the about-us content from the server through Retrofit. The
 * returned value is loaded into a WebView as a URL. A non-cancelable progress dialog covers the
 * screen from the request until its callback runs.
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

import com.syvitia.model.AboutUs;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.utlis.MyRetrofit;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_About_US extends Fragment {
    View Myview;
    TextView about_dr;
    String firstName;
    WebView web_aboutus;
    String strAboutUs;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Myview = inflater.inflate(R.layout.fragment_about, container, false);
        // The request starts before the views are looked up. Retrofit on Android delivers the
        // callback on the main thread, which cannot run until this method returns, so web_aboutus
        // is already set when the response arrives.
        about_us();
        SharedPreferences sharedPreferences_access = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // A missing name gives "", so the header then reads "About Us ()".
        firstName = sharedPreferences_access.getString("firstName", "");

        Class_Global.img_header_text.setText("About Us" + " (" + firstName + ")");
        about_dr = Myview.findViewById(R.id.about_dr);
        web_aboutus = Myview.findViewById(R.id.web_aboutus);
        about_dr.setText(Html.fromHtml("<font color='blue'>About </font><font color='red'>Dr. Rowan's Family Clinic</font>"), TextView.BufferType.SPANNABLE);
        return Myview;
    }

    private void about_us() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String, String> map=new HashMap<>();

        // The request carries an empty parameter map.
        MyRetrofit.getRetrofitAPI().about_us(map)
                .enqueue(new Callback<BaseRetroResponse<List<AboutUs>>>() {
                    @Override
                    public void onResponse(Call<BaseRetroResponse<List<AboutUs>>> call, Response<BaseRetroResponse<List<AboutUs>>> response) {
                        dialog.dismiss();
                        if (response != null)
                        {
                            if (response.isSuccessful())
                            {
                                if (response.body().getStatus())
                                {
                                    // Only the first result row is used, and its about-us value is
                                    // treated as a URL, not as HTML text.
                                    strAboutUs = response.body().getResult().get(0).getFld_about_us();
                                    web_aboutus.getSettings().setJavaScriptEnabled(true);
                                    web_aboutus.loadUrl(strAboutUs);


                                } else {
                                    // A false status leaves the WebView empty; the dialog was
                                    // already dismissed above.
                                    dialog.dismiss();

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRetroResponse<List<AboutUs>>> call, Throwable t) {
                        // On a network or conversion failure the dialog is closed and the screen
                        // stays blank, with no message to the user.
                        dialog.dismiss();
                        t.printStackTrace();
                    }
                });
    }
}
