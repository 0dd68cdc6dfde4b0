/*
 * Shows a full picture with a title, both taken from the launching intent's "competition_name" and
 * "image" extras; Glide loads the image and back closes the screen.
 */
package com.priledor.layout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A trend's picture: the "competition_name" extra as its title and the image at the "image" extra.
 */
public class Image extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);

        TextView title = findViewById(R.id.title);
        ImageView picture = findViewById(R.id.picture);
        ImageButton back = findViewById(R.id.back);

        title.setTypeface(Typeface.createFromAsset(getAssets(), "SourceSansProBold.otf"));
        title.setText(getIntent().getExtras().getString("competition_name"));
        // The "image" extra is passed to Glide as the source; fitCenter scales it to fit the view
        // whole, keeping its aspect ratio.
        Glide.with(this).load(getIntent().getExtras().getString("image")).fitCenter().into(picture);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
