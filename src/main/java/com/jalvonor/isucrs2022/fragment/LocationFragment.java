/*
 * Shows conference locations on a map, above a card with a title, address and description, and
 * previous and next buttons that step through the locations. onCreateView stores the views and the
 * child fragment manager in static fields and empties the shared locations list. onActivityCreated
 * then starts loading through ConferenceRepository. The static loadMap asks the map fragment for
 * its GoogleMap, keeps it in a static field and calls showLocations, which centres on the first
 * location, fills the card and places a marker for each entry. The button handlers move
 * currentIndex and draw on that stored map, so they rely on the map having loaded.
 */
package com.jalvonor.isucrs2022.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ConferenceRepository;
import app.schedule.DimensionHelper;
import model.MapLocation;

import typeface.ViewBinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvonor.isucrs2022.R;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView nextButton;
    private TextView prevButton;
    /**
     * These are static so that the static showLocations can write the card; each onCreateView
     * replaces them with the new view's TextViews.
     */
    static TextView headerText;
    static TextView addressLine2Text;
    static TextView addressLine4Text;
    /**
     * This list is reset to empty, and currentIndex to 0, on each onCreateView. showLocations reads
     * index 0, so it must hold at least one entry before the map is shown.
     */
    public static List<MapLocation> locations;
    /**
     * Position in locations of the entry shown on the card. It stays between 0 and size - 1
     * because both buttons check their bound before moving.
     */
    private int currentIndex = 0;
    /**
     * Set in onCreateView and read by loadMap to find the map fragment, so loadMap needs a created
     * view.
     */
    private static FragmentManager mapFragmentManager;
    /**
     * Context used to turn the map's 200 dp bottom padding into pixels.
     */
    private static FragmentActivity hostActivity;
    /**
     * Null until onMapReady runs; both button handlers draw on it.
     */
    private static GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_location, container, false);
        ViewBinder.bind(view);

        mapFragmentManager = getChildFragmentManager();
        hostActivity = getActivity();

        nextButton = view.findViewById(R.id.txt_next);
        prevButton = view.findViewById(R.id.txt_prev);
        headerText = view.findViewById(R.id.txt_header);
        TextView addressLine1Text = view.findViewById(R.id.txt_addressline1);
        addressLine2Text = view.findViewById(R.id.txt_addressline2);
        addressLine4Text = view.findViewById(R.id.txt_addressline4);

        locations = new ArrayList<>();
        currentIndex = 0;

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 the press does nothing; otherwise the card, the camera and a marker
                // move to the previous location.
                if (currentIndex > 0) {
                    currentIndex--;

                    googleMap.addMarker(new MarkerOptions()
                            .title(locations.get(currentIndex).title)
                            .snippet(locations.get(currentIndex).address)
                            .position(new LatLng(locations.get(currentIndex).latitude, locations.get(currentIndex).longitude))
                    );

                    // Zoom 16.5 is closer than the 14.5 of the first view, so stepping shows a
                    // single site in more detail.
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(locations.get(currentIndex).latitude,
                                    locations.get(currentIndex).longitude), 16.5f));

                    headerText.setText(locations.get(currentIndex).title);
                    addressLine2Text.setText(locations.get(currentIndex).address);
                    addressLine4Text.setText(locations.get(currentIndex).description);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 locations, index 1 advances to 2; at 2 the test 2 > 2 fails and nothing
                // happens. An empty list gives -1 > 0, so it never advances.
                if (locations.size() - 1 > currentIndex) {
                    currentIndex++;

                    googleMap.addMarker(new MarkerOptions()
                            .title(locations.get(currentIndex).title)
                            .snippet(locations.get(currentIndex).address)
                            .position(new LatLng(locations.get(currentIndex).latitude, locations.get(currentIndex).longitude))
                    );
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(locations.get(currentIndex).latitude,
                                    locations.get(currentIndex).longitude), 16.5f));

                    headerText.setText(locations.get(currentIndex).title);
                    addressLine2Text.setText(locations.get(currentIndex).address);
                    addressLine4Text.setText(locations.get(currentIndex).description);

                }
            }
        });


        return view;
    }

    /**
     * Uses the fragment with id map in the child fragment manager. The GoogleMap arrives later
     * through onMapReady, which stores it before drawing so that the buttons can use it.
     */
    public static void loadMap() {
        // Getting reference to the SupportMapFragment
        SupportMapFragment fm = (SupportMapFragment) mapFragmentManager
                .findFragmentById(R.id.map);

        // Getting GoogleMap from SupportMapFragment
        fm.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LocationFragment.googleMap = googleMap;
                showLocations(googleMap);
            }
        });
    }

    public static void showLocations(GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(locations.get(0).latitude,
                        locations.get(0).longitude), 14.5f));

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // A 200 dp bottom padding keeps the map's controls out of the lower band and moves the
        // camera centre up by half of it.
        googleMap.setPadding(0, 0, 0, DimensionHelper.dpToPx(hostActivity, 200));

        googleMap.getUiSettings().setMapToolbarEnabled(true);
        headerText.setText(locations.get(0).title);
        addressLine2Text.setText(locations.get(0).address);
        addressLine4Text.setText(locations.get(0).description);

        // adding markers
        for (int i = 0; i < locations.size(); i++) {
            googleMap.addMarker(new MarkerOptions()
                    .title(locations.get(i).title)
                    .snippet(locations.get(i).address)
                    .position(new LatLng(locations.get(i).latitude, locations.get(i).longitude))
            );
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // we call the data loader here
        ConferenceRepository repository = new ConferenceRepository(getActivity());
        // This runs after onCreateView, so the static views and the fragment manager that loadMap
        // and showLocations use are already set.
        repository.loadMaps(getActivity(), recyclerView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
