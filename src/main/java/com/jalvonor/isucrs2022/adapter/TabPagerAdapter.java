/*
 * Pages between two tab fragments and shows the titles copied from the caller's list when the
 * adapter is built.
 */
package com.jalvonor.isucrs2022.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tabs.FirstTabFragment;
import tabs.SecondTabFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // Copying keeps later changes to the caller's list from altering the page count.
        for (int i = 0; i < titles.size(); i++) {
            this.titles.add(titles.get(i));
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 gets FirstTabFragment; every other position gets a new
        // SecondTabFragment, so with three titles pages 1 and 2 both show one.
        if (position == 0) {
            FirstTabFragment cf = new FirstTabFragment();
            return cf;
        } else {
            SecondTabFragment cf = new SecondTabFragment();
            return cf;
        }
    }
}
