/*
 * Reads the built-in storage's state and path through two static Environment methods found by name
 * when an instance is built. The external storage comes straight from the public Environment
 * calls. A subclass passes only the two method names. If either name is missing, the constructor
 * logs and rethrows, so no instance exists with an unresolved Method.
 */
package com.talletia.retrieve.service.storage;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A platform whose Environment has its own two calls for the built-in storage, probed as
 * StorageTD probes its platform's.
 */
abstract class StorageByEnvironment extends IStorage
{
    private Method mMethodOfGetStorageState = null;
    private Method mMethodOfGetStorageDirectory = null;

    StorageByEnvironment(String stateMethod, String directoryMethod) throws NoSuchMethodException {
        try {
            // Both lookups use no parameter types, so each name must match a public no-argument
            // method; the second lookup is never tried if the first fails.
            mMethodOfGetStorageState = Environment.class.getMethod(stateMethod);
            mMethodOfGetStorageDirectory = Environment.class.getMethod(directoryMethod);
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public String getVirtualStorageState() {
        try {
            // The receiver is null because the method is static; a failed call falls through to
            // MEDIA_UNMOUNTED instead of throwing.
            return (String) mMethodOfGetStorageState.invoke(null);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        return Environment.MEDIA_UNMOUNTED;
    }

    @Override
    public String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    @Override
    public String getVirtualStorageDirectory() {
        try {
            return ((File) mMethodOfGetStorageDirectory.invoke(null)).getAbsolutePath();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        // Null only after a failed reflective call, so callers must check before using the path.
        return null;
    }

    @Override
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
