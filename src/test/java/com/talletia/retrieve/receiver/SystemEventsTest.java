/*
 * Checks how the app reacts to system and companion-app events: boot, removal or replacement of
 * the companion package, the companion's start broadcast, and a start without the companion
 * installed. Each test reads the outcome from Robolectric's record of started and stopped
 * services, the boot receiver's enabled setting, the notification list and the controller's flags.
 */
package com.talletia.retrieve.receiver;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.talletia.retrieve.application.RetrieveApplication;
import com.talletia.retrieve.application.TestRetrieveApplication;
import com.talletia.retrieve.controller.Controller;
import com.talletia.retrieve.service.PhoneRetrieveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final Controller controller = Controller.getInstance();
    /**
     * The boot receiver's component, whose enabled state is switched by the companion's start
     * broadcast and by a start without the companion.
     */
    private final ComponentName bootReceiver = new ComponentName(app(), BootReceiver.class);

    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startedService() {
        return shadowOf(app()).getNextStartedService();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheFeatureIsOn() throws Exception {
        activated();
        // After activation, the boot broadcast starts the service but leaves the retrieve feature
        // off and posts no reminder.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PhoneRetrieveService.class.getName(), startedService().getComponent().getClassName());
        assertFalse(controller.isRetrieveEnable(app()));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void theCompanionAppsRemovalAndUpdate() throws Exception {
        activated();
        // The host matches no manifest filter that names a data scheme, so it is handed over as the
        // system hands it
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + TestRetrieveApplication.COMPANION));
        // A removal with EXTRA_REPLACING set is an update, so the feature must stay open.
        new ApplicationMsgReceiver().onReceive(app(), new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        assertTrue(controller.isOpen(app()));

        // A plain removal closes the feature, stops the phone service and asks the package manager
        // to delete this app. The deletion request shows up as this package's key in the shadow's
        // pending delete callbacks.
        new ApplicationMsgReceiver().onReceive(app(), removed);
        assertFalse(controller.isOpen(app()));
        assertEquals(PhoneRetrieveService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // pendingDeleteCallbacks is a private static map in ShadowPackageManager, so it is read by
        // reflection with a null receiver.
        Field uninstalling = ShadowPackageManager.class.getDeclaredField("pendingDeleteCallbacks");
        uninstalling.setAccessible(true);
        assertTrue(((Map<?, ?>) uninstalling.get(null)).containsKey(app().getPackageName()));
    }

    @Test
    public void theCompanionAppsStartEnablesBootAndStartsTheService() throws Exception {
        // Disabled first so the test proves that the companion's start broadcast turns the boot
        // receiver back on.
        app().getPackageManager().setComponentEnabledSetting(bootReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        activated();
        broadcast(new Intent(ApplicationMsgReceiver.BROADCAST_HEARTY_SERVICE_START));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app().getPackageManager().getComponentEnabledSetting(bootReceiver));
        assertEquals(PhoneRetrieveService.class.getName(), startedService().getComponent().getClassName());
    }

    @Test
    @Config(application = RetrieveApplication.class)
    public void withoutTheCompanionAppTheFeatureIsOffAtStart() {
        assertEquals(PhoneRetrieveService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app().getPackageManager().getComponentEnabledSetting(bootReceiver));
    }
}
