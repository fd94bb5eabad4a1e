package com.telvimex.status.saver.status.videodownloader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvimex.status.saver.status.videodownloader.StatusSaved.SavedTabActivity;
import com.telvimex.status.saver.status.videodownloader.ui.main.SectionsPagerAdapter;

/**
 * Status images and videos in two tabs; the menu chooses the WhatsApp variant they come from and
 * opens the saved statuses.
 */
public class MainTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        loadTabs();
    }

    /**
     * A new adapter makes both pages build their lists again for the current Constant.whatsapp.
     */
    private void loadTabs() {
        ViewPager viewPager = findViewById(R.id.view_pager);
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
        // An empty result array means the request was cancelled. Only the first permission's
        // answer is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadTabs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuWhatsapp:
                Constant.whatsapp = "Normal";
                break;
            case R.id.menuGbWhatsapp:
                Constant.whatsapp = "GB";
                break;
            case R.id.menuBusiness:
                Constant.whatsapp = "Business";
                break;
            case R.id.menuSaved:
                startActivity(new Intent(this, SavedTabActivity.class));
                // The saved screen leaves the variant and the lists as they are, so this returns
                // before loadTabs.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Only the three variant items get here. Changing Constant.whatsapp alone leaves the old
        // lists on screen, so the tabs are rebuilt.
        loadTabs();
        return true;
    }
}
