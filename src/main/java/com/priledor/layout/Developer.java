/*
 * Static credits screen: it only sets the title's bold font from the assets and closes itself when
 * the back button is tapped.
 */
package com.priledor.layout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The app's credits.
 */
public class Developer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer);

        TextView title = findViewById(R.id.title);
        // The font file must exist under assets; createFromAsset throws if it is missing.
        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
