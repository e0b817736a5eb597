/*
 * Works through the checklist screen of a task, which the tests open from the task's edit screen.
 * The screen has tabs for notes, questions, core fields, sign-off and comments. Notes must be
 * accepted before anything can be saved. Saving then either asks whether to complete the task,
 * where the positive button completes it, or warns about mandatory answers, where the negative
 * button saves anyway. Results are read back from the local database through local, or from the
 * server store after TaskSteps.syncNow. Some tests first add rows to the server store with row and
 * addDataLoggerChecklist, or put a signature image in a blob container.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskChecklistTest extends AppTestBase {

    /** Opens the checklist of a task from its edit screen, as the user does. */
    View openChecklist(String title) {
        // Tasks opened without a group are looked for in the "Checklist Tasks" group.
        return openChecklist("Checklist Tasks", title);
    }

    View openChecklist(String group, String title) {
        TaskSteps.ready(this);
        TaskSteps.openTask(this, group, title).findViewById(R.id.btnChecklist).performClick();
        waitFor(() -> shown() instanceof FragmentTaskChecklist && !busy());
        settle();
        return shown().getView();
    }

    /** The row of a question, bound by the screen's own adapter. */
    static View question(View screen, int index) {
        ExpandableListView questions = screen.findViewById(R.id.ChecklistList);
        // The row is built by the adapter with no recycled view, so a question can be reached
        // whether or not it is on screen. Every question is taken from group 0.
        return questions.getExpandableListAdapter().getChildView(0, index, false, null, questions);
    }

    static android.database.Cursor local(String sql, String... args) {
        // Each call opens its own helper and returns the open cursor, so callers must close the
        // cursor, which these tests do with try-with-resources.
        return new com.pelronix.tkrototherm.database.DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery(sql, args);
    }

    /** Signs on the pad of the first signature row and keeps the signature. */
    static void signFirst(View screen) {
        androidx.recyclerview.widget.RecyclerView signs = screen.findViewById(R.id.recyclerView_Sign);
        // Signing waits until exactly one signature row is bound, and then always uses that first
        // row.
        waitFor(() -> signs.getChildCount() == 1);
        signs.getChildAt(0).findViewById(R.id.img_checklist_sign).performClick();
        settle();
        android.app.Dialog pad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup signPad = pad.findViewById(R.id.sign_pad);
        // The last child of the pad is taken as the drawing surface.
        View ink = signPad.getChildAt(signPad.getChildCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke is drawn as down, move and up events: from (20,20) to (120,60) to (200,40),
        // 20 ms apart, so the pad has ink before getsign keeps it.
        ink.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        ink.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 120, 60, 0));
        ink.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 200, 40, 0));
        pad.findViewById(R.id.getsign).performClick();
        settle();
    }

    @Test
    public void answerSignAndCompleteAChecklist() {
        View screen = openChecklist("Cold room checklist");
        ExpandableListView questions = screen.findViewById(R.id.ChecklistList);
        // The cold room checklist has four questions in its one group.
        assertEquals(4, questions.getExpandableListAdapter().getChildrenCount(0));
        // Until the notes are accepted, every save is stopped with this alert.
        assertEquals("Please review and accept the notes.", TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save)));

        screen.findViewById(R.id.rb_notesdata1).performClick();
        androidx.recyclerview.widget.RecyclerView notes = screen.findViewById(R.id.recyclerView_notes);
        settle();
        assertEquals(1, notes.getAdapter().getItemCount());
        ((android.widget.CheckBox) screen.findViewById(R.id.chk_Notes)).performClick();

        // unanswered mandatory questions and the missing signature hold the save back
        screen.findViewById(R.id.rb_checklistdata1).performClick();
        String held = TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save));
        // Of the questions, only "3-Answer" is named as a missing mandatory answer; the positive
        // button goes on past the warning.
        assertTrue(held, held.contains("Questions #( 3-Answer) are mandatory"));
        TaskSteps.button(TaskSteps.lastAlert(), android.content.DialogInterface.BUTTON_POSITIVE).performClick(); // continue

        ((android.widget.CheckBox) question(screen, 0).findViewById(R.id.chk_yesno)).performClick();
        ((android.widget.EditText) question(screen, 2).findViewById(R.id.txt_Text_numeric)).setText("3.5");
        question(screen, 3).findViewById(R.id.img_drop).performClick();
        TaskSteps.choose("Light");

        screen.findViewById(R.id.rb_signoffdata1).performClick();
        settle();
        // Sign-off is checked after the questions: with no signature the save asks whether to
        // continue, and the test goes on to sign.
        assertTrue(TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save)).contains("Signature is required, Do you want to continue checklist?"));
        TaskSteps.button(TaskSteps.lastAlert(), android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        signFirst(screen);

        // a comment on the checklist
        screen.findViewById(R.id.rb_commentsdata1).performClick();
        screen.findViewById(R.id.fab_addComment).performClick();
        android.app.Dialog popup = TaskSteps.lastAlert();
        ((android.widget.EditText) popup.findViewById(R.id.txt_Comment)).setText("Door seal on the left side is worn.");
        popup.findViewById(R.id.imgView_Save).performClick();
        settle();

        String ask = TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save));
        // Once everything is filled in, saving asks to complete both the task and the checklist;
        // the positive answer marks the task completed on the server at once.
        assertTrue(ask, ask.contains("Task \"Cold room checklist\" and checklist to be set as completed?"));
        TaskSteps.answer(android.content.DialogInterface.BUTTON_POSITIVE); // complete
        assertEquals(TaskCompleteTest.COMPLETED, stubs.server.Store.str(TaskSteps.task(server.store, "Cold room checklist"), "Status"));
        String taskId = "7a5c0000-0000-4000-8000-000000000006";
        try (android.database.Cursor q = local("SELECT Answer FROM ChecklistEntryQuestions ORDER BY RowNo");
             android.database.Cursor e = local("SELECT IsCompleted FROM ChecklistEntry WHERE TaskID = ?", taskId);
             android.database.Cursor sg = local("SELECT SignatureImageURL FROM CheckListSignatures WHERE TaskID = ?", taskId);
             android.database.Cursor c = local("SELECT Comments FROM CheckListComments WHERE TaskID = ?", taskId)) {
            StringBuilder answers = new StringBuilder();
            while (q.moveToNext()) answers.append(q.getString(0)).append('|');
            assertTrue(e.moveToFirst());
            assertEquals("1", e.getString(0));
            assertTrue(sg.moveToFirst());
            // The signature is kept as a local file whose path ends in ".png".
            assertTrue(sg.getString(0).endsWith(".png"));
            assertTrue(c.moveToFirst());
            assertEquals("Door seal on the left side is worn.", c.getString(0));
        }

        // the next sync sends the answers and the completed entry
        TaskSteps.syncNow(main);
        // The answers and the completed entry reach the server only through this sync.
        assertEquals("3.5", stubs.server.Store.str(server.store.find("ChecklistEntryQuestions", "RowNo", "3"), "Answer"));
        assertEquals("1", stubs.server.Store.str(server.store.find("ChecklistEntry", "TaskID", taskId), "IsCompleted"));
    }


    @Test
    public void aSignatureIsWrittenWhereTheAppFolderIsNew() {
        View screen = openChecklist("Cold room checklist");
        screen.findViewById(R.id.rb_notesdata1).performClick();
        settle();
        ((android.widget.CheckBox) screen.findViewById(R.id.chk_Notes)).performClick();
        // The signature is drawn straight away, with no questions answered. The negative answer to
        // the mandatory warning saves anyway, and the file at the stored path must then have
        // content.
        screen.findViewById(R.id.rb_signoffdata1).performClick();
        signFirst(screen);
        assertTrue(TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save)).contains("are mandatory"));
        assertEquals("Checklist Details Updated Successfully.", TaskSteps.answer(android.content.DialogInterface.BUTTON_NEGATIVE)); // save
        try (android.database.Cursor sg = local("SELECT SignatureImageURL FROM CheckListSignatures WHERE TaskID = ?",
                "7a5c0000-0000-4000-8000-000000000006")) {
            assertTrue(sg.moveToFirst());
            assertTrue(sg.getString(0), new java.io.File(sg.getString(0)).length() > 0);
        }
    }

    @Test
    public void aPickedOptionWhoseNameHoldsACommaIsStoredWhole() {
        String field = "c4ec7000-0000-4000-8000-000000000001";
        String[] names = {"Chiller, north", "Freezer"};
        for (int i = 0; i < names.length; i++) {
            JsonObject o = new JsonObject();
            // The value IDs are built by appending a single digit, giving IDs ending in 1 and 2;
            // this form only holds for up to nine values.
            o.addProperty("CheckListFieldTypeValueID", "c4ec9000-0000-4000-8000-00000000000" + (i + 1));
            o.addProperty("CLFieldTypeValueDescription", names[i]);
            o.addProperty("CheckListFieldID", field);
            o.addProperty("IsDeleted", "0");
            o.addProperty("SortOrder", String.valueOf(i + 1));
            server.store.insert("CheckListFieldTypeValues", o);
        }
        View screen = openChecklist("Cold room checklist");
        screen.findViewById(R.id.rb_notesdata1).performClick();
        settle();
        ((android.widget.CheckBox) screen.findViewById(R.id.chk_Notes)).performClick();
        screen.findViewById(R.id.rb_coredata1).performClick();
        settle();
        androidx.recyclerview.widget.RecyclerView core = screen.findViewById(R.id.recyclerView_Core);
        int row = core.getAdapter().getItemCount() - 1; // Room reference, after the list's own fields
        // The last core row may not be bound yet, so it is scrolled into place first;
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        core.scrollToPosition(row);
        settle();
        core.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_core_multi_select).performClick();
        settle();
        android.app.AlertDialog pick = (android.app.AlertDialog) TaskSteps.lastAlert();
        android.widget.ListView items = pick.getListView();
        for (int i = 0; i < names.length; i++) {
            // Both options are ticked in the multi-select dialog before its positive button
            // confirms the choice.
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        }
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save)).contains("are mandatory"));
        assertEquals("Checklist Details Updated Successfully.", TaskSteps.answer(android.content.DialogInterface.BUTTON_NEGATIVE)); // save
        StringBuilder stored = new StringBuilder();
        try (android.database.Cursor c = local("SELECT CoreValueDescription FROM CheckListTaskCoreMultiple ORDER BY CoreValueDescription")) {
            while (c.moveToNext()) stored.append(c.getString(0)).append('|');
        }
        // Each picked option is stored as its own row, sorted by name. The comma in "Chiller,
        // north" stays inside its value and does not split it into two.
        assertEquals("Chiller, north|Freezer|", stored.toString());
    }

    @Test
    public void aSignatureFromTheSiteIsKeptOnTheDevice() throws Exception {
        Azurite.start(server.store);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 60×30 PNG is written; compress ignores the quality for PNG, so the 0 does not spoil
        // the image.
        android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 0, png);
        Azurite.container("signatures").getBlockBlobReference("sign-alex.png").uploadFromByteArray(png.toByteArray(), 0, png.size());
        // The signature row points at the uploaded blob through the blob service's endpoint URL,
        // so opening the checklist has to download it.
        row(server.store, "CheckListSignatures", "CheckListSignID c4ecd000-0000-4000-8000-000000000001 CheckListID c4ec0000-0000-4000-8000-000000000001"
                + " TaskID 7a5c0000-0000-4000-8000-000000000006 UserID 8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9002 SignatureByName Alex"
                + " SignatureImageURL " + Azurite.endpoint() + "/signatures/sign-alex.png SignTypeId 2 IsDeleted 0");
        openChecklist("Cold room checklist");
        // Just opening the checklist must leave a non-empty copy of the image in the
        // ChecklistSignOff folder on external storage.
        java.io.File kept = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "TeamKonnect/ChecklistSignOff/sign-alex.png");
        assertTrue(kept.length() > 0);
    }

    /** Adds a data logger checklist with two sensors to a new task of the second job. */
    static void addDataLoggerChecklist(stubs.server.Store store) {
        // The task is added with entity "5" under Sam, and its TaskID is then replaced with a
        // fixed value so the checklist rows below can refer to it.
        JsonObject task = TaskSteps.addTask(store, "Map cold room 2", "5", "10b00000-0000-4000-8000-000000000002", TaskSteps.SAM);
        task.addProperty("TaskID", "7a5c0000-0000-4000-8000-000000000024");
        row(store, "Checklist", "CheckListID c4ec0000-0000-4000-8000-000000000024 ListName Mapping ListNumber CL-024 Version 1.0"
                + " ListDescription Sensors IsAllMandatory 0 IsPhotoRequired 0 IsSignatureRequired 0 IsCommentsRequired 0 IsDeleted 0"
                + " ChecklistEntityID 24");
        row(store, "ChecklistEntry", "CheckListEntryID c4ec1000-0000-4000-8000-000000000024 CheckListID c4ec0000-0000-4000-8000-000000000024"
                + " TaskID 7a5c0000-0000-4000-8000-000000000024 IsDeleted 0 IsCompleted 0 ListStatus 0 IsNotesAccepted 0 IsUpdated 0");
        row(store, "ChecklistHeader", "CHECKLISTHEADERID c4ec2000-0000-4000-8000-000000000024 ROWNO 1");
        row(store, "ChecklistEntryHeader", "CheckListEntryHeaderID c4ec3000-0000-4000-8000-000000000024"
                + " CheckListEntryID c4ec1000-0000-4000-8000-000000000024 CheckListHeaderID c4ec2000-0000-4000-8000-000000000024"
                + " CheckListHeaderName Sensors IsDeleted 0");
        for (int i = 1; i <= 2; i++) {
            // The loop writes two sensor rows: i = 1 gives IDs ending in 21, RowNo 1 and SensorNo
            // S1; i = 2 gives 22, RowNo 2 and S2.
            row(store, "CheckListDLQuesAnswer", "CheckListDLAnswerID c4eca000-0000-4000-8000-00000000002" + i
                    + " CheckListEntryID c4ec1000-0000-4000-8000-000000000024 CheckListHeaderID c4ec2000-0000-4000-8000-000000000024"
                    + " CheckListDLQuesID c4ecb000-0000-4000-8000-00000000002" + i + " RowNo " + i + " AssetTypeName Logger SensorNo S" + i
                    + " DLTypeID 1 IsChecked 0 IsHidden 0 AnswerIsMandatory 0 PhotoIsMandatory 0 IsDeleted 0 IsUpdated 0");
        }
    }

    /** A record given as "Field value Field value ...". */
    static void row(stubs.server.Store store, String table, String fields) {
        // Fields are split on single spaces, so no value can hold a space. A last name with no
        // value is dropped, because the loop needs i + 1 < length; for example "A 1 B" gives only
        // A = "1". Every value is stored as a string.
        String[] f = fields.split(" ");
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < f.length; i += 2) {
            o.addProperty(f[i], f[i + 1]);
        }
        store.insert(table, o);
    }

    @Test
    public void dataLoggerChecklistRecordsTheSensors() {
        addDataLoggerChecklist(server.store);
        View screen = openChecklist("Data Logger Tasks", "Map cold room 2");
        ExpandableListView sensors = screen.findViewById(R.id.dataloggerChecklistList);
        assertEquals(2, sensors.getExpandableListAdapter().getChildrenCount(0));
        View first = sensors.getExpandableListAdapter().getChildView(0, 0, false, null, sensors);
        ((android.widget.EditText) first.findViewById(R.id.edttxt_Location)).setText("Rear wall");
        ((android.widget.EditText) first.findViewById(R.id.edttxt_height)).setText("1.5");
        String ask = TaskSteps.clickForAlert(screen.findViewById(R.id.imgView_Save));
        assertTrue(ask, ask.contains("and checklist to be set as completed?"));
        assertTrue(TaskSteps.answer(android.content.DialogInterface.BUTTON_NEGATIVE).contains("Checklist Details Updated Successfully."));
        TaskSteps.syncNow(main);
        JsonObject s1 = server.store.find("CheckListDLQuesAnswer", "SensorNo", "S1");
        assertEquals("Rear wall", stubs.server.Store.str(s1, "Location"));
        assertEquals("1.5", stubs.server.Store.str(s1, "Height"));
    }

    @Test
    public void searchingADataLoggerChecklistWithoutSensors() {
        addDataLoggerChecklist(server.store);
        // The predicate matches every row, so the checklist is left with no sensor rows.
        server.store.delete("CheckListDLQuesAnswer", r -> true);
        View screen = openChecklist("Data Logger Tasks", "Map cold room 2");
        ((android.widget.EditText) screen.findViewById(R.id.et_chkListSearch)).setText("S1");
        settle();
        assertTrue(shown() instanceof FragmentTaskChecklist);
        // Searching an empty sensor list keeps the checklist screen shown, and its list still has
        // no adapter.
        assertEquals(null, ((ExpandableListView) screen.findViewById(R.id.dataloggerChecklistList)).getExpandableListAdapter());
    }
}
