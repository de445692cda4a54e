/*
 * One constant per supported platform, each building that platform's IStorage backend.
 * StorageFactory tries them in declaration order, TD first and MARVELL last, so reordering the
 * constants changes which backend wins when more than one would construct.
 */
package com.talletia.retrieve.service.storage;

import android.content.Context;

public enum StorageEnum {
    TD {
        @Override
        IStorage getStorage(Context context) throws NoSuchMethodException {
            return new StorageTD();
        }
    },
    Qual {
        @Override
        IStorage getStorage(Context context) throws NoSuchMethodException {
            return new StorageQualCom(context);
        }
    },
    MTK {
        @Override
        IStorage getStorage(Context context) throws NoSuchMethodException {
            return new StorageMTK(context);
        }
    },
    LINUX {
        @Override
        IStorage getStorage(Context context) throws NoSuchMethodException {
            return new StorageLinux(context);
        }
    },
    MARVELL {
        @Override
        IStorage getStorage(Context context) throws NoSuchMethodException {
            return new StorageMarvell();
        }
    };

    /**
     * Throwing NoSuchMethodException marks the platform as absent so the factory moves on; any
     * other exception escapes the factory.
     */
    abstract IStorage getStorage(Context context)
            throws NoSuchMethodException;
}
