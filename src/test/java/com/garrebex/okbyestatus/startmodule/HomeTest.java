/*
 * Robolectric tests of the home screen, run against a FeedServer that serves 18 apps, one of which
 * links to this app. Each test clears the three static app lists that MainActivity fills, so
 * nothing carries over. startLoaded grants storage first and then waits for the feed to fill the
 * main grid; goOffline removes the active network for the offline cases.
 */
package com.garrebex.okbyestatus.startmodule;

import static com.garrebex.okbyestatus.FeedServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.garrebex.okbyestatus.FeedServer;
import com.garrebex.okbyestatus.OkByeActivity;
import com.garrebex.okbyestatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    FeedServer server;

    @Before
    public void setUp() throws Exception {
        // These lists are static and survive from one test to the next in the same process.
        MainActivity.mainApps.clear();
        MainActivity.footerApps.clear();
        MainActivity.backApps.clear();
        server = new FeedServer();
        server.serveStore(18, 2);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the app sees no connection, both at start and on later
        // button taps.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Starts the home screen online, with storage granted, and waits until the feed has filled its grid. */
    static MainActivity startLoaded() throws InterruptedException {
        // Without both grants, the home screen requests them with code 1, as
        // startWithoutStoragePermissionAsksForIt shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.listAppList);
        // The wait needs a non-empty adapter, not just any adapter, because the grid's adapter is
        // replaced as lists load, as the offline test shows.
        idleUntil(() -> grid.getAdapter() != null && !grid.getAdapter().isEmpty());
        return activity;
    }

    @Test
    public void startWithoutStoragePermissionAsksForIt() {
        // No permissions are granted in this test, so setup itself triggers the request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void onlineStartSplitsTheFeedAndSavesIt() throws Exception {
        MainActivity activity = startLoaded();
        GridView grid = activity.findViewById(R.id.listAppList);
        // Example: 18 apps minus the one linking to this app leaves 17, split into 6 main, 9
        // footer and 2 back. The last feed entry, App 17, ends up second in the back list.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(6, MainActivity.mainApps.size());
        assertEquals(9, MainActivity.footerApps.size());
        assertEquals(2, MainActivity.backApps.size());
        ArrayList<AppItem> all = new ArrayList<AppItem>(MainActivity.mainApps);
        all.addAll(MainActivity.footerApps);
        all.addAll(MainActivity.backApps);
        // The one app whose link names this package is dropped from every list.
        for (AppItem item : all) {
            assertFalse(item.getLink().contains(activity.getPackageName()));
        }
        // Each list is also saved under its own key and reads back at the same size.
        assertEquals(6, MainActivity.loadAppList(activity, MainActivity.mainListKey).size());
        assertEquals(9, MainActivity.loadAppList(activity, MainActivity.footerListKey).size());
        assertEquals("App 17", MainActivity.loadAppList(activity, MainActivity.backListKey).get(1).getName());
    }

    @Test
    public void offlineStartShowsTheSavedListAndRefreshesUntilDestroyed() {
        goOffline();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.mainListKey, "[{\"name\":\"Saved\",\"link\":\"market://x\"}]").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.listAppList);
        // Offline, the grid shows the one saved app and the feed server gets no request.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(0, server.hits.get());
        ListAdapter shown = grid.getAdapter();
        // Running 5 seconds of posted work replaces the adapter, so a repeating refresh is
        // scheduled on the main looper.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotSame(shown, grid.getAdapter());
        // After destroy, the refresh no longer runs, and another 5 seconds leave the same adapter
        // in place.
        controller.destroy();
        shown = grid.getAdapter();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertSame(shown, grid.getAdapter());
    }

    @Test
    public void tappedAppOpensItsLink() throws Exception {
        MainActivity activity = startLoaded();
        GridView grid = activity.findViewById(R.id.listAppList);
        // getView with no convertView builds a fresh cell, and clicking it fires the cell's own
        // listener.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(MainActivity.mainApps.get(0).getLink(), opened.getDataString());
    }

    @Test
    public void editorOpensTheImageGridOnlyOnline() throws Exception {
        MainActivity activity = startLoaded();
        activity.findViewById(R.id.linear_editor).performClick();
        assertEquals(OkByeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        goOffline();
        activity.findViewById(R.id.linear_editor).performClick();
        // getNextStartedActivity consumed the first intent, so null here means the offline tap
        // started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumAndRateButtons() throws Exception {
        MainActivity activity = startLoaded();
        activity.findViewById(R.id.linear_creation).performClick();
        assertEquals(MyAlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.linear_rate).performClick();
        // Rate opens this app's own store details link rather than any feed entry.
        assertEquals("market://details?id=com.garrebex.okbyestatus",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensTheExitPage() throws Exception {
        MainActivity activity = startLoaded();
        activity.onBackPressed();
        assertEquals(ExitPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The home screen finishes once the exit page is opened.
        assertTrue(activity.isFinishing());
    }
}
