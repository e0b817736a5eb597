/*
 * Opens the edit form of one business from its detail screen and checks that saving writes to the
 * stub server's store and updates the detail screen. The tests cover an empty phone being refused,
 * typed text and picked spinners kept across the parent picker, cancelled category ticks dropped,
 * and a category link never doubled by a save. The last test calls the two local category helpers
 * directly, with no screen in between.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.database.AppCompanyCatgryHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompCatgryHelper;
import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubs.server.Store;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.14: editing a business from its detail screen. */
public class BusinessEditTest extends AppTestBase {

    /**
     * Returns the text of a view on the shown screen, for buttons and edit boxes alike.
     */
    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the spinner's selection as its toString; getSelectedItem is null for an empty
     * spinner, so this throws there.
     */
    private String selected(int id) {
        return ((Spinner) shown().getView().findViewById(id)).getSelectedItem().toString();
    }

    /** Opens the edit form of Midland Cold Storage from its detail screen. */
    private void editMidland() {
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.radbtnMyAc));
        click((ListView) shown().getView().findViewById(R.id.lvCategoryList), "Refrigeration");
        click((ListView) shown().getView().findViewById(R.id.lvInBusinessList), "Midland Cold Storage");
        // Item 1 of the more menu is the one that opens the edit form, as the next line checks.
        moreMenu(main, 1);
        assertTrue(shown() instanceof FragmentEditBusiness);
    }

    @Test
    public void editedBusinessIsSavedAndShown() {
        editMidland();

        // The form opens with the business as it is.
        assertEquals("Midland Cold Storage", text(R.id.txtBusinessNameInEB));
        assertEquals("Northwind Foods Ltd", text(R.id.btnParentCompanyInEB));
        // trim() is applied because the button's text may carry spaces around the category names.
        assertEquals("Refrigeration", text(R.id.btnCategorySelectInEB).trim());
        assertEquals("0121 496 0002", text(R.id.txtPhoneNoInEB));
        assertEquals("Commercial", selected(R.id.spnCustomerTypeInEB));
        assertEquals("West Midlands", selected(R.id.spnCountyInEB));
        assertEquals("B1 1AA", selected(R.id.spnPostCodeInEB));
        assertEquals("United Kingdom", selected(R.id.spnCountryInEB));

        ((EditText) shown().getView().findViewById(R.id.txtPhoneNoInEB)).setText("");
        tap(shown().getView().findViewById(R.id.btnSaveInEB));
        assertEquals("Please enter the phone number.", alert());

        ((EditText) shown().getView().findViewById(R.id.txtPhoneNoInEB)).setText("0121 496 9999");
        pick(shown().getView(), R.id.spnCountyInEB, "Greater London");
        pick(shown().getView(), R.id.spnPostCodeInEB, "EC2V 7HH");
        tap(shown().getView().findViewById(R.id.btnSaveInEB));
        assertEquals("Business Details Saved Successfully", alert());

        // The saved row is read back from the stub server's store. Greater London is stored as
        // CountyID "1" and EC2V 7HH as PostCodeID "4", while the parent stays NORTHWIND.
        JsonObject saved = server.store.find("Companies", "CompanyID", MIDLAND);
        assertEquals("0121 496 9999", Store.str(saved, "PhoneNo"));
        assertEquals("1", Store.str(saved, "CountyID"));
        assertEquals("4", Store.str(saved, "PostCodeID"));
        assertEquals(NORTHWIND, Store.str(saved, "ParentCompanyID"));
        // Saving keeps exactly one CompanyCategories row for the business, so its unchanged
        // category is neither dropped nor added twice.
        assertEquals(1, server.store.where("CompanyCategories", l -> Store.str(l, "CompanyID").equals(MIDLAND)).size());

        assertTrue(shown() instanceof FragmentBusinessDetail);
        assertEquals("0121 496 9999", text(R.id.lblPhoneInBD));
        // The detail screen rebuilds the address from the saved values, with one part per line.
        assertEquals("4 Broad Street, Birmingham\nGreater London\nEC2V 7HH\nUnited Kingdom", text(R.id.lblAddressInBD));
    }

    @Test
    public void formKeepsWhatWasTypedAndItsCategoriesAfterTheParentPicker() {
        editMidland();
        ((EditText) shown().getView().findViewById(R.id.txtPhoneNoInEB)).setText("0121 496 9999");
        tap(shown().getView().findViewById(R.id.btnParentCompanyInEB));
        // Picking a parent in the dialog must bring back the same form, with the typed phone and
        // the categories still in place.
        click((ListView) shown().getView().findViewById(R.id.lvInDialogBusinessList), "Harbour Office Park");

        assertTrue(shown() instanceof FragmentEditBusiness);
        assertEquals("Harbour Office Park", text(R.id.btnParentCompanyInEB));
        assertEquals("0121 496 9999", text(R.id.txtPhoneNoInEB));
        assertEquals("Refrigeration", text(R.id.btnCategorySelectInEB).trim());
        tap(shown().getView().findViewById(R.id.btnSaveInEB));
        assertEquals("Business Details Saved Successfully", alert());
        assertEquals("0121 496 9999", Store.str(server.store.find("Companies", "CompanyID", MIDLAND), "PhoneNo"));
        assertEquals(1, server.store.where("CompanyCategories", l -> Store.str(l, "CompanyID").equals(MIDLAND)).size());
    }

    @Test
    public void cancelledCategoryTicksAreNotSaved() {
        editMidland();
        tap(shown().getView().findViewById(R.id.btnCategorySelectInEB));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Ticks item 0 of the category dialog, then the negative button cancels. The save must
        // therefore still write only the one link the business had.
        dialog.getListView().performItemClick(null, 0, 0);
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        tap(shown().getView().findViewById(R.id.btnSaveInEB));
        assertEquals("Business Details Saved Successfully", alert());
        assertEquals(1, server.store.where("CompanyCategories", l -> Store.str(l, "CompanyID").equals(MIDLAND)).size());
    }

    @Test
    public void postcodePickedBeforeTheParentPickerIsSaved() {
        editMidland();
        // The postcode is picked before the parent dialog opens. It must survive the dialog both
        // on screen and in the saved PostCodeID "4".
        pick(shown().getView(), R.id.spnPostCodeInEB, "EC2V 7HH");
        tap(shown().getView().findViewById(R.id.btnParentCompanyInEB));
        click((ListView) shown().getView().findViewById(R.id.lvInDialogBusinessList), "Harbour Office Park");

        assertEquals("EC2V 7HH", selected(R.id.spnPostCodeInEB));
        tap(shown().getView().findViewById(R.id.btnSaveInEB));
        assertEquals("Business Details Saved Successfully", alert());
        assertEquals("4", Store.str(server.store.find("Companies", "CompanyID", MIDLAND), "PostCodeID"));
    }

    /** Saving again one of the categories a business has (as the forms do) keeps its others. */
    @Test
    public void savingOneOfABusinesssCategoriesKeepsTheOthers() {
        // After a sign-in and sync, NORTHWIND is linked to REFRIGERATION and to one other
        // category.
        signInAndSync(this);
        AppCompanyCatgryHelper links = new AppCompanyCatgryHelper(main);
        // Updating the business with one of its two links must leave both. The ids are sorted
        // before comparing, so row order does not matter.
        links.updateCompanyCatgry(NORTHWIND, new CompanyCategoryClass(NORTHWIND, REFRIGERATION));
        assertEquals(Arrays.asList(REFRIGERATION, "c1a7e000-0000-4000-8000-000000000003"), links.getCompCatgryList().stream()
                .filter(l -> l.getCompId().equals(NORTHWIND)).map(CompanyCategoryClass::getCatgryId).sorted().collect(Collectors.toList()));
        // The same rule holds for the queued changes. Two links are queued, one is queued again
        // through the update, and both are still returned for NORTHWIND.
        AppUpdateCompCatgryHelper queued = new AppUpdateCompCatgryHelper(main);
        queued.addUpdateCompCatgry(new CompanyCategoryClass(NORTHWIND, "c1a7e000-0000-4000-8000-000000000003"));
        queued.addUpdateCompCatgry(new CompanyCategoryClass(NORTHWIND, REFRIGERATION));
        queued.updateUpdtCompanyCatgry(NORTHWIND, new CompanyCategoryClass(NORTHWIND, REFRIGERATION));
        assertEquals(Arrays.asList(REFRIGERATION, "c1a7e000-0000-4000-8000-000000000003"), queued.getUpdtCompCatgry(NORTHWIND).stream()
                .map(CompanyCategoryClass::getCatgryId).sorted().collect(Collectors.toList()));
    }
}
