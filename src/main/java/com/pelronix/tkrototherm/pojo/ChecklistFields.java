/*
 * Holds one checklist core field as plain mutable state: each value, including flags such as
 * IsMandatory and IsEditable and the field's date and time, is kept as a String exactly as set,
 * and nothing is parsed, checked or defaulted here. The two choice lists are lists of CommonClass,
 * and the class keeps no link between them and MultiSelectId.
 */
package com.pelronix.tkrototherm.pojo;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * One core field of a checklist (a value asked once per checklist, outside its questions) with the
 * value entered and, for choice fields, its choices as id/name pairs.
 */
public class ChecklistFields {

    /**
     * Every field starts as null and stays null until its setter runs, so callers must handle null
     * for any value that a source left out.
     */
    private String CheckListFieldID;
    private String CoreId;
    private String CoreValue;
    private String DataTypeId;
    private String Datetype;
    /**
     * FieldDate and FieldTime are kept as two separate Strings; nothing here joins them or checks
     * their format.
     */
    private String FieldDate;
    private String FieldTime;
    private String IsMandatory;
    /**
     * Neither choice list is created here, so a field with no choices reads back null from its
     * getter, not an empty list.
     */
    private ArrayList<CommonClass> LstMultiSelection;
    private ArrayList<CommonClass> LstSingleSelection;
    private String MultiSelectId;
    private String CheckListID;
    private String FieldLabel;
    private String IsEditable;

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public void setCheckListFieldID(String checkListFieldID) {
        this.CheckListFieldID = checkListFieldID;
    }

    public String getCoreId() {
        return CoreId;
    }

    public void setCoreId(String coreId) {
        this.CoreId = coreId;
    }

    public String getCoreValue() {
        return CoreValue;
    }

    public void setCoreValue(String coreValue) {
        this.CoreValue = coreValue;
    }

    public String getDataTypeId() {
        return DataTypeId;
    }

    public void setDataTypeId(String dataTypeId) {
        this.DataTypeId = dataTypeId;
    }

    public String getDatetype() {
        return Datetype;
    }

    public void setDatetype(String datetype) {
        this.Datetype = datetype;
    }

    public String getFieldDate() {
        return FieldDate;
    }

    public void setFieldDate(String fieldDate) {
        this.FieldDate = fieldDate;
    }

    public String getFieldTime() {
        return FieldTime;
    }

    public void setFieldTime(String fieldTime) {
        this.FieldTime = fieldTime;
    }

    public String getIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.IsMandatory = isMandatory;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object.
     */
    public ArrayList<CommonClass> getLstMultiSelection() {
        return LstMultiSelection;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * through getLstMultiSelection.
     */
    public void setLstMultiSelection(ArrayList<CommonClass> lstMultiSelection) {
        this.LstMultiSelection = lstMultiSelection;
    }

    public ArrayList<CommonClass> getLstSingleSelection() {
        return LstSingleSelection;
    }

    public void setLstSingleSelection(ArrayList<CommonClass> lstSingleSelection) {
        this.LstSingleSelection = lstSingleSelection;
    }

    public String getMultiSelectId() {
        return MultiSelectId;
    }

    public void setMultiSelectId(String multiSelectId) {
        this.MultiSelectId = multiSelectId;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getFieldLabel() {
        return FieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.FieldLabel = fieldLabel;
    }

    public String getIsEditable() {
        return IsEditable;
    }

    public void setIsEditable(String isEditable) {
        this.IsEditable = isEditable;
    }
}
