/*
 * Lists video testimonials, each row showing the patient name, the date and a thumbnail that opens
 * the video full screen when tapped. On each bind the text size is read from
 * Fragment_TestimonialVideo.fontSize, and the video URL is built from the image base plus
 * "Video_testimonial_file/" plus the stored path. Glide loads that URL into the image view, and
 * its listener hides the row's progress bar once the load has either succeeded or failed. The same
 * URL is passed to FullScreenVideo under the "IMAGE_URL" extra.
 */
package com.syvitia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.TestimonialVideo;
import com.syvitia.utlis.Fragment_TestimonialVideo;
import com.syvitia.utlis.FullScreenVideo;

import java.util.ArrayList;

public class TestimonialVideoAdapter extends RecyclerView.Adapter<TestimonialVideoAdapter.ViewHolder> {

    // Data and context
    ArrayList<TestimonialVideo> testimonialVideoArrayList = new ArrayList<>();
    Context mContext;
    String strVideoPAth;

    // Constructor to initialize context and testimonial video list
    public TestimonialVideoAdapter(Context mContext, ArrayList<TestimonialVideo> testimonialList) {
        this.mContext = mContext;
        // The caller's list is kept as it is, not copied; a null list makes getItemCount return 0.
        this.testimonialVideoArrayList = testimonialList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each testimonial video item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_testimonial_video, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get the testimonial video data
        TestimonialVideo testimonialVideo = testimonialVideoArrayList.get(position);

        // Set the patient name and date
        holder.tv_patient_name.setTextSize(Fragment_TestimonialVideo.fontSize);
        // The one-argument setTextSize takes scaled pixels (sp). Because fontSize is read only
        // here, a change to it appears only on rows bound afterwards, so rows already on screen
        // need a notify call to pick it up.
        holder.tv_Date.setTextSize(Fragment_TestimonialVideo.fontSize);
        holder.tv_patient_name.setText(testimonialVideo.getFld_patient_name());
        holder.tv_Date.setText(testimonialVideo.getFld_date());

        // Build the video URL
        String videoPath = testimonialVideo.getFld_video_path();
        // For example, a path of "a.mp4" gives the image base followed by
        // "Video_testimonial_file/a.mp4". The same string is both loaded as the thumbnail and sent
        // to the full-screen screen. thumbnail(0.5f) has Glide show a half-size load first, while
        // the full one completes.
        String imageUrl = Class_Global.IMAGE_URL + "Video_testimonial_file/" + videoPath;

        // Load the video thumbnail with Glide
        Glide.with(mContext)
                .load(imageUrl)
                .thumbnail(0.5f)
                .listener(new RequestListener<Drawable>() {
                    // Hiding the progress bar on failure as well as on success means the spinner
                    // never stays on a row whose load has ended.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Handle load failure
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false does not consume the event, so Glide still goes on with
                        // its normal failure handling for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Handle load success
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide place the loaded drawable into iv_videoimage
                        // as usual; returning true would leave that to the listener.
                        return false;
                    }
                })
                .into(holder.iv_videoimage);

        // The listener is replaced on each bind, so a recycled row opens its current item's URL
        // and not one captured for an earlier position.
        holder.iv_videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, FullScreenVideo.class);
                // The receiving screen must read the same "IMAGE_URL" key, even though the value
                // it carries is the video URL.
                i.putExtra("IMAGE_URL", imageUrl);
                mContext.startActivity(i);
            }
        });
    }

    /**
     * A null list is treated as an empty one.
     */
    @Override
    public int getItemCount() {
        // Return the number of items in the list
        return (testimonialVideoArrayList != null) ? testimonialVideoArrayList.size() : 0;
    }

    // ViewHolder class to hold view references
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_patient_name, tv_Date;
        ImageView iv_videoimage;
        ProgressBar progressBar;

        /**
         * The four view references are looked up once, when the row is created, and then reused on
         * every bind of that row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_patient_name = itemView.findViewById(R.id.tv_patient_name);
            iv_videoimage = itemView.findViewById(R.id.iv_videoimage);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
