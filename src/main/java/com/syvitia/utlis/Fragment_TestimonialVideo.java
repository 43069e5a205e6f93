/*
 * Loads the testimonial videos from the server each time the view is created and shows them in a
 * vertical RecyclerView. A seek bar drives the static fontSize, and each move redraws the list.
 * onCreateView sets the header from the stored first name, starts the request, then wires the seek
 * bar. The list appears only after the first successful reply, which builds
 * testimonialVideoAdapter over testimonialVideosNew; until then, seek-bar moves only update
 * fontSize. A non-cancelable progress dialog covers the request until one of the callbacks
 * dismisses it.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.syvitia.adapter.TestimonialVideoAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.TestimonialVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the testimonial video list fetched from the server. It has a seek bar that sets the shared
 * font size fontSize and rebinds the list when it moves.
 */
public class Fragment_TestimonialVideo extends Fragment {
    /**
     * Inflated root of this fragment; every view lookup goes through it.
     */
    View Myview;

    String firstName;

    TestimonialVideoAdapter testimonialVideoAdapter;
    RecyclerView rv_Testimonialvideo;

    /**
     * testimonialVideos holds the list object from the latest reply, while testimonialVideosNew is
     * the list the adapter is built over and is refilled in place.
     */
    ArrayList<TestimonialVideo> testimonialVideos = new ArrayList<>();
    ArrayList<TestimonialVideo> testimonialVideosNew = new ArrayList<>();


    SeekBar seekBar;

    /**
     * Static, so the value is shared by every instance and outlives this fragment; it starts at 13
     * and the seek-bar listener keeps it at 13 or above.
     */
    public static Float fontSize = 13.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.xml_testimonial_video,container,false);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        firstName=sharedpreferences.getString("firstName","");
        Class_Global.img_header_text.setText("Testimonial Video" +" (" + firstName+")");

        // The request starts before rv_Testimonialvideo is looked up; this works because enqueue
        // returns at once and the callbacks run later on the main thread, after onCreateView has
        // assigned the field.
        get_testimonial_Video();
        rv_Testimonialvideo = Myview.findViewById(R.id.rv_Testimonialvideo);

        seekBar = Myview.findViewById(R.id.seekBar_font);
        seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Font size follows the seek bar, but never below 13
                        fontSize = new Float(progress);
                        // Example: progress 20 gives fontSize 20 and a redraw; progress 8 falls to
                        // the else branch, which resets it to 13 before redrawing. The null checks
                        // matter because the bar can move before the first reply has created the
                        // adapter.
                        if (fontSize >= 13) {
                            if (testimonialVideoAdapter != null) {
                                testimonialVideoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            fontSize = 13.0f;
                            if (testimonialVideoAdapter != null) {
                                testimonialVideoAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
        return Myview;
    }

    /**
     * Fetches the testimonial list with an asynchronous Retrofit call; the reply arrives in
     * onResponse or onFailure.
     */
    private void get_testimonial_Video() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The map stays empty, so the request carries no parameters and the logging loop below
        // prints nothing.
        HashMap<String, String> hashMap = new HashMap<>();


        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        try {

            Call<BaseRetroResponse<ArrayList<TestimonialVideo>>> call = MyRetrofit.getRetrofitAPI().get_testimonial_Video(hashMap);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<TestimonialVideo>>>() {
                             @Override
                             public void onResponse(Call<BaseRetroResponse<ArrayList<TestimonialVideo>>> call, Response<BaseRetroResponse<ArrayList<TestimonialVideo>>> response) {

                                 // Empties the list object from the previous reply before it is
                                 // replaced; the adapter's own list, testimonialVideosNew, is
                                 // handled separately below.
                                 testimonialVideos.clear();
                                 progressDialog.dismiss();
                                 try {
                                     if (response.body() != null && response.body().getStatus()) {
                                         testimonialVideos = response.body().getResult();
                                         System.out.println("feedbackArrayList" + testimonialVideos.size());
                                         // The fetched videos replace the ones kept from an
                                         // earlier view.
                                         testimonialVideosNew.clear();
                                         testimonialVideosNew.addAll(testimonialVideos);
                                         // The layout manager, animator and adapter are all
                                         // rebuilt on every successful reply rather than reused.
                                         LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

                                         rv_Testimonialvideo.setLayoutManager(mLayoutManager);
                                         rv_Testimonialvideo.setItemAnimator(new DefaultItemAnimator());

                                         testimonialVideoAdapter = new TestimonialVideoAdapter(getActivity(), testimonialVideosNew);
                                         System.out.println("testimonialVideosNew" + testimonialVideosNew.size());

                                         rv_Testimonialvideo.setAdapter(testimonialVideoAdapter);
                                         testimonialVideoAdapter.notifyDataSetChanged();

                                     } else {
                                         // Reached on a missing body or a false status: if rows
                                         // from an earlier reply are still held the message is "No
                                         // more records", otherwise "No records found".
                                         if (testimonialVideosNew.size() > 0) {
                                             Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                                         } else {
                                             testimonialVideosNew.clear();
                                             Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 } catch (Exception e) {
                                     // Any exception while binding is printed and dropped; the
                                     // dialog has already been dismissed at this point.
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(Call<BaseRetroResponse<ArrayList<TestimonialVideo>>> call, Throwable t) {
                                 progressDialog.dismiss();
                                 // Drops the held rows; no notify call follows, so the
                                 // RecyclerView reflects the emptied list only once something else
                                 // notifies the adapter, such as a seek-bar move.
                                 testimonialVideosNew.clear();
                                 // The user may have left the screen by now.
                                 if (getActivity() == null) return;
                                 Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                             }

                         }
            );
        } catch (Exception e) {
            // Reached only when building or enqueuing the call throws synchronously; the exception
            // text is shown as a toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


}
