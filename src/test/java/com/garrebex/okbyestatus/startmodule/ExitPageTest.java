/*
 * Robolectric tests of the exit page, reached the way a user gets there. Each test loads the home
 * screen from an 18-app store feed with this app at index 2, presses Back, then builds
 * ExitPageActivity from the intent that Back started. The home screen's static lists supply both
 * grids.
 */
package com.garrebex.okbyestatus.startmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.garrebex.okbyestatus.FeedServer;
import com.garrebex.okbyestatus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {
    FeedServer server;

    @Before
    public void setUp() throws Exception {
        // mainApps is static, and clearing it keeps a list from an earlier test out of the home
        // grid that startLoaded waits on.
        MainActivity.mainApps.clear();
        server = new FeedServer();
        server.serveStore(18, 2);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Loads the feed on the home screen, then presses Back there. */
    static ExitPageActivity openFromHome() throws InterruptedException {
        MainActivity home = HomeTest.startLoaded();
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ExitPageActivity.class, intent).setup().get();
    }

    @Test
    public void gridsShowTheFooterAndBackListsAndOpenLinks() throws Exception {
        ExitPageActivity activity = openFromHome();
        ExtendedGridView backGrid = activity.findViewById(R.id.listBackData);
        ExtendedGridView bottomGrid = activity.findViewById(R.id.listBottomData);
        // Dropping this app leaves 17 feed apps. Of those, the back grid shows 9 and the bottom
        // grid 2, matching the footer and back split that HomeTest checks.
        assertEquals(9, backGrid.getAdapter().getCount());
        assertEquals(2, bottomGrid.getAdapter().getCount());
        // The click goes to the cell view itself, so the link is opened by the adapter's own
        // listener, not by the grid's item click.
        bottomGrid.getAdapter().getView(1, null, bottomGrid).performClick();
        assertEquals(MainActivity.backApps.get(1).getLink(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksAndExitFinishes() throws Exception {
        ExitPageActivity activity = openFromHome();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("RATE", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("cancel", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Showing the dialog does not by itself finish the activity.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A dialog button's click is delivered through a posted message, so the looper must run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upReturnsHome() throws Exception {
        ExitPageActivity activity = openFromHome();
        // android.R.id.home is the toolbar's Up item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
