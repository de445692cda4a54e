/*
 * Loads one classpath properties resource when constructed and answers lookups from it. A path
 * with a leading slash, as in PLATFORM_PROPERTY_PATH, is resolved from the classpath root.
 */
package com.talletia.retrieve.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the classpath and gives access to its values.
 *
 */
public class AppConfigHelper {

    private Properties mPprops = null;

    public AppConfigHelper(String path) {
        initConfigProperties(path);
    }

    private void initConfigProperties(String path) {
        LogHelper.i("config path is:" + path);
        InputStream in = null;
        mPprops = new Properties();
        try {
            in = AppConfigHelper.class.getResourceAsStream(path);
            mPprops.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the key is absent, since Properties.getProperty gives null for a missing
     * key.
     */
    public String getProperty(String key) {
        if (mPprops == null)
            return "";
        return mPprops.getProperty(key);
    }

    public boolean getBoolProperty(String key) {
        // True only for "true" in any letter case; a missing key yields null here and so false.
        return "true".equalsIgnoreCase(getProperty(key));
    }

}
