/*
 * Plots a patient's height over time as four lines, one point per row the server returns: the
 * measured height and three reference values. onCreateView allows rotation, reads the patient id
 * and first name from the "preferences" store, sets the header, starts the request, and then init
 * configures the chart. The callback uses lineChart, which init sets. This works because Retrofit
 * runs the callback on the main thread after onCreateView has returned. Row i is drawn at x = i in
 * every series, and once data arrives the x labels show each row's month-year text instead of the
 * date labels set in init.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.LineGraph;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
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
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_HeightGrowth extends Fragment {

    View rootview;
    private LineChart lineChart;
    String strPatientId,firstName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_height_growth, container, false);
        // UNSPECIFIED lets the system choose the orientation, replacing any fixed orientation
        // requested before, so the chart can turn to landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        strPatientId = sp.getString("patient_id", "");
        firstName = sp.getString("firstName", "");
        Class_Global.img_header_text.setText("Height Growth"+" ("+firstName+")");
        getHeightGrowth();
        init();
        return rootview;
    }
    private void init() {
        lineChart = rootview.findViewById(R.id.line_chart);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels from landing between whole x values, which here are row
        // indexes.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateAxisFormatter());
        xAxis.setLabelRotationAngle(45);
        // Five labels apply only until data arrives; a successful load replaces this with one
        // label per row.
        xAxis.setLabelCount(5);
        lineChart.getDescription().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // Pinch zoom and drag stay on while double-tap zoom is off.
        lineChart.setDoubleTapToZoomEnabled(false);
    }
    /**
     * Labels an x value as the date that many whole days from now, in "dd MMM" form; for example,
     * -2.7 is cast to -2 and shows the day two days ago. A successful load replaces it with month
     * labels.
     */
    public class DateAxisFormatter extends ValueFormatter {

        /**
         * Locale.ENGLISH keeps the month abbreviation in English whatever the device language.
         */
        private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // Convert the value to a date
            long daysToAdd = (long) value;
            // daysToAdd is a long, so the product is computed in long arithmetic and cannot
            // overflow int for large day counts.
            long millis = System.currentTimeMillis() + daysToAdd * 24 * 60 * 60 * 1000;
            return mDateFormat.format(new Date(millis));
        }
    }
    /**
     * Requests the height rows for the stored patient and, on a successful non-empty result,
     * builds and sets the chart data. An HTTP error, null body, false status or empty list is only
     * logged, and a network failure shows a toast.
     */
    private void getHeightGrowth() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        // The user cannot dismiss the dialog; both callbacks dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("patientId", strPatientId);
        try {
            MyRetrofit.getRetrofitAPI().getHeightGrowth(Params)
                    .enqueue(new Callback<BaseRetroResponse<ArrayList<LineGraph>>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseRetroResponse<ArrayList<LineGraph>>> call,
                                               @NonNull Response<BaseRetroResponse<ArrayList<LineGraph>>> response) {
                            dialog.dismiss();
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    BaseRetroResponse<ArrayList<LineGraph>> baseResponse = response.body();
                                    if (baseResponse.getStatus()) {
                                        ArrayList<LineGraph> lineGraphList = baseResponse.getResult();
                                        if (lineGraphList != null && !lineGraphList.isEmpty()) {
                                            ArrayList<Entry> entries = new ArrayList<>();
                                            ArrayList<Entry> minHeightEntries = new ArrayList<>();
                                            ArrayList<Entry> maxHeightEntries = new ArrayList<>();
                                            ArrayList<Entry> avgHeightEntries = new ArrayList<>();
                                            ArrayList<String> monthLabels = new ArrayList<>();
                                            // The loop index is the x value for every series, so
                                            // points from the same row line up with the same month
                                            // label.
                                            for (int i = 0; i < lineGraphList.size(); i++) {
                                                LineGraph lineGraph = lineGraphList.get(i);
                                                String monthYear = lineGraph.getFld_month_year();
                                                Double stdHeight = Double.valueOf(lineGraph.getFld_standard_height());
                                                Double stdHeightMax = Double.valueOf(lineGraph.getFld_standard_height_max());
                                                Double avgHeightMax = Double.valueOf(lineGraph.getFld_avg_height_max());
                                                // An empty or single-space actual height is skipped,
                                                // leaving a gap. With three rows where row 1 is
                                                // blank, the actual series has points at x = 0 and x
                                                // = 2 only, while the reference series have all
                                                // three.
                                                if (!lineGraph.getFld_actual_height().isEmpty() &&
                                                        !lineGraph.getFld_actual_height().equals(" ")) {
                                                    Double actualHeight = Double.valueOf(lineGraph.getFld_actual_height());
                                                    if (!actualHeight.equals(" ")) {
                                                        entries.add(new Entry(i, actualHeight.floatValue()));
                                                    }
                                                }
                                                // The three reference values and the month label are
                                                // added for every row, so these lists stay as long
                                                // as the row list.
                                                minHeightEntries.add(new Entry(i, stdHeight.floatValue()));
                                                maxHeightEntries.add(new Entry(i, stdHeightMax.floatValue()));
                                                avgHeightEntries.add(new Entry(i, avgHeightMax.floatValue()));
                                                monthLabels.add(monthYear);
                                            }

                                            // Only the actual series keeps value labels on its
                                            // points; the three reference series turn them off.
                                            LineDataSet actualDataSet = new LineDataSet(entries, "Actual Height");
                                            actualDataSet.setColor(Color.BLUE);

                                            LineDataSet minHeightDataSet = new LineDataSet(minHeightEntries, "Min Height");
                                            minHeightDataSet.setColor(Color.RED);
                                            minHeightDataSet.setDrawValues(false);

                                            LineDataSet maxHeightDataSet = new LineDataSet(maxHeightEntries, "Max Height");
                                            maxHeightDataSet.setColor(Color.GREEN);
                                            maxHeightDataSet.setDrawValues(false);

                                            LineDataSet avgHeightDataSet = new LineDataSet(avgHeightEntries, "Avg Height");
                                            avgHeightDataSet.setColor(Color.YELLOW);
                                            avgHeightDataSet.setDrawValues(false);

                                            List<ILineDataSet> dataSets = new ArrayList<>();
                                            dataSets.add(actualDataSet);
                                            dataSets.add(minHeightDataSet);
                                            dataSets.add(maxHeightDataSet);
                                            dataSets.add(avgHeightDataSet);

                                            LineData lineData = new LineData(dataSets);
                                            lineChart.setData(lineData);
                                            XAxis xAxis = lineChart.getXAxis();
                                            // Replaces the day-offset formatter, so x = i is
                                            // labeled with monthLabels[i]; with 12 rows, index 3
                                            // shows the fourth row's month-year text.
                                            xAxis.setValueFormatter(new IndexAxisValueFormatter(monthLabels));
                                            // force = true draws exactly one label per row, spread
                                            // evenly from the first index to the last, overriding
                                            // the five set in init.
                                            xAxis.setLabelCount(monthLabels.size(), true);
                                            lineChart.getAxisRight().setEnabled(false);

                                            // Redraws the chart with the new data.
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
                        public void onFailure(@NonNull Call<BaseRetroResponse<ArrayList<LineGraph>>> call, @NonNull Throwable t) {
                            // On a network failure the dialog is dismissed and a toast shown; the
                            // chart is left without data.
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "Failed to fetch data", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
