/*
 * Holds the storage settings in memory as nine Strings, set once by the constructor and read back
 * through getters. Nothing here encrypts, decrypts or checks them, so a caller gets back exactly
 * what it passed, null included.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * The Azure blob storage settings of the site, as the local AzureStorageInfo table keeps them
 * (encrypted with Crypto): the account, its URL and container, and the folder of each kind of
 * upload.
 */
public class AzureStorageInfoClass {

    private String StorageKey;
    private String StorageName;
    private String StorageURL;
    private String ContainerName;
    /**
     * Each kind of upload has its own path field and its own getter, so adding a kind means adding
     * a field, a constructor parameter and a getter.
     */
    private String HistoryWallImagesPath;
    private String TaggedImagesVideosPath;
    private String SignaturesPath;
    private String CheckListImagesPath;
    private String CheckListSignaturePath;

    /**
     * Arguments are assigned in field order: key, name, URL and container, then the five paths
     * from history wall images to checklist signature. All nine are Strings, so swapping two
     * adjacent arguments compiles and mixes their values without any error.
     */
    public AzureStorageInfoClass(String storageKey, String storageName, String storageURL, String containerName, String historyWallImagesPath, String taggedImagesVideosPath, String signaturesPath, String checkListImagesPath, String checkListSignaturePath) {
        this.StorageKey = storageKey;
        this.StorageName = storageName;
        this.StorageURL = storageURL;
        this.ContainerName = containerName;
        this.HistoryWallImagesPath = historyWallImagesPath;
        this.TaggedImagesVideosPath = taggedImagesVideosPath;
        this.SignaturesPath = signaturesPath;
        this.CheckListImagesPath = checkListImagesPath;
        this.CheckListSignaturePath = checkListSignaturePath;
    }

    public String getStorageKey() {
        return StorageKey;
    }

    public String getStorageName() {
        return StorageName;
    }

    public String getStorageURL() {
        return StorageURL;
    }

    public String getContainerName() {
        return ContainerName;
    }

    public String getHistoryWallImagesPath() {
        return HistoryWallImagesPath;
    }

    public String getTaggedImagesVideosPath() {
        return TaggedImagesVideosPath;
    }

    public String getSignaturesPath() {
        return SignaturesPath;
    }

    public String getCheckListImagesPath() {
        return CheckListImagesPath;
    }

    public String getCheckListSignaturePath() {
        return CheckListSignaturePath;
    }
}
