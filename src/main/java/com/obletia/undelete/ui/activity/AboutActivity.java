/*
 * Shows the about screen edge to edge and turns a press inside a small box near the top-left
 * corner of the screen into a back press. onCreate sets the window flags, inflates the layout and
 * finds the toolbar before setupBackNavigation runs, because the listener is attached to that
 * toolbar.
 */
package com.obletia.undelete.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obletia.undelete.R;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.view.AboutCustomToolBar;

public class AboutActivity extends AppCompatActivity {

    AboutCustomToolBar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout extend under the status bar, which is why the back box below is shifted
        // down by the status bar height.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        setupBackNavigation();
    }

    @SuppressLint("ClickableViewAccessibility")
    void setupBackNavigation() {
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw coordinates are measured from the screen corner, not the toolbar. A press
                // counts when x lies between dpToPx(10) and dpToPx(46), and y lies in the same
                // range shifted down by the status bar height. For example, if those values were
                // 30, 138 and 72, y must fall between 102 and 210.
                final float x = motionEvent.getRawX();
                final float y = motionEvent.getRawY();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (x > FileUtils.dpToPx(10) && x < FileUtils.dpToPx(46) &&
                            y > FileUtils.dpToPx(10) + FileUtils.getStatusBarHeight() &&
                            y < FileUtils.dpToPx(46) + FileUtils.getStatusBarHeight()) {
                        AboutActivity.super.onBackPressed();
                    }
                }
                // Returning false leaves the event unconsumed, so the toolbar still gets its
                // normal touch handling.
                return false;
            }
        });
    }
}
