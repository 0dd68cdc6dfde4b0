/*
 * Shows the details of one competition passed in the launching intent, lets the user follow links
 * in the description and rules, call the organiser, and enroll by posting to a server. onCreate
 * reads the extras, binds the views and installs the listeners. Tapping the registration layout
 * calls Enroll_User, which shows the shared progress dialog, sends a form-encoded POST through the
 * Volley queue from Server_Call, and hides the dialog in every response and error path. The
 * endpoint comes from SharedPreferences, and the user id comes from the local DatabaseHandler.
 */
package com.priledor.layout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Enroll_Contestants extends AppCompatActivity {

    EditText team;
    private DatabaseHandler db;
    private ProgressDialog pDialog;
    /**
     * linkpreference and Enroll name the SharedPreferences file and key that hold the enrollment
     * endpoint, so whatever stores that link must write under these same two strings.
     */
    public static final String linkpreference = "Links";
    public static final String Enroll = "enroll";
    String enroll_link;
    TextView time, Venue, Day, competition_namez, Competition_host;
    AutoLinkTextView content, Rules;
    ImageView Competition_Image, back;
    RelativeLayout Layout;
    PermissionListener permissionlistener;
    SharedPreferences sharedpreferences;
    RelativeLayout reg_lay;
    String competition_date;
    /**
     * max and flag hold integer extras: max == 1 hides the team field, and flag == 1 shows the
     * registration layout.
     */
    int max, flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_contenstant);

        Intent intent = getIntent();

        // Every value is read from getExtras(), so the screen must be started with an intent that
        // carries extras. The keys, including "competition_tim", must match the sender's spelling
        // exactly.
        final String contact_name = intent.getExtras().getString("contact_name");
        final String competition_id = intent.getExtras().getString("competition_id");
        final String competition_name = intent.getExtras().getString("competition_name");
        String competition_content = intent.getExtras().getString("competition_status");
        String competition_venue = intent.getExtras().getString("competition_venue");
        String competition_host = intent.getExtras().getString("competition_host");
        String competition_time = intent.getExtras().getString("competition_tim");
        final String competition_contact = intent.getExtras().getString("competition_contact");
        String competition_rules = intent.getExtras().getString("competition_rules");
        competition_date = intent.getExtras().getString("competition_date");
        // Bundle.getInt returns 0 for a missing key. A missing max_part therefore leaves the team
        // field visible, and a missing competition_flag hides the registration layout.
        max = intent.getExtras().getInt("max_part");
        flag = intent.getExtras().getInt("competition_flag");

        team = findViewById(R.id.team);
        sharedpreferences = getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        // The link is read once here and falls back to an empty string when nothing is stored. A
        // later change to the preference is not seen until the activity is created again.
        enroll_link = sharedpreferences.getString(Enroll, "");

        competition_namez = findViewById(R.id.competition_name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        Competition_host = findViewById(R.id.Competition_host);
        Venue = findViewById(R.id.Venue);
        Layout = findViewById(R.id.Layout);
        Competition_Image = findViewById(R.id.Competition_Image);
        Rules = findViewById(R.id.Rules);
        back = findViewById(R.id.back);
        Day = findViewById(R.id.Day);
        reg_lay = findViewById(R.id.reg_lay);
        ImageButton call = findViewById(R.id.call);

        // Only URLs and e-mail addresses in the description become clickable, and both are drawn
        // in the Url colour.
        content.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_EMAIL);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        content.setUrlModeColor(ContextCompat.getColor(Enroll_Contestants.this, R.color.Url));
        content.setEmailModeColor(ContextCompat.getColor(Enroll_Contestants.this, R.color.Url));

        Rules.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_EMAIL);

        Rules.setUrlModeColor(ContextCompat.getColor(Enroll_Contestants.this, R.color.Url));
        Rules.setEmailModeColor(ContextCompat.getColor(Enroll_Contestants.this, R.color.Url));

        //onClickContent
        content.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // This branches on the mode's string form, so only modes whose text is exactly
                // "Url" or "Email" react to a tap; any other mode is ignored.
                if (autoLinkMode.toString().equals("Url")) {
                    Intent intent = new Intent(Enroll_Contestants.this, Browser_Activity.class);
                    intent.putExtra("feed_url", matchedText);
                    startActivity(intent);
                } else if (autoLinkMode.toString().equals("Email")) {
                    // A mailto SENDTO intent limits the chooser to e-mail apps, and the
                    // competition name is prefilled as the subject.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", matchedText, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, competition_name);
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            }

        });

        //onClickCall
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23+ CALL_PHONE must be granted at runtime, so the call starts only after
                // a successful permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + competition_contact));

                    // MarshMallow+
                    if (ActivityCompat.checkSelfPermission(Enroll_Contestants.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    } else {
                        // permissionlistener is read from the field when the tap happens. It is
                        // assigned at the end of onCreate, so it is already set before any click
                        // can reach this point.
                        TedPermission.with(Enroll_Contestants.this)
                                .setPermissionListener(permissionlistener)
                                .setRationaleTitle(R.string.rationale_title)
                                .setRationaleMessage(R.string.rationale_message)
                                .setDeniedTitle("Permission denied")
                                .setDeniedMessage("If you reject permission,you can not use this service\n" + "Please turn on permissions at [App Setting] > [Permission]")
                                .setGotoSettingButtonText("")
                                .setPermissions(android.Manifest.permission.CALL_PHONE)
                                .check();
                    }
                } else {
                    // Below API 23 there is no runtime prompt, so the code only checks the
                    // permission and shows a toast if it is missing.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + competition_contact));
                    if (ActivityCompat.checkSelfPermission(Enroll_Contestants.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(Enroll_Contestants.this, "Please turn on permissions at [App Setting] > [Permission]", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //onClickRules
        Rules.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // This mirrors the description's handler: URLs open in Browser_Activity and e-mail
                // addresses open a mail chooser.
                if (autoLinkMode.toString().equals("Url")) {
                    Intent intent = new Intent(Enroll_Contestants.this, Browser_Activity.class);
                    intent.putExtra("feed_url", matchedText);
                    startActivity(intent);
                } else if (autoLinkMode.toString().equals("Email")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", matchedText, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, competition_name);
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            }

        });

        competition_namez.setText(competition_name);
        content.setAutoLinkText(competition_content);
        Venue.setText("Venue : " + competition_venue);
        time.setText("Time : " + competition_time);
        Rules.setAutoLinkText(competition_rules);
        Day.setText("Date : " + competition_date);

        // A maximum of one participant means a solo event, so the team-members input is hidden.
        if (max == 1) {
            team.setVisibility(View.GONE);
        } else {
            team.setVisibility(View.VISIBLE);
        }

        // Only a flag of 1 lets the user reach registration, because reg_lay carries the click
        // handler that enrolls.
        if (flag == 1) {
            reg_lay.setVisibility(View.VISIBLE);
        } else {
            reg_lay.setVisibility(View.GONE);
        }

        db = new DatabaseHandler(getApplicationContext());
        // The user id is taken from the "id" entry of the locally stored user details and captured
        // for the registration click.
        HashMap<String, String> user = db.getUserDetails();

        final String id = user.get("id");

        reg_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so a field holding only spaces counts as empty and sends
                // "solo" as team_members.
                String team_mem = team.getText().toString().trim();
                if (team_mem.isEmpty()) {
                    Enroll_User(competition_id, id, "solo");
                } else {
                    Enroll_User(competition_id, id, team_mem);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This callback runs after TedPermission's request. On a grant it rebuilds the tel: intent
        // from the same contact number used by the call button.
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + competition_contact));
                // The permission is checked again before ACTION_CALL is started, because that
                // action needs CALL_PHONE at the moment it runs.
                if (ActivityCompat.checkSelfPermission(Enroll_Contestants.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(Enroll_Contestants.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

    }

    /**
     * Back closes the activity directly, the same as the on-screen back button.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * This posts one enrollment for the given event and user. The request and its callbacks share
     * pDialog with showDialog and hideDialog, and it returns at once while the result arrives
     * asynchronously.
     */
    private void Enroll_User(final String event_id, final String user_id, final String team_members) {
        pDialog.setMessage("Hang on...");
        showDialog();

        // The target is enroll_link as read in onCreate, and the body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, enroll_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("res", response);
                        hideDialog();
                        try {
                            // The reply must be a JSON object with a boolean "error". When it is
                            // false, the user sees a toast and the screen closes.
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");
                            if (!error) {
                                Toast.makeText(Enroll_Contestants.this, "Enrollment successful", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // When "error" is true, the server's "message" is shown in a
                                // dialog whose OK handler is empty. Calling hideDialog a second
                                // time has no effect because of its isShowing guard.
                                String error_message = jObj.getString("message");
                                hideDialog();
                                new LovelyStandardDialog(Enroll_Contestants.this)
                                        .setButtonsColorRes(R.color.red)
                                        .setTitle("Error")
                                        .setMessage(error_message)
                                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key ends here. The dialog was already
                            // hidden before parsing began.
                            e.printStackTrace();
                            Toast.makeText(Enroll_Contestants.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, including timeouts and server error codes, is reported with
                // this same message.
                Toast.makeText(Enroll_Contestants.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The three values are sent as form fields, and team_members is "solo" when no
                // team was entered.
                Map<String, String> params = new HashMap<String, String>();
                params.put("event_id", event_id);
                params.put("user_id", user_id);
                params.put("team_members", team_members);
                return params;
            }
        };
        // Each attempt gets 30 seconds, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * The isShowing checks in showDialog and hideDialog make repeated calls harmless.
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
