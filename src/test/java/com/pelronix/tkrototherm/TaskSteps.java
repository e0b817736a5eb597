package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Steps the task tests share: reading lists and dialogs, swiping rows, finding records. */
final class TaskSteps {
    static final String SAM = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9001";

    private TaskSteps() {
    }

    /** The text of one view of each list row. */
    static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return out;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) < 0) {
                continue; // header or footer
            }
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(textId);
            out.add(text == null ? "" : text.getText().toString());
        }
        return out;
    }

    /** The position of the row whose text contains the given text, or -1. */
    static int rowOf(ListView list, int textId, String text) {
        List<String> all = rows(list, textId);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).contains(text)) {
                return i + list.getHeaderViewsCount();
            }
        }
        return -1;
    }

    /** Swipes a shown row from right to left, as a finger does. */
    static void swipeLeft(ListView list, int position) {
        list.setSelection(position);
        AppTestBase.settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        // the row slides out and back before the screen asks
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /** Swipes the task row with this title in the shown list and waits for the question. */
    static Dialog swipeTask(ListView list, String title) {
        swipeLeft(list, rowOf(list, R.id.lbl_task_title, title));
        AppTestBase.waitFor(() -> alertMessage().contains(title));
        return lastAlert();
    }

    /** Presses a button of the latest alert and waits for the next alert to appear. */
    static String answer(int button) {
        Dialog asked = lastAlert();
        button(asked, button).performClick();
        AppTestBase.waitFor(() -> !AppTestBase.busy() && lastAlert() != asked);
        return alertMessage();
    }

    /** The latest alert shown (platform or AppCompat), not a progress dialog, or null. */
    static Dialog lastAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if ((d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) || d instanceof androidx.appcompat.app.AlertDialog) {
                return d;
            }
        }
        return null;
    }

    static android.widget.Button button(Dialog d, int which) {
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
    }

    /** The message of the latest alert, or "". */
    static String alertMessage() {
        Dialog d = lastAlert();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps an item of the latest single- or multi-choice alert, then its OK button when it has one. */
    static void choose(String item) {
        Dialog d = lastAlert();
        ListView items = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (String.valueOf(items.getItemAtPosition(i)).equals(item)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                if (d.isShowing() && button(d, AlertDialog.BUTTON_POSITIVE) != null && button(d, AlertDialog.BUTTON_POSITIVE).isShown()) {
                    button(d, AlertDialog.BUTTON_POSITIVE).performClick();
                }
                AppTestBase.settle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Taps a view with a finger (down and up), for the views that react to touches. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestBase.settle();
    }

    /** Clicks a view, then waits for a new alert and returns its message. */
    static String clickForAlert(View button) {
        Dialog before = lastAlert();
        button.performClick();
        AppTestBase.waitFor(() -> !AppTestBase.busy() && lastAlert() != before);
        return alertMessage();
    }

    /** Runs Settings > Sync from the drawer and waits for it to end. */
    static void syncNow(MainActivity main) {
        android.widget.ExpandableListView menu = main.findViewById(R.id.left_drawer);
        menu.expandGroup(3);
        AppTestBase.settle();
        int flat = menu.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(3, 3));
        Dialog before = lastAlert();
        menu.performItemClick(menu.getAdapter().getView(flat, null, menu), flat, flat);
        AppTestBase.waitFor(() -> !AppTestBase.busy() && lastAlert() != before);
        if (!alertMessage().equals("Success!")) {
            throw new AssertionError("sync: " + alertMessage());
        }
    }

    /** Signs in and lets the autosync that follows end (it opens the task groups again). */
    static MainActivity ready(AppTestBase t) {
        MainActivity main = t.signIn();
        AppTestBase.waitFor(() -> !AppTestBase.busy());
        AppTestBase.settle();
        return main;
    }

    /** Opens a task of a group's list in the edit screen, as a row tap does. */
    static View openTask(AppTestBase t, String group, String title) {
        openGroup(t, group);
        click(t.shown().getView().findViewById(R.id.lvViewTaskList), R.id.lbl_task_title, title);
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentEditJobTask && !AppTestBase.busy());
        AppTestBase.settle();
        return t.shown().getView();
    }

    /** Opens a task group from the task groups screen. */
    static void openGroup(AppTestBase t, String name) {
        ListView list = t.shown().getView().findViewById(R.id.list_task_groups);
        AppTestBase.waitFor(() -> list.getAdapter() != null && rowOf(list, R.id.lbl_item_name, name) >= 0);
        int row = rowOf(list, R.id.lbl_item_name, name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentTaskManager);
    }

    /** Waits for the task list of the shown screen to hold the titles, in that order. */
    static ListView waitForTasks(AppTestBase t, int listId, String... titles) {
        java.util.List<String> want = java.util.Arrays.asList(titles);
        AppTestBase.waitFor(() -> !AppTestBase.busy() && t.shown().getView() != null
                && rows(t.shown().getView().findViewById(listId), R.id.lbl_task_title).equals(want));
        return t.shown().getView().findViewById(listId);
    }

    static void click(ListView list, int textId, String text) {
        AppTestBase.waitFor(() -> !AppTestBase.busy() && rowOf(list, textId, text) >= 0);
        int row = rowOf(list, textId, text);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppTestBase.settle();
    }

    /** Business Listings > My Account > Refrigeration > the business > More > the menu entry. */
    static void openBusinessMenu(AppTestBase t, String business, int entry) {
        MainActivity main = ready(t);
        android.widget.ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(0, false, null, drawer), 0, 0);
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentCategoryList && !AppTestBase.busy());
        t.shown().getView().findViewById(R.id.radbtnMyAc).performClick();
        AppTestBase.settle();
        click(t.shown().getView().findViewById(R.id.lvCategoryList), R.id.lbl_item_text, "Refrigeration");
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentBusinessList);
        click(t.shown().getView().findViewById(R.id.lvInBusinessList), R.id.lbl_company_name, business);
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentBusinessDetail && !AppTestBase.busy());
        main.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        AppTestBase.settle();
    }

    /** Adds a task to the server's records as another user created it. */
    static JsonObject addTask(Store store, String title, String entityId, String recordId, String createdBy) {
        JsonObject t = task(store, "Send invoice copy").deepCopy();
        t.addProperty("TaskID", java.util.UUID.randomUUID().toString());
        t.addProperty("TaskTitle", title);
        t.addProperty("EntityID", entityId);
        t.addProperty("RecordID", recordId);
        t.addProperty("CreatedBy", createdBy);
        t.addProperty("AssignTo", SAM);
        return store.insert("Tasks", t);
    }

    static JsonObject task(Store store, String title) {
        return store.find("Tasks", "TaskTitle", title);
    }
}
