/*
 * Looks up a participant's UID by email. The find button trims the typed email and flags an empty
 * field. Otherwise it calls Find_Uid, which posts the email to the "get_uid" API call through
 * Server_Call.send and writes the returned UID into the uid text.
 */
package com.priledor.layout;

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
 * Finds the UID of a registered email, for a participant who has forgotten it.
 */
public class Get_Uid extends AppCompatActivity {

    EditText email;
    TextView uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_uid);

        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        email = findViewById(R.id.email);
        uid = findViewById(R.id.uid);
        Button find = findViewById(R.id.find);
        ImageButton back = findViewById(R.id.back);

        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                // An empty or blank email sets a field error and sends nothing.
                if (mail.isEmpty()) {
                    email.setError("Please enter the email");
                } else {
                    Find_Uid(mail);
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

    private void Find_Uid(String mail) {
        Map<String, String> params = new HashMap<>();
        params.put("email", mail);
        // send shows a progress dialog, reports a server error under "error_message" in a dialog,
        // and calls onAnswer only when "error" is false.
        Server_Call.send(this, Server_Call.API_LINK + "get_uid", params, "error_message", new Server_Call.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // Replaces the text, so a later failed lookup leaves the previous UID showing.
                uid.setText("UID : " + answer.getString("uid"));
            }
        });
    }
}
