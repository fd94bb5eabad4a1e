/*
 * Terms screen shown on first launch. It loads a banner ad, asks for storage permission, and shows
 * the Continue button only while the agreement box is checked. Continue opens MainTabActivity and
 * closes this screen. The privacy button opens PrivacyActivity, and the more-apps button opens a
 * store page when some app can handle the link.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class TermActivity extends AppCompatActivity {

    private ImageView btn_cont, moreapp, btnprivacy;
    private CheckBox chboxTrue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);

        // Mobile Ads is initialized with the app id from resources before the banner request is
        // made.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.WatsappadView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);

        btnprivacy = findViewById(R.id.btnPrivacy);
        btn_cont = findViewById(R.id.btnCont);
        chboxTrue = findViewById(R.id.cbTrue);
        moreapp = findViewById(R.id.btnMoreApps);

        btnprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TermActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });


        chboxTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    btn_cont.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so
                    // nothing shifts when the box is ticked.
                    btn_cont.setVisibility(View.INVISIBLE);
                }
            }
        });

        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The resolveActivity check avoids an ActivityNotFoundException when no app can
                // open the link.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });


        btn_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TermActivity.this, MainTabActivity.class);
                startActivity(intent);
                // Finishing keeps Back in the tabs from returning to the terms screen.
                finish();
            }
        });
        // The result of this request is not read here; ImageFragment checks permission again on
        // its own.
        permissionrequest();

    }

    /**
     * Asks only when both storage permissions are denied, and uses request code 1. Below API 23
     * the request is skipped, because those versions grant permissions at install time.
     */
    void permissionrequest() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }
}
