/*
 * Shows the participants of one event in a list. onCreate reads the event id, binds
 * participants_list to the RecyclerView through Participants_Adapter, and starts Get_Part, which
 * POSTs the id and adds one row per returned entry. A server-reported error is shown as text,
 * while a parse or network failure reveals the Retry button, which hides the error views, shows
 * the spinner and calls Get_Part again. Get_Count POSTs the same id to a count endpoint and
 * reveals relativeLayout when the reply has a "count" key.
 */
package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event_Count extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView Error_Text;
    RelativeLayout relativeLayout, relativeLayout1, relativeLayout2;
    ProgressBar progressBar;
    Button Retry;
    /**
     * This list is the adapter's backing data: Get_Part appends to it and then notifies the
     * adapter.
     */
    private List<Participants_List> participants_list = new ArrayList<>();
    TextView title;
    Participants_Adapter participants_adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.participants_list);

        ImageButton back = findViewById(R.id.back);
        Retry = findViewById(R.id.Retry);

        Intent intent = getIntent();

        final String event_count_id = intent.getExtras().getString("event_count_id");
        String event_count_name = intent.getExtras().getString("event_count_nam");

        progressBar = findViewById(R.id.spin_kit);
        Sprite wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.VISIBLE);

        Error_Text = findViewById(R.id.Error_Text);

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager2);
        // Fixed size tells RecyclerView that content changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        participants_adapter = new Participants_Adapter(this, participants_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(participants_adapter);

        // The spinner is already visible at this point and each response path hides it.
        Get_Part(event_count_id);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry restores the loading state before asking again, so only the spinner shows
                // while the request is pending.
                Error_Text.setVisibility(View.INVISIBLE);
                Retry.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Get_Part(event_count_id);
            }
        });
    }

    private void Get_Count(final String event_id) {

        String register_link = "http://www.eventhub.example/get_count.php?apicall=count";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, register_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The count value is discarded. Only its presence matters, because a
                            // missing key throws and skips the reveal below.
                            jObj.getString("count");
                            relativeLayout.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The spinner is hidden whether parsing succeeded or failed.
                        progressBar.setVisibility(View.INVISIBLE);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Retry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Event_Count.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("event_id", event_id);
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(stringRequest);
    }

    private void Get_Part(final String event_id) {

        String part_link = "http://www.eventhub.example/Insert_Events.php?apicall=get_part_list";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, part_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res", response);
                        // Any reply hides earlier error text before the new result is handled.
                        Error_Text.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            // The reply must contain a boolean "error". When it is false, "list"
                            // is an array of objects, each with name, college and phone.
                            if (error == false) {
                                JSONArray feedArray = jsonObject.getJSONArray("list");
                                for (int i = 0; i < feedArray.length(); i++) {
                                    JSONObject feedObj = (JSONObject) feedArray.get(i);
                                    Participants_List part = new Participants_List();
                                    // Rows are numbered from 1 by position, so three entries get
                                    // the ids "1", "2" and "3".
                                    part.setID(String.valueOf(i + 1));
                                    part.set_Name(feedObj.getString("name"));
                                    part.set_college(feedObj.getString("college"));
                                    part.set_phone_Number(feedObj.getString("phone"));
                                    participants_list.add(part);
                                }
                                // The adapter is notified once, after the whole batch has been
                                // added.
                                participants_adapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.INVISIBLE);
                            } else {
                                // The server's message is read from "error_message", and this
                                // branch shows it without revealing Retry.
                                String errorMsg = jsonObject.getString("error_message");
                                Error_Text.setText(errorMsg);
                                Error_Text.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or missing field shows Retry, because only this
                            // path and a network error offer another attempt.
                            Retry.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(Event_Count.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after the retries, shows Retry and this
                // message.
                Retry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Event_Count.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("event_id", event_id);
                return params;
            }
        };
        // Each attempt waits 30 seconds, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(stringRequest);
    }
}
