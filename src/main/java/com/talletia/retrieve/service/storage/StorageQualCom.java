/*
 * Hands the two internal-named Environment methods to StorageByEnvironment, whose constructor
 * throws when either is missing.
 */
package com.talletia.retrieve.service.storage;

import android.content.Context;

/**
 * Qualcomm platform: its Environment names the built-in storage as the internal one.
 */
public class StorageQualCom extends StorageByEnvironment
{
    public StorageQualCom(Context context) throws NoSuchMethodException {
        super("getInternalStorageState", "getInternalStorageDirectory");
    }
}
