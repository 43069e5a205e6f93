// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here: only
// what the growth charts call, written from those callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

/**
 * A line chart view: each data set it is given is drawn as a line through its points in the set's
 * colour, scaled to the points of all sets, with the x axis labels from the axis's formatter below.
 * It neither drags nor zooms.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    /**
     * Callers can configure this axis, but onDraw never draws or uses it, unlike MPAndroidChart,
     * which draws a right axis.
     */
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        line.setStrokeWidth(2 * density);
        text.setTextSize(10 * density);
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The three touch switches are empty in this stub, so the chart never drags or zooms, unlike
     * MPAndroidChart, where they turn dragging, scaling and double-tap zoom on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which writes its no-data
        // text instead.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
        float pad = 2 * text.getTextSize();
        float left = pad, top = pad, width = getWidth() - 2 * pad, height = getHeight() - 4 * pad;
        for (ILineDataSet set : data.getDataSets()) {
            line.setColor(set.getColor());
            Path path = new Path();
            for (Entry entry : set.getEntries()) {
                float x = left + (entry.getX() - minX) / spanX * width;
                float y = top + height - (entry.getY() - minY) / spanY * height;
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                line.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, line.getStrokeWidth() * 1.5f, line);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.format(Locale.ENGLISH, "%.1f", entry.getY()), x, y - text.getTextSize() / 2, text);
                }
            }
            line.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, line);
        }
        if (xAxis.isEnabled()) {
            float y = top + height + 1.5f * text.getTextSize();
            for (float value : xAxis.labelValues(minX, maxX)) {
                float x = left + (value - minX) / spanX * width;
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, y, text);
                canvas.restore();
            }
        }
    }
}
