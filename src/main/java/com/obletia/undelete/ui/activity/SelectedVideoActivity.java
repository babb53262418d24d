/*
 * Playback starts as soon as onCreate runs: the layout is inflated first so that findViewById can
 * return the VideoView, the view is given the path from the launching intent, and no
 * MediaController is attached.
 */
package com.obletia.undelete.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.obletia.undelete.R;

/**
 * Plays the video whose path VideoGalleryAdapter hands on as "videoPath".
 */
public class SelectedVideoActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_video);
        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }
}
