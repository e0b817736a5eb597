package com.pelronix.tkrototherm.classes;

/**
 * One choice of a task list filter (an owner, a category...) with the number of tasks it matches.
 * _FilterId tells which filter the choice belongs to.
 */
public class TaskFilterClass {

    private String _id;
    private String _Name;
    private int Count;
    private int _FilterId;

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String get_Name() {
        return _Name;
    }

    public void set_Name(String name) {
        this._Name = name;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public void set_FilterId(int filterId) {
        this._FilterId = filterId;
    }
}
