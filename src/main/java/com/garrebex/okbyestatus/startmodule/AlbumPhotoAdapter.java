/*
 * Feeds a grid of image cells from a list of file paths, one cell per path, each with its own
 * delete button. getView inflates a cell only when no recycled view is offered, sizes its image to
 * a third of the screen width, and asks Glide to load the path at that position. A delete tap is
 * not handled here: the position is passed to the caller's DeleteListener, which must remove the
 * item and call notifyDataSetChanged.
 */
package com.garrebex.okbyestatus.startmodule;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garrebex.okbyestatus.R;

import java.util.ArrayList;

public class AlbumPhotoAdapter extends BaseAdapter {
    /**
     * Held by reference, so removals the caller makes on the same list show up after
     * notifyDataSetChanged.
     */
    ArrayList<String> imagePaths;
    private Activity activity;
    DeleteListener deleteListener;
    public interface DeleteListener
    {
        public void onDelete(int pos);
    }
    public AlbumPhotoAdapter(Activity theActivity, ArrayList<String> imagePaths,DeleteListener listener) {
        activity = theActivity;
        this.imagePaths = imagePaths;
        deleteListener=listener;
    }
    /**
     * Sets the cell height to one third of the screen width, so a 1080 px wide screen gives 360
     * px. It runs only for newly inflated cells, and recycled ones keep the height set then.
     */
    private void setItemHeight(final ImageView imageView) {

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        DisplayMetrics displayMetrics = AppState.screenMetrics(activity);
        params.height = displayMetrics.widthPixels / 3;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Static, so every instance shares it; getView reassigns it from the tag or a new holder
     * before each use.
     */
    static PhotoHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_sticker_photo, parent, false);
            holder = new PhotoHolder();
            holder.imageView = convertView.findViewById(R.id.image_sticker);
            setItemHeight(holder.imageView);
            holder.deleteButton=convertView.findViewById(R.id.imgDelete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // rebind on every call so a recycled cell deletes its current item
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onDelete(position);
            }
        });
        RequestBuilder<Drawable> request = Glide.with(activity).load(imagePaths.get(position)) ;
        request.centerCrop();
        request.dontAnimate();
        request.into(holder.imageView);
        return convertView;
    }

    static class PhotoHolder {
        ImageView imageView;
        ImageView deleteButton;
    }
}
