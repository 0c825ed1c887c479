/*
 * Supplies a GridView with one square ImageView per HiddenItem and has Glide fill each from its
 * item's URL. The list passed in is held by reference, not copied, so changes to it show once the
 * grid is refreshed.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrebex.okbyestatus.startmodule.AppState;
import com.garrebex.okbyestatus.startmodule.HiddenItem;

import java.util.ArrayList;

/**
 * The image grid's cells: each shows its item's image, a third of the screen wide and square.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<HiddenItem> items;

    public ImageGridAdapter(Activity theActivity, ArrayList<HiddenItem> items) {
        activity = theActivity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays with its item while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a freshly made view gets the size and crop, because a recycled convertView already
        // has them. Example: a screen 1080 pixels wide gives cells of 360 by 360.
        if (imageView == null) {
            imageView = new ImageView(activity);
            int size = AppState.screenMetrics(activity).widthPixels / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This runs for new and recycled views alike, so a reused cell is reloaded with the image
        // for this position.
        Glide.with(activity).load(items.get(position).getUrl()).into(imageView);
        return imageView;
    }
}
