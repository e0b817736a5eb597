package com.pelronix.tkrototherm.database.classes;

/**
 * One task filter type of the task manager screens: its id, the label shown and its sort order.
 */
public class TMFilterTypeClass {

    private String FilterId;
    private String FilterName;
    private String SortOrder;

    public TMFilterTypeClass(String filterId, String filterName, String sortOrder) {
        this.FilterId = filterId;
        this.FilterName = filterName;
        this.SortOrder = sortOrder;
    }

    public String getFilterId() {
        return FilterId;
    }

    public String getFilterName() {
        return FilterName;
    }

    public String getSortOrder() {
        return SortOrder;
    }
}
