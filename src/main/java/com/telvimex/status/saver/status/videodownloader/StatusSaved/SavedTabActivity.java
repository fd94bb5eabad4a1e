package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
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
        // The main tab layout is reused, so this screen depends on its view_pager and tabs ids
        // too.
        setContentView(R.layout.activity_main_tab);
        loadTabs();
    }

    /**
     * A new adapter makes both pages build their lists again for the current Constant.whatsapp.
     */
    private void loadTabs() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        // This is the StatusSaved adapter, not the one MainTabActivity uses, though both share the
        // class name.
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Both tabs ask for storage at once and a device answers only the first request, so a grant
     * builds both lists again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled. Only the first answer is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadTabs();
        }
    }
}
