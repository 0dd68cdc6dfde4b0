/*
 * Binds event records into new_branch_card cards showing the event name and description text, and
 * wires each card's taps. The name, the card body Rel and the view button all open
 * Enroll_Contestants with the event's details when SessionManager reports a login, and Sign_Up
 * otherwise. The Enroll and insight buttons show only when the "access" entry of the "MyPrefs"
 * preferences is "Yes", and they open Spot_Enrollment and Event_Count with the event id and name.
 * Each bind reads the preferences, the two fonts and a fresh SessionManager again, so changes to
 * them appear at the next bind.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

class Register_Event_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Event_Details_List> event_details_lists;
    private Context context;
    private SessionManager session;
    public static final String VERIFICATION_PREFERENCES = "MyPrefs" ;
    public static final String ACCESS_CODE = "access_code";
    public static final String ACCESS = "access";
    SharedPreferences sharedPreferences;

    Register_Event_Adapter(Context context, List<Event_Details_List> event_details_lists) {
        this.event_details_lists = event_details_lists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType  ) {
        switch(viewType) {
            default:
                // getItemViewType is not overridden, so RecyclerView passes 0 and every row takes
                // this default branch.
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_branch_card, viewGroup, false);
                return new Event_Card(v1);
        }
    }


    @Override
    public void  onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Event_Details_List feeds = event_details_lists.get(position);
        ((Event_Card) holder).event_name.setText(feeds.getName());
        ((Event_Card) holder).content.setText(feeds.getContent());

        // Both fonts are loaded from assets on every bind, and both font files must be present
        // there.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"SourceSansProBold.otf");
        Typeface type1 = Typeface.createFromAsset(context.getAssets(),"SourceSansProRegular.otf");

        sharedPreferences = context.getSharedPreferences(VERIFICATION_PREFERENCES, Context.MODE_PRIVATE);
        // Returns null when the key was never written, which the check below handles before
        // calling equals.
        String access_status=sharedPreferences.getString(ACCESS,null);

        // Only an exact "Yes" reveals the insight and enroll buttons; any other value hides them
        // again, so a recycled holder does not keep them.
        ((Event_Card) holder).insight_button.setVisibility(View.GONE);
        ((Event_Card) holder).Enroll.setVisibility(View.GONE);
        if(access_status!=null) {
            if (access_status.equals("Yes")) {
                ((Event_Card) holder).insight_button.setVisibility(View.VISIBLE);
                ((Event_Card) holder).Enroll.setVisibility(View.VISIBLE);
            }
        }

        ((Event_Card) holder).Enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The value sent as "event_min_count" is the record's get_max().
                Intent intent=new Intent(context,Spot_Enrollment.class);
                intent.putExtra("event_count_id",feeds.getId());
                intent.putExtra("event_count_name",feeds.getName());
                intent.putExtra("event_min_count",feeds.get_max());
                context.startActivity(intent);

            }
        });
        ((Event_Card) holder).insight_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,Event_Count.class);
                intent.putExtra("event_count_id",feeds.getId());
                // This key is "event_count_nam", not the "event_count_name" the Enroll button
                // sends, so the two targets' keys cannot be shared.
                intent.putExtra("event_count_nam",feeds.getName());
                context.startActivity(intent);

            }
        });

        ((Event_Card) holder).event_name.setTypeface(type);
        ((Event_Card) holder).content.setTypeface(type1);

        // A new SessionManager replaces the field on each bind. The listeners read the field when
        // clicked, so they use the one made by the latest bind.
        session = new SessionManager(context);

        ((Event_Card) holder).event_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so signing in after the list was bound takes
                // effect without rebinding.
                if(session.isLoggedIn()){
                    // Twelve extras are set here, and the Rel and view button listeners build the
                    // same set, so a key or value change has to be made in all three.
                    // competition_status carries getContent(), the same text shown on the card.
                    Intent intent=new Intent(context,Enroll_Contestants.class);
                    intent.putExtra("competition_id",feeds.getId());
                    intent.putExtra("competition_name",feeds.getName());
                    intent.putExtra("competition_status",feeds.getContent());
                    intent.putExtra("competition_venue",feeds.get_venue());
                    intent.putExtra("competition_host",feeds.get_host());
                    intent.putExtra("competition_rules",feeds.get_rules());
                    intent.putExtra("competition_contact",feeds.get_contact());
                    intent.putExtra("competition_tim",feeds.get_time());
                    intent.putExtra("contact_name",feeds.get_contact_name());
                    intent.putExtra("competition_date",feeds.getDate());
                    intent.putExtra("max_part",feeds.get_max());
                    intent.putExtra("competition_flag",feeds.getFlag());
                    context.startActivity(intent);

                }
                else{
                    Intent intent=new Intent(context,Sign_Up.class);
                    context.startActivity(intent);
                }

            }
        });




        ((Event_Card) holder).Rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gives card-body taps the same behavior as tapping the event name.
                if(session.isLoggedIn()){
                    Intent intent=new Intent(context,Enroll_Contestants.class);
                    intent.putExtra("competition_id",feeds.getId());
                    intent.putExtra("competition_name",feeds.getName());
                    intent.putExtra("competition_status",feeds.getContent());
                    intent.putExtra("competition_venue",feeds.get_venue());
                    intent.putExtra("competition_host",feeds.get_host());
                    intent.putExtra("competition_rules",feeds.get_rules());
                    intent.putExtra("competition_contact",feeds.get_contact());
                    intent.putExtra("competition_tim",feeds.get_time());
                    intent.putExtra("contact_name",feeds.get_contact_name());
                    intent.putExtra("competition_date",feeds.getDate());
                    intent.putExtra("max_part",feeds.get_max());
                    intent.putExtra("competition_flag",feeds.getFlag());
                    context.startActivity(intent);
                }

                else{
                    Intent intent=new Intent(context,Sign_Up.class);
                    context.startActivity(intent);
                }

            }
        });

        ((Event_Card) holder).view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gives the view button the same behavior as the name and card-body taps.
                if(session.isLoggedIn()){
                    Intent intent=new Intent(context,Enroll_Contestants.class);
                    intent.putExtra("competition_id",feeds.getId());
                    intent.putExtra("competition_name",feeds.getName());
                    intent.putExtra("competition_status",feeds.getContent());
                    intent.putExtra("competition_venue",feeds.get_venue());
                    intent.putExtra("competition_host",feeds.get_host());
                    intent.putExtra("competition_rules",feeds.get_rules());
                    intent.putExtra("competition_contact",feeds.get_contact());
                    intent.putExtra("competition_tim",feeds.get_time());
                    intent.putExtra("contact_name",feeds.get_contact_name());
                    intent.putExtra("competition_date",feeds.getDate());
                    intent.putExtra("max_part",feeds.get_max());
                    intent.putExtra("competition_flag",feeds.getFlag());
                    context.startActivity(intent);
                }

                else{
                    Intent intent=new Intent(context,Sign_Up.class);
                    context.startActivity(intent);
                }

            }
        });

    }



    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so the rows follow that list's size.
        return event_details_lists.size();
    }




    /**
     * Holds the card's views, looked up once when the layout is inflated. Binding only changes
     * their text, visibility, fonts and listeners.
     */
    private static class Event_Card extends RecyclerView.ViewHolder {
        TextView event_name,Enroll;
        TextView content;
        TextView view_button,insight_button;
        ProgressBar progressBar=null;
        RelativeLayout Rel;

        Event_Card(final View itemView) {
            super(itemView);
            event_name = itemView.findViewById(R.id.event_name);
            content = itemView.findViewById(R.id.content);
            view_button = itemView.findViewById(R.id.view_button);
            insight_button = itemView.findViewById(R.id.insight_button);
            Rel = itemView.findViewById(R.id.Rel);
            Enroll = itemView.findViewById(R.id.Enroll);

        }


    }
}
