/*
 * Storage backend that reaches type-numbered storage methods on android.os.Environment through
 * reflection, looking them up once in the constructor. A missing method makes construction throw
 * NoSuchMethodException, which is how StorageFactory skips this backend. Virtual storage is
 * queried with type STORAGE_FLASH, while external storage uses the standard Environment static
 * calls.
 */
package com.talletia.retrieve.service.storage;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageTD extends IStorage
{
    public static final int STORAGE_FLASH = 1;
    public static final int STORAGE_TCARD = 2;

    private Object mEnvironment = null;
    private Method mMethodOfGetStorageState = null;
    private Method mMethodOfGetStorageDirectory = null;

    public StorageTD() throws NoSuchMethodException {
        // The looked-up methods are invoked on this instance.
        mEnvironment = new Environment();

        try {
            mMethodOfGetStorageState = mEnvironment.getClass().getMethod("getStorageStateByType",
                    new Class[] { int.class });
            mMethodOfGetStorageDirectory = mEnvironment.getClass().getMethod(
                    "getStorageDirectoryByType", new Class[] { int.class });
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            // Rethrown after logging so the factory sees the failure and tries the next platform.
            throw e;
        }
    }

    @Override
    public String getVirtualStorageState() {
        try {
            return (String) mMethodOfGetStorageState.invoke(mEnvironment,
                    new Object[] { STORAGE_FLASH });
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        // Fallback when the reflective call fails, so callers see the storage as not mounted
        // rather than getting an exception.
        return Environment.MEDIA_UNMOUNTED;
    }

    @Override
    public String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    @Override
    public String getVirtualStorageDirectory() {
        try {
            return ((File) mMethodOfGetStorageDirectory.invoke(mEnvironment,
                    new Object[] { STORAGE_FLASH })).getAbsolutePath();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        // Fallback on reflection failure; callers must handle a null path.
        return null;
    }

    @Override
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
