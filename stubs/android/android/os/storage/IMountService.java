/*
 * Stand-in for the platform's hidden mount service interface, which current Android no longer
 * has. It answers as a plain device does: formatting empties the volume's directory, unmounting
 * and mounting succeed at once.
 */
package android.os.storage;

import android.os.IBinder;

import java.io.File;

public interface IMountService {
    void unmountVolume(String mountPoint, boolean force, boolean removeEncryption);

    /**
     * @return 0 once everything under mountPoint is deleted, -1 otherwise
     */
    int formatVolume(String mountPoint);

    int mountVolume(String mountPoint);

    class Stub {
        public static IMountService asInterface(IBinder service) {
            // Ignores the binder and returns a local Device, whereas a generated AIDL
            // Stub.asInterface wraps the binder in a proxy that calls the system service.
            return service == null ? null : new Device();
        }
    }

    class Device implements IMountService {
        @Override
        public void unmountVolume(String mountPoint, boolean force, boolean removeEncryption) {
        }

        @Override
        public int formatVolume(String mountPoint) {
            File volume = new File(mountPoint);
            return volume.isDirectory() && empty(volume) ? 0 : -1;
        }

        @Override
        public int mountVolume(String mountPoint) {
            return 0;
        }

        private static boolean empty(File dir) {
            boolean emptied = true;
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    emptied &= empty(file);
                }
                emptied &= file.delete();
            }
            return emptied;
        }
    }
}
