/*
 * Sends a locate command by SMS and checks the reply for each way a position can be found. The
 * cases are: a cell lookup answered by the local HTTP server, a GPS fix, a failed cell lookup
 * followed by a fix, GPS switched on through the companion's help service, and neither source in
 * time. Before each test the companion's help service is made bindable, the local server started
 * and the service launched; the server is stopped after each test. A found position gets the
 * MapResult text with a map address holding the coordinates, and a missing one gets MapFailed.
 */
package com.talletia.retrieve.service;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.sun.net.httpserver.HttpServer;
import com.talletia.heartyservice.main.ZTEHelpService;
import com.talletia.retrieve.R;
import com.talletia.retrieve.application.TestRetrieveApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LbsServer;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LocateCommandTest {
    private static final String OWNER_PHONE = "+8613912345678";
    private final TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    private final LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    private final Callable<Boolean> replied = new Callable<Boolean>() {
        public Boolean call() {
            // A reply may be recorded as a multipart or a single SMS, so either record ends the
            // wait.
            return lastLongSms() != null || lastSms() != null;
        }
    };
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        clearSent();
        activated();
        server = LbsServer.start();
        Intent help = new Intent(ZTEHelpService.ACTION).setPackage(TestRetrieveApplication.COMPANION);
        // Makes Robolectric answer a bind for the companion's help intent with the binder of a
        // locally built help service, so binding succeeds as if the companion were running.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(help,
                new ComponentName(TestRetrieveApplication.COMPANION, ZTEHelpService.class.getName()),
                Robolectric.buildService(ZTEHelpService.class).create().get().onBind(help));
        startService();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theReplyGivesTheAddressAndMapOfTheCell() throws Exception {
        // Location and data start off here, and the assertions after the reply show the service
        // switched both back on.
        shadowOf(locations).setLocationEnabled(false);
        shadowOf(telephony).setDataEnabled(false);
        // The server resolves this cell to an address and coordinates, while the cell used in the
        // other tests is one whose lookup fails.
        cell(4113, 20431);

        receiveSms(OWNER_PHONE, "LOCATE#" + PASSWORD);
        waitFor(replied);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.MapResult, "Tiananmen Square, Beijing "
                + "http://maps.example:8084/map/image?center=39.9087,116.3975&zoom=15&size=400x400"), lastLongSms());
        assertTrue(locations.isLocationEnabled());
        assertTrue(telephony.isDataEnabled());
    }

    @Test
    public void theReplyGivesTheMapOfAGpsFix() throws Exception {
        receiveSms(OWNER_PHONE, "LOCATE#" + PASSWORD);
        gpsFix(31.2304, 121.4737);
        waitFor(replied);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.MapResult,
                "http://maps.example:8084/map/image?center=31.2304,121.4737&zoom=15&size=400x400"), lastLongSms());
    }

    @Test
    public void aFailedCellLookupWaitsForTheGpsFix() throws Exception {
        cell(7001, 30002);
        receiveSms(OWNER_PHONE, "LOCATE#" + PASSWORD);
        // two seconds for the cell lookup to fail
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(lastSms());
        gpsFix(29.5630, 106.5516);
        waitFor(replied);
        // The expected center reads 29.563, not 29.5630, because the latitude is printed as a
        // double, which drops the trailing zero.
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.MapResult,
                "http://maps.example:8084/map/image?center=29.563,106.5516&zoom=15&size=400x400"), lastLongSms());
    }

    @Test
    public void aGpsSwitchedOnByTheCompanionGivesTheMap() throws Exception {
        shadowOf(locations).setLocationEnabled(false);
        cell(7001, 30002);
        receiveSms(OWNER_PHONE, "LOCATE#" + PASSWORD);
        // The companion has turned the GPS provider on even though location was off, so a fix can
        // still arrive.
        assertTrue(locations.isProviderEnabled(LocationManager.GPS_PROVIDER));
        gpsFix(30.2741, 120.1551);
        waitFor(replied);
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.MapResult,
                "http://maps.example:8084/map/image?center=30.2741,120.1551&zoom=15&size=400x400"), lastLongSms());
    }

    @Test
    public void withoutCellOrFixTheReplyIsMapFailed() throws Exception {
        receiveSms(OWNER_PHONE, "LOCATE#" + PASSWORD);
        // Advancing the looper clock by 61 seconds passes any wait of up to a minute, so the
        // failure reply is sent with neither a cell nor a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(OWNER_PHONE + ": " + app().getString(R.string.MapFailed), lastSms());
    }

    private void cell(int lac, int cid) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        // Sets the operator code along with the cell location so the lookup has both.
        shadowOf(telephony).setNetworkOperator("46000");
        shadowOf(telephony).setCellLocation(cell);
    }

    private void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // simulateLocation delivers the fix to the listeners registered for the GPS provider.
        shadowOf(locations).simulateLocation(fix);
    }
}
