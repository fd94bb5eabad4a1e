/*
 * Gives the pager two fixed pages: position 0 is the image list and position 1 is VedioFragment.
 * Because getCount returns 2, the pager never asks for other positions, so the null branch is not
 * reached.
 */
package com.telvimex.status.saver.status.videodownloader;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/* Adapter for View Pager Management.*/
public class PagerViewAdapter extends FragmentPagerAdapter {
    public PagerViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new ImageFragment();
            case 1:
                return new VedioFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
