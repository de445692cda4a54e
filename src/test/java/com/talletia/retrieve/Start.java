/*
 * Boots the application under Robolectric's emulated device and captures its first screen. The
 * test first shapes the device by installing a companion package, sending the start broadcast and
 * setting a subscriber ID. It then drains the main looper so that queued work has run. Only after
 * that does it resolve and build the launcher activity, walk its view tree for visible text, and
 * render the decor view into a bitmap, which the native graphics mode turns into real pixels.
 */
package com.talletia.retrieve;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.retrieve.application.RetrieveApplication;
import com.talletia.retrieve.receiver.ApplicationMsgReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its Android host: {@code mvn -q test -Dtest=Start}. It does
 * only the host's part, then prints the texts of the launcher screen and draws it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RetrieveApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = Host.app();
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.talletia.heartyservice";
        // The package is installed before the broadcast is sent, so it already exists when the
        // receiver handles that broadcast.
        shadowOf(app.getPackageManager()).installPackage(companion);
        app.sendBroadcast(new Intent(ApplicationMsgReceiver.BROADCAST_HEARTY_SERVICE_START));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(Host.IMSI);
        // sendBroadcast only queues delivery on the main looper; idling runs it, and whatever it
        // posts, before any screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        // The launcher class comes from the manifest rather than being named here. If there is no
        // launcher activity, this intent is null and the test fails at getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(screen.getClass().getSimpleName() + ": " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        print(root);
        // The decor view gets its size from the layout pass in setup; a zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        FileOutputStream png = new FileOutputStream("target/start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped. Children are visited depth first, in index order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
