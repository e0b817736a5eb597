/*
 * Checks the job list: radio buttons and the filter menu that pick jobs by due state, paging with
 * the Load More footer, keyword search, and offline lists and details built from the jobs synced
 * into the local database. Tests start from openJobs(), which shows Today's Jobs, and read titles
 * with jobTitles(). Some first add copies of a seeded job to server.store so a list runs past one
 * page. AppAllJobsHelper is also queried directly to check the synced table groups jobs as the
 * screen does.
 */
package com.pelronix.tkrototherm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.database.AppAllJobsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JobListingTest extends JobSteps {

    @Test
    public void filtersShowTheJobsOfEachDueState() {
        openJobs();
        // Of the five seeded jobs only the Chiller job is due today.
        assertEquals("Today's Jobs", listTitle());
        assertEquals(Collections.singletonList(CHILLER), jobTitles());
        radio(R.id.rb_overdue);
        assertEquals(Collections.singletonList("Boiler replacement - Harbour"), jobTitles());
        filter("Completed Jobs");
        assertEquals("Completed Jobs", listTitle());
        assertEquals(Collections.singletonList("Annual service - Brook Street"), jobTitles());
        filter("Cancelled Jobs");
        assertEquals(Collections.singletonList("Ventilation survey - Harbour"), jobTitles());
        // This Week is checked only for the titles it must and must not hold; the others are left
        // unchecked.
        filter("This Week Jobs");
        assertTrue(jobTitles().contains(CHILLER));
        assertFalse(jobTitles().contains("Boiler replacement - Harbour"));
        assertFalse(jobTitles().contains("Annual service - Brook Street"));
        filter("All Jobs");
        assertEquals("All Jobs", listTitle());
        // All Jobs lists every seeded job whatever its state.
        assertEquals(5, jobTitles().size());
    }

    @Test
    public void searchOpensResultsAndLoadMoreAddsTheNextPage() {
        JsonObject chiller = server.store.find("Jobs", "JobId", CHILLER_ID);
        // Twenty copies of the Chiller job with their own id, title and reference: for i = 1 the
        // id ends in 100000000011 and the reference is JOB-211, through 100000000030 and JOB-230,
        // so all stay distinct.
        for (int i = 1; i <= 20; i++) {
            JsonObject extra = chiller.deepCopy();
            extra.addProperty("JobId", "10b00000-0000-4000-8000-1000000000" + (10 + i));
            extra.addProperty("JobTitle", "Extra job " + i);
            extra.addProperty("JobRefNo", "JOB-2" + (10 + i));
            server.store.insert("Jobs", extra);
        }
        openJobs();
        filter("All Jobs");
        // 25 jobs exist but the first page shows 20.
        assertEquals(20, jobTitles().size());
        ListView list = main.findViewById(R.id.lvJobList);
        // The adapter's last view is the Load More button rather than a job.
        Button loadMore = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Load More", loadMore.getText().toString());
        loadMore.performClick();
        waitFor(() -> !busy());
        settle();
        // After Load More all 25 jobs are listed.
        assertEquals(25, jobTitles().size());

        EditText search = main.findViewById(R.id.txt_CatListSearch);
        search.setText("Harbour");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search replaces the list, titled "Search Result"; waiting on that title tells the
        // results have arrived.
        waitFor(() -> !busy() && "Search Result".equals(listTitle()));
        settle();
        assertEquals(Arrays.asList("Boiler replacement - Harbour", "Ventilation survey - Harbour"), jobTitles());
    }

    @Test
    public void loadMoreAfterARadioFilterAddsThatFiltersNextPage() {
        // Copies the overdue job 20 times so Overdue holds 21 jobs, one more than a page.
        JsonObject boiler = server.store.find("Jobs", "JobId", "10b00000-0000-4000-8000-000000000003");
        for (int i = 1; i <= 20; i++) {
            JsonObject extra = boiler.deepCopy();
            extra.addProperty("JobId", "10b00000-0000-4000-8000-2000000000" + (10 + i));
            extra.addProperty("JobTitle", "Overdue job " + i);
            extra.addProperty("JobRefNo", "JOB-3" + (10 + i));
            server.store.insert("Jobs", extra);
        }
        openJobs();
        radio(R.id.rb_overdue);
        assertEquals(20, jobTitles().size());
        ListView list = main.findViewById(R.id.lvJobList);
        ((Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).performClick();
        waitFor(() -> !busy());
        settle();
        // The next page keeps the Overdue filter: one more overdue job, and no today's job such as
        // Chiller mixed in.
        assertEquals(21, jobTitles().size());
        assertFalse(jobTitles().contains(CHILLER));
    }

    @Test
    public void searchingAnEmptyBoxKeepsTheList() {
        openJobs();
        EditText search = main.findViewById(R.id.txt_CatListSearch);
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // A blank search is refused with a toast and the Today list stays as it was.
        assertEquals("Please enter search keyword ", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(CHILLER), jobTitles());
    }

    @Test
    public void offlineThisWeekListsAJobScheduledLaterThisWeek() {
        JsonObject later = server.store.find("Jobs", "JobId", "10b00000-0000-4000-8000-000000000004").deepCopy();
        later.addProperty("JobId", "10b00000-0000-4000-8000-300000000001");
        later.addProperty("JobTitle", "Later this week");
        // tomorrow, or yesterday on a Sunday, whose tomorrow is next week (a completed job is never overdue)
        boolean sunday = LocalDate.now(ZoneOffset.UTC).getDayOfWeek() == DayOfWeek.SUNDAY;
        // ScheduledDate takes the Date(milliseconds) form; 86400000 ms is one day either side of
        // now.
        later.addProperty("ScheduledDate", "Date(" + (System.currentTimeMillis() + (sunday ? -86400000L : 86400000L)) + ")");
        server.store.insert("Jobs", later);
        openJobs();
        // Offline is switched on after opening, so This Week is filtered from the synced jobs
        // rather than fetched.
        goOffline();
        filter("This Week Jobs");
        assertTrue(jobTitles().contains("Later this week"));
        assertTrue(jobTitles().contains(CHILLER));
    }

    @Test
    public void theSyncedJobTableListsTheJobsOfEachDueState() {
        openJobs();
        // Reads the jobs the sync stored; each getter must give the grouping the screen shows
        // online.
        AppAllJobsHelper jobs = new AppAllJobsHelper(main);
        assertEquals(Collections.singletonList(CHILLER), titles(jobs.getTodaysJobs()));
        assertEquals(5, jobs.getAllJobs().size());
        assertEquals(Collections.singletonList("Boiler replacement - Harbour"), titles(jobs.getOverdueJobs()));
        assertEquals(Collections.singletonList("Annual service - Brook Street"), titles(jobs.getCompletedJobs()));
        assertEquals(Collections.singletonList("Ventilation survey - Harbour"), titles(jobs.getCancelledJobs()));
        List<String> thisWeek = titles(jobs.getThisWeekJobs());
        assertTrue(thisWeek.contains(CHILLER));
        assertFalse(thisWeek.contains("Boiler replacement - Harbour"));
        assertFalse(thisWeek.contains("Annual service - Brook Street"));
        assertFalse(thisWeek.contains("Ventilation survey - Harbour"));
    }

    /**
     * Keeps the titles in the order the helper returned the jobs.
     */
    static List<String> titles(List<JobClass> jobs) {
        return jobs.stream().map(JobClass::getJobTitle).collect(Collectors.toList());
    }

    @Test
    public void offlineTheListComesFromTheSyncedJobs() {
        openJobs();
        goOffline();
        // Offline, the radio buttons and the filter still give the same jobs, now read from the
        // synced table.
        radio(R.id.rb_overdue);
        assertEquals(Collections.singletonList("Boiler replacement - Harbour"), jobTitles());
        radio(R.id.rb_today);
        assertEquals(Collections.singletonList(CHILLER), jobTitles());
        filter("Completed Jobs");
        assertEquals(Collections.singletonList("Annual service - Brook Street"), jobTitles());
        filter("Today's Jobs");
        openJob(CHILLER);
        // The details fill in after opening, so the test waits for the company name before reading
        // it and the PO number.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_cname)).getText().length() > 0);
        assertEquals("Northwind Foods Ltd", ((TextView) main.findViewById(R.id.tv_cname)).getText().toString());
        assertEquals("PO-7781", ((TextView) main.findViewById(R.id.tv_ponum)).getText().toString());
    }
}
