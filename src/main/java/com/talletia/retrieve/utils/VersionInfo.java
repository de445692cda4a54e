/*
 * Classifies the device by exact, case-sensitive comparison of Build.MODEL against fixed
 * model-name lists. The lists are static, yet the checks are instance methods, so callers need a
 * VersionInfo object.
 */
package com.talletia.retrieve.utils;

import android.os.Build;

public class VersionInfo{
    private static final String[] QUALCOM_MODEL_SET = {"ZTE P865A20", "ZTE V9815", "ZTE N5", "ZTE V988"};
    private static final String[] MTK_MODEL_SET = {"ZTE V965", "ZTE V987", "ZTE V967S", "ZTE P188F05"};
    private static final String[] MTK_DOUBLE_CARD_SET = {"ZTE V965", "ZTE V987"};

    private static boolean isMTKDouble;

    static {
        isMTKDouble = false;
        for(int i=0;i<MTK_DOUBLE_CARD_SET.length;i++) {
            if(Build.MODEL.equals(MTK_DOUBLE_CARD_SET[i])) {
                isMTKDouble = true;
            }
        }
        // dual-card detection is switched off regardless of the model
        isMTKDouble = false;
    }

    /**
     * Returns true on the first exact match; a model such as "ZTE V988 " with a trailing space, or
     * "zte v988" in lower case, matches no entry.
     */
    public boolean isQualPlatform() {
        for (int i = 0; i < QUALCOM_MODEL_SET.length; i++) {
             if (Build.MODEL.equals(QUALCOM_MODEL_SET[i])) {
                  return true;
             }
        }
        return false;
    }

    public boolean isMTKPlatform() {
        for (int i = 0; i < MTK_MODEL_SET.length; i++) {
             if (Build.MODEL.equals(MTK_MODEL_SET[i])) {
                  return true;
             }
        }
        return false;
    }

}
