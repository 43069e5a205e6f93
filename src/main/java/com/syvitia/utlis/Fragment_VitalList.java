/*
 * Lists the stored patient's recorded readings for one vital type at a time. init reads the
 * patient from shared preferences and loads the vital types into a spinner with getVitals. Each
 * spinner selection stores the type, empties the shown readings and calls getVitalInfo, which
 * fetches that patient's readings for the type and rebuilds the RecyclerView over
 * vitalListArrayListNew. Because setting the spinner adapter selects position 0, the first type's
 * readings load without user input. The floating button puts Fragment_VitalInfo in place on the
 * back stack; returning rebuilds this view and repeats both loads.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.VitalAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.VitalList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_VitalList extends Fragment {


    View rootview;

    Spinner sp_vital;
    FloatingActionButton fab_vitaladd;
    Button btnSubmit;

    RecyclerView rv_vitallist;
    /**
     * Created anew by each successful getVitalInfo reply; null until the first one.
     */
    VitalAdapter vitalAdapter;
    boolean isFirstSelection=true;


    private ArrayAdapter<Vitals> vitalArrayAdapter;
    ArrayList<Vitals> vitalArrayList = new ArrayList<>();
    String strVital,strUnit;

    /**
     * strVitalId starts as a single space and is overwritten by every spinner selection before
     * getVitalInfo sends it.
     */
    String strVitalId=" ",patient_id,firstName;

    /**
     * vitalListArrayList holds the latest reply's list; vitalListArrayListNew is the list the
     * adapter is built over, filled by appending.
     */
    ArrayList<VitalList> vitalListArrayList = new ArrayList<>();
    ArrayList<VitalList> vitalListArrayListNew = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_vitallist, container, false);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        init();
        return rootview;

    }

    /**
     * Needs rootview to be inflated already, since every lookup goes through it.
     */
    private void init() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id=sharedpreferences.getString("patient_id","");
        firstName=sharedpreferences.getString("firstName","");
        Class_Global.img_header_text.setText("Vital Information" +" (" + firstName+")");

        sp_vital =rootview.findViewById(R.id.sp_vital);
        btnSubmit = rootview.findViewById(R.id.btnSubmit);
        fab_vitaladd = rootview.findViewById(R.id.fab_vitaladd);
        rv_vitallist = rootview.findViewById(R.id.rv_vitallist);

        getVitals();
        sp_vital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexing vitalArrayList by position works because getVitals builds the spinner
                // adapter over that same list.
                Vitals vital_=vitalArrayList.get(position);

                    strVitalId = vital_.getFld_type_id();
                    strVital = vital_.getFld_type();
                    strUnit = vital_.getFld_unit();
                    // Both lists are cleared before every fetch, because getVitalInfo appends to
                    // vitalListArrayListNew, and the adapter is told so that readings of the
                    // previous type do not stay on screen.
                    vitalListArrayList.clear();
                    vitalListArrayListNew.clear();
                    if (vitalAdapter != null) vitalAdapter.notifyDataSetChanged();
                    getVitalInfo();



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fab_vitaladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new Fragment_VitalInfo replaces whatever is in content_frame, and the
                // transaction goes on the back stack, so Back, or that form's popBackStack after a
                // save, brings this list back.
                Fragment fragment=new Fragment_VitalInfo();
                FragmentTransaction ft;
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame,fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }

    /**
     * The same vital-type request as in Fragment_VitalInfo; setting the adapter here triggers the
     * first spinner selection and so the first getVitalInfo call.
     */
    private void getVitals() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            Call<BaseRetroResponse<ArrayList<Vitals>>> call = MyRetrofit.getRetrofitAPI().getVitals(hashMap);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Vitals>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Vitals>>> call, Response<BaseRetroResponse<ArrayList<Vitals>>> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().getStatus()) {
                        vitalArrayList = response.body().getResult();
                        vitalArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_dropdown, vitalArrayList);
                        vitalArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                        sp_vital.setAdapter(vitalArrayAdapter);
                        vitalArrayAdapter.notifyDataSetChanged();


                    } else {
                        // With no types loaded the spinner stays empty, no selection fires, and no
                        // readings are ever requested.
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

                    }
                }


                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Vitals>>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();


                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Fetches readings for patient_id and the selected strVitalId; each call shows its own
     * blocking progress dialog, so every selection change opens one.
     */
    private void getVitalInfo() {


        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Wait while loading..!!");
        progressDialog.setCancelable(false);
        progressDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fld_patient_id", patient_id);
        hashMap.put("fld_vital_id", strVitalId);
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        try {

            Call<BaseRetroResponse<ArrayList<VitalList>>> call = MyRetrofit.getRetrofitAPI().getVitalInfo(hashMap);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<VitalList>>>() {
                             @Override
                             public void onResponse(Call<BaseRetroResponse<ArrayList<VitalList>>> call, Response<BaseRetroResponse<ArrayList<VitalList>>> response) {

                                 // Empties the previous reply's list object before it is replaced;
                                 // the adapter's list was already emptied by the spinner listener.
                                 vitalListArrayList.clear();
                                 progressDialog.dismiss();
                                 try {
                                     if (response.body() != null && response.body().getStatus()) {
                                         vitalListArrayList = response.body().getResult();
                                         System.out.println("vitalListArrayList" + vitalListArrayList.size());
                                         // Appended rather than assigned, so the adapter's list
                                         // keeps its identity; it starts empty because the
                                         // listener cleared it.
                                         vitalListArrayListNew.addAll(vitalListArrayList);
                                         LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

                                         rv_vitallist.setLayoutManager(mLayoutManager);
                                         rv_vitallist.setItemAnimator(new DefaultItemAnimator());

                                         // A new adapter and layout manager are set on every
                                         // successful reply instead of updating the existing ones.
                                         vitalAdapter = new VitalAdapter(getActivity(), vitalListArrayListNew);
                                         System.out.println("vitalListArrayListNew" + vitalListArrayListNew.size());

                                         rv_vitallist.setAdapter(vitalAdapter);
                                         vitalAdapter.notifyDataSetChanged();

                                     } else {
                                         // Example: a reply with a false status right after a
                                         // selection finds the list empty and shows "No records
                                         // found"; "No more records" appears only if rows are
                                         // still held when such a reply arrives.
                                         if (vitalListArrayListNew.size() > 0) {
                                             Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                                         } else {
                                             vitalListArrayListNew.clear();
                                             Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 } catch (Exception e) {
                                     // Binding errors are printed and dropped after the dialog has
                                     // closed.
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onFailure(Call<BaseRetroResponse<ArrayList<VitalList>>> call, Throwable t) {
                                 progressDialog.dismiss();
                                 // Empties the adapter's list without a notify call; the notify in
                                 // the spinner listener already cleared the screen for this
                                 // selection.
                                 vitalListArrayListNew.clear();
                                 Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                             }

                         }
            );
        } catch (Exception e) {
            // Only synchronous failures while building or enqueuing the call reach this toast of
            // the exception text.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
