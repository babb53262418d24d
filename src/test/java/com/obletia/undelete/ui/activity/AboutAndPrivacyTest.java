/*
 * Covers the two information screens: on AboutActivity a touch on the toolbar finishes the
 * activity only inside the arrow's zone, and PrivacyActivity loads its policy page from the app's
 * assets into a WebView. The privacy tests follow the page's life: the progress bar shows until
 * the page finishes, a link is loaded inside the same WebView, and both the arrow zone and the
 * home menu item close the screen.
 */
package com.obletia.undelete.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletia.undelete.R;
import com.obletia.undelete.TestSupport;
import com.obletia.undelete.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPrivacyTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /**
     * Sends a single ACTION_DOWN to the toolbar, xDp from the left edge and 28 dp below the status
     * bar, converted through FileUtils so the touch lands where the activity expects it on any
     * density.
     */
    private void touchArrow(Activity activity, float xDp) {
        float y = FileUtils.dpToPx(28) + FileUtils.getStatusBarHeight();
        activity.findViewById(R.id.toolbar).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, FileUtils.dpToPx(xDp), y, 0));
    }

    @Test
    public void aboutArrowZoneGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // 60 dp lies outside the arrow's zone and 28 dp inside it, so the zone's right edge is
        // somewhere between the two.
        touchArrow(activity, 60);
        assertFalse(activity.isFinishing());
        touchArrow(activity, 28);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPageLoadsKeepsLinksInsideAndGoesBack() throws Exception {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        String url = activity.getString(R.string.privacy_url);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Stripping the asset URL prefix leaves the path that AssetManager opens; the "\A"
        // delimiter makes Scanner read the whole page as one token.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy policy"));
        }

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Finishing the page hides the progress bar that stayed visible while it loaded.
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Returning true means the client handled the link itself, and the next check shows it
        // loaded the link in the same WebView instead of leaving the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/terms"));
        assertEquals("https://example.org/terms", shadowOf(webView).getLastLoadedUrl());

        touchArrow(activity, 28);
        assertTrue(activity.isFinishing());
        // A fresh activity is needed because the first one is already finishing; this one checks
        // the home item on its own.
        PrivacyActivity other = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(other.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        assertTrue(other.isFinishing());
    }
}
