package com.priledor.layout;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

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
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_uid);

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        email = (EditText) findViewById(R.id.email);
        uid = (TextView) findViewById(R.id.uid);
        Button find = (Button) findViewById(R.id.find);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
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
        pDialog.setMessage("Hang on...");
        pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("email", mail);
        Server_Call.post(this, Server_Call.API_LINK + "get_uid", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        uid.setText("UID : " + jObj.getString("uid"));
                    } else {
                        Server_Call.showError(Get_Uid.this, jObj.getString("error_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Get_Uid.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
