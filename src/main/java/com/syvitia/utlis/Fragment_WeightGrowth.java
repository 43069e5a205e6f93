/*
 * Shows a patient's weight against reference bands as a line chart. onCreateView reads the patient
 * id and first name from the "preferences" store, sets the shared header text and starts the
 * network request. Only after that does it run init(), which finds the chart and sets its first
 * axis options. The request's callback later fills the chart with four series built from one list.
 * It also replaces init()'s date labels with the period labels from the response. The chart field
 * is shared by init() and the callback, so the callback relies on init() having run first.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.LineGraphWeight;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_WeightGrowth extends Fragment {
    /**
     * Both values are read from preferences in onCreateView. A missing key yields the empty
     * string, which is still sent as patientId.
     */
    String strPatientId,firstName;
    View rootview;
    private LineChart lineChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_weight_growth, container, false);

        SharedPreferences prefs =getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);

        strPatientId = prefs.getString("patient_id", "");
        firstName = prefs.getString("firstName", "");
        // Class_Global.img_header_text is a shared view held outside this fragment. With no stored
        // name the text ends in "()".
        Class_Global.img_header_text.setText("Weight Growth" + " " + "(" + firstName +")");
        // This only enqueues the request and returns at once. Retrofit on Android delivers the
        // callback on the main thread after onCreateView has returned, and by then init() below
        // has assigned lineChart.
        getWeightGrowth();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        init();
        return rootview;
    }

    private void init()
    {

        lineChart =rootview. findViewById(R.id.line_chart);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // Display one label for each day
        // This formatter is used only until data arrives; the callback replaces it with an
        // IndexAxisValueFormatter over the response's period labels.
        xAxis.setValueFormatter(new DateAxisFormatter());
        xAxis.setLabelRotationAngle(45f);
        xAxis.setLabelCount(5); // Display fewer date labels
        lineChart.getDescription().setEnabled(false);
        // The right axis is capped at zero until data arrives, and the callback then disables that
        // axis altogether.
        lineChart.getAxisRight().setAxisMaximum(0f);

        // Enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Pinch and drag zoom stay on, but a double tap does not zoom.
        lineChart.setDoubleTapToZoomEnabled(false);

    }



    /**
     * Reads an x value as a day offset from the current moment, not from any fixed start, and
     * formats it as day and short month in English, for example "05 Mar".
     */
    public class DateAxisFormatter extends ValueFormatter {
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // The cast binds to value before the multiplication, so fractions are dropped first.
            // For example, 2.7 becomes 2 days, which adds 2 * 86,400,000 = 172,800,000 ms to now.
            // A negative value gives a date in the past.
            long millis = System.currentTimeMillis() + (long) value * 24 * 60 * 60 * 1000;
            return mDateFormat.format(new Date (millis));
        }
    }

    private void getWeightGrowth() {
        // The dialog is not cancelable, so the screen stays blocked until onResponse or onFailure
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        final HashMap<String,String> map=new HashMap<String,String>();
        // The body key is "patientId", whereas the fetal growth request uses "patient_id".
        map.put("patientId",strPatientId);


        try

        {
            Call<BaseRetroResponse<ArrayList<LineGraphWeight>>> call = MyRetrofit.getRetrofitAPI().getWeightGrowth(map);
            call.enqueue(new Callback<BaseRetroResponse<ArrayList<LineGraphWeight>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<LineGraphWeight>>> call, Response<BaseRetroResponse<ArrayList<LineGraphWeight>>> response) {
                    // The dialog is dismissed before any parsing, so an exception below still
                    // clears it.
                    dialog.dismiss();

                    try {
                        // There are three nested checks: HTTP success with a body, then the status
                        // flag, then a non-empty result. Each failing case only logs under
                        // "ResponseData" and leaves the chart as it was.
                        if (response.isSuccessful() && response.body() != null) {
                            BaseRetroResponse<ArrayList<LineGraphWeight>> baseRetroResponse = response.body();

                            if (baseRetroResponse.getStatus()) {
                                ArrayList<LineGraphWeight> result = baseRetroResponse.getResult();

                                if (result != null && !result.isEmpty()) {

                                    ArrayList<Entry> actualWeightEntries = new ArrayList<>();
                                    ArrayList<Entry> minWeightEntries = new ArrayList<>();
                                    ArrayList<Entry> maxWeightEntries = new ArrayList<>();
                                    ArrayList<Entry> avgWeightEntries = new ArrayList<>();
                                    ArrayList<String> weekEntries = new ArrayList<>();

                                    // Every series uses the row index i as its x value, so point i
                                    // on each line and label i on the axis refer to the same
                                    // response row.
                                    for (int i = 0; i < result.size(); i++) {
                                        LineGraphWeight lineGraphWeight = result.get(i);

                                        String weekGrowth = lineGraphWeight.getFld_month_year();
                                        // Double.valueOf throws on a null, empty or non-numeric
                                        // field. The catch below then swallows the exception, and
                                        // no chart data is set for the whole response, not just
                                        // for that row.
                                        Double minWeight = Double.valueOf(lineGraphWeight.getFld_standard_weight());
                                        Double  maxWeight = Double.valueOf(lineGraphWeight.getFld_standard_weight_max());
                                        Double  avgWeight = Double.valueOf(lineGraphWeight.getFld_avg_weight_max());

                                        // A row whose actual weight is empty or a single space
                                        // adds no point to the blue line. That line can therefore
                                        // skip x indices, for example having points for rows 0 and
                                        // 2 only, while the other three series keep one point per
                                        // row. A null actual weight throws here and ends like a
                                        // parse failure.
                                        if(!lineGraphWeight.getFld_actual_weight().isEmpty() && !lineGraphWeight.getFld_actual_weight().equals(" ")) {
                                            Double actualWeight = Double.valueOf(lineGraphWeight.getFld_actual_weight());

                                            if(!actualWeight.equals(" ")){
                                                actualWeightEntries.add(new Entry(i, actualWeight.floatValue()));
                                            }
                                        }
                                        minWeightEntries.add(new Entry(i, minWeight.floatValue()));
                                        maxWeightEntries.add(new Entry(i, maxWeight.floatValue()));
                                        avgWeightEntries.add(new Entry(i, avgWeight.floatValue()));
                                        weekEntries.add(weekGrowth);
                                    }

                                    // Only the actual weight line draws its values beside each
                                    // point; the three reference lines draw none.
                                    LineDataSet actualWeightDataSet = new LineDataSet(actualWeightEntries, "Actual Weight");
                                    actualWeightDataSet.setColor(Color.BLUE);
                                    actualWeightDataSet.setDrawValues(true);

                                    LineDataSet minWeightDataSet = new LineDataSet(minWeightEntries, "Min Weight");
                                    minWeightDataSet.setColor(Color.RED);
                                    minWeightDataSet.setDrawValues(false);

                                    LineDataSet maxWeightDataSet = new LineDataSet(maxWeightEntries, "Max Weight");
                                    maxWeightDataSet.setColor(Color.GREEN);
                                    maxWeightDataSet.setDrawValues(false);

                                    LineDataSet avgWeightDataSet = new LineDataSet(avgWeightEntries, "Avg Weight");
                                    avgWeightDataSet.setColor(Color.YELLOW);
                                    avgWeightDataSet.setDrawValues(false);

                                    // The order of insertion here is the order of the legend
                                    // entries.
                                    List<ILineDataSet> dataSets = new ArrayList<>();
                                    dataSets.add(actualWeightDataSet);
                                    dataSets.add(minWeightDataSet);
                                    dataSets.add(maxWeightDataSet);
                                    dataSets.add(avgWeightDataSet);

                                    LineData lineData = new LineData(dataSets);
                                    lineChart.setData(lineData);

                                    XAxis xAxis = lineChart.getXAxis();
                                    // Label i is weekEntries.get(i). Since the x values are row
                                    // indices 0 to n-1, each label is the response's period text
                                    // for that row.
                                    xAxis.setValueFormatter(new IndexAxisValueFormatter(weekEntries));
                                    // With force set to true, the axis draws exactly one label per
                                    // row, overriding the count of 5 set in init(). For example,
                                    // 12 rows give 12 labels.
                                    xAxis.setLabelCount(weekEntries.size(), true);

                                    YAxis rightAxis = lineChart.getAxisRight();
                                    rightAxis.setEnabled(false);

                                    // Triggers a redraw so the new data appears.
                                    lineChart.invalidate();
                                } else {
                                    Log.d("ResponseData", "Empty result");
                                }
                            } else {
                                Log.d("ResponseData", "Status is false");
                            }
                        } else {
                            Log.d("ResponseData", "Response not successful or body is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<LineGraphWeight>>> call, Throwable t) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Failed to fetch data", Toast.LENGTH_SHORT).show();
                }
            });

        } catch(Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
        }

    }


}
