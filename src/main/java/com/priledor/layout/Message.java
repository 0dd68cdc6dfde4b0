/*
 * First-launch intro screen: it shows one bundled image with a title and a next label, and on
 * later launches forwards straight to MainActivity. The decision rests on the "first" key in the
 * Intro preference file. Only the exact value "seen" skips the screen, and a tap on the root
 * layout writes that value before moving on. Both paths start MainActivity and finish this
 * activity, so the back key does not return here.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class Message extends AppCompatActivity {

    TextView titles,next;
    public  static final String FIRST_PREFERENCES="Intro";
    public static final String FIRST="first";

    SharedPreferences sharedPreferences;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        titles=findViewById(R.id.titles);
        next=findViewById(R.id.next);
        RelativeLayout rel=findViewById(R.id.rel);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf");

        ImageView message=findViewById(R.id.message);

        titles.setTypeface(typeface);
        next.setTypeface(typeface);



        // Loaded with the application context rather than the activity, so the request is not tied
        // to this activity's lifecycle even when it finishes right away below.
        Glide.with(getApplication())
                .load(R.drawable.nm)
                .fitCenter()
                .dontAnimate()
                .fitCenter()
                .into(message);


        // The check runs after the layout and the image are set up, so a returning user still
        // inflates this screen briefly before it finishes.
        sharedPreferences=getSharedPreferences(FIRST_PREFERENCES,Context.MODE_PRIVATE);
        String access_status=sharedPreferences.getString(FIRST,null);

        if(access_status!=null)
        {
            if(access_status.equals("seen"))
            {
                Intent intent =new Intent(Message.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        }








        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the in-memory value at once and writes it to disk in the
                // background, so a later onCreate in the same process already sees "seen".
                SharedPreferences.Editor logins=sharedPreferences.edit();
                logins.putString(FIRST,"seen");
                logins.apply();

                Intent intent =new Intent(Message.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });



    }

    /**
     * Back closes the screen without storing "seen", so the intro appears again on the next
     * launch.
     */
    @Override
    public void onBackPressed() {
        finish();
    }



}
