/*
 * Checks the listings screen: the My Contacts list in pages of 20 with a Load More footer, and the
 * alphabet index that filters it by letter. It also checks the account tabs that list categories,
 * and a category's businesses with their own paging and letter filter. Lists are read through
 * rows(), where section headers are single letters and content rows join their fields with " | ".
 * Several tests first add rows to the stub server's store so that a list runs past one page.
 */
package com.pelronix.tkrototherm;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.pelronix.tkrototherm.BusinessSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B.9 and B.10: browsing the tabs, the alphabet index, Load More and a category's businesses. */
public class BusinessListingsTest extends AppTestBase {

    /**
     * The list is looked up on every call, since each tap or click may show a different fragment.
     */
    private ListView list(int id) {
        return shown().getView().findViewById(id);
    }

    /** The contact rows of the list (section headers left out), as "name | company". */
    private static List<String> contacts(ListView list) {
        return rows(list).stream().filter(r -> r.contains(" | ")).collect(Collectors.toList());
    }

    @Test
    public void myContactsPageOnWithLoadMoreAndTheAlphabet() {
        // The 25 added contacts plus the four already there make 29 names, so the list needs a
        // second page.
        for (int i = 1; i <= 25; i++) {
            addContact(server.store, NORTHWIND, "Test", String.format("Person %02d", i));
        }
        openBusinessListings(this);
        ListView contacts = list(R.id.lvCategoryList);
        // The expected order is by name: Jane Doe, Lucy Green and Raj Patel, then Test Person 01
        // to 25, then Tom Price.
        List<String> expected = new ArrayList<>(Arrays.asList("Jane Doe", "Lucy Green", "Raj Patel"));
        for (int i = 1; i <= 25; i++) expected.add(String.format("Test Person %02d", i));
        expected.add("Tom Price");

        // First page: 20 contacts under their letters, and the Load More footer.
        assertEquals(Arrays.asList("J", "Jane Doe | Northwind Foods Ltd", "L"), rows(contacts).subList(0, 3));
        assertEquals(expected.subList(0, 20), names(contacts));
        // The footer is present while more rows can be fetched and is gone after the last page, as
        // checked below.
        assertEquals(1, contacts.getFooterViewsCount());

        // The next page continues where the first stopped: no row repeated, none skipped.
        loadMore(contacts);
        assertEquals(expected, names(contacts));
        assertEquals(0, contacts.getFooterViewsCount());

        // The alphabet index lists the contacts under one letter, a page at a time too.
        click(list(R.id.lvAlphabetsInContactList), 19);
        assertEquals(expected.subList(3, 23), names(contacts));
        loadMore(contacts);
        assertEquals(expected.subList(3, 29), names(contacts));

        // A contact opens on its own in the contact list.
        click(contacts, "Tom Price");
        assertEquals(Arrays.asList("Tom Price | Field Engineer | Northwind Foods Ltd | tom.price@northwind.example | 020 7946 0012 | 07700 900012"),
                rows(list(R.id.lvContactList)));
    }

    /**
     * Takes the first field of each contact row, which is the name.
     */
    private static List<String> names(ListView list) {
        return contacts(list).stream().map(r -> r.split(" \\| ")[0]).collect(Collectors.toList());
    }

    @Test
    public void accountTabsListCategoriesAndTheirBusinesses() {
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.radbtnMyAc));
        // My Accounts lists three categories; All Accounts, checked further down, adds
        // Uncategorized.
        assertEquals(Arrays.asList("Facilities", "Heating & Ventilation", "Refrigeration"), rows(list(R.id.lvCategoryList)));

        click(list(R.id.lvCategoryList), "Refrigeration");
        assertEquals("Refrigeration", ((TextView) shown().getView().findViewById(R.id.lblHeadingInBL)).getText().toString());
        // Business rows show the name and an address joined from street, town, county and
        // postcode, under letter headers.
        assertEquals(Arrays.asList("M", "Midland Cold Storage | 4 Broad Street, Birmingham, West Midlands, B1 1AA",
                "N", "Northwind Foods Ltd | 12 Aldersgate Street, London, Greater London, EC1A 1BB"), rows(list(R.id.lvInBusinessList)));

        // All Accounts also holds businesses Sam does not manage, and those with no category.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        tap(shown().getView().findViewById(R.id.radbtnAllAc));
        assertEquals(Arrays.asList("Facilities", "Heating & Ventilation", "Refrigeration", "Uncategorized"), rows(list(R.id.lvCategoryList)));
        click(list(R.id.lvCategoryList), "Uncategorized");
        assertEquals(Arrays.asList("B", "Brook Street Clinic | 88 Gresham Street, London, Greater London, EC2V 7HH"), rows(list(R.id.lvInBusinessList)));
    }

    @Test
    public void categoryBusinessesPageOnAndFilterByLetter() {
        addArcticStores(server.store);
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.radbtnMyAc));
        click(list(R.id.lvCategoryList), "Refrigeration");
        ListView businesses = list(R.id.lvInBusinessList);
        // One page of 20 businesses is shown, with the footer offering more.
        assertEquals(20, contacts(businesses).size());
        assertEquals(1, businesses.getFooterViewsCount());

        loadMore(businesses);
        List<String> names = contacts(businesses).stream().map(r -> r.split(" \\| ")[0]).collect(Collectors.toList());
        // After Load More there are 24 names, all distinct, so the second page neither repeats nor
        // skips a business from the first.
        assertEquals(24, names.size());
        assertEquals(24, names.stream().distinct().count());
        assertTrue(names.containsAll(Arrays.asList("Arctic Store 22", "Midland Cold Storage", "Northwind Foods Ltd")));

        // Item 13 of the business index picks N, which leaves only Northwind Foods Ltd.
        click(list(R.id.lvAlphabetsInBusinessList), 13);
        assertEquals(Arrays.asList("N", "Northwind Foods Ltd | 12 Aldersgate Street, London, Greater London, EC1A 1BB"), rows(list(R.id.lvInBusinessList)));
    }

    @Test
    public void allAccountsBusinessesAreAllBackAfterADetail() {
        addArcticStores(server.store);
        openBusinessListings(this);
        tap(shown().getView().findViewById(R.id.radbtnAllAc));
        click(list(R.id.lvCategoryList), "Refrigeration");
        loadMore(list(R.id.lvInBusinessList));
        assertEquals(24, contacts(list(R.id.lvInBusinessList)).size());

        click(list(R.id.lvInBusinessList), "Midland Cold Storage");
        assertTrue(shown() instanceof FragmentBusinessDetail);
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // Coming back from the detail must bring back both loaded pages, all 24 rows, not only the
        // first page.
        assertEquals(24, contacts(list(R.id.lvInBusinessList)).size());
    }

    @Test
    public void myContactAfterALetterPagesOnThroughAllContacts() {
        for (int i = 1; i <= 25; i++) {
            addContact(server.store, NORTHWIND, "Test", String.format("Person %02d", i));
        }
        openBusinessListings(this);
        // A letter is picked first and then the My Contacts tab is tapped. Load More must then
        // page through all 29 contacts, not only that letter's.
        click(list(R.id.lvAlphabetsInContactList), 19);
        tap(shown().getView().findViewById(R.id.radbtnMyCon));
        List<String> expected = new ArrayList<>(Arrays.asList("Jane Doe", "Lucy Green", "Raj Patel"));
        for (int i = 1; i <= 25; i++) expected.add(String.format("Test Person %02d", i));
        expected.add("Tom Price");

        loadMore(list(R.id.lvCategoryList));
        assertEquals(expected, names(list(R.id.lvCategoryList)));
    }
}
