package com.pelronix.tkrototherm;

import android.widget.ListView;


import org.junit.Test;


import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class JobSiteVisitTest extends JobSteps {
    static final String VISIT_ID = "5e7e0000-0000-4000-8000-000000000001";

    @Test
    public void aManagerCorrectsTheTimesOfASiteVisit() {
        signInAs("priya@example.com", "shah123");
        openInspection();
        more("Site Visits");
        waitFor(() -> shown() instanceof FragmentJobSiteVisits && !busy());
        settle();
        ListView visits = main.findViewById(R.id.site_visits_listview);
        assertEquals(1, visits.getAdapter().getCount());
        visits.getAdapter().getView(0, null, visits).performClick();
        settle();
        assertTrue(shown() instanceof FragmentEditJobSiteVisits);
        String leftBefore = Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate");

        pickTime(R.id.arrival_start_time, 10, 0);
        pickTime(R.id.site_left_time, 9, 30);
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("Left Site time you have entered is less than the Arrival On Site time.\nPlease enter a valid Left Site time.");
        assertEquals(leftBefore, Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate"));

        pickTime(R.id.site_left_time, 11, 45);
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("Details Updated Successfully");
        long arrived = Long.parseLong(Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteArrivalDate").replaceAll("\\D", ""));
        long left = Long.parseLong(Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate").replaceAll("\\D", ""));
        assertEquals(105 * 60000L, left - arrived);
        assertNotEquals(leftBefore, Store.str(server.store.find("SiteVisits", "SiteVisitID", VISIT_ID), "SiteLeftDate"));
    }
}
