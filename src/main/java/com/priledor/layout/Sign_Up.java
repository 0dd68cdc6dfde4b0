/*
 * Registration form. onCreate gathers five fields in the order of keys and reads the sign-up
 * address from the "Links" preferences. The button builds a parameter map from the trimmed field
 * values, and Register_User posts it through Server_Call.send. On success the server's "message"
 * is toasted and Login_Activity replaces this screen, while an error's "message" shows in a
 * dialog.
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
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user with the "sign_up" link, then hands on to Login_Activity.
 */
public class Sign_Up extends AppCompatActivity {

    public static final String linkpreference = "Links";
    public static final String Sign_Up = "sign_up";

    String sign_up_link;
    /**
     * keys[i] is both the form parameter name and the word in the error text for fields[i], so the
     * two arrays must stay in the same order.
     */
    final String[] keys = {"name", "email", "password", "college", "phone"};
    EditText[] fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up);

        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        fields = new EditText[]{findViewById(R.id.name), findViewById(R.id.email),
                findViewById(R.id.password), findViewById(R.id.college),
                findViewById(R.id.phone)};
        Button Sign_Up_Button = findViewById(R.id.Sign_Up_Button);

        SharedPreferences sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        sign_up_link = sharedpreferences.getString(Sign_Up, "");

        Sign_Up_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < fields.length; i++) {
                    String value = fields[i].getText().toString().trim();
                    // Stops at the first empty field: with only the name typed, the email field
                    // gets "Please enter the email", later fields aren't checked and nothing is
                    // sent.
                    if (value.isEmpty()) {
                        fields[i].setError("Please enter the " + keys[i]);
                        return;
                    }
                    params.put(keys[i], value);
                }
                Register_User(params);
            }
        });
    }

    private void Register_User(Map<String, String> params) {
        // "message" serves as the error key here as well as the success text read below.
        Server_Call.send(this, sign_up_link, params, "message", new Server_Call.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                Toast.makeText(Sign_Up.this, answer.getString("message"), Toast.LENGTH_LONG).show();
                startActivity(new Intent(Sign_Up.this, Login_Activity.class));
                finish();
            }
        });
    }
}
