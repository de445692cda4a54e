package com.talletia.retrieve.service.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Qualcomm platform: its Environment names the built-in storage as the internal one.
 */
public class StorageQualCom extends IStorage
{
    private Method mMethodOfGetStorageState = null;
    private Method mMethodOfGetStorageDirectory = null;

    public StorageQualCom(Context context) throws NoSuchMethodException {
        try {
            mMethodOfGetStorageState = Environment.class.getMethod("getInternalStorageState");
            mMethodOfGetStorageDirectory = Environment.class.getMethod("getInternalStorageDirectory");
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public String getVirtualStorageState() {
        try {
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
        return null;
    }

    @Override
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
