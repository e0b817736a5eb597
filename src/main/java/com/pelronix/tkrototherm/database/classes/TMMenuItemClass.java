package com.pelronix.tkrototherm.database.classes;

/**
 * One menu entry of the task manager screens: its id, the label shown and its sort order.
 */
public class TMMenuItemClass {

    private String TaskMenuId;
    private String TaskMenuName;
    private String TaskMenuSortOrder;

    public TMMenuItemClass(String taskMenuId, String taskMenuName, String taskMenuSortOrder) {
        this.TaskMenuId = taskMenuId;
        this.TaskMenuName = taskMenuName;
        this.TaskMenuSortOrder = taskMenuSortOrder;
    }

    public String getTaskMenuId() {
        return TaskMenuId;
    }

    public String getTaskMenuName() {
        return TaskMenuName;
    }

    public String getTaskMenuSortOrder() {
        return TaskMenuSortOrder;
    }
}
