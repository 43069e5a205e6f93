/*
 * Shows a list of fetus records in a RecyclerView, switching between two row layouts so that rows
 * alternate left and right. getItemViewType chooses the type from the position, and
 * onCreateViewHolder inflates the matching layout into a LeftViewHolder or RightViewHolder.
 * onBindViewHolder then looks up the holder's type, casts it and calls its bind, which fills in
 * the week and description and loads a photo through Picasso. The adapter keeps the caller's list
 * rather than a copy, so changes to that list appear only after a RecyclerView notify call.
 */
package com.syvitia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.Fetus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FetalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View type constants
    private static final int TYPE_LEFT = 0;
    /**
     * onBindViewHolder treats any type other than TYPE_LEFT as right, so these two values only
     * need to differ from each other.
     */
    private static final int TYPE_RIGHT = 1;

    // Data and context
    private Context mContext;
    /**
     * This may be null, in which case getItemCount reports 0 rows and nothing is ever bound.
     */
    private ArrayList<Fetus> fetusArrayList;

    // Constructor
    public FetalAdapter(Context context, ArrayList<Fetus> arrayList) {
        this.mContext = context;
        this.fetusArrayList = arrayList;
    }

    /**
     * Even positions give TYPE_LEFT and odd ones give TYPE_RIGHT; for example, position 0 is left
     * and position 3 is right.
     */
    @Override
    public int getItemViewType(int position) {
        // Alternate between left and right layouts based on position
        return (position % 2 == 0) ? TYPE_LEFT : TYPE_RIGHT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each layout is inflated with attachToRoot false, because RecyclerView adds the row to
        // its parent itself.
        if (viewType == TYPE_LEFT) {
            View view = inflater.inflate(R.layout.list_fetal, parent, false);
            return new LeftViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_fetal_right, parent, false);
            return new RightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the list lookup stays in range.
        // The holder's view type matches the class that onCreateViewHolder built for that type,
        // which is what makes the cast below hold.
        Fetus fetus = fetusArrayList.get(position);

        // Bind data to the appropriate ViewHolder
        if (holder.getItemViewType() == TYPE_LEFT) {
            ((LeftViewHolder) holder).bind(fetus);
        } else {
            ((RightViewHolder) holder).bind(fetus);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        return (fetusArrayList != null) ? fetusArrayList.size() : 0;
    }

    // Left ViewHolder
    class LeftViewHolder extends RecyclerView.ViewHolder {
        ImageView img_fetal;
        TextView tv_week, tv_Description;

        LeftViewHolder(View itemView) {
            super(itemView);
            img_fetal = itemView.findViewById(R.id.img_fetal);
            tv_week = itemView.findViewById(R.id.tv_week);
            tv_Description = itemView.findViewById(R.id.tv_Description);
        }

        /**
         * Visibility is set in both branches because holders are recycled, and an image hidden for
         * an earlier row would otherwise stay hidden. The photo value must not be null, since
         * isEmpty is called on it directly.
         */
        void bind(Fetus fetus) {
            tv_week.setText(fetus.getFld_weeks());
            tv_Description.setText(fetus.getFld_vac_descr());

            // Handle image visibility and loading
            if (fetus.getFld_photo().isEmpty()) {
                img_fetal.setVisibility(View.GONE);
            } else {
                img_fetal.setVisibility(View.VISIBLE);
            }

            // The URL is the image base plus "fetal_growth/" plus the photo file name. If loading
            // fails, the white color resource is shown in its place.
            Picasso.with(mContext)
                    .load(Class_Global.IMAGE_URL + "fetal_growth/" + fetus.getFld_photo())
                    .error(R.color.white)
                    .into(img_fetal);
        }
    }

    // Right ViewHolder
    class RightViewHolder extends RecyclerView.ViewHolder {
        ImageView img_fetal;
        TextView tv_week, tv_Description;

        RightViewHolder(View itemView) {
            super(itemView);
            img_fetal = itemView.findViewById(R.id.img_fetal);
            tv_week = itemView.findViewById(R.id.tv_week);
            tv_Description = itemView.findViewById(R.id.tv_Description);
        }

        /**
         * This repeats LeftViewHolder.bind step for step, so any change to one should be copied to
         * the other to keep both sides of the list alike.
         */
        void bind(Fetus fetus) {
            tv_week.setText(fetus.getFld_weeks());
            tv_Description.setText(fetus.getFld_vac_descr());

            // Handle image visibility and loading
            if (fetus.getFld_photo().isEmpty()) {
                img_fetal.setVisibility(View.GONE);
            } else {
                img_fetal.setVisibility(View.VISIBLE);
            }

            Picasso.with(mContext)
                    .load(Class_Global.IMAGE_URL + "fetal_growth/" + fetus.getFld_photo())
                    .error(R.color.white)
                    .into(img_fetal);
        }
    }
}
