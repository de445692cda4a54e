/*
 * Gets the built-in storage path from a no-argument StorageManager method resolved once in the
 * constructor. It then asks the public getVolumeState for that path's state. Construction rethrows
 * a lookup failure, so every instance holds a resolved method. The external storage comes from
 * Environment.
 */
package com.talletia.retrieve.service.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MTK platform: its StorageManager names the path of the built-in storage.
 */
public class StorageMTK extends IStorage
{
    private StorageManager mStorageManager = null;
    private Method mMethodOfGetStoragePath = null;

    public StorageMTK(Context context) throws NoSuchMethodException {
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            mMethodOfGetStoragePath = mStorageManager.getClass().getMethod("getInternalStoragePath");
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public String getVirtualStorageState() {
        String path = getVirtualStorageDirectory();
        // A null path, which the directory method returns after a failed reflective call, maps to
        // MEDIA_UNMOUNTED without querying the manager.
        return path == null ? Environment.MEDIA_UNMOUNTED : mStorageManager.getVolumeState(path);
    }

    @Override
    public String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    @Override
    public String getVirtualStorageDirectory() {
        try {
            return (String) mMethodOfGetStoragePath.invoke(mStorageManager);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        // getVirtualStorageState relies on this null to choose its fallback.
        return null;
    }

    @Override
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
