/*
 * Runs the signed-in home screen. onCreate reads the stored first name, sets up the banner pager
 * and its main-thread handler, fills a three-column tile grid and the pop-up menu, and then opens
 * any screen a notification intent asks for. Tiles, menu items and notifications all end in
 * openFragment, which swaps a new fragment into content_frame and pushes the swap on the framework
 * back stack. The back-stack listener showDashboardIfHome is the one place that shows or hides the
 * grid and resets the header, so a screen stays in step with it only if it is opened through
 * openFragment. onBackPressed pops that stack before it lets the activity close.
 */
package com.syvitia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvitia.adapter.ImagePagerAdapter;
import com.syvitia.model.Dashboard;
import com.syvitia.model.NextFragment;
import com.syvitia.utlis.Fragment_Prescription_feedback;
import com.syvitia.utlis.Fragment_AgeCalculator;
import com.syvitia.utlis.Fragment_BMICalculator;
import com.syvitia.utlis.Fragment_FAQ;
import com.syvitia.utlis.Fragment_HeightWeightCalculator;
import com.syvitia.utlis.Fragment_Testimonial;
import com.syvitia.utlis.Fragment_TestimonialVideo;
import com.syvitia.utlis.Fragment_Chat;
import com.syvitia.utlis.Fragment_SwitchUser;
import com.syvitia.utlis.Fragment_Diet;
import com.syvitia.utlis.Fragment_HeightGrowth;
import com.syvitia.utlis.Fragment_Prarenting;
import com.syvitia.utlis.Fragment_PregancyTreatment;
import com.syvitia.utlis.Fragment_VitalList;
import com.syvitia.utlis.Fragment_WeightGrowth;
import com.syvitia.utlis.Fragment_fetalGrowth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen: a header, the banner, a dashboard of tiles and a menu for the screens that have
 * no tile. Every screen is a framework fragment shown in content_frame on the back stack; the
 * dashboard shows while the back stack is empty.
 */
public class Act_Home extends AppCompatActivity {

    /** Banner pages post here when tapped; message 0 moves the banner on by one page. */
    public static Handler handler;

    /**
     * The tile grid's container; showDashboardIfHome hides it while the back stack holds any
     * screen.
     */
    private View dashboard;
    /**
     * Read by the handler on every message 0, so it must be assigned before the handler is
     * created.
     */
    private ViewPager vp_banner;
    private String firstName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xml_home);
        // The greeting in the home header uses this name. It is read only here, so a name saved
        // later shows only after the activity is created again.
        firstName = getSharedPreferences("preferences", MODE_PRIVATE).getString("firstName", "");
        // Kept in a shared static field; showDashboardIfHome writes the home title into it each
        // time the back stack empties.
        Class_Global.img_header_text = findViewById(R.id.img_header_text);
        dashboard = findViewById(R.id.ll_dashboard);

        vp_banner = findViewById(R.id.vp_banner);
        List<Integer> banners = Arrays.asList(R.drawable.banner1, R.drawable.banner2, R.drawable.banner3);
        vp_banner.setAdapter(new ImagePagerAdapter(this, banners));
        // Created after vp_banner and banners exist, because handleMessage reads both. The field
        // is static, so each new Act_Home replaces the handler that the banner pages post to.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull android.os.Message msg) {
                if (msg.what == 0) {
                    // Moves on one page and wraps around: on page 2 of 3, (2 + 1) % 3 = 0, which
                    // brings back the first banner. Messages with any other code are ignored.
                    vp_banner.setCurrentItem((vp_banner.getCurrentItem() + 1) % banners.size());
                }
            }
        };

        RecyclerView rv_dashboard = findViewById(R.id.rv_dashboard);
        // Three tiles per row, so the 21 tiles from tiles() fill seven rows.
        rv_dashboard.setLayoutManager(new GridLayoutManager(this, 3));
        rv_dashboard.setAdapter(new DashboardAdapter(tiles()));

        TextView tv_menu = findViewById(R.id.tv_menu);
        tv_menu.setOnClickListener(this::showMenu);

        // Registered before the first check, so every later push or pop works out the grid's
        // visibility and the header again.
        getFragmentManager().addOnBackStackChangedListener(this::showDashboardIfHome);
        // The listener fires only when the stack changes, so the starting state has to be applied
        // by hand here.
        showDashboardIfHome();
        // The launch intent may come from a notification; onNewIntent covers intents that arrive
        // while the activity already exists.
        readNotificationExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so later reads don't see the
        // launch intent.
        setIntent(intent);
        readNotificationExtras(intent);
    }

    /**
     * Any missing extra comes back as null. A null coming_from makes handleNotificationData return
     * at once.
     */
    private void readNotificationExtras(Intent intent) {
        handleNotificationData(intent.getStringExtra("coming_from"), intent.getStringExtra("Fragment_name"),
                intent.getStringExtra("notificationMessage"));
    }

    /**
     * A notification ("yes") opens the screen its type names (a NextFragment name), or else shows
     * its message; any other origin leaves the dashboard as it is.
     */
    public void handleNotificationData(String coming_from, String fragmentName, String notificationMessage) {
        // The constant is on the left, so a null coming_from simply fails the test and nothing
        // throws.
        if (!"yes".equals(coming_from)) {
            return;
        }
        Fragment fragment = null;
        // Matches the Fragment_name extra against the enum constant names exactly, case included:
        // "Diet" matches NextFragment.Diet, but "DIET" does not. A null name matches nothing.
        for (NextFragment next : NextFragment.values()) {
            if (next.name().equals(fragmentName)) {
                fragment = fragmentFor(next);
            }
        }
        // Reached when the name matches no constant, or when the matching constant has no screen
        // in fragmentFor. The message text is passed on under the key coming_from.
        if (fragment == null) {
            fragment = new Fragment_Show_Notification();
            Bundle bundle = new Bundle();
            bundle.putString("coming_from", notificationMessage);
            fragment.setArguments(bundle);
        }
        // Pushed like any other screen, so the back-stack listener hides the grid.
        openFragment(fragment);
    }

    /**
     * The order here is the grid's order, read row by row. Each tile carries the NextFragment
     * constant that fragmentFor turns into its screen.
     */
    private List<Dashboard> tiles() {
        List<Dashboard> tiles = new ArrayList<>();
        tiles.add(new Dashboard("Book Appointment", R.drawable.ic_appointment, NextFragment.APPOITMENT));
        tiles.add(new Dashboard("Chat Booking", R.drawable.ic_appt_chat, NextFragment.APPOITMENT_CHAT));
        tiles.add(new Dashboard("Vaccination", R.drawable.ic_vaccination, NextFragment.VACCINATION));
        tiles.add(new Dashboard("My Appointments", R.drawable.ic_appt_history, NextFragment.APPOITMENT_HISTORY));
        tiles.add(new Dashboard("Health Tips", R.drawable.ic_health_tips, NextFragment.HEALTH_TIPS));
        tiles.add(new Dashboard("Fetal Growth", R.drawable.ic_fetal_growth, NextFragment.FETAL_GROWTH));
        tiles.add(new Dashboard("Pregnancy Treatment", R.drawable.ic_pregnancy_treatment, NextFragment.PREGANCY_TREATMENT));
        tiles.add(new Dashboard("Notification", R.drawable.ic_notification, NextFragment.NOTIFICATION));
        tiles.add(new Dashboard("Feedback", R.drawable.ic_feedback, NextFragment.FEEDBACK));
        tiles.add(new Dashboard("Diet Chart", R.drawable.ic_diet, NextFragment.Diet));
        tiles.add(new Dashboard("Services", R.drawable.tile_services, NextFragment.Services));
        tiles.add(new Dashboard("Switch User", R.drawable.ic_switch_user, NextFragment.Switch_user));
        tiles.add(new Dashboard("Testimonial", R.drawable.tile_testimonial, NextFragment.Testimonial));
        tiles.add(new Dashboard("Testimonial Video", R.drawable.tile_testimonial_video, NextFragment.Testimonial_video));
        tiles.add(new Dashboard("FAQ", R.drawable.tile_faq, NextFragment.Faq));
        tiles.add(new Dashboard("Height Growth", R.drawable.ic_height, NextFragment.Height));
        tiles.add(new Dashboard("Weight Growth", R.drawable.ic_weight, NextFragment.Weight));
        tiles.add(new Dashboard("Age Calculator", R.drawable.tile_age_calculator, NextFragment.Age_Calculator));
        tiles.add(new Dashboard("Weight Calculator", R.drawable.tile_weight_calculator, NextFragment.weight_Calculator));
        tiles.add(new Dashboard("BMI Calculator", R.drawable.tile_bmi_calculator, NextFragment.Bmi_Calculator));
        tiles.add(new Dashboard("Vitals", R.drawable.ic_vital_info, NextFragment.Vital_Info));
        return tiles;
    }

    /** The screen a tile opens; null where the code has none. */
    private Fragment fragmentFor(NextFragment next) {
        // Each call builds a new fragment instance, so tapping the same tile twice pushes two
        // separate screens.
        switch (next) {
            case APPOITMENT: return new Fragment_Appoinment();
            case APPOITMENT_CHAT: return new Fragment_Chat();
            case VACCINATION: return new Fragment_Vaccination_details();
            case APPOITMENT_HISTORY: return new Fragment_Prescription();
            case HEALTH_TIPS: return new Fragment_Prarenting();
            case FETAL_GROWTH: return new Fragment_fetalGrowth();
            case PREGANCY_TREATMENT: return new Fragment_PregancyTreatment();
            case NOTIFICATION: return new Fragment_Notification_Details();
            case FEEDBACK: return new Fragment_Prescription_feedback();
            case Diet: return new Fragment_Diet();
            case Services: return new Fragment_Speciality();
            case Switch_user: return new Fragment_SwitchUser();
            case Testimonial: return new Fragment_Testimonial();
            case Testimonial_video: return new Fragment_TestimonialVideo();
            case Faq: return new Fragment_FAQ();
            case Height: return new Fragment_HeightGrowth();
            case Weight: return new Fragment_WeightGrowth();
            case Age_Calculator: return new Fragment_AgeCalculator();
            case weight_Calculator: return new Fragment_HeightWeightCalculator();
            case Bmi_Calculator: return new Fragment_BMICalculator();
            case Vital_Info: return new Fragment_VitalList();
            // Every tile's constant has a case above. A notification that names any other constant
            // gets null here and falls back to the message screen.
            default:
                return null;
        }
    }

    /**
     * A new pop-up is built on every tap. The item ids only need to be distinct within this menu,
     * and the listener below maps each one back to its screen.
     */
    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, 401, Menu.NONE, "Profile");
        menu.add(Menu.NONE, 402, Menu.NONE, "Change Password");
        menu.add(Menu.NONE, 51, Menu.NONE, "Payment");
        menu.add(Menu.NONE, 701, Menu.NONE, "About Us");
        menu.add(Menu.NONE, 702, Menu.NONE, "Contact Us");
        popup.setOnMenuItemClickListener(item -> {
            // Any id not added above returns false, so the menu does not claim the click.
            switch (item.getItemId()) {
                case 401: openFragment(new Fragment_Profile()); return true;
                case 402: openFragment(new Fragment_Change_Password()); return true;
                case 51: openFragment(new Fragment_Payment()); return true;
                case 701: openFragment(new Fragment_About_US()); return true;
                case 702: openFragment(new Fragment_Contact_us()); return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    /**
     * replace drops the current screen from content_frame, and addToBackStack(null) records the
     * swap, so Back returns to the previous screen. commit is asynchronous, so the stack count and
     * the listener change only after this method returns.
     */
    public void openFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Home means an empty back stack. After one tile tap the count is 1 and the grid is gone; Back
     * pops it to 0, the grid returns, and the header is set back to "Home (name)", overwriting the
     * last screen's title.
     */
    private void showDashboardIfHome() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            dashboard.setVisibility(View.VISIBLE);
            Class_Global.img_header_text.setText("Home (" + firstName + ")");
        } else {
            dashboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getFragmentManager();
        // While screens are on the stack, Back closes the top one. Only on the bare dashboard does
        // Back leave the activity.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the tile list it is given; the adapter never changes that list, so it sends no change
     * notifications.
     */
    private class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.Tile> {
        private final List<Dashboard> tiles;

        DashboardAdapter(List<Dashboard> tiles) {
            this.tiles = tiles;
        }

        @NonNull
        @Override
        public Tile onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so that the row's layout params are read.
            return new Tile(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Tile holder, int position) {
            Dashboard tile = tiles.get(position);
            holder.iv_tile.setImageResource(tile.getIntHeaderImage());
            holder.tv_tile.setText(tile.getStrHeader());
            // The listener is set again on each bind because holders are reused for other
            // positions. The tile captured here is the one for this position.
            holder.itemView.setOnClickListener(v -> openFragment(fragmentFor(tile.getNextFragment())));
        }

        @Override
        public int getItemCount() {
            return tiles.size();
        }

        /**
         * Finds the two views once per holder, so binding doesn't search the row's layout again.
         */
        class Tile extends RecyclerView.ViewHolder {
            final ImageView iv_tile;
            final TextView tv_tile;

            Tile(View view) {
                super(view);
                iv_tile = view.findViewById(R.id.iv_tile);
                tv_tile = view.findViewById(R.id.tv_tile);
            }
        }
    }
}
