/*
 * Base activity that tracks each screen's visible time through paired Mtas.onResume and onPause
 * calls and keeps itself in the context field for subclasses. It also offers helpers for the
 * support action bar and a full-screen window. The home button, once shown with
 * setDisplayHomeAsUpEnabled, closes the screen.
 */
package com.normedex.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.Mtas;

/**
 * Base of the app's screens: action bar and full-screen helpers, and the page statistics.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so context is still null in code that runs earlier.
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSwitchUtils.getInstance(this);
        Mtas.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the onResume call so that every resumed period is closed.
        Mtas.onPause(this);
    }

    public void hideActionBar() {
        try {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call before super.onCreate, so the window has no title and covers the status bar.
     */
    public void setFullScreen() {
        try {
            // requestWindowFeature throws once the content view exists; the catch only logs this
            // and leaves the window as it is.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Activity getActivity() {
        return this;
    }
}
