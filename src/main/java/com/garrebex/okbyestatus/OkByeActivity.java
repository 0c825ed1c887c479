/*
 * Fetches a JSON list of named image URLs from an endpoint given by a native method and shows them
 * in an image grid. The Volley response is parsed on a separate thread into the shared
 * AppState.items list. The handler runs on the main thread and then hands that list to the grid
 * adapter. Tapping a cell records its position in AppState.selectedIndex and opens ViewActivity,
 * which reads both. A banner ad is added, and pending requests are cancelled when the screen is
 * destroyed.
 */
package com.garrebex.okbyestatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garrebex.okbyestatus.startmodule.AppState;
import com.garrebex.okbyestatus.startmodule.HiddenItem;
import com.garrebex.okbyestatus.startmodule.MainActivity;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.ImageGridAdapter;

public class OkByeActivity extends AppCompatActivity {
    GridView feelGrid;
    LinearLayout bannerLayout;
    LinearLayout waitLayout;
    ImageGridAdapter feelAdapter;
    /**
     * Created anew by each loadFeelings call; onDestroy cancels whatever the latest queue still
     * holds.
     */
    RequestQueue requestQueue;


    /**
     * Hides the grid behind the wait layout and empties the shared list before sending the GET, so
     * items from an earlier load never mix with new ones; the grid only reappears through the
     * handler.
     */
    public void loadFeelings() {
        waitLayout.setVisibility(View.VISIBLE);
        feelGrid.setVisibility(View.GONE);
        AppState.items.clear();
        String endpointUrl = setUrl();
        // The URL comes from the native setUrl.
        Request<String> jsonStringRequest = new StringRequest
                (Request.Method.GET, endpointUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Parsing runs off the main thread, and the result reaches the views only
                        // through a handler message, since views must be touched on the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HiddenItem model = new HiddenItem();

                                            JSONObject json_data = jsonArray.getJSONObject(i);
                                            // Each element needs the fields hidden_url and
                                            // hidden_name; a missing one throws JSONException and
                                            // ends the loop, keeping the items already added. For
                                            // example, if the second of three elements lacks
                                            // hidden_name, only the first is shown.
                                            String url = json_data.getString("hidden_url");
                                            String name = json_data.getString("hidden_name");

                                            model.setUrl(url);
                                            model.setName(name);
                                            AppState.items.add(model);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Sent even after a parse failure; the handler decides by the
                                    // list size alone.
                                    handler.sendEmptyMessage(1);
                                } catch (NullPointerException e) {
                                    handler.sendEmptyMessage(3);
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure hides the wait layout and says so; the grid stays gone.
                        error.printStackTrace();
                        waitLayout.setVisibility(View.GONE);
                        Toast.makeText(OkByeActivity.this, "Unknown Error Occured..Try again ", Toast.LENGTH_SHORT).show();

                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        HashMap<String, String> params = new HashMap<>();
                        Log.d("JSON", "getParams");
                        return params;

                    }
                };


        // Each attempt may wait 90000 ms, with one retry; Volley grows the timeout by the
        // multiplier, so the retry gets 90000 + 90000 × 1.0 = 180000 ms.
        jsonStringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                1,
                1.0f));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonStringRequest);

    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only message 1 is acted on; an empty list leaves the wait layout showing and the
            // grid gone.
            if (msg.what == 1) {
                if (AppState.items.size() > 0) {
                    waitLayout.setVisibility(View.GONE);
                    feelGrid.setVisibility(View.VISIBLE);
                    // The adapter is built from AppState.items, the list ViewActivity later pages
                    // through.
                    feelAdapter = new ImageGridAdapter(OkByeActivity.this, AppState.items);
                    feelGrid.setAdapter(feelAdapter);
                }

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feelings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        feelGrid = findViewById(R.id.grid_feel);
        waitLayout = findViewById(R.id.linWait);


        // Without a connection no request is made, so the grid gets no adapter on this visit.
        if (MainActivity.isNetworkAvailable(this)) {
            loadFeelings();

        } else {
            Toast.makeText(OkByeActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

        }

        feelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ViewActivity opens its pager at this position, so the position must index
                // AppState.items as the grid shows it.
                AppState.selectedIndex = position;
                Intent viewIntent = new Intent(OkByeActivity.this, ViewActivity.class);
                // With CLEAR_TOP, any activities above an existing ViewActivity in the task are
                // closed.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(viewIntent);

            }
        });


        loadBanner();

    }

    /**
     * Adds a banner sized to its content into the startBanner layout; the listener only logs load,
     * failure and impression.
     */
    public void loadBanner() {
        bannerLayout = findViewById(R.id.startBanner);
        Banner startAppBanner = new Banner(OkByeActivity.this, new BannerListener() {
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
    protected void onDestroy() {
        super.onDestroy();
        // A reply to this screen's request must not reach the shared list once a new screen owns it.
        if (requestQueue != null) {
            // The predicate accepts every request, so all pending ones are cancelled, and Volley
            // delivers no response for a cancelled request; stop then halts the queue's dispatcher
            // threads.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }

    }

    /**
     * Declared native, so its body must come from a loaded native library; calling it without a
     * matching symbol throws UnsatisfiedLinkError.
     */
    public native String setUrl();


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
