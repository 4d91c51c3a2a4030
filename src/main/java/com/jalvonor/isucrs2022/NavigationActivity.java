/*
 * Hosts one screen for each menu position chosen in MenuActivity. On a first start, onCreate shows
 * the ad image from AppState, reads the position extra and lets showFragment add the matching
 * fragment and title to the container. Fragments can push further screens through addFragment,
 * which keeps them on the back stack. Activity and permission results are passed on to every
 * fragment the fragment manager holds. The remove-account link is made visible only for the
 * settings screen.
 */
package com.jalvonor.isucrs2022;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import timeline.FeedFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.jalvonor.isucrs2022.fragment.LocationFragment;
import com.jalvonor.isucrs2022.fragment.SearchFragment;
import com.jalvonor.isucrs2022.fragment.SponsorFragment;

import app.speakers.SpeakerListFragment;

import model.AppState;

import java.util.List;

import posts.PostsFragment;

import app.schedule.ConferenceRepository;

import settings.SettingsFragment;

import program.AgendaFragment;
import program.ProgramFragment;

public class NavigationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.textViewRemoveAccount)
    TextView textViewRemoveAccount;

    @BindView(R.id.adImageView)
    ImageView adImageView;

    /**
     * Hands account deletion to ConferenceRepository, passing this activity as both the
     * repository's context and the argument of confirmDeleteAccount.
     */
    private void onRemoveAccountClick(View view) {
        new ConferenceRepository(NavigationActivity.this).confirmDeleteAccount(NavigationActivity.this);
    }

    /**
     * Maps 0 to 8 to the same screens, in the same order, as MenuActivity's list. Any other value,
     * such as the logout index 9, leaves fragment and title null, so nothing is added and the
     * title stays unchanged.
     */
    private void showFragment(int position) {
        Fragment fragment = null;
        String title = null;

        switch (position) {
            case 0:
                fragment = new FeedFragment();
                title = getString(R.string.feed);
                break;
            case 1:
                fragment = new ProgramFragment();
                title = getString(R.string.program);
                break;
            case 2:
                fragment = new AgendaFragment();
                title = getString(R.string.myagenda);
                break;
            case 3:
                fragment = new PostsFragment();
                title = getString(R.string.posts);
                break;
            case 4:
                fragment = new SpeakerListFragment();
                title = getString(R.string.speaker);
                break;
            case 5:
                fragment = new LocationFragment();
                title = getString(R.string.map);
                break;
            case 6:
                fragment = new SponsorFragment();
                title = getString(R.string.sponsors);
                break;
            case 7:
                fragment = new SearchFragment();
                title = getString(R.string.search);
                break;
            case 8:
                fragment = new SettingsFragment();
                title = getString(R.string.settings);
                // The settings case is the only one that makes the remove-account link visible.
                showRemoveAccountOption();
                break;
            default:
                break;
        }

        if (title != null) {
            setTitle(title);
        }

        if (fragment != null) {
            // The fragment is added rather than replaced and kept off the back stack, so it forms
            // the base screen and back from it leaves the activity.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, fragment.toString())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    private void showRemoveAccountOption() {
        textViewRemoveAccount.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces whatever is in the container and records the transaction under the given title, so
     * back pops to the previous screen instead of closing the activity.
     */
    public void addFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, fragment.toString())
                .addToBackStack(title)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every attached fragment receives the result, so each one must ignore request codes it
        // did not issue.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Loads the image that AppState reports as the ad image into the banner view through
        // AQuery.
        new AQuery(this).id(adImageView).image(AppState.getInstance().getAdImage());

        // On recreation the fragment manager restores the earlier fragments, so adding a fragment
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 when the key is absent, which falls back to the feed screen.
            int position = extras.getInt("position");
            showFragment(position);
        }

        textViewRemoveAccount.setOnClickListener((view) -> {
            onRemoveAccountClick(view);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
