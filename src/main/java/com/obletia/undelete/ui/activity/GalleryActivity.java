/*
 * Hosts three tabbed pages for photos, videos and audios, opening on the tab named by the
 * launching intent. onCreate reads that start index, then initViews builds the pager through
 * setupViewPager and links the tab strip to it. setupBackNavigation then gives the toolbar the
 * same top-left back box as the about screen. The index must be read before initViews, since
 * setupViewPager applies it.
 */
package com.obletia.undelete.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obletia.undelete.R;
import com.obletia.undelete.ui.adapter.TabPagerAdapter;
import com.obletia.undelete.ui.gallery.AudioFragment;
import com.obletia.undelete.ui.gallery.PictureFragment;
import com.obletia.undelete.ui.gallery.VideoFragment;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.view.MediaCustomToolBar;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {

    public ViewPager viewPager;
    Bundle extras;
    /**
     * Tab shown first: 0 photos, 1 videos, 2 audios, matching the order the pages are added in
     * setupViewPager.
     */
    int selectedIndex;
    int indicatorColor;
    int selectedTabColor;
    int normalTabColor;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    MediaCustomToolBar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        extras = getIntent().getExtras();
        // With no extras, getExtras returns null and getInt throws, so the catch falls back to the
        // first tab; a missing "index" key already gives 0.
        try {
            selectedIndex = extras.getInt("index");
        }catch (Exception ex){
            selectedIndex = 0;
        }
        initViews();
        setupBackNavigation();
    }

    private void initViews(){
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        setupViewPager(viewPager);
        // Runs after the adapter is set, so the tabs take their labels from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.themeName, typedValue, true);

        indicatorColor = getResources().getColor(R.color.colorAccent);
        selectedTabColor = getResources().getColor(R.color.colorAccent);
        normalTabColor = getResources().getColor(R.color.colorAccent);

        // The indicator and both tab text states all use the accent color.
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        tabLayout.setTabTextColors(normalTabColor, selectedTabColor);

    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        PictureFragment pictureFragment = new PictureFragment();
        VideoFragment videoFragment = new VideoFragment();
        AudioFragment audioFragment = new AudioFragment();

        // The order of these calls sets the tab order the start index refers to.
        adapter.addFragment(pictureFragment, getString(R.string.photos));
        adapter.addFragment(videoFragment, getString(R.string.videos));
        adapter.addFragment(audioFragment, getString(R.string.audios));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedIndex);

        // Keeps the same three page instances in the same order as the adapter.
        fragments = new ArrayList<>();

        fragments.add(pictureFragment);
        fragments.add(videoFragment);
        fragments.add(audioFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button behaves like a back press.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    void setupBackNavigation() {
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final float x = motionEvent.getRawX();
                final float y = motionEvent.getRawY();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same box as the about screen, in raw screen coordinates, with the vertical
                    // range pushed below the status bar.
                    if (x > FileUtils.dpToPx(10) && x < FileUtils.dpToPx(46) &&
                            y > FileUtils.dpToPx(10) + FileUtils.getStatusBarHeight() &&
                            y < FileUtils.dpToPx(46) + FileUtils.getStatusBarHeight()) {
                        GalleryActivity.super.onBackPressed();
                    }
                }
                // Returning false lets the toolbar keep its normal touch handling.
                return false;
            }
        });
    }
}
