/*
 * Home screen: it styles ten fixed branch cards with bundled images, wires taps to the profile,
 * developer, certificate and per-branch event screens, and loads a horizontal strip of trending
 * items over the network. onCreate builds every view, creates the empty trend list and its
 * Trend_Adapter, then calls Load_Trend. Load_Trend's Volley callbacks parse the JSON reply into
 * that same list and refresh the adapter. The list, adapter, spinner and Retry button are fields
 * because those callbacks run after onCreate has returned. Where the title and profile taps lead
 * is decided when the tap happens, from a stored preference flag and the session's login state.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Same file name that New_Profile opens, so both screens read one shared access flag.
     */
    public static final String VERIFICATION_PREFERENCES = "MyPrefs";
    /**
     * The value under this key must equal exactly "Yes" before the title tap opens
     * Certificate_College_List.
     */
    public static final String ACCESS = "access";

    /**
     * Preference file and key that supply the trend feed URL; this screen reads them but never
     * writes them.
     */
    public static final String linkpreference="Links";
    public static final String Top_Events="top_events";
    ImageView profile;

    Button Retry;

    /**
     * Backing list for the trend strip. The adapter holds this same instance, so Load_Trend adds
     * to it and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<Trends> trend=new ArrayList<>();
    private RecyclerView trends;
    private Trend_Adapter trend_adapter;

    /**
     * Feed URL read once in onCreate. Load_Trend and every Retry reuse this value, so a changed
     * preference is only picked up when the activity is next created.
     */
    String top_link;

    /**
     * The two handles differ only in the case of one letter. The lower-case p handle is the Links
     * file holding the feed URL; the upper-case P handle is MyPrefs, holding the access flag read
     * by the title tap. Swapping them reads the wrong file.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences sharedPreferences;

    ProgressBar progressBar;

    public static final String ACCESS_CODE = "access_code";
    /**
     * Consulted on every profile tap, so logging in or out in another screen takes effect without
     * recreating this one.
     */
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The bold face goes on the card titles and the main title, and the regular face goes on
        // the intro texts; both are loaded from the app's assets by file name.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "SourceSansProRegular.otf");
        Retry =findViewById(R.id.Retry);

        sharedpreferences=getSharedPreferences(linkpreference, Context.MODE_PRIVATE);
        sharedPreferences=getSharedPreferences(VERIFICATION_PREFERENCES,Context.MODE_PRIVATE);
        session = new SessionManager(MainActivity.this);

        // Falls back to an empty string when no feed URL has been stored under the key.
        top_link =sharedpreferences.getString(Top_Events,"");

        TextView sub_title=findViewById(R.id.sub_title);
        TextView title=findViewById(R.id.title);
        profile=findViewById(R.id.profile);
        ImageView developer=findViewById(R.id.developer);
        TextView sub_title2=findViewById(R.id.sub_title2);
        TextView sub_title3=findViewById(R.id.sub_title3);
        TextView sub_title4=findViewById(R.id.sub_title4);
        TextView sub_title5=findViewById(R.id.sub_title5);
        TextView sub_title6=findViewById(R.id.sub_title6);
        TextView sub_title7=findViewById(R.id.sub_title7);
        TextView sub_title8=findViewById(R.id.sub_title8);
        TextView sub_title9=findViewById(R.id.sub_title9);
        TextView sub_title10=findViewById(R.id.sub_title10);

        // Push setup runs each time this activity is created. Notifications that arrive while the
        // app is in front are shown as system notifications, and the device is unsubscribed when
        // the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // A missing flag or any value other than "Yes" makes this tap do nothing. The flag is read
        // when the tap happens, so a grant stored by another screen counts as soon as the user
        // returns here.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String access_status = sharedPreferences.getString(ACCESS, null);
                if (access_status != null) {
                    if (access_status.equals("Yes")) {

                        Intent intent = new Intent(MainActivity.this, Certificate_College_List.class);
                        startActivity(intent);
                    }
                }
            }
        });






        TextView intro=findViewById(R.id.intro);
        TextView intro2=findViewById(R.id.intro2);
        TextView intro3=findViewById(R.id.intro3);
        TextView intro4=findViewById(R.id.intro4);
        TextView intro5=findViewById(R.id.intro5);
        TextView intro6=findViewById(R.id.intro6);
        TextView intro7=findViewById(R.id.intro7);
        TextView intro8=findViewById(R.id.intro8);
        TextView intro9=findViewById(R.id.intro9);
        TextView intro10=findViewById(R.id.intro10);


        CardView card1=findViewById(R.id.card1);
        CardView card2=findViewById(R.id.card2);
        CardView card3=findViewById(R.id.card3);
        CardView card4=findViewById(R.id.card4);
        CardView card5=findViewById(R.id.card5);
        CardView card6=findViewById(R.id.card6);
        CardView card7=findViewById(R.id.card7);
        CardView card8=findViewById(R.id.card8);
        CardView card9=findViewById(R.id.card9);
        CardView card10=findViewById(R.id.card10);


        // Every numbered sub_title gets the bold face and every numbered intro gets the regular
        // face; all ten of each are styled the same way.
        sub_title.setTypeface(typeface);
        sub_title2.setTypeface(typeface);
        sub_title3.setTypeface(typeface);
        sub_title4.setTypeface(typeface);
        sub_title5.setTypeface(typeface);
        sub_title6.setTypeface(typeface);
        sub_title7.setTypeface(typeface);
        sub_title8.setTypeface(typeface);
        sub_title9.setTypeface(typeface);
        sub_title10.setTypeface(typeface);

        title.setTypeface(typeface);




        ImageView image=findViewById(R.id.image);
        ImageView image2=findViewById(R.id.image2);
        ImageView image3=findViewById(R.id.image3);
        ImageView image4=findViewById(R.id.image4);
        ImageView image5=findViewById(R.id.image5);
        ImageView image6=findViewById(R.id.image6);
        ImageView image7=findViewById(R.id.image7);
        ImageView image8=findViewById(R.id.image8);
        ImageView image9=findViewById(R.id.image9);
        ImageView image10=findViewById(R.id.image10);

        intro.setTypeface(typeface2);
        intro2.setTypeface(typeface2);
        intro3.setTypeface(typeface2);
        intro4.setTypeface(typeface2);
        intro5.setTypeface(typeface2);
        intro6.setTypeface(typeface2);
        intro7.setTypeface(typeface2);
        intro8.setTypeface(typeface2);
        intro9.setTypeface(typeface2);
        intro10.setTypeface(typeface2);

        // Each card image is loaded from a bundled drawable through Glide and center-cropped to
        // fill its view. Image N matches card N's branch_name extra below; for example, image2
        // loads mech and card2 sends "Mechanical".
        Glide.with(this)
                .load(R.drawable.cult)
                .centerCrop()
                .into(image);



        Glide.with(this)
                .load(R.drawable.mech)
                .centerCrop()
                .into(image2);


        Glide.with(this)
                .load(R.drawable.electronics)
                .centerCrop()
                .into(image3);


        Glide.with(this)
                .load(R.drawable.new_cs)
                .centerCrop()
                .into(image4);



        Glide.with(this)
                .load(R.drawable.marine)
                .centerCrop()
                .into(image5);

        Glide.with(this)
                .load(R.drawable.auto)
                .centerCrop()
                .into(image6);

        Glide.with(this)
                .load(R.drawable.ene_img)
                .centerCrop()
                .into(image7);

        Glide.with(this)
                .load(R.drawable.info)
                .centerCrop()
                .into(image8);

        Glide.with(this)
                .load(R.drawable.aero)
                .centerCrop()
                .into(image9);

        Glide.with(this)
                .load(R.drawable.nanotechnololgy)
                .centerCrop()
                .into(image10);

        // The SpinKit Wave sprite replaces the bar's default drawable. It is shown from the start
        // because Load_Trend runs before any data exists, and the request callbacks hide it again.
        progressBar=findViewById(R.id.spin_kit);
        Sprite wave=new Wave();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.VISIBLE);

        trends=findViewById(R.id.trends);
        // A fresh list is created just before the adapter, so the adapter and Load_Trend share
        // this instance. Assigning a new list to trend after this line would detach the adapter
        // from the data it shows.
        trend=new ArrayList<>();
        trend_adapter=new Trend_Adapter(this,trend);

        // A horizontal, non-reversed layout turns the trends into a side-scrolling strip.
        RecyclerView.LayoutManager mLayoutManagers = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        trends.setLayoutManager(mLayoutManagers);
        trends.setItemAnimator(new DefaultItemAnimator());
        trends.setAdapter(trend_adapter);

        // Called after the adapter is attached, so the response callback can safely call
        // notifyDataSetChanged on it.
        Load_Trend();



        developer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Developer.class);
                startActivity(intent);
            }
        });

        // Logged-in users reach New_Profile and everyone else is sent to Login_Activity; the check
        // is repeated on every tap.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        if (session.isLoggedIn()) {
                            Intent intent=new Intent(MainActivity.this,New_Profile.class);
                            startActivity(intent);

                        }

                        else
                        {
                            Intent intent=new Intent(MainActivity.this,Login_Activity.class);
                            startActivity(intent);

                        }

            }
        });

        // All ten cards open the same Branch_Event screen, and only the branch_name extra differs
        // between them, so that string is the one thing that tells the launches apart.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Cultural Events");
                startActivity(intent);
            }
        });

        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Mechanical");
                startActivity(intent);
            }
        });

        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Electronics & Communication");
                startActivity(intent);
            }
        });

        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Computer Science");
                startActivity(intent);
            }
        });

        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Marine");
                startActivity(intent);
            }
        });

        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Automobile");
                startActivity(intent);
            }
        });

        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Electrical & Electronics");
                startActivity(intent);
            }
        });

        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Information Science");
                startActivity(intent);
            }
        });

        card9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Aeronautical");
                startActivity(intent);
            }
        });

        card10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Branch_Event.class);
                intent.putExtra("branch_name","Nanotechnology");
                startActivity(intent);
            }
        });


        // Retry hides itself and shows the spinner, the reverse of what the error listener does,
        // and then issues the request again. Any results are appended to the same trend list.
        Retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Retry.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Load_Trend();
            }
        });


    }



    /**
     * Fetches the trend feed with a GET to top_link and turns each array element into a Trends
     * item according to its cp_type. Volley delivers both the success and the error callback on
     * the main thread, so they update views directly.
     */
    private void Load_Trend()
    {
        StringRequest stringRequest = new StringRequest(top_link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The reply must be an object holding a "trends" array. A missing key or a
                    // value of the wrong type throws JSONException, which is caught below.
                    JSONArray feedArray = jsonObject.getJSONArray("trends");
                    for (int i=0; i<feedArray.length(); i++) {
                        JSONObject feedObj=(JSONObject)feedArray.get(i);

                        // Type 1 is a full event with venue, time, rules, host, contact and the
                        // int fields max and flag; the host comes from the "branch" key. Types 2
                        // to 6 carry only id, name, image and url. Any other cp_type, such as 7,
                        // is skipped silently. getInt is called again in each else-if, so a type-6
                        // element has its type read six times.
                        if (feedObj.getInt("cp_type") == 1) {

                            Trends trendz = new Trends();
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setType(1);
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setContent(feedObj.getString("cp_content"));
                            trendz.set_venue(feedObj.getString("cp_venue"));
                            trendz.set_time(feedObj.getString("cp_time"));
                            trendz.set_rules(feedObj.getString("cp_rules"));
                            trendz.set_host(feedObj.getString("branch"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.set_contact(feedObj.getString("contact"));
                            trendz.set_contact_name(feedObj.getString("contact_name"));
                            trendz.setDate(feedObj.getString("date"));
                            trendz.set_max(feedObj.getInt("max"));
                            trendz.setflag(feedObj.getInt("flag"));
                            // An item is appended only after every one of its fields has parsed,
                            // so a partly read element never reaches the list.
                            trend.add(trendz);
                        }

                        else if(feedObj.getInt("cp_type") == 2)
                        {
                            Trends trendz = new Trends();
                            trendz.setType(2);
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.setUrl(feedObj.getString("url"));
                            trend.add(trendz);
                        }

                        else if(feedObj.getInt("cp_type") == 3)
                        {
                            Trends trendz = new Trends();
                            trendz.setType(3);
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.setUrl(feedObj.getString("url"));
                            trend.add(trendz);
                        }

                        else if(feedObj.getInt("cp_type") == 4)
                        {
                            Trends trendz = new Trends();
                            trendz.setType(4);
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.setUrl(feedObj.getString("url"));
                            trend.add(trendz);
                        }

                        else if(feedObj.getInt("cp_type") == 5)
                        {
                            Trends trendz = new Trends();
                            trendz.setType(5);
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.setUrl(feedObj.getString("url"));
                            trend.add(trendz);
                        }

                        else if(feedObj.getInt("cp_type") == 6)
                        {
                            Trends trendz = new Trends();
                            trendz.setType(6);
                            trendz.setId(feedObj.getString("cp_id"));
                            trendz.setName(feedObj.getString("cp_name"));
                            trendz.setImage(feedObj.getString("image"));
                            trendz.setUrl(feedObj.getString("url"));
                            trend.add(trendz);
                        }


                    }
                }catch (JSONException e) {
                    // A parse failure stops the loop at the bad element, but items added before it
                    // stay in the list and are still shown. Example: elements 0 and 1 parse,
                    // element 2 lacks "image", so two trends appear.
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a parse failure, so the spinner goes away
                // once any reply arrives. The adapter refresh then picks up whatever was appended.
                progressBar.setVisibility(View.INVISIBLE);
                trends.setVisibility(View.VISIBLE);
                trend_adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, including a timeout after the retry policy gives up, show
                // Retry and a toast instead of the list; nothing is added to trend on this path.
                Retry.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt waits 30000 ms, with Volley's default retry count and backoff multiplier.
        // On each retry, the timeout grows by itself times the multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        // Adding request to the app's one request queue, which each Retry reuses
        RequestQueue requestQueue = Server_Call.queue(this);
        requestQueue.add(stringRequest);



    }




}
