/*
 * Supplies the saved-media tabs to a ViewPager, creating the image fragment for position 0 and the
 * video fragment for position 1.
 */
package com.telvimex.status.saver.status.videodownloader.StatusSaved;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SavedPagerViewAdapter extends FragmentPagerAdapter {
    public SavedPagerViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SavedImage_Fragment();
            case 1:
                return new SavedVedio_Fragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        // The pager asks only for positions below this count, so getItem's null return is not
        // reached.
        return 2;
    }

}
