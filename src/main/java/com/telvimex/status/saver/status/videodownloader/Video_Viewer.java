/*
 * Builds a VideoView from the intent's path when the screen is created and starts playback at
 * once, with nothing else to set up.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video whose path comes in the "videoPath" extra, with playback controls.
 */
public class Video_Viewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        VideoView videoView = findViewById(R.id.videoView);
        // The controller adds play, pause and seek over the video; the path is set before start()
        // so that start() has a file to play.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
        videoView.start();
    }
}
