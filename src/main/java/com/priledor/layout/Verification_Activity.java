/*
 * Gates the app behind an access code: the user types a code, a Volley request fetches a JSON
 * reply, and a match against its "code" field stores a granted flag plus the code in private
 * preferences and closes the screen. The field sec carries the typed text from the click handler
 * into the asynchronous response callback. A progress dialog is shown before the request and
 * hidden on every response path. A flag already saved as "Yes" only triggers a toast at startup;
 * the form is still shown.
 */
package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Verification_Activity extends AppCompatActivity {
    private EditText inputCode;
    private SessionManager session;
    private ProgressDialog pDialog;
    /**
     * Set by the click handler just before Login runs and read later in onResponse, so a second
     * tap before the reply arrives replaces the value that gets compared.
     */
    String sec;

    /**
     * ACCESS holds "Yes" once a code is accepted and ACCESS_CODE holds that code; both live in the
     * "MyPrefs" file.
     */
    public static final String VERIFICATION_PREFERENCES = "MyPrefs" ;
    public static final String ACCESS = "access" ;
    public static final String ACCESS_CODE = "access_code" ;


   TextView title;
    SharedPreferences sharedPreferences;

    String competition_name;
    String event_name;
    String date;
    int competition_id;
    String max;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verification_activity);
        Button Login_Button=findViewById(R.id.Login_Button);
        RelativeLayout Sign_up=findViewById(R.id.Sign_up);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        inputCode = findViewById(R.id.Email);


        TextView forgot_password=findViewById(R.id.Forgot_Password);

        session = new SessionManager(getApplicationContext());
        title=findViewById(R.id.title);


        sharedPreferences = getSharedPreferences(VERIFICATION_PREFERENCES,MODE_PRIVATE);

        // Returns null when no code has ever been accepted, which is why the null check comes
        // before equals.
        String is_registered = sharedPreferences.getString(ACCESS, null);

        if(is_registered != null && is_registered.equals("Yes")){

            Toast.makeText(getApplicationContext(), "Access Granted",Toast.LENGTH_SHORT).show();
        }





        //Title font
        Typeface typeface = Typeface.createFromAsset(getAssets(),"Monoton-Regular.ttf");
        title.setTypeface(typeface);
        Login_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // Trimming turns "  1234 " into "1234", and input made only of spaces becomes empty
               // and hits the error branch.
               sec = inputCode.getText().toString().trim();

                if (!sec.isEmpty()) {

                    Login();

                } else {
                    inputCode.setError("Please enter the Access Code");
                }

            }
        });




    }


    private void Login(){

        pDialog.setMessage("Please wait...");
        showDialog();
        // This three-argument StringRequest issues a GET with no parameters, and only the JSON
        // body of the reply is used.
        StringRequest strReq = new StringRequest("http://accesscheck.example/verification.php",
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply that is not a JSON object, or that lacks "code", throws
                    // JSONException and goes to the catch below.
                    String code = jObj.getString("code");
                    // The entered code must match the one returned by the server
                    if(code.equals(sec))
                    {

                        // apply saves in the background, so finish can close the screen without
                        // waiting for the write.
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString(ACCESS,"Yes");
                        editor.putString(ACCESS_CODE,code);
                        editor.apply();
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Access Granted",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // The activity stays open here so the user can type another code.
                        hideDialog();
                        new LovelyStandardDialog(Verification_Activity.this)
                                .setButtonsColorRes(R.color.red)
                                .setTitle("Error")
                                .setMessage("Enter a valid Access Code")

                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                    }


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // The dialog must be dismissed here too, or the non-cancelable progress dialog
                    // would block the screen.
                    hideDialog();
                    Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure, including timeouts and HTTP error statuses, ends here with
                // the same message.
                hideDialog();
                Toast.makeText(getApplicationContext(), "No Network Connection . Please try again.",Toast.LENGTH_SHORT).show();
            }
        });
        // The first attempt times out after 10000 ms; retries and backoff use Volley's defaults.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);


        // Volley delivers both listeners on the main thread, so they can touch views and dialogs
        // directly.
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(strReq);
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
