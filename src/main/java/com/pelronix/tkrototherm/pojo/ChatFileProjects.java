/*
 * Holds one project file record as fifteen String fields, each bound by Gson to the JSON key named
 * in its @SerializedName annotation and exposed through a getter and setter that read or write the
 * field with no checks or conversion. With no constructor declared, the implicit no-argument one
 * lets Gson build instances, and keys missing from the JSON leave their fields null.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One file of a project (from its chat or its SharePoint library), as the assets search service and
 * the project data download return it and the local ChatFileProjects table keeps it.
 */
public class ChatFileProjects {

    @SerializedName("CreatedBy")
    private String CreatedBy;

    /**
     * Dates are kept as the raw text of the source with no parsing, so ordering by this field
     * compares strings, not points in time.
     */
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("FilePreviewURL")
    private String FilePreviewURL;

    /**
     * Neither URL is checked or rewritten here, and a missing key leaves it null, so a null value
     * has to be handled before the URL is loaded.
     */
    @SerializedName("FileURL")
    private String FileURL;

    /**
     * IDs are Strings, so they have to be compared with equals; == compares references.
     */
    @SerializedName("FolderID")
    private String FolderID;

    /**
     * Held as text, not a boolean: the value is whatever string the source sends, and nothing in
     * this class interprets it.
     */
    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("LibraryID")
    private String LibraryID;

    @SerializedName("LibraryName")
    private String LibraryName;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    /**
     * The class does not override equals or hashCode, so two instances with the same
     * ProjectChatFileID are distinct in sets and as map keys.
     */
    @SerializedName("ProjectChatFileID")
    private String ProjectChatFileID;

    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("UploadedBy")
    private String UploadedBy;

    @SerializedName("UserName")
    private String UserName;

    /**
     * Getters return the field as stored, null when the JSON had no such key.
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Setters overwrite only their own field, accept null, and leave the JSON key from the
     * annotation unchanged for later serialization.
     */
    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getFilePreviewURL() {
        return FilePreviewURL;
    }

    public void setFilePreviewURL(String filePreviewURL) {
        this.FilePreviewURL = filePreviewURL;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setFileURL(String fileURL) {
        this.FileURL = fileURL;
    }

    public String getFolderID() {
        return FolderID;
    }

    public void setFolderID(String folderID) {
        this.FolderID = folderID;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getLibraryID() {
        return LibraryID;
    }

    public void setLibraryID(String libraryID) {
        this.LibraryID = libraryID;
    }

    public String getLibraryName() {
        return LibraryName;
    }

    public void setLibraryName(String libraryName) {
        this.LibraryName = libraryName;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public String getProjectChatFileID() {
        return ProjectChatFileID;
    }

    public void setProjectChatFileID(String projectChatFileID) {
        this.ProjectChatFileID = projectChatFileID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        this.ProjectID = projectID;
    }

    public String getUploadedBy() {
        return UploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.UploadedBy = uploadedBy;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Changes only this object in memory; nothing in the class writes it to a table.
     */
    public void setUserName(String userName) {
        this.UserName = userName;
    }
}
