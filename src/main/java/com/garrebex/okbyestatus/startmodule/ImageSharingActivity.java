/*
 * Shows a saved image whose path arrives as the AppState.imageExtraKey extra, and lets the user
 * share it or pass it to a set-as chooser. Glide loads the file into the view with a fade. Both
 * actions turn the path into a content URI through FileProvider and grant read access to the
 * receiving app. A banner ad is added to the startBanner layout.
 */
package com.garrebex.okbyestatus.startmodule;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garrebex.okbyestatus.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.io.File;

public class ImageSharingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView savedPhotoView;
    ImageView wallpaperButton;
    ImageView shareButton;

    private String imagePath;
    LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        bindClicks();
        // Read before loadImage, which uses it; the share and wallpaper actions also need it
        // non-null, since new File(null) throws NullPointerException.
        imagePath = getIntent().getStringExtra(AppState.imageExtraKey);
        loadImage();
        loadBanner();

    }

    private void initViews() {
        savedPhotoView = findViewById(R.id.image_photo_saved);
        wallpaperButton = findViewById(R.id.image_set_wallpaper);
        shareButton = findViewById(R.id.image_share_photo);
        
        LinearLayout footerView = findViewById(R.id.linear_root_footer);
        findViewById(R.id.view_shadow_bottom_common);
    }

    private void bindClicks() {
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
    }

    private void setAsWallpaper() {

        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The authority is the package name plus .provider; getUriForFile throws
        // IllegalArgumentException when no path of that provider covers the file.
        final Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        intent.setData(contentUri);
        // The image type also goes in a mimeType extra, for receivers that read it there.
        intent.putExtra("mimeType", "image/*");
        // Without this grant the chosen app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "Set as:"), 7575);
    }

    private void sharePhoto() {
        final Intent photoShareIntent = new Intent(Intent.ACTION_SEND);
        photoShareIntent.setType("image/*");
        Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        // The file goes as EXTRA_STREAM, the extra that ACTION_SEND receivers read the content
        // from.
        photoShareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        photoShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(photoShareIntent, getString(R.string.app_name)));

    }

    private void loadImage() {
        // Glide loads straight from the file path string and fades the image in with the fade_in
        // animation.
        RequestBuilder<Drawable> request = Glide.with(this).load(imagePath);
        request.transition(GenericTransitionOptions.with(R.anim.fade_in));
        request.into(savedPhotoView);
    }

    public void loadBanner() {
        bannerLayout = findViewById(R.id.startBanner);

        Banner startAppBanner = new Banner(ImageSharingActivity.this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                System.out.println("AD== 1 ");

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                System.out.println("AD==  2");

            }

            @Override
            public void onImpression(View view) {
                System.out.println("AD==  3");

            }

            @Override
            public void onClick(View view) {

            }
        });
        LinearLayout.LayoutParams bannerParameters =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.addView(startAppBanner, bannerParameters);

    }

    @Override
    public void onClick(View view) {
        // Routes the two registered buttons by view id; other ids do nothing.
        switch (view.getId()) {
            case R.id.image_share_photo:
                sharePhoto();
                break;

            case R.id.image_set_wallpaper:
                setAsWallpaper();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
