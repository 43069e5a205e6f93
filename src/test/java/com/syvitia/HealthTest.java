/*
 * Opens each health information screen from its home tile and checks what it shows against the
 * server's seed data. It covers tip rows, the full tip, font resizing, fetal growth rows with
 * pictures, the treatment schedule's status colours, diet chart PDFs, and the height and weight
 * line charts. The small helpers open a tile, count a list's adapter items, read a plain
 * background colour and read a chart's data sets once they arrive. count and open are also used by
 * the vitals tests.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

/** The health information screens, from their home tiles, against the stand-in's seed data. */
public class HealthTest extends AppTest {

    /** Signs in, taps the home tile with the label and returns home with that screen open. */
    static Act_Home open(String label) {
        return tap(home(), label);
    }

    /**
     * A list whose adapter has not been set yet counts as zero items rather than failing.
     */
    static int count(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Only works for views whose background is a plain ColorDrawable; any other background fails
     * the cast and so the test.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void healthTipsShowTheirAgeGroupTextAndQuizButton() {
        Act_Home home = open("Health Tips");
        View first = row(home, R.id.recyclerView, 0);
        assertEquals("Health Tips (Anita)", text(home, R.id.img_header_text));
        assertEquals("20-35Years", text(first, R.id.tv_age));
        assertTrue(text(first, R.id.tv_guideline).startsWith("Eat well during pregnancy. Have regular meals"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_start_quiz).getVisibility());
        // The second row uses the alternate row background colour.
        assertEquals(ContextCompat.getColor(home, R.color.colorRowBackground), background(row(home, R.id.recyclerView, 1)));
        // The third tip has no quiz, so its button is gone rather than just hidden.
        assertEquals(View.GONE, row(home, R.id.recyclerView, 2).findViewById(R.id.btn_start_quiz).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the tip's text out as a phone does
    public void readMoreOpensTheWholeTipRendered() {
        Act_Home home = open("Health Tips");
        View first = row(home, R.id.recyclerView, 0);
        View readMore = first.findViewById(R.id.tv_readmore);
        // The link's visibility is settled after binding, so the test polls for it before tapping;
        // the shorter second tip keeps it gone.
        await("read more", () -> readMore.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(home, R.id.recyclerView, 1).findViewById(R.id.tv_readmore).getVisibility());
        readMore.performClick();
        // Runs the pending fragment transaction so the full-tip fragment is in the content frame
        // before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View tip = home.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        String whole = text(tip, R.id.tv_healthFull).trim();
        assertTrue(whole.startsWith("Eat well during pregnancy."));
        assertTrue(whole.endsWith("do not drink alcohol or smoke."));
        // The full tip must be shown rendered, with no markup characters left in its text.
        assertFalse(whole.contains("<"));
    }

    @Test
    public void fontSliderResizesTheTips() {
        Act_Home home = open("Health Tips");
        row(home, R.id.recyclerView, 0);
        // getTextSize reports pixels, so each expected sp value is multiplied by the display's
        // scaledDensity.
        float sp = home.getResources().getDisplayMetrics().scaledDensity;
        SeekBar slider = home.findViewById(R.id.seekBar_font);
        // Progress 22 is expected to give 22 sp while progress 4 gives 13 sp, so the mapping from
        // slider to size is not one to one at the low end.
        slider.setProgress(22);
        await("22 sp", () -> tipSize(home) == 22 * sp);
        slider.setProgress(4);
        await("13 sp", () -> tipSize(home) == 13 * sp);
    }

    private static float tipSize(Act_Home home) {
        // Looks the first row up afresh on each poll instead of holding on to a view the list may
        // replace.
        return ((TextView) row(home, R.id.recyclerView, 0).findViewById(R.id.tv_guideline)).getTextSize();
    }

    @Test
    public void fetalGrowthAlternatesSidesWithPictures() {
        Act_Home home = open("Fetal Growth");
        View first = row(home, R.id.rv_fetallist, 0);
        assertEquals("Fetal Growth Schedule (Anita)", text(home, R.id.img_header_text));
        assertEquals("Week 8", text(first, R.id.tv_week));
        // In the first row the picture is the row's first child and in the second it is not, so
        // rows put it on alternating sides.
        assertTrue(((ViewGroup) first).getChildAt(0) instanceof ImageView);
        ImageView picture = first.findViewById(R.id.img_fetal);
        // Picasso hands finished pictures over in batches, after a short delay.
        await("picture", () -> {
            // Each poll advances the main looper's clock by 100 ms so that delayed hand-overs get
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        assertFalse(((ViewGroup) row(home, R.id.rv_fetallist, 1)).getChildAt(0) instanceof ImageView);
        // A row without a picture hides the image view entirely.
        assertEquals(View.GONE, row(home, R.id.rv_fetallist, 2).findViewById(R.id.img_fetal).getVisibility());
    }

    @Test
    public void pregnancyScheduleColoursDoneAndPending() {
        Act_Home home = open("Pregnancy Treatment");
        View first = row(home, R.id.rv_vitallist, 0);
        assertEquals("Pregnancy Treatment Name: First trimester scan", text(first, R.id.tv_PName));
        assertEquals("10-01-2026", text(first, R.id.tv_Date));
        // The first row is expected in blue and the third in the Pending colour.
        assertEquals(ContextCompat.getColor(home, R.color.blue), background(first.findViewById(R.id.ll_color)));
        assertEquals(ContextCompat.getColor(home, R.color.Pending), background(row(home, R.id.rv_vitallist, 2).findViewById(R.id.ll_color)));
    }

    @Test
    public void dietChartOpensItsPdf() throws Exception {
        Act_Home home = open("Diet Chart");
        View first = row(home, R.id.rv_Diet, 0);
        assertEquals("First trimester diet", text(first, R.id.tv_pdf_name));
        first.findViewById(R.id.CardView).performClick();
        // The tap must start a view intent for the PDF's URL; if nothing was started this is null
        // and the next line fails.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertTrue(intent.getDataString().endsWith("/upload/Diet_chart_catlog_docs/first_trimester.pdf"));
        // Reads the first four bytes from the intent's URL to check that the server really serves
        // a PDF there.
        try (InputStream pdf = new URL(intent.getDataString()).openStream()) {
            assertEquals("%PDF", new String(pdf.readNBytes(4)));
        }
    }

    @Test
    public void dietChartWithoutViewerSaysSo() {
        Act_Home home = open("Diet Chart");
        View first = row(home, R.id.rv_Diet, 0);
        // With checkActivities on, Robolectric refuses to start an activity that no installed app
        // can handle, so the view intent fails and the screen's fallback toast is expected.
        shadowOf(home.getApplication()).checkActivities(true);
        first.findViewById(R.id.CardView).performClick();
        awaitToast("No PDF viewer app found");
    }

    /** The data sets of the chart on screen, once the stand-in's rows are in. */
    private static List<ILineDataSet> data(Act_Home home) {
        LineChart chart = home.findViewById(R.id.line_chart);
        // Chart data is set only after the rows arrive from the server, so this polls until
        // getData is no longer null.
        await("chart data", () -> chart.getData() != null);
        return chart.getData().getDataSets();
    }

    /**
     * Joins each entry's x as an integer, so months 0, 1 and 3 read as 013; this stays unambiguous
     * only while x is below 10.
     */
    private static String xs(ILineDataSet set) {
        StringBuilder xs = new StringBuilder();
        for (Entry entry : set.getEntries()) {
            xs.append((int) entry.getX());
        }
        return xs.toString();
    }

    @Test
    public void heightChartHasFourLinesOverTheMonths() {
        Act_Home home = open("Height Growth");
        List<ILineDataSet> sets = data(home);
        assertEquals("Height Growth (Anita)", text(home, R.id.img_header_text));
        // Four lines: the first holds the actual values and the second the minimum.
        assertEquals(4, sets.size());
        assertEquals("Actual Height", sets.get(0).getLabel());
        assertEquals(Color.BLUE, sets.get(0).getColor());
        assertEquals(49.5f, sets.get(0).getEntries().get(0).getY(), 0.001);
        assertEquals("Min Height", sets.get(1).getLabel());
        assertEquals(46.3f, sets.get(1).getEntries().get(0).getY(), 0.001);
        assertEquals(65.3f, sets.get(2).getEntries().get(3).getY(), 0.001);
        assertEquals(61.4f, sets.get(3).getEntries().get(3).getY(), 0.001);
        XAxis months = ((LineChart) home.findViewById(R.id.line_chart)).getXAxis();
        // Index 2 is expected to read as Mar 2026, so x values are month positions that the axis
        // formatter turns into labels.
        assertEquals("Mar 2026", months.getValueFormatter().getAxisLabel(2, months));
    }

    @Test
    public void weightChartHasFourLinesOverTheMonths() {
        List<ILineDataSet> sets = data(open("Weight Growth"));
        assertEquals("Actual Weight", sets.get(0).getLabel());
        assertEquals(3.4f, sets.get(0).getEntries().get(0).getY(), 0.001);
        assertEquals(Color.YELLOW, sets.get(3).getColor());
        assertEquals(6.4f, sets.get(3).getEntries().get(3).getY(), 0.001);
    }

    /** A month without an actual value has no point on that line; the others have every month. */
    @Test
    public void chartsSkipEmptyActualValues() {
        Act_Home home = open("Height Growth");
        // The actual height line has no point at month 2, while the minimum line has all four
        // months.
        assertEquals("013", xs(data(home).get(0)));
        assertEquals("0123", xs(data(home).get(1)));
        // Going back and idling returns home, so the next tile can be tapped on the same activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(home, "Weight Growth");
        // On the weight chart it is month 3 that has no actual value.
        assertEquals("012", xs(data(home).get(0)));
        assertEquals("0123", xs(data(home).get(2)));
    }
}
