/*
 * Data holder for one stored file's metadata, which Gson reads from or writes to JSON using the
 * key named in each @SerializedName annotation. Every field is a String, including dates, flags
 * and IDs, so no parsing or type checks happen here. Two extra fields, userName and TempLocation,
 * have no annotation and are set only through their setters. Values come in either through the
 * no-argument constructor plus setters or through the positional constructor.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

public class AssetsClass {

    /**
     * Each annotation string is the exact JSON name; renaming the field leaves the wire format
     * unchanged, but changing the annotation breaks matching with the JSON.
     */
    @SerializedName("UploadedDate")
    private String UploadedDate ;

    @SerializedName("CreatedBy")
    private String CreatedBy ;

    @SerializedName("StorageType")
    private String StorageType ;

    @SerializedName("FilePreviewURL")
    private String FilePreviewURL ;

    @SerializedName("FileName")
    private String FileName ;

    @SerializedName("LibraryName")
    private String LibraryName ;

    @SerializedName("UploadedBy")
    private String UploadedBy ;

    @SerializedName("ModifiedBy")
    private String ModifiedBy ;

    @SerializedName("ModifiedDate")
    private String ModifiedDate ;

    @SerializedName("Name")
    private String Name ;

    @SerializedName("EntityID")
    private String EntityID ;

    @SerializedName("FileURL")
    private String FileURL ;

    @SerializedName("LibraryID")
    private String LibraryID ;

    @SerializedName("FileType")
    private String FileType ;

    @SerializedName("ImageID")
    private String ImageID ;

    /**
     * Kept as raw text; callers must compare its string form, since nothing here converts it to a
     * boolean.
     */
    @SerializedName("DeletedFlag")
    private String DeletedFlag ;

    @SerializedName("CreatedDate")
    private String CreatedDate ;

    @SerializedName("RecordID")
    private String RecordID ;

    @SerializedName("AssetID")
    private String AssetID ;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

    public String getTempLocation() {
        return TempLocation;
    }

    public void setTempLocation(String tempLocation) {
        TempLocation = tempLocation;
    }

    /**
     * Likewise mapped under its own field name, "TempLocation"; neither constructor sets it.
     */
    private  String TempLocation;

    /**
     * Leaves every field null; Gson can use this constructor before filling the fields it finds in
     * the JSON, and fields absent from the JSON stay null.
     */
    public AssetsClass() {

    }

    /**
     * All nineteen parameters are Strings assigned by position, so the compiler cannot catch two
     * arguments passed in the wrong order; for example, swapping fileName and name stores each in
     * the other's field. userName and TempLocation stay null.
     */
    public AssetsClass(String uploadedDate, String createdBy, String storageType, String filePreviewURL, String fileName, String libraryName, String uploadedBy, String modifiedBy, String modifiedDate, String name, String entityID, String fileURL, String libraryID, String fileType, String imageID, String deletedFlag, String createdDate, String recordID, String assetID) {

        UploadedDate = uploadedDate;
        CreatedBy = createdBy;
        StorageType = storageType;
        FilePreviewURL = filePreviewURL;
        FileName = fileName;
        LibraryName = libraryName;
        UploadedBy = uploadedBy;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        Name = name;
        EntityID = entityID;
        FileURL = fileURL;
        LibraryID = libraryID;
        FileType = fileType;
        ImageID = imageID;
        DeletedFlag = deletedFlag;
        CreatedDate = createdDate;
        RecordID = recordID;
        AssetID = assetID;

    }

    /**
     * Setters store the given value as is, with no trimming or validation, and accept null.
     */
    public void setUploadedDate(String UploadedDate) {
        this.UploadedDate = UploadedDate ;
    }

    public String getUploadedDate() {
        return UploadedDate;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy ;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setStorageType(String StorageType) {
        this.StorageType = StorageType ;
    }

    public String getStorageType() {
        return StorageType;
    }

    public void setFilePreviewURL(String FilePreviewURL) {
        this.FilePreviewURL = FilePreviewURL ;
    }

    public String getFilePreviewURL() {
        return FilePreviewURL;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName ;
    }

    public String getFileName() {
        return FileName;
    }

    public void setLibraryName(String LibraryName) {
        this.LibraryName = LibraryName ;
    }

    public String getLibraryName() {
        return LibraryName;
    }

    public void setUploadedBy(String UploadedBy) {
        this.UploadedBy = UploadedBy ;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy ;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedDate(String ModifiedDate) {
        this.ModifiedDate = ModifiedDate ;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setName(String Name) {
        this.Name = Name ;
    }

    public String getName() {
        return Name;
    }

    public void setEntityID(String EntityID) {
        this.EntityID = EntityID ;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setFileURL(String FileURL) {
        this.FileURL = FileURL ;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setLibraryID(String LibraryID) {
        this.LibraryID = LibraryID ;
    }

    public String getLibraryID() {
        return LibraryID;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType ;
    }

    public String getFileType() {
        return FileType;
    }

    public void setImageID(String ImageID) {
        this.ImageID = ImageID ;
    }

    public String getImageID() {
        return ImageID;
    }

    public void setDeletedFlag(String DeletedFlag) {
        this.DeletedFlag = DeletedFlag ;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate ;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setRecordID(String RecordID) {
        this.RecordID = RecordID ;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setAssetID(String AssetID) {
        this.AssetID = AssetID ;
    }

    /**
     * Getters return the stored reference, so a field never set yields null to the caller.
     */
    public String getAssetID() {
        return AssetID;
    }
}
