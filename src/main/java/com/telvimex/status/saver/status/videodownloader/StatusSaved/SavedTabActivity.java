package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.StatusSaved.ui.main.SectionsPagerAdapter;

/**
 * Saved images and videos of the current WhatsApp variant in two tabs.
 */
public class SavedTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
