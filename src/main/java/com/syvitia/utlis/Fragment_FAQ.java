/*
 * Shows the FAQ list fetched from the server in a RecyclerView and lets a seek bar change the
 * shared fontSize. onCreateView finds rv_Faq, starts the fetch, then attaches the seek bar
 * listener; because the fetch is asynchronous, faqAdapter can still be null when the user first
 * drags the bar. The fetch shows a blocking progress dialog, sends an empty parameter map through
 * MyRetrofit and, on a successful reply, copies the result into faqArrayListNew, which backs a new
 * FaqAdapter. Unsuccessful replies and failures only dismiss the dialog and show a toast.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.FaqAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.FAQ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the FAQs fetched from the server, with a seek bar that sets the font size fontSize.
 */
public class Fragment_FAQ extends Fragment {
    View Myview;
    ArrayList<FAQ> faqArrayList = new ArrayList<>();
    /**
     * faqArrayListNew is the list handed to the adapter; faqArrayList only holds the last server
     * result before it is copied over.
     */
    ArrayList<FAQ> faqArrayListNew = new ArrayList<>();
    RecyclerView rv_Faq;
    FaqAdapter faqAdapter;
    String firstName;
    SeekBar seekBar;
    /**
     * fontSize is static, so its value is kept across fragment instances and is readable from other
     * classes. It starts at 14.
     */
    public static Float fontSize = 14.0f;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.xml_faq, container, false);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        firstName = sharedPreferences.getString("firstName", "");
        Class_Global.img_header_text.setText("FAQ (" + firstName + ")");
        rv_Faq=Myview.findViewById(R.id.rv_Faq);
        get_faq_List();
        seekBar = Myview.findViewById(R.id.seekBar_font);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress values of 10 and above become the font size as they are, while lower
                // values reset it to 14; dragging to 22 gives 22, dragging to 8 gives 14.
                fontSize = new Float(progress);
                if (fontSize >= 10) {
                    // Redraws every row so that the new fontSize value is used.
                    if (faqAdapter != null) {
                        faqAdapter.notifyDataSetChanged();
                    }
                } else {
                    fontSize = 14f;
                    // faqAdapter is only set after the first successful reply, so this check skips
                    // the refresh while the list is still loading or after a failed fetch.
                    if (faqAdapter != null) {
                        faqAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Touch start and stop need no work because the size is applied on every progress
            // change.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        return  Myview;
    }

    /**
     * Returns right after enqueue; the non-cancelable dialog stays up until onResponse or
     * onFailure dismisses it.
     */
    private void get_faq_List() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // The map is sent empty, so the logging loop below prints nothing; any parameter added
        // here would be logged as a key and value.
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        try {
            Call<BaseRetroResponse<ArrayList<FAQ>>> callApiObject = MyRetrofit.getRetrofitAPI().get_faq_List(params);
            callApiObject.enqueue(new Callback<BaseRetroResponse<ArrayList<FAQ>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<FAQ>>> call, Response<BaseRetroResponse<ArrayList<FAQ>>> response) {
                    // Empties the previous result list before it is replaced, and dismisses the
                    // dialog before the body is read so that it closes even when reading throws
                    // into the catch below.
                    faqArrayList.clear();
                    dialog.dismiss();
                    try {
                        if (response.body() != null && response.body().getStatus()) {
                            faqArrayList = response.body().getResult();
                            System.out.println("feedbackArrayList" + faqArrayList.size());
                            // The fetched entries replace the ones kept from an earlier view.
                            faqArrayListNew.clear();
                            faqArrayListNew.addAll(faqArrayList);
                            // A new layout manager and adapter are set on each successful reply,
                            // so the list is rebuilt, and faqAdapter then becomes non-null for the
                            // seek bar listener.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_Faq.setLayoutManager(mLayoutManager);
                            rv_Faq.setItemAnimator(new DefaultItemAnimator());
                            faqAdapter = new FaqAdapter(getActivity(), faqArrayListNew);
                            System.out.println("faqArrayListNew" + faqArrayListNew.size());
                            rv_Faq.setAdapter(faqAdapter);
                            faqAdapter.notifyDataSetChanged();
                        } else {
                            // A reply with no body or a false status leaves the shown list and
                            // faqAdapter as they are; the toast only tells whether earlier entries
                            // exist.
                            if (faqArrayListNew.size() > 0){
                                Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                            } else {
                                faqArrayListNew.clear();
                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<FAQ>>> call, Throwable t) {
                    dialog.dismiss();
                    faqArrayListNew.clear();
                    Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
