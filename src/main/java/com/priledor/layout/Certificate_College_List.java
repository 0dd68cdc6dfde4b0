/*
 * Staff screen that fetches the list of participants' colleges once, when it opens, and shows each
 * as a plain text row. onCreate binds an ArrayAdapter to the colleges list and posts an empty form
 * to the "get_college_list" API call. The success callback appends each entry's "college" string
 * and notifies the adapter, and a server error shows its "error_message" text. An unreadable
 * answer or failed request only shows a toast, with no retry on this screen.
 */
package com.priledor.layout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staff screen: the colleges of the enrolled participants, for their certificates.
 */
public class Certificate_College_List extends AppCompatActivity {

    TextView Error_Text;
    ProgressBar progressBar;
    /**
     * Backing list of the ArrayAdapter; strings added here appear after notifyDataSetChanged.
     */
    private List<String> colleges = new ArrayList<>();
    ArrayAdapter<String> college_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_college_list);

        TextView title = findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        Error_Text = findViewById(R.id.Error_Text);
        ImageButton back = findViewById(R.id.back);

        progressBar = findViewById(R.id.spin_kit);
        Sprite wave = new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.VISIBLE);

        ListView list = findViewById(R.id.list);
        // simple_list_item_1 shows each string as a single TextView row.
        college_adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, colleges);
        list.setAdapter(college_adapter);

        // No parameters are sent; the call address is API_LINK with the call name appended.
        Server_Call.post(this, Server_Call.API_LINK + "get_college_list", new HashMap<String, String>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so it goes away on either outcome
                        // of a delivered answer.
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getBoolean("error")) {
                                JSONArray feedArray = jsonObject.getJSONArray("list");
                                for (int i = 0; i < feedArray.length(); i++) {
                                    // Each array element must be an object with a "college"
                                    // string; a missing key throws JSONException.
                                    colleges.add(feedArray.getJSONObject(i).getString("college"));
                                }
                                college_adapter.notifyDataSetChanged();
                            } else {
                                // This call reports its error under "error_message", not "message"
                                // as the event list does.
                                Error_Text.setText(jsonObject.getString("error_message"));
                                Error_Text.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Certificate_College_List.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request hides the spinner and leaves the list empty.
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(Certificate_College_List.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
