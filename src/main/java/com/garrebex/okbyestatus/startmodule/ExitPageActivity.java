/*
 * Shows two grids of app entries taken from MainActivity's lists: footerApps fill backDataGrid
 * through ExitAppAdapter, and backApps fill bottomDataGrid through AppListAdapter. When a static
 * list is null, the copy saved under footerListKey or backListKey is loaded through
 * MainActivity.loadAppList instead. The back key opens a rating dialog rather than closing, and
 * the up button returns to MainActivity.
 */
package com.garrebex.okbyestatus.startmodule;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.okbyestatus.R;

public class ExitPageActivity extends AppCompatActivity  {

    private ExtendedGridView bottomDataGrid;
    private AppListAdapter bottomAdapter;
    private ExitAppAdapter backAdapter;

    private ExtendedGridView backDataGrid;


    /**
     * Both grids follow one rule: a non-null in-memory list is used even if empty, and only a null
     * one falls back to the saved list, so an empty non-null list leaves its grid without an
     * adapter.
     */
    private void loadLists() {
        backDataGrid = findViewById(R.id.listBackData);
        bottomDataGrid = findViewById(R.id.listBottomData);
        if (MainActivity.footerApps != null) {
            if (MainActivity.footerApps.size() > 0) {
                backAdapter = new ExitAppAdapter(ExitPageActivity.this, MainActivity.footerApps);
                backDataGrid.setAdapter(backAdapter);
            }
        } else {
            // loadAppList is called again for each check and for the adapter, so up to three loads
            // happen per key.
            if (MainActivity.loadAppList(this, MainActivity.footerListKey) != null && MainActivity.loadAppList(this, MainActivity.footerListKey).size() > 0) {
                backAdapter = new ExitAppAdapter(ExitPageActivity.this, MainActivity.loadAppList(this, MainActivity.footerListKey));
                backDataGrid.setAdapter(backAdapter);
            }
        }
        if (MainActivity.backApps != null) {
            if (MainActivity.backApps.size() > 0) {
                bottomAdapter = new AppListAdapter(ExitPageActivity.this, MainActivity.backApps);
                bottomDataGrid.setAdapter(bottomAdapter);
            }
        } else {
            if (MainActivity.loadAppList(this, MainActivity.backListKey) != null && MainActivity.loadAppList(this, MainActivity.backListKey).size() > 0) {
                bottomAdapter = new AppListAdapter(ExitPageActivity.this, MainActivity.loadAppList(this, MainActivity.backListKey));
                bottomDataGrid.setAdapter(bottomAdapter);
            }
        }


        // Checked even when footerApps filled the grid, so the screen closes whenever nothing is
        // saved under footerListKey.
        if (MainActivity.loadAppList(this, MainActivity.footerListKey) == null) {
            finish();
        }

    }

    /**
     * Does not call super, so the back key never closes the screen by itself; only the exit button
     * or up does.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Please Rate us on Play Store ");
        builder.setPositiveButton("RATE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The market scheme targets the Play Store app; if no activity handles it, the
                // catch opens the same page over the web.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store out of the back stack once it is left, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

            }


        });
        builder.setNeutralButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }


        });
        // Exit dismisses the dialog and finishes this activity.
        builder.setNegativeButton("exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }


        });
        builder.setIcon(R.drawable.app_logo);
        builder.show();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        loadLists();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, MainActivity.class);
                // With NEW_TASK and CLEAR_TOP, any activities above an existing MainActivity are
                // closed before it shows.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
