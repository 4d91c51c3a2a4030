/*
 * Sets up a pager whose adapter gets the child fragment manager and the two tab titles, profile
 * first and then account.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.adapter.TabPagerAdapter;

import java.util.Arrays;

/**
 * Settings: the profile tab and the account tab.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager nests the tab fragments inside this one, and the title list
        // order is profile then account.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),
                Arrays.asList(getString(R.string.profile), getString(R.string.account))));
        return view;
    }
}
