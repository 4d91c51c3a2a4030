/*
 * Seeds three Location records, opens the navigation screen at position 5 and checks the map
 * markers, the camera and the header and address texts. It then steps with the prev and next links
 * to check that they move through the locations in order, with no wrap-around, and that the camera
 * follows the shown location.
 */
package com.jalvonor.isucrs2022.fragment;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import org.junit.Test;

public class LocationFragmentTest extends AppTest {

    @Test
    public void mapShowsEveryLocationAndPrevNextMoveBetweenThem() {
        // Purging first keeps records left by other tests off the map, so the marker count is
        // exactly three.
        purge("Location");
        create("Location", "{\"name\":\"1\",\"title\":\"Main hall\",\"address\":\"1 Campus Rd\",\"number\":\"Hall A\",\"lat\":42.02,\"lon\":-93.65}");
        create("Location", "{\"name\":\"2\",\"title\":\"Library\",\"address\":\"2 Campus Rd\",\"number\":\"Room 12\",\"lat\":42.03,\"lon\":-93.64}");
        create("Location", "{\"name\":\"3\",\"title\":\"Dinner\",\"address\":\"3 Main St\",\"number\":\"Upstairs\",\"lat\":42.04,\"lon\":-93.61}");

        NavigationActivity activity = open(5);
        SupportMapFragment mapFragment = (SupportMapFragment) shown(activity).getChildFragmentManager().findFragmentById(R.id.map);
        // The lambda may only capture effectively final locals, so a one-element array carries the
        // map out of the callback.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        // getMapAsync delivers the map later and the markers appear only once the data has loaded,
        // so the test waits for both before reading the camera.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 3);
        // The camera starts on the first location.
        assertEquals(42.02, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals("Main hall", text(activity, R.id.txt_header));
        assertEquals("Hall A", text(activity, R.id.txt_addressline4));

        // Prev on the first location keeps it shown instead of wrapping to the last one.
        activity.findViewById(R.id.txt_prev).performClick();
        assertEquals("Main hall", text(activity, R.id.txt_header));
        activity.findViewById(R.id.txt_next).performClick();
        // Three nexts from the first location would run past the end without a bound; landing on
        // Dinner, the third, shows that next stops at the last one.
        activity.findViewById(R.id.txt_next).performClick();
        activity.findViewById(R.id.txt_next).performClick();
        assertEquals("Dinner", text(activity, R.id.txt_header));
        assertEquals("3 Main St", text(activity, R.id.txt_addressline2));
        // The camera moves with the selection, here to Dinner's longitude.
        assertEquals(-93.61, map[0].getCameraPosition().target.longitude, 1e-9);
        activity.findViewById(R.id.txt_prev).performClick();
        assertEquals("Library", text(activity, R.id.txt_header));
        assertEquals(42.03, map[0].getCameraPosition().target.latitude, 1e-9);
    }
}
