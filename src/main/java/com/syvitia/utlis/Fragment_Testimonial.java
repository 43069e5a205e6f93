/*
 * Loads a list of testimonials through a Retrofit call and shows them in a RecyclerView. It also
 * keeps a font size, set by a seek bar, in the static fontSize and redraws the list whenever that
 * size changes. onCreateView sets the header, starts the request and wires the seek bar. The
 * callback copies the result into testimonialsNew and binds a TestimonialAdapter to that list.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.TestimonialAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Testimonial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Testimonial extends Fragment {

    View Myview;
    RecyclerView rv_Testimonial;
    /**
     * On success this is reassigned to the response's result list, so after a load it is a
     * different object from the one created here.
     */
    ArrayList<Testimonial> testimonials = new ArrayList<>();
    ArrayList<Testimonial> testimonialsNew = new ArrayList<>();

    TestimonialAdapter testimonialAdapter;
    String firstName;
    SeekBar seekBar;
    /**
     * Being static, the value is shared by every instance and starts at 13 only when the class
     * loads, not each time the view is made.
     */
    public static Float fontSize = 13f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Myview = inflater.inflate(R.layout.xml_testimonial, container, false);
        firstName = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("firstName", "");
        Class_Global.img_header_text.setText("Testimonial (" + firstName + ")");

        // The request starts before rv_Testimonial is looked up; the Retrofit callback runs later
        // on the main thread, by which time the view is set.
        get_testimonial_List();

        rv_Testimonial = Myview.findViewById(R.id.rv_Testimonial);

        seekBar = Myview.findViewById(R.id.seekBar_font);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the size, so a progress of 8 becomes 13 and 20
                // stays 20; the seek bar's own maximum sets the upper bound.
                fontSize = new Float(progress);

                if (fontSize < 13.00) {
                    fontSize = 13.00f;
                }
                // The adapter exists only once the list has loaded
                if (testimonialAdapter != null) {
                    testimonialAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return Myview;
    }

    private void get_testimonial_List() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // The map stays empty, so the loop logs nothing and the call is made with no entries.
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry m : map.entrySet()) {

            Log.e("TAG", "Key : " + m.getKey() + " : " + m.getValue());
        }
        try {
            Call<BaseRetroResponse<ArrayList<Testimonial>>> call = MyRetrofit.getRetrofitAPI().get_testimonial_List(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Testimonial>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Testimonial>>> call, Response<BaseRetroResponse<ArrayList<Testimonial>>> response) {
                    // testimonials is cleared first and, on success, then replaced by the result.
                    testimonials.clear();
                    dialog.dismiss();
                    try {
                        // A null body or a false status falls to the else branch, which reports
                        // "No more records" if rows are already held and "No records found"
                        // otherwise.
                        if (response.body() != null && response.body().getStatus()) {
                            testimonials = response.body().getResult();
                            System.out.println("feedbackArrayList" + testimonials.size());
                            testimonialsNew.clear();
                            // Copying into testimonialsNew keeps the adapter's list the same
                            // object, and clearing it first stops a repeated load from doubling
                            // the rows.
                            testimonialsNew.addAll(testimonials);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            rv_Testimonial.setLayoutManager(linearLayoutManager);
                            rv_Testimonial.setItemAnimator(new DefaultItemAnimator());
                            // The adapter is bound to testimonialsNew, not to testimonials.
                            testimonialAdapter = new TestimonialAdapter(getActivity(), testimonialsNew);
                            System.out.println("testimonialsNew" + testimonialsNew.size());
                            rv_Testimonial.setAdapter(testimonialAdapter);
                            testimonialAdapter.notifyDataSetChanged();
                        } else {
                            if (testimonialsNew.size() > 0)
                                Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                            else {
                                testimonialsNew.clear();

                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Testimonial>>> call, Throwable t) {
                    // On failure the adapter's list is emptied before the message is shown.
                    dialog.dismiss();
                    testimonialsNew.clear();
                    // The user may have left the screen by now.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // This is reached only if building or enqueueing the call throws; errors from the
            // request itself arrive in onFailure instead.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();

        }
    }


}
