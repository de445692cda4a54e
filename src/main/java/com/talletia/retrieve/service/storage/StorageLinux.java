/*
 * Finds the built-in storage as the first path the system StorageManager lists, and asks the same
 * manager for that path's state. Both use methods looked up by reflection once in the constructor.
 * The state method calls the directory method first, so a missing volume or a failed call there
 * ends as MEDIA_REMOVED. The external storage uses the public Environment calls.
 */
package com.talletia.retrieve.service.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stock platform: the virtual storage is the first volume of the StorageManager, the external
 * storage is the one of Environment.
 */
public class StorageLinux extends IStorage
{
    private StorageManager mStorageManager = null;
    private Method mMethodOfGetVolumePaths = null;
    private Method mMethodOfGetVolumeState = null;

    public StorageLinux(Context context) throws NoSuchMethodException {
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            // Looked up on the runtime class of the manager; a missing method aborts construction
            // after logging, so both fields are set in every instance.
            mMethodOfGetVolumePaths = mStorageManager.getClass().getMethod("getVolumePaths");
            // The parameter list must be exactly one String for this lookup to match.
            mMethodOfGetVolumeState = mStorageManager.getClass().getMethod("getVolumeState",
                    new Class[] { String.class });
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public String getVirtualStorageState() {
        String path = getVirtualStorageDirectory();
        if (path != null) {
            try {
                return (String) mMethodOfGetVolumeState.invoke(mStorageManager,
                        new Object[] { path });
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached with no path or after a failed state call; this class answers MEDIA_REMOVED,
        // where the other storage classes answer MEDIA_UNMOUNTED.
        return Environment.MEDIA_REMOVED;
    }

    @Override
    public String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    @Override
    public String getVirtualStorageDirectory() {
        try {
            String[] paths = (String[]) mMethodOfGetVolumePaths.invoke(mStorageManager);
            // A null or empty array means there is no volume, so null is returned; for {"/a",
            // "/b"} the answer is "/a".
            if (paths != null && paths.length > 0) {
                return paths[0];
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
