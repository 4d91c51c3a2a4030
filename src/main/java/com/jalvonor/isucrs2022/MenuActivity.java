/*
 * Shows the home screen, a vertical list of ten menu entries whose positions drive navigation. A
 * tap on any entry except the last opens NavigationActivity and passes the tapped position as an
 * extra, and that activity maps the position to a screen. A tap on the last entry asks
 * ConferenceRepository to confirm logout. The list order built by createMenuItems must therefore
 * stay in step with the position switch in NavigationActivity.
 */
package com.jalvonor.isucrs2022;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.schedule.ConferenceRepository;

import com.jalvonor.isucrs2022.adapter.MenuAdapter;

import model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The order matters because each list index is the position sent to NavigationActivity.
     * Inserting or reordering entries shifts every screen after the change and moves logout off
     * index 9.
     */
    private List<MenuItem> createMenuItems() {
        // Double-brace initialisation: an anonymous ArrayList subclass is filled in its instance
        // initializer and keeps a reference to this activity.
        return new ArrayList<MenuItem>() {{
            add(new MenuItem(getString(R.string.feed), R.drawable.ic_home));
            add(new MenuItem(getString(R.string.program), R.drawable.ic_schedule));
            add(new MenuItem(getString(R.string.myagenda), R.drawable.ic_calendar));
            add(new MenuItem(getString(R.string.posts), R.drawable.ic_networking));
            add(new MenuItem(getString(R.string.speaker), R.drawable.ic_speaker));
            add(new MenuItem(getString(R.string.map), R.drawable.ic_map));
            add(new MenuItem(getString(R.string.sponsors), R.drawable.ic_sponsor));
            add(new MenuItem(getString(R.string.search), R.drawable.ic_search));
            add(new MenuItem(getString(R.string.settings), R.drawable.ic_settings));
            add(new MenuItem(getString(R.string.logout), R.drawable.ic_logout));
        }};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Binding must come after setContentView so the toolbar and recyclerView ids can be found
        // in the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.home));

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        List<MenuItem> menuItems = createMenuItems();
        adapter = new MenuAdapter(menuItems);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the adapter position of the tapped row, which equals its index in the
                // menu list; for example, tapping Map yields 5.
                int position = recyclerView.getChildAdapterPosition(view);
                // The last menu entry is logout
                if (position == 9) {
                    new ConferenceRepository(MenuActivity.this).confirmLogout(MenuActivity.this);
                } else {
                    Intent openNavigationActivity = new Intent(MenuActivity.this, NavigationActivity.class);
                    // NavigationActivity reads this key in onCreate; position 5, for example,
                    // selects LocationFragment there.
                    openNavigationActivity.putExtra("position", position);
                    openNavigationActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openNavigationActivity);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
