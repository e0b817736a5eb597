package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.apputil.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the business-listing screens, taken as a user takes them. */
final class BusinessSteps {
    static final String SAM = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9001";
    static final String NORTHWIND = "c0a1a000-0000-4000-8000-000000000001";
    static final String MIDLAND = "c0a1a000-0000-4000-8000-000000000002";
    static final String REFRIGERATION = "c1a7e000-0000-4000-8000-000000000002";

    private BusinessSteps() {
    }

    /** Signs in and opens Business Listings from the drawer. */
    static MainActivity openBusinessListings(AppTestBase test) {
        return listings(signInAndSync(test));
    }

    /** Signs in and lets the autosync that follows end (it re-opens Task Manager). */
    static MainActivity signInAndSync(AppTestBase test) {
        MainActivity main = test.signIn();
        AppTestBase.waitFor(() -> !AppUtils.getAppPreference().getString("SyncRunDateTime", "").isEmpty());
        AppTestBase.settle();
        return main;
    }

    /** Taps drawer group 0, Business Listings. */
    static MainActivity listings(MainActivity main) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(0, false, null, drawer), 0, 0);
        AppTestBase.settle();
        return main;
    }

    /** Taps Settings > Sync in the drawer and waits for the sync's "Success!". */
    static void sync(MainActivity main) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        drawer.expandGroup(3);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 3));
        drawer.performItemClick(drawer.getExpandableListAdapter().getChildView(3, 3, false, null, drawer), flat, 0);
        AppTestBase.waitFor(() -> "Success!".equals(alert()));
    }

    /** Taps the action bar's More button, then the popup menu's entry at position. */
    static void moreMenu(MainActivity main, int position) {
        main.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).performClick();
        click((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), position);
        AppTestBase.settle();
    }

    static void tap(View view) {
        view.performClick();
        AppTestBase.settle();
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppTestBase.settle();
    }

    /** Taps the row whose text starts with the given text. */
    static void click(ListView list, String text) {
        int position = rows(list).indexOf(rows(list).stream().filter(r -> r.startsWith(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no row " + text + " in " + rows(list))));
        click(list, position);
    }

    /** Taps the list's Load More footer. */
    static void loadMore(ListView list) {
        Adapter a = list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
        AppTestBase.settle();
    }

    /** Taps the category button of a business form and ticks the categories at the positions. */
    static void pickCategories(View screen, int button, int... positions) {
        tap(screen.findViewById(button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int position : positions) {
            dialog.getListView().performItemClick(null, position, position);
        }
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks the spinner entry showing the given text. */
    static void pick(View screen, int id, String text) {
        Spinner spinner = screen.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                AppTestBase.settle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** What each row of the list shows: the texts of its visible TextViews, joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        int footers = list.getFooterViewsCount();
        for (int i = 0; a != null && i < a.getCount() - footers; i++) {
            List<String> texts = new ArrayList<>();
            collect(a.getView(i, null, list), texts);
            out.add(String.join(" | ", texts));
        }
        return out;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !(v instanceof Button)) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) texts.add(t);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** The message of the newest alert shown (progress dialogs left out), or null. */
    static String alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return String.valueOf(shadowOf((AlertDialog) d).getMessage());
            }
        }
        return null;
    }

    /** Adds a contact of the company to the stand-in's records. */
    static void addContact(Store store, String companyId, String first, String last) {
        JsonObject c = new JsonObject();
        c.addProperty("ContactID", java.util.UUID.randomUUID().toString());
        c.addProperty("CompanyID", companyId);
        c.addProperty("FirstName", first);
        c.addProperty("SurName", last);
        c.addProperty("DeletedFlag", "0");
        store.insert("Contacts", c);
    }

    /** Adds a business of Sam's in the category to the stand-in's records. */
    static void addBusiness(Store store, String name, String categoryId) {
        JsonObject c = new JsonObject();
        String id = java.util.UUID.randomUUID().toString();
        c.addProperty("CompanyID", id);
        c.addProperty("CompanyName", name);
        c.addProperty("AccountManagerID", SAM);
        c.addProperty("Address1", "1 Test Street");
        c.addProperty("DeletedFlag", "0");
        store.insert("Companies", c);
        JsonObject link = new JsonObject();
        link.addProperty("CompanyID", id);
        link.addProperty("CategoryID", categoryId);
        store.insert("CompanyCategories", link);
    }

    /** Adds "Arctic Store 01" to "Arctic Store 22", refrigeration businesses of Sam's: more than a page. */
    static void addArcticStores(Store store) {
        for (int i = 1; i <= 22; i++) {
            addBusiness(store, String.format("Arctic Store %02d", i), REFRIGERATION);
        }
    }
}
