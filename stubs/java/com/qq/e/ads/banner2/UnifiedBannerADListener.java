/* Stand-in for the Tencent GDT (优量汇) ad SDK, which Maven Central does not serve: every load answers "no ad"
 * unless a test has called GDTAdSdk.setTestAdFill(true). */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
