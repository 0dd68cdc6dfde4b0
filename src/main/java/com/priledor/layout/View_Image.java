/*
 * Shows one bundled map drawable in a screen with a black status bar, which is only set on
 * Lollipop and later. Glide loads the image into the view, and the back button closes the
 * activity.
 */
package com.priledor.layout;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class View_Image extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);

        ImageButton back_image=findViewById(R.id.back_image);



        // Black status bar on Lollipop and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        ImageView thumbNail=findViewById(R.id.fee);
        // Loading through the application context ties the request to the app's lifecycle rather
        // than this activity's.
        Glide.with(getApplication()).load(R.drawable.map_new).into(thumbNail);
        thumbNail.setVisibility(View.VISIBLE);


        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
