/*
 * Drives the location and map client end to end under Robolectric, against an HTTP server that
 * LbsServer starts before each test and that is stopped after it. Telephony and location shadows
 * provide the cell and GPS fixes. A main-looper handler copies each located message into a list,
 * and Host.waitFor idles the looper until a condition such as someLocated holds. Outcome records
 * which callback a JSON-RPC or map request ended in, so each test can assert both the overload
 * reached and the value it carried.
 */
package com.talletia.lbs;

import static com.talletia.retrieve.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.sun.net.httpserver.HttpServer;
import com.talletia.json.android.HttpJsonRpcClient;
import com.talletia.json.android.HttpTaskManager;
import com.talletia.json.android.LogicHttpTask;
import com.talletia.json.android.LogicalInvocationCallback;
import com.talletia.json.android.ZteException;
import com.talletia.lbs.common.ErrorInfo;
import com.talletia.lbs.common.geo.GeoAddress;
import com.talletia.lbs.common.geo.Point;
import com.talletia.lbs.lsp.client.LocateInterface;
import com.talletia.lbs.lsp.client.LocateManager;
import com.talletia.lbs.lsp.client.impl.LocateByAll;
import com.talletia.lbs.lsp.client.impl.LocateByCellTower;
import com.talletia.lbs.lsp.client.impl.LocateByGPS;
import com.talletia.lbs.map.MapHandler;
import com.talletia.lbs.map.MapListener;
import com.talletia.lbs.map.StaticMap;
import com.talletia.lbs.map.common.MapRequestParam;
import com.talletia.lbs.mapapi.map.LatLng;
import com.talletia.lbs.mapapi.map.MapController;
import com.talletia.lbs.mapapi.map.MapView;

import org.json.JSONObject;
import org.json.JSONRpcException;
import org.json.JSONUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LbsServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LbsTest {
    private HttpServer server;
    private TelephonyManager telephony;
    /**
     * Filled only by handler on the main thread; tests clear it before a new start so index 0 is
     * that start's first report.
     */
    private final List<Message> located = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A copy is kept because the looper recycles the Message once handleMessage returns,
            // which would wipe arg1 and obj before the asserts read them.
            Message copy = new Message();
            copy.copyFrom(msg);
            located.add(copy);
        }
    };
    /**
     * Condition for waitFor: true once at least one report has arrived.
     */
    private final Callable<Boolean> someLocated = new Callable<Boolean>() {
        public Boolean call() {
            return !located.isEmpty();
        }
    };

    @Before
    public void setUp() throws IOException {
        // A fresh server for each test, since several tests stop it midway to cause network
        // failures.
        server = LbsServer.start();
        // The shadow of this manager is what gsmCell and the CDMA case reconfigure.
        telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sets both the operator and the cell, so a locator reading the telephony service sees this
     * cell; ("46000", 4113, 20431) is the cell the server answers with Tiananmen Square.
     */
    private void gsmCell(String operator, int lac, int cid) {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        shadowOf(telephony).setNetworkOperator(operator);
        shadowOf(telephony).setCellLocation(cell);
    }

    /**
     * Point takes longitude first while this helper takes latitude first. Zoom is fixed at 15 and
     * the map is square, so mapOf(39.9, 116.4, 300) gives center=39.9,116.4 and size=300x300 in
     * the URL asserted below.
     */
    private static MapRequestParam mapOf(double latitude, double longitude, int size) {
        MapRequestParam param = new MapRequestParam();
        param.setCenter(new Point(longitude, latitude));
        param.setZoom(15);
        param.setWidth(size);
        param.setHeight(size);
        return param;
    }

    /** Records which callback a JSON-RPC call ended in, and with what. */
    static class Outcome implements LogicalInvocationCallback, MapListener {
        /**
         * Volatile because callbacks may run on a worker thread while the test thread polls
         * done().
         */
        volatile Object result;
        /**
         * Names the method that fired, so a test can tell apart the onException variants, which
         * overload resolution picks by the static type of the error.
         */
        volatile String overload;
        /**
         * Integer.MIN_VALUE marks "no map answer yet", since map callbacks deliver real codes.
         */
        volatile int code = Integer.MIN_VALUE;

        public void onRefresh(LogicHttpTask task, Object result) {
            this.result = result;
            overload = "result";
        }

        public void onException(LogicHttpTask task, Throwable e) {
            result = e;
            overload = "Throwable";
        }

        public void onException(LogicHttpTask task, JSONRpcException e) {
            result = e;
            overload = "JSONRpcException";
        }

        public void onException(LogicHttpTask task, Exception e) {
            result = e;
            overload = "Exception";
        }

        /**
         * Map callbacks set code instead of overload; done() accepts either sign of completion.
         */
        public void onGetStaticMap(StaticMap map, int result) {
            this.result = map;
            code = result;
        }

        public void onGetStaticMapUrl(String url, int result) {
            this.result = url;
            code = result;
        }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return overload != null || code != Integer.MIN_VALUE;
                }
            };
        }
    }

    /** A screen as the callback of a JSON-RPC call: its outcome is delivered on the UI thread. */
    public static class CallbackActivity extends Activity implements LogicalInvocationCallback {
        final Outcome outcome = new Outcome();

        public void onRefresh(LogicHttpTask task, Object result) {
            outcome.onRefresh(task, result);
        }

        public void onException(LogicHttpTask task, Throwable e) {
            outcome.onException(task, e);
        }

        public void onException(LogicHttpTask task, JSONRpcException e) {
            outcome.onException(task, e);
        }

        public void onException(LogicHttpTask task, Exception e) {
            outcome.onException(task, e);
        }
    }

    /** A client of a server at the given address that gives the given answer. */
    private static HttpJsonRpcClient answering(String endPoint, final String answer) {
        // Overrides doPost so no request leaves the process: every call returns the same answer
        // whatever the retry flag. A test can thus feed any response body straight into parsing.
        return new HttpJsonRpcClient(endPoint) {
            @Override
            protected String doPost(String request, boolean retry) {
                return answer;
            }
        };
    }

    private Outcome call(String endPoint, String method, Object param) throws Exception {
        Outcome outcome = new Outcome();
        // The single param is wrapped as a one-element argument array; the task goes to the shared
        // HttpTaskManager.
        HttpTaskManager.getInstance().doTask(new LogicHttpTask(1, method, new Object[] { param }, outcome,
                new HttpJsonRpcClient(endPoint)));
        // Blocks the test thread, idling the looper, until some callback has fired.
        waitFor(outcome.done());
        return outcome;
    }

    @Test
    public void jsonRpcDeliversResultsAndEachKindOfError() throws Exception {
        String endPoint = "http://maps.example:8084/map/json";
        // Happy path: the server builds the image URL from the map parameters. The notJson case
        // later reuses this URL as an endpoint.
        Outcome url = call(endPoint, "StaticMapService.getStaticMapUrl", mapOf(39.9, 116.4, 300));
        assertEquals("result", url.overload);
        assertEquals("http://maps.example:8084/map/image?center=39.9,116.4&zoom=15&size=300x300", url.result);

        Outcome unknown = call(endPoint, "StaticMapService.getDynamicMap", mapOf(39.9, 116.4, 300));
        assertEquals("JSONRpcException", unknown.overload);
        // -32601 is the JSON-RPC code for an unknown method.
        assertEquals(-32601, ((JSONRpcException) unknown.result).getCode());

        // Size 0 makes the server refuse. That refusal arrives as the Exception overload carrying
        // code 1, not as a JSONRpcException.
        Outcome refused = call(endPoint, "StaticMapService.getStaticMapUrl", mapOf(39.9, 116.4, 0));
        assertEquals("Exception", refused.overload);
        assertEquals(1, ((ZteException) refused.result).getCode());

        // Posting to the image URL returns a body that is not JSON, which reaches the Throwable
        // overload.
        Outcome notJson = call((String) url.result, "StaticMapService.getStaticMapUrl", mapOf(39.9, 116.4, 300));
        assertEquals("Throwable", notJson.overload);

        // With the server stopped the connection fails, and the client reports it as a
        // JSONRpcException with code 594 rather than a raw I/O error.
        server.stop(0);
        Outcome down = call(endPoint, "StaticMapService.getStaticMapUrl", mapOf(39.9, 116.4, 300));
        assertEquals("JSONRpcException", down.overload);
        assertEquals(594, ((JSONRpcException) down.result).getCode());
    }

    @Test
    public void jsonRpcAnswersOfEveryShapeReachTheCaller() throws Exception {
        Outcome values = new Outcome();
        // run() executes on the test thread, so no waiting is needed; the JSON array comes back as
        // an Object[] whose 2 is an Integer.
        new LogicHttpTask(1, "m", new Object[0], values,
                answering("http://maps.example:8084", "{\"result\":[\"a\",2]}")).run();
        assertArrayEquals(new Object[] { "a", 2 }, (Object[]) values.result);

        // setup() takes the activity through create, start and resume so it can receive callbacks.
        CallbackActivity screen = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        // The error object's detail carries its own code, and the caller gets the Exception
        // overload with 7 from the detail, not 490 from the error.
        new LogicHttpTask(1, "m", new Object[0], screen, answering("http://maps.example:8084/map/json",
                "{\"error\":{\"code\":490,\"message\":\"bad\",\"detail\":{\"code\":7}}}")).run();
        // Delivery to the screen goes through the main looper, so it is idled before outcome is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exception", screen.outcome.overload);
        assertEquals(7, ((ZteException) screen.outcome.result).getCode());

        JSONObject plain = new JSONObject("{\"a\":1}");
        // A JSONObject passes through fromJSONObject as the same instance. toJSONObject turns
        // Object arrays, int arrays and Lists alike into JSON arrays.
        assertSame(plain, JSONUtil.fromJSONObject(plain));
        assertEquals("[1,\"x\"]", JSONUtil.toJSONObject(new Object[] { 1, "x" }).toString());
        assertEquals("[1,2]", JSONUtil.toJSONObject(new int[] { 1, 2 }).toString());
        assertEquals("[\"a\",\"b\"]", JSONUtil.toJSONObject(Arrays.asList("a", "b")).toString());
    }

    @Test
    public void cellLocatingAsksTheServerForTheCellOfTheHost() throws Exception {
        // The locator for type 3 is driven only by the telephony cell set below; the server
        // answers for each cell.
        LocateInterface locator = LocateManager.getLocator(3);
        gsmCell("46000", 4113, 20431);
        locator.locatingStart(app(), handler);
        waitFor(someLocated);
        // arg1 carries the status; the accuracy of 550 below also comes from the server's answer
        // for this cell.
        assertEquals(200, located.get(0).arg1);
        assertEquals("Tiananmen Square, Beijing", locator.getGeoAddress().getAddr());
        assertEquals(39.9087, locator.getGeoAddress().getPos().getLatitude(), 1e-9);
        assertEquals(550f, locator.getGeoAddress().getPos().getAccuracy(), 1e-3);

        CdmaCellLocation cdma = new CdmaCellLocation();
        // Base station 1721, system 13824 and network 2, with zero coordinates, so the address
        // must come from the server. Starting the same locator again picks up the new cell.
        cdma.setCellLocationData(1721, 0, 0, 13824, 2);
        shadowOf(telephony).setCellLocation(cdma);
        located.clear();
        locator.locatingStart(app(), handler);
        waitFor(someLocated);
        assertEquals("Futian, Shenzhen", locator.getGeoAddress().getAddr());

        // A cell the server does not know gives status -1 and resets the locator's address to null
        // instead of keeping the previous one.
        gsmCell("46000", 1, 2);
        located.clear();
        locator.locatingStart(app(), handler);
        waitFor(someLocated);
        assertEquals(-1, located.get(0).arg1);
        assertNull(locator.getGeoAddress());

        // No cell at all also gives -1. A fresh LocateByCellTower is used, so no state from the
        // earlier starts plays a part.
        shadowOf(telephony).setCellLocation(null);
        located.clear();
        new LocateByCellTower().locatingStart(app(), handler);
        waitFor(someLocated);
        assertEquals(-1, located.get(0).arg1);
    }

    @Test
    public void continuousCellLocatingRepeatsUntilEnded() throws Exception {
        gsmCell("46001", 9520, 51287);
        // 3, false and 50 are passed as given; after one start the locator keeps reporting on its
        // own, so waiting for two messages shows it repeats.
        final LocateInterface locator = LocateManager.getLocatorContinuous(3, false, 50);
        locator.locatingStart(app(), handler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return located.size() >= 2;
            }
        });
        assertEquals("Lujiazui, Shanghai", locator.getGeoAddress().getAddr());
        // The same arguments return the same instance. Once a continuous GPS locator is requested,
        // the cell locator's address reads null, as the last assert checks.
        assertSame(locator, LocateManager.getLocatorContinuous(3, false, 50));
        LocateInterface gps = LocateManager.getLocatorContinuous(2, true, 50);
        assertTrue(gps instanceof LocateByGPS);
        assertNull(locator.getGeoAddress());
    }

    @Test
    public void gpsLocatingReportsTheFixesOfTheHost() throws Exception {
        LocateInterface locator = LocateManager.getLocator(2);
        // getLocator(2) and getLocator(2, false) yield the same instance.
        assertSame(locator, LocateManager.getLocator(2, false));
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Locating starts before the fix is simulated, so the locator is already listening when
        // the shadow delivers it.
        locator.locatingStart(app(), handler);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(12f);
        shadowOf(locations).simulateLocation(fix);
        waitFor(someLocated);
        assertEquals(ErrorInfo.OK, located.get(0).arg1);
        // obj carries a GeoAddress built from the fix, with longitude and accuracy taken from the
        // Location.
        GeoAddress address = (GeoAddress) located.get(0).obj;
        assertEquals(121.4737, address.getPos().getLongitude(), 1e-9);
        assertEquals(12f, address.getPos().getAccuracy(), 1e-3);

        // With the GPS provider disabled, a fresh locator reports -1.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        located.clear();
        new LocateByGPS(false).locatingStart(app(), handler);
        waitFor(someLocated);
        assertEquals(-1, located.get(0).arg1);
    }

    @Test
    public void locatingByAllReportsTheCellThenABetterGpsFix() throws Exception {
        LocateInterface locator = LocateManager.getLocator(1);
        gsmCell("46000", 4113, 20431);
        locator.locatingStart(app(), handler);
        waitFor(someLocated);
        // The first report comes from the cell alone, before any GPS fix exists.
        assertEquals(ErrorInfo.OK, located.get(0).arg1);
        assertEquals("Tiananmen Square, Beijing", ((GeoAddress) located.get(0).obj).getAddr());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        // A GPS fix then produces a second report carrying the fix's latitude.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return located.size() == 2;
            }
        });
        assertEquals(39.91, ((GeoAddress) located.get(1).obj).getPos().getLatitude(), 1e-9);
        // Ends the locator so it stops reporting into located.
        locator.locatingEnd(app());
    }

    @Test
    public void aOneShotLocatorByAllLocatesBesideAContinuousOne() throws Exception {
        // The flags and 50 are passed as given; its own handler keeps its reports out of located.
        final LocateInterface continuous = new LocateByAll(true, false, 50);
        continuous.locatingStart(app(), new Handler(Looper.getMainLooper()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits on the locator's own address, since its messages go to a handler nobody records.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return continuous.getGeoAddress() != null;
            }
        });

        gsmCell("46000", 4113, 20431);
        // A default LocateByAll started while the continuous one still runs must still report OK
        // to the shared handler.
        new LocateByAll().locatingStart(app(), handler);
        waitFor(someLocated);
        assertEquals(ErrorInfo.OK, located.get(0).arg1);
        continuous.locatingEnd(app());
    }

    @Test
    public void staticMapsComeAsUrlAndAsImage() throws Exception {
        try {
            // A null listener is refused with an IOException.
            MapHandler.getMapHandler(null);
            fail();
        } catch (IOException expected) {
        }
        Outcome first = new Outcome();
        // Same URL form as in the JSON-RPC test, with 200x200 from the size.
        MapHandler.getMapHandler(first).getStaticMapUrl(mapOf(22.5431, 114.0579, 200));
        waitFor(first.done());
        assertEquals(MapListener.SUCCESS, first.code);
        assertEquals("http://maps.example:8084/map/image?center=22.5431,114.0579&zoom=15&size=200x200", first.result);

        Outcome image = new Outcome();
        MapHandler.getMapHandler(image).getStaticMap(mapOf(31.2397, 121.4998, 64));
        waitFor(image.done());
        assertEquals(MapListener.SUCCESS, image.code);
        byte[] png = ((StaticMap) image.result).getImageData();
        // A PNG's byte 1 is the 'P' of its signature, and bytes 16 to 19 hold the width
        // big-endian, so byte 19 is 64 for a 64-pixel-wide image.
        assertEquals('P', png[1]);
        assertEquals(64, png[19]);

        Outcome refused = new Outcome();
        // Size 0 ends in UNKOWN_ERROR with a null result, for the URL and the image requests
        // alike.
        MapHandler.getMapHandler(refused).getStaticMapUrl(mapOf(22.5, 114.0, 0));
        waitFor(refused.done());
        assertEquals(MapListener.UNKOWN_ERROR, refused.code);
        assertNull(refused.result);
        Outcome refusedImage = new Outcome();
        MapHandler.getMapHandler(refusedImage).getStaticMap(mapOf(22.5, 114.0, 0));
        waitFor(refusedImage.done());
        assertEquals(MapListener.UNKOWN_ERROR, refusedImage.code);

        // With the server stopped the map path reports SERVER_ERROR, where the JSON-RPC path gave
        // code 594.
        server.stop(0);
        Outcome down = new Outcome();
        MapHandler.getMapHandler(down).getStaticMapUrl(mapOf(22.5, 114.0, 200));
        waitFor(down.done());
        assertEquals(MapListener.SERVER_ERROR, down.code);
    }

    @Test
    public void mapCommandsRunAsJavaScriptOnTheMapPage() {
        MapView view = new MapView(app());
        MapController controller = new MapController(view);
        // Each command is loaded into the WebView as a javascript: URL, which the shadow shows
        // only after the main looper is idled.
        controller.setCenter(new LatLng(39.9, 116.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setCenter(39.9, 116.4)", shadowOf(view).getLastLoadedUrl());
        // The label goes in double quotes and its apostrophe passes through as is.
        controller.addMarker(new LatLng(31.2, 121.5), "It's here");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:addMarker(31.2, 121.5, \"It's here\")", shadowOf(view).getLastLoadedUrl());
        // setZoom's URL is replaced by clearOverlays before the check, so only the last command is
        // verified.
        controller.setZoom(12);
        controller.clearOverlays();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:clearOverlays()", shadowOf(view).getLastLoadedUrl());
    }
}
