/*
 * Gives a ViewPager one page per HiddenItem, each a new ImageView that Glide fills from the item's
 * URL and scales to fit whole.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garrebex.okbyestatus.startmodule.HiddenItem;

import java.util.ArrayList;

/**
 * The viewer's pages: one page per item, showing its image whole.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    ArrayList<HiddenItem> items;

    public ImagePagerAdapter(Context context, ArrayList<HiddenItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a page matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(items.get(position).getUrl()).into(imageView);
        // The page must be added to the container here, and destroyItem removes that same view
        // when the pager drops it.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
