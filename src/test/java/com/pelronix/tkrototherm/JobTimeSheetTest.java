/*
 * Adds a time sheet event to the chiller job's inspection task through the More menu's "Add Event"
 * entry. An end time before the start time is refused. A 13:00 to 14:30 event with a comment is
 * then saved, and the test finds it on the server store by that comment.
 */
package com.pelronix.tkrototherm;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JobTimeSheetTest extends JobSteps {

    @Test
    public void anEventIsAddedToTheJobsTask() {
        openInspection();
        more("Add Event");
        assertTrue(shown() instanceof FragmentJobAddEditTimeSheet);
        pickTime(R.id.lblAddStartTimeInITS, 13, 0);
        pickTime(R.id.lblAddEndTimeInITS, 12, 0);
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("End Time you have entered is less than the Start Time.\nPlease enter a valid End Time.");

        pickTime(R.id.lblAddEndTimeInITS, 14, 30);
        ((EditText) main.findViewById(R.id.txtAddCommentsInITS)).setText("Refrigerant top-up on rack B.");
        main.findViewById(R.id.imgView_Save).performClick();
        awaitAlert("Time Sheet Details Added  Successfully");
        JsonObject event = server.store.find("TaskTimeSheets", "Comments", "Refrigerant top-up on rack B.");
        assertEquals("7a5c0000-0000-4000-8000-000000000004", Store.str(event, "TaskID"));
        // 13:00 to 14:30 is 90 minutes, stored as the string "90".
        assertEquals("90", Store.str(event, "TimeSpent"));
    }
}
