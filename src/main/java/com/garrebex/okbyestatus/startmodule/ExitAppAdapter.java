/*
 * Shows app rows like the other list adapter does: a Glide-loaded icon and a name, and a tap opens
 * the app's link. It never shows more than twenty rows. Rows are recycled through a holder kept in
 * the view tag, and the click listener is bound again each time a row is bound.
 */
package com.garrebex.okbyestatus.startmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garrebex.okbyestatus.R;

import java.util.ArrayList;

public class ExitAppAdapter extends BaseAdapter {
    ArrayList<AppItem> apps;
    private Activity activity;

    public ExitAppAdapter(Activity theActivity, ArrayList<AppItem> apps) {
        activity = theActivity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // Caps the row count at 20. With 35 apps the list shows positions 0 to 19, and with 7 it
        // shows all 7. Items past index 19 are never requested, so they are never displayed.
        if(apps.size()>20)
            return  20;
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExitAppHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_exitappstore, parent, false);

            holder = new ExitAppHolder();

            holder.logoView = convertView.findViewById(R.id.imglogo);
            holder.nameView = convertView.findViewById(R.id.txtname);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ExitAppHolder) convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to parse the link or to find an activity for it is caught and ignored,
                // so the tap has no effect.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink()));
                    activity.startActivity(i);
                }catch (Exception ex){}
            }
        });
        // Marks the name as selected so a long name with marquee ellipsizing can scroll.
        holder.nameView.setSelected(true);
        holder.nameView.setText(apps.get(position).getName());

        RequestBuilder<Drawable> request = Glide.with(activity).load(apps.get(position).getIcon()) ;
        request.centerCrop();
        request.dontAnimate();
        request.into(holder.logoView);
        System.gc();


        return convertView;
    }

    static class ExitAppHolder {
        ImageView logoView;
        TextView nameView;
    }
}
