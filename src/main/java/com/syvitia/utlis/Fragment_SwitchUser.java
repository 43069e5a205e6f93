/*
 * Lists the users saved on the device and lets one of them become the current user. init reads
 * "totalUser" from the "UserManagement" file and loads users numbered 1 up to that count into
 * usersArray, each from a preferences file named Class_Global.DEFAULT_PREFERENCES plus its number.
 * Tapping a name saves that file name as "currentUser" and copies the user's fields into the
 * shared "preferences" file. It then starts Act_Home and finishes the current activity. The
 * add-user button opens Act_Login.
 */
package com.syvitia.utlis;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.Act_Home;
import com.syvitia.Class_Global;
import com.syvitia.R;

import java.util.ArrayList;

public class Fragment_SwitchUser extends Fragment {

    View rootview;
    String username,firstName,firtnameofuser;
    Button btnAddOtherUser;
    RecyclerView recyclerView;
    String patient_id,branchId;

    /**
     * The list outlives a single view; position p in it matches the preferences file numbered p+1,
     * and the click handler relies on that match.
     */
    ArrayList<User> usersArray=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.xml_switch_user, container, false);
        init();

        return rootview;
    }

    public void init(){
        btnAddOtherUser = rootview.findViewById(R.id.btnAddOtherUser);
        recyclerView=rootview.findViewById(R.id.recyclerView);

        SharedPreferences myPreference=getActivity().getSharedPreferences("UserManagement", Context.MODE_PRIVATE);
        // This is zero when nothing is saved, so the loop below does not run and the list stays
        // empty.
        int totalUser=myPreference.getInt("totalUser",0);
        // The saved users replace the ones kept from an earlier view.
        usersArray.clear();

        // Numbering starts at 1, so with totalUser 3 the files read are DEFAULT_PREFERENCES+1, +2
        // and +3; keys missing from a file come back as empty strings.
        for(int i=1; i<=totalUser;i++){
            String PREFERENCES=Class_Global.DEFAULT_PREFERENCES+i;
            SharedPreferences myPreference_user=getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            username=myPreference_user.getString("patient_name","");

            patient_id = myPreference_user.getString("patient_id", "");
            branchId = myPreference_user.getString("branchId", "");

            firstName = myPreference_user.getString("firstName", "");
            String genderUser= myPreference_user.getString("gender", "");

            System.out.println("username"+username);
            System.out.println("patient_id"+patient_id);

            User user=new User();
            user.setUserName(username);
            user.setGender(genderUser);

            user.setPatient_id(patient_id);
            user.setBranchId(branchId);
            user.setFirstName(firstName);

            usersArray.add(user);

            // The header is set inside the loop, so it changes only when at least one user is
            // saved.
            Class_Global.img_header_text.setText("Switch User");
        }
        UserRecyclerAdapter adapter=new UserRecyclerAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        btnAddOtherUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "User Switched.!", Toast.LENGTH_SHORT).show();
                // Act_Login is started on top of the current activity, which is not finished here.
                Intent intent = new Intent(getActivity(), Act_Login.class);
                startActivity(intent);
            }
        });
    }

    public class UserRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context context;

        public UserRecyclerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return usersArray != null ? usersArray.size() : 0;
        }


        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View listItem = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_user, viewGroup, false);
            RecyclerViewHolder holder = new RecyclerViewHolder(listItem);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

            // Only the name text is bound; the holder's two image views get no data here.
            holder.tvStudentName.setText(usersArray.get(position).getUserName());
            System.out.println("nameuser"+usersArray.get(position).getUserName());
            holder.tvStudentName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The file name is rebuilt from position+1, the same numbering init used, so
                    // position 0 maps to DEFAULT_PREFERENCES+1.
                    String PREFERENCES=Class_Global.DEFAULT_PREFERENCES+(position+1);
                    Class_Global.PREFERENCES=PREFERENCES;

                    SharedPreferences myPreference = getActivity().getSharedPreferences("UserManagement", Context.MODE_PRIVATE);

                    SharedPreferences.Editor mrprefs = myPreference.edit();
                    mrprefs.putString("currentUser",PREFERENCES);
                    // commit writes synchronously, so the new currentUser is saved before Act_Home
                    // starts.
                    mrprefs.commit();

                    // These keys overwrite the shared ones; the feedback screen, for one, reads
                    // patient_id and firstName from this file, so later screens act for the chosen
                    // user.
                    SharedPreferences.Editor myEditor = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
                    myEditor.putString("Kute_login", "1");
                    myEditor.putString("patient_id", usersArray.get(position).getPatient_id());
                    myEditor.putString("patient_name", usersArray.get(position).getUserName());
                    myEditor.putString("gender", usersArray.get(position).getGender());
                    myEditor.putString("branchId", usersArray.get(position).getBranchId());
                    myEditor.putString("firstName", usersArray.get(position).getFirstName());

                    System.out.println("clickid"+usersArray.get(position).getPatient_id());
                    System.out.println("clickname"+usersArray.get(position).getUserName());

                    // The commit happens before startActivity so that Act_Home reads the new
                    // values.
                    myEditor.commit();

                    firtnameofuser = usersArray.get(position).getFirstName();

                    Toast.makeText(getActivity(), "You Are Switch For " + firtnameofuser, Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(),Act_Home.class);
                    startActivity(intent);
                    // Finishing the current activity keeps it from staying under the new Act_Home.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Holds the name label and two image views from list_item_user, and view keeps the whole row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView userImg, userremove;

        TextView tvStudentName;
        View view;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            userImg = itemView.findViewById(R.id.userImg);
            userremove = itemView.findViewById(R.id.userremove);
        }

    }


}
