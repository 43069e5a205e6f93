/*
 * Shows the diet chart list fetched from the server in a RecyclerView, with the user's first name
 * in the shared header. onCreateView finds rv_Diet before starting the fetch, because the response
 * callback fills that view. The fetch shows a blocking progress dialog and sends an empty
 * parameter map through MyRetrofit. On a successful reply it copies the result into
 * dietArrayListNew, which backs a fresh DietAdapter; other replies and failures only dismiss the
 * dialog and show a toast.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.DietAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Diet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Diet extends Fragment {
    View Myview;
    /**
     * dietArrayList holds the last server result, while dietArrayListNew is the list handed to the
     * adapter and is kept in this instance between fetches.
     */
    ArrayList<Diet> dietArrayList = new ArrayList<>();
    ArrayList<Diet> dietArrayListNew = new ArrayList<>();
    RecyclerView rv_Diet;
    DietAdapter dietAdapter;
    String firstName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.xml_diet, container, false);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        firstName = sharedPreferences.getString("firstName", "");
        Class_Global.img_header_text.setText("Diet Chart/Catalogue (" + firstName + ")");
        rv_Diet = Myview.findViewById(R.id.rv_Diet);
        get_diet_catalogue_List();
        return Myview;
    }

    /**
     * Returns right after enqueue; the dialog stays up until onResponse or onFailure dismisses it,
     * and setCancelable(false) stops the user closing it with back or an outside touch meanwhile.
     */
    private void get_diet_catalogue_List() {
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
            Call<BaseRetroResponse<ArrayList<Diet>>> callApiObject = MyRetrofit.getRetrofitAPI().get_diet_catalogue_List(params);
            callApiObject.enqueue(new Callback<BaseRetroResponse<ArrayList<Diet>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Diet>>> call, Response<BaseRetroResponse<ArrayList<Diet>>> response) {
                    // Empties the previous result list before it is replaced, and dismisses the
                    // dialog before the body is read so that it closes even when reading throws
                    // into the catch below.
                    dietArrayList.clear();
                    dialog.dismiss();
                    try {
                        if (response.body() != null && response.body().getStatus()) {
                            dietArrayList = response.body().getResult();
                            System.out.println("feedbackArrayList" + dietArrayList.size());
                            // The fetched entries replace the ones kept from an earlier view.
                            dietArrayListNew.clear();
                            dietArrayListNew.addAll(dietArrayList);
                            // A new layout manager and adapter are set on each successful reply,
                            // so the list is rebuilt rather than updated in place.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            rv_Diet.setLayoutManager(mLayoutManager);
                            rv_Diet.setItemAnimator(new DefaultItemAnimator());
                            dietAdapter = new DietAdapter(getActivity(), dietArrayListNew);
                            System.out.println("dietArrayListNew" + dietArrayListNew.size());
                            rv_Diet.setAdapter(dietAdapter);
                            dietAdapter.notifyDataSetChanged();
                        } else {
                            // A reply with no body or a false status leaves the shown list as it
                            // is; the toast only tells whether earlier entries exist.
                            if (dietArrayListNew.size() > 0){
                                Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                            } else {
                                dietArrayListNew.clear();
                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Diet>>> call, Throwable t) {
                    dialog.dismiss();
                    dietArrayListNew.clear();
                    Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
