/*
 * Contract each platform backend fills: the state and directory path for virtual storage and for
 * external storage.
 */
package com.talletia.retrieve.service.storage;

public abstract class IStorage {

    public abstract String getVirtualStorageState();

    public abstract String getExternalStorageState();

    public abstract String getVirtualStorageDirectory();

    public abstract String getExternalStorageDirectory();

}
