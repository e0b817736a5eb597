package com.pelronix.tkrototherm.database.classes;

/**
 * One order-by choice of the task manager screens: its id, the label shown and its sort order.
 */
public class TMOrderByClass {

    private String OrderById;
    private String OrderByName;
    private String SortOrder;

    public TMOrderByClass(String orderById, String orderByName, String sortOrder) {
        this.OrderById = orderById;
        this.OrderByName = orderByName;
        this.SortOrder = sortOrder;
    }

    public String getOrderById() {
        return OrderById;
    }

    public String getOrderByName() {
        return OrderByName;
    }

    public String getSortOrder() {
        return SortOrder;
    }
}
