/*
 * Runs the enrollment form for one event: it collects a user ID and optional team members and
 * posts them to a URL read from the "Links" preferences. onCreate reads the event id, name and a
 * count from the launching intent, hides the team field when that count is 1, and wires three
 * buttons. The enroll button validates the ID and calls Enroll_User, which shows the shared
 * progress dialog and queues a Volley POST. The POST's response listener closes the screen on
 * success or shows the server's message. showDialog and hideDialog both check isShowing, so
 * calling either twice in a row has no further effect.
 */
package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot_Enrollment extends AppCompatActivity {


    /**
     * Preference file and key holding the enrollment URL; they must match the names Start_Up
     * writes that URL under.
     */
    public static final String linkpreference = "Links";
    public static final String Enroll = "enroll";
    SharedPreferences sharedpreferences;
    /**
     * Falls back to "" when nothing was saved under the key, and the request is still built with
     * that value.
     */
    String enroll_link;

    private ProgressDialog pDialog;
    /**
     * Holds the intent's "event_min_count"; it is only used to decide whether the team field is
     * shown.
     */
    int max;
    Button enroll;
    int flag;
    EditText user_id,team_members;
    TextView sub_title,sub_title2,title,terms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_enrollment);
        Intent intent = getIntent();
        title = findViewById(R.id.title);
        enroll = findViewById(R.id.enroll);
        sub_title = findViewById(R.id.sub_title);

        // Read once in onCreate, so a link saved later takes effect only when this screen is
        // created again.
        sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        enroll_link = sharedpreferences.getString(Enroll, "");
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "SourceSansProRegular.otf");
        sub_title.setTypeface(custom_font2);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        RelativeLayout already_registered = findViewById(R.id.already_registered);
        user_id = findViewById(R.id.user_id);
        ImageButton back = findViewById(R.id.back);
        team_members = findViewById(R.id.team_members);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf");

        title.setTypeface(custom_font);
        // getExtras() must be non-null, so the caller has to pass event_count_id, event_count_name
        // and event_min_count. The id is final because the click listener captures it.
        final String event_count_id=intent.getExtras().getString("event_count_id");
        String event_count_name=intent.getExtras().getString("event_count_name");
        max=intent.getExtras().getInt("event_min_count");
        title.setText(event_count_name);
        // A count of 1 hides the team field. Any other value shows it, including the 0 that getInt
        // returns when the extra is missing.
        if(max==1){
            team_members.setVisibility(View.GONE);
        }else{
            team_members.setVisibility(View.VISIBLE);
        }
        enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty.
                String team_mem=team_members.getText().toString().trim();
                String id=user_id.getText().toString().trim();
                if(!id.isEmpty()){
                    // An empty team field is sent as the literal "solo". When the field is hidden
                    // it stays empty, so solo events always send "solo".
                    if(team_mem.isEmpty()){
                        Enroll_User(event_count_id,id,"solo");
                    }else {
                        Enroll_User(event_count_id,id,team_mem);
                    }

                }else{
                    // Without a UID no request is sent; the error is shown on the field instead.
                    user_id.setError("Please the UID");
                }


            }
        });

        already_registered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Get_Uid in place of this screen; finish removes this screen, so Back from
                // Get_Uid does not return here.
                Intent intent = new Intent(Spot_Enrollment.this,Get_Uid.class);
                startActivity(intent);
                finish();

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the form without sending anything.
                finish();
            }
        });

    }

    /**
     * Posts the three values as form parameters. The final arguments are captured and read later
     * in getParams, when Volley builds the request body.
     */
    private void Enroll_User(final String event_id, final String user_id, final String team_members) {
        pDialog.setMessage("Hang on...");
        // Volley delivers both callbacks on the main thread, so they can hide this dialog and
        // touch views directly.
        showDialog();


        StringRequest strReq = new StringRequest(Request.Method.POST,
                enroll_link, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("res", response);
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws if "error" is missing or is not a boolean, which sends the
                    // response to the JSONException branch.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {

                        Toast.makeText(Spot_Enrollment.this, "Enrollment successful", Toast.LENGTH_SHORT).show();

                        // Success closes the form and returns to the screen that launched it.
                        finish();
                    } else {
                        // Get the error message
                        String message = jObj.getString("message");
                        // hideDialog already ran above, so its isShowing check makes this call do
                        // nothing.
                        hideDialog();
                        // The message text comes from the server's "message" key. A missing key
                        // throws and ends in the catch below.
                        LovelyStandardDialog dialog = new LovelyStandardDialog(Spot_Enrollment.this)
                                .setButtonsColorRes(R.color.red)
                                .setTitle("Error")
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });

                        dialog.show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // The dialog was already hidden before parsing, so only the toast is needed
                    // here.
                    Toast.makeText(Spot_Enrollment.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including a timeout or an HTTP error status, is reported
                // with this same toast.
                Toast.makeText(Spot_Enrollment.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to enroll url
                Map<String, String> params = new HashMap<String, String>();

                // These keys are the form field names the server receives.
                params.put("event_id", event_id);
                params.put("user_id", user_id);
                params.put("team_members", team_members);

                return params;
            }

        }
                ;
        // Each attempt may wait up to 30000 ms before Volley counts it as timed out; the retry
        // count and backoff stay at Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The request runs asynchronously once added; this method returns at once.
        RequestQueue requestQueue = Server_Call.queue(Spot_Enrollment.this);
        requestQueue.add(strReq);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
