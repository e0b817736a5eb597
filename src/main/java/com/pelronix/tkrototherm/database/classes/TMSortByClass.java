package com.pelronix.tkrototherm.database.classes;

/**
 * One sort-by choice of the task manager screens: its id, the label shown and its sort order.
 */
public class TMSortByClass {

    private String SortById;
    private String SortByName;
    private String SortOrder;

    public TMSortByClass(String sortById, String sortByName, String sortOrder) {
        this.SortById = sortById;
        this.SortByName = sortByName;
        this.SortOrder = sortOrder;
    }

    public String getSortById() {
        return SortById;
    }

    public String getSortByName() {
        return SortByName;
    }

    public String getSortOrder() {
        return SortOrder;
    }
}
