/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * The values are stored and never read here, so unlike in the SDK they change nothing in this
 * stub.
 */
public final class GlobalSetting {
    private static final Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
    private static boolean enableCollectAppInstallStatus;

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> map) {
        agreeReadPrivacyInfo.putAll(map);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> map) {
        convOptimizeInfo.putAll(map);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }
}
