/*
 * Static factory that hands out cached locators, with one slot for single-shot locating and
 * another for continuous locating. Mode 2 picks the GPS locator, mode 3 the cell tower locator,
 * and any other value the combined one. A cached locator is reused while its class matches the
 * requested mode; otherwise a new one replaces it. Only the continuous slot stops the old locator
 * before replacing it. Both slots are plain static fields with no locking.
 */
package com.talletia.lbs.lsp.client;

import com.talletia.lbs.lsp.client.impl.LocateByAll;
import com.talletia.lbs.lsp.client.impl.LocateByCellTower;
import com.talletia.lbs.lsp.client.impl.LocateByGPS;

public class LocateManager {

    public static final int OPEN_GPS_MODE_CLIENTCONTROL = 0;
    public static final int OPEN_GPS_MODE_FORCECONTROL = 1;

    /**
     * Single-shot slot, shared by both getLocator overloads; replacing it never calls locatingEnd
     * on the old locator.
     */
    private static LocateInterface locatorOnce = null;

    private static LocateInterface locatorDuration = null;

    public static LocateInterface getLocator(int modeLocateI) {

        switch (modeLocateI) {
        case 2:
            if (locatorOnce == null || (!(locatorOnce instanceof LocateByGPS))) {

                locatorOnce = new LocateByGPS();
            }
            break;
        case 3:
            if (locatorOnce == null || (!(locatorOnce instanceof LocateByCellTower))) {

                locatorOnce = new LocateByCellTower();
            }
            break;
        default:
            if (locatorOnce == null || (!(locatorOnce instanceof LocateByAll))) {
                locatorOnce = new LocateByAll();
            }
            break;
        }
        return locatorOnce;
    }

     /**
      * An existing LocateByGPS is returned unchanged, so openGPSML only takes effect when a new
      * GPS locator is built.
      */
     public static LocateInterface getLocator(int modeLocateI,
             boolean openGPSML) {

         switch (modeLocateI) {
         case 2:
             if (locatorOnce == null
                     || (!(locatorOnce instanceof LocateByGPS))) {

                 locatorOnce = new LocateByGPS(openGPSML);
             }
             break;
         case 3:
             if (locatorOnce == null
                     || (!(locatorOnce instanceof LocateByCellTower))) {

                 locatorOnce = new LocateByCellTower();
             }
             break;
         default:
             if (locatorOnce == null
                     || (!(locatorOnce instanceof LocateByAll))) {
                 locatorOnce = new LocateByAll();
             }
             break;
         }
         return locatorOnce;
    }

     /**
      * A cached locator of the matching class is returned as is, so a new interval or openGPSML is
      * ignored until the mode changes. For example, mode 2 followed by mode 3 stops the GPS
      * locator with locatingEnd(null) and builds a cell tower locator.
      */
     public static LocateInterface getLocatorContinuous(int modeLocateI,
             boolean openGPSML, long intervalI) {
         switch (modeLocateI) {
         case 2:
             if (locatorDuration == null) {
                 locatorDuration = new LocateByGPS(true, openGPSML, intervalI);
             } else if (!(locatorDuration instanceof LocateByGPS)) {
                 // Stops the old locator before its reference is dropped; the context argument
                 // passed is null.
                 locatorDuration.locatingEnd(null);
                 locatorDuration = new LocateByGPS(true, openGPSML, intervalI);
             }
             break;
         case 3:
             if (locatorDuration == null) {
                 locatorDuration = new LocateByCellTower(true, intervalI);
             } else if (!(locatorDuration instanceof LocateByCellTower)) {
                 locatorDuration.locatingEnd(null);
                 locatorDuration = new LocateByCellTower(true, intervalI);
             }
             break;
         default:
             if (locatorDuration == null) {
                 locatorDuration = new LocateByAll(true, openGPSML, intervalI);
             } else if (!(locatorDuration instanceof LocateByAll)) {
                 locatorDuration.locatingEnd(null);
                 locatorDuration = new LocateByAll(true, openGPSML, intervalI);
             }
             break;
         }
         return locatorDuration;
     }
}
