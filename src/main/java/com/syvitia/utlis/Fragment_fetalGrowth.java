/*
 * Fetches a patient's fetal growth rows and lists them in a RecyclerView. onCreateView inflates
 * the layout and calls init(). init() reads the patient id and first name from the "preferences"
 * store, sets the shared header text, finds the list view and starts the request. The callback
 * copies the returned rows into fetusArrayListNew, which backs a freshly built FetalAdapter, or
 * shows a toast when no rows come back.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.FetalAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Fetus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_fetalGrowth extends Fragment {

    View rootview;
    ArrayList<Vitals> vitalArrayList = new ArrayList<>();
    private ArrayAdapter<Vitals> vitalArrayAdapter;
    String strVital, strUnit, strVitalId = " ";
    FetalAdapter fetalAdapter;
    RecyclerView rv_fetallist;
    /**
     * Holds the last parsed result. It is reassigned to the response's own list, so clear() in
     * onResponse empties that earlier list object.
     */
    ArrayList<Fetus> fetusArrayList = new ArrayList<>();
    /**
     * This list survives across requests on the same fragment instance and decides which toast the
     * empty case shows.
     */
    ArrayList<Fetus> fetusArrayListNew = new ArrayList<>();
    String patient_id,firstName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.xml_fetalgrowth, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        init();
        return rootview;
    }

    private void init() {

        SharedPreferences prefs = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = prefs.getString("patient_id", "");
        firstName = prefs.getString("firstName", "");
        // With no stored name the header ends in "()".
        Class_Global.img_header_text.setText("Fetal Growth Schedule" + " " + "(" + firstName +")");
        rv_fetallist = rootview.findViewById(R.id.rv_fetallist);
        // The request must start after rv_fetallist is found, because the callback sets that
        // view's layout manager and adapter.
        get_patient_fetus_growthDetails();

    }


    private void get_patient_fetus_growthDetails() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        final HashMap<String,String> map=new HashMap<String,String>();
        // The body key is "patient_id", unlike "patientId" in the weight request.
        map.put("patient_id",patient_id);

        try

        {

            Call<BaseRetroResponse<ArrayList<Fetus>>> call = MyRetrofit.getRetrofitAPI().get_patient_fetus_growthDetails(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<Fetus>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Fetus>>> call, Response<BaseRetroResponse<ArrayList<Fetus>>> response) {
                    fetusArrayList.clear();

                    // The dialog is dismissed before the body is read, so it clears even if the
                    // handling below throws.
                    dialog.dismiss();

                    try {

                        // A missing body and a false status both take the else branch. An HTTP
                        // error also lands there, because Retrofit returns a null body for it.
                        if (response.body() != null && response.body().getStatus()) {
                            fetusArrayList = response.body().getResult();
                            System.out.println("fetusArrayList" + fetusArrayList.size());
                            // fetusArrayListNew backs the adapter. The fetched rows replace the
                            // ones kept from an earlier view.
                            fetusArrayListNew.clear();
                            fetusArrayListNew.addAll(fetusArrayList);
                            // A new layout manager and adapter are built on every successful
                            // response rather than reused.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rv_fetallist.setLayoutManager(layoutManager);
                            rv_fetallist.setItemAnimator(new DefaultItemAnimator());
                            fetalAdapter = new FetalAdapter(getActivity(), fetusArrayListNew);
                            System.out.println("fetusArrayListNew" + fetusArrayListNew.size());
                            rv_fetallist.setAdapter(fetalAdapter);
                            fetalAdapter.notifyDataSetChanged();

                        } else {

                            // This list is non-empty only when an earlier response on this
                            // instance filled it. Those rows stay on screen and the toast reads
                            // "No more records".
                            if (fetusArrayListNew.size() > 0) {

                                Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                            } else {
                                fetusArrayListNew.clear();


                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Fetus>>> call, Throwable t) {
                    dialog.dismiss();
                    // The list reset and toast are skipped once the fragment is detached, because
                    // getActivity() is then null.
                    if (getActivity() == null) return;
                    // Empties the backing list even if an earlier response had filled it.
                    fetusArrayListNew.clear();
                    Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();

                }
            });

        } catch(Exception ex)
        {
            ex.printStackTrace();
            // Reached only if building or enqueuing the call throws.
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
        }

    }


}
