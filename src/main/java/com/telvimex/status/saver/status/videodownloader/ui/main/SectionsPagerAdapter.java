/*
 * Backs the two tabs of the main screen: position 0 gives ImageFragment and position 1 gives
 * VedioFragment, each built anew on every getItem call. Tab titles are looked up in TAB_TITLES by
 * the same position through the stored context. getCount reports two pages, matching the switch
 * cases and the title array.
 */
package com.telvimex.status.saver.status.videodownloader.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvimex.status.saver.status.videodownloader.ImageFragment;
import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.VedioFragment;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position){
            case 0: return new ImageFragment();
            case 1: return new VedioFragment();
        }
        // Reached only for a position other than 0 or 1.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The index must stay within 0..1; position 2 would throw ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
