package com.pelronix.tkrototherm.classes;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

/**
 * Azure storage account together with the blob container the app uploads into. It is handed to
 * AzureStorageInfoListener once the storage credentials have been loaded.
 */
public class AccountContainer {

    private CloudStorageAccount Account;
    private CloudBlobContainer Container;

    public AccountContainer(CloudStorageAccount account, CloudBlobContainer container) {
        this.Account = account;
        this.Container = container;
    }

    public CloudBlobContainer getContainer() {
        return Container;
    }
}
