/*
 * Pages through program lists grouped under titles, one ProgramListFragment per map key, and puts
 * the first title into the given header view on creation. The titles are copied once, so getCount,
 * getPageTitle and getItem all index the same list.
 */
package com.jalvonor.isucrs2022.adapter;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import model.ProgramItem;
import program.ProgramListFragment;

public class ProgramPagerAdapter extends FragmentPagerAdapter {


    private final ArrayList<String> titles = new ArrayList<>();
    private HashMap<String, ArrayList<ProgramItem>> programsByTitle;
    private TextView titleView;

    public ProgramPagerAdapter(FragmentManager fm, HashMap<String, ArrayList<ProgramItem>> programsByTitle,
                               TextView titleView) {
        super(fm);
        this.titleView = titleView;
        this.programsByTitle = programsByTitle;
        // HashMap key order is unspecified, so tab order follows the map's iteration order, not
        // the order the keys were put in.
        for (String trackname : programsByTitle.keySet()) {
            titles.add(trackname);
        }
        // An empty map has no first title to show.
        if (!titles.isEmpty()) {
            this.titleView.setText(titles.get(0));
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    // The header view follows the visible page through the pager's page listener.
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        // The page's program list travels in the fragment arguments under the key program.
        bundle.putSerializable("program", programsByTitle.get(titles.get(position)));
        ProgramListFragment cf = new ProgramListFragment();
        cf.setArguments(bundle);
        return cf;
    }
}
