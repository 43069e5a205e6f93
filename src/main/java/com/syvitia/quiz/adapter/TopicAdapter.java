/*
 * Lists topic names, one rv_topic row per TopicResponse. Each bind also writes empty topic_id and
 * topic_name entries into the MySharedPref preferences. It gives the row's ll_main a click
 * listener whose body does nothing.
 */
package com.syvitia.quiz.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;
import com.syvitia.quiz.model.TopicResponse;

import java.util.List;

public class TopicAdapter  extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private List<TopicResponse> topicResponseList;
    private Context context;

    public TopicAdapter(List<TopicResponse> topicResponseList, Context context) {
        this.topicResponseList = topicResponseList;
        this.context = context;
    }

    @Override
    public TopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_topic, parent, false);
        return new TopicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicAdapter.ViewHolder holder, int position) {
        // The position is always within the list, because getItemCount reports its size, or zero
        // when the list is null.
        TopicResponse topicResponse = topicResponseList.get(position);

        holder.tvTopicName.setText(topicResponse.getFldTopic());


        // This runs on every bind, so each row that comes into view overwrites both keys with
        // empty strings again. apply() writes them to disk asynchronously.
        SharedPreferences pref = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("topic_id", "");
        editor.putString("topic_name", "");
        editor.apply();


        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return topicResponseList != null ? topicResponseList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName;
        LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            // The topic name view is found by the id app_ck inside rv_topic.
            tvTopicName = itemView.findViewById(R.id.app_ck);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }
}
