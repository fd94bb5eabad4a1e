package com.telvimex.status.saver.status.videodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy, opened from the terms screen.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No extras are read; the screen is its layout alone.
        setContentView(R.layout.activity_privacy);
    }
}
