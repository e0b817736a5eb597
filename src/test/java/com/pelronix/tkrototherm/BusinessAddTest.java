/*
 * Drives the add-business form inside MainActivity against the server started by AppTestBase and
 * checks the rows that end up in the server's store. One test fills every required field, picks
 * two categories and a parent through the business-list dialog, saves, and then follows the app to
 * the new business's detail screen. The other test saves an incomplete form again and again and
 * checks that each missing field is reported in turn while nothing is stored.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.Store;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.13: adding a business, with its parent picked from the business list. */
public class BusinessAddTest extends AppTestBase {

    /**
     * The shown fragment's view is read again on every call, because the fragment changes from the
     * form to the dialog to the detail screen and a view held from earlier would no longer be on
     * screen.
     */
    private View form() {
        return shown().getView();
    }

    private void type(int id, String text) {
        ((EditText) form().findViewById(id)).setText(text);
    }

    private void save() {
        tap(form().findViewById(R.id.btnSaveInAB));
    }

    @Test
    public void addedBusinessReachesTheServerWithItsParent() {
        openBusinessListings(this);
        moreMenu(main, 0);
        assertTrue(shown() instanceof FragmentAddBusiness);
        type(R.id.txtBusinessNameInAB, "Quayside Bakery");
        type(R.id.txtAddressOneAB, "3 Quay Street, Leeds");
        type(R.id.txtPhoneNoInAB, "0113 496 0100");
        pick(form(), R.id.spnCustomerTypeInAB, "Residential");
        pick(form(), R.id.spnPostCodeInAB, "LS1 4DY");
        pick(form(), R.id.spnCountyInAB, "West Yorkshire");
        pick(form(), R.id.spnCountryInAB, "United Kingdom");

        pickCategories(form(), R.id.btnCategorySelectInAB, 0, 2);
        assertEquals("Facilities, Refrigeration", ((TextView) form().findViewById(R.id.btnCategorySelectInAB)).getText().toString().trim());

        // The parent is picked in the business list, which hands it back to the form.
        tap(form().findViewById(R.id.btnParentCompanyInAB));
        assertTrue(shown() instanceof DialogFragmentBusinessList);
        click((ListView) shown().getView().findViewById(R.id.lvInDialogBusinessList), "Midland Cold Storage");
        assertTrue(shown() instanceof FragmentAddBusiness);
        assertEquals("Midland Cold Storage", ((TextView) form().findViewById(R.id.btnParentCompanyInAB)).getText().toString());
        // The name typed before leaving for the dialog is still there, so the form kept its fields
        // across the trip.
        assertEquals("Quayside Bakery", ((EditText) form().findViewById(R.id.txtBusinessNameInAB)).getText().toString());

        save();
        assertEquals("Business Details Saved Successfully", alert());
        // From here the checks read the server's store directly, so they test what was posted
        // rather than what the screen shows.
        JsonObject added = server.store.find("Companies", "CompanyName", "Quayside Bakery");
        assertEquals(MIDLAND, Store.str(added, "ParentCompanyID"));
        // These are the store ids of the picked entries: "Residential" is CustomerTypeID 2, "LS1
        // 4DY" is PostCodeID 3 and "West Yorkshire" is CountyID 3.
        assertEquals("2", Store.str(added, "CustomerTypeID"));
        assertEquals("3", Store.str(added, "PostCodeID"));
        assertEquals("3", Store.str(added, "CountyID"));
        // The test fills no account-manager field, yet the row is expected to carry SAM.
        assertEquals(SAM, Store.str(added, "AccountManagerID"));
        // Links are matched by the new company's id; picking indexes 0 and 2 must give exactly two
        // rows, one of them REFRIGERATION.
        List<String> links = server.store.where("CompanyCategories", l -> Store.str(l, "CompanyID").equals(Store.str(added, "CompanyID")))
                .stream().map(l -> Store.str(l, "CategoryID")).sorted().collect(Collectors.toList());
        assertEquals(2, links.size());
        assertTrue(links.contains(REFRIGERATION));

        // The new business opens, as the server now has it.
        assertTrue(shown() instanceof FragmentBusinessDetail);
        // The detail labels fill only after a load finishes, so the test polls for a name instead
        // of reading it at once.
        waitFor(() -> ((TextView) form().findViewById(R.id.lblCompanyNameInBD)).getText().length() > 0);
        assertEquals("Quayside Bakery", ((TextView) form().findViewById(R.id.lblCompanyNameInBD)).getText().toString());
        assertEquals("Midland Cold Storage", ((TextView) form().findViewById(R.id.lblParentCompanyInBD)).getText().toString());
        // The address label joins the address line, county, post code and country with newlines.
        assertEquals("3 Quay Street, Leeds\nWest Yorkshire\nLS1 4DY\nUnited Kingdom", ((TextView) form().findViewById(R.id.lblAddressInBD)).getText().toString());
    }

    @Test
    public void incompleteFormIsRefusedFieldByField() {
        openBusinessListings(this);
        moreMenu(main, 0);
        // Each save stops at the first empty required field, so filling one field at a time walks
        // through the checks in order.
        save();
        assertEquals("Please enter the business name.", alert());
        type(R.id.txtBusinessNameInAB, "Quayside Bakery");
        save();
        assertEquals("Please enter the address.", alert());
        type(R.id.txtAddressOneAB, "3 Quay Street, Leeds");
        save();
        assertEquals("Please enter the phone number.", alert());
        type(R.id.txtPhoneNoInAB, "0113 496 0100");
        save();
        assertEquals("Please select the CustomerType.", alert());
        // The count is still 4, the same as before the test, so no refused save posted a company.
        assertEquals(4, server.store.table("Companies").size());
        assertTrue(shown() instanceof FragmentAddBusiness);
    }
}
