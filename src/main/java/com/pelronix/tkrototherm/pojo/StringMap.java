/*
 * Holds one record that Gson reads from or writes to JSON, with every value kept as a String. Each
 * @SerializedName annotation ties a camelCase field to a capitalised JSON key, so a field can be
 * renamed without changing the JSON, but editing an annotation changes the key Gson looks for.
 * Callers fill an instance either through the twelve-argument constructor or through the empty
 * constructor plus setters, and IsUpdated can only be set through its own setter.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

public class StringMap
{
    @SerializedName("EntityID")
    private String entityID;

    @SerializedName("IsDefault")
    private String isDefault;

    @SerializedName("IsDeleted")
    private String isDeleted;

    @SerializedName("CreatedBy")
    private String createdBy;

    @SerializedName("ModifiedOn")
    private String modifiedOn;

    @SerializedName("StringMapDescription")
    private String stringMapDescription;

    @SerializedName("IsActive")
    private String isActive;

    @SerializedName("FieldID")
    private String fieldID;

    /**
     * Being text, sort order compares as a string, so "10" sorts before "2" unless the value is
     * parsed to a number first.
     */
    @SerializedName("SortOrder")
    private String sortOrder;

    @SerializedName("StringMapID")
    private String stringMapID;

    @SerializedName("CreatedOn")
    private String createdOn;

    @SerializedName("ModifiedBy")
    private String modifiedBy;
    private String IsUpdated;


    // Empty constructor
    public StringMap()
    {

    }

    /**
     * Arguments are assigned by position, and every one is a String, so the compiler won't catch
     * two swapped values such as createdOn and modifiedOn. Null arguments are stored as given.
     */
    public StringMap(String entityID, String isDefault, String isDeleted, String createdBy,
            String modifiedOn, String stringMapDescription, String isActive, String fieldID,
            String sortOrder, String stringMapID, String createdOn, String modifiedBy)
    {
        this.entityID = entityID;
        this.isDefault = isDefault;
        this.isDeleted = isDeleted;
        this.createdBy = createdBy;
        this.modifiedOn = modifiedOn;
        this.stringMapDescription = stringMapDescription;
        this.isActive = isActive;
        this.fieldID = fieldID;
        this.sortOrder = sortOrder;
        this.stringMapID = stringMapID;
        this.createdOn = createdOn;
        this.modifiedBy = modifiedBy;
    }

    /**
     * These accessors store and return the reference unchanged with no parsing or checks, so flags
     * like IsDefault and IsDeleted stay as whatever text was set.
     */
    public void setEntityID(String entityID)
    { this.entityID = entityID;}

    public String getEntityID()
    { return this.entityID;}


    public void setIsDefault(String isDefault)
    { this.isDefault = isDefault; }

    public String getIsDefault()
    { return this.isDefault;}


    public void setIsDeleted(String isDeleted)
    { this.isDeleted = isDeleted; }

    public String getIsDeleted()
    { return this.isDeleted;}


    public void setCreatedBy(String createdBy)
    { this.createdBy = createdBy; }

    public String getCreatedBy()
    { return this.createdBy;}


    public void setModifiedOn(String modifiedOn)
    { this.modifiedOn = modifiedOn; }

    public String getModifiedOn()
    { return this.modifiedOn;}


    public void setStringMapDescription(String stringMapDescription)
    { this.stringMapDescription = stringMapDescription; }

    public String getStringMapDescription()
    { return this.stringMapDescription;}


    public void setIsActive(String isActive)
    { this.isActive = isActive; }

    public String getIsActive()
    { return this.isActive;}


    public void setFieldID(String fieldID)
    { this.fieldID = fieldID; }

    public String getFieldID()
    { return this.fieldID;}


    public void setSortOrder(String sortOrder)
    { this.sortOrder = sortOrder; }

    public String getSortOrder()
    { return this.sortOrder;}


    public void setStringMapID(String stringMapID)
    { this.stringMapID = stringMapID; }

    public String getStringMapID()
    { return this.stringMapID;}


    public void setCreatedOn(String createdOn)
    { this.createdOn = createdOn; }

    public String getCreatedOn()
    { return this.createdOn;}


    public void setModifiedBy(String modifiedBy)
    { this.modifiedBy = modifiedBy; }

    public String getModifiedBy()
    { return this.modifiedBy;}

    /**
     * IsUpdated is the only field outside the constructor and the only one whose JSON key comes
     * from the field name.
     */
    public String getIsUpdated() { return IsUpdated; }
    public void setIsUpdated(String isUpdated) { IsUpdated = isUpdated; }
}
