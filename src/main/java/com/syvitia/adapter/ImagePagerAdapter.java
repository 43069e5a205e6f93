package com.syvitia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.syvitia.Act_Home;
import com.syvitia.R;

import java.util.List;

/**
 * Pages the given drawable resource ids. Each page is a single image that reports taps to
 * Act_Home.handler.
 */
public class ImagePagerAdapter extends PagerAdapter {

    // List of image resource IDs and context
    private List<Integer> imageList;
    private Context context;

    // Constructor to initialize the adapter with context and image list
    public ImagePagerAdapter(Context context, List<Integer> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    /**
     * Unlike the list adapters, this has no null check, so imageList must be non-null.
     */
    @Override
    public int getCount() {
        // Return the number of images in the list
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Check if the view is associated with the object
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflate the layout for each page
        LayoutInflater inflater = LayoutInflater.from(context);
        // The page is inflated without attaching so that the page itself, not the container, is
        // added below and returned as the key object.
        View view = inflater.inflate(R.layout.item_image, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(imageList.get(position));

        // Set click listener on image to send a handler message
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send an empty message to the handler
                Act_Home.handler.sendEmptyMessage(0);
            }
        });

        // Add the inflated view to the container
        container.addView(view);
        // Returning the page view as its own key lets isViewFromObject compare by identity and
        // lets destroyItem cast the key back to View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the view from the container
        container.removeView((View) object);
    }
}
