/*
 * Shows the payee details passed in the launching intent, lets the user pick one of three day
 * options, and posts the choice for verification. The three checkboxes behave like radio buttons:
 * each click unchecks the other two, writes token and sets flag from the clicked box's new state,
 * and Done only calls Verify while flag is 1. Verify shows a blocking progress dialog and sends
 * the payee id, the day key and the stored user's id as a Volley POST to the link saved under
 * "dummy" in the "Links" preferences. A reply with error false shows its message and closes the
 * screen; every other outcome leaves it open.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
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

@SuppressWarnings("ALL")
public class Payment extends AppCompatActivity {

    TextView name,email,college,uid;
    Button Done;
    /**
     * Id of the user stored in the local database, sent as the "tag" parameter.
     */
    String tag;
    /**
     * Day key of the checkbox clicked last, written even when that click unchecked it.
     */
    String token;
    String dummy_link;

    private ProgressDialog pDialog;
    private DatabaseHandler db;
    SharedPreferences sharedpreferences;
    public static final String linkpreference = "Links";
    public static final String DUMMY = "dummy";

    /**
     * 1 while the box clicked last is checked, 0 otherwise. For example, clicking day1 twice
     * leaves flag 0 and token "day_one", and Done then refuses with a toast.
     */
    int flag=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);

        name=findViewById(R.id.name);
        email=findViewById(R.id.email);
        college=findViewById(R.id.college);
        uid=findViewById(R.id.uid);
        Done=findViewById(R.id.Done);

        // SqLite database handler
        db = new DatabaseHandler(getApplicationContext());
        // Read once at creation, so a change to the stored user while this screen is open is not
        // picked up.
        tag = db.getUserDetails().get("id");
        sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        // The POST target, so the preference must already hold the link when Done is pressed.
        dummy_link=sharedpreferences.getString(DUMMY,"");

        ImageButton back=findViewById(R.id.back);

        Intent intent = getIntent();
        // The launching intent must carry extras, since getExtras() returns null without them and
        // this line would then throw.
        final String payee_id = intent.getExtras().getString("payee_id");
        final String payee_name = intent.getExtras().getString("payee_name");
        final String payee_email = intent.getExtras().getString("payee_email");
        final String payee_college = intent.getExtras().getString("payee_college");

        // The font file must be present in the app's assets, or createFromAsset throws.
        Typeface type1 = Typeface.createFromAsset(getAssets(),"SourceSansProRegular.otf");

        name.setText("Name : - " + payee_name);
        email.setText("Email :- "+payee_email);
        college.setText("College :- "+payee_college);

        name.setTypeface(type1);
        email.setTypeface(type1);
        college.setTypeface(type1);

        Typeface type2 = Typeface.createFromAsset(getAssets(),"SourceSansProBold.otf");

        uid.setTypeface(type2);
        uid.setText("UID :- "+payee_id);


        // Not cancelable, so the user cannot dismiss it with back or an outside tap while a
        // request is pending; only hideDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        final CheckBox day1=findViewById(R.id.day1);
        final CheckBox day2=findViewById(R.id.day2);
        final CheckBox both=findViewById(R.id.both);

        day1.setTypeface(type1);
        day2.setTypeface(type1);
        both.setTypeface(type1);

        day1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the other two first keeps at most one box checked, and that box's state
                // then decides flag.
                day2.setChecked(false);
                both.setChecked(false);

                token="day_one";

                if(day1.isChecked()){
                    flag=1;
                }else{
                    flag=0;
                }
            }
        });

        day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day1.setChecked(false);
                both.setChecked(false);

                token="day_two";

                if(day2.isChecked()){
                    flag=1;
                }else{
                    flag=0;
                }

            }
        });


        both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                day1.setChecked(false);
                day2.setChecked(false);

                token="both_days";

                if(both.isChecked()){
                    flag=1;
                }else{
                    flag=0;
                }

            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag becomes 1 only after some box was clicked, and every click sets token, so
                // token is never null when Verify runs.
                if(flag==1){
                    Verify(payee_id,token,tag);
                }
                else{
                    Toast.makeText(Payment.this,  "Select the Day", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * user_id is the payee id, key the chosen day and tag the stored user's id. The reply arrives
     * later on the main thread through the listeners below.
     */
    private void Verify(final String user_id, final String key, final String tag) {
        pDialog.setMessage("Verifying...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                dummy_link, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("res", response);
                // The dialog is hidden before parsing so a malformed reply does not leave it
                // blocking the screen.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // The server reply must be JSON with a boolean "error" and a string "message";
                    // a missing key or a non-JSON reply shows a toast and the screen stays open.
                    if(!error){

                        String message = jObj.getString("message");
                        Toast.makeText(Payment.this, message, Toast.LENGTH_SHORT).show();
                        // The screen closes only on this branch.
                        finish();
                    }
                    else{
                        // hideDialog checks isShowing, so this second call after the one above
                        // does nothing.
                        hideDialog();
                        String message = jObj.getString("message");

                        new LovelyStandardDialog(Payment.this)
                                .setButtonsColorRes(R.color.red)
                                .setTitle("Error")
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Payment.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes timeouts, non-success HTTP statuses and lost connections alike to
                // this listener, so all of them show the same toast.
                Toast.makeText(Payment.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the verification url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("key", key);
                params.put("tag", tag);

                return params;
            }

        };
        // Initial timeout is 30000 ms. With Volley's default of one retry and a backoff multiplier
        // of 1, a timed-out try is sent once more with a 30000 + 30000 × 1 = 60000 ms timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Each verification goes through the app's one request queue.
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(strReq);


    }

    /**
     * Guarded by isShowing so repeated calls do not show the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded by isShowing so a call after the dialog is already gone does nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
