/*
 * Supplies the two pages of the main ViewPager: AllPhotos at position 0 and OnlineMantras at
 * position 1. It also gives each page its tab title.
 */
package com.garnonor.animewallpaper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

//this adapter does the work of swapping the fragments when the sliding of the fragment
//happens


class SectionPagerAdapter extends FragmentPagerAdapter {


    public SectionPagerAdapter(FragmentManager fm) {
        // Fragments created by getItem are kept by fm and reused by page position, not created
        // again on each swipe.
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new AllPhotos();
            case 1:
                return new OnlineMantras();


            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        // ViewPager asks only for positions below this count, so only 0 and 1 reach getItem and
        // getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return "ALL photos ";
            case 1:
                return "ALL Mantras";
            default:
                return null;
        }
    }
}
