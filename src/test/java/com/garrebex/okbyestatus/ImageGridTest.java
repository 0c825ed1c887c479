/*
 * Robolectric tests of the image grid, the viewer's download and the rules for saved files, run
 * against a FeedServer whose hidden.json lists two images. Each test starts with an empty
 * AppState.items and its own server. The viewer tests fill items themselves and never start the
 * grid, so server.hits counts only download requests.
 */
package com.garrebex.okbyestatus;

import static com.garrebex.okbyestatus.FeedServer.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.garrebex.okbyestatus.startmodule.AppState;
import com.garrebex.okbyestatus.startmodule.HiddenItem;
import com.garrebex.okbyestatus.startmodule.ImageSharingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {
    FeedServer server;
    final byte[] image = new byte[2048];

    @Before
    public void setUp() throws Exception {
        server = new FeedServer();
        // Only /b b.png is served; /a.png has no entry, so fetching it would get a 404.
        server.files.put("/hidden.json", ("[{\"hidden_url\":\"" + server.url("/a.png") + "\",\"hidden_name\":\"a\"},"
                + "{\"hidden_url\":\"" + server.url("/b b.png") + "\",\"hidden_name\":\"b\"}]").getBytes());
        // Setting one byte gives the served image distinct content, which the saved file must
        // match exactly.
        image[7] = 42;
        server.files.put("/b b.png", image);
        // The list is static, so without this, items from an earlier test would remain.
        AppState.items.clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Opens the viewer at the second item, named name. */
    ViewActivity openViewer(String name) {
        // Example: name b gives the URL /b b.png, which is the served file; name ../b gives /../b
        // b.png.
        for (String itemName : new String[]{"a", name}) {
            HiddenItem item = new HiddenItem();
            item.setName(itemName);
            item.setUrl(server.url("/" + itemName.replace("b", "b b") + ".png"));
            AppState.items.add(item);
        }
        // Index 1 is the item named name, which the viewer shows and downloads.
        AppState.selectedIndex = 1;
        return Robolectric.buildActivity(ViewActivity.class).setup().get();
    }

    File saved(String name) {
        // With an empty name this is the folder itself, which
        // anExistingFileIsReusedWithoutDownloading creates.
        return new File(new File(Environment.getExternalStorageDirectory(), "Status Pictures"), name);
    }

    @Test
    public void gridFillsFromTheListAndOpensTheViewerAtTheTappedItem() throws Exception {
        OkByeActivity activity = Robolectric.buildActivity(OkByeActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.grid_feel);
        // The list arrives from the server after setup returns, and the grid gets its adapter only
        // then.
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linWait).getVisibility());
        // Taps position 1, the item named b.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Builds the viewer from the intent the grid sent and checks that it opens at the tapped
        // page.
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void downloadSavesTheCurrentImageAndOpensSharing() throws Exception {
        final ViewActivity activity = openViewer("b");
        activity.findViewById(R.id.img_Download).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_progress).getVisibility());
        // Pressing Back during a download shows a toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("Image Downloading . Please Wait...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The save runs in the background, and the share screen starts only after the file is
        // written.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved("b.png").getPath(), share.getStringExtra(AppState.imageExtraKey));
        assertArrayEquals(image, Files.readAllBytes(saved("b.png").toPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_progress).getVisibility());
    }

    @Test
    public void anExistingFileIsReusedWithoutDownloading() throws Exception {
        // The folder must exist before Files.write can create a file in it.
        saved("").mkdirs();
        Files.write(saved("b.png").toPath(), "old".getBytes());
        ViewActivity activity = openViewer("b");
        activity.findViewById(R.id.img_Download).performClick();
        // No idling is needed here, because an existing file opens sharing right away.
        assertEquals(saved("b.png").getPath(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(AppState.imageExtraKey));
        assertEquals("old", new String(Files.readAllBytes(saved("b.png").toPath())));
        // Zero requests shows that the old content was reused rather than fetched again.
        assertEquals(0, server.hits.get());
    }

    @Test
    public void aNameThatLeavesTheFolderIsRefused() {
        ViewActivity activity = openViewer("../b");
        activity.findViewById(R.id.img_Download).performClick();
        assertEquals("Unknown Error Occured..Try again ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // ../b would resolve to b.png directly under external storage, one level above the folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "b.png").exists());
        assertEquals(0, server.hits.get());
    }
}
