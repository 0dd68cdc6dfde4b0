/*
 * Lists the events of the branch passed in the "branch_name" extra. onCreate reads the event-list
 * address from the "Links" preferences, binds a RecyclerView to Register_Event_Adapter over
 * event_details_list, and calls Get_Events, which posts the branch name through Server_Call.post.
 * On a successful answer each JSON event becomes an Event_Details_List appended to that shared
 * list before the adapter is notified. A server error shows its message, while an unreadable
 * answer or a failed request shows the Retry button and a toast. Retry hides the error widgets,
 * shows the spinner again and repeats Get_Events with the same branch.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events of one branch, named by the "branch_name" extra, from the "event_list" link.
 */
public class Branch_Event extends AppCompatActivity {

    public static final String linkpreference = "Links";
    public static final String Event_List = "event_list";

    RecyclerView recyclerView;
    TextView Error_Text;
    ProgressBar progressBar;
    Button Retry;
    /**
     * Shared with the adapter created in onCreate; Get_Events appends to this same instance, so
     * the adapter sees new rows once it is notified.
     */
    private List<Event_Details_List> event_details_list = new ArrayList<>();
    Register_Event_Adapter register_event_adapter;
    String event_list_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_event);

        // The launching intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        final String branch_name = getIntent().getExtras().getString("branch_name");
        SharedPreferences sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        // Falls back to an empty string when no "event_list" address has been stored under
        // "Links".
        event_list_link = sharedpreferences.getString(Event_List, "");

        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        title.setText(branch_name);
        ImageButton back = findViewById(R.id.back);
        Retry = findViewById(R.id.Retry);
        Error_Text = findViewById(R.id.Error_Text);

        progressBar = findViewById(R.id.spin_kit);
        Sprite wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        // The spinner shows at once because the first request starts before onCreate returns.
        progressBar.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        register_event_adapter = new Register_Event_Adapter(this, event_details_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(register_event_adapter);

        // The request is sent right away, and its callbacks arrive later on the main thread and
        // touch the views found above, so those lookups must come first.
        Get_Events(branch_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the screen to its loading state before the request repeats; the branch
                // name is the final local captured from onCreate.
                Error_Text.setVisibility(View.INVISIBLE);
                Retry.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Get_Events(branch_name);
            }
        });
    }

    private void Get_Events(String branch_name) {
        Map<String, String> params = new HashMap<>();
        params.put("branch", branch_name);
        Server_Call.post(this, event_list_link, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner goes away whatever the answer holds.
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false "error" flag marks success; a missing flag throws JSONException and
                    // lands in the catch below.
                    if (!jsonObject.getBoolean("error")) {
                        JSONArray feedArray = jsonObject.getJSONArray("events");
                        for (int i = 0; i < feedArray.length(); i++) {
                            JSONObject feedObj = feedArray.getJSONObject(i);
                            Event_Details_List event = new Event_Details_List();
                            event.setId(feedObj.getString("cp_id"));
                            event.setName(feedObj.getString("cp_name"));
                            event.setContent(feedObj.getString("cp_content"));
                            event.set_venue(feedObj.getString("cp_venue"));
                            event.set_time(feedObj.getString("cp_time"));
                            event.set_rules(feedObj.getString("cp_rules"));
                            event.set_host(feedObj.getString("branch"));
                            event.setImage(feedObj.getString("image"));
                            event.set_contact(feedObj.getString("contact"));
                            event.set_contact_name(feedObj.getString("contact_name"));
                            event.setDate(feedObj.getString("date"));
                            // max and flag must be JSON numbers or numeric strings; anything else
                            // throws JSONException.
                            event.set_max(feedObj.getInt("max"));
                            event.setflag(feedObj.getInt("flag"));
                            event_details_list.add(event);
                        }
                        // One notify after the whole array is added, not one per event.
                        register_event_adapter.notifyDataSetChanged();
                    } else {
                        // The server's own text under "message" is shown; Retry stays hidden in
                        // this case.
                        Error_Text.setText(jsonObject.getString("message"));
                        Error_Text.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable answer offers Retry, as a failed request does below.
                    Retry.setVisibility(View.VISIBLE);
                    Toast.makeText(Branch_Event.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Retry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Branch_Event.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
