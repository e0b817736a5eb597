/*
 * Checks the listings screens and forms with the network off, after a sign-in and sync has filled
 * the local database. The first test reads lists, search, a category, a business detail and its
 * contacts offline. The second adds and edits a business and a contact offline and checks that
 * they sit in the two update queues and not on the server. It then syncs online and reads the
 * server's store. The last two tests check paging when the network drops or returns partway
 * through.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.database.AppUpdateCompanyHelper;
import com.pelronix.tkrototherm.database.AppUpdateContactHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.Store;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.16: without a network the screens read the local database, and changes wait for Sync. */
public class BusinessOfflineTest extends AppTestBase {

    /**
     * Returns the view of the fragment shown now; each call looks it up again, since taps change
     * the screen.
     */
    private View screen() {
        return shown().getView();
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /**
     * Sets the text of an edit box on the shown screen.
     */
    private void type(int id, String value) {
        ((EditText) screen().findViewById(id)).setText(value);
    }

    @Test
    public void offlineScreensReadTheSyncedData() {
        signInAndSync(this);
        goOffline();
        listings(main);
        // Offline, the contact rows show name and company under letter headers, taken from the
        // synced data.
        assertEquals(Arrays.asList("J", "Jane Doe | Northwind Foods Ltd", "L", "Lucy Green | Midland Cold Storage",
                "R", "Raj Patel | Harbour Office Park", "T", "Tom Price | Northwind Foods Ltd"), rows((ListView) screen().findViewById(R.id.lvCategoryList)));

        // All Accounts is kept on the server only.
        tap(screen().findViewById(R.id.radbtnAllAc));
        // The leading space is part of the toast text as the app shows it, and the empty label is
        // shown in place of the list.
        assertEquals(" Turn on your network connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.lblEmptyInCatList).getVisibility());

        // The search box matches the start of the user's business names.
        tap(screen().findViewById(R.id.radbtnMyAc));
        EditText search = screen().findViewById(R.id.txt_CatListSearch);
        search.setText("mid");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The search screen's offline rows carry only the name, with no address, unlike the online
        // business rows.
        assertEquals(Arrays.asList("M", "Midland Cold Storage"), rows((ListView) screen().findViewById(R.id.lvInSearch)));
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();

        tap(screen().findViewById(R.id.radbtnMyAc));
        click((ListView) screen().findViewById(R.id.lvCategoryList), "Refrigeration");
        // Offline category rows also carry names only.
        assertEquals(Arrays.asList("M", "Midland Cold Storage", "N", "Northwind Foods Ltd"), rows((ListView) screen().findViewById(R.id.lvInBusinessList)));

        click((ListView) screen().findViewById(R.id.lvInBusinessList), "Midland Cold Storage");
        assertEquals("Midland Cold Storage", text(R.id.lblCompanyNameInBD));
        assertEquals("Northwind Foods Ltd", text(R.id.lblParentCompanyInBD));
        assertEquals("4 Broad Street, Birmingham\nWest Midlands\nB1 1AA\nUnited Kingdom", text(R.id.lblAddressInBD));
        assertEquals("Refrigeration", text(R.id.lblCategoyNamesInBD));
        // Offline, the contact name shown on the detail includes its title, "Ms.".
        assertEquals("Ms. Lucy Green", text(R.id.lblConNameInBD));

        tap(screen().findViewById(R.id.lblShowContacts));
        assertEquals(Arrays.asList("Lucy Green | Facilities Manager | Midland Cold Storage | lucy.green@midlandcold.example | 0121 496 0013 | 07700 900013"),
                rows((ListView) screen().findViewById(R.id.lvContactList)));
    }

    @Test
    public void offlineChangesWaitForSync() {
        signInAndSync(this);
        goOffline();
        listings(main);

        // A new business, with its parent picked from the local list.
        moreMenu(main, 0);
        type(R.id.txtBusinessNameInAB, "Quayside Bakery");
        type(R.id.txtAddressOneAB, "3 Quay Street, Leeds");
        type(R.id.txtPhoneNoInAB, "0113 496 0100");
        pick(screen(), R.id.spnCustomerTypeInAB, "Residential");
        pick(screen(), R.id.spnPostCodeInAB, "LS1 4DY");
        pick(screen(), R.id.spnCountryInAB, "United Kingdom");
        // Picks one category by its place in the dialog. It is the category under which the new
        // business later shows up, Refrigeration.
        pickCategories(screen(), R.id.btnCategorySelectInAB, 2);
        tap(screen().findViewById(R.id.btnParentCompanyInAB));
        click((ListView) screen().findViewById(R.id.lvInDialogBusinessList), "Midland Cold Storage");
        tap(screen().findViewById(R.id.btnSaveInAB));
        assertEquals("Business Details Saved Successfully", alert());
        assertTrue(shown() instanceof FragmentBusinessDetail);
        assertEquals("Quayside Bakery", text(R.id.lblCompanyNameInBD));
        assertEquals("Midland Cold Storage", text(R.id.lblParentCompanyInBD));

        // A contact of it.
        moreMenu(main, 2);
        type(R.id.txtFirstNameInAC, "Omar");
        type(R.id.txtLastNameInAC, "Haddad");
        type(R.id.txtEmailInAC, "omar@quayside.example");
        pick(screen(), R.id.spnJobTitleInAC, "Sales Executive");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Contact details saved sucessfully", alert());
        assertEquals(Arrays.asList("Omar Haddad | Sales Executive | Quayside Bakery | omar@quayside.example"),
                rows((ListView) screen().findViewById(R.id.lvContactList)));

        // Edits of a synced business and of its contact.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(screen().findViewById(R.id.radbtnMyAc));
        click((ListView) screen().findViewById(R.id.lvCategoryList), "Refrigeration");
        // The new business is already listed locally under its category, before any sync.
        assertEquals(Arrays.asList("M", "Midland Cold Storage", "N", "Northwind Foods Ltd", "Q", "Quayside Bakery"),
                rows((ListView) screen().findViewById(R.id.lvInBusinessList)));
        click((ListView) screen().findViewById(R.id.lvInBusinessList), "Midland Cold Storage");
        moreMenu(main, 1);
        type(R.id.txtPhoneNoInEB, "0121 496 7777");
        tap(screen().findViewById(R.id.btnSaveInEB));
        assertEquals("0121 496 7777", text(R.id.lblPhoneInBD));
        tap(screen().findViewById(R.id.lblShowContacts));
        // On the contact list, item 1 of the more menu opens the edit contact form, as checked
        // next.
        moreMenu(main, 1);
        assertTrue(shown() instanceof FragmentEditContact);
        type(R.id.txtMobileNoInAC, "07700 900777");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Contact details saved sucessfully", alert());

        // The company queue holds two changes (the new bakery and the edited Midland) and the
        // contact queue holds two (Omar and Lucy). The server has none of them yet.
        assertEquals(2, new AppUpdateCompanyHelper(main).getUpdateCompanyList().size());
        assertEquals(2, new AppUpdateContactHelper(main).getUpdateContactList().size());
        assertEquals(null, server.store.find("Companies", "CompanyName", "Quayside Bakery"));

        goOnline();
        sync(main);
        JsonObject bakery = server.store.find("Companies", "CompanyName", "Quayside Bakery");
        assertEquals(MIDLAND, Store.str(bakery, "ParentCompanyID"));
        // The picked postcode arrives both as its id, "3", and as its text.
        assertEquals("3", Store.str(bakery, "PostCodeID"));
        assertEquals("LS1 4DY", Store.str(bakery, "PostCode"));
        JsonObject omar = server.store.find("Contacts", "EmailID", "omar@quayside.example");
        // After sync, Omar's CompanyID equals the bakery's, so the contact made offline stays tied
        // to the business made offline.
        assertEquals(Store.str(bakery, "CompanyID"), Store.str(omar, "CompanyID"));
        assertEquals("Omar", Store.str(omar, "FirstName"));
        assertEquals(1, server.store.where("CompanyCategories", l -> Store.str(l, "CompanyID").equals(Store.str(bakery, "CompanyID"))
                && Store.str(l, "CategoryID").equals(REFRIGERATION)).size());
        JsonObject midland = server.store.find("Companies", "CompanyID", MIDLAND);
        assertEquals("0121 496 7777", Store.str(midland, "PhoneNo"));
        // The offline edit changed only the phone; the parent, the country and Lucy's title are
        // still as they were.
        assertEquals(NORTHWIND, Store.str(midland, "ParentCompanyID"));
        assertEquals("1", Store.str(midland, "CountryID"));
        JsonObject lucy = server.store.find("Contacts", "EmailID", "lucy.green@midlandcold.example");
        assertEquals("07700 900777", Store.str(lucy, "MobileNo"));
        assertEquals("Ms.", Store.str(lucy, "Title"));
        // Both queues are empty once sync has run.
        assertEquals(0, new AppUpdateCompanyHelper(main).getUpdateCompanyList().size());
        assertEquals(0, new AppUpdateContactHelper(main).getUpdateContactList().size());
    }

    @Test
    public void loadedBusinessesStayWhenTheNextPageIsEmptyOffline() {
        // The 18 added businesses plus Midland and Northwind fill exactly one page of 20. The
        // footer therefore shows even though there is no second page.
        for (int i = 1; i <= 18; i++) {
            addBusiness(server.store, String.format("Arctic Store %02d", i), REFRIGERATION);
        }
        openBusinessListings(this);
        tap(screen().findViewById(R.id.radbtnMyAc));
        click((ListView) screen().findViewById(R.id.lvCategoryList), "Refrigeration");
        ListView businesses = screen().findViewById(R.id.lvInBusinessList);
        assertEquals(1, businesses.getFooterViewsCount());

        goOffline();
        // Offline, the next page comes back empty; the loaded list must stay visible and the empty
        // label must stay gone.
        loadMore(businesses);
        assertEquals(View.VISIBLE, businesses.getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.lblEmptyInBusinessList).getVisibility());
        // The regex drops the one-letter headers (and "#"), which leaves the 20 businesses of the
        // first page.
        assertEquals(20, rows(businesses).stream().filter(r -> !r.matches("[A-Z#]")).count());
    }

    @Test
    public void loadMoreShowsAgainForAFullPageOnlineAfterAnOfflineSearch() {
        // Searches offline first, then searches online again from the search screen's own box.
        addArcticStores(server.store);
        openBusinessListings(this);
        tap(screen().findViewById(R.id.radbtnMyAc));
        goOffline();
        EditText search = screen().findViewById(R.id.txt_CatListSearch);
        search.setText("mid");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("M", "Midland Cold Storage"), rows((ListView) screen().findViewById(R.id.lvInSearch)));

        goOnline();
        search = screen().findViewById(R.id.txtSearchInSearch);
        search.setText("arctic");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ListView found = screen().findViewById(R.id.lvInSearch);
        // Online, the "arctic" results fill a page, so the footer comes back. Since getAdapter()
        // wraps the footer, its last position is the footer view, which must be VISIBLE.
        assertEquals(1, found.getFooterViewsCount());
        assertEquals(View.VISIBLE, found.getAdapter().getView(found.getAdapter().getCount() - 1, null, found).getVisibility());
    }
}
