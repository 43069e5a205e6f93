/*
 * Lists diet chart documents by name in a RecyclerView, inflating list_diet for each row. Tapping
 * a row's card builds a URL from Class_Global.IMAGE_URL, a fixed folder and the item's file name.
 * That URL is handed to any app that can view PDFs, and a toast appears when no such app is
 * installed.
 */
package com.syvitia.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.Diet;

import java.util.ArrayList;

public class DietAdapter extends RecyclerView.Adapter<DietAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Diet> dietArrayList;
    /**
     * Rewritten on every tap with the tapped row's URL and read only by the openPdf call that
     * follows it.
     */
    String strpdfpath;


    public DietAdapter(Context mContext, ArrayList<Diet> dietArrayList) {
        this.mContext = mContext;
        this.dietArrayList = dietArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_diet, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Set data
            holder.tv_pdf_name.setText(dietArrayList.get(position).getFld_diet_name());
            // position is fixed when the row is bound, so the listener opens the file of the item
            // this row was last bound to. For a file named "a.pdf", the URL is IMAGE_URL followed
            // by "Diet_chart_catlog_docs/a.pdf".
            holder.CardView.setOnClickListener(v -> {
                strpdfpath = Class_Global.IMAGE_URL + "Diet_chart_catlog_docs/"
                + dietArrayList.get(position).getFld_file();
            System.out.println("strpdfpath"+strpdfpath);
            openPdf(strpdfpath);

            });

    }
    private int getColorForPosition(int position) {
        switch (position % 5) {
            case 0:
                return R.color.p1;
            case 1:
                return R.color.p2;
            case 2:
                return R.color.p3;
            case 3:
                return R.color.p4;
            case 4:
                return R.color.p5;
            case 5:
                return R.color.p6;
            default:
                return R.color.p1;
        }
    }


    /**
     * Sets data and MIME type in one call, since calling setData or setType alone would clear the
     * other. startActivity throws ActivityNotFoundException when no app handles application/pdf;
     * that exception is caught here to show the toast instead.
     */
    private void openPdf(String strpdfpath) {
        Uri uri = Uri.parse(strpdfpath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Handle the case where no PDF viewer app is found
            Toast.makeText(mContext, "No PDF viewer app found", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        // Return 0 if there is no list
        if (dietArrayList != null) {
            return dietArrayList.size();
        } else {
            return 0;
        }
    }



    /**
     * Holds the name text and the card that takes the tap, each looked up once when the row is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pdf_name, tv_color;
        ImageView iv_pdf;
        CardView CardView;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_pdf_name = itemView.findViewById(R.id.tv_pdf_name);
            tv_color = itemView.findViewById(R.id.tv_color);
            iv_pdf = itemView.findViewById(R.id.iv_pdf);
            CardView = itemView.findViewById(R.id.CardView);
        }
    }
}
