/*
 * Lists health tips fetched from the server in a RecyclerView, with a seek bar that sets the text
 * size of every row. init titles the header with the stored first name, wires the seek bar, and
 * loads tips once if a connection is present; the empty-layout button retries the same load.
 * get_health_tips stores the result in guidelineArrayList and builds a fresh adapter for each
 * successful load; the inner adapter reads that list directly for its count and rows. A row can
 * open the full tip through onItemClick, as a fragment layered over this one, or start a quiz for
 * that tip's id.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Class_ConnectionDetector;
import com.syvitia.Class_Global;
import com.syvitia.R;
import com.syvitia.model.BaseRetroResponse;
import com.syvitia.model.Guideline;
import com.syvitia.quiz.PlayScreen;
import com.syvitia.quiz.QuizActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements ReplaceFragmentnterface so the adapter can hand a tapped tip back here through
 * onItemClick.
 */
public class Fragment_Prarenting extends Fragment implements ReplaceFragmentnterface {

    View rootview;
    EmptyRecyclerView recyclerView;
    GuidelineRecyclerAdapter guidelineRecyclerAdapter;
    Class_ConnectionDetector cd;
    ImageView i_font_image;
    SeekBar seekBar;
    int font_flag   =   0;
    /**
     * Text size applied to the four row text views on every bind; starts at 13 and is then set by
     * the seek bar.
     */
    Float fontSize = 13.0f;

    String userName, password, userId,firstName;

    String academicYear="0";

    /**
     * guidelineArrayList holds the rows of the latest successful load and is what the adapter
     * reads. guidelineArrayListNew gathers results across loads and decides which toast an
     * unsuccessful reply shows.
     */
    ArrayList<Guideline> guidelineArrayList = new ArrayList<>();
    ArrayList<Guideline> guidelineArrayListNew = new ArrayList<>();

    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Logs full request and response bodies to Logcat at warn level under the tag Retro.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.w("Retro", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES).
            readTimeout(5, TimeUnit.MINUTES).addInterceptor(interceptor).build();

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Class_Global.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cd must exist before init runs, because init checks connectivity before the first load.
        rootview    =   inflater.inflate(R.layout.xml_event_list, container, false);
        cd=new Class_ConnectionDetector(getActivity());
        init();
        return rootview;
    }


    public void init()
    {
        // Only firstName is displayed, in the header title; an empty stored name gives "Health
        // Tips ()".
        SharedPreferences sharedPreferences     =   getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        userId                                  =   sharedPreferences.getString("userId","");
        firstName                               =   sharedPreferences.getString("firstName","");

        Class_Global.img_header_text.setText("Health Tips"+" ("+firstName+")");
        recyclerView    =   rootview.findViewById(R.id.recyclerView);

        i_font_image    =   rootview.findViewById(R.id.i_font_image);
        seekBar         =   rootview.findViewById(R.id.seekBar_font);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress below 10 falls back to 13, so progress 5 gives 13 and progress 20 gives 20.
            // The adapter null check covers moves made before the first successful load, when no
            // adapter exists yet. notifyDataSetChanged rebinds every row, which is how
            // onBindViewHolder applies the new size.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSize = new Float(progress);
                if (fontSize >= 10) {
                    if (guidelineRecyclerAdapter != null) {
                        guidelineRecyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    fontSize = 13.0f;
                    if (guidelineRecyclerAdapter != null) {
                        guidelineRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Without a connection nothing is requested and the list stays empty; the button below
        // retries once the device is online.
        if (cd.isConnectingToInternet()){
            get_health_tips();
        }

        Button mButton = rootview.findViewById(R.id.btn_empty_layout);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    get_health_tips();
                }
            }
        });
    }

    /**
     * Shows a non-cancellable progress dialog that both callbacks dismiss, then posts an empty
     * parameter map. The call is queued asynchronously, so the callbacks run later.
     */
    private void get_health_tips() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();
        HashMap<String,String> map = new HashMap<>();

        try{
            MyRetrofit.getRetrofitAPI().get_health_tips(map).enqueue(new Callback<BaseRetroResponse<ArrayList<Guideline>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<ArrayList<Guideline>>> call, Response<BaseRetroResponse<ArrayList<Guideline>>> response) {
                    // Empties the previous result list before anything else; on success the field
                    // is then pointed at the new list.
                    guidelineArrayList.clear();
                    dialog.dismiss();
                    try {
                        // A success without a list counts as no records, so the field never
                        // becomes null for the next load to clear.
                        if (response.body()!= null && response.body().getStatus() && response.body().getResult() != null) {
                            // The field now refers to the list held by the response, and the
                            // adapter built below reads this field.
                            guidelineArrayList = response.body().getResult();
                            System.out.println("guidelineArrayList" + guidelineArrayList.size());

                            // Appended without clearing on success, so repeated loads accumulate
                            // here. Only its size is used, to choose between the two toasts below.
                            guidelineArrayListNew.addAll(guidelineArrayList);

                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // A new layout manager, animator and adapter are attached on each
                            // successful load, replacing any from an earlier one.
                            guidelineRecyclerAdapter = new GuidelineRecyclerAdapter(getActivity(),Fragment_Prarenting.this);
                            recyclerView.setAdapter(guidelineRecyclerAdapter);
                            guidelineRecyclerAdapter.notifyDataSetChanged();

                        } else {
                            // A non-empty accumulated list means an earlier load succeeded, so the
                            // reply is reported as no more records rather than none.
                            if(guidelineArrayListNew.size()>0)
                            {
                                Toast.makeText(getActivity(),"No more records",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                guidelineArrayListNew.clear();
                                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e)
                    {
                        // Any exception while handling the reply is only printed; the dialog has
                        // already been dismissed by then.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponse<ArrayList<Guideline>>> call, Throwable t) {
                    // After a network or conversion failure the accumulated list is emptied, so a
                    // later unsuccessful reply reports no records found.
                    dialog.dismiss();
                    guidelineArrayListNew.clear();
                    Toast.makeText(getActivity(),"No records found",Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while creating or queuing the call, not those raised
            // inside the callbacks, and toasts the exception text.
            e.printStackTrace();
            Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(String str) {
        Fragment_FullScreenHealthTips fs = new Fragment_FullScreenHealthTips();
        Bundle bundle           =   new Bundle();
        bundle.putString("HealthTips",str);
        fs.setArguments(bundle);
        FragmentTransaction ft  =   getFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, fs);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Reads guidelineArrayList and fontSize from the enclosing fragment instead of holding its own
     * data, so it must be notified whenever either changes.
     */
    public class GuidelineRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private Context context;
        ReplaceFragmentnterface replaceFragmentnterface;

        public GuidelineRecyclerAdapter(Context applicationContext, ReplaceFragmentnterface replaceFragmentnterface) {
            this.context = applicationContext;
            this.replaceFragmentnterface = replaceFragmentnterface;
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return (guidelineArrayList != null) ? guidelineArrayList.size() : 0;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.list_item_child_guideline, parent, false);
            return new RecyclerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // Size is reapplied on every bind, which is how seek bar changes reach existing rows
            // after notifyDataSetChanged.
            holder.tv_age.setTextSize(fontSize);
            holder.tv_guideline.setTextSize(fontSize);
            holder.tv_guideline_details.setTextSize(fontSize);
            holder.tv_textage.setTextSize(fontSize);

            // The age group text is followed by "Years" with no space in between.
            holder.tv_age.setText(guidelineArrayList.get(position).getFld_age_group()+"Years");


            String strCount=guidelineArrayList.get(position).getFld_total_questions();
            System.out.println("strCount"+strCount);

            // The quiz button hides only when the trimmed question count is exactly "0"; any other
            // text, such as "00" or "3", shows it. Both branches set visibility because holders
            // are reused across rows.
            if(strCount.trim().equals("0"))
            {
                holder.btn_start_quiz.setVisibility(View.GONE);
            }
            else
            {
                holder.btn_start_quiz.setVisibility(View.VISIBLE);
            }


            // Each bind starts the row collapsed with read more hidden, since a recycled holder
            // may still show another row's state.
            holder.tv_guideline.setVisibility(View.VISIBLE);
            holder.tv_hide_details.setVisibility(View.GONE);
            holder.tv_guideline_details.setVisibility(View.GONE);
            holder.tv_readmore.setVisibility(View.GONE);
            holder.tv_guideline.setText(Html.fromHtml(guidelineArrayList.get(position).getFld_health_tips()));

            // Show "read more" only when the last line of the tip is ellipsized
            Layout layout = holder.tv_guideline.getLayout();
            if(layout != null){
                int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                if(ellipsisCount > 0){
                    holder.tv_readmore.setVisibility(View.VISIBLE);
                }
            }
            else {
                // Before the first layout pass getLayout returns null, so the ellipsis check waits
                // for the next global layout. The listener then removes itself, so it runs once
                // per bind.
                final ViewTreeObserver observer = holder.tv_guideline.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        Layout layout = holder.tv_guideline.getLayout();
                        int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            holder.tv_readmore.setVisibility(View.VISIBLE);
                        }
                        holder.tv_guideline.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
            // Alternates row colours: even positions are white and odd ones use the row background
            // colour, so position 0 is white and position 1 is tinted.
            if (position % 2 != 0) {
                holder.view.setBackgroundColor(ActivityCompat.getColor(getActivity(), R.color.colorRowBackground));
            } else {
                holder.view.setBackgroundColor(ActivityCompat.getColor(getActivity(),R.color.White));
            }
            holder.btn_start_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the shared quiz counter, then saves the tip id under topic_id. commit
                    // writes synchronously, so the id is stored before PlayScreen starts with the
                    // same id as an extra. The listener uses the position captured at bind time.
                    QuizActivity.count=0;
                    SharedPreferences preferences = getActivity().getSharedPreferences("QuizPreference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("topic_id", guidelineArrayList.get(position).getFld_health_tips_id());
                    editor.commit();

                    Intent i=new Intent(context,PlayScreen.class);
                    i.putExtra("topic_id",guidelineArrayList.get(position).getFld_health_tips_id());
                    Log.e("123topic_id",guidelineArrayList.get(position).getFld_health_tips_id());
                    getActivity().startActivity(i);
                }
            });

            holder.tv_readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the unparsed HTML on, so the full-screen fragment receives the same
                    // markup the row renders.
                    String str  =   guidelineArrayList.get(position).getFld_health_tips();
                    replaceFragmentnterface.onItemClick(str);
                }
            });

            holder.tv_hide_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the collapsed view; unlike the bind, it shows read more without
                    // checking for ellipsis.
                    holder.tv_guideline.setVisibility(View.VISIBLE);
                    holder.tv_hide_details.setVisibility(View.GONE);
                    holder.tv_guideline_details.setVisibility(View.GONE);
                    holder.tv_readmore.setVisibility(View.VISIBLE);
                    holder.tv_guideline.setText(Html.fromHtml(guidelineArrayList.get(position).getFld_health_tips()));
                }
            });
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_guideline,tv_age,tv_readmore,tv_hide_details;
        Button btn_start_quiz;
        TextView tv_guideline_details,tv_textage;
        View view;

        /**
         * Looks up each row's views once, when the holder is created, so later binds reuse them.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            this.view = view;
            tv_age=view.findViewById(R.id.tv_age);
            tv_guideline=view.findViewById(R.id.tv_guideline);
            tv_guideline_details=view.findViewById(R.id.tv_guideline_details);
            tv_readmore=view.findViewById(R.id.tv_readmore);
            tv_hide_details=view.findViewById(R.id.tv_hide_details);
            tv_textage=view.findViewById(R.id.tv_textage);
            btn_start_quiz=view.findViewById(R.id.btn_start_quiz);

        }
    }
}
