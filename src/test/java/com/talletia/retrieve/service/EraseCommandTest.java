/*
 * Sends an erase command by SMS to the running service and checks both the reply and what is left
 * on the primary storage volume. A directory under the cache serves as the primary volume. The
 * first erase, with the volume unmounted, must empty the directory and reply with the success
 * text. The second, with the volume shared, must leave the newly written file in place and reply
 * with the failure text.
 */
package com.talletia.retrieve.service;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.talletia.retrieve.R;
import com.talletia.retrieve.service.storage.StorageFactory;
import com.talletia.retrieve.service.storage.StorageLinux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * One test: the formatter and its platform live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
public class EraseCommandTest {
    private static final String OWNER_PHONE = "+8613912345678";
    private final StorageManager storage = (StorageManager) app().getSystemService(Context.STORAGE_SERVICE);
    /**
     * Polled by waitFor and true once any SMS has been recorded as sent, which is why clearSent
     * runs before each command.
     */
    private final Callable<Boolean> replied = new Callable<Boolean>() {
        public Boolean call() {
            return lastSms() != null;
        }
    };

    private void builtInStorage(File directory, String state) {
        // Resetting first leaves exactly one volume, the primary one, so each call replaces its
        // state instead of adding a second volume.
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", directory, "Internal storage",
                Process.myUserHandle(), state).setIsPrimary(true).build());
    }

    @Test
    public void eraseEmptiesTheStorageOfTheStockPlatformAndSaysHowItWent() throws Exception {
        File directory = new File(app().getCacheDir(), "storage");
        new File(directory, "DCIM").mkdirs();
        new FileOutputStream(new File(directory, "DCIM/photo.jpg")).close();
        new FileOutputStream(new File(directory, "contacts.vcf")).close();
        builtInStorage(directory, Environment.MEDIA_UNMOUNTED);
        clearSent();
        activated();
        startService();

        receiveSms(OWNER_PHONE, "ERASE#" + PASSWORD);
        waitFor(replied);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.EraseSuccess), lastSms());
        assertEquals(0, directory.list().length);
        // The storage implementation picked for this app is StorageLinux.
        assertTrue(StorageFactory.getInstance(app()) instanceof StorageLinux);

        new FileOutputStream(new File(directory, "notes.txt")).close();
        builtInStorage(directory, Environment.MEDIA_SHARED);
        clearSent();
        receiveSms(OWNER_PHONE, "ERASE#" + PASSWORD);
        waitFor(replied);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.EraseFailed), lastSms());
        assertEquals(1, directory.list().length);
    }
}
