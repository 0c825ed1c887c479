/*
 * Pages through the shared AppState.items list, starting at AppState.selectedIndex, and saves the
 * current page's image. The download button checks the connection, then builds a path from the
 * item's name plus .png inside a folder named after the app on external storage. If the file
 * already exists, ImageSharingActivity opens at once. Otherwise PRDownloader fetches the file
 * while a progress layout blocks the back key, and on success an interstitial ad loaded in
 * onCreate may show before the share screen opens. The saved path travels through
 * AppState.savedImagePath and an intent extra.
 */
package com.garrebex.okbyestatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.garrebex.okbyestatus.startmodule.AppState;
import com.garrebex.okbyestatus.startmodule.ImageSharingActivity;
import com.garrebex.okbyestatus.startmodule.MainActivity;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.io.IOException;

import adapter.ImagePagerAdapter;

public class ViewActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager imagePager;
    ImagePagerAdapter pagerAdapter;
    Button downloadButton;
    RelativeLayout progressLayout;
    /**
     * Loaded in onCreate so it may already be ready when a download finishes; isReady decides
     * whether it is shown.
     */
    StartAppAd startAppAd;
    LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initViews must run first, since bindDownloadClick uses the button it finds.
        initViews();
        bindDownloadClick();
        loadBanner();
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });


    }

    private void bindDownloadClick() {
        downloadButton.setOnClickListener(this);
    }


    private void initViews() {
        downloadButton = findViewById(R.id.img_Download);
        progressLayout = findViewById(R.id.rel_progress);
        imagePager = findViewById(R.id.viewPager);
        // The pager reads the list OkByeActivity filled and starts at the index the grid tap
        // stored.
        pagerAdapter = new ImagePagerAdapter(this, AppState.items);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setCurrentItem(AppState.selectedIndex);
        // All three callbacks are empty; the download reads the current page from the pager when
        // clicked.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void loadBanner() {
        bannerLayout = findViewById(R.id.startBanner);

        Banner startAppBanner = new Banner(ViewActivity.this, new BannerListener() {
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
        // Only the download button is registered with this listener.
        switch (view.getId()) {

            case R.id.img_Download:
                if (MainActivity.isNetworkAvailable(ViewActivity.this)) {
                    // The pager's current page indexes AppState.items, so pager and list must hold
                    // the same items in the same order.
                    downloadImage(AppState.items.get(imagePager.getCurrentItem()).getUrl());
                } else {
                    Toast.makeText(ViewActivity.this, "start internet connection", Toast.LENGTH_SHORT).show();
                }


                return;


        }


    }

    private void downloadImage(String imageUrl) {
        // The folder is named by the app_name string under the external storage root; mkdirs below
        // also creates any missing parent folders.
        final File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Only spaces are escaped, so a URL ending in a b.png becomes a%20b.png; other characters
        // pass through unchanged.
        String encodedurl = imageUrl.replace(" ", "%20");
        // Item names come from the downloaded JSON, so a name such as ../x would resolve outside
        // the folder; such a path is refused with an error toast before anything is written.
        if (!isInsideFolder(folder, new File(folder, AppState.items.get(imagePager.getCurrentItem()).getName() + ".png"))) {
            Toast.makeText(ViewActivity.this, "Unknown Error Occured..Try again ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in shared state for the share screen and the ad callback; for a folder /sdcard/Demo
        // and a name cat this gives /sdcard/Demo/cat.png.
        AppState.savedImagePath = folder.getAbsolutePath().concat("/").concat(AppState.
                items.get(imagePager.getCurrentItem()).getName() + ".png");
        System.out.println("LLL==" + AppState.savedImagePath);
        File file = new File(AppState.savedImagePath);
        // A file already on disk is not fetched again; the share screen opens directly and no ad
        // is shown on this path.
        if (file.exists()) {
            progressLayout.setVisibility(View.GONE);
            Intent shareIntent =
                    new Intent(ViewActivity.this, ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.putExtra(AppState.imageExtraKey, AppState.savedImagePath);

            startActivity(shareIntent);
            Toast.makeText(ViewActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();

        } else {
            // While this layout is visible, onBackPressed refuses to close the screen.
            progressLayout.setVisibility(View.VISIBLE);
            // The file name matches the one built into savedImagePath, so the share screen finds
            // the downloaded file.
            DownloadRequest request = PRDownloader.download(encodedurl,
                    folder.getAbsolutePath(),
                    AppState.items.get(imagePager.getCurrentItem()).getName() + ".png").build();

            // The start, pause, cancel and progress listeners are empty; only the completion and
            // error callbacks passed to start act.
            request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            });
            request.setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            });
            request.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            });
            request.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {


                }
            });

            request.start(new OnDownloadListener() {
                @Override
                public void onError(Error error) {
                    // On failure the progress layout is hidden, which re-enables the back key, and
                    // no share screen opens.
                    progressLayout.setVisibility(View.GONE);

                    System.out.println("LOLO== " + error.toString());
                    Toast.makeText(ViewActivity.this, "Unknown Error Occured..Try again ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDownloadComplete() {
                    progressLayout.setVisibility(View.GONE);
                    // The ad is shown only if it has loaded; in that case the share screen opens
                    // after the ad is hidden, or when it fails to show.
                    if (startAppAd != null && startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                Intent shareIntent =
                                        new Intent(ViewActivity.this, ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                shareIntent.putExtra(AppState.imageExtraKey, AppState.savedImagePath);

                                startActivity(shareIntent);
                                Toast.makeText(ViewActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                adHidden(ad);
                            }
                        });
                    } else {
                        // With no ad object or none ready yet, the share screen opens at once.
                        Intent shareIntent =
                                new Intent(ViewActivity.this, ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        shareIntent.putExtra(AppState.imageExtraKey, AppState.savedImagePath);
                        startActivity(shareIntent);
                        Toast.makeText(ViewActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }

    }


    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is appended to
     * the base so a sibling like /sdcard/Demo2/x.png does not pass as inside /sdcard/Demo. If
     * either path cannot be resolved, the IOException makes the answer false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // While a download is running, the back key only shows a wait toast.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(ViewActivity.this, "Image Downloading . Please Wait...", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the screen without the download check done for the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
