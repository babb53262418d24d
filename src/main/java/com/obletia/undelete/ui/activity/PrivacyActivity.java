/*
 * Shows the privacy policy page, whose address comes from a string resource, in a WebView. A
 * custom client keeps every followed link inside that view and hides the progress bar once a page
 * has loaded. A touch zone at the toolbar's top left and the home menu item both leave the screen
 * through back handling.
 */
package com.obletia.undelete.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obletia.undelete.R;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.view.PoliciesCustomToolBar;

/**
 * presents the app's privacy policy in a web view
 */
public class PrivacyActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    PoliciesCustomToolBar toolBar;

    /**
     * Routes page events of the WebView to this screen. The progress bar is hidden the first time
     * a page finishes and is not shown again for later pages.
     */
    public class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get window instance
        Window window = getWindow();
        // let the layout extend behind the system bars
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.activity_policy);

        toolBar = findViewById(R.id.toolbar);
        String privacyUrl = getString(R.string.privacy_url);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);

        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on for every page loaded into this view, not only the policy page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PrivacyWebViewClient());
        webView.loadUrl(privacyUrl);

        setupToolbarTouchListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    void setupToolbarTouchListener() {
        // Uses the same zone as MainActivity's drawer zone: 10 to 46 dp from the left and from
        // below the status bar. A hit runs the base back handling. Because the listener returns
        // false, the toolbar still receives the event.
        toolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (x > FileUtils.dpToPx(10.0F) && x < FileUtils.dpToPx(46.0F) && y > (FileUtils.dpToPx(10.0F) + FileUtils.getStatusBarHeight()) && y < (FileUtils.dpToPx(46.0F) + FileUtils.getStatusBarHeight())) {
                        PrivacyActivity.super.onBackPressed();
                    }
                }

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up button, and it is handled here like a back
        // press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
