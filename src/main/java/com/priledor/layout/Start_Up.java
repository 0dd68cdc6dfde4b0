/*
 * Runs at launch: it fetches a JSON object of service URLs plus a version and two access codes,
 * and stores the URLs in the "Links" preferences for other screens. It then opens Message or
 * Update_App and closes itself. Before that, it compares access codes saved in "MyPrefs" with the
 * server's current ones and sets the matching access flag to "No" when they differ. On a parse or
 * network failure the spinner hides and a Retry button appears, which calls Load_links again.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.github.ybq.android.spinkit.style.Pulse;

import org.json.JSONException;
import org.json.JSONObject;

public class Start_Up extends AppCompatActivity {


    /**
     * The two handles differ only by letter case: sharedpreferences is the "Links" file and
     * sharedPreferences is the "MyPrefs" file.
     */
    SharedPreferences sharedpreferences,sharedPreferences;

    /**
     * Key names shared with the other screens; each one must match the constant those screens use
     * to read it.
     */
    public static final String linkpreference = "Links";
    public static final String Top_Events = "top_events";
    public static final String Login = "login";
    public static final String Event_List = "event_list";
    public static final String Sign_Up = "sign_up";
    public static final String Enroll = "enroll";
    public static final String DUMMY = "dummy";
    public static final String ACCESS_CODE ="access_code" ;
    public static final String PAY_ACCESS_CODE ="pay_access_code" ;
    public static final String ACCESS = "access";
    public static final String PAY_ACCESS = "pay_access";
    public static final String VERIFICATION_PREFERENCES = "MyPrefs";
    /**
     * Build number compared with the server's "version" to choose between Message and Update_App.
     */
    int versionCode;

    ProgressBar progressBar;


 Button retry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_up);
        retry = findViewById(R.id.Retry);
        TextView title = findViewById(R.id.title);
        TextView loading = findViewById(R.id.loading);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf");
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "SourceSansProRegular.otf");
        title.setTypeface(custom_font);
        sharedPreferences = getSharedPreferences(VERIFICATION_PREFERENCES, Context.MODE_PRIVATE);
        loading.setTypeface(custom_font2);
        // Set here rather than read from the package, so this number has to be changed with each
        // release.
        versionCode = 17;

        sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);

        progressBar = findViewById(R.id.spin_kit);
        // A Pulse sprite replaces the bar's indeterminate drawable, giving a pulsing spinner in
        // the given colour.
        Sprite pulse = new Pulse();
        pulse.setColor(Color.parseColor("#BA1753"));
        progressBar.setIndeterminateDrawable(pulse);
        progressBar.setVisibility(View.VISIBLE);

        // The first fetch starts immediately; Retry only matters after a failure.
        Load_links();

        retry.setTypeface(custom_font);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry stays hidden and the spinner visible until the next response or error
                // shows Retry again.
                retry.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Load_links();
            }
        });

    }

    private void Load_links() {

        StringRequest strReq = new StringRequest(Request.Method.GET,
                "http://eventhub.example/links.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // Every getString here throws if its key is missing. One absent field
                    // therefore sends the whole response to the catch, and nothing is saved or
                    // opened.
                    JSONObject jsonObject = new JSONObject(response);

                    String login = jsonObject.getString("login");
                    String sign_up = jsonObject.getString("sign_up");
                    String event_list = jsonObject.getString("event_list");
                    String enroll = jsonObject.getString("enroll");
                    String top_events = jsonObject.getString("top_events");
                    String version = jsonObject.getString("version");
                    String access_codez = jsonObject.getString("access_code");
                    String veri_code = jsonObject.getString("veri_code");
                    String dummy = jsonObject.getString("dummy");

                    // Only a code saved earlier is checked; with none saved, nothing changes.
                    // Example: saved "A" and server "B" set ACCESS to "No", while the saved code
                    // itself is left as it was.
                    String access_status = sharedPreferences.getString(ACCESS_CODE, null);
                    if(access_status!=null) {
                        if (!access_status.equals(access_codez)) {
                            SharedPreferences.Editor editorz = sharedPreferences.edit();
                            editorz.putString(ACCESS, "No");
                            editorz.apply();
                        }
                    }
                    // Same check for pay access, compared with the server's "veri_code";
                    // Verifcation_Two saves PAY_ACCESS_CODE when access is granted.
                    String veri_status = sharedPreferences.getString(PAY_ACCESS_CODE, null);
                    if(veri_status!=null) {
                        if (!veri_status.equals(veri_code)) {
                            SharedPreferences.Editor editorz = sharedPreferences.edit();
                            editorz.putString(PAY_ACCESS, "No");
                            editorz.apply();
                        }
                    }
                    // getInt accepts a number or a numeric string, and a non-numeric version
                    // throws into the catch. Example with versionCode 17: server 17 matches the
                    // string test and 16 passes 17 > 16, so both open Message; server 18 fails
                    // both tests and opens Update_App.
                    int version_number = jsonObject.getInt("version");

                    //COMPARING VERSION CODE
                    if(version.equals(String.valueOf(versionCode)) || versionCode > version_number){
                        //SAVING TO LOCAL
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // apply writes to disk in the background, but the new values are visible
                        // at once to the next screen in the same process.
                        editor.putString(Login, login);
                        editor.putString(Sign_Up, sign_up);
                        editor.putString(Event_List, event_list);
                        editor.putString(Top_Events, top_events);
                        editor.putString(Enroll, enroll);
                        editor.putString(DUMMY,dummy);
                        editor.apply();
                        progressBar.setVisibility(View.GONE);
                        // finish takes this screen off the back stack, so Back from Message does
                        // not reopen it.
                        Intent intent = new Intent(Start_Up.this,Message.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        //SET LINKS
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The same links are saved except DUMMY, which keeps any value stored
                        // earlier.
                        editor.putString(Login, login);
                        editor.putString(Sign_Up, sign_up);
                        editor.putString(Event_List, event_list);
                        editor.putString(Top_Events, top_events);
                        editor.putString(Enroll, enroll);
                        editor.apply();
                        //UPDATE APP
                        progressBar.setVisibility(View.GONE);
                        // Update_App is opened in place of this screen, and the links stored above
                        // are already available to it.
                        Intent intent = new Intent(Start_Up.this, Update_App.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the spinner is swapped for Retry, so the user can start
                    // the whole fetch again.
                    progressBar.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplication(), "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or HTTP error ends the same way as a parse failure, but with a
                // different toast.
                progressBar.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                Toast.makeText(getApplication(), "No internet connection", Toast.LENGTH_LONG).show();

            }
        });
        // Each attempt may wait up to 30000 ms; the retry count and backoff stay at Volley's
        // defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        RequestQueue requestQueue = Server_Call.queue(Start_Up.this);
        requestQueue.add(strReq);
    }
}
