/*
 * Loads one image file, named by the intent, into the view when the screen is created.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the image whose path comes in the "imagePath" extra.
 */
public class imageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView imageView = findViewById(R.id.ivViewer);
        // Glide loads and decodes the file off the main thread and sets the drawable later, so the
        // image is not yet shown when onCreate returns.
        Glide.with(this).load(getIntent().getStringExtra("imagePath")).into(imageView);
    }
}
