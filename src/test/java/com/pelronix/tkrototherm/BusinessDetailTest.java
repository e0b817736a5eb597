/*
 * Drives the app to the business detail screen of one account through the listings (My Accounts
 * tab, Refrigeration category, Midland Cold Storage) and checks what the screen shows and the
 * route it draws. The first test reads the labels. The second seeds a GPS fix and checks that
 * directions are refused offline. Online, it hands the directions fragment a map that records what
 * is drawn, then checks that the recorded polyline runs from that fix to the business.
 */
package com.pelronix.tkrototherm;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B.12: viewing a business and the directions to it. */
public class BusinessDetailTest extends AppTestBase {

    /**
     * Reads a label of the screen now shown, or returns "(hidden)" when the label is not VISIBLE.
     * This lets a test tell a field that is hidden, like the fax here, from one shown with its
     * text.
     */
    private String label(int id) {
        TextView view = shown().getView().findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    /**
     * Each step looks up its list in the fragment shown after the previous step, because every tap
     * or click can change the screen.
     */
    private void openMidland() {
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.radbtnMyAc));
        click((ListView) shown().getView().findViewById(R.id.lvCategoryList), "Refrigeration");
        click((ListView) shown().getView().findViewById(R.id.lvInBusinessList), "Midland Cold Storage");
    }

    @Test
    public void detailShowsTheBusiness() {
        openMidland();
        assertEquals("Midland Cold Storage", label(R.id.lblCompanyNameInBD));
        assertEquals("Northwind Foods Ltd", label(R.id.lblParentCompanyInBD));
        assertEquals("4 Broad Street, Birmingham\nWest Midlands\nB1 1AA\nUnited Kingdom", label(R.id.lblAddressInBD));
        assertEquals("Refrigeration", label(R.id.lblCategoyNamesInBD));
        assertEquals("Commercial", label(R.id.lblCustomerTypeInBD));
        assertEquals("0121 496 0002", label(R.id.lblPhoneInBD));
        // The business has no fax, so its label is expected to be hidden rather than shown empty.
        assertEquals("(hidden)", label(R.id.lblFaxInDB));
        assertEquals("info@midlandcold.example", label(R.id.lblMailInDB));
        assertEquals("Lucy Green", label(R.id.lblConNameInBD));
        assertEquals("Facilities Manager", label(R.id.lblDepNameInBD));
    }

    @Test
    public void directionsAskTheDirectionsServiceForTheRoute() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.40);
        here.setLongitude(-1.50);
        here.setTime(System.currentTimeMillis());
        // The permission, an enabled GPS provider and a last known fix are all set before the
        // detail screen opens, so the route can start from 52.40, -1.50.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openMidland();

        // Without a network the directions are refused.
        goOffline();
        tap(shown().getView().findViewById(R.id.imageButton_direction));
        assertEquals("Please turn on your internet connection", alert());
        // The refused tap leaves the user on the detail screen, with no directions fragment
        // pushed.
        assertTrue(shown() instanceof FragmentBusinessDetail);

        goOnline();
        tap(shown().getView().findViewById(R.id.imageButton_direction));
        FragmentDetailDirection directions = (FragmentDetailDirection) shown();
        // The map is a renderer Robolectric does not run: a map that records what is drawn on it
        // is handed over as the map would be when ready.
        List<Object> drawn = new ArrayList<>();
        directions.onMapReady(new GoogleMap((IGoogleMapDelegate) recorder(IGoogleMapDelegate.class, drawn)));
        // Nothing is asserted until some recorded object is a PolylineOptions, the line drawn for
        // the route; settle() then lets the screen finish before its heading is read.
        waitFor(() -> drawn.stream().anyMatch(PolylineOptions.class::isInstance));
        settle();

        assertEquals("Midland Cold Storage - DIRECTION", label(R.id.textViewMapDirection));
        List<LatLng> route = drawn.stream().filter(PolylineOptions.class::isInstance).map(o -> ((PolylineOptions) o).getPoints()).findFirst().get();
        // More than two points means the line follows a route, not a straight segment between the
        // two ends.
        assertTrue(route.size() > 2);
        // The first point is the seeded fix and the last is the business, each within 1e-4
        // degrees; for example, 52.4796 passes for any latitude from 52.4795 to 52.4797.
        assertEquals(52.40, route.get(0).latitude, 1e-4);
        assertEquals(-1.50, route.get(0).longitude, 1e-4);
        assertEquals(52.4796, route.get(route.size() - 1).latitude, 1e-4);
        assertEquals(-1.9026, route.get(route.size() - 1).longitude, 1e-4);
    }
}
