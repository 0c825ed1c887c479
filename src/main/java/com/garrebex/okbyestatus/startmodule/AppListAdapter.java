/*
 * Shows a list of promoted apps. Each row has an icon loaded by Glide and a name, and inflated
 * rows are reused through a holder stored in the view's tag. Tapping a row opens the app's link
 * with an ACTION_VIEW intent, and the system picks the handler.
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

public class AppListAdapter extends BaseAdapter {
    ArrayList<AppItem> apps;
    private Activity activity;
    public AppListAdapter(Activity theActivity, ArrayList<AppItem> apps) {
        activity = theActivity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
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
        AppListHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_exitappstore, parent, false);

            holder = new AppListHolder();

            holder.logoView = convertView.findViewById(R.id.imglogo);
            holder.nameView = convertView.findViewById(R.id.txtname);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (AppListHolder) convertView.getTag();
        }
        // The listener is set again on every bind so a recycled row opens the link for its current
        // position. Any exception from parsing or launching is swallowed, and the tap then does
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink()));
                    activity.startActivity(i);
                }catch (Exception ex){}
            }
        });
        // setSelected(true) lets a TextView with marquee ellipsizing scroll a long name.
        holder.nameView.setSelected(true);
        holder.nameView.setText(apps.get(position).getName());

        // The icon field goes straight to Glide, which loads it into the row's logo view after
        // centerCrop and dontAnimate are set.
        RequestBuilder<Drawable> request = Glide.with(activity).load(apps.get(position).getIcon()) ;
        request.centerCrop();
        request.dontAnimate();
        request.into(holder.logoView);
        System.gc();


        return convertView;
    }

    static class AppListHolder {
        ImageView logoView;
        TextView nameView;
    }
}
