/*
 * Drives the business-listing search as a user would. It covers the plain search box, whose radio
 * buttons pick the user's contacts, the user's businesses or every business, and the advanced
 * search by category, county and keyword. Each test signs in through BusinessSteps, taps or types
 * into the fragment that shown() returns and lets the app settle. It then reads results with
 * rows(), which gives each list row as its visible texts joined by " | ". Letter headers are rows
 * of their own, so indexes and counts below include them.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Store;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.11: the search box of the listings and the advanced search. */
public class BusinessSearchTest extends AppTestBase {

    /**
     * Submits through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key does;
     * settle() lets any screen change finish before the caller reads shown().
     */
    private void search(int field, String text) {
        EditText box = shown().getView().findViewById(field);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchBoxFindsTheTabsBusinessesAndContacts() {
        openBusinessListings(this);
        search(R.id.txt_CatListSearch, "   ");
        // A keyword of spaces only is refused with a toast and the listing stays; the expected
        // text keeps its trailing space, so it must match the app's string exactly.
        assertEquals("Please enter search keyword ", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof FragmentCategoryList);

        // My Contact searches the user's contacts.
        search(R.id.txt_CatListSearch, "price");
        // Row 0 is the letter header "T", row 1 the one matching contact, shown as name and
        // company.
        assertEquals(Arrays.asList("T", "Tom Price | Northwind Foods Ltd"), rows(shown().getView().findViewById(R.id.lvInSearch)));

        // My Account searches the user's businesses, All Accounts every business.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Popping the back stack first leaves the results for the listing, where the account radio
        // buttons are.
        tap(shown().getView().findViewById(R.id.radbtnMyAc));
        search(R.id.txt_CatListSearch, "street");
        // None of the user's own businesses match "street", so the empty-result label shows
        // instead of rows.
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.lblEmptyInSearch).getVisibility());
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(shown().getView().findViewById(R.id.radbtnAllAc));
        search(R.id.txt_CatListSearch, "street");
        ListView found = shown().getView().findViewById(R.id.lvInSearch);
        // Index 1 skips the letter header at 0; splitting on " | " keeps only the row's name
        // column.
        assertEquals("Brook Street Clinic", rows(found).get(1).split(" \\| ")[0]);

        // Taps the first row starting with the text, and fails listing every row when none does.
        click(found, "Brook Street Clinic");
        assertTrue(shown() instanceof FragmentBusinessDetail);
    }

    @Test
    public void advancedSearchFiltersByCategoryCountyAndKeyword() {
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.btnGlobalSearchInCategoryList));
        Spinner category = shown().getView().findViewById(R.id.spinnerCategoryInAdvancedSearch);
        Spinner county = shown().getView().findViewById(R.id.spinnerLocationInAdvancedSearch);
        // The texts are checked at the very positions setSelection uses below, so a reordered
        // spinner fails here rather than as a wrong result.
        assertEquals("Refrigeration", category.getItemAtPosition(3).toString());
        assertEquals("West Midlands", county.getItemAtPosition(2).toString());

        tap(shown().getView().findViewById(R.id.btnSearchInAdvancedSearch));
        // No keyword is refused even with both spinners on their defaults; this toast has no
        // trailing space.
        assertEquals("Please enter search keyword", ShadowToast.getTextOfLatestToast());

        category.setSelection(3);
        county.setSelection(2);
        ((EditText) shown().getView().findViewById(R.id.txtKeywordInAdvancedSearch)).setText("o");
        tap(shown().getView().findViewById(R.id.btnSearchInAdvancedSearch));
        // The single result sits under header "M" and shows name, address and category.
        assertEquals(Arrays.asList("M", "Midland Cold Storage | 4 Broad Street, Birmingham, West Midlands, B1 1AA | Refrigeration"),
                rows(shown().getView().findViewById(R.id.lvInSearch)));
    }

    @Test
    public void advancedSearchLoadsTheNextPage() {
        // Twenty-two matching businesses are more than the first page holds.
        addArcticStores(server.store);
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.btnGlobalSearchInCategoryList));
        ((EditText) shown().getView().findViewById(R.id.txtKeywordInAdvancedSearch)).setText("Arctic");
        tap(shown().getView().findViewById(R.id.btnSearchInAdvancedSearch));
        ListView found = shown().getView().findViewById(R.id.lvInSearch);
        // Only 20 are listed before loading more; filtering on the name prefix keeps header rows
        // out of the count.
        assertEquals(20, rows(found).stream().filter(r -> r.startsWith("Arctic Store")).count());

        loadMore(found);
        // distinct() stops a row repeated across pages from counting twice, so 22 means every
        // store appears.
        assertEquals(22, rows(found).stream().filter(r -> r.startsWith("Arctic Store")).distinct().count());
        assertEquals(0, found.getFooterViewsCount());
    }

    /** The device is turned on the results: they stay on the screen, and a business still opens. */
    @Test
    public void resultsStayAndOpenAfterTheScreenIsRecreated() {
        signInAndSync(this);
        // A second activity is built from the signed-in activity's intent so the test holds a
        // controller it can recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        try {
            main = screen.get();
            waitFor(() -> !busy());
            listings(main);
            tap(shown().getView().findViewById(R.id.radbtnAllAc));
            search(R.id.txt_CatListSearch, "street");

            // recreate() tears down and rebuilds the activity as turning the device does, so main
            // is reassigned to the new instance.
            main = screen.recreate().get();
            settle();
            ListView found = shown().getView().findViewById(R.id.lvInSearch);
            assertEquals("Brook Street Clinic", rows(found).get(1).split(" \\| ")[0]);
            click(found, "Brook Street Clinic");
            assertTrue(shown() instanceof FragmentBusinessDetail);
        } finally {
            // Ends the second activity even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void contactResultsPageOnUnderOneHeaderPerLetter() {
        for (int i = 1; i <= 25; i++) {
            addContact(server.store, NORTHWIND, "Test", String.format("Person %02d", i));
        }
        openBusinessListings(this);
        search(R.id.txt_CatListSearch, "person");
        ListView found = shown().getView().findViewById(R.id.lvInSearch);
        loadMore(found);
        assertEquals("T", rows(found).get(0));
        // One header "T" plus 25 contacts: the next page's rows join the existing header instead
        // of repeating it.
        assertEquals(26, rows(found).size());
    }

    /** '#' holds the contacts whose name starts with a digit, whatever their company is called. */
    @Test
    public void contactResultsUnderHashAreThoseWithADigitName() {
        addBusiness(server.store, "24 Hour Plant", REFRIGERATION);
        addContact(server.store, NORTHWIND, "3D", "Print Desk");
        // addBusiness does not return its random CompanyID, so the company is looked up by name.
        addContact(server.store, Store.str(server.store.find("Companies", "CompanyName", "24 Hour Plant"), "CompanyID"), "Pat", "Print");
        openBusinessListings(this);
        search(R.id.txt_CatListSearch, "print");
        // "Pat Print" goes under P although the company name starts with a digit; "#" follows the
        // letters.
        assertEquals(Arrays.asList("P", "Pat Print | 24 Hour Plant", "#", "3D Print Desk | Northwind Foods Ltd"),
                rows(shown().getView().findViewById(R.id.lvInSearch)));
    }
}
