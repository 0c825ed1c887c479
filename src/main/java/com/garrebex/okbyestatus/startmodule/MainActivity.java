/*
 * Runs the start screen: a grid of promoted apps, a banner and an interstitial ad, and buttons
 * that open the editor, the album or the store listing. App data lives in three static lists.
 * FetchAppsTask fills them from a remote JSON reply and mirrors each one as a JSON string in
 * default SharedPreferences, so an offline start can show the cached main list. onResume chooses
 * between showing the in-memory list, fetching, or reading the cache, and a Handler loop
 * reshuffles the grid every five seconds.
 */
package com.garrebex.okbyestatus.startmodule;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrebex.okbyestatus.OkByeActivity;
import com.garrebex.okbyestatus.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{
    private AppGridAdapter gridAdapter;
    private GridView appGrid;
    /**
     * Static, so the lists outlive this activity; onPreExecute empties all three before each
     * fetch.
     */
    public static ArrayList<AppItem> mainApps=new ArrayList<AppItem>();
    public static ArrayList<AppItem> footerApps=new ArrayList<AppItem>();
    public static ArrayList<AppItem> backApps=new ArrayList<AppItem>();
    /**
     * SharedPreferences keys under which each list is stored as one JSON array string.
     */
    public static String mainListKey="applistmain";
    public static String footerListKey="applistfooter";
    public static String backListKey="applistback";
    /**
     * Reads the JSON string stored under KEY and lets Gson rebuild the list. When nothing was
     * saved, the string is null and Gson returns null, so callers must check for null before using
     * the result.
     */
    public static ArrayList<AppItem> loadAppList(Context mContext, String KEY)
    {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(mContext);
        String jsonText=preferences.getString(KEY,null);
        ArrayList<AppItem> appItems=new Gson().fromJson(jsonText,new TypeToken<ArrayList<AppItem>>(){}.getType());
        return appItems;
    }
       ScrollView scrollView;
    ArrayList<AppItem> currentApps = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so the refresh runnable runs
     * there and may touch views.
     */
    Handler handler = new Handler();

    /**
     * When online, it reshuffles the shared main list in place and tells the current adapter to
     * redraw. When offline, it builds a new adapter over a shuffled list read from the cache, and
     * leaves the grid unchanged if nothing is cached.
     */
    private void refreshApps() {
        if(isNetworkAvailable(this)) {
            Collections.shuffle(mainApps);
            gridAdapter.notifyDataSetChanged();
        }else{
            currentApps.clear();
            if(loadAppList(this,mainListKey)!=null) {
                currentApps = loadAppList(this, mainListKey);
                Collections.shuffle(currentApps);
                gridAdapter = new AppGridAdapter(this, currentApps, true);
                appGrid.setAdapter(gridAdapter);
            }
        }
    }
    private void setupClickListeners() {
        findViewById(R.id.linear_editor).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The editor needs a connection; when offline, the button only shows a toast.
                if(isNetworkAvailable(MainActivity.this)) {
                    // startAd may still have no ad loaded; when none is ready, the editor opens at
                    // once.
                    if (startAd != null && startAd.isReady()) {
                        startAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                Intent okByeActivity = new Intent(MainActivity.this, OkByeActivity.class);
                                okByeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(okByeActivity);
                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                            }

                            @Override
                            public void adClicked(Ad ad) {
                            }

                            // Forwarding to adHidden means the editor still opens when the ad
                            // fails to show.
                            @Override
                            public void adNotDisplayed(Ad ad) {
                                adHidden(ad);
                            }
                        });
                    } else {
                        Intent okByeActivity = new Intent(MainActivity.this, OkByeActivity.class);
                        okByeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(okByeActivity);
                    }
                }else {
                    Toast.makeText(MainActivity.this, "Please Start Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Unlike the editor button, this opens the album with or without a connection, using the
        // same pattern of showing the ad and then navigating.
        findViewById(R.id.linear_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (startAd != null && startAd.isReady()) {
                    startAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            Intent albumActivity=new Intent(MainActivity.this, MyAlbumActivity.class);
                            albumActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(albumActivity);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {}

                        @Override
                        public void adClicked(Ad ad) {}

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            adHidden(ad);
                        }
                    });
                } else {
                    Intent albumActivity=new Intent(MainActivity.this, MyAlbumActivity.class);
                    albumActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(albumActivity);
                }

            }
        });
        findViewById(R.id.linear_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The market scheme targets an installed store app. The flags open it in a
                // separate document task that is not kept in the history stack.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }
    /**
     * Binds the grid and scroll view and shuffles all three lists so each visit shows a new order.
     * The adapter built here is not attached until showGrid runs.
     */
    private void initViews() {
        appGrid = findViewById(R.id.listAppList);
        scrollView = findViewById(R.id.scrollView);

        Collections.shuffle(mainApps);
        Collections.shuffle(footerApps);
        Collections.shuffle(backApps);
        gridAdapter = new AppGridAdapter(this, mainApps, true);
    }
    /**
     * Returns false when there is no active network. Otherwise it returns true while the network
     * is connected or still connecting, so a link that is still coming up counts as available.
     */
    public static boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * Asks for write and read storage access together under request code 1.
     */
    private void requestStoragePermission() {
        String permissions[] = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Serializes the whole list to JSON and overwrites the value under KEY. commit writes
     * synchronously, so the calling thread waits until the value is stored.
     */
    void saveAppList(Context mContext, String KEY, ArrayList<AppItem> appItems)
    {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor=preferences.edit();
        String jsonText=new Gson().toJson(appItems);
        editor.putString(KEY,jsonText);
        editor.commit();
    }
    /**
     * Attaches whichever adapter gridAdapter currently refers to. Code that replaces gridAdapter
     * must call this, or setAdapter, before the change appears.
     */
    void showGrid() {
        appGrid.setAdapter(gridAdapter);
    }
    /**
     * Rebuilds the main grid from the cache. Any exception here is caught and dropped, so the grid
     * stays as it was.
     */
    void loadSavedApps() {
        try {
            gridAdapter = new AppGridAdapter(this, loadAppList(this, mainListKey), true);
            AppGridAdapter footerAdapter = new AppGridAdapter(this, loadAppList(this, footerListKey), false);
            appGrid.setAdapter(gridAdapter);
        }catch (Exception ex){

        }
    }
    /**
     * Returns true only when both the write and the read storage permission are granted.
     */
    public boolean hasStoragePermission() {
        int writePermissionState = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermissionState = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermissionState == PackageManager.PERMISSION_GRANTED
                && readPermissionState == PackageManager.PERMISSION_GRANTED;
    }
    StartAppAd startAd;
    LinearLayout bannerContainer;
    /**
     * Adds a banner sized to its content into the startBanner container. Its listener only logs
     * the receive, failure and impression events.
     */
    public void loadBanner()
    {
        bannerContainer = findViewById(R.id.startBanner);
        Banner startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                System.out.println(  "AD== 1 " );
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                System.out.println(  "AD==  2"  );

            }

            @Override
            public void onImpression(View banner) {
                System.out.println( "AD==  3" );

            }

            @Override
            public void onClick(View banner) {

            }
        });
        LinearLayout.LayoutParams bannerParameters =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(startAppBanner, bannerParameters);
    }
    /**
     * The runnable reposts itself, so refreshApps first runs 5 s after onCreate and then every 5 s
     * until onDestroy removes it.
     */
    public void startRefreshLoop(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshApps();
                // Reposting the same runnable keeps exactly one pending copy, so the loop neither
                // piles up nor stops until its callbacks are removed.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // The permission request starts here and does not wait for the user's answer before the
        // rest of setup runs.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
        Typeface font = Typeface.createFromAsset(getAssets(), "textFont11.TTF");
        TextView title=findViewById(R.id.txtTitle);
        title.setTypeface(font);

        // initViews must run before the scroll call below, because it is what assigns scrollView.
        initViews();
        scrollView.smoothScrollTo(0, 0);

        startRefreshLoop();
        // The listeners are set before startAd exists. They check it for null, so an early tap
        // navigates without showing an ad.
        setupClickListeners();
        loadBanner();

        // The interstitial is loaded here so the buttons can test isReady later; both load
        // callbacks are empty.
        startAd=new StartAppAd(this);
        startAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back never returns to a previous screen. It opens the exit page in a new task, clears
        // the activities above it, and finishes this one.
        Intent exitPage=new Intent(MainActivity.this, ExitPageActivity.class);
        exitPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(exitPage);
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so the refresh
        // loop cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When online with a filled main list, the grid is simply attached again; when online with
        // an empty list, a fetch starts. When offline, the cached main list is used only if it
        // holds at least one app.
        if(isNetworkAvailable(this)) {
            if (mainApps.size() > 0)
                showGrid();
            else {
                if (isNetworkAvailable(this))
                    new FetchAppsTask().execute();
                else
                    showGrid();
            }
        }
        else{
            try {
                // loadAppList returns null when nothing was cached, so the null test must come
                // first or size() would fail.
                if (loadAppList(this, mainListKey) != null && loadAppList(this, mainListKey).size() > 0)
                    loadSavedApps();
            }catch(Exception ex) {

            }
        }
    }
    /**
     * Fetches the app catalogue and splits it into the three lists. onPreExecute and onPostExecute
     * run on the main thread before and after doInBackground. So the lists are empty before the
     * request starts, and afterwards the grid is attached and scrolled to the top.
     */
    private class FetchAppsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainApps.clear();
            footerApps.clear();
            backApps.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is parsed as a JSON object whose details array holds one object per app,
            // with name, link, icon and account link fields.
            RemoteRequest.request("", "ethink_store.php", false, new RemoteRequest.ResponseCallback() {
                @Override
                public void onResponse(int code, String resp) {
                    System.out.println("Response-"+resp);
                    System.out.println("Code-"+code);
                    try {
                        JSONObject object=new JSONObject(resp);
                        JSONArray details=object.getJSONArray("details");
                        // getString throws when a field is missing, and the catch sits outside the
                        // loop. One bad entry therefore stops parsing, and only the apps added
                        // before it are kept.
                        for (int i=0;i<details.length();i++)
                        {
                            AppItem item=new AppItem();
                            JSONObject obj=details.getJSONObject(i);
                            String appName = obj.getString("apps_name");
                            String appLink = obj.getString("app_links");
                            String icon = obj.getString("app_icon");
                            String accLink = obj.getString("acc_link");
                            System.out.println("photo_name -" + appName);
                            System.out.println("photo_link -" + appLink);
                            System.out.println("photo_icon -" + icon);
                            // Entries whose link contains this app's own package name are skipped.
                            // With 20 entries, one of them pointing to this app, 19 remain: 6 go
                            // to main, 9 to footer and 4 to back.
                            if(!appLink.contains(getPackageName())) {
                                item.setIcon(icon);
                                item.setLink(appLink);
                                item.setName(appName);
                                item.setAccLink(accLink);
                                // first six apps fill the main grid, the next nine the footer, the rest the back list
                                if (mainApps.size() < 6) {
                                    mainApps.add(item);
                                    // Each add rewrites the whole list in preferences, so the
                                    // cache matches the in-memory list up to the last parsed
                                    // entry.
                                    saveAppList(MainActivity.this, mainListKey, mainApps);
                                } else if (mainApps.size() >= 6 && footerApps.size() < 9) {
                                    footerApps.add(item);
                                    saveAppList(MainActivity.this, footerListKey, footerApps);
                                    Collections.shuffle(footerApps);
                                } else {
                                    backApps.add(item);
                                    saveAppList(MainActivity.this, backListKey, backApps);
                                    Collections.shuffle(backApps);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorCode, String error) {
                    // The lists were cleared in onPreExecute, so the grid falls back to the cache.
                    ArrayList<AppItem> savedApps = loadAppList(MainActivity.this, mainListKey);
                    if (savedApps != null)
                        gridAdapter = new AppGridAdapter(MainActivity.this, savedApps, true);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showGrid();
            scrollView.smoothScrollTo(0, 0);
        }
    }
}
