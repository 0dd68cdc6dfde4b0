package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in with the "login" link; the user is kept by DatabaseHandler and the session.
 */
public class Login_Activity extends AppCompatActivity {

    public static final String linkpreference = "Links";
    public static final String Login = "login";

    EditText email, password;
    private ProgressDialog pDialog;
    private DatabaseHandler db;
    private SessionManager session;
    String login_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        TextView title = (TextView) findViewById(R.id.title);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        Button Login_Button = (Button) findViewById(R.id.Login_Button);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        db = new DatabaseHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        SharedPreferences sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        login_link = sharedpreferences.getString(Login, "");

        Login_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                String pass = password.getText().toString().trim();
                if (mail.isEmpty()) {
                    email.setError("Please enter the email");
                } else if (pass.isEmpty()) {
                    password.setError("Please enter the password");
                } else {
                    Login_User(mail, pass);
                }
            }
        });
    }

    private void Login_User(String mail, String pass) {
        pDialog.setMessage("Logging in...");
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("email", mail);
        params.put("password", pass);
        Server_Call.post(this, login_link, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        JSONObject user = jObj.getJSONObject("user");
                        db.addUser(user.getString("id"), user.getString("name"),
                                user.getString("email"), user.getString("college"));
                        session.setLogin(true);
                        startActivity(new Intent(Login_Activity.this, New_Profile.class));
                        finish();
                    } else {
                        Server_Call.showError(Login_Activity.this, jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Login_Activity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
