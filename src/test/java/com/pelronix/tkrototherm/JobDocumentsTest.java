/*
 * Checks a job's documents: the Documentation tab lists its files, filters them as the search box
 * is typed in and opens one, and the details' Associated quotation row downloads the quotation for
 * a viewer. Tests open jobs through JobSteps and read back what the app opened as text via
 * opened().
 */
package com.pelronix.tkrototherm;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelronix.tkrototherm.pojo.AssetsClass;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JobDocumentsTest extends JobSteps {

    /** Touches the details' "Associated quotation" row, as a finger does. */
    void tapQuotation() {
        // Only ACTION_DOWN at (1, 1) is sent, with no ACTION_UP, so the row is expected to react
        // to the touch itself rather than to a click.
        main.findViewById(R.id.tableRow2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Waits for the app to open a file with a viewer and gives the file's text. */
    String opened() throws Exception {
        // openedFile() gives the bytes of the file handed to a viewer; they are decoded as UTF-8.
        return new String(openedFile(), StandardCharsets.UTF_8);
    }

    @Test
    public void theDocumentationTabDownloadsAndOpensADocument() throws Exception {
        openJobs();
        openJob(CHILLER);
        tab(R.id.rb_documentation);
        ListView documents = main.findViewById(R.id.listView_job_documents);
        // The list fills asynchronously; the wait ends once both of the job's documents are
        // present.
        waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((AssetsClass) documents.getAdapter().getItem(i)).getFileName());
        }
        assertTrue(names.contains("Site-induction.txt") && names.contains("Chiller-wiring.txt"));
        // The test does not fix the order of the two files, so the position to tap is found by
        // name.
        int at = names.indexOf("Site-induction.txt");
        documents.performItemClick(null, at, at);
        assertTrue(opened().startsWith("Site induction - Northwind Foods"));
    }

    @Test
    public void searchingTheDocumentsListsOnlyTheMatches() throws Exception {
        openJobs();
        openJob(CHILLER);
        tab(R.id.rb_documentation);
        ListView documents = main.findViewById(R.id.listView_job_documents);
        waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 2);
        ((EditText) main.findViewById(R.id.txt_Search)).setText("wiring");
        // Typing alone filters the list, with no search action fired; the wait covers the filter
        // running after the text change.
        waitFor(() -> documents.getAdapter().getCount() == 1
                && ((AssetsClass) documents.getAdapter().getItem(0)).getFileName().equals("Chiller-wiring.txt"));
    }

    @Test
    public void theAssociatedQuotationIsDownloadedAndOpened() throws Exception {
        // Starts the blob service with the records so the quotation can be downloaded.
        Azurite.start(server.store);
        openJobs();
        openJob(CHILLER);
        tapQuotation();
        assertTrue(opened().startsWith("Quotation Q-1001"));

        main.onBackPressed();
        settle();
        radio(R.id.rb_overdue);
        openJob("Boiler replacement - Harbour");
        tapQuotation();
        // The overdue boiler job has no quotation, so the tap shows an alert instead of opening a
        // file.
        awaitAlert("No quotation available");
    }

    @Test
    public void aQuotationThatFailsToDownloadIsFetchedAgainOnTheNextTap() throws Exception {
        JsonObject quotation = new JsonObject();
        quotation.addProperty("JobId", "10b00000-0000-4000-8000-000000000002");
        quotation.addProperty("DocumentName", "Q-1002.doc");
        quotation.addProperty("StorageLocation", "Site");
        server.store.insert("AssociatedQuotations", quotation);
        openJobs();
        filter("All Jobs");
        openJob("Cold room validation - Midland");
        tapQuotation();
        // The inserted record has no Content yet, so the download fails and no viewer opens.
        awaitAlert("Quotation could not be downloaded.");
        assertNull(viewer());

        quotation.addProperty("Content", "Quotation Q-1002\nMidland cold room validation\n");
        // With Content now set, a second tap is expected to download again rather than keep the
        // earlier failure.
        tapQuotation();
        assertEquals("Quotation Q-1002\nMidland cold room validation\n", opened());
    }

    @Test
    public void theEditableDetailsOpenTheQuotationOnATouch() throws Exception {
        JsonObject quotation = new JsonObject();
        quotation.addProperty("JobId", CHILLER_ID);
        quotation.addProperty("DocumentName", "Q-1003.doc");
        quotation.addProperty("StorageLocation", "Site");
        quotation.addProperty("Content", "Quotation Q-1003\n");
        // Removes the Chiller job's existing quotations so the one inserted next is its only one.
        server.store.delete("AssociatedQuotations", q -> CHILLER_ID.equals(q.get("JobId").getAsString()));
        server.store.insert("AssociatedQuotations", quotation);
        openJobs();
        openJob(CHILLER);
        // tab() returns the fragment shown; here it must be the editable details, whose loading
        // ends before the touch.
        assertTrue(tab(R.id.rb_details) instanceof FragmentJobDetailsEditable);
        waitFor(() -> !busy());
        tapQuotation();
        assertEquals("Quotation Q-1003\n", opened());
    }
}
