/*
 * Lists the image files saved in the app's folder on external storage as a grid, or shows an
 * empty-state text when there are none. onCreate scans the folder once into the static imagePaths
 * list, and AlbumPhotoAdapter reads that list directly. A tap opens the image in
 * ImageSharingActivity by its path. A delete tap goes through confirmDelete, which edits that same
 * list and redraws the grid.
 */
package com.garrebex.okbyestatus.startmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.okbyestatus.R;

import java.io.File;
import java.util.ArrayList;

public class MyAlbumActivity extends AppCompatActivity{

    GridView albumGrid;
    TextView emptyText;
    /**
     * Static, and replaced in onCreate by a fresh scan. The adapter holds this same instance, so
     * removing a path here removes its cell once notifyDataSetChanged runs.
     */
    public static ArrayList<String> imagePaths=new ArrayList<String>();
    AlbumPhotoAdapter photoAdapter;
    /**
     * Cancelable yes/no dialog. On yes it acts only if the file still exists. The path is dropped
     * from the list only once the file is deleted, and the media scan lets the gallery forget the
     * removed file.
     */
    public void confirmDelete(final  String path)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyAlbumActivity.this);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("DD-"+path);
                        // The file is checked again because it may have gone since the grid was
                        // built; if it has, nothing changes on screen.
                        if(new File(path).exists()) {
                            if(new File(path).delete())
                                imagePaths.remove(path);
                            MediaScannerConnection.scanFile(MyAlbumActivity.this, new String[]{path}, null, null);
                            // The empty text and the grid swap visibility, so deleting the last
                            // image shows the empty state.
                            if(imagePaths.size()>0) {
                                emptyText.setVisibility(View.GONE);
                                albumGrid.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                emptyText.setVisibility(View.VISIBLE);
                                albumGrid.setVisibility(View.GONE);
                            }
                            // photoAdapter is set whenever this runs, because the dialog opens
                            // only from that adapter's delete button.
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Scans only the top level of the folder named after the app_name string; subfolders are
     * logged and skipped. A missing folder makes listFiles return null, which gives an empty list.
     */
    public ArrayList<String> loadImagePaths()
    {
        ArrayList<String> filePaths=new ArrayList<String>();
        File file= new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));
        File[] listFile = file.listFiles();
        if(listFile!=null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isFile()) {
                    System.out.println("File " + listFile[i].getName());
                    // The extension text may appear anywhere in the name, and only files over 1024
                    // bytes are kept. So a 900-byte icon.png is skipped while a 50 KB photo.jpg is
                    // kept.
                    if (listFile[i].getName().contains(".jpg") || listFile[i].getName().contains(".jpeg")||
                    listFile[i].getName().contains(".png") ||  listFile[i].getName().contains(".gif")) {
                        if(listFile[i].length()>1024) {

                            filePaths.add(listFile[i].getPath());
                        }
                    }
                } else if (listFile[i].isDirectory()) {
                    System.out.println("Directory " + listFile[i].getName());
                }

            }
        }
        return filePaths;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        albumGrid=findViewById(R.id.gridViewAlbum);
        emptyText=findViewById(R.id.txtNoImages);
        LinearLayout bannerContainer = findViewById(R.id.layoutAdmob);

        // The adapter is created only when the scan found files; with none, the grid stays hidden
        // and no adapter exists.
        imagePaths=loadImagePaths();
        if(imagePaths.size()>0) {
            emptyText.setVisibility(View.GONE);
            albumGrid.setVisibility(View.VISIBLE);
            photoAdapter = new AlbumPhotoAdapter(MyAlbumActivity.this, imagePaths, new AlbumPhotoAdapter.DeleteListener() {
                @Override
                public void onDelete(int pos) {
                    // The position is turned into a path here, because confirmDelete works with
                    // paths and removes the entry by value.
                    confirmDelete(imagePaths.get(pos));
                }
            });
            albumGrid.setAdapter(photoAdapter);
        }
        else
        {
            albumGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent in=new Intent(MyAlbumActivity.this,ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The tapped file's path travels as the extra under AppState.imageExtraKey.
                in.putExtra(AppState.imageExtraKey,imagePaths.get(position));
                startActivity(in);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id comes from the up arrow enabled in onCreate; it finishes the activity
        // instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
