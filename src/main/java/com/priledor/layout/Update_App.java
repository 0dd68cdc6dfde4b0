package com.priledor.layout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Opened by Start_Up when the server has a newer version than this one.
 */
public class Update_App extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app);

        TextView title = findViewById(R.id.title);
        // The screen only sets its title font; it reads and compares no versions.
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
    }
}
