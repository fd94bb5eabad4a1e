/*
 * Backs the two tabs of the saved-items screen: position 0 gives SavedImage_Fragment and position
 * 1 gives SavedVedio_Fragment, each built anew on every getItem call. Titles come from TAB_TITLES
 * by the same index and are resolved through the context given to the constructor. getCount
 * reports two pages, which matches both the switch and the title array.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved.ui.main;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvimex.status.saver.status.videodownloader.R;
import com.telvimex.status.saver.status.videodownloader.StatusSaved.SavedImage_Fragment;
import com.telvimex.status.saver.status.videodownloader.StatusSaved.SavedVedio_Fragment;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.saved_tab_text_1, R.string.saved_tab_text_2};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position){
            case 0: return new SavedImage_Fragment();
            case 1: return new SavedVedio_Fragment();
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
