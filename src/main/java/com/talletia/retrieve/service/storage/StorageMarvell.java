/*
 * Hands the two flash-named Environment methods to StorageByEnvironment, whose constructor throws
 * if either is missing.
 */
package com.talletia.retrieve.service.storage;

/**
 * Marvell platform: its Environment names the built-in storage as the flash one.
 */
public class StorageMarvell extends StorageByEnvironment
{
    public StorageMarvell() throws NoSuchMethodException {
        super("getFlashStorageState", "getFlashStorageDirectory");
    }
}
