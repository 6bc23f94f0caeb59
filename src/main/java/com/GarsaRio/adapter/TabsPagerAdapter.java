/*
 * Supplies the home pager's two pages as new fragments. FragmentPagerAdapter calls getItem for a
 * page only when it holds no fragment for that page yet, so returning a new instance on each call
 * is expected.
 */
package com.GarsaRio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.GarsaRio.container.ImageContainer;
import com.GarsaRio.fragment.FragmentVideo;

/**
 * The home pager's pages: the videos first, then the album flow.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Position 0 is the video list. Any other position gets the album container, and since
        // getCount is 2 that is only ever position 1.
        if (index == 0) {
            return FragmentVideo.newInstance();
        }
        return ImageContainer.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
