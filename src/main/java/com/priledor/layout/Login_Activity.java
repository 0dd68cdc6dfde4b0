/*
 * Login screen. onCreate reads the login address from the "Links" preferences under "login", and
 * the button checks that email and password are non-empty before Login_User posts both through
 * Server_Call.send. On success the returned user object is written to DatabaseHandler, the session
 * flag is set, and New_Profile replaces this screen. A failure shows the server's "message" text
 * in a dialog.
 */
package com.priledor.layout;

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
    private DatabaseHandler db;
    private SessionManager session;
    String login_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        TextView title = findViewById(R.id.title);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        Button Login_Button = findViewById(R.id.Login_Button);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));

        db = new DatabaseHandler(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        SharedPreferences sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        // Empty string when no login address has been stored.
        login_link = sharedpreferences.getString(Login, "");

        Login_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces are never sent.
                String pass = password.getText().toString().trim();
                // Email is checked first; with both fields empty only the email field shows an
                // error.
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
        Map<String, String> params = new HashMap<>();
        params.put("email", mail);
        params.put("password", pass);
        Server_Call.send(this, login_link, params, "message", new Server_Call.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                JSONObject user = answer.getJSONObject("user");
                // addUser drops any earlier user, so the table holds only this one; the user
                // object must have all four keys or a JSONException goes to send's toast.
                db.addUser(user.getString("id"), user.getString("name"),
                        user.getString("email"), user.getString("college"));
                // Set only after the user row is written.
                session.setLogin(true);
                startActivity(new Intent(Login_Activity.this, New_Profile.class));
                // Finishing removes the login screen from the back stack.
                finish();
            }
        });
    }
}
