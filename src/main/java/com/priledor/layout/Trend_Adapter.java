/*
 * Binds a list of Trends items to rows with a round thumbnail and a caption. A tap on the
 * thumbnail starts a different action depending on the item's type. Types 1 and 2 open in-app
 * screens with the item's fields as extras, and types 3 to 6 hand the item's URL to an external
 * viewer or an in-app browser. Any other type does nothing. The list is held by reference, so
 * getItemCount reflects whatever the caller's list holds at the time.
 */
package com.priledor.layout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Trend_Adapter extends RecyclerView.Adapter<Trend_Adapter.MyViewHolder> {

    /**
     * Held by reference, so the caller must call notify methods after changing the list.
     */
    private List<Trends> trends;
    private Context mContext;


    /**
     * Caches the caption and image views so each bind avoids repeated findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Name;
        CircleImageView thumbnail;


        MyViewHolder(View view) {
            super(view);
            Name = view.findViewById(R.id.Name);
            thumbnail = view.findViewById(R.id.trend_image);

        }
    }


    /**
     * The context is used to start activities and to load fonts and images, so it must be able to
     * start activities.
     */
    Trend_Adapter(Context mContext, List<Trends> trends) {
        this.mContext = mContext;
        this.trends = trends;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trend, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Trends trend = trends.get(position);
        // A Typeface is created from the asset on every bind.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(),"SourceSansProRegular.otf");

        // loading trend cover using Glide library
        Glide.with(mContext).load(trend.getImage()).fitCenter().into(holder.thumbnail);
        holder.Name.setTypeface(font);
        holder.Name.setText(trend.getName());
        // click action depends on the trend type
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trend is final, so this listener always acts on the item bound at this position.
                // A recycled holder gets a new listener on its next bind.
                if(trend.getType() == 1){
                    // Extra key names must match what the receiving screen reads; note the key
                    // "competition_tim" and that "competition_status" carries getContent.
                    Intent intent = new Intent(mContext,Enroll_Contestants.class);
                    intent.putExtra("competition_id",trend.getId());
                    intent.putExtra("competition_name",trend.getName());
                    intent.putExtra("competition_status",trend.getContent());
                    intent.putExtra("competition_venue",trend.get_venue());
                    intent.putExtra("competition_host",trend.get_host());
                    intent.putExtra("competition_rules",trend.get_rules());
                    intent.putExtra("competition_contact",trend.get_contact());
                    intent.putExtra("competition_tim",trend.get_time());
                    intent.putExtra("contact_name",trend.get_contact_name());
                    intent.putExtra("competition_date",trend.getDate());
                    intent.putExtra("max_part",trend.get_max());
                    intent.putExtra("competition_flag",trend.getFlag());
                    mContext.startActivity(intent);
                }

                else if(trend.getType() == 2){
                    // Type 2 passes the item's URL under "image" with its id and name.
                    Intent intent = new Intent(mContext,Image.class);
                    intent.putExtra("competition_id",trend.getId());
                    intent.putExtra("competition_name",trend.getName());
                    intent.putExtra("image",trend.getUrl());
                    mContext.startActivity(intent);
                }
                else if(trend.getType() == 3){
                    // Type 3 first targets one specific app package. If that app is missing,
                    // startActivity throws ActivityNotFoundException and a fixed web address is
                    // opened instead of the item's URL.
                    Uri uri = Uri.parse(trend.getUrl());
                    Intent instagram = new Intent(Intent.ACTION_VIEW, uri);

                    instagram.setPackage("com.instagram.android");

                    try {
                        mContext.startActivity(instagram);
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/xxx")));
                    }
                }
                else if(trend.getType() == 4){
                  // Type 4 opens the URL inside the app's own browser screen.
                  Intent intent = new Intent(mContext,Browser_Activity.class);
                    intent.putExtra("feed_url",trend.getUrl());
                    mContext.startActivity(intent);
                }

                else if(trend.getType() == 5){
                    // Type 5 hands the URL to any app that handles ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trend.getUrl()));
                    mContext.startActivity(intent);
                }
                else if(trend.getType() == 6){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The explicit PDF type limits the choice to apps that declare PDF support; a
                    // toast is shown when none exist.
                    intent.setDataAndType(Uri.parse(trend.getUrl()), "application/pdf");
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "No app found to open this file", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {

        // The count is read live from the shared list on each call.
        return trends.size();
    }
}
