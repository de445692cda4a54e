/*
 * Builds the IStorage backend lazily and caches it in a static field for all later calls.
 */
package com.talletia.retrieve.service.storage;

import android.content.Context;

import com.talletia.retrieve.utils.LogHelper;

public class StorageFactory {
    private static IStorage mStorage = null;

    /**
     * Tries each StorageEnum constant and keeps the first that constructs: if TD throws
     * NoSuchMethodException and Qual succeeds, Qual is cached. When none succeeds, null is
     * returned and the next call searches again.
     */
    public static IStorage getInstance(Context context) {
        boolean ret = false;
        if (null == mStorage) {
            StorageEnum[] storages = StorageEnum.values();
            for (StorageEnum storageEnum : storages) {
                try {
                    mStorage = storageEnum.getStorage(context);
                    ret = true;
                    LogHelper.i("this platform is: " + storageEnum.toString());
                    break;
                } catch (NoSuchMethodException e) {
                    LogHelper.i("can not get such method from " + storageEnum.toString());
                }
            }
            if (!ret) {
                LogHelper.e("the platform does not write to StorageEnum!");
            }
        }
        return mStorage;
    }
}
