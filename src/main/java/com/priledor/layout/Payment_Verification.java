/*
 * Staff screen that turns a typed UID into a Payment screen for that user. The verify button
 * rejects an empty UID. Otherwise Get_User posts it as "user_id" to the "get_user" API call
 * through Server_Call.send, and the returned user's id, name, email and college are passed to
 * Payment as "payee_" extras.
 */
package com.priledor.layout;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the typed UID and opens Payment for that user.
 */
public class Payment_Verification extends AppCompatActivity {

    EditText user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_verification);

        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        user_id = findViewById(R.id.user_id);
        Button verify = findViewById(R.id.verify);
        ImageButton back = findViewById(R.id.back);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = user_id.getText().toString().trim();
                // A blank UID gets a field error and no request is sent.
                if (id.isEmpty()) {
                    user_id.setError("Please enter the UID");
                } else {
                    Get_User(id);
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

    private void Get_User(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", id);
        // Server errors arrive under "error_message" and show in send's dialog; no Payment screen
        // opens then.
        Server_Call.send(this, Server_Call.API_LINK + "get_user", params, "error_message", new Server_Call.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // All four fields must be present; a missing one throws JSONException, which send
                // turns into a toast.
                JSONObject user = answer.getJSONObject("user");
                Intent intent = new Intent(Payment_Verification.this, Payment.class);
                intent.putExtra("payee_id", user.getString("id"));
                intent.putExtra("payee_name", user.getString("name"));
                intent.putExtra("payee_email", user.getString("email"));
                intent.putExtra("payee_college", user.getString("college"));
                // This screen is not finished, so back from Payment returns here for the next UID.
                startActivity(intent);
            }
        });
    }
}
