/*
 * Shows a health tip, passed as HTML in the "HealthTips" argument, in a full-screen text view
 * whose size the user sets with a seek bar, and puts the stored first name in the shared header.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvitia.Class_Global;
import com.syvitia.R;

public class Fragment_FullScreenHealthTips extends Fragment {

    View rootview;
    TextView tv_healthFull;
    SeekBar seekBar;
    String patient_id="",firstName="";
    String strHealthTips="";
    /**
     * Starting size in sp, and also the size any seek bar value below 10 falls back to.
     */
    Float fontSize=13.0F;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_full_screen_healthtips, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        init();
        return rootview;
    }
    private void init() {
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        patient_id = sp.getString("patient_id", "");
        firstName = sp.getString("firstName", "");
        Class_Global.img_header_text.setText("Health Tips"+" ("+firstName+")");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves the text empty.
            strHealthTips = bundle.getString("HealthTips", "");
            System.out.println("strHealthTips:" +strHealthTips);
        }

        tv_healthFull=rootview.findViewById(R.id.tv_healthFull);
        seekBar=rootview.findViewById(R.id.seekBar_font);

        // Html.fromHtml turns the markup into styled text, so tags in the tip are rendered rather
        // than shown.
        tv_healthFull.setText(Html.fromHtml(strHealthTips));

        // Until the seek bar first moves, the text keeps the layout's own size; fontSize is
        // applied only inside this listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as the text size in sp. Values below 10 snap
                // to 13, the value fontSize starts with: progress 7 gives 13 sp, while progress 22 gives
                // 22 sp.
                fontSize=new Float(progress);
                if(fontSize>=10)
                    tv_healthFull.setTextSize(fontSize);
                else{
                    fontSize=13.0F;
                    tv_healthFull.setTextSize(fontSize);
                }
            }

            // Nothing happens at touch start or end; the size is applied on each progress change.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
