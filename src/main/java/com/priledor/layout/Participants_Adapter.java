/*
 * Shows participant records as cards in a RecyclerView, each with the name, the college and a
 * round badge drawn from the record's id. Every row uses one view type, so onCreateViewHolder
 * always inflates buyer_card into a Participant_Card, which the casts in onBindViewHolder rely on.
 * Tapping a card's relz layout dials the participant's phone number when CALL_PHONE is granted.
 * Otherwise it asks through TedPermission on Android 6.0 and later, or shows a toast on older
 * versions. The adapter keeps the list reference it is given, so delete changes the caller's list
 * too.
 */
package com.priledor.layout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

class Participants_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Participants_List> participants_lists;
    private Context context;
    PermissionListener permissionlistener;
    char first;

    Participants_Adapter(Context context, List<Participants_List> participants_lists) {
        this.participants_lists = participants_lists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType  ) {
        switch(viewType) {
            default:
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buyer_card, viewGroup, false);
                return new Participant_Card(v1);
        }
    }

    /**
     * Always 0, so the switch in onCreateViewHolder only ever reaches its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void  onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Participants_List feeds = participants_lists.get(position);
        ((Participant_Card) holder).Part_name.setText(feeds.Name());
        ((Participant_Card) holder).college.setText(feeds.get_college());
        // An empty name makes charAt(0) throw StringIndexOutOfBoundsException, and a null name
        // throws NullPointerException, so every bound record needs a non-empty name.
        first=feeds.Name().charAt(0);
        ((Participant_Card) holder).relz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 on, CALL_PHONE is granted at run time, so a missing grant
                // starts TedPermission's request with its rationale and denied texts. This click
                // itself does not dial after the grant is given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + feeds.get_phone_number()));
                    if(ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        context.startActivity(callIntent);
                    }else{
                        TedPermission.with(context).setPermissionListener(permissionlistener).setRationaleTitle(R.string.rationale_title)
                                .setRationaleMessage(R.string.rationale_message).setDeniedTitle("Permission denied")
                                .setDeniedMessage("If you reject permission,you can not use this service\nPlease turn on permissions at [App Setting] > [Permission]")
                                .setGotoSettingButtonText("").setPermissions(Manifest.permission.CALL_PHONE).check();

                    }
                } else {
                    // Before Android 6.0 there is no run-time request, so a missing permission
                    // only produces a toast pointing to the app settings.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + feeds.get_phone_number()));
                    if(ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        context.startActivity(callIntent);
                    }else{
                        Toast.makeText(context, "Please turn on permissions at [App Setting] > [Permission]", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The badge text is the record's id, upper-cased and drawn in white bold 20-size
        // sans-serif on a round fill of rgb(186,23,83).
        TextDrawable image = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.SANS_SERIF)
                .fontSize(20)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(feeds.getID(), Color.rgb(186,23,83));
        ((Participant_Card) holder).images.setImageDrawable(image);

    }

    /**
     * position must be within 0 to size-1 or List.remove throws. notifyItemRemoved comes after the
     * removal so the RecyclerView drops that row and shifts the later ones without a full rebind.
     */
    public void delete(int position) { //removes the row
        participants_lists.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {
        return participants_lists.size();
    }

    /**
     * Looks up the card's views once per inflated layout, so each bind only sets text, image and
     * listener.
     */
    private static class Participant_Card extends RecyclerView.ViewHolder {
        TextView Part_name,college;
        RelativeLayout add;
        TextView content;
        RelativeLayout relative,relz;
        ImageView images;

        Participant_Card(View itemView) {
            super(itemView);
            Part_name = itemView.findViewById(R.id.Part_name);
            college = itemView.findViewById(R.id.college);
            images = itemView.findViewById(R.id.images);
            relative = itemView.findViewById(R.id.relative);
            relz = itemView.findViewById(R.id.relz);
        }
    }
}
