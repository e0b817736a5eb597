/*
 * Drives the site visits of the chiller job's inspection task, signed in as a manager account, and
 * checks the results on the server store. Both tests reach the list through
 * openSiteVisitsAsManager, which goes through the job list, the task and the More menu. One test
 * edits a visit's times: a left time before arrival is refused and the stored value stays
 * untouched, while a valid pair is saved. The other test long-presses the visit and reads the
 * map's drawing calls from one recording list, in the order they were made.
 */
package com.pelronix.tkrototherm;

import android.widget.ListView;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class JobSiteVisitTest extends JobSteps {
    /**
     * Key of the only site visit the list holds; each store lookup below reads that row by its
     * SiteVisitID.
     */
    static final String VISIT_ID = "5e7e0000-0000-4000-8000-000000000001";

    /** Signs in as Priya, a manager, and opens the inspection job's site visits. */
    private ListView openSiteVisitsAsManager() {
        signIn("priya@example.com", "shah123");
        openInspection();
        more("Site Visits");
        // The list is looked up only once the Site Visits screen is shown and no load is running,
        // so the count check below sees the loaded rows.
        waitFor(() -> shown() instanceof FragmentJobSiteVisits && !busy());
        settle();
        return main.findViewById(R.id.site_visits_listview);
    }

    @Test
    public void aManagerCorrectsTheTimesOfASiteVisit() {
        ListView visits = openSiteVisitsAsManager();
        assertEquals(1, visits.getAdapter().getCount());
        // The row view is built through the adapter and clicked, which opens the editor for visit
        // 0, the only one.
        visits.getAdapter().getView(0, null, visits).performClick();
        settle();
        assertTrue(shown() instanceof FragmentEditJobSiteVisits);
        // Kept so the refused save below can be shown to leave the stored left time as it was.
        String leftBefore = Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate");

        pickTime(R.id.arrival_start_time, 10, 0);
        // A left time of 9:30 against an arrival of 10:00 puts leaving before arriving, which the
        // save must reject.
        pickTime(R.id.site_left_time, 9, 30);
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("Left Site time you have entered is less than the Arrival On Site time.\nPlease enter a valid Left Site time.");
        assertEquals(leftBefore, Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate"));

        pickTime(R.id.site_left_time, 11, 45);
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("Details Updated Successfully");
        // The stored dates are strings; stripping every non-digit leaves the millisecond count, so
        // a value such as Date(123) becomes 123.
        long arrived = Long.parseLong(Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteArrivalDate").replaceAll("\\D", ""));
        long left = Long.parseLong(Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate").replaceAll("\\D", ""));
        // Arrival at 10:00 and leaving at 11:45 is 105 minutes apart, so 105 × 60000 = 6,300,000
        // ms between the two stored values.
        assertEquals(105 * 60000L, left - arrived);
        assertNotEquals(leftBefore, Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate"));
    }

    @Test
    public void aLongPressShowsWhereTheVisitBeganAndEnded() {
        ListView visits = openSiteVisitsAsManager();
        visits.getAdapter().getView(0, null, visits).performLongClick();
        settle();
        FragmentJobDetailDirection directions = (FragmentJobDetailDirection) shown();

        // The map is a renderer Robolectric does not run: stand-ins for it and its factories record
        // what is drawn, handed over as the map would be when ready.
        List<Object> drawn = new ArrayList<>();
        // Both factories get recorders before the map is handed over, so camera updates and icons
        // made from then on land in the same list as the map's own calls.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) recorder(ICameraUpdateFactoryDelegate.class, drawn));
        BitmapDescriptorFactory.zza((zze) recorder(zze.class, drawn));
        directions.onMapReady(new GoogleMap((IGoogleMapDelegate) recorder(IGoogleMapDelegate.class, drawn)));
        // The camera is fitted to both points once the route has been fetched.
        waitFor(() -> drawn.get(drawn.size() - 1) instanceof LatLngBounds && !busy());

        // Drawing order fixes the roles: the first recorded object is the arrival marker and the
        // second is the left marker.
        MarkerOptions arrived = (MarkerOptions) drawn.get(0);
        MarkerOptions left = (MarkerOptions) drawn.get(1);
        assertEquals("Arrival On Site Location", arrived.getTitle());
        assertEquals(51.5203, arrived.getPosition().latitude, 1e-6);
        assertEquals(-0.0975, arrived.getPosition().longitude, 1e-6);
        assertEquals("Left Site Location", left.getTitle());
        assertEquals(51.5201, left.getPosition().latitude, 1e-6);
        assertEquals(-0.0979, left.getPosition().longitude, 1e-6);
        // The last recorded object is the camera's bounds, which the wait above required before
        // these checks run.
        LatLngBounds bounds = (LatLngBounds) drawn.get(drawn.size() - 1);
        assertTrue(bounds.contains(arrived.getPosition()) && bounds.contains(left.getPosition()));
        // A site visit shows its two points only: no route line is drawn.
        assertFalse(drawn.stream().anyMatch(o -> o instanceof PolylineOptions));
    }
}
