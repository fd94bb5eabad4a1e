/*
 * Shows the splash layout, then after two seconds sends the user on and closes itself. On first
 * launch it goes to TermActivity and stores that the terms have been shown. On later launches it
 * goes straight to MainTabActivity.
 */
package com.telvimex.status.saver.status.videodownloader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    Boolean statusLocked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // The Handler is created on the main thread, so the Runnable runs there after the 2000 ms
        // delay.
        new Handler().postDelayed
                (
                        new Runnable() {
                            @Override
                            public void run() {

                                SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("my Prefs", Context.MODE_PRIVATE);
                                // A missing key reads as true, so only the very first run goes to
                                // the terms screen.
                                statusLocked = mPrefs.getBoolean("locked", true);

                                if (statusLocked) {
                                    startActivity(new Intent(SplashActivity.this, TermActivity.class));

                                    //update the pref locked.
                                    statusLocked = mPrefs.edit().putBoolean("locked", false).commit();
                                    // Finishing keeps Back from returning to the splash screen.
                                    SplashActivity.this.finish();

                                } else {
                                    startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                                    SplashActivity.this.finish();

                                }

                            }
                        }, 2000
                        // Duration of wait
                );
    }
}
