/*
 * Robolectric tests of the share screen and the album; each test writes its own files into the
 * Status Pictures folder under external storage. The share screen gets an image path in the
 * AppState.imageExtraKey extra and wraps each outgoing intent in a chooser. The album lists the
 * files that qualify and hands a tapped file's path to the share screen the same way.
 */
package com.garrebex.okbyestatus.startmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.garrebex.okbyestatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareAlbumTest {

    /**
     * Writes size zero-valued bytes; the album tests vary only the name and the size.
     */
    static File saveImage(String name, int size) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Status Pictures");
        // mkdirs returns without change when the folder already exists, so every call can run it.
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Clicks a share screen button and returns the intent inside the chooser it opened. */
    static Intent chosen(ImageSharingActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity consumes the intent, so a second call sees only the chooser from
        // the next click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The receiving app needs this flag to read the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return intent;
    }

    @Test
    public void shareAndSetAsSendAContentUri() throws Exception {
        File image = saveImage("a.png", 2048);
        ImageSharingActivity activity = Robolectric.buildActivity(ImageSharingActivity.class,
                new Intent().putExtra(AppState.imageExtraKey, image.getPath())).setup().get();
        Intent send = chosen(activity, R.id.image_share_photo);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.garrebex.okbyestatus.provider", stream.getAuthority());
        Intent setAs = chosen(activity, R.id.image_set_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Both buttons send the same URI for the one image.
        assertEquals(stream, setAs.getData());
    }

    @Test
    public void albumListsSavedImagesAndTapOpensSharing() throws Exception {
        File image = saveImage("a.png", 2048);
        // note.txt is left out for its type, and small.jpg, an image of only 1024 bytes, is left
        // out too; only a.png remains.
        saveImage("note.txt", 2048);
        saveImage("small.jpg", 1024);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewAlbum);
        assertEquals(1, grid.getAdapter().getCount());
        // With at least one image, the empty-album text is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImages).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSharingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(image.getPath(), share.getStringExtra(AppState.imageExtraKey));
    }

    @Test
    public void emptyAlbumShowsItsText() {
        // No files are written here, so the folder has nothing to list.
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridViewAlbum).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsCell() throws Exception {
        File image = saveImage("a.png", 2048);
        saveImage("b.png", 2048);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewAlbum);
        // The album's static imagePaths gives the cell's position, because the listing order is
        // not fixed here.
        int position = MyAlbumActivity.imagePaths.indexOf(image.getPath());
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The file stays until the dialog is confirmed.
        assertTrue(image.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is delivered through the looper, which must run before the deletion
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        // Deleting also drops the file's cell, so two files leave one.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
