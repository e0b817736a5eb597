/*
 * Opens the contact list of one business and drives the add and edit contact forms, the company
 * picker, and the row icon that opens a contact's tasks. The tests compare the list rows with the
 * server's store after saves, edits and a sync. Each test reaches the list along the same path,
 * through the business listings, a category and a business.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.Store;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.15: a business's contacts, adding and editing one. */
public class BusinessContactsTest extends AppTestBase {

    /**
     * The fragment is looked up again on each call because taps replace it; a view held from
     * earlier would belong to a screen that is gone.
     */
    private View screen() {
        return shown().getView();
    }

    private void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    /**
     * The path taps radbtnMyAc, then the Refrigeration category, then the business, then its
     * contacts label; the business must appear under that filter and category.
     */
    private void openNorthwindContacts() {
        openBusinessListings(this);
        tap(screen().findViewById(R.id.radbtnMyAc));
        click((ListView) screen().findViewById(R.id.lvCategoryList), "Refrigeration");
        click((ListView) screen().findViewById(R.id.lvInBusinessList), "Northwind Foods Ltd");
        tap(screen().findViewById(R.id.lblShowContacts));
    }

    @Test
    public void contactIsAddedAndEdited() {
        openNorthwindContacts();
        // A row joins name, job title, company, e-mail, phone and mobile with " | ".
        assertEquals(Arrays.asList(
                "Jane Doe | Facilities Manager | Northwind Foods Ltd | jane.doe@northwind.example | 020 7946 0011 | 07700 900011",
                "Tom Price | Field Engineer | Northwind Foods Ltd | tom.price@northwind.example | 020 7946 0012 | 07700 900012"),
                rows((ListView) screen().findViewById(R.id.lvContactList)));

        moreMenu(main, 0);
        // The add form opens with the business whose contacts were shown already filled in as the
        // company.
        assertEquals("Northwind Foods Ltd", ((TextView) screen().findViewById(R.id.btnCompanyInAC)).getText().toString());
        pick(screen(), R.id.spnTitleInAC, "Dr.");
        type(R.id.txtFirstNameInAC, "Omar");
        type(R.id.txtLastNameInAC, "Haddad");
        pick(screen(), R.id.spnDepartmentInAC, "Sales");
        pick(screen(), R.id.spnJobTitleInAC, "Sales Executive");
        type(R.id.txtEmailInAC, "omar@northwind.example");
        type(R.id.txtPhoneNoInAC, "020 7946 0050");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Contact Details Saved Sucessfully", alert());

        JsonObject omar = server.store.find("Contacts", "EmailID", "omar@northwind.example");
        assertEquals(NORTHWIND, Store.str(omar, "CompanyID"));
        assertEquals("Dr.", Store.str(omar, "Title"));
        assertEquals("Haddad", Store.str(omar, "SurName"));
        // 2 and 3 are the store ids of the picked "Sales" department and "Sales Executive" job
        // title.
        assertEquals("2", Store.str(omar, "DepartmentID"));
        assertEquals("3", Store.str(omar, "JobTitleID"));
        ListView contacts = screen().findViewById(R.id.lvContactList);
        // No mobile number was typed, so this row ends at the phone; it sits at index 1, between
        // the two seeded rows.
        assertEquals("Omar Haddad | Sales Executive | Northwind Foods Ltd | omar@northwind.example | 020 7946 0050", rows(contacts).get(1));

        // With several contacts, Edit Contact asks which one: each row offers the edit icon.
        moreMenu(main, 1);
        // The adapter builds row 1, the new contact, so its edit icon can be tapped without
        // scrolling the list.
        View row = contacts.getAdapter().getView(1, null, contacts);
        tap(row.findViewById(R.id.img_contact_option));
        assertTrue(shown() instanceof FragmentEditContact);
        assertEquals("Omar", ((EditText) screen().findViewById(R.id.txtFirstNameInAC)).getText().toString());
        assertEquals("Dr.", ((Spinner) screen().findViewById(R.id.spnTitleInAC)).getSelectedItem().toString());
        assertEquals("Sales", ((Spinner) screen().findViewById(R.id.spnDepartmentInAC)).getSelectedItem().toString());
        type(R.id.txtMobileNoInAC, "07700 900050");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Contact details saved sucessfully", alert());
        // The same store object read before the edit now holds the new mobile, so the edit changed
        // the existing row rather than adding one.
        assertEquals("07700 900050", Store.str(omar, "MobileNo"));

        // The sync that follows posts the contact under the id the server gave it: still one Omar.
        sync(main);
        // If the sync posted the contact without its server id, a second row with the same first
        // name would appear here.
        assertEquals(1, server.store.where("Contacts", c -> Store.str(c, "FirstName").equals("Omar")).size());
        assertEquals("07700 900050", Store.str(server.store.find("Contacts", "EmailID", "omar@northwind.example"), "MobileNo"));
    }

    @Test
    public void contactFormIsCheckedBeforeAndBySaving() {
        openNorthwindContacts();
        moreMenu(main, 0);
        tap(screen().findViewById(R.id.btnSaveInAC));
        // The checks run one field at a time in this order: first name, last name, e-mail present,
        // then e-mail format.
        assertEquals("Please enter first name.", alert());
        type(R.id.txtFirstNameInAC, "Omar");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Please enter last name.", alert());
        type(R.id.txtLastNameInAC, "Haddad");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Please enter the email", alert());
        type(R.id.txtEmailInAC, "omar-at-northwind");
        tap(screen().findViewById(R.id.btnSaveInAC));
        assertEquals("Please enter the valid email", alert());

        // The server refuses an e-mail another contact already has.
        type(R.id.txtEmailInAC, "jane.doe@northwind.example");
        tap(screen().findViewById(R.id.btnSaveInAC));
        // A well-formed e-mail that another contact already uses is refused; the form stays open
        // and the count stays at the 5 it had before.
        assertEquals("Email id already exist", alert());
        assertTrue(shown() instanceof FragmentAddContact);
        assertEquals(5, server.store.table("Contacts").size());
    }

    @Test
    public void companyPickedForANewContactIsShown() {
        openNorthwindContacts();
        moreMenu(main, 0);
        tap(screen().findViewById(R.id.btnCompanyInAC));
        // The dialog's pick replaces the company that the form was opened with.
        click((ListView) screen().findViewById(R.id.lvInDialogBusinessList), "Midland Cold Storage");

        assertTrue(shown() instanceof FragmentAddContact);
        assertEquals("Midland Cold Storage", ((TextView) screen().findViewById(R.id.btnCompanyInAC)).getText().toString());
    }

    @Test
    public void tasksOfTheContactChosenInTheListOpen() {
        openNorthwindContacts();
        // Menu entry 3 shows the list again, but here the row icon opens that contact's tasks
        // instead of the edit form.
        moreMenu(main, 3);
        ListView contacts = screen().findViewById(R.id.lvContactList);
        tap(contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.img_contact_option));
        assertTrue(shown() instanceof FragmentViewTaskList);
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Call Jane about access");
    }
}
