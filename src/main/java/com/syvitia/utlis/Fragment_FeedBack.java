/*
 * Shows a list of feedback questions fetched from the server, lets the user answer them through
 * FeedBackAdapter, and posts the answers back with the patient id and case date. onCreateView
 * reads the patient id and first name from the "preferences" store, starts the question fetch,
 * reads case_date from the arguments and wires the submit button. The fetch callback fills
 * feedbackArrayListNew and builds the adapter on it. On submit the rows are read back from the
 * adapter and turned into a JSON array string in jsonFeedbackList, which addFeedback then sends.
 * Submitting needs a successful fetch first, since the adapter exists only after one.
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
import com.syvitia.adapter.FeedBackAdapter;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.FeedBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_FeedBack extends Fragment {
    View Myview;
    RecyclerView rv_FeedBack;
    TextView tv_feedback;
    Button btn_Submit;
    FeedBackAdapter feedBackAdapter;
    /**
     * Holds whatever list the last successful response returned; it is only a staging copy, since
     * the adapter is built on feedbackArrayListNew.
     */
    ArrayList<FeedBack> feedbackArrayList = new ArrayList<>();
    /**
     * The list the adapter displays; it is refilled in place with clear and addAll rather than
     * reassigned.
     */
    ArrayList<FeedBack> feedbackArrayListNew=new ArrayList<>();
    /**
     * jsonFeedbackList carries the serialized answers from the submit click to addFeedback.
     * case_date stays null when there are no arguments, and is then put into the submit request as
     * null.
     */
    String strPatientId,firstName,jsonFeedbackList,case_date;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Myview = inflater.inflate(R.layout.fragment_feedback, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId = sp.getString("patient_id", "");
        firstName = sp.getString("firstName", "");
        // The request starts before rv_FeedBack is looked up below. Retrofit posts the callback to
        // the main thread, so it runs only after onCreateView has returned and the view fields are
        // set.
        getFeedbackQuestions();
        // Missing preference keys fall back to empty strings, so with no stored name the header
        // reads "Feedback ()".
        Class_Global.img_header_text.setText("Feedback (" + firstName + ")");

        Bundle bundle = getArguments();
        if (bundle != null) {
            case_date = bundle.getString("case_date", "");
        }

        tv_feedback=Myview.findViewById(R.id.tv_feedback);
        rv_FeedBack=Myview.findViewById(R.id.rv_FeedBack);
        btn_Submit=Myview.findViewById(R.id.btn_Submit);
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter only exists once the questions have loaded
                ArrayList<FeedBack> feedBackList = feedBackAdapter != null ? feedBackAdapter.getFeedbackList() : null;
                // A null list means the questions never loaded, and an empty one means none came
                // back; either way nothing is sent and only a toast appears.
                if (feedBackList != null && feedBackList.size() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Each row becomes one object with questionId, rating and reason, kept in
                        // list order; two answered questions give an array of two such objects.
                        for (FeedBack feedback : feedBackList) {
                            JSONObject json = new JSONObject();
                            json.put("questionId", feedback.getFld_feedback_id());
                            json.put("rating", feedback.getRating());
                            String reason = feedback.getReason();
                            // A null reason is sent as an empty string, so every object carries
                            // all three keys.
                            if (reason != null) {
                                json.put("reason", reason);
                            } else {
                                json.put("reason", "");
                            }
                            jsonArray.put(json);
                        }

                        // Kept in a field because addFeedback reads it from there, so this
                        // assignment must come before the call below.
                        jsonFeedbackList = jsonArray.toString();
                        System.out.println("JSON Feedback Data List: " + jsonFeedbackList);

                        addFeedback();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please provide feedback", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return Myview;
    }
    /**
     * Loads the questions and builds the adapter over them. The request map is empty, so the
     * logging loop prints nothing and no fields are sent.
     */
    private void getFeedbackQuestions() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        // The user cannot dismiss the dialog; both callbacks below dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }
        try {
            MyRetrofit.getRetrofitAPI().getFeedbackQuestions(params)
                    .enqueue(new Callback<BaseRetroResponse<ArrayList<FeedBack>>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseRetroResponse<ArrayList<FeedBack>>> call, @NonNull Response<BaseRetroResponse<ArrayList<FeedBack>>> response) {

                            // This empties the list set by the previous successful response, which
                            // the adapter does not show, since its rows were copied into
                            // feedbackArrayListNew.
                            feedbackArrayList.clear();
                            dialog.dismiss();
                            try {
                                // A null body, as on an HTTP error status, and a false status both
                                // fall to the else branch, keeping the rows already shown.
                                if (response.body() != null && response.body().getStatus()) {
                                    feedbackArrayList = response.body().getResult();
                                    System.out.println("feedbackArrayList" + feedbackArrayList.size());
                                    // The fetched rows replace the ones kept from an earlier view,
                                    // and the adapter is built over this same list instance.
                                    feedbackArrayListNew.clear();
                                    feedbackArrayListNew.addAll(feedbackArrayList);
                                    // A new layout manager and adapter are set on every successful
                                    // response, so a repeated load starts from a fresh adapter
                                    // over the refilled list.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    rv_FeedBack.setLayoutManager(linearLayoutManager);
                                    rv_FeedBack.setItemAnimator(new DefaultItemAnimator());
                                    feedBackAdapter = new FeedBackAdapter(getActivity(), feedbackArrayListNew);
                                    System.out.println("feedbackArrayList" + feedbackArrayListNew.size());
                                    rv_FeedBack.setAdapter(feedBackAdapter);
                                    feedBackAdapter.notifyDataSetChanged();
                                } else {
                                    // The message separates a screen that still holds rows from an
                                    // earlier successful load ("No more records") from one that
                                    // has none ("No records found").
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
                        public void onFailure(@NonNull Call<BaseRetroResponse<ArrayList<FeedBack>>> call, @NonNull Throwable t) {
                            dialog.dismiss();
                            // Dropping the held rows makes a later false status report "No records
                            // found".
                            feedbackArrayListNew.clear();
                            // The user may have left the screen by now.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Posts the answers as three string fields: patientId, the JSON array text built by the submit
     * click, and case_date. It relies on jsonFeedbackList having been set just before the call.
     */
    private void addFeedback() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        Map<String, String> feedback = new HashMap<String, String>();
        feedback.put("patientId", strPatientId);
        feedback.put("patientFeedbackJsonArray", jsonFeedbackList);
        feedback.put("case_date", case_date);
        // Logs every field at error level, including the whole JSON array.
        for (Map.Entry<String, String> entry : feedback.entrySet()) {
            Log.e("TAG", "Key : " + entry.getKey() + " : " + entry.getValue());
        }

        // The response's result is not read; only its status decides what happens.
        MyRetrofit.getRetrofitAPI().addFeedback(feedback).enqueue(new Callback<BaseRetroResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseRetroResponse> call, @NonNull Response<BaseRetroResponse> response) {
                dialog.dismiss();
                // Otherwise (an HTTP error or a false status) nothing was stored, and the user
                // stays on this screen with the answers in place, as on a failure.
                if (response.body() != null && response.body().getStatus()) {
                    try {
                        Toast.makeText(getActivity(), "Feedback Insterted Successfully..!", Toast.LENGTH_SHORT).show();
                        // Leaves this screen for the previous one once the server has stored them.
                        getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        System.out.println("exception Is :" + e);
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void onFailure(@NonNull Call<BaseRetroResponse> call, @NonNull Throwable t) {
                // On a network failure the user gets no message and stays on the screen with the
                // answers in place, so submit can be pressed again.
                dialog.dismiss();
                t.printStackTrace();
            }
        });
    }
}
