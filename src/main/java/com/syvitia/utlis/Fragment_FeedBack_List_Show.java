/*
 * Fetches the feedback already stored for the saved patient and the case date passed in the
 * arguments, and shows it in a list through FeedBackAdapterListShow. onCreateView reads the
 * patient id and first name from the "preferences" store, sets the header, reads case_date and
 * then starts the request. The callback copies the result into feedbackArrayListNew and builds the
 * adapter on that list. Nothing on this screen posts data.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.adapter.FeedBackAdapterListShow;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.FeedBackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_FeedBack_List_Show extends Fragment {
    View Myview;
    RecyclerView rv_FeedBack_list;
    TextView tv_feedback;
    Button btn_Submit;
    FeedBackAdapterListShow feedBackAdapter;
    /**
     * feedbackArrayList stages the server's list, while feedbackArrayListNew is the instance the
     * adapter shows, refilled in place on each successful load.
     */
    ArrayList<FeedBackList> feedbackArrayList = new ArrayList<>();
    ArrayList<FeedBackList> feedbackArrayListNew=new ArrayList<>();
    String strPatientId,firstName,jsonFeedbackList,case_date;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.fragment_feedback_list, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId = sp.getString("patient_id", "");
        firstName = sp.getString("firstName", "");
        // With no stored first name the header reads "Feedback ()".
        Class_Global.img_header_text.setText("Feedback (" + firstName + ")");

        // case_date must be read before getFeedbackList runs, because the request map takes its
        // value at call time. Without arguments it stays null and goes into the map as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            case_date = bundle.getString("case_date", "");
        }

        // rv_FeedBack_list is looked up after this call, which works because Retrofit runs the
        // callback on the main thread only after onCreateView returns.
        getFeedbackList();
        tv_feedback=Myview.findViewById(R.id.tv_feedback);
        rv_FeedBack_list=Myview.findViewById(R.id.rv_FeedBack_list);
        return Myview;
    }
    private void getFeedbackList() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        // Sends the patient id and case date; when no patient id is stored, the empty-string
        // fallback is sent as is.
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("patientId", strPatientId);
        Params.put("case_date",case_date);

        for (Map.Entry<String, String> entry : Params.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        try {
            MyRetrofit.getRetrofitAPI().getFeedbackList(Params)
                    .enqueue(new Callback<BaseRetroResponse<ArrayList<FeedBackList>>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseRetroResponse<ArrayList<FeedBackList>>> call, @NonNull Response<BaseRetroResponse<ArrayList<FeedBackList>>> response) {

                            // This empties the list staged by the previous load; the adapter shows
                            // the separate feedbackArrayListNew.
                            feedbackArrayList.clear();
                            dialog.dismiss();
                            try {
                                // An HTTP error with a null body and a false status both go to the
                                // else branch, leaving any rows already shown.
                                if (response.body() != null && response.body().getStatus()) {
                                    feedbackArrayList = response.body().getResult();
                                    System.out.println("feedbackArrayList" + feedbackArrayList.size());
                                    // The fetched rows replace the ones kept from an earlier view,
                                    // and the adapter is built over this same list instance.
                                    feedbackArrayListNew.clear();
                                    feedbackArrayListNew.addAll(feedbackArrayList);
                                    // A new layout manager and adapter are set on every successful
                                    // load.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    rv_FeedBack_list.setLayoutManager(linearLayoutManager);
                                    rv_FeedBack_list.setItemAnimator(new DefaultItemAnimator());
                                    feedBackAdapter = new FeedBackAdapterListShow(getActivity(), feedbackArrayListNew);
                                    System.out.println("feedbackArrayList" + feedbackArrayListNew.size());
                                    rv_FeedBack_list.setAdapter(feedBackAdapter);
                                    feedBackAdapter.notifyDataSetChanged();
                                } else {
                                    // The message depends only on whether rows from an earlier
                                    // successful load are still held.
                                    if (feedbackArrayListNew.size() > 0) {
                                        Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                                    } else {
                                        feedbackArrayListNew.clear();
                                        Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseRetroResponse<ArrayList<FeedBackList>>> call, @NonNull Throwable t) {
                            dialog.dismiss();
                            // Dropping the rows makes a later false status report "No records
                            // found".
                            feedbackArrayListNew.clear();
                            Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
