/*
 * Holds one answer row for a checklist question as string values that Gson maps to and from JSON,
 * using the keys given in the @SerializedName annotations. Every value is kept as a String,
 * including numbers and flags such as RowNo, Height, IsChecked and AnswerIsMandatory, so callers
 * must parse or compare the text themselves. A second group of fields has no annotation; under
 * Gson's default naming these map to keys spelled exactly like the Java field names. Each method
 * only reads or writes one field, so there is no shared state and no required order of calls.
 */
package com.pelronix.tkrototherm.pojo;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckListDLQuesAnswer {

    //region Declaration
    @SerializedName("CreatedBy")
    private String createdBy;

    @SerializedName("CreatedOn")
    private String createdOn;

    @SerializedName("LocRef")
    private String locRef;

    @SerializedName("RowNo")
    private String rowNo;

    @SerializedName("ModifiedBy")
    private String modifiedBy;

    @SerializedName("CheckListDLAnswerID")
    private String checkListDLAnswerID;

    @SerializedName("SensorNo")
    private String sensorNo;

    @SerializedName("AnswerIsMandatory")
    private String answerIsMandatory;

    @SerializedName("CheckListHeaderID")
    private String checkListHeaderID;

    @SerializedName("PhotoIsMandatory")
    private String photoIsMandatory;

    @SerializedName("Height")
    private String height;

    @SerializedName("Level")
    private String level;

    @SerializedName("Location")
    private String location;

    @SerializedName("IsChecked")
    private String isChecked;

    @SerializedName("ModifiedOn")
    private String modifiedOn;

    @SerializedName("AssetTypeName")
    private String assetTypeName;

    @SerializedName("PhotoLocation")
    private String photoLocation;

    @SerializedName("IsDeleted")
    private String isDeleted;

    @SerializedName("CheckListRulesID")
    private String checkListRulesID;

    @SerializedName("CheckListEntryID")
    private String checkListEntryID;

    @SerializedName("CheckListDLQuesID")
    private String checkListDLQuesID;

    @SerializedName("IsHidden")
    private String isHidden;

    /**
     * levelValue has no annotation, so default Gson uses the key levelValue. That key is lower
     * camel case, unlike the annotated keys around it.
     */
    private String levelValue;

    /**
     * TempPhotoLocation is independent of photoLocation, which maps to PhotoLocation. Setting one
     * leaves the other as it was, and with default naming this one travels under the key
     * TempPhotoLocation.
     */
    private String TempPhotoLocation;

    /**
     * The annotation spells the same text as the field, so the JSON key stays DLTypeID even if the
     * field is renamed.
     */
    @SerializedName("DLTypeID")
    private String DLTypeID;

    /**
     * This list starts as null and stays null until setLstLevelSelection is called. With default
     * naming it maps to the key LstLevelSelection, and each element is whatever Gson builds for
     * CommonClass.
     */
    private ArrayList<CommonClass> LstLevelSelection;

    /**
     * isUpdated carries no annotation. Its setter takes a parameter named updated and assigns the
     * field without this, which works because the names differ.
     */
    private String isUpdated;

    /**
     * ChecklistHeaderName and the row number below sit beside the annotated checkListHeaderID but
     * are plain fields. They travel under their own field-name keys, not under an annotated one.
     */
    private String ChecklistHeaderName;

    private String ChecklistHeaderRowNo;

    //endregion

    //region Getter Setter

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object's list. It returns null if no list was ever set.
     */
    public ArrayList<CommonClass>  getLstLevelSelection() {
        return LstLevelSelection;
    }

    public void setLstLevelSelection(ArrayList<CommonClass> lstLevelSelection) {
        // Keeps the caller's reference rather than copying it, so later changes the caller makes
        // to that list are visible through this object.
        LstLevelSelection = lstLevelSelection;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setCheckListRulesID(String checkListRulesID) {
        this.checkListRulesID = checkListRulesID;
    }

    public String getCheckListRulesID() {
        return checkListRulesID;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setAssetTypeName(String assetTypeName) {
        this.assetTypeName = assetTypeName;
    }

    public String getAssetTypeName() {
        return assetTypeName;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setCheckListEntryID(String checkListEntryID) {
        this.checkListEntryID = checkListEntryID;
    }

    public String getCheckListEntryID() {
        return checkListEntryID;
    }

    public void setCheckListDLQuesID(String checkListDLQuesID) {
        this.checkListDLQuesID = checkListDLQuesID;
    }

    public String getCheckListDLQuesID() {
        return checkListDLQuesID;
    }

    public void setLocRef(String locRef) {
        this.locRef = locRef;
    }

    public String getLocRef() {
        return locRef;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setCheckListDLAnswerID(String checkListDLAnswerID) {
        this.checkListDLAnswerID = checkListDLAnswerID;
    }

    public String getCheckListDLAnswerID() {
        return checkListDLAnswerID;
    }

    public void setSensorNo(String sensorNo) {
        this.sensorNo = sensorNo;
    }

    public String getSensorNo() {
        return sensorNo;
    }

    public void setAnswerIsMandatory(String answerIsMandatory) {
        this.answerIsMandatory = answerIsMandatory;
    }

    public String getAnswerIsMandatory() {
        return answerIsMandatory;
    }

    public void setCheckListHeaderID(String checkListHeaderID) {
        this.checkListHeaderID = checkListHeaderID;
    }

    public String getCheckListHeaderID() {
        return checkListHeaderID;
    }

    public void setPhotoIsMandatory(String photoIsMandatory) {
        this.photoIsMandatory = photoIsMandatory;
    }

    public String getPhotoIsMandatory() {
        return photoIsMandatory;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(String updated) {
        isUpdated = updated;
    }

    public String getChecklistHeaderName() {
        return ChecklistHeaderName;
    }

    public void setChecklistHeaderName(String checklistHeaderName) {
        ChecklistHeaderName = checklistHeaderName;
    }

    public String getChecklistHeaderRowNo() {
        return ChecklistHeaderRowNo;
    }

    public void setChecklistHeaderRowNo(String checklistHeaderRowNo) {
        ChecklistHeaderRowNo = checklistHeaderRowNo;
    }

    public String getTempPhotoLocation() {
        return TempPhotoLocation;
    }

    public void setTempPhotoLocation(String tempPhotoLocation) {
        TempPhotoLocation = tempPhotoLocation;
    }

    public String getDLTypeID() {
        return DLTypeID;
    }

    public void setDLTypeID(String DLTypeID) {
        this.DLTypeID = DLTypeID;
    }
    //endregion
}
