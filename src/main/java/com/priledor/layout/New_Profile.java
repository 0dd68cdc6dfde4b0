/*
 * Profile screen for a logged-in user: it reads the stored user's id and name from DatabaseHandler
 * and shows them, with the name's first letter as an avatar. It also offers a logout and a back
 * button to MainActivity. Two hidden tap counters lead to verification screens: seven taps on the
 * image area check the "access" flag in MyPrefs, and two taps on the id check "pay_access" in the
 * same file. Each counter fires only when it reaches its exact target, so later taps do nothing
 * until the activity is recreated. Logout clears the session flag and the user table, then returns
 * to MainActivity.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class New_Profile extends AppCompatActivity {

    /**
     * Same file and key as MainActivity's title check, so both screens read one stored flag.
     */
    public static final String VERIFICATION_PREFERENCES = "MyPrefs";
    public static final String ACCESS = "access";
    public static final String PAY_ACCESS = "pay_access";
    public static final String PAY_ACCESS_CODE = "pay_access_code";
    TextView name;
    TextView pro,logout;
    TextView uidz,profile_pic_two;

    TextView uid;
    RelativeLayout Logout;
    /**
     * Tap counters for the hidden gestures. They are never reset, so each gesture can fire only
     * once per activity instance.
     */
    int click=0;
    CircleImageView image;
    int flick=0;
    SharedPreferences sharedPreferences;



    TextView bio;

    private DatabaseHandler db;

    private SessionManager session;
    public static final String ACCESS_CODE = "access_code";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_profile);

        ImageButton back=findViewById(R.id.back);



        name=findViewById(R.id.Name);
        uidz=findViewById(R.id.uidz);
        uid=findViewById(R.id.count);
        Logout=findViewById(R.id.Logout);
        profile_pic_two=findViewById(R.id.profile_pic_two);
        pro=findViewById(R.id.pro);
        logout=findViewById(R.id.logout);
        RelativeLayout image_layout=findViewById(R.id.image_layout);

        session=new SessionManager(this);
        db = new DatabaseHandler(getApplicationContext());

        Typeface typeface = Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "SourceSansProRegular.otf");

        image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires on exactly the seventh tap: click counts 1 to 7, and only 7 matches, so an
                // eighth tap does nothing. If the flag is already "Yes", only a toast appears. If
                // the flag is missing or holds any other value, Verification_Activity opens and
                // this screen finishes.
                click++;
                if(click==7)
                {
                    sharedPreferences=getSharedPreferences(VERIFICATION_PREFERENCES,Context.MODE_PRIVATE);
                    String access_status=sharedPreferences.getString(ACCESS,null);

                    if(access_status!=null)
                    {
                        if(access_status.equals("Yes"))
                        {
                            Toast.makeText(getApplicationContext(),"Access Granted",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent =new Intent(New_Profile.this,Verification_Activity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else
                    {
                        Intent intent =new Intent(New_Profile.this,Verification_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }
    }
        });

        uid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires on the second tap on the id. If pay_access is "Yes", Payment_Verification
                // opens; any other value, or no value, opens Verifcation_Two. Either way this
                // screen finishes.
                flick++;
                if(flick==2) {
                    sharedPreferences = getSharedPreferences(VERIFICATION_PREFERENCES, Context.MODE_PRIVATE);
                    String access_status = sharedPreferences.getString(PAY_ACCESS, null);

                    if(access_status!=null)
                    {
                        if(access_status.equals("Yes"))
                        {
                            Intent intent=new Intent(New_Profile.this,Payment_Verification.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Intent intent =new Intent(New_Profile.this,Verifcation_Two.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else {
                        Intent intent = new Intent(New_Profile.this, Verifcation_Two.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Reads the stored user row. The name must be non-null and non-empty, because charAt(0)
        // below takes its first character; for example, "abc" becomes the avatar letter "a".
        HashMap<String, String> user = db.getUserDetails();
        String id=user.get("id");
        String names=user.get("name");
        char first = names.charAt(0);
        String firstWord = String.valueOf(first);


        profile_pic_two.setText(firstWord);

        name.setTypeface(typeface);
        uid.setTypeface(typeface2);
        uidz.setTypeface(typeface2);
        pro.setTypeface(typeface);
        logout.setTypeface(typeface);


        // The id shown here sits in the same view that serves as the double-tap target above.
        uid.setText(id);
        name.setText(names);
        profile_pic_two.setTypeface(typeface);

        // The on-screen back button starts a new MainActivity and finishes this screen, whereas
        // the system back key only finishes it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(New_Profile.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The session flag is cleared before the local user data is deleted.
                // MainActivity's profile tap then routes to Login_Activity.
                session.setLogin(false);

                db.deleteall();
                Intent intent = new Intent(New_Profile.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
