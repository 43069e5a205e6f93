/*
 * Shows the stored patient's pregnancy treatment schedule as a list fetched from the server.
 * onCreateView inflates the layout and calls init. init reads patient_id and firstName from the
 * preferences, titles the shared header with the name and starts the fetch immediately, with no
 * connectivity check. The callback copies the returned rows into pregancyArrayListNew and gives
 * that list to a new PregancyAdapter; unsuccessful or failed replies show a toast instead.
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
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.PregancyAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Pregancy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_PregancyTreatment extends Fragment {

    View rootview;
    PregancyAdapter pregancyAdapter;
    RecyclerView rv_vitallist;
    /**
     * pregancyArrayList takes the latest reply's result. pregancyArrayListNew is the list the
     * adapter is given, and when it is non-empty an unsuccessful reply's toast becomes "No more
     * records".
     */
    ArrayList<Pregancy> pregancyArrayList = new ArrayList<>();
    ArrayList<Pregancy> pregancyArrayListNew = new ArrayList<>();
    String patient_id,firstName ;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview    =   inflater.inflate(R.layout.xml_pregancy_growth, container, false);
        getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        init();
        return rootview;
    }

    private void init()
    {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
       // A missing patient_id becomes an empty string and is still sent as the request parameter.
       patient_id                 =   sharedPreferences.getString("patient_id","");
        firstName                  =   sharedPreferences.getString("firstName","");

        // An empty stored first name gives the title "Pregnancy Treatment Schedule ()".
        Class_Global.img_header_text.setText("Pregnancy Treatment Schedule"+" ("+firstName+")");
        rv_vitallist    =   rootview.findViewById(R.id.rv_vitallist);
        get_patient_pregnancy_treatmentDetails();
    }

    private void get_patient_pregnancy_treatmentDetails() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String,String> map = new HashMap<>();

        // The map carries only patient_id; the loop logs each entry before the call.
        map.put("patient_id",patient_id);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }

        try{
            // The dialog is non-cancellable, so the screen stays blocked until one of the two
            // callbacks dismisses it.
            MyRetrofit.getRetrofitAPI().get_patient_pregnancy_treatmentDetails(map).enqueue(new Callback<BaseRetroResponse<ArrayList<Pregancy>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Pregancy>>> call, Response<BaseRetroResponse<ArrayList<Pregancy>>> response) {
                    // Empties the previous result list first; on success the field is then
                    // replaced by the reply's list.
                    pregancyArrayList.clear();
                    dialog.dismiss();
                    try {
                        if (response.body()!= null && response.body().getStatus()) {
                            // If a successful reply has a null result, size() throws below. The
                            // catch only prints it, so no adapter is set and no toast shows.
                            pregancyArrayList = response.body().getResult();
                            System.out.println("pregancyArrayList" + pregancyArrayList.size());

                            // The adapter is built on pregancyArrayListNew. The fetched rows
                            // replace the ones kept from an earlier view.
                            pregancyArrayListNew.clear();
                            pregancyArrayListNew.addAll(pregancyArrayList);

                            // A new layout manager and adapter replace any left from an earlier
                            // reply.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_vitallist.setLayoutManager(mLayoutManager);
                            rv_vitallist.setItemAnimator(new DefaultItemAnimator());
                            pregancyAdapter = new PregancyAdapter(getActivity(),pregancyArrayListNew);
                            System.out.println("pregancyArrayListNew" + pregancyArrayListNew.size());
                            rv_vitallist.setAdapter(pregancyAdapter);
                            pregancyAdapter.notifyDataSetChanged();

                        } else {
                            // A list kept from an earlier successful reply means data is already
                            // on screen, so the message is "No more records".
                            if(pregancyArrayListNew.size()>0)
                            {
                                Toast.makeText(getActivity(),"No more records",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                pregancyArrayListNew.clear();
                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Pregancy>>> call, Throwable t) {
                    dialog.dismiss();
                    // Failure empties the list the adapter holds, so a following unsuccessful
                    // reply reports "No records found".
                    pregancyArrayListNew.clear();
                    Toast.makeText(getActivity(),"No records found",Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while creating or queuing the call reach here; errors inside
            // the callbacks are handled there.
            e.printStackTrace();
            Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_SHORT).show();
        }
    }
}
