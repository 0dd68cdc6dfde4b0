/*
 * Asks for an access code, fetches the current code from a fixed server endpoint and grants pay
 * access on the device when the two match. onCreate shows a toast if access is already granted,
 * sets the title font and checks that the field is filled before calling Login. The response
 * listener compares the server's "code" with the code entered at the last tap. On a match it
 * stores PAY_ACCESS as "Yes" and the code itself in "MyPrefs". Start_Up later sets PAY_ACCESS to
 * "No" when that stored code no longer matches the server's "veri_code".
 */
package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Verifcation_Two extends AppCompatActivity {

    private ProgressDialog pDialog;

    private EditText inputCode;

    private SessionManager session;
    /**
     * sec holds the trimmed code from the latest tap; the response listener reads it when the
     * reply arrives.
     */
    String sec,max,date,competition_name,event_name;
    int competition_id;
    TextView title;
    SharedPreferences sharedPreferences;
    /**
     * These names must equal Start_Up's, since both screens read and write the same stored flag
     * and code.
     */
    public static final String VERIFICATION_PREFERENCES = "MyPrefs";
    public static final String PAY_ACCESS_CODE ="pay_access_code" ;
    public static final String PAY_ACCESS = "pay_access";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_two);
        Button Login_Button = findViewById(R.id.Login_Button);
        RelativeLayout sign_up = findViewById(R.id.Sign_up);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        inputCode = findViewById(R.id.Email);
        TextView Forgot_Password = findViewById(R.id.Forgot_Password);
        session = new SessionManager(getApplicationContext());
        title=findViewById(R.id.title);
        sharedPreferences = getSharedPreferences(VERIFICATION_PREFERENCES, Context.MODE_PRIVATE);
        // Users who already have access still see the form; the toast only tells them so.
        String access_status = sharedPreferences.getString(PAY_ACCESS, null);
        if(access_status!=null){
            if(access_status.equals("Yes")){
                Toast.makeText(getApplicationContext(),"Access Granted",Toast.LENGTH_SHORT).show();
            }
        }

        Typeface custom_font_description = Typeface.createFromAsset(getAssets(),  "Monoton-Regular.ttf");
        title.setTypeface(custom_font_description);

        Login_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the sec field instead of a local variable because Login's callback
                // compares against it later.
                sec = inputCode.getText().toString().trim();

                // Check for empty data in the form
                if (!sec.isEmpty()) {
                    // verify the access code
                    Login();
                } else {
                    // Prompt user to enter the access code
                    inputCode.setError("Please enter the Access Code");
                }
            }
        });
    }


    /**
     * The entered code is never sent: the GET only fetches the server's code, and the comparison
     * happens in onResponse.
     */
    private void Login() {
        pDialog.setMessage("Please wait...");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                "http://eventhub.example/verification_two.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws if "code" is absent, which sends the response to the catch.
                    // The match is exact and case-sensitive, so "abc1" does not match "ABC1".
                    String code = jsonObject.getString("code");
                    if (code.equals(sec)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(PAY_ACCESS , "Yes");
                        // The granted code is saved so Start_Up can detect when the server's code
                        // changes and revoke access.
                        editor.putString(PAY_ACCESS_CODE,code);
                        editor.apply();
                        hideDialog();
                        Toast.makeText(getApplicationContext(),"Access Granted",Toast.LENGTH_SHORT).show();
                        // Closes the form and returns to the calling screen.
                        finish();
                    } else {
                        hideDialog();
                        // On a mismatch nothing is stored and the form stays open for another try.
                        LovelyStandardDialog dialog = new LovelyStandardDialog(Verifcation_Two.this)
                                .setButtonsColorRes(R.color.red)
                                .setTitle("Error")
                                .setMessage("Enter a valid Access Code")
                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });

                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog is hidden in every outcome, so the form never stays blocked
                    // behind the non-cancelable dialog.
                    hideDialog();
                    Toast.makeText(getApplicationContext(),"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Any Volley failure, including a timeout or an HTTP error status, ends with this
                // toast.
                Toast.makeText(getApplicationContext(),"No Network Connection . Please try again.",Toast.LENGTH_SHORT).show();


            }
        });
        // Each attempt may wait up to 10000 ms, a third of what the other screens allow; the retry
        // count and backoff stay at Volley's defaults.
        int socketTimeout = 10000;//10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        RequestQueue requestQueue = Server_Call.queue(Verifcation_Two.this);
        requestQueue.add(strReq);
    }


    /**
     * The isShowing check means a second call while the dialog is up has no effect.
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
